/*
 * Stores and loads policy rows through PoliciesTable and hands each policy's pipelines to
 * PipelineAccessor. Every public method gets a DBContext from getDBContext, does its work, and
 * ends by calling the commit, rollback and release helpers. Those helpers act only when no
 * DAContext was given, so a caller-supplied context keeps its own transaction and connection.
 * Pipeline work gets the same connection, either through the caller's DAContext or through a new
 * DAContext wrapped around this call's context. As a result, policy and pipeline rows land in one
 * transaction.
 */
package com.taldador.policymanager.da;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.policymanager.db.PoliciesTable;
import com.taldador.policymanager.sdk.policy.Pipeline;
import com.taldador.policymanager.sdk.policy.Policy;
import com.taldador.utils.db.DBContext;
import com.taldador.utils.db.DBContextFactory;
import com.taldador.utils.db.DBException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Operations on a policy
 * NOTE: By passing a DAContext that has an active database transaction, to a method of 
 * this class will result in that database transaction being used within
 * the method and the caller is responsible for commit/rollback 
 */
public class PolicyAccessor
{
	/**
	 * Used only by rollback and release, to record failures that they swallow.
	 */
	private static ILogger LOGGER = LogManager.getLogger(PolicyAccessor.class);

    /**
     * Caller-supplied context; when null, each public call opens, commits and releases its own
     * connection.
     */
    private DAContext mDACtx;

    public PolicyAccessor()
    {
    }

	public PolicyAccessor(DAContext daCtx)
	{
		mDACtx = daCtx;
	}

