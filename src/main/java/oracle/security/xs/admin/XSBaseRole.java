package oracle.security.xs.admin;

import java.sql.SQLException;

import oracle.security.xs.XSRuntimeException;
import oracle.xdb.XMLType;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This abstract class holds what dynamic and function roles share: the role name, kept in the
 * <code>name</code> element of the role document.
 */
public abstract class XSBaseRole extends XSPrincipal {

  protected String roleName;

  protected static final String NAME = "name";

  // builds the role from an XML document
  protected XSBaseRole(XMLDocument doc) {
    super(doc);
    // super sets up doc first, and initXSBaseRole reads it, so this order must stay.
    initXSBaseRole();
  }

  // builds the role from an XMLType
  protected XSBaseRole(XMLType xml) throws SQLException {
    super(xml);
    initXSBaseRole();
  }

  /**
   * Create a role from an XML DOM document, setting the mutability. A name element in the
   * document replaces roleName.
   */
  XSBaseRole(XMLDocument doc, String extSource, String roleName, boolean mutable) {
    super(doc);
    if (roleName == null)
      throw new XSNodeValueRequiredException("RoleName must have a non-null value");

    this.externalSource = extSource;
    this.roleName = roleName;
    this.mutable = mutable;
    initXSBaseRole();
  }

  XSBaseRole(XMLDocument doc, boolean mutable, String path) {
    super(doc);
    if (path == null)
      throw new XSRuntimeException("Invalid path");

    this.path = path;
    this.mutable = mutable;
    initXSBaseRole();
  }

  // reads the role name from the first name element under the root, if there is one
  private void initXSBaseRole() {
    XMLElement root = (XMLElement)doc.getDocumentElement();
    // Name elements are matched only in the root's own namespace.
    NodeList nodes = root.getChildrenByTagName(NAME, root.getNamespaceURI());
    // The first name element wins; later ones are ignored.
    if (nodes.getLength() > 0)
      this.roleName = nodes.item(0).getFirstChild().getNodeValue();
  }

  /**
   * Sets the name of the role and replaces the name element of the document.
   *
   * @param roleName the name of the role
   */
  protected void setRoleName(String roleName) {
    if (roleName == null)
      throw new XSNodeValueRequiredException("RoleName must have a non-null value");

    this.roleName = roleName;
    // roleName is updated before the document is edited.
    XMLElement root = (XMLElement)doc.getDocumentElement();
    String uri = root.getNamespaceURI();

    // Remove old role name
    NodeList nodes = root.getChildrenByTagName(NAME, uri);
    // Only the first name element is removed.
    if (nodes.getLength() > 0)
      root.removeChild(nodes.item(0));

    // Add role name at the right position
    String[] excludeNodes =
      {"roleGrant", "externalSource", "GUID", "UID", "description", "title"};
    Node refNode = getInsertBeforeNode(excludeNodes, doc);

    XMLElement nameElement = (XMLElement)doc.createElementNS(uri, NAME);
    nameElement.appendChild(doc.createTextNode(this.roleName));
    // The name element is inserted before refNode. A null refNode appends it at the end, per DOM
    // insertBefore.
    root.insertBefore(nameElement, refNode);
  }
}
