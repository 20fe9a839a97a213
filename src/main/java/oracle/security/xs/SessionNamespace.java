/*
 * Holds one named namespace of a session's attributes as a cache entry: the name, an optional
 * event handler, an optional 32-character ACL identifier and a table of SessionAttribute objects.
 * The public setAttribute, getAttribute and deleteAttribute first require an attached parent
 * SessionInfo. When an ACL is set, they also require a checkACL result of 1 for the matching
 * privilege, and only then call the server over the session's OracleConnection and adjust the
 * local table. Changes to the table add their size difference to attributeSize, and in the
 * server-backed paths also report it to the parent through updateNamespace. A bit set in
 * changeFlag records creation, update and deletion, and getACL, getEventHandler and toString treat
 * a deleted namespace as empty.
 */
package oracle.security.xs;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.xml.namespace.QName;

import oracle.jdbc.internal.KeywordValueLong;
import oracle.jdbc.internal.OracleConnection;
import oracle.xml.binxml.BinXMLException;

@SuppressWarnings("unchecked")
public class SessionNamespace extends XSCacheObject implements Comparable
{
  private static final long OVERHEAD_SIZE = 500L;

  public static final int MAX_NAMESPACE_NAME_LEN = 4000;
  public static final int MAX_HANDLER_NAME_LEN = 4000;
  public static final int MAX_ATTRIBUTE_NAME_LEN = 4000;
  private static final int ATTRIBUTE_OPERATION_SET_ATTRIBUTE = 8;
  private static final int ATTRIBUTE_OPERATION_DELETE_ATTRIBUTE = 9;
  private static final int ATTRIBUTE_OPERATION_GET_ATTRIBUTE = 19;

  /**
   * Bit values of changeFlag: 1 created, 2 updated, 4 deleted.
   */
  static final long NAMESPACE_CREATED = 1;
  static final long NAMESPACE_UPDATED = 2;
  static final long NAMESPACE_DELETED = 4;

  private static final int KV_RECEIVE_FLAG_ERROR = 16777216;



  private String namespaceName;
  private String eventHandlerName;
  private String aclID;
  private long auditOptions;
  private long flags;

  /**
   * Attributes keyed by attribute name; as a Hashtable it rejects null keys and null values.
   */
  private Hashtable<String, SessionAttribute> attributes;

  /**
   * Owning session info. It is null on a detached copy or on a namespace built by the public
   * constructor, and then the server-backed methods throw a stale-handle error.
   */
  SessionInfo parentSessionInfo;

  /**
   * Cleared by deepcopy and resetChangeFlag; setChangeFlag keeps the created and deleted bits from
   * being set together.
   */
  private long changeFlag;

  private static ResourceBundle m_msgBundle = ResourceBundle.getBundle ("oracle.security.xs.XSMsg",Locale.getDefault ());
  
  /**
   * Sum of the attributes' object sizes, kept apart from the base size so getObjectSize can add
   * it; each add, replace or remove changes it by the difference in size.
   */
  private long attributeSize = 0L;


  /**
   * Only stored and returned here; both constructors start it as null.
   */
  private java.sql.Timestamp timestamp;

  /**
   * Package constructor for a namespace loaded into a known session: no length checks, and the
   * handler and ACL start as null.
   */
  SessionNamespace(SessionInfo parentSessionInfo, String name) {
    this.parentSessionInfo = parentSessionInfo;
    this.namespaceName = name;

    this.attributes = new Hashtable();

    timestamp = null;

    setObjectSize();
  }

