// Stand-in for the Oracle GDK class oracle.i18n.servlet.ServletHelper: gives the Localizer of a
// request. Working replacement: the locale is the browser's (Accept-Language) locale narrowed to
// the application locales of /WEB-INF/gdkapp.xml, else the application default.
package oracle.i18n.servlet;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Locale;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public final class ServletHelper {

  private static final String CONTEXT_ATTR = ApplicationContext.class.getName();

  /** Locale of the last Localizer given on this thread (the request being served). */
  private static final ThreadLocal<Locale> LAST = new ThreadLocal<Locale>();

  private ServletHelper() {
  }

  public static Localizer getLocalizerInstance(HttpServletRequest request) {
    ApplicationContext ctx = applicationContext(request);
    Locale locale = null;
    Enumeration<?> wanted = request.getLocales();
    while (locale == null && wanted != null && wanted.hasMoreElements()) {
      Locale l = (Locale) wanted.nextElement();
      Locale f = ctx.fallbackLocale(l);
      if (f.equals(l) || f.getLanguage().equals(l.getLanguage())) {
        locale = f;
      }
    }
    if (locale == null) {
      locale = ctx.getApplicationDefaultLocaleSource().getLocale();
    }
    LAST.set(locale);
    return new Localizer(ctx, locale);
  }

  /** The locale of the request being served on this thread, else the application default. */
  public static Locale getLocale() {
    Locale l = LAST.get();
    if (l != null) {
      return l;
    }
    ApplicationContext ctx = ApplicationContext.getCurrent();
    return ctx != null ? ctx.getApplicationDefaultLocaleSource().getLocale() : Locale.getDefault();
  }

  /**
   * The application's context: the one built by the application (GdkLocalizer.init), else one
   * read once from /WEB-INF/gdkapp.xml and kept in the servlet context.
   */
  private static ApplicationContext applicationContext(HttpServletRequest request) {
    ApplicationContext ctx = ApplicationContext.getCurrent();
    if (ctx != null) {
      return ctx;
    }
    HttpSession session = request.getSession(true);
    ServletContext sc = session.getServletContext();
    synchronized (ServletHelper.class) {
      ctx = (ApplicationContext) sc.getAttribute(CONTEXT_ATTR);
      if (ctx == null) {
        try {
          InputStream in = sc.getResourceAsStream("/WEB-INF/gdkapp.xml");
          try {
            ctx = new ApplicationContext(in);
          } finally {
            if (in != null) {
              in.close();
            }
          }
        } catch (Exception e) {
          throw new IllegalStateException("Cannot read /WEB-INF/gdkapp.xml: " + e, e);
        }
        sc.setAttribute(CONTEXT_ATTR, ctx);
      }
    }
    return ctx;
  }
}
