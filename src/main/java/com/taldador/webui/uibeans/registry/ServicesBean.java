package com.taldador.webui.uibeans.registry;

import HTTPClient.HTTPConnection;
import HTTPClient.HTTPResponse;
import HTTPClient.NVPair;
import HTTPClient.URI;

import com.taldador.access.AccessSession;
import com.taldador.access.ResourceRequest;
import com.taldador.ccore.util.ClassUtils;
import com.taldador.ccore.util.dynamicinvoker.util.WSDLUtil;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.ccore.util.xml.DOMUtils;
import com.taldador.common.util.WSDLAndXSDHandler;
import com.taldador.db.registry.ServicesTable;
import com.taldador.policymanager.sdk.policy.PolicyAttachment;
import com.taldador.policymanager.sdk.policy.PolicyAttachmentSet;
import com.taldador.utils.db.DBContext;
import com.taldador.utils.db.DBContextFactory;
import com.taldador.utils.db.DBException;
import com.taldador.webui.da.ServiceGroupAccessor;
import com.taldador.webui.db.ServiceGroupTable;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.agent.AgentBean;
import com.taldador.webui.uibeans.policy.PipelineBean;
import com.taldador.webui.uibeans.policy.PipelineTemplateBean;
import com.taldador.webui.uibeans.policy.PolicyBean;
import com.taldador.webui.uibeans.policy.PolicySetBean;
import com.oracle.wsm.discovery.ServiceInfo;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.wsdl.Definition;
import javax.wsdl.Port;

import oracle.i18n.servlet.Localizer;
import oracle.uddi.client.UddiClient;
import oracle.uddi.message.datatype.binding.AccessPoint;
import oracle.uddi.message.datatype.binding.BindingTemplate;
import oracle.uddi.message.datatype.binding.BindingTemplates;
import oracle.uddi.message.datatype.binding.TModelInstanceDetails;
import oracle.uddi.message.datatype.binding.TModelInstanceInfo;
import oracle.uddi.message.datatype.service.BusinessService;
import oracle.uddi.message.datatype.tmodel.TModel;
import oracle.uddi.message.response.TModelDetail;
import oracle.uddi.message.util.OverviewDoc;

/**
 * This class is used to facilitate service registration and import from external UDDI
 * and WSIL registries
 *
 */
public class ServicesBean
{
	private AgentBean m_agent;
	/**
	 * The current service: set by getServiceDetails, addServiceDetails and modifyService, and
	 * stored by writeService.
	 */
	private Service m_service;

	// the service groups
	private String[] serviceGroups ;

	private String m_uddiImportPipelineTemplatePrefix;
	private String m_uddiImportPipelineTemplatePostfix;
	/**
	 * Set at the start of each import; compared with the size of m_importResults, it tells how
	 * many services remain.
	 */
	private int m_totalNumOfServicesToImport;
	/**
	 * Filled by the import thread with one string per service, and replaced at the start of every
	 * import.
	 */
	private Vector m_importResults = new Vector(0);
	/**
	 * True from the start of an import until its thread ends, or until the policy set fails to
	 * load.
	 */
	private boolean m_isImportRunning = false;
	/**
	 * Cleared by abortImport; the import thread checks it between services and after each policy
	 * save.
	 */
	private boolean m_import;
	
	/**
	 * Loaded once per import and shared by every service in that batch, so policies accumulate in
	 * the same set.
	 */
	private PolicySetBean m_importPolicySet;

	Localizer I18NM=null;
	private static final ILogger LOGGER = LogManager.getLogger(ServicesBean.class.getName());
	
	/**
	 * Returns the agent for which the service will be imported
	 * 
	 * @return The agent
	 */
	public AgentBean getAgent()
	{
		return (m_agent);
	}

	/**
	 * Sets the agent for which the service will be imported
	 *
	 * @param agent  The agent
	 */
	public void setAgent(AgentBean agent)
	{
		m_agent = agent;
	}


	/**
	 * Returns the current service
	 * 
	 * @return The current service
	 */
	public Service getService()
	{
		return (m_service);
	}

	public String getAllServices(SessionUser user)
	{		
		// A database failure comes back as an <Error> document, not an exception. The services are
		// concatenated without a root element, and no services yield an empty string.
		try {
			// Get the list of all active services from the database
			ServicesTable servicesTable = new ServicesTable("Component Repository Pool");
			List serviceIds = servicesTable.getActiveServiceIds(m_agent.getId());

			// Now convert to xml
			StringBuffer xmlString = new StringBuffer();
			for (int i=0; i<serviceIds.size(); ++i) {
				String serviceId = (String) serviceIds.get(i);
				Map dbcols = servicesTable.getServiceDetails(serviceId);
				Service service = createServiceObject(dbcols);
				xmlString.append(service.toString());
			}

			return (xmlString.toString());
		}
		catch (DBException dbExp) {
			return ("<Error> <ErrorItem>" + dbExp.getMessage() + "</ErrorItem> </Error>");
		}		
	}


    public void deleteAllServices(SessionUser user) throws Exception{
        ServicesTable servicesTable = new ServicesTable("Component Repository Pool");
        // Each service is deleted in its own transaction. deleteService reports failures as its
        // return value, which is ignored here, so one failure does not stop the rest.
        List serviceIdList = servicesTable.getActiveServiceIds(m_agent.getId());
        Iterator itr = serviceIdList.iterator();

        while(itr.hasNext()){
            deleteService((String) itr.next(), user);
        }
    }

    public String getAllServices(List groups)
	{		
		try {
			// Get the list of all active services from the database
			ServicesTable servicesTable = new ServicesTable("Component Repository Pool");
			List serviceIds = servicesTable.getActiveServiceIds(m_agent.getId(), groups);

			// Now convert to xml
			StringBuffer xmlString = new StringBuffer();
			for (int i=0; i<serviceIds.size(); ++i) {
				String serviceId = (String) serviceIds.get(i);
				Map dbcols = servicesTable.getServiceDetails(serviceId);
				Service service = createServiceObject(dbcols);
				xmlString.append(service.toString());
			}

			return (xmlString.toString());
		}
		catch (DBException dbExp) {
			return ("<Error> <ErrorItem>" + dbExp.getMessage() + "</ErrorItem> </Error>");
		}		
	}

	/** 
	 * Creates the service object from the service details read from database
	 * 
	 * @param dbcols
	 */
	private Service createServiceObject(Map dbcols)
	{
		// Id, name and version are always set, even when null. The other columns are only set when
		// present, so Service keeps its own defaults for missing ones.
		Service service = new Service();

		service.setId((String) dbcols.get("SERVICEID"));
		service.setName((String) dbcols.get("SERVICE_NAME"));
		service.setVersion((String) dbcols.get("SERVICE_VERSION"));
		String description = (String) dbcols.get("SERVICE_DESC");
		if (description != null) {
			service.setDescription(description);
		}
		String wsdl = (String) dbcols.get("SERVICE_WSDL");
		if (wsdl != null) {
			service.setWsdl(wsdl);
		}
		String wsdlUrl = (String) dbcols.get("SERVICE_WSDL_URL");
		if (wsdlUrl != null) {
			service.setWsdlUrl(wsdlUrl);
		}
		String serverId = (String) dbcols.get("SERVERID");
		if (serverId != null) {
			service.setServerId(serverId);
		}
		String ownedBy = (String) dbcols.get("OWNED_BY");
		if (ownedBy != null) {
			service.setOwnedBy(ownedBy);
		}
		String supportedBy = (String) dbcols.get("SUPPORTED_BY");
		if (supportedBy != null) {
			service.setSupportedBy(supportedBy);
		}

		return (service);
	}	
	/**
	 * Returns the XML of all the services
	 * 
	 * @return
	 */
	public String getAllServiceIds(SessionUser user)
	{
		try {
			// Get the list of all active services from the database
			ServicesTable servicesTable = new ServicesTable("Component Repository Pool");
			List serviceIds = servicesTable.getActiveServiceIds(m_agent.getId());

			// Now convert to xml
			StringBuffer sbuffer = new StringBuffer();
			sbuffer.append("<ServiceIds>");
			for (int i=0; i<serviceIds.size(); ++i) {
				sbuffer.append ("<ServiceId>" + (String) serviceIds.get(i) + "</ServiceId>");
			}
			sbuffer.append("</ServiceIds>");
			return (sbuffer.toString());
		}
		catch (DBException dbExp) {

			return ("<Error> <ErrorItem>" + dbExp.getMessage() + "</ErrorItem> </Error>");
		}
	}

