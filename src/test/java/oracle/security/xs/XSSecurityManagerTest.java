/*
 * Exercises XSSecurityManager's static management calls against the database at localhost:1521
 * with SID ORCL. These cover init with a Connection or an OracleDataSource, cache size, idle time
 * and water marks, clearing and invalidation, and the refusals for bad values, missing init and
 * missing permission. Because the manager's state is static and shared by every test in the JVM,
 * init runs before each test with 5 minutes and 4 MiB, and restore puts the water marks back to
 * 0.9 and 0.99, which the permission test reads. Expected error texts are looked up in the XSMsg
 * bundle by key.
 */
package oracle.security.xs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.security.AccessControlContext;
import java.security.AccessControlException;
import java.security.AccessController;
import java.security.Permissions;
import java.security.PrivilegedExceptionAction;
import java.security.ProtectionDomain;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.ResourceBundle;
import java.util.concurrent.atomic.AtomicInteger;

import oracle.jdbc.pool.OracleDataSource;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

/**
 * XSSecurityManager's public calls against the stand-in database. The manager is static, so
 * each test starts with its own init (a thin connection as system) and the water marks are put
 * back afterwards.
 */
class XSSecurityManagerTest {

    /**
     * The thin-driver URL used by both DriverManager and OracleDataSource.
     */
    private static final String URL = "jdbc:oracle:thin:@localhost:1521:ORCL";
    private static final int MIB = 1048576;
    private static final AtomicInteger seq = new AtomicInteger();

    /** A context whose only domain holds no permission. */
    private static final AccessControlContext NO_PERMISSION = new AccessControlContext(
        new ProtectionDomain[] { new ProtectionDomain(null, new Permissions()) });

    private Connection conn;

    @BeforeEach
    void init() throws Exception {
        // Opened for each test and closed in restore.
        conn = DriverManager.getConnection(URL, "system", "manager");
        // Sets idle time to 5 and size to 4 MiB and empties both caches, so every test starts from
        // the same state.
        XSSecurityManager.initSecurityManager(conn, 5, 4 * MIB);
    }

    @AfterEach
    void restore() throws Exception {
        // Init does not reset the water marks, so a test that changes them would otherwise leak
        // its values into later tests.
        XSSecurityManager.setWaterMark(0.9f, 0.99f);
        conn.close();
    }

    private static String msg(String key) {
        return ResourceBundle.getBundle("oracle.security.xs.XSMsg").getString(key);
    }

    /** XSSecurityManagerException keeps its text out of getMessage, so toString is checked. */
    private static void refused(String key, Executable call) {
        XSSecurityManagerException e = assertThrows(XSSecurityManagerException.class, call);
        // The expected form is the class's simple name, a colon and a space, then the text.
        assertEquals("XSSecurityManagerException: " + msg(key), e.toString());
    }

    /** Puts an ACL in the generic cache the way fetchACL does once it has parsed one. */
    private static String cacheAcl() {
        // %032X zero-pads the number to 32 upper-case hex digits; the counter keeps each id
        // distinct across tests.
        ACL acl = new ACL(String.format("%032X", 0xAC1000L + seq.incrementAndGet()));
        // get passes over ACLs that are not initialized, so without this the checks below could
        // not see the entry.
        acl.setInitialized(true);
        XSSecurityCache.getInstance().put(acl);
        return acl.getKey();
    }

    /** Puts a session in the session cache and returns its cache key. */
    private static String cacheSession() {
        SessionInfo s = new SessionInfo();
        s.sessionID = ("MGR" + seq.incrementAndGet()).toCharArray();
        XSSecurityManager.addSessionToCache(s);
        // The session cache key is Arrays.toString of the ID characters, for example [M, G, R, 7].
        return Arrays.toString(s.sessionID);
    }

    private static boolean aclCached(String id) {
        // A null from get means the id is not cached.
        return XSSecurityCache.getInstance().get(id) != null;
    }

    @Test
    void initWithDriverManagerConnection() throws Exception {
        long before = System.currentTimeMillis();
        // A second init replaces the idle time and size set by the first.
        XSSecurityManager.initSecurityManager(conn, 7, 2 * MIB);
        assertEquals(7, XSSecurityManager.getCacheMaxIdleTime());
        assertEquals(2L * MIB, XSSecurityManager.getCacheMaxSize());
        // the mid-tier timestamp is the database's systimestamp at init
        long ts = XSSecurityManager.getMidTierTimeStamp().getTime();
        // One second of slack on each side allows for clock differences between the JVM and the
        // database.
        assertTrue(ts >= before - 1000 && ts <= System.currentTimeMillis() + 1000, "timestamp " + ts);
    }

