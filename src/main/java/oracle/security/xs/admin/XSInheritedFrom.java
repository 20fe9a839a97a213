package oracle.security.xs.admin;

import java.util.List;
import java.util.Vector;

import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The <code>XSInheritedFrom</code> class represents an instantiated authorization InheritedFrom
 * element.
 * 
 */
public final class XSInheritedFrom extends XSInstanceSetType {
  /**
   * Parent location and key column lists are never null once construction succeeds, because every
   * constructor and setter rejects null for them.
   */
  String parentSchemaName;
  String parentObjectName;
  /**
   * The key lists are stored as passed, not copied, so a caller that keeps its list can still
   * change this object's keys afterwards.
   */
  List<String> primaryKeys;
  List<String> foreignKeys;

  /**
   * Constructor of <code>XSInheritedFrom</code> when the title and descriptions are not needed.
   * 
   * @param name The required name of the inheriting instance set type.
   * @param parentSchemaName The required name of the parent schema.
   * @param parentObjectName The required name of the parent table/view.
   * @param primaryKeys The required list of parent primary key column names.
   * @param foreignKeys The required list of parent foreign key column names.
   * @throws XSNodeValueRequiredException If any one of the essential inherited from values is
   *         missing.
   */
  public XSInheritedFrom(String name, String parentSchemaName, String parentObjectName,
      List<String> primaryKeys, List<String> foreignKeys) {
    // The super constructor rejects a null name before any of the checks below, so a null name is
    // reported before a null parent value.
    super(name);
    if (parentSchemaName == null) {
      throw new XSNodeValueRequiredException("Parent Schema Name must have a non-null value");
    }
    if (parentObjectName == null) {
      throw new XSNodeValueRequiredException("Parent Object Name must have a non-null value");
    }
    // Only null is rejected here; an empty key list is accepted despite the wording of the
    // message.
    if (primaryKeys == null) {
      throw new XSNodeValueRequiredException("Primary key list is empty");
    }
    if (foreignKeys == null) {
      throw new XSNodeValueRequiredException("Foreign key list is empty");
    }
    this.parentSchemaName = parentSchemaName;
    this.parentObjectName = parentObjectName;
    this.primaryKeys = primaryKeys;
    this.foreignKeys = foreignKeys;
  }

  /**
   * Constructor of <code>XSInheritedFrom</code> when all possible elements are specified.
   * 
   * @param translatedTitle The requested Translated Title.
   * @param translatedDescription The requested Translated Description.
   * @param name The required name of the inheriting instance set type.
   * @param parentSchemaName The required name of the parent schema.
   * @param parentObjectName The required name of the parent table/view.
   * @param primaryKeys The required list of parent primary key column names.
   * @param foreignKeys The required list of parent foreign key column names.
   * @throws XSNodeValueRequiredException If any one of the essential inherited from constructor
   *         values is missing.
   */
  public XSInheritedFrom(TranslatedString translatedTitle,
      TranslatedString translatedDescription, String name, String parentSchemaName,
      String parentObjectName, List<String> primaryKeys, List<String> foreignKeys) {
    // Null is passed as the other data, which matches setOtherData discarding any dependent nodes
    // for this type.
    super(translatedTitle, translatedDescription, name, null);
    if (parentSchemaName == null) {
      throw new XSNodeValueRequiredException("Parent Schema Name must have a non-null value");
    }
    if (parentObjectName == null) {
      throw new XSNodeValueRequiredException("Parent Object Name must have a non-null value");
    }
    if (primaryKeys == null) {
      throw new XSNodeValueRequiredException("Primary key list is empty");
    }
    if (foreignKeys == null) {
      throw new XSNodeValueRequiredException("Foreign key list is empty");
    }
    this.parentSchemaName = parentSchemaName;
    this.parentObjectName = parentObjectName;
    this.primaryKeys = primaryKeys;
    this.foreignKeys = foreignKeys;
  }

