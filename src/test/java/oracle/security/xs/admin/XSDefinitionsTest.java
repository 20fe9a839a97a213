/*
 * Round-trips definition types through XML. An XSInstanceSet and an XSInheritedFrom are built,
 * written with getElement into a document and rebuilt from that element. An XSPrivilege's written
 * element is inspected directly. The remaining tests check which constructor arguments, setters
 * and missing child elements raise XSNodeValueRequiredException, which defaults an element read
 * without optional children gets, and that an inherited-from keeps no other data. Both helpers,
 * doc and parse, start from a securityClass root in the XS namespace, so every element is created
 * or parsed in that namespace.
 */
package oracle.security.xs.admin;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.namespace.QName;

import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Node;

/**
 * Instance sets, inherited-from definitions and privileges built in memory, written as elements
 * and read back from them.
 */
class XSDefinitionsTest {
  /**
   * Namespace that elements are created in and looked up by. getChildrenByTagName in the privilege
   * test needs it to find title and description.
   */
  private static final String XS_NS = "http://xmlns.oracle.com/xs";

  /**
   * An empty securityClass document that getElement writes new elements into.
   */
  private static XMLDocument doc() {
    return XSObject.initXMLDocument("<securityClass xmlns=\"" + XS_NS + "\"/>");
  }

  /**
   * Wraps the fragment in a securityClass root so it is parsed in the XS namespace, then returns
   * the root's first child. The fragment must begin with an element: leading whitespace would make
   * the first child a text node and the cast would fail.
   */
  private static XMLElement parse(String xml) {
    XMLDocument doc = XSObject.initXMLDocument("<securityClass xmlns=\"" + XS_NS + "\">" + xml +
                                               "</securityClass>");
    return (XMLElement)doc.getDocumentElement().getFirstChild();
  }

  /**
   * A TranslatedString with only an English entry. The round-trip asserts rely on two of these
   * with the same entry being equal.
   */
  private static TranslatedString text(String en) {
    TranslatedString t = new TranslatedString();
    t.put(Locale.ENGLISH, en);
    return t;
  }

  @Test
  void anInstanceSetIsWrittenAndReadBack() throws Exception {
    XMLDocument doc = doc();
    // An extra element made in the target document is passed as other data. The read-back checks
    // that it comes back as the first other-data node.
    List<Node> other = new ArrayList<Node>(List.of(doc.createElementNS(XS_NS, "extra")));
    XSInstanceSet set = new XSInstanceSet(text("Set"), text("Desc"), "is1", "dept=10",
                                          List.of("a.xml"), null, other, true);
    // The setters below replace what the constructor was given (rule dept=10 and the single
    // a.xml), so the read-back shows the setter values were the ones written.
    set.setAclFiles(new ArrayList<String>(List.of("a.xml", "b.xml")));
    set.setAclDirectory("/acls");
    set.setMemberEvaluationRule("dept=20");
    set.setDynamic();
    set.setRewriteMinACL(5);
    set.setRewriteManually();

    // getElement writes into doc and the element constructor parses the result. Each assert pairs
    // a value given above with its getter.
    XSInstanceSet back = new XSInstanceSet(set.getElement(doc));
    assertEquals("is1", back.name);
    assertEquals(text("Set"), back.title);
    assertEquals(text("Desc"), back.description);
    assertEquals("dept=20", back.getMemberEvaluationRule());
    assertEquals(List.of("a.xml", "b.xml"), back.getAclFiles());
    assertEquals("/acls", back.getAclDirectory());
    assertTrue(back.isDynamic());
    assertEquals(5, back.getRewriteMinACL());
    assertTrue(back.isRewriteManually());
    assertEquals("extra", back.getOtherData().get(0).getLocalName());
  }

  @Test
  void anInheritedFromIsWrittenAndReadBack() throws Exception {
    XSInheritedFrom inh = new XSInheritedFrom("ih1", "HR", "EMP", List.of("ID"), List.of("EMP_ID"));
    // All four setters change a value given to the constructor, so each assert below expects the
    // set value, not the original.
    inh.setParentSchemaName("HR2");
    inh.setParentObjectName("EMP2");
    // Primary and foreign keys are parallel two-column lists. The List equality below also checks
    // that their order is kept.
    inh.setPrimaryKeys(List.of("ID", "DEPT"));
    inh.setForeignKeys(List.of("EMP_ID", "EMP_DEPT"));

    XSInheritedFrom back = new XSInheritedFrom(inh.getElement(doc()));
    assertEquals("ih1", back.name);
    assertEquals("HR2", back.getParentSchemaName());
    assertEquals("EMP2", back.getParentObjectName());
    assertEquals(List.of("ID", "DEPT"), back.getPrimaryKeys());
    assertEquals(List.of("EMP_ID", "EMP_DEPT"), back.getForeignKeys());
  }

