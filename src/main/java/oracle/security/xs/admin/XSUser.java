package oracle.security.xs.admin;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.internal.OracleConnection;
import oracle.security.xs.XSRuntimeException;
import oracle.security.xs.XSSessionException;
import oracle.xdb.XMLType;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The XSUser object represents a collection of attributes that can be used to
 * name a user, plus others for a directory interface.
 */
public final class XSUser extends XSPrincipal
{

  /**
   * Constants that represent the status of a user.
   */
  public enum UserStatus {
    Active,
      Inactive,
      PasswordExpired,
      Locked;
  }

  /**
   * Matching is exact and case-sensitive. Any other string yields null, and a null argument throws
   * NullPointerException.
   */
  private static UserStatus toUserStatus(String status)
  {
    if (status.equals(ACTIVE))
      return UserStatus.Active;
    else if (status.equals(INACTIVE))
      return UserStatus.Inactive;
    else if (status.equals(PASSWORDEXPIRED))
      return UserStatus.PasswordExpired;
    else if (status.equals(LOCKED))
      return UserStatus.Locked;
    return null;

  }
  /**
   * This is the inverse of toUserStatus, and the strings must stay identical to those accepted
   * there. A null status gives null.
   */
  private static String toUserStatusString(UserStatus userStatus)
  {
    if (userStatus == UserStatus.Active)
      return ACTIVE;
    else if (userStatus == UserStatus.Inactive)
      return INACTIVE;
    else if (userStatus == UserStatus.PasswordExpired)
      return PASSWORDEXPIRED;
    else if (userStatus == UserStatus.Locked)
      return LOCKED;
    return null;
  }

  private Date startDate;
  private Date endDate;
  private String userName;
  private List<XSProxyUser> proxyUsers;
  private String profile;
  private String credential;
  private String schema;
  private String tableSpace;
  private String failedLogins;
  private String surName;
  private String commonName;
  private String distinguishedName;
  private String kerberosPrincipalName;
  private String email;
  private String audio;
  private String businessCategory;
  private String carLicense;
  private String departmentNumber;
  private String displayName;
  private String employeeNumber;
  private String employeeType;
  private String givenName;
  private String homePhone;
  private String homePostalAddress;
  private String initials;
  private String jpegPhoto;
  private String labeledURI;
  private String mail;
  private String manager;
  private String mobile;
  private String organization;
  private String pager;
  private String photo;
  private String roomNumber;
  private String secretary;
  private String userCertificate;
  private String x500uniqueIdentifier;
  private String preferredLanguage;
  private String userSMIMECertificate;
  private String userPKCS12;
  private String description;
  private String destinationIndicator;
  private String facsimileTelephoneNumber;
  private String internationaliSDNNumber;
  private String locality;
  private String organizationalUnit;
  private String physicalDeliveryOfficeName;
  private String postalAddress;
  private String postalCode;
  private String postOfficeBox;
  private String preferredDeliveryMethod;
  private String registeredAddress;
  private String seeAlso;
  private String state;
  private String street;
  private String telephoneNumber;
  private String teletexTerminalIdentifier;
  private String telexNumber;
  private String title;
  private String x121Address;
  private UserStatus userStatus;

  /**
   * The root element is empty. Its default namespace is what initXSUser and the element setters
   * read back through getNamespaceURI.
   */
  private static String userHeader= "<user xmlns=\"http://xmlns.oracle.com/xs\" "+  
                                     " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" "+  
                                     "xsi:schemaLocation=\"http://xmlns.oracle.com/xs http://xmlns.oracle.com/xs/principal.xsd\" "+
                                     "xmlns:xlink=\"http://www.w3.org/1999/xlink\"> "+
                                     "</user>";



  protected static final String USERNAME = "userName";
  protected static final String PROXYUSER = "proxyUser";
  protected static final String PROFILE = "profile";
  protected static final String CREDENTIAL = "credential";
  protected static final String EFFECTIVEDATES = "effectiveDates";
  protected static final String START_DATE = "start_date";
  protected static final String END_DATE = "end_date";
  protected static final String SCHEMA = "schema";
  protected static final String TABLESPACE = "tableSpace";
  protected static final String FAILEDLOGINS = "failedlogins";
  private static final String USERSTATUS = "user_status";
  private static final String ACTIVE = "Active";
  private static final String INACTIVE = "Inactive";
  private static final String PASSWORDEXPIRED = "PasswordExpired";
  private static final String LOCKED = "Locked";



  /**
   * Constructor used to create a user with the supplied name.
   *
   * @param userName The username of the user
   * @param externalSource The external source where the user resides 
   *
   * @see XSUser#createDocument(String)
   * @see XSUser#createDocument(String, OracleConnection)
   */
  public XSUser(String userName, String externalSource)
  {
    // Java requires the superclass call first, so the null check on userName can only follow it.
    super(initXMLDocument(userHeader));
    if (userName == null)
      {
        throw
        new XSNodeValueRequiredException("UserName must have a non-null value");
      }
    // From here the instance works on its own document parsed from the same header.
    // setExternalSource and setUserName below edit this one.
    this.doc = initXMLDocument(userHeader);
    this.setExternalSource(externalSource);
    this.setUserName(userName);
    
  }

  /**
   * Constructor used to build an XSUser object from an XMLType value represent an XML
   * document.
   *
   * @param xmlType The document used to build the user.
   * @exception SQLException
   */
  public XSUser(XMLType xmlType) throws SQLException
  {
    super(xmlType); 
    this.initXSUser();
  }

  /**
   *  Create a user from an XML DOM document, setting the mutability.
   */
  XSUser(XMLDocument doc, String externalSource, String userName, boolean mutable) {
    super(doc);
    if (userName == null)
      throw new XSNodeValueRequiredException("UserName must have a non-null value");

    this.externalSource = externalSource;
    this.userName = userName;
    this.mutable = mutable;
    // initXSUser runs after these fields are set and replaces userName with the document's value
    // whenever a userName element is present.
    this.initXSUser();
  }

  XSUser(XMLDocument doc, boolean mutable, String path) {
    super(doc);
    if (path == null)
      throw new XSRuntimeException("Invalid path");

    this.path = path;
    this.mutable =mutable;
    // The path is kept as given; initXSUser reads everything else from the document.
    initXSUser();
  }

