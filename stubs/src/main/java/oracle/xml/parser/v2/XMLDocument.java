/* Stand-in for the vendor's XML parser: a DOM document built on the Xerces DOM. */
package oracle.xml.parser.v2;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A DOM document whose namespace-aware elements are XMLElements.
 */
public class XMLDocument extends DocumentImpl {

    public XMLDocument() {
        super();
    }

    public Element createElementNS(String namespaceURI, String qualifiedName)
        throws DOMException
    {
        return new XMLElement(this, namespaceURI, qualifiedName);
    }

    public Element createElementNS(String namespaceURI, String qualifiedName,
                                   String localpart) throws DOMException
    {
        return new XMLElement(this, namespaceURI, qualifiedName, localpart);
    }

    /**
     * A fixed list over the given nodes.
     */
    static NodeList nodeList(final List<Node> nodes) {
        return new NodeList() {
            public Node item(int index) {
                return (index >= 0 && index < nodes.size()) ? nodes.get(index) : null;
            }
            public int getLength() {
                return nodes.size();
            }
        };
    }

    /**
     * Writes the document as XML text: the declaration on its own line, then the nodes as
     * they are, whitespace included.
     */
    public void print(PrintWriter out) throws IOException {
        out.println("<?xml version = '1.0' encoding = 'UTF-8'?>");
        try {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            t.transform(new DOMSource(this), new StreamResult(out));
        } catch (TransformerException e) {
            throw new IOException(e);
        }
        out.println();
        out.flush();
    }
}
