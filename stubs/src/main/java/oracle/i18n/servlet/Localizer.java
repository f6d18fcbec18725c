// Stand-in for the Oracle GDK class oracle.i18n.servlet.Localizer: the locale of one request and
// the application's messages, dates and numbers in it. Working replacement on java.text and
// java.util.ResourceBundle (bundle named "default" in gdkapp.xml).
package oracle.i18n.servlet;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import oracle.i18n.util.OraResourceBundle;

public class Localizer {

  private final ApplicationContext context;
  private final Locale locale;

  Localizer(ApplicationContext context, Locale locale) {
    this.context = context;
    this.locale = locale;
  }

  /** The locale of this request (a supported application locale). */
  public Locale getLocale() {
    return locale;
  }

  /**
   * The text of the key in the default message bundle for this locale; a key missing from every
   * bundle throws MissingResourceException.
   */
  public String getMessage(String key) {
    Object bundleClass = context == null ? null : context.getMessageBundle().get("default");
    if (bundleClass == null) {
      throw new MissingResourceException("No message bundle configured", "", key);
    }
    Class<?> c = (Class<?>) bundleClass;
    ResourceBundle b = OraResourceBundle.getBundle(c.getName(), locale,
        context.getApplicationDefaultLocaleSource().getLocale(), c.getClassLoader());
    return b.getString(key);
  }

  /** The URL for a link or redirect; the locale travels with the request, so it is unchanged. */
  public String encodeURL(String url) {
    return url;
  }

  public String formatNumber(long number) {
    return NumberFormat.getNumberInstance(locale).format(number);
  }

  public String formatNumber(double number) {
    return NumberFormat.getNumberInstance(locale).format(number);
  }

  /** The number written in this locale's form; text that is not all a number throws. */
  public Number parseNumber(String text) throws ParseException {
    java.text.ParsePosition pos = new java.text.ParsePosition(0);
    Number n = NumberFormat.getNumberInstance(locale).parse(text, pos);
    if (n == null || pos.getIndex() != text.length()) {
      throw new ParseException("Unparseable number: \"" + text + "\"", pos.getErrorIndex());
    }
    return n;
  }
}
