package oracle.security.xs;

/**
 * A named principal with an optional external name and an access time.
 */
public abstract class Principal {
    /**
     * Longest name the validating constructors accept.
     */
    private static final int MAX_NAME_LEN = 4000;

    private String name;
    private String externalName;
    private long accessTime;

    /**
     * This constructor does not validate, so a null or overlong name is taken as given.
     */
    public Principal(String name) {
        this.name = name;
    }

    /**
     * @throws XSPrincipalException If userName is null or longer than MAX_NAME_LEN
     */
    public Principal(String userName, String externalName, long accessTime) throws XSPrincipalException {
        validateName(userName);
        this.name = userName;
        this.externalName = externalName;
        this.accessTime = accessTime;
    }

    /**
     * @throws XSPrincipalException If userName is null or longer than MAX_NAME_LEN
     */
    public Principal(String externalName, String userName) throws XSPrincipalException {
        // The external name comes first here, the reverse of the three-argument constructor.
        validateName(userName);
        this.name = userName;
        this.externalName = externalName;
    }

    private static void validateName(String name) throws XSPrincipalException {
        try {
            XSUtils.validateString(name, MAX_NAME_LEN, new XSPrincipalException("invalid principal name"));
        } catch (XSPrincipalException e) {
            // The exception passed in is rethrown as is. Anything else thrown is wrapped as the
            // cause.
            throw e;
        } catch (Throwable t) {
            throw new XSPrincipalException(t);
        }
    }

    public String getName() {
        return name;
    }

    /**
     * The name, followed by the external name in parentheses when there is one.
     */
    public String toString() {
        // Example: name "a" with external name "b" prints "a (b)".
        return externalName == null ? name : name + " (" + externalName + ")";
    }
}
