package org.apache.jsp;

import static org.junit.Assert.assertTrue;

import java.util.Locale;

import com.taldador.coresv.ErrorPageTest.Mocks;
import com.taldador.webui.exception.SessionTimeoutException;

import org.junit.Test;

/** The WebSphere-compiled error page served through its stand-in base on Tomcat's Jasper. */
public class ErrorPageTest {

  @Test
  public void showsTheSessionTimeoutInTheBrowsersLanguage() throws Exception {
    Mocks m = new Mocks(Locale.FRANCE);
    m.requestAttributes.put("javax.servlet.error.exception", new SessionTimeoutException());
    _ErrorPage page = new _ErrorPage();
    page.init(m.config);
    page.service(m.request, m.response);
    String html = m.body();
    assertTrue(html, html.contains("Temporisation de session"));
    assertTrue(html, html.contains("/ccore/Login.jsp"));
  }
}
