/*
 * Turns a chart script and an appearance file into embeddable HTML through the chart library's
 * LibraryEmbedder, reading chart size and server routing from the server configuration. The
 * constructor reads the host and port settings once. doCreateImageTag then sends the embedder
 * either to the /servlet/CordaServlet path under the current request's context, when the
 * configured mode starts with "lib", or to an external address built on first use and kept in a
 * field. setAll, setOp and setCurrentIndex clear or store request parameters.
 */
package com.taldador.webui.uibeans.opcockpit;

import com.taldador.ccore.util.config.Config;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.corda.pcis.LibraryEmbedder;
import com.corda.pcs.PCWebApp;

import java.net.InetAddress;
import java.security.SecureRandom;

import javax.servlet.http.HttpServletRequest;

public class Graph extends BaseBean {
    static final SecureRandom random = new SecureRandom();
    // draw once so the generator is seeded when the class loads
    static {random.nextInt();}
    int m_setSize = 8;

    private static ILogger LOGGER = LogManager.getLogger(Graph.class);
    
    String m_op;
    int m_currentIndex;
    
    private String CORDA_INTERNAL_HOST;
    private String CORDA_EXTERNAL_HOST;
    private int    CORDA_EXTERNAL_PORT;
    private int    CORDA_COMMPORT;

    // PopChart
    private String POPCHART_EXT_ADDRESS;
    private String POPCHART_INT_ADDRESS;
    
    public static final String POPCHART_IMAGE_TYPE = "SVG";
  	public static final String POPCHART_FALLBACK = "LOOSE";
    
    public Graph() {
    	
    	super();
      
      // initialize
      initConfigSettings();
    
    }
    
    /**
     * Reads the internal host, external host and external port from configuration; this runs once
     * per bean, so configuration changes apply only to new instances.
     */
    private void initConfigSettings() {
    	
      // config
      CORDA_INTERNAL_HOST = getConfig().getElementValue("corda/internalHostname");
      CORDA_EXTERNAL_HOST = getConfig().getElementValue("corda/externalHostname");
      CORDA_EXTERNAL_PORT = getConfig().getInt("corda/externalPort");

			// An external host of "localhost", in any case, is replaced by this machine's host
			// name; if the lookup fails, the configured value stays and the error is logged at
			// INFO.
			if (CORDA_EXTERNAL_HOST.equalsIgnoreCase("localhost")){
				try{
					InetAddress localhost =	InetAddress.getLocalHost();
					CORDA_EXTERNAL_HOST=localhost.getHostName();
				}catch(Exception ex){
          LOGGER.log(Level.INFO, ex.getMessage(), ex);
				}
			}
      POPCHART_INT_ADDRESS = "http://" + CORDA_INTERNAL_HOST + ":" + CORDA_COMMPORT;
      
    }
    
    /**
     * Ignores its argument, clears op and index, then calls the parent with null.
     */
    public void setAll(String sa) {
    
    	m_op = null;
    	m_currentIndex = 0;
        
      super.setAll(null);
      
    }
    
    public void setOp(String in) {    	
    	m_op = in;
    }
    
    /**
     * Non-numeric or null input throws NumberFormatException.
     */
    public void setCurrentIndex(String in) {	
    	m_currentIndex = Integer.parseInt(in);
    }
    

   	/**
   	 * Width and height are re-read from configuration on each call, and non-numeric values throw
   	 * to the caller.
   	 */
   	public String doCreateImageTag(String pcScript, String apfile, HttpServletRequest request) throws Exception {
    		
    		String embeddedHTML = null;

        int wdth = Integer.parseInt(getConfig().getElementValue("corda/chartWidth"));

        int hght = Integer.parseInt(getConfig().getElementValue("corda/chartHeight"));

        LOGGER.log(Level.FINEST," Inside the do CreateImage  pcScript: " + pcScript);
        LOGGER.log(Level.FINEST," Inside the do CreateImage  apfile ; " + apfile);

        LibraryEmbedder myPopChart = new LibraryEmbedder(PCWebApp.getCordaServerObject());
        myPopChart.appearanceFile = apfile;
        
        myPopChart.fallback = POPCHART_FALLBACK;
        
        myPopChart.width = wdth;
        myPopChart.height = hght;
        myPopChart.pcScript = pcScript;

        LOGGER.log(Level.FINEST,"CORDA Mode: " + getConfig().getElementValue("corda/mode"));        
  
			  // Library mode builds the servlet address from the incoming request's scheme, host,
			  // port and context path, so the address follows however the page was reached.
			  if (getConfig().getElementValue("corda/mode").startsWith("lib")) {
  
  				String image = getConfig().getElementValue("corda/libraryMode/imgType");

  				StringBuffer address = new StringBuffer(100);
  
  				address.append(request.getScheme()).append("://");
  				address.append(request.getServerName());
  				address.append(":").append(request.getServerPort());
  				address.append(request.getContextPath());
          address.append("/servlet/CordaServlet");
  				
          myPopChart.externalServerAddress = address.toString();          
  
          LOGGER.log(Level.FINEST," The external server address : " + myPopChart.externalServerAddress);			  
  
  				myPopChart.outputType = image;
  			} else {
  					
  				if (POPCHART_EXT_ADDRESS == null) {
  					POPCHART_EXT_ADDRESS = new StringBuffer().append("http://").append(CORDA_EXTERNAL_HOST).append(":")
                .append(CORDA_EXTERNAL_PORT).append(getConfig().getElementValue("corda/serverMode/redirectServlet")).toString();
  				}
  
  				myPopChart.outputType = POPCHART_IMAGE_TYPE;
          myPopChart.externalServerAddress = POPCHART_EXT_ADDRESS;
  			}
  			
      embeddedHTML = myPopChart.getEmbeddingHTML();	
      
      LOGGER.log(Level.FINEST," The embedded HTML is " + embeddedHTML);
  							  
  		return embeddedHTML;
  		
  	}
  	

	  /**
	   * Looks up the server configuration on every call instead of keeping a reference.
	   */
	  private Config getConfig() {
		  return ServerConfig.getInstance().getConfig();
	  }


}