  private void initXSUser() 
  {
    XMLElement  userElement =
      (XMLElement)doc.getDocumentElement();

    XMLElement node = null;

    String uri = userElement.getNamespaceURI();
    this.surName = userElement.getAttribute("surName");
    this.commonName = userElement.getAttribute("commonName");
    this.distinguishedName = userElement.getAttribute("DistinguishedName");
    this.kerberosPrincipalName = userElement.getAttribute("KerberosPrincipalName");
    this.email = userElement.getAttribute("email");
    this.audio = userElement.getAttribute("audio");
    this.businessCategory = userElement.getAttribute("businessCategory");
    this.carLicense = userElement.getAttribute("carLicense");
    this.departmentNumber = userElement.getAttribute("departmentNumber");
    this.displayName = userElement.getAttribute("displayName");
    this.employeeNumber = userElement.getAttribute("employeeNumber");
    this.employeeType = userElement.getAttribute("employeeType");
    this.givenName = userElement.getAttribute("givenName");
    this.homePhone = userElement.getAttribute("homePhone");
    this.homePostalAddress = userElement.getAttribute("homePostalAddress");
    this.initials = userElement.getAttribute("initials");
    this.jpegPhoto = userElement.getAttribute("jpegPhoto");
    this.labeledURI = userElement.getAttribute("labeledURI");
    this.mail = userElement.getAttribute("mail");
    this.manager = userElement.getAttribute("manager");
    this.mobile = userElement.getAttribute("mobile");
    this.organization = userElement.getAttribute("organization");
    this.pager = userElement.getAttribute("pager");
    this.photo = userElement.getAttribute("photo");
    this.roomNumber = userElement.getAttribute("roomNumber");
    this.secretary = userElement.getAttribute("secretary");
    this.userCertificate = userElement.getAttribute("userCertificate");
    this.x500uniqueIdentifier = userElement.getAttribute("x500uniqueIdentifier");
    this.preferredLanguage = userElement.getAttribute("preferredLanguage");
    this.userSMIMECertificate = userElement.getAttribute("userSMIMECertificate");
    this.userPKCS12 = userElement.getAttribute("userPKCS12");
    this.description = userElement.getAttribute("description");
    this.destinationIndicator = userElement.getAttribute("destinationIndicator");
    this.facsimileTelephoneNumber = userElement.getAttribute("facsimileTelephoneNumber");
    this.internationaliSDNNumber = userElement.getAttribute("internationaliSDNNumber");
    this.locality = userElement.getAttribute("locality");
    this.organizationalUnit = userElement.getAttribute("organizationalUnit");
    this.physicalDeliveryOfficeName = userElement.getAttribute("physicalDeliveryOfficeName");
    this.postalAddress = userElement.getAttribute("postalAddress");
    this.postalCode = userElement.getAttribute("postalCode");
    this.postOfficeBox = userElement.getAttribute("postOfficeBox");
    this.preferredDeliveryMethod = userElement.getAttribute("preferredDeliveryMethod");
    this.registeredAddress = userElement.getAttribute("registeredAddress");
    this.seeAlso = userElement.getAttribute("seeAlso");
    this.state = userElement.getAttribute("state");
    this.street = userElement.getAttribute("street");
    this.telephoneNumber = userElement.getAttribute("telephoneNumber");
    this.teletexTerminalIdentifier = userElement.getAttribute("teletexTerminalIdentifier");
    this.telexNumber = userElement.getAttribute("telexNumber");
    this.title = userElement.getAttribute("title");
    this.x121Address = userElement.getAttribute("x121Address");

    // A missing or unrecognised user_status attribute leaves userStatus null.
    this.userStatus= toUserStatus(userElement.getAttribute(USERSTATUS));

    NodeList nodes = null;
    //Get userName
    nodes = userElement.getChildrenByTagName(USERNAME, uri);
    // Only the first userName element's text is used, while the last one becomes the anchor for
    // other data.
    if (nodes.getLength() > 0)
      {
        this.userName = nodes.item(0).getFirstChild().getNodeValue();
        node = (XMLElement)nodes.item(nodes.getLength()-1);
      }

    //Get profile
    nodes = userElement.getChildrenByTagName(PROFILE, uri);
    if (nodes.getLength() > 0)
      {
        // An empty profile element leaves the field unset and does not move the anchor.
        Node firstChild = nodes.item(0).getFirstChild();
        if (firstChild != null) {
          this.profile = firstChild.getNodeValue();
          node = (XMLElement)nodes.item(nodes.getLength()-1);
        }
      }

    //Get credential
    nodes = userElement.getChildrenByTagName(CREDENTIAL, uri);
    if (nodes.getLength() > 0)
      {
        Node firstChild = nodes.item(0).getFirstChild();
        if (firstChild != null) {
          this.credential = firstChild.getNodeValue();
          node = (XMLElement)nodes.item(nodes.getLength()-1);
        }
      }

    //Get proxyUser
    this.proxyUsers = new Vector<XSProxyUser>();
    nodes = userElement.getChildrenByTagName(PROXYUSER, uri);
    // Every proxyUser child becomes one entry, in document order, and the anchor moves to each in
    // turn.
    for(int i = 0; i < nodes.getLength(); i++)
      {
        XMLElement proxyElement = (XMLElement)nodes.item(i);
        String proxy = proxyElement.getAttribute("user");
        //proxy roles
        NodeList roleNodes = proxyElement.getChildrenByTagName("proxyRole");
        List<String> proxyRoles = new Vector<String>();
        for (int j = 0; j < roleNodes.getLength(); j++)
        {
            proxyRoles.add(roleNodes.item(j).getTextContent());
        }
        this.proxyUsers.add(new XSProxyUser(proxy, proxyRoles));
        node = proxyElement;
      }

    //Get EffectiveDate
    nodes = userElement.getChildrenByTagName(EFFECTIVEDATES, uri);
    if (nodes.getLength() > 0)
      {
        XMLElement effectiveDates = (XMLElement)nodes.item(0);
        String start = effectiveDates.getAttribute(START_DATE);
        String end = effectiveDates.getAttribute(END_DATE);
        // Digits after the dot are read as a whole millisecond count, so a value ending in ":00.5"
        // gives 5 ms and ":00.500" gives 500 ms. Parsing uses the JVM default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_STRING);
        // With a ParsePosition, parse returns null instead of throwing, so a missing or malformed
        // attribute leaves the date null.
        this.startDate = sdf.parse(start, new ParsePosition(0));
        this.endDate = sdf.parse(end, new ParsePosition(0));
        node = effectiveDates;
      }

    //Get Schema
    nodes = userElement.getChildrenByTagName(SCHEMA, uri);
    // Schema needs text in its first element. An empty element leaves schema null and the anchor
    // unchanged.
    if ((nodes.getLength() > 0) && (nodes.item(0).getFirstChild() != null))
      {
        this.schema = nodes.item(0).getFirstChild().getNodeValue();
        node = (XMLElement)nodes.item(nodes.getLength()-1);
      }

    //Get TableSpace
    nodes = userElement.getChildrenByTagName(TABLESPACE, uri);
    if (nodes.getLength() > 0)
      {
        Node firstChild = nodes.item(0).getFirstChild();
        if (firstChild != null) 
          {
            this.tableSpace = firstChild.getNodeValue();
            node = (XMLElement)nodes.item(nodes.getLength()-1);
          }
      }

    //Get profile
    nodes = this.doc.getElementsByTagName(PROFILE);
    if (nodes.getLength() > 0)
      {
        Node firstChild = nodes.item(0).getFirstChild();
        if (firstChild != null) 
          {
            this.profile = firstChild.getNodeValue();
            node = (XMLElement)nodes.item(nodes.getLength()-1);

          }
      }

    //Get credential
    nodes = this.doc.getElementsByTagName(CREDENTIAL);
    if (nodes.getLength() > 0)
      {
        Node firstChild = nodes.item(0).getFirstChild();
        if (firstChild != null)
          {
            this.credential = firstChild.getNodeValue();
            node = (XMLElement)nodes.item(nodes.getLength()-1);
          }
      }


    // This runs last of the lookups, so a failedLogins element with text always becomes the anchor
    // for other data.
    nodes = userElement.getChildrenByTagName(FAILEDLOGINS, uri);
    if (nodes.getLength() > 0)
      {
        Node firstChild = nodes.item(0).getFirstChild();
        if (firstChild != null)
          {
            this.failedLogins = firstChild.getNodeValue();
            node = (XMLElement)nodes.item(nodes.getLength()-1);
          }
      }
   // node is whichever recognised element was matched last in the sequence above, and everything
   // after it is collected as other data. The anchor follows block order, so a new lookup block
   // must sit where its element sits in the document.
   this.otherData = getSiblingOtherData(node);
  }


  /**
   *  Fetch a user document based on external source and user name, setting the mutability.
   */
  public static XSUser fetchDocument(String externalSource, String userName, boolean mutability)
    throws XSDocumentNotFound, XSKeyNotUnique
    {
      OracleConnection connection = null;
      try {
        // A failed session lookup is rethrown unchecked as XSRuntimeException. Every overload
        // without a connection argument wraps it the same way.
        connection = XSSessionCredential.getConnection();
      } catch (XSSessionException e) {
        throw new XSRuntimeException(e);
      }

      return fetchDocument(externalSource, userName, mutability, connection);
    }

