package oracle.security.xs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;

/**
 * This is a cached session whose reported size is the setObjectSize estimate plus the running
 * total of its namespace sizes.
 */
class SessionInfo extends XSCacheObject {
    private static final long OVERHEAD_SIZE = 3000; // overhead

    /* Max allowable size for cookie */
    public static final int MAX_COOKIE_LEN = 4000;

    char[] sessionID;
    String username; /* Should be a member of this Session object */

    String sessionCookie;
    char[] sessionACL;
    char[] proxyID;

    char[] creatorID;
    char[] updatorID;

    GregorianCalendar createTime;
    GregorianCalendar accessTime;
    GregorianCalendar lastAuthTime;

    int inactivityTimeout;
    int authenticationTimeout;

    Hashtable<Long, Role> enabledRolesHT;  // key is the role id
    Hashtable<String, Role> enabledRoleNamesHT;  // key is the role name

    /* Cached data */
    Timestamp detachTimestamp;
    Session parentSession;
    Hashtable<String, SessionNamespace> namespaces;
    Hashtable checkACLevalHT = new Hashtable();

    private long namespaceHashtableSize = 0;

    SessionInfo() {
        namespaces     = new Hashtable<String, SessionNamespace>();
        enabledRolesHT = new Hashtable<Long, Role>();
        enabledRoleNamesHT = new Hashtable<String, Role>();

        /* Set the cache object size */
        setObjectSize();
    }

    protected void setObjectSize() {
        // The fixed part is 3000+24+900+4*33+16+64 = 4136. Each enabled role adds 32 and each
        // cached ACL result adds 30. Namespaces are excluded here and are added by
        // getObjectSize().
        size = OVERHEAD_SIZE + 24;

        /* 3 GregorianCalendar fields */
        size += XSCacheUtil.GREGORIAN_CALENDAR_SIZE;
        size += XSCacheUtil.GREGORIAN_CALENDAR_SIZE;
        size += XSCacheUtil.GREGORIAN_CALENDAR_SIZE;

        size += XSCacheUtil.UUID_SIZE;
        size += XSCacheUtil.estimateSize(sessionACL);
        size += XSCacheUtil.estimateSize(sessionCookie);
        size += XSCacheUtil.UUID_SIZE;
        size += XSCacheUtil.UUID_SIZE;
        size += XSCacheUtil.UUID_SIZE;
        size += XSCacheUtil.estimateSize(username);

        size += XSCacheUtil.TIMESTAMP_SIZE;
        size += 4 * (enabledRolesHT.size() * 8);

        /* checkACLevalHT = new Hashtable() */
        size += 64 +  (30 * checkACLevalHT.size());
    }

    void addNamespace(SessionNamespace NS) {
        SessionNamespace curNS;
        /* Update namespaceHashtableSize */
        long oldSize = 0;
        // Adding under an existing name replaces that entry, so its size is subtracted first. An
        // old size of 200 and a new one of 350 add 150 to the total.
        if (null != (curNS = namespaces.get(NS.getName())))
            oldSize = curNS.getObjectSize();

        NS.setParentSession(this);
        namespaces.put(NS.getName(), NS);
        namespaceHashtableSize += NS.getObjectSize() - oldSize;
    }

    SessionNamespace removeNamespace(String key) {
        // An unknown key returns null and leaves the size total unchanged.
        SessionNamespace NS = namespaces.remove(key);
        if (null != NS) {
            NS.setParentSession(null);
            namespaceHashtableSize -= NS.getObjectSize();
        }

        return NS;
    }

    int getNamespaceSize() {
        return namespaces.size();
    }

    /**
     * This is a read-only view backed by the live table, so later adds and removes show through
     * it.
     */
    Collection getNamespaces() {
        return Collections.unmodifiableCollection(namespaces.values());
    }

    /**
     * NSSize is a delta and may be negative. parentSession is dereferenced only when setNSchange
     * is true, and clear() sets it to null.
     */
    void updateNamespace(long NSSize, boolean setNSchange) {
        namespaceHashtableSize += NSSize;
        if (setNSchange)
            parentSession.setNamespaceChange();
    }

    long getObjectSize() {
        return super.getObjectSize() + namespaceHashtableSize;
    }

    /**
     * The key depends on the array contents, not its identity. The characters A and B give "[A,
     * B]".
     */
    String getKey() {
        return Arrays.toString(sessionID);
    }

    /**
     * Namespaces are kept here; clearNS() removes them and resets their size total.
     */
    void clear() {
        this.proxyID = null;
        enabledRolesHT.clear();
        enabledRoleNamesHT.clear();
        checkACLevalHT.clear();

        parentSession = null;
    }

    void clearNS() {
        namespaces.clear();
        namespaceHashtableSize = 0;
    }

    /**
     * super.clone() shares every field, so deepcopy gives the clone its own namespace and role
     * tables. The Role objects themselves stay shared.
     */
    XSCacheObject doClone() throws CloneNotSupportedException {
        SessionInfo clone = (SessionInfo)super.clone();

        clone.deepcopy(this);

        return clone;
    }

