package com.taldador.webui.uibeans.util;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;

import java.io.IOException;
import java.lang.reflect.Method;

import javax.servlet.http.HttpServletResponse;

/**
 * Utility class for SSO operations using JSSO methods like logout().
 * The JSSO class and method are looked up by name at runtime.
 * 
 */
public class SSOUtil 
{
  /**
   * The logger is registered under SLAUtil's class, so these entries appear under that name.
   */
  private static ILogger LOGGER = LogManager.getLogger (SLAUtil.class);

  private static String JSSO_LOGOUT_CLASS = "oracle.security.jazn.sso.util.JSSOUtil";
  private static String JSSO_LOGOUT_METHOD = "logout";
  
  //
  //  logout using the JSSO
  //
  public static void logout (HttpServletResponse response, String targetURL) throws IOException  
  {
    try
    {
      // Looking the class up by name keeps this file compiling and loading where the JSSO library
      // is absent; the absence then shows up as an exception at call time.
      Class jsso = Class.forName (JSSO_LOGOUT_CLASS);
      Class httpResponse = Class.forName ("javax.servlet.http.HttpServletResponse");
      // The parameter type comes from targetURL's runtime class, so a null targetURL throws
      // NullPointerException and is reported as IOException.
      Method logout = jsso.getMethod (JSSO_LOGOUT_METHOD, new Class[] {httpResponse, targetURL.getClass ()});
      // A new JSSOUtil instance is created for each call, and logout is invoked on it.
      logout.invoke (jsso.newInstance (), new Object[] {response, targetURL});
    }
    catch (Exception e)
    {
      LOGGER.log (Level.INFO, e.getMessage (), e);
      // Any reflective or invocation failure is turned into an IOException that carries only the
      // message, not the cause.
      throw new IOException (e.getMessage ());
    }
  }
}