  /**
   * Validates before storing: the name must be non-null and at most 4000 characters, the handler
   * at most 4000, and the ACL either null or exactly 32 characters, so a 31-character ACL throws.
   * The parent stays null until setParentSession is called.
   */
  public SessionNamespace(String name, String handler, String acl) throws InvalidXSNamespaceException {
    if ((name == null) || (name.length() > MAX_NAMESPACE_NAME_LEN)) {
      throw new InvalidXSNamespaceException("invalid namespace name");
    }

    if ((handler != null) && (handler.length() > MAX_HANDLER_NAME_LEN)) {
      throw new InvalidXSNamespaceException("invalid event handler name");
    }

    if ((acl != null) && (acl.length() != 32)) {
      throw new InvalidXSNamespaceException("invalid ACL");
    }

    this.namespaceName = name;
    this.eventHandlerName = handler;
    this.aclID = acl;

    this.attributes = new Hashtable();

    timestamp = null;

    setObjectSize();
  }

  /**
   * Total cached size: the base fields estimated in setObjectSize plus the running attribute
   * total.
   */
  long getObjectSize()
  {
    return super.getObjectSize() + this.attributeSize;
  }

  /**
   * Object-level clone first, then deepcopy gives the copy its own table of cloned attributes in
   * place of the shared one.
   */
  XSCacheObject doClone() throws CloneNotSupportedException {
    SessionNamespace ns = (SessionNamespace)super.clone();
    ns.deepcopy(this);
    return ns;
  }

  /**
   * Detaches the copy as well: it gets no parent and no pending change flags, so setParentSession
   * is needed before any server-backed call on it.
   */
  void deepcopy(XSCacheObject source) throws CloneNotSupportedException {
    this.attributes = new Hashtable();
    deepcopyAttributes(((SessionNamespace) source).attributes, this.attributes);
    this.attributeSize = ((SessionNamespace) source).attributeSize;
    this.parentSessionInfo = null;
    this.changeFlag = 0L;
  }

  /**
   * Copies every attribute by cloning it; the source may be null, giving an empty destination.
   * The caller copies the size separately.
   */
  private void deepcopyAttributes(Hashtable<String, SessionAttribute> source, Hashtable<String, SessionAttribute> destination) throws CloneNotSupportedException {
    Enumeration keys = source != null ? source.keys() : null;

    while ((source != null) && (keys != null) && (keys.hasMoreElements())) {
      String key = (String)keys.nextElement();
      SessionAttribute val = source.get(key);
      SessionAttribute val1 = val!=null?(SessionAttribute)val.doClone():null;
      val1.deepcopy(val);
      destination.put(key, val1);
    }
  }

  public Enumeration listAttributes()
  {
    Vector v = new Vector();

    for (SessionAttribute curAttr : this.attributes.values()) {
      v.add(curAttr);
    }
    
    return v.elements();
  }

  /**
   * Updates the local table only, with no server call or ACL check. A new name creates an
   * attribute, and an existing one takes the new value and registration flag. The size difference
   * always goes into attributeSize, but it reaches the parent and marks the namespace updated only
   * when changeSize is true; e.g. growing an attribute from 120 to 150 adds 30.
   */
  SessionAttribute setAttributeValue(String name, String val, boolean eventHandlerRegistered, boolean changeSize) throws InvalidXSAttributeException {
    SessionAttribute sess_attr = this.attributes.get(name);

    long previousSize = 0L;
    if (sess_attr == null)
    {
      sess_attr = new SessionAttribute(this, name, val);
      this.attributes.put(name, sess_attr);
    }
    else
    {
      previousSize = sess_attr.getObjectSize();
      sess_attr.setValue(val);
      sess_attr.setEventRegistration(eventHandlerRegistered);
    }

    this.attributeSize += sess_attr.getObjectSize() - previousSize;
    if (changeSize)
    {
      // With changeSize true a parent must be set, or this call fails on a null reference.
      this.parentSessionInfo.updateNamespace(sess_attr.getObjectSize() - previousSize, changeSize);
      this.changeFlag |= NAMESPACE_UPDATED;
    }

    return sess_attr;
  }

  SessionAttribute setAttributeValue(String name, String val, boolean eventHandlerRegistered) throws InvalidXSAttributeException
  {
    return setAttributeValue(name, val, false, eventHandlerRegistered);
  }

