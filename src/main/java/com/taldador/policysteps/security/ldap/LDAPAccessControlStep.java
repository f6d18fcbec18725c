package com.taldador.policysteps.security.ldap;

import com.taldador.ccore.util.i18n.OracleLocalizer;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.pipelineengine.container.MessageContext;
import com.taldador.policysteps.common.AbstractAccessControlStep;
import com.taldador.policysteps.sdk.Fault;
import com.taldador.policysteps.sdk.IMessageContext;

import javax.naming.CommunicationException;
import javax.naming.NamingEnumeration;
import javax.naming.ReferralException;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

/**
 *  Access Control Step for LDAP. Allows configurations that authorize access through LDAP.
 */
public class LDAPAccessControlStep extends AbstractAccessControlStep {

    private String m_LDAPHost = null;
    private int m_LDAPPort = 0;
    private int m_LDAPSSLPort = 0;
    private String m_LDAPBaseDN = null;
    private String m_LDAPAdminDN = null;
    private String m_LDAPAdminPwd = null;
    private boolean m_LDAPAdminLoginEnabled = false;
    private String[] m_serviceRoles;
    private String m_LDAPUidAttribute = null;
    private String m_LDAPGroupClass = null;
    private boolean m_LDAPSSLEnabled = false;
    private String initCtx = "com.sun.jndi.ldap.LdapCtxFactory";
    /**
     * One admin context serves all lookups of this step. Each connection setter rebuilds its
     * environment, which closes any open context.
     */
    private DirContextHolder adminCtx = new DirContextHolder();
    private static ILogger LOGGER = LogManager.getLogger(LDAPAccessControlStep.class);

    /**
     * Set the LDAP server information
     * @param val LDAP server information
     */
    public void setLDAPHost(String val) {
        m_LDAPHost = val;
        // Every connection setter passes the full current set of values, so the environment
        // reflects the latest settings whatever order the properties are set in.
        adminCtx.setContextEnvironment(initCtx, m_LDAPHost , m_LDAPSSLEnabled, m_LDAPPort, m_LDAPSSLPort, m_LDAPAdminLoginEnabled, m_LDAPAdminDN, m_LDAPAdminPwd );
    }

    /**
     * Get the LDAP server information
     * @return LDAP host name
     */
    public String getLDAPHost() {
        return m_LDAPHost;
    }

    /**
     * Set the LDAP server port
     * @param val LDAP server port
     */
    public void setLDAPPort(int val) {
        m_LDAPPort = val;
        adminCtx.setContextEnvironment(initCtx, m_LDAPHost , m_LDAPSSLEnabled, m_LDAPPort, m_LDAPSSLPort, m_LDAPAdminLoginEnabled, m_LDAPAdminDN, m_LDAPAdminPwd );
    }

    /**
     * Get the LDAP port information
     * @return LDAP port
     */
    public int getLDAPPort() {
        return m_LDAPPort;
    }

    /**
     * Set the LDAP server SSL port
     * @param val LDAP server SSL port
     */
    public void setLDAPSSLPort(int val) {
        m_LDAPSSLPort = val;
        adminCtx.setContextEnvironment(initCtx, m_LDAPHost , m_LDAPSSLEnabled, m_LDAPPort, m_LDAPSSLPort, m_LDAPAdminLoginEnabled, m_LDAPAdminDN, m_LDAPAdminPwd );
    }

    /**
     * Get the LDAP SSL port information
     * @return LDAP SSL port
     */
    public int getLDAPSSLPort() {
        return m_LDAPSSLPort;
    }

    /**
     * Set the LDAP DN information
     * @param val LDAP DN
     */
    public void setLDAPBaseDN(String val) {
        // Base DN, group class and UID attribute are used only when searching, so changing them
        // needs no context reset.
        m_LDAPBaseDN = val;
    }

    /**
     * Get the LDAP DN information
     * @return LDAP DN
     */
    public String getLDAPBaseDN() {
        return m_LDAPBaseDN;
    }

