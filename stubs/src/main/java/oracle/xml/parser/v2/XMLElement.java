/* Stand-in for the vendor's XML parser: a DOM element built on the Xerces DOM. */
package oracle.xml.parser.v2;

import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;

import org.apache.xerces.dom.ElementNSImpl;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A namespace-aware element with lookups over its direct children.
 */
public class XMLElement extends ElementNSImpl {

    protected XMLElement(XMLDocument doc, String namespaceURI, String qualifiedName) {
        super(doc, namespaceURI, qualifiedName);
    }

    protected XMLElement(XMLDocument doc, String namespaceURI, String qualifiedName,
                         String localName) {
        super(doc, namespaceURI, qualifiedName, localName);
    }

    /**
     * Returns the direct child elements whose tag name is name.
     */
    public NodeList getChildrenByTagName(String name) {
        return children(name, null, false);
    }

    /**
     * Returns the direct child elements with the local name name in namespace nsURI.
     */
    public NodeList getChildrenByTagName(String name, String nsURI) {
        return children(name, nsURI, true);
    }

    /**
     * Returns the namespace bound to prefix in scope here, or null when it is unbound.
     */
    public String resolveNamespacePrefix(String prefix) {
        if (XMLConstants.XML_NS_PREFIX.equals(prefix))
            return XMLConstants.XML_NS_URI;
        return lookupNamespaceURI(prefix);
    }

    private NodeList children(String name, String nsURI, boolean byNamespace) {
        final List<Node> nodes = new ArrayList<Node>();
        String ns = (nsURI == null || nsURI.length() == 0) ? null : nsURI;
        for (Node n = getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() != Node.ELEMENT_NODE)
                continue;
            if (byNamespace) {
                String uri = n.getNamespaceURI();
                if ((uri == null || uri.length() == 0) ? ns == null : uri.equals(ns)) {
                    String local = n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
                    if (local.equals(name))
                        nodes.add(n);
                }
            } else if (n.getNodeName().equals(name)) {
                nodes.add(n);
            }
        }
        return XMLDocument.nodeList(nodes);
    }
}
