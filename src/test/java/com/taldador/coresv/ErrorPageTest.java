/*
 * Serves the error page class to a German browser, with a SessionTimeoutException as the request's
 * error exception, and checks the German heading and message along with the page's final lines.
 * Mocks assembles the servlet objects from dynamic proxies that answer by method name. Attribute
 * calls read and write plain maps, a few getters return fixed values, and any other call returns
 * null, or false or zero for a primitive return type.
 */
package com.taldador.coresv;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import com.taldador.webui.exception.SessionTimeoutException;

import org.junit.Test;

/** The WebLogic-compiled error page served through the WebLogic runtime stand-in. */
public class ErrorPageTest {

  @Test
  public void showsTheSessionTimeoutInTheBrowsersLanguage() throws Exception {
    // Locale.GERMANY is matched against the de locale listed in GDKAPP, which selects the German
    // messages.
    Mocks m = new Mocks(Locale.GERMANY);
    // The standard request attribute through which a servlet container hands an error page its
    // exception.
    m.requestAttributes.put("javax.servlet.error.exception", new SessionTimeoutException());
    __ErrorPage page = new __ErrorPage();
    // init must come before service, so the page can read its configuration and context before
    // rendering.
    page.init(m.config);
    page.service(m.request, m.response);
    String html = m.body();
    assertTrue(html, html.contains("Session-Timeout"));
    assertTrue(html, html.contains("Timeout bei Benutzer-Session wegen Inaktivit\u00e4t."));
    assertTrue(html, html.endsWith("</body>\r\n<html>\r\n"));
  }

  /**
   * Servlet request, response, session, config and context built from proxies, so a compiled page
   * can be served without a container. The context holds /WEB-INF/gdkapp.xml (English default,
   * French, German) and the console's message bundle.
   */
  public static final class Mocks {

    /**
     * Lists en-US as the default locale plus fr and de, and names the message bundle the page
     * draws its text from.
     */
    public static final String GDKAPP = "<?xml version=\"1.0\"?><gdkapp><application-locales>"
        + "<locale default=\"yes\">en-US</locale><locale>fr</locale><locale>de</locale>"
        + "</application-locales><message-bundles>"
        + "<resource-bundle name=\"default\">com.taldador.common.i18n.Translations</resource-bundle>"
        + "</message-bundles></gdkapp>";

    public final ServletContext context;
    public final ServletConfig config;
    public final HttpSession session;
    public final HttpServletRequest request;
    public final HttpServletResponse response;
    /**
     * Public so a test can put attributes into the request before service runs.
     */
    public final Map<String, Object> requestAttributes = new HashMap<String, Object>();
    private final StringWriter body = new StringWriter();

    public Mocks(final Locale browserLocale) {
      final Map<String, Object> appAttributes = new HashMap<String, Object>();
      // Only /WEB-INF/gdkapp.xml is served, as a new stream on each call; every other method goes
      // to the application attribute map.
      context = proxy(ServletContext.class, new Answer() {
        public Object answer(String name, Object[] a) {
          if (name.equals("getResourceAsStream") && "/WEB-INF/gdkapp.xml".equals(a[0])) {
            return new ByteArrayInputStream(GDKAPP.getBytes(StandardCharsets.UTF_8));
          }
          return attributes(appAttributes, name, a);
        }
      });
      // Empty init parameters and the servlet name "page"; every other config call returns null.
      config = proxy(ServletConfig.class, new Answer() {
        public Object answer(String name, Object[] a) {
          return name.equals("getServletContext") ? context
              : name.equals("getInitParameterNames") ? Collections.enumeration(Collections.emptyList())
              : name.equals("getServletName") ? "page" : null;
        }
      });
      final Map<String, Object> sessionAttributes = new HashMap<String, Object>();
      // The session reports id s1 and keeps its attributes in its own map, separate from the
      // context's and the request's.
      session = proxy(HttpSession.class, new Answer() {
        public Object answer(String name, Object[] a) {
          return name.equals("getServletContext") ? context
              : name.equals("getId") ? "s1" : attributes(sessionAttributes, name, a);
        }
      });
      // The locale, paths and GET method are fixed for each call; every other request method is
      // handled as an attribute call on requestAttributes.
      request = proxy(HttpServletRequest.class, new Answer() {
        public Object answer(String name, Object[] a) {
          if (name.equals("getSession")) {
            return session;
          }
          if (name.equals("getLocale")) {
            return browserLocale;
          }
          if (name.equals("getLocales")) {
            return Collections.enumeration(Collections.singletonList(browserLocale));
          }
          if (name.equals("getContextPath")) {
            return "/ccore";
          }
          if (name.equals("getServletPath")) {
            return "/page.jsp";
          }
          if (name.equals("getMethod")) {
            return "GET";
          }
          return attributes(requestAttributes, name, a);
        }
      });
      final PrintWriter writer = new PrintWriter(body);
      // The writer feeds the body that body() returns; the response reports UTF-8 and an 8192-byte
      // buffer, and other calls return null.
      response = proxy(HttpServletResponse.class, new Answer() {
        public Object answer(String name, Object[] a) {
          return name.equals("getWriter") ? writer
              : name.equals("getCharacterEncoding") ? "UTF-8"
              : name.equals("getBufferSize") ? 8192 : null;
        }
      });
    }

    /** What the page wrote to the response. */
    public String body() {
      return body.toString();
    }

    /**
     * Handles get, set, remove and the attribute names; setAttribute, removeAttribute and any
     * unknown method return null.
     */
    private static Object attributes(Map<String, Object> m, String name, Object[] a) {
      if (name.equals("getAttribute")) {
        return m.get(a[0]);
      }
      if (name.equals("setAttribute")) {
        m.put((String) a[0], a[1]);
      } else if (name.equals("removeAttribute")) {
        m.remove(a[0]);
      } else if (name.equals("getAttributeNames")) {
        return Collections.enumeration(m.keySet());
      }
      return null;
    }

    private interface Answer {
      Object answer(String method, Object[] args);
    }

    /**
     * hashCode and equals use object identity, so proxies can serve as map keys; null arguments
     * become an empty array before the Answer sees them.
     */
    private static <T> T proxy(Class<T> type, final Answer answer) {
      return type.cast(Proxy.newProxyInstance(Mocks.class.getClassLoader(),
          new Class<?>[] {type}, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
              if (m.getName().equals("hashCode")) {
                return System.identityHashCode(p);
              }
              if (m.getName().equals("equals")) {
                return p == a[0];
              }
              Object r = answer.answer(m.getName(), a == null ? new Object[0] : a);
              // A null answer cannot be unboxed into a primitive, so boolean gets false, long gets
              // 0L, void gets null and any other primitive gets Integer 0.
              if (r == null && m.getReturnType().isPrimitive()) {
                Class<?> t = m.getReturnType();
                return t == boolean.class ? Boolean.FALSE : t == void.class ? null
                    : t == long.class ? Long.valueOf(0) : Integer.valueOf(0);
              }
              return r;
            }
          }));
    }
  }
}
