// Stand-in for the TSIK result com.verisign.messaging.MessageValidity (working): outcome of checking one
// signature of a message, with the signer's key and the elements it covers.
package com.verisign.messaging;

import com.verisign.xmlsig.KeyInfo;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MessageValidity {
    private final Document document;
    private final String type;
    private final KeyInfo keyInfo;
    private Exception reasonInvalid;
    private final Element element;
    private final Element[] referencedElements;

    public MessageValidity(Document document, String type, KeyInfo keyInfo, Exception reasonInvalid,
            Element element, Element[] referencedElements) {
        this.document = document;
        this.type = type;
        this.keyInfo = keyInfo;
        this.reasonInvalid = reasonInvalid;
        this.element = element;
        this.referencedElements = referencedElements;
    }

    public boolean isValid() {
        return reasonInvalid == null;
    }

    public Exception getReasonInvalid() {
        return reasonInvalid;
    }

    public void setInvalid(Exception reason) {
        reasonInvalid = reason;
    }

    public KeyInfo getKeyInfo() {
        return keyInfo;
    }

    public Element[] getReferencedElements() {
        return referencedElements;
    }

    public String toString() {
        return type + (isValid() ? " valid" : " invalid: " + reasonInvalid);
    }
}
