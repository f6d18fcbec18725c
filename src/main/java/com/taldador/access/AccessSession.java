package com.taldador.access;

import com.taldador.access.da.AuthTableAccessor;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.policymanager.sdk.agent.Component;
import com.taldador.webui.da.ComponentGroupAccessor;
import com.taldador.webui.da.ServiceGroupAccessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oracle.i18n.servlet.Localizer;

/**
 * Authorization state for one console user: the session token, a map from group to operation
 * bitmask, and the user's groups. isAuthorized combines them.
 */
public class AccessSession {
	private static ILogger LOGGER = LogManager.getLogger(AccessSession.class);

	private String sessionToken;

	/**
	 * -1 means the value is not yet computed. The first getAllOperations call caches the result,
	 * and later setGroups or setOperationMap calls do not reset it.
	 */
	private long allOperations = -1;

	private HashMap operationMap;

	private List groups;

	public AccessSession() {
	}

	public AccessSession(String sessionToken) {
		// With a null token the session stays invalid.
		if (sessionToken != null) {
			/*
			 * intern the string so that it will be in the string pool across
			 * the jvm; we will use this id as key in our hashtable for session
			 * objs
			 */
			this.sessionToken = sessionToken.intern();
		}
	}

	public final void destroySession() {
		// The factory removes the session while the token is still set. The token is cleared only
		// afterwards.
		AccessSessionFactory.getInstance().removeSession(this);
		sessionToken = null;
	}

	public final boolean isSessionValid() {
		return (sessionToken != null);
	}

	public final String getSessionToken() {
		return sessionToken;
	}

