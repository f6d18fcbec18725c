/*
 * Writes a DeliveryHeader as child elements of the given SOAP element, one for each field that
 * holds a value, with that value as text. PrimeHeaderSerializer supplies the Delivery element, and
 * DeliveryHeaderDeserializer reads the result back.
 */
package com.taldador.ccore.message;

import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;

/**
 * Convert DeliveryHeader to XML
 *   
 */
public class DeliveryHeaderSerializer extends SOAPSerializer {

        /* (non-Javadoc)
         * @see com.taldador.ccore.message.SOAPSerializer#serialize(java.lang.Object, javax.xml.soap.SOAPElement)
         */
        public void serialize(Object object, SOAPElement element) throws SOAPSerializationException {
                try {
                        // An argument that is not a DeliveryHeader throws ClassCastException here,
                        // which the SOAPException handler does not catch.
                        DeliveryHeader dh = (DeliveryHeader) object;
                        // mode
                        String deliveryMode = dh.getDeliveryMode();
                        if (deliveryMode != null) {
                                element.addChildElement(MessageConstants.DELIVERY_MODE_TAG).addTextNode(deliveryMode);
                        }
                        // priority
                        int priority = dh.getPriority();
                        // A negative priority, including the default -1, counts as unset and
                        // writes nothing, so it reads back as -1; a priority of 0 is written as
                        // "0".
                        if (priority >= 0) {
                                element.addChildElement(MessageConstants.PRIORITY_TAG).addTextNode(new Integer(priority).toString());
                        }
                        //redelivered
                        boolean redelivered = dh.getRedelivered();
                        // A false flag is omitted rather than written, and the deserializer reads
                        // a missing flag as false too, so only a true flag appears in the XML.
                        if (redelivered) {
                                element.addChildElement(MessageConstants.REDELIVERED_TAG).addTextNode(new Boolean(redelivered).toString());
                        }

                        //messageid
                        String messageid = dh.getMessageID();
                        // Null string fields are skipped, so their tags are absent and the
                        // deserializer leaves them null; an empty string is still written as an
                        // empty element.
                        if (messageid != null) {
                                element.addChildElement(MessageConstants.MESSAGE_ID_TAG).addTextNode(messageid);
                        }
                        // correlationid
                        String crid = dh.getCorrelationID();
                        if (crid != null) {
                                element.addChildElement(MessageConstants.CORRELATION_ID_TAG).addTextNode(crid);
                        }
                        // transctionId
                        String txid = dh.getTransactionID();
                        if (txid != null) {
                                element.addChildElement(MessageConstants.TRANSACTION_ID_TAG).addTextNode(txid);
                        }
                        //replyTo
                        String replyTo = dh.getReplyToURL();
                        if (replyTo != null) {
                                element.addChildElement(MessageConstants.REPLYTO_TAG).addTextNode(replyTo);
                        }
                } catch (SOAPException e) {
                        // A SOAPException from adding any child or text node stops the remaining
                        // fields, and the elements already added stay on the element.
                        throw new SOAPSerializationException("Cannot convert DeliveryHeader to xml", e);
                }
        }

}
