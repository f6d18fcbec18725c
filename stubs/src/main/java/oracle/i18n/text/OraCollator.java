// Stand-in for the Oracle GDK class oracle.i18n.text.OraCollator: locale-sensitive string
// comparison. Working replacement handing on to java.text.Collator.
package oracle.i18n.text;

import java.text.Collator;
import java.util.Locale;

public class OraCollator {

  private final Collator collator;

  protected OraCollator(Collator collator) {
    this.collator = collator;
  }

  public static OraCollator getInstance(Locale locale) {
    return new OraCollator(Collator.getInstance(locale));
  }

  /** Negative, zero or positive as a sorts before, with or after b in the locale. */
  public int compare(String a, String b) {
    return collator.compare(a, b);
  }
}