    /**
     * Set the LDAP Admin DN information
     * @param val LDAP Admin DN
     */
    public void setLDAPAdminDN(String val) {
        m_LDAPAdminDN = val;
        adminCtx.setContextEnvironment(initCtx, m_LDAPHost , m_LDAPSSLEnabled, m_LDAPPort, m_LDAPSSLPort, m_LDAPAdminLoginEnabled, m_LDAPAdminDN, m_LDAPAdminPwd );
    }

    /**
     * Get the LDAP Admin DN information
     * @return LDAP Admin DN
     */
    public String getLDAPAdminDN() {
        return m_LDAPAdminDN;
    }

    /**
     * Set the LDAP admin password information
     * @param val LDAP admin password
     */
    public void setLDAPAdminPwd(String val) {
        m_LDAPAdminPwd = val;
        adminCtx.setContextEnvironment(initCtx, m_LDAPHost , m_LDAPSSLEnabled, m_LDAPPort, m_LDAPSSLPort, m_LDAPAdminLoginEnabled, m_LDAPAdminDN, m_LDAPAdminPwd);
    }

    /**
     * Get the LDAP admin password information
     * @return LDAP admin password
     */
    public String getLDAPAdminPwd() {
        return m_LDAPAdminPwd;
    }

    /**
     * Set whether the LDAP admin credentials are used for the directory login
     * @param val true to log in with the LDAP admin credentials
     */
    public void setLDAPAdminLoginEnabled(boolean val) {
        m_LDAPAdminLoginEnabled = val;
        adminCtx.setContextEnvironment(initCtx, m_LDAPHost , m_LDAPSSLEnabled, m_LDAPPort, m_LDAPSSLPort, m_LDAPAdminLoginEnabled, m_LDAPAdminDN, m_LDAPAdminPwd);
    }

    /**
     * Get whether the LDAP admin credentials are used for the directory login
     * @return true if the LDAP admin login is enabled
     */
    public boolean getLDAPAdminLoginEnabled() {
        return m_LDAPAdminLoginEnabled;
    }

    /**
     * Set the LDAP class information
     * @param val LDAP class
     */
    public void setLDAPGroupClass(String val) {
        m_LDAPGroupClass = val;
    }

    /**
     * Get the LDAP class information
     * @return LDAP class
     */
    public String getLDAPGroupClass() {
        return m_LDAPGroupClass;
    }

    /**
     * Set the LDAP UID information
     * @param val LDAP UID
     */
    public void setLDAPUidAttribute(String val) {
        m_LDAPUidAttribute = val;
    }

    /**
     * Get the LDAP UID information
     * @return LDAP UID
     */
    public String getLDAPUidAttribute() {
        return m_LDAPUidAttribute;
    }


    /**
     * Set the Service Roles
     * @param serviceRoles roles that grant access; null is ignored
     */
    public void setServiceRoles(String[] serviceRoles) {
        // A null array leaves the previous roles in place.
        if (serviceRoles != null) {
            m_serviceRoles = serviceRoles;
        }
    }

    /**
     * Get the Service Roles
     * @return roles that grant access
     */
    public String[] getServiceRoles() {
        return m_serviceRoles;
    }

    /**
     * Set the LDAP SSL Enabled
     * @param val true to connect over SSL
     */
    public void setLDAPSSLEnabled(boolean val) {
        m_LDAPSSLEnabled = val;
        adminCtx.setContextEnvironment(initCtx, m_LDAPHost , m_LDAPSSLEnabled, m_LDAPPort, m_LDAPSSLPort, m_LDAPAdminLoginEnabled, m_LDAPAdminDN, m_LDAPAdminPwd);
    }

    /**
     * Get the LDAP SSL enabled info
     * @return true if SSL is enabled
     */
    public boolean getLDAPSSLEnabled() {
        return m_LDAPSSLEnabled;
    }

