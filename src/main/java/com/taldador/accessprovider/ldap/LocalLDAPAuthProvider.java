/*
 * Authenticates users and checks their group membership against an LDAP directory through JNDI.
 * init copies the connection settings into static fields, so every instance shares the latest
 * configuration, and init must run before any lookup. Each lookup opens its own directory context,
 * runs one subtree search under the base DN, and closes the context in a finally block.
 * authenticate and isValidUserOfGroup first turn a user id into a DN through getDNFromUID, while
 * getGroups and getOtherGroups start from the full list returned by getLDAPGroups. Failures are
 * logged and reported as false or null rather than thrown.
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

/**
 * The LocalLDAPAuthProvider class implements the capability to authorize
 * based on a local LDAP server.
 */

public class LocalLDAPAuthProvider implements IAuthProvider
{
    private static ILogger LOGGER = LogManager.getLogger(LocalLDAPAuthProvider.class);
	private static String m_ldapHost;
	private static int m_ldapPort;
	private static int m_ldapsslPort = 0 ;
    private static String m_ldapDN;
	/**
	 * Attribute matched against the user id in getDNFromUID; init never changes it.
	 */
	private static String m_LDAPUidAttribute = "uid";
	private static boolean m_LDAPAdminLoginEnabled = false;
    private static boolean m_LDAPSSLEnabled = false ;

	/**
	 * Class name of the JNDI LDAP context factory, placed in every environment this class builds.
	 */
	private String InitCtx = "com.sun.jndi.ldap.LdapCtxFactory";

	public LocalLDAPAuthProvider()
	{
	}

    public LocalLDAPAuthProvider( Properties props )
    {
        init(props);
    }

	public void init(Properties props)
	{
		m_ldapHost = props.getProperty("ldapHost");
		// new Integer throws NumberFormatException when ldapPort or ldapSSLPort is missing or not
		// numeric, so both must be set even when SSL is off.
		m_ldapPort = new Integer(props.getProperty("ldapPort")).intValue();
		m_ldapDN = props.getProperty("ldapDN");
		m_ldapsslPort = new Integer(props.getProperty("ldapSSLPort")).intValue();

        String ds = props.getProperty("ldapSSLEnabled");
        // ldapSSLEnabled must be present, or toLowerCase throws; because the text is lower-cased
        // first, "TRUE" enables SSL, and any other text disables it.
        ds = ds.toLowerCase();
        if( ds.equals("true") ) {
        	m_LDAPSSLEnabled = true ;
        } else {
        	m_LDAPSSLEnabled = false; 
        } 
    }


	public boolean authenticate(String username, String password) {
	    
		// an empty password makes the server accept an anonymous bind
		if( password == null || password.length() == 0 ) {
			return false;
		}
		boolean authorized = false;
		DirContext ctx = null ;

		try {
	            Hashtable env = new Hashtable() ;
			// SSL changes both the protocol and the port; the URL keeps the ldap scheme either
			// way.
			int port = m_ldapPort ;
			env.put(Context.INITIAL_CONTEXT_FACTORY, InitCtx);
            if (m_LDAPSSLEnabled) {
               env.put(Context.SECURITY_PROTOCOL, "ssl");
               port = m_ldapsslPort  ;
            }
			env.put(Context.PROVIDER_URL,"ldap://"+m_ldapHost+":"+port+"/");
			env.put(Context.SECURITY_AUTHENTICATION, "simple");
			// Binds as the full DN found by getDNFromUID, which first runs its own search on a
			// connection without credentials; the bare user id is never sent as the principal.
			env.put(Context.SECURITY_PRINCIPAL, getDNFromUID(username));
			env.put(Context.SECURITY_CREDENTIALS, password);

			 // Creating the context performs the bind, so reaching the next line means the server
			 // accepted the DN and password. Any failure lands in the catch, including a null DN,
			 // because Hashtable.put rejects null values.
			 ctx = new InitialDirContext(env);
        		authorized = true;
	    } catch( Exception ne ){
	            LOGGER.log(Level.SEVERE, "Ldap authentication failed for " + username, ne);
	    		authorized = false;
	    }finally{
	            // Close errors are swallowed so they cannot change a result that is already
	            // decided.
	            try{   if( null != ctx ) {
	            	ctx.close() ;
	          }
	            }catch( Exception e ){
                    //ignore
	            }
	    }
	   
	    return authorized;
	}


