package oracle.security.xs.admin;

import java.util.List;

import javax.xml.namespace.QName;

import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Node;

/**
 * Privilege class
 *
 */
public class XSPrivilege extends XSObject {

   private QName name;

   /** Value-based constructor for privilege.
    *  @param name of the privilege
    */
   public XSPrivilege(QName name) {

      super();
      if (name == null) {
         throw new XSNodeValueRequiredException("Privilege name must have a non-null value");
      }
      else {
         this.name = name;       
     }    
   } 

   /** Value-based constructor for privilege.
    *  @param name of the privilege
    *  @param title
    *  @param description
    *  @param otherData This is any xml not processed by XSPrivilege
    */
   public XSPrivilege(QName name, TranslatedString title,
                      TranslatedString description, List<Node> otherData) {

      super(title, description, otherData);
      if (name == null) {
         throw new XSNodeValueRequiredException("Privilege name must have a non-null value");
      } 
      else {
         this.name = name;       
      }    
    }

   // return a QName with the Privilege's name
   public QName getName() {
      return name;
   } 
  
   /**
    * Only the local part of the name is written; its namespace and prefix are dropped.
    */
   protected XMLElement getElement(XMLDocument doc) throws XSPrefixAlreadyInUse {

      XMLElement privEl =
         (XMLElement)doc.createElementNS(doc.getDocumentElement().getNamespaceURI(), "privilege");

      privEl.setAttribute("name", name.getLocalPart());
      appendTitle(privEl, doc);
      appendDescription(privEl, doc);
      appendOtherData(privEl);
      return privEl;
  }
}
