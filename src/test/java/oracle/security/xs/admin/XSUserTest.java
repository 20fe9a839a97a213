/*
 * Exercises XSUser documents against a database through one thin JDBC connection. Users are built,
 * given values through setters, stored with createDocument, fetched by external source and name or
 * by path, updated and deleted. The helper text reads an element's text straight from the user's
 * DOM, so some tests check what the setters wrote before anything is stored. Names come from
 * unique and paths from path, so each stored user is new on each run. Tests needing the default
 * connection set it through XSSessionCredential and clear it in a finally block. The rules section
 * checks what fails without a default connection, how paths and keys are handled, and how setters
 * replace elements.
 */
package oracle.security.xs.admin;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import oracle.jdbc.internal.OracleConnection;
import oracle.security.xs.XSRuntimeException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * XSUser documents built, stored in the stand-in database's XML repository, fetched, updated and
 * deleted through a thin connection.
 */
class XSUserTest
{
  private static final String XS_NS = "http://xmlns.oracle.com/xs";
  /**
   * Counter feeding unique, shared by every test in the class.
   */
  private static final AtomicInteger seq = new AtomicInteger();
  /**
   * Opened once by connect and passed explicitly to most store, fetch, update and delete calls.
   */
  private static OracleConnection conn;

  @BeforeAll
  static void connect() throws SQLException
  {
    conn = (OracleConnection)DriverManager.getConnection(
      "jdbc:oracle:thin:@localhost:1521:ORCL", "system", "manager");
  }

  /** A user name no other test uses. */
  private static String unique(String base)
  {
    // The counter and the nanosecond clock keep names distinct across tests and across runs, so
    // createDocument does not meet an earlier document.
    return "xsusertest_" + base + "_" + seq.incrementAndGet() + "_" + System.nanoTime();
  }

  private static String path(String name)
  {
    return "/home/XSUserTest/" + name + ".xml";
  }

  /**
   * Builds a user and stores it at its path with the explicit connection. ext may be null for a
   * user with no external source.
   */
  private static XSUser stored(String ext, String name) throws Exception
  {
    XSUser user = new XSUser(name, ext);
    user.createDocument(path(name), conn);
    return user;
  }

  /**
   * Text of the first element with that local name in the XS namespace, anywhere in the document,
   * or null when there is none.
   */
  private static String text(XSUser user, String element)
  {
    NodeList nl = user.getXML().getElementsByTagNameNS(XS_NS, element);
    return nl.getLength() == 0 ? null : nl.item(0).getTextContent();
  }

  /**
   * Two entries with English as source language. The same arguments give equal values, which the
   * round-trip asserts rely on.
   */
  private static TranslatedString translated(String en, String de)
  {
    TranslatedString ts = new TranslatedString();
    ts.put(Locale.ENGLISH, en);
    ts.put(Locale.GERMAN, de);
    ts.setSrcLang(Locale.ENGLISH);
    return ts;
  }

  // ---- one test a job ----

  @Test
  void newUserDocumentHoldsNameAndExternalSource()
  {
    XSUser user = new XSUser("jdoe", "HR");
    // The constructor alone writes userName and externalSource as elements under a root named
    // user, with nothing stored yet.
    assertEquals("jdoe", text(user, "userName"));
    assertEquals("HR", text(user, "externalSource"));
    assertEquals("user", user.getXML().getDocumentElement().getLocalName());
  }

