package oracle.security.xs.admin;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Vector;

import javax.xml.namespace.QName;

import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;
import oracle.jdbc.internal.OracleConnection;
import oracle.security.xs.XSRuntimeException;
import oracle.xdb.XMLType;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This is the base class for the XS admin objects.  
 *
 */
public abstract class XSObject {


  protected TranslatedString description;
  protected TranslatedString title;
  protected List<Node> otherData;
  
  // xml nodes
  protected static final String TITLE = "title"; 
  protected static final String DESCRIPTION = "description";
  
  /**
   * Parse pattern for roleGrant effectiveDates, e.g. "2010-03-01T12:30:00.0".
   */
  protected static final String DATE_FORMAT_STRING = "yyyy-MM-dd'T'HH:mm:ss.S";

  /**
   * used by the client to construct an empty object 
   */
  protected XSObject() {
    this.description = new TranslatedString();
    this.title = new TranslatedString();
    // Starts with empty containers so the append and insert helpers can loop without null checks.
    this.otherData = new Vector<Node>();
  }

  /**
   * 
   * @param title the displayable title for the object
   * @param description
   */
  protected XSObject(TranslatedString title, TranslatedString description, List<Node> otherData) {
    this.description = description;
    this.title = title;
    // The arguments are stored as given, so a later change to these objects shows up in this
    // object too.
    this.otherData = otherData;
  }

  /**
   * @return the description
   */
  public TranslatedString getDescription() {
    return description;
  }

  /**
   * @param description the description to set
   */
  public void setDescription(TranslatedString description) {
    this.description = description;
  }

  /**
   * @return the title
   */
  public TranslatedString getTitle() {
    return title;
  }

  /**
   * @param title the title to set
   */
  public void setTitle(TranslatedString title) {
    this.title = title;
  }

  /**
   * @param otherData the otherData to set
   */
  public void setOtherData(List<Node> otherData) {
    this.otherData = otherData;
  }

  /**
   * @return the otherData
   */
  public List<Node> getOtherData() {
    return otherData;
  }  
  
  /**
   * @param parent the parent element for the title nodes
   */
  protected void appendTitle(XMLElement parent, XMLDocument doc) {

    XMLElement child;
    
    for (Locale key : title.keySet()) {
      child =
        (XMLElement)doc.createElementNS(doc.getDocumentElement().getNamespaceURI(), TITLE);      
      child.appendChild(doc.createTextNode(title.get(key)));
      child.setAttribute("xml:lang", key.getLanguage());
      parent.appendChild(child);
    }
  }

  /**
   * @param parent the parent element for the description nodes
   */
  protected void appendDescription(XMLElement parent, XMLDocument doc) {

    XMLElement child;

    for (Locale key : description.keySet()) {
      child =
        (XMLElement)doc.createElementNS(doc.getDocumentElement().getNamespaceURI(), 
                                        DESCRIPTION);      
      child.appendChild(doc.createTextNode(description.get(key)));
      child.setAttribute("xml:lang", key.getLanguage());
      parent.appendChild(child);
    }
  }
  
  /**
   * @param parent the parent element for the otherData 
   */
  protected void appendOtherData(XMLElement parent) {

    for (Node n : otherData) {
      // Each node is moved into parent, so it leaves any tree it was in before.
      parent.appendChild(n);
    }
  }  
  

  /**
   * Adds title child nodes to n.  Currently this is done by inserting the node before <code>n</code>.
   * @param n the node that is the next sibling of the title.
   * @param doc the xml document
   */
  protected void insertTitleBefore(Node n, XMLDocument doc) {

    XMLElement newChild;
    Set titles = title.keySet();
    Node parent = n.getParentNode();

    for (Iterator iter = titles.iterator(); iter.hasNext();) {
      Locale key = (Locale)iter.next();

      newChild =
        (XMLElement)doc.createElementNS(doc.getDocumentElement().getNamespaceURI(), TITLE);      
      newChild.appendChild(doc.createTextNode(title.get(key)));
      
      // set the xml:lang and xdb:srclang attributes
      String [] langs = Locale.getISOLanguages();
      for (int i=0; i<langs.length; i++)
        if (langs[i].equals(key.getLanguage())) {
          if (key.equals(title.getSrcLang()))
            newChild.setAttributeNS("http://xmlns.oracle.com/xdb", "xdb:srclang", "true");
          newChild.setAttribute("xml:lang", key.getLanguage());
          // Setting i past the end ends the loop after the first match.
          i = langs.length+1; // found it--exit
        }
      // Every new title goes before the same node n, so the titles keep the key set's order.
      parent.insertBefore(newChild, n);
    }
  }


