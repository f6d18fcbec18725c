package com.taldador.coreman.mpr.condition;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.sdk.measurement.AggregatedMeasurement;
import com.taldador.coreman.sdk.measurement.AtomicMeasurement;
import com.taldador.coreman.sdk.measurement.Measurement;
import com.taldador.coreman.sdk.rule.IMpCondition;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TimeZone;

/**
 * Condition that evaluates to true for measurements with a time stamp that
 * falls within a user defined time period.
 */
public class HasTimeFields implements IMpCondition {
    private static ILogger LOGGER = LogManager.getLogger(HasTimeFields.class);
    
    // day of week is in local time while the time stamp is stored in
    // UTC. Use calednar to perform conversions and do sets and gets.
    private Calendar m_calendar = Calendar.getInstance();
    
    // the time zone to use for evaluating the data
    private TimeZone m_timeZone;
    
    // holds the set of days of the week to evaluate the data against
    // null means all days of week
    private int[] m_daysOfWeek;

    // holds the time intervals of time to evaluate the data against
    // null means any time interval
    private TimeInterval[] m_timeIntervals;
    
    // supported days of week
    private static final int SUNDAY = 0;
    private static final int MONDAY = 1;
    private static final int TUESDAY = 2;
    private static final int WEDNESDAY = 3;
    private static final int THURSDAY = 4;
    private static final int FRIDAY = 5;
    private static final int SATURDAY = 6;
    
    private static final boolean DEBUG = false;
    
    /**
     * Creates the condition from the rule parameters: time zone, days of
     * week and time intervals.
     */
    public static HasTimeFields create(Object[] inParams) throws Exception {
        // This expects exactly three String parameters: time zone, days of week and time
        // intervals. Fewer throws ArrayIndexOutOfBoundsException.
        return new HasTimeFields((String) inParams[0], (String) inParams[1],
                                 (String) inParams[2]);
    }

    /**
     * 
     * @param timeZoneStr the id of the time zone to evaluate the data in
     * @param daysOfWeekStr a string of days of week. day names or ranges of
     *         names are separated by commas. A range consists of a dash
     *         separated pair of days of week. As an example,
     *         "mon-wed, fri" specifies a filter to evalaute all measuremnts
     *         falling on monday through wednesday and friday.
     *         Days are recognized by their prefix (trimmed, case ignored):
     *              su, m, tu, w, th, f and sa
     *         The same day of week can appear multiple times in the string.
     * @param timeIntervalsStr a string of time intervals. These are simply
     *         ranges specified in 24 hour format separated by commas. The
     *         string "13:10-14:14, 15:24-16:24" specifices that a filter
     *         on all measurements occuring between 1:10PM and 2:14PM and
     *         3:24PM and 4:24PM.
     * @throws Exception
     */
    public HasTimeFields(String timeZoneStr, String daysOfWeekStr,
                         String timeIntervalsStr)
        throws Exception {
        // TimeZone.getTimeZone returns GMT for an unknown id rather than failing, so a misspelt
        // zone silently evaluates in GMT.
        m_timeZone = TimeZone.getTimeZone(timeZoneStr.trim());
        
        m_daysOfWeek = getDaysOfWeek(daysOfWeekStr);
        m_timeIntervals = getTimeIntervals(timeIntervalsStr);
    }
    
