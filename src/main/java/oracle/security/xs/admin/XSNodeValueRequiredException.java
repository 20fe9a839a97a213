package oracle.security.xs.admin;

/**
 * The <code>XSNodeValueRequiredException</code> is an exception thrown when a parse tree node
 * requires a value and the node is not found.
 * 
 */
public class XSNodeValueRequiredException extends java.lang.RuntimeException {

  XSNodeValueRequiredException() {
  }

  XSNodeValueRequiredException(String str) {
    super(str);

  }
}
