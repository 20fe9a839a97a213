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
 * XSFunctionRoles are roles for which dynamic activation and session-based
 * acquisitions are determined
 * programmatically. A special function is needed to do programmatic
 * role activation or grants.
 *
 * <p><b>Creating a new function role</b>
 * <p>Create a new function application role
 * <pre>
 * Example:
 *      XSFunctionRole wealth_manager_role = new XSFunctionRole("wealth_managers", "SCOTT", "WEALTH_MANAGERS", "activate");
 *      System.out.println(wealth_manager_role.xmlToString());
 *
 * The resulting output is:
 * <pre>
 *  &lt;?xml version = '1.0' encoding = 'UTF-8'?&gt;
 *  &lt;functionRole xmlns="http://xmlns.oracle.com/xs" xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" xsi:schemaLocation="http://xmlns.oracle.com/xs http://xmlns.oracle.com/xs/principal.xsd" xmlns:xlink="http://www.w3.org/1999/xlink"&gt;
 *      &lt;name&gt;wealth_managers&lt;/name&gt;
 *      &lt;owner&gt;SCOTT&lt;/owner&gt;
 *      &lt;packageName&gt;WEALTH_MANAGERS&lt;/packageName&gt;
 *      &lt;functionName&gt;activate&lt;/functionName&gt;
 *   &lt;/functionRole&gt;
 * </pre>
 *
 * <p><b>Fetching a function role from the database</b>
 * <p>If a role "wealth_managers" exists in the database, it can be fetched and displayed using
 * the fetchDocument method as follows:
 * <pre>
 * Example:
 *    XSFunctionRole wealth_manager_role = XSFunctionRole.fetchDocument("wealth_managers", true);
 *    System.out.println(wealth_manager_role.xmlToString());
 *
 * The resulting output is:
 * <pre>
 * &lt;?xml version = '1.0' encoding = 'UTF-8'?&gt;
 * &lt;functionRole xmlns="http://xmlns.oracle.com/xs" xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" xsi:schemaLocation="http://xmlns.oracle.com/xs http://xmlns.oracle.com/xs/principal.xsd" xmlns:xlink="http://www.w3.org/1999/xlink"&gt;
 *    &lt;name&gt;wealth_managers&lt;/name&gt;
 *    &lt;owner&gt;SCOTT&lt;/owner&gt;
 *    &lt;packageName&gt;WEALTH_MANAGERS&lt;/packageName&gt;
 *    &lt;functionName&gt;activate&lt;/functionName&gt;
 * &lt;/functionRole&gt;
 * </pre>
 *
 * <p><b>Deleting a function role from the database</b>
 * <p>If a role "wealth_managers" exists in the database, it can be deleted using
 * deleteDocument method as follows.
 * <pre>
 * Example:
 *       XSFunctionRole.deleteDocument("wealth_managers");
 * </pre>
 *
 * <p><b>Creating an additional profile</b>
 * <p>Profiles allow you to have persistent information about a function role.
 * Profiles are persisted with the document.
 * <pre>
 * Example: Add a new profile "PERIOD" for wealth_managers
 *      XSFunctionRole wealth_manager_role = XSFunctionRole.fetchDocument("wealth_managers", true);
 *      wealth_manager_role.addProfile("PERIOD", "AM");
 *      System.out.println(wealth_manager_role.xmlToString());
 *
 * The resulting schema is:
 *  &lt;?xml version = '1.0' encoding = 'UTF-8'?&gt;
 *  &lt;functionRole xmlns="http://xmlns.oracle.com/xs" xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" xsi:schemaLocation="http://xmlns.oracle.com/xs http://xmlns.oracle.com/xs/principal.xsd" xmlns:xlink="http://www.w3.org/1999/xlink"&gt;
 *       &lt;name&gt;wealth_managers&lt;/name&gt;
 *       &lt;owner&gt;SCOTT&lt;/owner&gt;
 *       &lt;packageName&gt;WEALTH_MANAGERS&lt;/packageName&gt;
 *       &lt;functionName&gt;activate&lt;/functionName&gt;
 *       &lt;profile&gt;
 *           &lt;key&gt;PERIOD&lt;/key&gt;
 *           &lt;value&gt;AM&lt;/value&gt;
 *        &lt;/profile&gt;
 * &lt;/functionRole&gt;
 * </pre>
 */
