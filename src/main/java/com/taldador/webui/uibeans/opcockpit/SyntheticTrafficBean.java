/*
 * Builds a chart script for a synthetic ping traffic page and passes it, with a chart layout file,
 * to the inherited doCreateImageTag. getEmbeddedHtml picks one of two modes from the selected
 * service id. With no service or "ALL SERVICES" selected, it draws a stacked percentage chart of
 * fast, slow and failed pings, one category per service, paged across services. With one service
 * selected, it draws an accessibility gauge from SLA settings and a sampled latency time series.
 * Both builders read inherited query results (m_result aggregates, m_atomics measurements) and the
 * localizer held in I18NM, so getEmbeddedHtml must set that localizer before either builder runs.
 */
package com.taldador.webui.uibeans.opcockpit;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.sdk.measurement.AtomicMeasurement;
import com.taldador.webui.uibeans.util.Formatter;
import com.taldador.webui.uibeans.util.GUIDFactory;
import com.taldador.webui.uibeans.util.SLAUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;

/**
 * Model bean for synthetic traffic
 */

public class SyntheticTrafficBean extends PingMeasurementBean {
    
    private static ILogger LOGGER = LogManager.getLogger(SyntheticTrafficBean.class);    
    
    /**
     * The layout file is chosen together with the script: the overall file for the all-services
     * chart, the service file for the single-service chart.
     */
    private static final String APFILE_OVERALL = "apfiles/accessibility_overall.pcxml";
    private static final String APFILE_SERVICE = "apfiles/accessibility_service.pcxml";       
    /**
     * Names of the variables read from each AtomicMeasurement; status is parsed as an int, and 1
     * marks a sample with no response.
     */
    private static final String LATENCY_VAR = "latency";
    private static final String STATUS_VAR = "status";        
    private static final String LATENCY_BUCKETS = "latency-buckets";
    private static final String LOW_LATENCY_BUCKET = "low_latency";
    private static final String HIGH_LATENCY_BUCKET = "high_latency";
    private static final String FAILURE_BUCKET = "failed";  
    /**
     * Localizer for the current request; getEmbeddedHtml assigns it, and every message lookup in
     * the private builders and formatLong depends on that assignment.
     */
    Localizer I18NM=null;          

    /**
     * Returns either chart markup or a localized message; failures inside the try are logged and
     * turned into MSG_UNABLE_TO_PROCESS_REQ instead of being thrown to the caller.
     */
    public String getEmbeddedHtml(HttpServletRequest req) {
        // embedded html differs based on whether we are viewing ALL SERVICES or not
        // (1) ALL SERVICES - display accessibility for all ping services (on component instance)
        // (2) SPECIFIC SERVICE - display latency for a single ping service on comp inst

        I18NM = ServletHelper.getLocalizerInstance(req);
        String eHtml = "";
        String pcScript = null;
        String apFile = null;
        try {
            // A null service id is handled like "ALL SERVICES".
            if (m_serviceId != null && !m_serviceId.equals("ALL SERVICES")) {
                // display latency graph for a individual service
                // get request to see if we are doing the first query or not
                String next = req.getParameter("next");
                // The single-service chart's "previous" link adds next=<GUID>, so a request from
                // that link calls queryAtomics(false) and a fresh page load calls
                // queryAtomics(true).
                if (next == null) {
                    queryAtomics(true);
                } else {
                    queryAtomics(false);
                }
                pcScript = getPCScriptForService();
                apFile = APFILE_SERVICE;
            } else {
                // display accessibility graph for all services
                pcScript = getPCScriptForAll();
                apFile = APFILE_OVERALL;
            }
            // Both builders return null when the query gives nothing to plot.
            if (pcScript == null) {            
                // no data for selection criteria
                eHtml = I18NM.getMessage("MSG_NO_DATA"); 
            } else {
                eHtml = doCreateImageTag(pcScript, apFile , req);
            }
        } catch (Exception e) {
            // This also catches the bare Exception thrown when the first aggregate row is for
            // another service, and NumberFormatException from unparsable counts.
            LOGGER.log(Level.WARNING, "Unable to get embedded Html", e);
            eHtml = I18NM.getMessage("MSG_UNABLE_TO_PROCESS_REQ");           
        }
        return eHtml;
    }