  /**
   *  Fetch a user document based on external source and user name, setting the
   *  mutability.
   */
  public static XSUser fetchDocument(String externalSource, String userName, boolean mutability, OracleConnection connection) 
    throws XSDocumentNotFound, XSKeyNotUnique
    {
      String query;
      List<String> bindParams = new Vector<String>();

      // In SQL, "= NULL" never matches, so a missing external source needs IS NULL and one bind
      // parameter fewer.
      if (externalSource == null) {
        query = "select p.object_value.getClobVal() from XDB.XS$principals p "+
                " where extractValue(object_value, '/user/externalSource') is NULL " +
                " and extractValue(object_value,  '/user/userName') = ? ";

         // Bind values are listed in placeholder order: the external source first when present,
         // then the user name.
         bindParams.add(0, userName);
      }
      else {
        query = "select p.object_value.getClobVal() from XDB.XS$principals p " + 
                " where extractValue(object_value, '/user/externalSource')= ? "  + 
                " and extractValue(object_value,  '/user/userName') = ? ";
         bindParams.add(0, externalSource);
         bindParams.add(1, userName);
      }


      XMLDocument document = fetchXMLDocument(query, bindParams, mutability, connection);

      return new XSUser(document, externalSource, userName, mutability);
    }


  public static XSUser fetchDocument(String path, boolean mutable)
    throws XSDocumentNotFound, XSKeyNotUnique
    {
      XMLDocument document = fetchDocumentByPath(path, mutable);
      // The constructor throws XSRuntimeException for a null path, after the document has already
      // been fetched.
      return new XSUser(document, mutable, path);
    }

  public static XSUser fetchDocument(String path, boolean mutable, OracleConnection connection)
    throws XSDocumentNotFound, XSKeyNotUnique
    {
      XMLDocument document = fetchDocumentByPath(path, mutable, connection);
      return new XSUser(document, mutable, path);
    }

  /**
   * Creates a user in the database.
   *
   * @param xdbpath The path where the user document will be stored
   *
   * @exception XSDocumentExists
   * @exception XSKeyNotUnique
   */
  public void createDocument(String xdbpath) 
  throws XSDocumentExists, XSKeyNotUnique
  {
    OracleConnection connection = null;
    try {
      connection = XSSessionCredential.getConnection();
    } catch (XSSessionException e) {
      throw new XSRuntimeException(e);
    }
    createDocument(xdbpath, connection);
  }

  public void createDocument(String xdbpath, OracleConnection connection) 
  throws XSDocumentExists, XSKeyNotUnique
  {
        // The path is checked before anything is written.
        if (xdbpath == null)
	  throw new XSRuntimeException("Invalid path");
    XSObject.createResource(connection, xdbpath, xmlToString());
    // path is set only after createResource returns, so a failed create leaves it unchanged.
    // Unlike the static createDocument, this method does not commit.
    this.path = xdbpath;
  }


  /**
   * static method to create document with default user header for given external source & path
   *
   * @param ext_src - external source
   * @param user_name - name of the user
   * @param path - path where document has to be stored
   */
  public static XSUser createDocument(String ext_src, String user_name, String path)
  throws XSDocumentExists, XSKeyNotUnique
  {   

       // Both arguments are checked before a connection is opened or anything is written.
       if (user_name == null)
        {
         throw 
        new XSNodeValueRequiredException("UserName must have a non-null value");
        }

    if (path == null)
      throw new XSRuntimeException("Invalid path");



    XMLDocument doc =  initXMLDocument(userHeader);

    // The user is built as not mutable, with the given path already set.
    XSUser user = new XSUser(doc, false, path);

    user.setExternalSource(ext_src);

    user.setUserName(user_name);

    OracleConnection connection = null;
    try {
      connection = XSSessionCredential.getConnection();
    } catch (XSSessionException e) {
      throw new XSRuntimeException(e);
    }

        System.out.println("Document to be created : \n" + user.xmlToString());
    createResource(connection, path, user.xmlToString());
    try {
      // This commits the whole connection, including any earlier uncommitted work on it.
      connection.commit();
    } catch (SQLException e) {
      throw new XSRuntimeException(e);
    }

    return user;
  }


  /**
   * The setUserName method sets the name of the user. The username of a user 
   * represents a unique identifier in the context of a specific external source.
   *
   * @param userName the name of the user
   *
   */
  protected void setUserName(String userName)
  {
   if (userName == null)
     {
       throw 
         new XSNodeValueRequiredException("UserName must have a non-null value");
     }

    // A null name is rejected before either the field or the document changes. The field is set
    // first.
    this.userName = userName;
    // Get user element
    Node userElement = doc.getDocumentElement();
    
    // Remove old user name
    NodeList nodes = doc.getElementsByTagName(USERNAME);  
    // Only the first userName element anywhere in the document is removed, matched by tag name
    // alone.
    if (nodes.getLength() > 0)
      {
        Node oldUserName = nodes.item(0);
        Node p = oldUserName.getParentNode();
        p.removeChild(oldUserName);
        oldUserName = null;
      }
    
    // Add user name at the right position
    String[] excludeNodes =
      {"roleGrant", "externalSource", "GUID", "UID", "description", "title"};
    Node refNode = getInsertBeforeNode(excludeNodes, doc);

    // New elements take the root's namespace so that the namespaced lookups in initXSUser find
    // them again.
    String uri = doc.getDocumentElement().getNamespaceURI();
    XMLElement userNameElement =
      (XMLElement)doc.createElementNS(uri, USERNAME);
    userNameElement.appendChild(doc.createTextNode(this.userName));

    userElement.insertBefore(userNameElement, refNode);
  }

  /**
   * The getUserName method returns the name of the user. The username of a user 
   * represents a unique identifier in the context of a specific external source.
   *
   * @return User name
   */
  public String getUserName()
  {
    return this.userName;
  }

  /**
   * The setProxyUser method sets the ordered list of proxy users for a user.
   *
   * @param proxyUsers List of proxy users
   */
  public void setProxyUser(List<XSProxyUser> proxyUsers)
  {

    // The field holds the caller's list, so later changes to it show in getProxyUser but not in
    // the document until this is called again.
    this.proxyUsers = proxyUsers;
    // Get user element
    Node userElement = doc.getDocumentElement();
    
    // Remove old proxy users, last first so a live list stays valid
    NodeList nodes = doc.getElementsByTagName(PROXYUSER);    
    for (int i = nodes.getLength() - 1; i >= 0; i--)
      {
        Node oldProxy = nodes.item(i);
        Node p = oldProxy.getParentNode();
        p.removeChild(oldProxy);
        oldProxy = null;
      }
    
    // Add proxy users to the right positions
    String[] excludeNodes = 
      {USERNAME, "roleGrant", "externalSource", "GUID", "UID", "description", "title"};
    Node refNode = getInsertBeforeNode(excludeNodes, doc);

    // A null list throws here, after the old proxyUser elements are already gone and the field is
    // already null.
    ListIterator<XSProxyUser> iter = proxyUsers.listIterator();
    while(iter.hasNext())
    {
        XSProxyUser proxyUser = iter.next();
        Node proxyElement = proxyUser.getElement(doc);
        // Every element is inserted before the same refNode, which stays fixed for the whole loop.
        userElement.insertBefore(proxyElement, refNode);
    }
  }

