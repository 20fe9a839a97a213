/*
 * Tests EUSLogin against an UnboundID in-memory LDAP directory started once for the class and a
 * database expected at localhost:1521:ORCL. It covers database logon and close, directory bind,
 * lookup and unbind, failures from wrong passwords, and the message thrown for each missing
 * directory parameter. The directory's access log is collected into a shared list, which logLine
 * polls to confirm that bind and unbind requests reached the server.
 */
package oracle.security.eus.esm;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import javax.naming.AuthenticationException;
import javax.naming.directory.DirContext;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;

import oracle.security.eus.resources.EUSMsg;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class EUSLoginTest
{
  private static final String ADMIN_DN = "cn=EUS Test Admin";
  private static final String ADMIN_PW = "eusSecret";
  private static final String OTHER_DN = "cn=EUS Other Admin";
  /**
   * Synchronized because the directory server's threads append log lines while a test thread reads
   * them; logLine also locks the list while iterating it.
   */
  private static final List<String> accessLog = Collections.synchronizedList(new ArrayList<>());
  private static InMemoryDirectoryServer server;
  private static String port;

  @BeforeAll
  static void startDirectory() throws Exception
  {
    InMemoryDirectoryServerConfig cfg = new InMemoryDirectoryServerConfig("dc=example,dc=com");
    cfg.addAdditionalBindCredentials(ADMIN_DN, ADMIN_PW);
    // OTHER_DN has a valid credential, so the failed bind in
    // wrongDirectoryPasswordGivesDirectoryError is rejected for its password and not for an
    // unknown DN.
    cfg.addAdditionalBindCredentials(OTHER_DN, ADMIN_PW);
    cfg.setAccessLogHandler(new Handler() {
      public void publish(LogRecord r) { accessLog.add(r.getMessage()); }
      public void flush() { }
      public void close() { }
    });
    server = new InMemoryDirectoryServer(cfg);
    server.startListening();
    port = String.valueOf(server.getListenPort());
  }

  @AfterAll
  static void stopDirectory()
  {
    server.shutDown(true);
  }

  /** Waits up to 5 s for an access-log line holding all the given parts; null if none comes. */
  private static String logLine(String... parts) throws InterruptedException
  {
    // The sleep sits in the update clause, so each failed scan waits 50 ms before the next one,
    // and 100 scans make up the limit.
    for (int i = 0; i < 100; i++, Thread.sleep(50)) {
      synchronized (accessLog) {
        for (String line : accessLog)
          if (java.util.Arrays.stream(parts).allMatch(line::contains))
            return line;
      }
    }
    return null;
  }

  @Test
  void logsOnToDatabaseAndCloses() throws Exception
  {
    EUSLogin login = new EUSLogin();
    Connection conn = login.getDBConnection("scott", "tiger", "localhost:1521:ORCL");
    assertFalse(conn.isClosed());
    login.closeDBConnection(conn);
    assertTrue(conn.isClosed());
  }

  @Test
  void bindsToDirectoryAndCloses() throws Exception
  {
    EUSLogin login = new EUSLogin(Locale.US);
    DirContext ctx = login.initOIDContext("localhost", port, ADMIN_DN, ADMIN_PW);
    // The root DSE's namingContexts must equal the base DN configured above, showing the context
    // is bound to this server.
    assertEquals("dc=example,dc=com", ctx.getAttributes("", new String[] { "namingContexts" }).get("namingContexts").get());
    // Keeps only the connection tag plus a trailing space, for example "conn=1 ", so later
    // searches do not also match conn=12.
    String conn = logLine("BIND REQUEST", "dn=\"" + ADMIN_DN + "\"").replaceAll(".*(conn=\\d+).*", "$1 ");
    assertNotNull(logLine("BIND RESULT", conn, "resultCode=0"));
    login.destroyContext(ctx);
    assertNotNull(logLine("UNBIND REQUEST", conn));
  }

  @Test
  void wrongDatabasePasswordGivesVendorCode1017()
  {
    SQLException e = assertThrows(SQLException.class,
        () -> new EUSLogin().getDBConnection("scott", "wrong", "localhost:1521:ORCL"));
    assertEquals(1017, e.getErrorCode());
  }

  @Test
  void wrongDirectoryPasswordGivesDirectoryError()
  {
    AuthenticationException e = assertThrows(AuthenticationException.class,
        () -> new EUSLogin().initOIDContext("localhost", port, OTHER_DN, "wrong"));
    // Result code 49 is LDAP's invalidCredentials.
    assertTrue(e.getMessage().contains("error code 49"), e.getMessage());
  }

  /** Both constructors, under the default and other locales, answer with the base bundle's text. */
  @Test
  void missingParameterThrowsBundleText() throws Exception
  {
    String text = new EUSMsg().getString("MANDATORY_PARAMETER_MISSING");
    Locale saved = Locale.getDefault();
    try {
      // A non-English default locale checks that the no-argument constructor still gets the base
      // bundle's text.
      Locale.setDefault(Locale.GERMANY);
      EUSLogin[] logins = { new EUSLogin(), new EUSLogin(Locale.JAPANESE) };
      // Each row leaves out one of host, port, DN and password, so the two logins give eight
      // checks.
      String[][] args = { { null, port, ADMIN_DN, ADMIN_PW }, { "localhost", null, ADMIN_DN, ADMIN_PW },
                          { "localhost", port, null, ADMIN_PW }, { "localhost", port, ADMIN_DN, null } };
      for (EUSLogin login : logins)
        for (String[] a : args) {
          EUSException e = assertThrows(EUSException.class, () -> login.initOIDContext(a[0], a[1], a[2], a[3]));
          assertEquals(text, e.getMessage());
        }
    } finally {
      Locale.setDefault(saved);
    }
  }
}
