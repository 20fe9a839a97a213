package oracle.security.xs.admin;

import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * A text in several languages, keyed by locale in the order the translations were added, with
 * the locale of the source text.
 */
public class TranslatedString extends LinkedHashMap<Locale, String> {

  /**
   * Not a map entry, so the equals and hashCode inherited from the map ignore it.
   */
  private Locale srcLang;

  public TranslatedString() {
    super();
  }

  /**
   * @return the locale of the source text
   */
  public Locale getSrcLang() {
    return srcLang;
  }

  /**
   * @param srcLang the locale of the source text
   */
  public void setSrcLang(Locale srcLang) {
    this.srcLang = srcLang;
  }
}
