package oracle.security.xs;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.AccessControlException;
import java.security.AccessController;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.sql.DataSource;
import javax.xml.namespace.QName;

import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;
import oracle.jdbc.pool.OracleDataSource;
import oracle.xdb.XMLType;
import oracle.xml.binxml.BinXMLException;
import oracle.xml.binxml.BinXMLMetadataProviderFactory;
import oracle.xml.binxml.BinXMLProcessor;
import oracle.xml.binxml.BinXMLProcessorFactory;
import oracle.xml.binxml.DBBinXMLMetadataProvider;
import oracle.xml.parser.v2.XMLDocument;

// NOTE: XDB.XS$CACHE_ACTIONS holds a timestamp per kind of catalog change
// (ACL, security class, principal, deleted objects). The mid-tier compares
// these timestamps with its own timestamp to decide which cache entries
// must be dropped.
/**
* This class is internal to Fusion Security.
* <p>
* This class manages access to XML Security data/metadata and cache.
* To initialize, a connection (or a data source) to the database, the cache
* synchronization interval and the cache maximum size are needed.
* <p>
* The class has two caches. One cache holds the data persistent in DB
* (ACLs, security classes, cookie mappings). This is called generic cache.
* The other cache is the session cache, holding session information.
* <p>
* A middle-tier works either with a single connection or with a data source.
* If a data source is used, a connection is obtained from it for each request
* and closed again at the end of the request. A single connection is never
* closed by this class.
* <p>
* After the cache synchronization interval has passed, the timestamps in
* XDB.XS$CACHE_ACTIONS are checked against the mid-tier timestamp and
* changed entries are removed from the cache.
* <p>
* fetchACL() and fetchSecurityClass() consult the cache first and load
* the ACL or security class from the DB when it is not cached.
*/
public final class XSSecurityManager
{

  /* message bundle for localized error messages
   */
  private static ResourceBundle m_msgBundle =
    ResourceBundle.getBundle("oracle.security.xs.XSMsg", Locale.getDefault());

  /**
   * Defining the logger
   */
  static Logger logger = Logger.getLogger("oracle.security.xs.XSSecurityManager");

  /**
   *boolean to test if we have a connection pool or single connection
   */
  private static boolean  singleConnection = true;

  /* 
   * Either a data source or a single connection is used to access the
   * security schema.
   */
  private static DataSource   m_dataSource = null;
  /**
   * This connection is never closed by this class.
   */
  private static OracleConnection          m_Conn = null;

  /* There are two caches. 
   * m_genericCache holds ACLs, security classes and cookie mappings read
   * from the DB catalog. Since other DB sessions can change the catalog,
   * this cache is synchronized with the catalog.
   */
  private static XSSecurityCache   m_genericCache = XSSecurityCache.getInstance();
  /* m_sessionCache holds session information, keyed by session ID.
   */
  private static XSCache     m_sessionCache = new XSCache();

  /**
   * Maps a dynamic role UID to its role name. loadDynamicRoles and addDynamicRoles fill it, and
   * principal rows in XS$CACHE_DELETE remove entries.
   */
  private static ConcurrentHashMap<Long, String> m_dynamicRoleMap =
    new ConcurrentHashMap<Long, String>();
  /**
   * clearCache resets this flag, so the roles are loaded again on the next isRoleDynamic call.
   */
  private static boolean            dynamicRoleLoaded = false;

  /* Time interval in which the mid-tier checks cache is valid
   * The interval is used to keep Timestamp from DB. It is used by
   * cache synchronization logic.
   */
  private static long  m_cacheSyncInterval = 1200000; // 20 min
  /**
   * checkUpdate requests an update once this time plus m_cacheSyncInterval has passed.
   */
  private static long  m_latestCacheUpdate = 0; // time of the last cache synchronization in millisec
  /**
   * Catalog changes newer than this timestamp have not yet been applied to the cache.
   */
  private static Timestamp    m_midTierTimeStamp = null;

  // action that a mid-tier instance must be done to refresh its cache
  private static AtomicInteger  m_cacheAction = new AtomicInteger(0);
  /**
   * These values are the only states of m_cacheAction; setUpdateCacheAction rejects any other
   * value.
   */
  private final static int   CACHE_DO_NOTHING = 0;
  private final static int   CACHE_UPDATE = 1;
  private final static int   CACHE_CLEAR = 2;

  /*
  * row keys of XDB.XS$CACHE_ACTIONS and object types of XDB.XS$CACHE_DELETE.
  */
  private final static int OBJTYPE_ACL = 1;
  private final static int OBJTYPE_SECCLS = 2;
  private final static int OBJTYPE_PRINCIPAL = 3;
  private final static int OBJTYPE_ACLTIMEOUT = 4;

  /*
   * DELNEW is the row key of the timestamp for the entries listed in
   * XDB.XS$CACHE_DELETE.
   */
  private final static int DELNEW = 5;
  private final static int DELOLD = 6;

  private final static int RETAIN = 9;

  private static BinXMLProcessor  m_BinXMLProc = null;

  // true once init() has read the initial timestamp
  private static boolean          m_init = false;

  /**
   * Each public management method checks the matching FusionSecurityPermission through
   * AccessController before touching any state.
   */
  private final static FusionSecurityPermission INIT_SECMAN_PERM = new
    FusionSecurityPermission("initSecurityManager");
  private final static FusionSecurityPermission INVALIDATE_ACL_PERM = new
    FusionSecurityPermission("invalidateACL");
  private final static FusionSecurityPermission SET_CACHE_MAX_IDLE_PERM = new
    FusionSecurityPermission("setCacheMaxIdleTime");
  private final static FusionSecurityPermission CLEAR_CACHE_PERM = new
    FusionSecurityPermission("clearCache");
  private final static FusionSecurityPermission SET_CACHE_SIZE_PERM = new
    FusionSecurityPermission("setCacheMaxSize");
  private final static FusionSecurityPermission SET_CACHE_WATERMARK_PERM = new
    FusionSecurityPermission("setWaterMark");


  /**
   * Initialization of the XSSecurityManager
   * <p>
   * This Method must be called before starting to make any calls into the
   * security manager of XSSecurityManager.
   * 
   * @param dataSource A datasource object to a DB that manages XS
   * data and meta data.
   * @param aclTimeoutInMinutes Time interval in which the mid-tier checks 
   * cache is valid
   * @return void
   * @param cacheMaxSizeInByte The space allocated to management objects, 
   * ACL or namespace.
   * @exception SQLException 
   * @exception AccessControlException
   * @exception XSSecurityManagerException
   * @throws oracle.xml.binxml.BinXMLException
   */
  public static synchronized void initSecurityManager(DataSource dataSource,
                                                      int aclTimeoutInMinutes,
                                                      int cacheMaxSizeInByte)
    throws SQLException, AccessControlException, XSSecurityManagerException,
           BinXMLException
  {
    AccessController.checkPermission(INIT_SECMAN_PERM);
    m_dataSource = dataSource;
    // m_Conn keeps its previous value; the flag alone makes isSingleConnection false from now on.
    singleConnection = false;
    // Resetting the flag makes init() read a fresh DB timestamp from the newly configured data
    // source.
    m_init = false;

    // This must run before setCacheMaxIdleTime, which fails with SECMAN_NOT_INIT while m_init is
    // false.
    init(); // initialize the middle-tier instance and other stuff of XSSecurityManager.

    setCacheMaxIdleTime(aclTimeoutInMinutes);
    setCacheMaxSize(cacheMaxSizeInByte);

    // A new counter replaces the old one, so any pending update or clear request from before
    // re-initialization is dropped.
    m_cacheAction = new AtomicInteger(CACHE_DO_NOTHING);
    // All cached data is discarded because it may come from a different database than the one just
    // configured.
    m_genericCache.clear();
    m_sessionCache.clear();
    m_dynamicRoleMap.clear();
    return;


  }

