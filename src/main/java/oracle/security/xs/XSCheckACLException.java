/*
 * Session error whose text is kept in its own field and shown by toString after a fixed prefix.
 */
package oracle.security.xs;

public class XSCheckACLException extends XSSessionException {
     private String m_errorString = null;
     
     public XSCheckACLException(String errorString) {
          m_errorString = errorString;
     }
     
     public String toString() {
          
          return "XSCheckACLException " + m_errorString;
     }
}
