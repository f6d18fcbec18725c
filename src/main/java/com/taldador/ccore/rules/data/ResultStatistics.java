/*
 * Counts the records a rule run reads, ignores, filters and processes, and times both the whole
 * run and its action phase in milliseconds. Each begin call starts its timer only if that timer is
 * not running. The matching end call adds the elapsed time and stops the timer, so repeated
 * begin/end pairs add up. clear resets every counter and timer but keeps the ID.
 */
package com.taldador.ccore.rules.data;

public class ResultStatistics implements Cloneable {
    private String mID;
    private int mReadCount;
    private int mIgnoredCount;
    private int mFilteredCount;
    private int mProcessedCount;
    /**
     * Total of completed intervals. A start time of 0 means that timer is not running.
     */
    private long mTotalProcessTime;
    private long mProcessStartTime;
    private long mActionProcessTime;
    private long mActionProcessStartTime;

    public ResultStatistics(String ID) {
        mID = ID;
        init();
    }

    private void init() {
        mProcessedCount = 0;
        mFilteredCount = 0;
        mIgnoredCount = 0;
        mReadCount = 0;
        mActionProcessStartTime = 0;
        mActionProcessTime = 0;
        mProcessStartTime = 0;
        mTotalProcessTime = 0;
    }

    public String getID() {
        return mID;
    }

    public int getReadCount() {
        return mReadCount;
    }

    public int getIgnoredCount() {
        return mIgnoredCount;
    }

    public int getFilteredCount() {
        return mFilteredCount;
    }

    public int getProcessedCount() {
        return mProcessedCount;
    }

    public void read() {
        mReadCount++;
    }

    public void ignored() {
        mIgnoredCount++;
    }

    public void filtered() {
        mFilteredCount++;
    }

    public void processed() {
        mProcessedCount++;
    }

    public void beginProcess() {
        // A second begin before end is ignored and the first start time is kept. For example,
        // begin at 1000, begin at 1500 and end at 2000 adds 1000 ms.
        if (mProcessStartTime == 0) {
            mProcessStartTime = System.currentTimeMillis();
        }
    }

    public void endProcess() {
        // An end call with no running timer does nothing.
        if (mProcessStartTime != 0) {
            mTotalProcessTime += (System.currentTimeMillis() - mProcessStartTime);
            mProcessStartTime = 0;
        }
    }

    public void beginActionProcess() {
        if (mActionProcessStartTime == 0) {
            mActionProcessStartTime = System.currentTimeMillis();
        }
    }

    public void endActionProcess() {
        if (mActionProcessStartTime != 0) {
            mActionProcessTime += (System.currentTimeMillis() - mActionProcessStartTime);
            mActionProcessStartTime = 0;
        }
    }

    public void clear() {
        init();
    }

    /**
     * All fields are primitives or the String ID, so the shallow copy shares no mutable state.
     * CloneNotSupportedException cannot occur because the class implements Cloneable, so null is
     * not returned.
     */
    public Object clone() {
        Object copyObj = null;

        // do a shallow copy
        try {
            copyObj = super.clone();
        } catch (CloneNotSupportedException cns_exp) {
        }

        return copyObj;
    }

    /**
     * The ID is not part of the report.
     */
    public String toString() {
        StringBuffer strBuf = new StringBuffer(100);

        strBuf.append("\n***** Rule Trigger Statistics ****");
        strBuf.append(new StringBuffer().append("\n\tRecords read       : ")
                .append(mReadCount).toString());
        strBuf.append(new StringBuffer().append("\n\tRecords ignored    : ")
                .append(mIgnoredCount).toString());
        strBuf.append(new StringBuffer().append("\n\tRecords filtered   : ")
                .append(mFilteredCount).toString());
        strBuf.append(new StringBuffer().append("\n\tRecords processed  : ")
                .append(mProcessedCount).toString());
        strBuf.append("\n");
        // Only completed intervals are shown. A timer that is still running adds nothing until
        // endActionProcess or endProcess is called.
        strBuf.append(new StringBuffer().append("\n\tAction Process Time : ")
                .append(mActionProcessTime).append(" ms").toString());
        strBuf.append(new StringBuffer().append("\n\tTotal Process Time : ")
                .append(mTotalProcessTime).append(" ms").toString());

        return strBuf.toString();
    }
}
