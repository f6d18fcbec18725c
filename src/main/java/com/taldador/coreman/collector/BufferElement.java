package com.taldador.coreman.collector;

/**
 * This class is a storage structure to store elements going to / from
 * the collector buffers
 */

public class BufferElement {
    /**
     * Timestamp in milliseconds, set when the element enters the buffer and later copied onto the
     * measurement.
     */
    private long mTimeStamp;
    private Object mContent;

    /**
     * Pairs a payload with its arrival time; the content may be any object and is checked by the
     * agent.
     */
    public BufferElement(long inTimeStamp, Object inContent) {
        setTimeStamp(inTimeStamp);
        setContent(inContent);
    }

    public long getTimeStamp() {
        return mTimeStamp;
    }

    public void setTimeStamp(long inTimeStamp) {
        mTimeStamp = inTimeStamp;
    }

    /**
     * Returns the content.
     * @return Object
     */
    public Object getContent() {
        return mContent;
    }

    /**
     * Sets the content.
     * @param inContent The content to set
     */
    public void setContent(Object inContent) {
        mContent = inContent;
    }
}
