package oracle.security.xs.admin;

/**
 * The <code>XSNotRuleBasedACL</code> is an exception thrown when a non rule-based ACL has an
 * operation that is only valid for rule-based ACLs.
 * 
 */
public class XSNotRuleBasedACL extends Exception {
  /**
   * This constructor builds an exception without a message.
   */
  public XSNotRuleBasedACL() {
    super();
  }
}
