/* Stand-in for the vendor's JDBC driver: the connection type the code names. */
package oracle.jdbc;

import java.sql.Connection;

/**
 * A connection to the database. The code calls only java.sql members on it.
 */
public interface OracleConnection extends Connection {
}
