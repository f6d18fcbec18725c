package com.taldador.ccore.message;

import javax.xml.soap.Name;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFactory;

/**
 * The base class for deserializing data in SOAP. Serializing of SOAP data is
 * done on the fly, Deserializing of SOAP data may require a save class. Derived
 * classes should implement their own versions ( while this class contains
 * helper methods )
 * 
 */
public class SOAPDeserializer implements MessageConstants {

    /**
     * Create an object from a SOAP Element
     * 
     * @param element
     *            SOAP Element to build object from
     * @return object build from SOAP Element
     */
    public Object deserialize(SOAPElement element) throws SOAPSerializationException {
        // Subclasses override this. The base version builds nothing.
        return null;
    }

    /**
     * Returns the value of the element with surrounding whitespace trimmed,
     * e.g. \n\ttext trims to "text"
     */
    public String getStringValue(SOAPElement element) throws SOAPSerializationException {
        // SAAJ getValue gives null when there is no text child, and null is passed through
        // untrimmed.
        String str = element.getValue();
        if (str != null) {
            str = str.trim();
        }
        return str;
    }

    /**
     * Extract the int value of a SOAPElement
     * 
     * @param element
     *            SOAPElement to extract value from
     * @return int value of the SOAPElement
     */
    public int getIntValue(SOAPElement element) throws SOAPSerializationException {
        String str = getStringValue(element);
        // don't catch here at all - up to users to decide how to handle
        if (str != null) {
            // Whitespace-only text trims to "" and throws, as do "abc" and values past the int
            // range, for example "2147483648".
            return Integer.parseInt(str);
        }
        // An element with no text gives 0, not the -1 "unset" value of DeliveryHeader.
        return 0;
    }

    /**
     * Extract the boolean value from a SOAPElement; only "true" (any case)
     * and "1" give true
     * 
     * @param element
     *            SOAPElement to extract boolean value from
     */
    public boolean getBooleanValue(SOAPElement element) throws SOAPSerializationException {
        String str = getStringValue(element);
        // null, "yes" and " 0" all give false. Surrounding whitespace is trimmed first, so " TRUE
        // " gives true.
        if ("true".equalsIgnoreCase(str) || "1".equals(str)) {
            return true;
        } else {
            return false;
        }
    }

    
    /**
     * Get value of the attribute by a local name.
     * @param element for which attribute is found
     * @param localName local name of the attribute
     */
    public String getAttributeValue(SOAPElement element, String localName) {
        try {
            // A new SOAPFactory is made on every call.
            SOAPFactory sf = SOAPFactory.newInstance();
            // The name carries no namespace, so a namespaced attribute with the same local name
            // may not match.
            Name name = sf.createName(localName); //assume no prefix/namespace in this form
            return element.getAttributeValue(name);
        }
        catch (SOAPException e) {
            throw new SOAPSerializationException("Could not get attribute value", e);
        }
    }

}
