package com.taldador.webui.uibeans.registry;

import com.taldador.ccore.registry.util.XMLUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Class that represents a Service
 */
public class Service implements Serializable {
    private static String ST_SERVICE = "<Service>";
    private static String ET_SERVICE = "</Service>";
    private static String ST_SERVICEID = "<ServiceId>";
    private static String ET_SERVICEID = "</ServiceId>";
    private static String ST_SERVICE_NAME = "<ServiceName>";
    private static String ET_SERVICE_NAME = "</ServiceName>";
    private static String ST_SERVICE_VERSION = "<Version>";
    private static String ET_SERVICE_VERSION = "</Version>";
    private static String ST_DESCRIPTION = "<Description>";
    private static String ET_DESCRIPTION = "</Description>";
    private static String ST_WSDL_URL = "<WsdlURL>";
    private static String ET_WSDL_URL = "</WsdlURL>";
    private static String ST_OWNED_BY = "<OwnedBy>";
    private static String ET_OWNED_BY = "</OwnedBy>";

    private static String ST_SUPPORTED_BY = "<SupportedBy>";
    private static String ET_SUPPORTED_BY = "</SupportedBy>";


    private String m_id;
    private String m_name;
    private String m_version;
    private String m_description;
    private String m_wsdl;
    private String m_wsdlUrl;
    private String m_ownedBy;
    private String m_supportedBy;
    private String m_serviceUrl;
    private String m_protocol;
    /**
     * Raw list of compatible service ids, holding Strings when filled by addCompatibleServiceId.
     * It is null until first use.
     */
    private List m_compatibleServiceIds;
    private String m_latestVersionId;
    private String m_serverid;

    /**
     * Constructor
     *
     * @param id - service ID
     * @param name - service name
     * @param version - service version
     * @param description - service description
     * @param wsdlUrl - service WSDL URL
     * @param wsdl - service WSDL itself
     * @param serviceUrl - service URL
     * @param protocol - service protocol
     * @param ownedBy - service owner
     * @param supportedBy - service support contact name
     * @param serverid - service server ID
     */
    public Service(String id, String name, String version, String description, String wsdlUrl, String wsdl,
    String serviceUrl, String protocol, String ownedBy, String supportedBy, String serverid) {
        this.m_id = id;
        this.m_name = name;
        this.m_version = version;
        this.m_description = description;
        this.m_wsdlUrl = wsdlUrl;
        this.m_wsdl = wsdl;
        this.m_serviceUrl = serviceUrl;
        this.m_protocol = protocol;
        this.m_ownedBy = ownedBy;
        this.m_supportedBy = supportedBy;
        this.m_serverid = serverid;
    }

    /**
     * Constructor
     */
    public Service() {
    }

    /**
     * Get service ID
     *
     * @return service ID
     */
    public String getId() {
        return this.m_id;
    }

    /**
     * Get service name
     *
     * @return service name
     */
    public String getName() {
        return this.m_name;
    }

    /**
     * Get service version
     *
     * @return service version
     */
    public String getVersion() {
        return this.m_version;
    }

    /**
     * Get service description
     *
     * @return service description
     */
    public String getDescription() {
        return this.m_description;
    }

    /**
     * Get the service WSDL
     *
     * @return service WSDL
     */
    public String getWsdl() {
        return this.m_wsdl;
    }

    /**
     * Get the service WSDL URL
     *
     * @return service WSDL URL
     */
    public String getWsdlUrl() {
        return this.m_wsdlUrl;
    }

    /**
     * Get the service URL
     *
     * @return service URL
     */
    public String getServiceUrl() {
        return this.m_serviceUrl;
    }

    /**
     * Get the service protocol
     *
     * @return service protocol
     */
    public String getProtocol() {
        return this.m_protocol;
    }

    /**
     * Get the service owner
     *
     * @return service owner
     */
    public String getOwnedBy() {
        return this.m_ownedBy;
    }

    /**
     * Get the service contact
     *
     * @return service contact name
     */
    public String getSupportedBy() {
        return this.m_supportedBy;
    }

    /**
     * Get a list of service IDs that are compatible with this service
     *
     * @return list of compatible service IDs
     */
    public List getCompatibleServiceIds() {
        return this.m_compatibleServiceIds;
    }

    /**
     * Get the id of the latest compatible service version
     *
     * @return latest compatible service's id
     */
    public String getLatestVersionId() {
        return this.m_latestVersionId;
    }
    
    /**
     * Get the id of the server on which the service resides
     *
     * @return service server id
     */
    public String getServerId() {
        return this.m_serverid;
    }

    /***
     * Set the service id
     *
     * @param id - service id
     */
    public void setId(String id) {
        this.m_id = id;
    }

    /**
     * Set the service name
     *
     * @param name - service name
     */
    public void setName(String name) {
        this.m_name = name;
    }

