/*
 * Gathers as string constants the names that the WSIL discovery and import screens exchange,
 * grouped into nested interfaces by request parameter or attribute family. Being interface fields,
 * they are implicitly public, static and final, so they are compile-time constants that get
 * inlined wherever they are used.
 */
package com.oracle.wsm.webui.wsil;

/**
 * Names shared by WSILDiscoveryServlet and the console's WSIL import pages: request parameters,
 * their values, session and request attributes, and the pages the servlet forwards to (paths in
 * the console web app).
 */
public interface WSILUIConstants {

  /**
   * Forward targets; all but UDDI are absolute paths inside the console web app and share the
   * /policyMgmt/registry folder.
   */
  interface JSP {
    String IMPORTSERVICES = "/policyMgmt/registry/ImportServices.jsp";
    String WSILDISPLAYSERVICES = "/policyMgmt/registry/WSILDisplayServices.jsp";
    String WSILDISPLAYREFERENCES = "/policyMgmt/registry/WSILDisplayReferences.jsp";
    String WSILDISPLAYSELECTEDSERVICES = "/policyMgmt/registry/WSILDisplaySelectedServices.jsp";
    String WSILDISPLAYDETAILS = "/policyMgmt/registry/WSILDisplayDetails.jsp";
    String WSILSTATUSDISPLAY = "/policyMgmt/registry/WSILStatusDisplay.jsp";
    /** Redirect target relative to the servlet's own folder, the UDDI import page. */
    String UDDI = "ImportUDDI2.jsp";
  }

  /**
   * Holds the parameter name discoveryMechanism together with the one value, uddi, that these
   * constants give it.
   */
  interface DiscoveryMechanism {
    String DISCOVERYMECHANISM = "discoveryMechanism";
    String UDDI = "uddi";
  }

  interface WSILDiscoveryServiceInfo {
    String DISCOVERYURL = "discoveryUrl";
  }

  interface WSILSourceType {
    String WSILSOURCETYPE = "wsilSourceType";
    String WSILSERVICE = "wsilService";
    String WSILFILE = "wsilFile";
  }

  /**
   * VIEWTYPE is the parameter name; services, wsilReferences and selectedServices are the views it
   * can select.
   */
  interface ViewType {
    String VIEWTYPE = "viewType";
    String SERVICES = "services";
    String WSILREFERENCES = "wsilReferences";
    String SELECTEDSERVICES = "selectedServices";
  }

  /**
   * ACTION names the parameter, and the other seven constants are the action values it can carry.
   */
  interface Action {
    String ACTION = "action";
    String VIEWDETAILS = "viewDetails";
    String ACCESSLINK = "accessLink";
    String SELECT = "select";
    String REMOVE = "remove";
    String NAVIGATE = "navigate";
    String CANCEL = "cancel";
    String REGISTER = "register";
  }

  interface NavigationEvent {
    String NAVIGATIONEVENT = "navigationEvent";
    String BACKTRACK = "backtrack";
    String CHANGEVIEW = "changeView";
  }

  interface ReferenceLink {
    String LINK = "link";
    String LINKINDEX = "linkIndex";
  }

  interface SelectionEvent {
    String SERVICEIDLIST = "serviceId";
  }

  interface ViewDetails {
    String VIEWDETAILSID = "viewDetailsId";
  }

  /**
   * Every session key carries the wsil. prefix, as do the two request attribute keys below.
   */
  interface SessionAttributes {
    String DISCOVERYRESPONSE = "wsil.discoveryResponse";
    String DISCOVERYSERVICE = "wsil.discoveryService";
    String RESPONSELIST = "wsil.responseList";
    String SELECTEDSERVICES = "wsil.selectedServices";
  }

  interface RequestAttributes {
    String SERVICEINFO = "wsil.serviceInfo";
    String TARGET = "wsil.target";
  }
}
