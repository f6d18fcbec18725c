package com.taldador.accessprovider.sampledb;

import com.taldador.access.IAuthProvider;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.db.userregistry.UsersTable;
import com.taldador.utils.db.DBContextFactory;

import java.util.List;
import java.util.Properties;

/**
 * The sample local db authentication provider for authenticating the user credentials
 *
 */
public class LocalDBAuthProvider implements IAuthProvider {

	private static ILogger LOGGER =
        LogManager.getLogger(LocalDBAuthProvider.class);

	private String m_dbUrl;
	private String m_dbDriver;
	private String m_dbUser;
	private String m_dbPass;

	private String m_maxConnections;
	private String m_idleTime;
	private String m_maxConnectionTime;

	/**
	 * The pool name is static, so every instance of this provider shares one pool.
	 */
	private static String m_poolName = "uiauthpool";

	private Properties m_dbProps = new Properties();

	/**
	 * This flag is static. Once any instance has created the pool, all later instances reuse it,
	 * even if their own connection properties differ.
	 */
	private static boolean m_isPoolCreated = false;

  /**
   * Constructor for the class
   */
  public LocalDBAuthProvider() {
	}

  /**
   * Delegates to init, so props must contain all seven keys that init reads.
   */
  public LocalDBAuthProvider(Properties props) {
    init(props);
  }

  /**
   * Initialize method of the class.
   * @param props
   */
  public void init(Properties props) {
		// Each value is trimmed as soon as it is read, so a missing key throws
		// NullPointerException here. The numeric settings are kept as strings and are not parsed.
		m_dbUrl = props.getProperty("dbConnectionUrl").trim();
		m_dbDriver = props.getProperty("dbDriver").trim();
		m_dbUser = props.getProperty("dbUser").trim();
		m_dbPass = props.getProperty("dbPassword").trim();
		m_maxConnections = props.getProperty("maxConnections").trim();
		m_idleTime = props.getProperty("idleTime").trim();
		m_maxConnectionTime = props.getProperty("maxConnectionTime").trim();

		// The pool uses different key names from the input: idleTime becomes idleConnectionTime,
		// and dbConnectionUrl becomes url.
		m_dbProps.setProperty("url",m_dbUrl);
		m_dbProps.setProperty("driver",m_dbDriver);
		m_dbProps.setProperty("user",m_dbUser);
		m_dbProps.setProperty("password",m_dbPass);
		m_dbProps.setProperty("maxConnections",m_maxConnections);
		m_dbProps.setProperty("idleConnectionTime",m_idleTime);
		m_dbProps.setProperty("maxConnectionTime",m_maxConnectionTime);
    }

  /**
   * Authenticates the user password againt the database. If the pool is not created already , then it creates
   * the pool first and then goes into the authentication logic
   * @param username
   * @param password
   * @return true if the user credentials are authenticated else false.
   */
  public boolean authenticate(String username, String password) {
        boolean authenticated = false;
        try {
          // The pool is created lazily on first use. The flag is set only after createContextPool
          // returns, so if creation fails the flag stays false and the next call tries again.
          if(!m_isPoolCreated) {
          	DBContextFactory.createContextPool(m_poolName, m_dbProps);
          	m_isPoolCreated = true;
          }
          UsersTable ut = new UsersTable(m_poolName);
          authenticated = ut.isValidUserPassword(username, password);
        } catch(Exception e) {
        	LOGGER.log(Level.INFO, new StringBuffer("The error in authenticate for user : ").append(username).toString());
          authenticated = false;
        }
        return authenticated;
    }

  /**
   * Method to get the groups associated with an user. If the pool is not created already , then it creates the
   * pool first and then goes into the group logic
   * @param username
   * @return A list of groups of which the user is a member
   */
  public List getGroups(String username) {
      List groupIds = null;
      try {
        if(!m_isPoolCreated) {
        	DBContextFactory.createContextPool(m_poolName, m_dbProps);
        	m_isPoolCreated = true;
        }
        UsersTable ut = new UsersTable(m_poolName);
        groupIds = ut.getActiveUserGroupIds(username);
      } catch(Exception e) {
      	LOGGER.log(Level.INFO, new StringBuffer("The error in getGroups for user : ").append(username).toString());
        // Callers get null on failure, which is distinct from an empty group list.
        groupIds = null;
      }
      return groupIds;
  }

  /**
     * Gets the name of the associated provider
     *
     * @return the name of the associated provider
     */
    public String getProvider() {
      return "DB_PROVIDER";
    }

    /**
   * Method to get the groups which dont have login permission in the db.
   * @param  groups   <code>List</code> of groups in which the user is a member
   * @return A list of groups of which the user is not a member, or null on error
   */
  public List getOtherGroups(List groups) {
    try {
      if(!m_isPoolCreated) {
        DBContextFactory.createContextPool(m_poolName, m_dbProps);
        m_isPoolCreated = true;
      }
      UsersTable ut = new UsersTable(m_poolName);
      // Pool setup works the same way as in authenticate and getGroups. On any exception the catch
      // block below makes the method return null.
      return ut.getOtherGroups(groups);
    }
    catch(Exception e) {
      LOGGER.log(Level.INFO,"error in getAllGroups");
    }
    return null;
  }

  /* (non-Javadoc)
   * @see com.taldador.access.IAuthProvider#getOtherGroups(java.lang.String, java.util.List)
   */
  public List getOtherGroups(String filter, List groups) {
    // Always returns null, whatever the filter and groups are.
    return null;
  }
}
