/*
 * Writes a PrimeHeader into a header element by adding a Delivery child and letting
 * DeliveryHeaderSerializer fill it; MessageUtils.setPrimeHeader calls it on a newly made header
 * element.
 */
package com.taldador.ccore.message;

import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;

/**
 * Serializer metaphor for converting between
 * PrimeHeader objects and SOAP Header
 *  
 */
public class PrimeHeaderSerializer extends SOAPSerializer {

	/**
	 * 
	 * @see com.taldador.ccore.message.SOAPSerializer#serialize(java.lang.Object, javax.xml.soap.SOAPElement)
	 */
	public void serialize(Object object, SOAPElement parentElement) throws SOAPSerializationException {
		PrimeHeader ph = (PrimeHeader)object;
		DeliveryHeader dh = ph.getDelivery();
		// An empty PrimeHeader adds no child and leaves the header element empty, because
		// getDelivery() here never creates a DeliveryHeader.
		if (dh != null) {
			SOAPElement ele = null;
			try {
				ele = parentElement.addChildElement(DELIVERY_TAG);
			} catch (SOAPException e) {
				throw new SOAPSerializationException("Error when creating Delivery element",e);
			}
			DeliveryHeaderSerializer ser = new DeliveryHeaderSerializer();
			ser.serialize(dh,ele);
		}
	}

}
