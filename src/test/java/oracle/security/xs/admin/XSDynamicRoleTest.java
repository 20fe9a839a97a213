/*
 * Exercises XSDynamicRole against a database reached through one thin JDBC connection opened for
 * the class. Roles are built in memory, stored with createDocument under a per-test path, then
 * fetched by external source and name or by path and compared. Update tests change a fetched role
 * and fetch it again. Some calls take the connection as an argument; others use the one set with
 * XSSessionCredential.setConnection, which those tests clear in a finally block so later tests see
 * no default. The element and children helpers are shared with XSFunctionRoleTest to build
 * other-data nodes and read the root's child order.
 */
package oracle.security.xs.admin;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import oracle.jdbc.internal.OracleConnection;
import oracle.security.xs.XSRuntimeException;
import oracle.xdb.XMLType;
import oracle.xml.parser.v2.XMLDocument;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Dynamic roles built, stored in the stand-in database's repository, fetched and updated.
 */
class XSDynamicRoleTest {
  /**
   * Package-visible because XSFunctionRoleTest builds its hand-written role documents in this
   * namespace.
   */
  static final String XS_NS = "http://xmlns.oracle.com/xs";
  /**
   * Counter feeding unique. It is shared by all tests of the class, so names stay distinct even
   * when two are made in the same nanosecond.
   */
  private static final AtomicInteger seq = new AtomicInteger();
  /**
   * One connection shared by all tests, opened by connect before any test runs.
   */
  private static OracleConnection conn;

  @BeforeAll
  static void connect() throws SQLException {
    conn = (OracleConnection)DriverManager.getConnection(
      "jdbc:oracle:thin:@localhost:1521:ORCL", "system", "manager");
  }

  private static String unique(String base) {
    // The counter and the nanosecond clock make each name new on every run, so createDocument
    // never meets a document left by an earlier run and throws XSDocumentExists.
    return "dynroletest_" + base + "_" + seq.incrementAndGet() + "_" + System.nanoTime();
  }

  private static String path(String name) {
    // Repository path derived from the name. Tests that need a second document add a suffix to the
    // name before calling this.
    return "/home/XSDynamicRoleTest/" + name + ".xml";
  }

  /** A new element of the role's document, for other data. */
  static Node element(XSPrincipal p, String name, String text) {
    // The node is made by the role's own document, so it belongs to the same document as the nodes
    // it will sit among. In DOM, a node from another document would have to be imported first.
    Element el = p.getXML().createElementNS(XS_NS, name);
    el.appendChild(p.getXML().createTextNode(text));
    return el;
  }

  /** The local names of the root's child elements, in order. */
  static List<String> children(XSPrincipal p) {
    List<String> names = new ArrayList<String>();
    // Non-element nodes such as whitespace text are skipped, so only the order of elements is
    // compared.
    for (Node n = p.getXML().getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling())
      if (n.getNodeType() == Node.ELEMENT_NODE)
        names.add(n.getLocalName());
    return names;
  }

  @Test
  void settersAreWrittenAndReadBackAfterAFetch() throws Exception {
    String name = unique("setters");
    XSDynamicRole role = new XSDynamicRole(name);
    role.setDuration(3600);
    role.setScope(XSDynamicRole.Scope.request);
    role.setSystem(true);
    role.setOtherData(new ArrayList<Node>(List.of(element(role, "profile", "T8000"))));
    // Stored with an explicit connection. The fetch below finds it by a null external source and
    // the name.
    role.createDocument(path(name), conn);

    XSDynamicRole fetched = XSDynamicRole.fetchDocument(null, name, false, conn);
    assertEquals(name, fetched.roleName);
    assertEquals(3600, fetched.getDuration());
    assertEquals(XSDynamicRole.Scope.request, fetched.getScope());
    assertTrue(fetched.isSystem());
    assertEquals(1, fetched.getOtherData().size());
    assertEquals("T8000", fetched.getOtherData().get(0).getTextContent());
    // The expected order shows that other data follows name and duration, while scope and the
    // system flag add no child elements of their own.
    assertEquals(List.of("name", "duration", "profile"), children(fetched));
  }