  /**
   * Initialization of the XSSecurityManager
   * <p>
   * This Method must be called before starting to make any calls into the
   * security manager of XSSecurityManager.
   * 
   * @param connection the single connection used for all DB access
   * @param aclTimeoutInMinutes Time interval in which the mid-tier checks 
   * cache is valid
   * @return void
   * @param cacheMaxSizeInByte The space allocated to management objects, 
   * ACL or namespace.
   * @exception SQLException 
   * @exception AccessControlException
   * @exception XSSecurityManagerException
   * @throws oracle.xml.binxml.BinXMLException
   */
  public static synchronized void initSecurityManager(Connection connection,
                                                      int aclTimeoutInMinutes,
                                                      int cacheMaxSizeInByte)
    throws SQLException, AccessControlException, XSSecurityManagerException,
           BinXMLException
  {

    AccessController.checkPermission(INIT_SECMAN_PERM);
    m_Conn = (OracleConnection)connection;
    singleConnection = true;
    m_init = false;
    init(); // initialize the middle-tier instance and other stuff of XSSecurityManager.
    setCacheMaxIdleTime(aclTimeoutInMinutes);
    setCacheMaxSize(cacheMaxSizeInByte);

    m_cacheAction = new AtomicInteger(CACHE_DO_NOTHING);
    m_genericCache.clear();
    m_sessionCache.clear();
    m_dynamicRoleMap.clear();

    return;

  }


  /*
   * check if the mid tier is started with a DataSource
   * @return true   if started with a DS
   *         false  if not started with a DS
  */
  private static boolean isConnectionPool()
  {
    // Both the mode flag and a non-null object are required. If neither mode holds, getConnection
    // throws NO_CONNECTION.
    return (!singleConnection && m_dataSource != null);
  }

  /*
   * check if the mid tier is started with a Connection object
   * @return true   if started with a Connection
   *         false  if not started with a Connection
  */
  private static boolean isSingleConnection()
  {
    return (singleConnection && m_Conn != null);
  }


  /*
   * get or create an ACL object lock wrapper
   * this is designed to prevent multiple threads
   * load the same ACL simutaneously if the ACL
   * is not in the cache.
   */
  private static synchronized ACL getOrCreateACLLock(String key)
  {
    // This is synchronized so that two threads missing the same key cannot create two different
    // lock objects and load the ACL concurrently.
    ACL toReturn = (ACL)m_genericCache.getLock(key);
    if (toReturn == null)
    {
      toReturn = new ACL(key);
      m_genericCache.putLock(toReturn);
    }
    return toReturn;
  }

  /*
   * get or create a security class object lock wrapper
   * this is designed to prevent multiple threads
   * load the same security class simutaneously if the security class
   * is not in the cache.
   */
  private static synchronized SecurityClass getOrCreateSecurityClassLock(QName scQName)
  {
    SecurityClass toReturn =
      (SecurityClass)m_genericCache.getLock(scQName.toString());
    if (toReturn == null)
    {
      toReturn = new SecurityClass(scQName);
      m_genericCache.putLock(toReturn);
    }
    return toReturn;
  }


  /*
   * updates cache. cache refresh can be 
   * 1. clean the cache and read all information from DB again
   * 2. find modified cache objects (compared to Timestamp) and discard only those entries from cache
   * @exception  SQLException
   * @exception  XSSecurityManagerException
   */
  private static void updateCache() throws SQLException,
                                           XSSecurityManagerException
  {

    // This check takes no lock, so the common case of a current cache adds no contention. Only a
    // pending action reaches the synchronized doUpdate.
    if (m_cacheAction.intValue() != CACHE_DO_NOTHING)
      XSSecurityManager.doUpdate();
    return;
  }


