package oracle.security.xs;

/**
 * Thrown when the ACL of a namespace does not grant the privilege a call needs.
 */
public class AccessDeniedException extends Exception {

    /**
     * Carries no message; the exception type alone tells the caller the privilege was refused.
     */
    public AccessDeniedException() {
    }
}
