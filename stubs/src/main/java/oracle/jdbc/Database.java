/* Stand-in for the vendor's database server: one in-memory database per JVM that logs on the
 * accounts in accounts.properties, keeps an XML repository and answers, from their SQL text, the
 * statements this code sends to it. */
package oracle.jdbc;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import oracle.sql.CLOB;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The database of this JVM, kept in memory. Its connections, statements and result sets are
 * proxies that answer only the methods the code calls; any other method, and any statement not
 * recognised below, throws SQLException.
 * <p>
 * The repository holds resources by path, each with its XML text, a 32-hex-digit object id and a
 * modification time. XDB.XS$principals is the set of resources whose root element is user,
 * dynamicRole or functionRole. A change is seen at once; commit has nothing left to do.
 */
final class Database {

  static final Database INSTANCE = new Database();

  /** The statements served. */
  private enum Kind {
    SYSTIMESTAMP, ADD_RESOURCE, DELETE_RESOURCE, SELECT_PRINCIPALS, UPDATE_PRINCIPALS,
    SELECT_BY_PATH, SELECT_ANY_PATH
  }

  // The statements, or their heads up to "where", without blanks and in lower case.
  private static final String SYSTIMESTAMP = "selectsystimestampfromdual";
  private static final String ADD_RESOURCE = "{?=calldbms_xdb.addresource(?,?)}";
  private static final String DELETE_RESOURCE = "{calldbms_xdb.deleteresource(?,4)}";
  private static final String SELECT_PRINCIPALS =
    "selectp.object_value.getclobval()fromxdb.xs$principalspwhere";
  private static final String UPDATE_PRINCIPALS = "updatexdb.xs$principalssetobject_value=?where";
  private static final String SELECT_BY_PATH =
    "selecta.object_value.getclobval()fromxdb.xs$principalsa,resource_viewrwhere" +
    "equals_path(r.res,?)>0anda.object_id=sys_op_r2o(extractvalue(r.res,'/resource/xmlref'))";
  private static final String SELECT_ANY_PATH = "selectany_pathfromresource_viewrwhere";

  private static final Set<String> PRINCIPAL_ROOTS = Set.of("user", "dynamicRole", "functionRole");

  private static final Pattern FOR_UPDATE = Pattern.compile("(?i)\\s+for\\s+update\\s*$");
  private static final Pattern WHERE = Pattern.compile("(?i)\\bwhere\\b");
  // extractValue(column, 'path'[, 'namespaces']) then "= ?" or "is NULL", then "and" or the end.
  private static final Pattern CONDITION = Pattern.compile(
    "(?i)\\G\\s*extractValue\\(\\s*(object_value|r\\.res)\\s*,\\s*'([^']*)'\\s*(?:,\\s*'[^']*'\\s*)?\\)" +
    "\\s*(=\\s*\\?|is\\s+null)\\s*(and\\b|$)");

  private final Properties m_accounts = new Properties();
  private final Map<String, Resource> m_resources = new LinkedHashMap<String, Resource>();
  private final DocumentBuilderFactory m_factory = DocumentBuilderFactory.newInstance();