  /* before doing updates, check if some other thread has not done this 
   * action.
   */
  private static synchronized void doUpdate() throws SQLException,
                                                     XSSecurityManagerException
  {

    String sql = null;
    OraclePreparedStatement pstmt = null;
    OracleConnection conn = null;
    ResultSet rs = null;

    try
    {

      // The action is read again while holding the class lock. Another thread may have finished
      // the update and set CACHE_DO_NOTHING while this thread waited in updateCache.
      if (m_cacheAction.intValue() == CACHE_UPDATE)
      {
        conn = getConnection();


        //fetch timestamps from catalog
        sql =
            "select row_key, time_val from XDB.xs$cache_actions";
        pstmt = (OraclePreparedStatement)conn.prepareStatement(sql);
        Timestamp midTierTS = m_midTierTimeStamp;

        Timestamp aclTS = null;
        Timestamp secClassTS = null;
        Timestamp principalTS = null;
        Timestamp deleteTS = null;
        // Only the rows keyed OBJTYPE_ACL, OBJTYPE_SECCLS, OBJTYPE_PRINCIPAL and DELNEW are read;
        // rows with any other key are ignored, and a key with no row leaves its timestamp null.
        for (rs = pstmt.executeQuery(); rs.next(); )
        {
          switch (rs.getInt(1))
          {
          case OBJTYPE_ACL:
            aclTS = rs.getTimestamp(2);
            break;
          case OBJTYPE_SECCLS:
            secClassTS = rs.getTimestamp(2);
            break;
          case OBJTYPE_PRINCIPAL:
            principalTS = rs.getTimestamp(2);
            break;
          case DELNEW:
            deleteTS = rs.getTimestamp(2);
            break;
          }
        }
        pstmt.close();

        /* if a catalog timestamp is newer than the mid-tier timestamp, the
        *  related cache entries need to be removed. The checks are made in
        *  this order and each one that applies is processed:
        *  (ACL)        - remove acls that have been changed since the
        *                 last poll of xs$cache_actions
        *  (SC)         - remove all security classes that have been changed 
        *                 since the last poll of xs$cache_actions
        *  (PRINCIPAL)  - load the dynamic roles changed since the last poll
        *  (DELETE)     - remove the objects listed in xs$cache_delete
        */
        if (midTierTS.before(aclTS))
        {
          // remove all acl entries that have been changed.
          sql =
              "select  sys_op_r2o(extractValue(r.res, '/Resource/XMLRef')) FROM XDB.RESOURCE_VIEW r where extractValue(r.res, '/Resource/ModificationDate') > ?";
          pstmt = (OraclePreparedStatement)conn.prepareStatement(sql);
          pstmt.setTimestamp(1, midTierTS);
          rs = pstmt.executeQuery();
          //remove identified objects from the catalog.
          rs = pstmt.executeQuery();
          while (rs.next())
          {
            String removeKey = rs.getString(1);
            m_genericCache.remove(removeKey);
          }
          pstmt.close();
        }
        if (midTierTS.before(secClassTS))
        {
          // remove all security classes that are changed.
          sql =
              "select extractValue(OBJECT_VALUE,'/securityClass/@name'), extractValue(OBJECT_VALUE,'/securityClass/@targetNamespace') FROM XDB.RESOURCE_VIEW r, XDB.XS$SECURITYCLASS p where extractValue(r.res, '/Resource/ModificationDate') > ? and extractValue(r.RES, '/r:Resource/r:Contents/s:securityClass/@name', 'xmlns:r=\"http://xmlns.oracle.com/xdb/XDBResource.xsd\"  xmlns:s=\"http://xmlns.oracle.com/xs\"') = extractValue(OBJECT_VALUE, '/securityClass/@name') and extractValue(r.RES, '/r:Resource/r:Contents/s:securityClass/@targetNamespace', 'xmlns:r=\"http://xmlns.oracle.com/xdb/XDBResource.xsd\"  xmlns:s=\"http://xmlns.oracle.com/xs\"') = extractValue(OBJECT_VALUE,'/securityClass/@targetNamespace')  and existsNode(r.RES, '/r:Resource/r:Contents/s:securityClass/@name',  'xmlns:r=\"http://xmlns.oracle.com/xdb/XDBResource.xsd\"  xmlns:s=\"http://xmlns.oracle.com/xs\"') = 1  and existsNode(r.RES, '/r:Resource/r:Contents/s:securityClass/@targetNamespace',  'xmlns:r=\"http://xmlns.oracle.com/xdb/XDBResource.xsd\"   xmlns:s=\"http://xmlns.oracle.com/xs\"') = 1";
          pstmt = (OraclePreparedStatement)conn.prepareStatement(sql);
          pstmt.setTimestamp(1, midTierTS);
          rs = pstmt.executeQuery();
          rs = pstmt.executeQuery();
          QName key = null;
          while (rs.next())
          {
            String scName = rs.getString(1);
            String scNS = rs.getString(2);
            key = new QName(scNS, scName);
            m_genericCache.removeSecurityClass(key);
          }

          pstmt.close();
        }
        if (midTierTS.before(principalTS))
          addDynamicRoles();
        if (midTierTS.before(deleteTS))
        {
          sql = "select obj_type, name, del_date  FROM XDB.XS$CACHE_DELETE";
          pstmt = (OraclePreparedStatement)conn.prepareStatement(sql);
          rs = pstmt.executeQuery();
          String nameKey = null;
          String[] nsAndName = null;
          for (; rs.next(); )
          {
            int objType = rs.getInt(1);
            switch (objType)
            {
            case OBJTYPE_ACL:
              nameKey = rs.getString(2);
              m_genericCache.remove(nameKey);
              break;
            case OBJTYPE_SECCLS:
              // security class names are stored as "namespace:::name"
              nameKey = rs.getString(2);
              if (nameKey != null)
              {
                // The limit of 2 splits only at the first ":::". For example, "ns:::name" gives
                // ["ns", "name"] and "a:::b:::c" gives ["a", "b:::c"]. The stored value must
                // contain ":::" so that nsAndName[1] exists.
                nsAndName = nameKey.split(":::", 2);
                QName key1 = new QName(nsAndName[0], nsAndName[1]);
                m_genericCache.removeSecurityClass(key1);
              }
              break;
            case OBJTYPE_PRINCIPAL:
              nameKey = rs.getString(2);
              // For principal rows, the name column must hold the decimal role UID. That is the
              // same long key that loadDynamicRoles stores; a non-numeric or null value makes
              // Long.valueOf throw NumberFormatException.
              m_dynamicRoleMap.remove(Long.valueOf(nameKey));
              break;

            }
          }
          pstmt.close();
        }

        // now that we did all checking, set the timestamp to the latest.
        sql =
            "select max(time_val) from XDB.XS$CACHE_ACTIONS";
        // The mid-tier timestamp moves to the newest time_val across all rows. The next poll then
        // only reacts to catalog changes made after this point.
        pstmt = (OraclePreparedStatement)conn.prepareStatement(sql);
        rs = pstmt.executeQuery();
        if (rs.next())
          m_midTierTimeStamp = rs.getTimestamp(1);
        pstmt.close();
        setUpdateCacheAction(CACHE_DO_NOTHING); // cache is up to date.
        // checkUpdate measures the sync interval from this time. The CACHE_CLEAR branch below
        // leaves it unchanged.
        m_latestCacheUpdate = System.currentTimeMillis();
        return;
      }
      else if (m_cacheAction.intValue() == CACHE_CLEAR)
      {//make the middle-tier start with an empty cache again
        // clearCache checks CLEAR_CACHE_PERM itself, so this branch needs that permission in the
        // caller's access control context. It also empties the session cache and the dynamic role
        // map.
        clearCache();
        conn = getConnection();
        //fetch timestamps from catalog
        sql =
            "select max(time_val) from XDB.XS$CACHE_ACTIONS";
        pstmt = (OraclePreparedStatement)conn.prepareStatement(sql);
        rs = pstmt.executeQuery();
        if (rs.next())
          m_midTierTimeStamp = rs.getTimestamp(1);
        pstmt.close();
        setUpdateCacheAction(CACHE_DO_NOTHING); // cache is up to date.
        return;
      }
      else return; // nothing to do
    } finally
    {
      releaseDBResource(rs, pstmt, conn);
    }

  }


  /* 
   * close the released resources.
  */
  static void releaseDBResource(ResultSet rs,
                                OraclePreparedStatement pstmt,
                                Connection conn)
  {
    try
    {
      if (rs != null)
        rs.close();
    } catch (Exception e)
    {
      logger.log(Level.SEVERE, "Error in closing result set", e);
    }
    try
    {
      if (pstmt != null)
        pstmt.close();
    } catch (Exception e)
    {
      logger.log(Level.SEVERE, "Error in closing statement", e);
    }

    try
    {
      closeConnection(conn);
    } catch (Exception e)
    {
      logger.log(Level.SEVERE, "Error in closing jdbc connection", e);
    }

  }

  /**
   * To check if XS Security Manager is properly initialized 
   * <p>
   * This method does not take any lock. 
   * @exception XSSecurityManagerException
   */
  private static void checkInitialization() throws XSSecurityManagerException
  {
    // m_init is read without a lock, so this check costs nothing on the fetch paths.
    if (!m_init)
      throw new XSSecurityManagerException(m_msgBundle.getString("SECMAN_NOT_INIT"));
    return;

  }



  /**
   * Clears the cache
   * <p>
   * This method is called as administrative operation. ACLs and securityClasses
   * are cached to avoid repetitive lookup of metadata from DB. The generic
   * cache, the session cache and the loaded dynamic roles are cleared.
   * This method does not take any lock. It may be the case when another thread is
   * using the caches. However, in that case the caller is responsible for any 
   * corruption due to removing information from the caches.
   * @return void
   * @exception AccessControlException
   * @exception XSSecurityManagerException
   */
  public static void clearCache() throws AccessControlException,
                                         XSSecurityManagerException
  {
    AccessController.checkPermission(CLEAR_CACHE_PERM);

    checkInitialization();
    if (m_genericCache != null)
      m_genericCache.clear();
    if (m_sessionCache != null)
      m_sessionCache.clear();
    if (dynamicRoleLoaded)
    {
      m_dynamicRoleMap.clear();
      dynamicRoleLoaded = false;
    }

    return;
  }

  /**
   * Set the size of the cache.
   * <p>
   * The size is split between the session cache and the generic cache;
   * the generic cache gets the remainder of an odd size.
   * 
   * @param cacheMaxSize
   * @exception AccessControlException
   * @exception XSSecurityManagerException
   */
  public static synchronized void setCacheMaxSize(long cacheMaxSize) throws AccessControlException,
                                                                            XSSecurityManagerException
  {
    AccessController.checkPermission(SET_CACHE_SIZE_PERM);

    if (m_sessionCache != null)
      m_sessionCache.setCacheMaxSize(cacheMaxSize / 2);
    else
      throw new XSSecurityManagerException(m_msgBundle.getString("SECMAN_NOT_INIT"));
    if (m_genericCache != null)
      m_genericCache.setCacheMaxSize(cacheMaxSize / 2 +
                                     cacheMaxSize % 2);
    else
      throw new XSSecurityManagerException(m_msgBundle.getString("SECMAN_NOT_INIT"));
    return;

  }

