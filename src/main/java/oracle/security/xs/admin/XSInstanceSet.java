package oracle.security.xs.admin;

import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The <code>XSInstanceSet</code> class represents an instantiated authorization InstanceSet
 * element.
 * 
 */
public final class XSInstanceSet extends XSInstanceSetType {
  /**
   * Member evaluation rule is never null after a constructor or setter succeeds; ACL files and
   * directory may be null.
   */
  private String memberEvaluationRule;
  private List<String> aclFiles;
  private String aclDirectory;
  private boolean isStatic;
  private static final int defaultMinAclCount = 100;
  /**
   * Starts at the default of 100; the XML constructor only overrides it when the rewriteMinACL
   * attribute is non-empty.
   */
  private int rewriteMinACL = defaultMinAclCount;
  private boolean rewriteManually;

  /**
   * Constructor of <code>XSInstanceSet</code> when the title and descriptions are not needed.
   * 
   * @param name The required instance set name.
   * @param memberEvaluationRule The required Member Evaluation Rule.
   * @param aclFiles The optional list of file names containing ACL-related information.
   * @param aclDirectory The optional directory path containing ACL files.
   * @param isStatic The required static/dynamic indication.
   * @throws XSNodeValueRequiredException If either the name or memberEvaluationRule is missing.
   */
  public XSInstanceSet(String name, String memberEvaluationRule, List<String> aclFiles,
      String aclDirectory, boolean isStatic) {
    super(name);
    if (memberEvaluationRule == null) {
      throw new XSNodeValueRequiredException("Member Evaluation Rule must have a non-null value");
    }
    this.memberEvaluationRule = memberEvaluationRule;
    this.aclFiles = aclFiles;
    this.aclDirectory = aclDirectory;
    this.isStatic = isStatic;
    this.rewriteManually = false;
  }

  /**
   * Constructor of <code>XSInstanceSet</code> when all possible elements are specified.
   * 
   * @param translatedTitle The requested Translated Title.
   * @param translatedDescription The requested Translated Description.
   * @param name The required instance set name.
   * @param memberEvaluationRule The required Member Evaluation Rule.
   * @param aclFiles The optional list of file names containing ACL-related information.
   * @param aclDirectory The optional directory path containing ACL files.
   * @param otherData The optional dependent data.
   * @param isStatic The required static/dynamic indication.
   * @throws XSNodeValueRequiredException If either the name or memberEvaluationRule is missing.
   */
  public XSInstanceSet(TranslatedString translatedTitle, TranslatedString translatedDescription,
      String name, String memberEvaluationRule, List<String> aclFiles, String aclDirectory,
      List<Node> otherData, boolean isStatic) {
    super(translatedTitle, translatedDescription, name, otherData);
    if (memberEvaluationRule == null) {
      throw new XSNodeValueRequiredException("Member Evaluation Rule must have a non-null value");
    }
    this.memberEvaluationRule = memberEvaluationRule;
    this.aclFiles = aclFiles;
    this.aclDirectory = aclDirectory;
    this.isStatic = isStatic;
    this.rewriteManually = false;
  }

  /**
   * This constructor allows an XSInstanceSet object to be created from an existing XMLElement in an
   * existing XML parse tree.
   * 
   * @param element The existing instanceSet element.
   */