  /**
   * This method ignores the given dependent nodes and clears any other data.
   * 
   * @param dependent A list of dependent nodes.
   */
  @Override()
  public void setOtherData(List<Node> dependent) {
    // Inherited-from elements carry no extra dependent data, so any list handed in is dropped and
    // otherData becomes null.
    otherData = null;
  }

  /**
   * This constructor allows an XSInheritedFrom object to be created from an existing XMLElement in
   * an existing XML parse tree.
   * 
   * @param element The existing inheritedFrom element.
   */

  XSInheritedFrom(XMLElement element) {
    // *************************************************
    // Get name
    // *************************************************
    NodeList list = element.getChildrenByTagName("name");
    // Only the first name element is read, and it must have a child node or getFirstChild returns
    // null and the call fails with a NullPointerException.
    if (list.getLength() > 0) {
      this.name = list.item(0).getFirstChild().getNodeValue();
    } else {
      throw new XSNodeValueRequiredException("InstanceSet name must have a non-null value");
    }

    // *************************************************
    // Get Parent Schema Name
    // *************************************************
    list = element.getChildrenByTagName("parentSchemaName");
    if (list.getLength() > 0) {
      this.parentSchemaName = list.item(0).getFirstChild().getNodeValue();
    } else {
      throw new XSNodeValueRequiredException("Parent Schema Name must have a non-null value");
    }

    // *************************************************
    // Get Parent Object Name
    // *************************************************
    list = element.getChildrenByTagName("parentObjectName");
    if (list.getLength() > 0) {
      this.parentObjectName = list.item(0).getFirstChild().getNodeValue();
    } else {
      throw new XSNodeValueRequiredException("Parent Object Name must have a non-null value");
    }

    // *************************************************
    // Get Primary Key List
    // *************************************************
    this.primaryKeys = new Vector<String>();
    // Only the first primaryKey element is read; its children are walked in document order so the
    // column order is kept.
    list = element.getChildrenByTagName("primaryKey");
    if (list.getLength() > 0) {
      Node node = list.item(0).getChildNodes().item(0);
      while (node != null) {
        // Whitespace text nodes between column elements have no child, so they are skipped; each
        // column element contributes the value of its first child.
        if (node.getFirstChild() == null) {
          // skip empty Text nodes
          node = node.getNextSibling();
          continue;
        }
        this.primaryKeys.add(node.getFirstChild().getNodeValue());
        node = node.getNextSibling();
      }
    } else {
      // A missing primaryKey element is an error, but a primaryKey element with no columns yields
      // an empty list and no error.
      throw new XSNodeValueRequiredException("Primary key list is empty");
    }

    // *************************************************
    // Get ForeignKey List
    // *************************************************
    this.foreignKeys = new Vector<String>();
    list = element.getChildrenByTagName("foreignKey");
    if (list.getLength() > 0) {
      Node node = list.item(0).getChildNodes().item(0);
      while (node != null) {
        if (node.getFirstChild() == null) {
          // skip empty Text nodes
          node = node.getNextSibling();
          continue;
        }
        this.foreignKeys.add(node.getFirstChild().getNodeValue());
        node = node.getNextSibling();
      }
    } else {
      throw new XSNodeValueRequiredException("Foreign key list is empty");
    }
  }

  /**
   * This method sets the parentSchemaName.
   * 
   * @param theParentSchemaName The required Parent Schema Name.
   * @throws XSNodeValueRequiredException If the parameter is null.
   */
  public void setParentSchemaName(String theParentSchemaName) {
    if (theParentSchemaName == null) {
      throw new XSNodeValueRequiredException("Parent Schema Name must have a non-null value");
    }
    this.parentSchemaName = theParentSchemaName;
  }

  /**
   * This method returns the parentSchemaName.
   * 
   * @return The parentSchemaName
   */
  public String getParentSchemaName() {
    return parentSchemaName;
  }

