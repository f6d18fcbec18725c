package com.taldador.ccore.message;

import org.apache.axis.AxisFault;
import org.apache.axis.message.SOAPEnvelope;
import org.apache.axis.message.SOAPHeaderElement;

/**
 * Utility methods for common tasks
 *  
 */
public class MessageUtils implements MessageConstants {

	/**
	 * Read the PrimeHeader object from a SOAPEnvelope. 
	 * Returns null if none exists in the Header
	 * 
	 * @param envelope The SoapEnvelope to get data from.
	 * @return PrimeHeader object containing header elements
	 */
	 public static PrimeHeader getPrimeHeader(SOAPEnvelope envelope) {
		 try {
			// Matches on both the namespace and the CCore local name. A CCore element in another
			// namespace gives null.
			SOAPHeaderElement ele = envelope.getHeaderByName(PRIME_HEADER_NAMESPACE,PRIME_HEADER_TAG);
			if (ele == null) {
				return null;
			}
			PrimeHeaderDeserializer deser = new PrimeHeaderDeserializer();
			return (PrimeHeader) deser.deserialize(ele);
		 } catch (AxisFault f) {
		 	// getPrimeHeader declares no exceptions, so a SOAPSerializationException reaches
		 	// callers unchecked.
		 	throw new SOAPSerializationException("Fail to parse soap message",f);
		 }
	}
	
	/**
	 * Builds the PrimeHeader and attaches it to the supplied SoapEnvelope. 
	 * If a header exists that is removed. Values come from PrimeHeader argument.
	 * 
	 * @param envelope	SoapEnvelope that PrimeHeader added to
	 * @param header	PrimeHeader object containing header elements
	 */
	public static void setPrimeHeader(SOAPEnvelope envelope, PrimeHeader header) {
		SOAPHeaderElement oldEle = null;
		try {
			oldEle = envelope.getHeaderByName(PRIME_HEADER_NAMESPACE,PRIME_HEADER_TAG);
		} catch (AxisFault f) {
			throw new SOAPSerializationException("Fail to parse soap message",f);
		}
		// Removing the old header first keeps a single CCore header. Without it, a second one
		// would be added and later reads could return the stale one.
		if (oldEle != null) {	// remove old header if it exists before adding new header
		 envelope.removeHeader(oldEle);	
		}
		SOAPHeaderElement newHeader = new SOAPHeaderElement(PRIME_HEADER_NAMESPACE,PRIME_HEADER_TAG);
		PrimeHeaderSerializer ser = new PrimeHeaderSerializer();
		// A PrimeHeader with no delivery still adds an empty CCore element.
		ser.serialize(header,newHeader);
		envelope.addHeader(newHeader);
	}
	
}