	/**
	 * Returns the XML with all the service versions that have the same name
	 * as the versions of the given service ID
	 * 
	 * @return
	 */
	public String getAllServiceVersions(String serviceId, String op,SessionUser user)
	{
		// Lists only services of this agent with the same name and a strictly higher numeric
		// version. Each one carries compatible="true" when its id is among serviceId's compatible
		// ids. op becomes the name of an empty attribute on the root element. If the given version
		// does not parse, only the given service is returned. Returns null if UTF-8 is
		// unavailable.
		try {
			// Get the list of all active services from the database
			ServicesTable servicesTable = new ServicesTable("Component Repository Pool");
			// get the service details from the database for the given service id
			Map dbcols = servicesTable.getServiceDetails(serviceId);
			Service service = createServiceObject(dbcols);
			String serviceName = service.getName();

			// Now go through all the services in the database for this agent 
			// and find the ones that have the same service name
			StringBuffer sbuffer = new StringBuffer("<Services "+op+"=\"\">");
			sbuffer.append("<ServiceId>" + serviceId + "</ServiceId>");
			sbuffer.append("<ServiceName>" + DOMUtils.escape(serviceName.getBytes("UTF-8")) + "</ServiceName>");
			// add the service version for the current service
			sbuffer.append("<ServiceVersion>" + DOMUtils.escape(service.getVersion().getBytes("UTF-8")) + "</ServiceVersion>");
			// get the version in double format. This is needed to compare versions
			Double versionDouble = null;
			try {
				versionDouble = new Double(service.getVersion());
			}
			catch (NumberFormatException nfExp) {
				// Version number cannot be parsed. Write to log and return
				LOGGER.log(Level.FINER,"Failed to parse service version", nfExp);
				sbuffer.append("</Services>");
				return(sbuffer.toString());
			}
			// Get a list of all compatible services
			List compatibleServiceIds = servicesTable.getCompatibleServiceIds(serviceId);

			// get the list of ALL the service ids in the database for this agent
			List serviceIds = servicesTable.getActiveServiceIds(m_agent.getId());
			for (int i=0; i<serviceIds.size(); ++i) {
				String otherServiceId = (String) serviceIds.get(i);
				if (serviceId.equals(otherServiceId)) {
					continue;
				}
				dbcols = servicesTable.getServiceDetails(otherServiceId);
				service = createServiceObject(dbcols);
				String otherServiceName = service.getName();
				if (!serviceName.equals(otherServiceName)) {
					continue;
				}
				Double otherVersionDouble;
				try {
					otherVersionDouble = new Double(service.getVersion());
				}
				catch (NumberFormatException nfExp) {
					// Version number cannot be parsed. Continue with the next service
					LOGGER.log(Level.FINER,"Failed to parse service version", nfExp);
					continue;
				}
				// if the service versions do match a later version in the sense of double
				// then add to the list of services that can be compatible with the current service
				if (otherVersionDouble.compareTo(versionDouble) > 0) {
					if (compatibleServiceIds.contains(otherServiceId)) {
						sbuffer.append("<Service compatible=\"true\">");
						sbuffer.append("<ServiceId>" + otherServiceId + "</ServiceId>");
						sbuffer.append("<ServiceName>" + DOMUtils.escape(otherServiceName.getBytes("UTF-8")) + "</ServiceName>");
						sbuffer.append("<ServiceVersion>" + DOMUtils.escape(service.getVersion().getBytes("UTF-8")) + "</ServiceVersion>");
						sbuffer.append("</Service>");
					}
					else {
						sbuffer.append("<Service compatible=\"false\">");
						sbuffer.append("<ServiceId>" + otherServiceId + "</ServiceId>");
						sbuffer.append("<ServiceName>" + DOMUtils.escape(otherServiceName.getBytes("UTF-8")) + "</ServiceName>");
						sbuffer.append("<ServiceVersion>" + DOMUtils.escape(service.getVersion().getBytes("UTF-8")) + "</ServiceVersion>");
						sbuffer.append("</Service>");
					}
				}
			}

			sbuffer.append("</Services>");
			return (sbuffer.toString());
		}
		catch (DBException dbExp) {
			return ("<Error> <ErrorItem>" + dbExp.getMessage() + "</ErrorItem> </Error>");
		}
		catch (UnsupportedEncodingException unSupportedEncodingEx){
			LOGGER.log(Level.SEVERE,"UTF-8 Encoding is not supported");
			return null;
		}		
	}

	/**
	 * Returns the XML of the service details with the specified serviceId
	 * 
	 * @return The service details in xml format
	 */
	public String getServiceDetails(String serviceId,SessionUser user)
	{
		try {
			// Also makes the loaded service the current one, which modifyService relies on.
			ServicesTable servicesTable = new ServicesTable("Component Repository Pool");

			// get the service details from the database for the given service id
			Map dbcols = servicesTable.getServiceDetails(serviceId);
			m_service = createServiceObject(dbcols);

			// get the compatible service ids for the given service
			List serviceIds = servicesTable.getCompatibleServiceIds(serviceId);
			m_service.setCompatibleServiceIds(serviceIds);

			return (m_service.toString());
		}
		catch (DBException dbExp) {
			return ("<Error> <ErrorItem>" + dbExp.getMessage() + "</ErrorItem> </Error>");
		}	
	}

	/**
	 * Validates the service details (name, version, service WSDL, protocol) and keeps them
	 * as the current service together with the given service groups. The service is written
	 * to the database later by writeService.
	 *
	 * @param serviceName          The service name
	 * @param serviceVersion       The service version
	 * @param serviceDescription   The service description
	 * @param wsdlURL              The URL where the WSDL was retrieved
	 * @param serviceProtocol      The service Protocol
	 * @return  A String indication the result of the operation
	 *
	 */
	public String addServiceDetails(String serviceName, String serviceVersion, String serviceDescription, 
			 				 String wsdlURL, String serviceProtocol,String[] serviceGroups, SessionUser user, Localizer localizer)
	{
		// Every validation error is collected instead of stopping at the first. The duplicate
		// check against the database only runs when nothing else failed. On success nothing is
		// written yet: the service and the given groups are kept in this bean for writeService.
		ArrayList errors = new ArrayList(3);
		String serviceWSDL = "";

		// Add name validation code
		if ((serviceName == null) || ((serviceName = serviceName.trim()).length() == 0)) {
			// The name is trimmed first and the trimmed value is the one kept; after trimming it
			// must be 1 to 30 characters long.
			errors.add(localizer==null?"Invalid or null service name":localizer.getMessage("EXPN_INVALID_OR_NULL_SERVICE_NAME"));
		}
		else if (serviceName.length() >30)
			errors.add((localizer==null?"Invalid service name - cannot exceed 30 characters in length":localizer.getMessage("MSG_INVALID_SERVICE_NAME")));

		// add the version validation code
		if ((serviceVersion.trim() == null) || (serviceVersion.trim().length( ) ==0))
			errors.add(localizer==null?"Service version cannot be null":localizer.getMessage("EXPN_SERVICE_VERSION_CANNOT_BE_NULL"));
		else{
			try{
				// With a localizer the version is parsed by locale rules; without one it must
				// parse as a Java double such as "3.1". The untrimmed version is what the
				// duplicate check and the stored service receive.
				String aLocalizedString = serviceVersion.trim();
				if (localizer == null)
					Double.parseDouble(aLocalizedString);
				else
					localizer.parseNumber(aLocalizedString);
			}
			catch(Exception theException ){
				errors.add((localizer==null?"Service version is invalid number format - please use x.y format (e.g. 3.1)":localizer.getMessage("MSG_SERVICE_VERSION_INVALID")));
			}
		}

		if (wsdlURL != null && (wsdlURL.trim().length() != 0)){

			// Any URL starting with "http", which includes "https", is fetched over the network;
			// everything else is read as a local file path.
			if(wsdlURL.startsWith("http")){
				try {
					LOGGER.log(Level.FINEST, "Before calling getRemoteWSDL");
					serviceWSDL = getRemoteWSDL(wsdlURL, "", "", localizer);
					LOGGER.log(Level.FINE,"serviceWSDL  "+serviceWSDL);
				}
				catch (Exception e) {
					// Add the error message
					errors.add(localizer==null ? 
							("Can not read WSDL: " + e.getMessage()) : 
						(MessageFormat.format(localizer.getMessage("MSG_CANNOT_READ_WSDL").replaceAll("'","&apos;"),e.getMessage())).replaceAll("&apos;","'"));
				}
			}
			else {
				try{
					serviceWSDL = getLocalWSDL(wsdlURL);
				}catch (Exception e) {
					// Single quotes in a localized pattern are swapped for &apos; before
					// formatting and restored afterwards, because MessageFormat treats an
					// apostrophe as a quote character. With a pattern like "Can't read {0}", an
					// unswapped quote would hide the placeholder, and the argument would never
					// appear. The same swap is used for every localized message in this class. Any
					// "&apos;" inside an argument also comes out as an apostrophe.
					errors.add(localizer==null ? 
							("Can not read WSDL: " + e.getMessage()) : 
						(MessageFormat.format(localizer.getMessage("MSG_CANNOT_READ_WSDL").replaceAll("'","&apos;"),e.getMessage())).replaceAll("&apos;","'"));
				}

			}
		}

		// An unset WSDL is stored as a single blank
		if (serviceWSDL == "")
			serviceWSDL = " ";

		// Because the placeholder is a single blank, the trim test below skips the port lookup,
		// and serviceURL stays null.
		String serviceURL = null;
		// Get the port info from the service WSDL server
		if(serviceWSDL != null && (serviceWSDL.trim().length() != 0)) {
			serviceURL = getServiceURL( wsdlURL, serviceWSDL );
		}

		// add the protocol validation code
		if ((serviceProtocol == null) || serviceProtocol.equals( "" ))
				errors.add(localizer==null ? "Invalid or null service protocol" : 
					localizer.getMessage("MSG_INVALID_OR_NULL_SERVICE_PROTOCOL"));

		// check for duplicate service
		if (errors.size() == 0)
		{
			try
			{
				ServicesTable serviceDBLiason = new ServicesTable("Component Repository Pool");
				if (serviceDBLiason.existsActiveService(serviceName, serviceVersion, m_agent.getId()))
					errors.add(localizer==null ? "A service already exists with same name and version" : 
						localizer.getMessage("EXPN_SERVICE_WITH_SAME_NAME_VERSION_EXISTS"));
			}
			catch (DBException dbExp)
			{
				LOGGER.log(Level.WARNING, "check for duplicate service failed", dbExp);
				errors.add(localizer==null ? "Check for duplicate service failed - DB error" : 
					localizer.getMessage("EXPN_CHECK_FOR_DUPLICATE_SERVICE"));
			}
		}
		if (errors.size() != 0) {
			StringBuffer xmlString = new StringBuffer();
			xmlString.append("<Error>");
			for (int i=0; i<errors.size(); ++i) {
				xmlString.append("<ErrorItem>" + errors.get(i) + "</ErrorItem>");
			}
			xmlString.append("</Error>");

			return (xmlString.toString());
		}
		
		// set the service groups for this service
		this.serviceGroups = serviceGroups;
		
		// A null id marks the service as not yet stored; writeService sets the id after the
		// insert.
		m_service = new Service(null, serviceName, serviceVersion, serviceDescription, wsdlURL, 
								serviceWSDL, serviceURL, serviceProtocol, null, null, m_agent.getId());
		return ("<Good />");
	}

