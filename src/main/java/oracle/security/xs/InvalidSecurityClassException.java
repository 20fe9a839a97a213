package oracle.security.xs;

/**
 * Thrown when a document does not describe a valid security class.
 */
public class InvalidSecurityClassException extends Exception {

    public InvalidSecurityClassException(String message) {
        // The message names the problem; no cause is kept.
        super(message);
    }
}
