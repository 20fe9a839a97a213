/*
 * Shared static helpers for the user migration tool: paired int and string codes for mapping
 * types, domain mapping levels and phases, a process-wide trace switch, the interface table name,
 * and factories for a database connection and an SSL directory context. The trace level is static
 * state shared by all callers, and both connection methods report through printTrace. Connection
 * failures are rethrown as DBException or DIRException, carrying bundle text joined to the
 * underlying message.
 */
package oracle.security.rdbms.server.UserMigrate.util;

import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import javax.naming.NamingException;
import javax.naming.directory.DirContext;

import oracle.ldap.util.jndi.ConnectionUtil;

public class Utility
{
  /**
   * Valid type values for mapping entry
   */
  public static final int MAPPING_TYPE_DB          = 1;
  public static final int MAPPING_TYPE_DOMAIN      = 2;
  /**
   * Each string code pairs with the int constant of the same suffix above it.
   */
  public static final String MAPPING_TYPE_DB_STR     = "DB";
  public static final String MAPPING_TYPE_DOMAIN_STR = "DOMAIN";

  /**
   * Valid level values for the domain mapping
   */
  public static final int MAPPING_LEVEL_ENTRY   = 1;
  public static final int MAPPING_LEVEL_SUBTREE = 2;
  public static final String MAPPING_LEVEL_ENTRY_STR   = "ENTRY";
  public static final String MAPPING_LEVEL_SUBTREE_STR = "SUBTREE";


 /**
  * Phase information
  */
  public static final int    PHASE_ZERO     = 0;
  public static final int    PHASE_ONE      = 1;
  public static final int    PHASE_TWO      = 2;

  public static final String PHASE_ZERO_STR = "ZERO";
  public static final String PHASE_ONE_STR  = "ONE";
  public static final String PHASE_TWO_STR  = "TWO";

  // Name of the interface table
  private static String s_interfaceTableName = "ORCL_GLOBAL_USR_MIGRATION_DATA";
  /**
   * Starts at -1, so tracing stays off until setTraceLevel passes zero or more.
   */
  private static int s_traceLevel = -1;

  public static void setTraceLevel (int traceLevel)
  {
    s_traceLevel = traceLevel;
  }

  public static int getTraceLevel ()
  {
    return s_traceLevel;
  }

  /**
   * @param message  message to print
   */
  public static void printTrace (String message)
  {
    // Only the sign is tested, so levels 0 and 5 print exactly the same output.
    if (s_traceLevel >= 0)
    {
      System.out.println ("TRACE:" + message);
    }
  }

  /**
   * Returns the name of the interface table
   */
  public static String getInterfaceTableName ()
  {
    return s_interfaceTableName;
  }

  /**
   * Function to obtain a database connection
   */
  public static java.sql.Connection getDBConnection(String dbHost,
                                                    String dbPort,
                                                    String dbSID,
                                                    String dbUser,
                                                    String dbPassword)
    throws DBException
  {
    java.sql.Connection conn = null;

    try
    {
      DriverManager.registerDriver(new oracle.jdbc.OracleDriver());
      // Builds a TCP connect descriptor inline; host h, port 1521 and SID orcl give
      // (description=(address=(host=h)(protocol=tcp)(port=1521))(connect_data=(SID=orcl))).
      String con_desc = "(description=(address=(host="+dbHost+
                        ")(protocol=tcp)(port="+dbPort+
                        "))"+
                        "(connect_data="+
                        "(SID="+dbSID+
                        ")"+
                        "))";
      // The oci prefix selects the driver's native-client mode, so an Oracle client library must
      // be installed locally.
      String dbURL = "jdbc:oracle:oci:@" + con_desc;
      printTrace ("Utility:getDBConnection:url="+dbURL);
      printTrace ("Utility:getDBConnection:username="+dbUser);

      Properties props = new Properties();
      // With both set to REQUIRED, the client demands network encryption and checksumming, and a
      // server that cannot offer them fails the connect.
      props.put("oracle.net.encryption_client", "REQUIRED");
      props.put("oracle.net.crypto_checksum_client", "REQUIRED");
      props.put("user", dbUser);
      props.put("password", dbPassword);

      conn = DriverManager.getConnection(dbURL, props);
      // A null connection raises the same DBException as a driver error, so callers never get null
      // back.
      if (conn == null)
      {
        throw new DBException(null, MsgBundle.getMessage("GUMAMSG_DBCONN_FAIL"));
      }
    }
    catch (SQLException sqle)
    {
      // The message reads as the bundle text, then "::", then the driver's message.
      throw new DBException(sqle, MsgBundle.getMessage("GUMAMSG_DBCONN_FAIL")+
                            "::"+sqle.getMessage());
    }

    return conn;
  }

  /**
   * Function to obtain directory connection
   */
  public static DirContext getDIRContext (String dirHost, String dirPort,
                                          String dirUserDN, String dirPassword)
    throws DIRException
  {
    DirContext dirCtx = null;
    try
    {
      printTrace ("Utility:getDIRContext");
      // NamingException from the SSL bind is wrapped below, so on success callers always get a
      // context.
      dirCtx =  ConnectionUtil.getSSLDirCtx(dirHost, dirPort, dirUserDN,
                                          dirPassword) ;
    }
    catch (NamingException ne)
    {
      throw new DIRException(ne, MsgBundle.getMessage("GUMAMSG_DIRCONN_FAIL")+
                             "::"+ne.getMessage());
    }
    return dirCtx;
  }
}
