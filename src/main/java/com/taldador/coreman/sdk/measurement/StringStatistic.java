package com.taldador.coreman.sdk.measurement;

import java.io.Serializable;

/**
 * A measurement statistic for string variables.
 *
 *
 */
public class StringStatistic
    extends Statistic
    implements Serializable
{
    // The last statistic value
    private String mLast;

    /**
     * Retrieve the last statistic value
     *
     * @return The last value
     */
    public String getLast()
    {
        return mLast;
    }

    /**
     * Set the last value.
     *
     * @param inLast The new last value
     */
    public void setLast(String inLast)
    {
        mLast = inLast;
    }

    /**
     * Update the statistic
     *
     * @param inTimeStamp
     * @param inValue
     * @throws MeasurementException
     */
    public void update(long inTimeStamp, Object inValue)
        throws MeasurementException
    {
        super.update(inTimeStamp, inValue);
        if (debug_flag) {
            debug("Updating : " + inValue + " (" + inValue.getClass() + ")");
        }
        if (inValue instanceof String) {
            String local_value = (String) inValue;
            // Only a strictly newer timestamp replaces the last value. Updates with an equal or
            // older timestamp are dropped.
            if (inTimeStamp > getLastTimeStamp()) {
                setLast(local_value);
                setLastTimeStamp(inTimeStamp);
            }
        }
        else {
            // The debug line above would already throw NullPointerException for a null value when
            // debug_flag is on.
            throw new MeasurementException("Invalid type");
        }
    }

    /**
     * Only the last value and its timestamp are copied. The count kept by Statistic starts fresh
     * in the clone.
     */
    public Object clone() {
        StringStatistic result = new StringStatistic();
        result.setLast(getLast());
        result.setLastTimeStamp(getLastTimeStamp());
        return result;
    }

    private static boolean debug_flag = false;

    private static void debug(String inMessage)
    {
        System.out.println("<StringStatistic> " + inMessage);
    }

    /*
     * Provide a string representation of the statistic.
     */
    public String toString() {
        StringBuffer result = new StringBuffer(100);
        result.append("<String Stats> Last=");
        result.append(getLast());
        result.append("StringStats>\n");
        return result.toString();
    }
}
