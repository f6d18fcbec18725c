/*
 * Builds the flow traffic chart script for a time range and wraps it in an image tag.
 * getEmbeddedHtml stores the request's localizer and then picks one of two views, each with its
 * own chart file: an overall view when no flow type or "ALL" is selected, and a per-service view
 * otherwise. Both views call the inherited queryFlowTraffic and read the map it fills, keyed by
 * flow type or by service id, whose values are lists of atomic invocation measurements. In the
 * overall view, each flow type links back to this page with its flowType set, which leads to the
 * per-service view. Counts in popups are formatted for the locale and escaped by formatLong.
 */
package com.taldador.webui.uibeans.opcockpit;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.sdk.measurement.AtomicMeasurement;
import com.taldador.webui.uibeans.util.Formatter;
import com.taldador.webui.uibeans.util.GUIDFactory;

import java.util.ArrayList;
import java.util.HashSet;

import javax.servlet.http.HttpServletRequest;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;

public class FlowTrafficBean extends FlowEventBean {
	
	private static ILogger LOGGER = LogManager.getLogger(FlowTrafficBean.class);
    private static final String APFILE_OVERALL = "apfiles/flow_traffic_overall.pcxml";
    
    private static final String APFILE_SERVICES = "apfiles/flow_traffic_instance.pcxml";
    
    /**
     * Name of the atomic variable read as each invocation's message size, summed per service in
     * the per-service view.
     */
    private static final String MESSAGE_SIZE_VAR    = "size";
    
    // localization
    Localizer  I18NM;
    
    
	public FlowTrafficBean() {
		super();
		
	}
	
	/**
	 * Returns the chart markup. It returns a localized no-data message when the chosen view has
	 * nothing to show, or a failure message after logging any exception.
	 */
	public String getEmbeddedHtml(HttpServletRequest request) {
		
	    I18NM   = ServletHelper.getLocalizerInstance(request);
	  	String eHtml;		
		try {
		    String pcScript;
		    String apFile; 
	      if(m_flowType != null && !m_flowType.equals("ALL")) {
            pcScript = getPCScriptForServices();
            apFile  = APFILE_SERVICES;
	      } else {
	        pcScript = getPCScriptForAll();
	        apFile  = APFILE_OVERALL;
	      }
          if (pcScript == null) {
            eHtml = I18NM.getMessage("MSG_NO_DATA");
          } else {
            eHtml = doCreateImageTag(pcScript, apFile, request);
          }

        } catch (Exception e) {
          LOGGER.log(Level.WARNING, "Unable to get embedded Html", e);
          eHtml = I18NM.getMessage("MSG_UNABLE_TO_PROCESS_REQ"); 
        }
	    return eHtml;
	}
	

