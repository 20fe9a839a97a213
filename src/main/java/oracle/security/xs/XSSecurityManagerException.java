/*
 * Checked exception whose toString puts a fixed prefix before the stored error text.
 */
package oracle.security.xs;

public class XSSecurityManagerException extends Exception {
    
    private String m_errorString = null;
    
    public XSSecurityManagerException(String errorString) {
        m_errorString = errorString;
    }
    
    public String toString() {
        return "XSSecurityManagerException: " + m_errorString;
    }
}
