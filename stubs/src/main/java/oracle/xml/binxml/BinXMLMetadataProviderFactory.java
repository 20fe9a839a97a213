/* Stand-in for the vendor's binary XML library: makes metadata providers. */
package oracle.xml.binxml;

/**
 * Creates metadata providers that read the token table through the database.
 */
public class BinXMLMetadataProviderFactory {

    public static DBBinXMLMetadataProvider createDBMetadataProvider() {
        return new DBBinXMLMetadataProvider();
    }
}
