/*
 * Holds one lazily created LDAP directory context built from a JNDI environment table, closes it
 * once it is older than an optional maximum age, and passes lookups and searches through it.
 * setContextEnvironment fills the environment and drops any open context. getContext first calls
 * expire and then creates a context when none is held, so every delegating call works on a context
 * no older than the maximum time. The two reconnect methods put new credentials on the held
 * context and re-bind it; the longer one then searches for a single entry and gathers its
 * attribute values into a map. m_ctx and m_ctxDate are shared state, read and changed under the
 * holder's monitor in most places.
 */
package com.taldador.policysteps.security.ldap;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;

import javax.naming.CommunicationException;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.event.EventContext;
import javax.naming.event.NamingExceptionEvent;
import javax.naming.ldap.LdapContext;
import javax.naming.ldap.UnsolicitedNotificationEvent;
import javax.naming.ldap.UnsolicitedNotificationListener;
import javax.naming.spi.NamingManager;

public class DirContextHolder {

    /**
     * Environment handed to NamingManager.getInitialContext; setContextEnvironment rebuilds it and
     * reconnect overwrites its principal and credentials.
     */
    Hashtable m_env;
    /**
     * Maximum context age in milliseconds; zero or a negative value turns expiry off in expire().
     */
    private long m_maxTime;
    private LdapContext m_ctx;
    /**
     * Creation time of m_ctx, null whenever m_ctx is null.
     */
    private Date m_ctxDate;

    /**
     * Number of tries in reconnect and search; their last-try checks compare the loop index with
     * the literal 2, which matches only while this stays 3.
     */
    private final int ATTEMPTS = 3;
    /**
     * Pause in milliseconds between tries.
     */
    private final int RETRY_INTERVAL = 5000;
    private static ILogger LOGGER = LogManager.getLogger(DirContextHolder.class);

    public DirContextHolder() {
        m_env = new Hashtable();
        m_maxTime = 0;
        m_ctx = null;
        m_ctxDate = null;
    }

    /**
     * The fields are cleared before close is called, so the holder counts as empty even if closing
     * throws; a close failure is only logged.
     */
    private void closeContext() {
        if (m_ctx != null) {
            LdapContext ctx = m_ctx;
            m_ctx = null;
            m_ctxDate = null;

            try {
                LOGGER.log(Level.INFO, "Closing directory context " + ctx);
                ctx.close();
            } catch (Exception e) {
                LOGGER.log(Level.WARNING, "Exception occurred while closing directory context", e);
            }
        }
    }

    /**
     * Only an LdapContext is kept; any other context type is logged and closed, leaving m_ctx
     * null. When the context also supports events, a listener is registered whose exception
     * callback closes the context, so a later getContext builds a fresh one.
     */
    private void createContext()
            throws NamingException {
        LOGGER.log(Level.FINE, "Creating new directory context");
        Context ctx = NamingManager.getInitialContext(m_env);
        if ( ctx instanceof LdapContext ) {
            m_ctx = (LdapContext)ctx;
            LOGGER.log(Level.INFO, "Created directory context " + m_ctx);

            // Only EventContext can have a listener
            if ( m_ctx instanceof EventContext ) {
                EventContext evtCtx = (EventContext)m_ctx;
                LOGGER.log(Level.FINE, "Adding naming listener for directory context " + evtCtx);

                // The empty name targets the context itself, at one-level scope.
                evtCtx.addNamingListener(
                    "",
                    SearchControls.ONELEVEL_SCOPE,
                    new UnsolicitedNotificationListener() {
                        public void notificationReceived(UnsolicitedNotificationEvent unEvt) {
                            LOGGER.log(Level.INFO, "Naming notification received", unEvt.toString());
                        }

                        public void namingExceptionThrown(NamingExceptionEvent nee) {
                            LOGGER.log(Level.SEVERE,
                                "Unsolicited exception thrown for directory context " + nee.getEventContext(),
                                nee.getException());

                            synchronized( this ) {
                                closeContext();
                            }
                        }
                    }
                );
                LOGGER.log(Level.INFO, "Listener added to directory context " + m_ctx);
            }

            // Set only on success, because expire measures the context's age from here.
            m_ctxDate = new Date();
        } else {
            LOGGER.log(Level.SEVERE, "Unable to create LDAP context");
            ctx.close();
        }
    }

    private LdapContext getContext()
            throws NamingException {
            // this call will release the context if has been expired.
            expire();

        if ( m_ctx == null ) {
            createContext();
        }

        return m_ctx;
    }

