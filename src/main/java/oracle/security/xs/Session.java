package oracle.security.xs;

import java.sql.Connection;
import java.sql.SQLException;

import javax.xml.namespace.QName;

import oracle.jdbc.internal.KeywordValueLong;
import oracle.jdbc.internal.OracleConnection;
import oracle.xml.binxml.BinXMLException;

/**
 * A lightweight session as its namespaces see it; the session manager that creates and attaches
 * sessions supplies the subclass.
 */
public abstract class Session {

    boolean isAttached;

    /**
     * Set when a namespace of this session changes.
     */
    boolean namespaceChanged;

    void setNamespaceChange() {
        namespaceChanged = true;
    }

    /**
     * Returns 1 when the ACL grants the privilege to this session.
     */
    public abstract int checkACL(String aclId, QName privilege) throws SQLException, XSSessionException,
                                                                       NotAttachedException, BinXMLException;

    public abstract Connection getConnection() throws SQLException, XSSessionException, NotAttachedException;

    /**
     * The session id in hex characters.
     */
    public abstract char[] getID() throws NotAttachedException;

    /**
     * Sends the operation to the server and waits for its answer, which the driver puts in out;
     * a set errorFlag[0] becomes an XSSessionException whose text starts with errPrefix.
     */
    static void executeRoundtrip(OracleConnection c, int op, byte[] sessionId, KeywordValueLong[] in, int flag,
                                 KeywordValueLong[][] out, int[] errorFlag, String errPrefix) throws SQLException,
                                                                                                     XSSessionException {
        // The driver fills out and errorFlag. errorFlag needs at least one element, and only
        // errorFlag[0] is checked.
        c.executeLightweightSessionRoundtrip(op, sessionId, in, flag, out, errorFlag);
        // The text is the prefix followed by the flag value. Example: prefix "E-" and flag 5 give
        // "E-5".
        if (errorFlag[0] != 0)
            throw new XSSessionException(errPrefix + errorFlag[0]);
    }
}
