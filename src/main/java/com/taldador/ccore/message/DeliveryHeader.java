package com.taldador.ccore.message;

import java.io.Serializable;

/**
 *  Delivery header indicates the addressing and
 *  way of delivery of the SOAP message.
 *   
 */
public class DeliveryHeader implements Serializable {
	/**
	 * A null field produces no element when serialized, so null and absent mean the same on the
	 * wire.
	 */
	private String m_deliveryMode;
	/**
	 * -1 means no priority is set. The serializer writes Priority only when the value is 0 or
	 * above, so a header that is written and read back without a priority stays at -1.
	 */
	private int m_priority = -1;
	/**
	 * Defaults to false. Only true is written out, and a missing Redelivered element reads back as
	 * false.
	 */
	private boolean m_redelivered;
	private String m_messageId;
	private String m_correlationId;
	private String m_transactionId;
	private String m_replyTo;
	/**
	 * @return Returns the deliveryModeType.
	 */
	public String getDeliveryMode() {
		return m_deliveryMode;
	}
	/**
	 * @param deliveryMode The deliveryModeType to set.
	 */
	public void setDeliveryMode(String deliveryMode) {
		m_deliveryMode = deliveryMode;
	}
	/**
	 * @return Returns the priority.
	 */
	public int getPriority() {
		return m_priority;
	}
	/**
	 * @param prioirty The priority to set.
	 */
	public void setPriority(int prioirty) {
		m_priority = prioirty;
	}
	/**
	 * @return Returns the redelivered.
	 */
	public boolean getRedelivered() {
		return m_redelivered;
	}
	/**
	 * @param redelivered The redelivered to set.
	 */
	public void setRedelivered(boolean redelivered) {
		m_redelivered = redelivered;
	}
	
	public String getMessageID() {
		return m_messageId;
	}
	
	public String getCorrelationID() {
		return m_correlationId;
	}
	
	public String getTransactionID() {
		return m_transactionId;
	}
	
	public void setMessageID(String id) {
		m_messageId = id;
	}
	
	public void setCorrelationID(String id) {
		m_correlationId = id;
	}

	public void setTransactionID(String id) {
		m_transactionId = id;
	}
	
	public String getReplyToURL() {
		return m_replyTo;
	}
	
	public void setReplyToURL(String replyTo) {
		m_replyTo = replyTo;
	}
	
	public String toString() {
		return new StringBuffer().append("DeliveryHeader(deliveryMode=").append(m_deliveryMode).
		 append(" priority=").append(m_priority).
		 append(" redelivered=").append(m_redelivered).
		 append(" messageid=").append(m_messageId).
		 append(" correlationid=").append(m_correlationId).
		 append(" trsactionid=").append(m_transactionId).
		 append(" replyto=").append(m_replyTo) .toString();
	}
}
