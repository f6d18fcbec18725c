package com.taldador.ccore.message;

import java.io.Serializable;

/**
 * Bean to transport header elements
 *  
 */
public class PrimeHeader implements Serializable {

	/**
	 * null means there is no Delivery element. isEmpty tests only this field.
	 */
	private DeliveryHeader m_deliveryHeader;

	/**
	 * set delivery header
	 * 
	 * @param delivery
	 */
	public void setDelivery(DeliveryHeader delivery) {
		m_deliveryHeader = delivery;
	}

	/**
	 * get the delivery header, or null if there is none
	 */
	public DeliveryHeader getDelivery() {
		// Never creates a header, so reading leaves the object unchanged.
		return getDelivery(false);
	}
	
	/**
	 * get the delivery header. The parameter controls whether to add if not
	 * there
	 */
	public DeliveryHeader getDelivery(boolean create) {
		// The header is created on first request with true. Later calls return that same object.
		if (create && m_deliveryHeader==null) {
			m_deliveryHeader = new DeliveryHeader();
		}
		return m_deliveryHeader;
	}
	
	/**
	 * @return If headers are empty or null
	 */
	public boolean isEmpty() {
		return m_deliveryHeader==null;
	}
	
	/**
	 * resets all headers to be empty
	 */	
	public void reset() {
		m_deliveryHeader = null;
	}
		
}