	/**
	 * Modifies the service details in context (name, description, service WSDL) to the service 
	 *
	 * @param serviceName          The service name
	 * @param serviceVersion       The service version
	 * @param serviceDescription   The service description
	 * @param wsdlURL              The URL where the WSDL was retrieved
	 * @param serverId
	 * @param supportedBy
	 * @param ownedBy
	 * @return  A String indication the result of the operation
	 *
	 */
	public String modifyService(String serviceId, String serviceName, String serviceVersion, String serviceDescription, 
			String wsdlURL, String serverId, String ownedBy, String supportedBy,SessionUser user, Localizer localizer)
	{
		// m_service must be set beforehand, by getServiceDetails or addServiceDetails, because the
		// empty-URL check reads the current service. The id, name and version messages are not
		// localized.
		ArrayList errors = new ArrayList(3);
		String serviceWSDL = null;

		if(serviceId == null || serviceId.equals("")) {
			errors.add("Invalid or null service id");
		}	
		if(serviceName == null || serviceName.equals("")) {
			errors.add("Invalid or null service name");
		}	
		if(serviceVersion == null || serviceVersion.equals("")) {
			errors.add("Invalid or null service version");
		}
		// the WSDL URL cannot be cleared once it was set
		if (getService().getWsdlUrl()!=null && wsdlURL.trim().length() ==0) {
			errors.add((localizer==null?"WSDL URL cannot be empty":localizer.getMessage("MSG_ERROR_WSDLURL_CANNOT_BE_EMPTY")));			
		}
		else {
			serviceWSDL ="";
			if(wsdlURL != null && (wsdlURL.trim().length() != 0)) {
				if(wsdlURL.startsWith("http")){
					try {
						// No localizer is passed to the remote fetch, so its HTTP status message
						// uses the built-in English text.
						serviceWSDL = getRemoteWSDL(wsdlURL, "", "", null);
					}
					catch (Exception e) {
						// Add the error message
						errors.add(localizer==null ? 
								("Can not read WSDL: " + e.getMessage()) : 
							(MessageFormat.format(localizer.getMessage("MSG_CANNOT_READ_WSDL").replaceAll("'","&apos;"),e.getMessage())).replaceAll("&apos;","'"));
					}
				}
				else {
					try{
						serviceWSDL = getLocalWSDL(wsdlURL);
					}catch (Exception e) {
						errors.add(localizer==null ? 
								("Can not read WSDL: " + e.getMessage()) : 
							(MessageFormat.format(localizer.getMessage("MSG_CANNOT_READ_WSDL").replaceAll("'","&apos;"),e.getMessage())).replaceAll("&apos;","'"));
					}
				}
			}
		}
		
		String serviceURL = null;
		// Get the port info from the service WSDL server
		if(serviceWSDL != null && (serviceWSDL.trim().length() != 0)) {
			serviceURL = getServiceURL( wsdlURL, serviceWSDL );
		}		

		if (errors.size() != 0) {
			StringBuffer xmlString = new StringBuffer();
			xmlString.append("<Error> <ServiceId>" + serviceId + "</ServiceId>");
			for (int i=0; i<errors.size(); ++i) {
				xmlString.append("<ErrorItem>" + errors.get(i) + "</ErrorItem>");
			}
			xmlString.append("</Error>");
			return (xmlString.toString());
		}

		// m_service is replaced before the database update, so the bean holds the new values even
		// if the update fails.
		m_service = new Service(serviceId, serviceName, serviceVersion, serviceDescription,
								wsdlURL, serviceWSDL, serviceURL, "", ownedBy, supportedBy, serverId);

		DBContext dbCtx = null;
		try {
			// Get the connection to the database and disable auto-commit mode
			dbCtx = DBContextFactory.getContext("Component Repository Pool", "TransactionMode");
			dbCtx.setAutoCommit(false);

			// update the service in the database for the agent
			ServicesTable servicesTable = new ServicesTable(dbCtx);
			servicesTable.updateActiveService(serviceId, serviceName, serviceVersion,
								serviceDescription, wsdlURL, serverId, ownedBy, supportedBy);
			// update the WSDL information
			servicesTable.updateServiceWSDL(serviceId, serviceWSDL);

			ResourceRequest resRequest = new ResourceRequest();
			resRequest.setResourceType(ResourceRequest.SERVICE_TYPE);
			resRequest.setOperation (256L);
			AccessSession accessSession = user.getAccessSession();
			// Group mappings are only rewritten when the session is authorized for this operation;
			// otherwise the service fields are still updated and the old mappings stay. The groups
			// come from the serviceGroups field, set earlier by setServiceGroups or
			// addServiceDetails.
			if (accessSession.isAuthorized(resRequest,I18NM)) {
				
					ServiceGroupTable st = new ServiceGroupTable(dbCtx);
					// Delete-then-add replaces the whole set; an empty array leaves the service
					// with no group mappings.
					st.deleteAllServiceGroupMappings(serviceId);
					List grps = Arrays.asList(serviceGroups);
					if (grps != null && grps.size() > 0)
					st.addServiceGroupMappings(serviceId, grps);
				}
			// Commit all database updates
			dbCtx.commit();

			return ("<Success> <ServiceId>" + serviceId + "</ServiceId> </Success>");
		}
		catch (Exception exp) {
			try {
				if (dbCtx != null) {
					// rollback any database changes
					dbCtx.rollback();
				}
			}
			catch (Exception e) {
				LOGGER.log(Level.WARNING, "Failed to rollback DB changes", e);
			}
			return ("<Error> <ServiceId>" + serviceId + "</ServiceId>" +
				    " <ErrorItem>" + exp.getMessage() + "</ErrorItem> </Error>");
		}
		finally {
			// Close this DBContext to release the database connections
			try {
				if (dbCtx != null) {
					dbCtx.release();
				}
			}
			catch (Exception exp) {
				LOGGER.log(Level.WARNING, "Failed to release connection", exp);
			}
		}
	}

