/*
 * Checks two XSUtils helpers. parseAclXML fills and returns the very ACL it is given when the
 * document is well formed, and throws XSSecurityManagerException when it is not. convertACEDate
 * turns an entry's timestamp with an offset into the right instant.
 */
package oracle.security.xs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;

import org.junit.jupiter.api.Test;

/**
 * Reading an ACL document and the dates of its entries.
 */
class XSUtilsTest {

    /**
     * Wraps the text as UTF-8 bytes, the stream form that parseAclXML reads.
     */
    private static ByteArrayInputStream xml(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    void aclDocumentThatFailsToParseIsRefused() throws Exception {
        ACL acl = new ACL("0123456789ABCDEF0123456789ABCDEF");
        assertSame(acl, XSUtils.parseAclXML(xml("<acl><ace/></acl>"), acl));
        // The ace and acl tags are never closed, so this document fails to parse.
        assertThrows(XSSecurityManagerException.class, () -> XSUtils.parseAclXML(xml("<acl><ace>"), acl));
    }

    @Test
    void aceDateWithMicrosecondsAndOffsetKeepsItsMilliseconds() {
        // 10:00 at +05:30 is 04:30 UTC. The expected instant keeps only .123 of the six fraction
        // digits, so anything finer than a millisecond is dropped.
        assertEquals(Instant.parse("2000-01-01T04:30:00.123Z"),
                     XSUtils.convertACEDate("2000-01-01T10:00:00.123456+05:30").toInstant());
    }
}