	public List getGroups(String username)
	{
		// A null list means the group lookup failed, and that is passed on unchanged.
		Vector groups = getLDAPGroups();
		if( groups == null ) {
			return null;
		}

		Vector v1 = new Vector();
		// Runs one membership check per group, and each check also resolves the user DN again.
		// With 3 groups this makes 1 list search plus 3 × 2 searches.
		for(int i=0; i<groups.size(); i++) {
		    if (this.isValidUserOfGroup((String)groups.get(i), username)) {
		    	v1.addElement((String)groups.get(i));
		    }
		}

		// Returns null rather than an empty list when the user is in no group.
		if( v1.size() > 0 ) {
			return v1;
		} else {
			return null;
		}
	}


	public Vector getLDAPGroups() {
		Vector groups = new Vector();
		// Reset to false on every call.
		m_LDAPAdminLoginEnabled = false ;

		String[] ATTRS = { "cn" };
		DirContext ctx = null;
		try {
		   Hashtable env = initializeEnv() ;
		   ctx = new InitialDirContext(env);

		  // search context to iterate
		  SearchControls constraints = new SearchControls();
		  constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);
		  constraints.setReturningAttributes(ATTRS);
		  LOGGER.log(Level.FINE, "BaseDN=" + m_ldapDN  );
		  String searchFilter = "objectclass=groupofuniquenames" ;

		  LOGGER.log(Level.FINE, "Filter=" + searchFilter );

		  // Only cn is requested. Each trimmed cn value becomes one entry, so a group with two cn
		  // values adds two names. A search with no matches gives an empty vector, not null.
		  NamingEnumeration results = ctx.search(m_ldapDN, searchFilter , ATTRS, constraints);

		  while( results != null && results.hasMore() ){
			SearchResult sr = (SearchResult) results.next();
            Attributes attrs = sr.getAttributes();
            NamingEnumeration ne = attrs.getAll();
            while (ne.hasMoreElements()) {
               Attribute attr = (Attribute) ne.next();
               String id = attr.getID() ;
               Enumeration vals = attr.getAll();
               while (vals.hasMoreElements()) {
                  String value = (String) vals.nextElement();
                  LOGGER.log(Level.FINE, "Matched Group =  " + value  );
                  groups.add(value.trim());
               }
            }
          }
		} catch (CommunicationException ce){
            LOGGER.log(Level.SEVERE, "Failed to connect to ldap server. Check your properties. ", ce);
            return null;
		} catch(ReferralException re) {
                  // initializeEnv sets referrals to "throw", so a referral surfaces here and the
                  // whole list is dropped.
                  String referral = (String)re.getReferralInfo();
                  LOGGER.log(Level.FINE, "ReferralException info=" + referral);
                 return null;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "getGroups() failed ", e);
            return null;
        }finally{
            try{   if( null != ctx )
	            ctx.close() ;
	        }catch( Exception e ){
	          }
		}

	  	return groups;
	}


	/**
	 * Check whether the specified user is a member of the specified group.
	 */
	public boolean isValidUserOfGroup(String groupid, String userid)
	{
	         String m_LDAPGroupClass  ="groupofuniquenames" ;

		 boolean authorized = false;

		String ldapDN = getDNFromUID(userid);
		// For group "admins" and DN "uid=jdoe,ou=people ,dc=ex", the filter becomes
		// "(&(&(cn=admins)(objectclass=groupofuniquenames))(uniqueMember=uid=jdoe,ou=people
		// ,dc=ex))". An unresolved user gives a null DN, which string concatenation writes as
		// "null".
		String searchFilter = "(&(&(cn="+ escapeFilterValue(groupid) +")(objectclass="+ m_LDAPGroupClass +"))(uniqueMember="+ escapeFilterValue(ldapDN) +"))" ;

		LOGGER.log(Level.FINE, "LDAP searchfilter = " + searchFilter  );
		LOGGER.log(Level.FINE, "LDAP Server UID Attribute = " + m_LDAPUidAttribute  );
		Vector groups = new Vector();

		DirContext ctx = null;
		try {
		   Hashtable env = initializeEnv();
		   ctx = new InitialDirContext(env);

		  // search context to iterate
		  SearchControls constraints = new SearchControls();
		  constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);
		  LOGGER.log(Level.FINE, "BaseDN=" + m_ldapDN  );
		  LOGGER.log(Level.FINE, "Filter=" + searchFilter );

		  NamingEnumeration results = ctx.search(m_ldapDN, searchFilter, constraints);

		  // Any match at all counts as membership; a referral or other error leaves the result
		  // false.
		  if( results != null && results.hasMore() ) {
			authorized = true ;
		  }
		}
		catch(ReferralException re) {
                  String referral = (String)re.getReferralInfo();
                  LOGGER.log(Level.FINE, "ReferralException info=" + referral);
		}	catch (Exception e) {
	            LOGGER.log(Level.SEVERE, "isAuthorized() failed ", e);
	    } finally{
	            try{   if( null != ctx )
	            ctx.close() ;
	            }catch( Exception e ){
	            }
	        }
		return authorized;
	}



	/**
	 * Get the LDAP groups that are not contained in the given list.
	 */
	public List getOtherGroups(List otherGroups) {
	    if (otherGroups == null) {
	    	return null;
	    }


	    Vector groups = getLDAPGroups() ;
	    if( groups == null ) {
	    	return null;
	    }

	    Vector v1 = new Vector();
	    for(int i=0; i<groups.size(); i++) {
	    	String groupId = (String)groups.get(i) ;
	       // contains compares with equals, so a name is excluded only on an exact, case-sensitive
	       // match with the trimmed directory value.
	       if( !otherGroups.contains(groupId) ) {
	    	     v1.addElement( groupId );
	       }
	    }

	    // As in getGroups, an empty difference is reported as null.
	    if( v1.size() > 0 ) {
	    	return v1;
	    }  else {
	       return null;
	    }
	}
	
	/**
	 * Ignores both arguments and always returns null.
	 */
	public List getOtherGroups(String filter, List otherGroups ) {
		return null;
	}

	public String getProvider() {
		return "GROUP_HEIRARCHY";
	}

	public String getDNFromUID(String userid)
	{
		String sAthenDN = null ;
	   DirContext ctx = null;
		try {
		   // Escaping keeps the user id from adding filter syntax, so "j*" searches for the
		   // literal text rather than every id starting with j.
		   String searchFilter = m_LDAPUidAttribute + "=" + escapeFilterValue(userid) ;

		  Hashtable env = initializeEnv();
		  ctx = new InitialDirContext(env);

		  // search context to iterate
		  SearchControls constraints = new SearchControls();
		  constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);
		  LOGGER.log(Level.FINE, "BaseDN=" + m_ldapDN  );
		  LOGGER.log(Level.FINE, "Filter=" + searchFilter );

		  NamingEnumeration results = ctx.search(m_ldapDN, searchFilter, constraints);

		  // Exactly one entry must match. A second hit returns null at once, and no hit leaves the
		  // DN null.
		  while( results != null && results.hasMore() ){
                     SearchResult sr = (SearchResult) results.next();
		     // getName is relative to the search base, so the base is appended. For example,
		     // "uid=jdoe,ou=people" with base "dc=ex,dc=com" gives "uid=jdoe,ou=people
		     // ,dc=ex,dc=com".
		     sAthenDN = sr.getName() + " ," + m_ldapDN ;
		     if (results.hasMore()) {
		     	LOGGER.log(Level.SEVERE, "Ldap search found too many entries for " + searchFilter);
		     	return null ;
		     }
                  }
		}catch (NamingException nexp){
                  // Connection and search errors are only logged, so callers just see a null DN.
                  LOGGER.log(Level.SEVERE, "Failed to connect to ldap server. Check yout attributes  ", nexp);
            }catch (Exception e) {
                  LOGGER.log(Level.SEVERE, "Failed to connect to ldap server.", e);
            }finally{
            try{   if( null != ctx )
	            ctx.close() ;
	            }catch( Exception e ){
	            }
	        }
	    return sAthenDN;
	}



        /**
         * Sets no principal or credentials, so the searches run without a user identity. Referrals
         * are set to "throw" so callers can catch them as ReferralException.
         */
        private Hashtable initializeEnv() {
            Hashtable env = new Hashtable() ;
             int port = m_ldapPort ;
             if (m_LDAPSSLEnabled) {
                 env.put(Context.SECURITY_PROTOCOL, "ssl");
                 port = m_ldapsslPort  ;
             }

             env.put(Context.INITIAL_CONTEXT_FACTORY, InitCtx);
             env.put(Context.PROVIDER_URL,"ldap://"+m_ldapHost +":"+port+"/");

             env.put(Context.SECURITY_AUTHENTICATION,"simple");
             env.put(Context.REFERRAL, "throw");
            return env;
        }

        // escapes the characters that have a special meaning in an LDAP search filter value
        private static String escapeFilterValue(String value) {
            if( value == null ) {
                return null;
            }
            // Each special character becomes a backslash plus its two-digit hex code, so "a*(b)"
            // becomes "a\2a\28b\29"; a null value passes through as null.
            StringBuffer sb = new StringBuffer();
            for( int i = 0; i < value.length(); i++ ) {
                char c = value.charAt(i);
                switch( c ) {
                    case '\\': sb.append("\\5c"); break;
                    case '*': sb.append("\\2a"); break;
                    case '(': sb.append("\\28"); break;
                    case ')': sb.append("\\29"); break;
                    case '\0': sb.append("\\00"); break;
                    default: sb.append(c);
                }
            }
            return sb.toString();
        }
}
