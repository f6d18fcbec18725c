// Stand-in for the TIBCO XML library's tree helper com.tibco.xml.datamodel.helpers.XiChild (the
// TIBCO host program is not rebuilt): appends an element for a string. Plain stand-in:
// the element is kept, its string is not, as nothing here reads it back.
package com.tibco.xml.datamodel.helpers;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.datamodel.XiFactoryFactory;
import com.tibco.xml.datamodel.XiNode;

public class XiChild {

    public static XiNode appendString(XiNode parent, ExpandedName name, String value) {
        XiNode element = XiFactoryFactory.newInstance().createElement(name);
        return parent.appendChild(element);
    }
}
