/*
 * Forwards ping measurements to a coreman server over RMI, acting as the IPingDataListener that
 * PingEngine registers. Host and port come from the server configuration at construction, and the
 * RMI adaptor is created on first use and kept for later sends. Each delivery is a blocking call
 * that retries once with a fresh adaptor after a RemoteException and logs, rather than throws, any
 * remaining failure.
 */
package com.taldador.pingengine.util;

import com.taldador.ccore.util.config.Config;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.sdk.client.CoremanAdaptorFactory;
import com.taldador.coreman.sdk.client.ICoremanAdaptor;
import com.taldador.coreman.sdk.measurement.Measurement;
import com.taldador.pingengine.IPingDataListener;

import java.rmi.RemoteException;

public class CoremanClient implements IPingDataListener {

	private ILogger LOGGER = 
		LogManager.getLogger(
			getClassForName("com.taldador.pingengine.util.CoremanClient"));
	
  public final String PING = "ping";
  public final String SERVICE_ID = "service-id";
  public final String URL = "url";
  public final String STATUS = "status";
  public final String STATUS_CHANGE = "status-change";
  public final String HTTP_STATUS = "http_status";
  public final String LATENCY = "latency";
	
	private ICoremanAdaptor m_coremanAdaptor;
	private String m_rmiHost; 
	private int m_rmiPort;

	public CoremanClient() {
		m_rmiHost = getConfig().getElementValue("coremanClient/rmi/endpoint/host");		
		String port = getConfig().getElementValue("coremanClient/rmi/endpoint/port");
		// Integer.parseInt throws NumberFormatException for a missing or non-numeric port, so
		// construction fails.
		m_rmiPort = Integer.parseInt(port);
	}

	public void consumeMeasurements(Measurement[] measurements) {
		//syncronous, so blocking call! 
		if (measurements != null && measurements.length > 0) {
			try {
				try {
					getCoremanAdaptor().sendMeasurement("", measurements);					
				} catch (RemoteException re) {
					//reset client, try once again
					m_coremanAdaptor = null;
					getCoremanAdaptor().sendMeasurement("", measurements);					
				}
			} catch (Exception ex) {
				LOGGER.log(Level.WARNING, "Could not send measurements to coreman", ex);
			}
		}
	}

	private ICoremanAdaptor getCoremanAdaptor () throws Exception {
		if (m_coremanAdaptor == null) {			
			m_coremanAdaptor = CoremanAdaptorFactory.getRMIClient(m_rmiHost, m_rmiPort);
		}		
		return m_coremanAdaptor;
	}
	
    private Config getConfig() {
  	  return ServerConfig.getInstance().getConfig();
    }

    static Class getClassForName(String cname) {
      try { 
        return Class.forName(cname);
      }
      catch (ClassNotFoundException cnf) { 
        throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(cnf); 
      }
    }
}
