/*
 * Checks user passwords against an LDAP directory and reads the groups a user belongs to. init
 * copies Properties into static fields, so every instance shares the settings and the last init
 * call wins; init must run, directly or through the Properties constructor, before any other
 * method. authenticate first finds the user's DN with a uid search (getDNFromUID), then binds as
 * that DN with the password. The group methods search the same base DN over connections built by
 * initializeEnv, and each method closes its own context in a finally block.
 */
package com.taldador.accessprovider.ldap;

import com.taldador.access.IAuthProvider;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.naming.CommunicationException;
import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.ReferralException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

public class BasicLdapAuthProvider implements IAuthProvider
{
	private static ILogger LOGGER = LogManager.getLogger(BasicLdapAuthProvider.class);
	/**
	 * Static settings written by init and read by every method of every instance.
	 */
	private static String m_ldapHost;
	/**
	 * Defaults are replaced on each init, since init requires ldapPort; 636 stays only when SSL is
	 * on and no ldapSSLPort is given.
	 */
	private static int m_ldapPort = 389;
	private static int m_ldapsslPort = 636;
	private static String m_ldapDN;
	private static String m_groupId;
	/**
	 * JNDI context factory class name, used by both the password bind and the search environment.
	 */
	private String InitCtx = "com.sun.jndi.ldap.LdapCtxFactory";
	private static boolean m_LDAPAdminLoginEnabled = false;
	private static boolean m_LDAPSSLEnabled = false;
	/**
	 * init never sets this, so the user search always filters on uid.
	 */
	private static String m_LDAPUidAttribute = "uid";

	public BasicLdapAuthProvider() {
	}

	/**
	 * Runs init at once; an instance made with the no-argument constructor needs an explicit init
	 * call.
	 */
	public BasicLdapAuthProvider(Properties props) {
		init(props);
	}

	/**
	 * Each required value is trimmed before it is stored, and a missing or blank value throws
	 * IllegalArgumentException, so a failed init leaves earlier fields already overwritten.
	 */
	public void init(Properties props) {
		m_ldapHost = props.getProperty("ldapHost");
		if (m_ldapHost == null || (m_ldapHost = m_ldapHost.trim()).length() == 0) {
			throw new IllegalArgumentException("ldapHost configuration property is missing or empty");
		}

		String ldapPortStr = props.getProperty("ldapPort");
		if (ldapPortStr == null || ((ldapPortStr = ldapPortStr.trim()).length() == 0)) {
			throw new IllegalArgumentException("ldapPort configuration property is missing or empty");
		}
		try {
			// The Integer is unboxed into the int field; a value such as "abc" raises
			// NumberFormatException, which is rethrown as IllegalArgumentException.
			m_ldapPort = new Integer(ldapPortStr);
		}
		catch (NumberFormatException nfe) {
			throw new IllegalArgumentException("ldapPort configuration property should be an integer");
		}

		m_ldapDN = props.getProperty("ldapDN");
		if (m_ldapDN == null || (m_ldapDN = m_ldapDN.trim()).length() == 0) {
			throw new IllegalArgumentException("ldapDN configuration property is missing or empty");
		}

		m_groupId = props.getProperty("roleAttribute");
		if (m_groupId == null || (m_ldapDN = m_ldapDN.trim()).length() == 0) {
			throw new IllegalArgumentException("roleAttribute configuration property is missing or empty");
		}

		String ldapSSLEnabledStr = props.getProperty("ldapSSLEnabled");
		// Only "true", in any case and with surrounding spaces, turns SSL on; "yes" or a missing
		// value turns it off.
		if (ldapSSLEnabledStr != null && ldapSSLEnabledStr.trim().toLowerCase().equals("true"))
			m_LDAPSSLEnabled = true;
		else
			m_LDAPSSLEnabled = false;

		if (m_LDAPSSLEnabled) {
			String ldapSSLPortStr = props.getProperty("ldapSSLPort");
			if (ldapSSLPortStr != null) {
				try {
					m_ldapsslPort = new Integer(ldapSSLPortStr);
				}
				catch (NumberFormatException nfe) {
					throw new IllegalArgumentException("ldapSSLPort configuration property should be an integer");
				}
			}
		}
		LOGGER.log(Level.INFO, "LDAP connection properties: Host=" + m_ldapHost + ", Port=" + m_ldapPort +
			", SSL enabled=" + m_LDAPSSLEnabled + ", SSL Port=" + m_ldapsslPort + ", Base DN=" + m_ldapDN +
			", Group filter attribute=" + m_groupId);
	}

