/*
 * Turns SAX recoverable and fatal parse errors into text appended to a StringBuffer the caller
 * supplies, instead of letting them be thrown. Warnings keep the DefaultHandler behaviour and are
 * ignored.
 */
package com.taldador.coresv._policyMgmt._policyserver;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

class __UploadClosure extends DefaultHandler {

	/**
	 * Shared with the caller, which reads the collected messages after parsing.
	 */
	private final StringBuffer sb;
	private final __Upload upload;

	__UploadClosure(__Upload upload, StringBuffer sb) {
		this.upload = upload;
		this.sb = sb;
	}

	//		Receive notification of a recoverable error.
	public void error(SAXParseException e) throws SAXException {
		sb.append("Error[").append(e.getLineNumber()).append(": ").append(e.getColumnNumber()).append("] ").append(e.getMessage());
	}

	//		Report a fatal XML parsing error.
	public void fatalError(SAXParseException e) throws SAXException {
		// Appends in the same format as error and does not rethrow.
		sb.append("Error[").append(e.getLineNumber()).append(": ").append(e.getColumnNumber()).append("] ").append(e.getMessage());
	}

}
