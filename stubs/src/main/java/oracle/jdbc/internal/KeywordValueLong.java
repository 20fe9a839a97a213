/* Stand-in for the vendor's JDBC driver: a keyword and its text value, sent with session operations. */
package oracle.jdbc.internal;

import java.sql.SQLException;

/**
 * A numeric keyword with a text value.
 */
public class KeywordValueLong {

  private final int m_key;
  private final String m_text;

  private KeywordValueLong(int key, String text) {
    m_key = key;
    m_text = text;
  }

  /**
   * Makes a keyword-value pair holding text.
   */
  public static KeywordValueLong constructKeywordValue(int key, String text) throws SQLException {
    return new KeywordValueLong(key, text);
  }

  /**
   * Returns the text value.
   */
  public String getTextValue() {
    return m_text;
  }
}
