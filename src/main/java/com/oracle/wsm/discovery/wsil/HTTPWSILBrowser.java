/*
 * Loads a WSIL document from a URL named in a discovery request. fetch stores the request's
 * location and credentials, uses checkURL to check that the location parses as a java.net.URL,
 * then lets XMLUtil build the DOM from that URL. A location that does not parse gives
 * MSG_ERROR_HTTP_WSIL. A failed download or parse is logged with the location and rethrown as
 * MSG_ERROR_RETRIEVING_HTTP_WSIL.
 */
package com.oracle.wsm.discovery.wsil;

import com.taldador.ccore.util.dynamicinvoker.util.xml.XMLUtil;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.oracle.wsm.discovery.DiscoveryRequest;

import java.net.MalformedURLException;
import java.net.URL;

import org.w3c.dom.Document;

/**
 * Launches a HTTP based WSIL browsing request.
 */

public class HTTPWSILBrowser {

    private String location;

    private String username;

    private String password;

    private static final ILogger LOGGER = LogManager.getLogger(HTTPWSILBrowser.class.getName());

    public HTTPWSILBrowser() {
    }

    public Document fetch(DiscoveryRequest req) throws Exception {

        this.location = req.getLocation();
        this.username = req.getUsername();
        this.password = req.getPassword();

        // Only syntax is checked here, so an unreachable host shows up only when the document is
        // loaded.
        if (checkURL(location)) {
            Document d = null;

            try {
                d = XMLUtil.createDocumentFromUrl(location);
            } catch (Exception e) {
                LOGGER.log(
                        Level.SEVERE,
                        "FileWSILBrowser: Could not load Document " + location
                                + "  " + e.getMessage());
                throw new Exception("MSG_ERROR_RETRIEVING_HTTP_WSIL");
            }
            return d;
        } else {
            throw new Exception("MSG_ERROR_HTTP_WSIL");
        }
    }

    /**
     * Returns false and logs a warning when new URL rejects the string, for example "host/x.wsil"
     * with no scheme. The URL object it builds is discarded, because only the syntax check
     * matters.
     */
    public boolean checkURL(String url) {
        try {
            new URL(url);
        } catch (MalformedURLException exp) {
            LOGGER.log(Level.WARNING,
                    "Invalid Discovery URL - " + exp.getMessage());
            return false;
        }
        return true;
    }
}
