// Stand-in for the chart server's web application hook com.corda.pcs.PCWebApp, which hands out the
// chart server running in this web application. The renderer is not rebuilt: plain stand-in.
package com.corda.pcs;

import com.corda.pcis.CordaServer;

public class PCWebApp {

    private static final CordaServer SERVER = new CordaServer();

    public static CordaServer getCordaServerObject() {
        return SERVER;
    }
}