  /**
   * Removes locally without a server call; a missing name is a no-op.
   */
  void deleteAttributeDirectly(String attribute)
  {
    SessionAttribute attr = this.attributes.remove(attribute);

    if (attr == null)
      return;
    this.changeFlag |= NAMESPACE_UPDATED;

    this.attributeSize -= attr.getObjectSize();
    // Reports the negative size so the parent's total shrinks by the same amount as attributeSize.
    this.parentSessionInfo.updateNamespace(-attr.getObjectSize(), true);
  }

  /**
   * Writes an attribute on the server, then mirrors it locally. The order is: stale-handle check,
   * setAttribute privilege, value and name limited to 4000 characters each, server call, then
   * local update. Any step that throws leaves the local table and sizes unchanged.
   */
  public SessionAttribute setAttribute(String name, String val, boolean eventHandlerRegistered) throws SQLException, SessionNamespaceException, AccessDeniedException, XSSessionException, InvalidXSAttributeException, NotAttachedException
  {
    int eventHandlerRegistrationKV = eventHandlerRegistered ? 1 : 0;

    if ((this.parentSessionInfo == null) || (this.parentSessionInfo.parentSession == null)) {
      throw new XSSessionException(m_msgBundle.getString("STALE_HANDLE"));
    }

    // checkACL must return exactly 1; any other result is a denial, and a BinXML failure during
    // the check is rethrown as XSSessionException.
    if (this.aclID != null) {
      try {
        if (this.parentSessionInfo.parentSession.checkACL(this.aclID, new QName("http://xmlns.oracle.com/xs", "setAttribute")) != 1) {
          throw new AccessDeniedException();
        }
      }
      catch (BinXMLException e) {
        throw new XSSessionException("BinXML error:" + e.toString());
      }
    }

    if ((val != null) && (val.length() > 4000)) {
      throw new SessionNamespaceException("Attribute value too large");
    }

    if ((name != null) && (name.length() > MAX_ATTRIBUTE_NAME_LEN)) {
      throw new InvalidXSAttributeException("Attribute name too large");
    }
    OracleConnection conn = (OracleConnection)this.parentSessionInfo.parentSession.getConnection();


    // Keyword-value list of the namespace name, attribute name and value, used by whichever server
    // call runs below.
    KeywordValueLong[] kvl1 = new KeywordValueLong[3];
    kvl1[0] = KeywordValueLong.constructKeywordValue(20, this.namespaceName);
    kvl1[1] = KeywordValueLong.constructKeywordValue(21, name);
    kvl1[2] = KeywordValueLong.constructKeywordValue(8, val);
    // With an event handler, the call goes through Session.executeRoundtrip with result and error
    // holders and an error message prefix. Without one, it is sent as a lightweight session
    // piggyback carrying the registration flag as 1 or 0.
    if (this.eventHandlerName != null)
    {
      KeywordValueLong[][] kvls = new KeywordValueLong[1][];
      int[] errorFlag = new int[1];

      Session.executeRoundtrip(conn, ATTRIBUTE_OPERATION_SET_ATTRIBUTE, 
    		  EncodedString.getBinaryUuidFromHex(this.parentSessionInfo.parentSession.getID()), kvl1, 0, kvls, errorFlag, "unknown setAttribute error: ");
    }
    else
    {
      conn.executeLightweightSessionPiggyback(ATTRIBUTE_OPERATION_SET_ATTRIBUTE, EncodedString.getBinaryUuidFromHex(this.parentSessionInfo.parentSession.getID()), kvl1, eventHandlerRegistrationKV);
    }

    SessionAttribute sess_attr = this.attributes.get(name);

    long previousSize = 0L;
    if (sess_attr == null)
    {
      sess_attr = new SessionAttribute(this, name, val, eventHandlerRegistered);
      this.attributes.put(name, sess_attr);
    }
    else
    {
      previousSize = sess_attr.getObjectSize();
      sess_attr.setValue(val);
      // An existing attribute's registration can only be switched on here; passing false leaves an
      // earlier true in place.
      if (eventHandlerRegistered) {
        sess_attr.setEventRegistration(eventHandlerRegistered);
      }
    }

    // The difference is new size minus old size; e.g. old 200 and new 180 gives -20, applied to
    // both this namespace and the parent.
    this.attributeSize += sess_attr.getObjectSize() - previousSize;
    
    this.parentSessionInfo.updateNamespace(sess_attr.getObjectSize() - previousSize, true);
    this.changeFlag |= NAMESPACE_UPDATED;

    return sess_attr;
  }
  public SessionAttribute setAttribute(String name, String val) throws SQLException, SessionNamespaceException, AccessDeniedException, XSSessionException, InvalidXSAttributeException, NotAttachedException
  {
    return setAttribute(name, val, false);
  }

