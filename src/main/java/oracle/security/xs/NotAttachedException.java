package oracle.security.xs;

/**
 * Thrown when a call needs a session that is not attached.
 */
public class NotAttachedException extends Exception {

    /**
     * No message; the type alone signals that the session is not attached.
     */
    public NotAttachedException() {
    }
}
