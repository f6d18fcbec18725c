/*
 * Serves one rule result file over HTTP GET. The rule parameter names a folder under the
 * bizcockpit RuleBean results directory, and the optional report parameter names a file in it.
 * When report is absent, the servlet picks a child whose name starts with "current". The file
 * extension chooses the response content type, and the bytes are streamed from RuleEngineConfig in
 * 1 KB chunks.
 */
package com.taldador.webui.uibeans.bizcockpit;

import com.taldador.ccore.rules.RuleEngineConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.common.servlet.BaseServlet;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ReportServerServlet extends BaseServlet {

	/**
	 * The class object is cached in reportServerServletClass; that field has no initializer, so
	 * the value stored while this initializer runs is not reset afterwards.
	 */
	private static ILogger LOGGER = LogManager.getLogger(ReportServerServlet.reportServerServletClass == null ? ReportServerServlet.reportServerServletClass = loadClass("com.taldador.webui.uibeans.bizcockpit.ReportServerServlet") : ReportServerServlet.reportServerServletClass);

 public void handleGet(HttpServletRequest request, HttpServletResponse response)
        	throws ServletException, IOException
    {
        // A default that holds until the type matching the report's extension is set further down.
        response.setContentType("text/html; charset=UTF-8");
        request.setCharacterEncoding( "UTF-8" );
		String rule = request.getParameter("rule");
		if (rule == null) {
			response.sendError(HttpServletResponse.SC_BAD_REQUEST);
			return ;
		}

		String report = request.getParameter("report");

		// parameters must not climb out of the results directory
		if (rule.indexOf("..") != -1 || (report != null && report.indexOf("..") != -1)) {
			response.sendError(HttpServletResponse.SC_BAD_REQUEST);
			return ;
		}

		String ruleResults = RuleBean.RESULTS_DIR + "/" + rule;

		if (report == null) {
			String [] children = null;
			try {
				children = RuleEngineConfig.listChildBaseNames(ruleResults);
			}catch(IOException ioe) {
				LOGGER.log(Level.WARNING, "Cannot find children under " + ruleResults, ioe);
				response.sendError(HttpServletResponse.SC_NOT_FOUND);
				return ;
			}
			// When several children start with "current", the last one in listed order wins.
			for(int i=0;i<children.length; i++) {
				String child = children[i];
				if(child.startsWith("current")) {
					report = child;
				}
			}
		}
		if (report == null) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return ;
		}

		String reportFile = ruleResults + "/" + report;

		if(!RuleEngineConfig.resourceExists(reportFile)) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND, "Resource not found : " + reportFile );
			return ;
		}

		String fileExt = null;
		try {
			// With no dot, lastIndexOf gives -1 and the whole name becomes the extension, so
			// "current" is tested as "current" and ends in a 415 response.
			fileExt = report.substring(report.lastIndexOf('.')+1);
		}catch(IndexOutOfBoundsException exp) {
			response.sendError(HttpServletResponse.SC_BAD_REQUEST, "Bad report Name : " + report );
			return ;
		}
		String contentType = null;
		if(fileExt.equalsIgnoreCase("htm")) {
			contentType = "text/html";
		}
		else if(fileExt.equalsIgnoreCase("html")) {
			contentType = "text/html";
		}
		else if(fileExt.equalsIgnoreCase("xml")) {
			contentType = "text/xml";
		}
		else if(fileExt.equalsIgnoreCase("dat")) {
			contentType = "text/tab-seperated-values";
		}
		else if(fileExt.equalsIgnoreCase("csv")) {
			contentType = "text/plain";
		}
		else if(fileExt.equalsIgnoreCase("svg")) {
			contentType = "image/svg+xml";
		}

		if(contentType == null) {
			response.sendError(HttpServletResponse.SC_UNSUPPORTED_MEDIA_TYPE,"Unsupported media type : " + fileExt );
			return;
		}

		response.setContentType(contentType);

		// The input stream is closed in the finally block even if a write fails partway through
		// the copy.
		ServletOutputStream outStream = response.getOutputStream();
		InputStream stream = RuleEngineConfig.getResourceInputStream(reportFile);
		int readBytes = 0;
		byte [] buf = new byte[1024];
		
		try {
			while ( (readBytes=stream.read(buf))!=-1 ) {
				outStream.write(buf, 0, readBytes);
			}
		} finally {
			stream.close();
		}
	}



    /**
     * Resolves the class by name and turns ClassNotFoundException into NoClassDefFoundError,
     * keeping the original exception as the cause.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName( name );
        } catch (ClassNotFoundException ex) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }

    static Class reportServerServletClass;

}
