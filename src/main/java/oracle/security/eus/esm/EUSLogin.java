package oracle.security.eus.esm;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

import oracle.jdbc.OracleDriver;

public class EUSLogin
{
  private Locale m_locale = null;
  private ResourceBundle m_msgBundle = null;
  
  // ctor

  public EUSLogin(Locale locale)
  {
    m_locale = locale;
    // A missing bundle throws MissingResourceException here, so construction fails rather than the
    // later error lookup.
    m_msgBundle = ResourceBundle.getBundle("oracle.security.eus.resources.EUSMsg", this.m_locale);
  }

  public EUSLogin()
  {
    m_locale = Locale.getDefault();
    m_msgBundle = ResourceBundle.getBundle("oracle.security.eus.resources.EUSMsg", Locale.getDefault());
  }
  
  /**
  *Gets a connection to the database server with the specified credentials.
  */
  public Connection getDBConnection( String dbUserName, String dbPassword, String dbSID)
  throws SQLException, EUSException
  {
    //variables
    Connection conn = null;
	
    // create the properties object
    Properties props = new Properties();
    // Properties rejects null values, so a null user name or password throws NullPointerException
    // before any connection attempt.
    props.put("user", dbUserName);
    props.put("password", dbPassword);

    // attempt the connection
    DriverManager.registerDriver (new OracleDriver());
      
    // dbSID is appended after "@" unchanged, e.g. "host:1521:ORCL" gives
    // "jdbc:oracle:thin:@host:1521:ORCL".
    conn = DriverManager.getConnection("jdbc:oracle:thin:@" + dbSID, props);

    return conn;  
  }
  
  /**
  * Closes the database connection	  
  */

  public void closeDBConnection( Connection conn)
  throws EUSException, SQLException
  {

    conn.close();
  }
  
  /**
  * Initializes the context to communicate with the Oracle Internet Directory server.
  */
  public DirContext initOIDContext( String hostname, String port, String oidUserName, String oidPassword)
  throws EUSException, NamingException
  {
    //variables
    DirContext ctx = null;
    Hashtable env = new Hashtable();

    // check the parameters
    if ( hostname != null && port != null && oidUserName != null && oidPassword != null ) {
      // put the parameters in the hashtable
      env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
      env.put(Context.PROVIDER_URL, "ldap://" + hostname + ":" + port );
      env.put(Context.SECURITY_PRINCIPAL, oidUserName);
      env.put(Context.SECURITY_CREDENTIALS, oidPassword);

      // setup the context properties
      ctx = new InitialDirContext(env);

    } else {

      // throw an exception
      throw new EUSException( m_msgBundle.getString( "MANDATORY_PARAMETER_MISSING"));
    }
    return ctx;
  }
  
  /**
   * Closes the given directory context.
   */    
  public void destroyContext( DirContext ctx)
  throws EUSException, NamingException
  {
    ctx.close();
  }
  
}
