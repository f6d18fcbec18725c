package com.taldador.webui.uibeans;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;

import java.util.HashMap;
import java.util.List;

import oracle.i18n.servlet.Localizer;

/**
 * Utility class that contains helpful methods for tasks such as authenticating
 * a user and creating a session token.
 */
public class LoginBean {

	static Localizer I18NM = null;
	private static ILogger LOGGER = LogManager.getLogger(LoginBean.class);
	
	/**
	 * Determines whether the supplied username and password is valid. If so, a 
	 * new session is created and the returned session token can be used to 
	 * retrieve the {@link AccessSession} object.
	 * 
	 * @param username The name of the user that is trying to access the system.
	 * @param password The users password.
	 * @return The session token needed to create a user session.
	 */
	public static String authenticateUser(String username, String password)
	{
		// Stays null when authentication fails, so callers must treat a null token as a rejected
		// login.
		String sessionToken = null;
		try {
			// The keys "user" and "password" are what the session factory's callback reads;
			// renaming them breaks login.
			HashMap callbackData = new HashMap();
			callbackData.put("user", username);
			callbackData.put("password", password);
			AccessSessionFactory factory =
					AccessSessionFactory.getInstance();
			AccessSession accessSession = factory.createSession(callbackData);
			sessionToken = accessSession.getSessionToken();
		} catch (Exception e) {
			// Only the message is logged at SEVERE; the full stack trace goes out at FINEST.
			LOGGER.log(Level.SEVERE,
				"Error when authenticating user. Invalid user id or password ", e.getMessage()); 
			LOGGER.log(Level.FINEST,
					"Error when authenticating user", e); 
		}
		return sessionToken;
	}
	
	public static String createSSOSession() {
		// Returns null if the single sign-on session cannot be created; the failure is only
		// logged.
		String sessionToken = null;
		try {
			AccessSessionFactory factory =
				AccessSessionFactory.getInstance();
			AccessSession accessSession = factory.createSSOSession();
			sessionToken = accessSession.getSessionToken();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error when creating SSO Session ", e.getMessage());
			LOGGER.log(Level.FINEST, "Error when creating SSO Session", e);
		}
		return sessionToken;
	}
	
	/**
	 * Returns a list of group id's that the user belongs to.
	 * 
	 * @param username The name of the user that is trying to access the system.
	 * @return The list of group id's that the user belongs to.
	 */
	public static List getGroupIds(String username)
	{
		try {
			AccessSessionFactory factory =
					AccessSessionFactory.getInstance();
			// I18NM is never assigned in this class, so the provider is asked with a null
			// localizer.
			List groups = factory.getAuthProvider(I18NM).getGroups(username);
			return groups;
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE,
				"Error when retrieving user groups", e); 
		}
		// Null, not an empty list, signals a lookup failure.
		return null;
	}
	
	
}
