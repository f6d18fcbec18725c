/*
 * Reads and writes versioned policy sets: each version of a set is one row handled through
 * PolicySetTable, while the policies, attachment set and agent properties of that version are
 * handled by PolicyAccessor and PolicySetObjectAccessor. Every public method gets a DB context
 * through getDBContext, does its work and calls release in a finally block; write methods also
 * call commit on success and rollback on failure. If the accessor was built without a DAContext,
 * these helpers act on a connection the method opened itself. If a DAContext was supplied, they do
 * nothing and the caller owns the transaction. Nested accessors get either the supplied DAContext
 * or one that wraps the method's own DB context, so one read or write stays on one connection.
 */
package com.taldador.policymanager.da;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.policymanager.db.PolicySetTable;
import com.taldador.policymanager.sdk.agent.AgentProperties;
import com.taldador.policymanager.sdk.agent.Component;
import com.taldador.policymanager.sdk.base.VersionInfo;
import com.taldador.policymanager.sdk.policy.Policy;
import com.taldador.policymanager.sdk.policy.PolicyAttachmentSet;
import com.taldador.policymanager.sdk.policy.PolicySet;
import com.taldador.utils.db.DBContext;
import com.taldador.utils.db.DBContextFactory;
import com.taldador.utils.db.DBException;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The class performs data access for a policy set.
 */
public class PolicySetAccessor
{
    /**
     * Shared by all instances. It is used only where a failure is logged instead of thrown: in
     * rollback, in release and in the concurrency lookup of the update methods.
     */
    private static ILogger LOGGER =
        LogManager.getLogger(PolicySetAccessor.class);
    
    /**
     * Null when the accessor is built with the no-argument constructor. This null is the one
     * switch that makes getDBContext open its own connection and makes commit, rollback and
     * release take effect. When it is set, this accessor never commits, rolls back or releases, so
     * several accessors can share one transaction.
     */
    private DAContext mDACtx;

    /**
     * Creates a policy set accessor with a new DA context.
     * The context includes database connection, and all transactions
     * will be automatically committed/rolled back/released 
     * as DA methods return. However, it also means a policy set cannot be
     * part of a bigger transaction.
     *
     */
    public PolicySetAccessor()
    {
    }
    
    /**
     * Creates a policy set accessor with specified context.
     * @param daCtx
    */
    public PolicySetAccessor(DAContext daCtx)
    {
        // The argument is not checked; passing null gives the same self-managed behaviour as the
        // no-argument constructor.
        mDACtx = daCtx;
    }
    