  @Test
  void createDocumentWithTheDefaultConnectionAndFetchByPath() throws Exception {
    String name = unique("byPath");
    // The connection-less overloads use this default. The finally block clears it again so tests
    // that expect no default still see none.
    XSSessionCredential.setConnection(conn);
    try {
      XSDynamicRole role = new XSDynamicRole(name);
      role.createDocument(path(name));
      // createDocument records on the role the path it stored under, and a fetch by path sets the
      // same path.
      assertEquals(path(name), role.path);
      XSDynamicRole fetched = XSDynamicRole.fetchDocument(path(name), true);
      assertEquals(name, fetched.roleName);
      assertEquals(path(name), fetched.path);
      assertTrue(fetched.isMutable());
    } finally {
      XSSessionCredential.setConnection(null);
    }
  }

  @Test
  void staticCreateDocumentStoresNativeAndExternalRoles() throws Exception {
    String name = unique("static");
    XSSessionCredential.setConnection(conn);
    try {
      // The same name is stored twice, under LDAP and natively, at different paths. The fetches
      // below show the external source is part of the lookup key, so the two do not collide.
      XSDynamicRole.createDocument("LDAP", name, path(name + "_ldap"));
      XSDynamicRole.createDocument(null, name, path(name));
      XSDynamicRole ext = XSDynamicRole.fetchDocument("LDAP", name, false);
      assertEquals("LDAP", ext.getExternalSource());
      assertEquals(name, ext.roleName);
      XSDynamicRole nat = XSDynamicRole.fetchDocument(null, name, false);
      assertNull(nat.getExternalSource());
      // The single-string fetchDocument takes a path, not a name.
      assertEquals(path(name), XSDynamicRole.fetchDocument(path(name), false).path);
    } finally {
      XSSessionCredential.setConnection(null);
    }
  }

  @Test
  void updateWritesAChangeThatANewFetchSees() throws Exception {
    String name = unique("update");
    XSDynamicRole role = new XSDynamicRole(name);
    role.setExternalSource("HR");
    // The external source set before storing becomes part of the key that the fetch and the update
    // use.
    role.createDocument(path(name), conn);
    XSDynamicRole fetched = XSDynamicRole.fetchDocument("HR", name, true, conn);
    // A fetched, mutable role is changed and update writes it; a new fetch sees the change. The
    // second half repeats this for a role with no external source.
    fetched.setDuration(42);
    fetched.setScope(XSDynamicRole.Scope.session);
    fetched.update(conn);
    XSDynamicRole again = XSDynamicRole.fetchDocument("HR", name, false, conn);
    assertEquals(42, again.getDuration());
    assertEquals(XSDynamicRole.Scope.session, again.getScope());

    String nat = unique("updateNative");
    new XSDynamicRole(nat).createDocument(path(nat), conn);
    XSDynamicRole n = XSDynamicRole.fetchDocument(null, nat, false, conn);
    n.setSystem(true);
    n.update(conn);
    assertTrue(XSDynamicRole.fetchDocument(null, nat, false, conn).isSystem());
  }

  @Test
  void nullRoleNameIsRefused() {
    // The cast selects the String constructor over the XMLType one, since a bare null would fit
    // both.
    assertThrows(XSNodeValueRequiredException.class, () -> new XSDynamicRole((String)null));
    assertThrows(XSNodeValueRequiredException.class,
                 () -> XSDynamicRole.createDocument(null, null, path(unique("nullName"))));
  }

  // ---- rules and error paths ----

  @Test
  void lookupsMatchNameAndExternalSourceExactly() throws Exception {
    String name = unique("match");
    XSDynamicRole role = new XSDynamicRole(name);
    role.setExternalSource("HR");
    role.createDocument(path(name), conn);
    // The role was stored under HR. A null source, a different source, a different name and a
    // different path each find nothing.
    assertThrows(XSDocumentNotFound.class, () -> XSDynamicRole.fetchDocument(null, name, false, conn));
    assertThrows(XSDocumentNotFound.class, () -> XSDynamicRole.fetchDocument("CRM", name, false, conn));
    assertThrows(XSDocumentNotFound.class,
                 () -> XSDynamicRole.fetchDocument("HR", name + "x", false, conn));
    assertThrows(XSDocumentNotFound.class,
                 () -> XSDynamicRole.fetchDocument(path(name + "x"), false, conn));
    // A function role of the same name is not a dynamic role.
    XSFunctionRole fr = new XSFunctionRole(name + "f", "O", "P", "F");
    // It sits at its own path with the f suffix, so only the kind of role can make the fetch below
    // fail.
    fr.createDocument(path(name + "f"), conn);
    assertThrows(XSDocumentNotFound.class,
                 () -> XSDynamicRole.fetchDocument(null, name + "f", false, conn));
  }