  @Test
  void settersAreReadBackAfterFetch() throws Exception
  {
    String name = unique("setters");
    XSUser user = new XSUser(name, "HR");
    user.setSurName("Doe");
    user.setGivenName("Jane");
    user.setDistinguishedName("cn=Jane Doe,dc=example,dc=com");
    user.setKerberosPrincipalName("jdoe@EXAMPLE.COM");
    user.setNameTitle("Dr.");
    user.setUserDescription("clerk in HR");
    user.setUserStatus(XSUser.UserStatus.Locked);
    user.setProfile("DEFAULT");
    user.setCredential("secret-hash");
    user.setSchema("HR");
    user.setTableSpace("USERS");
    user.setFailedLogins("3");
    // The last three digits, 123 and 456, are milliseconds. The equality asserts after the fetch
    // show the start and end dates keep them.
    Date start = new Date(1900000000123L);
    Date end = new Date(1990000000456L);
    user.setEffectiveDate(start, end);
    user.setProxyUser(Arrays.asList(new XSProxyUser("midtier", Arrays.asList("r1", "r2"))));
    user.setTitle(translated("Clerk", "Sachbearbeiter"));
    user.setDescription(translated("Handles claims", "Bearbeitet Antraege"));
    // Grants are set twice. Only the second list may be stored, and in order; the xml checks below
    // confirm old.xml is absent and a.xml comes before b.xml.
    user.setRoleGrants(Arrays.asList(new XSRoleGrant("/roles/old.xml", "first", null, null),
                                     new XSRoleGrant("/roles/old2.xml", "second", null, null)));
    user.setRoleGrants(Arrays.asList(new XSRoleGrant("/roles/a.xml", "audit", start, end),
                                     new XSRoleGrant("/roles/b.xml", "backup", null, null)));
    user.createDocument(path(name), conn);

    XSUser back = XSUser.fetchDocument("HR", name, false, conn);
    assertEquals(name, back.getUserName());
    assertEquals("HR", back.getExternalSource());
    assertEquals("Doe", back.getSurName());
    assertEquals("Jane", back.getGivenName());
    assertEquals("cn=Jane Doe,dc=example,dc=com", back.getDistinguishedName());
    assertEquals("jdoe@EXAMPLE.COM", back.getKerberosPrincipalName());
    assertEquals("Dr.", back.getNameTitle());
    assertEquals("clerk in HR", back.getUserDescription());
    assertEquals(XSUser.UserStatus.Locked, back.getUserStatus());
    assertEquals("DEFAULT", back.getProfile());
    assertEquals("secret-hash", back.getCredential());
    assertEquals("HR", back.getSchema());
    assertEquals("USERS", back.getTableSpace());
    assertEquals("3", back.getFailedLogins());
    assertEquals(start, back.getStartDate());
    assertEquals(end, back.getEndDate());
    assertEquals(translated("Clerk", "Sachbearbeiter"), back.getTitle());
    assertEquals(translated("Handles claims", "Bearbeitet Antraege"), back.getDescription());
    assertEquals(2, back.getRoleGrants().size());
    // The stored document as text, searched to check grant order and absence.
    String xml = back.xmlToString();
    assertTrue(xml.indexOf("/roles/a.xml") < xml.indexOf("/roles/b.xml"), xml);
    assertFalse(xml.contains("/roles/old"), xml);

    // The proxy users read back are written out again with their roles.
    assertEquals(1, back.getProxyUser().size());
    // Setting the list that was read back rewrites the proxyUser element, whose user attribute and
    // two proxyRole children are checked next.
    back.setProxyUser(back.getProxyUser());
    Element proxy = (Element)back.getXML().getElementsByTagNameNS(XS_NS, "proxyUser").item(0);
    assertEquals("midtier", proxy.getAttribute("user"));
    NodeList roles = proxy.getElementsByTagNameNS(XS_NS, "proxyRole");
    assertEquals(2, roles.getLength());
    assertEquals("r1", roles.item(0).getTextContent());
    assertEquals("r2", roles.item(1).getTextContent());
  }

  @Test
  void createDocumentStoresTheUserOnce() throws Exception
  {
    String name = unique("create");
    XSUser user = stored("HR", name);
    assertEquals(path(name), user.getPath());
    assertEquals(name, XSUser.fetchDocument(path(name), false, conn).getUserName());
    // Storing the same user again at the same path is refused with XSDocumentExists.
    assertThrows(XSDocumentExists.class, () -> user.createDocument(path(name), conn));
  }

