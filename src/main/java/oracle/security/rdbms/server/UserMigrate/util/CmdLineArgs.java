package oracle.security.rdbms.server.UserMigrate.util;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import oracle.ldap.util.discovery.DiscoveryHelper;

/**
 * Holds one run's arguments. Call initialize() first, then readCmdLineArgs(), then
 * getMandatoryArgs(). Each step relies on state the one before it set up.
 */
public class CmdLineArgs
{
  private String[]  m_cmdLineArgs;
  private Hashtable m_validArgsList;

  private boolean   m_help;
  private int       m_phase;
  private int       m_phaseNum;
  private boolean   m_anyPhaseOneOnlyArg;
  private String    m_dbHost;
  private String    m_dbPort;
  private String    m_dbSid;
  private String    m_dirHost;
  private String    m_dirPort;
  private String    m_dbAdminName;
  private String    m_dbAdminPassword;
  private String    m_entAdminName;
  private String    m_entAdminPassword;
  private boolean   m_allExternalUsers;
  private boolean   m_allGlobalUsers;
  private boolean   m_listUsers;
  private boolean   m_fileUsers;
  private String    m_usersFileName;
  private Vector    m_usersFile;
  private Vector    m_usersList;
  private String    m_krealm;
  private boolean   m_sharedSchema;
  private String    m_sharedSchemaName;
  private boolean   m_cascade;
  private boolean   m_dbMapping;
  private boolean   m_entryLevelMapping;
  private String    m_context;
  private String    m_dbPassword;
  private String    m_dirPassword;
  private String    m_logFile;
  private String    m_parFile;
  private String    m_oracleContextLoc;
  private String    m_oracleHome;

  // constructor: parameter is the set of command-line arguments
  public CmdLineArgs(String[] args)
  {
    // The array is kept as given and is parsed only by readCmdLineArgs(). Each element must have
    // the form NAME=value.
    m_cmdLineArgs = args;
  }

  // Initialize this class
  public void initialize() throws ArgumentException
  {
    // set the valid command-line argument names
    setValidArgsList() ;

    // read the installation specific property info
    readPropertyInfo();  

    // read the ldap.ora file
    readLdapOraFile();      

    // INITIALIZE THE ARGUMENTS TO DEFAULTS
    m_help                    = false;
    // Defaults are set after ldap.ora is read, so m_dirHost and m_dirPort keep the values that
    // discovery found. The command line can override them later.
    m_phase                   = Utility.PHASE_ONE;
    m_dbPort                  = "1521";
    // Resolving the local host name happens on every initialize() call. If it cannot be resolved,
    // initialize() fails even when DBLOCATION would name a host.
    m_dbHost                  = getLocalHost() ;
    m_context                 = null;      
    m_dbAdminName             = null;      
    m_dbAdminPassword         = null;      
    m_entAdminName            = null;     
    m_entAdminPassword        = null;         
    m_dbSid                   = null;    
    m_allExternalUsers        = false;              
    m_allGlobalUsers          = false;             
    m_listUsers               = false;                 
    m_fileUsers               = false;             
    m_usersFile               = null;            
    m_usersFileName           = null;           
    m_usersList               = null;                
    m_krealm                  = null;                
    m_sharedSchema            = false;            
    m_cascade                 = false;             
    // Both mapping flags default to true, which is the DB:ENTRY mapping. Only MAPTYPE clears them.
    m_dbMapping               = true;
    m_entryLevelMapping       = true;
    m_dbPassword              = null;                
    m_dirPassword             = null;                
    m_parFile                 = null;
  }

  // set the valid command-line arguments
  private void setValidArgsList()
  {
    // Keys are stored in upper case. validArg() compares case-sensitively, so callers must
    // upper-case a name with Locale.US before checking it.
    m_validArgsList = new Hashtable();

    m_validArgsList.put("HELP",        "HELP");
    m_validArgsList.put("PHASE",       "PHASE");
    m_validArgsList.put("DBLOCATION",  "DBLOCATION");
    m_validArgsList.put("DIRLOCATION", "DIRLOCATION");
    m_validArgsList.put("DBADMIN",     "DBADMIN");
    m_validArgsList.put("ENTADMIN",    "ENTADMIN");
    m_validArgsList.put("USERS",       "USERS");
    m_validArgsList.put("USERSFILE",   "USERSFILE");
    m_validArgsList.put("USERSLIST",   "USERSLIST");
    m_validArgsList.put("KREALM",      "KREALM");
    m_validArgsList.put("MAPSCHEMA",   "MAPSCHEMA");
    m_validArgsList.put("CASCADE",     "CASCADE");
    m_validArgsList.put("MAPTYPE",     "MAPTYPE");
    m_validArgsList.put("CONTEXT",     "CONTEXT") ;
    m_validArgsList.put("LOGFILE",     "LOGFILE");
    m_validArgsList.put("PARFILE",     "PARFILE");
  }

  // check for phase
  private int checkForPhase(String key, String value) throws ArgumentException
  {
    // check for PHASE arg 
    if(key.equalsIgnoreCase("PHASE"))
    {
      // Only ONE or TWO are accepted, in any case. Any other value, including an empty one, throws
      // here, before any argument is processed.
      if(value.equalsIgnoreCase(Utility.PHASE_ONE_STR))
        return Utility.PHASE_ONE;
      else if(value.equalsIgnoreCase(Utility.PHASE_TWO_STR))
        return Utility.PHASE_TWO;
      else                                                  
        throw new ArgumentException(null, MsgBundle.getMessage("GUMAMSG_INVALID_ARGUMENT_VALUE")+"::"+key);
    }

    // 0 means the key is not PHASE. Callers leave the current phase unchanged when they get 0.
    return 0;
  }