    /**
     * Set the service version
     *
     * @param version - service version
     */
    public void setVersion(String version) {
        this.m_version = version;
    }

    /**
     * Set the service description
     *
     * @param description - service description
     */
    public void setDescription(String description) {
        this.m_description = description;
    }

    /**
     * Set the service WSDL
     *
     * @param wsdl - service WSDL
     */
    public void setWsdl(String wsdl) {
        this.m_wsdl = wsdl;
    }

    /**
     * Set the service WSDL URL
     *
     * @param wsdlUrl - service WSDL URL
     */
    public void setWsdlUrl(String wsdlUrl) {
        this.m_wsdlUrl = wsdlUrl;
    }

    /**
     * Set the service URL
     *
     * @param serviceUrl - service URL
     */
    public void setServiceUrl(String serviceUrl) {
        this.m_serviceUrl = serviceUrl;
    }

    /**
     * Set the service protocol
     *
     * @param protocol - service protocol
     */
    public void setProtocol(String protocol) {
        this.m_protocol = protocol;
    }

    /**
     * Set the service owner
     *
     * @param ownedBy - service owner
     */
    public void setOwnedBy(String ownedBy) {
        this.m_ownedBy = ownedBy;
    }

    /**
     * Set the service support contact
     *
     * @param supportedBy - the service support contact
     */
    public void setSupportedBy(String supportedBy) {
        this.m_supportedBy = supportedBy;
    }

    /**
     * Add a compatible service ID
     *
     * @param compatibleServiceId - a compatible service ID to put on the list
     */
    public void addCompatibleServiceId(String compatibleServiceId) {
        // The list is created on first add, so getCompatibleServiceIds returns null until an id is
        // added or a list is set. Duplicate ids are kept.
        if (this.m_compatibleServiceIds == null) {
            this.m_compatibleServiceIds = new ArrayList();
        }

        this.m_compatibleServiceIds.add(compatibleServiceId);
    }

    /**
     * Set the list of compatible service IDs
     *
     * @param compatibleServiceIds - list of compatible service IDs
     */
    public void setCompatibleServiceIds(List compatibleServiceIds) {
        // The given list is stored as is, and a later addCompatibleServiceId appends to that same
        // list. Passing null resets the field to its lazy state.
        this.m_compatibleServiceIds = compatibleServiceIds;
    }

    /**
     * Set the id of the latest compatible service version
     *
     * @param serviceId - ID of the latest compatible version for the same service
     */
    public void setLatestVersionId(String serviceId) {
        this.m_latestVersionId = serviceId;
    }
    
    /**
     * Set the server id
     *
     * @param serverId - ID of the server
     */
    public void setServerId(String serverId) {
        this.m_serverid = serverId;
    }

    /**
     * Return an XML representation of the service object
     *
     * @return an XML representation of the service
     */
    public String toString() {
        // The XML has a fixed element order: Service, ServiceId, ServiceName, Version,
        // Description, WsdlURL, then the optional OwnedBy and SupportedBy, then the closing
        // Service tag. Readers of this string may depend on that order, so keep it when adding
        // elements.
        StringBuffer xml = new StringBuffer(200);

        xml.append(new StringBuffer()
        .append(ST_SERVICE)
        .append(ST_SERVICEID)
        .append(this.m_id)
        .append(ET_SERVICEID)
        .append(ST_SERVICE_NAME)
        .append(XMLUtils.escape(this.m_name))
        .append(ET_SERVICE_NAME)
        .append(ST_SERVICE_VERSION)
        .append(XMLUtils.escape(this.m_version))
        .append(ET_SERVICE_VERSION)
        .append(ST_DESCRIPTION)
        .append((this.m_description == null) ? "" : XMLUtils.escape(this.m_description))
        .append(ET_DESCRIPTION)
        .append(ST_WSDL_URL)
        .append((this.m_wsdlUrl == null) ? "" : XMLUtils.escape(this.m_wsdlUrl))
        .append(ET_WSDL_URL).toString());

        // OwnedBy and SupportedBy are left out entirely when null, not written empty. A consumer
        // must treat them as optional.
        if (this.m_ownedBy != null) {
            xml.append(new StringBuffer()
            .append(ST_OWNED_BY)
            .append(XMLUtils.escape(this.m_ownedBy))
            .append(ET_OWNED_BY)
            .toString());
        }
        if (this.m_supportedBy != null) {
            xml.append(new StringBuffer()
            .append(ST_SUPPORTED_BY)
            .append(XMLUtils.escape(this.m_supportedBy))
            .append(ET_SUPPORTED_BY)
            .toString());
        }
        // The WSDL text, service URL, protocol, server id, latest version id and compatible ids
        // are never written into this XML.
        xml.append(ET_SERVICE);

        return xml.toString();
    }
}