  /**
   * Installs a prebuilt attribute locally, replacing any with the same name and adjusting
   * attributeSize by the difference. It makes no server call and no ACL check, and leaves the
   * parent's total unchanged.
   */
  void setAttribute(SessionAttribute attribute) {
	long previousSize = 0L;
	SessionAttribute oldAtt = this.attributes.get(attribute.getName());
	
	if(oldAtt != null)
		previousSize = oldAtt.getObjectSize();
	
    this.attributes.put(attribute.getName(), attribute);
    this.attributeSize += attribute.getObjectSize() - previousSize;
    this.changeFlag |= NAMESPACE_UPDATED;
  }

  /**
   * Reads an attribute after the stale-handle check and the readAttribute privilege. A cached
   * entry is returned directly. On a miss the server is asked only when an event handler is set;
   * otherwise InvalidXSAttributeException is thrown.
   */
  public SessionAttribute getAttribute(String name) throws SQLException, AccessDeniedException, XSSessionException, InvalidXSAttributeException, NotAttachedException
  {
    SessionAttribute sess_attr = null;

    if ((this.parentSessionInfo == null) || (this.parentSessionInfo.parentSession == null)) {
      throw new XSSessionException(m_msgBundle.getString("STALE_HANDLE"));
    }

    if (this.aclID != null) {
      try {
        if (this.parentSessionInfo.parentSession.checkACL(this.aclID, new QName("http://xmlns.oracle.com/xs", "readAttribute")) != 1) {
          throw new AccessDeniedException();
        }
      }
      catch (BinXMLException e) {
        throw new XSSessionException("BinXML error:" + e.toString());
      }
    }

    sess_attr = this.attributes.get(name);

    if ((sess_attr == null) && (this.eventHandlerName != null)) {
      KeywordValueLong[] kvl1 = new KeywordValueLong[2];
      KeywordValueLong[][] kvls = new KeywordValueLong[1][];
      int[] errorFlag = new int[1];

      
      OracleConnection conn;

      conn = (OracleConnection)this.parentSessionInfo.parentSession.getConnection();

      kvl1[0] = KeywordValueLong.constructKeywordValue(20, this.namespaceName);
      kvl1[1] = KeywordValueLong.constructKeywordValue(21, name);

        // The value is taken from the first entry of the first result set.
        Session.executeRoundtrip(conn, ATTRIBUTE_OPERATION_GET_ATTRIBUTE, 
        EncodedString.getBinaryUuidFromHex(this.parentSessionInfo.parentSession.getID()), kvl1, 0, kvls, errorFlag, "unknown get_Attribute error");


      String value = kvls[0][0].getTextValue();
      // The fetched attribute is returned without being added to the table, so a later call with
      // the same name asks the server again.
      sess_attr = new SessionAttribute(this, name, value);
    }
    else if (sess_attr == null)
    {
      throw new InvalidXSAttributeException("Attribute value not set");
    }

    return sess_attr;
  }

