// Stand-in for the process-server infrastructure's WS-Inspection browser contract
// oracle.tip.pc.infra.wsil.WSILBrowser: something that answers a WSIL location with the WSIL
// document for it.
package oracle.tip.pc.infra.wsil;

import org.w3c.dom.Document;

public interface WSILBrowser {

    Document fetch(String url);
}
