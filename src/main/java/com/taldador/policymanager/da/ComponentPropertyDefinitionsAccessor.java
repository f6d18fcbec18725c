/*
 * Loads a component's property definitions. It finds the stored object id for a component type,
 * version and container type in ComponentPropertyDefinitionsTable, then reads that object's
 * document from PolicyManagerObjectsTable and turns it from XML into a
 * ComponentPropertyDefinitions. With no shared DAContext this class opens and releases its own
 * connection; with one, it uses the shared connection and leaves releasing it to the owner.
 */
package com.taldador.policymanager.da;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.policymanager.db.ComponentPropertyDefinitionsTable;
import com.taldador.policymanager.db.PolicyManagerObjectsTable;
import com.taldador.policymanager.sdk.agent.Component;
import com.taldador.policymanager.sdk.base.serialize.Deserializer;
import com.taldador.policymanager.sdk.policy.ComponentPropertyDefinitions;
import com.taldador.policymanager.sdk.policy.serialize.DeserializerFactory;
import com.taldador.policymanager.sdk.policy.serialize.xml.sax.ComponentPropertyDefinitionsDeserializer;
import com.taldador.utils.db.DBContext;
import com.taldador.utils.db.DBContextFactory;
import com.taldador.utils.db.DBException;

import java.io.StringReader;

public class ComponentPropertyDefinitionsAccessor {
    private static ILogger LOGGER = LogManager.getLogger(ComponentPropertyDefinitionsAccessor.class);
    /**
     * Null unless a caller shares its context; the helpers below use it to decide who owns the
     * connection.
     */
    private DAContext mDACtx;

    public ComponentPropertyDefinitionsAccessor() {
    }

    public ComponentPropertyDefinitionsAccessor(DAContext daCtx) {
        mDACtx = daCtx;
    }

    /**
     * Called with false in the lookup below, so without a shared context a plain,
     * non-transaction-mode connection is used.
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

    private void commit(DBContext dbCtx) throws DBException {
        if (mDACtx == null) {
            if (dbCtx != null) {
                dbCtx.commit();
            }
        }
    }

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
     * Skipped under a shared context because the owner releases that connection; errors are logged
     * so they cannot hide the method's own outcome.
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
     * Looks up the definitions by the component type name, component version and container type,
     * then deserializes the stored document. A connection this class opened is released here.
     */
    public ComponentPropertyDefinitions getComponentPropertyDefinitionsByType(int componentType, String componentVersion, String containerType) throws DAException {
        DBContext dbCtx = null;

        try {
            dbCtx = getDBContext(false);
            // The numeric component type is turned into its string name, which is the form the
            // definitions table lookup takes.
            String componentTypeStr = Component.getTypeAsString(componentType);
            String key = new StringBuffer().append(componentTypeStr).append(componentVersion).append(containerType).toString();
            ComponentPropertyDefinitionsTable cpdt = new ComponentPropertyDefinitionsTable(dbCtx);
            long objectId = cpdt.getComponentPropertyDefinitionsByType(componentTypeStr, componentVersion, containerType);

            // Runs on the same connection, before the finally block releases it.
            return createComponentPropertyDefinitions(objectId, dbCtx);
        } catch (DAException da_exp) {
            throw da_exp;
        } catch (Exception exp) {
            throw new DAException("getComponentPropertyDefinitionsByType failed", exp);
        } finally {
            release(dbCtx);
        }
    }

    /**
     * Reads the document stored for objectId and deserializes it as XML. A null document makes the
     * StringReader constructor throw, which the caller reports as a DAException.
     */
    private ComponentPropertyDefinitions createComponentPropertyDefinitions(long objectId, DBContext dbCtx) throws Exception {
        PolicyManagerObjectsTable objectsTable = new PolicyManagerObjectsTable(dbCtx);
        String clobStr = objectsTable.getObjectDocument(new Long(objectId));
        Deserializer deserializer = DeserializerFactory.getComponentPropertyDefinitionsDeserializerAs(Deserializer.XML_DESERIALIZER);
        // The factory returns the general Deserializer type, so it is cast to the concrete SAX
        // deserializer to call readObject.
        return (ComponentPropertyDefinitions) ((ComponentPropertyDefinitionsDeserializer) deserializer).readObject(new StringReader(clobStr));
    }
}
