/*
 * Serves roles, operations and group-to-role mappings through GroupRoleMappings and
 * RoleOperationMappings. Every public method opens its own non-transactional "UI Pool" context,
 * wraps it in one of these helpers and delegates. It then releases the context in finally,
 * ignoring release failures, so no context is shared between calls. Two methods do their own work:
 * addGroupRoleMappings parses "group;role" strings into parallel lists, and
 * getRoleOperationMappings trims repeated operations across rows.
 */
package com.taldador.access.da;

import com.taldador.access.db.GroupRoleMappings;
import com.taldador.access.db.RoleOperationMappings;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.utils.db.DBContext;
import com.taldador.utils.db.DBContextFactory;
import com.taldador.utils.db.DBException;

import java.util.ArrayList;
import java.util.List;

import oracle.i18n.servlet.Localizer;

public class ManagementAccessor {

	private final static ILogger LOGGER = LogManager
			.getLogger(ManagementAccessor.class);

	public List getRoles() throws DBException {
		List rolesList = null;
		DBContext dbCtx = null;
		try {
			dbCtx = getDBContext(false);
			GroupRoleMappings gr = new GroupRoleMappings(dbCtx);
			rolesList = gr.getRoles();
		} finally {
			try {
				if (dbCtx != null) {
					dbCtx.release();
				}
			} catch (Exception e) {}
		}
		return rolesList;
	}

	public List getRoles(boolean isDomainAdmin) throws DBException {
		List rolesList = null;
		DBContext dbCtx = null;
		try {
			dbCtx = getDBContext(false);
			GroupRoleMappings gr = new GroupRoleMappings(dbCtx);
			rolesList = gr.getRoles(isDomainAdmin);
		} finally {
			try {
				if (dbCtx != null) {
					dbCtx.release();
				}
			} catch (Exception e) {}
		}
		return rolesList;

	}

	public String[] addGroupRoleMappings(
			String[] groupRoleIds, Localizer I18NM) throws DBException {
		String[] returnedValues = null;
		DBContext dbCtx = null;
		try {
			dbCtx = getDBContext(false);
			GroupRoleMappings gr = new GroupRoleMappings(dbCtx);
			List groups = new ArrayList(groupRoleIds.length);
			List roles = new ArrayList(groupRoleIds.length);
			for (int i = 0; i < groupRoleIds.length; i++) {
				// Each entry must hold "group;role", and groups.get(k) pairs with roles.get(k) by
				// index. An entry without ';' makes arr[1] throw ArrayIndexOutOfBoundsException,
				// which is not a DBException and passes through unchanged; any parts after the
				// second are ignored.
				String[] arr = groupRoleIds[i].split(";");
				groups.add(arr[0]);
				roles.add(arr[1]);
			}
			returnedValues = gr.addGroupRoleMappings(groups,
					roles, I18NM);
		} catch (DBException e) {
			throw e;
		} finally {
			try {
				if (dbCtx != null) {
					dbCtx.release();
				}
			} catch (Exception e) {}
		}
		return returnedValues;
	}

	public List getGroupRoleMappings() throws DBException {
		List groupRoleList = null;
		DBContext dbCtx = null;
		try {
			dbCtx = getDBContext(false);
			GroupRoleMappings gr = new GroupRoleMappings(dbCtx);
			groupRoleList = gr.getGroupRoleMappings();
		} finally {
			try {
				if (dbCtx != null) {
					dbCtx.release();
				}
			} catch (Exception e) {}
		}
		return groupRoleList;
	}

	public List getRoleOperationMappings() throws DBException {
		List roleOperationMappingsList = null;
		DBContext dbCtx = null;
		try {
			dbCtx = getDBContext(false);
			RoleOperationMappings ro = new RoleOperationMappings(dbCtx);
			roleOperationMappingsList = ro.getRoleOperationMappings();
			// Each row is a List whose first element is kept as is and whose later elements are
			// operations; with zero or one row there is nothing to compare.
			if (roleOperationMappingsList.size() > 1) {
				int size = roleOperationMappingsList.size();
				// Each row except the last drops every operation that also appears in any later
				// row, so an operation stays only in the last row holding it. Example:
				// [[A,1,2,3],[B,2],[C,3,4]] becomes [[A,1],[B,2],[C,3,4]]. Row A loses 2 to B and
				// 3 to C, row B keeps 2 because C lacks it, and C is never trimmed.
				for (int i = 0; i < size - 1; i++) {
					List l1 = ((List) roleOperationMappingsList.get(i)).subList(1,
							((List) roleOperationMappingsList.get(i)).size());
					for (int j = i + 1; j < size; j++) {
						List l2 = ((List) roleOperationMappingsList.get(j)).subList(1,
								((List) roleOperationMappingsList.get(j)).size());
						l1.removeAll(l2);
					}
					// l1 is a subList view, so removeAll has already changed row i's own list.
					// Inserting the first element at view index 0 puts it ahead of the kept
					// operations, and the view itself is stored as row i.
					l1.add(0, ((List) roleOperationMappingsList.get(i)).get(0));
					roleOperationMappingsList.set(i, l1);
				}
			}
		} finally {
			try {
				if (dbCtx != null) {
					dbCtx.release();
				}
			} catch (Exception e) {}
		}
		return roleOperationMappingsList;
	}

	public List getOperations() throws DBException {
		List operationsList = null;
		DBContext dbCtx = null;
		try {
			dbCtx = getDBContext(false);
			RoleOperationMappings ro = new RoleOperationMappings(dbCtx);
			operationsList = ro.getOperations();
		} finally {
			try {
				if (dbCtx != null) {
					dbCtx.release();
				}
			} catch (Exception e) {}
		}
		return operationsList;
	}

	public void deleteGroupRoleMappings(String groupId, int roleId)
			throws DBException {
		DBContext dbCtx = null;
		try {
			dbCtx = getDBContext(false);
			GroupRoleMappings gr = new GroupRoleMappings(dbCtx);
			gr.deleteGroupRoleMappings(groupId, roleId);
		} catch (DBException e) {
			throw e;
		} finally {
			try {
				if (dbCtx != null) {
					dbCtx.release();
				}
			} catch (Exception e) {}
		}
	}

	/**
	 * Every caller in this class passes false; the true branch would turn auto-commit off, leaving
	 * commit to the caller.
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
