package oracle.security.eus.esm;

/**
 * Checked exception thrown by EUSLogin, carrying a message from the EUSMsg bundle.
 */
public class EUSException extends Exception
{
  /**
   * The message is kept unchanged; the tests compare getMessage with the bundle text.
   */
  public EUSException(String message)
  {
    super(message);
  }
}