public final class XSFunctionRole extends XSBaseRole {
    /**
     * Owner of the package that contains the function
     */
    private String owner;
   /**
    * Package name of the PL/SQL function
    */
    private String PLSQLPackageName;
   /**
    * PL/SQL function name
    */
    private String functionName;

   /*@see setter/getters */
    private static final String OWNER = "owner";
    /**
     * Element name for the PL/SQL package. It goes after owner and before functionName.
     */
    private static final String PACKAGENAME = "packageName";
    private static final String FUNCTIONNAME = "functionName";

    /**
     * Empty root element that new function roles start from.
     */
    private static String functionRoleHeader =
      "<functionRole xmlns=\"http://xmlns.oracle.com/xs\" " +
      "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " +
      "xsi:schemaLocation=\"http://xmlns.oracle.com/xs http://xmlns.oracle.com/xs/principal.xsd\" " +
      "xmlns:xlink=\"http://www.w3.org/1999/xlink\"> </functionRole>";

/**
   * Create a FunctionRole definition
   * @param roleName system generated name for FunctionRole
   * @param owner owner of the plsql package that contains the function
   * @param plsqlPackageName plsql package name
   * @param functionName name of the plsql function
   * @throws XSNodeValueRequiredException if roleName, owner,
   * plsqlPackageName, functionName is null
   */
    public XSFunctionRole(String roleName, String owner,
      String plsqlPackageName, String functionName) {
        // All four values are checked before any of them is written into the document.
        super(initXMLDocument(functionRoleHeader));
        if (roleName == null)
            throw new XSNodeValueRequiredException("RoleName must have a non-null value");
        if (owner == null)
            throw new XSNodeValueRequiredException("FunctionRole Owner must have a non-null value");
        if (plsqlPackageName == null)
            throw new XSNodeValueRequiredException("FunctionRole PLSQL Package must have a non-null value");
        if (functionName == null)
            throw new XSNodeValueRequiredException("FunctionRole Function Name must have a non-null value");
        this.owner = owner;
        this.PLSQLPackageName = plsqlPackageName;
        this.functionName = functionName;
        // setRoleName runs before the insertions below, and its result decides what root's last
        // child is.
        this.setRoleName(roleName);
        XMLElement root = (XMLElement) doc.getDocumentElement();
        // The three new elements go before this node. That places them ahead of the header's
        // whitespace text node, after the name element, in the order owner, packageName,
        // functionName.
        Node childBefore = root.getLastChild();
        // owner
        XMLElement ownerNode =
          (XMLElement) doc.createElementNS(doc.getDocumentElement().getNamespaceURI(), OWNER);
        ownerNode.appendChild(doc.createTextNode(owner));
        root.insertBefore(ownerNode, childBefore);
        // plsqlPackage
        XMLElement pkgNode =
          (XMLElement) doc.createElementNS(doc.getDocumentElement().getNamespaceURI(), PACKAGENAME);
        pkgNode.appendChild(doc.createTextNode(plsqlPackageName));
        root.insertBefore(pkgNode, childBefore);
        // functionName
        XMLElement functionNode =
          (XMLElement) doc.createElementNS(doc.getDocumentElement().getNamespaceURI(), FUNCTIONNAME);
        functionNode.appendChild(doc.createTextNode(functionName));
        root.insertBefore(functionNode, childBefore);
    }

 /**
    * Create a FunctionRole definition from XMLType
    * @param xmlType xml document that specifies FunctionRole
    * @throws XSNodeValueRequiredException if roleName, owner,
    * plsqlPackageName, functionName is null
    * @throws SQLException
    */
    public XSFunctionRole(XMLType xmlType) throws SQLException {
        // The checks below follow initXSFunctionRole because the fields are only filled from the
        // document by that call.
        super(xmlType);
        initXSFunctionRole();
        if (roleName == null)
            throw new XSNodeValueRequiredException("RoleName must have a non-null value");
        if (owner == null)
            throw new XSNodeValueRequiredException("FunctionRole Owner must have a non-null value");
        if (PLSQLPackageName == null)
            throw new XSNodeValueRequiredException("FunctionRole PLSQL Package must have a non-null value");
        if (functionName == null)
            throw new XSNodeValueRequiredException("FunctionRole Function Name must have a non-null value");
    }