  // check for phase one only args
  private boolean checkForPhaseOneOnlyArgs(String key)
  {
    // check for PHASE ONE ONLY arg 
    if( key.equalsIgnoreCase("USERS")       ||
        key.equalsIgnoreCase("USERSFILE")   ||
        key.equalsIgnoreCase("USERSLIST")   ||
        key.equalsIgnoreCase("KREALM")      ||
        key.equalsIgnoreCase("MAPSCHEMA")   ||
        key.equalsIgnoreCase("CASCADE")     ||
        key.equalsIgnoreCase("MAPTYPE")     ||
        key.equalsIgnoreCase("CONTEXT")
      )
      return true;
    else
      return false;
  }

  // dump the command-line usage 
  public void displayCmdLineUsage()
  {     
    // Usage goes to standard error, like every prompt in getMandatoryArgs().
    System.err.println();
    System.err.println("USAGE:");
    System.err.println();
    System.err.println("--------------------------------------------------------------------");
    System.err.println("       umu HELP=[YES | NO]");
    System.err.println("--------------------------------------------------------------------");
    System.err.println("       umu PHASE=ONE DBADMIN=<db-admin-username>:<password>");
    System.err.println("                     ENTADMIN=<enterprise-admin-DN>:<password>");
    System.err.println("                     USERS=[ALL_GLOBAL | ALL_EXTERNAL | LIST | FILE]");
    System.err.println("                     DBLOCATION=<db-host>:<db-port>:<sid>");
    System.err.println("                     DIRLOCATION=<ldap-host>:<ldap-port>");
    System.err.println("                     USERSLIST=<username>[:<username>]");
    System.err.println("                     USERSFILE=<filename>");
    System.err.println("                     KREALM=<kerberos-realm>");
    System.err.println("                     MAPSCHEMA=[PRIVATE | SHARED][:<schema-name>]");
    System.err.println("                     MAPTYPE=[DB | DOMAIN]:[ENTRY | SUBTREE]");
    System.err.println("                     CASCADE=[YES | NO]");
    System.err.println("                     CONTEXT=<user-entries-parent-location>");
    System.err.println("                     LOGFILE=<filename>");
    System.err.println("                     PARFILE=<filename>");
    System.err.println("--------------------------------------------------------------------");
    System.err.println("       umu PHASE=TWO DBADMIN=<db-admin-username>:<password>");
    System.err.println("                     ENTADMIN=<enterprise-admin-DN>:<password>");
    System.err.println("                     DBLOCATION=<db-host>:<db-port>:<sid>");
    System.err.println("                     DIRLOCATION=<ldap-host>:<ldap-port>");
    System.err.println("                     LOGFILE=<filename>");
    System.err.println("                     PARFILE=<filename>");
    System.err.println("--------------------------------------------------------------------");
  }

  // check if the argument is a valid argument
  private boolean validArg(String arg)
  {
    // The lookup is exact. "phase" is rejected unless the caller has already upper-cased it.
    return m_validArgsList.containsKey(arg) ;
  }

  // find out the localhost
  private String getLocalHost() throws ArgumentException
  {
    // Every path returns a host name or throws.
    try 
    {
      // find out the localhost name
      InetAddress addr = InetAddress.getLocalHost();

      // return the localhost
      return addr.getHostName();
    } 
    catch(UnknownHostException ue)
    {
      throw new ArgumentException(ue, 
                                  MsgBundle.getMessage("GUMAMSG_LOCALHOST_FAIL")+
                                  "::"+ue.getMessage());
    }
  }

  // read the ldap.ora file (for at least the ldap server host and port no)
  private void readLdapOraFile() throws ArgumentException
  { 
    // Fills the Oracle context location and the default directory host and port. Any missing or
    // malformed entry throws, so initialize() cannot finish without a usable ldap.ora.
    Utility.printTrace("CmdLineArgs:readLdapOraFile:");

    // construct the map for discover api
    HashMap map = new HashMap();
    
    // construct the helper 
    DiscoveryHelper helper = new DiscoveryHelper(3);
    
    helper.setProperty("3", "1");

    // invoke discovery API
    int returnCode = helper.discover(map);
    if(returnCode != 0)
    {
      Utility.printTrace("CmdLineArgs:readLdapOraFile:discover return code = "+returnCode);

      throw new ArgumentException(null, 
                                  MsgBundle.getMessage("GUMAMSG_ERROR_READFILE")+
                                  "::ldap.ora");
    }    

    // get the default admin context value
    ArrayList values = null ;
    // Only the first DEFAULT_ADMIN_CONTEXT value is used. An absent or empty list is an error.
    values = (ArrayList) (map.get(DiscoveryHelper.DEF_ADMIN_CTXT));
    if(values != null && values.size() != 0)
    {                
      String s = (String) values.get(0);
      if(s != null)
        m_oracleContextLoc = s.trim() ;
      else
        throw new ArgumentException(null, 
                                    MsgBundle.getMessage("GUMAMSG_ERROR_READFILE")+
                                    "::ldap.ora::DEFAULT_ADMIN_CONTEXT");
    }
    else
    {                                                                    
      throw new ArgumentException(null, 
                                  MsgBundle.getMessage("GUMAMSG_ERROR_READFILE")+
                                  "::ldap.ora::DEFAULT_ADMIN_CONTEXT");           
    }

    // get the directory server info
    values = (ArrayList) (map.get(DiscoveryHelper.DIR_SERVERS));
    if(values != null && values.size() != 0)
    {                
      String s = (String) values.get(0);
      if(s != null)
      {
        s = s.trim() ;
        // Only the first directory server entry is used. It is split on ':'. For
        // "ldaphost:389:636" the split gives [ldaphost, 389, 636]: the first two become host and
        // port, and extra parts are ignored.
        Vector v = getParamValueComponents(s) ;
        // Fewer than two parts, for example a bare host with no port, is rejected.
        if(v.size() >= 2)
        {
          m_dirHost = (String) v.elementAt(0) ;
          m_dirPort = (String) v.elementAt(1) ;
        }
        else
        {
          throw new ArgumentException(null, 
                                      MsgBundle.getMessage("GUMAMSG_ERROR_READFILE")+ 
                                      "::ldap.ora::DIRECTORY_SERVERS");
        }                   
      }
      else
        throw new ArgumentException(null, 
                                    MsgBundle.getMessage("GUMAMSG_ERROR_READFILE")+
                                    "::ldap.ora::DIRECTORY_SERVERS");
    }
    else
    {                                                                    
      throw new ArgumentException(null, 
                                  MsgBundle.getMessage("GUMAMSG_ERROR_READFILE")+
                                  "::ldap.ora::DIRECTORY_SERVERS");
    }
  }

