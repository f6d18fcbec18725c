/*
 * Reads group permissions through AuthTable. Each public method takes its own non-transactional
 * "UI Pool" context, builds an AuthTable on it and delegates. It then releases the context in
 * finally, ignoring release errors. With the AuthTable shown, getOperations returns the OR of the
 * matching operation bits, or 0 for a null or empty list. getOtherGroups returns the group ids
 * outside the list, or every id when the list is empty.
 */
package com.taldador.access.da;

import com.taldador.access.db.AuthTable;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.utils.db.DBContext;
import com.taldador.utils.db.DBContextFactory;
import com.taldador.utils.db.DBException;

import java.util.List;

public class AuthTableAccessor {

	private final static ILogger LOGGER = LogManager
			.getLogger(AuthTableAccessor.class);

	public final long getOperations(List groups) throws DBException {
		long retOperation = 0;
		DBContext dbCtx = null;
		try {
			dbCtx = getDBContext(false);
			AuthTable authTable = new AuthTable(dbCtx);
			retOperation = authTable.getOperations(groups);
		} finally {
			try {
				if (dbCtx != null) {
					dbCtx.release();
				}
			} catch (Exception e) {}
		}
		return retOperation;
	}

	public List getOtherGroups(List groups) throws DBException {
		List otherGroups = null;
		DBContext dbCtx = null;
		try {
			dbCtx = getDBContext(false);
			AuthTable authTable = new AuthTable(dbCtx);
			otherGroups = authTable.getOtherGroups(groups);
		} finally {
			try {
				if (dbCtx != null) {
					dbCtx.release();
				}
			} catch (Exception e) {}
		}
		return otherGroups;
	}

	/**
	 * Both callers pass false, so only the plain pool context is used; the true branch turns
	 * auto-commit off and leaves commit to the caller.
	 */
	private DBContext getDBContext(boolean transaction)
			throws DBException {
		DBContext dbCtx = null;
		if (transaction) {
			dbCtx = DBContextFactory.getContext("UI Pool",
					"TransactionMode");
			dbCtx.setAutoCommit(false);
		} else {
			dbCtx = DBContextFactory.getContext("UI Pool");
		}
		return dbCtx;
	}
}
