/*
 * Default message bundle for the package. XSCache loads it by the name oracle.security.xs.XSMsg
 * and looks up texts such as CACHE_WATERMARK_ERROR and CACHE_SIZE_TOO_SMALL by key.
 */
package oracle.security.xs;

import java.util.ListResourceBundle;

/**
 * Keys here must match the strings callers pass to getString exactly, because ResourceBundle
 * throws MissingResourceException for a key no bundle in the chain defines. A locale-specific
 * bundle of the same base name can override single entries while falling back to these texts.
 */
public class XSMsg  extends ListResourceBundle {
    /**
     * ListResourceBundle calls this once to build its key-to-text lookup, so each row must be a
     * pair of a String key and its message; a duplicate key would clash there.
     */
    public Object[][] getContents() {
        return contents;
    }
    
    // this is where the actual message resources are defined.
    
    static final Object[][] contents = {
        {"NO_PARENT_SECURITY_CLASS", "There is no parent for the security class" } ,
        {"CYCLE_IN_SECURITY_CLASS" , "There is cyclic inheritance in the security class" } ,
        {"UNDEFINED_PRIVILEGE", "Un-defined Privilege used in an aggregate privilege of the security class" } ,
        {"AGGREGATE_PRIVILEGE_CYCLE", "There is cyclic dependency in the aggregate privilege definitions" } ,
        {"NO_NAMESPACE_OR_LOCALNAME", "The NamespaceURI or LocalName component was missing from this QName" } ,
        {"CACHE_SIZE_TOO_SMALL", "The size of the Mid-Tier cache needs to be equal to or higher than 1048576 bytes (1 Meg)" } ,
        {"CACHE_IDLETIME_TOO_SMALL", "The duration of time chosen for the Cache Max Idle time should be higher than 1 minute" } ,
        {"SECMAN_NOT_INIT", "XSSecurityManager is not properly initialized" } ,
        {"MISSING_PRINCIPAL", "The ACL is missing a Principal" } ,
        {"INCORRECT_CACHE_ACTION", "Incorrect value for mid-tier Cache action" } ,
        {"NO_CONNECTION", "There is no JDBC Connection available to XSSecurityManager. Check the HOST, PORT, SID and username/password used in the connection URI" } ,
        {"INVALID_PRINCIPAL", "The ACL has an invalid Principal" } ,
        {"CACHE_WATERMARK_ERROR", "Incorrect value for mid-tier cache watermark,shold be between 0.0 and 1.0, low watermark less than high watermark"} ,
        {"INVALID_COOKIE", "Invalid cookie, cookie can not be null or empty"} ,
        {"NOT_ATTACHED", "LWS session not attached"},
        {"STALE_HANDLE", "Namespace Handle is stale or session not attached"} ,
        {"INVALID_JDBC_CONN", "no valid JDBC connection available for current operation"},
        {"NOT_SUPPORTED_CONN", "Cannot support connections of type other than oracle.jdbc.internal.OracleConnection"} ,
        {"COOKIE_CHANGED_SERVER", "Cookie corresponding to this session has changed in the server"}
    };
}
