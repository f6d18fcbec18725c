// Stand-in for the TIBCO XML library's com.tibco.xml.datamodel.XiFactoryFactory, which hands out
// the node factory (the TIBCO host program is not rebuilt).
package com.tibco.xml.datamodel;

public class XiFactoryFactory {

    public static XiFactory newInstance() {
        return new XiFactory();
    }
}
