/* Stand-in for the vendor's JDBC driver: the prepared statement type the code names. */
package oracle.jdbc;

import java.sql.PreparedStatement;

/**
 * A prepared statement. The code calls only java.sql members on it.
 */
public interface OraclePreparedStatement extends PreparedStatement {
}
