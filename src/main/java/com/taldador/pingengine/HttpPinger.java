package com.taldador.pingengine;

import HTTPClient.HTTPConnection;
import HTTPClient.HTTPResponse;
import HTTPClient.URI;

import java.util.HashMap;
import java.util.Map;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.pingengine.data.HttpPingProtocol;
import com.taldador.pingengine.data.Resource;

/**
 * The Pinger class is responsible fo pinging an HTTPEndpoint and collecting the
 * ping information
 *
 */
public class HttpPinger extends IPinger
{
	static private ILogger LOGGER = LogManager.getLogger(HttpPinger.class);

	// last status of each URL, keyed by URL
	private final Map<String, Integer> m_lastStatusByUrl = new HashMap<String, Integer>();
	
	/**
	 * Constructor
	 * @param resource - resource to ping
	 */
	public HttpPinger(Resource resource)
	{
		super(resource);
	}

    private HttpPingProtocol getProtocol()
    {
        return (HttpPingProtocol) getResource().getPingProtocol();
    }

	/**
	 * Implementation of the basic ping functionality
	 */
	protected synchronized void doPing() throws Exception
	{
		// Each URL is pinged and reported in turn, so the time of one round grows with the URL
		// count, each up to the 60 s timeout.
		String[] urls = getProtocol().getPingUrls();
               		
		// ping all of the URLs
		for(int i = 0; i < urls.length; i++)
		{
			String url = urls[i];
			LOGGER.log(Level.INFO, "Pinging " + url);
		
			boolean success = false;
			// end starts equal to start so that latency is still defined when the connection fails
			// before timing completes.
			long start = System.currentTimeMillis();
			long end = start;
            // -1 is reported as the HTTP status when no response was received.
            int httpStatus = -1;
			
			try
			{
				URI uri = new URI(url);
				
				// setup a connection (should we reuse one?)
				HTTPConnection con = new HTTPConnection(uri);
				con.setAllowUserInteraction(false);
				
				// if there isn't a response in 60 seconds, then barf
				con.setTimeout(60 * 1000);
				
				// do a GET
				HTTPResponse httpResp = con.Get(uri.getPathAndQuery());
				end = System.currentTimeMillis();
				
				httpStatus = httpResp.getStatusCode();
				// Only exactly 200 counts as success; redirects and other 2xx codes are failures.
				if(httpStatus == 200)
				{
					success = true;
				}
				else
				{
					LOGGER.log(Level.INFO, "Ping " + url + " failed");
				}
			}
			catch(Exception e)
			{
				end = System.currentTimeMillis();
				LOGGER.log(Level.INFO, "Ping " + url + " failed with exception " + e);
			}
			
			// 0 = success, 1 = failure
			int status = success ? 0 : 1;
			
			// 0 = no change, 1 = became successful, 2 = stopped being successful
			int statusChange = 0;
			// Each change is measured against the same URL in the previous round.
			Integer prevStatus = m_lastStatusByUrl.get(url);
			int lastStatus = prevStatus == null ? 0 : prevStatus.intValue();
			if ( status == lastStatus )
			{
                statusChange = 0;
			}
            else if ( status == 0 && lastStatus == 1 )
            {
                statusChange = 1;
            }
            else if ( status == 1 && lastStatus == 0 )
            {
                statusChange = 2;
            }
            m_lastStatusByUrl.put(url, Integer.valueOf(status));
            // Starts at 0, so a first success reports no change and a first failure reports change
            // 2.
            m_lastStatus = status;

			// send the measurement data
			PingDataCollector.bufferMeasurement(getResource().getServiceId(), getResource().getComponentId(), url, status, statusChange, httpStatus, end - start);
		}
	}
}
