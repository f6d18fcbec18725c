/*
 * Stores and reads the link between a component id and its policy set, kept as a mapping row in
 * PolicySetTable that holds the policy-set id, a version and a type. Each public method gets a
 * connection from getDBContext. The private commit, rollback and release helpers act only when no
 * shared DAContext was given; with a shared context, ending the transaction and freeing the
 * connection are left to whoever owns that context. Policy-set bodies are added, read and deleted
 * through PolicySetAccessor, which is handed the same connection wrapped in a DAContext. Read
 * methods return null when a component has no mapping.
 */
package com.taldador.policymanager.da;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.policymanager.db.PolicySetTable;
import com.taldador.policymanager.sdk.policy.PolicySet;
import com.taldador.utils.db.DBContext;
import com.taldador.utils.db.DBContextFactory;
import com.taldador.utils.db.DBException;

import java.util.Map;

public class ComponentPolicyAccessor {
    private static ILogger LOGGER = LogManager.getLogger(ComponentPolicyAccessor.class);
    /**
     * Context supplied by a caller; null means this accessor opens, commits, rolls back and
     * releases its own connections.
     */
    private DAContext mDACtx;

    /**
     * With no shared context, every call runs on its own pooled connection.
     */
    public ComponentPolicyAccessor() {
    }

    public ComponentPolicyAccessor(DAContext daCtx) {
        mDACtx = daCtx;
    }

    /**
     * Creates the policy set and its mapping as one unit of work. PolicySetAccessor returns the
     * new id, which becomes the mapping's object reference with the initial version and native
     * type; that id is returned after the commit.
     */
    public Long addComponentPolicySet(String componentId, PolicySet policySet) throws DAException {
        DBContext dbCtx = null;
        try {
            dbCtx = getDBContext(true);
            // Wrapping dbCtx makes PolicySetAccessor run on this method's connection rather than a
            // separate one.
            DAContext innerCtx = (mDACtx == null) ? new DAContext(dbCtx) : mDACtx;
            PolicySetAccessor policySetAccessor = new PolicySetAccessor(innerCtx);
            Long policySetId = policySetAccessor.addPolicySet(policySet);
            PolicySetTable policySetTable = new PolicySetTable(dbCtx);
            policySetTable.addComponentPolicySetMapping(componentId, VersionUtility.INITIAL_VERSION, DAConstants.NATIVE_TYPE, policySetId);
            commit(dbCtx);
            return policySetId;
        } catch (DAException da_exp) {
            rollback(dbCtx);
            throw da_exp;
        } catch (Exception exp) {
            rollback(dbCtx);
            throw new DAException("addComponentPolicySet failed", exp);
        } finally {
            release(dbCtx);
        }
    }

    /**
     * Removes the mapping and then the policy set it points to. A component with no mapping is not
     * an error: nothing is deleted and the empty transaction is still committed.
     */
    public void deleteComponentPolicySet(String componentId) throws DAException {
        DBContext dbCtx = null;
        try {
            dbCtx = getDBContext(true);
            PolicySetTable policySetTable = new PolicySetTable(dbCtx);
            Map columnMap = policySetTable.getComponentPolicySetMapping(componentId);
            if (columnMap != null) {
                // The id must be read before the mapping row is deleted, since that row is the
                // only source of it here.
                Long policySetId = (Long) columnMap.get("OBJECT_REF_ID");
                policySetTable.deleteComponentPolicySetMapping(componentId);

                DAContext innerCtx = (mDACtx == null) ? new DAContext(dbCtx) : mDACtx;
                PolicySetAccessor policySetAccessor = new PolicySetAccessor(innerCtx);
                policySetAccessor.deletePolicySet(policySetId);
            }
            commit(dbCtx);
        } catch (DAException da_exp) {
            rollback(dbCtx);
            throw da_exp;
        } catch (Exception exp) {
            rollback(dbCtx);
            throw new DAException("deleteComponentPolicySet failed", exp);
        } finally {
            release(dbCtx);
        }
    }

