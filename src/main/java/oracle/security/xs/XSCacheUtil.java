package oracle.security.xs;

import javax.xml.namespace.QName;

/**
 * Rough byte estimates used to size cache objects; strings count one byte per char.
 */
public class XSCacheUtil {

    public static final long GREGORIAN_CALENDAR_SIZE = 300;

    public static final long INT_SIZE = 4;
    /**
     * Same value as INT_SIZE.
     */
    public static final long LONG_SIZE = 4;
    public static final long DATE_SIZE = 8;
    public static final long BOOLEAN_SIZE = 4;
    public static final long TIMESTAMP_SIZE = 16;
    public static final long OBJECT_REFERENCE_SIZE = 8;

    public static final int UUID_SIZE = 33;

    /**
     * Estimate the sized of the String
     * @param string
     * @return number of bytes
     */
    public static long estimateSize(String string) {
        return string == null ? 0 : string.length();
    }

    /**
     * Estimate the size of the Principal, by calculate the size of the string
     * representation of the Principal
     */
    public static long estimateSize(Principal principal) {

        // A null principal counts as zero bytes.
        if (principal == null) {
            return 0;
        } else {
            return principal.toString().length();
        }
    }

    public static long estimateSize(QName qname) {
        long size = 0;
        if (qname != null) {
            // Sum of the three parts' lengths, e.g. local "a", namespace "urn:x", empty prefix
            // gives 6.
            size = qname.getLocalPart().length() + qname.getNamespaceURI().length() + qname.getPrefix().length();
        }
        return size;
    }
    
    public static long estimateSize(char [] a) {
    	return a == null ? 0 : a.length;
    }
}
