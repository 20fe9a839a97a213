/* Stand-in for the vendor's JDBC driver: the result set type the code names. */
package oracle.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.sql.CLOB;

/**
 * A result set that also hands out character large objects.
 */
public interface OracleResultSet extends ResultSet {

  /**
   * Returns the value of the column as a CLOB.
   * @param columnIndex the column, numbered from 1.
   */
  CLOB getCLOB(int columnIndex) throws SQLException;
}