  private Database() {
    try (InputStream in = Database.class.getResourceAsStream("accounts.properties")) {
      m_accounts.load(in);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    m_factory.setNamespaceAware(true);
  }

  /**
   * Logs on. The user name is matched without regard to case, the password exactly.
   * @param url the URL, answered by getMetaData().getURL().
   * @return a connection.
   * @throws SQLException with vendor code 1017 for an unknown user or a wrong password.
   */
  OracleConnection logon(String url, String user, String password) throws SQLException {
    if (user != null && password != null) {
      for (String name : m_accounts.stringPropertyNames()) {
        if (name.equalsIgnoreCase(user) && m_accounts.getProperty(name).equals(password))
          return (OracleConnection)proxy(new ConnectionHandler(url),
                                         oracle.jdbc.internal.OracleConnection.class);
      }
    }
    throw new SQLException("ORA-01017: invalid username/password; logon denied", "72000", 1017);
  }

  /**
   * Recognises a statement from its SQL text.
   * @throws SQLException if the statement is not served.
   */
  private static Sql parse(String sql) throws SQLException {
    String text = FOR_UPDATE.matcher(sql).replaceFirst("");
    String flat = text.replaceAll("\\s", "").toLowerCase(Locale.ROOT);
    List<Condition> none = new ArrayList<Condition>();
    Sql stmt = null;

    if (flat.equals(SYSTIMESTAMP))
      stmt = new Sql(Kind.SYSTIMESTAMP, none);
    else if (flat.equals(ADD_RESOURCE))
      stmt = new Sql(Kind.ADD_RESOURCE, none);
    else if (flat.equals(DELETE_RESOURCE))
      stmt = new Sql(Kind.DELETE_RESOURCE, none);
    else if (flat.equals(SELECT_BY_PATH))
      stmt = new Sql(Kind.SELECT_BY_PATH, none);
    else if (flat.startsWith(SELECT_PRINCIPALS))
      stmt = conditions(Kind.SELECT_PRINCIPALS, text, false);
    else if (flat.startsWith(UPDATE_PRINCIPALS))
      stmt = conditions(Kind.UPDATE_PRINCIPALS, text, false);
    else if (flat.startsWith(SELECT_ANY_PATH))
      stmt = conditions(Kind.SELECT_ANY_PATH, text, true);

    if (stmt == null)
      throw new SQLException("The stand-in database does not serve this statement: " + sql);
    return stmt;
  }

  /**
   * Reads the where clause as extractValue conditions joined by "and", or returns null. On
   * r.res, a path must begin /Resource/Contents/, which addresses the resource's document.
   */
  private static Sql conditions(Kind kind, String text, boolean onResource) {
    Matcher where = WHERE.matcher(text);
    if (!where.find())
      return null;
    Matcher m = CONDITION.matcher(text);
    m.region(where.end(), text.length());
    List<Condition> conds = new ArrayList<Condition>();
    boolean last = false;

    while (!last && m.find()) {
      if (m.group(1).equalsIgnoreCase("r.res") != onResource)
        return null;
      String[] steps = m.group(2).replaceFirst("^/", "").split("/");
      for (int i = 0; i < steps.length; i++)
        steps[i] = steps[i].substring(steps[i].indexOf(':') + 1);
      if (onResource) {
        if (steps.length < 3 || !steps[0].equals("Resource") || !steps[1].equals("Contents"))
          return null;
        steps = Arrays.copyOfRange(steps, 2, steps.length);
      }
      // The parameter number of "= ?" is the count of markers up to it.
      int param = -1;
      if (m.group(3).startsWith("="))
        param = text.substring(0, m.end(3)).replaceAll("[^?]", "").length();
      conds.add(new Condition(steps, param));
      last = m.group(4).isEmpty();
    }
    return last ? new Sql(kind, conds) : null;
  }

  /**
   * Runs a statement with its bound values.
   * @return the rows of a query; the function result or the count of rows changed otherwise.
   */
  private synchronized Object run(Sql stmt, Map<Integer, Object> params)
    throws SQLException {
    List<Object[]> rows = new ArrayList<Object[]>();

    switch (stmt.m_kind) {
    case SYSTIMESTAMP:
      rows.add(new Object[] { new Timestamp(System.currentTimeMillis()) });
      return rows;
    case ADD_RESOURCE: {
      String path = (String)bound(params, 2);
      if (m_resources.containsKey(path))
        return 2;
      String xml = (String)bound(params, 3);
      m_resources.put(path, new Resource(xml, parseXML(xml)));
      return 1;
    }
    case DELETE_RESOURCE: {
      String path = (String)bound(params, 1);
      if (m_resources.remove(path) == null)
        throw new SQLException("ORA-31001: Invalid resource handle or path name \"" + path + "\"",
                               "72000", 31001);
      return 1;
    }
    case SELECT_PRINCIPALS:
      for (Resource r : m_resources.values()) {
        if (r.isPrincipal() && matches(r, stmt.m_conds, params))
          rows.add(new Object[] { r.m_text });
      }
      return rows;
    case UPDATE_PRINCIPALS: {
      Object value = bound(params, 1);
      String xml = (value instanceof oracle.xdb.XMLType) ?
        ((oracle.xdb.XMLType)value).getStringVal() : (String)value;
      Element root = parseXML(xml);
      int count = 0;
      for (Resource r : m_resources.values()) {
        if (r.isPrincipal() && matches(r, stmt.m_conds, params)) {
          r.replace(xml, root);
          count++;
        }
      }
      return count;
    }
    case SELECT_BY_PATH: {
      Resource r = m_resources.get((String)bound(params, 1));
      if (r != null && r.isPrincipal())
        rows.add(new Object[] { r.m_text });
      return rows;
    }
    default:
      for (Map.Entry<String, Resource> e : m_resources.entrySet()) {
        if (matches(e.getValue(), stmt.m_conds, params))
          rows.add(new Object[] { e.getKey() });
      }
      return rows;
    }
  }

  private static Object bound(Map<Integer, Object> params, int index) throws SQLException {
    if (!params.containsKey(index))
      throw new SQLException("Missing IN or OUT parameter at index:: " + index);
    return params.get(index);
  }

  /**
   * Tells whether every condition holds for the resource's document. "= ?" with a bound null
   * never holds; "is NULL" holds when the element is missing or empty.
   */
  private static boolean matches(Resource r, List<Condition> conds, Map<Integer, Object> params)
    throws SQLException {
    for (Condition c : conds) {
      String value = extractValue(r.m_root, c.m_steps);
      if (c.m_param < 0) {
        if (value != null)
          return false;
      } else {
        Object bind = bound(params, c.m_param);
        if (value == null || bind == null || !value.equals(bind.toString()))
          return false;
      }
    }
    return true;
  }

  /**
   * Returns the text of the element the steps lead to, matching elements by local name, or null
   * when there is none or it is empty.
   */
  private static String extractValue(Element root, String[] steps) {
    if (!steps[0].equals(root.getLocalName()))
      return null;
    Element e = root;
    for (int i = 1; i < steps.length && e != null; i++) {
      Element next = null;
      for (Node n = e.getFirstChild(); n != null && next == null; n = n.getNextSibling()) {
        if (n.getNodeType() == Node.ELEMENT_NODE && steps[i].equals(n.getLocalName()))
          next = (Element)n;
      }
      e = next;
    }
    if (e == null || e.getTextContent().isEmpty())
      return null;
    return e.getTextContent();
  }

  private Element parseXML(String xml) throws SQLException {
    try {
      DocumentBuilder builder = m_factory.newDocumentBuilder();
      builder.setErrorHandler(new DefaultHandler());
      return builder.parse(new InputSource(new StringReader(xml))).getDocumentElement();
    } catch (ParserConfigurationException | SAXException | IOException e) {
      throw new SQLException("ORA-31011: XML parsing failed", "72000", 31011, e);
    }
  }

  private static Object proxy(InvocationHandler handler, Class<?> type) {
    return Proxy.newProxyInstance(Database.class.getClassLoader(), new Class<?>[] { type },
                                  handler);
  }

  private static boolean is(Method method, String name, Class<?>... types) {
    return method.getName().equals(name) && Arrays.equals(method.getParameterTypes(), types);
  }

  /** A resource of the repository. */
  private static final class Resource {
    String m_text;
    Element m_root;
    final String m_objectId = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT);
    Timestamp m_modified = new Timestamp(System.currentTimeMillis());

    Resource(String text, Element root) {
      m_text = text;
      m_root = root;
    }

    boolean isPrincipal() {
      return PRINCIPAL_ROOTS.contains(m_root.getLocalName());
    }

    void replace(String text, Element root) {
      m_text = text;
      m_root = root;
      m_modified = new Timestamp(System.currentTimeMillis());
    }
  }

