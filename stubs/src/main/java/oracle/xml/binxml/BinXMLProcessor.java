/* Stand-in for the vendor's binary XML library: keeps the token table in memory. */
package oracle.xml.binxml;

import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * Maps qualified names to token ids and back.
 */
public class BinXMLProcessor {

    private final Map<QName, Long> m_ids = new HashMap<QName, Long>();
    private final Map<Long, QName> m_names = new HashMap<Long, QName>();
    private DBBinXMLMetadataProvider m_repository;

    public void setMetadataRepository(DBBinXMLMetadataProvider repository) {
        m_repository = repository;
    }

    /**
     * Returns the id of the name, adding a new token when insertIfNotFound is set.
     * @throws BinXMLException if the name has no token and none is to be added
     */
    public synchronized long getTokenId(String nsURI, String localName,
                                        boolean insertIfNotFound) throws BinXMLException {
        QName name = new QName(nsURI == null ? "" : nsURI, localName);
        Long id = m_ids.get(name);
        if (id == null) {
            if (!insertIfNotFound)
                throw new BinXMLException("No token for " + name);
            id = Long.valueOf(m_ids.size() + 1);
            m_ids.put(name, id);
            m_names.put(id, name);
        }
        return id.longValue();
    }

    /**
     * @throws BinXMLException if no token has the id
     */
    public synchronized QName getTokenName(long id) throws BinXMLException {
        QName name = m_names.get(Long.valueOf(id));
        if (name == null)
            throw new BinXMLException("No token with id " + id);
        return name;
    }
}