    /**
     * Configures the directory context environment.
     */
    public void setContextEnvironment(String ctxFactory, String host, boolean isSsl, int port, int sslPort,
            boolean useCreds, String principal, String credentials ) {
        LOGGER.log(Level.FINER, "Configuring directory context environment");

        // Clearing first drops keys left by an earlier call, such as the principal and credentials
        // when useCreds is now false.
        m_env.clear();

        m_env.put(Context.INITIAL_CONTEXT_FACTORY, ctxFactory);
        if ( isSsl ) {
            m_env.put(Context.SECURITY_PROTOCOL, "ssl");
        }
        m_env.put(Context.PROVIDER_URL, "ldap://" + host + ":" + (isSsl ? sslPort : port) + "/");

        m_env.put(Context.SECURITY_AUTHENTICATION, "simple");
        // Principal and credentials go in only when all three checks pass; otherwise the simple
        // bind carries none.
        if (useCreds && principal != null && credentials != null) {
            m_env.put(Context.SECURITY_PRINCIPAL, principal);
            m_env.put(Context.SECURITY_CREDENTIALS, credentials);
        }

        // Possible values are follow, ignore or throw
        m_env.put(Context.REFERRAL, "throw");

        // Closing makes the next getContext build a context from the new environment.
        synchronized( this ) {
            closeContext();
        }
    }

        /**
     * Sets the maximum time before the directory context will be closed. The directory
     * context will be re-created as needed by performing an expire() after the connection
     * timeout.
     */
    public synchronized void setMaxTime(long maxTime) {
        LOGGER.log(Level.INFO, "Directory context maximum time set to " + maxTime);
        m_maxTime = maxTime;
    }
    public synchronized void close() {
        closeContext();
    }
    /**
     * Example: with maxTime 60000 and a context created at t=0, any call at t>=60000 closes it;
     * nothing is recreated here, only by a later getContext or reconnect.
     */
    public synchronized void expire() {
        if ( m_maxTime > 0 && m_ctxDate != null ) {
            Date now = new Date();
            if ( now.getTime() >= m_ctxDate.getTime() + m_maxTime ) {
                closeContext();
            }
        }
    }

    /**
     * Each pass writes the credentials into m_env, so any context created later uses them. If a
     * context is held, they also go into that context's environment before reconnect(null). A
     * NamingException on the first two passes is followed by a pause and another try; on the third
     * it is rethrown. With no context held, one is created and the loop runs again so the next
     * pass can re-bind it. If three passes find no context, the method returns without error.
     */
    public void reconnect(String principal, String credentials)
            throws NamingException {
                for(int loop =0; loop<ATTEMPTS; loop++) {
                    // close context if expired
                    expire();

                    m_env.put(Context.SECURITY_PRINCIPAL, principal);
                    m_env.put(Context.SECURITY_CREDENTIALS, credentials);


            if ( m_ctx != null ) {
                        m_ctx.addToEnvironment(Context.SECURITY_PRINCIPAL, principal);
                        m_ctx.addToEnvironment(Context.SECURITY_CREDENTIALS, credentials);
                        LOGGER.log(Level.FINER, "Reconnecting directory context");

                        try {
                        m_ctx.reconnect(null);
                        }catch(NamingException ne) {
                            if(loop == 2)
                                throw ne;
                            else
                            try {
                                LOGGER.log(Level.INFO, "Will try to re-connect after {0} ",new Object[]{RETRY_INTERVAL});
                                // An interrupted sleep is swallowed and the next try starts at
                                // once.
                                Thread.sleep(RETRY_INTERVAL);
                            }catch(InterruptedException ie) {
                            }
                                continue;
                        }
                        LOGGER.log(Level.FINE, "Breaking off from the reconnect attempts loop");
                    return;
            } else {
                        synchronized( this ) {
                                // Context not initialized createContext() will get the Context.
                        createContext();
                }
            }
                 }
    }

