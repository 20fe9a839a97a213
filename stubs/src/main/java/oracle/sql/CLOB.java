/* Stand-in for the vendor's JDBC driver: a character large object held in memory. */
package oracle.sql;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.sql.Clob;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;

/**
 * A Clob whose text is kept in memory. Positions are 1-based, as in java.sql.Clob.
 */
public class CLOB implements Clob {

    private StringBuilder m_text;

    public CLOB(String text) {
        m_text = new StringBuilder(text);
    }

    public long length() throws SQLException {
        return text().length();
    }

    public String getSubString(long pos, int length) throws SQLException {
        String s = text().toString();
        if (pos < 1 || pos > s.length() + 1 || length < 0)
            throw new SQLException("Invalid position or length: " + pos + ", " + length);
        int start = (int)pos - 1;
        return s.substring(start, Math.min(s.length(), start + length));
    }

    public Reader getCharacterStream() throws SQLException {
        return new StringReader(text().toString());
    }

    public Reader getCharacterStream(long pos, long length) throws SQLException {
        return new StringReader(getSubString(pos, (int)length));
    }

    public InputStream getAsciiStream() throws SQLException {
        return new ByteArrayInputStream(text().toString().getBytes(StandardCharsets.US_ASCII));
    }

    public long position(String searchstr, long start) throws SQLException {
        int i = text().indexOf(searchstr, (int)start - 1);
        return i < 0 ? -1 : i + 1;
    }

    public long position(Clob searchstr, long start) throws SQLException {
        return position(searchstr.getSubString(1, (int)searchstr.length()), start);
    }

    public int setString(long pos, String str) throws SQLException {
        return setString(pos, str, 0, str.length());
    }

    public int setString(long pos, String str, int offset, int len) throws SQLException {
        StringBuilder t = text();
        if (pos < 1 || pos > t.length() + 1)
            throw new SQLException("Invalid position: " + pos);
        int start = (int)pos - 1;
        t.replace(start, Math.min(t.length(), start + len), str.substring(offset, offset + len));
        return len;
    }

    public OutputStream setAsciiStream(long pos) throws SQLException {
        throw new SQLFeatureNotSupportedException("setAsciiStream");
    }

    public Writer setCharacterStream(long pos) throws SQLException {
        throw new SQLFeatureNotSupportedException("setCharacterStream");
    }

    public void truncate(long len) throws SQLException {
        text().setLength((int)len);
    }

    public void free() throws SQLException {
        m_text = null;
    }

    private StringBuilder text() throws SQLException {
        if (m_text == null)
            throw new SQLException("The CLOB has been freed");
        return m_text;
    }
}
