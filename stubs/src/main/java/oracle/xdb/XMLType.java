/* Stand-in for the vendor's XML database type: an XML value held as a parsed document. */
package oracle.xdb;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.SQLException;

import oracle.sql.CLOB;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Document;

/**
 * An XML value, read from a CLOB or taken from a DOM document.
 */
public class XMLType {

    private final XMLDocument m_doc;

    private XMLType(XMLDocument doc) {
        m_doc = doc;
    }

    /**
     * Parses the CLOB's text, keeping whitespace.
     */
    public static XMLType createXML(Connection conn, CLOB clob) throws SQLException {
        try {
            DOMParser parser = new DOMParser();
            parser.setPreserveWhitespace(true);
            parser.parse(clob.getCharacterStream());
            return new XMLType((XMLDocument)parser.getDocument());
        } catch (Exception e) {
            throw new SQLException("Cannot parse the XML value: " + e.getMessage(), e);
        }
    }

    /**
     * Takes the document as it is; a document of another kind is copied into an XMLDocument.
     */
    public static XMLType createXML(Connection conn, Document doc) throws SQLException {
        if (doc instanceof XMLDocument)
            return new XMLType((XMLDocument)doc);
        XMLDocument copy = new XMLDocument();
        copy.appendChild(copy.importNode(doc.getDocumentElement(), true));
        return new XMLType(copy);
    }

    public Document getDocument() throws SQLException {
        return m_doc;
    }

    /**
     * Returns the XML text of the document, without the XML declaration.
     */
    public String getStringVal() throws SQLException {
        StringWriter sw = new StringWriter();
        try {
            m_doc.print(new PrintWriter(sw));
        } catch (IOException e) {
            throw new SQLException(e);
        }
        String text = sw.toString();
        return text.substring(text.indexOf('\n') + 1).trim();
    }
}
