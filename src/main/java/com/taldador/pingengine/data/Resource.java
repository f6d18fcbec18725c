/*
 * Describes one ping target: component and service ids, which PingEngine joins into its pinger
 * key, a delay, a started or stopped state and an optional protocol. The constructor rejects null
 * ids and delays of zero or less; the setters later store values unchecked. toString lists the
 * fields and appends the protocol's own text when one is set.
 */
package com.taldador.pingengine.data;

import com.taldador.pingengine.PingEngineException;

/** Resource represents a target endpoint for a ping.  
 */
 
public class Resource {
	private String m_serviceId;
	private String m_componentId;
	private IPingProtocol m_pingProtocol;
	private long m_pingDelay;
	/**
	 * PingEngine.addPinger compares this with STARTED to decide whether a new pinger starts at
	 * once.
	 */
	private boolean m_pingState; //started/stopped
	
	public final static boolean STARTED = true;
	/**
	 * Has the opposite value of STARTED, so comparing a state with STOPPED matches stopped resources.
	 */
	public final static boolean STOPPED = false;
	
	public Resource (String componentId, String serviceId, long pingDelay, boolean pingState) 
			throws PingEngineException {
		if (componentId == null) {
			throw new PingEngineException("Component Id can not be null");
		}
		if (serviceId == null) {
			throw new PingEngineException("Service Id can not be null");				
		}
		if (pingDelay <= 0) {
			throw new PingEngineException("Ping delay can not be <= 0");			
		}
		m_serviceId = serviceId;
		m_componentId = componentId;
		m_pingDelay = pingDelay;
		m_pingState = pingState;
	}
	
	public void setPingProtocol(IPingProtocol pingProtocol) {
		// Null is accepted; PingEngine then creates no pinger for this resource and logs a
		// warning.
		m_pingProtocol = pingProtocol;
	}
	
	public void setPingDelay(long pingDelay) {
		m_pingDelay = pingDelay;
	}
	
	public void setPingState(boolean pingState) {
		m_pingState = pingState;
	}
	
	public String getServiceId() {
		return m_serviceId;
	}

	public String getComponentId() {
		return m_componentId;
	}
	
	public long getPingDelay() {
		return m_pingDelay;
	}
	
	public boolean getPingState() {
		return m_pingState;
	}
	
	public IPingProtocol getPingProtocol(){
		return m_pingProtocol;
	}
	
	public String toString() {
		String result = "\n\nComponent  : " + getComponentId();
		result +=		"\nService    : " + getServiceId();
		result +=		"\nPing delay : " + getPingDelay();
		result +=		"\nPing active: " + getPingState();
		if (getPingProtocol() != null) {
			result +=	getPingProtocol();
		}
		return result;
	}			
}