    /**
     * Reconnects a user context with the specified principal and credentials.
     *
     * @param principal
     *              Authenticating principal
     * @param credentials
     *              Authenticating credentials
     * @param name
     *              Distinct name to search from
     * @param filter
     *              Filter criteria (follows JNDI search filter format)
     * @param cons
     *              Search controls
     *
     */
    public synchronized HashMap reconnect(String principal, String credentials, String[] attrNames, String name,
        String filter, SearchControls cons)
            throws NamingException {
                // Re-binds with the given credentials, then searches name with the filter. For
                // each result it builds the full DN and records every requested attribute as a
                // list of string values. It returns null when the search gives null or more than
                // one entry matched.
                HashMap userAttrsMap = null;
            reconnect(principal, credentials);

                // Search the directory to find the user record using the supplied filter criteria
        NamingEnumeration results = m_ctx.search(name, filter, cons);
        if (results == null) {
            LOGGER.log(Level.SEVERE, principal + " was successfully authenticated, but the search for the user failed.");
            return null;
        }

        // Get the LDAP name parser
        NameParser parser = m_ctx.getNameParser("");

        // Parse through the list of search results
        String dns = new String();
        int nMatches = 0;

        try {
            userAttrsMap = new HashMap();
        // Each match is appended to dns with a newline between entries, so the "too many" message
        // lists all of them.
        while (results.hasMore()) {
            if (nMatches > 0) {
                            dns = dns + "\n";
            }

                        SearchResult result = (SearchResult) results.next();
            // We only expect 1. If we get more, something's wrong
            // Collect the appropriate attributes for the service selected
            Name contextName = parser.parse(m_ctx.getNameInNamespace());
            Name baseName = parser.parse(name);
            Name entryName = parser.parse(result.getName());
            // The namespace name, the base name and the entry name are joined in that order;
            // addAll changes contextName in place and returns it.
            Name dn = contextName.addAll(baseName);
            dn = dn.addAll(entryName);

            String dnString = dn.toString();
            LOGGER.log(Level.FINE, "Found entry for:  " + dnString);

                        dns = dns + dnString;

                        nMatches++;
                        Attributes attrs = result.getAttributes();
                        // Null attributes end the scan; the map keeps what was already added, and
                        // nMatches already counts this entry.
                        if (attrs == null) {
                            LOGGER.log(Level.WARNING, "No attributes returned for the principal:  " + principal);
                                break;
                        }

                        for (int i = 0; i < attrNames.length; i++) {
                            Attribute attr = attrs.get(attrNames[i]);
                        if(attr == null) {
                            LOGGER.log(Level.INFO, "Attribute ["+attrNames[i]+"] is missing from the user profile of "+principal);
                            // An absent attribute still gets a key, mapped to null.
                            userAttrsMap.put(attrNames[i], null);
                        continue;
                        }
                    NamingEnumeration attrVals = attr.getAll();
                        ArrayList attrValsList = null;
                            while (attrVals.hasMore()) {
                                Object attrValue = attrVals.next();
                            if(attrValue == null)
                            continue;
                                // A byte[] value is decoded with the platform default charset; any
                                // other value uses toString.
                                String value = (attrValue instanceof byte[] ? new String((byte[]) attrValue) : attrValue.toString());
                        if(attrValsList == null)
                                        attrValsList = new ArrayList();
                            attrValsList.add(value);
                        }
                            // The list is created lazily, so an attribute whose values are all
                            // null also maps to null.
                            userAttrsMap.put(attrNames[i], attrValsList);
                    }
            }
        } catch (NamingException ignored) {
            // A NamingException ends the scan, but the match-count check still runs and the map
            // built so far is returned.
            LOGGER.log(Level.INFO, "Naming Exception for principal " + principal + ":  " + ignored.getMessage(), ignored);
        }
        // Two or more matches reject the result even though attributes were collected.
        if (nMatches > 1) {
            LOGGER.log(Level.SEVERE, "Too many matching users for principal:  "
                + principal + ", DNs:" + dns);
            return null;
        }
                return userAttrsMap;
    }

    /**
     * Goes through getContext, so expiry and lazy creation apply first; the same holds for the
     * next two methods.
     */
    public synchronized String getNameInNamespace()
        throws NamingException {
        return getContext().getNameInNamespace();
    }

    public synchronized NameParser getNameParser(String name)
        throws NamingException {
        return getContext().getNameParser(name);
    }

    public synchronized Attributes getAttributes(String name, String[] attrIds)
        throws NamingException {
        return getContext().getAttributes(name, attrIds);
    }

    /**
     * Only a CommunicationException leads to a retry; any other NamingException propagates at
     * once. The monitor is held only around the search, not during the pause. The first non-null
     * result is returned; if no try gives one, null is returned.
     */
    public NamingEnumeration search(String name, String filter, SearchControls cons)
        throws NamingException {

        NamingEnumeration results = null;

        for(int loop=0; loop<ATTEMPTS; loop++) {
            // Logs the attempt number, counted from 1 to 3.
            LOGGER.log(Level.INFO, "Attempt {0} to connect " , new Object[]{new Integer(loop+1)});
            try {
            synchronized( this ) {
                    results = getContext().search(name, filter, cons);
                        if(results!=null) {
                            return results;
                    }
            }
        }catch(CommunicationException ce) {
                LOGGER.log(Level.SEVERE, "Failed to connect to ldap server. Check your properties. ", ce);
                if(loop == 2)
                throw ce;
                else
                try {
                    LOGGER.log(Level.INFO, "Will try connect after {0} ", new Object[]{RETRY_INTERVAL});
            Thread.sleep(RETRY_INTERVAL);
                }catch(InterruptedException ie) { }

            }
        }
                return results;
    }

    /**
     * No retry here. JNDI puts filterArgs into the {i} placeholders of filterExpr and escapes
     * them.
     */
    public synchronized NamingEnumeration search(String name, String filterExpr, Object[] filterArgs, SearchControls cons)
            throws NamingException {
        return getContext().search(name, filterExpr, filterArgs, cons);
    }
}