  // read the users file
  private void readUsersFile() throws ArgumentException
  { 
    // m_usersFile is replaced on every call. If reading fails partway, it holds the lines read up
    // to that point.
    try
    {
      Utility.printTrace("CmdLineArgs:readUsersFile:fileName = "+m_usersFileName);

      // create the vector object 
      m_usersFile = new Vector();

      // open the file for reading
      BufferedReader br = new BufferedReader(new FileReader(m_usersFileName));

      // read the first line of the file
      String line = br.readLine();
      // Every line is trimmed and kept, blank lines included, so a blank line becomes an empty
      // user name entry.
      if(line != null)
        line = line.trim() ;

      // loop till all the lines are read from the file
      while(line != null)
      {
        // File order is preserved and duplicates are kept.
        m_usersFile.addElement(line) ;

        // read the next line
        line = br.readLine();
        if(line != null)
          line = line.trim() ;
      }
      br.close();
    }
    catch(IOException ie)
    {   
      throw new ArgumentException(ie,
                                  MsgBundle.getMessage("GUMAMSG_ERROR_READFILE")+
                                  "::"+m_usersFileName+
                                  "::"+ie.getMessage());        
    }
  }

  // read the installation specific property info
  private void readPropertyInfo()
  {
    // This method expects the ORACLE_HOME system property to be set. Its length is read without a
    // null check.
    String  logFileName;

    // Find out O_H value from the system properties
    m_oracleHome = System.getProperty("ORACLE_HOME");

    // initialize the filename
    logFileName = "network"+File.separator+"log"+File.separator+"umu.log";

    // set the log file path
    if(m_oracleHome.length() > 0)
    {
      // This avoids a doubled separator. For example, ORACLE_HOME "/u01/oh" and "/u01/oh/" both
      // give /u01/oh/network/log/umu.log. An empty ORACLE_HOME gives /network/log/umu.log.
      if(m_oracleHome.endsWith(File.separator))      
        m_logFile = m_oracleHome + logFileName;
      else
        m_logFile = m_oracleHome + File.separator + logFileName;
    }
    else
      m_logFile =  File.separator + logFileName;
  }

  // method to read the value of a parameter of type abc:xyz:pqr
  private Vector getParamValueComponents(String value)
  {
    // create the vector object to store the individual components
    Vector v = new Vector() ;
    
    String tmpstr = value ;

    // get the first index of :
    int index = tmpstr.indexOf(":");
    // Splits the value on every ':' and trims each piece. Empty pieces are kept, so the position
    // of each component is preserved. Examples: "host:1521:orcl" gives [host, 1521, orcl];
    // "::orcl" gives ["", "", orcl]; a value with no colon gives a single element.
    while (index != -1)
    {
      // get a substring till index
      String substr = tmpstr.substring(0, index);
      
      // add the substring to the vector after trimming the substring
      v.addElement(substr.trim()) ;

      // get a substring from index to end
      tmpstr = tmpstr.substring(index + 1);

      // if tmpstr is zero-length, add it to the vector and break loop
      if(tmpstr.length() == 0)
      {
        // add the substring to the vector
        v.addElement(tmpstr) ;
        // For a trailing colon, the empty last piece is added here. The loop then exits with index
        // not equal to -1, so the check after the loop adds nothing more. For example, "a:" gives
        // [a, ""].
        break ;
      }
      index = tmpstr.indexOf(":");
    }
    
    // now not mroe : exists in the value string
    if(index == -1)
    {
      // add the substring to the vector after trimming the substring
      v.addElement(tmpstr.trim()) ;
    }
    // The result is never empty. An empty input gives [""].
    return v ;
  }