  /**
   * Retrieve the cache size
   * <p>
   * Administrator can get the cache size.
   * @return cache max size
   * @exception XSSecurityManagerException
   */
  public static long getCacheMaxSize() throws XSSecurityManagerException
  {
    if (m_genericCache != null && m_sessionCache != null)
      return m_genericCache.getCacheMaxSize() + m_sessionCache.getCacheMaxSize();
    else
      throw new XSSecurityManagerException(m_msgBundle.getString("SECMAN_NOT_INIT"));
  }


  /**
   * Set the cache synchronization interval.
   * <p>
   * After this interval has passed, the next cache access checks the
   * catalog for changes and updates the cache. The value is given in
   * minutes and must be greater than 1.
   * @param aclIdleTimeoutInMinutes
   * @return void
   * @exception AccessControlException 
   * @exception  XSSecurityManagerException
   */
  public static synchronized void setCacheMaxIdleTime(int aclIdleTimeoutInMinutes) throws AccessControlException,
                                                                                          XSSecurityManagerException
  {
    AccessController.checkPermission(SET_CACHE_MAX_IDLE_PERM);

    // This requires m_init to be true, which is why both initSecurityManager methods call init()
    // before setCacheMaxIdleTime.
    checkInitialization();
    if (aclIdleTimeoutInMinutes > 1)
      m_cacheSyncInterval = aclIdleTimeoutInMinutes * 60L * 1000;
    else
      throw new XSSecurityManagerException(m_msgBundle.getString("CACHE_IDLETIME_TOO_SMALL"));
    return;
  }


  /**
   * Retrieve the cache synchronization interval in minutes
   * <p>
   * Administrator can get the cache idle timeout.
   * @return Cache idle Timeout
   * @exception XSSecurityManagerException
   */
  public static int getCacheMaxIdleTime() throws  XSSecurityManagerException
  {
    checkInitialization();
    return (int)(m_cacheSyncInterval / (60 * 1000));
  }


  /**
   * Return the cache low water mark value.
   *
   * @return low water mark value
   * @exception XSSecurityManagerException
   */
  public static float getLowWaterMark() throws XSSecurityManagerException
  {
    // This needs no initialization check, because m_genericCache is assigned when the class loads.
    return m_genericCache.getLowWaterMark();
  }

  /**
   * Return the cache high water mark value.
   *
   * @return high water mark value
   * @exception XSSecurityManagerException
   */
  public static float getHighWaterMark() throws XSSecurityManagerException
  {
    return m_genericCache.getHighWaterMark();

  }

  /**
   * Set the cache water mark value.
   * <p>
   * The values are set for both the generic and the session cache.
   *
   * @param low   The low water mark value
   * @param high  The high water mark value
   * @exception XSSecurityManagerException
   */
  public static void setWaterMark(float low,
                                  float high) throws AccessControlException,
                                                     XSSecurityManagerException
  {
    AccessController.checkPermission(SET_CACHE_WATERMARK_PERM);
    m_genericCache.setWaterMarkValue(low, high);
    m_sessionCache.setWaterMarkValue(low, high);
  }

  /**
   * Return fetched TIMESTAMP of last modifications in mid-tier.
   * <p>
   * This is the timestamp the cache has been synchronized to.
   * @return Timestamp
   * @exception XSSecurityManagerException
   */
  static Timestamp getMidTierTimeStamp() throws XSSecurityManagerException
  {
    checkInitialization();
    return m_midTierTimeStamp;
  }

  /**
   * Initialization of mid-tier instance
   * <p>
   * Reads the current DB timestamp as the mid-tier timestamp on first
   * initialization and sets up the BinXML processor with a DB metadata
   * provider using the configured connection or data source.
   * 
   * @return void
   * @exception SQLException
   * @exception BinXMLException
   * @exception XSSecurityManagerException
   */
  private static void init() throws SQLException,
                                    BinXMLException,
                                    XSSecurityManagerException
  {
    // The DB timestamp is read only when m_init is false. The BinXML processor below is rebuilt on
    // every call, so it always uses the current connection or data source.
    if (!m_init)
    {
      ResultSet rs = null;
      OracleConnection conn = null;
      OraclePreparedStatement pstmt = null;
      try
      {
        conn = getConnection();

        // initialize TIMESTAMP to make all changes in future visible for reset.
        pstmt =
            (OraclePreparedStatement)conn.prepareStatement("select systimestamp from dual");
        rs = pstmt.executeQuery();
        // If no row comes back, m_midTierTimeStamp keeps its previous value.
        if (rs.next())
          m_midTierTimeStamp = rs.getTimestamp(1);

      } finally
      {
        releaseDBResource(rs, pstmt, conn);
      }
      // This starts the sync interval, so the first catalog poll happens at least one interval
      // after initialization.
      m_latestCacheUpdate = System.currentTimeMillis();
      m_init = true;
    }
    // set connection anyway

    m_BinXMLProc = BinXMLProcessorFactory.createProcessor();
    DBBinXMLMetadataProvider dbMD = BinXMLMetadataProviderFactory.createDBMetadataProvider();
    if (isSingleConnection())
    {
      dbMD.setConnection(m_Conn);
    } else
    {
      // In data source mode, the data source must be an OracleDataSource, or this cast throws
      // ClassCastException.
      dbMD.setConnectionPool((OracleDataSource)m_dataSource);
    }
    m_BinXMLProc.setMetadataRepository(dbMD);
    return;
  }

  /**
   * Invalidates the specified ACL in the cache.
   * <p>
   * Each mid-tier has its own cache. Mid-tier may use this as a management API
   * to remove from the cache ACLs that are sure to be stale.
   * This method takes no lock. Once this API is called, fetchACL will load
   * the ACL from the DB again.
   * 
   * @param key ACL key
   * @exception AccessControlException
   * @exception XSSecurityManagerException
   */
  public static void invalidateACL(String key) throws AccessControlException,
                                                      XSSecurityManagerException
  {
    AccessController.checkPermission(INVALIDATE_ACL_PERM);
    checkInitialization();
    if (m_genericCache != null)
      m_genericCache.remove(key);
    return;
  }

  /**
   * Add a <cookie/session ID> to the cache map.
   * <p>
   * Cookies are used to identify a session. To avoid repetitive reads from
   * the DB, the mapping from the cookie to the session ID is cached.
   * @param cookie
   * @param sessionId
   * @return void
   * @exception IllegalArgumentException
   */
  static void addToCookieCache(String cookie, char[] sessionId)
  {

    // A null or empty cookie is rejected before any cache entry is created.
    if (cookie == null || cookie.length() == 0)
      throw new IllegalArgumentException(m_msgBundle.getString("INVALID_COOKIE"));
    SessionID id = new SessionID(sessionId);
    id.setCookie(cookie);
    m_genericCache.put(id);

    return;

  }

  /**
   * Replace a <cookie/session ID> in the cache map.
   * <p>
   * The old cookie is removed and, if given, the new cookie is added.
   * 
   * @param oldCookie
   * @param newCookie
   * @param sessionId
   * @return void
   * @exception XSSecurityManagerException
   */
  static void replaceCookieCache(String oldCookie,
                                 String newCookie,char[] sessionId) throws XSSecurityManagerException
  {
    if (oldCookie == null || oldCookie.length() == 0)
      throw new IllegalArgumentException(m_msgBundle.getString("INVALID_COOKIE"));
    // The old mapping is always removed. A null or empty newCookie leaves no mapping for this
    // session.
    m_genericCache.remove("__Cookie_" + oldCookie);
    if (newCookie != null && newCookie.length() != 0)
    {
      SessionID id = new SessionID(sessionId);
      id.setCookie(newCookie);
      m_genericCache.put(id);
    }

    return;
  }