    @Test
    void initWithOracleDataSource() throws Exception {
        OracleDataSource ds = new OracleDataSource();
        ds.setURL(URL);
        ds.setUser("scott");
        ds.setPassword("tiger");
        // Init opens its own connection through the data source, as scott, in place of a given
        // one.
        XSSecurityManager.initSecurityManager(ds, 3, 3 * MIB);
        assertEquals(3, XSSecurityManager.getCacheMaxIdleTime());
        assertEquals(3L * MIB, XSSecurityManager.getCacheMaxSize());
        assertNotNull(XSSecurityManager.getMidTierTimeStamp());
    }

    @Test
    void initEmptiesCaches() throws Exception {
        String acl = cacheAcl();
        String session = cacheSession();
        XSSecurityManager.initSecurityManager(conn, 5, 4 * MIB);
        assertNull(XSSecurityCache.getInstance().get(acl));
        assertNull(XSSecurityManager.getSessionFromCache(session));
    }

    @Test
    void cacheSizeSplitBetweenCachesAndReadBack() throws Exception {
        XSSecurityManager.setCacheMaxSize(3L * MIB + 1);
        // 3 MiB + 1 is 3145729 bytes; the session cache gets 1572864, and the generic cache gets
        // the remaining 1572865.
        assertEquals(3L * MIB + 1, XSSecurityManager.getCacheMaxSize());
        // the generic cache takes the odd byte, the session cache the other half
        assertEquals(3L * MIB / 2 + 1, XSSecurityCache.getInstance().getCacheMaxSize());
    }

    @Test
    void cacheMaxIdleTimeSetAndRead() throws Exception {
        XSSecurityManager.setCacheMaxIdleTime(2);
        assertEquals(2, XSSecurityManager.getCacheMaxIdleTime());
        // 30 days in milliseconds is past the int range
        XSSecurityManager.setCacheMaxIdleTime(30 * 24 * 60);
        // 43200 minutes is 2,592,000,000 ms, above the int limit of 2,147,483,647, so the value
        // must survive the conversion unchanged.
        assertEquals(30 * 24 * 60, XSSecurityManager.getCacheMaxIdleTime());
    }

    @Test
    void waterMarksSetAndRead() throws Exception {
        XSSecurityManager.setWaterMark(0.5f, 0.8f);
        assertEquals(0.5f, XSSecurityManager.getLowWaterMark());
        assertEquals(0.8f, XSSecurityManager.getHighWaterMark());
    }

    @Test
    void clearCacheEmptiesBothCaches() throws Exception {
        String acl = cacheAcl();
        String session = cacheSession();
        XSSecurityManager.clearCache();
        assertNull(XSSecurityCache.getInstance().get(acl));
        assertNull(XSSecurityManager.getSessionFromCache(session));
        // The generic cache's size must also drop to zero, not only its lookups.
        assertEquals(0, XSSecurityCache.getInstance().getSize());
    }

    @Test
    void invalidateACLRemovesOnlyThatAcl() throws Exception {
        String gone = cacheAcl();
        String kept = cacheAcl();
        long size = XSSecurityCache.getInstance().getSize();
        XSSecurityManager.invalidateACL(gone);
        assertNull(XSSecurityCache.getInstance().get(gone));
        assertTrue(aclCached(kept));
        assertTrue(XSSecurityCache.getInstance().getSize() < size);
        // Invalidating an id that is not cached completes without error.
        XSSecurityManager.invalidateACL("no such ACL");
    }

    @Test
    void cacheSizeRules() throws Exception {
        String acl = cacheAcl();
        String session = cacheSession();
        // a larger size keeps what is cached
        XSSecurityManager.setCacheMaxSize(8L * MIB);
        assertTrue(aclCached(acl));
        assertNotNull(XSSecurityManager.getSessionFromCache(session));
        // each half must be at least 512 KiB, so 1 MiB is the least size
        refused("CACHE_SIZE_TOO_SMALL", () -> XSSecurityManager.setCacheMaxSize(MIB - 1));
        // The refused 1048575 would split into 524287 and 524288; the refusal leaves the earlier 8
        // MiB in place.
        assertEquals(8L * MIB, XSSecurityManager.getCacheMaxSize());
        // Init applies the same size check.
        refused("CACHE_SIZE_TOO_SMALL", () -> XSSecurityManager.initSecurityManager(conn, 5, MIB / 2));
        // a smaller size empties both caches
        acl = cacheAcl();
        session = cacheSession();
        // Exactly 1 MiB splits into two 512 KiB halves, the smallest accepted, and because it is
        // smaller it empties both caches.
        XSSecurityManager.setCacheMaxSize(MIB);
        assertEquals(MIB, XSSecurityManager.getCacheMaxSize());
        assertNull(XSSecurityCache.getInstance().get(acl));
        assertNull(XSSecurityManager.getSessionFromCache(session));
    }

