/* Stand-in for the vendor's XML parser: a DOM parser that runs Xerces and builds XMLDocuments. */
package oracle.xml.parser.v2;

import java.io.IOException;
import java.io.Reader;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Parses XML text into an XMLDocument.
 */
public class DOMParser {

    private final org.apache.xerces.parsers.DOMParser m_parser;
    private boolean m_preserveWhitespace = true;

    public DOMParser() {
        m_parser = new org.apache.xerces.parsers.DOMParser();
        try {
            m_parser.setProperty("http://apache.org/xml/properties/dom/document-class-name",
                                 XMLDocument.class.getName());
            m_parser.setFeature("http://apache.org/xml/features/dom/defer-node-expansion", false);
        } catch (SAXException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * When false, text nodes holding only whitespace are dropped from the parsed document.
     */
    public void setPreserveWhitespace(boolean flag) {
        m_preserveWhitespace = flag;
    }

    public void parse(Reader reader) throws SAXException, IOException {
        m_parser.parse(new InputSource(reader));
        if (!m_preserveWhitespace)
            stripWhitespace(m_parser.getDocument());
    }

    public Document getDocument() {
        return m_parser.getDocument();
    }

    private static void stripWhitespace(Node node) {
        Node child = node.getFirstChild();
        while (child != null) {
            Node next = child.getNextSibling();
            if (child.getNodeType() == Node.TEXT_NODE
                && child.getNodeValue().trim().length() == 0)
                node.removeChild(child);
            else
                stripWhitespace(child);
            child = next;
        }
    }
}