  /**
   * Adds description child nodes to n.  Currently this is done by inserting the node before <code>n</code>.
   * @param n the node that is the next sibling of the description.
   * @param doc the xml document
   */
  protected void insertDescriptionBefore(Node n, XMLDocument doc) {
    
    XMLElement newChild;
    Set keys = description.keySet();
    Node parent = n.getParentNode();
    
    for (Iterator iter = keys.iterator(); iter.hasNext();) {
      Locale key = (Locale)iter.next();

      newChild =
        (XMLElement)doc.createElementNS(doc.getDocumentElement().getNamespaceURI(), 
                                        DESCRIPTION);      
      newChild.appendChild(doc.createTextNode(description.get(key)));
      newChild.setAttribute("xml:lang", key.getLanguage());
      parent.insertBefore(newChild, n);
    }
  }  

  /**
   * Nodes are moved into parent ahead of sibling; a null sibling appends them at the end.
   */
  protected void insertOtherDataBefore(Node parent, Node sibling) {

    for (Node n : otherData) {
      parent.insertBefore(n, sibling);
    }
  }  
    
  // Returns a String  value of the Node
  private static String getNodeValue(Node node) {

    if (null == node) return null;
    return node.getNodeValue();
  }

  // Returns true if the string is null or empty
  private static boolean isNullOrEmpty(String s) {

    boolean isnullorempty = false;
    if (null == s || 0 == s.length())
      isnullorempty = true;
    return isnullorempty;
  }

  // get this object's title from xml
  protected static TranslatedString getChildTitle(XMLElement xml) {

    TranslatedString title = new TranslatedString();
    NodeList nodes = xml.getChildrenByTagName(TITLE, xml.getNamespaceURI());
    
    String titleVal;
    Node titleNode;
    NamedNodeMap titleAttrs;

    for (int i=0; i<nodes.getLength(); i++) {

      titleNode = nodes.item(i).getFirstChild();
      if (null != titleNode) {
        titleVal = titleNode.getNodeValue(); 
        titleAttrs = nodes.item(i).getAttributes();
        if (null != titleAttrs && titleAttrs.getLength() != 0) {
          // get the lang.
          String lang = getNodeValue(titleAttrs.getNamedItem("xml:lang"));
          if (!isNullOrEmpty(lang)) {
            String []langs = Locale.getISOLanguages();
            for (int j=0; j<langs.length; j++) {         
              if (lang.equals(langs[j])) {
                Locale locale = new Locale(lang);
                title.put(locale, titleVal);
                // Every match resets the source language, so the last title read becomes srcLang.
                title.setSrcLang(locale);
              }
            }
          }
        }
      }
    }
    return title;
  }
  
  // get this object's description from xml
  protected static TranslatedString getChildDescription(XMLElement xml) {

    TranslatedString description = new TranslatedString();
    NodeList nodes = xml.getChildrenByTagName(DESCRIPTION, xml.getNamespaceURI());
    
    String descriptionVal;
    Node descriptionNode;
    NamedNodeMap descriptionAttrs;

    for (int i=0; i<nodes.getLength(); i++) {

      descriptionNode = nodes.item(i).getFirstChild();
      if (null != descriptionNode) {
        descriptionVal = descriptionNode.getNodeValue(); 
        descriptionAttrs = nodes.item(i).getAttributes();
        if (null != descriptionAttrs && descriptionAttrs.getLength() != 0) {
          // get the lang.
          String lang = getNodeValue(descriptionAttrs.getNamedItem("xml:lang"));
          if (!isNullOrEmpty(lang)) {
            String []langs = Locale.getISOLanguages();
            for (int j=0; j<langs.length; j++) {         
              if (lang.equals(langs[j])) {
                Locale locale = new Locale(lang);
                description.put(locale, descriptionVal);
                description.setSrcLang(locale);
              }
            }
          }
        }
      }
    }
    return description;
  }

  /**
   * Collects the element siblings that follow node, skipping text and comments; a null node gives
   * an empty list.
   */
  protected static List<Node> getSiblingOtherData(Node node) {

    List otherData = new Vector<Node>();

    if (null != node) {
      Node sibling = node.getNextSibling();
      while (null != sibling) {
        if (sibling.getNodeType() == Node.ELEMENT_NODE)
          otherData.add(sibling);
        sibling = sibling.getNextSibling();
      }
    }
    return otherData;
  }
  