  // process command-line argument values
  private void processArgValues(Hashtable argsList) throws ArgumentException
  {
    // get the enumeration object from hashtable of all arguments
    Enumeration keys = argsList.keys();

    // loop till there are no more keys
    while ( keys.hasMoreElements() ) 
    {
      // get the next key
      String arg = (String)keys.nextElement();

      // Hashtable order is unspecified, so arguments are processed in no fixed order. When several
      // values are bad, which error is reported first is not defined.
      Utility.printTrace("CmdLineArgs:processArgValues:ARG = "+arg);

      // process argument "HELP"
      if(arg.equals("HELP"))                                
      {
        // PHASE and PARFILE reach this loop but have no branch, so they are skipped. Both were
        // already handled in readCmdLineArgs().
        String modeValue = (String) argsList.get("HELP") ;
        if(modeValue.equalsIgnoreCase("YES"))
          m_help = true ;
        else if(modeValue.equalsIgnoreCase("NO"))
          m_help = false ;
        else
          throw new ArgumentException(
                                       null,
                                       MsgBundle.getMessage("GUMAMSG_INVALID_ARGUMENT_VALUE")+
                                       "::"+arg
                                     );
        continue;
      }
      // process argument "DBLOCATION"
      else if(arg.equals("DBLOCATION"))
      {
        Vector v = getParamValueComponents((String)argsList.get("DBLOCATION")) ;

        // The component count must be exactly 3. An empty component keeps the default, so
        // "DBLOCATION=::orcl" keeps the local host and port 1521 and sets only the SID.
        if(v.size() == 3)
        {
          String value = (String) v.elementAt(0) ;
          // Empty host, port or name parts keep whatever value the field already had.
          if(value.length() > 0)
            m_dbHost = value ;

          value = (String) v.elementAt(1) ;
          if(value.length() > 0)
            m_dbPort = value ;

          value = (String) v.elementAt(2) ;
          if(value.length() > 0)
            m_dbSid = value ;
        }
        else
        {
          throw new ArgumentException(null,
                                      MsgBundle.getMessage("GUMAMSG_INVALID_ARGUMENT_VALUE")+
                                      "::"+arg);
        }
        continue;
      }
      // process argument "DIRLOCATION"
      else if(arg.equals("DIRLOCATION"))
      { 
        Vector v = getParamValueComponents((String)argsList.get("DIRLOCATION")) ;

        if(v.size() == 2)
        {
          String value = (String) v.elementAt(0) ;
          if(value.length() > 0)
            m_dirHost = value ;

          value = (String) v.elementAt(1) ;
          if(value.length() > 0)
            m_dirPort = value ;
        }
        else
        {
          throw new ArgumentException(null,
                                      MsgBundle.getMessage("GUMAMSG_INVALID_ARGUMENT_VALUE")+
                                      "::"+arg);
        }
        continue;
      }
      // process argument "DBADMIN"
      else if(arg.equals("DBADMIN"))
      { 
        Vector v = getParamValueComponents((String)argsList.get("DBADMIN")) ;

        // With exactly two parts, an empty password part leaves m_dbAdminPassword null, so
        // getMandatoryArgs() will prompt for it. A password that contains ':' splits into more
        // parts and is rejected.
        if(v.size() == 2)
        {
          String value = (String) v.elementAt(0) ;
          if(value.length() > 0)
            m_dbAdminName = value ;

          value = (String) v.elementAt(1) ;
          if(value.length() > 0)
            m_dbAdminPassword = value ;
        }
        else
        {
          throw new ArgumentException(null,
                                      MsgBundle.getMessage("GUMAMSG_INVALID_ARGUMENT_VALUE")+
                                      "::"+arg);
        }
        continue;
      }
      // process argument "ENTADMIN"
      else if(arg.equals("ENTADMIN"))
      { 
        Vector v = getParamValueComponents((String)argsList.get("ENTADMIN")) ;

        if(v.size() == 2)
        {
          String value = (String) v.elementAt(0) ;
          if(value.length() > 0)
            m_entAdminName = value ;

          value = (String) v.elementAt(1) ;
          if(value.length() > 0)
            m_entAdminPassword = value ;
        }
        else
        {
          throw new ArgumentException(null,
                                      MsgBundle.getMessage("GUMAMSG_INVALID_ARGUMENT_VALUE")+
                                      "::"+arg);
        }
        continue;
      }
      // process argument "USERS"
      else if(arg.equals("USERS"))
      { 
        // USERS may combine several types, for example "ALL_GLOBAL:LIST". Each part only sets its
        // flag; no part clears another.
        Vector v = getParamValueComponents((String)argsList.get("USERS")) ;

        Utility.printTrace("CmdLineArgs:processArgValues:USERS = "+v);

        // loop thru and process each one of the users
        for(int i=0; i<v.size(); i++)
        {
          String userType = (String) v.elementAt(i) ;
          if(userType.equalsIgnoreCase("ALL_EXTERNAL"))
          {
            m_allExternalUsers = true ;
          }
          else if(userType.equalsIgnoreCase("ALL_GLOBAL"))
          {
            m_allGlobalUsers = true ;
          }
          else if(userType.equalsIgnoreCase("LIST"))
          {
            // LIST needs USERSLIST in the same argument set, from the command line or the par
            // file. USERSLIST without USERS=LIST is accepted but never read.
            m_listUsers = true ;

            // Is USERSLIST available
            if(argsList.containsKey("USERSLIST"))
            {
              // get the list of user names
              m_usersList = getParamValueComponents((String)argsList.get("USERSLIST")) ;
            }
            else
            {
              throw new ArgumentException(null, 
                                          MsgBundle.getMessage("GUMAMSG_MISSING_DUPLICATE_ARGUMENT")+
                                          "::USERSLIST");
            }
          }
          else if(userType.equalsIgnoreCase("FILE"))
          {
            // The users file is read here, during argument processing, so a missing file fails
            // readCmdLineArgs().
            m_fileUsers = true ;

            // Is USERSFILE available
            if(argsList.containsKey("USERSFILE"))
            {
              // get the value of USERSFILE
              m_usersFileName = (String)argsList.get("USERSFILE") ;

              // read in this file
              readUsersFile() ;
            }
            else
            {
              throw new ArgumentException(null, 
                                          MsgBundle.getMessage("GUMAMSG_MISSING_DUPLICATE_ARGUMENT")+
                                          "::USERSFILE");
            }
          }
          else
          {
            // An empty part, for example from "USERS=LIST:", is rejected as an invalid value.
            throw new ArgumentException(null,
                                        MsgBundle.getMessage("GUMAMSG_INVALID_ARGUMENT_VALUE")+
                                        "::"+arg);
          }
        }
        continue;
      }
      // process argument "KREALM"
      else if(arg.equals("KREALM"))
      { 
        String krealm = (String) argsList.get("KREALM") ;
        if(krealm.length() > 0)
          m_krealm = krealm ;
        else
          throw new ArgumentException(null,
                                      MsgBundle.getMessage("GUMAMSG_INVALID_ARGUMENT_VALUE")+
                                      "::"+arg);
        continue;
      }
      // process argument "MAPSCHEMA"
      else if(arg.equals("MAPSCHEMA"))
      { 
        Vector v = getParamValueComponents((String)argsList.get("MAPSCHEMA")) ;

        // Two parts are always required, even for PRIVATE. "MAPSCHEMA=PRIVATE" alone has one part
        // and is rejected, while "PRIVATE:" is accepted and its name part is ignored.
        if(v.size() == 2)
        {
          String schemaType = (String) v.elementAt(0) ;
          // SHARED needs a non-empty schema name. PRIVATE leaves m_sharedSchemaName untouched.
          if(schemaType.equalsIgnoreCase("SHARED"))
          {
            m_sharedSchema = true ;
            String value = (String) v.elementAt(1) ;
            if(value.length() > 0)
              m_sharedSchemaName = value ;
            else
              throw new ArgumentException(null,
                                          MsgBundle.getMessage("GUMAMSG_INVALID_ARGUMENT_VALUE")+
                                          "::"+arg);
          }
          else if(schemaType.equalsIgnoreCase("PRIVATE"))
          {
            m_sharedSchema = false ;
          }
          else
          {
            throw new ArgumentException(null,
                                        MsgBundle.getMessage("GUMAMSG_INVALID_ARGUMENT_VALUE")+
                                        "::"+arg);
          }
        }
        else
        {
          throw new ArgumentException(null,
                                      MsgBundle.getMessage("GUMAMSG_INVALID_ARGUMENT_VALUE")+
                                      "::"+arg);
        }
        continue;
      }
      // process argument "CASCADE"
      else if(arg.equals("CASCADE"))                                
      {
        String modeValue = (String) argsList.get("CASCADE") ;
        if(modeValue.equalsIgnoreCase("YES"))
          m_cascade = true ;
        else if(modeValue.equalsIgnoreCase("NO"))
          m_cascade = false;
        else
          throw new ArgumentException(
                                       null,
                                       MsgBundle.getMessage("GUMAMSG_INVALID_ARGUMENT_VALUE")+
                                       "::"+arg
                                     );
        continue;
      }
      // process argument "MAPTYPE"
      else if(arg.equals("MAPTYPE"))                                
      {
        // Both the type and the level must be given. Each is checked on its own, so "DB:SUBTREE"
        // and "DOMAIN:ENTRY" are both valid.
        Vector v = getParamValueComponents((String)argsList.get("MAPTYPE")) ;

        if(v.size() == 2)
        {
          String mappingType = (String) v.elementAt(0) ;
          if(mappingType.equalsIgnoreCase(Utility.MAPPING_TYPE_DB_STR))
          {
            m_dbMapping = true ;
          }
          else if(mappingType.equalsIgnoreCase(Utility.MAPPING_TYPE_DOMAIN_STR))
          {
            m_dbMapping = false ;
          }
          else
          {
            throw new ArgumentException(null,
                                        MsgBundle.getMessage("GUMAMSG_INVALID_ARGUMENT_VALUE")+
                                        "::"+arg);
          }

          String mappingLevel = (String) v.elementAt(1) ;
          if(mappingLevel.equalsIgnoreCase(Utility.MAPPING_LEVEL_ENTRY_STR))
          {
            m_entryLevelMapping = true ;
          }
          else if(mappingLevel.equalsIgnoreCase(Utility.MAPPING_LEVEL_SUBTREE_STR))
          {
            m_entryLevelMapping = false;
          }
          else
          {
            throw new ArgumentException(null,
                                        MsgBundle.getMessage("GUMAMSG_INVALID_ARGUMENT_VALUE")+
                                        "::"+arg);
          }
        }
        else
        {
          throw new ArgumentException(null,
                                      MsgBundle.getMessage("GUMAMSG_INVALID_ARGUMENT_VALUE")+
                                      "::"+arg);
        }
        continue;
      }
      // process argument "CONTEXT"
      else if(arg.equals("CONTEXT"))
      { 
        // CONTEXT is not split on ':'. A quoted value such as "\"cn=a,o=b\"" keeps its inner text,
        // and a value made of two quotes alone becomes empty.
        String context = (String) argsList.get("CONTEXT") ;

        // strip surrounding double quotes; an unbalanced quote is invalid
        if(context.length() > 1 && context.startsWith("\"") && context.endsWith("\""))
          m_context = context.substring(1,context.length()-1);
        else if(context.startsWith("\"") || context.endsWith("\""))
          throw new ArgumentException(null,
                                      MsgBundle.getMessage("GUMAMSG_INVALID_ARGUMENT_VALUE")+
                                      "::"+arg);
        else
          m_context = context ;
        continue;
      }
      // process argument "DBPASSWORD"
      else if(arg.equals("DBPASSWORD"))
      { 
        String dbPassword = (String) argsList.get("DBPASSWORD") ;
        if(dbPassword.length() > 0)
          m_dbPassword = dbPassword ;
        else
          throw new ArgumentException(null,
                                      MsgBundle.getMessage("GUMAMSG_INVALID_ARGUMENT_VALUE")+
                                      "::"+arg);
        continue;
      }
      // process argument "DIRPASSWORD"
      else if(arg.equals("DIRPASSWORD"))
      { 
        String dirPassword = (String) argsList.get("DIRPASSWORD") ;
        if(dirPassword.length() > 0)
          m_dirPassword = dirPassword ;
        else
          throw new ArgumentException(null,
                                      MsgBundle.getMessage("GUMAMSG_INVALID_ARGUMENT_VALUE")+
                                      "::"+arg);
        continue;
      }
      // process argument "LOGFILE"
      else if(arg.equals("LOGFILE"))
      { 
        String logFile = (String) argsList.get("LOGFILE") ;
        if(logFile.length() > 0)
          m_logFile = logFile ;
        else
          throw new ArgumentException(null,
                                      MsgBundle.getMessage("GUMAMSG_INVALID_ARGUMENT_VALUE")+
                                      "::"+arg);
        continue;
      }
    }
  }

