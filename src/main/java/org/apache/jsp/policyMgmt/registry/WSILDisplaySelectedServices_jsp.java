/*
 * Shows the services chosen so far, read from the session's selected-services set, as a table with
 * check boxes. Its buttons post remove, register, a change of view, or cancel through the form
 * that openForm writes. serviceTable gets null for its selected argument, so no Selected column is
 * drawn. Its viewDetails links carry viewType selectedServices.
 */
package org.apache.jsp.policyMgmt.registry;

import com.oracle.wsm.webui.wsil.WSILUIConstants;

import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;

import oracle.i18n.servlet.Localizer;

/**
 * The services chosen so far for the import (session: wsil.selectedServices). Posts back action
 * remove (the checked serviceId), viewDetails (viewType selectedServices, viewDetailsId), register,
 * navigate (navigationEvent changeView, viewType services or wsilReferences) or cancel.
 */
public final class WSILDisplaySelectedServices_jsp extends WSILPage {

  String titleKey() {
    return "MSG_DISPLAY_SELECTED_SERVICES";
  }

  void body(HttpServletRequest request, HttpSession session, JspWriter out, Localizer I18NM)
        throws Exception {
    // A missing set reaches serviceTable as null, which shows the MSG_NO_SERVICES_SELECTED_SO_FAR
    // row instead of failing.
    Set selected = (Set) session.getAttribute(WSILUIConstants.SessionAttributes.SELECTEDSERVICES);

    help(out, I18NM, new String[] {"MSG_CLICK_ON_REMOVE", "MSG_CLICK_ON_REGISTER_SERVICES",
        "MSG_CLICK_ON_SELECT_SERVICES", "MSG_CLICK_ON_VIEW_WSIL_REFERENCES", "MSG_CLICK_ON_CANCEL"});
    // There is no linkIndex field here, unlike the two discovery lists. This page calls no
    // location, so no backtrack link needs one.
    openForm(out, new String[] {"action", "navigationEvent", "viewType", "viewDetailsId"});
    out.write("<p class=\"text_small_black\">");
    out.print(I18NM.getMessage("MSG_LIST_OF_SELECTED_SERVICES"));
    out.write("</p>\r\n");
    serviceTable(out, I18NM, selected, "selectedServices", null, "MSG_NO_SERVICES_SELECTED_SO_FAR");
    out.write("<p>");
    button(out, I18NM.getMessage("BTN_REMOVE"), "send('remove')");
    button(out, I18NM.getMessage("BTN_REGISTER"), "send('register')");
    button(out, I18NM.getMessage("BTN_SELECT_SERVICES"), "send('navigate', 'navigationEvent', 'changeView', 'viewType', 'services')");
    button(out, I18NM.getMessage("BTN_VIEW_WSIL_REFERENCES"), "send('navigate', 'navigationEvent', 'changeView', 'viewType', 'wsilReferences')");
    button(out, I18NM.getMessage("BTN_CANCEL"), "send('cancel')");
    out.write("</p>\r\n</form>\r\n");
  }
}
