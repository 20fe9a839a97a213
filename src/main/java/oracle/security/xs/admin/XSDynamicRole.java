package oracle.security.xs.admin;

import java.sql.SQLException;
import java.util.List;
import java.util.Vector;

import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.internal.OracleConnection;
import oracle.security.xs.XSRuntimeException;
import oracle.security.xs.XSSessionException;
import oracle.xdb.XMLType;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Application roles can be dynamically acquired or activated.
 * This is an XML based document that can be persisted. XSDynamicRole
 * contains all the core functions on a dynamicRole.
 * <p>
 * <b>Creating a new dynamic role</b>
 * <p>Create a dynamic role
 * <pre>
 * Example:
 *      XSDynamicRole sales_manager_role = new XSDynamicRole("managers");
 *      System.out.println(sales_manager_role.xmlToString());
 *
 * The resulting schema is:
 *      <?xml version = '1.0' encoding = 'UTF-8'?>
 *      <dynamicRole xmlns="http://xmlns.oracle.com/xs" xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance"
 *           xsi:schemaLocation="http://xmlns.oracle.com/xs http://xmlns.oracle.com/xs/principal.xsd"
 *           xmlns:xlink="http://www.w3.org/1999/xlink">
 *          <name>managers</name>
 *      </dynamicRole>
 * </pre>
 * <p><b>Fetching an application role from the database</b>
 * <p>If a role "managers" exists in the database, it can be fetched and displayed using
 * the fetchDocument method as follows:
 * <pre>
 * Example:
 *      XSDynamicRole sales_manager_role = XSDynamicRole.fetchDocument("managers", true);
 *      System.out.println(sales_manager_role.xmlToString());
 *
 * The resulting schema is:
 *      <?xml version = '1.0' encoding = 'UTF-8'?>
 *      <dynamicRole xmlns="http://xmlns.oracle.com/xs" xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance"
 *           xsi:schemaLocation="http://xmlns.oracle.com/xs http://xmlns.oracle.com/xs/principal.xsd"
 *           xmlns:xlink="http://www.w3.org/1999/xlink">
 *          <name>managers</name>
 *      </dynamicRole>
 * </pre>
 *
 * <p><b>Deleting application role "managers" from the database</b>
 * <p>If a role "managers" exists in the database, it can be deleted using
 * deleteDocument method as follows:
 * <pre>
 * Example:
 *       XSDynamicRole.deleteDocument("managers");
 * </pre>
 * <b>Creating an additional profile</b>
 * <p>Profiles allow you to have persistent information about a dynamic role.
 * Profiles are persisted with the document.
 * <pre>
 * Example: Add a new profile "TIME" for employee manager
 *      XSDynamicRole sales_manager_role = XSDynamicRole.fetchDocument("managers", true);
 *      sales_manager_role.addProfile("TIME", "T8000");
 *      System.out.println(sales_manager_role.xmlToString());
 *
 * The resulting schema is:
 *      <?xml version = '1.0' encoding = 'UTF-8'?>
 *      <dynamicRole xmlns="http://xmlns.oracle.com/xs" xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance"
 *           xsi:schemaLocation="http://xmlns.oracle.com/xs http://xmlns.oracle.com/xs/principal.xsd"
 *           xmlns:xlink="http://www.w3.org/1999/xlink">
 *          <name>managers</name>
 *          <profile>
 *              <key>TIME</key>
 *              <value>T8000</value>
 *          </profile>
 *      </dynamicRole>
 * </pre>
 */

public final class XSDynamicRole extends XSBaseRole {
    /**
     * Indicates whether it is a data-driven DynamicRole
     */
    private boolean system;
    /**
     * Indicates the duration of a DynamicRole acquisition.
     */
    private int duration;
    /**
     * Indicates whether a DynamicRole is session or request level.
     */
    private Scope scope;
    /**
     * Valid values for scope.
     */
    public enum Scope {session, request};

    /*@see setter/getters */
    protected static final String DURATION = "duration";
    /**
     * Name of the root attribute that holds the scope; toScope and toScopeString map its values to
     * the Scope enum.
     */
    private static final String SCOPE = "scope";
    private static final String SESSION = "session";
    private static final String REQUEST = "request";

    /**
     * Empty root element that new dynamic roles start from. Child elements such as name and
     * duration are inserted into it later.
     */
    private static String dynamicRoleHeader =
      "<dynamicRole xmlns=\"http://xmlns.oracle.com/xs\" " +
      "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " +
      "xsi:schemaLocation=\"http://xmlns.oracle.com/xs http://xmlns.oracle.com/xs/principal.xsd\" " +
      "xmlns:xlink=\"http://www.w3.org/1999/xlink\"> </dynamicRole>";