	/**
	 * Deletes the service with the specified service id
	 *
	 * @param serviceId  The service id of the service to be deleted
	 * @return  A String indication the result of the delete action
	 */
	public String deleteService(String serviceId, SessionUser user)
	{
		// Marks the service inactive and drops its compatibility mappings in both directions, in
		// one transaction. The WSDL store mapping is removed only after the commit succeeds, so a
		// rolled-back delete leaves it in place.
		DBContext dbCtx = null;
		try {
			dbCtx = DBContextFactory.getContext("Component Repository Pool", "TransactionMode");
			dbCtx.setAutoCommit(false);
			ServicesTable serviceDBLiason = new ServicesTable(dbCtx);

			// mark the service as inactive in the database
			serviceDBLiason.deactivateService(serviceId);

			// delete this service's forward compatibility mappings {compatible-service to this-service}
			serviceDBLiason.deleteForwardServiceCompatibilityMappings(serviceId);
			// delete this service's backward compatibility mappings {this-service to compatible-service} 
			serviceDBLiason.deleteBackwardServiceCompatibilityMappings(serviceId); 

			// commit all the changes
			dbCtx.commit();

			// Remove the mapping, if any from WSDLSchemaStore for this service
			WSDLAndXSDHandler.deleteServiceIDMapping(serviceId);

			return ("<Success><ServiceId>" + serviceId + "</ServiceId></Success>");
		}
		catch (Exception exp) {
			try {
				if (dbCtx != null) {
					// roll back all database changes
					dbCtx.rollback();
				}
			}
			catch (Exception e) {
				LOGGER.log(Level.WARNING, "Failed to rollback DB changes", e);
			}
			LOGGER.log(Level.WARNING, "Failed to deactivate service - " + serviceId, exp);
			return ("<Error><ServiceId>" + serviceId + "</ServiceId>" +
					" <ErrorItem>" + exp.getMessage() + "</ErrorItem> </Error>");
		}
		finally {
			try {
				// Close this DBContext to release the database connections
				if (dbCtx != null) {
					dbCtx.release();
				}
			}
			catch (Exception exp) {
				LOGGER.log(Level.WARNING, "Failed to release connection", exp);
			}
		}
	}

	/**
	 * Rebuilds the endpoint patterns of the policy attachments from the active services of the agent
	 *
	 * @param policySet  The policy set for which the policy attachments should be updated
	 */
	public void updatePolicyAttachments(PolicySetBean policySet, SessionUser user, Localizer localizer)
		throws Exception
	{
		// Rebuilds every endpoint pattern from scratch, so any pattern not derived here is dropped
		// by the clearing pass. Each service's id goes to the attachment of its latest compatible
		// version. Example: if s1 (version 1.0) has s2 (version 2.0) among its compatible
		// services, the pattern s1 lands on s2's attachment, not on its own.
		ServicesTable servicesTable = new ServicesTable("Component Repository Pool");
		List serviceIds = servicesTable.getActiveServiceIds(m_agent.getId());
		// clear the patterns of all the policy attachments
		PolicyAttachmentSet attachmentSet = policySet.getPolicyAttachmentSet();
		for (int i=0; i<attachmentSet.size(); ++i) {
			// The clearing must come before the loop below, which only adds patterns; without it,
			// mappings from an earlier state would stay next to the rebuilt ones.
			attachmentSet.getPolicyAttachment(i).clearAllPatterns();
		}

		// iterate through all the active services
		for (Iterator idItr = serviceIds.iterator(); idItr.hasNext();) {
			String serviceId = (String) idItr.next();
			Map dbcols = servicesTable.getServiceDetails(serviceId);
			String serviceName = (String) dbcols.get("SERVICE_NAME");
			PolicyAttachment attachment = policySet.getPolicyAttachment(serviceId);
			// get the latest active compatible service
			String targetServiceId = getLatestActiveCompatibleServiceVersion(serviceId);
			if(targetServiceId.equals(serviceId)) {
				if (attachment != null) {
						// the current service is the active one. So add this service id
						// to its attachment
						attachment.addEndpointPattern(serviceId, localizer);
				}
			}
			else {
				// the target service is different from the current service. 
				// get the policy for the target service
				PolicyAttachment targetAttachment = policySet.getPolicyAttachment(targetServiceId);
				if (targetAttachment != null) {
					// add the current service id to the target service attachment
					targetAttachment.addEndpointPattern(serviceId, localizer);
				}
			}
			if (attachment != null) {
				// The service name is added only for the single id the table returns as active for
				// this agent and name, and only when that service has its own attachment.
				targetServiceId = servicesTable.getActiveServiceId(m_agent.getId(),serviceName);
				if(targetServiceId.equals(serviceId)) {
						// the current service is the active one for this name. So add
						// the service name to its attachment
						attachment.addEndpointPattern(serviceName, localizer);
				}				
			}
		}
	}

	/**
	 * Returns the latest active compatible service for a given service id
	 *
	 * @param serviceId  The service id for which the latest compatible service is to be obtained
	 * @return The service id of the latest active compatible service. This can be the same 
	 *         as the input service id if there is no newer version of the service
	 *
	 */
	private String getLatestActiveCompatibleServiceVersion(String serviceId)
		throws DBException
	{
		// Starts from the given service and only moves to a compatible service whose version
		// parses and is not lower. If the given service's own version does not parse, no candidate
		// is examined and the given id is returned unchanged.
		String latestVersionId = serviceId;
		// Get the list of all compatible services from the database
		ServicesTable servicesTable = new ServicesTable("Component Repository Pool");	
		List allVersionIds = servicesTable.getCompatibleServiceIds(serviceId);
		// get the details of the current service
		Map details = servicesTable.getServiceDetails(latestVersionId);
		String latestVersion = (String) details.get("SERVICE_VERSION");
		// get the version in the form of a double
		Double latestVersionDouble;
		try {
			latestVersionDouble = new Double(latestVersion);
		}
		catch (NumberFormatException nfExp) {
			// The version number is not of the form <digits>.<digits>
			// Log a message and return the same latest version
			LOGGER.log(Level.FINER,"Failed to parse service version", nfExp);
			return (latestVersionId);
		}
		// go through all the available versions. If find one with larger version
		// update the latestVersionId and the double version
		for (int i=0; i<allVersionIds.size(); ++i) {
			String id = (String) allVersionIds.get(i);

			details = servicesTable.getServiceDetails(id);
			String version = (String) details.get("SERVICE_VERSION");
			Double versionDouble;
			try {
				versionDouble = new Double(version);
			}
			catch (NumberFormatException nfExp) {
				// Version number cannot be parsed. Continue with the next service
				LOGGER.log(Level.FINER,"Failed to parse service version", nfExp);
				continue;
			}
			// Versions compare as decimal numbers, so "1.10" parses to 1.1 and ranks below "1.9",
			// while "2" and "2.0" are equal. Because the test is >=, a compatible service with the
			// same version as the current best replaces it, so on a tie the last one in the list
			// wins.
			if (versionDouble.compareTo(latestVersionDouble) >= 0) {
				latestVersionDouble = versionDouble;
				latestVersionId = id;
			}
		}
		// return the latest version id, which is the same as serviceId if no later version was found
		return (latestVersionId);
	}

	/**
	 * Updates the compatible services
	 *
	 * @param serviceId  The service for which the compatible service list is to be updated
	 * @param compatibleServiceIds  The list of services that are compatible with this serviceId
	 * @return  A String indication the result of the operation
	 */
	public String updateCompatibleVersions(String serviceId, List compatibleServiceIds, SessionUser user)
	{
		// Replaces the forward mappings of serviceId with exactly the given list, so an empty list
		// clears them. The delete and the inserts commit together, so a failure keeps the old
		// list. A null list ends in the error reply.
		DBContext dbCtx = null;
		try {
			dbCtx = DBContextFactory.getContext("Component Repository Pool", "Transaction Mode");
			dbCtx.setAutoCommit(false);

			ServicesTable serviceDBLiason = new ServicesTable(dbCtx);
			// delete this service's forward compatibility mappings {compatible-service to this-service}
			serviceDBLiason.deleteForwardServiceCompatibilityMappings(serviceId);

			for (int i=0; i<compatibleServiceIds.size(); ++i) {
				String compServiceId = (String) compatibleServiceIds.get(i);
				serviceDBLiason.addCompatibleService(serviceId, compServiceId);
			}
			dbCtx.commit();

			return ("<Success/>");
		}
		catch (Exception exp) {
			try {
				if (dbCtx != null) {
					// roll back all the changes to the database
					dbCtx.rollback();
				}
			}
			catch (Exception e) {
				LOGGER.log(Level.WARNING, "Failed to rollback DB changes", e);
			}
			LOGGER.log(Level.INFO, "Failed to update compatible services information", exp);

			return ("<Error> <ErrorItem>" + exp.getMessage() + "</ErrorItem> </Error>");
		}
		finally {
			try {
				if (dbCtx != null) {
					dbCtx.release();
				}
			}
			catch (Exception exp) {
				LOGGER.log(Level.WARNING, "Failed to release connection", exp);
			}
		}
	}

