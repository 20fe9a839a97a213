/*
 * Exercises XSFunctionRole against a database through a thin JDBC connection shared by the class.
 * It follows the dynamic-role tests and reuses their element and children helpers. A function role
 * carries an owner, a package name and a function name besides its name, and the string
 * constructor refuses any of the four that is null. Roles are stored under unique per-test paths,
 * fetched by external source and name or by path, updated and fetched again. Tests using
 * XSSessionCredential's default connection clear it in a finally block.
 */
package oracle.security.xs.admin;

import static oracle.security.xs.admin.XSDynamicRoleTest.children;
import static oracle.security.xs.admin.XSDynamicRoleTest.element;
import static org.junit.jupiter.api.Assertions.*;

import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import oracle.jdbc.internal.OracleConnection;
import oracle.security.xs.XSRuntimeException;
import oracle.xdb.XMLType;
import oracle.xml.parser.v2.XMLDocument;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Node;

/**
 * Function roles built, stored in the stand-in database's repository, fetched and updated.
 */
class XSFunctionRoleTest {
  /**
   * Feeds unique so names differ across tests and, together with the nanosecond clock, across
   * runs.
   */
  private static final AtomicInteger seq = new AtomicInteger();
  private static OracleConnection conn;

  @BeforeAll
  static void connect() throws SQLException {
    conn = (OracleConnection)DriverManager.getConnection(
      "jdbc:oracle:thin:@localhost:1521:ORCL", "system", "manager");
  }

  private static String unique(String base) {
    // The fnroletest_ prefix keeps these names from ever equalling those made by the dynamic-role
    // or user tests.
    return "fnroletest_" + base + "_" + seq.incrementAndGet() + "_" + System.nanoTime();
  }

  private static String path(String name) {
    return "/home/XSFunctionRoleTest/" + name + ".xml";
  }

  @Test
  void aNewRoleIsStoredAndFetchedByName() throws Exception {
    String name = unique("new");
    XSFunctionRole role = new XSFunctionRole(name, "SCOTT", "WEALTH_MANAGERS", "activate");
    role.setOtherData(new ArrayList<Node>(List.of(element(role, "profile", "AM"))));
    // The order shows the four constructor values come first, in argument order, with other data
    // appended after them.
    assertEquals(List.of("name", "owner", "packageName", "functionName", "profile"), children(role));
    role.createDocument(path(name), conn);
    assertEquals(path(name), role.path);

    // A role stored without an external source is found with null as the source.
    XSFunctionRole fetched = XSFunctionRole.fetchDocument(null, name, false, conn);
    assertEquals(name, fetched.roleName);
    assertEquals("SCOTT", fetched.getOwner());
    assertEquals("WEALTH_MANAGERS", fetched.getPLSQLPackageName());
    assertEquals("activate", fetched.getFunctionName());
    assertEquals(1, fetched.getOtherData().size());
    assertEquals("AM", fetched.getOtherData().get(0).getTextContent());
  }

  @Test
  void createNewDocumentStoresAnExternalRoleFoundByNameAndPath() throws Exception {
    String name = unique("static");
    XSSessionCredential.setConnection(conn);
    try {
      // The static form builds and stores in one call. Its arguments are external source, name,
      // owner, package, function and path.
      XSFunctionRole.createNewDocument("LDAP", name, "SCOTT", "PKG", "fn", path(name));
      XSFunctionRole byName = XSFunctionRole.fetchDocument("LDAP", name, true);
      assertEquals("LDAP", byName.getExternalSource());
      assertEquals("fn", byName.getFunctionName());
      assertTrue(byName.isMutable());
      XSFunctionRole byPath = XSFunctionRole.fetchDocument(path(name), false);
      assertEquals(name, byPath.roleName);
      assertEquals(path(name), byPath.path);
      // The role exists only under LDAP, so a null source finds nothing.
      assertThrows(XSDocumentNotFound.class, () -> XSFunctionRole.fetchDocument(null, name, false));
    } finally {
      XSSessionCredential.setConnection(null);
    }
  }

