package com.taldador.webui.uibeans.util;

import com.taldador.ccore.util.config.Config;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.policymanager.sdk.client.ClientFactory;
import com.taldador.policymanager.sdk.client.IComponentConfigurator;
import com.taldador.policymanager.sdk.client.IComponentQuery;
import com.taldador.policymanager.sdk.client.IPolicyConfigurator;
import com.taldador.policymanager.sdk.client.IPolicyQuery;

import oracle.i18n.servlet.Localizer;

/**
 * This ia a SINGLETON for Policy Server (PServer) clients
 * It used to hide the specifics of creating a pserver client from code that uses it. 
 * Only the SOAP transport is supported.
 * 
 * Note: the end-points are read once when the singleton is created; clients are cached
 * until reset() is called.
 * 
 */

public class PServerClient
{
    // Declaring a logger
    private static ILogger LOGGER = LogManager.getLogger (PServerClient.class);
    /**
     * Sentinel for the only supported transport; mServerType stays -1 when the configured type is
     * not "soap".
     */
    private static final int SOAP_TYPE = 0;
    private static PServerClient INSTANCE;
    private int mServerType = -1;

    private String mQueryEndPoint;
    private String mRegistrationEndPoint;
    private String mPolicyEndPoint;

    /**
     * Below are the 4 clients a Policy Manager bridge might want to call.
     */

    private IComponentConfigurator mAgentConfigurator;
    private IComponentQuery mAgentQuery;
    private IPolicyConfigurator mPolicyConfigurator;
    private IPolicyQuery mPolicyQuery;

    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public static synchronized PServerClient getInstance ()
    {
        if (INSTANCE == null)
        {
            INSTANCE = new PServerClient ();
        }

        return INSTANCE;
    }

    /**
     * This is a Singleton so this constructor is not available to outside
     */

    private PServerClient ()
    {
		// A missing type entry would make equalsIgnoreCase fail with a NullPointerException, which
		// aborts construction.
		String serverType = getConfig().getElementValue ("/PServerClient/server/type");

        // The comparison ignores case, so "SOAP" and "Soap" are both accepted.
        if (serverType.equalsIgnoreCase ("soap"))
        {
            mServerType = SOAP_TYPE;
        }
        else
        {
            // An unknown type is only logged here; the failure surfaces later as an exception from
            // each client getter.
            LOGGER.log (Level.SEVERE, "Unknown Policy Manager client type");
        }   

        // Endpoints are read only for the SOAP type and remain null otherwise.
        if (mServerType == SOAP_TYPE)
        {
            mQueryEndPoint = getConfig().getElementValue
               ("/PServerClient/server/QueryService/soap/endpoint");
            LOGGER.log (Level.FINE, "PM QueryService endpoint URL:" + mQueryEndPoint);

            mRegistrationEndPoint = getConfig().getElementValue
               ("/PServerClient/server/RegistrationService/soap/endpoint");
            LOGGER.log (Level.FINE, "PM RegistrationService endpoint URL:" + mRegistrationEndPoint);

            mPolicyEndPoint = getConfig().getElementValue
               ("/PServerClient/server/PolicyUpdateService/soap/endpoint");
            LOGGER.log (Level.FINE, "PM PolicyUpdateService endpoint URL:" + mPolicyEndPoint);
        }
    }

    /**
     * THis allows the PServerClient to reset its state, e.g., when the server(s) was re-initialized and all of the stubs are now dead
     */
    public synchronized void reset ()
    {
        // Only the cached clients are cleared; the server type and the endpoints read at
        // construction are kept.
        mAgentConfigurator = null;
        mAgentQuery = null;
        mPolicyConfigurator = null;
        mPolicyQuery = null;
    }

    /**
     * This method returns the instance of the IComponentConfigurator
     *
     * @param localizer the Oracle Localizer, may be null
     *
     * @exception Exception any low-level exception thrown by the back-end client 
     */

    public synchronized IComponentConfigurator getAgentConfigurator (Localizer localizer) throws Exception
    {
        // The client is created on the first call and cached afterwards, so a localizer passed on
        // later calls is ignored.
        if (mAgentConfigurator == null)
        {
            if (mServerType == SOAP_TYPE)
            {
                mAgentConfigurator = ClientFactory.getComponentConfigurator ("SOAP", mRegistrationEndPoint, localizer);
            }
            else
            {
               // With no localizer the message falls back to fixed English text; otherwise it is
               // looked up by key.
               if (localizer == null)
                  throw new Exception ("Unknown Policy Manager client type");
               else
                  throw new Exception (localizer.getMessage("EXPN_UNKNOWN_POLICY_MANAGER_CLIENT_TYPE"));
               
            }
        }

        return mAgentConfigurator;
    }

    /**
     * This method returns the instance of the IComponentQuery
     * This interface is used by clients to query the PM inventory for
     * deployed agents.
     *
     * @exception Exception any low-level exception thrown by the back-end client
     */

    public synchronized IComponentQuery getAgentQuery () throws Exception
    {
        if (mAgentQuery == null)
        {
            if (mServerType == SOAP_TYPE)
            {
                // Unlike the other getters, this one takes no localizer, and its error message is
                // always the English text.
                mAgentQuery = ClientFactory.getComponentQuery ("SOAP", mQueryEndPoint);
            }
            else
            {
                throw new Exception ("Unknown Policy Manager client type");
            }
        }

        return mAgentQuery;
    }

    /**
     * This method returns the instance of the IPolicyConfigurator
     *
     * @param localizer the Oracle Localizer, may be null
     * @exception Exception any low-level exception thrown by the back-end client 
     */

    public synchronized IPolicyConfigurator getPolicyConfigurator (Localizer localizer) throws Exception
    {
        if (mPolicyConfigurator == null)
        {
            if (mServerType == SOAP_TYPE)
            {
                mPolicyConfigurator = ClientFactory.getPolicyConfigurator ("SOAP", mPolicyEndPoint, localizer);
            }
            else
            {
            	if (localizer == null)
            		throw new Exception ("Unknown Policy Manager client type");
            	else
            		throw new Exception (localizer.getMessage("EXPN_UNKNOWN_POLICY_MANAGER_CLIENT_TYPE"));             	
            }
        }

        return mPolicyConfigurator;
    }

    /**
     * This method returns the instance of the IPolicyQuery
     *
     * @param localizer the Oracle Localizer, may be null
     * @exception Exception any low-level exception thrown by the back-end client
     */

    public synchronized IPolicyQuery getPolicyQuery (Localizer localizer) throws Exception
    {
        if (mPolicyQuery == null)
        {
            if (mServerType == SOAP_TYPE)
            {
                // The policy query client uses the query endpoint, the same one as getAgentQuery,
                // not a separate policy endpoint.
                mPolicyQuery = ClientFactory.getPolicyQuery ("SOAP", mQueryEndPoint, localizer);
            }
            else
            {	            	
            	if (localizer == null)
            		throw new Exception ("Unknown Policy Manager client type");
            	else
            		throw new Exception (localizer.getMessage("EXPN_UNKNOWN_POLICY_MANAGER_CLIENT_TYPE"));            	
            }
        }

        return mPolicyQuery;
    }
    
    private static Config getConfig ()
    {
        return ServerConfig.getInstance ().getConfig ();
    }

}