    /**
     * Called after all properties are set.
     */
    @Override
    public void init() throws IllegalStateException {
            // A missing or non-numeric property is ignored, leaving expiry as it was (off unless
            // set before). The value is taken as milliseconds.
            String maxTime = System.getProperty("oracle.wsm.directory.timeout");
            try {
                    adminCtx.setMaxTime(Integer.parseInt(maxTime));
            }catch(Exception ignored) {
            }
    }

    /**
     * Called after step will not be used anymore, and before the old instance will be discarded. Use it to release any previously acquired resources
     */
    @Override
    public void destroy() {
        adminCtx.close();
    }
    public boolean authorize(IMessageContext messageContext) throws Fault {
        LOGGER.log(Level.FINEST ,"Inside the LDAP authorize");
        // When the UID attribute is not configured, it is read once from the agent properties and
        // cached in the field. A missing property throws IllegalStateException. With no agent
        // context the field stays null.
        if(m_LDAPUidAttribute == null && null != getAgentContext()) {
            m_LDAPUidAttribute =  getAgentContext().getStringProperty("com.taldador.policysteps.ldap.UidAttribute");
            if(m_LDAPUidAttribute == null) {
                String msg = "exception while reading agentProperty com.taldador.policysteps.ldap.LDAPUidAttribute";
                throw new IllegalStateException(msg);
            }
        }
        // Same rule as the UID attribute: read once, cached, and required when an agent context
        // exists.
        if(m_LDAPGroupClass==null && null != getAgentContext()) {
            m_LDAPGroupClass = getAgentContext().getStringProperty("com.taldador.policysteps.ldap.GroupClass");
            if(m_LDAPGroupClass == null) {
                String msg = "exception while reading agentProperty com.taldador.policysteps.ldap.GroupClass";
                throw new IllegalStateException(msg);
            }
        }

        boolean accessControl = false;
        MessageContext msgCtxt = (MessageContext)messageContext;
        // The user id is used as given. A null id or no configured roles counts as a denial.
        String  userid = msgCtxt.getUnverifiedUserid() ;
        if (userid != null && m_serviceRoles != null && checkRoles(userid, m_serviceRoles)) {
            accessControl = true;
            }
            else { //generate fault only if authorization fails.
             // A denial raises a fault with a localized message naming the user.
             String[] arguments = { userid } ;
             String globalizedMsg = OracleLocalizer.getInstance().getMessage("FAULT_ACCESS_DENIED_FOR_USER",arguments,messageContext.getUserLocale());
             generateFault(globalizedMsg);
            }
        return accessControl;
    }

    private boolean checkRoles (String userid, String[] serviceRoles) {
        LOGGER.log(Level.FINE, "Checking LDAP roles for " + userid);
        // Host and base DN must be set and the plain port must be at least 1, even when SSL is
        // enabled. Otherwise every user is denied.
        if ( (m_LDAPHost != null) && (m_LDAPPort >= 1) && (m_LDAPBaseDN != null) ) {
            int srLen = serviceRoles.length;
            // Roles are checked in order, and the first role the user belongs to grants access.
            for (int i=0; i<srLen; i++) {
                String serviceRole = serviceRoles[i];
                if (isAuthorized(serviceRole, userid)) {
                    return true;
                } else  {
                   LOGGER.log(Level.WARNING, "Could not authorize with LDAP for {0}", userid);
                }
            }
        } else {
            LOGGER.log(Level.SEVERE, "Either of m_LDAPHost, m_LDAPPort, m_LDAPBaseDN are null ", userid);
        }
        return false;
    }

