/*
 * Reads and maintains which components each user group may see, combining two databases:
 * group-to-component mappings live in the "UI Pool" and component records in the "Component
 * Repository Pool". The listing methods turn the groups into component ids, plus a second id list
 * from getServiceComponentIds. They then query active components by type code for those ids and
 * turn each returned row map into a Component through populateComponent, or into a map keyed by
 * component id. Each database call runs on a context from getDBContext that is released in a
 * finally block; only updateComponentGroupMappings uses a transaction, deleting and re-adding a
 * component's mappings before commit or rollback.
 */
package com.taldador.webui.da;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.db.registry.ComponentsTable;
import com.taldador.policymanager.db.PolicySetTable;
import com.taldador.policymanager.sdk.agent.Agent;
import com.taldador.policymanager.sdk.agent.Component;
import com.taldador.utils.db.DBContext;
import com.taldador.utils.db.DBContextFactory;
import com.taldador.utils.db.DBException;
import com.taldador.webui.db.ComponentGroupTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComponentGroupAccessor {

	private static final ILogger LOGGER = LogManager.getLogger(ComponentGroupAccessor.class);
	
	/**
	 *  Loads active components of the given type for the given groups.
	 *  
	 * @param componentType specifies the type of component to be loaded. See {@link Component} for a list of
	 *                      known types
	 * @param groups contains a list of groups the user belongs to. These are used to filter the returned components
	 *               by ensuring the user is authorized to access them
	 * @return array of components that are both of the requested type and the user is authorized to access,
	 *         followed by the read-only gateways of the groups' service components
	 * @throws DBException on database errors
	 */
	public final Component[] getActiveComponents(int componentType, List groups) throws DBException {
		// Two contexts, because mappings and components sit in separate pools; both start null so
		// the finally block releases only the ones acquired.
		DBContext dbCtx = null;
		DBContext repoCtx = null;
		LOGGER.finest("getActiveComponents for " + Component.getTypeAsString(componentType) + ", " + groups);
		try{
			repoCtx = getDBContext("Component Repository Pool", false);
			List cmpIds = null;
			List readOnlyCmpIds = null;
			// With null groups no mapping lookup happens: cmpIds stays null and is passed as is to
			// getActiveComponentsForUser, and the read-only list ends up empty.
			if(groups != null){
				dbCtx = getDBContext("UI Pool", false);
				ComponentGroupTable ct = new ComponentGroupTable(dbCtx);
				cmpIds = ct.getComponentIds(groups);	
				LOGGER.finest("Component Ids: " + cmpIds);
				
				// The ids already found are passed along; the ids returned are queried only for
				// type code 33.
				readOnlyCmpIds = ct.getServiceComponentIds(groups, cmpIds);
			}
			
			ComponentsTable cTable = new ComponentsTable(repoCtx);
			List agents = cTable.getActiveComponentsForUser(Component.getTypeAsString(componentType), cmpIds);
			
			// gateways reachable through service components are shown read-only
			List readOnlyGateways;
			// With no ids the query is skipped, and the empty list keeps the sizing and copy loops
			// below uniform.
			if (readOnlyCmpIds != null && readOnlyCmpIds.size()>0)
				readOnlyGateways = cTable.getActiveComponentsForUser(Component.getTypeAsString(33), readOnlyCmpIds);
			else
				readOnlyGateways = Collections.EMPTY_LIST;
			
			// Sized for both lists so cnt fills every slot: for example 3 agents and 2 read-only
			// gateways give a length of 5, with agents at indexes 0 to 2 and gateways at 3 and 4.
			Component[] cmpArray = new Component[agents.size()+readOnlyGateways.size()];
			int cnt = 0;
			
			for(int i=0,len=agents.size();i<len;i++){
				HashMap map = (HashMap) agents.get(i);
				cmpArray[cnt] = new Component();
				populateComponent(map,cmpArray[cnt]);
				cnt++;
			}
			
			for(int i=0,len=readOnlyGateways.size();i<len;i++){
				HashMap map = (HashMap) readOnlyGateways.get(i);
				cmpArray[cnt] = new Component();
				populateComponent(map,cmpArray[cnt]);
				cnt++;
			}
			
			return cmpArray;
		}finally{
			// Release errors are swallowed so that a failure releasing one context neither
			// replaces the method's result or exception nor skips releasing the other.
			try{
				if(dbCtx != null){
					dbCtx.release();
				}	
			}catch(Exception e){}
			
			try{
				if(repoCtx != null){
					repoCtx.release();
				}
			}catch(Exception e){}
		}
	}
	
	
	/**
	 * Works like getActiveComponents, but over the fixed type codes 31, 32 and 33 for the group's
	 * component ids, followed by type code 33 for the service component ids; null groups again
	 * leave cmpIds null.
	 */
	public final Component[] getAllActiveComponents(List groups) throws DBException {
		DBContext dbCtx = null;
		DBContext repoCtx = null;
		LOGGER.finest("getAllActiveComponents for : " + groups);
		try{
			List cmpIds = null;
			
			List serviceCmpIds = null; 
			
			if(groups != null)
			{
				dbCtx = getDBContext("UI Pool", false);
				ComponentGroupTable ct = new ComponentGroupTable(dbCtx);
				cmpIds = ct.getComponentIds(groups);
				
				serviceCmpIds = ct.getServiceComponentIds(groups, cmpIds);
				
				LOGGER.finest("Component Ids: " + cmpIds);
			}
			
			repoCtx = getDBContext("Component Repository Pool", false);
			
			ComponentsTable cTable = new ComponentsTable(repoCtx);
			List serverAgents = cTable.getActiveComponentsForUser(Component.getTypeAsString(31), cmpIds);
			List clientAgents = cTable.getActiveComponentsForUser(Component.getTypeAsString(32), cmpIds);
			List gateways = cTable.getActiveComponentsForUser(Component.getTypeAsString(33), cmpIds);
			
			// gateways reachable through service components are shown read-only
			List readOnlyGateways;
			if (serviceCmpIds != null && serviceCmpIds.size()>0)
				readOnlyGateways = cTable.getActiveComponentsForUser(Component.getTypeAsString(33), serviceCmpIds);
			else
				readOnlyGateways = Collections.EMPTY_LIST;

			// Array order is fixed: type 31 rows, then 32, then 33, then the read-only rows; for
			// example sizes 2, 1, 0 and 1 give a length of 4, with the read-only gateway at index
			// 3.
			Component[] cmpArray = new Component[serverAgents.size() +  clientAgents.size() + gateways.size() + readOnlyGateways.size()];
			
			int cnt = 0;
			
			for(int i=0,len=serverAgents.size();i<len;i++){
				HashMap map = (HashMap) serverAgents.get(i);
				cmpArray[cnt] = new Component();
				populateComponent(map,cmpArray[cnt]);
				cnt++;
			}
			for(int i=0,len=clientAgents.size();i<len;i++){
				HashMap map = (HashMap) clientAgents.get(i);
				cmpArray[cnt] = new Component();
				populateComponent(map,cmpArray[cnt]);
				cnt++;
			}
			for(int i=0,len=gateways.size();i<len;i++){
				HashMap map = (HashMap) gateways.get(i);
				cmpArray[cnt] = new Component();
				populateComponent(map,cmpArray[cnt]);
				cnt++;
			}
			
			for(int i=0,len=readOnlyGateways.size();i<len;i++){
				HashMap map = (HashMap) readOnlyGateways.get(i);
				cmpArray[cnt] = new Component();
				populateComponent(map,cmpArray[cnt]);
				cnt++;
			}
			
			
			return cmpArray;
		}finally{
			try{
				if(dbCtx != null){
					dbCtx.release();
				}	
			}catch(Exception e){}
			
			try{
				if(repoCtx != null){
					repoCtx.release();
				}
			}catch(Exception e){}
		}
	}
	
	/**
	 * Copies one result row into the component; every column is cast to String, and a missing key
	 * passes null to its setter.
	 */
	private void populateComponent(Map valueMap,Component component){
		
		    component.setId((String)valueMap.get("COMPONENT_ID"));
		    component.setName((String)valueMap.get("COMPONENT_NAME"));
		    component.setTypeFromString((String)valueMap.get("COMPONENT_TYPE"));
		    component.setVersion((String)valueMap.get("COMPONENT_VERSION"));
		    component.setContainerType((String)valueMap.get("CONTAINER_TYPE"));
		    component.setPolicyManagerId((String)valueMap.get("POLICY_SERVER_ID"));
		    
		    // MANAGABLE may be missing; leave the default in that case
		    if(valueMap.get("MANAGABLE") != null){
		    	// Only the exact value "Y" sets true; any other non-null value, including "y",
		    	// sets false.
		    	component.setManageable(((String)valueMap.get("MANAGABLE")).equals("Y"));
		    }
		    
		    component.setManagementUrl((String)valueMap.get("MANAGEMENT_URL"));
		    component.setUrl((String)valueMap.get("COMPONENT_URL"));
		    component.setHeartBeatUrl((String)valueMap.get("HEARTBEAT_URL"));
		    component.setReferenceId((String)valueMap.get("REFERENCE_ID"));
	}
	
	/**
	 * Fills the given component in place; a null or blank id only logs and returns without any
	 * database access or exception.
	 */
	public void loadComponent(Component component) throws DBException{
		DBContext dbCtx = null;
		LOGGER.finest("Loading component details for : "+component.getId());
		if((component.getId() != null) && (component.getId().trim().length() > 0)){
			try{
				dbCtx = getDBContext("Component Repository Pool", false);
				ComponentsTable cTable = new ComponentsTable(dbCtx);
				
				Map map = cTable.getActiveComponentDetails(component.getId());
				LOGGER.finest("Component details: "+map);
				// A component that is not active, or not there, has no details.
				if(map == null){
					// A missing or inactive component is reported as a DBException rather than
					// returned empty.
					throw new DBException("No active component exists with given ID - "+component.getId());
				}
				populateComponent(map,component);
				//load custom params
				List paramList = cTable.getComponentParams(component.getId());
				// Custom parameters are replaced only when at least one row exists; otherwise the
				// component keeps its current ones. For a repeated parameter name, the later row
				// wins, because put overwrites.
				if(paramList.size() > 0){
					HashMap customParams = new HashMap();
					for(int i=0,len=paramList.size();i<len;i++){
						Map paramDetails = (Map) paramList.get(i);
						customParams.put(paramDetails.get("COMPONENT_PARAM_NAME"), paramDetails.get("COMPONENT_PARAM_VALUE"));
					}
					component.setCustomParameters(customParams);
				}
				
				// The policy set mapping is read on the same repository context as the component
				// details.
				PolicySetTable policySetTable = new PolicySetTable(dbCtx);
				Map columnMap = policySetTable.getComponentPolicySetMapping(component.getId());
				
				// Policy data is applied only to Agent instances, with the columns cast to Long
				// and Float; loadComponent(String) always passes an Agent.
				if(columnMap != null && component instanceof Agent) {
					Agent agent = (Agent)component;
					agent.setPolicySetId((Long)columnMap.get("OBJECT_REF_ID"));
					agent.setPolicyVersion((Float)columnMap.get("COMPONENT_POLICY_VERSION"));
				}
			}finally{
				// Unlike most methods here, a failure during release is not caught and reaches the
				// caller.
				if(dbCtx != null){
					dbCtx.release();
				}
			}
		}else{
			LOGGER.info("Null component id is supplied");
		}
	}
	
	public Component loadComponent(String componentId) throws DBException{
		
		// An Agent is created so that the policy set fields filled by loadComponent(Component)
		// apply; it is returned as a Component.
		Agent cmp = new Agent();
		cmp.setId(componentId);
		loadComponent(cmp);
		return cmp;
		
	}
	
	/**
	 * Adds one or more mappings between a component and groups.
	 * 
	 * @param componentId uniquely identifies the component to be mapped
	 * @param groups contains one or more groups to be mapped onto the component
	 * @throws DBException on database errors
	 */
	public void addComponentGroupMappings(String componentId, List groups) throws DBException {
		DBContext dbCtx = null;
		LOGGER.log(Level.FINEST, "Adding component and group mappings for cmpId:" + componentId + " and groups " + groups);
		try {
            // Gets a context without a transaction and does no commit or rollback, unlike
            // updateComponentGroupMappings.
            dbCtx = getDBContext("UI Pool", false);
		    ComponentGroupTable ct = new ComponentGroupTable(dbCtx);
		    ct.addComponentGroupMappings(componentId,groups);
		}finally{
			try{
				if(dbCtx != null){
					dbCtx.release();
				}	
			}catch(Exception e){}
		}
	}
	
	public void updateComponentGroupMappings(String componentId, List groups) throws DBException {		
		DBContext dbCtx = null;
		LOGGER.log(Level.FINEST, "Updating component and group mappings for cmpId:" + componentId + " and groups " + groups);
		try {
            // Transaction mode with autocommit off makes the delete and the re-insert commit
            // together; null or empty groups leave the component with no mappings after commit.
            dbCtx = getDBContext("UI Pool", true);
		    ComponentGroupTable ct = new ComponentGroupTable(dbCtx);
		    ct.deleteComponentGroupMappings(componentId);
		    if(groups != null && groups.size() > 0){
		        ct.addComponentGroupMappings(componentId,groups);
		    }
		    dbCtx.commit();
		}catch (DBException e) {
            if(dbCtx != null) {
                // Rolling back on DBException keeps the old mappings when the delete or insert
                // fails; the exception is then rethrown to the caller.
                dbCtx.rollback();
            }
            throw e;
        }finally{
			try{
				if(dbCtx != null){
					dbCtx.release();
				}	
			}catch(Exception e){}
		}
	}
	
	/**
	 * With transaction set, a "TransactionMode" context is requested and autocommit turned off, so
	 * the caller must commit or roll back itself.
	 */
	private DBContext getDBContext(String poolName,boolean transaction) throws DBException{
		DBContext dbCtx = null;
		if(transaction){
			dbCtx = DBContextFactory.getContext(poolName,"TransactionMode");
			dbCtx.setAutoCommit(false);
		}else{
			dbCtx = DBContextFactory.getContext(poolName);
		}
		return dbCtx;
	}
	
	
	public ArrayList getComponentIdsByParam(String param_name,String param_value) throws DBException
	{
		DBContext dbCtx = null;
		try{
			dbCtx = getDBContext("Component Repository Pool", false);
			// The table result is copied into a new ArrayList to match the return type; the
			// context is released after the return value is built.
			return new ArrayList(new ComponentsTable(dbCtx).getComponentIdsByParam(param_name, param_value));
		}finally{
			if(dbCtx != null)
				dbCtx.release();
		}
	}
	
	/**
	 * Returns the rows keyed by COMPONENT_ID instead of building Components; since put replaces,
	 * an id found in several lists keeps the row from the last of them, so a read-only gateway row
	 * replaces an earlier row for the same id.
	 */
	public Map getActiveComponentsForUser(List groups) throws DBException {
		DBContext dbCtx = null;
		DBContext repoCtx = null;
		LOGGER.finest("getAllActiveComponents in monitor for : " + groups);
		
		HashMap result = new HashMap();
		
		try{
			List cmpIds = null;
			List serviceCmpIds = null; 
			
			if(groups != null)
			{
				dbCtx = getDBContext("UI Pool", false);
				ComponentGroupTable ct = new ComponentGroupTable(dbCtx);
				cmpIds = ct.getComponentIds(groups);
				
				serviceCmpIds = ct.getServiceComponentIds(groups, cmpIds);
				
				
				LOGGER.finest("Component Ids: " + cmpIds);
			}
			
			repoCtx = getDBContext("Component Repository Pool", false);
			
			ComponentsTable cTable = new ComponentsTable(repoCtx);
			List serverAgents = cTable.getActiveComponentsForUser(Component.getTypeAsString(31), cmpIds);
			List clientAgents = cTable.getActiveComponentsForUser(Component.getTypeAsString(32), cmpIds);
			List gateways = cTable.getActiveComponentsForUser(Component.getTypeAsString(33), cmpIds);
			
			// gateways reachable through service components are shown read-only
			List readOnlyGateways;
			if (serviceCmpIds != null && serviceCmpIds.size()>0)
				readOnlyGateways = cTable.getActiveComponentsForUser(Component.getTypeAsString(33), serviceCmpIds);
			else
				readOnlyGateways = Collections.EMPTY_LIST;

			for(int i=0,len=serverAgents.size();i<len;i++){
				HashMap map = (HashMap) serverAgents.get(i);
				result.put(map.get("COMPONENT_ID"), map);
			}
			for(int i=0,len=clientAgents.size();i<len;i++){
				HashMap map = (HashMap) clientAgents.get(i);
				result.put(map.get("COMPONENT_ID"), map);
			}
			for(int i=0,len=gateways.size();i<len;i++){
				HashMap map = (HashMap) gateways.get(i);
				result.put(map.get("COMPONENT_ID"), map);
			}
			
			for(int i=0,len=readOnlyGateways.size();i<len;i++){
				HashMap map = (HashMap) readOnlyGateways.get(i);
				result.put(map.get("COMPONENT_ID"), map);
			}
			
		}finally{
			try{
				if(dbCtx != null){
					dbCtx.release();
				}	
			}catch(Exception e){}
			
			try{
				if(repoCtx != null){
					repoCtx.release();
				}
			}catch(Exception e){}
		}
		return result;
	}
	
	/**
	 * Get a list of groups of given roles
	 * 
	 * @param roles roles the groups must have
	 * @return list of matching groups
	 * @throws DBException on database errors
	 */
	public List getGroups(int[] roles) throws DBException{
		
		DBContext dbCtx = null;
		
		try {			
		
		    // The one-argument overload always uses the "UI Pool".
		    dbCtx = getDBContext(false);
		    ComponentGroupTable gr = new ComponentGroupTable(dbCtx);
		    return gr.getGroups(roles);
		    
		}finally{
			try{
				if(dbCtx != null){
					dbCtx.release();
				}	
			}catch(Exception e){}
		}		
		
	}
	
	/**
	 * get all groups with given roles that are identified by the componentId
	 * 
	 * @param componentId identifies the component
	 * @param roles roles the groups must have
	 * @return list of matching groups
	 * @throws DBException on database errors
	 */
	public final List getComponentGroups(String componentId, int[] roles) throws DBException {
		// Same pattern as getGroups, filtered to the component's groups that have one of the given
		// roles.
		DBContext dbCtx = null;
		try{				
				dbCtx = getDBContext("UI Pool", false);
				ComponentGroupTable ct = new ComponentGroupTable(dbCtx);
				return ct.getComponentGroups(componentId,roles);		
		}finally{
			try{
				if(dbCtx != null){
					dbCtx.release();
				}	
			}catch(Exception e){}
		}
	}

	/**
	 * get all groups identified by the componentId
	 * 
	 * @param componentId identifies the component
	 * @return list of groups of the component
	 * @throws DBException on database errors
	 */
	public final List getComponentGroups(String componentId) throws DBException {
		DBContext dbCtx = null;
		try{				
				dbCtx = getDBContext("UI Pool", false);
				ComponentGroupTable ct = new ComponentGroupTable(dbCtx);
				return ct.getComponentGroups(componentId);		
		}finally{
			try{
				if(dbCtx != null){
					dbCtx.release();
				}	
			}catch(Exception e){}
		}
	}

	/**
	 * Same as the two-argument getDBContext with the pool fixed to "UI Pool".
	 */
	private DBContext getDBContext(boolean transaction) throws DBException{
		DBContext dbCtx = null;
		if(transaction){
			dbCtx = DBContextFactory.getContext("UI Pool","TransactionMode");
			dbCtx.setAutoCommit(false);
		}else{
			dbCtx = DBContextFactory.getContext("UI Pool");
		}
		return dbCtx;
	}
	
}
