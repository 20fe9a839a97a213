package oracle.security.xs.admin;

import java.sql.SQLException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.UUID;
import java.util.Vector;

import oracle.jdbc.internal.OracleConnection;
import oracle.security.xs.XSRuntimeException;
import oracle.security.xs.XSSessionException;
import oracle.xdb.XMLType;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This abstract class defines the attributes common to principals.
 *
 */

public abstract class XSPrincipal extends XSObject {

  private UUID uuid;
  protected String externalSource = null;
  private List<XSRoleGrant>  grants;
  protected String path;
  protected XMLDocument doc;

  protected boolean mutable = false;

  protected static final String UID = "UID";
  protected static final String GUID = "GUID";
  protected static final String EXTERNALSOURCE = "externalSource";

  // builds the principal from an XML document
  protected XSPrincipal(XMLDocument doc) {
    super();
    this.doc = doc;
    initXSPrincipal();
  }

  // builds the principal from an XMLType
  protected XSPrincipal(XMLType xml) throws SQLException {
    this.doc = (XMLDocument)xml.getDocument();
    initXSPrincipal();
  }

  // Convert a hexadecimal-encoded string to a byte array
  private static byte[] toBinArray(String hexstr) {

    int i, val, shift;
    byte[] bytes;

    shift = 4;
    bytes = new byte[hexstr.length() / 2];
    for (i=0; i<(hexstr.length() / 2); i++) {
      val = (Byte.parseByte(hexstr.substring(2*i, 2*i+1), 16)) << shift;
      val |=Byte.parseByte(hexstr.substring(2*i+1, 2*i+2), 16);
      bytes[i] = (byte)val;
   }
   return bytes;
  }


  /**
   * Initialize by getting values from the XML document
   */
  private void initXSPrincipal() {


    // grab the common attributes
    XMLElement doc_el = (XMLElement)this.doc.getDocumentElement();

    this.title = getChildTitle(doc_el);

    String namespace = doc_el.getNamespaceURI();

    this.description = getChildDescription(doc_el);

    // get the UUID (a.k.a. GUID or Global Unique Identifier)
    NodeList guidNodes = doc_el.getChildrenByTagName(GUID, namespace);
    Node guidNode = (guidNodes.getLength() > 0) ? (guidNodes.item(0)) : null;

    if (null != guidNode) {

      guidNode = guidNode.getFirstChild();
      if (null != guidNode) {

        byte[] guid = toBinArray(guidNode.getNodeValue());
        // The UUID is a name-based hash of the GUID bytes, not the GUID itself.
        this.uuid = UUID.nameUUIDFromBytes(guid);
      }
    }

    // get external registry info
    NodeList er_nodes = doc_el.getChildrenByTagName(EXTERNALSOURCE, namespace);
    Node er_node = (er_nodes.getLength() > 0) ? (er_nodes.item(0)) : null;
    if (null != er_node) {

      er_node = er_node.getFirstChild();
      if (null != er_node) {
        this.externalSource = er_node.getNodeValue();
      }
    }

    // initialize role grants
    grants = new Vector<XSRoleGrant>();
    NodeList nl = doc_el.getChildrenByTagName("roleGrant");
    String roleGuid, purpose;
    Date startDate, endDate;
    XMLElement el;

    for (int i=0; i<nl.getLength(); i++) {
      el = (XMLElement)nl.item(i);
      roleGuid = el.getAttribute("xlink:href");
      purpose = el.getAttribute("justification");
      startDate = endDate = null;

      NodeList nl_ed = el.getChildrenByTagName("effectiveDates");
      if (nl_ed.getLength() > 0) {
        XMLElement sub_el = (XMLElement)nl_ed.item(0);
        SimpleDateFormat sdf;
        String strStartDate = sub_el.getAttribute("start_date");
        String strEndDate = sub_el.getAttribute("end_date");

        sdf = new SimpleDateFormat(DATE_FORMAT_STRING);
        // An unparseable or missing date gives null rather than an exception.
        startDate = sdf.parse(strStartDate, new ParsePosition(0));
        endDate = sdf.parse(strEndDate, new ParsePosition(0));
      }
      grants.add(new XSRoleGrant(roleGuid, purpose, startDate, endDate));
    }
  }

  /**
   * Get the userGuid, also known as the UUID (universally unique identifier)
   */
  public UUID getUUID() {
    return uuid;
  }

  /**
   * Get the principal's external source
   */
  public String geExternalSource() {
    return externalSource;
  }

  /**
   * Determine whether or not the principal is mutable
   * (i.e. can the principal information be changed)
   */
  public boolean isMutable() {
    return mutable;
  }

