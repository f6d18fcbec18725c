// Stand-in for the Oracle GDK class oracle.i18n.text.OraSimpleDateFormat. Working replacement
// handing on to java.text.DateFormat / SimpleDateFormat.
package oracle.i18n.text;

import java.text.DateFormat;
import java.util.Locale;

public class OraSimpleDateFormat extends OraDateFormat {

  protected OraSimpleDateFormat(DateFormat format) {
    super(format);
  }

  /**
   * Date and time both in the given java.text.DateFormat style (FULL 0 … SHORT 3). Any other code
   * is one of the library's own (the rule trigger and schedule pages pass 127 for the times they
   * show in a field and read back): date and time in java.text's DEFAULT style, which keeps the
   * seconds and parses back to the same instant.
   */
  public static OraDateFormat getDateTimeInstance(int style, Locale locale) {
    if (style < DateFormat.FULL || style > DateFormat.SHORT) {
      style = DateFormat.DEFAULT;
    }
    return new OraSimpleDateFormat(DateFormat.getDateTimeInstance(style, style, locale));
  }
}
