package com.oracle.wsm.discovery;

import java.io.Serializable;

/**
* This class holds the information for the links retrieved
* while doing the WSIL processing
*         
*/

public class LinkInfo implements Serializable
{
    /**
     * Both fields may be null; the constructor takes them as given without checks.
     */
    private String linkURL,linkDescription;
    
    /**
     * Argument order is URL first, then description.
     */
    public LinkInfo(String linkURL, String desc)
    {
        this.linkURL = linkURL;
        this.linkDescription = desc;
    }
    public String getLinkURL()
    {
        return linkURL;
    }
        
    public void setLinkURL(String name)
    {
        this.linkURL = name;
    }
        
        
    public String getLinkDescription()
    {
        return linkDescription;
    }
        
    public void setLinkDescription(String desc) 
    {
        this.linkDescription = desc;
    }
}