    /**
     * Retrieves the Service WSDL for the WSDL URL specified.
     * This can either be present locally on the CFS or can be
     * pointed to remotely.
     * 
     * 
     * @param   wsdlURL      WSDL URL for the service
     * @param   authUserId   Authentication UserId
     * @param   authPassword Authentication password
	 * @param   localizer    Localizer
     * @return  the received WSDL content
     * @throws  Exception
     */
    private String getWSDL(String wsdlURL, String authUserId, String authPassword, Localizer localizer)
        throws Exception
    {
        if (wsdlURL != null) {
            if (wsdlURL.startsWith("http")) {
                return getRemoteWSDL(wsdlURL, authUserId, authPassword, localizer);
            }
            else {
                return getLocalWSDL(wsdlURL);
            }
        }
        return (null);
    }


    /**
     * Retrieves the Service WSDL for the WSDL URL specified
     *
     * @param   wsdlURL      WSDL URL for the service
     * @param   authUserId   Authentication UserId
     * @param   authPassword Authentication password
	 * @param   localizer    Localizer
     * @return  the received WSDL content
     * @throws  Exception
     */
    private String getRemoteWSDL(String wsdlURL, String authUserId, String authPassword, Localizer localizer)
        throws Exception
    {
        // Step 1. Use HTTP client and connect to the server
        URI uri = new URI(wsdlURL);
        HTTPConnection con = new HTTPConnection(uri);

        // Step 1a. Remove the authorization module and disable user interaction
        con.removeModule(ClassUtils.forName("HTTPClient.AuthorizationModule"));
        con.setAllowUserInteraction(false);
        // Set the connection timeout to 60s
        con.setTimeout(1000*60);

        HTTPResponse response = null;
        if (authUserId != null && authPassword != null) {
            // Step 1b. Send the request with an extra header slot
            NVPair[] headers = new NVPair[1];
            response = con.Get(uri.getPath(), uri.getQueryString(), headers);
        }
        else {
            response = con.Get(uri.getPath(), uri.getQueryString());
        }

        // Step 2: Read the returned WSDL text
        int status = response.getStatusCode();
        // Only 200 counts as success; any other final status ends in the exception below.
        if (status == 200) {
            InputStream is = response.getInputStream();
            // The body is decoded as UTF-8, whatever charset the response declares.
            Reader reader = new InputStreamReader(is, "UTF-8");
            char[] buffer = new char[4096];
            int read = 0;
            StringWriter sw = new StringWriter();
            // read returns -1 at end of stream; the > 0 test also ends the loop on a zero-length
            // read.
            while((read = reader.read(buffer)) > 0)
                sw.write(buffer, 0, read);

            return (sw.toString());
        }
		throw new Exception(localizer==null ? 
				("Failed to retrieve the Service WSDL from WSDL URL with HTTP Status " + status) : 
				(MessageFormat.format(localizer.getMessage("MSG_FAILED_TO_RETRIEVE_SERVICE_WSDL").replaceAll("'","&apos;"),
						Integer.toString(status)).replaceAll("&apos;","'")));
    }

    /**
     * Retrieves the Service WSDL from a file on the local host
     * 
     * @param   fileName
     * @return  WSDL file contents.
     * 
     * @throws  Exception
     */
    private String getLocalWSDL(String fileName) throws Exception
    {
        InputStreamReader fr = null;
        BufferedReader br    = null;

        try {		
            fr = new InputStreamReader(new FileInputStream(fileName), "UTF-8");		
            br = new BufferedReader(fr);
            String file = null;
            String line = null;

            // Lines are joined without separators, so a file holding "a" and "b" on two lines
            // yields "ab". An empty file yields null, not "".
            while ((line = br.readLine()) != null) {
                if (file != null) {
                    file += line;
                } else {
                    file = line;
                }
            }
            return file;
        } finally {
            if (fr != null) {
                fr.close();
            }
            if (br != null) {
                br.close();
            }			
        }
    }

	/**
	 * Returns the service WSDL
	 * 
	 * @param serviceId  The service id for which the service WSDL has to be retrieved
	 * @return  The Service XML
	 */
	public String getServiceWSDL(String serviceId,SessionUser user)
	{
		try {
			ServicesTable servicesTable = new ServicesTable("Component Repository Pool");
			// get the service details from the database for the given service id
			Map dbcols = servicesTable.getServiceDetails(serviceId);

			Service service = createServiceObject(dbcols);

			// Returns the raw WSDL text. A database failure yields an <Error> document instead,
			// which can only be told apart by its content.
			return (service.getWsdl());
		}
		catch (DBException dbExp) {
			return ("<Error> <ErrorItem>" + dbExp.getMessage() + "</ErrorItem> </Error>");
		}
	}

	/**
	 * Returns the access URL for a given service. The method examines the 
	 * service WSDL of the service to determine the access URL
	 *
	 * @param wsdl  The WSDL of the service. The WSDL is parsed to obtain the 
	 *              access URI
	 *
	 * @return The access URI for the service specified by the WSDL
	 *
	 */
	private String getServiceURL(String wsdlURL, String wsdl) {
		// Returns the address of the first port with a non-empty address, walking services and
		// their ports in the iteration order of the maps. Returns null when the WSDL cannot be
		// loaded, has no definition or no such port, or on any exception, so callers must allow a
		// null service URL.
		try {
		    LOGGER.log(Level.FINEST, "Parsing WSDL:" +wsdl );
		    Definition wsdlDefinition = null;
		    wsdlDefinition = WSDLUtil.loadDefinitionFromURL (wsdlURL,wsdl);
		    // get the services defined in the definition
		    if (wsdlDefinition != null) {
		    	Map services = WSDLUtil.getAllServicesInDefiniton(wsdlDefinition,true);
		    	int servicesSize = services.size();
		    	Iterator serviceIter = services.values().iterator();
		    	int servicesProcessed = 0;
		    	// iterate through all the services to get the first port location of the first service
		    	while (serviceIter.hasNext()) {
		    		javax.wsdl.Service service = (javax.wsdl.Service) serviceIter.next();
		    		++servicesProcessed;
		    		Map ports = service.getPorts();
		    		int portsSize = ports.size();
		    		int portsProcessed=0;
		    		Iterator portIter  = ports.values().iterator();
		    		// iterate through all the ports of a service looking for the first non-null port URI
		    		while(portIter.hasNext()) {
		    			Port port = (Port) portIter.next();
		    			String URI = WSDLUtil.getPortURI(port);
		    			if(URI != null && URI.trim().length() > 0) {
                            LOGGER.log(Level.FINEST,"Returning first port with non-empty URL across services!!!");
                            if (servicesProcessed < servicesSize && portsProcessed < portsSize) {
                                LOGGER.log(Level.WARNING, "Multiple Port and Service definitions skipped - returning port with first Non-Empty URL!!!" );
                            }
		    				return URI;
		    			}
		    		}
		    	}
				LOGGER.log(Level.SEVERE, "Could not find Port with non-empty URL!!!");
		    }
		    else {
			    LOGGER.log(Level.SEVERE, "Unable to find definitions element in a WSDL!" + wsdl);
		    }
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Error while looking for Service URL!",e);
		}
		return null;
	}
	
	/**
	 * Checks if a XML can be parsed into a valid WSDL
	 *
	 * @param wsdl  The XML to be parsed
	 * @return  Indicator specifying if the WSDL was valid or not
	 */
	public boolean isWSDLValid(String wsdl)
	{
		try {
			// Any exception while loading counts as invalid.
			WSDLUtil.loadDefinitionFromString(wsdl);
			return (true);
		}
		catch (Exception exp) {
			return (false);
		}
	}
	/**
	 * Checks if a XML can be parsed into a valid WSDL
	 *
	 * @param wsdl  The XML to be parsed
	 * @return  Indicator specifying if the WSDL was valid or not
	 */
	public boolean isWSDLValid(String serviceID, String wsdl)
	{
		try {
			// An unknown id or a database failure also reports false. The stored WSDL URL is
			// passed along with the text.
			ServicesTable servicesTable = new ServicesTable("Component Repository Pool");
			// get the service details from the database for the given service id
			Map dbcols = servicesTable.getServiceDetails(serviceID );
			Service service = createServiceObject(dbcols);
			String wsdlURL = service.getWsdlUrl();
			WSDLUtil.loadDefinitionFromString(wsdlURL, wsdl);
			return (true);
		}
		catch (Exception exp) {
			return (false);
		}
	}

