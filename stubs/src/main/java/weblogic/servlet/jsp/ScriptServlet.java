// Stand-in for the part of the WebLogic JSP runtime that serves the scripts its pages write into
// the web application's temp folder (javax.servlet.context.tempdir): the web-service test page
// (testengine/test.jsp) writes its request editor there as <service><port>.js and loads it from
// <context>/script?<service><port>. Plain stand-in, mapped at /script in the web application.
package weblogic.servlet.jsp;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ScriptServlet extends HttpServlet {

  protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
    String name = request.getQueryString();
    File tmpDir = (File) getServletContext().getAttribute("javax.servlet.context.tempdir");
    // the script's own name only, so nothing outside the temp folder is served
    File script = name == null ? null : new File(tmpDir, new File(name).getName() + ".js");
    if (script == null || !script.isFile()) {
      response.sendError(HttpServletResponse.SC_NOT_FOUND);
      return;
    }
    response.setContentType("text/javascript; charset=UTF-8");
    Files.copy(script.toPath(), response.getOutputStream());
  }
}
