package com.taldador.access;

/**
 * Each operation is a single bit, with bits 0 to 42 each used once, so operations combine into one
 * long mask with OR and are tested with AND.
 */
public class AccessSessionConstants {

	public static final long ADD_COMPONENT = 1;

	public static final long DELETE_COMPONENT = 1 << 1; // EDIT_COMPONENT or

	// ASSIGN_COMPONENT

	public static final long VIEW_COMPONENT_GROUPS = 1 << 2; // VIEW VIEW_SERVICE_GROUPS

	public static final long EDIT_COMPONENT_GROUPS = 1 << 3; // EDIT VIEW_SERVICE_GROUPS

	public static final long VIEW_DELETE_GLOBAL_SERVICES = 1 << 4; // GLOBAL

	// SERVICES

	public static final long MANAGE_ROLES_OPERATIONS = 1 << 5; // ADD/EDIT
																// GROUPS

	public static final long EDIT_SLA = 1 << 6; // e-trust config or Service table
											// operations

	public static final long VIEW_SERVICES_GROUPS = 1 << 7; // List of Service
															// Groups

	public static final long EDIT_SERVICES_GROUPS = 1 << 8; // Add Services in
															// Group

	public static final long EDIT_COMPONENT = 1 << 9;

	/**
	 * User can view the message logs he has access to See, view and edit Policy
	 * Versions Add / Delete / Suspend / Reactivate Version of a policy
	 */
	public static final long VIEW_MESSAGE_LOGS = 1 << 10;

	/**
	 * User can get a list of services for which he has service configuration
	 * entries
	 */
	public static final long LIST_OF_SERVICES = 1 << 11;

	public static final long VIEW_CONTENTROUTING_RULES = 1 << 12;

	public static final long EDIT_CONTENTROUTING_RULES = 1 << 13;

	public static final long VIEW_SERVICE = 1 << 14;

	public static final long EDIT_SERVICE = 1 << 15;

	/**
	 * Operation to allow person to execute Add Domain Admin Group
	 */
	public static final long ADD_DELETE_DOMAIN_ADMIN_GRP = 1 << 16; // National Administration Group

	/**
	 * Operation to Change Policy Status as Suspended.
	 */
	public static final long DELETE_POLICIES = 1 << 17;

	/**
	 * Operation to allow person to edit and save the policies
	 */
	public static final long EDIT_POLICIES = 1 << 18;

	/**
	 * Operation to allow person to see the policies
	 */
	public static final long VIEW_POLICIES = 1 << 19;

	/**
	 * Operation to allow person to add pipeline templates
	 */
	public static final long ADD_PIPELINE_TEMPLATES = 1 << 20;

	/**
	 * Operation to Save a Policy
	 */
	public static final long SAVE_POLICY = 1 << 21;

	/**
	 * Operation to View Policy Version
	 */
	public static final long VIEW_POLICY_VERSIONS = 1 << 22;

	/**
	 * Operation to Commit a Policy Version
	 */
	public static final long COMMIT_POLICY = 1 << 23;

	/**
	 * Operation to add policy.
	 */
	public static final long ADD_POLICY = 1 << 24;

	/**
	 * Operation to edit policy.
	 */
	public static final long EDIT_POLICY = 1 << 25;

	/**
	 * Operation to add the mappings
	 */
	public static final long ADD_MODIFY_MAPPINGS = 1 << 26;

	/**
	 * To add/delete Steps
	 */
	public static final long ADD_DELETE_STEP = 1 << 27;

	/**
	 * To add / delete / edit / view the Operation on Pipeline
	 */
	public static final long ADD_DELETE_EDIT_VIEW = 1 << 28;

	/**
	 * Operation to add the Pipeline Template
	 */
	public static final long ADD_PIPELINE_TEMPLATE = 1 << 29;

	/**
	 * Operation to delete the Pipeline Template
	 */

	public static final long DELETE_PIPELINE_TEMPLATE = 1 << 30;

	/**
	 * From bit 31 on, the shift must start from 1L. An int 1 << 31 is negative and widens to a
	 * long with all high bits set, and an int 1 << 32 wraps back to 1.
	 */
	public static final long VIEW_DELETE_ALL_CORESV_COMPONENTS = 1L << 31; // VIEW/DELETE

																			// Coreservices

	public static final long VIEW_DELETE_ALL_DOMAIN_COMPONENTS = 1L << 32; // VIEW/DELETE

	// Domain
	// Components

	public static final long ADD_SERVICE = 1L << 33;

	/**
	 * Lowercase l is the same long suffix as L.
	 */
	public static final long DELETE_SERVICE = 1l << 34;

	public static final long VIEW_ALL_SERVICES = 1l << 35;

	public static final long DELETE_ALL_SERVICES = 1l << 36;

	public static final long VIEW_FLOWS = 1l << 37;

	public static final long VIEW_ALARMS = 1l << 38;

	public static final long VIEW_ALARM_RULES = 1l << 39;

	public static final long VIEW_BUSINESS_ANALYSIS = 1l << 40;

	public static final long VIEW_TOOLS = 1l << 41;

	public static final long MANAGEMENT_GROUPS_ROLES_OPERATIONS = 1l << 42; // ADD_GROUP_ASSIGN_ROLES, DELETE_GROUP, EDIT_GROUP

	public static final String USER = "user";

	public static final String PASSWORD = "password";

	/**
	 * Returns the Operation (long value) for the name given that matches with
	 * the constants declared in AccessSessionConstants class.
	 * 
	 * @param str
	 *            the constant's name
	 * @return the operation, or 0 if there is no such constant
	 */
	public static long getOperationByName(String str) {

		// A null name gives 0. No constant here equals 0, so a result of 0 always means that no
		// operation matched.
		if (null == str)
			return 0;
		try {
			// The lookup uses the exact, case-sensitive field name after trimming. An unknown name
			// throws NoSuchFieldException, which is caught below.
			java.lang.reflect.Field privateField = AccessSessionConstants.class
					.getDeclaredField(str.trim().intern());
			// getLong throws for the String fields USER and PASSWORD, so those names also return
			// 0.
			return privateField.getLong(null);
		} catch (Exception e) {
			return 0;
		}
	}
}
