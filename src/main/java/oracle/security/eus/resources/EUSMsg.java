package oracle.security.eus.resources;

import java.util.ListResourceBundle;

/**
 * Default message bundle loaded by name "oracle.security.eus.resources.EUSMsg"; EUSLogin reads keys from it.
 */
public class EUSMsg  extends ListResourceBundle {
    /**
     * ListResourceBundle reads this array; a key absent here makes getString throw
     * MissingResourceException.
     */
    public Object[][] getContents() {
        return contents;
    }
    
    // this is where the actual message resources are defined.
    
    static final Object[][] contents = {
        {"MANDATORY_PARAMETER_MISSING", "A mandatory parameter is missing: host name, port, user name and password must all be given" }
    };
}
