package oracle.security.xs.admin;

/**
 * The <code>XSDocumentExists</code> is an exception thrown when a document already exists at the
 * path it is to be created at.
 * 
 */
public class XSDocumentExists extends Exception {
  /**
   * This constructor is used to build an exception with the path that is taken.
   * 
   * @param path The path of the existing document.
   */
  public XSDocumentExists(String path) {
    // The path becomes the message, so getMessage returns the path that is taken.
    super(path);
  }
}
