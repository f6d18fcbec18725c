// Stand-in for the Oracle GDK locale source (a locale together with where it came from), as
// returned by oracle.i18n.servlet.ApplicationContext. Working replacement: holds a java.util.Locale.
package oracle.i18n.servlet;

import java.util.Locale;

public class LocaleSource {
  private final Locale locale;

  public LocaleSource(Locale locale) {
    this.locale = locale;
  }

  public Locale getLocale() {
    return locale;
  }
}
