package oracle.security.xs.admin;

/**
 * The <code>XSKeyNotUnique</code> is an exception thrown when a key is not unique.
 * 
 */
public class XSKeyNotUnique extends Exception {
  /**
   * This constructor builds an exception without a message.
   */
  public XSKeyNotUnique() {
    super();
  }

  /**
   * This constructor is used to build an exception with a message.
   * 
   * @param str The exception message.
   */
  public XSKeyNotUnique(String str) {
    super(str);
  }

  /**
   * This constructor is used to build an exception from an underlying cause.
   * 
   * @param o The underlying cause.
   */
  public XSKeyNotUnique(Throwable cause) {
    super(cause);
  }
}