  /**
   * Returns the ordered list of proxy users.
   *
   * @return List<XSProxyUser> List of proxy users
   */
  public List<XSProxyUser> getProxyUser()
  {
    // This returns the stored list itself, not a copy.
    return this.proxyUsers;
  }


  /**
   * Sets the last name (surname) for the user. 
   *
   * @param surName The surname of the user
   */
  public void setSurName(String surName)
  {
    this.surName = surName;

    // Like the other attribute setters, this updates the field first and then the matching
    // attribute on the root element.
    setXSAttribute("surName", this.surName, doc);
  }

  /**
   * Returns the last name (surname) for the user. 
   *
   * @return String surname
   */
  public String getSurName()
  {
    return this.surName;
  }
  
  /**
   * Sets the common name for the user.
   *
   * @param commonName Common name
   */
  public void setCommonName(String commonName)
  {
    this.commonName = commonName;

    setXSAttribute("commonName", this.commonName, doc);
  }
  
  /**
   * Returns the common name for the user.
   * 
   * @return Common name
   */
  public String getCommonName()
  {
    return this.commonName;
  }

  /**
   * Sets the distinguished name for the user.
   *
   * @param distinguishedName Distinguished name
   */
   public void setDistinguishedName(String distinguishedName)
  {
    this.distinguishedName = distinguishedName;

    // Attribute names here must match those read in initXSUser, including the capitalised
    // DistinguishedName and KerberosPrincipalName.
    setXSAttribute("DistinguishedName", this.distinguishedName, doc);
  }

  /**
   * Returns the distinguished name for the user.
   *
   * @return Distinguished name
   */
  public String getDistinguishedName()
  {
    return this.distinguishedName;
  }

  /**
   * Sets the Kerberos principal name for the user.
   *
   * @param kerberosPrincipalName Kerberos Principal name
   */
  public void setKerberosPrincipalName(String kerberosPrincipalName)
  {
    this.kerberosPrincipalName = kerberosPrincipalName;

    setXSAttribute("KerberosPrincipalName", this.kerberosPrincipalName, doc);
  }
  
  /**
   * Returns the Kerberos principal name for the user.
   *
   * @return Kerberos principal name
   */
  public String getKerberosPrincipalName()
  {
    return this.kerberosPrincipalName;
  }

  /**
   * Sets the email for the user.
   *
   * @param email Email
   */
  public void setEmail(String email)
  {
    this.email = email;

    setXSAttribute("email", this.email, doc);
  }

  /**
   * Returns the email for the user.
   *
   * @return Email
   */
  public String getEmail()
  {
    return this.email;
  }

  /**
   * Sets the audio for the user.
   *
   * @param audio Audio
   */
  public void setAudio(String audio)
  {
    this.audio = audio;

    setXSAttribute("audio", this.audio, doc);
  }

  /**
   * Returns the audio for the user.
   *
   * @return Audio
   */
  public String getAudio()
  {
    return this.audio;
  }

  /**
   * Sets the business category for the user.
   *
   * @param businessCategory Business category
   */
  public void setBusinessCategory(String businessCategory)
  {

    this.businessCategory = businessCategory;

    setXSAttribute("businessCategory", this.businessCategory, doc);
  }

  /**
   * Returns the business category for the user.
   *
   * @return Business category
   */
  public String getBusinessCategory()
  {
    return this.businessCategory;
  }

  /**
   * Sets the car license for the user.
   *
   * @param carLicense Car license
   */
  public void setCarLicense(String carLicense)
  {
    this.carLicense = carLicense;

    setXSAttribute("carLicense", this.carLicense, doc);
  }

  /**
   * Returns the car license for the user.
   *
   * @return Car license
   */
  public String getCarLicense()
  {
    return this.carLicense;
  }

  /**
   * Sets the department number for the user.
   *
   * @param departmentNumber Department number
   */
  public void setDepartmentNumber(String departmentNumber)
  {
    this.departmentNumber = departmentNumber;

    setXSAttribute("departmentNumber", this.departmentNumber, doc);
  }

  /**
   * Returns the department number for the user.
   *
   * @return Department number
   */
  public String getDepartmentNumber()
  {
    return this.departmentNumber;
  }

  /**
   * Sets the display name for the user. 
   *
   * @param displayName Display name 
   */
  public void setDisplayName(String displayName)
  {
    this.displayName = displayName;

    setXSAttribute("displayName", this.displayName, doc);
  }

  /**
   * Returns the display name for a user. 
   *
   * @return Display name
   */
  public String getDisplayName()
  {
    return this.displayName;
  }

  /**
   * Sets the employee number for the user.
   *
   * @param employeeNumber Employee number
   */
  public void setEmployeeNumber(String employeeNumber)
  {
    this.employeeNumber = employeeNumber;

    setXSAttribute("employeeNumber", this.employeeNumber, doc);
  }

  /**
   * Returns the employee number for the user.
   *
   * @return Employee number
   */
  public String getEmployeeNumber()
  {
    return this.employeeNumber;
  }

  /**
   * Sets the employee type for the user.
   *
   * @param employeeType Employee type
   */
  public void setEmployeeType(String employeeType)
  {
    this.employeeType = employeeType;

    setXSAttribute("employeeType", this.employeeType, doc);
  }

  /**
   * Returns the employee type for the user.
   *
   * @return Employee type
   */
  public String getEmployeeType()
  {
    return this.employeeType;
  }

  /**
   * Sets the first name (given name) for the user.
   *
   * @param givenName First name (given name) 
   */
  public void setGivenName(String givenName)
  {
    this.givenName = givenName;

    setXSAttribute("givenName", this.givenName, doc);
  }

  /**
   * Returns the first name (given name) for the user.
   *
   * @return First name (given name) 
   */
  public String getGivenName()
  {
    return this.givenName;
  }

  /**
   * Sets the home phone number for the user.
   *
   * @param homePhone Home phone 
   */
  public void setHomePhone(String homePhone)
  {
    this.homePhone = homePhone;

    setXSAttribute("homePhone", this.homePhone, doc);
  }

  /**
   * Returns the home phone number for the user.
   *
   * @return Home phone
   */
  public String getHomePhone()
  {
    return this.homePhone;
  }

  /**
   * Sets the home postal address for the user.
   *
   * @param homePostalAddress Home postal address
   */
  public void setHomePostalAddress(String homePostalAddress)
  {
    this.homePostalAddress = homePostalAddress;

    setXSAttribute("homePostalAddress", this.homePostalAddress, doc);
  }

  /**
   * Returns the home postal address for the user.
   *
   * @return Home postal address
   */
  public String getHomePostalAddress()
  {
    return this.homePostalAddress;
  }

  /**
   * Sets the initials for a user.
   *
   * @param initials User initials
   */
  public void setInitials(String initials)
  {
    this.initials = initials;

    setXSAttribute("initials", this.initials, doc);
  }

  /**
   * Returns the initials for a user.
   *
   * @return User initials
   */
  public String getInitials()
  {
    return this.initials;
  }

  /**
   * Sets a JPEG photo for a user.
   *
   * @param jpegPhoto User photo
   */
  public void setJpegPhoto(String jpegPhoto)
  {
    this.jpegPhoto = jpegPhoto;

    setXSAttribute("jpegPhoto", this.jpegPhoto, doc);
  }

  /**
   * Returns a JPEG photo for a user.
   *
   * @return User photo
   */
  public String getJpegPhoto()
  {
    return this.jpegPhoto;
  }

  /**
   * Sets a uniform resource identifier for a user.
   *
   * @param labeledURI User URI
   */
  public void setLabeledURI(String labeledURI)
  {
    this.labeledURI = labeledURI;

    setXSAttribute("labeledURI", this.labeledURI, doc);
  }