  // set the value of PARFILE arg
  private void setParFileValue(Hashtable argsValueList) throws ArgumentException
  {
    // This must run before readParFile(), which reads its path from m_parFile. A PARFILE key
    // inside a par file is never followed.
    Utility.printTrace("CmdLineArgs:setParFileValue");

    // check for PARFILE arg 
    if(argsValueList.containsKey("PARFILE"))
    {
      String value = (String)argsValueList.get("PARFILE");
      if(value.length() > 0)
        m_parFile = value;
      else
        throw new ArgumentException(null, 
                                    MsgBundle.getMessage("GUMAMSG_INVALID_ARGUMENT_VALUE")+
                                    "::PARFILE");                
    }
  }
 
  // read command-line arguments from given par file
  private void readParFile(Hashtable argsValueList) throws ArgumentException
  {
    // The par file is read in java.util.Properties format, so its keys are unique by construction.
    // Only clashes with the command line need handling.
    try
    {
      Utility.printTrace("CmdLineArgs:readParFile:path = "+m_parFile);

      // parse the property file
      Properties props = new Properties();
      FileInputStream fis =  new FileInputStream(m_parFile);
      props.load(fis);
      fis.close();

      // enumerate over all the keys
      Enumeration keys = props.keys() ;
      while ( keys.hasMoreElements() ) 
      {
        // get the key ane value for the iterated pair
        String keyString = (String)keys.nextElement() ;
        String valString = (String)props.get(keyString) ;

        // trim the key value strings
        String key = keyString.trim()  ;
        String value = valString.trim() ;
        // Par file names are case-insensitive, the same as command-line names.
        key = key.toUpperCase(Locale.US) ;

        // admin values carry passwords, so they are masked in the trace
        if(key.equals("DBADMIN") || key.equals("ENTADMIN"))
          Utility.printTrace("CmdLineArgs:readParFile:KEY = "+key+
                             ":VALUE = *****");
        else
          Utility.printTrace("CmdLineArgs:readParFile:KEY = "+key+
                             ":VALUE = "+value) ;        
     
        // Unknown names in the par file fail the whole run, the same as on the command line.
        if(!validArg(key))
        {
          throw new ArgumentException(null, 
                                      MsgBundle.getMessage("GUMAMSG_INVALID_ARGUMENT_VALUE")+
                                      "::"+key);                
        }
    
        // don't add the argument to hashtable if command-line has it
        if(argsValueList.containsKey(key))
          continue ;

        // check whether the PHASE arg exists or not 
        int phase = checkForPhase(key, value);
        // A PHASE from the par file counts only when the command line gave none, because
        // command-line keys were skipped just above.
        if (phase != 0)
          m_phaseNum = phase ;

        // check whether this is a phase one only arg
        if(checkForPhaseOneOnlyArgs(key))
          m_anyPhaseOneOnlyArg = true ;

        // add it to the list
        argsValueList.put(key, value) ;
      }
    }
    catch(IOException ie)
    {   
      throw new ArgumentException(ie,
                                  MsgBundle.getMessage("GUMAMSG_ERROR_READFILE")+
                                  "::PARFILE = "+m_parFile+
                                  "::"+ie.getMessage());        
    }  
  }