	/**
	 * Unlike the constructor, this setter does not intern the token.
	 */
	public final void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}

	/**
	 * Returns the OR of the masks of the given groups. Groups with no map entry add nothing, and
	 * an empty list gives 0. For example, masks 0b0101 and 0b0011 give 0b0111.
	 */
	private final long getGroupOperations(List groups) {

		long operation = 0;
		String group;
		Long lng;

		for (int i = 0, size = groups.size(); i < size; i++) {
			group = (String) groups.get(i);
			lng = (Long) this.operationMap.get(group);
			if (lng != null) {
				operation = operation | lng.longValue();
			}
		}
		return operation;
	}

	public final long getAllOperations() {
		// groups and operationMap must both be set before the first call, or this throws
		// NullPointerException.
		if (allOperations == -1) {
			allOperations = 0;
			String group;
			for (int i = 0, size = groups.size(); i < size; i++) {
				group = (String) groups.get(i);
				Long lng = (Long) operationMap.get(group);
				if (lng != null) {
					allOperations = allOperations | lng.longValue();
				}
			}
		}
		return allOperations;
	}

	public final HashMap getOperationMap() {
		return operationMap;
	}

	public final void setOperationMap(HashMap operationMap) {
		this.operationMap = operationMap;
	}

	public final List getGroups() {
		return groups;
	}

	public final void setGroups(List groups) {
		this.groups = groups;
	}

	/**
	 * Verifies whether the session is authorized to access the given request.
	 * 
	 * @param r
	 *            the ResourceRequest
	 * @param I18NM
	 *            localizer for the error message, may be null
	 * @return boolean
	 * @throws AccessException
	 */
	public final boolean isAuthorized(ResourceRequest r, Localizer I18NM)
			throws com.taldador.access.AccessException {

		if (null == this.sessionToken) {
			if (null == I18NM)
				throw new AccessException(new String("Invalid Session"));
			else
				throw new AccessException(I18NM
						.getMessage("MSG_INVALID_SESSION"));
		}

		/*
		 * if groups are empty then the user doesn't have any permissions (as a
		 * result of authentication through token) to perform any operations
		 */
		if (this.getAllOperations() <= 0) {
			// A total of zero, or a negative total when bit 63 is set, is denied before the
			// resource is looked at.
			return false;
		}

		// if the request is null (i.e., for some ops we don't set the
		// resource)
		// then we can just check to see if the operation is in the users
		// list of operations and return true/false
		if (null != r.getResource()) {
			int rType = r.getResourceType();
			switch (rType) {
			case ResourceRequest.COMPONENT_TYPE:
				return verifyComponentPrems(r);
			case ResourceRequest.SERVICE_TYPE:
				return verifyServicePerms(r);
			case ResourceRequest.MENU_TYPE:
				return verifyMenuPerms(r);
			default:
				// An unknown resource type is always denied.
				return false;
			}
		} else
			return ((this.getAllOperations() & r.getOperation()) == 0 ? false
					: true);
	}

	private boolean verifyComponentPrems(ResourceRequest r)
			throws AccessException {

		long reqOperations = r.getOperation();
		long userOperations = this.getAllOperations();
		// users allowed to view/delete all components are always authorized
		if ((userOperations & AccessSessionConstants.VIEW_DELETE_ALL_CORESV_COMPONENTS) == AccessSessionConstants.VIEW_DELETE_ALL_CORESV_COMPONENTS) {
			// Holding every bit of either view/delete-all constant grants any component request
			// without a group lookup.
			return true;
		}
		if ((userOperations & AccessSessionConstants.VIEW_DELETE_ALL_DOMAIN_COMPONENTS) == AccessSessionConstants.VIEW_DELETE_ALL_DOMAIN_COMPONENTS) {
			return true;
		}

		try {
			Component comp = (Component) r.getResource(); // typecasting back to
															// Component Object

			ComponentGroupAccessor cga = new ComponentGroupAccessor();
			AuthTableAccessor ata = new AuthTableAccessor();

			// groups the user shares with the component
			List common = intersection(this.getGroups(), cga
					.getComponentGroups(comp.getId()));

			// retrieve component's operations
			long compOperations = ata.getOperations(common);

			reqOperations = r.getOperation();
			// Only the groups the user shares with the component count. The three masks need a
			// common bit: user 0b1100, component 0b0110 and request 0b0100 give 0b0100, so true.
			userOperations = this.getGroupOperations(common);

			LOGGER.log(Level.FINEST, "compId: " + comp.getId()
					+ " compOperations: " + compOperations
					+ ",userOperations: " + userOperations
					+ ", reqOperations: " + reqOperations);

			LOGGER.log(
					Level.FINEST,
					" result is at II "
							+ ((userOperations & compOperations & reqOperations) == 0 ? false
									: true));

			return ((userOperations & compOperations & reqOperations) == 0 ? false
					: true);
		} catch (Exception ae) {
			ae.printStackTrace();

			LOGGER.log(Level.FINE,
					"the error while verifying Component Parameters : " + ae);
			// Any failure while checking, including a failed cast of the resource, becomes an
			// AccessException with the cause attached.
			throw new AccessException("Error in verifying the component permissions", ae);
		}
	}

	private boolean verifyServicePerms(ResourceRequest r) throws AccessException {
		long reqOperations = r.getOperation();
		long userOperations = this.getAllOperations();
		// Using + gives the same result as bitwise OR only while the two constants have no bit in
		// common.
		long superOperations = AccessSessionConstants.VIEW_ALL_SERVICES
				+ AccessSessionConstants.DELETE_ALL_SERVICES;

		LOGGER.log(Level.FINEST, "superOperations: " + superOperations
				+ ",userOperations: " + userOperations + ", reqOperations: "
				+ reqOperations);

		LOGGER.log(Level.FINEST,
				" result is at I " + ((userOperations & superOperations) == superOperations));

		if ((userOperations & superOperations) == superOperations) {
			return true;
		}

		try {
			String serviceId = (String) r.getResource(); // typecasting back to
															// the service id
			ServiceGroupAccessor sga = new ServiceGroupAccessor();
			AuthTableAccessor ata = new AuthTableAccessor();

			// retrieve the service's groups
			List groups = sga.getServiceGroups(serviceId);

			System.out.println("Service Groups: " + groups);
			LOGGER.log(Level.SEVERE, "Service Groups: " + groups);
			// retrieve service's operations
			long servOperations = ata.getOperations(groups);
			// set groupOperations
			userOperations = this.getGroupOperations(groups);
			// log the info
			System.out.println("servOperations: " + servOperations
					+ ",userOperations: " + userOperations
					+ ", reqOperations: " + reqOperations);

			LOGGER.log(Level.SEVERE, "servOperations: " + servOperations
					+ ",userOperations: " + userOperations
					+ ", reqOperations: " + reqOperations);

			System
					.out
					.println(" result is  "
							+ (userOperations & servOperations & reqOperations));

			LOGGER
					.log(
							Level.SEVERE,
							" result is  "
									+ (userOperations & servOperations & reqOperations));

			return ((userOperations & servOperations & reqOperations) == 0 ? false
					: true);

		} catch (Exception ae) {

			LOGGER.log(Level.FINE, "error while verifying service parameters: "
					+ ae);
			throw new AccessException("Error in verifying the service permissions", ae);
		}
	}

	private boolean verifyMenuPerms(ResourceRequest req) {
		long userOperation = this.getAllOperations();
		// For a menu request the resource is an operation name, which is resolved to a mask.
		long menuOperation = AccessSessionConstants
				.getOperationByName((String) req.getResource());

		LOGGER.log(Level.FINEST, "userOperation:" + userOperation
				+ "\t menuoperation:" + menuOperation);

		return ((userOperation & menuOperation) == 0 ? false : true);
	}

	/**
	 * Keeps the order and duplicates of l1. Each element is matched with equals through indexOf.
	 */
	private static List intersection(List l1, List l2) {
		List list = new ArrayList();
		int len = l1.size();
		for (int i = 0; i < len; i++) {
			if (l2.indexOf(l1.get(i)) != -1) {
				list.add(l1.get(i));
			}
		}
		return list;
	}

}
