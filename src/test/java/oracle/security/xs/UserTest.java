/*
 * Checks User's constructors, which of them validate the name, and how XSCacheUtil.estimateSize
 * measures a user.
 */
package oracle.security.xs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

/**
 * User principals, their name check, and their cache size estimate.
 */
class UserTest {

    @Test
    void userNamedByEachConstructor() throws Exception {
        assertEquals("scott", new User("scott").getName());
        // The three-argument form takes the name first.
        assertEquals("scott", new User("scott", "cn=scott,dc=example", 0L).getName());
        // the two-name constructor takes the external name first
        assertEquals("scott", new User("cn=scott,dc=example", "scott").getName());
    }

    @Test
    void userNameCheckedByValidatingConstructors() throws Exception {
        String tooLong = "u".repeat(4001);
        // Each of these must throw XSPrincipalException, while 4000 characters and an empty name
        // pass below.
        Executable[] bad = { () -> new User(null, "ext", 0L), () -> new User(tooLong, "ext", 0L),
                             () -> new User("ext", null), () -> new User("ext", tooLong) };
        for (Executable call : bad)
            assertThrows(XSPrincipalException.class, call);
        assertEquals(4000, new User("u".repeat(4000), null, 0L).getName().length());
        assertEquals("", new User("ext", "").getName());
    }

    @Test
    void estimateSizeOfUserCountsItsText() throws Exception {
        // The estimate is the length of toString: 5 for scott, more once an external name is held
        // too, and 0 for null.
        assertEquals(5, XSCacheUtil.estimateSize(new User("scott")));
        User withExternal = new User("cn=scott", "scott");
        assertEquals(withExternal.toString().length(), XSCacheUtil.estimateSize(withExternal));
        assertTrue(XSCacheUtil.estimateSize(withExternal) > 5);
        assertEquals(0, XSCacheUtil.estimateSize((Principal)null));
    }
}