    // package only
    XSFunctionRole(XMLDocument doc, String extSource, String role,
      boolean exists) {
        super(doc, extSource, role, exists);
        initXSFunctionRole();
    }

    // package only
    XSFunctionRole(XMLDocument doc, boolean exists, String path) {
        super(doc, exists, path);
        initXSFunctionRole();
    }

    /**
     * Reads owner, package and function from the first element of each kind. The last one of these
     * present bounds otherData.
     */
    private void initXSFunctionRole() {
        // Get root element
        XMLElement rootNode =
          (XMLElement) doc.getDocumentElement();
        XMLElement lastKnownElement = null;
        // gets all direct child nodes under the root whose name is the
        // given name
        String ns=rootNode.getNamespaceURI();
        NodeList ownerNodeList = rootNode.getChildrenByTagName(OWNER, ns);
        // get all child nodes
        if (ownerNodeList.getLength() > 0) {
            // An element with no text child throws NullPointerException here.
            this.owner = ownerNodeList.item(0).getFirstChild().getNodeValue();
            lastKnownElement = (XMLElement) ownerNodeList.item(
                      ownerNodeList.getLength() - 1);
        }

        NodeList pkgNodeList = rootNode.getChildrenByTagName(PACKAGENAME, ns);
        // get all child nodes
        if (pkgNodeList.getLength() > 0) {
            this.PLSQLPackageName =
                    pkgNodeList.item(0).getFirstChild().getNodeValue();
            // Each later element overrides the boundary, so functionName, if present, marks the
            // end of the known data.
            lastKnownElement = (XMLElement) pkgNodeList.item(
                      pkgNodeList.getLength() - 1);
        }

        NodeList funcList = rootNode.getChildrenByTagName(FUNCTIONNAME, ns);
        // get all child nodes
        if (funcList.getLength() > 0) {
            this.functionName =
                    funcList.item(0).getFirstChild().getNodeValue();
            lastKnownElement = (XMLElement) funcList.item(
                      funcList.getLength() - 1);
        }
        // Unlike the dynamic role, this does not fall back to name. A document without these three
        // elements reaches getSiblingOtherData with null when assertions are disabled.
        assert lastKnownElement != null; // should not happen
        this.otherData = getSiblingOtherData(lastKnownElement);
    }

