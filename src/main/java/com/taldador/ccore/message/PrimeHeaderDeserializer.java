/*
 * Builds a PrimeHeader from a header element by handing each Delivery child to
 * DeliveryHeaderDeserializer; MessageUtils.getPrimeHeader calls it with the header found in the
 * envelope.
 */
package com.taldador.ccore.message;

import java.util.Iterator;

import javax.xml.soap.SOAPElement;

/**
 * Create PrimeHeader out of the SOAPElement 
 *  
 */
public class PrimeHeaderDeserializer extends SOAPDeserializer {

	/**
	 * @see com.taldador.ccore.message.SOAPDeserializer#deserialize(javax.xml.soap.SOAPElement)
	 */
	public Object deserialize(SOAPElement element) throws SOAPSerializationException {
		PrimeHeader ph = new PrimeHeader();
		Iterator iter = element.getChildElements();
		while (iter.hasNext()) {
			Object obj = iter.next();
			if (obj instanceof SOAPElement) {
				SOAPElement child = (SOAPElement)obj;
				String localName = child.getElementName().getLocalName();
				// If several Delivery children occur, the last one wins; with none, the returned
				// header has a null delivery and isEmpty() is true.
				if (localName.equals(DELIVERY_TAG)) {
					DeliveryHeaderDeserializer deser = new DeliveryHeaderDeserializer();
					DeliveryHeader dh = (DeliveryHeader)deser.deserialize(child);
					ph.setDelivery(dh);
				}
			}
		}
		return ph;
	 }
}
