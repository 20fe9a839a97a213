package oracle.security.xs;

/**
 * Thrown for an invalid session namespace.
 */
public class InvalidXSNamespaceException extends Exception {

    public InvalidXSNamespaceException(String message) {
        // The message describes the invalid namespace; no cause is kept.
        super(message);
    }
}
