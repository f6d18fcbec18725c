/*
 * Builds a chart script of individual service executions for one component and wraps it in an
 * image tag for the page. getEmbeddedHtml stores the request's localizer in I18NM, loads either
 * the newest or the next page of measurements into the inherited m_atomics, and then calls
 * getPCScript, which reads I18NM, so the localizer must be set first. getPCScript turns each
 * measurement into a point on a success or a failure latency series and adds a flat SLA latency
 * line, popup text, drill-down links and a paging control. Several data values are escaped or
 * rewritten because commas and semicolons separate entries in the script.
 */
package com.taldador.webui.uibeans.opcockpit;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.sdk.measurement.AggregatedMeasurement;
import com.taldador.coreman.sdk.measurement.AggregatedStatistic;
import com.taldador.coreman.sdk.measurement.AtomicMeasurement;
import com.taldador.coreman.sdk.measurement.AtomicVariable;
import com.taldador.coreman.sdk.measurement.IntStatistic;
import com.taldador.coreman.sdk.measurement.StringStatistic;
import com.taldador.webui.uibeans.util.Formatter;
import com.taldador.webui.uibeans.util.GUIDFactory;
import com.taldador.webui.uibeans.util.SLAUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;

public class ExecutionDetailsBean extends InvocationMeasurementBean {
  
  private static ILogger LOGGER = LogManager.getLogger(ExecutionDetailsBean.class);
  private static final String APFILE              = "apfiles/service_execution_detail.pcxml";
  private static final String SERVICE_STATUS_VAR  = "service-status";
  private static final String LATENCY_VAR         ="service-latency";
  /**
   * Status codes read from the "status" variable. Any value outside 0 to 2 is skipped, and
   * FAILEDOVER passes that check but is drawn on no series.
   */
  private static final int SUCCEEDED = 0;
  private static final int FAILED = 1;
  private static final int FAILEDOVER = 2;
  /**
   * Matches a semicolon or a comma. It is used to turn both into colons inside error messages so
   * that they cannot split popup entries.
   */
  private static final Pattern p    = Pattern.compile(";|,"); 
  
  // localization
  Localizer  I18NM;
	
	
  public ExecutionDetailsBean() {
    super();
  }
  