  @Test
  void fetchDocumentByNameWithAndWithoutExternalSourceAndByPath() throws Exception
  {
    String withExt = unique("fetchExt");
    String noExt = unique("fetchNoExt");
    stored("LDAP", withExt);
    stored(null, noExt);

    // A name lookup needs the same external source: a null or different source does not find a
    // user stored under LDAP. A lookup by path also returns the source.
    XSUser a = XSUser.fetchDocument("LDAP", withExt, true, conn);
    assertEquals(withExt, a.getUserName());
    assertTrue(a.isMutable());
    XSUser b = XSUser.fetchDocument(null, noExt, false, conn);
    assertEquals(noExt, b.getUserName());
    assertNull(b.getExternalSource());
    XSUser c = XSUser.fetchDocument(path(withExt), false, conn);
    assertEquals(withExt, c.getUserName());
    assertEquals("LDAP", c.getExternalSource());

    assertThrows(XSDocumentNotFound.class,
                 () -> XSUser.fetchDocument("OTHER", withExt, false, conn));
    assertThrows(XSDocumentNotFound.class,
                 () -> XSUser.fetchDocument(null, withExt, false, conn));
    assertThrows(XSDocumentNotFound.class,
                 () -> XSUser.fetchDocument(path(unique("absent")), false, conn));
  }

  @Test
  void updateWritesAChangeThatANewFetchSees() throws Exception
  {
    String name = unique("update");
    stored("HR", name);
    XSUser user = XSUser.fetchDocument("HR", name, true, conn);
    user.setEmail("new@example.com");
    user.setSchema("SALES");
    // Writes the changed email and schema. They are read back through a fetch by path rather than
    // by name.
    user.update(conn);

    XSUser back = XSUser.fetchDocument(path(name), false, conn);
    assertEquals("new@example.com", back.getEmail());
    assertEquals("SALES", back.getSchema());
  }

  @Test
  void deleteDocumentRemovesTheUser() throws Exception
  {
    String name = unique("delete");
    XSUser user = stored("HR", name);
    // After deletion, neither the name nor the path finds the user.
    user.deleteDocument(path(name), conn);
    assertThrows(XSDocumentNotFound.class, () -> XSUser.fetchDocument("HR", name, false, conn));
    assertThrows(XSDocumentNotFound.class, () -> XSUser.fetchDocument(path(name), false, conn));
  }

  @Test
  void defaultConnectionStoresFetchesAndFindsThePath() throws Exception
  {
    String name = unique("path");
    // The connection-less createDocument, fetchDocument and getPath below all use this default.
    XSSessionCredential.setConnection(conn);
    try {
      new XSUser(name, "HR").createDocument(path(name));
      XSUser fetched = XSUser.fetchDocument("HR", name, false);
      // getPath looks the path up through the default connection; without one it throws, as
      // callsWithoutADefaultConnectionFail shows.
      assertEquals(path(name), fetched.getPath());
    } finally {
      XSSessionCredential.setConnection(null);
    }
  }

  @Test
  void nullUserNameIsRefused()
  {
    assertThrows(XSNodeValueRequiredException.class, () -> new XSUser(null, "HR"));
    // The static createDocument refuses a null name too.
    assertThrows(XSNodeValueRequiredException.class,
                 () -> XSUser.createDocument("HR", null, path(unique("nullName"))));
  }

  // ---- rules and error paths ----

  @Test
  void callsWithoutADefaultConnectionFail() throws Exception
  {
    String name = unique("noDefault");
    stored("HR", name);
    XSUser fetched = XSUser.fetchDocument("HR", name, false, conn);
    // Without a default connection, getPath, createDocument, the connection-less fetch and update
    // all throw XSRuntimeException, even on a user fetched earlier.
    XSSessionCredential.setConnection(null);
    assertThrows(XSRuntimeException.class, fetched::getPath);
    assertThrows(XSRuntimeException.class, () -> fetched.createDocument(path(unique("x"))));
    assertThrows(XSRuntimeException.class, () -> XSUser.fetchDocument("HR", name, false));
    assertThrows(XSRuntimeException.class, fetched::update);
  }

