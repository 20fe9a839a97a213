/*
 * Runs UserMigrate.run end to end through umu, which feeds standard input and captures standard
 * output and error into m_out and m_err; the tests then check exit codes and messages. An
 * in-memory LDAPS directory from the UnboundID SDK is started once for the class on a port the
 * system picks, and s_dirLocation points DIRLOCATION at it. The database is reached at
 * localhost:1521 with SID ORCL and must accept system:manager. Success means exit code 0 and
 * "Processing succeeded" on standard output; failure means 1 and a message on standard error.
 */
package oracle.security.rdbms.server.UserMigrate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.listener.SelfSignedCertificateGenerator;
import com.unboundid.util.ObjectPair;
import com.unboundid.util.ssl.KeyStoreKeyManager;
import com.unboundid.util.ssl.SSLUtil;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs umu the way a user does, against an SSL directory started here and the stand-in database.
 */
public class UserMigrateTest
{
  /**
   * Registered as extra bind credentials in the directory; ENTADMIN passes this DN and password.
   */
  static final String ADMIN_DN = "cn=admin,dc=example,dc=com";
  static final String ADMIN_PW = "welcome1";

  /**
   * Shared by all tests: started in startDirectory, shut down in stopDirectory.
   */
  static InMemoryDirectoryServer s_ds;
  static String s_dirLocation;

  String m_out;
  String m_err;

  @TempDir
  Path m_tmp;

  /** Starts an LDAPS directory on a free port with a self-signed certificate. */
  @BeforeAll
  static void startDirectory() throws Exception
  {
    // A temporary JKS keystore holding a self-signed certificate; the pair gives the keystore file
    // and its password.
    ObjectPair<File, char[]> ks =
      SelfSignedCertificateGenerator.generateTemporarySelfSignedCertificate("umu-test", "JKS");
    // Only a key manager is supplied, which is enough for the listener to present the certificate.
    SSLUtil ssl = new SSLUtil(new KeyStoreKeyManager(ks.getFirst(), ks.getSecond(), "JKS", null),
                              null);
    InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=example,dc=com");
    config.addAdditionalBindCredentials(ADMIN_DN, ADMIN_PW);
    // Port 0 lets the system choose a free port, which getListenPort reads back after
    // startListening.
    config.setListenerConfigs(
      InMemoryListenerConfig.createLDAPSConfig("LDAPS", 0, ssl.createSSLServerSocketFactory()));
    s_ds = new InMemoryDirectoryServer(config);
    s_ds.startListening();
    s_dirLocation = "DIRLOCATION=localhost:" + s_ds.getListenPort();
  }

  @AfterAll
  static void stopDirectory()
  {
    // true also closes connections that are still open.
    s_ds.shutDown(true);
  }

  @BeforeEach
  void setOracleHome()
  {
    System.setProperty("ORACLE_HOME", new File("").getAbsolutePath());
  }

  /** Runs the main with the given standard input, capturing both output streams. */
  int umu(String stdin, String... args) throws Exception
  {
    InputStream in = System.in;
    PrintStream out = System.out, err = System.err;
    ByteArrayOutputStream o = new ByteArrayOutputStream(), e = new ByteArrayOutputStream();
    System.setIn(new ByteArrayInputStream(stdin.getBytes("UTF-8")));
    System.setOut(new PrintStream(o, true, "UTF-8"));
    System.setErr(new PrintStream(e, true, "UTF-8"));
    try
    {
      // Returns run's exit code. The finally block captures both outputs even when run throws, so
      // the assertion messages can show what was printed.
      return UserMigrate.run(args);
    }
    finally
    {
      System.setIn(in);
      System.setOut(out);
      System.setErr(err);
      m_out = o.toString("UTF-8");
      m_err = e.toString("UTF-8");
    }
  }

  static String[] phaseOne(String dbAdmin, String dirLocation)
  {
    // ENTADMIN joins DN and password with a colon; the DN holds no colon, so it splits into
    // exactly two parts.
    return new String[] { "PHASE=ONE", "DBADMIN=" + dbAdmin, "ENTADMIN=" + ADMIN_DN + ":" + ADMIN_PW,
                          "USERS=ALL_GLOBAL", "DBLOCATION=localhost:1521:ORCL", dirLocation };
  }

  @Test
  void helpShowsUsage() throws Exception
  {
    // HELP prints usage to standard error, exits with 0 and writes nothing to standard output.
    assertEquals(0, umu("", "HELP=YES"));
    assertTrue(m_err.contains("umu PHASE=TWO DBADMIN=<db-admin-username>:<password>"), m_err);
    assertEquals("", m_out);
  }

