/*
 * Checked base for session errors, which XSCheckACLException extends; it can be built bare, from a
 * message or from a cause.
 */
package oracle.security.xs;

public class XSSessionException extends Exception {
    
    public XSSessionException(){
    }
    
    public XSSessionException(String message) {
        super(message);
    }
    
    public XSSessionException(Throwable cause) {
        super(cause);
    }
}