  // read and validate the command-line arguments
  public void readCmdLineArgs() throws ArgumentException
  {
    // Phase defaults to 1 when no PHASE argument appears. m_anyPhaseOneOnlyArg collects flags from
    // both sources for the check below.
    m_phaseNum = Utility.PHASE_ONE ;
    m_anyPhaseOneOnlyArg = false ;

    Utility.printTrace("CmdLineArgs:readCmdLineArgs");

    // create the hashtable for all arguments and their values
    Hashtable argsValueList = new Hashtable() ;

    // loop thru the passed in command line arguments
    int cmdLineArgsLen = m_cmdLineArgs.length  ;
    for (int i = 0; i < cmdLineArgsLen; i++) 
    {
      // get a the command arg in local str object
      String cmdStr = m_cmdLineArgs[i] ;

      // check if = does not exist, or it is at index 0
      // then throw an exception
      int index = cmdStr.indexOf("=") ;
      // '=' must be present and cannot be first. "KEY=" is accepted with an empty value, which the
      // per-argument checks then judge.
      if(index == -1 || index == 0)
      {
        throw new ArgumentException(null,
                                    MsgBundle.getMessage("GUMAMSG_INVALID_ARGUMENT_VALUE")+
                                    "::"+cmdStr);
      }     

      // now separate the arg name and arg value
      String key = cmdStr.substring(0, index) ;
      // Only the first '=' splits the argument, so a value may itself contain '='. For example,
      // "CONTEXT=cn=x" gives the value "cn=x".
      String value = cmdStr.substring(index+1) ;

      // trim the key value strings
      key = key.trim()  ;
      value = value.trim() ;
      // Names are upper-cased with Locale.US so that locale case rules cannot change a name such
      // as "users".
      key = key.toUpperCase(Locale.US) ;

      // Admin values carry passwords, so they are masked in the trace.
      if(key.equals("DBADMIN") || key.equals("ENTADMIN"))
        Utility.printTrace("CmdLineArgs:readCmdLineArgs:KEY = "+key+
                           ":VALUE = *****");        
      else
        Utility.printTrace("CmdLineArgs:readCmdLineArgs:KEY = "+key+
                           ":VALUE = "+value) ;        

      if(!validArg(key))
      {
        throw new ArgumentException(null, 
                                    MsgBundle.getMessage("GUMAMSG_INVALID_ARGUMENT_VALUE")+
                                    "::"+key);                
      }

      // still need to check here whether the argument is duplicate and
      // throw exception with the same if found 
      if(argsValueList.containsKey(key))
      {
        // A repeated name on the command line is an error. A name repeated between the command
        // line and the par file is not; the command line wins.
        throw new ArgumentException(null, 
                                    MsgBundle.getMessage("GUMAMSG_MISSING_DUPLICATE_ARGUMENT")+
                                    "::"+key);        
      }

      // now check wether the PHASE arg exists or not 
      int phase = checkForPhase(key, value);
      // The check also validates the PHASE value itself, so a bad value fails here before anything
      // else is processed.
      if (phase != 0)
        m_phaseNum = phase ;

      // check whether this is a phase one only arg
      if(checkForPhaseOneOnlyArgs(key))
        m_anyPhaseOneOnlyArg = true ;

      // now save the pair in an hashtable
      argsValueList.put(key, value) ;
    }

    // set the value of PARFILE arg
    setParFileValue(argsValueList);

    // read the PARFILE arguments if available
    if(m_parFile != null)
      readParFile(argsValueList) ;

    // in phase two, phase one only args are not allowed
    if(m_phaseNum == Utility.PHASE_TWO && m_anyPhaseOneOnlyArg)
    {
      // This runs after the par file merge, so phase-one-only names from either source are refused
      // in phase two. The check comes before processArgValues(), so nothing has been set from them
      // yet.
      throw new ArgumentException(null, 
                                  MsgBundle.getMessage("GUMAMSG_INVALID_ARGUMENT_PHASE"));                  
    }

    // set the value of PHASE arg
    m_phase = m_phaseNum ;
    
    // process the argument values now (create objects of arguments)
    processArgValues(argsValueList) ;
  }

