/*
 * Reads and writes versioned policy-set objects of two kinds, policy attachment sets and agent
 * properties, each kept as an XML document that a policy-set object row points to through
 * OBJECT_ID. Every public method gets a DB context from getDBContext, works through
 * PolicySetObjectsTable and PolicyManagerObjectsTable, and ends with the commit, rollback and
 * release helpers, which act only when the accessor owns its context. Reads pick the first row
 * whose POLICY_SET_OBJECT_TYPE matches and deserialize its document. Writes serialize to UTF-8
 * XML, allocate ids and add a row plus a document inside one transaction, so a new version is
 * another row under the same policy-set object id.
 */
package com.taldador.policymanager.da;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.policymanager.db.PolicyManagerObjectsTable;
import com.taldador.policymanager.db.PolicySetObjectsTable;
import com.taldador.policymanager.sdk.agent.AgentProperties;
import com.taldador.policymanager.sdk.base.serialize.Deserializer;
import com.taldador.policymanager.sdk.base.serialize.Serializer;
import com.taldador.policymanager.sdk.policy.PolicyAttachmentSet;
import com.taldador.policymanager.sdk.policy.serialize.DeserializerFactory;
import com.taldador.policymanager.sdk.policy.serialize.SerializerFactory;
import com.taldador.utils.db.DBContext;
import com.taldador.utils.db.DBContextFactory;
import com.taldador.utils.db.DBException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * In order to support transaction, a PolicySetObjectAccessor object may use a
 * DAContext object instance to keep state information. Without a DAContext it
 * obtains and manages its own DB context.
 */
public class PolicySetObjectAccessor {
    private static ILogger LOGGER = LogManager.getLogger(PolicySetObjectAccessor.class);
    /**
     * When set, the caller's DAContext supplies the DB context and owns commit, rollback and
     * release; when null, each public method opens and releases its own context.
     */
    private DAContext mDACtx;

    /**
     * With no DAContext, every public call uses a separate context, so writes from two calls never
     * share a transaction.
     */
    public PolicySetObjectAccessor() {
    }

    /**
     * Passing a DAContext lets several calls work in one caller-controlled transaction, because
     * the helpers below then leave commit, rollback and release to the caller.
     */
    public PolicySetObjectAccessor(DAContext daCtx) {
        mDACtx = daCtx;
    }

