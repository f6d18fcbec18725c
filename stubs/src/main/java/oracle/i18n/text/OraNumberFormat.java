// Stand-in for the Oracle GDK class oracle.i18n.text.OraNumberFormat: locale-sensitive number
// formatting. Working replacement handing on to java.text.NumberFormat.
package oracle.i18n.text;

import java.text.NumberFormat;

public abstract class OraNumberFormat {

  protected final NumberFormat format;

  protected OraNumberFormat(NumberFormat format) {
    this.format = format;
  }

  public String format(long number) {
    return format.format(number);
  }

  public String format(double number) {
    return format.format(number);
  }
}