    /**
     * Create a DynamicRole definition
     * @param roleName system generated name for DynamicRole
     * @throws XSNodeValueRequiredException if roleName is null
     */
    public XSDynamicRole(String roleName) {
        // The superclass parses the header before the null check runs, so a null name still costs
        // one document build before it is rejected.
        super(initXMLDocument(dynamicRoleHeader));
        if (roleName == null)
            throw new XSNodeValueRequiredException("RoleName must have a non-null value");
        this.setRoleName(roleName);
    }

     /**
      * Create a DynamicRole definition from XMLType
      * @throws XSNodeValueRequiredException if roleName is not specified.
      */
    public XSDynamicRole(XMLType xmlObject) throws SQLException {
        // The name is only known after the superclass has read the XMLType, so the null check has
        // to come after initXSDynamicRole.
        super(xmlObject);
        initXSDynamicRole();
        if (roleName == null)
            throw new XSNodeValueRequiredException("RoleName must have a non-null value");
    }

    // package only
    XSDynamicRole(XMLDocument doc, String extSource, String role,
      boolean exists) {
        super(doc, extSource, role, exists);
        initXSDynamicRole();
    }

    // package only
    XSDynamicRole(XMLDocument doc, boolean exists, String path) {
        super(doc, exists, path);
        initXSDynamicRole();
    }

    /**
     * Any value other than "session" or "request" maps to null, and so does an absent attribute. A
     * null argument throws NullPointerException.
     */
    private static Scope toScope(String scope) {
        Scope scopeEnum = null;
        if (scope.equals(SESSION))
            scopeEnum = Scope.session;
        else if (scope.equals(REQUEST))
            scopeEnum = Scope.request;
        return scopeEnum;
    }

    /**
     * Inverse of toScope. A null scope gives a null string, which setScope passes straight on to
     * setXSAttribute.
     */
    private static String toScopeString(Scope scope) {
        if (scope == Scope.session)
            return SESSION;
        else if (scope == Scope.request)
            return REQUEST;
        else
            return null;
    }

    /**
     * Rebuilds the Java fields from the DOM and collects the trailing elements this class does not
     * model into otherData. It must run after the superclass has loaded doc.
     */
    private void initXSDynamicRole() {
        // Get root element
        XMLElement rootNode =
            (XMLElement) doc.getDocumentElement();
        // Marks the last known element. Every sibling after it counts as other data.
        XMLElement lastKnownElement = null;
        // gets all direct child nodes under the root whose name is the
        // given name
        String ns = rootNode.getNamespaceURI();
        NodeList durationNodes = rootNode.getChildrenByTagName(DURATION, ns);
        // get all child nodes
        if (durationNodes.getLength() > 0) {
            // Only the first duration element is read. A missing text child throws
            // NullPointerException, and non-numeric text throws NumberFormatException.
            this.duration =
                    Integer.parseInt(durationNodes.item(0).getFirstChild().getNodeValue());
            // When the document has several duration elements, the last one bounds the known data.
            lastKnownElement = (XMLElement) durationNodes.item(
                      durationNodes.getLength() - 1);
        }
        // Without a duration, the name element is the last known child.
        if (lastKnownElement == null) {
            NodeList name = rootNode.getChildrenByTagName("name", ns);
            if (name.getLength() > 0)
            lastKnownElement = (XMLElement) name.item(
                      name.getLength() - 1);
        }
        // A document with neither duration nor name (the static createDocument's, before its name
        // is set) passes null on to getSiblingOtherData, which gives an empty list.
        this.otherData = getSiblingOtherData(lastKnownElement);

        // initialize attributes
        String att_system = rootNode.getAttribute("system");
        // Boolean.parseBoolean is true only for "true", ignoring case. An empty or absent attribute
        // gives false.
        this.system = Boolean.parseBoolean(att_system);
        String att_scope = rootNode.getAttribute(SCOPE);
        this.scope = toScope(att_scope);
    }

/**
   * Set the DynamicRole duration.
   *
   * @param duration      The DynamicRole duration
   */
    public void setDuration(int duration) {
        // Any existing duration element is replaced rather than updated, so the document holds at
        // most one after this call.
        this.duration = duration;
        Node root = doc.getDocumentElement();
        // getElementsByTagName searches the whole tree, not just the children of root, so the
        // first match anywhere is the one removed.
        NodeList durations = doc.getElementsByTagName(DURATION);
        if (durations != null && durations.getLength() > 0) {
            Node durationNode = durations.item(0);
            durationNode.getParentNode().removeChild(durationNode);
        }
        // The new duration goes in ahead of the first element not on this list, which keeps it
        // after name and the other base elements.
        String []nodeSortOrder =
                {"name", "roleGrant", "externalSource", "GUID", "UID",
                        "description", "title"};
        Node childBefore = getInsertBeforeNode(nodeSortOrder, doc) ;
        XMLElement durationNode =
          (XMLElement) doc.createElementNS(doc.getDocumentElement().getNamespaceURI(), DURATION);
        // The number is written as decimal text, for example 3600 becomes "3600".
        // initXSDynamicRole parses it back the same way.
        durationNode.appendChild(doc.createTextNode(Integer.toString(this.duration)));
        root.insertBefore(durationNode, childBefore);
   }
/**
   * Get the DynamicRole duration.
   *
   * @return The DynamicRole duration
   */
    public int getDuration() {
        return duration;
    }