  /**
   * Check if cache is still valid and cache needs an update.
   * <p>
   * If the cache synchronization interval has passed since the last
   * update, the cache action is set to update.
   * @return void
   */
  private static void checkUpdate()
  {
    if (System.currentTimeMillis() > (m_latestCacheUpdate + m_cacheSyncInterval))
    {
      setUpdateCacheAction(CACHE_UPDATE);
    }
    return;
  }

  /**
   * Get the session ID for a cookie
   * <p>
   * The cache is checked first; if the cookie is not cached, the session
   * ID is read from the DB and the mapping is cached.
   * @param cookie
   * @return the session ID, or null if the session ID format is invalid
   */
  static char[] getFromCookieCache(String cookie) throws XSSecurityManagerException
  {
    char[] sessionId = null;
    String sql = null;
    OraclePreparedStatement pstmt = null;
    OracleConnection conn = null;
    ResultSet rs = null;
    try
    {
      // removeFromCookieCache and replaceCookieCache use the same "__Cookie_" prefix for cookie
      // entries in the generic cache.
      String mapKey = "__Cookie_" + cookie;
      checkInitialization();
      checkUpdate();
      updateCache();
      // get cookie from cache.
      SessionID id = (SessionID)m_genericCache.get(mapKey);
      if (id != null)
        sessionId = id.getSessionID();
      if (sessionId == null)
      {
        //get the cookie, get the sessionID back and store them to our map.
        conn = getConnection();
        sql =
            "select dbms_xs_sessions.get_sessionid_from_cookie(?) from dual";
        pstmt = (OraclePreparedStatement)conn.prepareStatement(sql);
        pstmt.setString(1, cookie);
        rs = pstmt.executeQuery();
        if (rs.next())
        {
          // The DB returns the session ID as raw bytes, which are converted to a hex UUID before
          // they are cached and returned.
          sessionId = EncodedString.getHexUuidFromBinary(rs.getBytes(1));

          SessionID newId = new SessionID(sessionId);
          newId.setCookie(cookie);
          m_genericCache.put(newId);
          return sessionId;
        }
      }


      return sessionId;
    } catch (SQLException e)
    {
      // 46053: invalid session ID format
      if (e.getErrorCode() == 46053)
        try
        {
          pstmt.close();
          // A session ID with an invalid format yields null instead of an exception; every other
          // SQL error is wrapped in XSSecurityManagerException.
          return null;
        } catch (SQLException e1)
        {
          throw new XSSecurityManagerException("get session cookie failed" +
                                               e1.getMessage());
        }
      throw new XSSecurityManagerException("get session cookie failed" +
                                           e.getMessage());
    } finally
    {
      releaseDBResource(rs, pstmt, conn);
    }
  }

  /**
   * Removes cookie from cache
   * @param cookie
   * @return void
   */
  static void removeFromCookieCache(String cookie)
  {
    String mapKey = "__Cookie_" + cookie;
    m_genericCache.remove(mapKey);
    return;
  }


  /**
   * Fetch and populate an ACL (internal use only)
   * <p>
   * Reads the ACL XML from the catalog, parses it into the given ACL object
   * and puts the ACL into the cache.
   * @param acl the ACL lock object to populate
   * @return ACL, or null if no valid ACL was found
   * @exception  XSSecurityManagerException
   * @exception SQLException
   */
  private static ACL doFetchACL(ACL acl) throws SQLException,
                                                XSSecurityManagerException
  {

    XMLType xmlType = null;
    String sql = null;
    OraclePreparedStatement pstmt = null;
    OracleConnection conn = null;
    ResultSet rs = null;
    ByteArrayInputStream bin = null;

    try
    {
      //connect to DB.
      conn = getConnection();
      sql =
          "select xdb.dbms_xdbz0.get_valid_acl(?).getClobVal() from dual";
      pstmt =
          (OraclePreparedStatement)conn.prepareStatement(sql);
      pstmt.setString(1, acl.getKey());

      rs = pstmt.executeQuery();
      OracleResultSet orset = (OracleResultSet)rs;

      String aclXml = null;

      if (orset.next())
      {
        xmlType = XMLType.createXML(conn, orset.getCLOB(1));
        if (xmlType != null)
        {
          aclXml = xmlType.getStringVal();
          if (aclXml != null)
            bin = new ByteArrayInputStream(aclXml.getBytes(StandardCharsets.UTF_8));
        }
      }
      // check if no rows or acl is invalid, return null
      releaseDBResource(rs, pstmt, conn);
      rs = null;
      pstmt = null;
      if (isConnectionPool())
        conn = null;

      // No row or no XML text means no ACL. Nothing is cached in that case, so the next fetchACL
      // for this key queries the DB again.
      if (bin == null)
        return null;
      XSUtils.parseAclXML(bin, acl);

      // The ACL is marked initialized before it is cached, so an entry found by m_genericCache.get
      // is a fully parsed ACL.
      acl.setInitialized(true);
      m_genericCache.put(acl);
    } finally
    {
      // close the resources, including PreparedStatemet
      // release the connection if it is not the connection
      // passed by initSecurityManager.

      releaseDBResource(rs, pstmt, conn);
    }

    return acl;
  }

  /**
  * Fetch an ACL.
  * <p>
  * The cache is synchronized if needed and then checked for the ACL. If the
  * ACL is not cached, it is fetched from the catalog by doFetchACL while the
  * ACL lock object is held, so that only one thread loads the same ACL.
  * @param aclKey ACL key
  * @return ACL
  * @exception  BinXMLException
  * @exception  XSSecurityManagerException
  * @exception SQLException
  */
  static ACL fetchACL(String aclKey) throws BinXMLException,
                                            XSSecurityManagerException,
                                            SQLException
  {
    // The sync check and cache update run before the lookup, so entries the catalog marked as
    // changed are removed before they can be returned.
    checkInitialization();
    ACL toReturn = null;

    checkUpdate();
    updateCache();
    //see if we have a cached ACL.
    ACL acl = (ACL)m_genericCache.get(aclKey);

    if (acl != null)
    {
      toReturn = acl;
    } else
    {
      // The lock object is an ACL built from the key alone. doFetchACL populates this same object,
      // and that object is what goes into the cache.
      acl = getOrCreateACLLock(aclKey);
      // the ACL lock object is held while the ACL is fetched
      synchronized (acl)
      {

        // This second lookup happens after the lock is acquired. A thread that waited on the lock
        // finds the ACL loaded by the first thread and does not query the DB.
        toReturn = (ACL)m_genericCache.get(aclKey);
        if (toReturn == null)
        {
          toReturn = doFetchACL(acl);
        }
      }
    }

    return toReturn;
  }


