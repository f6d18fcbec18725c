package com.taldador.coreman.util;

/**
 * A timed item of the Timer: its last start time, the number of completed runs and their total
 * elapsed milliseconds, from which the average is taken.
 */
public class AveragedItem {

    private long mStartTime;

    private long mCount;

    /**
     * Sum of the values of all mCount runs. The average is mValue / mCount, which needs a count
     * above zero.
     */
    private long mValue;

    public long getStartTime() {
        return mStartTime;
    }

    public void setStartTime(long inStartTime) {
        mStartTime = inStartTime;
    }

    public long getCount() {
        return mCount;
    }

    public void setCount(long inCount) {
        mCount = inCount;
    }

    /**
     * @return the total of the measured values
     */
    public long getValue() {
        return mValue;
    }

    public void setValue(long inValue) {
        mValue = inValue;
    }
}