    /**
     * For an owned context, transaction=true takes a "TransactionMode" context of
     * "PolicyRepository" and false takes a plain one; with a DAContext the flag is ignored and the
     * shared context is returned as is.
     */
    private DBContext getDBContext(boolean transaction) throws DBException {
        DBContext dbCtx;
        if (mDACtx == null) {
            if (transaction) {
                dbCtx = DBContextFactory.getContext("PolicyRepository",
                        "TransactionMode");
                // Auto-commit is turned off so a write method's row insert and document insert
                // stay pending together until commit, and rollback can undo both.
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
     * Does nothing under a DAContext, so a caller's transaction is not committed part way through
     * by one accessor call.
     */
    private void commit(DBContext dbCtx) throws DBException {
        if (mDACtx == null) {
            if (dbCtx != null) {
                dbCtx.commit();
            }
        }
    }

    /**
     * Called from catch blocks where dbCtx is still null if getDBContext failed; a rollback
     * failure is only logged so the exception that caused the rollback is the one that propagates.
     */
    private void rollback(DBContext dbCtx) {
        if (mDACtx == null) {
            if (dbCtx != null) {
                try {
                    dbCtx.rollback();
                } catch (Exception exp) {
                    LOGGER.log(Level.SEVERE, "Failed to rollback a DB transaction", exp);
                }
            }
        }
    }

    /**
     * Runs from every public method's finally block; errors are logged and swallowed so they
     * replace neither the return value nor the original exception.
     */
    private void release(DBContext dbCtx) {
        if (mDACtx == null) {
            if (dbCtx != null) {
                try {
                    dbCtx.release();
                } catch (Exception release_exp) {
                    LOGGER.log(Level.SEVERE, "Failed to release a DB connection", release_exp);
                }
            }
        }
    }

    /**
     * Scans the rows for the given policy set id and exact version and returns the first one typed
     * "PolicyAttachment", or null if the list has none; any exception, checked or runtime, is
     * wrapped in a DAException.
     */
    public PolicyAttachmentSet getPolicyAttachmentSet(Long policySetId, Float version)
            throws DAException {
        DBContext dbCtx = null;
        try {
            dbCtx = getDBContext(false);
            PolicySetObjectsTable psObjectsTable = new PolicySetObjectsTable(dbCtx);
            List rowList = psObjectsTable.getObjectListByPolicySetIdVersion(policySetId, version);
            PolicyAttachmentSet attachmentSet = null;
            for (Iterator rowItr = rowList.iterator(); rowItr.hasNext();) {
                Map columnMap = (Map) rowItr.next();
                String psObjectType = (String) columnMap
                        .get("POLICY_SET_OBJECT_TYPE");
                LOGGER.log(Level.FINER, "Policy set object type is : " + psObjectType);
                // The break keeps only the first matching row, so a second attachment row for the
                // same version is never read.
                if (psObjectType.equals("PolicyAttachment")) {
                    attachmentSet = createPolicyAttachmentSet(columnMap, dbCtx);
                    // Clears the POLICY_SET_OBJECT_ID that createPolicyAttachmentSet assigned, so
                    // the caller receives the set with a null id.
                    attachmentSet.setId(null);
                    break;
                }
            }
            return attachmentSet;
        } catch (Exception exp) {
            throw new DAException("getPolicyAttachmentSet failed", exp);
        } finally {
            release(dbCtx);
        }
    }

    /**
     * A null OBJECT_ID means the row has no stored document, and the set is constructed from
     * POLICY_SET_OBJECT_ID alone; otherwise the document for OBJECT_ID is loaded, deserialized as
     * XML, and given POLICY_SET_OBJECT_ID as its id.
     */
    private PolicyAttachmentSet createPolicyAttachmentSet(Map columnMap, DBContext dbCtx)
            throws Exception {
        Long objectId = (Long) columnMap.get("OBJECT_ID");
        PolicyAttachmentSet attachmentSet;
        if (objectId == null) {
            attachmentSet = new PolicyAttachmentSet((Long) columnMap
                    .get("POLICY_SET_OBJECT_ID"));
        } else {
            PolicyManagerObjectsTable objectsTable = new PolicyManagerObjectsTable(dbCtx);
            // The text is turned back into UTF-8 bytes because the deserializer reads a stream;
            // this matches the UTF-8 charset the add and update methods use when writing.
            String clobStr = objectsTable.getObjectDocument(objectId);
            Deserializer deserializer = DeserializerFactory.getPolicyAttachmentSetDeserializerAs(Deserializer.XML_DESERIALIZER);
            attachmentSet = (PolicyAttachmentSet) deserializer
                    .readObject(new ByteArrayInputStream(clobStr.getBytes("UTF-8")));
            attachmentSet.setId((Long) columnMap.get("POLICY_SET_OBJECT_ID"));
        }
        return attachmentSet;
    }

    /**
     * Takes the ids from getObjectIdListByPolicySetIdMinVersion, fetches the highest-version row
     * of each in turn, and returns the first "PolicyAttachment" found with its id kept, unlike
     * getPolicyAttachmentSet; this costs one extra query per id until a match.
     */
    public PolicyAttachmentSet getLatestPolicyAttachmentSet(Long policySetId, Float version)
            throws DAException {
        DBContext dbCtx = null;
        try {
            dbCtx = getDBContext(false);
            PolicySetObjectsTable psObjectsTable = new PolicySetObjectsTable(dbCtx);
            List idList = psObjectsTable.getObjectIdListByPolicySetIdMinVersion(policySetId, version);
            PolicyAttachmentSet attachmentSet = null;
            for (Iterator idItr = idList.iterator(); idItr.hasNext();) {
                Long objectId = (Long) idItr.next();
                Map columnMap = psObjectsTable.getObjectMaxVersionById(objectId);
                String psObjectType = (String) columnMap
                        .get("POLICY_SET_OBJECT_TYPE");
                if (psObjectType.equals("PolicyAttachment")) {
                    attachmentSet = createPolicyAttachmentSet(columnMap, dbCtx);
                    break;
                }
            }
            return attachmentSet;
        } catch (Exception exp) {
            throw new DAException("getLatestPolicyAttachmentSet failed", exp);
        } finally {
            release(dbCtx);
        }

    }

    /**
     * Same scan as getPolicyAttachmentSet but for rows typed "AgentProperties"; the returned
     * object also has its id cleared, and null means no such row at that version.
     */
    public AgentProperties getAgentProperties(Long policySetId, Float version) throws DAException {
        DBContext dbCtx = null;
        try {
            dbCtx = getDBContext(false);
            PolicySetObjectsTable psObjectsTable = new PolicySetObjectsTable(dbCtx);
            List rowList = psObjectsTable.getObjectListByPolicySetIdVersion(policySetId, version);
            AgentProperties agentProperties = null;
            for (Iterator rowItr = rowList.iterator(); rowItr.hasNext();) {
                Map columnMap = (Map) rowItr.next();
                String psObjectType = (String) columnMap
                        .get("POLICY_SET_OBJECT_TYPE");
                if (psObjectType.equals("AgentProperties")) {
                    agentProperties = createAgentProperties(columnMap, dbCtx);
                    agentProperties.setId(null);
                    break;
                }
            }
            return agentProperties;
        } catch (Exception exp) {
            throw new DAException("getAgentProperties failed", exp);
        } finally {
            release(dbCtx);
        }
    }

    /**
     * Like getLatestPolicyAttachmentSet but matches "AgentProperties", keeping the
     * POLICY_SET_OBJECT_ID set by createAgentProperties.
     */
    public AgentProperties getLatestAgentProperties(Long policySetId, Float version)
            throws DAException {
        DBContext dbCtx = null;
        try {
            dbCtx = getDBContext(false);
            PolicySetObjectsTable psObjectsTable = new PolicySetObjectsTable(dbCtx);
            List idList = psObjectsTable.getObjectIdListByPolicySetIdMinVersion(policySetId, version);
            AgentProperties agentProperties = null;
            for (Iterator idItr = idList.iterator(); idItr.hasNext();) {
                Long objectId = (Long) idItr.next();
                Map columnMap = psObjectsTable.getObjectMaxVersionById(objectId);
                String psObjectType = (String) columnMap
                        .get("POLICY_SET_OBJECT_TYPE");
                if (psObjectType.equals("AgentProperties")) {
                    agentProperties = createAgentProperties(columnMap, dbCtx);
                    break;
                }
            }
            return agentProperties;
        } catch (Exception exp) {
            throw new DAException("getLatestAgentProperties failed", exp);
        } finally {
            release(dbCtx);
        }

    }
    
    /**
     * Mirrors createPolicyAttachmentSet; the agent DeserializerFactory is written fully qualified
     * because the policy one with the same simple name is imported.
     */
    private AgentProperties createAgentProperties(Map columnMap, DBContext dbCtx) 
            throws Exception {
        Long objectId = (Long) columnMap.get("OBJECT_ID");
        AgentProperties agentProperties;
        if (objectId == null) {
            agentProperties = new AgentProperties((Long) columnMap
                    .get("POLICY_SET_OBJECT_ID"));
        } else {
            PolicyManagerObjectsTable objectsTable = new PolicyManagerObjectsTable(
                    dbCtx);
            String clobStr = objectsTable.getObjectDocument(objectId);
            Deserializer deserializer = com.taldador.policymanager.sdk.agent.serialize.DeserializerFactory
                    .getAgentPropertiesDeserializerAs(Deserializer.XML_DESERIALIZER);
            agentProperties = (AgentProperties) deserializer
                    .readObject(new ByteArrayInputStream(clobStr
                            .getBytes("UTF-8")));
            agentProperties
                    .setId((Long) columnMap
                            .get("POLICY_SET_OBJECT_ID"));
        }
        return agentProperties;
    }

    /**
     * Serializes the set to UTF-8 XML, allocates a document id and a policy-set object id, adds
     * the row (type "PolicyAttachment", order 1, the initial version, null component and container
     * fields, status "A") and then the document, commits, and returns the new policy-set object
     * id.
     */
    public Long addPolicyAttachmentSet(Long policySetId, PolicyAttachmentSet attachmentSet,
            Float initialVersion) throws DAException {
        DBContext dbCtx = null;
        try {
            dbCtx = getDBContext(true);
            Serializer serializer = SerializerFactory
                    .getPolicyAttachmentSetSerializerAs(Serializer.XML_SERIALIZER);
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            serializer.writeObject(attachmentSet, outStream);
            String xmlStr = outStream.toString("UTF-8");
            PolicyManagerObjectsTable objectTable = new PolicyManagerObjectsTable(dbCtx);
            // Both ids are allocated before any insert because the row added below stores objectId
            // as its link to the document written after it.
            Long objectId = objectTable.getNextObjectId(dbCtx.getConnection());
            PolicySetObjectsTable psObjectTable = new PolicySetObjectsTable(dbCtx);
            Long psObjectId = psObjectTable.getNextPolicySetObjectId(dbCtx.getConnection());
            psObjectTable.addPolicySetObject(psObjectId, "PolicyAttachment", 1, initialVersion,
                    null, null, null, objectId, "A", policySetId);
            objectTable.addObject(objectId, xmlStr);
            // Commits only an owned context; under a DAContext the row and document stay pending
            // in the caller's transaction.
            commit(dbCtx);
            return psObjectId;
        } catch (Exception exp) {
            rollback(dbCtx);
            // Any failure, including serialization, rolls back both inserts and is wrapped in a
            // DAException.
            throw new DAException(exp);
        } finally {
            release(dbCtx);
        }
    }

    /**
     * The set's id must name an existing policy-set object; its latest row supplies type, order,
     * component, container and policy set id, and a new row is added under the same id at
     * newVersion with a fresh document and status "M". For example, latest row version 1.0 with
     * document 10 and newVersion 1.1 gives a row at 1.1 pointing to a new document 11. newVersion
     * is returned unchanged.
     */
    public Float updatePolicyAttachmentSet(PolicyAttachmentSet attachmentSet, Float newVersion)
            throws DAException {
        DBContext dbCtx = null;
        try {
            dbCtx = getDBContext(true);
            PolicySetObjectsTable psObjectTable = new PolicySetObjectsTable(dbCtx);
            Map columnMap = psObjectTable.getObjectMaxVersionById(attachmentSet.getId());
            // A null map means no row exists for that id; the DAException thrown here is caught
            // below, rolled back, and rethrown with its message intact.
            if (columnMap == null) {
                throw new DAException(
                        "updatePolicyAttachmentSet : policy attachment set doesn't exist with ID - "
                                + attachmentSet.getId());
            }
            Serializer serializer = SerializerFactory
                    .getPolicyAttachmentSetSerializerAs(Serializer.XML_SERIALIZER);
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            serializer.writeObject(attachmentSet, outStream);
            String xmlStr = outStream.toString("UTF-8");
            PolicyManagerObjectsTable objectTable = new PolicyManagerObjectsTable(dbCtx);
            Long objectId = objectTable.getNextObjectId(dbCtx.getConnection());
            psObjectTable.addPolicySetObject(attachmentSet.getId(), (String) columnMap
                    .get("POLICY_SET_OBJECT_TYPE"), (Integer) columnMap
                    .get("POLICY_SET_OBJECT_ORDER"), newVersion,
                    (String) columnMap.get("COMPONENT_TYPE"),
                    (String) columnMap.get("COMPONENT_VERSION"),
                    (String) columnMap.get("CONTAINER_TYPE"), objectId,
                    "M", (Long) columnMap.get("POLICY_SET_ID"));
            objectTable.addObject(objectId, xmlStr);
            commit(dbCtx);
            return newVersion;
        } catch (DAException da_exp) {
            rollback(dbCtx);
            throw da_exp;
        } catch (Exception exp) {
            rollback(dbCtx);
            throw new DAException(exp);
        } finally {
            release(dbCtx);
        }
    }

    /**
     * Adds a next-major-version row for every id returned by
     * getObjectIdListByPolicySetIdMinVersion in one transaction, so one failing object rolls back
     * the rows already added for the others when the context is owned.
     */
    public void upgradeLatestPolicySetObjects(Long policySetId, Float version) throws DAException {
        DBContext dbCtx = null;
        try {
            dbCtx = getDBContext(true);
            PolicySetObjectsTable psObjectsTable = new PolicySetObjectsTable(dbCtx);
            List objectIdList = psObjectsTable.getObjectIdListByPolicySetIdMinVersion(policySetId,
                    version);
            for (Iterator idItr = objectIdList.iterator(); idItr.hasNext();) {
                Long objectId = (Long) idItr.next();
                upgradeLatestPolicySetObject(objectId, dbCtx);
            }
            commit(dbCtx);
        } catch (DAException da_exp) {
            rollback(dbCtx);
            throw da_exp;
        } catch (Exception exp) {
            rollback(dbCtx);
            throw new DAException(exp);
        } finally {
            release(dbCtx);
        }
    }

    /**
     * Copies every column of the object's latest row into a new row at the next major version,
     * keeping the same OBJECT_ID, so the new version points to the existing document and no
     * document is written. It must run on the caller's transactional dbCtx.
     */
    private void upgradeLatestPolicySetObject(Long objectId, DBContext dbCtx) throws Exception {
        PolicySetObjectsTable psObjectsTable = new PolicySetObjectsTable(dbCtx);
        Map columnMap = psObjectsTable.getObjectMaxVersionById(objectId);
        if (columnMap == null) {
            throw new DAException(
                    "upgradeLatestPolicySetObject: Object doesn't exist with ID - "
                            + objectId);
        }
        Float currentVersion = (Float) columnMap
                .get("POLICY_SET_OBJECT_VERSION");
        // The step from currentVersion to newVersion is decided entirely by
        // VersionUtility.getNextMajorVersion.
        Float newVersion = VersionUtility.getNextMajorVersion(currentVersion);
        psObjectsTable
                .addPolicySetObject(objectId, (String) columnMap
                        .get("POLICY_SET_OBJECT_TYPE"), (Integer) columnMap
                        .get("POLICY_SET_OBJECT_ORDER"), newVersion,
                        (String) columnMap.get("COMPONENT_TYPE"),
                        (String) columnMap.get("COMPONENT_VERSION"),
                        (String) columnMap.get("CONTAINER_TYPE"),
                        (Long) columnMap.get("OBJECT_ID"),
                        "M",
                        (Long) columnMap.get("POLICY_SET_ID"));
    }

    /**
     * Same flow as addPolicyAttachmentSet but with type "AgentProperties" and order 2; returns the
     * new policy-set object id.
     */
    public Long addAgentProperties(Long policySetId, AgentProperties agentProperties, Float initialVersion) 
        throws DAException {
        DBContext dbCtx = null;
        try {
            dbCtx = getDBContext(true);
            // Written fully qualified because the policy SerializerFactory, which has the same
            // simple name, is imported.
            Serializer serializer = com.taldador.policymanager.sdk.agent.serialize.SerializerFactory
                    .getAgentPropertiesSerializerAs(Serializer.XML_SERIALIZER);
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            serializer.writeObject(agentProperties, outStream);
            String xmlStr = outStream.toString("UTF-8");
            PolicyManagerObjectsTable objectTable = new PolicyManagerObjectsTable(dbCtx);
            Long objectId = objectTable.getNextObjectId(dbCtx.getConnection());
            PolicySetObjectsTable psObjectTable = new PolicySetObjectsTable(dbCtx);
            Long psObjectId = psObjectTable.getNextPolicySetObjectId(dbCtx.getConnection());
            psObjectTable.addPolicySetObject(psObjectId,
                    "AgentProperties", 2, initialVersion,
                    null,
                    null, null, objectId, "A",
                    policySetId);
            objectTable.addObject(objectId, xmlStr);
            commit(dbCtx);
            return psObjectId;
        } catch (Exception exp) {
            rollback(dbCtx);
            throw new DAException(exp);
        } finally {
            release(dbCtx);
        }
    }
    
    /**
     * Same flow as updatePolicyAttachmentSet: agentProps must carry an existing policy-set object
     * id, its latest row's columns are copied into a new row at newVersion with status "M" and a
     * new document, and newVersion is returned.
     */
    public Float updateAgentProperties(AgentProperties agentProps, Float newVersion)
            throws DAException {
        DBContext dbCtx = null;
        try {
            dbCtx = getDBContext(true);
            PolicySetObjectsTable psObjectTable = new PolicySetObjectsTable(dbCtx);
            Map columnMap = psObjectTable.getObjectMaxVersionById(agentProps.getId());
            if (columnMap == null) {
                throw new DAException(
                        "updateAgentProperties: Agent Properties doesn't exist for ID - "
                                + agentProps.getId());
            }
            Serializer serializer = com.taldador.policymanager.sdk.agent.serialize.SerializerFactory
                    .getAgentPropertiesSerializerAs(Serializer.XML_SERIALIZER);
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            serializer.writeObject(agentProps, outStream);
            String xmlStr = outStream.toString("UTF-8");
            PolicyManagerObjectsTable objectTable = new PolicyManagerObjectsTable(dbCtx);
            Long objectId = objectTable.getNextObjectId(dbCtx.getConnection());
            psObjectTable.addPolicySetObject(agentProps.getId(), (String) columnMap
                    .get("POLICY_SET_OBJECT_TYPE"), (Integer) columnMap
                    .get("POLICY_SET_OBJECT_ORDER"), newVersion,
                    (String) columnMap.get("COMPONENT_TYPE"),
                    (String) columnMap.get("COMPONENT_VERSION"),
                    (String) columnMap.get("CONTAINER_TYPE"), objectId,
                    "M", (Long) columnMap.get("POLICY_SET_ID"));
            objectTable.addObject(objectId, xmlStr);
            commit(dbCtx);
            return newVersion;
        } catch (DAException da_exp) {
            rollback(dbCtx);
            throw da_exp;
        } catch (Exception exp) {
            rollback(dbCtx);
            throw new DAException(exp);
        } finally {
            release(dbCtx);
        }
    }
    
    /**
     * Takes the policy set id and version as strings and passes them straight to the two purge
     * calls. Documents are purged first through purgeObjectVersion with "PolicySetObjects", then
     * the policy-set rows; both run in one transaction, so they commit together or roll back
     * together.
     */
    public void purgeLatestPolicySetObjects(String policySetId, String version)
            throws DAException {
        DBContext dbCtx = null;
        try {
            dbCtx = getDBContext(true);
            PolicyManagerObjectsTable objectTable = new PolicyManagerObjectsTable(dbCtx);
            objectTable.purgeObjectVersion(policySetId, version,
                    "PolicySetObjects");
            PolicySetObjectsTable psObjectsTable = new PolicySetObjectsTable(dbCtx);
            psObjectsTable.purgePolicySetObjectVersion(policySetId,
                    version);
            commit(dbCtx);
        } catch (Exception exp) {
            rollback(dbCtx);
            throw new DAException(exp);
        } finally {
            release(dbCtx);
        }
    }
}