  XSInstanceSet(XMLElement element) {
    super();
    this.title = getChildTitle(element);
    this.description = getChildDescription(element);
    XMLElement save = null;

    // A missing static attribute, or any value other than exactly "true", makes the instance set
    // dynamic.
    if (element.getAttribute("static") == null) {
      isStatic = false;
    } else {
      isStatic = element.getAttribute("static").equals("true");
    }
    if (element.getAttribute("rewriteMinACL") != null
        && element.getAttribute("rewriteMinACL").length() > 0) {
      // A non-numeric rewriteMinACL attribute makes this throw NumberFormatException and the
      // object is not built.
      rewriteMinACL = Integer.parseInt(element.getAttribute("rewriteMinACL"));
    }
    if (element.getAttribute("rewriteManually") == null) {
      rewriteManually = false;
    } else {
      rewriteManually = element.getAttribute("rewriteManually").equals("true");
    }
    // *************************************************
    // Get name
    // *************************************************
    NodeList list = element.getChildrenByTagName("name");
    if (list.getLength() > 0) {
      this.name = list.item(0).getFirstChild().getNodeValue();
      // save tracks the last element read so far, so other data is collected from the siblings
      // after the last known child.
      save = (XMLElement) list.item(list.getLength() - 1);
    } else {
      throw new XSNodeValueRequiredException("InstanceSet name must have a non-null value");
    }

    // *************************************************
    // Get memberEvaluationRule
    // *************************************************
    list = element.getChildrenByTagName("memberEvaluationRule");
    if (list.getLength() > 0) {
      this.memberEvaluationRule = list.item(0).getFirstChild().getNodeValue();
      save = (XMLElement) list.item(list.getLength() - 1);
    } else {
      throw new XSNodeValueRequiredException("Member Evaluation Rule must have a non-null value");
    }

    // *************************************************
    // Get Access Control List files or directories
    // *************************************************
    list = element.getChildrenByTagName("acls");
    // After parsing, aclFiles is never null: with no acls element it stays an empty list.
    this.aclFiles = new Vector<String>();
    if (list.getLength() > 0) {
      XMLElement aclsElement = (XMLElement) list.item(0);

      // *****************************************
      // Get List of ACL Files
      // *****************************************
      NodeList files = aclsElement.getChildrenByTagName("aclFiles");
      if (files.getLength() > 0) {
        Node aclFilesElement = files.item(0);
        NodeList aclFileList = ((XMLElement) aclFilesElement).getChildrenByTagName("aclFile");
        for (int i = 0; i < aclFileList.getLength(); i++) {
          this.aclFiles.add(aclFileList.item(i).getFirstChild().getNodeValue());
        }
      }

      // *****************************************
      // Get Directory name
      // *****************************************
      files = aclsElement.getChildrenByTagName("aclDirectory");
      if (files.getLength() > 0) {
        Node aclDirectoryElement = files.item(0);
        this.aclDirectory = aclDirectoryElement.getFirstChild().getNodeValue();
      }

      // *****************************************
      // Remember spot to find sibling data
      // *****************************************
      save = (XMLElement) list.item(list.getLength() - 1);
    }

    // *************************************************
    // Get sibling other data
    // *************************************************
    this.otherData = getSiblingOtherData(save);
  }

  /**
   * This method sets the memberEvaluationRule.
   * 
   * @param theMemberEvaluationRule The required Member Evaluation Rule.
   * @throws XSNodeValueRequiredException If the parameter is null.
   */
  public void setMemberEvaluationRule(String theMemberEvaluationRule) {
    if (theMemberEvaluationRule == null) {
      throw new XSNodeValueRequiredException("Member Evaluation Rule must have a non-null value");
    }
    this.memberEvaluationRule = theMemberEvaluationRule;
  }

  /**
   * This method returns the memberEvaluationRule.
   * 
   * @return The memberEvaluationRule
   */
  public String getMemberEvaluationRule() {
    return memberEvaluationRule;
  }

  /**
   * This method sets the listing of ACL files.
   * 
   * @param theListOfNames The optional list of file names containing ACL-related information.
   */
  public void setAclFiles(List<String> theListOfNames) {
    this.aclFiles = theListOfNames;
  }

  /**
   * This method returns the listing of ACL files.
   * 
   * @return The listing of ACL file names
   */
  public List<String> getAclFiles() {
    return aclFiles;
  }

  /**
   * This method sets the ACL directory.
   * 
   * @param theDirectoryName The optional directory path containing ACL files.
   */
  public void setAclDirectory(String theDirectoryName) {
    this.aclDirectory = theDirectoryName;
  }

  /**
   * This method returns the ACL directory.
   * 
   * @return The name of the ACL directory
   */
  public String getAclDirectory() {
    return aclDirectory;
  }

  /**
   * This method sets the isStatic attribute to <code>true</code>.
   */
  public void setStatic() {
    this.isStatic = true;
  }

  /**
   * This method sets the isStatic attribute to <code>false</code>.
   */
  public void setDynamic() {
    this.isStatic = false;
  }

  /**
   * This method returns the value of the isStatic attribute.
   * 
   * @return <code>true</code> if the instance set is static, <code>false</code> otherwise.
   */
  public boolean isStatic() {
    return isStatic;
  }

  /**
   * This method returns the negation of the isStatic attribute.
   * 
   * @return <code>true</code> if the instance set is dynamic, <code>false</code> otherwise.
   */
  public boolean isDynamic() {
    return !isStatic;
  }

