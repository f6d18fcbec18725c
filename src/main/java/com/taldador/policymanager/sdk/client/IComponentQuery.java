package com.taldador.policymanager.sdk.client;

import com.taldador.policymanager.sdk.agent.Component;
import com.taldador.policymanager.sdk.base.exception.ServerException;

import java.util.List;

/**
 * Read-only access to registered components; both list methods return ComponentInfo summaries,
 * while getComponentDetails returns the full Component.
 */
public interface IComponentQuery {

  /**
   * Return the list of components in the system.
   * 
   * @return a list of ComponentInfo objects.
   * @throws ClientException
   */
  public List getComponentList() throws ClientException, ServerException;
  
  /**
   * Return the list of components of a given type in the system.
   * 
   * @param type
   * @return a list of ComponentInfo objects.
   * @throws ClientException
   */
  public List getComponentList(int type) throws ClientException, ServerException;
  
  /**
   * Return the details for the component of the given component id.
   * 
   * @param compId
   *          component id
   * @return a Component object containing all the details
   */
  public Component getComponentDetails(String compId) throws ClientException, ServerException;
  
}