	/**
	 * Adds the current service as active to the server database together with
	 * its compatible services and service groups, and stores the new service id
	 * with the current service.
	 *
	 * @param user  The session user
	 * @throws Exception
	 */
	public void writeService(SessionUser user)
		throws Exception
	{
		// Uses the service and groups prepared by addServiceDetails. The insert, the compatibility
		// mappings and the group mappings commit together. On failure the transaction is rolled
		// back and the exception is rethrown after logging.
		DBContext dbCtx = null;
		ServicesTable serviceDBLiason = null;
		try {
			dbCtx = DBContextFactory.getContext("Component Repository Pool", "TransactionMode");
			dbCtx.setAutoCommit(false);
			serviceDBLiason = new ServicesTable(dbCtx);

			String serviceId = serviceDBLiason.addService(m_service.getName(), 
											  m_service.getVersion(),
											  m_service.getDescription(),
											  "A",   
							  				  m_service.getWsdl(),  
							  				  m_service.getWsdlUrl(),
											  m_agent.getId(),
											  m_service.getOwnedBy(), 
											  m_service.getSupportedBy());
			// store the service id with the service 
			m_service.setId(serviceId);
			// get all the compatible services that was selected and add it 
			// to the db as well
			List compatibleServiceIds = m_service.getCompatibleServiceIds();
			// Compatible ids are optional; null means none were chosen.
			if (compatibleServiceIds != null){
				for (int i=0; i<compatibleServiceIds.size(); ++i) {
					String compServiceId = (String) compatibleServiceIds.get(i);
					serviceDBLiason.addCompatibleService(serviceId, compServiceId);
				}
			}
         // Save the service groups
            
            ServiceGroupTable st = new ServiceGroupTable(dbCtx);
			st.deleteAllServiceGroupMappings(serviceId);
            List grps = Arrays.asList(serviceGroups);
			if (grps != null && grps.size() > 0)
            st.addServiceGroupMappings(serviceId, grps);

            // Commit all database changes
			dbCtx.commit();
		}
		catch (Exception exp) {

			try {
				if (dbCtx != null) {
					dbCtx.rollback();
					// delete the created service
					if (m_service.getServerId() != null) {
						serviceDBLiason.deleteService(m_service.getServerId());
						dbCtx.commit();
					}
				}
			}
			catch (Exception e) {
				LOGGER.log(Level.WARNING, "Failed to rollback DB changes", e);
			}
			LOGGER.log(Level.INFO, "Failed to add service", exp);
			throw exp;
		}
		finally {
			try {
				// Close this DBContext to release the database connections
				if (dbCtx != null) {
					dbCtx.release();
				}
			}
			catch (Exception exp) {
				LOGGER.log(Level.WARNING, "Failed to release connection", exp);
			}
		}
	}

