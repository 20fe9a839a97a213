package oracle.security.rdbms.server.UserMigrate.util;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Gives the text of the tool's messages from the MsgString bundle.
 */
public class MsgBundle
{
  private static final String BUNDLE_NAME =
    "oracle.security.rdbms.server.UserMigrate.mesg.MsgString";

  /**
   * Returns the text for the key, in the default locale.
   */
  public static String getMessage(String key)
  {
    // The bundle is looked up on every call. A missing key throws MissingResourceException rather
    // than returning null.
    return ResourceBundle.getBundle(BUNDLE_NAME, Locale.getDefault()).getString(key);
  }
}
