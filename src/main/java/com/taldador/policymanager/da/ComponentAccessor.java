/*
 * Reads and writes component registry rows through ComponentsTable, turning them to and from
 * Component objects. Each method gets a DBContext from getDBContext. Without a DAContext, the
 * accessor opens its own context per call, and the commit, rollback and release helpers act on it.
 * With a DAContext, every call shares that context, the helpers do nothing, and the DAContext's
 * owner controls the transaction. addComponent and updateComponent change a row and its custom
 * parameters in one transaction, while the other methods ask for a non-transactional context.
 * Failures surface as DAException.
 */
package com.taldador.policymanager.da;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ComponentAccessor
{
    private static ILogger LOGGER = LogManager.getLogger(ComponentAccessor.class);

    /**
     * Null when the no-argument constructor is used, in which case each call manages its own
     * context.
     */
    private DAContext mDACtx = null;

    public ComponentAccessor()
    {
    }

    public ComponentAccessor(DAContext daCtx)
    {
        mDACtx = daCtx;
    }

    private DBContext getDBContext(boolean transaction) throws DBException
    {
        DBContext dbCtx;
        // With a shared DAContext the transaction flag is ignored, and that context is returned as
        // is.
        if (mDACtx == null)
        {
            if (transaction)
            {
                dbCtx = DBContextFactory.getContext("ComponentRepository",
                        "TransactionMode");
                // Turning off auto-commit lets the row change and the parameter update be
                // committed or rolled back together.
                dbCtx.setAutoCommit(false);
            }
            else
            {
                dbCtx = DBContextFactory.getContext("ComponentRepository");
            }
        }
        else
        {
            dbCtx = mDACtx.getDBContext();
        }

        return dbCtx;
    }

    private void commit(DBContext dbCtx) throws DBException
    {
        // Only contexts opened by this accessor are committed. A null context means getDBContext
        // failed before the variable was assigned.
        if ((mDACtx == null) && (dbCtx != null))
        {
            dbCtx.commit();
        }
    }

    private void rollback(DBContext dbCtx)
    {
        if ((mDACtx == null) && (dbCtx != null))
        {
            // Rollback errors are logged rather than thrown, so the caller still receives the
            // original exception.
            try
            {
                dbCtx.rollback();
            }
            catch (Exception e)
            {
                LOGGER.log(Level.SEVERE, "Failed to rollback a DB transaction",
                        e);

            }
        }
    }

    private void release(DBContext dbCtx)
    {
        if ((mDACtx == null) && (dbCtx != null))
        {
            // Release errors are logged, so they cannot replace an exception or return value
            // coming from the calling method's try block.
            try
            {
                dbCtx.release();
            }
            catch (Exception e)
            {
                LOGGER.log(Level.SEVERE, "Failed to release a DB connection", e);
            }
        }
    }

    public String addComponent(Component component) throws DAException
    {
        DBContext dbCtx = null;

        try
        {
            dbCtx = getDBContext(true);

            ComponentsTable componentsTable = new ComponentsTable(dbCtx);
            // The manageable flag is stored as Y or N, and populateComponent reads it back by
            // comparing with Y. The ID returned by the table is also this method's result.
            String componentId = componentsTable.addComponent(component
                    .getName(), component.getTypeAsString(), component
                    .getVersion(), component.getContainerType(), component
                    .getPolicyManagerId(), component.getManageable() ? "Y"
                    : "N", component.getManagementUrl(), component.getUrl(),
                    component.getHeartBeatUrl(), component.getReferenceId(),
                    component.getOwner(), component.getSupporter());
            // Custom parameters are written only after the row exists, using the new ID.
            componentsTable.updateComponentParams(componentId, component
                    .getCustomParameters());

            commit(dbCtx);

            return componentId;
        }
        catch (Exception exp)
        {
            // Rollback runs before release in the finally block. Both are skipped when a shared
            // context is in use.
            rollback(dbCtx);
            throw new DAException("Failed to add component", exp);
        }
        finally
        {
            release(dbCtx);
        }
    }

    public void deleteComponent(String componentId) throws DAException
    {
        DBContext dbCtx = null;

        try
        {
            dbCtx = getDBContext(false);
            ComponentsTable componentsTable = new ComponentsTable(dbCtx);
            int deleteCount = componentsTable.deleteActiveComponent(componentId);
            // Zero deleted rows means no active component had this ID.
            if (deleteCount == 0)
            {
                DAException daExp = new DAException("Component with ID - " + componentId + " doesn't exist");
                // 110: component id does not exist
                daExp.setType(110);
                throw daExp;
            }
        }
        catch (DAException daExp)
        {
            // Rethrown as is, so the type set above is not hidden inside a wrapping DAException.
            throw daExp;
        }
        catch (Exception exp)
        {
            throw new DAException("Delete component", exp);
        }
    }

    public long getComponentCount() throws DAException
    {
        DBContext dbCtx = null;

        try
        {
            dbCtx = getDBContext(false);
            ComponentsTable componentsTable = new ComponentsTable(dbCtx);
            return componentsTable.getActiveComponentCount();
        }
        catch (Exception exp)
        {
            throw new DAException("Query component count", exp);
        }
    }

    public List getComponents() throws DAException
    {
        DBContext dbCtx = null;

        try
        {
            dbCtx = getDBContext(false);
            ComponentsTable componentsTable = new ComponentsTable(dbCtx);
            List rowList = componentsTable.getActiveComponents();
            // Sized to the row count, because exactly one Component is built per row map.
            List componentList = new ArrayList(rowList.size());

            Iterator itr = rowList.iterator();
            while (itr.hasNext())
            {
                Map columnMap = (Map) (itr.next());

                Component component = new Component();
                populateComponent(columnMap, component);
                componentList.add(component);
            }

            return componentList;
        }
        catch (Exception exp)
        {
            throw new DAException("Query component list", exp);
        }
    }

    /**
     * Expects one map per row, keyed by column name, and casts every value to String. MANAGABLE
     * must be non-null because equals is called on it, and any value other than Y gives false.
     * Custom parameters are not read here.
     */
    private void populateComponent(Map valueMap, Component component)
    {
        component.setId((String) (valueMap.get("COMPONENT_ID")));
        component.setName((String) (valueMap.get("COMPONENT_NAME")));
        component.setTypeFromString((String) (valueMap.get("COMPONENT_TYPE")));
        component.setVersion((String) (valueMap.get("COMPONENT_VERSION")));
        component.setContainerType((String) (valueMap.get("CONTAINER_TYPE")));
        component.setPolicyManagerId((String) (valueMap.get("POLICY_SERVER_ID")));
        component.setManageable(((String) (valueMap.get("MANAGABLE")))
                .equals("Y"));
        component.setManagementUrl((String) (valueMap.get("MANAGEMENT_URL")));
        component.setUrl((String) (valueMap.get("COMPONENT_URL")));
        component.setHeartBeatUrl((String) (valueMap.get("HEARTBEAT_URL")));
        component.setReferenceId((String) (valueMap.get("REFERENCE_ID")));
        component.setOwner((String) (valueMap.get("OWNED_BY")));
        component.setSupporter((String) (valueMap.get("SUPPORTED_BY")));
    }

    public List getComponentsByType(int componentType) throws DAException
    {
        DBContext dbCtx = null;

        try
        {
            dbCtx = getDBContext(false);
            ComponentsTable componentsTable = new ComponentsTable(dbCtx);

            // The numeric type is converted to its stored string form before the query.
            String typeStr = Component.getTypeAsString(componentType);

            List rowList = componentsTable.getActiveComponentsByType(typeStr);
            List componentList = new ArrayList(rowList.size());

            Iterator itr = rowList.iterator();
            while (itr.hasNext())
            {
                Map columnMap = (Map) (itr.next());

                Component component = new Component();
                populateComponent(columnMap, component);
                componentList.add(component);
            }

            return componentList;
        }
        catch (Exception exp)
        {
            throw new DAException("Query component list by type", exp);
        }
    }

    public void updateComponent(Component component) throws DAException
    {
        DBContext dbCtx = null;
        try
        {
            dbCtx = getDBContext(true);

            ComponentsTable componentsTable = new ComponentsTable(dbCtx);
            int updateCount = componentsTable.updateActiveComponent(component
                    .getId(), component.getName(), component.getTypeAsString(),
                    component.getVersion(), component.getContainerType(),
                    component.getPolicyManagerId(), component.getManageable()?"Y":"N",
                    component.getManagementUrl(), component.getUrl(),
                    component.getHeartBeatUrl(), component.getReferenceId(),
                    component.getOwner(), component.getSupporter());
            // Zero updated rows ends the call before parameters are touched, and the catch below
            // then rolls back.
            if (updateCount == 0)
            {
                DAException daExp = new DAException("Component with ID - " + component.getId() + " doesn't exist");
                // 110: component id does not exist
                daExp.setType(110);
                throw daExp;
            }
            componentsTable.updateComponentParams(component.getId(),
                    component.getCustomParameters());

            commit(dbCtx);
        }
        catch (DAException daExp)
        {
            rollback(dbCtx);
            throw daExp;
        }
        catch (Exception exp)
        {
            rollback(dbCtx);
            throw new DAException("Failed to update component", exp);
        }
        finally
        {
            release(dbCtx);
        }
    }

    public boolean isValidComponent(String componentId) throws DAException
    {
        DBContext dbCtx = null;
        try
        {
            dbCtx = getDBContext(false);
            ComponentsTable componentsTable = new ComponentsTable(dbCtx);
            return componentsTable.isActiveComponent(componentId);
        }
        catch (Exception exp)
        {
            throw new DAException(exp);
        }
    }

    public boolean isExistsComponentName(String componentName)
            throws DAException
    {
        DBContext dbCtx = null;
        try
        {
            dbCtx = getDBContext(false);
            ComponentsTable componentsTable = new ComponentsTable(dbCtx);
            return componentsTable.isExistsComponentName(componentName);
        }
        catch (Exception exp)
        {
            throw new DAException(exp);
        }
    }

    /**
     * Returns null when no active row matches the ID. Otherwise it returns an Agent filled from
     * the row, its custom parameters and, when one exists, its policy-set mapping.
     * populateComponent accepts it because Agent is a Component.
     */
    public Component getComponentDetails(String componentId) throws DAException
    {
        DBContext dbCtx = null;

        try
        {
            dbCtx = getDBContext(false);
            ComponentsTable componentsTable = new ComponentsTable(dbCtx);

            LOGGER.log(Level.FINEST,
                    " Before calling getActiveComponent Details for comp id  : "
                            + componentId);
            Map columnMap = componentsTable
                    .getActiveComponentDetails(componentId);
            Agent agent = null;
            if (columnMap != null)
            {
                agent = new Agent();
                populateComponent(columnMap, agent);

                List paramList = componentsTable.getComponentParams(componentId);
                // An empty parameter list leaves the agent's custom parameters unset rather than
                // set to an empty map.
                if (paramList.size() > 0)
                {
                    HashMap customParams = new HashMap();
                    Iterator itr = paramList.iterator();
                    while (itr.hasNext())
                    {
                        Map paramDetails = (Map) (itr.next());
                        // Parameter names map to values. If a name repeats, the later row's value
                        // replaces the earlier one.
                        customParams.put(paramDetails.get("COMPONENT_PARAM_NAME"),
                                paramDetails.get("COMPONENT_PARAM_VALUE"));
                    }
                    agent.setCustomParameters(customParams);
                }
                
                // This table is not given the DB context obtained above.
                PolicySetTable policySetTable = new PolicySetTable();
                columnMap = policySetTable.getComponentPolicySetMapping(componentId);
                if(columnMap != null)
                {
                    // The mapping's values must be a Long and a Float. Otherwise the casts fail
                    // and the call ends in a DAException.
                    agent.setPolicySetId((Long)columnMap.get("OBJECT_REF_ID"));
                    agent.setPolicyVersion((Float)columnMap.get("COMPONENT_POLICY_VERSION"));
                }
            }

            return agent;
        }
        catch (Exception exp)
        {
            throw new DAException("Query component details", exp);
        }
    }
}
