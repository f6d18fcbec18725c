/*
 * Renders a chart as SVG from an appearance file and a script held in the caller's HTTP session.
 * Initialization sets up the shared server configuration and resolves the server root from an init
 * parameter. It then starts one chart server, kept in a static field, which each request hands to
 * a new embedder. GET and POST are handled the same way.
 */
package com.taldador.coreman.consolebean.report;

import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.common.servlet.BaseServlet;
import com.corda.pcis.CordaServer;
import com.corda.pcis.PCISLibEmbedder;

import java.io.File;
import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

//============================================
public final class CordaServlet extends BaseServlet {
    /**
     * Static, so all instances share the server started by the most recent handleInit.
     */
    private static CordaServer PCS = null;


    public void handleInit() throws ServletException {
        ServletContext context = getServletContext();

        // Must run first, because the relative-root branch below reads the product home from this
        // configuration.
        ServerConfig.getInstance().initialize(context);

        try {
            PCS = new CordaServer();

            ServletConfig config = getServletConfig();

            String serverRootStr = config
                    .getInitParameter("server_root");

            File serverRoot = new File(serverRootStr);
            String absServerRoot;

            if (serverRoot.isAbsolute()) {
                absServerRoot = serverRoot.getCanonicalPath();
            } else {
                String home = ServerConfig.getInstance().getConfig().getProductHome();
                // The two parts are joined by plain concatenation, so the product home must end
                // with a separator for a root like "charts" to resolve under it.
                absServerRoot = new File(home + serverRootStr).getCanonicalPath();
            }

            // The chart root passed is the resolved server root plus chart_root.
            PCS.initialize(absServerRoot + File.separator
                    + "chart_root", absServerRoot, 0, null, true,
                    null, false);

        } catch (Exception ex) {
            // Any failure, including a missing server_root parameter, is wrapped so that the
            // container sees initialization fail.
            throw new ServletException(ex);
        }

    }

    public void handleGet(HttpServletRequest req, HttpServletResponse res)
            throws ServletException, IOException {
        handlePost(req, res);
    }

    public void handlePost(HttpServletRequest req, HttpServletResponse res)
            throws ServletException, IOException {
        // The content type is set before the stream is obtained and before any bytes are written.
        res.setContentType("image/svg-xml");

        ServletOutputStream sos = res.getOutputStream();

        try {
            PCISLibEmbedder graphImage = new PCISLibEmbedder();

            //Set the PCISLibrary object
            graphImage.setPCISLibrary(PCS);

            //Set the appearence file
            String apfile = (String) req.getSession().getAttribute("apfile");
            // Both this value and the script come from session attributes and are passed on
            // unchanged, even if null.
            graphImage.setAppearanceFile(apfile);

            //Set the script

            String script = (String) req.getSession().getAttribute("pcscript");
            graphImage.setPCScript(script);
            graphImage.setImageType("SVG");
            // The image size is fixed at 680 by 300 pixels.
            graphImage.setWidth(680);
            graphImage.setHeight(300);

            byte[] imgBytes = graphImage.getImageData();

            // The content length is the exact byte count of the rendered image.
            res.setContentLength(imgBytes.length);

            sos.write(imgBytes);
            res.flushBuffer();
        } catch (Exception e) {
            // On failure the trace is printed and the finally block still closes the stream,
            // leaving an empty or partial response.
            e.printStackTrace();
        } finally {
            sos.close();
        }
    }


}
