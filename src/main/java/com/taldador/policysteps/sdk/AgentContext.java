package com.taldador.policysteps.sdk;

import com.taldador.common.resource.IResourceResolver;

import java.io.IOException;
import java.util.Map;

/**
 * An  instance of this class is created by the agent
 * runtime each service agent. It contains all informations
 * pertaining to an agent instance.
 */

public class AgentContext {

  public static String SERVER_ID = "taldador.component.id";
  public static String LOG_LOGBUNDLES = "taldador.log.logBundles"; 
  
  public static final String  LOG_LOGENABLED = "taldador.log.logEnabled";
  public static final String  COREMAN_ENABLED = "taldador.monitor.enabled";
  public static final String  POLICYSERVER_ENDPOINT = "taldador.policymanager.soap.endpoint";
  public static final String  POLICYSERVER_ENABLED = "taldador.policymanager.enabled";

  public static final String  POLICYPACKS_FILENAME = "taldador.component.policyPacksFileName";
  
  /**
   * Agent instance identifier
   */

  private String m_agentId;

  /**
   * Resource resolver for file locator.
   */

  private IResourceResolver m_resolver;
  
  private Map m_properties;
  
  /**
   * Creates an agent context with the specified agent id, 
   * resource resolver, and properties.
   *
   * @param An agent id.
   * @param An  IResourceResolver instance.
   * @param properties A map object contains all the properties.
   * @see com.taldador.common.resource.IResourceResolver
   */

  public AgentContext(String agentId,
                        IResourceResolver resolver,
                        Map properties) throws IOException {

    m_agentId = agentId;
    m_resolver = resolver;
    m_properties = properties;
    
  }

  /**
   * Returns the agent id for this agent.
   *
   * @return The agent id.
   */

  public String getAgentID() {
    return m_agentId;
  }

  /**
   * Returns the property for this agent identified by the name.
   *
   * @param Property name.
   * @return The property value.
   */

  public Object getProperty(String propName) {
    // Throws NullPointerException if the context was built with a null property map.
    return m_properties.get(propName);
  }
  public String getStringProperty(String propName) {
      // Throws ClassCastException if the stored value is not a String.
      return (String)m_properties.get(propName);
    }
  public String getStringProperty(String propName, String defaultValue) {
      // The catch covers a non-String value, which is then treated as missing and yields the
      // default.
      try{
        String value = (String)m_properties.get(propName);
        return value != null ? value : defaultValue;
      }catch(Exception e){
          return defaultValue;
      }
     }
  
  /**
   * Returns 0 both when the property is absent and when it is set to "0"; a non-numeric value
   * throws NumberFormatException.
   */
  public int getIntProperty(String propName) {
      String s = (String)m_properties.get(propName);
      if(s != null){
        return Integer.parseInt(s);
      }else{
        return 0;
      }
    }
  /**
   * An absent or unparsable value gives defaultValue, e.g. "abc" with a default of 5 returns 5.
   */
  public int getIntProperty(String propName, int defaultValue) {
      String s = (String)m_properties.get(propName);
      if(s != null){
        try{
            return Integer.parseInt(s);
        }catch(Exception e){
            return defaultValue;
        }
      }else{
        return  defaultValue;
      }
    }
  
  

  /**
   * Returns the resource resolver for this agent.
   *
   * @return A  IResourceResolver instance.
   */

  public IResourceResolver getResourceResolver() {
    return m_resolver;
  }

  
  public Map getAllProperties() {
	// Returns the live map, not a copy, so changes made by a caller are seen by every step sharing
	// this context.
	return m_properties;
  }

}
