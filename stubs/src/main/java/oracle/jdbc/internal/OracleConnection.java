/* Stand-in for the vendor's JDBC driver: the internal connection type, with the lightweight-session calls. */
package oracle.jdbc.internal;

import java.sql.SQLException;

/**
 * A connection that also carries the lightweight-session operations.
 */
public interface OracleConnection extends oracle.jdbc.OracleConnection {

  /**
   * Sends a session operation along with the next call to the server.
   */
  void executeLightweightSessionPiggyback(int op, byte[] sessionId, KeywordValueLong[] kvs,
                                          int flag) throws SQLException;

  /**
   * Sends a session operation to the server at once; the answer fills out, and errorFlag[0]
   * carries its error flag.
   */
  void executeLightweightSessionRoundtrip(int op, byte[] sessionId, KeywordValueLong[] in,
                                          int flag, KeywordValueLong[][] out, int[] errorFlag)
    throws SQLException;
}
