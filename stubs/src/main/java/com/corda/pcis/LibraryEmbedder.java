// Stand-in for the chart server's com.corda.pcis.LibraryEmbedder, which writes the HTML that embeds
// a chart image served by the chart servlet. The renderer is not rebuilt: this plain stand-in
// writes a chart area of the asked size holding the chart's script (its figures) as text.
package com.corda.pcis;

public class LibraryEmbedder {

    public String appearanceFile;
    public String fallback;
    public String pcScript;
    public String externalServerAddress;
    public String outputType;
    public int width;
    public int height;

    private final CordaServer m_server;

    public LibraryEmbedder(CordaServer server) {
        m_server = server;
    }

    public String getEmbeddingHTML() {
        String script = pcScript == null ? "" : pcScript.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<div style=\"width:" + width + "px;height:" + height + "px\">" + script + "</div>";
    }
}