    private boolean isAuthorized(String groupid, String userid) {

        // The user id is first resolved to a DN. Membership means a group entry with cn equal to
        // the role, the configured object class, and a uniqueMember equal to that DN. For role
        // "admins" and class "groupOfUniqueNames" the filter begins
        // "(&(&(cn=admins)(objectclass=groupOfUniqueNames))".
        LOGGER.log(Level.FINE, "Determining whether " + userid +" is a member of " + groupid);
        final String ATTRS[] = {"dn"};
        boolean authorized = false; //user may not be authorized by default
        String ldapDN = getDNFromUID(userid);
        String searchFilter = "(&(&(cn="+groupid+")(objectclass="+getLDAPGroupClass()+"))(uniqueMember="+escapeFilterValue(ldapDN)+"))";
        LOGGER.log(Level.FINE, "LDAP searchfilter = " + searchFilter);
        LOGGER.log(Level.FINE, "LDAP Server UID Attribute = " + getLDAPUidAttribute());
        try {
            // context has sub tree search
            SearchControls constraints = new SearchControls();
            // Only "dn" is requested, because only the existence of a matching entry matters.
            constraints.setReturningAttributes(ATTRS);

            // Specify the search scope
            constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);

            LOGGER.log(Level.FINE, "BaseDN=" + m_LDAPBaseDN);
            LOGGER.log(Level.FINE, "Filter=" + searchFilter);
            NamingEnumeration results = adminCtx.search(m_LDAPBaseDN, searchFilter, ATTRS, constraints);
            // Any matching entry grants access. The entries themselves are not read.
            if ( (results != null) && (results.hasMore())) {
                authorized = true; // user is authorized
                LOGGER.log(Level.FINE, "User authorized");
            }
        }
        // received a referral?
        catch (ReferralException re) {
            // The admin context throws referrals instead of following them, so a referral counts
            // as a denial here.
            String referral = (String)re.getReferralInfo();
            LOGGER.log(Level.FINE, "ReferralException info=" + referral);
        }
        catch (Exception e) {
            // Any other failure is logged and treated as not authorized.
            LOGGER.log(Level.SEVERE, "isAuthorized() failed ", e);
        }
        return authorized;
    }

     public String getDNFromUID(String userid) {
         // Returns the DN of the single entry whose UID attribute equals the user id. The DN is
         // the entry's name relative to the base DN followed by the base DN. Returns null when
         // nothing matches, more than one entry matches, or the search fails.
         String sAthenDN = null;
         try {
             String searchFilter = getLDAPUidAttribute() + "=" + escapeFilterValue(userid);
             SearchControls constraints = new SearchControls();

             // Search the whole subtree below the base DN
             constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);

            LOGGER.log(Level.FINE, "BaseDN=" + m_LDAPBaseDN);
            LOGGER.log(Level.FINE, "Filter=" + searchFilter);
            NamingEnumeration results = adminCtx.search(m_LDAPBaseDN, searchFilter, constraints);
            while ((results != null) && (results.hasMore())) {
                 SearchResult sr = (SearchResult) results.next();
                 sAthenDN = sr.getName() +" ," + m_LDAPBaseDN;
                 // if more than 1 search result, then entry is duplicated
                 if (results.hasMore()) {
                     LOGGER.log(Level.SEVERE, "Ldap search found too many entries for " + searchFilter);
                     return null;
                 }
             }
         }
         catch (CommunicationException ce) {
             // Connection failures are logged, not thrown, so the caller sees null.
             LOGGER.log(Level.SEVERE, "Failed to connect to ldap server. Check yout attributes  ", ce);
         } catch (Exception le) {
             LOGGER.log(Level.SEVERE, "Failed to connect to ldap server.", le);
         }
         return sAthenDN;
     }

    /**
     * Escapes the characters that have a special meaning in an LDAP search filter value.
     */
    private static String escapeFilterValue(String value) {
        // A null value stays null.
        if (value == null) {
            return null;
        }
        StringBuffer escaped = new StringBuffer();
        // Each filter special character becomes a backslash and its two-digit hex code, and other
        // characters pass through. For example, "a*(b)" becomes "a\2a\28b\29".
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\':
                    escaped.append("\\5c");
                    break;
                case '*':
                    escaped.append("\\2a");
                    break;
                case '(':
                    escaped.append("\\28");
                    break;
                case ')':
                    escaped.append("\\29");
                    break;
                case '\0':
                    escaped.append("\\00");
                    break;
                default:
                    escaped.append(c);
            }
        }
        return escaped.toString();
    }
}
