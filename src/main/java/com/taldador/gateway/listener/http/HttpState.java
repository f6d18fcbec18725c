/*
 * Holder that pairs one servlet request with its response. It is passed as opaque state from the
 * servlets through the listener to the processor.
 */
package com.taldador.gateway.listener.http;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class HttpState
{
	private HttpServletRequest m_request;
	private HttpServletResponse m_response;


	public HttpState(HttpServletRequest req,
				HttpServletResponse resp)
	{
		this.m_request = req;
		this.m_response = resp;
	}

	public HttpServletRequest getServletRequest()
	{
		return this.m_request;
	}

	public HttpServletResponse getServletResponse()
	{
		return this.m_response;
	}
}
