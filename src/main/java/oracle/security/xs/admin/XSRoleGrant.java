package oracle.security.xs.admin;

import java.text.SimpleDateFormat;
import java.util.Date;

import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Node;

/**
 * A grant of a role to a principal, with its justification and the dates it is effective
 * between, written out as one roleGrant element.
 */
public final class XSRoleGrant {

  private String roleHref;
  private String justification;
  private Date startDate;
  private Date endDate;

  /**
   * Namespace of the href attribute, written with the xlink prefix.
   */
  protected static final String XLINK_NS = "http://www.w3.org/1999/xlink";

  public XSRoleGrant(String roleHref, String justification, Date startDate, Date endDate) {
    this.roleHref = roleHref;
    this.justification = justification;
    this.startDate = startDate;
    this.endDate = endDate;
  }

  /**
   * Writes the grant the way XSPrincipal reads it back. Null values leave their attribute out, and
   * the effectiveDates child is written only when a date is set.
   */
  protected Node getElement(XMLDocument doc) {

    String uri = doc.getDocumentElement().getNamespaceURI();
    // The grant takes the namespace of the document's root.
    XMLElement grantElt = (XMLElement)doc.createElementNS(uri, "roleGrant");

    if (roleHref != null)
      grantElt.setAttributeNS(XLINK_NS, "xlink:href", roleHref);
    if (justification != null)
      grantElt.setAttribute("justification", justification);

    if (startDate != null || endDate != null) {
      // A new formatter for each call, since SimpleDateFormat is not thread-safe.
      SimpleDateFormat sdf = new SimpleDateFormat(XSObject.DATE_FORMAT_STRING);
      XMLElement datesElt = (XMLElement)doc.createElementNS(uri, "effectiveDates");
      if (startDate != null)
        datesElt.setAttribute("start_date", sdf.format(startDate));
      if (endDate != null)
        datesElt.setAttribute("end_date", sdf.format(endDate));
      grantElt.appendChild(datesElt);
    }
    // The element is created by doc but not attached; the caller inserts it.
    return grantElt;
  }
}
