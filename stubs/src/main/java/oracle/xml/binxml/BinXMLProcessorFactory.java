/* Stand-in for the vendor's binary XML library: makes processors. */
package oracle.xml.binxml;

/**
 * Creates binary XML processors.
 */
public class BinXMLProcessorFactory {

    public static BinXMLProcessor createProcessor() {
        return new BinXMLProcessor();
    }
}