    /**
     * Timestamps, calendars and char arrays are shared by reference, and only the role tables get
     * new containers.
     */
    private void partialDeepcopy(SessionInfo source) throws CloneNotSupportedException {
        this.sessionCookie = source.sessionCookie;
        this.createTime =  source.createTime;
        this.accessTime =  source.accessTime;
        this.lastAuthTime =  source.lastAuthTime;
        this.inactivityTimeout =  source.inactivityTimeout;
        this.authenticationTimeout =  source.authenticationTimeout;

        this.proxyID =   source.proxyID;

        this.creatorID =  source.creatorID;
        this.updatorID =   source.updatorID;

        this.enabledRolesHT    = (Hashtable)source.enabledRolesHT.clone();
        // The name table is rebuilt from the freshly copied id table, so both tables hold the same
        // Role objects.
        this.enabledRoleNamesHT  = copyEnabledRoleNamesHT(enabledRolesHT);
        this.detachTimestamp = source.detachTimestamp;

        /* Reset the size */
        setObjectSize();
    }

    /* Need to deepcopy only namespaces and EnabledRoles */
    public void deepcopy(XSCacheObject o) throws CloneNotSupportedException {
        SessionInfo source = (SessionInfo)o;

        this.namespaces = new Hashtable<String, SessionNamespace>();
        // Each namespace copy is reparented to this object, and the size total is recomputed from
        // the copies.
        namespaceHashtableSize = deepcopyNamespaces(source.namespaces, namespaces);

        this.enabledRolesHT    = (Hashtable)source.enabledRolesHT.clone();
        this.enabledRoleNamesHT  = copyEnabledRoleNamesHT(enabledRolesHT);
    }
    
     /**
      * A null table yields an empty result. When two roles share a name, the one enumerated later
      * wins.
      */
     private Hashtable copyEnabledRoleNamesHT (Hashtable enabledRolesHT) {
        Hashtable enabledRoleNamesHT = new Hashtable();
        Enumeration keys;
        Role r;

        keys =  (null != enabledRolesHT ? enabledRolesHT.keys() : null);
        while ((null != enabledRolesHT) && (null != keys) && keys.hasMoreElements()) {
            r = (Role) enabledRolesHT.get((Long)keys.nextElement());
            enabledRoleNamesHT.put(r.getName(), r);
        }
	
	return enabledRoleNamesHT;	
    }

    /**
     * Deep copy namespace hashtables
     */
    private long
        deepcopyNamespaces(Hashtable<String, SessionNamespace> src,
                           Hashtable<String, SessionNamespace> dest)
            throws CloneNotSupportedException
    {
        String key;
        SessionNamespace ns, dNS;
        long size = 0;

        // A null source adds nothing and returns 0.
        Enumeration keys = (null != src ? src.keys() : null);

        while ((null != src) && (null != keys) && keys.hasMoreElements()) {
            key = (String) keys.nextElement();
            ns = src.get(key);

            dNS = (SessionNamespace) (null != ns ? ns.doClone() : null);

            dNS.setParentSession(this);

            dest.put(key, dNS);
            size += dNS.getObjectSize();
        }

        return size;
    }

    /**
     * This makes a full copy through Java serialization, so everything reachable from obj must be
     * serializable. It returns null after printing the stack trace if writing or reading fails.
     */
    static SessionInfo copy(Object obj){
        SessionInfo clone = null;

        try {
            ByteArrayOutputStream bao = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bao);

            oos.writeObject(obj);
            oos.flush();
            oos.close();

            ByteArrayInputStream bai = new ByteArrayInputStream(bao.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bai);

            clone = (SessionInfo) ois.readObject();
        }
        catch (java.io.IOException ioe) {
            ioe.printStackTrace();
        }
        catch (java.lang.ClassNotFoundException cnf) {
            cnf.printStackTrace();
        }

