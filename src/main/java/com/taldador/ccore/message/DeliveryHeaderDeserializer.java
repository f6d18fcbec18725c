/*
 * Reads a Delivery element back into a DeliveryHeader, the inverse of DeliveryHeaderSerializer.
 * Each child element is matched by local name alone, so its namespace plays no part, and its
 * trimmed text is converted by the SOAPDeserializer helpers into the matching field.
 */
package com.taldador.ccore.message;

import java.util.Iterator;

import javax.xml.soap.SOAPElement;

/**
 * Convert XML to DeliveryHeader
 * 	
 */
public class DeliveryHeaderDeserializer extends SOAPDeserializer {
	 /**
	 * Deserilize the SOAPElemenet to delivery header  
	 * @see com.taldador.ccore.message.SOAPDeserializer#deserialize(javax.xml.soap.SOAPElement)
	 */
	 public Object deserialize(SOAPElement element) throws SOAPSerializationException {
	 	DeliveryHeader delivery = new DeliveryHeader();
		// Non-element children such as whitespace text are skipped and unknown tags are ignored; a
		// repeated tag overwrites the earlier value.
		Iterator iter = element.getChildElements();
		while (iter.hasNext()) {
			Object obj = iter.next();
			if (obj instanceof SOAPElement) {
				SOAPElement child = (SOAPElement)obj;
				String localName = child.getElementName().getLocalName(); 	
				if (localName.equals(MessageConstants.DELIVERY_MODE_TAG)) {
					String mode = getStringValue(child);
					delivery.setDeliveryMode(mode);
				}
				else if (localName.equals(MessageConstants.PRIORITY_TAG)) {
					// Without a Priority element the field keeps its default of -1; text that is
					// not an integer makes Integer.parseInt throw NumberFormatException out of
					// this method.
					delivery.setPriority(getIntValue(child));
				}
				
				else if (localName.equals(MessageConstants.REPLYTO_TAG)) {
					delivery.setReplyToURL(getStringValue(child));
				}
				else if (localName.equals(MessageConstants.MESSAGE_ID_TAG)) {
					delivery.setMessageID(getStringValue(child));
				}
				else if (localName.equals(MessageConstants.CORRELATION_ID_TAG)) {
					delivery.setCorrelationID(getStringValue(child));
				}
				else if (localName.equals(MessageConstants.TRANSACTION_ID_TAG)) {
					delivery.setTransactionID(getStringValue(child));
				}
				else if (localName.equals(MessageConstants.REDELIVERED_TAG)) {
					// Only "true" in any case or "1" sets the flag, so "yes" yields false.
					delivery.setRedelivered(getBooleanValue(child));
				}
			}
		}
		return delivery;
	 }
	 
}