  /**
   * Fetch and decode a security class
   * <p>
   * This Method is Private, it is called from inside synchronized block. 
   * Caller is resposible for keeping the Locks. The caller keeps the SC
   * lock object locked, so other threads queue on this SC, not on the whole
   * cache. The SC keeps the IDs of its default ACLs.
   * @param sc SC lock object to populate
   * @param scQName name of the SC to fetch
   * @param scKey passed to the SC initialization
   * @return SecurityClass, or null if no SC was found
   * @exception  XSSecurityManagerException
   * @exception  SQLException
   * @exception  InvalidSecurityClassException
   */
  private static SecurityClass doFetchSecurityClass(SecurityClass sc, 
                                                    QName scQName, 
                                                    Object scKey) throws XSSecurityManagerException,
                                                                         SQLException,
                                                                         InvalidSecurityClassException
  {

    String sql = null;
    OraclePreparedStatement pstmt = null;
    OracleConnection conn = null;
    ResultSet rs = null;
    XMLDocument xmlDocument = null;
    try
    {

      String nameSpace = scQName.getNamespaceURI();
      String localName = scQName.getLocalPart();
      if (nameSpace == null || localName == null)
        throw new XSSecurityManagerException(m_msgBundle.getString("NO_NAMESPACE_OR_LOCALNAME"));
      //connect to DB.
      conn = getConnection();
      /*
      * fetch the default ACL ids and the security class document for the
      * given namespace and name; one row per default ACL.
      */
      sql =
          "select " + "(select   sys_op_r2o(extractValue(res, '/Resource/XMLRef'))   " +
          "from resource_view " + " where equals_path(res, " +
          "extractValue(value(g),  '/defaultAcl/@xlink:href', " +
          "'xmlns=\"http://xmlns.oracle.com/xs\" xmlns:xlink=\"http://www.w3.org/1999/xlink\"'))=1), extract(r.RES, " +
          "     '/r:Resource/r:Contents/s:securityClass', " +
          "     'xmlns:r=\"http://xmlns.oracle.com/xdb/XDBResource.xsd\" " +
          "      xmlns:s=\"http://xmlns.oracle.com/xs\"')" + ".getClobVal() " +
          "from resource_view r, table(XMLSequence(extract(r.RES, '/r:Resource/r:Contents/s:securityClass/s:defaultAcl', " +
          "     'xmlns:r=\"http://xmlns.oracle.com/xdb/XDBResource.xsd\" xmlns:s=\"http://xmlns.oracle.com/xs\" xmlns:xlink=\"http://www.w3.org/1999/xlink\"'))" +
          "      ) (+)g" +
          " where extractValue(r.RES, '/r:Resource/r:Contents/s:securityClass/@targetNamespace', 'xmlns:r=\"http://xmlns.oracle.com/xdb/XDBResource.xsd\" xmlns:s=\"http://xmlns.oracle.com/xs\"')=?" +
          " AND extractValue(r.RES, '/r:Resource/r:Contents/s:securityClass/@name', 'xmlns:r=\"http://xmlns.oracle.com/xdb/XDBResource.xsd\" xmlns:s=\"http://xmlns.oracle.com/xs\"')=? ";

      pstmt = (OraclePreparedStatement)conn.prepareStatement(sql);
      pstmt.setString(1, nameSpace);
      pstmt.setString(2, localName);
      rs = pstmt.executeQuery();
      OracleResultSet orset = (OracleResultSet)rs;
      String aclId = null;
      boolean firstRow = true;
      XMLType xt = null;
      ArrayList<String> aclIds = new ArrayList<String>();
      while (orset.next())
      {
        //collect the default ACL ids
        aclId = orset.getString(1);
        if (aclId != null)
        {
          aclId = aclId.trim();
          aclIds.add(aclId);
        }
        // if content has been put, do net get it again.
        if (firstRow)
        {
          xt = XMLType.createXML(conn, orset.getCLOB(2));
          firstRow = false;
        }

      }
      if (xt != null)
        xmlDocument = (XMLDocument)xt.getDocument();
      // if no rows, return null
      releaseDBResource(rs, pstmt, conn);
      rs = null;
      pstmt = null;
      if (isConnectionPool())
        conn = null;
      // A security class that is not found is not cached; the SC lock object stays uninitialized
      // and the caller receives null.
      if (xt == null)
        return null;


      //map the result.
      sc.initialize(xmlDocument, scKey);
      // The SC lock object is itself populated and cached, while fetchSecurityClass still holds
      // its monitor.
      sc.setDefaultAclIds(aclIds);
      // the sc lock object is held while it is put into the cache
      m_genericCache.putSecurityClass(sc);

    } finally
    {
      // close the resources, including PreparedStatemet
      // release the connection if it is not the connection
      // passed by initSecurityManager.
      releaseDBResource(rs, pstmt, conn);
    }

    return sc;
  }

  /**
   * Get the ACL id for a resource.
   * <p>
   * Returns the ACL id of the resource identified by path.
   * @param path
   * @return the ACL id, or null if not found
   */
  static synchronized String getAclId(String path) throws XSSecurityManagerException
  {
    String toReturn = null;
    OraclePreparedStatement pstmt = null;
    ResultSet rs = null;
    OracleConnection conn = null;
    try
    {
      conn = getConnection();
      // The method is synchronized on the class, so ACL id lookups wait for doUpdate and every
      // other static synchronized method.
      String SQL_GET_ACLID =
        "select sys_op_r2o(extractValue(r.res, '/Resource/XMLRef')) from resource_view r where equals_path(r.res, ? ) > 0 ";
      pstmt = (OraclePreparedStatement)conn.prepareStatement(SQL_GET_ACLID);
      pstmt.setString(1, path);
      rs = pstmt.executeQuery();
      OracleResultSet orset = (OracleResultSet)rs;
      if (orset.next())
        toReturn = (orset.getString(1)).trim();
      pstmt.close();
      rs.close();
      releaseDBResource(rs, pstmt, conn);
      rs = null;
      pstmt = null;
      if (isConnectionPool())
        conn = null;

    } catch (SQLException e)
    {
      // SQL errors leave as an unchecked XSRuntimeException, because the method declares only
      // XSSecurityManagerException.
      throw new XSRuntimeException(e);
    } finally
    {
      releaseDBResource(rs, pstmt, conn);
    }
    return toReturn;
  }