    /**
      * Fetch the FunctionRole definition from the repository.
      * @param extSource external source for the FunctionRole
      * @param roleName name of the FunctionRole
      * @param resConflict should resource conflicts be resolved automatically
      * @return A valid XSFunctionRole.
      * @throws XSDocumentNotFound if this FunctionRole is not found
      * @throws XSKeyNotUnique if there is more than
      *   one document with the same name property.
    */
    public static XSFunctionRole fetchDocument(String extSource, String roleName,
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
     * A null extSource matches only roles with no externalSource, and the bind order follows the ?
     * markers.
     */
    public static XSFunctionRole fetchDocument(String extSource, String roleName,
      boolean resConflict, OracleConnection con)
      throws XSDocumentNotFound, XSKeyNotUnique {
         List bindVars = new Vector();
         String query = null;

         if (extSource == null) {
             // native
             query = "select p.object_value.getClobVal() "+
                 "from XDB.XS$principals p "+
                 " where extractValue(object_value, '/functionRole/externalSource') is NULL " +
                 " and " +
                 "extractValue(object_value,  '" +
                 "/functionRole/name') = ? ";
             bindVars.add(0, roleName);
         } else {
             query = "select p.object_value.getClobVal() "+
                 "from XDB.XS$principals p "+
                 " where extractValue(object_value, '/functionRole/externalSource')= ? "+
                 " and " +
                 "extractValue(object_value,  '" +
                 "/functionRole/name') = ? ";
             bindVars.add(0, extSource);
             bindVars.add(1, roleName);
        }
        XMLDocument doc = XSBaseRole.fetchXMLDocument(query, bindVars, resConflict, con);
        return new XSFunctionRole(doc, extSource, roleName, resConflict);
    }

    public void update() {
        OracleConnection con = null;
        try {
            con = XSSessionCredential.getConnection();
        } catch (XSSessionException e) {
            throw new XSRuntimeException(e);
        }
        this.update(con);
    }
    /**
     * The update matches on the name and source of this object. If neither is present, no row
     * changes and no error is raised.
     */
    public void update(OracleConnection con) {
        OraclePreparedStatement stmt = null;
        try {
            if (externalSource == null) {
                stmt =
                        (OraclePreparedStatement)con.prepareStatement("update XDB.XS$principals "+
                    " set OBJECT_VALUE = ? "+
                    " where extractValue(object_value, " +
                    "'/functionRole/externalSource') is NULL and " +
                     "extractValue(object_value, '/functionRole" + "/name')=? ");
                 stmt.setObject(1, toXMLType(getXML(), con));
                 stmt.setObject(2, roleName);
            } else {
                stmt = (OraclePreparedStatement)con.prepareStatement("update XDB.XS$principals "+
                    " set OBJECT_VALUE = ? "+
                    " where " +
                    "extractValue(object_value, '/functionRole/externalSource')=? "+
                    "and extractValue(object_value, "+
                    "'/functionRole/name')=? ");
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
    /**
      * Fetch the FunctionRole definition from the repository.
      * @throws XSDocumentNotFound if this FunctionRole is not found
      */
    public static XSFunctionRole fetchDocument(String docPath,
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

    public static XSFunctionRole fetchDocument(String docPath,
      boolean resConflict, OracleConnection con)
      throws XSDocumentNotFound {
        XMLDocument doc = XSBaseRole.fetchDocumentByPath(docPath, resConflict, con);
        return new XSFunctionRole(doc, resConflict, docPath);
    }
    /**
     * Does not commit. The static createNewDocument is the variant that commits.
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

    public void createDocument(String docPath, OracleConnection con)
                  throws XSDocumentExists, XSKeyNotUnique {
        if (docPath == null)
            throw new XSRuntimeException("Invalid path");
        createResource(con, docPath, this.xmlToString());
        this.path = docPath;
    }

    /**
     * Create a FunctionRole document.
     * @param extSource external source name
     * @param roleName name of the FunctionRole
     * @param owner owner of the function
     * @param packageName name of the package that has the function
     * @param functionName name of the function
     * @param docPath docPath for FunctionRole
     * @throws XSNodeValueRequiredException if roleName, owner,
     * packageName or functionName is null
     * @throws XSDocumentExists if FunctionRole already exists
     * @throws XSKeyNotUnique if a document with the same name
     * property exists in the repository.
     */
    public static XSFunctionRole createNewDocument(String extSource,
                                            String roleName,
                                            String owner,
                                            String packageName,
                                            String functionName,
                                            String docPath)
        throws XSDocumentExists, XSKeyNotUnique {
        // The constructor enforces the non-null checks, but docPath is not checked here the way
        // createDocument checks it.
        XSFunctionRole functionRole = new XSFunctionRole(roleName, owner,
          packageName, functionName);
        functionRole.setExternalSource(extSource);
        OracleConnection con = null;
        try {
            con = XSSessionCredential.getConnection();
        } catch (XSSessionException e) {
            throw new XSRuntimeException(e);
        }
        // The path is not recorded on the returned object, unlike createDocument.
        createResource(con, docPath, functionRole.xmlToString());
        try {
            // Commits all pending work on the session connection.
            con.commit();
        } catch (SQLException e) {
            throw new XSRuntimeException(e);
        }
        return functionRole;
    }
    @Override
    public void setOtherData(List<Node> otherData) {
        this.otherData = otherData;
        Element root = doc.getDocumentElement();
        // Lists every element this class models, so only the unlisted trailing elements are
        // replaced.
        String []nodeSortOrder = {FUNCTIONNAME, PACKAGENAME, OWNER,
            "name", "roleGrant", "externalSource", "GUID", "UID",
                "description", "title"};
        Node childBefore = getInsertBeforeNode(nodeSortOrder, doc) ;
        // remove from non data elements
        while (childBefore != null) {
            // remove all element siblings up to the end of the root element
            Node tempNode =
                    childBefore.getNextSibling();
            if (childBefore.getNodeType() == Node.ELEMENT_NODE)
                childBefore.getParentNode().removeChild(childBefore);
            childBefore = tempNode;
        }
        // The loop always ends with childBefore null, so the other data is appended at the end of
        // root.
        insertOtherDataBefore(root, childBefore);
    }
    public String getOwner() {
        return owner;
    }
    public String getPLSQLPackageName() {
        return PLSQLPackageName;
    }
    public String getFunctionName() {
        return functionName;
    }
}