	/**
	 * Imports the specified service with the specified name from the WSDL URL. 
	 * The service is registered in the database and, while the import has not been
	 * aborted, a default service policy is added for it. If the import was aborted
	 * the service is deactivated again.
	 * 
	 * @param name                 Name of the service to be assigned to the registered service
	 * @param description          Description of the service to be assigned to the registered service
	 * @param wsdlUrl              WSDL URL of the service to be imported
	 * @param accessUrl            Access URL of the service
	 * @return   A String that has the result of the import operation
	 */
	private String importService(String name,
		String description, String accessUrl, String wsdlUrl, PolicySetBean policySet, 
		AgentBean agent, SessionUser user, Localizer localizer)
	{
		// Every message path calls localizer.getMessage without a null check, so a localizer is
		// required here. The result is always a formatted message string, because the outer catch
		// turns any exception into one. Version "1.0" and protocol "HTTP(S)" are fixed for
		// imported services.
		try {
			ServicesTable servicesTable = new ServicesTable("Component Repository Pool");
			
			ArrayList errors = new ArrayList(3);
			if (name == null || name.equals("")) {
				errors.add(localizer.getMessage("MSG_NULL_SERVICE_NAME"));
            }

			// shorten names that are too long
			if (name.length() > 30) {
				// Names longer than 30 characters are cut to 29, because the end index of
				// substring is exclusive: a 45-character name becomes its first 29 characters.
				// addServiceDetails rejects such names instead of shortening them.
				name = name.substring(0, 29);
            }
			if (description == null || description.equals("")) {
				description = name;
            }

			

			String serviceWSDL = null;
			if (wsdlUrl != null && !wsdlUrl.equals("")) {
				// Get the WSDL from remote service WSDL server
				try {
					// A failure to read the WSDL returns at once with its own message, instead of
					// joining the error list.
					serviceWSDL = getWSDL(wsdlUrl, null, null, localizer);
				}
				catch (Exception e1) {
					LOGGER.log(Level.WARNING, "Could not read WSDL from " + wsdlUrl, e1);
					serviceWSDL = "<NotFound/>";

					return (MessageFormat.format(localizer.getMessage("MSG_COULD_NOT_READ_WSDL").replaceAll("'","&apos;"), wsdlUrl,name).replaceAll("&apos;","'"));
				}
			} else {
				errors.add(localizer.getMessage("MSG_NO_SERVICE_WSDL_URL_OVERVIEW_DOCUMENT"));
			}

			String serviceUrl = accessUrl;
			if (serviceUrl == null || serviceUrl.equals("")) {
				// The port address from the WSDL is used only when the registry supplied no access
				// URL.
				serviceUrl = getServiceURL(wsdlUrl, serviceWSDL);
            }

			if (serviceUrl == null) {
				errors.add(localizer.getMessage("MSG_NO_SERVICE_URL_PROVIDED_ACCESS_DOCUMENT"));
            }
			String protocol = "HTTP(S)";
			String version = "1.0";
			// Check to see if this is a duplicate service
			if (errors.size() == 0 && servicesTable.existsActiveService(name, version, agent.getId())) {
				errors.add(localizer.getMessage("EXPN_SERVICE_WITH_SAME_NAME_VERSION_EXISTS"));
            }

    		if(errors.size()!=0){
    			StringBuffer xmlString = new StringBuffer();
    			for(int i=0;i<errors.size();++i)
    				xmlString.append("<li>"+errors.get(i)+"</li>");
				return (MessageFormat.format(localizer.getMessage("MSG_COULD_NOT_REGISTER_SERVICE_BECAUSE").replaceAll("'","&apos;"), name,
	    				"<ul>"+xmlString.toString()+"</ul>").replaceAll("&apos;","'"));			
    		}
    		

			Service service = new Service(null, name, version, description, wsdlUrl, 
				serviceWSDL, serviceUrl, protocol, "", "", agent.getId());

				
			// The service row is inserted before any policy work, so every later failure or abort
			// has to deactivate it again.
			String serviceId = servicesTable.addService(
				service.getName(), 
				service.getVersion(),
				service.getDescription(), 
				"A",
				service.getWsdl(),  
				service.getWsdlUrl(),
				service.getServerId(),
				service.getOwnedBy(), 
				service.getSupportedBy());

			// store the service id with the service 
			service.setId(serviceId);
			// m_import is read here and again after the policy save, because abortImport can clear
			// it from the request thread at any time.
			if (m_import) {

				try {
					if (policySet==null) {
						policySet = new PolicySetBean();
						policySet.load(agent, localizer);
					}

					PolicyBean servicePolicy = PolicyBean.createDefaultServicePolicy(agent);

					servicePolicy.addPipeline(PipelineTemplateBean.createServicePipeline(
						agent, service, null, null));

					servicePolicy.addPipeline(PipelineTemplateBean.createServiceDefinitionPipeline(agent, service));

					servicePolicy.setName(name + "(" + version + ")");
					servicePolicy.setReferenceId(serviceId, null);

					policySet.addPolicy(servicePolicy, localizer);
					policySet.addServicePolicyAttachment(service, localizer);

					// don't validate
					policySet.save(true, null);
				}
				catch (Exception exp) {
					try {
						// If the default policy cannot be added, the service is deactivated, so
						// the import never leaves an active service without that policy.
						servicesTable.deactivateService(serviceId);
					}
					catch (Exception inner_exp) {
						LOGGER.log(Level.WARNING, "Failed to deactivate service after unsuccessful attempt to add default policy", exp);
					}
					LOGGER.log(Level.FINE, "Failed to add default policy for service: " + serviceId, exp);
					return (MessageFormat.format(localizer.getMessage("MSG_COULD_NOT_REGISTER_SERVICE_BECAUSE").replaceAll("'","&apos;"), name,
							("<ul><li>A Failed to assign default policy</li><li>"+exp.getMessage()+"</li></ul>")).replaceAll("&apos;","'"));
				}
				// An abort that arrived while the policy was being built undoes both parts. The
				// service is deactivated, its policy removed, the attachments rebuilt and the set
				// saved again.
				if (m_import == false) {
					// Aborted the operation
					try {
						LOGGER.log(Level.FINE,"Aborted Service Registration of Service:  " + serviceId);
						servicesTable.deactivateService(serviceId);
						LOGGER.log(Level.FINE,"Aborted Service Registration. Removing the Policy with reference id : " + serviceId);
						policySet.removePolicy(serviceId);
						updatePolicyAttachments(policySet, user, localizer);
						policySet.save(true,localizer);
					}
					catch (Exception inner_exp) {
						LOGGER.log(Level.WARNING, "Failed to deactivate service after unsuccessful attempt to add default policy", inner_exp);
						return (MessageFormat.format(localizer.getMessage("MSG_COULD_NOT_REGISTER_SERVICE_BECAUSE").replaceAll("'","&apos;"), name,
								("<ul><li>B Failed to assign default policy</li><li>"+inner_exp.getMessage()+"</li></ul>")).replaceAll("&apos;","'"));
					}
					return (MessageFormat.format(localizer.getMessage("MSG_COULD_NOT_REGISTER_SERVICE_BECAUSE").replaceAll("'","&apos;"), name, ("<p>Operation Aborted</p>")).replaceAll("&apos;","'"));
				}

				return (MessageFormat.format(localizer.getMessage("MSG_SERVICE_REGISTERED_SUCCESSFULLY").replaceAll("'","&apos;"), name, serviceId).replaceAll("&apos;","'"));


			}
			// Aborted the operation
			try {
				// Reached when the import was aborted before the policy step; only the service row
				// needs undoing.
				servicesTable.deactivateService(serviceId);
			}
			catch (Exception inner_exp) {
				LOGGER.log(Level.WARNING, "Failed to deactivate service after unsuccessful attempt to add default policy", inner_exp);
				return (MessageFormat.format(localizer.getMessage("MSG_COULD_NOT_REGISTER_SERVICE_BECAUSE").replaceAll("'","&apos;"), name,
						("<ul><li>B Failed to assign default policy</li><li>"+inner_exp.getMessage()+"</li></ul>")).replaceAll("&apos;","'"));
			}

			return (MessageFormat.format(localizer.getMessage("MSG_COULD_NOT_REGISTER_SERVICE_BECAUSE").replaceAll("'","&apos;"), name, ("<p>Operation Aborted</p>")).replaceAll("&apos;","'"));
		}
		catch(Exception re){
			LOGGER.log(Level.INFO, "Could not register service: " + name, re);
			return (MessageFormat.format(localizer.getMessage("MSG_COULD_NOT_REGISTER_SERVICE_BECAUSE").replaceAll("'","&apos;"), name,
    				"<ul> <li>"+re.getMessage()+"</li> </ul>").replaceAll("&apos;","'"));
		}
	}

	
	/**
	 * Starts the Import Process in a different thread. For every service key the
	 * business service is read from the UDDI registry. Its name, description, access
	 * URL and WSDL URL are retrieved and the service is imported with a default policy.
	 * 
	 * @param serviceKeys       The keys of the services to be imported
	 * @param uddiProxy         The proxy used to retrieve services from public UDDI
	 * @param user              The user specified information  
	 */
	public void importServices(final String[] serviceKeys, 
		final UddiClient uddiProxy, SessionUser user, Localizer localizer)
	{
		// The flags and the result list are reset before the thread starts, so pollers see a
		// running import from this call on. If the policy set cannot be loaded, one error result
		// is recorded, the running flag is cleared and no thread is started.
		m_isImportRunning  = true;
		m_import = true;
		m_totalNumOfServicesToImport = serviceKeys.length;
		m_importResults = new Vector(m_totalNumOfServicesToImport);

        try {

        	m_importPolicySet = new PolicySetBean();
        	m_importPolicySet.load(m_agent, localizer);
        }
        catch (Exception exp) {
			LOGGER.log(Level.WARNING, "Failed to query policy set for agent - " + m_agent.getId(), exp);
			m_importResults.addElement(localizer==null ? ("Failed to query policy set for agent \"" + m_agent + "\" because of the following reason(s):<ul> <li>" + exp.getMessage() + "</li> </ul>" ) :
				(MessageFormat.format(localizer.getMessage("EXPN_FAILED_TO_QUERY_POLICY_SET_FOR_AGENT_BECAUSE").replaceAll("'","&apos;"), m_agent.toString(),"<ul> <li>" + exp.getMessage() + "</li> </ul>"  ).replaceAll("&apos;","'")));
			m_isImportRunning = false;
			return;
        }		
		// create a thread to import the services, so that the progress can be tracked
		Runnable run = new Runnable() {
			public void run()
			{
				// The flag is checked before each key, so abortImport stops the loop at the next
				// service, not in the middle of one.
				for (int i=0; i<serviceKeys.length && (m_import == true); ++i) {
					String result = null;
					String serviceKey = serviceKeys[i];
					String name = null, description = null, accessUrl = null, wsdlUrl = null;
					try {
						BusinessService bizService = uddiProxy.getBusinessService(serviceKey);
						if (bizService != null) {
							name = bizService.getName();
							description = bizService.getFirstDescription();
							BindingTemplates templates = bizService.getBindingTemplates();
							if (templates != null) {
								List templatesList = templates.getUddiElementList();
								if (templatesList != null && templatesList.size() > 0) {
									// Only the first binding template, and within it the first
									// tModel instance, are used.
									BindingTemplate template = (BindingTemplate) templatesList.get(0);
									AccessPoint accessPoint = template.getAccessPoint();
									if (accessPoint != null) {
										accessUrl = accessPoint.getContent();
									}
									TModelInstanceDetails tmodelDetails = template.getTModelInstanceDetails();
									if (tmodelDetails != null) {
										List tmodelInfoList= tmodelDetails.getUddiElementList();
										if (tmodelInfoList != null && tmodelInfoList.size() > 0) {
											TModelInstanceInfo tmodelInfo = (TModelInstanceInfo) tmodelInfoList.get(0);
											String tmodelKey = tmodelInfo.getTModelKey();
											if (tmodelKey != null) {
												TModelDetail tmodelDetail = uddiProxy.getTModelDetail(
													Collections.singletonList(tmodelKey));
												if (tmodelDetail != null) {
													List tmodelList = tmodelDetail.getUddiElementList();
													if (tmodelList != null && tmodelList.size() > 0) {
														TModel tmodel = (TModel) tmodelList.get(0);
														// When a tModel is found, its description replaces
														// the business service's description, even if the
														// tModel has none.
														description = tmodel.getFirstDescription();
														OverviewDoc overviewDoc = tmodel.getOverviewDoc();
														if (overviewDoc != null) {
															// The tModel overview URL serves as the WSDL URL;
															// without it, importService reports a missing WSDL
															// URL.
															wsdlUrl = overviewDoc.getOverviewURL();
														}
													}
												}
											}
										}
									}
								}
							}
						}
						// Also called when the business service was not found; all four fields are
						// then null.
						result = importService(name, description, accessUrl, wsdlUrl, 
							m_importPolicySet, m_agent, user, localizer);
					}
					catch (Exception ex) {

						LOGGER.log(Level.INFO, "Could not register service: " + name, ex);
						result = localizer==null ? ("Could not register service \"" + name + 
								"\" because of the following reason(s):<ul> <li>" + ex.getMessage() + "</li> </ul>") :
								(MessageFormat.format(localizer.getMessage("MSG_COULD_NOT_REGISTER_SERVICE_BECAUSE").replaceAll("'","&apos;"), name,"<ul><li>"+ex.getMessage()+"</ul></li>").replaceAll("&apos;","'"));
					}
					// One result is recorded per processed key, failures included, so
					// getImportResults grows in step with progress.
					m_importResults.addElement(result);
					// Pauses 5000 ms (5 s) between services; there is no pause after the last
					// service or after an abort.
					if (((m_totalNumOfServicesToImport - m_importResults.size()) > 0) && 
						(m_import == true)) {
						try {
							Thread.sleep(5000);
						}
						catch (InterruptedException e) {}
					}
				}

				// Cleared when the loop ends, whether it finished or was aborted.
				m_isImportRunning = false;
			}
		};
		(new Thread(run, "Import External UDDI Thread")).start();
	}

	/**
	 * Returns the total number of services that are being registered from the external UDDI
	 * and WSIL registries
	 * @return
	 */
	public int getTotalNumOfServicesToImport()
	{
		return(m_totalNumOfServicesToImport);
	}

	/**
	 * Returns the list of results for each of the services as they are
	 * being registered. For the services that could not be registered due
	 * to error conditions, the result string will contain the error message
	 * from the service import.
	 * 
	 * @return  The array of result strings
	 */
	public String[] getImportResults()
	{
		// Vector.toArray takes a snapshot, so the returned array does not change while the import
		// thread keeps adding.
		return((String []) m_importResults.toArray(new String[0]));
	}
	
	/**
	 * Aborts the import process
	 */
	public void abortImport()
	{
		// Only clears the flag. The import thread notices it before the next service, or after the
		// current policy save.
		m_import = false;
	}

