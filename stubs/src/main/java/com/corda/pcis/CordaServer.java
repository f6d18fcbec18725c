// Stand-in for the chart server's in-process renderer com.corda.pcis.CordaServer (library mode).
// The renderer is not rebuilt: this plain stand-in keeps its folders and renders nothing.
package com.corda.pcis;

public class CordaServer {

    private String m_chartRoot;
    private String m_serverRoot;

    public void initialize(String chartRoot, String serverRoot, int logLevel, String licenseFile,
            boolean allowFileAccess, String addressList, boolean secure) throws Exception {
        m_chartRoot = chartRoot;
        m_serverRoot = serverRoot;
    }
}