  // get the mandatory command-line arguments if not provided
  public void getMandatoryArgs() throws ArgumentException
  {
    // Prompts on standard error and reads standard input for each value that readCmdLineArgs()
    // left unset. Call it only after readCmdLineArgs(), because the phase and user-type flags
    // decide what gets asked.
    try
    {
      Utility.printTrace("CmdLineArgs:getMandatoryArgs");

      // create the BufferedReader object; the end of standard input is an input error
      BufferedReader br = new BufferedReader(new InputStreamReader(System.in))
      {
        public String readLine() throws IOException
        {
          String line = super.readLine();
          if (line == null)
            throw new EOFException("end of standard input");
          return line;
        }
      };

      // print a blank line before prompting for any missing args
      if(
          m_dbAdminName == null             ||
          m_dbAdminPassword == null         ||
          m_entAdminName == null            ||
          m_entAdminPassword == null        ||          
          m_dbSid == null                   ||
          (
            (
              !m_allExternalUsers           && 
              !m_allGlobalUsers             && 
              !m_fileUsers                  && 
              !m_listUsers                  &&
              m_phase == Utility.PHASE_ONE
            )   
          )
        )
      {  
        // The blank line is printed once, and only when at least one prompt below will follow. The
        // condition must match the prompt conditions.
        System.err.println();
      }

      // read db admin username value from standard input
      if(m_dbAdminName == null)
      {
        System.err.print(MsgBundle.getMessage("GUMAMSG_DBADMIN_USERNAME"));                 

        // Empty input repeats the prompt. Entered names are trimmed.
        String value = ((br.readLine()).trim());
        while(value.length() <= 0)
        {
          System.err.print(MsgBundle.getMessage("GUMAMSG_DBADMIN_USERNAME"));                 
          value = ((br.readLine()).trim());
        }
      
        m_dbAdminName = value ;

        Utility.printTrace("CmdLineArgs:getMandatoryArgs:m_dbAdminName="+m_dbAdminName);      
      }

      // read db admin password value from standard input
      if(m_dbAdminPassword == null)
      {
        System.err.print(MsgBundle.getMessage("GUMAMSG_DBADMIN_PASSWORD"));                 

        String value = ((br.readLine()).trim());
        // A bare pair of quotes is refused along with empty input, because stripping the quotes
        // would leave an empty password.
        while(
               value.length() <= 0 || 
               (
                 value.length() == 2 && 
                 value.startsWith("\"") && 
                 value.endsWith("\"") 
               )
            )
        {
          System.err.print(MsgBundle.getMessage("GUMAMSG_DBADMIN_PASSWORD"));                        
          value = ((br.readLine()).trim());
        }
        // Surrounding quotes are removed, so a password with leading or trailing spaces can be
        // entered as "\" pw \"". The password is never traced.
        if(value.startsWith("\"") && value.endsWith("\""))
          m_dbAdminPassword = value.substring(1, value.length()-1);
        else
          m_dbAdminPassword = value ;

      }

      // read enterpise db admin value from standard input
      if(m_entAdminName == null)
      {
        System.err.print(MsgBundle.getMessage("GUMAMSG_ENTADMIN_DN"));                 

        String value = ((br.readLine()).trim());
        while(
               value.length() <= 0 ||
               (
                 value.length() == 2 && 
                 value.startsWith("\"") && 
                 value.endsWith("\"")
               )
             )
        {
          System.err.print(MsgBundle.getMessage("GUMAMSG_ENTADMIN_DN"));                      
          value = ((br.readLine()).trim());
        }
        if(value.startsWith("\"") && value.endsWith("\""))
          m_entAdminName = value.substring(1, value.length()-1);
        else
          m_entAdminName = value ;
      }

      // read enterprise db admin pwd from standard input
      if(m_entAdminPassword == null)
      {
        System.err.print(MsgBundle.getMessage("GUMAMSG_ENTADMIN_PASSWORD"));                

        String value = ((br.readLine()).trim());
        while(
               value.length() <= 0        || 
               (
                 value.length() == 2 && 
                 value.startsWith("\"") && 
                 value.endsWith("\"") 
               )
             )
        {
          System.err.print(MsgBundle.getMessage("GUMAMSG_ENTADMIN_PASSWORD"));                       
          value = ((br.readLine()).trim());
        }

        if(value.startsWith("\"") && value.endsWith("\""))
          m_entAdminPassword = value.substring(1, value.length()-1);
        else
          m_entAdminPassword = value ;

      }

      // read oracle sid from standard input
      if(m_dbSid == null)
      {
        System.err.print(MsgBundle.getMessage("GUMAMSG_ORACLE_SID"));              

        String value = ((br.readLine()).trim());
        while(value.length() <= 0)
        {
          System.err.print(MsgBundle.getMessage("GUMAMSG_ORACLE_SID"));               
          value = ((br.readLine()).trim());
        }
      
        m_dbSid = value ;
      }

      // read users (Types)
      if(
          (
            !m_allExternalUsers && 
            !m_allGlobalUsers   && 
            !m_fileUsers        && 
            !m_listUsers        &&
            m_phase == Utility.PHASE_ONE
          )   
        )
      {
        // Types are asked for only in phase 1, and only when USERS gave none. Unlike the USERS
        // argument, this does not read USERSLIST or USERSFILE; the two prompts below cover those.
        System.err.print(MsgBundle.getMessage("GUMAMSG_TYPE_USERS"));

        String userTypes = ((br.readLine()).trim());
        while(userTypes.length() <= 0)
        {
          System.err.print(MsgBundle.getMessage("GUMAMSG_TYPE_USERS"));           
          userTypes = ((br.readLine()).trim());
        }

        // Input is split on ':' the same way as the USERS argument, for example "LIST:FILE".
        Vector v = getParamValueComponents(userTypes);

        // loop thru and process each one of the users
        for(int i=0; i<v.size(); i++)
        {
          String userType = (String) v.elementAt(i) ;
          if(userType.equalsIgnoreCase("ALL_EXTERNAL"))
            m_allExternalUsers = true ;
          else if(userType.equalsIgnoreCase("ALL_GLOBAL"))
            m_allGlobalUsers = true ;
          else if(userType.equalsIgnoreCase("LIST"))
            m_listUsers = true ;
          else if(userType.equalsIgnoreCase("FILE"))
            m_fileUsers = true ;
          else
          {
            throw new ArgumentException(null,
                                        MsgBundle.getMessage("GUMAMSG_INVALID_ARGUMENT_VALUE")+
                                        "::USERS");
          }
        }
      }

      // read the list user names from standard input
      if(m_phase == Utility.PHASE_ONE && m_listUsers && m_usersList == null)
      {
        // This prompt appears only if no USERSLIST was processed earlier. Names are split on ':',
        // for example "scott:hr" gives [scott, hr].
        System.err.print(MsgBundle.getMessage("GUMAMSG_LIST_USERSLIST"));

        String usersList = ((br.readLine()).trim());
        while(usersList.length() <= 0)
        {
          System.err.print(MsgBundle.getMessage("GUMAMSG_LIST_USERSLIST"));           
          usersList = ((br.readLine()).trim());
        }
      
        // get the list of user names
        m_usersList = getParamValueComponents(usersList) ;
      }

      // read the file name for reading users names
      if(m_phase == Utility.PHASE_ONE && m_fileUsers && m_usersFileName == null)
      {
        // The users file named here is read at once, so a missing file throws from this method.
        System.err.print(MsgBundle.getMessage("GUMAMSG_FILE_USERSFILE"));

        String value = ((br.readLine()).trim());
        while(value.length() <= 0)
        {
          System.err.print(MsgBundle.getMessage("GUMAMSG_FILE_USERSFILE"));            
          value = ((br.readLine()).trim());
        }
      
        m_usersFileName = value ;
        
        // read in this file
        readUsersFile() ;  
      }
    }
    catch(IOException ie)
    {   
      throw new ArgumentException(ie, MsgBundle.getMessage("GUMAMSG_INPUT_ERROR")+
                                  "::"+ie.getMessage());        
    }  
  }
    
