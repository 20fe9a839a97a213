package oracle.security.xs.admin;

import java.util.List;

import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Node;

/**
 * The <code>XSInstanceSetType</code> class represents an instantiated authorization
 * InstanceSetType element.
 * 
 */

public abstract class XSInstanceSetType extends XSObject {
  /**
   * Never null after a public constructor; the no-argument constructor leaves it for subclasses to
   * fill from XML.
   */
  protected String name;

  /**
   * Constructor of <code>XSInstanceSetType</code> when the title and descriptions are not needed.
   * 
   * @param name The required instance set type name.
   * @throws XSNodeValueRequiredException If the instance set type name is missing.
   */
  protected XSInstanceSetType(String name) {
    super();
    if (name == null) {
      throw new XSNodeValueRequiredException("InsatanceSet Name must have a non-null value");
    }
    this.name = name;

  }

  /**
   * Constructor of <code>XSInstanceSetType</code> when all possible elements are specified.
   * 
   * @param translatedTitle The requested Translated Title.
   * @param translatedDescription The requested Translated Description.
   * @param name The required instance set type name.
   * @param otherData The optional dependent data.
   * @throws XSNodeValueRequiredException If the instance set type name is missing.
   */
  protected XSInstanceSetType(TranslatedString translatedTitle,
      TranslatedString translatedDescription, String name, List<Node> otherData) {
    super(translatedTitle, translatedDescription, otherData);
    if (name == null) {
      throw new XSNodeValueRequiredException("InsatanceSet Name must have a non-null value");
    }
    this.name = name;
  }

  /**
   * Default constructor for subclasses that fill in their fields from an XML element.
   */
  protected XSInstanceSetType() {

  }

  /**
   * Each subclass builds its own element in the namespace of the given document's root element.
   */
  abstract XMLElement getElement(XMLDocument doc) throws XSPrefixAlreadyInUse;
}
