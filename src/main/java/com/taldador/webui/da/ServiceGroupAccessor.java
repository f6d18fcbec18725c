/*
 * Opens a pooled database context for each call, hands it to a table helper for one read or one
 * replace, and releases it in a finally block whether the call returns or throws. Service group
 * calls use the "UI Pool" and active service id calls use the "Component Repository Pool". Calls
 * share no state apart from the logger. Every caller passes false to getDBContext, so each context
 * is a plain, non-transaction one.
 */
package com.taldador.webui.da;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.db.registry.ServicesTable;
import com.taldador.utils.db.DBContext;
import com.taldador.utils.db.DBContextFactory;
import com.taldador.utils.db.DBException;
import com.taldador.webui.db.ServiceGroupTable;

import java.util.List;
import java.util.Vector;

public class ServiceGroupAccessor {

    private static final ILogger LOGGER = LogManager.getLogger(ServiceGroupAccessor.class);

    /**
     * Returns the list ServiceGroupTable builds for the service; the context is released only
     * after that list has been produced.
     */
    public final List getServiceGroups(String serviceId) throws DBException {
        DBContext dbCtx = null;
        try {
            dbCtx = getDBContext("UI Pool", false);
            ServiceGroupTable sTable = new ServiceGroupTable(dbCtx);
            return sTable.getServiceGroups(serviceId);

        } finally {
            // A failure to release is ignored, so it cannot replace the returned list or a
            // DBException already thrown by the table call.
            try {
                if (dbCtx != null) {
                    dbCtx.release();
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Same lookup narrowed by the given role ids, which are passed to the table unchanged.
     */
    public final List getServiceGroups(String serviceId, int[] roles) throws DBException {
        DBContext dbCtx = null;
        try {
            dbCtx = getDBContext("UI Pool", false);
            ServiceGroupTable sTable = new ServiceGroupTable(dbCtx);
            return sTable.getServiceGroups(serviceId, roles);

        } finally {
            try {
                if (dbCtx != null) {
                    dbCtx.release();
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Replaces the service's group mappings with the given groups.
     */
    public final void addServiceGroups(String serviceId, List groups)
            throws DBException {
        DBContext dbCtx = null;
        try {
            dbCtx = getDBContext("UI Pool", false);
            ServiceGroupTable sTable = new ServiceGroupTable(dbCtx);
            // Deleting before adding leaves exactly the given groups mapped; in the reverse order
            // the delete would remove the new rows as well.
            sTable.deleteAllServiceGroupMappings(serviceId);
            sTable.addServiceGroupMappings(serviceId, groups);
            
        } finally {
            try {
                if (dbCtx != null) {
                    dbCtx.release();
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * When transaction is true, the "TransactionMode" context is fetched and auto-commit is turned
     * off, so its changes wait for an explicit commit.
     */
    private DBContext getDBContext(String poolName, boolean transaction)
            throws DBException {
        DBContext dbCtx;
        if (transaction) {
            dbCtx = DBContextFactory.getContext(poolName, "TransactionMode");
            dbCtx.setAutoCommit(false);
        } else {
            dbCtx = DBContextFactory.getContext(poolName);
        }
        return dbCtx;
    }

	/**
	 * Reads through ServicesTable on the component repository pool and returns its Vector as is.
	 */
	public Vector getActiveServiceIds(String componentId) throws DBException {
		DBContext dbCtx = null;
		try {
			dbCtx = getDBContext("Component Repository Pool", false);
			ServicesTable s_table = new ServicesTable(dbCtx);
			return s_table.getActiveServiceIds(componentId);
		} finally {
			try {
				if (dbCtx != null) {
					dbCtx.release();
				}
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Same as getActiveServiceIds, but ServicesTable also receives the caller's group list to
	 * restrict the result.
	 */
	public List getActiveServiceIdsForUser(String componentId, List groups) throws DBException {
		DBContext dbCtx = null;
		try {
			dbCtx = getDBContext("Component Repository Pool", false);
			ServicesTable s_table = new ServicesTable(dbCtx);
			return s_table.getActiveServiceIds(componentId, groups);
		} finally {
			try {
				if (dbCtx != null) {
					dbCtx.release();
				}
			} catch (Exception e) {
			}
		}
	}
}