     /**
      * Fetch the DynamicRole definition from the repository.
      * @param extSource external source for the DynamicRole
      * @param roleName name of the DynamicRole
      * @param resConflict should resource conflicts be resolved
      * automatically
      * @return A valid XSDynamicRole.
      * @throws XSDocumentNotFound if this DynamicRole is not found
      * @throws XSKeyNotUnique if there is more than
      *   one document with the same name property.
      */
    public static XSDynamicRole fetchDocument(String extSource, String roleName,
      boolean resConflict)
      throws XSDocumentNotFound, XSKeyNotUnique {
        OracleConnection con = null;
        try {
            con = XSSessionCredential.getConnection();
        } catch (XSSessionException e) {
            throw new XSRuntimeException(e);
        }
        return fetchDocument(extSource, roleName, resConflict, con);
    }

    /**
     * A null extSource selects roles with no externalSource element. A non-null value must match
     * exactly, so the same name can exist once per source.
     */
    public static XSDynamicRole fetchDocument(String extSource, String roleName,
        boolean resConflict, OracleConnection con)
        throws XSDocumentNotFound, XSKeyNotUnique {
         List bindVars = new Vector();
         String query = null;
         if (extSource == null) {
             // native
             query = "select p.object_value.getClobVal() "+
                 "from XDB.XS$principals p "+
                 " where extractValue(object_value, '/dynamicRole/externalSource') is NULL " +
                 " and " +
                 "extractValue(object_value,  '" +
                 "/dynamicRole/name') = ? ";
             // The bind order must follow the order of the ? markers in the query.
             bindVars.add(0, roleName);
         } else {
             query = "select p.object_value.getClobVal() "+
                 "from XDB.XS$principals p "+
                 " where extractValue(object_value, '/dynamicRole/externalSource')= ? "+
                 " and " +
                 "extractValue(object_value,  '" +
                 "/dynamicRole/name') = ? ";
             bindVars.add(0, extSource);
             bindVars.add(1, roleName);
        }
        XMLDocument doc = XSBaseRole.fetchXMLDocument(query, bindVars, resConflict, con);
        // resConflict is passed as the exists flag of the package constructor.
        return new XSDynamicRole(doc, extSource, roleName, resConflict);
    }

    /**
      * Fetch the DynamicRole definition from the repository.
      * @param docPath path name for the DynamicRole
      * @return A valid XSDynamicRole.
      * @throws XSDocumentNotFound if this DynamicRole is not found
      */
    public static XSDynamicRole fetchDocument(String docPath,
      boolean resConflict)
      throws XSDocumentNotFound {
        OracleConnection con = null;
        try {
            con = XSSessionCredential.getConnection();
        } catch (XSSessionException e) {
            throw new XSRuntimeException(e);
        }
        return fetchDocument(docPath, resConflict, con);
    }

    public static XSDynamicRole fetchDocument(String docPath,
      boolean resConflict, OracleConnection con)
      throws XSDocumentNotFound {
        XMLDocument doc = XSBaseRole.fetchDocumentByPath(docPath, resConflict, con);
        return new XSDynamicRole(doc, resConflict, docPath);
    }

    /**
     * Uses the session connection and does not commit. Compare the static createDocument, which
     * does commit.
     */
    public void createDocument(String docPath)
      throws XSDocumentExists, XSKeyNotUnique {
        OracleConnection con = null;
        try {
            con = XSSessionCredential.getConnection();
        } catch (XSSessionException e) {
            throw new XSRuntimeException(e);
        }
        this.createDocument(docPath, con);
    }

    /**
     * The path is recorded only after createResource succeeds.
     */
    public void createDocument(String docPath, OracleConnection con)
      throws XSDocumentExists, XSKeyNotUnique {
        if (docPath == null)
            throw new XSRuntimeException("Invalid path");
        // The document is stored with its current state, including duration, scope and other data.
        createResource(con, docPath, this.xmlToString());
        this.path = docPath;
    }

