/*
 * Serves, once, a message log that an earlier request left in the session, using the content type
 * stored alongside it.
 */
package com.taldador.webui.uibeans.opcockpit;

import com.taldador.common.servlet.BaseServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Writes the message log payload stored in the session to the response
 * and removes it from the session.
 */
public class MessageLogServlet extends BaseServlet {
	
	/**
	 * With no stored payload, a plain HTML notice is sent instead. Both attributes are removed
	 * only after the bytes are written, so a second request gets the notice. If no type is stored,
	 * no content type is set.
	 */
	protected void handleGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		
		String payloadAttribute = "messagelog.payload";
		String typeAttribute = "messagelog.type";
		byte[] payload = (byte[]) request.getSession().getAttribute(payloadAttribute);
		String type = (String) request.getSession().getAttribute(typeAttribute);
		
		if (payload == null) {
			response.setContentType("text/html");
			response.getOutputStream().println("Message Log is not available. Please try again");
		}
		else {
			if (type != null) {
				response.setContentType(type);
			}
			
			response.getOutputStream().write(payload);
			
			request.getSession().removeAttribute(payloadAttribute);
			request.getSession().removeAttribute(typeAttribute);
		}
	}

}
