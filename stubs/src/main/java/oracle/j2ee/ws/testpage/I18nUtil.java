// Stand-in for oracle.j2ee.ws.testpage.I18nUtil of the Oracle web-service test-page library: the
// test pages' own texts by key and locale. Working replacement on java.util.ResourceBundle
// (TestPageMessages).
package oracle.j2ee.ws.testpage;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public final class I18nUtil {
  private I18nUtil() {
  }

  /** The text of the key in the locale (else English); an unknown key gives the key itself. */
  public static String getString(String key, Locale locale) {
    try {
      return ResourceBundle.getBundle(TestPageMessages.class.getName(),
          locale == null ? Locale.ENGLISH : locale, I18nUtil.class.getClassLoader(),
          ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_CLASS))
          .getString(key);
    } catch (MissingResourceException e) {
      return key;
    }
  }
}
