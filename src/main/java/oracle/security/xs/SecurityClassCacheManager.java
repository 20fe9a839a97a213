package oracle.security.xs;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;

/**
 * Keeps, for each cached security class, the classes that inherit from it, so that removing a
 * class can remove its dependants too.
 */
final class SecurityClassCacheManager {

    /**
     * Maps a parent class name to the names of cached classes that inherit from it.
     */
    private static Map<QName, Set<QName>> m_children = new HashMap<QName, Set<QName>>();

    private SecurityClassCacheManager() {
    }

    /**
     * Records the class as a child of each of its parents.
     */
    static synchronized void updateMetaData(SecurityClass sc) {
        for (QName parent : sc.getParents()) {
            Set<QName> children = m_children.get(parent);
            // Sets make recording the same class twice harmless.
            if (children == null)
                m_children.put(parent, children = new HashSet<QName>());
            children.add(sc.getName());
        }
    }

    /**
     * Forgets a removed class and returns the classes that inherited from it, or null if none.
     */
    static synchronized Collection<QName> invalidateMetaData(QName name, SecurityClass sc) {
        for (QName parent : sc.getParents()) {
            Set<QName> children = m_children.get(parent);
            if (children != null) {
                children.remove(name);
                // Empty sets are dropped, so the map holds only parents that have children.
                if (children.isEmpty())
                    m_children.remove(parent);
            }
        }
        // The returned set is taken out of the map, so the caller owns it.
        return m_children.remove(name);
    }

    static synchronized void clear() {
        m_children.clear();
    }
}
