package com.oracle.wsm.webui.wsil;

import com.taldador.webui.uibeans.policy.PolicySetBean;
import com.taldador.webui.uibeans.registry.ServicesBean;
import com.oracle.wsm.discovery.DiscoveryRequest;
import com.oracle.wsm.discovery.DiscoveryResponse;
import com.oracle.wsm.discovery.DiscoveryService;
import com.oracle.wsm.discovery.ServiceInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;

import org.apache.commons.fileupload.DiskFileUpload;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUpload;

/**
 * Servlet controller for handling WS-Inspection discovery requests.
 *
 */
public class WSILDiscoveryServlet extends HttpServlet {

  /**
   * Constructor
   */
  public WSILDiscoveryServlet() {
    super();
  }

  /**
   * Performs checks on HTTP request. Based on the results of these checks, it
   * either forwards HTTP request to performAction() for further
   * processing, or takes care of the processing itself. Provides the main
   * control logic for the servlet.
   *
   * @param request Servlet request
   * @param response Servlet response
   * @exception ServletException
   * @exception IOException
   */
  public void doPost(HttpServletRequest request, HttpServletResponse response)
          throws ServletException, IOException {
    // Instantiate the I18N messages manager
    Localizer I18NM = ServletHelper.getLocalizerInstance(request);
    MessageInfo messageInfo = new MessageInfo();

    if (FileUpload.isMultipartContent(request)) {
      DiskFileUpload fileUpload = new DiskFileUpload();
      List fileItems;
      try {
        fileItems = fileUpload.parseRequest(request);
      } catch (Exception e) {
        // Every error path ends the same way: header, messages, target page, redirect, then
        // return, because the response must not be written again after the redirect.
        messageInfo.setHeader(I18NM.getMessage("MSG_ERROR_"));
        messageInfo.addMessage(I18NM
                .getMessage("MSG_CANNOT_PARSE_HTTP_REQUEST"));
        messageInfo.addMessage(I18NM
                .getMessage("MSG_TRY_TO_VIEW_SERVICE_DETAILS_AGAIN"));
        messageInfo.setTargetJSP(new StringBuffer(request.getContextPath())
                .append(WSILUIConstants.JSP.WSILDISPLAYSERVICES).toString());
        messageInfo.redirect(request, response);
        return;
      }
      Map parameterMap = new HashMap();
      Iterator iterator;
      FileItem wsilFileItem = null;
      FileItem fileItem = null;
      String discoveryMechanism;
      iterator = fileItems.iterator();
      while (iterator.hasNext()) {
        fileItem = (FileItem) iterator.next();
        if (fileItem.isFormField()) {
          // If a field name repeats, the later value replaces the earlier one.
          parameterMap.put(fileItem.getFieldName(), fileItem.getString());
        }
        else {
          // Only the last non-form-field item is kept. When several files are uploaded, the
          // earlier ones are ignored.
          wsilFileItem = fileItem;
        }
      }
      discoveryMechanism = (String) parameterMap
              .get(WSILUIConstants.DiscoveryMechanism.DISCOVERYMECHANISM);
      String url;
      if (discoveryMechanism == null || discoveryMechanism.equals("")) {
        // Redirect to
        // importServices page
        messageInfo.setHeader(I18NM.getMessage("MSG_ERROR_"));
        messageInfo.addMessage(I18NM.getMessage("MSG_MISSING_PARAMETERS"));
        messageInfo.addMessage(I18NM.getMessage("MSG_TRY_AGAIN"));
        messageInfo.setTargetJSP(new StringBuffer(request.getContextPath())
                .append(WSILUIConstants.JSP.IMPORTSERVICES).toString());
        messageInfo.redirect(request, response);
        return;
      }
      // Only the UDDI mechanism leaves this servlet. Any other non-empty mechanism is treated as a
      // WSIL inspection source.
      if (discoveryMechanism.equals(WSILUIConstants.DiscoveryMechanism.UDDI)) {
        // Redirect to UDDI
        // registry page
        url = (String) parameterMap
                .get(WSILUIConstants.WSILDiscoveryServiceInfo.DISCOVERYURL);
        if (url == null || url.equalsIgnoreCase("")) {
          // Redirect to
          // importServices page
          messageInfo.setHeader(I18NM.getMessage("MSG_MISSING_PARAMETERS"));
          messageInfo.addMessage(I18NM.getMessage("MSG_ENTER_DISCOVERY_URL"));
          messageInfo.addMessage(I18NM.getMessage("MSG_TRY_AGAIN"));
          messageInfo.setTargetJSP(new StringBuffer(request.getContextPath())
                  .append(WSILUIConstants.JSP.IMPORTSERVICES).toString());
          messageInfo.redirect(request, response);
          return;
        }
        else {
          response.sendRedirect(getUDDIUrl(url));
          return;
        }
      }
      else {
        // Explore the inspection source
        initialize(parameterMap, wsilFileItem, request, response, I18NM);
        return;
      }

    }
    else {
      // Non-multipart request
      if (request.getSession().getAttribute(
              WSILUIConstants.SessionAttributes.DISCOVERYRESPONSE) == null) {
        messageInfo.setHeader(I18NM.getMessage("MSG_INCORRECT_PARAMETERS"));
        messageInfo.addMessage(I18NM
                .getMessage("MSG_SELECT_SERVICES_YOU_WOULD_LIKE_TO_REMOVE"));
        messageInfo.setTargetJSP(new StringBuffer(request.getContextPath())
                .append(WSILUIConstants.JSP.IMPORTSERVICES).toString());
        messageInfo.redirect(request, response);
        return;
      }
      performAction(request, response, I18NM);
    }
  }