  protected static void setRootNamespacePrefix(XMLDocument doc, QName name) 
    throws XSPrefixAlreadyInUse 
  {
    String uri = name.getNamespaceURI();
    String prefix = name.getPrefix();
    // A QName without a prefix cannot be bound, so it is rejected.
    if (prefix.length() == 0) {
      throw new XSPrefixAlreadyInUse("Please set prefix for QName " + name);      
    } else {
      setRootNamespacePrefix(doc, uri, prefix);
    }    
  }
  
  /**
   * Binds the prefix to the namespace uri on the root.
   * Rebinding it to the same namespace does nothing, and binding it to a different one throws.
   */
  protected static void setRootNamespacePrefix(XMLDocument doc, String uri, String prefix) 
    throws XSPrefixAlreadyInUse
  {
    XMLElement docElem = (XMLElement)doc.getDocumentElement();
    String oldUri = docElem.resolveNamespacePrefix(prefix);
    if (null == oldUri) {
      docElem.setAttribute("xmlns:" + prefix, uri);
    } else if (!oldUri.equals(uri)) {
      throw new XSPrefixAlreadyInUse("Prfix " + prefix + " has previously mapped to " + oldUri);      
    }
  }
  
  /**
   * Creates the XML resource specified by path.
   * @param conn the database connection.
   * @param path the path to the object.
   * @param data the data in the resource.
   * @return true if the resource was created.
   * @throws XSDocumentExists if a document already exists with the
   * specified path.
   */
  protected static boolean createResource(OracleConnection conn, 
                                          String path, String data) 
    throws XSDocumentExists, XSKeyNotUnique 
  {

    boolean created = false;
    int errorCode;
    final int DBMS_XDB_SUCCESS = 1;                     // Success
    final int DBMS_XDB_EXISTS = 2;                      // Failure (Document exists with specified path name)

    try (CallableStatement cs = 
        conn.prepareCall("{? = call DBMS_XDB.addResource( ?, ?)}")) {
      cs.registerOutParameter(1, Types.INTEGER);
      cs.setString(2, path);
      cs.setString(3, data);
      cs.execute();
      errorCode = cs.getInt(1);
      if (errorCode == DBMS_XDB_EXISTS)
        throw new XSDocumentExists(path);
      else if (errorCode == DBMS_XDB_SUCCESS)
        created = true;
      return created;    
    } catch (SQLException e) {
      throw new XSRuntimeException(e);
    }
    
  }    
  
  /**
   * Deletes the resource at path and commits right away, so any earlier work on conn is committed
   * with it.
   */
  protected static void deleteResource(String path, OracleConnection conn ) {
    
    try (CallableStatement cs = 
        conn.prepareCall("{ call DBMS_XDB.deleteResource( ?, 4)}")) {
      cs.setString(1, path);
      cs.execute();
      
      conn.commit();
    } catch (SQLException e) {
      throw new XSRuntimeException(e);
    }
  }

  // general fetch of an XMLType object based on a query
  protected static XMLDocument fetchXMLDocument(String query, 
                                                List<String> vals, 
                                                boolean lock, 
                                                OracleConnection conn)
    throws XSDocumentNotFound
  {
    OraclePreparedStatement ps = null;
    ResultSet rs = null;

    try {
      if (lock) 
        ps = (OraclePreparedStatement)conn.prepareStatement(query + " for update");
      else 
        ps = (OraclePreparedStatement)conn.prepareStatement(query);
    
      // JDBC parameters are numbered from 1.
      for (int i=0; i<vals.size(); i++){
        ps.setString(i+1, vals.get(i));
      }

      rs = ps.executeQuery();
      OracleResultSet rsc = (OracleResultSet)rs;
      if (rsc.next()) {
        XMLType xml = XMLType.createXML(conn, rsc.getCLOB(1));
        XMLDocument doc = (XMLDocument)xml.getDocument();       
        ps.close();
        rs.close();
        return doc;
      } else {
        ps.close();
        rs.close();
        throw new XSDocumentNotFound();
      }
    } catch (SQLException e) {
      throw new XSDocumentNotFound(e);
    } finally {
      releaseStatement(rs, ps);
    }
  }

