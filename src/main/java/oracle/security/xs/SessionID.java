package oracle.security.xs;

/**
 * A cached mapping from a session cookie to the session id, keyed "__Cookie_" + cookie.
 */
class SessionID extends XSCacheObject {
    private char[] sessionId;
    private String cookie;

    SessionID(char[] sessionId) {
        this.sessionId = sessionId;
        setObjectSize();
    }

    void setCookie(String cookie) {
        this.cookie = cookie;
        setObjectSize();
    }

    char[] getSessionID() {
        return sessionId;
    }

    protected void setObjectSize() {
        // Two references: the id array and the cookie.
        size = 2 * XSCacheUtil.OBJECT_REFERENCE_SIZE;
        size += XSCacheUtil.estimateSize(sessionId);
        size += XSCacheUtil.estimateSize(cookie);
    }

    String getKey() {
        // With no cookie set, the key is "__Cookie_null".
        return "__Cookie_" + cookie;
    }
}
