/*
 * Runs a background thread that keeps the AgentRuntime's policy set current from one of two
 * sources. One is a local resource, treated as changed when the MD5 digest of its content differs.
 * The other is a policy manager reached over SOAP, treated as changed when the returned PolicySet
 * version differs. run does one poll under the runtime's write lock, then sleeps m_delay
 * milliseconds between polls while isRunning holds. shutdown clears the flag, interrupts the sleep
 * and joins the thread.
 */
package com.taldador.agent.configuration;

import com.taldador.agent.AgentRuntime;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.common.resource.IResource;
import com.taldador.policymanager.sdk.base.serialize.Deserializer;
import com.taldador.policymanager.sdk.client.ClientFactory;
import com.taldador.policymanager.sdk.client.IComponentConfigurator;
import com.taldador.policymanager.sdk.policy.PolicySet;
import com.taldador.policymanager.sdk.policy.serialize.DeserializerFactory;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PolicySetWatchdog extends Thread
{
    private static final ILogger LOGGER = LogManager.getLogger(PolicySetWatchdog.class);
    
    /**
     * m_hash holds the digest of the local resource content last seen.
     */
    private AgentRuntime m_agentRuntime;
    private IResource    m_policySetResource;
    /**
     * After construction, m_run is read and written only through the synchronized isRunning and
     * setRunningFlag.
     */
    private boolean      m_run;
    private byte[]       m_hash;
    /**
     * Milliseconds between polls; with the default 0 the loop polls without pausing, and -1 stops
     * it after the initial poll.
     */
    private long         m_delay;
    private String       m_pmUrl;
    /**
     * Reflects the outcome of the latest getPolicySetFromPolicyManager call.
     */
    private boolean      m_isConnectedToPM;
    /**
     * Version last loaded from the policy manager; while null, the full policy set is requested
     * instead of an update.
     */
    private Float        m_version;
        
    public PolicySetWatchdog(AgentRuntime ar, IResource policySetResource, String policyManagerUrl) throws IOException, NoSuchAlgorithmException
    {
        // At most one source may be given.
        if (policySetResource != null && policyManagerUrl != null)
        {
            throw new IllegalStateException("Both PolicySet resource and Policy Manager are set");
        }
        
        m_agentRuntime = ar;
        m_policySetResource = policySetResource;
        m_pmUrl = policyManagerUrl;
        m_run = true;
        init();
    }
    
    public void setDelay(long delay)
    {
        m_delay = delay;
    }
    
    public synchronized boolean isRunning()
    {
        // Example: m_run true but m_delay -1 gives false, so run returns after its first poll.
        return m_run && m_delay != -1;
    }
    
    public synchronized void setRunningFlag(boolean flag)
    {
        m_run = flag;
    }

    public void run()
    {
        // Perform an initial check to see if we are up-to-date
        m_agentRuntime.acquireWriteLock();
        // Only the initial poll runs under the write lock; the polls inside the loop do not take
        // it here.
        if (m_pmUrl == null) {
            pollLocalPolicySet();
        }
        else {
            pollFromPolicyManager();
        }
        m_agentRuntime.releaseWriteLock();
                
        // Wait until the runtime tells us to stop polling
        while (isRunning())
        {
            try
            {
                // An interrupt from shutdown ends the sleep early; it is swallowed, and the
                // isRunning check below decides whether to exit.
                sleep(m_delay);
            }
            catch (InterruptedException ex)
            {}
            
            // Cheap check - don't poll again if we should stop
            if (!isRunning())
            {
                return;
            }
            
            if (m_pmUrl == null) {
                pollLocalPolicySet();
            }
            else {
                pollFromPolicyManager();
            }
        }
    }
    
    public void shutdown()
    {
        setRunningFlag(false);
        // The interrupt wakes the thread from sleep so join does not wait a full delay; join still
        // waits for a poll already in progress.
        interrupt();
        
        try
        {
            join();
        }
        catch (InterruptedException e)
        {
        }
    }
    
    private void init() throws IOException, NoSuchAlgorithmException 
    {
        // only need to prime the pump if the resource is local.
        if (m_policySetResource != null) {
            // An empty array never equals a 16-byte MD5 digest, so the first local poll always
            // reloads.
            m_hash = new byte[0];           
        }
    }
    
    private boolean isModified(IResource resource) throws IOException, NoSuchAlgorithmException
    {
        byte[] hash = getHash(resource);
        if (hash == null)
        {
            LOGGER.log(Level.FINE, "Failed to compute hash for " + resource);
            return false;
        }
        
        // m_hash is replaced only when the digest differs, so each content change is reported
        // once.
        if (m_hash.length != hash.length)
        {
            m_hash = hash;
            return true;
        }
        
        for (int i = 0; i < m_hash.length; i++)
        {
            if (m_hash[i] != hash[i])
            {
                m_hash = hash;
                return true;
            }
        }
        
        
        return false;
    }
    
    private byte[] getHash(IResource resource) throws IOException, NoSuchAlgorithmException
    {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        InputStream is = resource.getInputStream();
        byte[] bytes = new byte[8192];
        int read = 0;
        try
        {
            // Reads in 8192-byte chunks until read returns -1; a 20000-byte resource is hashed as
            // 8192, 8192 and 3616 bytes.
            for(;;)
            {
                read = is.read(bytes);
                if (read < 0)
                {
                    break;
                }
                
                md5.update(bytes, 0, read);
            }
        }
        catch (IOException ex)
        {
            // IOException in the middle? It's ignored because the 
            // hash becomes meaningless anyway. Most likely the underlying
            // resource has changed 
        }
        byte[] digest = md5.digest();
        is.close();
        
        return digest;
    }

    
    private PolicySet getPolicySetFromPolicyManager() {
        if (m_pmUrl == null)
        {
            return null;
        }
        m_isConnectedToPM = false;
        // The registration service path is appended to the configured base URL.
        String url = m_pmUrl + "/services/RegistrationService";
        try {
            String id = m_agentRuntime.getId();
            IComponentConfigurator configurator = ClientFactory.getComponentConfigurator("SOAP", url, null);
            PolicySet policySet = null;
            // The first successful load requests the full set; after that only updates since
            // m_version are requested.
            if (m_version == null) 
            {
                policySet = configurator.getPolicies(id);
            } 
            else 
            {
                policySet = configurator.getUpdatedPolicies(id, m_version);
            }
            // The local digest is cleared after a successful fetch from the manager.
            m_hash = null;
            m_isConnectedToPM = true;
            return policySet;
        } 
        catch (Exception e) 
        {
            // A short message is logged at WARNING and the stack trace at FINEST; with m_version
            // unchanged, the next poll asks again for the same version.
            LOGGER.log(Level.WARNING, "Failed to retrieve policy set from policy manager with url " + url + ": " + e.toString());
            LOGGER.log(Level.FINEST, "Failed to retrieve policy set from policy manager with url " + url, e);
            m_isConnectedToPM = false;
            return null;
        }
    }

    
    private void pollLocalPolicySet() {
        LOGGER.log(Level.FINEST, "Checking local policy resource");
        try
        {
            if (isModified(m_policySetResource))
            {
                LOGGER.log(Level.INFO, "PolicySet {0} has been modified.", m_policySetResource);
                // The resource is opened again for reading, since the stream used for hashing has
                // been consumed.
                InputStream is = m_policySetResource.getInputStream();
                Deserializer deserializer = DeserializerFactory.getPolicySetDeserializerAs(Deserializer.XML_DESERIALIZER);
                PolicySet ps = (PolicySet)deserializer.readObject(is);
                // m_hash already holds the new digest, so if reload throws, the same content is
                // not loaded again until it changes.
                m_agentRuntime.reload(ps);
            }
        }
        catch (Exception e)
        {
            LOGGER.log(Level.WARNING, "Failed to poll policy set and reload agent" + m_policySetResource);
            LOGGER.log(Level.FINEST, "Failed to poll policy set and reload agent" + m_policySetResource, e);
        }
    }
    
    private void pollFromPolicyManager() {
        LOGGER.log(Level.FINEST, "Checking Policy Manager");
        PolicySet policySet = getPolicySetFromPolicyManager();
        
        // If we are connected and PS retrieved successfully
        // Also check the version. If it is the same as the loaded one,
        // it is not considered for processing.
        if (m_isConnectedToPM && policySet != null) {
            Float newVersion = policySet.getVersion();
            // Example: with 1.0 loaded, a returned 1.0 is skipped and 1.1 is reloaded; m_version
            // moves to 1.1 only after reload succeeds, so a failed reload is requested again next
            // poll.
            if (policySet != null && !newVersion.equals(m_version)) {
                LOGGER.log(Level.INFO, "Latest Policy Set version is {0}", newVersion);
                try {
                    m_agentRuntime.reload(policySet);
                    m_version = newVersion;
                    LOGGER.log(Level.INFO, "Policy Set version {0} is loaded", newVersion);
                }
                catch (Exception e) {
                    LOGGER.log(Level.WARNING, "Failed to load Policy Set verison " + newVersion, e);
                }
            }
        }
    }
}
