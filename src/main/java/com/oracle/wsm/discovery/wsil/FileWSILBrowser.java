/*
 * Loads a WSIL document from a local file path named in a discovery request. fetch copies the
 * request's location and credentials into fields, uses checkFile to confirm the path is an
 * existing regular file, then parses it with XMLUtil. Each failure ends in an Exception whose
 * message is a message key.
 */
package com.oracle.wsm.discovery.wsil;

import com.taldador.ccore.util.dynamicinvoker.util.xml.XMLUtil;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.oracle.wsm.discovery.DiscoveryRequest;

import java.io.File;

import org.w3c.dom.Document;

public class FileWSILBrowser {

	private String location;
	private String username;
	private String password;

	private static final ILogger LOGGER = LogManager
			.getLogger(FileWSILBrowser.class.getName());

	public FileWSILBrowser() {
	}

	public Document fetch(DiscoveryRequest req) throws Exception {

		this.location = req.getLocation();
		this.username = req.getUsername();
		this.password = req.getPassword();

		// A directory or a path that does not exist gives MSG_ERROR_FILE_WSIL without any parse
		// attempt.
		if (checkFile(location)) {
			Document d = null;

			try {
				d = XMLUtil.createDocumentFromFile(location);
			} catch (Exception e) {
				LOGGER.log(
						Level.SEVERE,
						"FileWSILBrowser: Could not load Document "
								+ e.getMessage());
				// The cause is logged, not chained, so callers see only the key.
				throw new Exception("MSG_ERROR_RETRIEVING_FILE_WSIL");
			}
			return d;
		} else {
			throw new Exception("MSG_ERROR_FILE_WSIL");
		}
	}

	/**
	 * Returns true only when File.isFile accepts the path, so a directory gives false; a null path
	 * throws NullPointerException from the File constructor, which is rethrown.
	 */
	public boolean checkFile(String url) throws Exception {

		try {

			File file = new File(url);
			if (!file.isFile()) {
				return false;
			} else {
				return true;
			}

		} catch (Exception e) {
			throw e;
		}
	}

}
