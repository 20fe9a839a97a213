/* Stand-in for the vendor's directory discovery library: reads the directory server list and
   the default admin context from network/admin/ldap.ora under the ORACLE_HOME system property. */
package oracle.ldap.util.discovery;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;

/**
 * Fills a map with the entries of ldap.ora.
 */
public class DiscoveryHelper
{
  /** Map key for the DEFAULT_ADMIN_CONTEXT values. */
  public static final String DEF_ADMIN_CTXT = "DEFAULT_ADMIN_CONTEXT";

  /** Map key for the DIRECTORY_SERVERS values, each host:port[:sslport]. */
  public static final String DIR_SERVERS = "DIRECTORY_SERVERS";

  private int        m_method;
  private Properties m_props = new Properties();

  public DiscoveryHelper(int method)
  {
    m_method = method;
  }

  public void setProperty(String name, String value)
  {
    m_props.setProperty(name, value);
  }

  /**
   * Reads ldap.ora and puts the DEFAULT_ADMIN_CONTEXT and DIRECTORY_SERVERS values into the
   * map, each as an ArrayList of String. Returns 0, or 1 when the file can't be read.
   */
  public int discover(HashMap map)
  {
    File file = new File(System.getProperty("ORACLE_HOME", ""),
                         "network" + File.separator + "admin" + File.separator + "ldap.ora");
    HashMap entries = new HashMap();
    try
    {
      BufferedReader br = new BufferedReader(new FileReader(file));
      String entry = "";
      String line;
      while ((line = br.readLine()) != null)
      {
        int hash = line.indexOf('#');
        if (hash != -1)
          line = line.substring(0, hash);
        entry = entry + line.trim();
        // an entry may span lines until its parentheses balance
        if (count(entry, '(') > count(entry, ')'))
          continue;
        int eq = entry.indexOf('=');
        if (eq > 0)
          entries.put(entry.substring(0, eq).trim().toUpperCase(Locale.US),
                      values(entry.substring(eq + 1).trim()));
        entry = "";
      }
      br.close();
    }
    catch (IOException e)
    {
      return 1;
    }
    if (entries.containsKey(DEF_ADMIN_CTXT))
      map.put(DEF_ADMIN_CTXT, entries.get(DEF_ADMIN_CTXT));
    if (entries.containsKey(DIR_SERVERS))
      map.put(DIR_SERVERS, entries.get(DIR_SERVERS));
    return 0;
  }

  // splits "(a, b)" or "\"x,y\"" or a bare value into its values, quotes removed
  private static ArrayList values(String value)
  {
    if (value.startsWith("(") && value.endsWith(")"))
      value = value.substring(1, value.length() - 1);
    ArrayList list = new ArrayList();
    StringBuilder sb = new StringBuilder();
    boolean quoted = false;
    for (int i = 0; i <= value.length(); i++)
    {
      char c = i < value.length() ? value.charAt(i) : ',';
      if (c == '"')
        quoted = !quoted;
      else if (c == ',' && !quoted)
      {
        if (sb.toString().trim().length() > 0)
          list.add(sb.toString().trim());
        sb.setLength(0);
      }
      else
        sb.append(c);
    }
    return list;
  }

  private static int count(String s, char c)
  {
    int n = 0;
    for (int i = 0; i < s.length(); i++)
      if (s.charAt(i) == c)
        n++;
    return n;
  }
}