    /**
     * Builds, stores and commits in one call. A null extSource leaves the role native.
     */
    public static XSDynamicRole createDocument(String extSource,
      String roleName, String docPath)
      throws XSDocumentExists, XSKeyNotUnique {
        if (roleName == null)
            throw new XSNodeValueRequiredException("RoleName must have a non-null value");
        if (docPath == null)
            throw new XSRuntimeException("Invalid path");
        // initialize value
        XMLDocument doc = initXMLDocument(dynamicRoleHeader);
        // Constructed with exists set to false because nothing has been stored yet.
        XSDynamicRole dynamicRole =
                new XSDynamicRole(doc, false, docPath);
        dynamicRole.setExternalSource(extSource);
        // initXSDynamicRole has already run on an empty document before the name is set.
        dynamicRole.setRoleName(roleName);
        OracleConnection con = null;
        try {
            con = XSSessionCredential.getConnection();
        } catch (XSSessionException e) {
            throw new XSRuntimeException(e);
        }
        createResource(con, docPath, dynamicRole.xmlToString());
        try  {
            // Commits the whole session connection, so any other pending work on it is committed
            // too.
            con.commit();
        } catch (SQLException e) {
            throw new XSRuntimeException(e);
        }
        return dynamicRole;
    }

    /**
     * Writes the current XML back over the stored row, matching on the role name and source held
     * in this object.
     */
    public void update() {
        OracleConnection con = null;
        try {
            con = XSSessionCredential.getConnection();
        } catch (XSSessionException e) {
            throw new XSRuntimeException(e);
        }
        this.update(con);
    }

    public void update(OracleConnection con) {
        OraclePreparedStatement stmt = null;
        try {
            // The WHERE clause must mirror fetchDocument, using the is NULL test for native roles.
            if (externalSource == null) {
                stmt =
                        (OraclePreparedStatement)con.prepareStatement("update XDB.XS$principals "+
                    " set OBJECT_VALUE = ? where extractValue(object_value, " +
                    "'/dynamicRole/externalSource') is NULL and " +
                     "extractValue(object_value, '/dynamicRole" + "/name')=? ");
                 stmt.setObject(1, toXMLType(getXML(), con));
                 stmt.setObject(2, roleName);
            } else {
                stmt = (OraclePreparedStatement)con.prepareStatement("update XDB.XS$principals  "+
                    "set OBJECT_VALUE = ? "+
                    "where " +
                    "extractValue(object_value, '/dynamicRole/externalSource')=? and " +
                    "extractValue(object_value, "+
                    "'/dynamicRole/name')=? ");
                stmt.setObject(1, toXMLType(getXML(), con));
                stmt.setObject(2, externalSource);
                stmt.setObject(3, roleName);
            }
            stmt.execute();
            stmt.close();
        } catch (SQLException e) {
            throw new XSRuntimeException(e);
        } finally {
            releaseStatement(null, stmt);
        }
    }
    @Override
    public void setOtherData(List<Node> otherData) {
        this.otherData = otherData;
        Element root = doc.getDocumentElement();
        // Unlike setDuration, this list includes duration, so the new other data lands after it.
        String []nodeSortOrder = {DURATION, "name", "roleGrant", "externalSource", "GUID", "UID",
                "description", "title"};
        // Everything from the first unlisted element to the end of root is treated as old other
        // data.
        Node childBefore = getInsertBeforeNode(nodeSortOrder, doc) ;
        // remove from non data elements
        while (childBefore != null) {
            // remove all element siblings up to the end of the root element
            Node tempNode =
                    childBefore.getNextSibling();
            // Only element nodes are removed. Text and comment nodes stay where they are.
            if (childBefore.getNodeType() == Node.ELEMENT_NODE)
                childBefore.getParentNode().removeChild(childBefore);
            childBefore = tempNode;
        }
        // The loop always leaves childBefore null, so the new data is appended at the end of root.
        insertOtherDataBefore(root, childBefore);
    }

    public boolean isSystem() {
        return system;
    }

    /**
     * Set if this DynamicRole is system generated.
     *
     * @param system The value if DynamicRole should be data-driven.
     */
    public void setSystem(boolean system) {
        this.system = system;
        // The attribute stores "true" or "false", which initXSDynamicRole reads back with
        // Boolean.valueOf.
        setXSAttribute("system", Boolean.toString(system), doc);
    }
    /**
     * Set if this DynamicRole is session or request level.
     * @param scope Scope of the dynamic role
     */
    public void setScope(Scope scope) {
        this.scope = scope;
        // A null scope passes a null value to setXSAttribute.
        setXSAttribute(SCOPE, toScopeString(scope), doc);
    }

    /**
     * Get scope of this DynamicRole
     * @return scope
     */
    public Scope getScope() {
        return scope;
    }
}