  /**
   * Returns a uniform resource identifier for a user.
   *
   * @return User URI
   */
  public String getLabeledURI()
  {
    return this.labeledURI;
  }

  /**
   * Sets the user's email address.
   *
   * @param mail User email address
   */
  public void setMail(String mail)
  {
    this.mail = mail;

    setXSAttribute("mail", this.mail, doc);
  }

  /**
   * Returns the user's email address.
   *
   * @return User email address
   */
  public String getMail()
  {
    return this.mail;
  }
  
  /**
   * Sets the manager for a user. The value of this attribute is a reference to another user object.
   *
   * @param manager Manager of user
   */
  public void setManager(String manager)
  {
    this.manager = manager;

    setXSAttribute("manager", this.manager, doc);
  }

  /**
   * Returns the manager of a user. The value of this attribute is a reference to another user object.
   *
   * @return Manager of user
   */
  public String getManager()
  {
    return this.manager;
  }

  /**
   * Sets the mobile telephone number for a user.
   *
   * @param mobile User mobile telephone number
   */
  public void setMobile(String mobile)
  {
    this.mobile = mobile;

    setXSAttribute("mobile", this.mobile, doc);
  }

  /**
   * Returns the mobile telephone number for a user.
   *
   * @return User mobile telephone number
   */
  public String getMobile()
  {
    return this.mobile;
  }

  /**
   * Sets details of the organization for a user.
   *
   * @param organization User's organization
   */
  public void setOrganization(String organization)
  {
    this.organization = organization;

    setXSAttribute("organization", this.organization, doc);
  }

  /**
   * Returns details of the organization for a user.
   *
   * @return User's organization
   */
  public String getOrganization()
  {
    return this.organization;
  }

  /**
   * Sets the pager number for a user.
   *
   * @param pager User's pager
   */
  public void setPager(String pager)
  {
    this.pager = pager;

    setXSAttribute("pager", this.pager, doc);
  }

  /**
   * Returns the pager number for a user.
   *
   * @return User's pager
   */
  public String getPager()
  {
    return this.pager;
  }

  /**
   * Sets a photo for a user.
   *
   * @param photo User photo
   */
  public void setPhoto(String photo)
  {
    this.photo = photo;

    setXSAttribute("photo", this.photo, doc);
  }

  /**
   * Returns a photo for a user.
   *
   * @return User photo
   */
  public String getPhoto()
  {
    return this.photo;
  }

  /**
   * Sets the room number for a user.
   *
   * @param roomNumber User room number
   */
  public void setRoomNumber(String roomNumber)
  {
    this.roomNumber = roomNumber;

    setXSAttribute("roomNumber", this.roomNumber, doc);
  }

  /**
   * Returns the room number for a user.
   *
   * @return User room number
   */
  public String getRoomNumber()
  {
    return this.roomNumber;
  }

  /**
   * Sets the secretary for a user. The value of this attribute is a reference to another user object.
   *
   * @param secretary User secretary
   */
  public void setSecretary(String secretary)
  {
    this.secretary = secretary;

    setXSAttribute("secretary", this.secretary, doc);
  }

  /**
   * Returns the secretary for a user. The value of this attribute is a reference to another user object.
   *
   * @return User secretary
   */
  public String getSecretary()
  {
    return this.secretary;
  }

  /**
   * Sets a user certificate.
   *
   * @param userCertificate User certificate
   */
  public void setUserCertificate(String userCertificate)
  {
    this.userCertificate = userCertificate;

    setXSAttribute("userCertificate", this.userCertificate, doc);
  }

  /**
   * Returns a user certificate.
   *
   * @return User certificate
   */
  public String getUserCertificate()
  {
    return this.userCertificate;
  }

  /**
   * Sets a unique identifier for a user.
   *
   * @param x500uniqueIdentifier User unique identifier
   */
  public void setX500uniqueIdentifier(String x500uniqueIdentifier)
  {
    this.x500uniqueIdentifier = x500uniqueIdentifier;

    setXSAttribute("x500uniqueIdentifier", this.x500uniqueIdentifier, doc);
  }

  /**
   * Returns a unique identifier for a user.
   *
   * @return User unique identifier
   */
  public String getX500uniqueIdentifier()
  {
    return this.x500uniqueIdentifier;
  }

  /**
   * Sets the preferred language for a user.
   *
   * @param preferredLanguage User preferred language
   */
  public void setPreferredLanguage(String preferredLanguage)
  {
    this.preferredLanguage = preferredLanguage;

    setXSAttribute("preferredLanguage", this.preferredLanguage, doc);
  }

  /**
   * Returns the preferred language for a user.
   *
   * @return User preferred language
   */
  public String getPreferredLanguage()
  {
    return this.preferredLanguage;
  }

  /**
   * Sets the S/MIME certificate for a user.
   *
   * @param userSMIMECertificate User S/MIME certificate
   */
  public void setUserSMIMECertificate(String userSMIMECertificate)
  {
    this.userSMIMECertificate = userSMIMECertificate;

    setXSAttribute("userSMIMECertificate", this.userSMIMECertificate, doc);
  }

  /**
   * Returns the S/MIME certificate for a user.
   *
   * @return User S/MIME certificate
   */
  public String getUserSMIMECertificate()
  {
    return this.userSMIMECertificate;
  }

  /**
   * Sets the PKCS#12 data for a user.
   *
   * @param userPKCS12 PKCS#12 data
   */
  public void setUserPKCS12(String userPKCS12)
  {
    this.userPKCS12 = userPKCS12;

    setXSAttribute("userPKCS12", this.userPKCS12, doc);
  }

  /**
   * Returns the PKCS#12 data for a user.
   *
   * @return PKCS#12 data
   */
  public String getUserPKCS12()
  {
    return this.userPKCS12;
  }

  /**
   * Sets a description for a user.
   *
   * @param description A description
   */
  public void setUserDescription(String description)
  {
    this.description = description;

    // This is written as a root attribute named "description", which is the same attribute
    // initXSUser reads back.
    setXSAttribute("description", this.description, doc);

  }

/**
   * Returns a description for a user.
   *
   * @return A description
   */
  public String getUserDescription()
  {
    return this.description;
  }

  /**
   * Sets the destination indicator for a user.
   *
   * @param destinationIndicator Destination indicator
   */
  public void setDestinationIndicator(String destinationIndicator)
  {
    this.destinationIndicator = destinationIndicator;

    setXSAttribute("destinationIndicator", this.destinationIndicator, doc);
  }

  /**
   * Returns the destination indicator for a user.
   *
   * @return Destination indicator
   */
  public String getDestinationIndicator()
  {
    return this.destinationIndicator;
  }

  /**
   * Sets the facsimile telephone number for a user.
   *
   * @param facsimileTelephoneNumber User facsimile telephone number
   */
  public void setFacsimileTelephoneNumber(String facsimileTelephoneNumber)
  {
    this.facsimileTelephoneNumber = facsimileTelephoneNumber;

    setXSAttribute("facsimileTelephoneNumber", this.facsimileTelephoneNumber, doc);
  }

  /**
   * Gets the facsimile telephone number for a user.
   *
   * @return User facsimile telephone number
   */
  public String getFacsimileTelephoneNumber()
  {
    return this.facsimileTelephoneNumber;
  }

  /**
   * Sets the ISDN telephone number for a user.
   *
   * @param internationaliSDNNumber User ISDN telephone number
   */
  public void setInternationaliSDNNumber(String internationaliSDNNumber)
  {
    this.internationaliSDNNumber = internationaliSDNNumber;

    setXSAttribute("internationaliSDNNumber", this.internationaliSDNNumber, doc);
  }