  @Test
  void updateWritesAChangeThatANewFetchSees() throws Exception {
    // Runs the same update check for an external role and for a native one; setExternalSource is
    // called only for the first.
    for (String ext : new String[] { "HR", null }) {
      String name = unique("update");
      XSFunctionRole role = new XSFunctionRole(name, "SCOTT", "PKG", "fn");
      if (ext != null)
        role.setExternalSource(ext);
      role.createDocument(path(name), conn);
      XSFunctionRole fetched = XSFunctionRole.fetchDocument(ext, name, true, conn);
      TranslatedString title = new TranslatedString();
      title.put(Locale.ENGLISH, "Traders");
      fetched.setTitle(title);
      // The title is added to the fetched role. The asserts after the second fetch show update
      // kept the function name while writing the title.
      fetched.update(conn);
      XSFunctionRole again = XSFunctionRole.fetchDocument(ext, name, false, conn);
      assertEquals("Traders", again.getTitle().get(Locale.ENGLISH));
      assertEquals("fn", again.getFunctionName());
    }
  }

  @Test
  void nullValuesAreRefused() {
    assertThrows(XSNodeValueRequiredException.class, () -> new XSFunctionRole(null, "O", "P", "F"));
    assertThrows(XSNodeValueRequiredException.class, () -> new XSFunctionRole("r", null, "P", "F"));
    assertThrows(XSNodeValueRequiredException.class, () -> new XSFunctionRole("r", "O", null, "F"));
    assertThrows(XSNodeValueRequiredException.class, () -> new XSFunctionRole("r", "O", "P", null));
    // The static createNewDocument refuses a null name just as the constructor does.
    assertThrows(XSNodeValueRequiredException.class,
                 () -> XSFunctionRole.createNewDocument(null, null, "O", "P", "F", path(unique("n"))));
  }

  // ---- rules and error paths ----

  @Test
  void theXMLTypeConstructorNeedsEveryValue() throws Exception {
    XSFunctionRole role = new XSFunctionRole(unique("xmltype"), "O", "P", "F");
    XSFunctionRole copy = new XSFunctionRole(XMLType.createXML(conn, role.getXML()));
    assertEquals(role.roleName, copy.roleName);
    assertEquals("P", copy.getPLSQLPackageName());

    // A document with name, owner and package but no functionName child is refused by the XMLType
    // constructor.
    XMLDocument noFunction = XSObject.initXMLDocument(
      "<functionRole xmlns=\"" + XSDynamicRoleTest.XS_NS + "\"><name>r</name><owner>O</owner>" +
      "<packageName>P</packageName></functionRole>");
    assertThrows(XSNodeValueRequiredException.class,
                 () -> new XSFunctionRole(XMLType.createXML(conn, noFunction)));
  }

  @Test
  void pathAndConnectionRules() throws Exception {
    String name = unique("paths");
    XSFunctionRole role = new XSFunctionRole(name, "O", "P", "F");
    role.createDocument(path(name), conn);
    // A second role at a path already taken is refused with XSDocumentExists.
    assertThrows(XSDocumentExists.class,
                 () -> new XSFunctionRole(name, "O", "P", "F").createDocument(path(name), conn));
    assertThrows(XSRuntimeException.class, () -> role.createDocument(null, conn));
    assertThrows(XSDocumentNotFound.class,
                 () -> XSFunctionRole.fetchDocument(path(name + "x"), false, conn));

    // With the default cleared, every connection-less call here throws XSRuntimeException,
    // including the static createNewDocument and update.
    XSSessionCredential.setConnection(null);
    assertThrows(XSRuntimeException.class, () -> XSFunctionRole.fetchDocument(null, name, false));
    assertThrows(XSRuntimeException.class, () -> XSFunctionRole.fetchDocument(path(name), false));
    assertThrows(XSRuntimeException.class, () -> role.createDocument(path(unique("x"))));
    assertThrows(XSRuntimeException.class,
                 () -> XSFunctionRole.createNewDocument(null, unique("y"), "O", "P", "F", path("y")));
    assertThrows(XSRuntimeException.class, role::update);
  }
}