    /**
     * Gets the pc script for display accessibility for all services related to the component instance
     *
     * @return the pc script
     *
     * @throws Exception if an error occurs
     */
    private String getPCScriptForAll() throws Exception {    
        // Each m_result row is read as strings: index 1 the service id, then the fast, slow and
        // unpingable counts at indexes 2, 3 and 4.
        query(); // query for aggregates
        
        // sort out results, skipping services without any data
        ArrayList serviceIdList = new ArrayList();
        ArrayList fastBucketList = new ArrayList();
        ArrayList slowBucketList = new ArrayList();
        ArrayList unpingableList = new ArrayList();
        for (int i = 0; i < m_result.length; i ++) {
            String[] aggs = m_result[i];            
            String serviceId = aggs[1];
            long fast = Long.parseLong(aggs[2]);
            long slow = Long.parseLong(aggs[3]);
            long unpingable = Long.parseLong(aggs[4]);
            long total = fast + slow + unpingable;
            if (total != 0) { // we have data for service            
                serviceIdList.add(serviceId);
                fastBucketList.add(new Long(fast));
                slowBucketList.add(new Long(slow));
                unpingableList.add(new Long(unpingable));
            }
        }

        // set up paging
        int startIndex;
        int endIndex;
        String prevUrl;
        String nextUrl;
        // Paging counts only services kept by the filter above, so a service with all-zero counts
        // never takes a slot on a page.
        int numItems = serviceIdList.size();
        if (numItems == 0) {
            return null; // no services
        }
        // With m_setSize 10 and 25 services the pages are [0,10), [10,20) and [20,25);
        // m_currentIndex holds the start of the page shown before.
        if (numItems > m_setSize) {
            // more services than fit on one page
            if (m_op == null) {
                // first time we are querying results; set up initial indices            
                startIndex = 0;
                endIndex = m_setSize;
           } else {
                // figure out indices based on m_op
                int prevStartIndex = m_currentIndex;
                if (m_op.equals("prev")) {
                    // Stepping back from start 20 with page size 10 gives start 10 and end min(20,
                    // 20) = 20; end never passes the old start, so pages do not overlap.
                    startIndex = Math.max(0, prevStartIndex - m_setSize);
                    endIndex = Math.min(startIndex + m_setSize, prevStartIndex);
                } else {
                    // Stepping forward from start 10 with page size 10 and 25 items gives start 20
                    // and end min(25, 30) = 25.
                    startIndex = Math.min(numItems, prevStartIndex + m_setSize);
                    endIndex = Math.min(numItems, startIndex + m_setSize);
                }
            }                         
            // write previous link
            if (startIndex > 0) {
                // The link sends the start of the page now shown as currentIndex, so the next
                // request computes its page from that value.
                StringBuffer sb = new StringBuffer(250);
                sb.append("SyntheticTraffic.jsp?interval=").append(getInterval());
                sb.append("&serviceId=").append("ALL SERVICES").append("&op=prev").
                append("&currentIndex=").append(startIndex);
                sb.append("&startTimeMillis=").append(getStartTimeMillis());
                sb.append("&endTimeMillis=").append(getEndTimeMillis());
                sb.append("&interval=").append(getInterval());
                sb.append("&random=").append(GUIDFactory.getInstance().createGUID());                
                prevUrl = sb.toString();
            } else {
                prevUrl = null;
            }            
            // write next link            
            if (endIndex < numItems) {
                // The link is written only when items remain past endIndex, so the last page has
                // no "next" link.
                StringBuffer sb = new StringBuffer(250);
                sb.append("SyntheticTraffic.jsp?interval=").append(getInterval());
                sb.append("&serviceId=").append("ALL SERVICES").append("&op=next").
                append("&currentIndex=").append(startIndex);
                sb.append("&startTimeMillis=").append(getStartTimeMillis());
                sb.append("&endTimeMillis=").append(getEndTimeMillis());
                sb.append("&interval=").append(getInterval());
                sb.append("&random=").append(GUIDFactory.getInstance().createGUID());
                nextUrl = sb.toString();
            } else {
                nextUrl = null;
            }                         
        } else {
            // Everything fits on one page, so both links are hidden.
            startIndex = 0;
            endIndex = numItems;
            nextUrl = null;
            prevUrl = null;
        } 
        
        StringBuffer catBuf; // categories
        StringBuffer seriesBuf1; // normal response 
        StringBuffer seriesBuf2; // slow response 
        StringBuffer seriesBuf3; // failed responses 
        StringBuffer ddBuf; // drill down 

        catBuf = new StringBuffer(1000);
        seriesBuf1 = new StringBuffer(100);
        seriesBuf2 = new StringBuffer(100);
        seriesBuf3 = new StringBuffer(100);
        ddBuf = new StringBuffer(1000);
        
        catBuf.append("Graph.SetCategories(");
        seriesBuf1.append("Graph.SetSeries(").append(I18NM.getMessage("MSG_ACCESSIBLE_LOW_LATENCY")).append(";");
        seriesBuf2.append("Graph.SetSeries(").append(I18NM.getMessage("MSG_ACCESSIBLE_HIGH_LATENCY")).append(";");
        seriesBuf3.append("Graph.SetSeries(").append(I18NM.getMessage("MSG_NOT_ACCESSIBLE")).append(";");
        
        // Drill-down entries let each bar open the single-service view for its service id.
        ddBuf.append("Graph.DDEnable(");
        int seriesIndex = 0;
        // The prefix ends with "serviceId=" so each entry only appends the id. One GUID is made
        // per page and shared by all entries.
        String ddPrefix = new StringBuffer().append("SyntheticTraffic.jsp?startTimeMillis=").append(getStartTimeMillis()).
                append("&endTimeMillis=").append(getEndTimeMillis()).append("&interval=").append(getInterval()).
                append("&random=").append(GUIDFactory.getInstance().createGUID()).append("&serviceId=").toString();
        // Indexes refer to the filtered lists, which stay aligned because the filter loop adds to
        // all four lists together.
        for (int i = startIndex; i < endIndex; i ++) {
            String serviceId = (String)serviceIdList.get(i);
            String serviceName = getServiceName(m_componentId, serviceId);            
            long fast = ((Long)fastBucketList.get(i)).longValue();
            long slow = ((Long)slowBucketList.get(i)).longValue();
            long unpingable = ((Long)unpingableList.get(i)).longValue();
            long total = fast + slow + unpingable;

            catBuf.append(serviceName).append(";");
            // Each value is a percentage of the service's total with one decimal; fast 7, slow 2,
            // unpingable 1 give 70.0, 20.0 and 10.0. Total is never zero here because zero-total
            // services were filtered out.
            seriesBuf1.append(Math.round(((float)fast/(float)total)*1000.0F)/10.0F).append(";");
            seriesBuf2.append(Math.round(((float)slow/(float)total)*1000.0F)/10.0F).append(";");
            seriesBuf3.append(Math.round(((float)unpingable/(float)total)*1000.0F)/10.0F).append(";");
            seriesIndex++;

            // seriesIndex is the 1-based position of the category on this page, counted from 1 no
            // matter which page is shown.
            ddBuf.append(seriesIndex).append(",0-3,").append(ddPrefix);
            ddBuf.append(serviceId).append(";");

        }        
        // pad the page with empty categories
        for (int i = endIndex - startIndex; i < m_setSize; i++) {
            // Blank categories and zero values fill the page up to m_setSize, so a short last page
            // keeps the same number of slots. Drill-down entries are not padded.
            catBuf.append(" ;");
            seriesBuf1.append("0;");
            seriesBuf2.append("0;");
            seriesBuf3.append("0;");
        }
                
        StringBuffer links = new StringBuffer(100);
        // Writes a hide command when there is no link, so the button does not appear.
        if (prevUrl == null) {
            links.append("previous.hide() ");
        } else {
            links.append("previous.ddenable(").append(prevUrl).append(") ");
        }        
        
        if (nextUrl == null) {
            links.append("next.hide() ");
        } else {
            links.append("next.ddenable(").append(nextUrl).append(") ");
        }        
        
        // Each buffer ends with ';' after its last value, and the ')' appended here closes the
        // command opened in that buffer.
        catBuf.append(")").append(seriesBuf1).append(")").append(seriesBuf2).append(")").
                append(seriesBuf3).append(")").append(ddBuf).append(")").append(links.toString());
        catBuf.append("textbox8.setText(").append(I18NM.getMessage("LABELS_PING_CHART_HELP")).append(")");
     
        catBuf.append("textbox2.setText(").append(I18NM.getMessage("LABELS_PERCENTAGE_OVER_TIME")).append(")");
        catBuf.append("next.setText(").append(I18NM.getMessage("LABELS_NEXT")).append(" >>)");
        catBuf.append("xtitle.setText(").append(I18NM.getMessage("LABELS_SERVICE")).append(")"); 
        catBuf.append("previous.setText(<< ").append(I18NM.getMessage("LABELS_PREVIOUS")).append(")");
        
        return catBuf.toString();        
    }
       