    /**
     * Parses the days of week string into the set of day numbers.
     * 
     * @param daysOfWeekStr the comma separated days and day ranges
     * @return the day numbers, or null if the string is empty
     */
    private static int[] getDaysOfWeek(String daysOfWeekStr)
        throws Exception {
    	
        // An empty or null string means no day filter, which evaluate treats as every day.
        if (daysOfWeekStr == null || daysOfWeekStr.trim().length() == 0) {
            return null;
        }
        
        HashSet retset = new HashSet();
        
        StringTokenizer st = new StringTokenizer(daysOfWeekStr, ",", false);
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            // Only the first dash splits the token, so "mon-wed-fri" gives an end of "wed-fri",
            // which getDayOfWeek reads as Wednesday.
            int indexOfDash = token.indexOf("-");
            
            // Single day
            if (indexOfDash < 0) {
                retset.add(new Integer(getDayOfWeek(token)));
                continue;
            }
            
            // A range of days
            int start = getDayOfWeek(token.substring(0, indexOfDash));
            int end = getDayOfWeek(token.substring(indexOfDash + 1));
            
            // For listed ranges that cross the boundary from Saturday to
            // Sunday call them ranges in the next week
            if (end < start) {
                // A wrapping range is unrolled into the next week; for example, "fri-mon" gives
                // 5..8, and modulo 7 yields 5, 6, 0 and 1.
                end += 7;
            }
            
            // fill up the array with integers
            for (int i = start; i <= end; i++) {
                // The set removes duplicates, so repeated or overlapping days and ranges add each
                // day once.
                retset.add(new Integer(i % 7));
            }
        }
        
        int[] retarray = new int[retset.size()];
        
        Iterator it = retset.iterator();
        int counter = 0;
        while (it.hasNext()) {
            retarray[counter++] = ((Integer) it.next()).intValue();
        }

