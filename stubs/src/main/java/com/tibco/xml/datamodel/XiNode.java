// Stand-in for the TIBCO XML library's tree node com.tibco.xml.datamodel.XiNode (the TIBCO host
// program is not rebuilt): a document or element node with its children.
package com.tibco.xml.datamodel;

import com.tibco.xml.data.primitive.ExpandedName;

import java.util.ArrayList;
import java.util.List;

public class XiNode {

    private final ExpandedName m_name;
    private final List m_children = new ArrayList();

    XiNode(ExpandedName name) {
        m_name = name;
    }

    public XiNode appendChild(XiNode child) {
        m_children.add(child);
        return child;
    }

    public XiNode getFirstChild() {
        return m_children.isEmpty() ? null : (XiNode) m_children.get(0);
    }
}
