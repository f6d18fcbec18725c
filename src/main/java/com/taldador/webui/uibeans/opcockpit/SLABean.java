/*
 * Holds SLA limits for one component and service, loading them from and saving them to SLAUtil.
 * Setters take form strings and reject non-integers or out-of-range values with a RuntimeException
 * whose text comes from the Localizer, leaving the old value in place. Getters return the values
 * as strings, "0" before anything is loaded or set. readSlaValues and writeSlaValues do nothing
 * until both ids are set.
 */
package com.taldador.webui.uibeans.opcockpit;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;

import java.text.MessageFormat;

import oracle.i18n.servlet.Localizer;

public class SLABean extends BaseBean {
               
	private static ILogger LOGGER = LogManager.getLogger(SLABean.class);
    private String m_componentId;
    private String m_serviceId;
	/**
	 * Numbers as SLAUtil supplies and accepts them; setters keep latency positive and the other
	 * three between 1 and 99.
	 */
	private int m_expectedLatency;
	private int m_maxFailureRate;
	private int m_scheduledDowntimes;
	private int m_maxUnscheduledDowntimes;

	private static final String AGG_INVOCATION = "agginvocation";

    public void setComponentId(String value) {
		m_componentId = value;
    }
    
    public String getComponentId() {
   		return m_componentId;
    }

    public void setServiceId(String value) {
		m_serviceId = value;
    }

    public String getServiceId() {
		return m_serviceId;
    }

	/**
	 * A value such as "abc" fails parsing and gives the EXPN_NOT_INTEGER message with the input
	 * filled in.
	 */
	public void setExpectedLatency(String value, oracle.i18n.servlet.Localizer I18NM) {
		int i = 0;
		try {
			i = Integer.parseInt(value);
		} catch(Exception ex) {
			throw new RuntimeException(MessageFormat.format(I18NM.getMessage("EXPN_NOT_INTEGER"),(Object[])new String[] {value}));
		}

		// Zero and negative latencies are rejected; any positive int is accepted.
		if(i <= 0) {
			throw new RuntimeException(MessageFormat.format(I18NM.getMessage("EXPN_NOT_POSITIVE_INTEGER"),(Object[])new String [] {value}));
		}

		m_expectedLatency	= i;
	}

	public String getExpectedLatency() {
		return Integer.toString(m_expectedLatency);
	}

	public void setMaxFailureRate(String value, oracle.i18n.servlet.Localizer I18NM) {
		int i = 0;
		try {
			i = Integer.parseInt(value);
		} catch(Exception ex) {
			throw new RuntimeException(MessageFormat.format(I18NM.getMessage("EXPN_NOT_INTEGER"),(Object[])new String[] {value}));
		}

		// The bounds are exclusive: "1" and "99" pass, "0" and "100" are rejected.
		if((i <= 0) || (i >= 100)) {
			throw new RuntimeException(MessageFormat.format(I18NM.getMessage("EXPN_NOT_IN_RANGE"),(Object[])new String [] {value}));
		}

		m_maxFailureRate = i;
	}

	public String getMaxFailureRate() {
		return Integer.toString(m_maxFailureRate);
	}

	public void setScheduledDowntimes(String value, oracle.i18n.servlet.Localizer I18NM) {
		int i = 0;
		try {
			i = Integer.parseInt(value);
		} catch(Exception ex) {
			throw new RuntimeException(MessageFormat.format(I18NM.getMessage("EXPN_NOT_INTEGER"),(Object[])new String[] {value}));
		}

		if((i <= 0) || (i >= 100)) {
			throw new RuntimeException(MessageFormat.format(I18NM.getMessage("EXPN_NOT_IN_RANGE"),(Object[])new String [] {value}));
		}

		m_scheduledDowntimes = i;
	}

	public String getScheduledDowntimes() {
		return Integer.toString(m_scheduledDowntimes);
	}

	public void setMaxUnscheduledDowntimes(String value, oracle.i18n.servlet.Localizer I18NM) {
		int i = 0;
		try {
			i = Integer.parseInt(value);
		} catch(Exception ex) {
			throw new RuntimeException(MessageFormat.format(I18NM.getMessage("EXPN_NOT_INTEGER"),(Object[])new String[] {value}));
		}

		if((i <= 0) || (i >= 100)) {
			throw new RuntimeException(MessageFormat.format(I18NM.getMessage("EXPN_NOT_IN_RANGE"),(Object[])new String [] {value}));
		}

		m_maxUnscheduledDowntimes = i;
	}

	public String getMaxUnscheduledDowntimes() {
		return Integer.toString(m_maxUnscheduledDowntimes);
	}
	
	/**
	 * Overwrites all four values, including any set but not yet written.
	 */
	public void readSlaValues() throws Exception {

		if ((m_componentId == null) || (m_serviceId == null)) {
			return;
		}
		LOGGER.log(Level.FINE, "Retrieving SLA values for component " + m_componentId + " and service " + m_serviceId);
		m_expectedLatency = com.taldador.webui.uibeans.util.SLAUtil.getExpectedLatency(m_componentId, m_serviceId);
		m_maxFailureRate = com.taldador.webui.uibeans.util.SLAUtil.getMaxFailureRate(m_componentId, m_serviceId);
		m_scheduledDowntimes = com.taldador.webui.uibeans.util.SLAUtil.getScheduledDowntimes(m_componentId, m_serviceId);
		m_maxUnscheduledDowntimes = com.taldador.webui.uibeans.util.SLAUtil.getMaxUnscheduledDowntimes(m_componentId, m_serviceId);
	}

	/**
	 * Saves all four values in one call, whether or not they were loaded or set first.
	 */
	public void writeSlaValues() throws Exception {

		if ((m_componentId == null) || (m_serviceId == null)) {
			return;
		}
		LOGGER.log(Level.FINE, "Saving SLA values for component " + m_componentId + " and service " + m_serviceId);
		com.taldador.webui.uibeans.util.SLAUtil.setSlaValues(m_componentId, m_serviceId, m_expectedLatency,
															m_maxFailureRate, m_scheduledDowntimes,
															m_maxUnscheduledDowntimes);
	}
}
