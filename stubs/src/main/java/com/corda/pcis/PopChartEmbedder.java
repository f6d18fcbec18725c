// Stand-in for the chart server's client class com.corda.pcis.PopChartEmbedder, which talks to a
// separate chart server. The renderer is not rebuilt: this plain stand-in answers with a blank
// image of the asked size.
package com.corda.pcis;

import com.corda.CordaEmbedder;

public class PopChartEmbedder extends CordaEmbedder {

    public String password;

    /** Drops the chart data added so far. */
    public void resetPCXML() {
    }
}
