/*
 * Builds chart-script strings that show invocation counts for the bean's time window. The three
 * counts are fast, slow and failed or unpingable executions. getEmbeddedHtml picks one of two
 * builders by m_serviceId: a paged per-service percentage bar chart, or a single-service summary
 * with SLA figures and a gauge. It passes the script and a matching apfile path to
 * doCreateImageTag. Both builders first call query, which fetches rows through a remote query stub
 * into the shared m_result field. They also read the shared I18NM localizer, which getEmbeddedHtml
 * sets first, so the builders rely on being reached through it.
 */
package com.taldador.webui.uibeans.opcockpit;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.sdk.query.IQueryStub;
import com.taldador.webui.uibeans.util.CoremanClient;
import com.taldador.webui.uibeans.util.Formatter;
import com.taldador.webui.uibeans.util.GUIDFactory;
import com.taldador.webui.uibeans.util.SLAUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;

/**
 * Actual traffic Bean
 * 
 */
public class ActualTrafficBean extends InvocationMeasurementBean {
    private static ILogger LOGGER = LogManager.getLogger(ActualTrafficBean.class);

    /**
     * I18NM is set before anything else because both script builders and both error messages read
     * it. Any exception from querying or building is logged and turned into a localized message,
     * so the caller always gets a string back.
     */
    public String getEmbeddedHtml(HttpServletRequest request) {
        I18NM = ServletHelper.getLocalizerInstance(request);
        String eHtml;
        try {
            String pcScript;
            String apFile;
            // A null service id or the literal "ALL SERVICES" selects the overall multi-service
            // chart; any other value is treated as one service id.
            if (m_serviceId == null || m_serviceId.equals("ALL SERVICES")) {
                pcScript = getPCScriptForAll();
                apFile = APFILE_OVERALL;
            } else {
                pcScript = getPCScriptForAggregatedService();
                apFile = APFILE_SERVICE;
            }

            // A null script means there were no rows or all counts were zero.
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
     * A RemoteException gets one retry with a freshly reset client. A second failure, or any other
     * exception, propagates to getEmbeddedHtml.
     */
    void query(int[] groupBy) throws Exception {
        try {
            IQueryStub stub = CoremanClient.getInstance().getQueryStub();
            query(stub, groupBy);
        } catch (RemoteException re) {
            // reset the client and try once more
            CoremanClient.getInstance().reset();
            IQueryStub stub = CoremanClient.getInstance().getQueryStub();
            query(stub, groupBy);
        }
    }

    /**
     * Fills the constraints array in order: "agginvocation", the component id, then either the
     * cached service ids for the component or the single service id. Unfilled slots of the 43 stay
     * null.
     */
    private void query(IQueryStub stub, int[] groupBy) throws Exception {
        int i = 0;
        String[] contraints = new String[43];
        contraints[i++] = "agginvocation";
        contraints[i++] = m_componentId;
        if (m_serviceId == null || m_serviceId.equals("ALL SERVICES")) {
            if (m_componentId != null) {
                String serviceIds = toString(getCachedServiceIds(m_componentId));
                if (serviceIds != null) {
                    contraints[i++] = serviceIds;
                }
            } else {
                // With no component id in all-services mode, no query runs and m_result is left
                // empty, so getPCScriptForAll returns null and the no-data message is shown.
                m_result = new String[0][];
                return;
            }
        } else {
            contraints[i++] = m_serviceId;
        }
        int ii = 0;
        // Requests three aggregate columns. With two grouping columns ahead of them, the callers
        // read these as agg[2], agg[3] and agg[4].
        int[] functions = new int[3];
        int[] functionArgs = new int[3];
        functions[ii] = 2;
        functionArgs[ii++] = 9;
        functions[ii] = 2;
        functionArgs[ii++] = 10;
        functions[ii] = 2;
        functionArgs[ii++] = 11;

        // The results replace m_result, which the script builders read right after this call
        // returns.
        m_result = stub.getKeySet("", "GENERIC_QUERY_BEAN", functions, functionArgs, contraints, groupBy,
                getStartTimeMillis(), getEndTimeMillis());
    }

    private String getPCScriptForAll() throws Exception {
        query(new int[] { 1, 2 }); // group by component, service

        // get entries with valid executions
        ArrayList serviceIdList = new ArrayList();
        ArrayList fastBucketList = new ArrayList();
        ArrayList slowBucketList = new ArrayList();
        ArrayList unpingableList = new ArrayList();

        // Rows whose three counts sum to zero are skipped, which keeps them off the chart and
        // prevents a division by zero in the percentage loop below.
        for (int i = 0; i < m_result.length; i++) {
            String[] agg = m_result[i];
            String serviceId = agg[1];
            long fast = Long.parseLong(agg[2]);
            long slow = Long.parseLong(agg[3]);
            long unpingable = Long.parseLong(agg[4]);
            long total = fast + slow + unpingable;
            if (total != 0) {
                serviceIdList.add(serviceId);
                fastBucketList.add(new Long(fast));
                slowBucketList.add(new Long(slow));
                unpingableList.add(new Long(unpingable));
            }
        }

        int numItems = serviceIdList.size();
        if (numItems == 0) {
            return null;
        }

        int startIndex, endIndex;
        String prevUrl, nextUrl;

        // Paging applies only when there are more services than m_setSize, and currentIndex is the
        // start of the page shown before. For example, with m_setSize 10, 25 items and op "next"
        // from currentIndex 10, the page is 20 to 25. With op "prev" from 20, the page is 10 to
        // 20.
        if (numItems > m_setSize) {
            if (m_op == null) {
                startIndex = 0;
                endIndex = m_setSize;
            } else {
                int prevStartIndex = m_currentIndex;
                if (m_op.equals("prev")) {
                    startIndex = Math.max(0, prevStartIndex - m_setSize);
                    // Capping at prevStartIndex makes the previous page end exactly where the last
                    // one began.
                    endIndex = Math.min(startIndex + m_setSize, prevStartIndex);
                } else { // next
                    startIndex = Math.min(numItems, prevStartIndex + m_setSize);
                    endIndex = Math.min(numItems, startIndex + m_setSize);
                }
            }
            // A previous link is built only when the page does not start at the first item. Its
            // currentIndex is this page's start, which the next request steps back from.
            if (startIndex > 0) {
                StringBuffer sb = new StringBuffer(250);
                sb.append("ActualTraffic.jsp").append("?interval=").append(getInterval());
                sb.append("&serviceId=").append("ALL SERVICES");
                sb.append("&op=prev&currentIndex=").append(startIndex);
                sb.append("&startTimeMillis=").append(getStartTimeMillis());
                sb.append("&endTimeMillis=").append(getEndTimeMillis());
                sb.append("&interval=").append(getInterval());
                sb.append("&random=").append(GUIDFactory.getInstance().createGUID());
                prevUrl = sb.toString();
            } else {
                prevUrl = null;
            }

            // A next link is built only when items remain after this page. It also carries this
            // page's start, which the next request advances by m_setSize.
            if (endIndex < numItems) {
                StringBuffer sb = new StringBuffer(250);
                sb.append("ActualTraffic.jsp").append("?interval=").append(getInterval());
                sb.append("&serviceId=").append("ALL SERVICES");
                sb.append("&op=next&currentIndex=").append(startIndex);
                sb.append("&startTimeMillis=").append(getStartTimeMillis());
                sb.append("&endTimeMillis=").append(getEndTimeMillis());
                sb.append("&interval=").append(getInterval());
                sb.append("&random=").append(GUIDFactory.getInstance().createGUID());
                nextUrl = sb.toString();
            } else {
                nextUrl = null;
            }
        } else {
            startIndex = 0;
            endIndex = numItems;
            prevUrl = null;
            nextUrl = null;
        }

        StringBuffer catBuf = new StringBuffer(1000);
        StringBuffer seriesBuf1 = new StringBuffer(100);
        StringBuffer seriesBuf2 = new StringBuffer(100);
        StringBuffer seriesBuf3 = new StringBuffer(100);
        StringBuffer ddBuf = new StringBuffer(1000);

        // set categories
        catBuf.append("Graph.SetCategories(");

        // set series
        seriesBuf1.append("Graph.SetSeries(").append(I18NM.getMessage("MSG_SUCCESS_LOW_LATENCY")).append(";");
        seriesBuf2.append("Graph.SetSeries(").append(I18NM.getMessage("MSG_SUCCESS_HIGH_LATENCY")).append(";");
        seriesBuf3.append("Graph.SetSeries(").append(I18NM.getMessage("LABELS_FAILURE")).append(";");

        // dd criteria
        ddBuf.append("Graph.DDEnable(");
        int seriesIndex = 0;
        // shared URL attributes
        StringBuffer hrefPreBuff = new StringBuffer();
        hrefPreBuff.append("ActualTraffic.jsp").append("?serviceId=");
        StringBuffer hrefPostBuff = new StringBuffer();
        hrefPostBuff.append("&startTimeMillis=").append(getStartTimeMillis());
        hrefPostBuff.append("&endTimeMillis=").append(getEndTimeMillis());
        hrefPostBuff.append("&interval=").append(getInterval());
        hrefPostBuff.append("&random=").append(GUIDFactory.getInstance().createGUID());
        hrefPostBuff.append(";");

        // Each value is the share of the service's total, rounded to one decimal. For example,
        // fast 2 of total 3 gives 0.6667 * 1000 = 666.67, which rounds to 667, and 667 / 10 =
        // 66.7.
        for (int i = startIndex; i < endIndex; i++) {
            String serviceId = (String) serviceIdList.get(i);
            String serviceName = getServiceName(m_componentId, serviceId);
            long fast = ((Long) fastBucketList.get(i)).longValue();
            long slow = ((Long) slowBucketList.get(i)).longValue();
            long unpingable = ((Long) unpingableList.get(i)).longValue();
            long total = (fast + slow + unpingable);

            catBuf.append(serviceName).append(";");
            seriesBuf1.append(Math.round((float) fast / total * 1000) / 10f).append(";");
            seriesBuf2.append(Math.round((float) slow / total * 1000) / 10f).append(";");
            seriesBuf3.append(Math.round((float) unpingable / total * 1000) / 10f).append(";");

            seriesIndex++;
            // Each drill-down entry uses a 1-based category index, the range "0-3", and a link
            // that reopens this page for that single service.
            ddBuf.append(seriesIndex).append(",0-3,").append(hrefPreBuff).append(serviceId).append(hrefPostBuff);
        }

        // fill the empty space if any
        for (int i = endIndex - startIndex; i < m_setSize; i++) {
            catBuf.append(" ;");
            seriesBuf1.append("0;");
            seriesBuf2.append("0;");
            seriesBuf3.append("0;");
        }

        // add prev/next links
        StringBuffer links = new StringBuffer(100);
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

        // Closing parentheses join the pieces in a fixed order: categories, the three series, the
        // drill-down list, then the prev/next commands.
        catBuf.append(")").append(seriesBuf1).append(")").append(seriesBuf2).append(")");
        catBuf.append(seriesBuf3).append(")").append(ddBuf).append(")").append(links.toString());

        // add literals
        catBuf.append("textbox8.setText(").append(I18NM.getMessage("LABELS_PING_CHART_HELP")).append(")");
        catBuf.append("textbox2.setText(").append(I18NM.getMessage("LABELS_PERCENTAGE_OVER_TIME")).append(")");
        catBuf.append("next.setText(").append(I18NM.getMessage("LABELS_NEXT")).append(" &gt;&gt;)");
        catBuf.append("xtitle.setText(").append(I18NM.getMessage("LABELS_SERVICE")).append(")");
        catBuf.append("previous.setText(&lt;&lt; ").append(I18NM.getMessage("LABELS_PREVIOUS")).append(")");

        return catBuf.toString();
    }

    /**
     * Only the first row is used. Its service id must equal m_serviceId, otherwise the bare
     * Exception makes getEmbeddedHtml show the unable-to-process message.
     */
    private String getPCScriptForAggregatedService() throws Exception {
        query(new int[] { 1, 2 }); // group by component, service

        int numItems = m_result.length;
        if (numItems == 0) {
            return null;
        }

        // get the aggregated values
        String[] agg = m_result[0];
        String itemId = agg[1];
        if (!itemId.equals(m_serviceId)) {
            throw new Exception();
        }
        long numFast = Long.parseLong(agg[2]);
        long numSlow = Long.parseLong(agg[3]);
        long numFailure = Long.parseLong(agg[4]);
        long total = numFailure + numFast + numSlow;
        // A zero total returns null, which shows the no-data message and also keeps the failure
        // percentage below from dividing by zero.
        if (total == 0) {
            return null;
        }

        StringBuffer seriesBuf = new StringBuffer(1000);
        seriesBuf.append("graph.categories(Executions) ");

        // Add series
        seriesBuf.append("Graph.SetSeries(").append(getCordaMessage("MSG_SUCCESS_LOW_LATENCY")).append(";")
                .append(formatLong(numFast)).append(") ");
        seriesBuf.append("Graph.SetSeries(").append(getCordaMessage("MSG_SUCCESS_HIGH_LATENCY")).append(";")
                .append(formatLong(numSlow)).append(") ");
        seriesBuf.append("Graph.SetSeries(").append(getCordaMessage("LABELS_FAILURE")).append(";")
                .append(formatLong(numFailure)).append(") ");

        // Add popup
        StringBuffer popupBuf = new StringBuffer(1000);
        popupBuf.append("Graph.AddPopupText(");
        popupBuf.append("1,").append(getCordaMessage("MSG_SUCCESS_LOW_LATENCY")).append(",")
                .append(getCordaMessage("MSG_LOW_LATENCY_NO_OF_EXECS")).append(formatLong(numFast))
                .append("; ");
        popupBuf.append("1,").append(getCordaMessage("MSG_SUCCESS_HIGH_LATENCY")).append(",")
                .append(getCordaMessage("MSG_HIGH_LATENCY_NO_OF_EXECS")).append(formatLong(numSlow))
                .append("; ");
        popupBuf.append("1,").append(getCordaMessage("LABELS_FAILURE")).append(",")
                .append(getCordaMessage("MSG_FAILURE_NO_OF_EXECS")).append(formatLong(numFailure))
                .append("; ");
        seriesBuf.append(popupBuf.toString()).append(") ");

        // Handle SLA data
        int failurePercentage = (int) (100.0 * numFailure / total);
        int maxFailurePercentage = SLAUtil.getMaxFailureRate(m_componentId, m_serviceId);
        int expectedLatency = SLAUtil.getExpectedLatency(m_componentId, m_serviceId);
        // availabilitySLA splits the gauge into red from 0 up to it and green from it to 100. A
        // maximum failure rate of 5 gives red 0–95 and green 95–100.
        int availabilitySLA = 100 - maxFailurePercentage;
        seriesBuf.append("title2.settext(").append(I18NM.getMessage("LABELS_AVAILABILITY_SLA")).append(") ");
        seriesBuf.append("textbox3.settext(").append(formatLong(maxFailurePercentage)).append("%) ");
        seriesBuf.append("title4.settext(").append(I18NM.getMessage("LABELS_LATENCY_SLA")).append(") ");
        seriesBuf.append("textbox5.settext(").append(formatLong(expectedLatency))
                .append(I18NM.getMessage("LABELS_MSEC_ABRR")).append(") ");

        // Handle gauge
        seriesBuf.append("title3.settext(").append(I18NM.getMessage("LABELS_OVERALL_AVAILABILITY"))
                .append(") value.settext(").append(formatLong(100 - failurePercentage)).append("%) ")
                .append("graph3.setGaugeRange(red,b20000,0,").append(formatLong(availabilitySLA)).append(";green,00b200,")
                .append(formatLong(availabilitySLA)).append(",100)").append("graph3.SetGaugeValue(")
                .append(100 - failurePercentage).append(",").append(I18NM.getMessage("MSG_EXECUTION_SUCCESS"))
                .append(", 0, 100)");

        // These set the text boxes with the same SLA and availability values computed for the
        // gauge above.
        seriesBuf.append("title2.setText(").append(I18NM.getMessage("LABELS_AVAILABILITY_SLA")).append(")");
        seriesBuf.append("title_.setText(").append(I18NM.getMessage("LABELS_OVERALL_EXECUTION_SUMMARY")).append(")");
        seriesBuf.append("title3.setText(").append(I18NM.getMessage("LABELS_OVERALL_AVAILABILITY")).append(")");
        seriesBuf.append("value.setText(").append(formatLong(100 - failurePercentage)).append("%)");
        seriesBuf.append("textbox2.setText(").append(I18NM.getMessage("LABELS_MAX_FAILURE_RATE")).append(")");
        seriesBuf.append("textbox3.setText(").append(formatLong(maxFailurePercentage)).append("%)");
        seriesBuf.append("textbox.setText(").append(I18NM.getMessage("LABELS_SLA_COMPLIANCE_TIP")).append(")");
        seriesBuf.append("title4.setText(").append(I18NM.getMessage("LABELS_LATENCY_SLA")).append(")");
        seriesBuf.append("textbox4.setText(").append(I18NM.getMessage("LABELS_ASSURED_LATENCY")).append(")");
        seriesBuf.append("textbox5.setText(").append(formatLong(expectedLatency))
                .append(I18NM.getMessage("LABELS_MSEC_ABRR")).append(")");

        return seriesBuf.toString();
    }

    /**
     * Formats the number for the locale, then puts "\|" before every comma and semicolon, because
     * the script uses those characters as separators. For example, "1,234" becomes "1\|,234".
     */
    private String formatLong(long theLongNumber) {
        return Formatter.formatLong(theLongNumber, I18NM.getLocale()).replaceAll(",", "\\\\|,").replaceAll(";",
                "\\\\|;");
    }

    /**
     * Applies the same locale formatting and separator escaping as formatLong, but to a double.
     */
    private String formatDouble(double theDoubleNumber) {
        return Formatter.formatDouble(theDoubleNumber, I18NM.getLocale()).replaceAll(",", "\\\\|,").replaceAll(";",
                "\\\\|;");
    }

    /**
     * Localized text with the same separator escaping. The single-service script uses it for
     * series names and popup text.
     */
    private String getCordaMessage(String messageName) {
        return I18NM.getMessage(messageName).replaceAll(",", "\\\\|,").replaceAll(";", "\\\\|;");
    }

    /**
     * Chart definition files passed to doCreateImageTag: the overall file for the multi-service
     * chart and the service file for the single-service view.
     */
    private final static String APFILE_OVERALL = "apfiles/accessibility_overall.pcxml";
    private final static String APFILE_SERVICE = "apfiles/service_execution.pcxml";
    /**
     * Rows from the last query. Each row holds two grouping columns followed by the three counts,
     * all as strings.
     */
    String[][] m_result;
    /**
     * Set at the start of every getEmbeddedHtml call and read by all the script-building and
     * formatting methods.
     */
    Localizer I18NM;
}