    @Test
    void idleTimeOfOneMinuteOrLessRefused() throws Exception {
        refused("CACHE_IDLETIME_TOO_SMALL", () -> XSSecurityManager.setCacheMaxIdleTime(1));
        // Init applies the same idle-time check, and neither refusal changes the 5 set by init.
        refused("CACHE_IDLETIME_TOO_SMALL", () -> XSSecurityManager.initSecurityManager(conn, 0, 4 * MIB));
        assertEquals(5, XSSecurityManager.getCacheMaxIdleTime());
    }

    @Test
    void badWaterMarksRefused() throws Exception {
        // A known pair is set first, so the refusals below can be seen to leave it unchanged.
        XSSecurityManager.setWaterMark(0.6f, 0.7f);
        // Refused in turn: low equal to high, low above high, low below 0, high above 1.
        float[][] bad = { { 0.7f, 0.7f }, { 0.8f, 0.7f }, { -0.1f, 0.5f }, { 0.5f, 1.1f } };
        for (float[] m : bad) {
            IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> XSSecurityManager.setWaterMark(m[0], m[1]));
            assertEquals(msg("CACHE_WATERMARK_ERROR"), e.getMessage());
        }
        assertEquals(0.6f, XSSecurityManager.getLowWaterMark());
        assertEquals(0.7f, XSSecurityManager.getHighWaterMark());
        // The bounds 0 and 1 themselves are accepted.
        XSSecurityManager.setWaterMark(0f, 1f);
    }

    /**
     * A failed init leaves the manager uninitialised, the state it has before any init; the
     * calls that need init are then refused. (Test classes share one JVM, so a first-ever call
     * cannot be relied on here.)
     */
    @Test
    void callsWithoutSuccessfulInitRefused() throws Exception {
        // A null connection is refused with NO_CONNECTION, and the manager stays uninitialised.
        refused("NO_CONNECTION", () -> XSSecurityManager.initSecurityManager((Connection)null, 5, 4 * MIB));
        checkNotInitialised();

        XSSecurityManager.initSecurityManager(conn, 5, 4 * MIB);
        OracleDataSource wrongPassword = new OracleDataSource();
        wrongPassword.setURL(URL);
        wrongPassword.setUser("scott");
        wrongPassword.setPassword("wrong");
        SQLException e = assertThrows(SQLException.class,
            () -> XSSecurityManager.initSecurityManager(wrongPassword, 5, 4 * MIB));
        // ORA-01017, the database's invalid username or password error, reaches the caller as a
        // SQLException and undoes the earlier successful init.
        assertEquals(1017, e.getErrorCode());
        checkNotInitialised();
    }

    private static void checkNotInitialised() {
        refused("SECMAN_NOT_INIT", XSSecurityManager::clearCache);
        refused("SECMAN_NOT_INIT", () -> XSSecurityManager.invalidateACL("ACL"));
        refused("SECMAN_NOT_INIT", () -> XSSecurityManager.setCacheMaxIdleTime(5));
        refused("SECMAN_NOT_INIT", XSSecurityManager::getCacheMaxIdleTime);
    }

    @Test
    void managementCallsWithoutPermissionRefused() throws Exception {
        String acl = cacheAcl();
        checkNoPermission("initSecurityManager", () -> XSSecurityManager.initSecurityManager(conn, 3, 2 * MIB));
        checkNoPermission("setCacheMaxSize", () -> XSSecurityManager.setCacheMaxSize(2 * MIB));
        checkNoPermission("setCacheMaxIdleTime", () -> XSSecurityManager.setCacheMaxIdleTime(3));
        checkNoPermission("setWaterMark", () -> XSSecurityManager.setWaterMark(0.1f, 0.2f));
        checkNoPermission("clearCache", XSSecurityManager::clearCache);
        checkNoPermission("invalidateACL", () -> XSSecurityManager.invalidateACL(acl));
        // nothing changed
        assertEquals(4L * MIB, XSSecurityManager.getCacheMaxSize());
        // The size above and the idle time here are still the values init set.
        assertEquals(5, XSSecurityManager.getCacheMaxIdleTime());
        assertEquals(0.9f, XSSecurityManager.getLowWaterMark());
        assertTrue(aclCached(acl));
    }

    /** A management call; its checked exceptions are not reached without the permission. */
    private interface Call {
        void run() throws Exception;
    }

    private static void checkNoPermission(String name, Call call) {
        // Wraps the call as a privileged action so it can be run under NO_PERMISSION.
        PrivilegedExceptionAction<Void> action = () -> {
            call.run();
            return null;
        };
        AccessControlException e = assertThrows(AccessControlException.class,
            () -> AccessController.doPrivileged(action, NO_PERMISSION));
        // Each call must check a FusionSecurityPermission named after its method.
        assertEquals(new FusionSecurityPermission(name), e.getPermission());
    }
}