  /**
   * Runs a statement with vals bound in order; it does not commit.
   */
  protected static void update(String updateString, List<Object> vals, OracleConnection conn) {

    OraclePreparedStatement ps = null;

    try {
      ps = (OraclePreparedStatement)conn.prepareStatement(updateString);

      for (int i=0; i<vals.size(); i++){
        ps.setObject(i+1, vals.get(i));
      }
      ps.execute();
      ps.close();
    } catch (SQLException e) {
      throw new XSRuntimeException(e);
    } finally {
      releaseStatement(null, ps);
    }
  }

  /**
   * Closes the result set and the statement, either of which may be null. A failure to close is
   * not thrown, so that it cannot hide the error that ended their use.
   */
  protected static void releaseStatement(ResultSet rs, Statement stmt) {
    try {
      if (rs != null)
        rs.close();
      if (stmt != null)
        stmt.close();
    } catch (SQLException e) {
    }
  }
  
  /**
   * Whitespace is kept so that text nodes match the source. On a parse error it prints the trace
   * and returns null.
   */
  protected static XMLDocument initXMLDocument(String xml) {

    XMLDocument xdoc = null;
        
    try {
      DOMParser parser = new DOMParser();
      parser.setPreserveWhitespace(true);
      StringReader rdr = new StringReader(xml);  
      parser.parse(rdr);
      xdoc = (XMLDocument)parser.getDocument();
    } catch (Exception e) {
      e.printStackTrace(System.out);
    }
    return xdoc;
  }
  
  protected static XMLType toXMLType(Document doc, OracleConnection conn) {

    try {
      return XMLType.createXML(conn, doc);
    } catch (SQLException e) {
      throw new XSRuntimeException(e);
    }

  }
  
  protected static String xmlToString(XMLDocument xdoc) {

    StringWriter sw = new StringWriter();
    try {
      xdoc.print(new PrintWriter(sw));
    } catch (IOException ioe) {
      // this exception should not happen
      ioe.printStackTrace(System.out);
    }
    return sw.toString();
  }
  
  /**
   * "p:name" resolves p against the root's declarations. No colon, or a leading colon, takes the
   * namespace of n when n is an element, and "" otherwise.
   */
  protected static QName getQName(String str, Node n, XMLDocument doc) {

    int i = str.lastIndexOf(':');
    String localName = str.substring(i+1).trim();
    String nsUri = "";
    String prefix = null;

    if (i <= 0) {
      if (n.getNodeType() == Node.ELEMENT_NODE) {
        nsUri = n.getNamespaceURI();
      }
      return new QName(nsUri, localName);
    } else {
      prefix = str.substring(0, i).trim();
      XMLElement root = (XMLElement)doc.getDocumentElement();
      nsUri = root.resolveNamespacePrefix(prefix);
      return new QName(nsUri, localName, prefix);
    }

  }

  /**
   * Returns the node just after the last child with the first name in nodeNames that is present,
   * or null when that child is the root's last, so that insertion appends. If none is present, it
   * returns the root's first child, so an empty array means insert at the front.
   */
  protected static Node getInsertBeforeNode(String[] nodeNames,
                                            XMLDocument doc) {

    NodeList nl;
    XMLElement doc_el = (XMLElement)doc.getDocumentElement();

    for (int i=0; i<nodeNames.length; i++) {

      nl = doc_el.getChildrenByTagName(nodeNames[i]);
      if (nl.getLength() > 0)
        return nl.item(nl.getLength()-1).getNextSibling();
    }
    return doc_el.getFirstChild();
  }

  protected static void setXSAttribute(String attrName, String value, XMLDocument doc) {
    XMLElement xel = (XMLElement)doc.getDocumentElement();
    xel.setAttribute(attrName, value);
  }
  
  protected static String getObjectId(String path, OracleConnection conn) {
    OraclePreparedStatement ps = null;
    ResultSet rs = null;
    String objectId=null;
    String query = "select sys_op_r2o(extractValue(r.res, '/Resource/XMLRef')) from resource_view r" +
                   " where equals_path(r.res, ? ) > 0 ";

    try {
      ps = (OraclePreparedStatement)conn.prepareStatement(query);
      ps.setString(1, path);
      rs = ps.executeQuery();
      OracleResultSet rsc = (OracleResultSet)rs;
      if (rsc.next()) {
        // Returns null when no resource matches path.
        objectId = rsc.getString(1).trim();
      }
      ps.close();
      rs.close();  
    } catch (SQLException e) {
      throw new XSRuntimeException(e);
    } finally {
      releaseStatement(rs, ps);
    }
    return objectId;       
    
  }
}
