/* Stand-in for the vendor's binary XML library: names where the token table lives. */
package oracle.xml.binxml;

import java.sql.Connection;

import oracle.jdbc.pool.OracleDataSource;

/**
 * Remembers the connection or the data source through which the token table is reached.
 */
public class DBBinXMLMetadataProvider {

    private Connection m_conn;
    private OracleDataSource m_dataSource;

    public void setConnection(Connection conn) {
        m_conn = conn;
        m_dataSource = null;
    }

    public void setConnectionPool(OracleDataSource dataSource) {
        m_dataSource = dataSource;
        m_conn = null;
    }
}
