/*
 * Reads, adds, versions and deletes step templates kept in the policy repository database. Each
 * template row may point through OBJECT_ID to an XML document in a separate objects table. Reads
 * fetch the row and rebuild the template from that document, while writes serialize the template,
 * insert the document, then insert a row referencing it. Group templates are keyed by a composite
 * id that joins the component type string, component version and container type; component
 * templates are keyed by the component id. With a DAContext, every method uses its shared DB
 * context and leaves commit, rollback and release to that context's owner; otherwise each public
 * method opens its own connection and releases it in finally.
 */
package com.taldador.policymanager.da;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.policymanager.db.PolicyManagerObjectsTable;
import com.taldador.policymanager.db.StepTemplateTable;
import com.taldador.policymanager.sdk.agent.Component;
import com.taldador.policymanager.sdk.base.serialize.Deserializer;
import com.taldador.policymanager.sdk.base.serialize.Serializer;
import com.taldador.policymanager.sdk.policy.StepTemplate;
import com.taldador.policymanager.sdk.policy.serialize.DeserializerFactory;
import com.taldador.policymanager.sdk.policy.serialize.SerializerFactory;
import com.taldador.utils.db.DBContext;
import com.taldador.utils.db.DBContextFactory;
import com.taldador.utils.db.DBException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class StepTemplateAccessor {

    /**
     * Optional shared data-access context; when null, this accessor owns every connection it
     * opens, and commit, rollback and release act on it.
     */
    private DAContext mDACtx;

    /**
     * Without a context, each public call gets, commits and releases its own DBContext.
     */
    public StepTemplateAccessor() {
    }


    /**
     * With a context, all calls run on that context's connection, and commit, rollback and release
     * here become no-ops, so the caller decides when the work ends.
     */
    public StepTemplateAccessor(DAContext daCtx) {
        mDACtx = daCtx;
    }


    /**
     * Returns the connection a public method works on; the transaction flag only matters when this
     * accessor owns its connections.
     */
    private DBContext getDBContext(boolean transaction) throws DBException {
        DBContext dbCtx;
        if (mDACtx == null) {
            if (transaction) {
                dbCtx = DBContextFactory.getContext("PolicyRepository", "TransactionMode");
                // Auto-commit is switched off so the document insert and the row insert of an add
                // or update commit or roll back together.
                dbCtx.setAutoCommit(false);
            } else {
                dbCtx = DBContextFactory.getContext("PolicyRepository");
            }
        } else {
            // The shared context is returned as is, whatever the flag, so any transaction mode is
            // whatever its owner set.
            dbCtx = mDACtx.getDBContext();
        }
        return dbCtx;
    }


    /**
     * Commits only a connection this accessor opened; on a shared context nothing is committed
     * here.
     */
    private void commit(DBContext dbCtx) throws DBException {
        if (mDACtx == null) {
            if (dbCtx != null) {
                dbCtx.commit();
            }
        }
    }


    /**
     * Rolls back only an owned connection; a failed rollback is logged, not thrown, so the
     * exception that led here is the one the caller sees.
     */
    private void rollback(DBContext dbCtx) {
        if (mDACtx == null) {
            if (dbCtx != null) {
                try {
                    dbCtx.rollback();
                } catch (Exception e) {
                    // we are ignoring any error as this will be just during
                    // exception handling
                    LOGGER.log(Level.SEVERE, "Failed to rollback a DB transaction", e);
                }
            }
        }
    }


    /**
     * Called from every finally block; dbCtx may still be null if getDBContext failed, hence the
     * null check, and release errors are only logged.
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
     * The purpose of this method is to retrieve a list of step templates for a
     * given type of component
     * 
     * @param componentType
     * @param containerType
     * @return List - a list of step templates
     * @throws DAException
     */
    public List getGroupStepTemplates(int componentType, String componentVersion, String containerType)
            throws DAException {
        DBContext dbCtx = null;
        try {
            // Reads need no transaction, so the plain repository context is used.
            dbCtx = getDBContext(false);
            StepTemplateTable templateTable = new StepTemplateTable(dbCtx);
            // The int type becomes the string used both as the type column and as the first part
            // of the group key.
            String componentTypeStr = Component.getTypeAsString(componentType);
            // Gets the ids of the templates stored for this type, version and container; each id
            // is then resolved to its newest version below.
            List idList = templateTable.getStepTemplateIdListByType(componentTypeStr, componentVersion, containerType);
            // Sized to the id count, since the loop adds exactly one template per id.
            List templateList = new ArrayList(idList.size());

            Iterator idItr;
            // Group key is a plain concatenation; for a type string "T", version "2" and container
            // "C" it is "T2C", and the same rule is used by every group method here.
            String groupComponentId = new StringBuffer().append(componentTypeStr).append(componentVersion).append(
                    containerType).toString();
            idItr = idList.iterator();
            while (idItr.hasNext()) {
                // One query per id picks the row with the highest version of that template under
                // the group key.
                Map columnMap = templateTable.getStepTemplateMaxVersionByIdComponent((String) idItr.next(),
                        groupComponentId);
                // The same connection is passed on so the template's XML document is read in the
                // same session.
                templateList.add(createStepTemplate(columnMap, dbCtx));
            }

            return templateList;
        } catch (Exception exp) {
            // Any failure, including a bad cast or a deserialization error, is wrapped in a
            // DAException; the connection is still released in finally.
            throw new DAException("getGroupStepTemplates failed", exp);
        } finally {
            release(dbCtx);
        }
    }


    /**
     * The purpose of this method is to retrieve a list of step templates for a
     * given component
     * 
     * @param componentId
     * @return List - a list of step templates
     * @throws DAException
     */
    public List getComponentStepTemplates(String componentId) throws DAException {
        DBContext dbCtx = null;
        try {
            dbCtx = getDBContext(false);
            StepTemplateTable templateTable = new StepTemplateTable(dbCtx);
            // Lists template ids stored under this component id; each is then resolved to its
            // latest version with one query per id.
            List idList = templateTable.getStepTemplateIdListByComponentId(componentId);
            List templateList = new ArrayList(idList.size());

            Iterator idItr = idList.iterator();
            while (idItr.hasNext()) {
                Map columnMap = templateTable.getStepTemplateMaxVersionByIdComponent((String) idItr.next(), componentId);
                templateList.add(createStepTemplate(columnMap, dbCtx));
            }

            return templateList;
        } catch (Exception exp) {
            throw new DAException("getComponentStepTemplates failed", exp);
        } finally {
            release(dbCtx);
        }
    }


    /**
     * Builds a StepTemplate from a step template row. When OBJECT_ID is present, the template body
     * comes from the stored XML and the row's columns then override id, version and any non-null
     * name, package and timestamp.
     */
    private StepTemplate createStepTemplate(Map columnMap, DBContext dbCtx) throws Exception {
        StepTemplate template;
        Long objectId = (Long) columnMap.get("OBJECT_ID");
        // A row without a document gives a template carrying only the row's id and the column
        // values set below.
        if (objectId == null) {
            template = new StepTemplate((String) columnMap.get("STEP_ID"));
        } else {
            PolicyManagerObjectsTable objectsTable = new PolicyManagerObjectsTable(dbCtx);
            // Loads the XML text that addObject stored under this id in one of the add or update
            // methods.
            String clobStr = objectsTable.getObjectDocument(objectId);
            Deserializer deserializer = DeserializerFactory.getStepTemplateDeserializerAs(Deserializer.XML_DESERIALIZER);

            // Decoded as UTF-8 to match the UTF-8 encoding used when the add and update methods
            // serialized the template.
            template = (StepTemplate) deserializer.readObject(new ByteArrayInputStream(clobStr.getBytes("UTF-8")));
            // The id from the STEP_ID column replaces whatever id the document carried.
            template.setId((String) columnMap.get("STEP_ID"));
        }

        // Version is always taken from the row, so the value in STEP_VERSION must be a Float or
        // the cast fails.
        template.setVersion((Float) columnMap.get("STEP_VERSION"));
        Object value = columnMap.get("STEP_NAME");
        // Null name, package or date columns leave the values that came from the document, or the
        // defaults for a bare template.
        if (value != null) {
            template.setName((String) value);
        }

        value = columnMap.get("STEP_PACKAGE");
        if (value != null) {
            template.setPackage((String) value);
        }

        Date timeStamp = (Date) columnMap.get("STEP_DATE");
        if (timeStamp != null) {
            template.setTimeStamp(timeStamp);
        }

        return template;
    }


    /**
     * The purpose of this method is to retrieve a step template for a given
     * component
     * 
     * @param templateId
     * @param componentId
     * @return StepTemplate - StepTemplate with the given templateId of the
     *         latest version
     * @throws DAException
     */
    public StepTemplate getComponentStepTemplate(String templateId, String componentId) throws DAException {
        DBContext dbCtx = null;
        try {
            dbCtx = getDBContext(false);
            StepTemplateTable templateTable = new StepTemplateTable(dbCtx);
            // Returns a row map for the highest stored version, or null when no such template
            // exists for the component.
            Map columnMap = templateTable.getStepTemplateMaxVersionByIdComponent(templateId, componentId);

            StepTemplate stepTemplate;
            // A missing template gives a null result rather than an exception.
            if (columnMap == null) {
                stepTemplate = null;
            } else {
                stepTemplate = createStepTemplate(columnMap, dbCtx);
            }

            return stepTemplate;
        } catch (DAException da_exp) {
            throw da_exp;
        } catch (Exception exp) {
            throw new DAException("getComponentStepTemplate failed", exp);
        } finally {
            release(dbCtx);
        }
    }


    /**
     * The purpose of this method is to retrieve a step template for a given
     * group
     * 
     * @param templateId
     * @param componentType
     * @param containerType
     * @return StepTemplate - StepTemplate with the given templateId of the
     *         latest version
     * @throws DAException
     */
    public StepTemplate getGroupStepTemplate(String templateId, int componentType, String componentVersion,
            String containerType) throws DAException {
        DBContext dbCtx = null;
        try {
            dbCtx = getDBContext(false);

            String componentTypeStr = Component.getTypeAsString(componentType);
            // Same composite group key as the other group methods; it must match the value stored
            // by addGroupStepTemplate, or the lookup finds nothing.
            String groupComponentId = new StringBuffer().append(componentTypeStr).append(componentVersion).append(
                    containerType).toString();

            StepTemplateTable templateTable = new StepTemplateTable(dbCtx);
            // Latest version of this template under the group key, or null when none exists.
            Map columnMap = templateTable.getStepTemplateMaxVersionByIdComponent(templateId, groupComponentId);

            StepTemplate stepTemplate;
            if (columnMap == null) {
                stepTemplate = null;
            } else {
                stepTemplate = createStepTemplate(columnMap, dbCtx);
            }

            return stepTemplate;
        } catch (DAException da_exp) {
            throw da_exp;
        } catch (Exception exp) {
            throw new DAException("getGroupStepTemplate failed", exp);
        } finally {
            release(dbCtx);
        }
    }


    /**
     * The purpose of this method is to retrieve a step template for a given
     * component
     * 
     * @param templateId
     * @param version
     * @param componentId
     * @return StepTemplate - StepTemplate with the given templateId of the
     *         specified version
     * @throws DAException
     */
    public StepTemplate getComponentStepTemplate(String templateId, Float version, String componentId)
            throws DAException {
        DBContext dbCtx = null;
        try {
            dbCtx = getDBContext(false);

            StepTemplateTable templateTable = new StepTemplateTable(dbCtx);
            // Looks up one exact version rather than the latest; null means that version does not
            // exist for the component.
            Map columnMap = templateTable.getStepTemplateByIdVersionComponent(templateId, version, componentId);

            StepTemplate stepTemplate;
            if (columnMap == null) {
                stepTemplate = null;
            } else {
                stepTemplate = createStepTemplate(columnMap, dbCtx);
            }

            return stepTemplate;
        } catch (Exception exp) {
            throw new DAException("getComponentStepTemplate failed", exp);
        } finally {
            release(dbCtx);
        }
    }


    /**
     * The purpose of this method is to retrieve a step template for a given
     * group
     * 
     * @param templateId
     * @param version
     * @param componentType
     * @param containerType
     * @return StepTemplate - StepTemplate with the given templateId of the
     *         specified version
     * @throws DAException
     */
    public StepTemplate getGroupStepTemplate(String templateId, Float version, int componentType,
            String componentVersion, String containerType) throws DAException {
        DBContext dbCtx = null;
        try {
            dbCtx = getDBContext(false);

            String componentTypeStr = Component.getTypeAsString(componentType);
            String groupComponentId = new StringBuffer().append(componentTypeStr).append(componentVersion).append(
                    containerType).toString();

            StepTemplateTable templateTable = new StepTemplateTable(dbCtx);
            // Exact-version lookup under the group key; a null map gives a null result.
            Map columnMap = templateTable.getStepTemplateByIdVersionComponent(templateId, version, groupComponentId);

            StepTemplate stepTemplate;
            if (columnMap == null) {
                stepTemplate = null;
            } else {
                stepTemplate = createStepTemplate(columnMap, dbCtx);
            }

            return stepTemplate;
        } catch (Exception exp) {
            throw new DAException("getGroupStepTemplate failed", exp);
        } finally {
            release(dbCtx);
        }
    }


    /**
     * The purpose of this method is to add a step template for a given group
     * 
     * @param stepTemplate
     * @param componentType
     * @param componentVersion
     * @param containerType
     * @param tag
     * @param comment
     * @return Float - version of newly added step template
     * @throws DAException
     */
    public Float addGroupStepTemplate(StepTemplate stepTemplate, int componentType, String componentVersion,
            String containerType, String tag, String comment) throws DAException {
        DBContext dbCtx = null;
        try {
            // Writes need a transaction so that the object row and the template row are stored
            // together.
            dbCtx = getDBContext(true);
            Serializer serializer = SerializerFactory.getStepTemplateSerializerAs(Serializer.XML_SERIALIZER);
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            // The template is serialized before any insert, so a serialization failure leaves the
            // database untouched.
            serializer.writeObject(stepTemplate, outStream);
            String xmlStr = outStream.toString("UTF-8");

            PolicyManagerObjectsTable objectTable = new PolicyManagerObjectsTable(dbCtx);
            // Allocates a new object id from the connection in use, then stores the XML under it.
            Long objectId = objectTable.getNextObjectId(dbCtx.getConnection());
            // The document is inserted first so that the template row below can refer to an
            // existing OBJECT_ID; if the row insert fails, the rollback removes this document too.
            objectTable.addObject(objectId, xmlStr);

            String componentTypeStr = Component.getTypeAsString(componentType);
            String groupComponentId = new StringBuffer().append(componentTypeStr).append(componentVersion).append(
                    containerType).toString();

            StepTemplateTable stepTemplateTable = new StepTemplateTable(dbCtx);
            try {
                // New group templates always start at INITIAL_VERSION (1.0). Type, version and
                // container go into their own columns, and their concatenation is stored as the
                // component id used by all lookups.
                stepTemplateTable.addStepTemplate(stepTemplate.getId(), VersionUtility.INITIAL_VERSION, stepTemplate
                        .getName(), stepTemplate.getPackageName(), componentTypeStr, componentVersion, containerType,
                        objectId, stepTemplate.getTimeStamp(), tag, comment, groupComponentId);
            } catch (DBException db_exp) {
                // Check if the error is because of concurrent update. If it
                // is, then give an appropriate message/exception
                boolean concurrentAccess = false;
                // After a failed insert, checks whether a row with the same id, initial version
                // and group key now exists, which means another writer added it first; if this
                // check fails it is only logged and counts as no conflict.
                try {
                    concurrentAccess = stepTemplateTable.isExistsStepTemplate(stepTemplate.getId(),
                            VersionUtility.INITIAL_VERSION, groupComponentId);
                } catch (Exception exp) {
                    LOGGER.log(Level.FINER, "check for concurrent step template update failed", exp);
                }
                if (concurrentAccess) {
                    DAException daExp = new DAException(new StringBuffer().append("Concurrent update of step template - ")
                            .append(stepTemplate.getId()).append(" for component - ").append(groupComponentId)
                            .toString());
                    // Tagged with type 110, the same type this class sets on its not-found and
                    // failed-delete errors.
                    daExp.setType(110);
                    throw daExp;
                } else {
                    // A failure not caused by an existing row is rethrown; the generic catch then
                    // rolls back and wraps it.
                    throw db_exp;
                }
            }

            // Commits only when this accessor owns the connection; under a shared context the
            // write stays pending.
            commit(dbCtx);
            // The version returned is always the initial one, because an add never looks at older
            // rows.
            return VersionUtility.INITIAL_VERSION;
        } catch (DAException da_exp) {
            // Rolls back before rethrowing, so the document inserted above does not remain without
            // its row.
            rollback(dbCtx);
            throw da_exp;
        } catch (Exception exp) {
            rollback(dbCtx);
            // Any other failure is rolled back and wrapped; release still runs in finally.
            throw new DAException(exp);
        } finally {
            release(dbCtx);
        }
    }


    /**
     * The purpose of this method is to add a step template for a given
     * component
     * 
     * @param stepTemplate
     * @param componentId
     * @param tag
     * @param comment
     * @return Float - version of newly added step template
     * @throws DAException
     */
    public Float addComponentStepTemplate(StepTemplate stepTemplate, String componentId, String tag, String comment)
            throws DAException {
        DBContext dbCtx = null;
        try {
            dbCtx = getDBContext(true);
            Serializer serializer = SerializerFactory.getStepTemplateSerializerAs(Serializer.XML_SERIALIZER);
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            serializer.writeObject(stepTemplate, outStream);
            String xmlStr = outStream.toString("UTF-8");

            PolicyManagerObjectsTable objectTable = new PolicyManagerObjectsTable(dbCtx);
            Long objectId = objectTable.getNextObjectId(dbCtx.getConnection());
            objectTable.addObject(objectId, xmlStr);

            StepTemplateTable stepTemplateTable = new StepTemplateTable(dbCtx);
            try {
                // Component templates leave the type, version and container columns null and are
                // keyed only by componentId.
                stepTemplateTable.addStepTemplate(stepTemplate.getId(), VersionUtility.INITIAL_VERSION, stepTemplate
                        .getName(), stepTemplate.getPackageName(), null, null, null, objectId, stepTemplate
                        .getTimeStamp(), tag, comment, componentId);
            } catch (DBException db_exp) {
                // Check if the error is because of concurrent update. If it
                // is, then give an appropriate message/exception
                boolean concurrentAccess = false;
                try {
                    // Same conflict check as the group add, here against the component id at the
                    // initial version.
                    concurrentAccess = stepTemplateTable.isExistsStepTemplate(stepTemplate.getId(),
                            VersionUtility.INITIAL_VERSION, componentId);
                } catch (Exception exp) {
                    LOGGER.log(Level.FINER, "check for concurrent step template update failed", exp);
                }

                if (concurrentAccess) {
                    DAException daExp = new DAException(new StringBuffer().append("Concurrent update of step template - ")
                            .append(stepTemplate.getId()).append(" for component - ").append(componentId).toString());
                    daExp.setType(110);
                    throw daExp;
                } else {
                    throw db_exp;
                }
            }

            // Commits the document and the row together when this accessor owns the transaction.
            commit(dbCtx);
            return VersionUtility.INITIAL_VERSION;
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
     * The purpose of this method is to update a step template for a given
     * component
     * 
     * @param stepTemplate
     * @param componentId
     * @param tag
     * @param comment
     * @return Float - version of newly added step template
     * @throws DAException
     */
    public Float updateComponentStepTemplate(StepTemplate stepTemplate, String componentId, String tag, String comment)
            throws DAException {
        DBContext dbCtx = null;
        try {
            dbCtx = getDBContext(true);

            StepTemplateTable stepTemplateTable = new StepTemplateTable(dbCtx);
            // An update needs an existing template; its newest row supplies the current version
            // and the columns copied into the new row.
            Map columnMap = stepTemplateTable.getStepTemplateMaxVersionByIdComponent(stepTemplate.getId(), componentId);
            // Updating a template that was never added fails with a type 110 error before anything
            // is written.
            if (columnMap == null) {
                DAException daExp = new DAException(new StringBuffer().append(
                        "updateStepTemplate: Step Template doesn't exist with ID - ").append(stepTemplate.getId())
                        .append(" for component - ").append(componentId).toString());
                daExp.setType(110);
                throw daExp;
            }

            Serializer serializer = SerializerFactory.getStepTemplateSerializerAs(Serializer.XML_SERIALIZER);
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            serializer.writeObject(stepTemplate, outStream);
            String xmlStr = outStream.toString("UTF-8");

            PolicyManagerObjectsTable objectTable = new PolicyManagerObjectsTable(dbCtx);
            Long objectId = objectTable.getNextObjectId(dbCtx.getConnection());
            // Each update stores a new document under a new object id; the older document and row
            // stay in place.
            objectTable.addObject(objectId, xmlStr);

            Float currentVersion = (Float) columnMap.get("STEP_VERSION");
            // Bumps to the next whole number, e.g. 1.0 becomes 2.0 and 2.35 becomes 3.0.
            Float newVersion = VersionUtility.getNextMajorVersion(currentVersion);

            try {
                // Adds a new row rather than changing the old one, copying type, version,
                // container and component id from the latest row so the new version keeps the same
                // key.
                stepTemplateTable.addStepTemplate(stepTemplate.getId(), newVersion, stepTemplate.getName(),
                        stepTemplate.getPackageName(), (String) columnMap.get("COMPONENT_TYPE"), (String) columnMap
                                .get("COMPONENT_VERSION"), (String) columnMap.get("CONTAINER_TYPE"), objectId,
                        stepTemplate.getTimeStamp(), tag, comment, (String) columnMap.get("COMPONENT_ID"));
            } catch (DBException db_exp) {
                // Check if the error is because of concurrent update. If it
                // is, then give an appropriate message/exception
                boolean concurrentAccess = false;
                try {
                    // Two updaters that read the same latest version compute the same new version,
                    // so the second insert clashes; finding that version already stored marks it
                    // as a concurrent update.
                    concurrentAccess = stepTemplateTable.isExistsStepTemplate(stepTemplate.getId(), newVersion,
                            componentId);
                } catch (Exception exp) {
                    LOGGER.log(Level.FINER, "check for concurrent step template update failed", exp);
                }

                if (concurrentAccess) {
                    DAException daExp = new DAException(new StringBuffer().append("Concurrent update of step template - ")
                            .append(stepTemplate.getId()).append(" for component - ").append(componentId).toString());
                    daExp.setType(110);
                    throw daExp;
                } else {
                    throw db_exp;
                }
            }

            // New version becomes visible only after this commit, or when the owner of a shared
            // context commits.
            commit(dbCtx);
            // Returns the computed version, e.g. 2.0 after updating a template at 1.0.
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
     * The purpose of this method is to delete a step template for a given group
     * 
     * @param templateId
     * @param componentType
     * @param componentVersion
     * @param containerType
     * @throws DAException
     */

    public void deleteGroupStepTemplate(String templateId, int componentType, String componentVersion,
            String containerType) throws DAException {
        DBContext dbCtx = null;
        try {
            // Deletes run in a transaction so a failed delete can be rolled back.
            dbCtx = getDBContext(true);

            String componentTypeStr = Component.getTypeAsString(componentType);
            // Must build the same group key that was stored when the template was added, or
            // nothing is matched.
            String groupComponentId = new StringBuffer().append(componentTypeStr).append(componentVersion).append(
                    containerType).toString();

            StepTemplateTable stepTemplateTable = new StepTemplateTable(dbCtx);
            // Removes the stored rows for this template id and group key and returns how many were
            // removed.
            int deleteCount = stepTemplateTable.deleteStepTemplate(templateId, groupComponentId);
            // A count of zero means nothing matched; the error that follows is rolled back and
            // rethrown as is.
            if (deleteCount <= 0) {
                DAException daExp = new DAException(new StringBuffer().append("Group StepTemplate with ID - ").append(
                        templateId).append(" doesn't exist for group - ").append(groupComponentId).toString());
                daExp.setType(110);
                throw daExp;
            } else {
                // Success is logged at FINER only.
                LOGGER.log(Level.FINER, new StringBuffer().append("Group StepTemplate with ID - ").append(templateId)
                        .append(" DELETED").toString());
            }
            // Under a shared context the delete is not committed here.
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
     * The purpose of this method is to delete a step template for a given
     * component
     * 
     * @param templateId
     * @param componentId
     * @throws DAException
     */
    public void deleteComponentStepTemplate(String templateId, String componentId) throws DAException {
        DBContext dbCtx = null;
        try {
            dbCtx = getDBContext(true);

            StepTemplateTable stepTemplateTable = new StepTemplateTable(dbCtx);
            // Same delete path as the group variant, keyed directly by the component id.
            int deleteCount = stepTemplateTable.deleteStepTemplate(templateId, componentId);
            // No matching rows turns into a type 110 DAException, which the catch below rolls back
            // and rethrows unchanged.
            if (deleteCount <= 0) {
                DAException daExp = new DAException(new StringBuffer().append("Component StepTemplate with ID - ")
                        .append(templateId).append(" doesn't exist for component - ").append(componentId).toString());
                daExp.setType(110);
                throw daExp;
            } else {
                LOGGER.log(Level.FINER, new StringBuffer().append("Component StepTemplate with ID - ").append(
                        templateId).append(" DELETED").toString());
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
     * Static, so it is set up when the class loads and is available to every method, including the
     * rollback and release helpers.
     */
    private static ILogger LOGGER = LogManager.getLogger(StepTemplateAccessor.class);
}