  @Test
  void badArgumentsAreRefusedWithUsage() throws Exception
  {
    // The error message comes first, followed by the usage text.
    assertEquals(1, umu("", "PHASE=THREE"));
    assertTrue(m_err.startsWith("Invalid argument or value::PHASE"), m_err);
    assertTrue(m_err.contains("USAGE:"), m_err);

    assertEquals(1, umu("", "COLOR=RED"));
    assertTrue(m_err.startsWith("Invalid argument or value::COLOR"), m_err);
  }

  @Test
  void phaseTwoRefusesPhaseOneArgument() throws Exception
  {
    assertEquals(1, umu("", "PHASE=TWO", "USERS=ALL_GLOBAL"));
    assertTrue(m_err.startsWith("Invalid arguments for the phase"), m_err);
  }

  @Test
  void parFileMergedCommandLineWins() throws Exception
  {
    Path par = m_tmp.resolve("umu.par");
    // The file points DIRLOCATION at a port where nothing listens. The command-line DIRLOCATION
    // must override it, or the directory connection would fail.
    Files.write(par, ("DBADMIN=system:manager\nENTADMIN=" + ADMIN_DN + ":" + ADMIN_PW + "\n"
                      + "USERS=ALL_GLOBAL\nDBLOCATION=localhost:1521:ORCL\n"
                      + "DIRLOCATION=localhost:" + freePort() + "\n").getBytes("UTF-8"));
    assertEquals(0, umu("", "PARFILE=" + par, s_dirLocation), m_err);
    assertTrue(m_out.contains("Processing succeeded"), m_out);
  }

  @Test
  void promptsAskAgainOnEmptyAnswer() throws Exception
  {
    // The answers follow prompt order: an empty line that makes the username prompt repeat, then
    // the username, the password, the ENTADMIN DN and password, the SID and the user type.
    String stdin = "\nsystem\nmanager\n" + ADMIN_DN + "\n" + ADMIN_PW + "\nORCL\nALL_GLOBAL\n";
    assertEquals(0, umu(stdin, s_dirLocation), m_err);
    // Counts the username prompt by split with limit -1; two means the empty answer was asked
    // again.
    assertEquals(2, m_err.split("Database administrator username >> ", -1).length - 1, m_err);
    assertTrue(m_err.contains("Type of users, [USERS] >> "), m_err);
    assertTrue(m_out.contains("Processing succeeded"), m_out);
  }

  @Test
  void phaseOneConnectsToBoth() throws Exception
  {
    assertEquals(0, umu("", phaseOne("system:manager", s_dirLocation)), m_err);
    assertEquals("Processing succeeded", m_out.trim());
    assertEquals("", m_err);
  }

  @Test
  void wrongDatabasePassword() throws Exception
  {
    assertEquals(1, umu("", phaseOne("system:wrong", s_dirLocation)));
    assertTrue(m_err.startsWith("Database connection failure::"), m_err);
  }

  @Test
  void noDirectoryListening() throws Exception
  {
    // freePort returns a port that was free a moment ago, so nothing answers there.
    assertEquals(1, umu("", phaseOne("system:manager", "DIRLOCATION=localhost:" + freePort())));
    assertTrue(m_err.startsWith("Directory connection failure::"), m_err);
  }

  @Test
  void missingLdapOra() throws Exception
  {
    // An empty temporary directory has no ldap.ora. Even HELP=YES then fails, so ldap.ora is read
    // before the arguments are acted on.
    System.setProperty("ORACLE_HOME", m_tmp.toString());
    try
    {
      assertEquals(1, umu("", "HELP=YES"));
      assertTrue(m_err.startsWith("Error reading file::ldap.ora"), m_err);
    }
    finally
    {
      // Puts ORACLE_HOME back for the tests that follow in this JVM.
      setOracleHome();
    }
  }

  @Test
  void germanMessages() throws Exception
  {
    Locale saved = Locale.getDefault();
    // Messages are picked from bundles by the default locale, so both the error and the success
    // text must appear in German.
    Locale.setDefault(Locale.GERMANY);
    try
    {
      assertEquals(1, umu("", "PHASE=DREI"));
      assertTrue(m_err.startsWith("Argument oder Wert ung\u00fcltig::PHASE"), m_err);
      assertEquals(0, umu("", phaseOne("system:manager", s_dirLocation)), m_err);
      assertEquals("Verarbeitung erfolgreich ausgef\u00fchrt.", m_out.trim());
    }
    finally
    {
      Locale.setDefault(saved);
    }
  }

  static int freePort() throws Exception
  {
    // Binding port 0 makes the system pick a free port. Leaving the try closes the socket, so the
    // port is unbound when its number is returned.
    try (ServerSocket s = new ServerSocket(0))
    {
      return s.getLocalPort();
    }
  }
}
