/*
 * Replaces the body of an HTTP request with the given bytes. When the request's runtime class is
 * exactly WebLogic's ServletRequestImpl, it changes that object in place: it gives it a new input
 * stream over the bytes and, on 8.x containers only, rebuilds its header list. Any other request
 * is returned inside a RequestWrapper that carries the bytes.
 */
package com.taldador.agent.servletfilter;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import weblogic.servlet.internal.ServletInputStreamImpl;
import weblogic.servlet.internal.ServletRequestImpl;

public class ServletRequestHelper {

    public static HttpServletRequest setContentBytes(HttpServletRequest request, byte[] contentBytes) {

        // The match is on the exact class name, so a subclass of ServletRequestImpl takes the
        // wrapper path below.
        if (request.getClass().getName().equals("weblogic.servlet.internal.ServletRequestImpl")) {
            ServletRequestImpl do_not_use_servletRequest = (ServletRequestImpl) request;
            List keyList = new ArrayList();
            List valueList = new ArrayList();
            Enumeration e = request.getHeaderNames();
            while (e.hasMoreElements()) {
                String headerName = (String) e.nextElement();
                // The Authorization header is left out, so the rebuilt header list has every
                // header except that one.
                if (!"Authorization".equals(headerName)) {
                    keyList.add(headerName);
                    try {
                        // keyList and valueList are matched by index, so each value must be added
                        // right after its name. UTF-8 is a charset every Java platform must
                        // support, so the catch does not run in practice.
                        valueList.add(request.getHeader(headerName).getBytes("UTF-8"));
                    } catch (UnsupportedEncodingException unsupportedEncodingEx) {
                        ;
                    }
                }
            }

            // The lists are built on every WebLogic request but applied only here. For example, a
            // version of "8.1" applies them, while "9.2" or no property at all leaves the original
            // headers as they are.
            String weblogicVersion = System.getProperty("weblogic.container.version");
            if (weblogicVersion != null && weblogicVersion.startsWith("8.")) {
                // The header list is only reset on WebLogic 8.x containers
                do_not_use_servletRequest.setHeaderArrayList(keyList, valueList);
            }
            ByteArrayInputStream bais = new ByteArrayInputStream(contentBytes);
            ServletInputStreamImpl servletInStream = new ServletInputStreamImpl(bais);
            // From here on, reads of the request body return contentBytes from the start.
            do_not_use_servletRequest.setInputStream(servletInStream);
            return (HttpServletRequest) do_not_use_servletRequest;
        } else {
            // Non-WebLogic containers always get a wrapper carrying the
            // new content.
            RequestWrapper reqWrapper = new RequestWrapper(request);
            reqWrapper.setContentBytes(contentBytes);
            return (HttpServletRequest) reqWrapper;
        }
    }
}
