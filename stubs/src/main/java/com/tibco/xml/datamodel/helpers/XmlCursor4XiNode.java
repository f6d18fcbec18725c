// Stand-in for the TIBCO XML library's com.tibco.xml.datamodel.helpers.XmlCursor4XiNode, a read
// cursor over a node tree (the TIBCO host program is not rebuilt).
package com.tibco.xml.datamodel.helpers;

import com.tibco.xml.datamodel.XiNode;

public class XmlCursor4XiNode {

    private final XiNode m_node;

    public XmlCursor4XiNode(XiNode node) {
        m_node = node;
    }
}
