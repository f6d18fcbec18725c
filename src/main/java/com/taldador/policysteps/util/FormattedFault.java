package com.taldador.policysteps.util;

import com.taldador.policysteps.sdk.Fault;

/**
 * This class extends com.taldador.policysteps.sdk.Fault class by adding getFormattedString() method.
 */
public class FormattedFault extends Fault
{
	
	/**
	 * The formatted XML representing this fault.
	 */
	private String m_formattedFaultXml = null;
	
	/**
	 * Construct FormattedFault object to record the SDK Fault.
	 * @param fault The SDK Fault object that this FormattedFault object records.
	 * @param formattedFaultXml The XML fault for this SDK Fault.
	 */
	public FormattedFault(Fault fault, String formattedFaultXml)
	{
		// Copies every field of the SDK fault, including its cause, so this object can stand in
		// for the original.
		super(fault.getFaultNS(), fault.getFaultCode(), fault.getFaultString(), fault.getFaultActor(), fault.getFaultDetail(), fault.getCause());
		m_formattedFaultXml = formattedFaultXml;
	}
	
	/**
	 * Get the XML fault for this SDK Fault.
	 * @return The XML fault for this SDK Fault.
	 */
	public String getFormattedString() { return m_formattedFaultXml; }
	
}
