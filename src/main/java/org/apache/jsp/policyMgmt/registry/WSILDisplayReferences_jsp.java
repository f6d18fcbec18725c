/*
 * Lists the WSIL documents that the session's current discovery response refers to. Each row has a
 * link that posts accessLink with that document's URL, and buttons below switch to the service
 * views or cancel. location writes the trail of documents already followed. openForm writes the
 * form and the send script that every link and button calls, and the closing form tag at the end
 * pairs with it. html and js escape each URL for the two places it is written: page text and a
 * JavaScript string.
 */
package org.apache.jsp.policyMgmt.registry;

import com.oracle.wsm.discovery.DiscoveryResponse;
import com.oracle.wsm.discovery.LinkInfo;
import com.oracle.wsm.webui.wsil.WSILUIConstants;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;

import oracle.i18n.servlet.Localizer;

/**
 * The other WSIL documents the one WSILDiscoveryServlet has read refers to (session:
 * wsil.discoveryResponse and its links, the documents followed to reach it wsil.responseList).
 * Posts back action accessLink (link: the document to read next), navigate (navigationEvent
 * changeView with viewType services or selectedServices, or backtrack with linkIndex) or cancel.
 */
public final class WSILDisplayReferences_jsp extends WSILPage {

  String titleKey() {
    return "MSG_WSIL_REFERENCES";
  }

  void body(HttpServletRequest request, HttpSession session, JspWriter out, Localizer I18NM)
        throws Exception {
    // The discovery response must be in the session, since getLinks is called on it without a null
    // check.
    DiscoveryResponse discoveryResponse = (DiscoveryResponse) session.getAttribute(WSILUIConstants.SessionAttributes.DISCOVERYRESPONSE);
    List links = discoveryResponse.getLinks();

    location(session, out, I18NM);
    help(out, I18NM, new String[] {"MSG_CLICK_ON_ARROW", "MSG_CLICK_ON_SELECT_SERVICES",
        "MSG_CLICK_ON_VIEW_SELECTED_SERVICES", "MSG_CLICK_ON_CANCEL"});
    // This list must name every field that a send call on this page sets, including the backtrack
    // links that location writes. send assigns f.elements[name].value, and an absent field makes
    // the script stop before submit.
    openForm(out, new String[] {"action", "navigationEvent", "viewType", "linkIndex", "link"});
    out.write("<p class=\"text_small_black\">");
    out.print(I18NM.getMessage("MSG_LIST_OF_LINKS"));
    out.write("</p>\r\n<table border=\"1\" cellspacing=\"0\" cellpadding=\"3\">\r\n<tr><th class=\"text_small_black\">");
    out.print(I18NM.getMessage("MSG_REFERENCED_WSIL_DOCUMENT"));
    out.write("</th><th class=\"text_small_black\">");
    out.print(I18NM.getMessage("MSG_DISCOVERY_SERVICE_DESCRIPTION"));
    out.write("</th></tr>\r\n");
    // A null list and an empty list both give one row spanning the two columns with the no-links
    // message.
    if (links == null || links.isEmpty()) {
      out.write("<tr><td colspan=\"2\" class=\"text_small_black\">");
      out.print(I18NM.getMessage("MSG_NO_LINKS_AVAILABLE"));
      out.write("</td></tr>\r\n");
    } else {
      for (int i = 0; i < links.size(); i++) {
        LinkInfo link = (LinkInfo) links.get(i);
        out.write("<tr><td class=\"text_small_black\">");
        // The same URL is written twice: HTML-escaped as visible text, then JavaScript-escaped
        // inside the javascript: href that passes it to send as the link field.
        out.print(html(link.getLinkURL()));
        out.write("&nbsp;<A href=\"javascript:send('accessLink', 'link', '");
        out.print(js(link.getLinkURL()));
        out.write("')\" title=\"");
        out.print(I18NM.getMessage("MSG_FOLLOW_REFERENCES"));
        out.write("\">&gt;&gt;</A></td><td class=\"text_small_black\">");
        // A null description prints as empty rather than going through html, which would print
        // "null".
        out.print(link.getLinkDescription() == null ? "" : html(link.getLinkDescription()));
        out.write("</td></tr>\r\n");
      }
    }
    out.write("</table>\r\n<p>");
    button(out, I18NM.getMessage("BTN_SELECT_SERVICES"), "send('navigate', 'navigationEvent', 'changeView', 'viewType', 'services')");
    button(out, I18NM.getMessage("BTN_VIEW_SELECTED_SERVICES"), "send('navigate', 'navigationEvent', 'changeView', 'viewType', 'selectedServices')");
    button(out, I18NM.getMessage("BTN_CANCEL"), "send('cancel')");
    out.write("</p>\r\n</form>\r\n");
  }

  /**
   * Escapes the five characters that matter in HTML text and quoted attributes. For example,
   * a<b&"c" becomes a&lt;b&amp;&quot;c&quot;. A null argument comes out as "null" through
   * String.valueOf.
   */
  private static String html(String s) {
    String v = String.valueOf(s);
    StringBuilder b = new StringBuilder(v.length());
    for (int i = 0; i < v.length(); i++) {
      char c = v.charAt(i);
      switch (c) {
        case '&': b.append("&amp;"); break;
        case '<': b.append("&lt;"); break;
        case '>': b.append("&gt;"); break;
        case '"': b.append("&quot;"); break;
        case '\'': b.append("&#39;"); break;
        default: b.append(c);
      }
    }
    return b.toString();
  }

  private static String js(String s) {
    String v = String.valueOf(s);
    StringBuilder b = new StringBuilder(v.length());
    for (int i = 0; i < v.length(); i++) {
      char c = v.charAt(i);
      // The c < 128 test is needed because Character.isLetterOrDigit also accepts non-ASCII
      // letters. Those letters are escaped too.
      if (c < 128 && Character.isLetterOrDigit(c)) {
        b.append(c);
      } else {
        b.append(String.format("\\u%04x", (int) c));
      }
    }
    return b.toString();
  }
}