  /**
   * Gets the ISDN telephone number for a user.
   *
   * @return User ISDN telephone number
   */
  public String getInternationaliSDNNumber()
  {
    return this.internationaliSDNNumber;
  }

  /**
   * Sets the locality for a user.
   *
   * @param locality User locality
   */
  public void setLocality(String locality)
  {
    this.locality = locality;

    setXSAttribute("locality", this.locality, doc);
  }

  /**
   * Gets the locality for a user.
   *
   * @return User locality
   */
  public String getLocality()
  {
    return this.locality;
  }

  /**
   * Sets the organizational unit for a user.
   *
   * @param organizationalUnit Organizational unit
   */
  public void setOrganizationalUnit(String organizationalUnit)
  {
    this.organizationalUnit = organizationalUnit;

    setXSAttribute("organizationalUnit", this.organizationalUnit, doc);
  }

  /**
   * Gets the organizational unit for a user.
   *
   * @return Organizational unit
   */
  public String getOrganizationalUnit()
  {
    return this.organizationalUnit;
  }

  /**
   * Sets the physical deliver office name for a user.
   *
   * @param physicalDeliveryOfficeName User physical delivery office name
   */
  public void setPhysicalDeliveryOfficeName(String physicalDeliveryOfficeName)
  {
    this.physicalDeliveryOfficeName = physicalDeliveryOfficeName;

    setXSAttribute("physicalDeliveryOfficeName", this.physicalDeliveryOfficeName, doc);
  }

  /**
   * Gets the physical deliver office name for a user.
   *
   * @return User physical delivery office name
   */
  public String getPhysicalDeliveryOfficeName()
  {
    return this.physicalDeliveryOfficeName;
  }

  /**
   * Sets the postal address for a user.
   *
   * @param postalAddress User postal address
   */
  public void setPostalAddress(String postalAddress)
  {
    this.postalAddress = postalAddress;

    setXSAttribute("postalAddress", this.postalAddress, doc);
  }

  /**
   * Gets the postal address for a user.
   */
  public String getPostalAddress()
  {
    return this.postalAddress;
  }

  /**
   * Sets the postal code for a user.
   *
   * @param postalCode User postal code
   */
  public void setPostalCode(String postalCode)
  {
    this.postalCode = postalCode;

    setXSAttribute("postalCode", this.postalCode, doc);
  }

  /**
   * Gets the postal code for a user.
   *
   * @return User postal code
   */
  public String getPostalCode()
  {
    return this.postalCode;
  }

  /**
   * Sets the postal office box for a user.
   *
   * @param postOfficeBox User postal office box.
   */
  public void setPostOfficeBox(String postOfficeBox)
  {
    this.postOfficeBox = postOfficeBox;

    setXSAttribute("postOfficeBox", this.postOfficeBox, doc);
  }

  /**
   * Gets the postal office box for a user.
   *
   * @return User postal office box.
   */
  public String getPostOfficeBox()
  {
    return this.postOfficeBox;
  }

  /**
   * Sets the preferred delivery method for a user.
   *
   * @param preferredDeliveryMethod User preferred delivery method
   */
  public void setPreferredDeliveryMethod(String preferredDeliveryMethod)
  {
    this.preferredDeliveryMethod = preferredDeliveryMethod;

    setXSAttribute("preferredDeliveryMethod", this.preferredDeliveryMethod, doc);
  }

  /**
   * Gets the preferred delivery method for a user.
   *
   * @return User preferred delivery method
   */
  public String getPreferredDeliveryMethod()
  {
    return this.preferredDeliveryMethod;
  }

  /**
   * Sets the registered address for a user.
   *
   * @param registeredAddress User registered address
   */
  public void setRegisteredAddress(String registeredAddress)
  {
    this.registeredAddress = registeredAddress;

    setXSAttribute("registeredAddress", this.registeredAddress, doc);
  }

  /**
   * Gets the registered address for a user.
   *
   * @return User registered address
   */
  public String getRegisteredAddress()
  {
    return this.registeredAddress;
  }

  /**
   * Sets the see-also for a user.
   *
   * @param seeAlso User see-also
   */
  public void setSeeAlso(String seeAlso)
  {
    this.seeAlso = seeAlso;

    setXSAttribute("seeAlso", this.seeAlso, doc);
  }

  /**
   * Gets the see-also for a user.
   *
   * @return User see-also
   */
  public String getSeeAlso()
  {
    return this.seeAlso;
  }

  /**
   * Sets the state for a user.
   *
   * @param state User state
   */
  public void setState(String state)
  {
    this.state = state;

    setXSAttribute("state", this.state, doc);
  }

  /**
   * Gets the state for a user.
   *
   * @return User state
   */
  public String getState()
  {
    return this.state;
  }

  /**
   * Sets the street for a user.
   *
   * @param street User street
   */
  public void setStreet(String street)
  {
    this.street = street;

    setXSAttribute("street", this.street, doc);
  }

  /**
   * Gets the street for a user.
   *
   * @return User street
   */
  public String getStreet()
  {
    return this.street;
  }

  /**
   * Sets the telephone number for a user.
   *
   * @param telephoneNumber User telephone telephone number
   */
  public void setTelephoneNumber(String telephoneNumber)
  {
    this.telephoneNumber = telephoneNumber;

    setXSAttribute("telephoneNumber", this.telephoneNumber, doc);
  }

  /**
   * Gets the telephone number for a user.
   *
   * @return User telephone telephone number
   */
  public String getTelephoneNumber()
  {
    return this.telephoneNumber;
  }

  /**
   * Sets the teletex terminal identifier for a user.
   *
   * @param teletexTerminalIdentifier User teletex terminal identifier
   */
  public void setTeletexTerminalIdentifier(String teletexTerminalIdentifier)
  {
    this.teletexTerminalIdentifier = teletexTerminalIdentifier;

    setXSAttribute("teletexTerminalIdentifier", this.teletexTerminalIdentifier, doc);
  }

  /**
   * Gets the teletex terminal identifier for a user.
   *
   * @return User teletex terminal identifier
   */
  public String getTeletexTerminalIdentifier()
  {
    return this.teletexTerminalIdentifier;
  }

  /**
   * Sets the telex number for a user.
   *
   * @param telexNumber User telex number
   */
  public void setTelexNumber(String telexNumber)
  {
    this.telexNumber = telexNumber;

    setXSAttribute("telexNumber", this.telexNumber, doc);
  }

  /**
   * Gets the telex number for a user.
   *
   * @return User telex number
   */
  public String getTelexNumber()
  {
    return this.telexNumber;
  }

 

  /**
   * Sets the title for a user.
   *
   * @param title User title
   */

   public void setNameTitle(String title)
  {
    this.title = title;

    setXSAttribute("title", this.title, doc);

  }

  /**
   * Gets the title for a user.
   *
   * @return User title
   */

  public String getNameTitle()
  {
    return this.title;
  }


  /**
   * Sets the X121 address for a user.
   *
   * @param x121Address User X121 address
   */
  public void setX121Address(String x121Address)
  {
    this.x121Address = x121Address;

    setXSAttribute("x121Address", this.x121Address, doc);
  }

  /**
   * Gets the X121 address for a user.
   *
   * @return User X121 address
   */
  public String getX121Address()
  {
    return this.x121Address;
  }

    /**
     * Sets the status of the user
     *
     * @param userStatus Status of the user
     */
    public void setUserStatus(UserStatus userStatus)
    {
	    this.userStatus= userStatus;
	    // USERSTATUS is the attribute name initXSUser reads, so a status set here survives a
	    // reload.
	    setXSAttribute(USERSTATUS, toUserStatusString(userStatus), doc);
    }

