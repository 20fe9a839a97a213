package oracle.security.xs;

/**
 * Conversions for the length-prefixed strings sent to the server and for session ids. Numbers
 * are written as fixed-width hex, ints in 8 characters and longs in 16.
 */
class EncodedString {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private EncodedString() {
    }

    static String convertIntToString(int i) {
        // Example: 255 becomes 000000FF. Negatives show two's complement, so -1 becomes FFFFFFFF.
        return String.format("%08X", i);
    }

    static String convertLongToString(long l) {
        return String.format("%016X", l);
    }

    /**
     * Two hex characters make one byte.
     */
    static byte[] getBinaryUuidFromHex(char[] hex) {
        // Input must be hex digits. An odd final character is ignored.
        byte[] b = new byte[hex.length / 2];
        for (int i = 0; i < b.length; i++)
            b[i] = (byte)((Character.digit(hex[2 * i], 16) << 4) | Character.digit(hex[2 * i + 1], 16));
        return b;
    }

    static char[] getHexUuidFromBinary(byte[] b) {
        char[] hex = new char[b.length * 2];
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xF drops the sign extension, so byte -1 gives FF.
            hex[2 * i] = HEX[(b[i] >> 4) & 0xF];
            hex[2 * i + 1] = HEX[b[i] & 0xF];
        }
        return hex;
    }
}
