package com.taldador.webui.uibeans.util;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;

import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraDecimalFormat;
import oracle.i18n.text.OraNumberFormat;
import oracle.i18n.text.OraSimpleDateFormat;

public class Formatter {
  
  /**
   * Selector values for the localizer argument of formatDouble(double, Locale, int).
   */
  public static class FormatterConstants
  {
    public static final int ORACLE = 1;
  
    public static final int JAVA = 2;
  }
  
  /**
   * For dates we just use the Oracle class, with the long date and time style.
   */
  
  public static String formatDateTime(Date theDate, Locale theLocale) 
    {
      // DateFormat.LONG is passed as the single style, so the Oracle formatter renders the long
      // form for the given locale.
      OraDateFormat aOraDateFormat = OraSimpleDateFormat.getDateTimeInstance
        (DateFormat.LONG, theLocale);
      String aFormattedDate = aOraDateFormat.format(theDate);
      return aFormattedDate;
    } 
 
  /**
   *  The Oracle Number Formatter keeps the thousands separator appropriate for the Locale/language
   *  e.g., /locale/fr has a formatting of "12 000" (using a space in the thousands)
   */
  
  public static String formatLong (long theLongNumber, Locale theLocale) 
  {
    // A new formatter is obtained per call, so no formatter instance is shared between threads.
    OraNumberFormat aOraNumberFormat = OraDecimalFormat.getNumberInstance(theLocale);
    String aFormattedNumber = aOraNumberFormat.format (theLongNumber);
    return aFormattedNumber;
  }

  /**
   * The Oracle Number Formatter keeps the thousands separator appropriate for the Locale/language
   * e.g., /locale/fr has a formatting of "12 000,3" (using a space in the thousands)
   */
  
  public static String formatDouble (double theDoubleNumber, Locale theLocale) 
  {
    OraNumberFormat aOraNumberFormat = OraDecimalFormat.getNumberInstance(theLocale);
    String aFormattedNumber = aOraNumberFormat.format (theDoubleNumber);
    return aFormattedNumber;
  }
  
  //
  //  Java number formatting without the thousands separator
  //
  
  static String formatDoubleJava (double doubleNumber, Locale theLocale) 
  {
    // Grouping is turned off so, for example, 12000.3 under a French locale becomes "12000,3" with
    // no space separator, while the decimal mark still follows the locale.
    NumberFormat aNumberFormat = NumberFormat.getInstance(theLocale);
    aNumberFormat.setGroupingUsed(false);
    String formattedString = aNumberFormat.format (doubleNumber);
    return formattedString;
  }
  
  /**
   * Dispatches on a FormatterConstants value; any other value returns null, so callers must handle
   * a null result.
   */
  public static String formatDouble (double doubleNumber, Locale locale, int localizer)
  { 
    switch (localizer)
    {
    case  FormatterConstants.ORACLE:
      return formatDouble (doubleNumber, locale);
    case FormatterConstants.JAVA:
      return formatDoubleJava (doubleNumber, locale);
    default:
    }
    return null;
  }
 }