    /**
     * Returns the status of the user
     *
     * @return UserStatus active, inactive, passwordExpired, locked
     */
    public UserStatus getUserStatus()
    {
	    return userStatus;
    }

  /**
   * Based on externalSource and userName, this method executes an SQL update against the user table. This 
   * method will use the default XSSessionCredential to find the database connection to use.
   *
   */
  public void update()
    {
      OracleConnection connection = null;
      try {
        connection = XSSessionCredential.getConnection();
      } catch (XSSessionException e) {
        throw new XSRuntimeException(e);
      }
      update(connection);
    }

  /**
   * Based on externalSource and userName, this method executes an SQL update against the user table. This 
   * method will use the provided connection.
   *
   * @param connection the database connection to use
   *
   */ 
  public void update(OracleConnection connection)
    {
      PreparedStatement stmt = null;
      try {
         // This uses the same null split as fetchDocument: a null external source must be matched
         // with IS NULL.
         if (externalSource == null)
           {
        // The row is located by the current in-memory userName, so it is found only if the stored
        // document already carries that name.
        stmt=connection.prepareStatement("update XDB.XS$principals "+
                                         " set OBJECT_VALUE = ?"+
                                         " where extractValue(object_value, '/user/externalSource')"+
                                         " is NULL and extractValue(object_value, '/user/userName')=? ");
             stmt.setObject(1, XSObject.toXMLType(this.getXML(), connection));
             stmt.setObject(2, this.userName);

           }
         else
           {
        stmt=connection.prepareStatement("update XDB.XS$principals "+
                                         " set OBJECT_VALUE = ?"+
                                         " where extractValue(object_value, '/user/externalSource')=?"+
                                         " and extractValue(object_value, '/user/userName')=? ");
             stmt.setObject(1, XSObject.toXMLType(this.getXML(), connection));
             stmt.setObject(2, this.externalSource);
             stmt.setObject(3, this.userName);
        }
         // Nothing is committed here. The caller owns the transaction.
         stmt.execute();
         stmt.close();
      }
      catch(SQLException sqlEx)
        {
          throw new XSRuntimeException(sqlEx);
        }
      finally
        {
          releaseStatement(null, stmt);
        }
    }

  /**
   * Deletes the resource from the database at the specified path. This methods uses the default connection
   * of the caller.
   *
   * @param path The path to the resource to be deleted
   *
   * @see XSUser#deleteDocument(String, OracleConnection)
   */
  public void deleteDocument(String path)
    {

      OracleConnection connection = null;
      try {
        connection = XSSessionCredential.getConnection();
      } catch (XSSessionException e) {
        throw new XSRuntimeException(e);
      }
      deleteDocument(path, connection);
    }

  /**
   * Deletes the resource from the database based on the specified path. This method will use the provided
   * connection when performing the delete.
   *
   * @param path The path to the resource to be deleted
   * @param connection The connection used to delete the resource
   *
   * @see XSUser#deleteDocument(String)
   */
  public void deleteDocument(String path, OracleConnection connection)
    {
          // path and connection are passed on as given. This user's fields and document are not
          // touched.
          XSObject.deleteResource(path, connection);
    }

  /**
   * Returns the path to the resource that represents this user.
   *
   * @return The path to the resource that corresponds to this user, or null if there is none
   */
  public String getPath()
    {
      // The path is looked up once and cached. When no row matches, path stays null and every call
      // queries again.
      if (path == null)
        {
          OracleConnection connection = null;
          try {
            connection = XSSessionCredential.getConnection();
          } catch (XSSessionException e) {
            throw new XSRuntimeException(e);
          }
          OraclePreparedStatement stmt = null;
          ResultSet rs = null;
          String query = null;
          try {
           query = "select ANY_PATH from RESOURCE_VIEW r "+
                                    "where  extractValue(r.RES, "+
                                    " '/r:Resource/r:Contents/s:user/s:externalSource', "+
                                    "'xmlns:r=\"http://xmlns.oracle.com/xdb/XDBResource.xsd\" "+
                                    "  xmlns:s=\"http://xmlns.oracle.com/xs\"') = ? "+
                                    "and  extractValue(r.RES, "+
                                    " '/r:Resource/r:Contents/s:user/s:userName', "+
                                    "'xmlns:r=\"http://xmlns.oracle.com/xdb/XDBResource.xsd\" "+
                                    "  xmlns:s=\"http://xmlns.oracle.com/xs\"') = ? ";
           stmt = (OraclePreparedStatement)connection.prepareStatement(query);
            // A null externalSource binds SQL NULL, which compares as unknown, so a user without
            // an external source gets null here.
            stmt.setString(1, externalSource);
            stmt.setString(2, userName);
            rs = stmt.executeQuery();
            // Only the first matching row is used. trim drops surrounding whitespace from the
            // stored path.
            if (rs.next())
              path = rs.getString(1).trim();
            stmt.close();
            rs.close();
          } catch(SQLException sqlEx) {
            throw new XSRuntimeException(sqlEx);
          } finally {
            releaseStatement(rs, stmt);
          }
        }
      return path;
    }

    /**
     * Sets the user profile
     *
     * @param profile Name of the profile
     */
    public void setProfile(String profile)
  {
    this.profile = profile;


    // Get user element
    Node userElement = doc.getDocumentElement();
    
    // Remove old profile
    NodeList nodes = doc.getElementsByTagName(PROFILE);
    
    // Only the first profile element anywhere in the document is removed. Any others stay.
    if (nodes.getLength() > 0)
      {
        Node oldProfile = nodes.item(0);
        Node p = oldProfile.getParentNode();
        p.removeChild(oldProfile);
        oldProfile = null;
      }
    
    // Add profile at the right position
    String[] excludeNodes = 
      {TABLESPACE, SCHEMA, EFFECTIVEDATES, PROXYUSER, 
       USERNAME, "roleGrant", "externalSource", "GUID", "UID", "description", "title"};
    Node refNode = getInsertBeforeNode(excludeNodes, doc);

    String uri = doc.getDocumentElement().getNamespaceURI();
    XMLElement profileElement =
      (XMLElement)doc.createElementNS(uri, PROFILE);
    profileElement.appendChild(doc.createTextNode(this.profile));

    userElement.insertBefore(profileElement, refNode);
  }
    /**
     * Returns the user profile
     *
     * @return profile name of the profile
     */
    public String getProfile()
    {
      return this.profile;
    }

    /**
     * Sets the user credential
     *
     * @param credential Name of the credential
     */
  public void setCredential(String credential)
  {
   
    this.credential = credential;


    // Get user element
    Node userElement = doc.getDocumentElement();
    
    // Remove old credential
    NodeList nodes = doc.getElementsByTagName(CREDENTIAL);
    
    // Only the first credential element anywhere in the document is removed.
    if (nodes.getLength() > 0)
      {
        Node oldCredential = nodes.item(0);
        Node p = oldCredential.getParentNode();
        p.removeChild(oldCredential);
        oldCredential = null;
      }
    
    // Add credential at the right position
    String[] excludeNodes = 
      {PROFILE, TABLESPACE, SCHEMA, EFFECTIVEDATES, PROXYUSER, 
       USERNAME, "roleGrant", "externalSource", "GUID", "UID", "description", "title"};
    Node refNode = getInsertBeforeNode(excludeNodes, doc);

    String uri = doc.getDocumentElement().getNamespaceURI();
    XMLElement credentialElement =
      (XMLElement)doc.createElementNS(uri, CREDENTIAL);
    credentialElement.appendChild(doc.createTextNode(this.credential));

    userElement.insertBefore(credentialElement, refNode);
  }
    /**
     * Returns the user credential
     *
     * @return credential name of the credential
     */
    public String getCredential()
    {
      return this.credential;
      
    }

