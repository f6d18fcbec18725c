/*
 * Holds a session token and answers authorization questions for it: isAuthorized looks the token
 * up through AccessSessionFactory and hands the ResourceRequest to that AccessSession. The two
 * request setters fill a ResourceRequest's operation by reading a static long field, named by a
 * string, from AccessSessionConstants through reflection. Class objects are loaded lazily through
 * loadClass and cached in static fields.
 */
package com.taldador.webui.uibeans.registry;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.access.ResourceRequest;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;

import oracle.i18n.servlet.Localizer;

/**
 * XSLBean - holds a session token and checks resource requests against that session.
 */
public class XSLBean 
{
  /** a reference to Localizer */
  Localizer I18NM = null;

  /**
   * The class object is loaded on first use and cached in xslBeanClass; a missing class surfaces
   * as NoClassDefFoundError during static initialization.
   */
  private static final ILogger LOGGER = LogManager.getLogger(XSLBean.xslBeanClass == null ? (XSLBean.xslBeanClass = loadClass("com.taldador.webui.uibeans.registry.XSLBean")) : XSLBean.xslBeanClass);
  
  private String sessionToken;

  static Class xslBeanClass;
  static Class accessSessionConstantsClass;
  
  /**
   * Constructor
   */
  public XSLBean()
  {

  }

  /**
   * Constructor
   */
  public XSLBean(String sesionId)
  {
    if (sesionId != null) {
      sessionToken = sesionId.intern();
    }
  }

  public final String getSessionToken()
  {
    return sessionToken;
  }

  public final void setSessionToken(final String sessionId) {
    // A null argument leaves any earlier token in place rather than clearing it.
    if (sessionId != null) {
      sessionToken = sessionId.intern();
    }
  }

  /*
  *   Authorization
  */
  public boolean isAuthorized(ResourceRequest resRequest) {
    final String token = sessionToken;

    // Without a token the answer is false and no session lookup happens.
    if (token == null) {
      return false;
    }
    
    AccessSession sess = AccessSessionFactory.getInstance().getSession(token);

    // A token with no matching session also yields false.
    if (sess == null) {
      return false;
    }

    LOGGER.log(Level.FINEST, "sess: found");
    LOGGER.log(Level.FINEST, new StringBuffer().append("req operation: ").append(resRequest.getOperation()).toString());
    LOGGER.log(Level.FINEST, new StringBuffer().append("req resource: ").append(resRequest.getResource()).toString());
    LOGGER.log(Level.FINEST, new StringBuffer().append("res type: ").append(resRequest.getResourceType()).toString());

    // Any exception from the session check is logged at INFO and turned into false, so callers
    // only ever see a yes or no.
    try {
      return sess.isAuthorized(resRequest, I18NM );
    } catch (Exception e) {
      LOGGER.log(Level.INFO, "Error in isAuthorized", e);
      return false;
    }
  }

  public void setReqOperation(ResourceRequest req, String operation) {
    // The operation string must be the exact name of a static numeric field; an unknown name or an
    // unreadable field throws, which the catch turns into an operation of 0.
    try {
        // the operation is the name of a constant in AccessSessionConstants
        final long l = (accessSessionConstantsClass == null ? (accessSessionConstantsClass = loadClass("com.taldador.access.AccessSessionConstants")) : accessSessionConstantsClass).getDeclaredField(operation).getLong(null);
      req.setOperation(l);
    } catch (Exception e) {
      e.printStackTrace();
      req.setOperation(0L);
    }
  }

  public void setRequestOptions(ResourceRequest req, String operation, String serviceId) {
    // The resource is set only after the field lookup succeeds; on failure, only the operation is
    // reset to 0 and any earlier resource stays.
    try {
        final long l = (accessSessionConstantsClass == null ? (accessSessionConstantsClass = loadClass("com.taldador.access.AccessSessionConstants")) : accessSessionConstantsClass).getDeclaredField(operation).getLong(null);
      req.setOperation(l);
      req.setResource(serviceId);
    } catch (Exception e) {
      e.printStackTrace();
      req.setOperation(0L);
    }
  }

  static Class loadClass(String name) {
      try {
          return Class.forName(name);
      } catch (ClassNotFoundException e) {
          // The checked exception is rethrown as an unchecked error that keeps the original as its
          // cause.
          throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
      }
  }

 }
