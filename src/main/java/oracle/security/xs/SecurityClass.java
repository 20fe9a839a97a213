package oracle.security.xs;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A cached security class: its name, the classes it inherits from and its default ACL ids. One
 * built from a name alone is the uninitialized lock object used while the class is loaded.
 */
class SecurityClass extends XSCacheObject {
    /**
     * Fixed estimate for the object itself, added to the sizes of its names and ids.
     */
    private static final long OVERHEAD_SIZE = 100;

    private QName name;
    private List<QName> parents = new ArrayList<QName>();
    private List<String> defaultAclIds = new ArrayList<String>();

    SecurityClass(QName name) {
        this.name = name;
        // A name-only instance has no parents and no default ACL ids until loaded.
        setInitialized(false);
        setObjectSize();
    }

    SecurityClass(XMLDocument doc, Object scKey) throws InvalidSecurityClassException {
        initialize(doc, scKey);
    }

    /**
     * Reads the name from the root's targetNamespace and name attributes and the parents from its
     * inherits-from children, written "prefix:name" and resolved on the root.
     */
    void initialize(XMLDocument doc, Object scKey) throws InvalidSecurityClassException {
        Element root = doc.getDocumentElement();
        // The root must be a securityClass element with a non-empty name. A missing name attribute
        // reads as empty.
        if (root == null || !"securityClass".equals(localName(root)) || root.getAttribute("name").length() == 0)
            throw new InvalidSecurityClassException("invalid security class document");

        name = new QName(root.getAttribute("targetNamespace"), root.getAttribute("name"));
        // Parents are rebuilt, so calling initialize again keeps no old ones.
        parents = new ArrayList<QName>();
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() != Node.ELEMENT_NODE || !"inherits-from".equals(localName(n)))
                continue;
            String ref = n.getTextContent().trim();
            int colon = ref.indexOf(':');
            // Without a colon the prefix is null, which looks up the default namespace. Example:
            // "p:c" gives prefix p and local name c.
            String prefix = colon < 0 ? null : ref.substring(0, colon);
            String ns = root.lookupNamespaceURI(prefix);
            // An unbound prefix gives the empty namespace rather than an error.
            parents.add(new QName(ns == null ? "" : ns, ref.substring(colon + 1)));
        }
        // Marked initialized only after every parent is read. The size is then recomputed to count
        // them.
        setInitialized(true);
        setObjectSize();
    }

    private static String localName(Node n) {
        // Falls back to the node name for documents parsed without namespace awareness.
        return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
    }

    void setDefaultAclIds(List<String> aclIds) {
        // The list is stored, not copied. Later changes to it alter this object but not its
        // recorded size.
        defaultAclIds = aclIds;
        setObjectSize();
    }

    QName getName() {
        return name;
    }

    List<QName> getParents() {
        return parents;
    }

    protected void setObjectSize() {
        size = OVERHEAD_SIZE + XSCacheUtil.estimateSize(name);
        for (QName p : parents)
            size += XSCacheUtil.estimateSize(p);
        for (String id : defaultAclIds)
            size += XSCacheUtil.estimateSize(id);
    }

    String getKey() {
        return name.toString();
    }
}
