package oracle.security.xs.admin;

/**
 * The <code>XSNotMutable</code> is an exception thrown when an attempt is made to modify something
 * that is not mutable.
 * 
 */
public class XSNotMutable extends Exception {
  /**
   * This constructor builds an exception without a message.
   */
  public XSNotMutable() {
    super();
  }
}
