/* Stand-in for the vendor's binary XML library: its checked exception. */
package oracle.xml.binxml;

/**
 * Thrown when a token cannot be found or added.
 */
public class BinXMLException extends Exception {

    public BinXMLException(String message) {
        super(message);
    }
}
