/*
 * Checked exception built from either a message or a cause.
 */
package oracle.security.xs;

public class XSPrincipalException extends Exception {
    
    public XSPrincipalException(String message) {
        super(message);
    }
    
    public XSPrincipalException(Throwable cause) {
        super(cause);
    }
}
