package oracle.security.rdbms.server.UserMigrate.util;

/**
 * Thrown when a command-line argument or its value is wrong.
 */
public class ArgumentException extends Exception
{
  public ArgumentException(Throwable cause, String msg)
  {
    // The cause may be null; UserMigrate prints only the message.
    super(msg, cause);
  }
}
