package oracle.security.xs;

import org.xml.sax.ext.DefaultHandler2;

/**
 * SAX handler for an ACL document; it fills and hands back the ACL it was given.
 */
class AclContentHandler extends DefaultHandler2 {
    private ACL m_acl;

    AclContentHandler(ACL acl) {
        // The handler keeps the caller's ACL; getACL returns that same instance.
        m_acl = acl;
    }

    ACL getACL() {
        return m_acl;
    }
}
