/* Stand-in for the vendor's JDBC driver: a character large object held in memory. */
package oracle.sql;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.sql.Clob;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;

/**
 * A Clob whose text is kept in memory. Only reading is served; positions are 1-based, as in
 * java.sql.Clob.
 */
public class CLOB implements Clob {

    private final String m_text;

    public CLOB(String text) {
        m_text = text;
    }

    public long length() {
        return m_text.length();
    }

    public String getSubString(long pos, int length) {
        int start = (int)pos - 1;
        return m_text.substring(start, Math.min(m_text.length(), start + length));
    }

    public Reader getCharacterStream() {
        return new StringReader(m_text);
    }

    public Reader getCharacterStream(long pos, long length) {
        return new StringReader(getSubString(pos, (int)length));
    }

    public InputStream getAsciiStream() throws SQLException {
        throw notServed();
    }

    public long position(String searchstr, long start) throws SQLException {
        throw notServed();
    }

    public long position(Clob searchstr, long start) throws SQLException {
        throw notServed();
    }

    public int setString(long pos, String str) throws SQLException {
        throw notServed();
    }

    public int setString(long pos, String str, int offset, int len) throws SQLException {
        throw notServed();
    }

    public OutputStream setAsciiStream(long pos) throws SQLException {
        throw notServed();
    }

    public Writer setCharacterStream(long pos) throws SQLException {
        throw notServed();
    }

    public void truncate(long len) throws SQLException {
        throw notServed();
    }

    public void free() {
    }

    private static SQLException notServed() {
        return new SQLFeatureNotSupportedException("The stand-in CLOB is read-only");
    }
}
