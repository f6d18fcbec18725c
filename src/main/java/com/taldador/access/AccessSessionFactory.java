package com.taldador.access;

import com.taldador.access.da.AuthTableAccessor;
import com.taldador.access.db.AuthTable;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.utils.db.DBContextFactory;
import com.verisign.uuid.UUID;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import oracle.i18n.servlet.Localizer;

/**
 * Singleton whose provider and session store are static, so every caller shares one provider and
 * one set of sessions.
 */
public class AccessSessionFactory {
	private static ILogger LOGGER = LogManager.getLogger(AccessSessionFactory.class);

	private static IAuthProvider m_authProvider;

	/**
	 * Keys are the session tokens created below, and values are the matching AccessSession
	 * handles. Hashtable rejects null keys and values.
	 */
	private static final Hashtable sessionStore = new Hashtable();

	oracle.i18n.servlet.Localizer localizer = null;

	private static final AccessSessionFactory factory = new AccessSessionFactory();

	private AccessSessionFactory() {
	}

	public static AccessSessionFactory getInstance() {
		return factory;
	}

	/**
	 * The provider class is loaded by name and needs a public no-argument constructor. Any
	 * failure, including one from the provider's own init, is logged and rethrown as
	 * AccessException. m_authProvider is assigned before the provider's init runs, so it holds the
	 * new instance even if that init throws.
	 */
	@SuppressWarnings("unchecked")
	public final void init(String authNClassName,Properties config) throws AccessException {

		try {
			Class clazz = Class.forName(authNClassName);
			m_authProvider = (IAuthProvider) clazz.newInstance();
			m_authProvider.init(config);
			System.out.println("Authentication Provider is:"+(authNClassName));
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,
					"Unable to initialize the console authentication provider:"+authNClassName, e);
			throw new AccessException(
					"Unable to Initialize the Provider:"+(authNClassName));
		}
	}

	/*
	 * sess management creates new session handle and returns it to the caller
	 * containing the session token. This token contains an uuid that will be
	 * unique across the jvm. This will be used as the unique identifier for
	 * storing the session. So, each session gets stored in a hash table that
	 * contains a ref to the session handle instance.
	 */
	@SuppressWarnings("unchecked")
	public final AccessSession createSession(HashMap credentials)	throws AccessException {

		// validate the credentials here
		if (!isAuthenticated(credentials)) {
			// A failed check returns null rather than throwing. Only provider errors surface as
			// AccessException.
			return null;
		}

		// This token is the key that getSession and removeSession use to find the handle.
		String token = UUID.generate().toString();
		AccessSession handle = new AccessSession(token);

		// get the groups
		List groups = m_authProvider
				.getGroups((String) credentials.get(AccessSessionConstants.USER));
		handle.setGroups(groups);

		// get all the operations for these groups and add to hashmap
		HashMap operations = new HashMap(groups.size());
		String groupName;
		for (int i = 0, size = groups.size(); i < size; i++) {
			groupName = (String) groups.get(i);
			// One database lookup per group. A null or blank group name maps to 0 without a query.
			operations.put(groupName, new Long(getGroupOperation(groupName)));
		}
		// The handle gets its groups and operations before it is stored, so getSession never
		// returns a half-filled handle.
		handle.setOperationMap(operations);

		// add the session to the store
		sessionStore.put(token, handle);
		return handle;
	}

	/**
	 * No credentials are checked here. Every SSO session gets exactly one group, su1-grp, with its
	 * operations looked up like any other group.
	 */
	@SuppressWarnings("unchecked")
	public final AccessSession createSSOSession()	throws AccessException {

		String token = UUID.generate().toString();
		AccessSession handle = new AccessSession(token);

		// get the groups
		List groups = new ArrayList();
		groups.add("su1-grp");
		handle.setGroups(groups);

		// get all the operations for these groups and add to hashmap
		HashMap operations = new HashMap();
		String groupName;
		for (int i = 0, size = groups.size(); i < size; i++) {
			groupName = (String) groups.get(i);
			operations.put(groupName, new Long(getGroupOperation(groupName)));
		}
		handle.setOperationMap(operations);
		// add the session to the store
		sessionStore.put(token, handle);
		return handle;
	}
	
	/*
	 * Authenticates the user and password from the credentials with the
	 * configured provider.
	 */
	public final boolean isAuthenticated(HashMap credentials) throws AccessException {

		boolean auth = false;
		try {
				// A missing provider, a null credentials map and any provider exception all become
				// AccessException. A plain false from the provider is returned unchanged.
				auth = getAuthProvider(localizer).authenticate((String)credentials.get(AccessSessionConstants.USER),(String)credentials.get(AccessSessionConstants.PASSWORD));
		} catch (Exception e) {
			throw new AccessException(
					"Failed in authentication", e);
		}
		return auth;
	}

	/**
	 * Throws until init has set a provider. The localizer only chooses the message text, and a
	 * null localizer gives the fixed English text.
	 */
	public final IAuthProvider getAuthProvider(Localizer l) throws AccessException {

		IAuthProvider provider = null;
		if (m_authProvider != null) {
			provider = m_authProvider;
		} else {
			if (null == l) {
				throw new AccessException(
						"Invalid Authentication Provider");
			} else {
				throw new AccessException(l
						.getMessage("MSG_INVALID_AUTHEN_PROVIDER"));
			}
		}
		return provider;
	}

	public final boolean isProtected(ResourceRequest r) {
		// every resource is treated as protected
		return true;
	}

	/**
	 * The token is read before the lookup, and it is cleared even when the store no longer held
	 * this session.
	 */
	public final void removeSession(AccessSession sess) {
		removeSession(sess.getSessionToken());
		sess.setSessionToken(null);
	}

	public final void removeSession(String sessionId) {
		if (sessionStore.containsKey(sessionId)) {
			/* null out the session token in the handle so that any remaining
			 * reference to this session is no longer valid
			 */
			AccessSession sess = (AccessSession) sessionStore.remove(sessionId);
			sess.setSessionToken(null);
		}
	}

	public final AccessSession getSession(String sessionId) {
		AccessSession handle = (AccessSession) sessionStore.get(sessionId);	
		if (handle != null && handle.getSessionToken() == null) {
			/*
			 * sess token is null must have been removed by some other thread,
			 * this path is taken when one thread revokes the session before
			 * another got the handle on it.
			 */
			sessionStore.remove(sessionId);
			handle = null;
		}
		return handle;
	}

	public final void destroy() {
	}
	
	/**
	 * A null or blank group gives 0 without touching the database. Otherwise each call opens a new
	 * AuthTable on the "UI Pool" context.
	 */
	public final long getGroupOperation(String group) throws AccessException {
		if (group != null && group.trim().length() > 0) {
			long result=0;
			try {
				AuthTable authDB=new AuthTable(DBContextFactory.getContext("UI Pool"));
				result = authDB.getOperations(group);
			} catch (Exception th) {
				throw new AccessException(th);
			}
			return result;
		}
		return 0;
	}

	/**
	 * One lookup covers the whole list. A null or empty list gives 0 without a query.
	 */
	public final long getGroupOperations(List groups) throws AccessException {
		long superOps = 0;
		if (groups != null && groups.size() > 0) {
			try {
				AuthTable authDb = new AuthTable(DBContextFactory.getContext("UI Pool"));
				superOps = authDb.getOperations(groups);
			} catch (Exception th) {
				throw new AccessException(th);
			}
			return superOps;
		}
		return 0;
	}

	/**
	 * Any failure from the accessor is wrapped in AccessException. Its result is returned
	 * unchanged, even if null.
	 */
	@SuppressWarnings("unchecked")
	public List getOtherGroups(List groups) throws AccessException {
		List result = null;
		try {
			AuthTableAccessor atAc = new AuthTableAccessor();
			result = atAc.getOtherGroups(groups);
		} catch (Exception th) {
			throw new AccessException(th);
		}
		return result;
	}

}
