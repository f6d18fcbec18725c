/*
 * Lazily created singleton that calls the query service over RMI or SOAP, the transport chosen
 * from configuration when the instance is built. The constructor reads the server type and that
 * transport's connection settings; getQueryStub creates the stub from them on first use and caches
 * it in m_queryStub. The two public calls check their arguments, call the stub, and on a
 * RemoteException clear the cache and retry once with a fresh stub; any other failure, the retry's
 * included, is wrapped in ReportServerException. These methods are synchronized on the instance,
 * so calls run one at a time and share one cached stub.
 */
package com.taldador.reportserver.util;

import com.taldador.ccore.util.config.Config;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.sdk.query.IQueryResult;
import com.taldador.coreman.sdk.query.IQueryStub;
import com.taldador.coreman.sdk.query.QueryBeanView;
import com.taldador.coreman.sdk.query.QueryStubFactory;
import com.taldador.reportserver.ReportServerException;

import java.rmi.RemoteException;

public class CoremanClient {
    private transient ILogger LOGGER = LogManager.getLogger(CoremanClient.class);
    private IQueryStub m_queryStub;
    /**
     * -1 marks an unrecognised type: no connection settings are then read, getQueryStub returns
     * null, and each call fails with a NullPointerException wrapped in ReportServerException.
     */
    private int m_serverType = -1;
    private String m_rmiHost;
    private int m_rmiPort;
    private String m_soapEndPoint;
    private final int RMI_TYPE = 0;
    private final int SOAP_TYPE = 1;
    private static CoremanClient INSTANCE;
    private static Object MONITOR = new Object();

    /**
     * Checks once without the lock and again inside MONITOR, so threads racing on the first call
     * build only one instance.
     */
    public static CoremanClient getInstance() 
    {
        if (INSTANCE == null)
        {
            synchronized (MONITOR)
            {
                if (INSTANCE == null)
                {
                    INSTANCE = new CoremanClient();
                }
            }
        }
        return INSTANCE;
    }

    private CoremanClient() {
		String serverType = getConfig().getElementValue("coremanClient/server/type");
		// Matched case-insensitively, so "RMI" or "Soap" also select a transport.
		if (serverType.equalsIgnoreCase("rmi")) {
			m_serverType = RMI_TYPE;
		}
		else if (serverType.equalsIgnoreCase("soap")) {
			m_serverType = SOAP_TYPE;
		}
		if (m_serverType == RMI_TYPE) {
			m_rmiHost = getConfig().getElementValue("coremanClient/server/rmi/host");
			String port = getConfig().getElementValue("coremanClient/server/rmi/port");  
			// A non-numeric port makes parseInt throw NumberFormatException, so getInstance fails.
			m_rmiPort = Integer.parseInt(port);
		}
		else if (m_serverType == SOAP_TYPE) {
			m_soapEndPoint = getConfig().getElementValue("coremanClient/server/soap/endpoint");  
		}
    }	

	public synchronized String registerQueryView(String queryBeanName, QueryBeanView queryBeanView) throws ReportServerException {
        if (queryBeanView == null) {
            throw new ReportServerException("Can not register query view: queryBeanView is not specified");
        }
        if (queryBeanName == null) {
            throw new ReportServerException("Can not register query view: queryBeanName is not specified");
        }
        try {
			try {
				return getQueryStub().registerView(queryBeanName, queryBeanView);
			}
			catch (RemoteException re) {
				// Clearing the cache makes getQueryStub build a new stub; a RemoteException from
				// this retry reaches the outer catch, so each call tries at most twice.
				m_queryStub = null;
				return getQueryStub().registerView(queryBeanName, queryBeanView);
			}
        } catch (Exception ex) {
            throw new ReportServerException(ex);
        }    
	}

	public synchronized IQueryResult getSnapshot(String queryBeanName, String queryBeanViewId) throws ReportServerException {
        if (queryBeanViewId == null) {
            throw new ReportServerException("Can not register query view: queryBeanViewId is not specified");
        }
        if (queryBeanName == null) {
            throw new ReportServerException("Can not register query view: queryBeanName is not specified");
        }
        try {
			try {
				return getQueryStub().getSnapShot("", queryBeanName, queryBeanViewId);
			}
			catch (RemoteException re) {
				m_queryStub = null;
				return getQueryStub().getSnapShot("", queryBeanName, queryBeanViewId);
			}
        } catch (Exception ex) {
            throw new ReportServerException(ex);
        }    
	}

	private synchronized IQueryStub getQueryStub() throws Exception {
        if(m_queryStub == null) {
            if (m_serverType == RMI_TYPE) {
                m_queryStub = QueryStubFactory.getRmiQueryStub(m_rmiHost, m_rmiPort);
            }
            else if (m_serverType == SOAP_TYPE) {
                m_queryStub = QueryStubFactory.getSoapQueryStub(m_soapEndPoint);
            }
        }
        return m_queryStub;
	}

    private Config getConfig()
    {
        return ServerConfig.getInstance().getConfig();
    }
}
