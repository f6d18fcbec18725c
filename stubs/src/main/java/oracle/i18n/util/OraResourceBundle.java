// Stand-in for the Oracle GDK class oracle.i18n.util.OraResourceBundle: resource bundle lookup
// with an explicit fallback locale. Working replacement on java.util.ResourceBundle.
package oracle.i18n.util;

import java.util.Locale;
import java.util.ResourceBundle;

public final class OraResourceBundle {

  private OraResourceBundle() {
  }

  /**
   * The bundle for the locale; a locale with no bundle of its own falls back to the bundle of
   * fallbackLocale rather than the JVM default locale, and then to the base bundle.
   */
  public static ResourceBundle getBundle(String baseName, Locale locale, final Locale fallbackLocale,
                                         ClassLoader loader) {
    ResourceBundle.Control control = new ResourceBundle.Control() {
      public Locale getFallbackLocale(String name, Locale l) {
        return fallbackLocale == null || fallbackLocale.equals(l) ? null : fallbackLocale;
      }
    };
    return ResourceBundle.getBundle(baseName, locale, loader, control);
  }

}