        return retarray;
    }
    
    private static int getDayOfWeek(String inDayStr) throws Exception {
        // Prefixes are tested in this order, so "s" alone and "t" alone match nothing and throw.
        // Any word starting with "m", "w" or "f" is accepted.
        String dayStr = inDayStr.trim().toLowerCase();
        
        if (dayStr.startsWith("su")) {
            return SUNDAY;
        } else if (dayStr.startsWith("m")) {
            return MONDAY;
        } else if (dayStr.startsWith("tu")) {
            return TUESDAY;
        } else if (dayStr.startsWith("w")) {
            return WEDNESDAY;
        } else if (dayStr.startsWith("th")) {
            return THURSDAY;
        } else if (dayStr.startsWith("f")) {
            return FRIDAY;
        } else if (dayStr.startsWith("sa")) {
            return SATURDAY;
        }
        
        throw new Exception("Invalid String as day of week: " + inDayStr);
    }
    
    /**
     * Maps a Calendar day constant to the 0=Sunday numbering used here; any value that is not
     * Sunday through Friday falls through to Saturday.
     */
    private static int getDayOfWeek(int inCalendarDay) {
        if (inCalendarDay == Calendar.SUNDAY) {
            return SUNDAY;
        } else if (inCalendarDay == Calendar.MONDAY) {
            return MONDAY;
        } else if (inCalendarDay == Calendar.TUESDAY) {
            return TUESDAY;
        } else if (inCalendarDay == Calendar.WEDNESDAY) {
            return WEDNESDAY;
        } else if (inCalendarDay == Calendar.THURSDAY) {
            return THURSDAY;
        } else if (inCalendarDay == Calendar.FRIDAY) {
            return FRIDAY;
        }

        return SATURDAY;
    }
    
    private static TimeInterval[] getTimeIntervals(String timeIntervalsStr)
        throws Exception {
        
        // An empty or null string means no time of day filter.
        if (timeIntervalsStr == null || timeIntervalsStr.trim().length() == 0) {
            return null;
        }
        
        ArrayList retval = new ArrayList();

        StringTokenizer st = new StringTokenizer(timeIntervalsStr, ",", false);
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            // Every interval token must contain a dash; a bare time such as "13:00" is rejected.
            int indexOfDash = token.indexOf("-");
            if (indexOfDash < 0) {
                throw new Exception("Invalid String as time of day: "+ token);
            }
            Time start = new Time(token.substring(0, indexOfDash));
            Time end = new Time(token.substring(indexOfDash + 1));
            
            // Intervals are not checked for order; contains treats a range whose start is later
            // than its end, like "22:00-02:00", as one that crosses midnight.
            retval.add(new TimeInterval(start, end));
        }
        
        return (TimeInterval[]) retval.toArray(new TimeInterval[retval.size()]);
        
    }
    
    /**
     * {@inheritDoc}
     */
    public boolean evaluate(Measurement inData) {
        // With no filters at all, every measurement passes, even one that is neither atomic nor
        // aggregated.
        if (m_daysOfWeek == null && m_timeIntervals == null) {
            return true;
        }
        
        // retrieve local time stamp
        long timeStamp;
        
        if (inData instanceof AtomicMeasurement) {
            timeStamp = ((AtomicMeasurement) inData).getTimeStamp();
        } else if (inData instanceof AggregatedMeasurement) {
            // Aggregated measurements are placed by the start of their period, so the end time is
            // ignored.
            timeStamp = ((AggregatedMeasurement) inData).getStartTime();
        } else {
            // Other kinds of measurement have no time stamp and always fail when a filter is set.
            return false;
        }
        
        // the result ready for evaluation based on user defined days of week
        boolean hasField = false;

        // convert the time tick to a Date object and set the calendar to
        // work with that in the configured time zone
        m_calendar.setTimeZone(m_timeZone);
        m_calendar.setTime(new Date(timeStamp));

        // test the day of week requirement
        if (m_daysOfWeek != null) {
            int dayOfWeek = getDayOfWeek(m_calendar.get(Calendar.DAY_OF_WEEK));
            for (int i=0; i<m_daysOfWeek.length; i++) {
                if (m_daysOfWeek[i] == dayOfWeek) {
                    hasField = true;
                    break;
                }
            }
        
            if (!hasField) {
                return false;
            }
        }

        // test the time of day requirement
        if (m_timeIntervals != null) {
            // This is reset because hasField may still be true from the day of week test.
            hasField = false;
            
            int hour = m_calendar.get(Calendar.HOUR_OF_DAY);
            int minute = m_calendar.get(Calendar.MINUTE);
            int second = m_calendar.get(Calendar.SECOND);
            
            // Milliseconds are dropped, so 14:14:00.900 equals an end time of 14:14 and still
            // matches.
            Time time = new Time(hour, minute, second);
            for (int i=0; i<m_timeIntervals.length; i++) {
                if (m_timeIntervals[i].contains(time)) {
                    hasField = true;
                    break;
                }
            }
            
            if (!hasField) {
                return false;
            }
            
            return true;
        }
        
        return true;
    }
    
    /**
     * Inner class that represents a time of day with hour, minute and second.
     */
    static class Time {
        private int _hour;
        private int _minute;
        private int _second;
        
        /**
         * A constructor
         * 
         * @param hour
         * @param minute
         * @param second
         */
        Time(int hour, int minute, int second) {
            _hour = hour;
            _minute = minute;
            _second = second;
        }
        
        /**
         * A constructor parsing a "hh[:mm[:ss]]" string
         * 
         * @param timeStr
         * @throws Exception
         */
        Time(String timeStr) throws Exception {
            // This accepts "hh", "hh:mm" or "hh:mm:ss". Missing fields stay 0, so "14" means
            // 14:00:00, and tokens after the third are ignored.
            if (timeStr == null || timeStr.trim().length() == 0) {
                throw new Exception("Invalid time string format");
            }
            
            // StringTokenizer skips empty tokens, so "13::05" is read as 13:05.
            StringTokenizer st = new StringTokenizer(timeStr.trim(), ":",
                                                     false);
            
            if (st.hasMoreTokens()) {
                String token = st.nextToken();
                try {
                    _hour = Integer.parseInt(token);
                } catch (Exception ex) {
                    throw new Exception("Invalid time string format");
                }
            }
            if (st.hasMoreTokens()) {
                String token = st.nextToken();
                try {
                    _minute = Integer.parseInt(token);
                } catch (Exception ex) {
                    throw new Exception("Invalid time string format");
                }
            }
            if (st.hasMoreTokens()) {
                String token = st.nextToken();
                try {
                    _second = Integer.parseInt(token);
                } catch (Exception ex) {
                    throw new Exception("Invalid time string format");
                }
            }
            
            // Fields are range-checked only here; the (int, int, int) constructor trusts its
            // caller, which gets them from Calendar.
            validate(_hour, _minute, _second);
        }
        
        /**
         * Do some sanity checks to make sure we are not beyond the ranges.
         * 
         * @param hour
         * @param minute
         * @param second
         * @throws Exception
         */
        public void validate(int hour, int minute, int second) throws Exception {
            if (hour < 0 || hour > 23) {
                throw new Exception("Invalid hour field: " + hour);
            }
            if (minute < 0 || minute > 59) {
                throw new Exception("Invalid minute field: " + minute);
            }
            if (second < 0 || second > 59) {
                throw new Exception("Invalid second field: " + second);
            }
        }
        
        /**
         * Get the hour
         */
        public int getHour() {
            return _hour;
        }
        
        /**
         * Get the minute
         */
        public int getMinute() {
            return _minute;
        }
        
        /**
         * Get second
         */
        public int getSecond() {
            return _second;
        }
        
        /**
         * Compare this with another instane of Time
         * @return if this is smaller == -1. if this is equal == 0, if this is
         *       larger == 1
         */
        public int compareTo(Time inTime) {
            int inHour = inTime.getHour();
            int inMinute = inTime.getMinute();
            int inSecond = inTime.getSecond();
            
            if (_hour < inHour) {
                return -1;
            } else if (_hour > inHour) {
                return 1;
            } else if (_minute < inMinute) {
                return -1;
            } else if (_minute > inMinute) {
                return 1;
            } else if (_second < inSecond) {
                return -1;
            } else if (_second > inSecond) {
                return 1;
            } else {
                return 0;
            }
        }
        
        /**
         * @return the time as "hh:mm", or "hh:mm:ss" if seconds are set
         */
        public String toString() {
            String hstr = Integer.toString(_hour);
            if (hstr.length() == 1) {
                hstr = "0"+hstr;
            }
            
            String mstr = Integer.toString(_minute);
            if (mstr.length() == 1) {
                mstr = "0"+mstr;
            }

            // Seconds are printed only when non-zero, so 13:10:00 prints as "13:10".
            if (_second > 0) {
                String sstr = Integer.toString(_second);
                if (sstr.length() == 1) {
                    sstr = "0"+sstr;
                }
                return hstr + ":" + mstr + ":" + sstr;
            } else {
                return hstr + ":" + mstr;            
            }
        }
    }
    
    /**
     * Inner class that represents a time interval. This class will be used
     * to construct a time interval with a from time and a to time.
     */
    static class TimeInterval {
        // attributes
        private Time _startTime;
        private Time _endTime;
        
        /**
         * Constructor
         * 
         * @param startTime the time to start from for computing the time
         *                  interval
         * @param endTime the time to end with for computing the time interval
         */
        TimeInterval(Time startTime, Time endTime) {
            _startTime = startTime;
            _endTime = endTime;
        }
        
        /**
         * Return start time
         */
        public Time getStartTime() {
            return _startTime;
        }
        
        /**
         * Return end time
         */
        public Time getEndTime() {
            return _endTime;
        }
        
        /**
         * Returns true if the time specified falls within the time interval
         * defined by this class.
         * 
         * @param inTime
         */
        public boolean contains(Time inTime) {
            // Both ends are inclusive: "13:10-14:14" matches 14:14:00 but not 14:14:01.
            if (_startTime.compareTo(_endTime) > 0) {
                return _startTime.compareTo(inTime) <= 0
                    || _endTime.compareTo(inTime) >= 0;
            }
            return _startTime.compareTo(inTime) <= 0
                && _endTime.compareTo(inTime) >= 0;
        }
        
        public String toString() {
            return _startTime.toString() + "-" + _endTime.toString();
        }
    }
}