	/**
	 * Returns null when no flow type has measurements. The left chart ("messages") plots instances
	 * per flow type and the right chart ("bytes") plots service invocations per flow type, each
	 * with a drill-down link and a popup.
	 */
	private String getPCScriptForAll() throws Exception {
	    queryFlowTraffic();
	    String[] itemIds  = (String[])m_flowTypesToInvMeasurements.keySet().toArray(new String[0]);
	    int numItems = itemIds.length;
	    if (numItems == 0) {
	      return null;
	    }
        // series variables
        StringBuffer messagesBuf =  new StringBuffer(1000);
        StringBuffer bytesBuf =     new StringBuffer(1000);
        //hot text variables
        StringBuffer messagesDDBuf = new StringBuffer(1000);
        StringBuffer bytesDDBuf = new StringBuffer(1000);
        //popuptext variables
        StringBuffer messagesPopupBuf   = new StringBuffer(1000);
        StringBuffer bytesPopupBuf   = new StringBuffer(1000);
                
       
        messagesBuf.append("messages.setcategories(Group) ");
        bytesBuf.append("bytes.setcategories(Group) ");

        messagesDDBuf.append("messages.ddenable(");
        bytesDDBuf.append("bytes.ddenable(");
        
        messagesPopupBuf.append("messages.addpopuptext(");
        bytesPopupBuf.append("bytes.addPopuptext(");

        
        // prefix for hot text URL
        String ddPrefixM =       new StringBuffer("FlowTraffic.jsp?startTimeMillis=").append(getStartTimeMillis()).append("&endTimeMillis=").
                                 append(getEndTimeMillis()).append("&random=").append(GUIDFactory.getInstance().createGUID()).append("&flowType=").toString();
        
        
	    for(int i = 0; i < itemIds.length; i++) {
	      String flowType   = itemIds[i];
	      
	      ArrayList invMeasurements = (ArrayList)m_flowTypesToInvMeasurements.get(flowType);
	      int numInvocations = invMeasurements.size();
	      
	      // An instance is a distinct parent context: five invocations under parents A, A, B, C, C
	      // count as 3 instances and 5 invocations.
	      HashSet contextIds = new HashSet();
	      for(int a = 0; a < numInvocations; a++) {
	        AtomicMeasurement invMeasurement = (AtomicMeasurement)invMeasurements.get(a);
	        contextIds.add(invMeasurement.getParentContext());
	      }
	      int numInstances = contextIds.size();
	      

	      
	      messagesBuf.append("messages.setseries(").append(flowType).append(";").append(numInstances).append(") ");
	      //number of instances
	      messagesDDBuf.append("Group,").append(flowType).append(",").append(ddPrefixM).append(flowType).append(";");
	      messagesPopupBuf.append("Group,").append(flowType).append(new StringBuffer().append(",").append(I18NM.getMessage("MSG_NUMBER_OF_INSTANCES_COLON")).append(" ").toString()).append(formatLong(numInstances)).append(";");
	      
	      // In this view the bytes chart receives the invocation count, not a byte total.
	      bytesBuf.append("bytes.setseries(").append(flowType).append(";").append(numInvocations).append(") ");	      
	      //number of invocations
	      bytesDDBuf.append("Group,").append(flowType).append(",").append(ddPrefixM).append(flowType).append(";");
	      bytesPopupBuf.append("Group,").append(flowType).append(new StringBuffer().append(",").append(I18NM.getMessage("MSG_NUMBER_OF_SERVICE_INVOCATIONS_COLON")).append(" ").toString()).append(formatLong(numInvocations)).append(";");
	      
	    }
	    // Each list command is closed only after the loop, so the entries for all flow types sit
	    // inside one command.
	    messagesDDBuf.append(") ");
	    bytesDDBuf.append(") ");
	    messagesPopupBuf.append(") ");
	    bytesPopupBuf.append(") ");

	    messagesBuf.append(bytesBuf.toString()).
	                  append(messagesDDBuf.toString()).append(bytesDDBuf.toString()).
	                  append(messagesPopupBuf.toString()).append(bytesPopupBuf.toString());
	    
	    //setting tool tip
	    messagesBuf.append(new StringBuffer("textbox8.setText(").append(I18NM.getMessage("LABELS_FLOW_CHART_TIP")).append(")").toString());
	    
	    //left y. messages
        messagesBuf.append(new StringBuffer("textbox.setText(").append(I18NM.getMessage("LABELS_NO_OF_INSTANCES_PER_FLOW_TYPE")).append(")").toString());

        //right y. bytes
        messagesBuf.append(new StringBuffer("textbox2.setText(").append(I18NM.getMessage("LABELS_NO_OF_SERVICES_CALLED_PER_FLOW_TYPE")).append(")").toString() );

	    return messagesBuf.toString();
	  }
	
	
	/**
	 * Returns null when no service has measurements. Each service id is also used as its display
	 * name. The left chart plots invocation counts and the right chart the summed message sizes,
	 * with popups but no drill-down links.
	 */
	private String getPCScriptForServices() throws Exception {
        
	    queryFlowTraffic();
	    String[] itemIds  = (String[])m_flowServiceIdsToInvMeasurements.keySet().toArray(new String[0]);
	    int numItems = itemIds.length;
	    if (numItems == 0) {
	      return null;
	    }
        // series variables
        StringBuffer messagesBuf =  new StringBuffer(1000);
        StringBuffer bytesBuf =     new StringBuffer(1000);
        //popuptext variables
        StringBuffer messagesPopupBuf   = new StringBuffer(1000);
        StringBuffer bytesPopupBuf   = new StringBuffer(1000);
                
       
        messagesBuf.append("messages.setcategories(Group) ");
        bytesBuf.append("bytes.setcategories(Group) ");

        messagesPopupBuf.append("messages.addpopuptext(");
        bytesPopupBuf.append("bytes.addPopuptext(");

        
	    for (int i = 0; i < itemIds.length; i++) {
	      String serviceId = itemIds[i];
	      String serviceName = serviceId;
	      ArrayList invMeasurements = (ArrayList)m_flowServiceIdsToInvMeasurements.get(serviceId);
	      int numInvocations = invMeasurements.size();

	      int numBytes = 0;
	      // Message sizes come from the "size" variable, and a missing or unparsable size adds 0.
	      // For example, sizes of 120, "abc" and one missing give 120 bytes.
	      for (int a = 0; a < numInvocations; a++) {
	        AtomicMeasurement invMeasurement = (AtomicMeasurement)invMeasurements.get(a);
	        int messageSize;
	        try {
	          String sizeStr = invMeasurement.getAtomicVariable(MESSAGE_SIZE_VAR).getValue().toString();	         
	          messageSize = Integer.parseInt(sizeStr);
	        } catch (Exception ex) {
	          messageSize = 0;
	        }
            numBytes += messageSize;
	      }

	      messagesBuf.append("messages.setseries(").append(serviceName).append(";").append(numInvocations).append(") ");
	      
	      messagesPopupBuf.append("Group,").append(serviceName).append(new StringBuffer().append(",").append(I18NM.getMessage("MSG_SERVICE_NAME_")).append(" ").toString()).append(serviceName).append(
	      new StringBuffer().append("\\n").append(I18NM.getMessage("MSG_SERVICE_ID_COLON")).append(" ").toString()).append(serviceId).append(
	      new StringBuffer().append("\\n").append(I18NM.getMessage("MSG_NUMBER_OF_INVOCATIONS_COLON")).append(" ").toString()).append(formatLong(numInvocations)).append(";");
	      
	      bytesBuf.append("bytes.setseries(").append(serviceName).append(";").append(numBytes).append(") ");
	      
	      bytesPopupBuf.append("Group,").append(serviceName).append(new StringBuffer().append(",").append(I18NM.getMessage("MSG_SERVICE_NAME_")).append(" ").toString()).append(serviceName).append(
	      new StringBuffer().append("\\n").append(I18NM.getMessage("MSG_SERVICE_ID_COLON")).append(" ").toString()).append(serviceId).append( 
	      new StringBuffer().append("\\n").append(I18NM.getMessage("MSG_NUMBER_OF_BYTES_COLON")).append(" ").toString()).append(formatLong(numBytes)).append(";");
	    }
	    messagesPopupBuf.append(") ");
	    bytesPopupBuf.append(") ");
	    messagesBuf.append(bytesBuf.toString()).
	                  append(messagesPopupBuf.toString()).append(bytesPopupBuf.toString());
	    
	    //setting tool tip
	    messagesBuf.append(new StringBuffer("textbox8.setText(").append(I18NM.getMessage("LABEL_FLOW_CHART_TIP2")).append(")").toString());
	    

	    //left y. messages(#services)
        messagesBuf.append(new StringBuffer("textbox.setText(").append(I18NM.getMessage("LABEL_NO_OF_INVOCATIONS_PER_SERVICE")).append(")").toString());

        //right y. bytes (no.of bytes)
        messagesBuf.append(new StringBuffer("textbox2.setText(").append(I18NM.getMessage("LABEL_NO_OF_BYTES_PER_SERVICE")).append(")").toString());
        
        return messagesBuf.toString();
	  }	

    /**
     * Formats the number for the request locale, then escapes commas and semicolons as "\|," and
     * "\|;" so a grouped number stays one field. For example, 12345 in a locale that groups with
     * commas becomes "12\|,345".
     */
    private String formatLong(long theLongNumber) {
      return Formatter.formatLong(theLongNumber, I18NM.getLocale()).replaceAll(",", "\\\\|,").replaceAll(";", "\\\\|;");
    }
	
    private String formatDouble(double theDoubleNumber) {
      return Formatter.formatDouble(theDoubleNumber, I18NM.getLocale()).replaceAll(",", "\\\\|,").replaceAll(";", "\\\\|;");
    }
}
