package oracle.security.xs;

/**
 * Thrown for an invalid session attribute.
 */
public class InvalidXSAttributeException extends Exception {

    public InvalidXSAttributeException(String message) {
        // The message describes the invalid attribute; no cause is kept.
        super(message);
    }
}