  /**
   * Executes the relevant actions. Extracts information from HTTP request to
   * deduce action to be performed.
   *
   * @param request Servlet request
   * @param response Servlet response
   * @param I18NM Localizer instance
   */

  private void performAction(HttpServletRequest request,
          HttpServletResponse response, Localizer I18NM) {
    MessageInfo messageInfo = new MessageInfo();
    String action = request.getParameter(WSILUIConstants.Action.ACTION);
    if (action == null || action.equals("")) {
      // Redirect to importServices page
      messageInfo.setHeader(I18NM.getMessage("MSG_MISSING_PARAMETERS"));
      messageInfo
              .addMessage(I18NM.getMessage("MSG_TRY_IMPORTING_SERVICES_AGAIN"));

      messageInfo.setTargetJSP(new StringBuffer(request.getContextPath())
              .append(WSILUIConstants.JSP.IMPORTSERVICES).toString());
      messageInfo.redirect(request, response);
    }
    else {
      // Action names are compared exactly and case-sensitively. Any unmatched name falls through
      // to the error branch below.
      if (action.equals(WSILUIConstants.Action.VIEWDETAILS)) {
        showDetails(request, response, I18NM);
      }
      else if (action.equals(WSILUIConstants.Action.ACCESSLINK)) {
        accessLink(request, response, I18NM);
      }
      else if (action.equals(WSILUIConstants.Action.SELECT)) {
        selection(request, response, I18NM);
      }
      else if (action.equals(WSILUIConstants.Action.REMOVE)) {
        remove(request, response, I18NM);
      }
      else if (action.equals(WSILUIConstants.Action.NAVIGATE)) {
        navigate(request, response, I18NM);
      }
      else if (action.equals(WSILUIConstants.Action.CANCEL)) {
        cancel(request, response, I18NM);
      }
      else if (action.equals(WSILUIConstants.Action.REGISTER)) {
        register(request, response, I18NM);
      }
      else {
        // Unknown action
        messageInfo.setHeader(I18NM.getMessage("MSG_INCORRECT_PARAMETERS"));
        messageInfo
                .addMessage(I18NM.getMessage("MSG_TRY_IMPORTING_SERVICES_AGAIN"));

        // Redirect to importServices
        // page
        messageInfo.setTargetJSP(new StringBuffer(request.getContextPath())
                .append(WSILUIConstants.JSP.IMPORTSERVICES).toString());
        messageInfo.redirect(request, response);
      }
    }
  }

