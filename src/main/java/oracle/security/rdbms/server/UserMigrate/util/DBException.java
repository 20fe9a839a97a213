package oracle.security.rdbms.server.UserMigrate.util;

/**
 * Thrown when the database connection fails.
 */
public class DBException extends Exception
{
  public DBException(Throwable cause, String msg)
  {
    // Keeps the underlying failure as cause; UserMigrate prints only the message.
    super(msg, cause);
  }
}