	/**
	 * Returns true if the import is running
	 * 
	 * @return  true if the import is running
	 */
	public boolean isImportRunning()
	{
		return(m_isImportRunning);
	}
	/**
	 * Returns false once the import has been aborted
	 * 
	 * @return  false if the import has been aborted
	 */
	public boolean getImport()
	{
		return(m_import);
	}
	/*
	 * Returns the XML with the groups and service protocols used when adding a service
	 */
	 public String getAddXml( String token) throws Exception{
	 	StringBuffer buff=new StringBuffer(400);
	 	buff.append("<Add>");
	 	// now get all the groups for the agent 
	    // that it can modify and add to
	    List list = m_agent.getGroups(new int[] {1, 2});
	    
	    list.addAll(AgentBean.getComponentGroups(m_agent.getId(), new int[] {3} ));
	    
	    buff.append("<ServiceModList>");
	        int len =list.size();
	        
        for (int i = 0; i < len; i++) {
        	buff.append("<Group>").append(list.get(i)).append("</Group>");
        }
        buff.append("</ServiceModList>");
        
        List vlist = AgentBean.getComponentGroups(m_agent.getId(), new int[] {4} );
        buff.append("<ServiceViewList>");
        len =vlist.size();
        for (int i = 0; i < len; i++) {
        	buff.append("<Group>").append(vlist.get(i)).append("</Group>");
        }
        buff.append("</ServiceViewList>");

	    // get the groups for the user
	    List list_mod = m_agent.getGroups(new int[] {5});

	    buff.append("<modList>");
	
	        len =list_mod.size();
	        
        for (int i = 0; i < len; i++) {
        	buff.append("<Group>").append(list_mod.get(i)).append("</Group>");
        }
        buff.append("</modList>");

	    // get the groups for the user
	    List list_view = m_agent.getGroups(new int[] {6});

	    buff.append("<viewList>");
	
	        len =list_view.size();
	        
        for (int i = 0; i < len; i++) {
        	buff.append("<Group>").append(list_view.get(i)).append("</Group>");
        }
	    buff.append("</viewList>");
        
        LOGGER.log(Level.FINEST, "Retrieving Service protocols from PM");
        buff.append("<ServiceProtocols>");
		// The protocols offered are the names of the service pipeline templates matching the
		// agent's type, version and container type.
		PipelineTemplateBean[] templateList = PipelineTemplateBean.getTemplateList(PipelineBean.SERVICE, 
				m_agent.getType(), m_agent.getVersion(), m_agent.getContainerType(), null);
		
		for (int i=0; i<templateList.length; ++i) {
			buff.append("<ServiceProtocol>");
			buff.append(templateList[i].getName());
			buff.append("</ServiceProtocol>");
		}	    
		buff.append("</ServiceProtocols>");
		buff.append("</Add>");
	    LOGGER.log(Level.FINEST, "Add xml: " + buff);
	    return (buff.toString());
	
	 }
	 /* 
	  * Returns a list of Service Groups
	  * 
	  * @param serviceId
	  * 
	  * @return List
	  */
		 public List getServiceGroups(String serviceId) throws Exception
		 {
		    ServiceGroupAccessor sg = new ServiceGroupAccessor(); 
		    // The lists are appended in order, with no de-duplication, so a group found in several
		    // sources appears more than once.
		    List list = m_agent.getGroups(new int[] {1, 2});
		    
		    list.addAll(AgentBean.getComponentGroups(m_agent.getId(), new int[] {3} ));
		    
		    list.addAll(AgentBean.getComponentGroups(m_agent.getId(), new int[] {4} ));
		    list.addAll(sg.getServiceGroups(serviceId));
            return list;
			}
			
	 // Returns a given set of service groups
			 public List getServiceGroups(String serviceId, int[] roles) throws Exception
			 {
			    ServiceGroupAccessor sg = new ServiceGroupAccessor(); 
			    return sg.getServiceGroups(serviceId,roles);
		 }
	 
	 /* 
	  * Returns the Xml of service groups for a service
	  * 
	  * @param serviceId
	  * 
	  * @return String
	  */
	 	 public String getViewXml(String serviceId) throws Exception
 		 {
 		    	
 		    	StringBuffer buff = new StringBuffer(200);
 		
 		        List serviceGroup = getServiceGroups(serviceId);
 				
 		    	buff.append("<ServiceGroups>");
 		    	int len =serviceGroup.size();
 		    	
 		    	for(int i =0; i<len; i++)
 		    	{
 		    		buff.append("<Group>").append(serviceGroup.get(i)).append("</Group>");
 		    	}
 
 		    	
 		    	buff.append("</ServiceGroups>");
 		    	
 		    	return buff.toString();
 		 }

	/**
	 * Returns the array of service groups of the current service
	 *
	 * @return String[]  The array of service groups
	 */
	public String[] getServiceGroups()
	{
		return serviceGroups;
	}	
	/**
	 * Sets the array of service groups of the current service
	 *
	 * @param serviceGroups  The array of service groups
	 */

	public void setServiceGroups(String[] serviceGroups)
	{
		this.serviceGroups = serviceGroups;		
	}

	/**
	 * Imports ServiceInfo that is returned by a WSIL.
	 */
	public void importWSILServices(final Object[] serviceInfo,  
		SessionUser user, Localizer localizer)
	{		
		// Same flow as importServices; every element of serviceInfo must be a ServiceInfo.
		m_isImportRunning  = true;
		m_import = true;
		m_totalNumOfServicesToImport = serviceInfo.length;
		m_importResults = new Vector(m_totalNumOfServicesToImport);

        try {

        	m_importPolicySet = new PolicySetBean();
        	m_importPolicySet.load(m_agent, localizer);
        }
        catch (Exception exp) {
			LOGGER.log(Level.WARNING, "Failed to query policy set for agent - " + m_agent.getId(), exp);
			m_importResults.addElement(localizer==null ? ("Failed to query policy set for agent \"" + m_agent + "\" because of the following reason(s):<ul> <li>" + exp.getMessage() + "</li> </ul>" ):
				(MessageFormat.format(localizer.getMessage("EXPN_FAILED_TO_QUERY_POLICY_SET_FOR_AGENT_BECAUSE").replaceAll("'","&apos;"), m_agent.toString(),"<ul> <li>" + exp.getMessage() + "</li> </ul>"  ).replaceAll("&apos;","'")));
			m_isImportRunning = false;
			return;
        }		
		
		Runnable run = new Runnable() {
			public void run()
			{
				for (int i=0; i<serviceInfo.length && (m_import == true); ++i) {
					String result = null;
					String name = ((ServiceInfo) serviceInfo[i]).getName();
					String description = ((ServiceInfo) serviceInfo[i]).getDescription();
					String accessUrl = ((ServiceInfo) serviceInfo[i]).getAccessUrl();
					String wsdlUrl = ((ServiceInfo) serviceInfo[i]).getWSDLUrl();
					try {
						result = importService(name, description, accessUrl, wsdlUrl, 
							m_importPolicySet, m_agent, user, localizer);
					}
					catch (Exception ex) {
						LOGGER.log(Level.INFO, "Could not register service: " + name, ex);
						result = localizer==null ? ("Could not register service \"" + name + 
								"\" because of the following reason(s):<ul> <li>" + ex.getMessage() + "</li> </ul>") :
								(MessageFormat.format(localizer.getMessage("MSG_COULD_NOT_REGISTER_SERVICE_BECAUSE").replaceAll("'","&apos;"), name,"<ul><li>"+ex.getMessage()+"</ul></li>").replaceAll("&apos;","'"));
					}
					// Unlike the UDDI import, a result produced after an abort is not recorded, so
					// the result count can stay below the total.
					if (m_import == true) {
						m_importResults.addElement(result);
					}					
					if (((m_totalNumOfServicesToImport - m_importResults.size()) > 0) && 
						(m_import == true)) {
						try {
							Thread.sleep(5000);
						}
						catch (InterruptedException e) {}
					}
				}
				
				m_isImportRunning = false;
			}
		};
		(new Thread(run, "Import External WSIL Thread")).start();
	}
	
	
	/**
	 * Returns the xml of all the active services
	 */
	public String getAllActiveServices()
	{
		try {
			// Get the list of all active services from the database
			ServicesTable servicesTable = new ServicesTable("Component Repository Pool");
			// Not filtered by m_agent, unlike the other listings in this class.
			List listOfServices = servicesTable.getAllActiveServices();

			// Now convert to xml
			StringBuffer xmlString = new StringBuffer();
			for (int index=0; index<listOfServices.size(); ++index) {
				Map dbcols= (Map) listOfServices.get(index);
				Service service = createServiceObject(dbcols);
				xmlString.append(service.toString());
			}
			
			return (xmlString.toString());
		}
		catch (DBException dbExp) {
			return ("<Error> <ErrorItem>" + dbExp.getMessage() + "</ErrorItem> </Error>");
		}				
	}

}
