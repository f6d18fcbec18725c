/*
 * Integer codes for rule data types, with conversion between codes and names, and from strings or
 * objects to typed values. Names exist only for codes 0 to 2, so BOOLEAN, INTEGER and DECIMAL have
 * no name in either direction. The string form of convertToType produces String, Double or Date
 * values. It logs a warning and returns null when parsing fails or the code has no case. Dates are
 * parsed with one shared formatter set to a pattern that is read from ServerConfig when the class
 * loads.
 */
package com.taldador.ccore.rules.data;

import com.taldador.ccore.rules.RuleEngineConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DataTypes {
    public final static int UNDEFINED = -1;
    public final static int STRING = 0;
    public final static int NUMBER = 1;
    public final static int DATE = 2;
    public final static int BOOLEAN = 3;
    public final static int INTEGER = 4;
    public final static int DECIMAL = 5;

    /**
     * The array position equals the type code, but only for STRING, NUMBER and DATE.
     */
    public final static String[] stringTypes = { "String", "Number", "Date" };

    /**
     * A single shared DateFormat that convertToType re-patterns on each call. It is not
     * thread-safe itself, so convertToType holds its lock while using it.
     */
    public final static DateFormat dateFormat = DateFormat.getDateTimeInstance();
    /**
     * Read once at class load and not read again afterwards.
     */
    public final static String defaultDatePattern = RuleEngineConfig.getRuleEngineDateFormat();
    private static final ILogger LOGGER = LogManager.getLogger(DataTypes.class);
    private static final String CLASSNAME = DataTypes.class.getName();

    public static String typeAsString(int value) {
        String retType = null;

        // For example, 2 gives "Date", while 3 (BOOLEAN) or -1 throws IllegalArgumentException.
        if ((value >= 0) && (value < stringTypes.length)) {
            retType = stringTypes[value];
        } else {
            throw new IllegalArgumentException(new StringBuffer()
                    .append("No know matching type found for integer value : ")
                    .append(value).toString());
        }

        return retType;
    }

    public static int stringAsType(String value) {
        int retType = UNDEFINED;

        // loop through the static type strings looking for a match

        for (int i = 0; i < stringTypes.length; i++) {
            // The match is case-sensitive, so "date" throws. A null value never matches and also
            // throws.
            if (stringTypes[i].equals(value)) {
                retType = i;
            }
        }

        if (retType < 0) {
            throw new IllegalArgumentException(new StringBuffer()
                    .append("No know matching type found for string value : ")
                    .append(value).toString());
        }

        return retType;
    }

    /**
     * Only STRING, NUMBER and BOOLEAN have defaults. DATE, INTEGER, DECIMAL and unknown codes give
     * null.
     */
    public static Object getDefaultValue(int type) {
        Object retVal = null;
        switch (type) {
        case STRING:
            retVal = "";
            break;
        case NUMBER:
            retVal = new Double(0.0);
            break;
        case BOOLEAN:
            retVal = Boolean.FALSE;
            break;
        }

        return retVal;
    }

    /**
     * A null result means the value was not converted. A null string under NUMBER, INTEGER or
     * DECIMAL reaches new Double, which throws NullPointerException, and this method does not
     * catch it.
     */
    public static Object convertToType(String dataValueStr, int dataValueType) {
        Object dataValueVal = null;

        switch (dataValueType) {
        case STRING:
            dataValueVal = dataValueStr;
            break;
        case NUMBER:
            try {
                Double doubleValue = new Double(dataValueStr);
                dataValueVal = doubleValue;
            } catch (NumberFormatException nf_exp) {
                LOGGER.logp(Level.WARNING, CLASSNAME, "convertToType",
                        new StringBuffer().append(
                                "Failed to convert string to number type : ")
                                .append(dataValueStr).toString());
            }
            break;
        case DATE:
            try {
                // The lock covers both applyPattern and parse, so no other thread can change the
                // pattern or the parser state between the two steps.
                synchronized (dateFormat) {
                    // If the platform returns some other DateFormat, the locale's default
                    // date-time format is used without the configured pattern.
                    if (dateFormat instanceof SimpleDateFormat) {
                        ((SimpleDateFormat) dateFormat)
                                .applyPattern(defaultDatePattern);
                    }
                    // DateFormat.parse(String) parses from the start of the text and ignores any
                    // characters left after a successful match.
                    Date dateValue = dateFormat.parse(dataValueStr);
                    dataValueVal = dateValue;
                }
            } catch (ParseException p_exp) {
                LOGGER.logp(Level.WARNING, CLASSNAME, "convertToType",
                        new StringBuffer().append(
                                "Failed to convert string to date type : ")
                                .append(dataValueStr).toString());
            }
            break;
        case INTEGER:
            try {
                // INTEGER values are stored as Double too. For example, "42" gives 42.0, and "4.5"
                // is accepted without rounding.
                Double doubleValue = new Double(dataValueStr);
                dataValueVal = doubleValue;
            } catch (NumberFormatException nf_exp) {
                LOGGER.logp(Level.WARNING, CLASSNAME, "convertToType",
                        new StringBuffer().append(
                                "Failed to convert string to long type : ")
                                .append(dataValueStr).toString());
            }
            break;
        case DECIMAL:
            try {
                Double doubleValue = new Double(dataValueStr);
                dataValueVal = doubleValue;
            } catch (NumberFormatException nf_exp) {
                LOGGER.logp(Level.WARNING, CLASSNAME, "convertToType",
                        new StringBuffer().append(
                                "Failed to convert string to double type : ")
                                .append(dataValueStr).toString());
            }
            break;
        default:
            LOGGER.logp(Level.WARNING, CLASSNAME, "convertToType",
                    new StringBuffer().append("Encountered unknown data type : ")
                            .append(dataValueType).toString());
        }

        return dataValueVal;
    }

    /**
     * Handles only STRING, through toString(), and a null object throws NullPointerException
     * there. Every other code logs a warning and returns null.
     */
    public static Object convertToType(Object dataValueObj, int dataValueType) {
        Object dataValueVal = null;

        switch (dataValueType) {
        case STRING:
            dataValueVal = dataValueObj.toString();
            break;
        default:
            LOGGER.logp(Level.WARNING, CLASSNAME, "convertToType",
                    new StringBuffer().append(
                            "Encountered unknown/unimplemented data type : ")
                            .append(dataValueType).toString());
        }

        return dataValueVal;
    }
}