    /**
     * Gets the pc script for display latency graph for an individual service
     *
     * @return the pc script
     *
     * @throws Exception if an error occurs
     */
    private String getPCScriptForService() throws Exception {
        // Only m_result[0] is used, so the query is expected to return the selected service's
        // aggregates first.
        query();
        if (m_result.length == 0) {
            return null;
        }
        
        // for getting SLA information        
        String[] aggs = m_result[0];
        String itemId = aggs[1];
        // A mismatched id throws a bare Exception, which getEmbeddedHtml turns into the "unable to
        // process" message.
        if (!(itemId.equals(m_serviceId))) throw new Exception();        
                
        int scheduledDowntimePercentage = SLAUtil.getScheduledDowntimes(m_componentId, m_serviceId);
        int maxUnscheduledDowntimePercentage = SLAUtil.getMaxUnscheduledDowntimes(m_componentId, m_serviceId);
        int expectedLatency = SLAUtil.getExpectedLatency(m_componentId, m_serviceId);    
        // The SLA values are whole percentages; their sum sets the lowest accessibility the gauge
        // shows as yellow instead of red.
        int totalAllowedDowntimePercentage = scheduledDowntimePercentage + maxUnscheduledDowntimePercentage;        
        
        // Fast and slow pings both count as up; only unpingable samples count as down.
        long ups = Long.parseLong(aggs[2]) + Long.parseLong(aggs[3]);
        long downs = Long.parseLong(aggs[4]);
        float downtimePercentage;
        // No samples in either bucket means nothing to chart, so null leads to the no-data
        // message.
        if (ups + downs == 0) {
            return null;
        } else if (downs == 0) {
            downtimePercentage = 0;
        } else {    
            // calculate downtime percentage
            downtimePercentage = Math.round(((float)downs/(float)(downs+ups))*1000.0F)/10.0F;
        }
        
        // write out graph3
        StringBuffer slas = new StringBuffer(50);
        slas.append("textbox4.settext(").append(scheduledDowntimePercentage).append(" %) ");
        slas.append("textbox5.settext(").append(maxUnscheduledDowntimePercentage).append(" %) ");        
        
        StringBuffer pcScriptGraph3 = new StringBuffer(100);        
        pcScriptGraph3.append("value.settext(").append(100.0F - downtimePercentage).append(" %)");
        // With 2% scheduled and 3% unscheduled downtime the bands are red 0–95, yellow 95–98 and
        // green 98–100; 4 downs in 200 samples put the needle at 98.0.
        pcScriptGraph3.append("graph3.setGaugeRange(red,ff0000,0,").append(100 - totalAllowedDowntimePercentage);
        pcScriptGraph3.append(";yellow,e8e900,").append(100 - totalAllowedDowntimePercentage).append(",").append(100 - scheduledDowntimePercentage);
        pcScriptGraph3.append(";green,29cc29,").append(100-scheduledDowntimePercentage).append(",100)");
        pcScriptGraph3.append("graph3.SetGaugeValue(").append(100.0F - downtimePercentage).append(",Downtimes, 0, 100)");

        // now write out graph1
        int size = m_atomics.length;
        // The gauge text built so far is dropped when there are no individual measurements.
        if (size == 0) {
            return null; // should not happen
        }
        // Fixed y value used to draw not-accessible samples as full-height bars.
        int graphHeight = 30000;
        String previousTime = "";
        // -2 marks "no previous sample" so it can't match the -1 set for failed samples.
        int previousLatency = -2;
        boolean justRecovered = false;        

        // This fixed pattern makes the x-axis keys; popups use a locale-specific date format
        // instead.
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy/HH:mm:ss");
        StringBuffer seriesBuf; // latency info
        StringBuffer seriesBuf2; // assured latency 
        StringBuffer seriesBuf3; // latency information (service down)
        StringBuffer popupBuf; // popup text 
        
        int latency = 0;
        seriesBuf = new StringBuffer(1000);
        seriesBuf2 = new StringBuffer(100);
        seriesBuf3 = new StringBuffer(100);
        popupBuf = new StringBuffer(1000);
        seriesBuf.append("Graph.setSeries(").append(I18NM.getMessage("MSG_PING_LATENCY")).append(";");
        seriesBuf2.append("Graph.setSeries(").append(I18NM.getMessage("MSG_ASSURED_LATENCY")).append(";");
        seriesBuf3.append("Graph.setSeries(").append(I18NM.getMessage("MSG_NOT_ACCESSIBLE")).append(";");
        popupBuf.append("Graph.AddPopupText(");
        int skipk = 1;

        // if too much data, skip some
        if (size > 50){
            // Keeps about 50 to 99 points: 120 samples give skipk 2 and 60 points, and 99 samples
            // give skipk 1 and 99 points.
            skipk = size/50;
        }

        // 1-based number of the sample plotted, used as the key for popup entries.
        int cat = 1;
        for (int i = 0; i < m_atomics.length; i += skipk) {            
            AtomicMeasurement atomic = m_atomics[i];                  
            Date date = new Date(atomic.getTimeStamp());            
            String time = formatter.format(date);

            String statusStr = atomic.getAtomicVariable(STATUS_VAR).getValue().toString();
            int status = Integer.parseInt(statusStr);
            String latencyStr;
            // A failed sample leaves latency and assured-latency blank at its time.
            if (status == 1){ // no response from agent
                seriesBuf.append(time).append(", ;"); 
                seriesBuf2.append(time).append(", ;");
                // The not-accessible series is written one sample late, at the previous sample's
                // time, so a failure marks the last sample before it at full height.
                seriesBuf3.append(previousTime).append(",").append(graphHeight).append("; ");
                latency = -1;
            } else {
                latencyStr = atomic.getAtomicVariable(LATENCY_VAR).getValue().toString();
                latency = Integer.parseInt(latencyStr);
                seriesBuf.append(time).append(",").append(latency).append(";");

                // popup text for reliably assured graph
                popupBuf.append(cat).append(",").append(I18NM.getMessage("MSG_PING_LATENCY")).append(",").append(I18NM.getMessage("MSG_PING_TIME")).append(" ").append(
                        Formatter.formatDateTime(date, I18NM.getLocale()).replaceAll(",", "\\\\|,")).append(
                            "\\n").append (I18NM.getMessage("MSG_PING_LATENCY_COLON")).append(" ").append(formatLong(latency)).append(I18NM.getMessage("LABELS_MILLISECONDS")).append(";");

                // The assured-latency line is flat at the SLA's expected latency, written only for
                // samples that responded.
                seriesBuf2.append(time).append(",").append(formatLong(expectedLatency)).append(";");
                // Tracing up, down, up, up, up: the not-accessible entries become blank, high
                // (time 1), high (time 2), high (time 3), blank (time 4), so the band runs from
                // the last good sample through the first recovered one.
                if (previousLatency == -1) {
                    // we have recovered
                    seriesBuf3.append(previousTime).append(",").append(graphHeight).append(";");
                    justRecovered = true;
                } else {
                    if (justRecovered) {
                        seriesBuf3.append(previousTime).append(",").append(graphHeight).append(";");
                        justRecovered = false;
                    } else {
                        seriesBuf3.append(previousTime).append(", ;");
                    }
                }
            }            
            

            cat++;
            // Storing -1 for failures is what the recovery check above relies on.
            previousLatency = latency;
            previousTime = time;
        }                

        // no data found in range, finish
        if (cat == 1) return null;
        
        // The latency, assured-latency and not-accessible series are closed in that order, right
        // after the gauge commands.
        pcScriptGraph3.append(seriesBuf.toString()).append(")").append(seriesBuf2.toString());
        pcScriptGraph3.append(")").append(seriesBuf3.toString()).append(")");        
                


        String popup = popupBuf.toString();        
       

        // If every sampled point failed, no popup entries were added, and the empty AddPopupText
        // command is left out.
        if(!popup.equals("Graph.AddPopupText(")) {
            pcScriptGraph3.append(popupBuf.toString()).append(")");
        }
        
        
        // hasNext controls whether older data exists; the link's next parameter makes
        // getEmbeddedHtml call queryAtomics(false).
        if (hasNext()) {
            pcScriptGraph3.append(" previous.ddenable(SyntheticTraffic.jsp?next=").append(GUIDFactory.getInstance().createGUID()).append(")");
        } else {
            pcScriptGraph3.append(" previous.hide()");
        }
        pcScriptGraph3.append("Yname.setText(").append(I18NM.getMessage("LABELS_Y_AXIS_NAME")).append(")");
        pcScriptGraph3.append("Xname.setText(").append(I18NM.getMessage("LABELS_X_AXIS_NAME")).append(")");
        pcScriptGraph3.append("title2.setText(").append(I18NM.getMessage("LALELS_ACCESSIBILITY_SLA")).append(")");
        pcScriptGraph3.append("title3.setText(").append(I18NM.getMessage("LABELS_OVERALL_ACCESSIBILITY")).append(")");
        pcScriptGraph3.append("value.setText(").append(100.0F - downtimePercentage).append(" %)");
        pcScriptGraph3.append("textbox2.setText(").append(I18NM.getMessage("LABELS_SCHEDULED_DOWNTIMES")).append(")");
        pcScriptGraph3.append("textbox3.setText(").append(I18NM.getMessage("LABELS_MAX_UNSCHEDULED_DOWNTIMES")).append(")");
        pcScriptGraph3.append(slas.toString());
        pcScriptGraph3.append("textbox6.setText(").append(I18NM.getMessage("LABELS_ACCESSIBILITY_OVER_TIME")).append(")");
        pcScriptGraph3.append("previous.setText(<< ").append(I18NM.getMessage("LABELS_PREVIOUS")).append(")");
        return pcScriptGraph3.toString();
    }
    
    /**
     * Formats with the request locale, then puts "\|" before each comma and semicolon so grouping
     * separators don't split script fields; 1,234 becomes 1\|,234.
     */
    private String formatLong(long theLongNumber) {
        return Formatter.formatLong(theLongNumber, I18NM.getLocale()).replaceAll(",", "\\\\|,").replaceAll(";", "\\\\|;");
    }
    
}
