/* Stand-in for the vendor's JDBC driver: connects every jdbc:oracle: URL to the in-memory stand-in database. */
package oracle.jdbc;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * The driver. Every URL that begins jdbc:oracle: (thin or oci, any host, port, SID or
 * descriptor) reaches the one database of this JVM, which checks the "user" and "password"
 * properties.
 */
public class OracleDriver implements Driver {

  private static final String URL_PREFIX = "jdbc:oracle:";

  static {
    // DriverManager finds the driver through META-INF/services; loading registers it.
    try {
      DriverManager.registerDriver(new OracleDriver());
    } catch (SQLException e) {
      throw new ExceptionInInitializerError(e);
    }
  }

  public OracleDriver() {
  }

  /**
   * Logs on to the database, or returns null when the URL is not ours.
   */
  public Connection connect(String url, Properties info) throws SQLException {
    if (!acceptsURL(url))
      return null;
    return Database.INSTANCE.logon(url, info.getProperty("user"), info.getProperty("password"));
  }

  public boolean acceptsURL(String url) {
    return url != null && url.startsWith(URL_PREFIX);
  }

  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
    return new DriverPropertyInfo[0];
  }

  public int getMajorVersion() {
    return 1;
  }

  public int getMinorVersion() {
    return 0;
  }

  public boolean jdbcCompliant() {
    return false;
  }

  /**
   * This stub throws here, whereas the vendor's driver hands back its parent logger.
   */
  public Logger getParentLogger() throws SQLFeatureNotSupportedException {
    throw new SQLFeatureNotSupportedException("The stand-in driver has no logger");
  }
}