  /**
   * Explores the inspection source. Builds a DiscoveryRequest from the WSIL
   * URL or the uploaded WSIL file, fetches it and stores the DiscoveryService
   * and the resulting DiscoveryResponse in the HTTPSession object.
   *
   * @param parameterMap Map of the form parameters returned by the HTTP request
   * @param wsilFileItem FileItem object of the WSIL file in the HTTP request
   * @param request Servlet request
   * @param response Servlet response
   * @param I18NM Localizer instance
   */
  private void initialize(Map parameterMap, FileItem wsilFileItem,
          HttpServletRequest request, HttpServletResponse response,
          Localizer I18NM) {
    MessageInfo messageInfo = new MessageInfo();
    HttpSession session = request.getSession();

    // Fields of a multipart body are read from the parsed items collected in parameterMap, not
    // through request.getParameter.
    String wsilSource = (String) parameterMap
            .get(WSILUIConstants.WSILSourceType.WSILSOURCETYPE);
    String viewType = ((String) parameterMap
            .get(WSILUIConstants.ViewType.VIEWTYPE));

    if (wsilSource == null || wsilSource.equals("")) {
      // Redirect to importServices page
      messageInfo.setHeader(I18NM.getMessage("MSG_MISSING_PARAMETERS"));
      messageInfo.addMessage(I18NM.getMessage("MSG_TRY_AGAIN"));
      messageInfo.setTargetJSP(new StringBuffer(request.getContextPath())
              .append(WSILUIConstants.JSP.IMPORTSERVICES).toString());
      messageInfo.redirect(request, response);
      return;
    }

    DiscoveryRequest discoveryRequest;
    if (wsilSource.equals(WSILUIConstants.WSILSourceType.WSILSERVICE)) {
      String urlString = (String) parameterMap
              .get(WSILUIConstants.WSILDiscoveryServiceInfo.DISCOVERYURL);
      if (urlString == null || urlString.equals("")) {
        // Redirect to importServices
        // page

        messageInfo.setHeader(I18NM.getMessage("MSG_MISSING_PARAMETERS"));
        messageInfo.addMessage(I18NM.getMessage("MSG_ENTER_DISCOVERY_URL"));
        messageInfo.addMessage(I18NM.getMessage("MSG_TRY_AGAIN"));
        messageInfo.setTargetJSP(new StringBuffer(request.getContextPath())
                .append(WSILUIConstants.JSP.IMPORTSERVICES).toString());
        messageInfo.redirect(request, response);
        return;
      }
      try {
        discoveryRequest = new DiscoveryRequest();
        // A URL source is fetched over http, while an uploaded file is fetched through the file
        // protocol using its absolute path.
        discoveryRequest.setProtocolType("http");
        discoveryRequest.setLocation(urlString);
      } catch (Exception e) {
        // Redirect to importServices
        // page
        messageInfo.setHeader(I18NM.getMessage("MSG_ERROR_"));
        messageInfo.addMessage(I18NM.getMessage("MSG_ERROR_ACCESSING_URL"));
        messageInfo.addMessage(I18NM.getMessage("MSG_TRY_AGAIN"));
        messageInfo.setTargetJSP(new StringBuffer(request.getContextPath())
                .append(WSILUIConstants.JSP.IMPORTSERVICES).toString());
        messageInfo.redirect(request, response);
        return;
      }
    }
    else if (wsilSource.equals(WSILUIConstants.WSILSourceType.WSILFILE)) {
      File wsilFile;
      try {
        // The uploaded WSIL is copied to a temporary file because the discovery request is given a
        // file path. The file has to outlive this request, and it is deleted only when the JVM
        // exits.
        wsilFile = File.createTempFile("wsilFile", ".wsil");
        wsilFile.deleteOnExit();
        InputStream inp = wsilFileItem.getInputStream();
        OutputStream op = new FileOutputStream(wsilFile);
        // An upload with no bytes available is treated as a blank or missing file.
        if (inp.available() == 0) {
          // Redirect to importServices
          // page
          messageInfo.setHeader(I18NM.getMessage("MSG_MISSING_PARAMETERS"));
          messageInfo.addMessage(I18NM
                  .getMessage("MSG_BLANK_OR_MISSING_FILE"));
          messageInfo.addMessage(I18NM.getMessage("MSG_TRY_AGAIN"));
          messageInfo.setTargetJSP(new StringBuffer(request.getContextPath())
                  .append(WSILUIConstants.JSP.IMPORTSERVICES).toString());
          messageInfo.redirect(request, response);
          return;
        }
        while (inp.available() != 0) {
          // Copies in chunks of at most 16384 bytes. An item reporting 40000 bytes available is
          // written as 16384, 16384 and 7232 bytes.
          byte[] bytes = new byte[inp.available() < 16384 ? inp.available()
                  : 16384];
          inp.read(bytes);
          op.write(bytes);
        }
        inp.close();
        op.close();
        discoveryRequest = new DiscoveryRequest();
        discoveryRequest.setProtocolType("file");
        discoveryRequest.setLocation(wsilFile.getAbsolutePath());
      } catch (Exception e) {
        // Redirect to importServices
        // page
        messageInfo.setHeader(I18NM.getMessage("MSG_ERROR_"));
        messageInfo.addMessage(I18NM.getMessage("MSG_CORRUPT_WSIL_FILE"));
        messageInfo.addMessage(I18NM.getMessage("MSG_TRY_AGAIN"));
        messageInfo.setTargetJSP(new StringBuffer(request.getContextPath())
                .append(WSILUIConstants.JSP.IMPORTSERVICES).toString());
        messageInfo.redirect(request, response);
        return;
      }
    }
    else {
      // Redirect to importServices page
      messageInfo.setHeader(I18NM.getMessage("MSG_MISSING_PARAMETERS"));
      messageInfo.addMessage(I18NM.getMessage("MSG_TRY_AGAIN"));
      messageInfo.setTargetJSP(new StringBuffer(request.getContextPath())
              .append(WSILUIConstants.JSP.IMPORTSERVICES).toString());
      messageInfo.redirect(request, response);
      return;
    }

    // The DiscoveryResponse object representing the response to this
    // discovery request
    DiscoveryResponse discoveryResponse;

    try {
      // One DiscoveryService is created per session and reused for later fetches, including those
      // made by accessLink.
      DiscoveryService discoveryService = (DiscoveryService) session
              .getAttribute(WSILUIConstants.SessionAttributes.DISCOVERYSERVICE);
      if (discoveryService == null) {
        discoveryService = new DiscoveryService();
        session.setAttribute(
                WSILUIConstants.SessionAttributes.DISCOVERYSERVICE,
                discoveryService);
      }
      discoveryResponse = discoveryService.fetch(discoveryRequest);
      // Check for any error conditions reported in the DiscoveryResponse object
      String errorMessage = discoveryResponse.getErrorMessage(I18NM);
      if (errorMessage != null) {
        messageInfo.setHeader(I18NM.getMessage("MSG_ERROR_"));
        messageInfo.addMessage(I18NM.getMessage(errorMessage));
        messageInfo.addMessage(I18NM.getMessage("MSG_TRY_AGAIN"));
        messageInfo.setTargetJSP(new StringBuffer(request.getContextPath())
                .append(WSILUIConstants.JSP.IMPORTSERVICES).toString());
        messageInfo.redirect(request, response);
        return;
      }
    } catch (Exception e) {
      // Redirect to importServices
      // page
      messageInfo.setHeader(I18NM.getMessage("MSG_ERROR_"));
      messageInfo.addMessage(I18NM.getMessage("MSG_ERROR_READING_SOURCE"));
      messageInfo.addMessage(I18NM.getMessage("MSG_TRY_AGAIN"));
      messageInfo.setTargetJSP(new StringBuffer(request.getContextPath())
              .append(WSILUIConstants.JSP.IMPORTSERVICES).toString());
      messageInfo.redirect(request, response);
      return;
    }

    // Remove any old data that may exist
    if (session
            .getAttribute(WSILUIConstants.SessionAttributes.RESPONSELIST) != null) {
      session.removeAttribute(WSILUIConstants.SessionAttributes.RESPONSELIST);
    }
    if (session
            .getAttribute(WSILUIConstants.SessionAttributes.DISCOVERYRESPONSE) != null) {
      session
              .removeAttribute(WSILUIConstants.SessionAttributes.DISCOVERYRESPONSE);
    }

    if (session
            .getAttribute(WSILUIConstants.SessionAttributes.SELECTEDSERVICES) != null) {
      session
              .removeAttribute(WSILUIConstants.SessionAttributes.SELECTEDSERVICES);
    }
    // The pages reached below read the discovery response from the session, so it must be stored
    // before forwarding. It is stored even when viewType turns out to be unrecognized.
    session.setAttribute(WSILUIConstants.SessionAttributes.DISCOVERYRESPONSE,
            discoveryResponse);
    if (viewType.equals(WSILUIConstants.ViewType.SERVICES)) {
      // Load the services display
      // page
      forward(WSILUIConstants.JSP.WSILDISPLAYSERVICES, request, response);
    }
    else if (viewType.equals(WSILUIConstants.ViewType.WSILREFERENCES)) {
      // Load the references display
      // page
      forward(WSILUIConstants.JSP.WSILDISPLAYREFERENCES, request, response);
    }

    else {
      messageInfo.setHeader(I18NM.getMessage("MSG_MISSING_PARAMETERS"));
      messageInfo.addMessage(I18NM.getMessage("MSG_TRY_AGAIN"));
      messageInfo
              .setTargetJSP(new StringBuffer(request.getContextPath()).append(
                      WSILUIConstants.JSP.IMPORTSERVICES).toString());
      messageInfo.redirect(request, response);
    }

  }

