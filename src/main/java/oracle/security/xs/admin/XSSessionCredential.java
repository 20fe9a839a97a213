package oracle.security.xs.admin;

import java.util.Locale;
import java.util.ResourceBundle;

import oracle.jdbc.internal.OracleConnection;
import oracle.security.xs.XSSessionException;

/**
 * Holds the default connection that the admin objects use when no connection is passed to them.
 * The calling application sets it once, before the first such call.
 */
public final class XSSessionCredential {

  /**
   * One class-wide connection. Setting it again replaces it for every caller.
   */
  private static OracleConnection connection = null;

  private XSSessionCredential() {
  }

  /**
   * Sets the default connection.
   *
   * @param conn the connection the admin objects use by default
   */
  public static void setConnection(OracleConnection conn) {
    // Passing null clears it, after which getConnection throws.
    connection = conn;
  }

  /**
   * Returns the default connection.
   *
   * @exception XSSessionException if no default connection has been set
   */
  public static OracleConnection getConnection() throws XSSessionException {
    if (connection == null)
      throw new XSSessionException(ResourceBundle.getBundle("oracle.security.xs.XSMsg",
                                                            Locale.getDefault())
                                   .getString("INVALID_JDBC_CONN"));
    return connection;
  }
}