	/**
	 * Returns true only when a bind as the user's resolved DN succeeds; every failure is logged
	 * and yields false.
	 */
	public boolean authenticate(String username, String password)
	{
		DirContext ctx = null;
		boolean authorized = false;
		// A simple bind with an empty password is an anonymous bind and would always succeed.
		if (password == null || password.length() == 0) {
			LOGGER.log(Level.INFO, "Ldap authentication failed for " + username);
			return authorized;
		}
		try {
			// Runs on its own connection; null covers no match, more than one match and a failed
			// search.
			String userDn = getDNFromUID(username);
			if (userDn == null) {
				LOGGER.log(Level.INFO, "No user found with uid " + username);
				return authorized;
			}

			Hashtable<String, String> env = new Hashtable<String, String>();
			int port = m_ldapPort;
			if (m_LDAPSSLEnabled) {
				env.put(Context.SECURITY_PROTOCOL, "ssl");
				port = m_ldapsslPort;
			}
			env.put(Context.INITIAL_CONTEXT_FACTORY, InitCtx);
			env.put(Context.PROVIDER_URL, "ldap://" + m_ldapHost + ":" + port + "/");
			env.put(Context.SECURITY_AUTHENTICATION, "simple");
			env.put(Context.SECURITY_PRINCIPAL, userDn);
			env.put(Context.SECURITY_CREDENTIALS, password);
			// Creating the context performs the simple bind, so a wrong password throws here and
			// skips the line that sets authorized.
			ctx = new InitialDirContext(env);
			authorized = true;
		} catch (CommunicationException ce) {
			LOGGER.log(Level.SEVERE, "Failed to connect to ldap server. Check your properties. ", ce);
		} catch (Exception ne) {
			LOGGER.log(Level.SEVERE, "Ldap authentication failed for " + username, ne);
		}
		finally
		{
			// Errors while closing are ignored so they cannot change the result.
			try {
				if (null != ctx)
					ctx.close();
			} catch (Exception e) {
			}
		}
		return authorized;
	}

	/**
	 * Null means the lookup failed; otherwise the Vector is returned as a List, which it already
	 * implements.
	 */
	public List getGroups(String username) {
		Vector groups = getLDAPGroups(username);
		if (groups == null)
			return null;
		else
			return (List) groups;
	}

	/**
	 * Searches the whole subtree under the base DN for entries whose configured role attribute
	 * equals the user's DN, and asks only for cn. For example, with roleAttribute "member" and
	 * user DN D, the filter is "member=D".
	 */
	public Vector getLDAPGroups(String username) {
		LOGGER.log(Level.FINE, "BasicLDAPAuthProvider getLDAPGroups()");
		Vector groups  = new Vector();

		m_LDAPAdminLoginEnabled = false;

		String[] ATTRS = new String[] {"cn"};
		DirContext ctx = null;
		try
		{
		    Hashtable env = initializeEnv();
		    ctx = new InitialDirContext(env);
		    SearchControls constraints = new SearchControls();
		    constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);
		    constraints.setReturningAttributes(ATTRS);
		    LOGGER.log(Level.FINE, "BaseDN=" + m_ldapDN);
			String ldapDN = getDNFromUID(username);
			LOGGER.log(Level.FINE, "USERDN IS =" + ldapDN);
		    String searchFilter = m_groupId + "=" + ldapDN;
		    LOGGER.log(Level.FINE, "Filter=" + searchFilter);
		    NamingEnumeration results = ctx.search(m_ldapDN, searchFilter, constraints);
		    SearchResult sr;

		    // Every value of every returned attribute is added after trimming, so one group entry
		    // with two cn values adds two names.
		    while (results != null && results.hasMore())
		    {
		        sr = (SearchResult) results.next();
			Attributes attrs = sr.getAttributes();
			NamingEnumeration ne = attrs.getAll();
			while (ne.hasMoreElements()) {
			    Attribute attr = (Attribute) ne.next();
			    String attrID = attr.getID();
			    LOGGER.log(Level.FINE, "attrIDattrID  =  " + attrID );
			    Enumeration vals = attr.getAll();
			    while (vals.hasMoreElements()) {
				String value = (String) vals.nextElement();
				LOGGER.log(Level.FINE, "Matched Group =  " + value );
				groups.add(value.trim());
			    }

			}
		    }
		    LOGGER.log(Level.FINE, "LDAP groups returned for the user " + username + " are: " + groups);
		}
		catch (ReferralException re)
		{
		    String referral = (String) re.getReferralInfo();
		    LOGGER.log(Level.FINE, "ReferralException info=" + referral );
		    return null;
		}
		catch (Exception e)
		{
		    LOGGER.log(Level.SEVERE, "getGroups() failed ", e);
		    return null;
		}
		finally
		{
			try {
				if (null != ctx)
					ctx.close();
			} catch (Exception e) {
			}
		}

