package oracle.security.xs;

import java.security.BasicPermission;

/**
 * Named permission for the XSSecurityManager management calls; "*" grants them all.
 */
public final class FusionSecurityPermission extends BasicPermission {

    public FusionSecurityPermission(String name) {
        // BasicPermission rules apply: "*" implies every name, and "x.*" implies names starting
        // "x.".
        super(name);
    }
}
