package com.oracle.wsm.webui.wsil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A message for the user: a header, message lines and the page to go on to. redirect sends the
 * browser to the console's message page (CustomMessage.jsp reads the parameters header, message
 * and target).
 */
public class MessageInfo {
  static final String MESSAGE_PAGE = "/policyMgmt/CustomMessage.jsp";

  private String header = "";
  private final List messages = new ArrayList();
  private String targetJSP = "";

  public void setHeader(String header) {
    this.header = header;
  }

  public void addMessage(String message) {
    messages.add(message);
  }

  public void setTargetJSP(String targetJSP) {
    this.targetJSP = targetJSP;
  }

  public void redirect(HttpServletRequest request, HttpServletResponse response) {
    try {
      // Each value is URL-encoded as UTF-8. Header and target are always sent, even when empty.
      // Every message becomes its own repeated message parameter, in the order it was added.
      StringBuffer url = new StringBuffer(request.getContextPath()).append(MESSAGE_PAGE)
              .append("?header=").append(URLEncoder.encode(header, "UTF-8"))
              .append("&target=").append(URLEncoder.encode(targetJSP, "UTF-8"));
      for (Iterator i = messages.iterator(); i.hasNext();) {
        url.append("&message=").append(URLEncoder.encode((String) i.next(), "UTF-8"));
      }
      response.sendRedirect(url.toString());
    } catch (java.io.IOException e) {
      // IOException, including an unsupported encoding, is rethrown unchecked with the cause kept
      // only as text.
      throw new IllegalStateException(e.toString());
    }
  }
}