  /** A recognised statement. */
  private static final class Sql {
    final Kind m_kind;
    final List<Condition> m_conds;

    Sql(Kind kind, List<Condition> conds) {
      m_kind = kind;
      m_conds = conds;
    }
  }

  /** An extractValue condition: the path steps, and the parameter number, or -1 for is NULL. */
  private static final class Condition {
    final String[] m_steps;
    final int m_param;

    Condition(String[] steps, int param) {
      m_steps = steps;
      m_param = param;
    }
  }

  /** Answers the methods of Object; the others go to answer. */
  private abstract static class Handler implements InvocationHandler {

    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
      if (method.getDeclaringClass() == Object.class) {
        if (method.getName().equals("equals"))
          return proxy == args[0];
        if (method.getName().equals("hashCode"))
          return System.identityHashCode(proxy);
        return getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
      }
      return answer(method, args);
    }

    abstract Object answer(Method method, Object[] args) throws SQLException;

    SQLException notServed(Method method) {
      return new SQLException("The stand-in database does not serve " +
                              method.getDeclaringClass().getSimpleName() + "." + method.getName());
    }
  }

  private static final class ConnectionHandler extends Handler {
    private final String m_url;
    private boolean m_closed;

    ConnectionHandler(String url) {
      m_url = url;
    }

    Object answer(Method method, Object[] args) throws SQLException {
      if (is(method, "isClosed"))
        return m_closed;
      if (is(method, "close")) {
        m_closed = true;
        return null;
      }
      if (m_closed)
        throw new SQLException("Closed Connection");
      if (is(method, "prepareStatement", String.class))
        return proxy(new StatementHandler(parse((String)args[0])), OraclePreparedStatement.class);
      if (is(method, "prepareCall", String.class))
        return proxy(new StatementHandler(parse((String)args[0])), CallableStatement.class);
      if (is(method, "getMetaData"))
        return proxy(new MetaDataHandler(m_url), DatabaseMetaData.class);
      if (is(method, "commit"))
        return null;
      throw notServed(method);
    }
  }

  private static final class MetaDataHandler extends Handler {
    private final String m_url;

    MetaDataHandler(String url) {
      m_url = url;
    }

    Object answer(Method method, Object[] args) throws SQLException {
      if (is(method, "getURL"))
        return m_url;
      throw notServed(method);
    }
  }

  private static final class StatementHandler extends Handler {
    private final Sql m_stmt;
    private final Map<Integer, Object> m_params = new HashMap<Integer, Object>();
    private Object m_result;

    StatementHandler(Sql stmt) {
      m_stmt = stmt;
    }

    Object answer(Method method, Object[] args) throws SQLException {
      if (is(method, "setString", int.class, String.class) ||
          is(method, "setObject", int.class, Object.class) ||
          is(method, "setTimestamp", int.class, Timestamp.class)) {
        m_params.put((Integer)args[0], args[1]);
        return null;
      }
      // Closing changes nothing here, so the statement still runs afterwards, whereas a JDBC
      // driver throws SQLException for any use of a closed statement.
      if (is(method, "registerOutParameter", int.class, int.class) || is(method, "close"))
        return null;
      if (is(method, "execute")) {
        m_result = INSTANCE.run(m_stmt, m_params);
        return m_result instanceof List;
      }
      if (is(method, "executeQuery")) {
        m_result = INSTANCE.run(m_stmt, m_params);
        if (!(m_result instanceof List))
          throw new SQLException("The statement does not return rows");
        @SuppressWarnings("unchecked")
        List<Object[]> rows = (List<Object[]>)m_result;
        return proxy(new ResultSetHandler(rows), OracleResultSet.class);
      }
      // The function result of a call.
      if (is(method, "getInt", int.class) && m_result instanceof Integer && (Integer)args[0] == 1)
        return m_result;
      throw notServed(method);
    }
  }

  private static final class ResultSetHandler extends Handler {
    private final List<Object[]> m_rows;
    private int m_row = -1;

    ResultSetHandler(List<Object[]> rows) {
      m_rows = rows;
    }

    Object answer(Method method, Object[] args) throws SQLException {
      if (is(method, "next")) {
        if (m_row < m_rows.size())
          m_row++;
        return m_row < m_rows.size();
      }
      // Closing leaves the rows readable here, whereas a JDBC result set throws SQLException once
      // it is closed.
      if (is(method, "close"))
        return null;
      if (is(method, "getString", int.class)) {
        Object value = column((Integer)args[0]);
        return value == null ? null : value.toString();
      }
      if (is(method, "getTimestamp", int.class))
        return (Timestamp)column((Integer)args[0]);
      if (is(method, "getCLOB", int.class)) {
        Object value = column((Integer)args[0]);
        return value == null ? null : new CLOB((String)value);
      }
      throw notServed(method);
    }

    private Object column(int index) throws SQLException {
      if (m_row < 0 || m_row >= m_rows.size())
        throw new SQLException("No current row");
      Object[] row = m_rows.get(m_row);
      if (index < 1 || index > row.length)
        throw new SQLException("Invalid column index");
      return row[index - 1];
    }
  }
}
