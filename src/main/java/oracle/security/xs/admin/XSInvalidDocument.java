package oracle.security.xs.admin;

/**
 * The <code>XSInvalidDocument</code> is an exception thrown when an XML parse tree is not a valid
 * document.
 * 
 */
public class XSInvalidDocument extends Exception {
  /**
   * This constructor is used to build an exception with a message.
   * 
   * @param errMess The exception message caused by the invalid document.
   */
  public XSInvalidDocument(String errMess) {
    super(errMess);
  }

  /**
   * This constructor is used to build an exception from an underlying cause.
   * 
   * @param o The cause encountered by the invalid document.
   */
  public XSInvalidDocument(Throwable cause) {
    super(cause);
  }
}
