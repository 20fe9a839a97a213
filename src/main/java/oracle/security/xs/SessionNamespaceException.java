/*
 * Reports a rejected namespace operation, such as an oversized attribute value, through a message
 * handed to XSSessionException.
 */
package oracle.security.xs;

public class SessionNamespaceException extends XSSessionException
{
	public static final int DUPLICATE_NAME = 1;
	public static final int INVALID_SCHEMA_URL = 2;
	public static final int INVALID_HANDLER = 3;
	
	SessionNamespaceException(String message)
	{
		super (message);
	}
}
