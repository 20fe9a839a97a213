package oracle.security.xs.admin;

/**
 * The <code>XSNameSpaceMismatch</code> is an exception thrown when a namespace does not match
 * the expected one.
 * 
 */
public class XSNameSpaceMismatch extends Exception {
  /**
   * This constructor is used to build an exception with a message.
   * 
   * @param errMess The exception message.
   */
  public XSNameSpaceMismatch(String errMess) {
    super(errMess);
  }
}