  @Test
  void pathRules() throws Exception
  {
    XSUser user = new XSUser(unique("nullPath"), "HR");
    // A null path is refused, by the instance createDocument and by the static one.
    assertThrows(XSRuntimeException.class, () -> user.createDocument(null, conn));
    assertThrows(XSRuntimeException.class, () -> XSUser.createDocument("HR", "n", null));

    // A user without an external source has no path to look up.
    String name = unique("noExtPath");
    stored(null, name);
    XSUser fetched = XSUser.fetchDocument(null, name, false, conn);
    XSSessionCredential.setConnection(conn);
    try {
      // getPath answers null for this user even though it was stored at a path.
      assertNull(fetched.getPath());
    } finally {
      XSSessionCredential.setConnection(null);
    }
  }

  @Test
  void updateFindsTheRowByExternalSourceAndName() throws Exception
  {
    String name = unique("updateKeys");
    stored(null, name);
    XSUser user = XSUser.fetchDocument(null, name, true, conn);
    user.setMail("m@example.com");
    // The update finds its row by a null external source and the name.
    user.update(conn);
    assertEquals("m@example.com", XSUser.fetchDocument(null, name, false, conn).getMail());

    // A user whose name is not stored changes nothing.
    XSUser other = new XSUser(unique("unstored"), "HR");
    // update on a user that was never stored throws nothing and creates no row, as the failed
    // fetch shows.
    other.update(conn);
    assertThrows(XSDocumentNotFound.class,
                 () -> XSUser.fetchDocument("HR", other.getUserName(), false, conn));
  }

  @Test
  void setterRulesOnTheDocument()
  {
    XSUser user = new XSUser("jdoe", "HR");
    // Setting profile twice leaves one profile element holding the last value.
    user.setProfile("P1");
    user.setProfile("P2");
    assertEquals(1, user.getXML().getElementsByTagNameNS(XS_NS, "profile").getLength());
    assertEquals("P2", text(user, "profile"));

    // A null status is accepted and reads back as null.
    user.setUserStatus(null);
    assertNull(user.getUserStatus());
    // Each status is written as the root's user_status attribute, using the enum constant's name.
    for (XSUser.UserStatus s : XSUser.UserStatus.values()) {
      user.setUserStatus(s);
      assertEquals(s.name(), user.getXML().getDocumentElement().getAttribute("user_status"));
    }

    List<XSProxyUser> proxies = Arrays.asList(new XSProxyUser("p1", Arrays.asList("a")),
                                              new XSProxyUser("p2", Arrays.asList()));
    // The same list set twice yields two proxyUser elements, not four, so the setter replaces the
    // earlier ones.
    user.setProxyUser(proxies);
    user.setProxyUser(proxies);
    NodeList nl = user.getXML().getElementsByTagNameNS(XS_NS, "proxyUser");
    assertEquals(2, nl.getLength());
    assertEquals("p1", ((Element)nl.item(0)).getAttribute("user"));

    // A null name is refused and the old name is kept.
    assertThrows(XSNodeValueRequiredException.class, () -> user.setUserName(null));
    assertEquals("jdoe", user.getUserName());

    // grants follow an externalSource that is the last child
    XSUser read = new XSUser(XSObject.initXMLDocument("<user xmlns=\"" + XS_NS + "\"><userName>jdoe"
                             + "</userName><externalSource>HR</externalSource></user>"), true, "/u.xml");
    // getLastChild counts any node, so the document is written without whitespace; that way the
    // last child is the new roleGrant element and not a text node.
    read.setRoleGrants(Arrays.asList(new XSRoleGrant("/roles/a.xml", "audit", null, null)));
    assertEquals("roleGrant", read.getXML().getDocumentElement().getLastChild().getLocalName());
  }
}