  /**
   * Handles selection of web services. Extracts the web services selected from
   * the HTTP request and puts them into the selectedSet which is stored in the
   * HTTPSession object.
   *
   * @param request Servlet request
   * @param response Servlet response
   * @param I18NM Localizer instance
   */
  private void selection(HttpServletRequest request,
          HttpServletResponse response, Localizer I18NM) {
    // Get the selected services ids from the request object
    String[] selectionID = request
            .getParameterValues(WSILUIConstants.SelectionEvent.SERVICEIDLIST);
    // When no ids are submitted, the services page is re-rendered with the selection unchanged.
    if (selectionID == null) {
      // Load the services display page
      forward(WSILUIConstants.JSP.WSILDISPLAYSERVICES, request, response);
    }
    else {
      HttpSession session = request.getSession();
      // Get the selected set from the session.
      HashSet selectedServicesSet = (HashSet) session
              .getAttribute(WSILUIConstants.SessionAttributes.SELECTEDSERVICES);
      DiscoveryResponse discoveryResponse = (DiscoveryResponse) session
              .getAttribute(WSILUIConstants.SessionAttributes.DISCOVERYRESPONSE);
      List serviceList = discoveryResponse.getServices();
      // createObjectListFromId method will create a list of all the services
      // selected by the user and return it.
      HashSet selectionSet = createObjectListFromId(selectionID, serviceList);
      // Selections accumulate across requests. Because the set is a HashSet, a service picked
      // twice is held once.
      if (selectionSet != null) {
        if (selectedServicesSet == null) {
          selectedServicesSet = selectionSet;
        }
        else {
          // Add the selected services set
          // to the selected services set
          // object stored
          // in the session.
          selectedServicesSet.addAll(selectionSet);
        }
        // Stored again so that a set created during this request reaches the session.
        session
                .setAttribute(
                        WSILUIConstants.SessionAttributes.SELECTEDSERVICES,
                        selectedServicesSet);
      }
      forward(WSILUIConstants.JSP.WSILDISPLAYSERVICES, request, response);
    }
  }

  /**
   * Returns a hash set of services represented by the id list which is fetched
   * from the HTTP request.
   *
   * @param selectionID Array representing the services being selected
   * @param serviceCollection Object containing services objects
   * @return HashSet of services selected
   */
  private HashSet createObjectListFromId(String[] selectionID,
          Collection serviceCollection) {
    // The set stays null unless some id matches, so callers get null, never an empty set, when
    // nothing is found. selection then stores nothing and remove reports incorrect parameters.
    // Each id scans the whole collection, so the cost is ids times services.
    HashSet selectionSet = null;
    for (int i = 0; i < selectionID.length; i++) {
      Iterator iterator = serviceCollection.iterator();
      while (iterator.hasNext()) {
        ServiceInfo service = (ServiceInfo) iterator.next();
        // Services are identified on the page by the decimal string of ServiceInfo.hashCode(), so
        // an id sent back must be produced the same way. A service whose hashCode is -42 matches
        // the id "-42". The break takes only the first service with that value for each id.
        if (String.valueOf(service.hashCode()).equals(selectionID[i])) {
          if (selectionSet == null) {
            selectionSet = new HashSet();
          }
          selectionSet.add(service);
          break;
        }
      }
    }
    return selectionSet;
  }

