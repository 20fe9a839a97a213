/*
 * Gives the attached session, and Destroyable adds destroy and isDestroyed.
 */
package oracle.security.xs;

import javax.security.auth.Destroyable;

public interface XSSessionHolder extends Destroyable {
    Session getAttachedSession() throws XSSessionException;
}