  /**
   * This method sets the parentObjectName.
   * 
   * @param theParentObjectName The required Parent Object Name.
   * @throws XSNodeValueRequiredException If the parameter is null.
   */
  public void setParentObjectName(String theParentObjectName) {
    if (theParentObjectName == null) {
      throw new XSNodeValueRequiredException("Parent Object Name must have a non-null value");
    }
    this.parentObjectName = theParentObjectName;
  }

  /**
   * This method returns the parentObjectName.
   * 
   * @return The parentObjectName
   */
  public String getParentObjectName() {
    return parentObjectName;
  }

  /**
   * This method sets the primaryKeys.
   * 
   * @param theListOfNames The required Primary Keys.
   * @throws XSNodeValueRequiredException If the parameter is null.
   */
  public void setPrimaryKeys(List<String> theListOfNames) {
    if (theListOfNames == null) {
      throw new XSNodeValueRequiredException("Primary keys list is empty");
    }
    this.primaryKeys = theListOfNames;
  }

  /**
   * This method returns the listing of primaryKeys.
   * 
   * @return The listing of primaryKeys
   */
  public List<String> getPrimaryKeys() {
    return primaryKeys;
  }

  /**
   * This method sets the foreignKeys.
   * 
   * @param theListOfNames The required Foreign Keys.
   * @throws XSNodeValueRequiredException If the parameter is null.
   */
  public void setForeignKeys(List<String> theListOfNames) {
    if (theListOfNames == null) {
      throw new XSNodeValueRequiredException("Foreign keys list is empty");
    }
    this.foreignKeys = theListOfNames;
  }

  /**
   * This method returns the listing of foreignKeys.
   * 
   * @return The listing of foreignKeys
   */
  public List<String> getForeignKeys() {
    return foreignKeys;
  }

  @Override()
  XMLElement getElement(XMLDocument doc) throws XSPrefixAlreadyInUse {
    // Every element is created in the namespace of the document root, so the output matches
    // whatever namespace the target document uses.
    XMLElement xInheritedFrom =
        (XMLElement) doc.createElementNS(doc.getDocumentElement().getNamespaceURI(),
            "inheritedFrom");
    // Title and description are appended first so they come before name, matching the child order
    // read back by the XML constructor.
    appendTitle(xInheritedFrom, doc);
    appendDescription(xInheritedFrom, doc);

    XMLElement theData =
        (XMLElement) doc.createElementNS(doc.getDocumentElement().getNamespaceURI(), "name");
    theData.appendChild(doc.createTextNode(name));
    xInheritedFrom.appendChild(theData);

    theData =
        (XMLElement) doc
            .createElementNS(doc.getDocumentElement().getNamespaceURI(), "parentSchemaName");
    theData.appendChild(doc.createTextNode(parentSchemaName));
    xInheritedFrom.appendChild(theData);

    theData =
        (XMLElement) doc.createElementNS(doc.getDocumentElement().getNamespaceURI(),
            "parentObjectName");
    theData.appendChild(doc.createTextNode(parentObjectName));
    xInheritedFrom.appendChild(theData);

    // The column list is written as one primaryKey element holding one colName element per key,
    // which is the shape the XML constructor walks; an empty list still produces an empty
    // primaryKey element.
    XMLElement keys =
        (XMLElement) doc.createElementNS(doc.getDocumentElement().getNamespaceURI(), "primaryKey");
    for (String key : primaryKeys) {
      theData =
          (XMLElement) doc.createElementNS(doc.getDocumentElement().getNamespaceURI(), "colName");
      theData.appendChild(doc.createTextNode(key));
      keys.appendChild(theData);
    }
    xInheritedFrom.appendChild(keys);

    keys =
        (XMLElement) doc.createElementNS(doc.getDocumentElement().getNamespaceURI(), "foreignKey");
    for (String key : foreignKeys) {
      theData =
          (XMLElement) doc.createElementNS(doc.getDocumentElement().getNamespaceURI(), "colName");
      theData.appendChild(doc.createTextNode(key));
      keys.appendChild(theData);
    }
    xInheritedFrom.appendChild(keys);

    return xInheritedFrom;
  }
}