  /**
   * Fetch a security class that contains the given privilege
   * <p>
   * The security class is looked up by a simple or aggregate privilege
   * with the given name in the given namespace.
   * @param privilegeName
   * @return SecurityClass, or null if none was found
   * @exception InvalidSecurityClassException
   * @exception SQLException 
   * @exception XSSecurityManagerException
   */
  static SecurityClass fetchSecurityClassForPrivilege(QName privilegeName) throws InvalidSecurityClassException,
                                                                                           SQLException,
                                                                                           XSSecurityManagerException
  {
    checkInitialization();

    //connect to DB.
    OracleConnection conn = null;
    String sql = null;
    OraclePreparedStatement pstmt = null;
    XMLDocument sc_xmlDocument = null;
    SecurityClass sc = null;
    ResultSet rs = null;
    checkUpdate();
    updateCache();
    try
    {

      String nameSpace = privilegeName.getNamespaceURI();
      String localName = privilegeName.getLocalPart();
      if (nameSpace == null || localName == null)
        throw new XSSecurityManagerException(m_msgBundle.getString("NO_NAMESPACE_OR_LOCALNAME"));
      conn = getConnection();

      /* note, that getting the security class should look for matches of
      * both aggregate and simple privileges
      */
      sql =
          "select " + "(select   sys_op_r2o(extractValue(res, '/Resource/XMLRef'))   " +
          "from resource_view " + "      where equals_path(res, " +
          "extractValue(value(g),  '/defaultAcl/@xlink:href', " +
          "'xmlns=\"http://xmlns.oracle.com/xs\" " +
          "xmlns:xlink=\"http://www.w3.org/1999/xlink\"'))=1 )," +
          "extract(r.RES, " + "     '/r:Resource/r:Contents/s:securityClass', " +
          "     'xmlns:r=\"http://xmlns.oracle.com/xdb/XDBResource.xsd\" " +
          "      xmlns:s=\"http://xmlns.oracle.com/xs\"')" + ".getClobVal() " +
          "  from resource_view r, " +
          "  table(XMLSequence(extract(r.RES, '/r:Resource/r:Contents/s:securityClass/s:defaultAcl', " +
          "     'xmlns:r=\"http://xmlns.oracle.com/xdb/XDBResource.xsd\" xmlns:s=\"http://xmlns.oracle.com/xs\" xmlns:xlink=\"http://www.w3.org/1999/xlink\"'))" +
          "      ) (+)g, " +
          "  table(XMLSequence(" +
          "        extract(r.RES, '/r:Resource/r:Contents/s:securityClass/s:privilege', " +
          "\t'xmlns:r=\"http://xmlns.oracle.com/xdb/XDBResource.xsd\" xmlns:s=\"http://xmlns.oracle.com/xs\"'))" +
          "      ) (+)privs, " +
          "  table(XMLSequence(" +
          "        extract(r.RES, '/r:Resource/r:Contents/s:securityClass/s:aggregatePrivilege', " +
          "\t'xmlns:r=\"http://xmlns.oracle.com/xdb/XDBResource.xsd\" xmlns:s=\"http://xmlns.oracle.com/xs\"'))" +
          "      ) (+)agprivs" +
          " where (extractValue(value(privs),'/privilege/@name', 'xmlns=\"http://xmlns.oracle.com/xs\"')=? " +
          "OR extractValue(value(agprivs),'/aggregatePrivilege/@name', 'xmlns=\"http://xmlns.oracle.com/xs\"')=?)" +
          " AND extractValue(r.RES, '/r:Resource/r:Contents/s:securityClass/@targetNamespace', " +
          "'xmlns:r=\"http://xmlns.oracle.com/xdb/XDBResource.xsd\" xmlns:s=\"http://xmlns.oracle.com/xs\"')=? ";

      pstmt = (OraclePreparedStatement)conn.prepareStatement(sql);
      // The privilege name is bound twice, once for simple privileges and once for aggregate
      // privileges; the namespace is the third parameter.
      pstmt.setString(1, localName);
      pstmt.setString(2, localName);
      pstmt.setString(3, nameSpace);
      rs = pstmt.executeQuery();
      OracleResultSet orset = (OracleResultSet)rs;
      String aclId = null;
      boolean firstRow = true;
      XMLType xt = null;
      ArrayList<String> aclIds = new ArrayList<String>();
      while (orset.next())
      {
        //collect the default ACL ids
        aclId = orset.getString(1);
        if (aclId != null)
        {
          aclId = aclId.trim();
          aclIds.add(aclId);
        }
        // if content has been put, do net get it again.
        if (firstRow)
        {
          xt = XMLType.createXML(conn, orset.getCLOB(2));
          firstRow = false;
        }

      }

      // if no rows, return
      if (xt != null)
        sc_xmlDocument = (XMLDocument)xt.getDocument();

      releaseDBResource(rs, pstmt, conn);
      rs = null;
      pstmt = null;
      if (isConnectionPool())
        conn = null;

      //map the result.
      if (xt != null)
      {
        // No lock object or cache lookup is used here, so every call queries the DB. The SC is
        // built with a null key. Only the first row's document is used, and default ACL ids are
        // collected from every row.
        sc = new SecurityClass(sc_xmlDocument, null);
        sc.setDefaultAclIds(aclIds);
        m_genericCache.putSecurityClass(sc);
      }


    } finally
    {
      // close the resources, including PreparedStatement
      // release the connection if it is not the connection
      // passed by initSecurityManager.
      releaseDBResource(rs, pstmt, conn);
    }

    return sc;
  }

  /**
   * Fetch a security class
   * <p>
   * This Method is called to obtain the security class of the given security 
   * class identifier. The identifier must contain namespace associated with 
   * security class and name. The cache is synchronized if needed and then
   * checked for the security class. If it is not cached, it is fetched from
   * the catalog by doFetchSecurityClass while the SC lock object is held.
   * @param scQName  
   * @param scKey
   * @return SecurityClass 
   * @exception InvalidSecurityClassException
   * @exception SQLException 
   * @exception XSSecurityManagerException
   */
  static SecurityClass fetchSecurityClass(QName scQName, Object scKey) throws InvalidSecurityClassException,
                                                                                       SQLException,
                                                                                       XSSecurityManagerException
  {
    checkInitialization();
    SecurityClass sc = null;

    checkUpdate();
    updateCache();
    //see if we have a SC in the cache
    sc = (SecurityClass)m_genericCache.get(scQName.toString());

    if (sc != null)
    {
      return sc;
    }

    else
    {
      // The lock object is keyed by QName.toString(), the same key used for cached security
      // classes.
      sc = getOrCreateSecurityClassLock(scQName);

      synchronized (sc)
      {
        //check again inside synchronized block
        SecurityClass scInCache =
          (SecurityClass)m_genericCache.get(scQName.toString());
        if (scInCache != null)
        {
          return scInCache;
        }
        // Returns null when the catalog has no security class with this namespace and name.
        return doFetchSecurityClass(sc, scQName, scKey);


      }
    }

  }

  /**
   * Set the action a mid tier must do on the cache.
   * <p>
   * The action is one of CACHE_DO_NOTHING, CACHE_UPDATE or CACHE_CLEAR.
   * @param cacheAction
   * @return void
   * @exception XSRuntimeException
   */
  static void setUpdateCacheAction(int cacheAction)
  {
    // Only 0, 1 and 2 are accepted; any other value throws XSRuntimeException and leaves the
    // action unchanged.
    if (cacheAction != CACHE_DO_NOTHING && cacheAction != CACHE_UPDATE
        && cacheAction != CACHE_CLEAR)
        throw new XSRuntimeException(m_msgBundle.getString("INCORRECT_CACHE_ACTION"));
    m_cacheAction.set(cacheAction);
  }

  /**
   * Retrieve the action a mid tier must do on the cache.
   * @return the cache action
   */

  static int getCacheAction()
  {
    return m_cacheAction.intValue();
  }


  /**
   * Get a DB connection.
   * <p>
   * Returns the single connection, or a new connection from the data source.
   * @return Connection 
   * @exception  SQLException
   * @exception XSSecurityManagerException
   */
  static OracleConnection getConnection() throws SQLException,
                                                 XSSecurityManagerException
  {

    if (isSingleConnection())
    {
      // In single-connection mode, every thread shares this one connection.
      return m_Conn;
    }

    else if (isConnectionPool())
      return (OracleConnection)m_dataSource.getConnection();
    else throw new XSSecurityManagerException(m_msgBundle.getString("NO_CONNECTION"));

  }

  /**
   * Close a DB connection.
   * <p>
   * user of connections should call this method to close connection after
   * using it. The single connection is not closed.
   * @param conn
   * @return void
   * @exception  SQLException
   * @exception XSSecurityManagerException
   */
  static void closeConnection(Connection conn) throws SQLException,
                                                      XSSecurityManagerException
  {
    // Only connections taken from the data source are closed. The single connection passed to
    // initSecurityManager stays open.
    if (isConnectionPool() && conn != null)
      conn.close();

  }

  /**
   * Get a token ID.
   * <p>
   * This method wrapps BinXML to get token ID from the table.
   * @param qName
   * @param insertIfNotFound
   * @return long 
   * @exception  BinXMLException
   * @exception  XSSecurityManagerException
   */
  static long getTokenId(QName qName,
                         boolean insertIfNotFound) throws BinXMLException,
                                                          XSSecurityManagerException
  {
    checkInitialization();

    return m_BinXMLProc.getTokenId(qName.getNamespaceURI(), qName.getLocalPart(),
                                   insertIfNotFound);
  }

