/*
 * Runs a command-line check that parses the arguments, shows usage when help is asked for, then
 * opens a database connection and a directory context with the given hosts and credentials, closes
 * both and prints a success message. Argument errors print the message and then the usage, while
 * database and directory errors print only the message.
 */
package oracle.security.rdbms.server.UserMigrate;

import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.NamingException;
import javax.naming.directory.DirContext;

import oracle.security.rdbms.server.UserMigrate.util.ArgumentException;
import oracle.security.rdbms.server.UserMigrate.util.CmdLineArgs;
import oracle.security.rdbms.server.UserMigrate.util.DBException;
import oracle.security.rdbms.server.UserMigrate.util.DIRException;
import oracle.security.rdbms.server.UserMigrate.util.MsgBundle;
import oracle.security.rdbms.server.UserMigrate.util.Utility;

/**
 * Starts umu: reads the arguments, then connects to the database and the directory.
 */
public class UserMigrate
{
  public static void main(String[] args) throws SQLException, NamingException
  {
    // SQLException and NamingException thrown by run leave main before System.exit is reached, so
    // only the handled cases become exit code 0 or 1.
    System.exit(run(args));
  }

  // returns the exit code: 0 on success, 1 on an argument, database or directory error
  static int run(String[] args) throws SQLException, NamingException
  {
    // Declared before the try so the ArgumentException handler can still print the usage.
    CmdLineArgs cmdArgs = new CmdLineArgs(args);
    try
    {
      cmdArgs.initialize();
      cmdArgs.readCmdLineArgs();
      if (cmdArgs.isHelp())
      {
        cmdArgs.displayCmdLineUsage();
        return 0;
      }
      // Runs after the help check, so a help request returns 0 even when the mandatory arguments
      // are absent.
      cmdArgs.getMandatoryArgs();

      Connection conn = Utility.getDBConnection(cmdArgs.getDbHost(), cmdArgs.getDbPort(),
                                                cmdArgs.getDbSid(), cmdArgs.getDbAdminName(),
                                                cmdArgs.getDbAdminPassword());
      DirContext dirCtx = Utility.getDIRContext(cmdArgs.getDirHost(), cmdArgs.getDirPort(),
                                                cmdArgs.getEntAdminName(),
                                                cmdArgs.getEntAdminPassword());
      dirCtx.close();
      conn.close();
      System.out.println(MsgBundle.getMessage("GUMAMSG_PROCESS_SUCCESS"));
      return 0;
    }
    catch (ArgumentException ae)
    {
      System.err.println(ae.getMessage());
      cmdArgs.displayCmdLineUsage();
      return 1;
    }
    catch (DBException | DIRException e)
    {
      System.err.println(e.getMessage());
      return 1;
    }
  }
}
