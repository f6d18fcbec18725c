package org.apache.jsp.policyMgmt.registry;

import com.oracle.wsm.discovery.DiscoveryResponse;
import com.oracle.wsm.webui.wsil.WSILUIConstants;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;

import oracle.i18n.servlet.Localizer;

/**
 * The services of the WSIL document WSILDiscoveryServlet has read (session: wsil.discoveryResponse,
 * the documents followed to reach it wsil.responseList, the services chosen so far
 * wsil.selectedServices). Posts back action select (the checked serviceId), viewDetails
 * (viewType services, viewDetailsId), navigate (navigationEvent changeView with viewType
 * wsilReferences or selectedServices, or backtrack with linkIndex) or cancel.
 */
public final class WSILDisplayServices_jsp extends WSILPage {

  String titleKey() {
    return "MSG_WSIL_BASED_DISCOVERY";
  }

  void body(HttpServletRequest request, HttpSession session, JspWriter out, Localizer I18NM)
        throws Exception {
    DiscoveryResponse discoveryResponse = (DiscoveryResponse) session.getAttribute(WSILUIConstants.SessionAttributes.DISCOVERYRESPONSE);
    Set selected = (Set) session.getAttribute(WSILUIConstants.SessionAttributes.SELECTEDSERVICES);
    // The discovery response must be in the session; without it getServices throws.
    List services = discoveryResponse.getServices();

    location(session, out, I18NM);
    help(out, I18NM, new String[] {"MSG_CLICK_ON_SELECT", "MSG_CLICK_ON_VIEW_WSIL_REFERENCES",
        "MSG_CLICK_ON_VIEW_SELECTED_SERVICES", "MSG_CLICK_ON_CANCEL"});
    // linkIndex is needed for the backtrack links that location writes.
    openForm(out, new String[] {"action", "navigationEvent", "viewType", "viewDetailsId", "linkIndex"});
    // An empty set instead of null keeps the Selected column even before anything is chosen, since
    // serviceTable drops the column only for null.
    serviceTable(out, I18NM, services, "services", selected == null ? Collections.EMPTY_SET : selected,
        "MSG_NO_SERVICE_REGISTERED");
    out.write("<p>");
    button(out, I18NM.getMessage("BTN_SELECT"), "send('select')");
    button(out, I18NM.getMessage("BTN_VIEW_WSIL_REFERENCES"), "send('navigate', 'navigationEvent', 'changeView', 'viewType', 'wsilReferences')");
    button(out, I18NM.getMessage("BTN_VIEW_SELECTED_SERVICES"), "send('navigate', 'navigationEvent', 'changeView', 'viewType', 'selectedServices')");
    button(out, I18NM.getMessage("BTN_CANCEL"), "send('cancel')");
    out.write("</p>\r\n</form>\r\n");
  }
}
