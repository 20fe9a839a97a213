/*
 * Checks SessionNamespace in two settings. In the first it is built with the public three-argument
 * constructor, which validates and keeps name, event handler and ACL, and its attribute calls
 * through the session are refused. In the second it is attached to a SessionInfo, and every change
 * to attributes, ACL and handler must show in the size the session reports. attachedSession
 * supplies a Session that is attached, grants every ACL check and returns a JDBC connection proxy
 * that answers every call with null.
 */
package oracle.security.xs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.ResourceBundle;

import javax.xml.namespace.QName;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

/**
 * SessionNamespace made through its public constructor, as a client makes one before any session
 * holds it, and held by a session whose size counts it.
 */
class SessionNamespaceTest {

    /**
     * 32 characters; the constructor checks show that 31 or 33 characters are refused as an ACL.
     * It also serves as the session ID.
     */
    private static final String ACL = "0123456789ABCDEF0123456789ABCDEF";

    private static String repeat(int n) {
        // Builds strings of an exact length for the 4000-character limit checks.
        return "n".repeat(n);
    }

    @Test
    void namespaceKeepsNameHandlerAndAcl() throws Exception {
        SessionNamespace ns = new SessionNamespace("HR", "hr.on_change", ACL);
        assertEquals("HR", ns.getName());
        assertEquals("hr.on_change", ns.getEventHandler());
        assertEquals(ACL, ns.getACL());
    }

    @Test
    void toStringListsHandlerAclAndAttributesInNameOrder() throws Exception {
        SessionNamespace ns = new SessionNamespace("HR", null, ACL);
        // The four- and three-argument setAttributeValue both store a value without any session.
        // toString sorts attributes by name, so dept comes before title even though it was set
        // second.
        ns.setAttributeValue("title", "clerk", false, false);
        ns.setAttributeValue("dept", "10", false);
        assertEquals("  HR:\n   Event handling function = null\n   ACL = " + ACL + "\n"
                     + "     dept = 10\n     title = clerk\n", ns.toString());
    }

    @Test
    void compareToOrdersByNameOnly() throws Exception {
        SessionNamespace a = new SessionNamespace("A", "h", null);
        // Handler and ACL play no part in the ordering; only the names are compared.
        assertTrue(a.compareTo(new SessionNamespace("B", null, ACL)) < 0);
        assertTrue(new SessionNamespace("B", null, null).compareTo(a) > 0);
        assertEquals(0, a.compareTo(new SessionNamespace("A", null, ACL)));
    }

    @Test
    void constructorChecks() throws Exception {
        checkRefused("invalid namespace name", () -> new SessionNamespace(null, null, null));
        // 4001 characters exceed the limit, while 4000 is shown below to pass.
        checkRefused("invalid namespace name", () -> new SessionNamespace(repeat(4001), null, null));
        checkRefused("invalid event handler name", () -> new SessionNamespace("ns", repeat(4001), null));
        // An ACL must be exactly 32 characters; one fewer or one more is refused.
        checkRefused("invalid ACL", () -> new SessionNamespace("ns", null, ACL.substring(1)));
        checkRefused("invalid ACL", () -> new SessionNamespace("ns", null, ACL + "0"));
        // the limits themselves pass; handler and ACL may be left out
        SessionNamespace ns = new SessionNamespace(repeat(4000), repeat(4000), null);
        assertEquals(4000, ns.getName().length());
        assertNull(ns.getACL());
        // An empty name is accepted, and a null handler reads back as null.
        assertNull(new SessionNamespace("", null, ACL).getEventHandler());
    }

    private static void checkRefused(String message, Executable call) {
        // The exception message must equal the given text exactly.
        assertEquals(message, assertThrows(InvalidXSNamespaceException.class, call).getMessage());
    }