  /**
   * Removes the selected services from the set of services selected by the user
   * which is stored in the session object.
   *
   * @param request Servlet request
   * @param response Servlet response
   * @param I18NM Localizer instance
   */
  private void remove(HttpServletRequest request,
          HttpServletResponse response, Localizer I18NM) {
    MessageInfo messageInfo = new MessageInfo();
    String[] selectionID = request
            .getParameterValues(WSILUIConstants.SelectionEvent.SERVICEIDLIST);
    // Nothing chosen for removal: reload the selected services page.

    if (selectionID == null) {
      forward(WSILUIConstants.JSP.WSILDISPLAYSELECTEDSERVICES, request,
              response);
      return;
    }

    HttpSession session = request.getSession();
    HashSet selectedServicesSet = (HashSet) session
            .getAttribute(WSILUIConstants.SessionAttributes.SELECTEDSERVICES);
    if (selectedServicesSet != null) {

      // createObjectListFromId method will create a list of all the services
      // selected by the user for removal and return it.
      HashSet removalSet = createObjectListFromId(selectionID,
              selectedServicesSet);
      if (removalSet == null) {
        // Redirect to the selected services page
        messageInfo.setHeader(I18NM.getMessage("MSG_INCORRECT_PARAMETERS"));
        messageInfo.addMessage(I18NM
                .getMessage("MSG_SELECT_SERVICES_YOU_WOULD_LIKE_TO_REMOVE"));
        messageInfo
                .setTargetJSP(WSILUIConstants.JSP.WSILDISPLAYSELECTEDSERVICES);
        messageInfo.redirect(request, response);
        return;
      }

      // removeAll changes the set held in the session directly.
      selectedServicesSet.removeAll(removalSet);

      session.setAttribute(WSILUIConstants.SessionAttributes.SELECTEDSERVICES,
              selectedServicesSet);
      forward(WSILUIConstants.JSP.WSILDISPLAYSELECTEDSERVICES, request,
              response);
    }
  }

  /**
   * Handles the request to view service details. Looks up the requested
   * service among the discovered or the selected services, depending on the
   * view type, and forwards the request to the service details page.
   *
   * @param request Servlet request
   * @param response Servlet response
   * @param I18NM Localizer instance
   */
  private void showDetails(HttpServletRequest request,
          HttpServletResponse response, Localizer I18NM) {
    MessageInfo messageInfo = new MessageInfo();
    String id = request
            .getParameter(WSILUIConstants.ViewDetails.VIEWDETAILSID);
    String viewType = request.getParameter(WSILUIConstants.ViewType.VIEWTYPE);
    if (viewType == null) {
      messageInfo.setHeader(I18NM.getMessage("MSG_MISSING_PARAMETERS"));
      messageInfo
              .addMessage(I18NM.getMessage("MSG_TRY_TO_VIEW_SERVICE_DETAILS_AGAIN"));
      messageInfo.setTargetJSP(new StringBuffer(request.getContextPath())
              .append(WSILUIConstants.JSP.WSILDISPLAYSERVICES).toString());
      messageInfo.redirect(request, response);
      return;
    }
    HttpSession session = request.getSession();
    Collection servicesCollection = null;

    if (viewType.equals(WSILUIConstants.ViewType.SERVICES)) {
      DiscoveryResponse discoveryResponse = (DiscoveryResponse) session
              .getAttribute(WSILUIConstants.SessionAttributes.DISCOVERYRESPONSE);
      servicesCollection = discoveryResponse.getServices();

      // TARGET is set before the id is checked, so the page shown next knows which list to return
      // to.
      request
              .setAttribute(
                      WSILUIConstants.RequestAttributes.TARGET,
                      new StringBuffer(request.getContextPath())
                              .append(WSILUIConstants.JSP.WSILDISPLAYSERVICES)
                              .toString());
      if (servicesCollection == null || id == null) {
        messageInfo.setHeader(I18NM
                .getMessage("MSG_INCORRECT_OR_MISSING_PARAMETERS"));
        messageInfo
                .addMessage(I18NM.getMessage("MSG_TRY_TO_VIEW_SERVICE_DETAILS_AGAIN"));
        messageInfo.setTargetJSP(new StringBuffer(request.getContextPath())
                .append(WSILUIConstants.JSP.WSILDISPLAYSERVICES).toString());
        messageInfo.redirect(request, response);
        return;
      }
    }
    else if (!viewType.equals(WSILUIConstants.ViewType.SELECTEDSERVICES)) {
      messageInfo.setHeader(I18NM.getMessage("MSG_INCORRECT_PARAMETERS"));
      messageInfo
              .addMessage(I18NM.getMessage("MSG_TRY_TO_VIEW_SERVICE_DETAILS_AGAIN"));
      messageInfo.setTargetJSP(new StringBuffer(request.getContextPath())
              .append(WSILUIConstants.JSP.WSILDISPLAYSERVICES).toString());
      messageInfo.redirect(request, response);
      return;
    }
    else {
      servicesCollection = (Collection) session
              .getAttribute(WSILUIConstants.SessionAttributes.SELECTEDSERVICES);
      request.setAttribute(WSILUIConstants.RequestAttributes.TARGET,
              new StringBuffer(request.getContextPath())
                      .append(
                              WSILUIConstants.JSP.WSILDISPLAYSELECTEDSERVICES)
                      .toString());
      if (servicesCollection == null || id == null) {
        request
                .setAttribute(
                        WSILUIConstants.RequestAttributes.TARGET,
                        WSILUIConstants.JSP.WSILDISPLAYSELECTEDSERVICES);
        messageInfo.setHeader(I18NM
                .getMessage("MSG_INCORRECT_OR_MISSING_PARAMETERS"));
        messageInfo
                .addMessage(I18NM.getMessage("MSG_TRY_TO_VIEW_SERVICE_DETAILS_AGAIN"));
        messageInfo.setTargetJSP(new StringBuffer(request.getContextPath())
                .append(WSILUIConstants.JSP.WSILDISPLAYSERVICES).toString());
        messageInfo.redirect(request, response);
        return;
      }
    }

    Iterator iterator = servicesCollection.iterator();
    // The flag, not serviceInfo, tells whether a match was found, since serviceInfo keeps the last
    // service examined.
    boolean serviceFound = false;
    ServiceInfo serviceInfo = null;
    while (iterator.hasNext()) {
      serviceInfo = (ServiceInfo) iterator.next();
      if (String.valueOf(serviceInfo.hashCode()).equals(id)) {
        serviceFound = true;
        break;
      }
    }

    if (!serviceFound) {
      messageInfo.setHeader(I18NM.getMessage("MSG_INCORRECT_PARAMETERS"));
      messageInfo
              .addMessage(I18NM.getMessage("MSG_TRY_TO_VIEW_SERVICE_DETAILS_AGAIN"));
      messageInfo.setTargetJSP(new StringBuffer(request.getContextPath())
              .append(WSILUIConstants.JSP.WSILDISPLAYSERVICES).toString());
      messageInfo.redirect(request, response);
      return;
    }
    request.setAttribute(WSILUIConstants.RequestAttributes.SERVICEINFO,
            serviceInfo);
    forward(WSILUIConstants.JSP.WSILDISPLAYDETAILS, request, response);
  }