  /**
   * Get the XML document associated with this resource
   */
  public Document getXML() {
    return doc;
  }

  public List<XSRoleGrant> getRoleGrants() {
    return grants;
  }

  /**
   * Replaces every roleGrant in the document. Adding them in order ahead of one fixed sibling
   * leaves them in list order after externalSource, GUID, UID, description or title, whichever
   * comes last.
   */
  public void setRoleGrants(List<XSRoleGrant> grants) {
    this.grants = grants;
    Node doc_el = doc.getDocumentElement();
    NodeList old_grant_list = doc.getElementsByTagName("roleGrant");

    // The NodeList is live, so the grants are taken from the end as they are removed.
    for (int i=old_grant_list.getLength()-1; i>=0; i--) {
      Node el = old_grant_list.item(i);
      el.getParentNode().removeChild(el);
    }

    Node sibling = getInsertBeforeNode(new String[] {EXTERNALSOURCE, GUID, UID,
                                                    DESCRIPTION, TITLE},
                                       doc);
    XSRoleGrant xgrant;
    
    ListIterator<XSRoleGrant> iter = grants.listIterator();
    while (iter.hasNext()) {
      xgrant = iter.next();
      doc_el.insertBefore(xgrant.getElement(doc), sibling);
    }
  }

  protected String xmlToString() {
    return xmlToString(doc);
  }

  /**
   * Only the first externalSource element is replaced, and the new one goes after GUID, UID,
   * description or title.
   */
  protected void setExternalSource(String externalSource) {
    this.externalSource = externalSource;
    Node doc_el = doc.getDocumentElement();
    NodeList nodes = doc.getElementsByTagName(EXTERNALSOURCE);
    if (nodes.getLength() > 0) {
      Node old_node = nodes.item(0);
      old_node.getParentNode().removeChild(old_node);
    }

    Node sibling =
      getInsertBeforeNode(new String[] {GUID, UID, DESCRIPTION,
                                        TITLE},
                          doc);
    XMLElement el =
      (XMLElement)doc.createElementNS(doc.getDocumentElement().getNamespaceURI(),
                                      EXTERNALSOURCE);
    el.appendChild(doc.createTextNode(this.externalSource)); 
    doc_el.insertBefore(el, sibling);
    
  }

  public String getExternalSource() { return externalSource; }

  public void setRootNamespacePrefix(String uri, String prefix) throws XSPrefixAlreadyInUse {
    setRootNamespacePrefix(doc, uri, prefix);
  }
  
  
  public void setDescription(TranslatedString description) {
    this.description = description;
    NodeList d_nl = doc.getElementsByTagName(DESCRIPTION);
    if (d_nl.getLength() > 0) {
      Node old_node = d_nl.item(0);
      old_node.getParentNode().removeChild(old_node);
    }
    // Only the first old description is removed. The new ones go right after the last title, or at
    // the front if there is none.
    insertDescriptionBefore(getInsertBeforeNode(new String[]{TITLE}, doc), doc);
  }

  /**
   * Set the displayable title of subclasses of XSPrincipal.
   */
  public void setTitle(TranslatedString title) {
    this.title = title;

    NodeList nl = doc.getElementsByTagName(TITLE);

    if (nl.getLength() > 0) {
      Node old_node = nl.item(0);
      old_node.getParentNode().removeChild(old_node);
    }
    // An empty name list makes the new titles go first under the root.
    insertTitleBefore(getInsertBeforeNode(new String[] {}, doc), doc);
  }

  protected static XMLDocument fetchDocumentByPath(String path, boolean lock)
    throws XSDocumentNotFound
  {
    OracleConnection conn = null;
    try {
      conn = XSSessionCredential.getConnection();
    } catch (XSSessionException e) {
      throw new XSRuntimeException(e);
    }
    return fetchDocumentByPath(path, lock, conn);
  }

  // fetch XMLType based on path in resource view
  protected static XMLDocument fetchDocumentByPath(String path, boolean lock, OracleConnection conn)
    throws XSDocumentNotFound
  {
    // Links the principal row to the repository resource at path through the resource's XMLRef
    // object id.
    String query =
      "select a.object_value.getClobVal() from " + "xdb.xs$principals a" +
      ", resource_view r where equals_path(r.res, ? )> 0 " +
      "and a.object_id=sys_op_r2o(extractValue(r.res, '/Resource/XMLRef'))";
    List<String> vals = new Vector<String>();
    vals.add(0, path);
    return fetchXMLDocument(query, vals, lock, conn);
  }
}