    /**
     * With no shared context, transaction=true asks the pool for a transaction-mode connection and
     * turns off auto-commit, while false gives a plain connection. A shared context's connection
     * is returned for either value, so its transaction settings are whatever its owner chose.
     */
    private DBContext getDBContext(boolean transaction) throws DBException {
        DBContext dbCtx;
        if (mDACtx == null) {
            if (transaction) {
                dbCtx = DBContextFactory.getContext("PolicyRepository", "TransactionMode");
                dbCtx.setAutoCommit(false);
            } else {
                dbCtx = DBContextFactory.getContext("PolicyRepository");
            }
        } else {
            dbCtx = mDACtx.getDBContext();
        }
        return dbCtx;
    }

    /**
     * Does nothing under a shared context, so the shared transaction is committed only by its
     * owner, for example through DAContext.commitTransaction.
     */
    private void commit(DBContext dbCtx) throws DBException {
        if (mDACtx == null) {
            if (dbCtx != null)
                dbCtx.commit();
        }
    }

    /**
     * Failures are logged, not thrown, so the caller sees the exception that caused the rollback
     * rather than one from the rollback itself.
     */
    private void rollback(DBContext dbCtx) {
        if (mDACtx == null) {
            if (dbCtx != null) {
                try {
                    dbCtx.rollback();
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, "Failed to rollback a DB transaction", e);
                }
            }
        }
    }

    /**
     * Called from every finally block; a release failure is logged so it cannot replace the
     * method's result or exception.
     */
    private void release(DBContext dbCtx) {
        if (mDACtx == null) {
            if (dbCtx != null) {
                try {
                    dbCtx.release();
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, "Failed to release a DB connection", e);
                }
            }
        }
    }

    /**
     * Read methods open a non-transactional connection and release it before returning. Returns null
     * when the component has no mapping.
     */
    public Long getComponentPolicySetId(String componentId) throws DAException {
        DBContext dbCtx = null;
        try {
            dbCtx = getDBContext(false);

            PolicySetTable policySetTable = new PolicySetTable(dbCtx);
            Map columnMap = policySetTable.getComponentPolicySetMapping(componentId);
            if (columnMap == null) {
                return null;
            }

            // OBJECT_REF_ID is expected to be a Long; any other type fails the cast and is
            // reported as a DAException.
            Long policySetId = (Long) columnMap.get("OBJECT_REF_ID");
            return policySetId;
        } catch (Exception exp) {
            throw new DAException("getComponentPolicySetId failed", exp);
        } finally {
            release(dbCtx);
        }
    }

    /**
     * Returns the version stored on the mapping, or null when the component has no mapping.
     */
    public Float getComponentPolicySetVersion(String componentId) throws DAException {
        DBContext dbCtx = null;
        try {
            dbCtx = getDBContext(false);
            PolicySetTable policySetTable = new PolicySetTable(dbCtx);
            Map columnMap = policySetTable.getComponentPolicySetMapping(componentId);
            if (columnMap == null) {
                return null;
            }

            Float version = (Float) columnMap.get("COMPONENT_POLICY_VERSION");
            return version;
        } catch (Exception exp) {
            throw new DAException("getComponentPolicySetVersion failed", exp);
        } finally {
            release(dbCtx);
        }
    }

    // get component policy set corresponding to the component policy set version.
    public PolicySet getComponentPolicySet(String componentId) throws DAException {
        DBContext dbCtx = null;
        try {
            dbCtx = getDBContext(false);

            PolicySetTable policySetTable = new PolicySetTable(dbCtx);
            Map columnMap = policySetTable.getComponentPolicySetMapping(componentId);
            if (columnMap == null) {
                return null;
            }

            Long policySetId = (Long) columnMap.get("OBJECT_REF_ID");
            // Both the id and the version stored on the mapping are passed, so the result is the
            // revision the component is set to, not necessarily the newest one.
            Float version = (Float) columnMap.get("COMPONENT_POLICY_VERSION");
            DAContext innerCtx = (mDACtx == null) ? new DAContext(dbCtx) : mDACtx;
            PolicySetAccessor psAccessor = new PolicySetAccessor(innerCtx);
            PolicySet policySet = psAccessor.getPolicySet(policySetId, version);
            return policySet;
        } catch (DAException da_exp) {
            // Rethrown as is so errors from PolicySetAccessor keep their own message and type;
            // this path only reads, so nothing is rolled back.
            throw da_exp;
        } catch (Exception exp) {
            throw new DAException("getComponentPolicySet failed", exp);
        } finally {
            release(dbCtx);
        }
    }

    // get the latest revision of component policy set.
    public PolicySet getLatestComponentPolicySet(String componentId) throws DAException {
        DBContext dbCtx = null;
        try {
            dbCtx = getDBContext(false);

            PolicySetTable policySetTable = new PolicySetTable(dbCtx);
            Map columnMap = policySetTable.getComponentPolicySetMapping(componentId);
            if (columnMap == null) {
                return null;
            }

            Long policySetId = (Long) columnMap.get("OBJECT_REF_ID");
            DAContext innerCtx = (mDACtx == null) ? new DAContext(dbCtx) : mDACtx;
            PolicySetAccessor psAccessor = new PolicySetAccessor(innerCtx);
            // Unlike getComponentPolicySet, the stored version is not passed and PolicySetAccessor
            // picks the latest revision for the id.
            PolicySet policySet = psAccessor.getLatestPolicySet(policySetId);
            return policySet;
        } catch (DAException da_exp) {
            throw da_exp;
        } catch (Exception exp) {
            throw new DAException("getLatestComponentPolicySet failed", exp);
        } finally {
            release(dbCtx);
        }
    }

    /**
     * Changes only the version on an existing mapping; the object reference and policy type are
     * copied from the current row so they stay the same.
     */
    public void updateComponentPolicySetVersion(String componentId, Float version) throws DAException {
        DBContext dbCtx = null;
        try {
            dbCtx = getDBContext(true);
            PolicySetTable policySetTable = new PolicySetTable(dbCtx);
            Map columnMap = policySetTable.getComponentPolicySetMapping(componentId);
            if (columnMap == null) {
                // Thrown inside the try, so it goes through the DAException branch and the
                // transaction is rolled back.
                throw new DAException("PolicySet mapping doesn't exist for component - " + componentId);
            }
            policySetTable.updateComponentPolicySetMapping(componentId, (Long) columnMap.get("OBJECT_REF_ID"),
                                                           version, (String) columnMap.get("COMPONENT_POLICY_TYPE"));
            commit(dbCtx);
        } catch (DAException da_exp) {
            rollback(dbCtx);
            throw da_exp;
        } catch (Exception exp) {
            rollback(dbCtx);
            throw new DAException("updateComponentPolicySetMapping failed", exp);
        } finally {
            release(dbCtx);
        }
    }

    /**
     * Runs without a transaction, so with no shared context the insert is not committed by this
     * method; the connection is released here.
     */
    public void addComponentPolicySetMapping(String componentId, Long policySetId, Float version) throws DAException {
        DBContext dbCtx = null;
        try {
            dbCtx = getDBContext(false);
            PolicySetTable policySetTable = new PolicySetTable(dbCtx);
            // Unlike addComponentPolicySet, the caller supplies an existing policy-set id and the
            // version; the type written is always native.
            policySetTable.addComponentPolicySetMapping(componentId, version, DAConstants.NATIVE_TYPE, policySetId);
        } catch (Exception exp) {
            throw new DAException("addComponentPolicySetMapping failed", exp);
        } finally {
            release(dbCtx);
        }
    }

}