		return groups;
	}

	/**
	 * The caller's filter is used as given, and each matching entry's values of the role attribute
	 * are collected.
	 */
	public Vector getLDAPOtherGroups(String filter) {
		Vector groups  = new Vector();
		m_LDAPAdminLoginEnabled = false;

		String[] ATTRS = new String[] {m_groupId};
		DirContext ctx = null;
		try
		{
		    Hashtable env = initializeEnv();
		    ctx = new InitialDirContext(env);
		    SearchControls constraints = new SearchControls();
		    constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);
		    LOGGER.log(Level.FINE, "BaseDN=" + m_ldapDN);
		    String searchFilter = filter;
		    LOGGER.log(Level.FINE, "Filter=" + searchFilter);
		    constraints.setReturningAttributes(ATTRS);
		    NamingEnumeration results = ctx.search(m_ldapDN, searchFilter, constraints);
		    SearchResult sr;

		    while (results != null && results.hasMore())
		    {
		        sr = (SearchResult) results.next();
			Attributes attrs = sr.getAttributes();
			NamingEnumeration ne = attrs.getAll();
			while (ne.hasMoreElements()) {
			    Attribute attr = (Attribute) ne.next();
			    attr.getID();
			    Enumeration vals = attr.getAll();
			    while (vals.hasMoreElements()) {
				String value = (String) vals.nextElement();
				LOGGER.log(Level.FINE, "Matched Group =  " + value );
				groups.add(value.trim());
			    }
			}

		    }

		}
		catch (ReferralException re)
		{
		    String referral = (String) re.getReferralInfo();
		    LOGGER.log(Level.FINE, "ReferralException info=" + referral );
		    return null;
		}
		catch (Exception e)
		{
		    LOGGER.log(Level.SEVERE, "getGroups() failed ", e);
		    return null;
		}
		finally
		{
			try {
				if (null != ctx)
					ctx.close();
			} catch (Exception e) {
			}
		}

		return groups;
	}

	public List getOtherGroups(List otherGroups) {
		return null;
	}

	/**
	 * Returns the names the filter search finds that are not already in otherGroups. For example,
	 * a search giving [a, b] with otherGroups [a] returns [b], and with otherGroups [a, b] it
	 * returns null. Null also covers a null otherGroups and a failed search.
	 */
	public List getOtherGroups(String filter, List otherGroups) {
		if (otherGroups == null)
			return null;

		Vector groups = getLDAPOtherGroups(filter);
		if (groups == null)
			return null;

		Vector v1 = new Vector();
		for (int i = 0; i < groups.size(); i++) {
			String groupId = (String)groups.get(i);
			if (!otherGroups.contains(groupId))
				v1.addElement(groupId);
		}
		if (v1.size() > 0)
			return (List)v1;
		else
			return null;
	}

	/**
	 * Fixed provider identifier string.
	 */
	public String getProvider()
	{
		return "USER_HEIRARCHY";
	}

    /**
     * Searches the subtree for uid equal to the escaped user id. A single hit gives its name
     * relative to the base, joined to the base DN; a second hit or any exception gives null.
     */
    public String getDNFromUID(String userid) {
        String sAthenDN = null;
		DirContext ctx = null;
        String searchFilter = null;

        try {
            searchFilter = m_LDAPUidAttribute + "=" + escapeFilterValue(userid);
            Hashtable env = initializeEnv();
            ctx = new InitialDirContext(env);

            SearchControls constraints = new SearchControls();
            constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);
            LOGGER.log(Level.FINE, "BaseDN=" + m_ldapDN);
            LOGGER.log(Level.FINE, "Filter=" + searchFilter);
            NamingEnumeration results = ctx.search(m_ldapDN, searchFilter, constraints);
            SearchResult sr;

            while (results != null && results.hasMore()) {
                sr = (SearchResult) results.next();
                sAthenDN = sr.getName() + " ," + m_ldapDN;
                // Checked after each result, so an ambiguous uid never resolves to the first entry
                // found.
                if (results.hasMore()) {
                    LOGGER.log(Level.SEVERE, "Ldap search found too many entries for " + searchFilter);
                    return null;
                }
            }
        } catch (NamingException ne) {
            LOGGER.log(Level.SEVERE, "Failed to connect to ldap server. Check yout attributes  ", ne);
        } catch (Exception le) {
            LOGGER.log(Level.SEVERE, "Failed to connect to ldap server.", le);
        }
        finally
        {
			try {
				if (null != ctx)
					ctx.close();
			} catch (Exception e) {
			}
		}
        return sAthenDN;
    }

    // Escapes the characters that have a special meaning in an LDAP search filter value.
    private static String escapeFilterValue(String value) {
        // Each special character becomes a backslash and two hex digits, so "a(b*" becomes
        // "a\28b\2a". The backslash itself is escaped too, so input cannot start its own escape. A
        // null id stays null and then becomes the text "null" in the filter.
        if (value == null)
            return null;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\5c");
                    break;
                case '*':
                    sb.append("\\2a");
                    break;
                case '(':
                    sb.append("\\28");
                    break;
                case ')':
                    sb.append("\\29");
                    break;
                case '\0':
                    sb.append("\\00");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Builds the environment for searches with the same host, port and SSL choice as authenticate.
     * No principal or credentials are added, and REFERRAL "throw" makes referrals surface as
     * ReferralException.
     */
    private Hashtable initializeEnv() {
        int port = m_ldapPort;
        Hashtable<String, String> env = new Hashtable<String, String>();
        env.put(Context.INITIAL_CONTEXT_FACTORY, InitCtx);
        if (m_LDAPSSLEnabled) {
            {
                env.put(Context.SECURITY_PROTOCOL, "ssl");
                port = m_ldapsslPort;
            }
        }
        env.put(Context.PROVIDER_URL, "ldap://" + m_ldapHost + ":" + port + "/");
        env.put(Context.SECURITY_AUTHENTICATION, "simple");
        env.put(Context.REFERRAL, "throw");
        return env;
    }
}