    private DBContext getDBContext(boolean transaction) throws DBException
    {
        // With no caller context, passing true opens a "TransactionMode" context with auto-commit
        // off, so the policy row and its pipeline rows commit or roll back together. A caller
        // context is returned whatever the flag, which leaves transaction control with the caller.
        DBContext dbCtx;
        if (mDACtx == null)
        {
        	if (transaction)
        	{
				dbCtx = DBContextFactory.getContext("PolicyRepository", "TransactionMode");
				dbCtx.setAutoCommit(false);
        	}
        	else
        	{
				dbCtx = DBContextFactory.getContext("PolicyRepository");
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
        // Does nothing for a caller-owned context, or when getDBContext threw before dbCtx was
        // assigned and it is still null.
        if (mDACtx == null && dbCtx != null) 
        {
            dbCtx.commit();
        }
    }
    private void rollback(DBContext dbCtx)
    {
        // Exceptions are logged, not thrown, so a failed rollback in a catch block cannot hide the
        // exception being handled.
        if (mDACtx == null && dbCtx != null) 
        {
            try
            {
                dbCtx.rollback();
            }
            catch(Exception e)
            {
                LOGGER.log(Level.SEVERE,"Failed to rollback a DB transaction", e);
            }
        }
    }
    private void release(DBContext dbCtx)
    {
        // Runs from every finally block, so a release failure is logged rather than replacing the
        // method's result or exception.
        if (mDACtx == null && dbCtx != null)
        {
            try
            {
                dbCtx.release();
            }
            catch(Exception e)
            {
                LOGGER.log(Level.SEVERE,"Failed to release a DB connection", e);
            }
        }
    }

	/**
	* Get the latest version of active policies for a policy set as of the given version
	*/
	public List getLatestPolicies(Long policySetId, Float version) throws DAException
	{
		// Starts as null so that release in finally can tell whether a context was ever obtained.
		DBContext dbCtx = null;
		try 
		{
			dbCtx = getDBContext(false);
			ArrayList policyList = new ArrayList();
			PoliciesTable policiesTable = new PoliciesTable(dbCtx);
			// Each id returned is rebuilt from its highest-version row, not from the row that
			// matched the query.
			List idList = policiesTable.getPolicyIdListByPolicySetIdMinVersion(policySetId, version);

			// Reuses the caller's context or wraps this call's one, so pipeline reads go through
			// the same connection.
			DAContext innerCtx = (mDACtx == null) ? new DAContext(dbCtx) : mDACtx;
        	PipelineAccessor pipelineAccessor = new PipelineAccessor(innerCtx); 
			Iterator idItr = idList.iterator();
			while (idItr.hasNext())
			{
				Long policyId = (Long)idItr.next();
				Policy policy = createPolicy(policiesTable.getPolicyMaxVersionById(policyId));
				policyList.add(policy);
				List pipelineList = pipelineAccessor.getLatestPipelines(policy.getId(), version);
				Iterator pipelineItr = pipelineList.iterator();
				while (pipelineItr.hasNext())
					policy.addPipeline((Pipeline)pipelineItr.next());
			}
			return(policyList);
		} 
		catch(DAException da_exp)
		{
			// Rethrown unchanged so the generic catch below does not wrap a DAException a second
			// time.
			throw da_exp;
		}
		catch(Exception exp) 
		{
			throw new DAException("getPolicies failed",exp);
		}
		finally
		{
			// There is no commit here because reads use the non-transactional context.
			release(dbCtx);
		}
	}

	/**
	* Get all the active policies for a policy set at the given version
	*/
	public List getPolicies(Long policySetId, Float version) throws DAException
	{
		DBContext dbCtx = null;
		try 
		{
			dbCtx = getDBContext(false);
			ArrayList policyList = new ArrayList();
			PoliciesTable policiesTable = new PoliciesTable(dbCtx);
			List rowList = policiesTable.getPolicyListByPolicySetIdVersion(policySetId, version);
			
			DAContext innerCtx = (mDACtx == null) ? new DAContext(dbCtx) : mDACtx;
        	PipelineAccessor pipelineAccessor = new PipelineAccessor(innerCtx); 
			Iterator rowItr = rowList.iterator();
			while (rowItr.hasNext())
			{
				Policy policy = createPolicy((Map) rowItr.next());
				// The pipeline lookup needs the policy id, so it must run before the id is cleared
				// below.
				List pipelineList = pipelineAccessor.getPipelines(policy.getId(), version);
				Iterator pipelineItr = pipelineList.iterator();
				while (pipelineItr.hasNext())
					policy.addPipeline((Pipeline)pipelineItr.next());
				// Reset the policy ID so the ID is not used
				policy.setId(null);
				policyList.add(policy);
			}
			return(policyList);
		} 
		catch(DAException da_exp)
		{
			throw da_exp;
		}
		catch(Exception exp) 
		{
			throw new DAException("getPolicies failed",exp);
		}
		finally
		{
			release(dbCtx);
		}
	}

	private Policy createPolicy(Map columnMap)
	{
		// The casts assume the columns hold Long, String and Float. A value of another type throws
		// ClassCastException, which the callers wrap as DAException; a missing key gives null.
		Policy policy = new Policy(
											(Long)columnMap.get("POLICY_ID"), 
											(String)columnMap.get("POLICY_REF_ID"));
        policy.setVersion((Float)columnMap.get("POLICY_VERSION"));
        policy.setName((String)columnMap.get("POLICY_NAME"));
        return policy;
	}
	
    /**
     * Get a policy for a specified policy ID
     */
    public Policy getPolicy(Long policyId) throws DAException
    {
        throw new UnsupportedOperationException("method not implemented");
    }

    /**
     * Get a policy for a specified version of a policy
     */
    public Policy getPolicy(Long policyId, Float policyVersion) throws DAException
    {
        throw new UnsupportedOperationException("method not implemented");
    }

	/**
	* Add a new active policy
	*/
	public Long addPolicy(Long policySetId, Policy policy, Float initialVersion) throws DAException
	{
		DBContext dbCtx = null;
		try 
		{
			// Requests a transaction so that the policy insert and all pipeline inserts succeed or
			// fail as a unit when this accessor owns the connection.
			dbCtx = getDBContext(true);

			PoliciesTable policiesTable = new PoliciesTable(dbCtx);
			// The id is taken from the table's generator on the raw connection, before the row is
			// inserted.
			Long policyId = policiesTable.getNextPolicyId(dbCtx.getConnection());
			// New policies are written with code "A", while updatePolicy and upgradeLatestPolicy
			// write "M".
			policiesTable.addPolicy(policyId, initialVersion, policy.getReferenceId(),
                                    policy.getName(), "A", policySetId);
			
			DAContext innerCtx = (mDACtx == null) ? new DAContext(dbCtx) : mDACtx;
        	PipelineAccessor pipelineAccessor = new PipelineAccessor(innerCtx); 
			Pipeline[] pipelines = policy.getPipelines();
            // Every pipeline gets initialVersion; a null pipeline array throws, which is rolled
            // back and wrapped.
            for (int i=0; i<pipelines.length; i++)
            	pipelineAccessor.addPipeline(policyId, pipelines[i], initialVersion);

            // The commit comes only after every pipeline is added, so any failure above reaches
            // the rollback in the catch blocks.
            commit(dbCtx);
			return policyId;
		} 
		catch(DAException da_exp)
		{
			rollback(dbCtx);
			throw da_exp;
		}
		catch(Exception exp) 
		{
			rollback(dbCtx);
			throw new DAException(exp);
		}
		finally
		{
			release(dbCtx);
		}
	}

	/**
	* Delete all the policies for a given policy set ID
	*/
	public void deletePolicies(Long policySetId) throws DAException
	{
		DBContext dbCtx = null;
		try 
		{
			// The context is non-transactional and there is no commit. With a caller context the
			// delete joins the caller's transaction. Any exception, a DAException included, is
			// wrapped.
			dbCtx = getDBContext(false);
			PoliciesTable policiesTable = new PoliciesTable(dbCtx);
			policiesTable.deletePoliciesByPolicySetId(policySetId);
		} 
		catch(Exception exp) 
		{
			throw new DAException("Delete Policies",exp);
		}
		finally
		{
			release(dbCtx);
		}
	}

	/**
	* Update a policy and add a new version of the policy
	*/
	public Float updatePolicy(Policy policy, Float newVersion) throws DAException
	{
		DBContext dbCtx = null;
		try 
		{
			dbCtx = getDBContext(true);
			PoliciesTable policiesTable = new PoliciesTable(dbCtx);
			// The latest row is read only to prove the policy exists and to carry POLICY_SET_ID
			// over, since Policy does not supply it.
			Map columnMap = policiesTable.getPolicyMaxVersionById(policy.getId());
			if (columnMap == null)
				throw new DAException("updatePolicy : policy doesn't exist with ID - " + policy.getId());
			
			// A new row is added under the same id at newVersion, rather than the existing row
			// being changed.
			policiesTable.addPolicy(policy.getId(), newVersion, policy.getReferenceId(), policy.getName(), "M",
			                        (Long)columnMap.get("POLICY_SET_ID"));
			DAContext innerCtx = (mDACtx == null) ? new DAContext(dbCtx) : mDACtx;
        	PipelineAccessor pipelineAccessor = new PipelineAccessor(innerCtx); 
			Pipeline[] pipelines = policy.getPipelines();
	        for (int i=0; i<pipelines.length; i++)
	        {
	            // Pipelines without an id are new and inserted under this policy; those with an id
	            // get a new version through updatePipeline.
	            if (pipelines[i].getId() == null)
	                pipelineAccessor.addPipeline(policy.getId(), pipelines[i], newVersion);
	            else
	            	pipelineAccessor.updatePipeline(pipelines[i], newVersion);
	        }
	        commit(dbCtx);
	        // Returns the version argument as given.
	        return newVersion;
		} 
		catch(DAException da_exp)
		{
			rollback(dbCtx);
			throw da_exp;
		}
		catch(Exception exp) 
		{
			rollback(dbCtx);
			throw new DAException(exp);
		}
		finally
		{
			release(dbCtx);
		}
	}

	/**
	* Upgrades the latest version for the policy given specified database context
	*/
    private Float upgradeLatestPolicy(Long policyId,DBContext dbCtx) throws Exception
    {
		// Uses the caller's dbCtx and never commits or releases, so the caller owns the
		// transaction.
		PoliciesTable policiesTable = new PoliciesTable(dbCtx);
		Map columnMap = policiesTable.getPolicyMaxVersionById(policyId);
		if (columnMap == null)
			throw new DAException("upgradeLatestPolicy: policy doesn't exist with ID - " + policyId);

		// The version is taken from the highest-version row, so the new major version builds on
		// the latest one.
		Float currentVersion = (Float) columnMap.get("POLICY_VERSION");

		// Add the next major version of the policy
		Float newVersion = VersionUtility.getNextMajorVersion(currentVersion);
		// Reference id, name and set id are copied from the latest row, and the row is written
		// with code "M".
		policiesTable.addPolicy(policyId, newVersion, (String)columnMap.get("POLICY_REF_ID"),
		                        (String)columnMap.get("POLICY_NAME"), "M",
		                        (Long)columnMap.get("POLICY_SET_ID"));
		return newVersion;
    }
    
	/**
	* Increment the version of each of the latest policies for a policy set
	*/
	public void upgradeLatestPolicies(Long policySetId, Float version) throws DAException
	{
		DBContext dbCtx = null;
		try 
		{
			dbCtx = getDBContext(true);
			PoliciesTable policiesTable = new PoliciesTable(dbCtx);

			List policyIdList = policiesTable.getPolicyIdListByPolicySetIdMinVersion(policySetId, version);
			DAContext innerCtx = (mDACtx == null) ? new DAContext(dbCtx) : mDACtx;
        	PipelineAccessor pipelineAccessor = new PipelineAccessor(innerCtx); 
			Iterator idItr = policyIdList.iterator();
			while (idItr.hasNext()) 
			{
				Long policyId = (Long) idItr.next();
				// The returned new version is ignored, and pipelines are upgraded using the
				// original version argument.
				upgradeLatestPolicy(policyId,dbCtx);
				pipelineAccessor.upgradeLatestPipelines(policyId, version);
            }
            // There is one commit for the whole set, so a failure on any policy rolls back every
            // policy upgraded before it when the connection is owned.
            commit(dbCtx);
		} 
		catch(DAException da_exp)
		{
			rollback(dbCtx);
			throw da_exp;
		}
		catch(Exception exp) 
		{
			rollback(dbCtx);
			throw new DAException(exp);
		}
		finally
		{
			release(dbCtx);
		}
    }

	/**
	* Get the number of active latest policies
	*/
	public long getLatestPolicyCount() throws DAException
	{
		DBContext dbCtx = null;
		try 
		{
			// A single read, with no pipeline access and no commit.
			dbCtx = getDBContext(false);
			PoliciesTable policiesTable = new PoliciesTable(dbCtx);
			return (policiesTable.getAllLatestActivePolicyCount());
		} 
		catch(Exception exp) 
		{
			throw new DAException("getLatestPolicyCount failed", exp);
		}
		finally
		{
			release(dbCtx);
		}
	}

	/**
	* Permanently remove a policy version
    * Use with care as this will result in no way of rolling back
	*/
	public void purgePolicyVersion(String policySetId, String version) throws DAException
	{
		DBContext dbCtx = null;
		try 
		{
			dbCtx = getDBContext(true);
			DAContext innerCtx = (mDACtx == null) ? new DAContext(dbCtx) : mDACtx;
        	PipelineAccessor pipelineAccessor = new PipelineAccessor(innerCtx); 
			// Pipeline and policy purges share one transaction, so when this accessor owns the
			// connection both are committed or neither is.
			pipelineAccessor.purgePipelinesVersion(policySetId, version);
			PoliciesTable policiesTable = new PoliciesTable(dbCtx);
			policiesTable.purgePolicies(policySetId, version);
			commit(dbCtx);
		} 
		catch(DAException da_exp)
		{
			rollback(dbCtx);
			throw da_exp;
		}
		catch(Exception exp) 
		{
			rollback(dbCtx);
			throw new DAException(exp);
		}
		finally
		{
			release(dbCtx);
		}
	}

}
