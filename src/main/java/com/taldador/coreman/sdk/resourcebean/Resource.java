package com.taldador.coreman.sdk.resourcebean;

import java.io.Serializable;
import java.util.Date;

/**
 * This class defines a resource. It is a simple Java bean.
 */
public class Resource implements Serializable {

    /** id of the resource */
    private ResourceID m_id;

    /**
     * All limits default to 0 until set; no range check is made.
     */
    private int m_expectedLatency;

    private int m_maxFailureRate;
    private int m_scheduledDowntimes;
    private int m_maxUnscheduledDowntimes;
    /**
     * Milliseconds since the epoch; 0 by default, which toString renders as the epoch date.
     */
    private long m_timestamp;

    /**
     * Constructor.
     * @param inComponent the component of the resource.
     * @param inService the service of the resource.
     */
    public Resource(String inComponent, String inService ) {
        m_id = new ResourceID(inComponent, inService);
    }
    /**
     * inID is stored by reference, and getComponent and getService throw if it is null.
     */
    public Resource(ResourceID inID) {
        m_id = inID;
    }

    /**
     * Get the id of the resource.
     * @return the id
     */
    public ResourceID getId() {
        return m_id;
    }
    public String getComponent() {
        return m_id.getComponent();
    }
    public String getService() {
        return m_id.getService();
    }

    /**
     * Set the expected latency of the resource.
     * @param inValue the latency.
     */
    public void setExpectedLatency(int inValue) {
        m_expectedLatency = inValue;
    }

    /**
     * Get the expected latency of the resource.
     * @return the latency.
     */
    public int getExpectedLatency() {
        return m_expectedLatency;
    }

    /**
     * Set the max failure rate of the resource.
     * @param inValue the rate
     */
    public void setMaxFailureRate(int inValue) {
        m_maxFailureRate = inValue;
    }

    /**
     * Get the max failure rate of the resource.
     * @return  the rate
     */
    public int getMaxFailureRate() {
        return m_maxFailureRate;
    }
    /**
     * Set the scheduled downtimes of the resource.
     * @param inValue the downtime
     */
    public void setScheduledDowntimes(int inValue) {
        m_scheduledDowntimes = inValue;
    }
    /**
     * Get the scheduled downtimes of the resource.
     * @return the downtime
     */
    public int getScheduledDowntimes() {
        return m_scheduledDowntimes;
    }

    /**
     * Set the max unscheduled downtimes of the resource.
     * @param inValue the downtime
     */
    public void setMaxUnscheduledDowntimes(int inValue) {
        m_maxUnscheduledDowntimes = inValue;
    }
    /**
     * Get the max unscheduled downtimes of the resource.
     * @return the downtime
     */
    public int getMaxUnscheduledDowntimes() {
        return m_maxUnscheduledDowntimes;
    }


    /**
     * Set the timestamp of the resource (ms)
     * @param inValue the timestamp
     */
    public void setTimestamp(long inValue) {
        m_timestamp = inValue;
    }

    /**
     * Get the timestamp of the resource (ms)
     * @return  the timestamp
     */
    public long getTimestamp() {
        return m_timestamp;
    }


    /**
     * Return a string representation of this class.
     */
    public String toString() {
        return new StringBuffer()
            .append(m_id.toString())
            .append("\n\tExpected Latency         : ").append(getExpectedLatency())
            .append("\n\tMax Failure Rate         : ").append(getMaxFailureRate())
            .append("\n\tScheduled Downtimes      : ").append(getScheduledDowntimes())
            .append("\n\tMax Unscheduled Downtimes: ").append(getMaxUnscheduledDowntimes())
            .append("\n\tTimestamp                : ").append(new Date(getTimestamp()).toString())
            .toString();
    }

}