  // method to return m_help value
  public boolean isHelp()
  {
    return m_help ;
  }

  // method to return m_Phase value
  public int getPhase()
  {
    return m_phase ;
  }

  // method to get m_dbHost value
  public String getDbHost()
  {
    return m_dbHost;
  }
  
  // method to get m_dbPort value
  public String getDbPort()
  {
    return m_dbPort;
  }  
  
  // method to get m_dbSid value
  public String getDbSid()
  {
    return m_dbSid;
  }  
  
  // method to get m_dirHost value
  public String getDirHost()
  {
    return m_dirHost;
  }  

  // method to get m_dirPort value
  public String getDirPort()
  {
    return m_dirPort;
  }  
  
  // method to get m_dbAdminName value
  public String getDbAdminName()
  {
    return m_dbAdminName;
  }  
  
  // method to get m_dbAdminPassword value
  public String getDbAdminPassword()
  {
    return m_dbAdminPassword;
  }  
  
  // method to get m_entAdminName value
  public String getEntAdminName()
  {
    return m_entAdminName;
  }  
  
  // method to get m_entAdminPassword value
  public String getEntAdminPassword()
  {
    return m_entAdminPassword;
  }  
  
  // method to get m_allExternalUsers value
  public boolean isAllExternalUsers()
  {
    return m_allExternalUsers;
  }  
  
  // method to get m_allGlobalUsers value
  public boolean isAllGlobalUsers()
  {
    return m_allGlobalUsers;
  }  
  
  // method to get m_listUsers value
  public boolean isListUsers()
  {
    return m_listUsers;
  }  
  
  // method to get m_fileUsers value
  public boolean isFileUsers()
  {
    return m_fileUsers;
  }    
  
  // method to get m_usersFile value
  public Vector getUsersFile()
  {
    // This is null unless the users file was read. Lines are trimmed, in file order, and blank
    // lines are included.
    return m_usersFile ; 
  }    

  // method to get m_usersList value
  public Vector getUsersList()
  {
    return m_usersList;
  }    
  
  // method to get m_krealm value
  public String getKrealm()
  {
    return m_krealm;
  }  
    
  // method to get m_sharedSchema value
  public boolean isSharedSchema()
  {
    return m_sharedSchema ;
  }    

  // method to get the shared schema name
  public String getSharedSchemaName()
  {
    return m_sharedSchemaName ;
  }    
  
  // method to get m_cascade value
  public boolean isCascade()
  {
    return m_cascade;
  }    

  // method to m_dbMapping value
  public boolean isDBMapping()
  {
    return m_dbMapping;
  }    

  // method to m_entryLevelMapping value
  public boolean isEntryLevelMapping()
  {
    return m_entryLevelMapping;
  }  

  // method to m_context value
  public String getContext()
  {
    return m_context ;
  }  

  // method to set m_context value
  public void setContext(String contextLoc)
  {
    // This overrides the CONTEXT value, quotes already stripped, without any check.
    m_context = contextLoc ;
  }  

  // method to get db password
  public String getDBPassword()
  {
    return m_dbPassword ;
  }  

  // method to get dir password
  public String getDIRPassword()
  {
    return m_dirPassword ;
  }  

  // method to get logfile
  public String getLogFile()
  {
    return m_logFile ;
  }  

  // method to get Oracle Context search base
  public String getOracleContextLoc()
  {
    return m_oracleContextLoc ;
  }  
}
