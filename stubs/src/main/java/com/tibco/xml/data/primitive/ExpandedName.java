// Stand-in for the TIBCO XML library's qualified name type com.tibco.xml.data.primitive.ExpandedName
// (the TIBCO host program is not rebuilt): a namespace and a local name.
package com.tibco.xml.data.primitive;

public class ExpandedName {

    private final String namespaceURI;
    private final String localName;

    private ExpandedName(String namespaceURI, String localName) {
        this.namespaceURI = namespaceURI == null ? "" : namespaceURI;
        this.localName = localName;
    }

    public static ExpandedName makeName(String localName) {
        return new ExpandedName("", localName);
    }

    public static ExpandedName makeName(String namespaceURI, String localName) {
        return new ExpandedName(namespaceURI, localName);
    }

    public String getLocalName() {
        return localName;
    }
}
