package oracle.security.xs;

/**
 * A cached ACL, known by its id. It starts uninitialized because it first serves as the lock
 * object while the ACL is loaded.
 */
class ACL extends XSCacheObject {
    private String aclId;

    ACL(String aclId) {
        this.aclId = aclId;
        setInitialized(false);
        setObjectSize();
    }

    protected void setObjectSize() {
        // Only one reference and the id are counted, since the id is all this object holds.
        size = XSCacheUtil.OBJECT_REFERENCE_SIZE + XSCacheUtil.estimateSize(aclId);
    }

    String getKey() {
        return aclId;
    }
}
