// Stand-in for the Oracle GDK class oracle.i18n.text.OraSimpleDateFormat. Working replacement
// handing on to java.text.DateFormat / SimpleDateFormat.
package oracle.i18n.text;

import java.text.DateFormat;
import java.util.Locale;

public class OraSimpleDateFormat extends OraDateFormat {

  protected OraSimpleDateFormat(DateFormat format) {
    super(format);
  }

  /** Date and time both in the given java.text.DateFormat style (SHORT … FULL). */
  public static OraDateFormat getDateTimeInstance(int style, Locale locale) {
    return new OraSimpleDateFormat(DateFormat.getDateTimeInstance(style, style, locale));
  }
}
