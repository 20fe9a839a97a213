package oracle.security.xs.admin;

/**
 * The <code>XSDocumentNotFound</code> is an exception thrown when no document matches a fetch.
 * 
 */
public class XSDocumentNotFound extends Exception {
  /**
   * This constructor builds an exception without a message.
   */
  public XSDocumentNotFound() {
    // No message and no cause.
    super();
  }

  /**
   * This constructor is used to build an exception from an underlying cause.
   * 
   * @param o The underlying cause.
   */
  public XSDocumentNotFound(Throwable cause) {
    // getMessage then returns the cause's toString, per Throwable.
    super(cause);
  }
}