  /**
   * This method sets the minimum number of ACLs for a rewrite of the instance set.
   * 
   * @param count The minimum number of ACLs. The default value is 100.
   */
  public void setRewriteMinACL(int count) {
    // No range check is made, so zero or negative counts are stored and written out as given.
    rewriteMinACL = count;
  }

  /**
   * This method sets the flag indicating that the instance set should always be rewritten
   * manually.
   */
  public void setRewriteManually() {
    rewriteManually = true;
  }

  /**
   * This method sets the flag indicating that the instance set or set type should always be
   * rewritten automatically.
   */
  public void setRewriteAutomatically() {
    rewriteManually = false;
  }

  /**
   * This method returns the minimum number of ACLs for a rewrite of the instance set.
   * 
   * @return The minimum number of ACLs for a rewrite of the instance set.
   */
  public int getRewriteMinACL() {
    return rewriteMinACL;
  }

  /**
   * This method returns a flag indicating if the instance set or set type should always be
   * rewritten manually or automatically.
   * 
   * @return {@code true} if the instance set should always be rewritten manually, or {@code false}
   *         if it can be automatically rewritten.
   */
  public boolean isRewriteManually() {
    return rewriteManually;
  }

  @Override()
  XMLElement getElement(XMLDocument doc) throws XSPrefixAlreadyInUse {
    XMLElement xInstanceSet =
        (XMLElement) doc.createElementNS(doc.getDocumentElement().getNamespaceURI(), "instanceSet");
    // Both flags are always written explicitly, so reading the element back gives the same values
    // whatever defaults apply.
    if (isStatic) {
      xInstanceSet.setAttribute("static", "true");
    } else {
      xInstanceSet.setAttribute("static", "false");
    }
    // Always write out rewriteMinACL even if it is the default
    xInstanceSet.setAttribute("rewriteMinACL", Integer.toString(rewriteMinACL));
    if (isRewriteManually()) {
      xInstanceSet.setAttribute("rewriteManually", "true");
    } else {
      xInstanceSet.setAttribute("rewriteManually", "false");
    }
    appendTitle(xInstanceSet, doc);
    appendDescription(xInstanceSet, doc);

    XMLElement theData =
        (XMLElement) doc.createElementNS(doc.getDocumentElement().getNamespaceURI(), "name");
    theData.appendChild(doc.createTextNode(name));
    xInstanceSet.appendChild(theData);

    theData =
        (XMLElement) doc.createElementNS(doc.getDocumentElement().getNamespaceURI(),
            "memberEvaluationRule");
    theData.appendChild(doc.createTextNode(memberEvaluationRule));
    xInstanceSet.appendChild(theData);

    // The acls element is always appended, even when it ends up empty because there are no files
    // and no directory.
    XMLElement theAclData =
        (XMLElement) doc.createElementNS(doc.getDocumentElement().getNamespaceURI(), "acls");
    // ***************************************************
    // Add list of ACL Files
    // ***************************************************
    if (aclFiles != null) {
      // An empty file list is treated like null, so no empty aclFiles element is written.
      if (aclFiles.size() > 0) {
        XMLElement theAclFiles =
            (XMLElement) doc.createElementNS(doc.getDocumentElement().getNamespaceURI(), "aclFiles");
        ListIterator<String> iter = aclFiles.listIterator();
        while (iter.hasNext()) {
          XMLElement theAclFile =
              (XMLElement) doc.createElementNS(doc.getDocumentElement().getNamespaceURI(),
                  "aclFile");
          theAclFile.appendChild(doc.createTextNode(iter.next()));
          theAclFiles.appendChild(theAclFile);
        }
        theAclData.appendChild(theAclFiles);
      }
    }

    // ***************************************************
    // Add directory name
    // ***************************************************
    if (aclDirectory != null) {
      XMLElement theAclDirectory =
          (XMLElement) doc.createElementNS(doc.getDocumentElement().getNamespaceURI(),
              "aclDirectory");
      theAclDirectory.appendChild(doc.createTextNode(aclDirectory));
      theAclData.appendChild(theAclDirectory);
    }
    xInstanceSet.appendChild(theAclData);
    // Other data goes last, after acls, which is where the XML constructor looks for it.
    appendOtherData(xInstanceSet);
    return xInstanceSet;
  }
}