  /**
   * Provides a navigation facility for moving back through the list of
   * previously visited WSIL references, or for changing the current view.
   *
   * @param request Servlet request
   * @param response Servlet response
   * @param I18NM Localizer instance
   */
  private void navigate(HttpServletRequest request,
          HttpServletResponse response, Localizer I18NM) {
    MessageInfo messageInfo = new MessageInfo();
    String navigationEvent = request
            .getParameter(WSILUIConstants.NavigationEvent.NAVIGATIONEVENT);
    if (navigationEvent == null) {
      messageInfo.setHeader(I18NM.getMessage("MSG_MISSING_PARAMETERS"));
      messageInfo.addMessage(I18NM.getMessage("MSG_TRY_AGAIN"));
      messageInfo.setTargetJSP(new StringBuffer(request.getContextPath())
              .append(WSILUIConstants.JSP.WSILDISPLAYSERVICES).toString());
      messageInfo.redirect(request, response);
      return;
    }
    if (navigationEvent.equals(WSILUIConstants.NavigationEvent.BACKTRACK)) {
      DiscoveryResponse discoveryResponse = null;
      String indexString = request
              .getParameter(WSILUIConstants.ReferenceLink.LINKINDEX);
      if (indexString == null) {
        messageInfo.setHeader(I18NM.getMessage("MSG_MISSING_PARAMETERS"));
        messageInfo.addMessage(I18NM.getMessage("MSG_TRY_AGAIN"));
        messageInfo.setTargetJSP(new StringBuffer(request.getContextPath())
                .append(WSILUIConstants.JSP.IMPORTSERVICES).toString());
        messageInfo.redirect(request, response);
        return;
      }
      int index = Integer.parseInt(indexString);
      HttpSession session = request.getSession();
      List responseList = (List) session
              .getAttribute(WSILUIConstants.SessionAttributes.RESPONSELIST);
      if (responseList == null) {
        messageInfo.setHeader(I18NM.getMessage("MSG_ERROR_"));
        messageInfo.addMessage(I18NM.getMessage("MSG_INVALID_ACTION"));
        messageInfo.setTargetJSP(new StringBuffer(request.getContextPath())
                .append(WSILUIConstants.JSP.WSILDISPLAYSERVICES).toString());
        messageInfo.redirect(request, response);
        return;
      }
      // The chosen history entry becomes current, and it and every later entry are dropped. With
      // history [A, B, C] and index 1, B becomes current and the history becomes [A]. An index at
      // or beyond the list size leaves the session unchanged and only shows the services page
      // again.
      if (responseList.size() > index) {
        discoveryResponse = (DiscoveryResponse) responseList.get(index);
        // Both branches remove everything from index to the end of the list. The first handles the
        // case where index is the last element.
        if (responseList.size() == (index + 1)) {
          responseList.remove(index);
        }
        else {
          responseList.subList(index, responseList.size()).clear();
        }
        session.setAttribute(WSILUIConstants.SessionAttributes.DISCOVERYRESPONSE,
                discoveryResponse);
      }
      forward(WSILUIConstants.JSP.WSILDISPLAYSERVICES, request, response);
    }
    else if (navigationEvent.equals(WSILUIConstants.NavigationEvent.CHANGEVIEW)) {
      forwardByViewType(request, response, I18NM);
    }
    else {
      // Invalid action
      messageInfo.setHeader(I18NM.getMessage("MSG_ERROR_"));
      messageInfo.addMessage(I18NM.getMessage("MSG_INCORRECT_PARAMETERS"));
      messageInfo
              .addMessage(I18NM.getMessage("MSG_TRY_TO_VIEW_SERVICE_DETAILS_AGAIN"));
      messageInfo.setTargetJSP(new StringBuffer(request.getContextPath())
              .append(WSILUIConstants.JSP.WSILDISPLAYSERVICES).toString());
      messageInfo.redirect(request, response);
      return;
    }
  }

