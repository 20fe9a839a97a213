package oracle.security.rdbms.server.UserMigrate.util;

/**
 * Thrown when the directory connection fails.
 */
public class DIRException extends Exception
{
  public DIRException(Throwable cause, String msg)
  {
    // Keeps the directory failure as cause; only the message reaches the user.
    super(msg, cause);
  }
}