    @Test
    void attributeCallsWithoutSessionRefusedAsStale() throws Exception {
        SessionNamespace ns = new SessionNamespace("HR", "h", ACL);
        // The expected text comes from the same bundle under the default locale, so the check
        // holds in any locale.
        String stale = ResourceBundle.getBundle("oracle.security.xs.XSMsg").getString("STALE_HANDLE");
        // Without a session every one of these calls fails as a stale handle, while
        // setAttributeValue, used above, works without one.
        Executable[] calls = { () -> ns.setAttribute("a", "1"), () -> ns.setAttribute("a", "1", true),
                               () -> ns.getAttribute("a"), () -> ns.deleteAttribute("a") };
        for (Executable call : calls)
            assertEquals(stale, assertThrows(XSSessionException.class, call).getMessage());
    }

    @Test
    void deletedNamespaceHidesHandlerAclAndText() throws Exception {
        SessionNamespace ns = new SessionNamespace("HR", "h", ACL);
        // NAMESPACE_DELETED hides handler, ACL and the printed form, but the name can still be
        // read.
        ns.setChangeFlag(SessionNamespace.NAMESPACE_DELETED);
        assertNull(ns.getEventHandler());
        assertNull(ns.getACL());
        assertNull(ns.toString());
        assertEquals("HR", ns.getName());
    }

    /** A session as the session manager hands it in: attached, granting every privilege, and
     *  sending its piggybacked calls nowhere. */
    private static SessionInfo attachedSession() {
        Session session = new Session() {
            public int checkACL(String aclId, QName privilege) {
                return 1;
            }
            public Connection getConnection() {
                // A dynamic proxy of the driver's internal connection interface; its handler
                // returns null from every call.
                return (Connection)Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[] { oracle.jdbc.internal.OracleConnection.class }, (p, m, a) -> null);
            }
            public char[] getID() {
                return ACL.toCharArray();
            }
        };
        session.isAttached = true;
        SessionInfo info = new SessionInfo();
        info.parentSession = session;
        return info;
    }

    @Test
    void sessionSizeFollowsAttributeAclAndHandlerChanges() throws Exception {
        SessionInfo info = attachedSession();
        SessionNamespace ns = new SessionNamespace(info, "HR");
        info.addNamespace(ns);
        // Both sizes are taken after addNamespace, so the later comparisons measure only the
        // changes made below.
        long nsBase = ns.getObjectSize();
        long base = info.getObjectSize();

        ns.setAttribute("a", "1");
        assertTrue(info.getObjectSize() > base);
        ns.deleteAttribute("a");
        // Deleting a name that was never set here must not lower the size.
        ns.deleteAttribute("known only on the server");
        ns.setAttributeValue("b", "2", false, true);
        ns.deleteAttributeDirectly("b");
        // After setting and deleting through both paths, the sizes return exactly to their bases,
        // so each removal takes off what the matching add counted.
        assertEquals(nsBase, ns.getObjectSize());
        assertEquals(base, info.getObjectSize());

        ns.setACL(ACL);
        ns.setEventHandler("hr.on_change");
        // ACL and handler start unset here, so setting them grows the namespace by exactly their
        // estimated sizes, and the session by the same amount.
        long grown = XSCacheUtil.estimateSize(ACL) + XSCacheUtil.estimateSize("hr.on_change");
        assertEquals(nsBase + grown, ns.getObjectSize());
        assertEquals(base + grown, info.getObjectSize());
        // The SESSION_SIZE system attribute reports the session's size as decimal text.
        assertEquals(String.valueOf(base + grown),
                     new SystemAttribute(ns, "SESSION_SIZE", null).getValue());
    }

    @Test
    void mergedSessionCountsItsNamespacesOnce() throws Exception {
        SessionInfo cached = new SessionInfo();
        SessionNamespace ns = new SessionNamespace(cached, "HR");
        ns.setTimestamp(new Timestamp(1000));
        cached.addNamespace(ns);
        cached.detachTimestamp = new Timestamp(1000);
        long size = cached.getObjectSize();

        // The clone carries the same namespace. Merging it back with a later detach stamp must not
        // count that namespace twice, so the size stays where it was.
        SessionInfo changed = (SessionInfo)cached.doClone();
        changed.detachTimestamp = new Timestamp(2000);
        cached.mergeSession(changed, true);
        assertEquals(size, cached.getObjectSize());
    }
}