  /**
   * Basic navigation support. Based on the requested view type forwards the
   * request to the services, references or selected services page.
   *
   * @param request Servlet request
   * @param response Servlet response
   * @param I18NM Localizer instance
   */
  private void forwardByViewType(HttpServletRequest request,
          HttpServletResponse response, Localizer I18NM) {
    MessageInfo messageInfo = new MessageInfo();
    String viewType = request.getParameter(WSILUIConstants.ViewType.VIEWTYPE);

    if (viewType.equals(WSILUIConstants.ViewType.SERVICES)) {

      forward(WSILUIConstants.JSP.WSILDISPLAYSERVICES, request, response);

    }
    else if (viewType.equals(WSILUIConstants.ViewType.WSILREFERENCES)) {

      forward(WSILUIConstants.JSP.WSILDISPLAYREFERENCES, request,
              response);

    }
    else if (viewType.equals(WSILUIConstants.ViewType.SELECTEDSERVICES)) {
      forward(WSILUIConstants.JSP.WSILDISPLAYSELECTEDSERVICES, request,
              response);

    }
    else {
      messageInfo.setHeader(I18NM.getMessage("MSG_MISSING_PARAMETERS"));
      messageInfo.addMessage(I18NM.getMessage("MSG_TRY_AGAIN"));
      messageInfo.setTargetJSP(new StringBuffer(request.getContextPath())
              .append(WSILUIConstants.JSP.WSILDISPLAYSERVICES).toString());
      messageInfo.redirect(request, response);
    }
  }

  /**
   * Retrieves a DiscoveryResponse for the reference link whose URL is passed
   * as a request parameter.
   *
   * @param request Servlet request
   * @param response Servlet response
   * @param I18NM Localizer instance
   */
  private void accessLink(HttpServletRequest request,
          HttpServletResponse response, Localizer I18NM) {
    MessageInfo messageInfo = new MessageInfo();
    String location = request
            .getParameter(WSILUIConstants.ReferenceLink.LINK);
    DiscoveryResponse discoveryResponse = null;
    HttpSession session = request.getSession();
    if (location == null) {
      messageInfo.setHeader(I18NM.getMessage("MSG_MISSING_PARAMETERS"));
      messageInfo.addMessage(I18NM.getMessage("MSG_TRY_AGAIN"));
      messageInfo.setTargetJSP(new StringBuffer(request.getContextPath())
              .append(WSILUIConstants.JSP.IMPORTSERVICES).toString());
      messageInfo.redirect(request, response);
      return;
    }
    DiscoveryResponse currentDiscoveryResponse = (DiscoveryResponse) session
            .getAttribute(WSILUIConstants.SessionAttributes.DISCOVERYRESPONSE);
    List responseList = (List) session
            .getAttribute(WSILUIConstants.SessionAttributes.RESPONSELIST);

    // Following a link to the location already shown changes nothing in the session and only
    // re-renders the services page.
    if (!currentDiscoveryResponse.getLocation().equals(location)) {
      boolean foundResponse = false;
      // A location already in the history is taken from there without a new fetch.
      if (responseList != null) {
        Iterator iterator = responseList.iterator();
        while (iterator.hasNext()) {
          discoveryResponse = (DiscoveryResponse) iterator.next();
          if (discoveryResponse.getLocation().equals(location)) {
            foundResponse = true;
            break;
          }
        }
      }
      if (!foundResponse) {
        try {
          DiscoveryService discoveryService = (DiscoveryService) session
                  .getAttribute(WSILUIConstants.SessionAttributes.DISCOVERYSERVICE);
          if (discoveryService == null) {
            discoveryService = new DiscoveryService();
            session.setAttribute(
                    WSILUIConstants.SessionAttributes.DISCOVERYSERVICE,
                    discoveryService);
          }

          DiscoveryRequest discoveryRequest = new DiscoveryRequest();
          discoveryRequest.setLocation(location);
          // Reference links are always fetched over http.
          discoveryRequest.setProtocolType("http");

          discoveryResponse = discoveryService.fetch(discoveryRequest);
          String errorMessage = discoveryResponse.getErrorMessage(I18NM);
          if (errorMessage != null) {
            // Redirect to importServices
            // page
            messageInfo.setHeader(I18NM.getMessage("MSG_ERROR_"));
            messageInfo.addMessage(I18NM.getMessage(errorMessage));
            messageInfo.addMessage(I18NM.getMessage("MSG_TRY_AGAIN"));
            messageInfo.setTargetJSP(new StringBuffer(request.getContextPath())
                    .append(WSILUIConstants.JSP.IMPORTSERVICES).toString());
            messageInfo.redirect(request, response);
            return;
          }
        } catch (Exception e) {
          // Redirect to the references
          // page
          messageInfo.setHeader(I18NM.getMessage("MSG_ERROR_"));
          messageInfo.addMessage(I18NM.getMessage("MSG_ERROR_ACCESSING_URL"));
          messageInfo.addMessage(I18NM.getMessage("MSG_TRY_AGAIN"));
          messageInfo.setTargetJSP(new StringBuffer(request.getContextPath())
                  .append(WSILUIConstants.JSP.WSILDISPLAYREFERENCES).toString());
          messageInfo.redirect(request, response);
          return;
        }
      }
      if (responseList == null) {
        responseList = new LinkedList();
      }
      // The current response is pushed onto the history before it is replaced, which is what lets
      // BACKTRACK return to it. With current A and a link to B, the history becomes [A] and B
      // becomes current. A response reused from the history also stays in the list.
      responseList.add(currentDiscoveryResponse);

      session.setAttribute(WSILUIConstants.SessionAttributes.DISCOVERYRESPONSE,
              discoveryResponse);
      session.setAttribute(WSILUIConstants.SessionAttributes.RESPONSELIST,
              responseList);
    }
    forward(WSILUIConstants.JSP.WSILDISPLAYSERVICES, request, response);
  }

