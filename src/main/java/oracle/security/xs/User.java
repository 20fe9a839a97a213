package oracle.security.xs;

/**
 * The <code>User</code> class represents a user principal.
 */

public class User extends Principal
{
	/**
	 * Constructs a <code>User</code> object identified by <code>userName</code>.
	 * 
	 * @param userName Name of the user
	 * @see #User(String, String, long)
	 * @see #User(String, String)
	 */
	public User(String userName) 
	{
		super(userName);
	}

	/**
	 * Constructs a <code>User</code> object identified by
	 * <code>userName</code> and <code>externalName</code>. 
	 * 
	 * @param userName Name of the user
	 * @param externalName External name of the user
	 * @param accessTime Access time passed on to the principal
	 * @throws XSPrincipalException If the specification of the <code>User</code> is invalid
	 * @see #User(String, String)
	 */
	public User(String userName, String externalName, long accessTime) throws XSPrincipalException 
	{
		super(userName, externalName, accessTime);
	}

	/**
	 * Constructs a <code>User</code> object from two names. 
	 * 
	 * @param externalName External name of the user
	 * @param userName Name of the user
	 * @throws XSPrincipalException If the specification of the <code>User</code> is invalid
	 * @see #User(String, String, long)
	 * @see #User(String)
	 */
	public User(String externalName, String userName) throws XSPrincipalException
	{
		super(externalName, userName);
	}

}
