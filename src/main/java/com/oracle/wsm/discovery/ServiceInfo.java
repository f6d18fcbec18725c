/*
 * Plain serializable record for one discovered service, filled through constructors or setters.
 * Its hash code comes from a field chosen by the caller, not from its contents.
 */
package com.oracle.wsm.discovery;

import java.io.Serializable;

/**
 *  This class holds the information for the services retrieved
 * while doing the WSIL processing
 *         
 */
public class ServiceInfo implements Serializable
{
    /**
     * accessURL is set only through setAccessUrl. No constructor fills it.
     */
    private String name, description, accessURL, wsdlURL;
        /**
         * Returned as is by hashCode(). Only the int-taking constructor sets it, so every other
         * instance reports 0.
         */
        private int hashCode;
        private String type;
        
    public ServiceInfo()
    {
        super();
    }
        
    /**
     * The caller supplies the hash code, for example an id of the WSIL entry. Two services given
     * the same number report equal hash codes.
     */
    public ServiceInfo(String name, String description, String WSDLURL, int hashCode)
    {
        this.name = name;
            this.description = description;
            this.wsdlURL = WSDLURL;
            this.hashCode = hashCode;
    }
    
    /**
     * Leaves hashCode at 0 and accessURL at null.
     */
    public ServiceInfo(String name, String description, String WSDLURL, String type)
    {
        this.name = name;
            this.description = description;
        this.wsdlURL = WSDLURL;
        this.type = type;
    }
    
    public String getName()
    {
        return name;
    }
        
    public void setName(String name)
    {
        this.name = name;
    }
        
    public String getDescription()
    {
        return description;
    }
        
    public void setDescription(String desc)
    {
        this.description = desc;
    }
    
    public String getAccessUrl()
    {
        return accessURL;
    }
    
    public void setAccessUrl(String url)
    {
        this.accessURL = url;
    }
        
    public String getWSDLUrl()
    {
        return wsdlURL;
    }
        
    public void setWSDLUrl(String url)
    {
        this.wsdlURL = url;
    }
    
    /**
     * Object.equals still applies, so instances with the same stored value share a hash bucket yet
     * remain distinct in a HashSet.
     */
    public int hashCode()
    {
        return this.hashCode;
        }
        
        public void setType(String type)
        {
            this.type = type;
        }
        
        public String getType()
        {
            return type;
        }
} // end of class ServiceInfo
