// Stand-in for the TIBCO XML library's node factory com.tibco.xml.datamodel.XiFactory (the TIBCO
// host program is not rebuilt).
package com.tibco.xml.datamodel;

import com.tibco.xml.data.primitive.ExpandedName;

public class XiFactory {

    XiFactory() {
    }

    public XiNode createDocument() {
        return new XiNode(null);
    }

    public XiNode createElement(ExpandedName name) {
        return new XiNode(name);
    }
}