  /**
   * Get a token name.
   * <p>
   * This method wrapps BinXML to get token name from the table.
   * @param token 
   * @return QName
   * @exception  BinXMLException
   * @exception  XSSecurityManagerException
   */
  static QName getTokenName(long token) throws BinXMLException,
                                                XSSecurityManagerException
  {
    checkInitialization();

    return m_BinXMLProc.getTokenName(token);
  }

  /**
   * add a session to the session cache.
   * <p>
   * @param session 
   * @return void 
   */
  static void addSessionToCache(SessionInfo session)
  {
    m_sessionCache.put(session);
    return;
  }

  /**
   * get a session from the session cache.
   * @param sessionIDInBase64
   * @return the cached session, or null
   */
  static SessionInfo getSessionFromCache(String sessionIDInBase64)
  {
    // The key is used exactly as given, without the Arrays.toString conversion applied to
    // SessionInfo arguments.
    return (SessionInfo)m_sessionCache.get(sessionIDInBase64);
  }

  /**
   * copy session name space from the cached session with the same
   * session ID; if there is none, the session name spaces are cleared.
   * @param session 
   * @return void 
   * @exception CloneNotSupportedException
   */
  static void copySessionNSFromCache(SessionInfo session) throws CloneNotSupportedException
  {
    //retrieve old session info based on sessionId
    SessionInfo sessionInCache =
      (SessionInfo)m_sessionCache.get(Arrays.toString(session.sessionID));
    if (sessionInCache != null)
      session.copySessionNSFromCache(sessionInCache);
    else
      session.clearNS();
    return;
  }

  /**
   * remove a session from the session cache.
   * <p>
   * When session is terminated, we remove the session entry.
   * @param session 
   * @return void 
   */
  static void removeSessionFromCache(SessionInfo session)
  {
    m_sessionCache.remove(Arrays.toString(session.sessionID));
    return;
  }

  /**
   * remove a session from the session cache.
   * @param sessionID 
   * @return void 
   */
  static void removeSessionFromCache(String sessionID)
  {
    m_sessionCache.remove(sessionID);
    return;
  }


  /**
   * test if a role is a dynamic role
   * <p>
   * The dynamic roles are loaded from the DB on first use.
   * @param role
   * @return boolean
   * @exception SQLException
   * @exception XSSecurityManagerException
   */

  static boolean isRoleDynamic(Role role) throws SQLException,
                                                 XSSecurityManagerException
  {
    // The flag is read without a lock. loadDynamicRoles checks it again under the class lock, so
    // only one thread loads the roles.
    if (!dynamicRoleLoaded)
    {
      loadDynamicRoles();
    }
    // The lookup uses the role's DB id as the key, matching the UID values read from
    // xs$principals.
    return m_dynamicRoleMap.get(role.getDBID()) != null;
  }


  /**
   * load dynamic roles
   * <p>
   * Reads the dynamic roles and their IDs into a map.
   * @return void
   * @exception SQLException
   * @exception XSSecurityManagerException
   */
  static synchronized void loadDynamicRoles() throws SQLException,
                                                     XSSecurityManagerException
  {
    if (dynamicRoleLoaded)
      return;
    OraclePreparedStatement pstmt = null;
    ResultSet rs = null;
    OracleConnection conn = null;
    try
    {
      conn = getConnection();
      String SQL_LOAD_DYNAMIC_ROLES =
        "select extractvalue(value(p), '/dynamicRole/name'), " +
        "extractValue(value(p), '/dynamicRole/UID') " +
        " from xdb.xs$principals p where extractValue(value(p), '/dynamicRole/UID') > 0";
      pstmt =
          (OraclePreparedStatement)conn.prepareStatement(SQL_LOAD_DYNAMIC_ROLES);
      rs = pstmt.executeQuery();
      String roleName = null;
      long DBID = 0;
      while (rs.next())
      {
        roleName = rs.getString(1);
        DBID = rs.getLong(2);
        m_dynamicRoleMap.put(DBID, roleName);
      }
      // The flag is set only after every row has been read. If the query fails, the flag stays
      // false and the next call loads again; entries already put remain in the map.
      dynamicRoleLoaded = true;
    } finally
    {
      releaseDBResource(rs, pstmt, conn);
    }
    return;
  }

  /**
   * add dynamic roles.
   * <p>
   * Reads the dynamic roles changed since the mid-tier timestamp and their
   * IDs into the map.
   * @return void
   * @exception SQLException
   * @exception XSSecurityManagerException
   */
  static void addDynamicRoles() throws SQLException,
                                       XSSecurityManagerException
  {
    OraclePreparedStatement pstmt = null;
    ResultSet rs = null;
    OracleConnection conn = null;
    try
    {
      conn = getConnection();
      String SQL_ADD_DYNAMIC_ROLES =
        "select extractValue(value(p),'/dynamicRole/name'), " +
        " extractValue(value(p),'/dynamicRole/UID') " +
        " from xdb.resource_view r, xdb.xs$principals p " +
        " where extractValue(r.res, '/Resource/ModificationDate') " +
        " >  ? " +
        " and ref(p) = extractvalue(r.RES, '/Resource/XMLRef') " +
        " and extractValue(value(p),'/dynamicRole/UID') > 0";
      pstmt =
          (OraclePreparedStatement)conn.prepareStatement(SQL_ADD_DYNAMIC_ROLES);
      // This runs inside doUpdate before m_midTierTimeStamp is advanced, so it selects the roles
      // changed since the previous poll. Roles are only added or overwritten here; a deleted role
      // leaves the map through a principal row in XS$CACHE_DELETE.
      pstmt.setTimestamp(1, m_midTierTimeStamp);
      rs = pstmt.executeQuery();
      String roleName = null;
      long DBID;
      while (rs.next())
      {
        roleName = rs.getString(1);
        DBID = rs.getLong(2);
        m_dynamicRoleMap.put(DBID, roleName);
      }
    } finally
    {
      releaseDBResource(rs, pstmt, conn);
    }
    return;
  }


  static void updateSessionCacheSize(long oldSize, long newSize)
  {
    // The session cache receives the difference in size. For example, oldSize 300 and newSize 200
    // give -100.
    m_sessionCache.updateSize(newSize - oldSize);
  }

  /**
   * get a connection using client credential
   * <p>
   * This method is required to support direct-logon. A new connection is
   * opened with the given user name and password to the same URL as the
   * mid-tier connection.
   * @param userName
   * @param password
   * @return Connection
   * @exception SQLException
   * @exception XSSecurityManagerException
   */
  static Connection getDirectLogonConnection(String userName,
                                             String password) throws SQLException,
                                                                     XSSecurityManagerException
  {
    Connection lconn = null;
    Connection middleTierConn = null;
    try
    {
      middleTierConn = getConnection();
      // The new connection uses the URL of the mid-tier connection and belongs to the caller, who
      // must close it. The double quotes around userName make scott arrive as "scott".
      lconn =
          DriverManager.getConnection(middleTierConn.getMetaData().getURL(), "\"" +
                                      userName + "\"",
                                      password); //make the call case sensitive
    } finally
    {
      try
      {
        // In pool mode, the mid-tier connection goes back to the pool here; the direct-logon
        // connection is left open.
        closeConnection(middleTierConn);
      } catch (Exception e)
      {

        // An error while closing replaces any exception from the try block and keeps only its
        // message.
        throw new SQLException(e.getMessage());
      }
    }
    return lconn;//return this
  }

}
