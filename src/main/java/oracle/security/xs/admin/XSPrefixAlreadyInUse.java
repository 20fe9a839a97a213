/*
 * Checked exception raised when a namespace prefix cannot be bound on a document's root.
 */
package oracle.security.xs.admin;

public class XSPrefixAlreadyInUse extends Exception{
  public XSPrefixAlreadyInUse() {}

  public XSPrefixAlreadyInUse(String string) {
    super(string);
  }
}
