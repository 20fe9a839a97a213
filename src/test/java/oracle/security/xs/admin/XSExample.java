package oracle.security.xs.admin;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import oracle.jdbc.internal.OracleConnection;
import oracle.security.eus.esm.EUSLogin;
import oracle.security.xs.XSSecurityManager;

/**
 * The library's example: an application that stores a user document in the database's XML
 * repository, reads it back, and logs on through EUSLogin. Run it with
 * -Djava.security.policy=xs.policy so that the security manager may be initialised.
 */
public class XSExample {

  public static void main(String[] args) throws Exception {
    String url = "jdbc:oracle:thin:@localhost:1521:ORCL";
    // This one connection serves both the security manager and the default connection below.
    OracleConnection conn = (OracleConnection)DriverManager.getConnection(url, "system", "manager");

    // 30 minutes idle time, 1 MB of cache.
    XSSecurityManager.initSecurityManager(conn, 30, 1024 * 1024);
    // Calls further down that take no connection argument, such as createDocument and
    // fetchDocument, use this default.
    XSSessionCredential.setConnection(conn);

    XSUser user = new XSUser("jdoe", "HR");
    user.setGivenName("Jane");
    user.setSurName("Doe");
    user.setEmail("jane.doe@example.com");
    user.setUserStatus(XSUser.UserStatus.Active);
    TranslatedString title = new TranslatedString();
    title.put(Locale.ENGLISH, "Claims clerk");
    title.setSrcLang(Locale.ENGLISH);
    user.setTitle(title);
    user.setProxyUser(Arrays.asList(new XSProxyUser("midtier", Arrays.asList("clerk"))));
    // GregorianCalendar months count from zero: 0 is January and 11 is December, so the grant
    // spans the whole year.
    Date start = new GregorianCalendar(2026, 0, 1).getTime();
    Date end = new GregorianCalendar(2026, 11, 31).getTime();
    user.setRoleGrants(Arrays.asList(
      new XSRoleGrant("/sys/xs/roles/clerk.xml", "daily work", start, end)));
    user.createDocument("/home/HR/jdoe.xml");
    // The stored document is committed before the connection is closed at the end.
    conn.commit();

    // The user is looked up by external source and name, as a copy that is not mutable.
    XSUser fetched = XSUser.fetchDocument("HR", "jdoe", false);
    System.out.println("Stored at " + fetched.getPath() + ":");
    System.out.print(fetched.xmlToString());

    EUSLogin login = new EUSLogin();
    // EUSLogin opens a connection of its own, which is closed through it again.
    Connection eus = login.getDBConnection("system", "manager", "localhost:1521:ORCL");
    System.out.println("EUSLogin connected to " + eus.getMetaData().getURL());
    login.closeDBConnection(eus);
    conn.close();
  }
}
