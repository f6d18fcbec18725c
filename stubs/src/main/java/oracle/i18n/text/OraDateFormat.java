// Stand-in for the Oracle GDK class oracle.i18n.text.OraDateFormat: locale-sensitive date
// formatting. Working replacement handing on to a java.text.DateFormat.
package oracle.i18n.text;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Date;
import java.util.TimeZone;

public abstract class OraDateFormat extends java.text.Format {

  /** The JDK format this one hands on to. */
  protected final DateFormat format;

  protected OraDateFormat(DateFormat format) {
    this.format = format;
  }

  public String format(Date date) {
    return format.format(date);
  }

  public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
    return format.format(obj, toAppendTo, pos);
  }

  public Date parse(String text) throws ParseException {
    return format.parse(text);
  }

  public Object parseObject(String source, ParsePosition pos) {
    return format.parseObject(source, pos);
  }

  public void setTimeZone(TimeZone zone) {
    format.setTimeZone(zone);
  }
}
