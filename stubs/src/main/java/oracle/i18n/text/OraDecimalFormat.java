// Stand-in for the Oracle GDK class oracle.i18n.text.OraDecimalFormat. Working replacement handing
// on to java.text.NumberFormat.
package oracle.i18n.text;

import java.text.NumberFormat;
import java.util.Locale;

public class OraDecimalFormat extends OraNumberFormat {

  protected OraDecimalFormat(NumberFormat format) {
    super(format);
  }

  public static OraNumberFormat getNumberInstance(Locale locale) {
    return new OraDecimalFormat(NumberFormat.getNumberInstance(locale));
  }
}