    // Get a DB context from the accessor or create a local one
    private DBContext getDBContext(boolean transaction) throws DBException
    {
        DBContext dbCtx = null;
        // The transaction flag matters only for a self-managed accessor. A supplied DAContext's DB
        // context is returned as it is, whatever the flag says.
        if (mDACtx == null)
        {
            if (transaction)
            {
                // Write methods pass true and get the "TransactionMode" context with auto-commit
                // off, so every insert and delete of one call stays uncommitted until commit. Read
                // methods pass false and get the plain repository context.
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
        // Skipped for a supplied context, whose owner decides when to commit. A commit failure
        // propagates to the caller's catch block, which then rolls back.
        if (mDACtx == null && dbCtx != null)
        {
            dbCtx.commit();
        }
    }
    
    private void rollback(DBContext dbCtx)
    {
        // Reached from catch blocks, where dbCtx is still null if getDBContext itself threw. A
        // rollback failure is logged at SEVERE and swallowed, so the caller rethrows the original
        // exception instead of this one.
        if (mDACtx == null && dbCtx != null)
        {
            try
            {
                dbCtx.rollback();
            }
            catch (Exception e)
            {
                LOGGER.log(Level.SEVERE, "Failed to rollback a DB transaction", e);
            }
        }
    }
    
    private void release(DBContext dbCtx)
    {
        // Runs in every finally block, including after getDBContext failed and left dbCtx null. A
        // release failure is logged, not thrown, so it cannot replace the method's return value or
        // the exception already in flight.
        if (mDACtx == null && dbCtx != null)
        {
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

    
    /**
     * Returns the maximum version of policy set.
     * @param policySetId
     * @return
     * @throws DAException
     */
    public Float getMaxPolicySetVersion(Long policySetId)
        throws DAException
    {
        // Read-only methods take a non-transactional connection and, like the update methods,
        // call release in a finally block.
        DBContext dbCtx = null;

        try
        {
            dbCtx = getDBContext(false);
            PolicySetTable policySetTable = new PolicySetTable(dbCtx);
            // Any failure, including one from opening the context, is wrapped in a DAException.
            // The finally block releases the connection after the return value has been computed.
            return policySetTable.getMaxPolicySetVersion(policySetId);
        }
        catch (Exception exp)
        {
            throw new DAException("getMaxPolicySetVersion failed", exp);
        }
        finally
        {
            release(dbCtx);
        }
    } // getMaxPolicySetVersion(Long)
    
    
    /**
     * Returns all major versions of the specified policy set.
     * @param policySetId
     * @return list of VersionInfo objects
     * @throws DAException
     */
    public List getMajorPolicySetVersions(Long policySetId)
        throws DAException
    {
        DBContext dbCtx = null;

        try
        {
            dbCtx = getDBContext(false);
            PolicySetTable policySetTable = new PolicySetTable(dbCtx);
            List rowList = policySetTable.getPolicySetVersionList(policySetId);
            ArrayList versionList = new ArrayList(rowList.size());
            VersionInfo versionInfo;
            float version;
            Iterator itr = rowList.iterator();
            while (itr.hasNext())
            {
                // createVersionInfo casts the row's column values. A column with an unexpected
                // type throws ClassCastException, which the catch below wraps.
                versionInfo = createVersionInfo((Map)itr.next());
                version = versionInfo.getVersion();
                // Keeps only whole-number versions. For 2.0 the floor equals the value, so the
                // entry is kept; for 2.1 the floor is 2.0, so it is skipped. Kept entries stay in
                // the order that getPolicySetVersionList returned them.
                if (Math.floor(version) == version)
                {
                    versionList.add(versionInfo);
                }
            }
            return versionList;
        }
        catch (Exception exp)
        {
            throw new DAException("getMajorPolicySetVersions failed", exp);
        }
        finally
        {
            release(dbCtx);
        }
        
    } // getMajorPolicySetVersions(Long)   
    
    
    /**
     * Returns the default policy set for given component and container.
     * If no default policy set exists, null is returned.
     * @param componentType
     * @param componentVersion
     * @param containerType
     * @return
     * @throws DAException
     */
    public PolicySet getDefaultPolicySet(int componentType,
                                      String componentVersion,
                                      String containerType)
        throws DAException
    {
        DBContext dbCtx = null;
        
        try
        {
            dbCtx = getDBContext(false);
            PolicySetTable policySetTable = new PolicySetTable(dbCtx);
            // Looks up the highest-version row of type "D" for the component type, given in its
            // string form from Component.getTypeAsString, plus the component version and container
            // type. A null result means no match, and the method then returns null.
            Map policySetMap = policySetTable.getPolicySetMaxVersionByType(
                "D",
                Component.getTypeAsString(componentType),
                componentVersion,
                containerType);
            
            PolicySet policySet = null;

            if (policySetMap != null)
            {
                policySet = createPolicySet(policySetMap);

                // Save the Id of the source policy set before resetting it
                Long policySetId = policySet.getId();
                // The returned object's id is cleared. Every child read below still uses the saved
                // source id, paired with the row's own version.
                policySet.setId(null);
                
                // Use the DA context passed in
                DAContext innerCtx = (mDACtx == null)?
                    new DAContext(dbCtx) : mDACtx;
                
                // Read associated policies            
                PolicyAccessor policyAccessor = new PolicyAccessor(innerCtx);
                // With no supplied context, the nested accessors get a new DAContext wrapping this
                // method's dbCtx, so they read over the same connection. This method's finally
                // block releases that connection.
                List policyList = policyAccessor.getPolicies(
                    policySetId, policySet.getVersion());
                Iterator policyItr = policyList.iterator();
                while (policyItr.hasNext())
                {
                    // Each policy is added with null as the second argument, in the order
                    // getPolicies returned them.
                    policySet.addPolicy((Policy)policyItr.next(), null);
                }
                
                // Read the policy attachment set and agent properties
                PolicySetObjectAccessor psObjectAccessor = new PolicySetObjectAccessor(innerCtx);

                // Whatever the object accessor returns, null included, is set on the policy set
                // without a check.
                PolicyAttachmentSet attachmentSet = psObjectAccessor.getPolicyAttachmentSet(
                    policySetId, policySet.getVersion());
                policySet.setPolicyAttachmentSet(attachmentSet);
                
                AgentProperties agentProperties = psObjectAccessor.getAgentProperties(
                    policySetId, policySet.getVersion());
                policySet.setAgentProperties(agentProperties);
            }
            
            return policySet;
        }
        catch (DAException da_exp)
        {
            // DAExceptions from the nested accessors are rethrown unchanged, so their message and
            // type survive. Only other exceptions are wrapped.
            throw da_exp;
        }
        catch (Exception exp)
        {
            throw new DAException("getDefaultPolicySet failed", exp);
        }
        finally
        {
            release(dbCtx);
        }
    } // getDefaultPolicySet(int, String, String)
    
    
    // Creates VersionInfo object with the specified row-fields
    private VersionInfo createVersionInfo(Map columnMap)
    {
        // Column values are cast directly. A value of another type raises ClassCastException in
        // the calling method, whose catch wraps it in a DAException.
        VersionInfo versionInfo = new VersionInfo ((Float)columnMap.get("POLICY_SET_VERSION"));
        versionInfo.setDate((Date)columnMap.get("POLICY_SET_DATE"));
        versionInfo.setTag((String)columnMap.get("POLICY_SET_TAG"));
        versionInfo.setComment((String)columnMap.get("POLICY_SET_COMMENT"));
        
        return versionInfo;
    }    

    
    // Create PolicySet object with the specified row-fields
    private PolicySet createPolicySet(Map columnMap)
    {
        // Only the id and version are copied from the row. Type, tag, date, comment and the
        // component and container columns are not carried into the PolicySet.
        PolicySet policySet = new PolicySet((Long)columnMap.get("POLICY_SET_ID"));
        policySet.setVersion((Float)columnMap.get("POLICY_SET_VERSION"));
        
        return policySet;
    }
    
    
    /**
     * Returns the latest version of specified policy set.
     * If no policy set with given ID exists, null is returned.
     * @param policySetId
     * @return
     * @throws DAException
     */
    public PolicySet getLatestPolicySet(Long policySetId)
        throws DAException
    {
        DBContext dbCtx = null;
        
        try
        {
            dbCtx = getDBContext(false);
            PolicySetTable policySetTable = new PolicySetTable(dbCtx);
            // Picks the newest row for the id. Unlike getPolicySet and getDefaultPolicySet, this
            // method keeps the id on the returned object. It also uses the getLatest variants of
            // the child reads, passing that id and the row's version.
            Map columnMap = policySetTable.getPolicySetMaxVersionById(
                policySetId);

            PolicySet policySet = null;

            if (columnMap != null)
            {
                policySet = createPolicySet(columnMap);

                // Use the DA context passed in
                DAContext innerCtx = (mDACtx == null)?
                    new DAContext(dbCtx) : mDACtx;

                // Read associated policies.
                PolicyAccessor policyAccessor = new PolicyAccessor(innerCtx);
                List policyList = policyAccessor.getLatestPolicies(
                    policySet.getId(), policySet.getVersion());
                Iterator policyItr = policyList.iterator();
                while (policyItr.hasNext())
                {
                    policySet.addPolicy((Policy)policyItr.next(), null);
                }
                
                // Read the policy attachment set and agent properties
                PolicySetObjectAccessor psObjectAccessor = new PolicySetObjectAccessor(innerCtx);

                PolicyAttachmentSet attachmentSet = psObjectAccessor.getLatestPolicyAttachmentSet(
                    policySet.getId(), policySet.getVersion());
                policySet.setPolicyAttachmentSet(attachmentSet);
                
                AgentProperties agentProperties = psObjectAccessor.getLatestAgentProperties(
                    policySet.getId(), policySet.getVersion());
                policySet.setAgentProperties(agentProperties);            
            }
            
            return policySet;
        }
        catch (DAException da_exp)
        {
            throw da_exp;
        }
        catch (Exception exp)
        {
            throw new DAException("getLatestPolicySet failed", exp);
        }
        finally
        {
            release(dbCtx);
        }
    } // getLatestPolicySet(Long)

    
    /**
     * Returns the specified version of the policy set.
     * If no policy set with given ID and version exists, null is returned.
     * @param policySetId
     * @param version
     * @return
     * @throws DAException
     */
    public PolicySet getPolicySet(Long policySetId, Float version)
        throws DAException
    {
        DBContext dbCtx = null;

        try
        {
            dbCtx = getDBContext(false);
            PolicySetTable policySetTable = new PolicySetTable(dbCtx);
            Map columnMap = policySetTable.getPolicySetByIdVersion(
                policySetId, version);

            PolicySet policySet = null;
            if (columnMap != null)
            {
                policySet = createPolicySet(columnMap);
                // The id is cleared on the result. The child reads use the caller's policySetId
                // and version arguments, not values taken from the row.
                policySet.setId(null);
                
                // Use the DA context passed in
                DAContext innerCtx = (mDACtx == null)?
                    new DAContext(dbCtx) : mDACtx;

                // Read associated policies
                PolicyAccessor policyAccessor = new PolicyAccessor(innerCtx);
                List policyList = policyAccessor.getPolicies(policySetId, version);
                Iterator policyItr = policyList.iterator();
                while (policyItr.hasNext())
                {
                    policySet.addPolicy((Policy)policyItr.next(), null);
                }
                
                // Read the policy attachment set and agent properties
                PolicySetObjectAccessor psObjectAccessor = new PolicySetObjectAccessor(innerCtx);

                PolicyAttachmentSet attachmentSet = psObjectAccessor.getPolicyAttachmentSet(policySetId, version);
                policySet.setPolicyAttachmentSet(attachmentSet);
                
                AgentProperties agentProperties = psObjectAccessor.getAgentProperties(policySetId, version);
                policySet.setAgentProperties(agentProperties);            
            }

            return policySet;
        }
        catch (DAException da_exp)
        {
            throw da_exp;
        }
        catch (Exception exp)
        {
            throw new DAException("getPolicySet failed", exp);
        }
        finally
        {
            release(dbCtx);
        }
    } // getPolicySet(Long, Float)

    
    /**
     * Adds the specified policy set.
     * @param policySet
     * @return
     * @throws DAException
     */
    public Long addPolicySet(PolicySet policySet)
        throws DAException
    {
        DBContext dbCtx = null;

        try
        {
            // Opens a transactional context, so the set row and all child rows are committed or
            // rolled back together.
            dbCtx = getDBContext(true);
            // Create policy set
            PolicySetTable policySetTable = new PolicySetTable(dbCtx);
            // A new id is taken from getNextPolicySetId on this context's connection before any
            // insert. The same id is used for every child row and is returned to the caller.
            Long policySetId = policySetTable.getNextPolicySetId(dbCtx.getConnection());

            // The set row is inserted at VersionUtility.INITIAL_VERSION with type "C" and the
            // current time. Tag, comment, component type, component version and container type are
            // all null.
            policySetTable.addPolicySet(
                policySetId,
                VersionUtility.INITIAL_VERSION,
                "C",
                null,
                new Date(),
                null,
                null,
                null,
                null);

            // Use the DA context passed in
            DAContext innerCtx = (mDACtx == null)?
                new DAContext(dbCtx) : mDACtx;
                
            // Add policies
            PolicyAccessor policyAccessor = new PolicyAccessor(innerCtx);
            Policy[] policies = policySet.getPolicies();
            // Each policy is stored at the initial version under the new id. An empty array adds
            // no policies, but the set row is still created.
            for (int i = 0; i < policies.length; i++)
            {
                policyAccessor.addPolicy(
                    policySetId, policies[i], VersionUtility.INITIAL_VERSION);
            }
            
            PolicySetObjectAccessor objectAccessor = new PolicySetObjectAccessor(innerCtx);
            
            // Add policy attachment set if present
            PolicyAttachmentSet attachmentSet = policySet.getPolicyAttachmentSet();
            // The attachment set and the agent properties are both optional. A null value skips
            // its insert without error.
            if (attachmentSet != null)
            {
                objectAccessor.addPolicyAttachmentSet(
                    policySetId, attachmentSet, VersionUtility.INITIAL_VERSION);
            }
            
            // Add agent properties if present
            AgentProperties agentProperties = policySet.getAgentProperties();
            if (agentProperties != null)
            {
                objectAccessor.addAgentProperties(
                    policySetId, agentProperties, VersionUtility.INITIAL_VERSION);
            }
            
            // Commits only after all child inserts succeed. Any exception before this point
            // reaches a catch that rolls back the whole call, including the set row.
            commit(dbCtx);
            return policySetId;
        }
        catch (DAException da_exp)
        {
            rollback(dbCtx);
            throw da_exp;
        }
        catch (Exception exp)
        {
            rollback(dbCtx);
            // Exceptions that are not DAExceptions are wrapped without an added message, unlike in
            // the read methods.
            throw new DAException(exp);
        }
        finally
        {
            release(dbCtx);
        }
    } // addPolicySet(PolicySet)
    
    
    /**
     * Deletes all versions of specified policy set.
     * @param policySetId
     * @throws DAException
     */
    public void deletePolicySet(Long policySetId)
        throws DAException
    {
        DBContext dbCtx = null;
        try
        {
            dbCtx = getDBContext(true);

            PolicySetTable policySetTable = new PolicySetTable(dbCtx);
            
            // The count from deleteActivePolicySet decides what follows. If it is 0, nothing else
            // is touched, and the method still commits and returns normally, so deleting an
            // unknown id is not an error.
            int deleteCount =
                policySetTable.deleteActivePolicySet(policySetId);
            
            if (deleteCount > 0)
            {
                // Use the DA context passed in
                DAContext innerCtx = (mDACtx == null)?
                    new DAContext(dbCtx) : mDACtx;

                PolicyAccessor policyAccessor = new PolicyAccessor(innerCtx);
                // Policies are deleted by the set id alone, with no version, inside the same
                // transaction as the set rows.
                policyAccessor.deletePolicies(policySetId);
            }
            
            commit(dbCtx);
        }
        catch (DAException da_exp)
        {
            rollback(dbCtx);
            throw da_exp;
        }
        catch (Exception exp)
        {
            rollback(dbCtx);
            throw new DAException("deletePolicySet failed", exp);
        }
        finally
        {
            release(dbCtx);
        }
    } // deletePolicySet(Long)
    
    
    /**
     * Updates specified policy set, creating a new version based
     * on a minor increment of the current one.
     * @param policySet
     * @param tag
     * @param comment
     * @return
     * @throws DAException
     */
    public Float updatePolicySet(PolicySet policySet, String tag, String comment )
        throws DAException
    {
        DBContext dbCtx = null;
        try
        {
            dbCtx = getDBContext(true);
            PolicySetTable policySetTable = new PolicySetTable(dbCtx);
            // Reads the newest row first. Its version is the base for the new version, and its
            // type, component and container columns are copied unchanged into the new row.
            Map columnMap = policySetTable.getPolicySetMaxVersionById(
                policySet.getId());
            
            if (columnMap == null)
            {
                DAException daExp = new DAException(
                    "PolicySet doesn't exist with ID - "
                    + policySet.getId());
                // Thrown inside the outer try, so the DAException catch below rolls back before
                // rethrowing it.
                daExp.setType(110);
                throw daExp;
            }

            Float currentVersion =
                (Float)columnMap.get("POLICY_SET_VERSION");
            Float newVersion = null;
            try
            {
                // A failure to derive the next minor version is rethrown as a DAException of type
                // 110, with the cause attached, and nothing has been written yet.
                newVersion = VersionUtility.getNextMinorVersion(currentVersion);
            }
            catch (Exception exp)
            {
                DAException daExp = new DAException(
                    "Update prohibited due to versioning problems", exp);
                daExp.setType(110);
                throw daExp;
            }
            
            try
            {
                // The new version row gets the caller's tag and comment and the current time. The
                // earlier versions are left in place.
                policySetTable.addPolicySet(
                    policySet.getId(), newVersion,
                    (String)columnMap.get("POLICY_SET_TYPE"),
                    tag, new Date(), comment,
                    (String)columnMap.get("COMPONENT_TYPE"),
                    (String)columnMap.get("COMPONENT_VERSION"),
                    (String)columnMap.get("CONTAINER_TYPE"));
            }
            catch (DBException db_exp)
            {
                // Check whether this is a concurrent update
                boolean concurrentAccess = false;
                try
                {
                    // If the insert failed, a lookup of the same id and new version tells two
                    // cases apart. A row already written by another caller is reported as a
                    // concurrent update of type 110. Any other DB error is rethrown, then rolled
                    // back and wrapped by the outer catch. If the lookup itself fails, it is
                    // logged at FINER and counts as not concurrent.
                    concurrentAccess = policySetTable.isExistsPolicySet(
                        policySet.getId(), newVersion);
                }
                catch (Exception exp)
                {
                    LOGGER.log(Level.FINER,
                        "check for concurrent policy set update failed", exp);
                }
                
                if (concurrentAccess)
                {
                    DAException daExp = new DAException(
                        "Concurrent update of policy set - "
                        + policySet.getId());
                    daExp.setType(110);
                    throw daExp;
                }
                else
                {
                    throw db_exp;
                }
            }
            
            // Use the DA context passed in
            DAContext innerCtx = (mDACtx == null)?
                new DAContext(dbCtx) : mDACtx;

            // Add or update policies            
            PolicyAccessor policyAccessor = new PolicyAccessor(innerCtx);
            Policy[] policies = policySet.getPolicies();
            for (int i = 0; i < policies.length; i++)
            {
                // A policy with a null id is new, so it is inserted under this set at newVersion.
                // A policy with an id goes to updatePolicy with newVersion. Policies missing from
                // the array get no call here.
                if (policies[i].getId() == null)
                {
                    policyAccessor.addPolicy(
                        policySet.getId(), policies[i], newVersion);
                }
                else
                {
                    policyAccessor.updatePolicy(policies[i], newVersion);
                }
            }

            // Add or update policyAttachmentSet and agentProperties            
            PolicySetObjectAccessor objectAccessor = new PolicySetObjectAccessor(innerCtx);

            PolicyAttachmentSet attachmentSet = policySet.getPolicyAttachmentSet();
            if (attachmentSet != null)
            {
                // The same null-id rule as for policies applies. A null attachment set is skipped
                // entirely.
                if (attachmentSet.getId() == null)
                {
                    objectAccessor.addPolicyAttachmentSet(
                        policySet.getId(), attachmentSet, newVersion);
                }
                else
                {
                    objectAccessor.updatePolicyAttachmentSet(attachmentSet, newVersion);
                }
            }
            
            AgentProperties agentProperties = policySet.getAgentProperties();
            if (agentProperties != null)
            {
                // The same null-id rule applies to agent properties, and null properties are
                // skipped.
                if (agentProperties.getId() == null)
                {
                    objectAccessor.addAgentProperties(
                        policySet.getId(), agentProperties, newVersion);
                }
                else
                {
                    objectAccessor.updateAgentProperties(agentProperties, newVersion);
                }
            }
                        
            commit(dbCtx);
            // Returns the version that was written, and only after the commit succeeded. With a
            // supplied context, that commit is left to the caller.
            return newVersion;
        }
        catch (DAException da_exp)
        {
            rollback(dbCtx);
            throw da_exp;
        }
        catch (Exception exp)
        {
            rollback(dbCtx);
            throw new DAException(exp);
        }
        finally
        {
            release(dbCtx);
        }
    } // updatePolicySet(PolicySet, String, String)
    
    
    /**
     * Upgrades all policies in specified policy set with
     * version to next major version.
     * @param policySetId
     * @param tag
     * @param comment
     * @return
     * @throws DAException
     */
    public Float upgradeLatestPolicySet(Long policySetId, String tag, String comment)
        throws DAException
    {
        DBContext dbCtx = null;

        try
        {
            dbCtx = getDBContext(true);
            PolicySetTable policySetTable = new PolicySetTable(dbCtx);
            Map columnMap = policySetTable.getPolicySetMaxVersionById(
                policySetId);
            // Unlike updatePolicySet, a missing set is reported without setType. A failure in
            // getNextMajorVersion is not converted either, so it reaches the generic catch and is
            // wrapped.
            if (columnMap == null)
            {
                throw new DAException(
                    "upgradeLatestPolicySet: PolicySet doesn't exist with ID - "
                    + policySetId);
            }

            Float currentVersion =
                (Float)columnMap.get("POLICY_SET_VERSION");
            Float newVersion =
                VersionUtility.getNextMajorVersion(currentVersion); 
            
            try
            {
                // The new major-version row copies the type, component and container columns of
                // the current newest row and gets the caller's tag and comment.
                policySetTable.addPolicySet(
                    policySetId, newVersion,
                    (String)columnMap.get("POLICY_SET_TYPE"),
                    tag, new Date(), comment,
                    (String)columnMap.get("COMPONENT_TYPE"),
                    (String)columnMap.get("COMPONENT_VERSION"),
                    (String)columnMap.get("CONTAINER_TYPE"));
            }
            catch (DBException db_exp)
            {
                // Check whether this is a concurrent update
                boolean concurrentAccess = false;
                try
                {
                    // The same concurrency check as in updatePolicySet: an existing row at
                    // newVersion means another caller inserted it first.
                    concurrentAccess = policySetTable.isExistsPolicySet(
                        policySetId, newVersion);
                }
                catch (Exception exp)
                {
                    LOGGER.log(Level.FINER,
                        "check for concurrent policy set update failed", exp);
                }
                
                if (concurrentAccess)
                {
                    DAException daExp = new DAException(
                        "Concurrent update of policy set - "
                        + policySetId);
                    daExp.setType(110);
                    throw daExp;
                }
                else
                {
                    throw db_exp;
                }
            }

            // Use the DA context passed in
            DAContext innerCtx = (mDACtx == null)?
                new DAContext(dbCtx) : mDACtx;

            PolicyAccessor policyAccessor = new PolicyAccessor(innerCtx);
            // The children receive currentVersion, the version being upgraded from, not
            // newVersion. The set row at newVersion was already inserted above, in the same
            // transaction.
            policyAccessor.upgradeLatestPolicies(policySetId, currentVersion);   

            PolicySetObjectAccessor objectAccessor = new PolicySetObjectAccessor(innerCtx);
            objectAccessor.upgradeLatestPolicySetObjects(policySetId, currentVersion);   
            
            commit(dbCtx);
            return newVersion;
        }
        catch (DAException da_exp)
        {
            rollback(dbCtx);
            throw da_exp;
        }
        catch (Exception exp)
        {
            rollback(dbCtx);
            throw new DAException(exp);
        }
        finally
        {
            release(dbCtx);
        }
    } // upgradeLatestPolicySet(Long, String, String)
    
    
    /**
     * Purges specified version of all policies from the specified policy set.
     * @param policySetId
     * @param version
     * @return
     * @throws DAException
     */
    public int purgePolicySet(String policySetId, String version)
        throws DAException
    {
        DBContext dbCtx = null;
        
        try
        {
            // Here the id and version arrive as Strings and go unchanged to all three purge calls.
            dbCtx  = getDBContext(true);
            // Use the DA context passed in
            DAContext innerCtx = (mDACtx == null)?
                new DAContext(dbCtx) : mDACtx;

            PolicySetTable policySetTable = new PolicySetTable(dbCtx);
            
            PolicyAccessor policyAccessor = new PolicyAccessor(innerCtx);
            // Policies are purged first, then the set objects, then the set rows. Only the count
            // of set rows is returned, so it is 0 when no row has that version, and the call still
            // commits.
            policyAccessor.purgePolicyVersion(policySetId, version);

            PolicySetObjectAccessor objectAccessor = new PolicySetObjectAccessor(innerCtx);
            objectAccessor.purgeLatestPolicySetObjects(policySetId, version);

            int deleteCount =
                policySetTable.purgePolicySetVersion(
                    policySetId, version);
            commit(dbCtx);
            return deleteCount;
        }
        catch (DAException da_exp)
        {
            rollback(dbCtx);
            throw da_exp;
        }
        catch (Exception exp)
        {
            rollback(dbCtx);
            throw new DAException(exp);
        }
        finally
        {
            release(dbCtx);
        }
    } // purgePolicySet(String, String)

}
