package com.taldador.policymanager.sdk.base.serialize.xml.sax;

import com.taldador.policymanager.sdk.base.serialize.DeserializeException;

import org.xml.sax.Attributes;

/**
 * Child handler for an element that holds only text: collects the text of the named element.
 * The end tag is left to the parent (handleEndElement returns false), which then reads the text
 * with getDeserializedObject and clears the child. One instance can be reused for several
 * elements by changing the element name between them.
 */
public class SimpleElementSAXHandler extends AbstractSAXHandler {
    private String mElementName;
    private String mNamespaceURI;
    private StringBuffer mText;
    private boolean mInElement;

    public SimpleElementSAXHandler(String elementName, String namespaceURI) {
        mElementName = elementName;
        mNamespaceURI = namespaceURI;
    }

    public void setElementName(String elementName) {
        mElementName = elementName;
    }

    /**
     * @return the text of the element, "" for an empty element, null before the element started.
     */
    public Object getDeserializedObject() {
        return (mText == null) ? null : mText.toString();
    }

    public void handleStartElement(String namespaceURI, String localName, String qName, Attributes atts)
        throws DeserializeException {
        // Any start tag inside the element is an error, because the element may hold only text.
        if (mInElement) {
            throw new DeserializeException("Illegal " + localName + " child element under " + mElementName + " element");
        }
        // Start tags of other elements before this one are ignored. The new buffer drops any text
        // kept from an earlier element.
        if (localName.equals(mElementName) && namespaceURI.equals(mNamespaceURI)) {
            mText = new StringBuffer();
            mInElement = true;
        }
    }

    public boolean handleEndElement(String namespaceURI, String localName, String qName)
        throws DeserializeException {
        if (mInElement && localName.equals(mElementName) && namespaceURI.equals(mNamespaceURI)) {
            mInElement = false;
        }
        // Always false, so the parent handles the end tag and reads the text.
        return false;
    }

    public void characters(char ch[], int start, int length) {
        if (mInElement) {
            // SAX may deliver the text in several chunks, so each chunk is appended.
            mText.append(ch, start, length);
        }
    }
}
