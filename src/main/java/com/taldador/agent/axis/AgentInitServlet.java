/*
 * Reads the AgentConfigLocation init parameter when the servlet initializes and decides how agent
 * resources will be found. An absolute directory becomes a file-based resolver installed through
 * ResourceResolverManager, while a relative one stores this servlet's context on both handler
 * wrappers so they can resolve it later. A missing config or parameter leaves everything unset.
 */
package com.taldador.agent.axis;

import com.taldador.agent.generic.axis11.OWSMAxisHandlerWrapper;
import com.taldador.common.resource.FileResourceResolver;
import com.taldador.common.resource.IResourceResolver;
import com.taldador.common.resource.ResourceResolverManager;
import com.taldador.common.servlet.BaseServlet;

import java.io.File;
import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;

public class AgentInitServlet extends BaseServlet {

	public void handleInit() throws ServletException {
		try {
		    ServletConfig sc = getServletConfig();
		    if ( sc == null )
		    	return;
		    String agentHome = sc.getInitParameter( "AgentConfigLocation" );
		    if ( agentHome == null )
		    	return;
		    File agentHomeDir = new File( agentHome );
		    // An absolute path becomes the process-wide resolver. A relative path is later
		    // resolved through this servlet's context by AxisHandlerWrapper and
		    // OWSMAxisHandlerWrapper.
		    if ( agentHomeDir.isAbsolute() ) {
		    	IResourceResolver res = new FileResourceResolver( agentHomeDir );
		    	ResourceResolverManager.setInstance( res );
		    } else {
		    	ServletContext servletContext = sc.getServletContext();
		    	if ( servletContext != null )
		    	{
		    		AxisHandlerWrapper.setDefaultServletContext( servletContext );
		    		OWSMAxisHandlerWrapper.setDefaultServletContext( servletContext );
		    	}
		    }
		} catch ( IOException e ) {
			// An IOException from creating or installing the file resolver fails servlet
			// initialization.
			throw new ServletException( e );
		}
	}

}