    /**
     * Sets the start & end date for usability of the user
     *
     * @param startDate Begin date
     * @param endDate End date
     */
  public void setEffectiveDate(Date startDate, Date endDate)
  {    
    // The Date objects are stored by reference, and the same objects are returned by getStartDate
    // and getEndDate.
    this.startDate = startDate;
    this.endDate = endDate;
    // Get user element
    Node userElement = doc.getDocumentElement();
    
    // Remove old effective dates
    NodeList nodes = doc.getElementsByTagName(EFFECTIVEDATES);
    
    // Only the first effectiveDates element is replaced. Both attributes are rewritten from the
    // new values together.
    if (nodes.getLength() > 0)
      {
        Node oldDates = nodes.item(0);
        Node p = oldDates.getParentNode();
        p.removeChild(oldDates);
        oldDates = null;
      }
    
    // Add effective dates at the right position
    String[] excludeNodes = 
      {PROXYUSER, USERNAME, "roleGrant", "externalSource", "GUID", "UID", "description", "title"};
    Node refNode = getInsertBeforeNode(excludeNodes, doc);

    String uri = doc.getDocumentElement().getNamespaceURI();
    XMLElement dateElement =
      (XMLElement)doc.createElementNS(uri, EFFECTIVEDATES);
    // This must stay the same pattern as in initXSUser so that written dates read back.
    // Milliseconds are written unpadded, so 50 ms becomes ".50", which parses back as 50.
    SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_STRING);
    // A null date leaves its attribute off. The element itself is still inserted, even when both
    // dates are null.
    if (this.startDate != null)
      dateElement.setAttribute(START_DATE,  sdf.format(this.startDate));
    if (this.endDate != null)
      dateElement.setAttribute(END_DATE,  sdf.format(this.endDate));
    userElement.insertBefore(dateElement, refNode);
  }
    /**
     * Returns the start date for usability of the user
     *
     * @return Begin date
     */
    public Date getStartDate()
    {
      return this.startDate; 
    }

    /**
     * Returns the end date for usability of the user
     *
     * @return End date
     */
    public Date getEndDate()
    {
      return this.endDate;
    }

    /**
     * Sets the schema for the user profile
     *
     * @param schema Schema name
     */
    public void setSchema(String schema)
  {
    this.schema = schema;
    
    // Get user element
    Node userElement = doc.getDocumentElement();
    
    // Remove old schema
    NodeList nodes = doc.getElementsByTagName(SCHEMA);
    
    // Only the first schema element anywhere in the document is removed.
    if (nodes.getLength() > 0)
      {
        Node oldschema = nodes.item(0);
        Node p = oldschema.getParentNode();
        p.removeChild(oldschema);
        oldschema = null;
      }
    
    // Add schema at the right position
    String[] excludeNodes = 
      {EFFECTIVEDATES, PROXYUSER, USERNAME, "roleGrant", "externalSource", "GUID", "UID", "description", "title"};
    Node refNode = getInsertBeforeNode(excludeNodes, doc);

    String uri = doc.getDocumentElement().getNamespaceURI();
    XMLElement schemaElement =
      (XMLElement)doc.createElementNS(uri, SCHEMA);
    schemaElement.appendChild(doc.createTextNode(this.schema));

    userElement.insertBefore(schemaElement, refNode);
  }
    /**
     * Returns the schema name for the user profile
     *
     * @return schema name of the schema
     */
    public String getSchema()
    {
      return this.schema;
      
    }

  /**
     * Sets the TableSpace in profile
     *
     * @param tableSpace TableSpace of user profile
     */
    public void setTableSpace(String tableSpace)
  {
    this.tableSpace = tableSpace;
    
    // Get user element
    Node userElement = doc.getDocumentElement();
    
    // Remove old table space
    NodeList nodes = doc.getElementsByTagName(TABLESPACE);
    
    // Only the first tableSpace element anywhere in the document is removed.
    if (nodes.getLength() > 0)
      {
        Node oldSpace = nodes.item(0);
        Node p = oldSpace.getParentNode();
        p.removeChild(oldSpace);
        oldSpace = null;
      }
    
    // Add table space at the right position
    String[] excludeNodes = 
      {SCHEMA, EFFECTIVEDATES, PROXYUSER, 
       USERNAME, "roleGrant", "externalSource", "GUID", "UID", "description", "title"};
    Node refNode = getInsertBeforeNode(excludeNodes, doc);

    String uri = doc.getDocumentElement().getNamespaceURI();
    XMLElement tableSpaceElement =
      (XMLElement)doc.createElementNS(uri, TABLESPACE);
    tableSpaceElement.appendChild(doc.createTextNode(this.tableSpace));

    userElement.insertBefore(tableSpaceElement, refNode);
  }
    /**
     * Returns the TableSpace from the user profile
     *
     * @return TableSpace name of the TableSpace
     */
    public String getTableSpace()
    {
      return this.tableSpace;
      
    }

  /**
     * Sets the failed Logins
     *
     * @param failedLogins Failed Logins
     */
    public void setFailedLogins(String failedLogins)
  {
    // failedLogins is kept as text, not parsed as a number.
    this.failedLogins = failedLogins;
    
    // Get user element
    Node userElement = doc.getDocumentElement();
    
    // Remove old failed logins
    NodeList nodes = doc.getElementsByTagName(FAILEDLOGINS);
    
    if (nodes.getLength() > 0)
      {
        Node oldLogins = nodes.item(0);
        Node p = oldLogins.getParentNode();
        p.removeChild(oldLogins);
        oldLogins = null;
      }
    
    // Add failed logins at the right position
    String[] excludeNodes = 
      {CREDENTIAL, PROFILE, TABLESPACE, SCHEMA, EFFECTIVEDATES, PROXYUSER, 
       USERNAME, "roleGrant", "externalSource", "GUID", "UID", "description", "title"};
    Node refNode = getInsertBeforeNode(excludeNodes, doc);

    String uri = doc.getDocumentElement().getNamespaceURI();
    XMLElement failedLoginsElement =
      (XMLElement)doc.createElementNS(uri, FAILEDLOGINS);
    failedLoginsElement.appendChild(doc.createTextNode(this.failedLogins));

    userElement.insertBefore(failedLoginsElement, refNode);  
  }
    
    /**
     * Returns the failed logins of the user
     *
     * @return failed logins
     */
 public String getFailedLogins()
    {
      return this.failedLogins; 
    }

    @Override
    public void setOtherData(List<Node> otherData) {
      // The list is kept by reference, so later changes to it by the caller are not reflected in
      // the document.
      this.otherData = otherData;

      String[] excludeNodes =
      {FAILEDLOGINS, CREDENTIAL, PROFILE, TABLESPACE, SCHEMA, 
       EFFECTIVEDATES, PROXYUSER, USERNAME, "roleGrant", "externalSource", "GUID", "UID", "description", "title"};
    // refNode must be non-null, since its parent is read next. Here it and every later element
    // sibling are treated as the old other data and removed before the new list goes in.
    Node refNode = getInsertBeforeNode(excludeNodes, doc);
        Node currNode = refNode;
        // Capture the parent now, because the loop below may detach refNode itself, and a detached
        // node's getParentNode() returns null.
        Node elem = refNode.getParentNode();
        while (currNode != null) {
          Node tmp = currNode.getNextSibling();
          // Only element nodes are removed. Text and comment siblings between them stay in place.
          if (currNode.getNodeType() == Node.ELEMENT_NODE)
            {
              currNode.getParentNode().removeChild(currNode);
            }
          currNode = tmp;
        }
        // currNode is always null once the loop ends, so the new other data goes after every
        // remaining child.
        insertOtherDataBefore(elem, currNode);
      }

}
