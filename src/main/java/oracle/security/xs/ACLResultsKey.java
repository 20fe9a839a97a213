package oracle.security.xs;

import java.util.Objects;

import javax.xml.namespace.QName;

/**
 * Key of a cached ACL evaluation: the ACL id and, optionally, the security class.
 */
class ACLResultsKey {
    private String aclId;
    private QName securityClass;

    ACLResultsKey(String aclId, QName securityClass) {
        this.aclId = aclId;
        this.securityClass = securityClass;
    }

    String getAclId() {
        return aclId;
    }

    /**
     * Null means the results are keyed by the ACL id alone.
     */
    QName getSecurityClass() {
        return securityClass;
    }

    public boolean equals(Object o) {
        if (!(o instanceof ACLResultsKey))
            return false;
        ACLResultsKey k = (ACLResultsKey)o;
        // Objects.equals lets either field be null. A null security class equals only another null
        // one.
        return Objects.equals(aclId, k.aclId) &&
               Objects.equals(securityClass, k.securityClass);
    }

    public int hashCode() {
        // Hashes the same two fields that equals compares, so the key works in hash maps.
        return Objects.hash(aclId, securityClass);
    }
}
