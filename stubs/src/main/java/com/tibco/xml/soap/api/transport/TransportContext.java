// Stand-in for the TIBCO XML library's com.tibco.xml.soap.api.transport.TransportContext (the
// TIBCO host program is not rebuilt): the transport header fields a message came with.
package com.tibco.xml.soap.api.transport;

import java.util.LinkedHashMap;
import java.util.Map;

public class TransportContext {

    private final Map m_fieldMap = new LinkedHashMap();

    /** Header name to value; the caller may fill it. */
    public Map getFieldMap() {
        return m_fieldMap;
    }
}