  /**
   * Deletes on the server first, then locally. The name must be non-null and at most 4000
   * characters, and the ACL check uses the setAttribute privilege.
   */
  public void deleteAttribute(String name) throws SQLException, AccessDeniedException, XSSessionException, InvalidXSAttributeException, NotAttachedException
  {
    if ((this.parentSessionInfo == null) || (this.parentSessionInfo.parentSession == null)) {
      throw new XSSessionException(m_msgBundle.getString("STALE_HANDLE"));
    }


    if ((name == null) || (name.length() > MAX_ATTRIBUTE_NAME_LEN)) {
      throw new InvalidXSAttributeException("invalid attribute name");
    }

    if (this.aclID != null) {
      try {
        if (this.parentSessionInfo.parentSession.checkACL(this.aclID, new QName("http://xmlns.oracle.com/xs", "setAttribute")) != 1) {
          throw new AccessDeniedException();
        }
      }
      catch (BinXMLException e) {
        throw new XSSessionException("BinXML error:" + e.toString());
      }
    }

    OracleConnection  conn = (OracleConnection)this.parentSessionInfo.parentSession.getConnection();


    KeywordValueLong[] kvl1 = new KeywordValueLong[2];
    kvl1[0] = KeywordValueLong.constructKeywordValue(20, this.namespaceName);
    kvl1[1] = KeywordValueLong.constructKeywordValue(21, name);
    conn.executeLightweightSessionPiggyback(ATTRIBUTE_OPERATION_DELETE_ATTRIBUTE, EncodedString.getBinaryUuidFromHex(this.parentSessionInfo.parentSession.getID()), kvl1, 0);


    SessionAttribute attrOld = this.attributes.remove(name);

    // A name known only on the server gives a null here, and no cached size changes.
    if (attrOld != null) {
      this.attributeSize -= attrOld.getObjectSize();
      this.parentSessionInfo.updateNamespace(-attrOld.getObjectSize(), true);
    }
    // The namespace is marked updated even when the name was not in the local table.
    this.changeFlag |= NAMESPACE_UPDATED;
  }

  /**
   * Sets the ACL without any privilege check, accepting only null or exactly 32 characters. The
   * estimated size difference goes into the base size and to the parent with changeSize false.
   */
  void setACLValue(String acl) throws SQLException, AccessDeniedException, XSSessionException {
	  
    if ((acl != null) && (acl.length() != 32)) {
		throw new XSSessionException("invalid ACL");
	}
    
    long previousSize = XSCacheUtil.estimateSize(this.aclID);
    this.aclID = acl;
    this.size += XSCacheUtil.estimateSize(this.aclID) - previousSize;
    
    if (this.parentSessionInfo != null)
    	this.parentSessionInfo.updateNamespace(XSCacheUtil.estimateSize(this.aclID) - previousSize, false);
  }

  /**
   * Changes the ACL after the current ACL grants administerNamespace. With no ACL yet set no check
   * is made, so the first ACL needs no privilege. A deleted namespace counts as a stale handle.
   */
  public void setACL(String acl) throws SQLException, AccessDeniedException, XSSessionException, NotAttachedException
  {
    if ((this.parentSessionInfo == null) || (this.parentSessionInfo.parentSession == null) || (isDeleted())) {
       throw new XSSessionException("Stale handle to SessionNamespace - cannot setACL");
    }
    if (this.aclID != null) {
      try {
        if (this.parentSessionInfo.parentSession.checkACL(this.aclID, new QName("http://xmlns.oracle.com/xs", "administerNamespace")) != 1) {
          throw new AccessDeniedException();
        }
      }
      catch (BinXMLException e) {
        throw new XSSessionException("BinXML error:" + e.toString());
      }
    }

    setACLValue(acl);

    this.changeFlag |= NAMESPACE_UPDATED;
    // setACLValue has already added the size change here and to the parent's total, so the parent
    // is only told of the change.
    this.parentSessionInfo.updateNamespace(0, true);
  }

