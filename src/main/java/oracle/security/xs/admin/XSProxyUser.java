/*
 * Holds a user name and its proxy role names, and renders them as a proxyUser element whose user
 * attribute names the user and whose proxyRole children each hold one role name, in list order.
 */
package oracle.security.xs.admin;

import java.util.List;
import java.util.ListIterator;

import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

public final class XSProxyUser {
 
  private List<String> proxyRoles;
  private String user;

  protected static final String USER = "user";
  protected static final String PROXY_ROLE = "proxyRole";
  
  public XSProxyUser(String user, List<String> proxyRoles) {


    this.user = user;
    this.proxyRoles = proxyRoles;

    }

  /**
   * Elements take the root element's namespace and are returned unattached, so the caller must
   * insert them; an empty proxyRoles gives an element with no children.
   */
  protected XMLElement getElement(XMLDocument doc) {

    XMLElement proxyElt = (XMLElement)doc.createElementNS(doc.getDocumentElement().getNamespaceURI(), "proxyUser");
    XMLElement innerProxyElt;

    proxyElt.setAttribute(USER, user);

    ListIterator iter = proxyRoles.listIterator();
    while (iter.hasNext()) {
      innerProxyElt = (XMLElement)doc.createElementNS(doc.getDocumentElement().getNamespaceURI(), PROXY_ROLE);
      innerProxyElt.appendChild(doc.createTextNode((String)iter.next()));
      proxyElt.appendChild(innerProxyElt);
    }
    
    return proxyElt;
  }  
}
