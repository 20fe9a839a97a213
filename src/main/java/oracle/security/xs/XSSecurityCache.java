/*
 * Process-wide cache of SecurityClass entries keyed by the string form of their QName, created
 * lazily by the synchronized getInstance. Puts, removals and clears also update
 * SecurityClassCacheManager's metadata while holding this instance's lock.
 */
package oracle.security.xs;

import java.util.Collection;

import javax.xml.namespace.QName;

final class XSSecurityCache extends XSCache {

    private static XSSecurityCache ref;
    
    private XSSecurityCache () {}
    
    protected static synchronized XSSecurityCache getInstance() {
        if (ref == null) {
            return  (ref = new XSSecurityCache());
        } else {
            return ref;
        }
    }
    
    /**
     * Refuses copies so that only one instance exists.
     */
    public Object clone () throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }

    synchronized void putSecurityClass(SecurityClass sc) {
        put(sc);
        SecurityClassCacheManager.updateMetaData(sc);
    }

    /**
     * Removal cascades, because each name returned by invalidateMetaData is removed in turn by a
     * recursive call. The recursion stops at any name that get cannot return, whether it is
     * missing or not initialized.
     */
    synchronized void removeSecurityClass(QName name) {
        SecurityClass removedSecurityClass = (SecurityClass)get(name.toString());
        if(removedSecurityClass != null) {
            remove(name.toString());
            Collection<QName> c = SecurityClassCacheManager.invalidateMetaData(name, removedSecurityClass);
            if(c != null) {
               for(QName name2:c) {
                 removeSecurityClass(name2);
               }
            }
        }
    }

   @Override
   synchronized void clear() {
      super.clear();
      SecurityClassCacheManager.clear();
   }
}