  public String getACL()
  {
    if (isDeleted()) {
      return null;
    }
    return this.aclID;
  }

  public String getName()
  {
    return this.namespaceName;
  }

  /**
   * Sets the handler name without a privilege check, rejecting more than 4000 characters. The
   * estimated size change goes into this object's size and, when a parent is set, into the
   * parent's total with changeSize false.
   */
  void setEventHandlerValue(String handler) throws SQLException, AccessDeniedException, XSSessionException {
    if ((handler != null) && (handler.length() > MAX_HANDLER_NAME_LEN)) {
     throw new XSSessionException("invalid event handler name");
    }
    
    long previousSize = XSCacheUtil.estimateSize(this.eventHandlerName);
    this.eventHandlerName = handler;
    this.size += XSCacheUtil.estimateSize(this.eventHandlerName) - previousSize;

    if (this.parentSessionInfo != null)
    	this.parentSessionInfo.updateNamespace(XSCacheUtil.estimateSize(this.eventHandlerName) - previousSize, false);
  }

  /**
   * Same stale-handle, deleted and administerNamespace checks as setACL, but it only marks the
   * namespace updated and sends no further parent notification.
   */
  public void setEventHandler(String handler) throws SQLException, AccessDeniedException, XSSessionException, NotAttachedException
  {
    if ((this.parentSessionInfo == null) || (this.parentSessionInfo.parentSession == null) || (isDeleted())) {
    	throw new XSSessionException("Stale handle to SessionNamespace - cannot setACL");
    }
    if (this.aclID != null) {
      try {
        if (this.parentSessionInfo.parentSession.checkACL(this.aclID, new QName("http://xmlns.oracle.com/xs", "administerNamespace")) != 1) {
          throw new AccessDeniedException();
        }
      }
      catch (BinXMLException e) {
        throw new XSSessionException("BinXML error:" + e.toString());
      }
    }

    setEventHandlerValue(handler);

    this.changeFlag |= NAMESPACE_UPDATED;
  }

  public String getEventHandler()
  {
    if (isDeleted()) {
      return null;
    }

    return this.eventHandlerName;
  }

  /**
   * Orders namespaces by name using String.compareTo; the argument must be a SessionNamespace or
   * the cast throws ClassCastException.
   */
  public int compareTo(Object anotherNamespace)
  {
    return this.namespaceName.compareTo(((SessionNamespace)anotherNamespace).getName());
  }

  /**
   * Returns null for a deleted namespace. Otherwise it builds a header with name, handler and ACL,
   * followed by one indented line per attribute in the attributes' natural order.
   */
  public String toString()
  {
    String str = null;

 
    if (isDeleted())
      return str;
    str = "  " + this.namespaceName + ":\n" + "   Event handling function = " + this.eventHandlerName + "\n" + "   ACL = " + this.aclID + "\n";

    Collection<SessionAttribute> list = this.attributes.values();
    List attr_list = new ArrayList(list);
    Collections.sort(attr_list);
    for (Object aObj : attr_list) {
      str = str + "     " + aObj.toString() + "\n";
    }
    return str;
  }

