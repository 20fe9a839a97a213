/* Stand-in for the vendor's XML parser: a SAX parser that runs Xerces. */
package oracle.xml.parser.v2;

import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.ext.LexicalHandler;

/**
 * Reports the events of a parse to a content handler and a lexical handler.
 */
public class SAXParser {

    private final org.apache.xerces.parsers.SAXParser m_parser =
        new org.apache.xerces.parsers.SAXParser();

    public SAXParser() {
    }

    public void setContentHandler(ContentHandler handler) {
        m_parser.setContentHandler(handler);
    }

    public void setLexHandler(LexicalHandler handler) {
        try {
            m_parser.setProperty("http://xml.org/sax/properties/lexical-handler", handler);
        } catch (SAXException e) {
            throw new IllegalStateException(e);
        }
    }

    public void parse(InputStream in) throws SAXException, IOException {
        m_parser.parse(new InputSource(in));
    }
}