  /**
   * Cancels all the operations being performed on the service list and removes
   * all the values stored in the session.
   *
   * @param request Servlet request
   * @param response Servlet response
   * @param I18NM Localizer instance
   */
  private void cancel(HttpServletRequest request,
          HttpServletResponse response, Localizer I18NM) {
    MessageInfo messageInfo = new MessageInfo();
    HttpSession session = request.getSession();
    // Cancel clears the history, the current response and the selections, but keeps the session's
    // DiscoveryService.
    if (session
            .getAttribute(WSILUIConstants.SessionAttributes.RESPONSELIST) != null) {
      session.removeAttribute(WSILUIConstants.SessionAttributes.RESPONSELIST);
    }
    if (session
            .getAttribute(WSILUIConstants.SessionAttributes.DISCOVERYRESPONSE) != null) {
      session
              .removeAttribute(WSILUIConstants.SessionAttributes.DISCOVERYRESPONSE);
    }

    if (session
            .getAttribute(WSILUIConstants.SessionAttributes.SELECTEDSERVICES) != null) {
      session
              .removeAttribute(WSILUIConstants.SessionAttributes.SELECTEDSERVICES);
    }
    messageInfo.setHeader(I18NM.getMessage("MSG_OPERATION_CANCELLED"));
    messageInfo.addMessage(I18NM.getMessage("MSG_CANCEL_SERVICE_REGISTRATION"));
    messageInfo.setTargetJSP(new StringBuffer(request.getContextPath()).append(
            WSILUIConstants.JSP.IMPORTSERVICES).toString());
    messageInfo.redirect(request, response);
  }

  /**
   * Registers selected services with current gateway. Extracts the selected
   * services from session object, checks them against the policy limit and
   * hands them to the ServicesBean, a class that manages the list of
   * registered services.
   *
   * @param request Servlet request
   * @param response Servlet response
   * @param I18NM Localizer instance
   */
  private void register(HttpServletRequest request,
          HttpServletResponse response, Localizer I18NM) {
    MessageInfo messageInfo = new MessageInfo();
    HttpSession session = request.getSession();
    Set selectedServices = (Set) session
            .getAttribute(WSILUIConstants.SessionAttributes.SELECTEDSERVICES);
    if (selectedServices == null || selectedServices.isEmpty()) {
      // No services were picked by
      // user .
      messageInfo.setHeader(I18NM.getMessage("MSG_NO_SERVICES_REGISTERED"));
      messageInfo
              .addMessage(I18NM.getMessage("MSG_YOU_HAD_NOT_CHOSEN_ANY_SERVICE"));
      messageInfo.setTargetJSP(new StringBuffer(request.getContextPath())
              .append(WSILUIConstants.JSP.IMPORTSERVICES).toString());
      messageInfo.redirect(request, response);
      return;
    }

    ServicesBean servicesBean = (ServicesBean) session.getAttribute("servicesBean");
    PolicySetBean policySetBean = (PolicySetBean) session.getAttribute("policySetBean");
    // Already registered policies plus the selected services must not exceed the policy limit.
    // With 8 policies, 3 selected services and a limit of 10, 11 > 10 and registration is refused.
    // A total of exactly 10 is allowed.
    if (policySetBean.getPolicies().length + selectedServices.size() > PolicySetBean.getPolicyLimit()) {
      //Registered services exceed cap.
      messageInfo.setHeader(I18NM.getMessage("MSG_SERVICES"));
      messageInfo.addMessage(I18NM
              .getMessage("MSG_SERVICES_REGISTERED_WITH_THIS_GATEWAY_EXCEED_THE_LIMIT"));
      messageInfo
              .setTargetJSP(new StringBuffer(request.getContextPath()).append(WSILUIConstants.JSP.WSILDISPLAYSELECTEDSERVICES).toString());
      messageInfo.redirect(request, response);
      return;
    }

    // The selected set is left in the session after import.
    servicesBean.importWSILServices(selectedServices.toArray(), null, I18NM);
    try {
      // Any failure sending the redirect is ignored, and the import above has already happened.
      response.sendRedirect(new StringBuffer(request.getContextPath()).append(WSILUIConstants.JSP.WSILSTATUSDISPLAY).toString());
    } catch (Exception ignored) {
    }
  }

  /**
   * Creates a RequestDispatcher for the JSP and forwards the HTTP request to it.
   *
   * @param url URL to be forwarded to
   * @param request Servlet request
   * @param response Servlet response
   */
  private void forward(String url, HttpServletRequest request,
          HttpServletResponse response) {
    // Exceptions from dispatching are swallowed, so the caller cannot tell whether the page was
    // shown.
    try {
      RequestDispatcher dispatcher = request.getRequestDispatcher(url);
      dispatcher.forward(request, response);
    } catch (Exception ignored) {
    }
  }

  /**
   * Returns the URL suitable for redirecting to the UDDI registry page.
   *
   * @param url UDDI registry URL passed on to the page
   * @return URL to be redirected to
   */
  private String getUDDIUrl(String url) {
    String temp = WSILUIConstants.JSP.UDDI;
    temp += "?uddiRegistryUrl=" + (url != null ? URLEncoder.encode(url) : "");
    return temp;
  }
}