        return clone;
    }

    /**
     * Equal non-null detach timestamps mean the namespaces are already current. If either
     * timestamp is null, the namespaces are always recopied.
     */
    void copySessionNSFromCache(SessionInfo sessionCache) throws CloneNotSupportedException {
        /* Check timestamp */
        if ((null != this.detachTimestamp) &&
            (null != sessionCache.detachTimestamp) &&
            (0 == detachTimestamp.compareTo(sessionCache.detachTimestamp)))
            return;

        /* Copy timestamp from cache now */
        detachTimestamp = sessionCache.detachTimestamp;

        /*
         * Replace the namespaces with copies of the cached ones
         */
        namespaces = new Hashtable<String, SessionNamespace>();
        namespaceHashtableSize = deepcopyNamespaces(sessionCache.namespaces, namespaces);
    }

    /**
     * This method will merge the changed session information with sessioninfo
     * in the cache. It will also update namespaces with CRUD status
     *
     * Before merge- current logic-
     *   get the session from cache
     *   clone it
     *   performs modifcations with clone
     *   update cache with clone
     *
     * After merge -
     *   get the session from sessionmanager
     *   perform modifcations with session
     *   merge session to cache
     *
     */

    public void mergeSession(SessionInfo sessionBeforeChanges, boolean inCache)
            throws CloneNotSupportedException {

        // The size is taken before any change so the cache manager gets the true old and new
        // totals. The early return below skips that update.
        long oldSize = getObjectSize();

        /* Check timestamp */
        if ((null != this.detachTimestamp) &&
            (null != sessionBeforeChanges.detachTimestamp) &&
            (0 == detachTimestamp.compareTo(sessionBeforeChanges.detachTimestamp)))
            return;

        /* Copy everything except NS */
        this.partialDeepcopy(sessionBeforeChanges);

        if (inCache) { //if sessioninfo is in cache, merge namespaces.
            String key;
            SessionNamespace ns, cacheNS;
            Enumeration nsnames = sessionBeforeChanges.namespaces.keys();

            while(nsnames.hasMoreElements()) {
                key = (String) nsnames.nextElement();
                ns = sessionBeforeChanges.namespaces.get(key);
                cacheNS = namespaces.get(key); // get corresponding ns from
                                               // sessionCache

                if (ns.isDeleted()) {
                    /* Remove NS from cahce */
                    removeNamespace(key);
                    /* Delete entry from session manager */
                    sessionBeforeChanges.removeNamespace(key);
                } else {
                    // The change flag is reset before cloning, so the stored clone carries the
                    // cleared flag.
                    ns.resetChangeFlag();

                    // A namespace missing from this session is added as a clone. An existing one
                    // is replaced only when the incoming timestamp is strictly newer, so equal or
                    // older timestamps keep the current copy.
                    if (null == cacheNS) // add ns to cache
                        addNamespace((SessionNamespace)ns.doClone());
                    else {
                        // compare timestamps of ns and cacheNS
                        if (ns.getTimestamp().compareTo(cacheNS.getTimestamp()) > 0) { 
                            addNamespace((SessionNamespace)ns.doClone());
                        }
                    }

                }
            }

            XSSecurityManager.updateSessionCacheSize(oldSize, getObjectSize());
        }
    }

    SessionNamespace getNamespace(String nsName) {
        return namespaces.get(nsName);
    }

    Role getRole(String roleName) {
        return enabledRoleNamesHT.get(roleName);
    }

    /*
     * If the new set of Roles have no change, say the Proxy has not changed,
     * and aclEvaluation is invoked in this session then the cached ACL results
     * are still valid and so reuse them instead of re-evluating. So, 
     * even though the class member "checkACLevalHT" will have a new
     * Hashtable, the cached ACLResults should be copied.
     */
    void copyCachedACLResults(SessionInfo cachedSession) {
        if (cachedSession == null)
            return;

        Hashtable newRolesHT = this.enabledRolesHT;
        Hashtable cachedRolesHT = cachedSession.enabledRolesHT;
        Hashtable aclResults = cachedSession.checkACLevalHT;
        Enumeration ids;

        // Cached results are reused only when both role tables have the same count and there are
        // at least a third as many cached results as roles. For example, 6 roles need 2 or more
        // cached results.
        if ((newRolesHT.size() <= (aclResults.size() * 3)) &&
            (newRolesHT.size() == cachedRolesHT.size()) ) {
            //Do nothing, proceed
        } else {
            /* Can not change the cached ACL Results. */
            return;
        }

        /* First check whether the roles changed, if yes then dont touch */
        ids = newRolesHT.keys();
        // With equal sizes, finding every new role id in the cached table means both tables hold
        // the same set of ids.
        while (ids.hasMoreElements()) {
            if (cachedRolesHT.get((Long)ids.nextElement()) == null) {
                /* New Roles are added or set of Roles changed */ 
                /* Can not change the cached ACL Results.      */
                return;
            }    
        }

        /* If we come here then it means that the new set of Roles are the */
        /* same as cached Roles. So, copy all ACL Results and clear old.   */

        checkACLevalHT.clear();
        // Results are copied by reference, so both sessions point to the same ACLResults objects.
        checkACLevalHT.putAll(cachedSession.checkACLevalHT);
    }

    /**
     * With a security class, the whole key is the table key. Without one, the ACL id alone is
     * used, matching invalidateACLEvalRes.
     */
    ACLResults fetchCachedACLEvalRes(ACLResultsKey resKey) {
        if (resKey.getSecurityClass() != null) {
            return ((ACLResults)this.checkACLevalHT.get(resKey));
        } else {
            return ((ACLResults)this.checkACLevalHT.get(resKey.getAclId()));
        }
    }

    void cacheACLEvalRes(ACLResultsKey resKey, ACLResults aclResults) {
        this.checkACLevalHT.put(resKey, aclResults);
    }

    void cacheACLEvalRes(String resKey, ACLResults aclResults) {
        this.checkACLevalHT.put(resKey, aclResults);
    }

    void invalidateACLEvalRes(ACLResultsKey resKey) {
        if (resKey.getSecurityClass() != null) {
            this.checkACLevalHT.remove(resKey);
        } else {
            this.checkACLevalHT.remove(resKey.getAclId());
        }
    }
}