  /**
   * Builds a length-prefixed record: the name, then the handler and ACL, each as length plus text
   * or as a zero length when absent, then two zero longs. Because getEventHandler and getACL
   * return null once deleted, a deleted namespace encodes both as zero length.
   */
  String getEncodedString()
  {
    String nameStrn = null; String evtStrn = null; String bodyStrn = null; String lenStrn = null;

    nameStrn = EncodedString.convertIntToString(getName().length()) + getName();

    if (getEventHandler() != null)
    {
      evtStrn = nameStrn + EncodedString.convertIntToString(getEventHandler().length()) + getEventHandler();
    }
    else
    {
      evtStrn = nameStrn + EncodedString.convertIntToString(0);
    }

    if (getACL() != null)
    {
      bodyStrn = evtStrn + EncodedString.convertIntToString(getACL().length()) + getACL();
    }
    else
    {
      bodyStrn = evtStrn + EncodedString.convertIntToString(0);
    }

    bodyStrn = bodyStrn + EncodedString.convertLongToString(0L);
    bodyStrn = bodyStrn + EncodedString.convertLongToString(0L);

    // The total length counts the body plus the two characters of the "10" marker written before
    // it; e.g. a 40-character body gives a prefix encoding 42.
    lenStrn = EncodedString.convertIntToString(bodyStrn.length() + 2);

    return lenStrn + "10" + bodyStrn;
  }

  /**
   * Recomputes the base size as a fixed 540, plus estimates for the name, handler and ACL strings,
   * plus 48 in fixed increments, so the fixed part totals 588. Attributes are counted separately
   * in attributeSize.
   */
  protected void setObjectSize()
  {
    this.size = 540L;
    this.size += XSCacheUtil.estimateSize(this.namespaceName);
    this.size += XSCacheUtil.estimateSize(this.eventHandlerName);
    this.size += XSCacheUtil.estimateSize(this.aclID);
    this.size += 4L;
    this.size += 4L;
    this.size += 8L;
    this.size += 4L;
    this.size += 4L;
    this.size += 8L;
    this.size += 16L;
  }

  String getKey()
  {
    return this.namespaceName;
  }

  java.sql.Timestamp getTimestamp()
  {
    return this.timestamp;
  }

  void setTimestamp(java.sql.Timestamp timestamp) {
    this.timestamp = timestamp;
  }

  /**
   * True when the created or updated bit is set; the deleted bit alone does not count as a change.
   */
  boolean isChanged()
  {
    return ((this.changeFlag & NAMESPACE_UPDATED) == NAMESPACE_UPDATED) || ((this.changeFlag & NAMESPACE_CREATED) == NAMESPACE_CREATED);
  }

  boolean isDeleted()
  {
    return (this.changeFlag & NAMESPACE_DELETED) == NAMESPACE_DELETED;
  }

  long getChangedFlag()
  {
    return this.changeFlag;
  }

  /**
   * Keeps created and deleted exclusive. With changeFlag 3 (created and updated) and flag 4, bit 1
   * is cleared to give 2, then 4 is added to give 6; a created flag on a deleted namespace
   * likewise clears 4 before adding 1. The updated bit survives both.
   */
  void setChangeFlag(long flag) {
    if ((flag == NAMESPACE_DELETED) && ((this.changeFlag & NAMESPACE_CREATED) == NAMESPACE_CREATED))
      this.changeFlag &= (0xFFFFL ^ NAMESPACE_CREATED);
    else if ((flag == NAMESPACE_CREATED) && ((this.changeFlag & NAMESPACE_DELETED) == NAMESPACE_DELETED)) {
      this.changeFlag &= (0xFFFFL ^ NAMESPACE_DELETED);
    }
    this.changeFlag |= flag;
  }

  /**
   * Clears every bit, including deleted, so the deleted-state getters work normally again.
   */
  void resetChangeFlag() {
    this.changeFlag = 0L;
  }

  protected void setParentSession(SessionInfo parentSession) {
    this.parentSessionInfo = parentSession;
  }

  protected SessionInfo getParentSession() {
    return this.parentSessionInfo;
  }

  protected void setNamespaceName(String namespaceName) {
    this.namespaceName = namespaceName;
  }

  protected String getNamespaceName() {
    return this.namespaceName;
  }

  /**
   * Returns the live table rather than a copy; changes made through it bypass size and change-flag
   * tracking.
   */
  protected Hashtable<String, SessionAttribute> getAttributes() {
    return this.attributes;
  }
}