  @Test
  void aPrivilegeIsWrittenUnderItsLocalName() throws Exception {
    // The QName carries a namespace and a sec prefix. Even so, the element is named privilege and
    // its name attribute holds only the local part UPDATE_INFO.
    XSPrivilege priv = new XSPrivilege(new QName(XS_NS, "UPDATE_INFO", "sec"), text("Update"),
                                       text("Updates"), new ArrayList<Node>());
    XMLElement el = priv.getElement(doc());
    assertEquals("privilege", el.getLocalName());
    assertEquals("UPDATE_INFO", el.getAttribute("name"));
    // getChildrenByTagName searches the XS namespace, so title and description must have been
    // written in it.
    assertEquals("Update", el.getChildrenByTagName("title", XS_NS).item(0).getTextContent());
    assertEquals("Updates", el.getChildrenByTagName("description", XS_NS).item(0).getTextContent());
  }

  // ---- rules and error paths ----

  @Test
  void requiredValuesAreRefused() {
    // One single-key list serves as both primary and foreign keys wherever a case needs a non-null
    // key list.
    List<String> keys = List.of("K");
    // assertAll runs every case and reports all failures, not only the first. Each case leaves one
    // required value null: the set's name or member rule, the inherited-from's name, schema,
    // object or either key list, or the privilege's name. The longer constructors with leading
    // nulls check that the name is required in those forms too.
    assertAll(
      () -> assertThrows(XSNodeValueRequiredException.class,
                         () -> new XSInstanceSet(null, "r", null, null, false)),
      () -> assertThrows(XSNodeValueRequiredException.class,
                         () -> new XSInstanceSet(null, null, null, "r", null, null, null, false)),
      () -> assertThrows(XSNodeValueRequiredException.class,
                         () -> new XSInstanceSet("n", null, null, null, false)),
      () -> assertThrows(XSNodeValueRequiredException.class,
                         () -> new XSInstanceSet("n", "r", null, null, false).setMemberEvaluationRule(null)),
      () -> assertThrows(XSNodeValueRequiredException.class,
                         () -> new XSInheritedFrom(null, "S", "O", keys, keys)),
      () -> assertThrows(XSNodeValueRequiredException.class,
                         () -> new XSInheritedFrom(null, null, null, "S", "O", keys, keys)),
      () -> assertThrows(XSNodeValueRequiredException.class,
                         () -> new XSInheritedFrom("n", null, "O", keys, keys)),
      () -> assertThrows(XSNodeValueRequiredException.class,
                         () -> new XSInheritedFrom("n", "S", null, keys, keys)),
      () -> assertThrows(XSNodeValueRequiredException.class,
                         () -> new XSInheritedFrom("n", "S", "O", null, keys)),
      () -> assertThrows(XSNodeValueRequiredException.class,
                         () -> new XSInheritedFrom("n", "S", "O", keys, null)),
      () -> assertThrows(XSNodeValueRequiredException.class,
                         () -> new XSInheritedFrom("n", "S", "O", keys, keys).setPrimaryKeys(null)),
      () -> assertThrows(XSNodeValueRequiredException.class, () -> new XSPrivilege(null)),
      () -> assertThrows(XSNodeValueRequiredException.class,
                         () -> new XSPrivilege(null, null, null, null)));
  }

  @Test
  void elementsAreReadWithTheirDefaultsAndRequiredChildren() {
    // Only name and memberEvaluationRule are given. The asserts show the defaults: a rewrite
    // minimum of 100, dynamic, not rewritten manually, and an empty ACL file list.
    XSInstanceSet set = new XSInstanceSet(parse(
      "<instanceSet><name>n</name><memberEvaluationRule>r</memberEvaluationRule></instanceSet>"));
    assertEquals(100, set.getRewriteMinACL());
    assertTrue(set.isDynamic());
    assertFalse(set.isRewriteManually());
    assertEquals(List.of(), set.getAclFiles());
    // Without memberEvaluationRule, the element constructor refuses the set.
    assertThrows(XSNodeValueRequiredException.class,
                 () -> new XSInstanceSet(parse("<instanceSet><name>n</name></instanceSet>")));

    // Whitespace between the key columns is skipped.
    XSInheritedFrom inh = new XSInheritedFrom(parse(
      "<inheritedFrom><name>n</name><parentSchemaName>S</parentSchemaName>" +
      "<parentObjectName>O</parentObjectName><primaryKey>\n <colName>A</colName>\n" +
      " <colName>B</colName>\n</primaryKey><foreignKey/></inheritedFrom>"));
    assertEquals(List.of("A", "B"), inh.getPrimaryKeys());
    // An empty foreignKey gives an empty list. An empty primaryKey is refused, as the next assert
    // shows.
    assertEquals(List.of(), inh.getForeignKeys());
    assertThrows(XSNodeValueRequiredException.class, () -> new XSInheritedFrom(parse(
      "<inheritedFrom><name>n</name><parentSchemaName>S</parentSchemaName>" +
      "<parentObjectName>O</parentObjectName><primaryKey/></inheritedFrom>")));
  }

  @Test
  void anInheritedFromKeepsNoOtherData() {
    // setOtherData on an inherited-from raises no error, yet getOtherData still answers null, so
    // the extra element is not kept.
    XSInheritedFrom inh = new XSInheritedFrom("n", "S", "O", List.of("K"), List.of("K"));
    inh.setOtherData(new ArrayList<Node>(List.of(doc().createElementNS(XS_NS, "extra"))));
    assertNull(inh.getOtherData());
  }
}
