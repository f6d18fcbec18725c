// Stand-in for the chart server's library-mode client com.corda.pcis.PCISLibEmbedder, which renders
// a chart script in process. The renderer is not rebuilt: this plain stand-in answers with a blank
// image of the asked size.
package com.corda.pcis;

import com.corda.CordaEmbedder;

public class PCISLibEmbedder extends CordaEmbedder {

    private CordaServer m_library;
    private String m_pcScript;

    public void setPCISLibrary(CordaServer library) {
        m_library = library;
    }

    public void setAppearanceFile(String file) {
        appearanceFile = file;
    }

    public void setPCScript(String script) {
        m_pcScript = script;
    }

    public void setImageType(String type) {
        imageType = type;
    }

    public void setWidth(int w) {
        width = w;
    }

    public void setHeight(int h) {
        height = h;
    }
}
