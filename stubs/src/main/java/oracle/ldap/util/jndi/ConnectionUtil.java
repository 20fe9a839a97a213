/* Stand-in for the vendor's LDAP connection library: binds through the JDK's LDAP provider over
   SSL. It encrypts the connection but does not check the server's certificate. */
package oracle.ldap.util.jndi;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509ExtendedTrustManager;

/**
 * Opens directory contexts.
 */
public class ConnectionUtil
{
  /**
   * Binds to ldaps://host:port with a simple bind as userDN.
   */
  public static DirContext getSSLDirCtx(String host, String port, String userDN,
                                        String password)
    throws NamingException
  {
    Hashtable env = new Hashtable();
    env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
    env.put(Context.PROVIDER_URL, "ldaps://" + host + ":" + port);
    env.put(Context.SECURITY_AUTHENTICATION, "simple");
    env.put(Context.SECURITY_PRINCIPAL, userDN);
    env.put(Context.SECURITY_CREDENTIALS, password);
    env.put("java.naming.ldap.factory.socket", TrustAllSocketFactory.class.getName());
    return new InitialDirContext(env);
  }

  /**
   * SSL sockets that accept any server certificate. The LDAP provider finds it by class name
   * and calls getDefault().
   */
  public static class TrustAllSocketFactory extends SSLSocketFactory
  {
    private SSLSocketFactory m_factory;

    public TrustAllSocketFactory()
    {
      try
      {
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(null, new TrustManager[] { new X509ExtendedTrustManager()
          {
            public void checkClientTrusted(X509Certificate[] c, String a) {}
            public void checkClientTrusted(X509Certificate[] c, String a, Socket s) {}
            public void checkClientTrusted(X509Certificate[] c, String a, SSLEngine e) {}
            public void checkServerTrusted(X509Certificate[] c, String a) {}
            public void checkServerTrusted(X509Certificate[] c, String a, Socket s) {}
            public void checkServerTrusted(X509Certificate[] c, String a, SSLEngine e) {}
            public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
          } }, null);
        m_factory = ctx.getSocketFactory();
      }
      catch (GeneralSecurityException e)
      {
        throw new IllegalStateException(e);
      }
    }

    public static SocketFactory getDefault()
    {
      return new TrustAllSocketFactory();
    }

    public String[] getDefaultCipherSuites()
    {
      return m_factory.getDefaultCipherSuites();
    }

    public String[] getSupportedCipherSuites()
    {
      return m_factory.getSupportedCipherSuites();
    }

    public Socket createSocket() throws IOException
    {
      return m_factory.createSocket();
    }

    public Socket createSocket(Socket s, String host, int port, boolean autoClose)
      throws IOException
    {
      return m_factory.createSocket(s, host, port, autoClose);
    }

    public Socket createSocket(String host, int port) throws IOException
    {
      return m_factory.createSocket(host, port);
    }

    public Socket createSocket(String host, int port, InetAddress local, int localPort)
      throws IOException
    {
      return m_factory.createSocket(host, port, local, localPort);
    }

    public Socket createSocket(InetAddress host, int port) throws IOException
    {
      return m_factory.createSocket(host, port);
    }

    public Socket createSocket(InetAddress host, int port, InetAddress local, int localPort)
      throws IOException
    {
      return m_factory.createSocket(host, port, local, localPort);
    }
  }
}