  /**
   * Returns the chart markup, or a localized no-data or failure message. Any exception from
   * querying or script building is logged and turned into the failure message rather than thrown.
   */
  public String getEmbeddedHtml(HttpServletRequest request) {
  	I18NM   = ServletHelper.getLocalizerInstance(request);

    String eHtml;

    try {
      //are we continuing and existing page or starting a new page??
      String next = request.getParameter("next");
      // A request without "next" starts from the latest data. The paging link built in getPCScript
      // always carries "next", so following it fetches the following set.
      if (next == null) {
       //new page ,get all the latest data.
        queryAtomics(true);
      } else {
        //existing page, get the next set of data
        queryAtomics(false);
      }

      String pcScript = getPCScript();
      if (pcScript == null) {
        eHtml = I18NM.getMessage("MSG_NO_DATA");
      } else {
        eHtml = doCreateImageTag(pcScript, APFILE, request);
      }
    } catch (Exception e) {
      LOGGER.log(Level.WARNING, "Unable to get embedded Html", e);
      eHtml = I18NM.getMessage("MSG_UNABLE_TO_PROCESS_REQ"); 
    }
    return eHtml;
  }

  
  /**
   * Returns null when no measurements were loaded, and otherwise the full script. Records with a
   * missing, unparsable or unknown status are skipped without output.
   */
  private String getPCScript() throws Exception {
    int size = m_atomics.length;
    if (size == 0) {
      return null;
    }
    // get the expected latency
    // default the expected latency to 10s.
    int expectedLatency = 10000;  
    // For all services, the SLA line is the mean of each cached service's expected latency,
    // truncated by integer division: totals of 1500, 2000 and 2600 give 6100 / 3 = 2033. With no
    // cached services, the 10000 ms default remains.
    if((m_serviceId == null)||(m_serviceId.equals("ALL SERVICES"))) {

        String[] serviceIds = getCachedServiceIds(m_componentId);
        int numServices = serviceIds.length;

        if(numServices>0) {
          double totalExpectedLatency =0.0;
          double currentExpectedLatency;
          for(int i =0; i < numServices ; i++ ){
            currentExpectedLatency =  SLAUtil.getExpectedLatency(m_componentId,serviceIds[i]);
            totalExpectedLatency +=currentExpectedLatency;          
          }
          expectedLatency = (int)totalExpectedLatency/numServices;
        }
    } else {
      expectedLatency = SLAUtil.getExpectedLatency(m_componentId,m_serviceId);
    }    
    
   
    String successStr  =  I18NM.getMessage("MSG_EXECUTION_SUCCESSFUL");
    String failureStr	=  I18NM.getMessage("MSG_EXECUTION_FAILED");
    String slaStr =   I18NM.getMessage("MSG_SLA_ASSURED_LATENCY");
    // Gives the timestamp form used as the x value of every series point. It is separate from the
    // locale-formatted time shown in popups.
    SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy/HH:mm:ss",I18NM.getLocale());

    // seriesBuf holds the success series and, in the end, the whole script; the other buffers are
    // closed and appended to it after the loop.
    StringBuffer seriesBuf = new StringBuffer(1000);
    StringBuffer seriesBuf3 = new StringBuffer(100);  // failure
    StringBuffer seriesBuf4 = new StringBuffer(100);  // sla
    StringBuffer popupBuf = new StringBuffer(1000);
    StringBuffer urlBuf = new StringBuffer(200);
  
    // Series related code
    seriesBuf.append("Graph.SetSeries(").append(successStr).append(";");
    seriesBuf3.append("Graph.SetSeries(").append(failureStr).append(";");
    seriesBuf4.append("Graph.SetSeries(").append(slaStr).append(";");
    popupBuf.append("Graph.AddPopupText(");
    // hotlink related code
    urlBuf.append("Graph.DDEnable(");
    
    int  cat1 = 0; //Failure 
    int  cat3 = 0; //failover 
    int  cat4 = 0;  //success
    AggregatedMeasurement agg = null;
    AtomicMeasurement atomic = null;
    String time = null;
    for(int i = 0; i < m_atomics.length; i++) {
      Date date;
      AggregatedStatistic aggstat = null;
      AtomicVariable avar;
      IntStatistic intstat;
      StringStatistic strstat;
      int serviceStatus;
      long       latency;
      
      String serviceId;
      // The flag is read through a new MessageLogsBean instance and decides whether m_atomics
      // holds atomic or aggregated measurements. The same check is made again for error messages
      // below.
      if((new MessageLogsBean()).ATOMIC_TRANSACTION) {
        atomic = (AtomicMeasurement)m_atomics[i];
        date = new Date(atomic.getTimeStamp());
        time = formatter.format(date);
        try {
          avar = atomic.getAtomicVariable("status");
          if(avar != null) {
            serviceStatus = Integer.parseInt(avar.getValue().toString());  
          } else {
            continue;
          }
        } catch (Exception ex) {
          LOGGER.log(Level.FINE, ex.getMessage(), ex);
          continue;
        }
        if(   (serviceStatus <= -1) || (serviceStatus >= 3)) {  //unknown status
            continue;
        }

        // A missing or unparsable latency is charted as 0 rather than dropping the record.
        try {
          avar = atomic.getAtomicVariable("latency");
          if(avar != null) {
            latency = Integer.parseInt(avar.getValue().toString());
          } else {
            latency = 0;
          }
        } catch (Exception ex) {
          latency = 0;
        }
        avar = atomic.getAtomicVariable("service-id");
        serviceId = avar.getValue().toString();
      } else {
        // Aggregated records take the earliest timestamp of the group and the last recorded
        // status, latency, service id and error message.
        agg = (AggregatedMeasurement)m_atomics[i];
        // time
        aggstat = (AggregatedStatistic)agg.getAggregatedVariable("timestamp");
        intstat = (IntStatistic)aggstat.getStatistic();
        date = new Date(intstat.getMin());
        time = formatter.format(date);
        try {
          // service status
          aggstat = (AggregatedStatistic)agg.getAggregatedVariable("status");
          intstat = (IntStatistic)aggstat.getStatistic();
          serviceStatus = (int)intstat.getLast();
        } catch (Exception ex) {
          LOGGER.log(Level.FINE, ex.getMessage(), ex);
          continue;
        }
        if(   (serviceStatus <= -1) || (serviceStatus >= 3)) {  //unknown status
            continue;
        }

        try {
          // latency
          aggstat = (AggregatedStatistic)agg.getAggregatedVariable("latency");
          intstat = (IntStatistic)aggstat.getStatistic();
          latency = intstat.getLast();
        } catch (Exception ex) {
          latency = 0;
        }

        aggstat = (AggregatedStatistic)agg.getAggregatedVariable("service-id");
        strstat = (StringStatistic)aggstat.getStatistic();
        serviceId = strstat.getLast();
      }
        
      // name
      String serviceName = getServiceName(m_componentId, serviceId);                  
    
      // Popup lines are joined by a literal backslash-n sequence for the chart. Commas in the
      // formatted time are escaped as "\|," so the time stays one field.
      String popup1 = new StringBuffer().append(",").append(I18NM.getMessage("MSG_SERVICE_NAME_")).append(" ").append(serviceName).append("\\n").
                                        append(I18NM.getMessage("LABELS_SERVICE_ID_")).append(" ").append(serviceId).append("\\n").
                                        append(I18NM.getMessage("MSG_TIME")).append(" ").append(Formatter.formatDateTime(date, I18NM.getLocale()).replaceAll(",", "\\\\|,")).toString();
                                        
      // Only successful points show latency in their popup; failures use popup1 plus an optional
      // error message.
      String popup2 = new StringBuffer().append(popup1).append("\\n").append(I18NM.getMessage("LABELS_LATENCY")).append(" ").append(latency).append(" ").append(I18NM.getMessage("LABELS_MILLISECONDS")).toString();
      
      // On the aggregated path there is no atomic measurement, so the link uses the selected
      // component without a context.
      String compURL = (atomic != null) ? new StringBuffer("MessageLogs.jsp?all=reset&componentId=").append(
            atomic.getAtomicVariable("component-id").getValue().toString()).append("&contextId=").append(atomic.getContext()).toString()
            : new StringBuffer("MessageLogs.jsp?all=reset&componentId=").append(m_componentId).toString();
                                       
      // While no success or failure point has been charted, each kept record adds an SLA point at
      // its time. Together with the point added after the loop, this draws the SLA line from the
      // first charted time to the time of the last record read.
      if((cat1+cat3+cat4) == 0) {
        seriesBuf4.append(time).append(",").append(expectedLatency).append(";");
      }
      
      if (serviceStatus == FAILED) {
        if((new MessageLogsBean()).ATOMIC_TRANSACTION) {
          avar = atomic.getAtomicVariable("error-message");
          if(avar != null) {
            popup1 = new StringBuffer().append(popup1).append("\\n").append(I18NM.getMessage("LABELS_ERROR_MESSAGE")).append(" ").
                      append(p.matcher(avar.getValue().toString()).replaceAll(":")).toString();
          }
        } else {
          aggstat = (AggregatedStatistic)agg.getAggregatedVariable("error-message");
          strstat = (StringStatistic)aggstat.getStatistic();
          if (strstat.getCount() > 0) {
            popup1 = new StringBuffer().append(popup1).append("\\n").append(I18NM.getMessage("LABELS_ERROR_MESSAGE")).append(" ").
                      append(p.matcher(strstat.getLast()).replaceAll(":")).toString();
          }
        }              
        seriesBuf3.append(time).append(",").append(latency).append("; ");
        // Each series numbers its points from 1 on its own counter. Popup and link entries refer
        // to a point by that number plus the series name, so the second failure becomes
        // "2,<failure label>,...".
        int category1 = ++cat1;
        popupBuf.append(category1).append(",").append(failureStr).append(popup1).append(";");
        urlBuf.append(category1).append(",").append(failureStr).append(",").append(compURL).append(";");
        
      } else if (serviceStatus == SUCCEEDED){
        seriesBuf.append(time).append(",").append(latency).append("; ");
        int category4 = ++cat4;
        popupBuf.append(category4).append(",").append(successStr).append(popup2).append(";");
        urlBuf.append(category4).append(",").append(successStr).append(",").append(compURL).append(";");
      }
    }
    
    // Remaining SLA point.
    seriesBuf4.append(time).append(",").append(expectedLatency).append(";");
    
    String popup = popupBuf.append(")").toString();
    
    // an empty popup command is dropped
    if (popup.equals("Graph.AddPopupText()")) {
      popup = "";  
    }
    
    String url = urlBuf.append(")").toString();
    
    // an empty hotlink command is dropped
    if (url.equals("Graph.DDEnable()")) {
      url = "";  
    }
      
    // The series buffers are closed with ")" in the order success, failure, SLA, and the popup and
    // link commands follow them.
    seriesBuf.append(")").append(seriesBuf3.toString()).append(")").
                          append(seriesBuf4.toString()).append(")").
                          append(popup).append(url);
                          
    // The link's next value is a newly generated GUID. getEmbeddedHtml only checks that "next" is
    // present, and then fetches the following set.
    if (hasNext()) {
      seriesBuf.append(new StringBuffer(" previous.ddenable(ExecutionDetails.jsp?next=").append(GUIDFactory.getInstance().createGUID()).append(")").toString());
    } else {
      seriesBuf.append(" previous.hide()");
    }            
     
    seriesBuf.append(new StringBuffer("Yname.setText(").append(I18NM.getMessage("LABELS_Y_AXIS_NAME")).append(")").toString());
    seriesBuf.append(new StringBuffer("Xname.setText(").append(I18NM.getMessage("LABELS_X_AXIS_NAME")).append(")").toString());
    seriesBuf.append(new StringBuffer("textbox.setText(").append(I18NM.getMessage("LABELS_EXEC_DETAILS_TIP")).append(")").toString());          
    // The "previous" label uses escaped "&lt" characters before the localized text.
    seriesBuf.append(new StringBuffer("previous.setText(&lt\\|;&lt\\|; ").append(I18NM.getMessage("LABELS_PREVIOUS")).append(")").toString());
    LOGGER.log(Level.FINEST, new StringBuffer(" The HTML String is   ").append(seriesBuf.toString()).toString());
    return seriesBuf.toString();
                         
  }
}
