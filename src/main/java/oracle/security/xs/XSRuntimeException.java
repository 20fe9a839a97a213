/*
 * Unchecked exception, so callers need not declare it; it can carry a message, a cause or both.
 */
package oracle.security.xs;

public class XSRuntimeException extends RuntimeException {
    
    public XSRuntimeException(String message) {
        super(message);
    }
    
    public XSRuntimeException(Throwable cause) {
        super(cause);
    }
    
    public XSRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
