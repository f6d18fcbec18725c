/*
 * Holds the URLs for an HTTP ping; the single-URL forms wrap the value in a one-element array, the
 * array forms keep the given array itself, and toString lists each URL after a label.
 */
package com.taldador.pingengine.data;

/** Http specific protocol description
 */
public class HttpPingProtocol implements IPingProtocol {
	
	private String[] m_pingUrls;
	
	public HttpPingProtocol(String pingUrl) {
		m_pingUrls = new String[] {pingUrl};
	}

	public HttpPingProtocol(String[] pingUrls) {
		m_pingUrls = pingUrls;
	}
	
	public void setPingUrl(String pingUrl) {
		m_pingUrls = new String[] {pingUrl};
	}

	public void setPingUrls(String[] pingUrls) {
		m_pingUrls = pingUrls;
	}
	
	public String[] getPingUrls() {
		return m_pingUrls;
	}
	
	public String toString() {
		String retval = "\nHttp ping url(s): ";
		if (m_pingUrls != null) {
			for (int i=0; i<m_pingUrls.length; i++) {
				retval += m_pingUrls[i] + " ";
			}
		}
		return retval;
	}
}