  @Test
  void pathAndConnectionRules() throws Exception {
    String name = unique("paths");
    XSDynamicRole role = new XSDynamicRole(name);
    role.createDocument(path(name), conn);
    // A second role at a path already taken is refused with XSDocumentExists.
    assertThrows(XSDocumentExists.class, () -> new XSDynamicRole(name).createDocument(path(name), conn));
    // A null path is refused with XSRuntimeException, for the instance createDocument and for the
    // static one.
    assertThrows(XSRuntimeException.class, () -> role.createDocument(null, conn));
    assertThrows(XSRuntimeException.class, () -> XSDynamicRole.createDocument(null, "n", null));

    // From here there is no default connection, so each overload without a connection argument
    // throws XSRuntimeException. Null is also the state the other tests leave behind.
    XSSessionCredential.setConnection(null);
    assertThrows(XSRuntimeException.class, () -> XSDynamicRole.fetchDocument(null, name, false));
    assertThrows(XSRuntimeException.class, () -> XSDynamicRole.fetchDocument(path(name), false));
    assertThrows(XSRuntimeException.class, () -> role.createDocument(path(unique("x"))));
    assertThrows(XSRuntimeException.class, role::update);
  }

  @Test
  void settersReplaceTheirElements() {
    XSDynamicRole role = new XSDynamicRole(unique("replace"));
    // Each setter removes the element it wrote before. After the second duration and the second
    // other-data list, the document holds one duration with 2, then profile with b and extra, all
    // after name.
    role.setDuration(1);
    role.setOtherData(new ArrayList<Node>(List.of(element(role, "profile", "a"))));
    role.setDuration(2);
    role.setOtherData(new ArrayList<Node>(List.of(element(role, "profile", "b"),
                                                  element(role, "extra", "c"))));
    assertEquals(List.of("name", "duration", "profile", "extra"), children(role));
    assertEquals("2", role.getXML().getElementsByTagNameNS(XS_NS, "duration").item(0).getTextContent());
    assertEquals("b", role.getXML().getElementsByTagNameNS(XS_NS, "profile").item(0).getTextContent());
  }

  @Test
  void theXMLTypeConstructorReadsTheDocumentAndNeedsAName() throws Exception {
    XSDynamicRole role = new XSDynamicRole(unique("xmltype"));
    role.setDuration(5);
    // XMLType.createXML needs the connection to wrap the role's document. The copy reads its name
    // and duration from that wrapped document.
    XSDynamicRole copy = new XSDynamicRole(XMLType.createXML(conn, role.getXML()));
    assertEquals(role.roleName, copy.roleName);
    assertEquals(5, copy.getDuration());

    // A dynamicRole root with no name child is refused, just as the String constructor refuses a
    // null name.
    XMLDocument nameless = XSObject.initXMLDocument("<dynamicRole xmlns=\"" + XS_NS + "\"/>");
    assertThrows(XSNodeValueRequiredException.class,
                 () -> new XSDynamicRole(XMLType.createXML(conn, nameless)));
  }

  @Test
  void theNameGoesAfterRoleGrantsAndTheExternalSource() {
    XSDynamicRole role = new XSDynamicRole(unique("order"));
    // The expected order shows the name element ends up after externalSource and roleGrant, not
    // where the constructor first wrote it, and only one name remains.
    role.setExternalSource("HR");
    role.setRoleGrants(List.of(new XSRoleGrant("/roles/a.xml", "audit", null, null)));
    role.setRoleName("renamed");
    assertEquals(List.of("externalSource", "roleGrant", "name"), children(role));
    assertEquals("renamed", role.roleName);
  }
}
