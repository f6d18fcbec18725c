// Stand-in for the TSIK date type com.verisign.datatypes.DateTime (working): XML Schema dateTime text in UTC.
package com.verisign.datatypes;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public final class DateTime {
    public static String formatISODateTime(Date time) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(time);
    }
}
