/*
 * Builds a latency chart script for a web page and wraps it in an image tag through the inherited
 * doCreateImageTag. getEmbeddedHtml picks one of two views: with no service, or with the "ALL
 * SERVICES" value, it charts one bar per service, merging query rows and paging through them; with
 * a single service it charts one bar per operation. Both views first call query, which fetches
 * aggregated invocation rows from the remote query stub into m_result, and then read that shared
 * field. Each bar stacks the minimum latency under the max-minus-min spread, and localized texts
 * come from the I18NM localizer set at the start of each request.
 */
package com.taldador.webui.uibeans.opcockpit;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.sdk.query.IQueryStub;
import com.taldador.webui.uibeans.util.CoremanClient;
import com.taldador.webui.uibeans.util.Formatter;
import com.taldador.webui.uibeans.util.GUIDFactory;

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;

public class ServiceLatencyBean extends InvocationMeasurementBean {
    /**
     * Caches the Class object returned by class$ on first use, so the logger initializer below
     * looks the class up by name only when this field is still null.
     */
    static Class class$com$taldador$webui$uibeans$opcockpit$ServiceLatencyBean;
    private static ILogger LOGGER = LogManager.getLogger(class$com$taldador$webui$uibeans$opcockpit$ServiceLatencyBean == null ? (class$com$taldador$webui$uibeans$opcockpit$ServiceLatencyBean = class$("com.taldador.webui.uibeans.opcockpit.ServiceLatencyBean")) : class$com$taldador$webui$uibeans$opcockpit$ServiceLatencyBean);
    private static final String APFILE = "apfiles/service_latency.pcxml";
    /**
     * Rows of the latest query, overwritten by every call to query. The builders read index 1 as
     * service id, 2 as operation, 3 as invocation count, 4 as total latency, 5 as minimum and 6 as
     * maximum, each as a decimal string.
     */
    String[][] m_result;
    /**
     * Set per request in getEmbeddedHtml; every message lookup in the script builders and the
     * locale used by formatLong depend on it.
     */
    Localizer I18NM;

    public String getEmbeddedHtml(HttpServletRequest request) {
        String apFile = "apfiles/service_latency.pcxml";
        // Must run before either builder and before the catch block, because both builders and the
        // error messages read I18NM.
        this.I18NM = ServletHelper.getLocalizerInstance(request);
        try {
            String pcScript;
            // A null service id or the literal "ALL SERVICES" selects the per-service overview;
            // any other value is treated as one service id.
            if (this.m_serviceId != null && !this.m_serviceId.equals("ALL SERVICES")) {
                pcScript = this.getPCScriptForService(this.m_serviceId);
            } else {
                pcScript = this.getPCScriptForAll();
            }
            // Null comes back when the query gave no rows, or only rows whose invocation count is
            // zero.
            if (pcScript == null) {
                return this.I18NM.getMessage("MSG_NO_DATA");
            }
            return this.doCreateImageTag(pcScript, apFile, request);
        }
        catch (Exception e) {
            // Any failure, including a malformed number or a service id mismatch thrown by
            // getPCScriptForService, is logged here and turned into a localized message instead of
            // propagating.
            LOGGER.log(Level.WARNING, "Unable to get embedded Html", e);
            return this.I18NM.getMessage("MSG_UNABLE_TO_PROCESS_REQ");
        }
    }

    /**
     * Tries the cached query stub once; on a RemoteException it resets the shared client and
     * retries with a fresh stub, and a second failure propagates to the caller.
     */
    void query(int[] groupBy) throws Exception {
        try {
            IQueryStub stub = CoremanClient.getInstance().getQueryStub();
            this.query(stub, groupBy);
        }
        catch (RemoteException re) {
            CoremanClient.getInstance().reset();
            IQueryStub stub = CoremanClient.getInstance().getQueryStub();
            this.query(stub, groupBy);
        }
    }

    private void query(IQueryStub stub, int[] groupBy) throws Exception {
        // Constraint slot 0 names the aggregate source, slot 1 the component and slot 2 the
        // service filter; every other slot stays null.
        String[] contraints = new String[43];
        contraints[0] = "agginvocation";
        contraints[1] = this.m_componentId;
        if (this.m_serviceId != null && !this.m_serviceId.equals("ALL SERVICES")) {
            contraints[2] = this.m_serviceId;
        } else {
            // Without a component there is nothing to filter on, so m_result becomes empty and
            // getPCScriptForAll later returns null, which shows the no-data message.
            if (this.m_componentId == null) {
                this.m_result = new String[][]{};
                return;
            }
            // Joins the component's cached service ids into one filter value; when that gives
            // null, slot 2 stays null.
            String serviceIds = this.toString(this.getCachedServiceIds(this.m_componentId));
            if (serviceIds != null) {
                contraints[2] = serviceIds;
            }
        }
        // Four function codes, each paired with the argument at the same index, are passed
        // unchanged to getKeySet along with the time window from the parent bean.
        int[] functions = new int[4];
        int[] functionArgs = new int[4];
        functions[0] = 2;
        functionArgs[0] = 4;
        functions[1] = 2;
        functionArgs[1] = 5;
        functions[2] = 0;
        functionArgs[2] = 6;
        functions[3] = 1;
        functionArgs[3] = 7;
        this.m_result = stub.getKeySet("", "GENERIC_QUERY_BEAN", functions, functionArgs, contraints, groupBy, this.getStartTimeMillis(), this.getEndTimeMillis());
    }

    private String getPCScriptForAll() throws Exception {
        String ddPrefix;
        StringBuffer popupBuf;
        StringBuffer ddBuf;
        StringBuffer bottomBuf;
        StringBuffer topBuf;
        StringBuffer catBuf;
        int endIndex;
        long maxLatency;
        String nextUrl;
        String prevUrl;
        // Groups by three keys, so one service can yield several rows, for example one per
        // operation; the loop below merges them by service id.
        this.query(new int[]{1, 2, 3});
        ArrayList<String> serviceIdList = new ArrayList<String>();
        ArrayList<Long> minLatencyList = new ArrayList<Long>();
        ArrayList<Long> maxLatencyList = new ArrayList<Long>();
        ArrayList<Long> aveLatencyList = new ArrayList<Long>();
        ArrayList<Long> countLatencyList = new ArrayList<Long>();
        ArrayList<Long> totalLatencyList = new ArrayList<Long>();
        for (int i = 0; i < this.m_result.length; ++i) {
            String[] agg = this.m_result[i];
            String serviceId = agg[1];
            long count = Long.parseLong(agg[3]);
            // Rows with zero invocations are skipped, which also keeps the average divisions below
            // from dividing by zero.
            if (count == 0L) continue;
            long totalLatency = Long.parseLong(agg[4]);
            long minLatency = Long.parseLong(agg[5]);
            maxLatency = Long.parseLong(agg[6]);
            // The first row for a service seeds all five lists at the same index; later rows for
            // that id are merged into that index, so the lists stay aligned.
            int serviceIndex = serviceIdList.indexOf(serviceId);
            if (serviceIndex < 0) {
                serviceIdList.add(serviceId);
                minLatencyList.add(new Long(minLatency));
                maxLatencyList.add(new Long(maxLatency));
                countLatencyList.add(new Long(count));
                totalLatencyList.add(new Long(totalLatency));
                aveLatencyList.add(new Long(totalLatency / count));
                continue;
            }
            long lastMin = minLatencyList.get(serviceIndex);
            minLatencyList.set(serviceIndex, new Long(Math.min(lastMin, minLatency)));
            long lastMax = maxLatencyList.get(serviceIndex);
            maxLatencyList.set(serviceIndex, new Long(Math.max(lastMax, maxLatency)));
            long lastCount = countLatencyList.get(serviceIndex);
            count+=lastCount;
            countLatencyList.set(serviceIndex, new Long(count));
            long lastTotal = totalLatencyList.get(serviceIndex);
            // The average is recomputed from summed totals and counts, not by averaging averages:
            // rows (count 2, total 100) and (count 3, total 300) give count 5, total 400 and
            // average 80. Integer division truncates.
            totalLatency+=lastTotal;
            totalLatencyList.set(serviceIndex, new Long(totalLatency));
            aveLatencyList.set(serviceIndex, new Long(totalLatency / count));
        }
        int numItems = serviceIdList.size();
        if (numItems == 0) {
            return null;
        }
        int startIndex = 0;
        endIndex = numItems;
        prevUrl = null;
        nextUrl = null;
        // Page through the services when they do not fit in one chart
        if (numItems > this.m_setSize) {
            // With no paging operation the first m_setSize services are shown.
            if (this.m_op == null) {
                startIndex = 0;
                endIndex = this.m_setSize;
            } else {
                int prevStartIndex = this.m_currentIndex;
                // Going back: with m_setSize 10 and currentIndex 10, startIndex is max(0, 0) = 0
                // and endIndex is min(10, 10) = 10.
                if (this.m_op.equals("prev")) {
                    startIndex = Math.max(0, prevStartIndex - this.m_setSize);
                    endIndex = Math.min(startIndex + this.m_setSize, prevStartIndex);
                } else {
                    // Any non-null op other than "prev" pages forward: with 25 services, m_setSize
                    // 10 and currentIndex 0, the page covers 10 to 20. startIndex is capped at
                    // numItems, so an index past the end gives an empty page.
                    startIndex = Math.min(numItems, prevStartIndex + this.m_setSize);
                    endIndex = Math.min(numItems, startIndex + this.m_setSize);
                }
            }
            // Both links carry this page's startIndex as currentIndex, which the next request uses
            // as prevStartIndex. The GUID in the random parameter makes each generated URL
            // distinct.
            if (startIndex > 0) {
                StringBuffer sb = new StringBuffer(250);
                sb.append("ServiceLatency.jsp?interval=").append(this.getInterval()).append("&serviceId=").append("ALL SERVICES").append("&op=prev").append("&currentIndex=").append(startIndex).append("&startTimeMillis=").append(this.getStartTimeMillis()).append("&endTimeMillis=").append(this.getEndTimeMillis()).append("&interval=").append(this.getInterval()).append("&random=").append(GUIDFactory.getInstance().createGUID());
                prevUrl = sb.toString();
            }
            if (endIndex < numItems) {
                StringBuffer sb = new StringBuffer(250);
                sb.append("ServiceLatency.jsp?interval=").append(this.getInterval()).append("&serviceId=").append("ALL SERVICES").append("&op=next").append("&currentIndex=").append(startIndex).append("&startTimeMillis=").append(this.getStartTimeMillis()).append("&endTimeMillis=").append(this.getEndTimeMillis()).append("&interval=").append(this.getInterval()).append("&random=").append(GUIDFactory.getInstance().createGUID());
                nextUrl = sb.toString();
            }
        }
        catBuf = new StringBuffer(1000);
        topBuf = new StringBuffer(100);
        bottomBuf = new StringBuffer(100);
        ddBuf = new StringBuffer(1000);
        popupBuf = new StringBuffer(1000);
        catBuf.append("graph.setcategories(");
        topBuf.append("graph.setseries(top;");
        bottomBuf.append("graph.setseries(bottom;");
        ddBuf.append("graph.ddenable(");
        popupBuf.append("graph.addpopuptext(");
        // Drill-down target shared by every bar; appending a service id reopens the page in the
        // single-service view for the same time window.
        ddPrefix = new StringBuffer().append("ServiceLatency.jsp?startTimeMillis=").append(this.getStartTimeMillis()).append("&endTimeMillis=").append(this.getEndTimeMillis()).append("&random=").append(GUIDFactory.getInstance().createGUID()).append("&serviceId=").toString();
        int categoryIndex = 0;
        for (int i = startIndex; i < endIndex; ++i) {
            String serviceId = serviceIdList.get(i);
            String serviceName = this.getServiceName(this.m_componentId, serviceId);
            long minLatency = minLatencyList.get(i);
            maxLatency = maxLatencyList.get(i);
            long aveLatency = aveLatencyList.get(i);
            // The bottom series holds the minimum and the top series the spread, so the stacked
            // bar reaches the maximum: min 40 and max 100 give bottom 40 and top 60.
            long top = maxLatency - minLatency;
            long bottom = minLatency;
            catBuf.append(serviceName).append(";");
            // A nonzero bar with equal min and max gets a top segment of 5 so it still shows a
            // cap: min = max = 120 gives bottom 120 and top 5. An all-zero bar stays empty.
            if (top == 0L && bottom != 0L) {
                topBuf.append("5;");
            } else {
                topBuf.append(top).append(";");
            }
            bottomBuf.append(bottom).append(";");
            ++categoryIndex;
            // Drill-down entries use a 1-based category number, counted within the current page
            // rather than by list index.
            ddBuf.append(categoryIndex).append(",").append("0-1,").append(ddPrefix).append(serviceId).append(";");
            // Popup lines are joined with a literal backslash-n sequence written into the script,
            // and every number goes through formatLong so that separators inside it are escaped.
            popupBuf.append(categoryIndex).append(new StringBuffer().append(",").append("top,").append(this.I18NM.getMessage("MSG_SERVICE_NAME_EQUALS")).append(" ").toString()).append(serviceName).append("\\n").append(this.I18NM.getMessage("MSG_SERVICE_ID_EQUALS")).append(serviceId).append(new StringBuffer().append("\\n").append(this.I18NM.getMessage("MSG_MAX_LATENCY_EQUALS")).append(" ").toString()).append(this.formatLong(maxLatency)).append(new StringBuffer().append(" ").append(this.I18NM.getMessage("MSG_MILLISECONDS")).append("\\n").append(this.I18NM.getMessage("MSG_MIN_LATENCY_EQUALS")).append(" ").toString()).append(this.formatLong(minLatency)).append(new StringBuffer().append(this.I18NM.getMessage("MSG_MILLISECONDS")).append("\\n").append(this.I18NM.getMessage("MSG_AVG_LATENCY_EQUALS")).append(" ").toString()).append(this.formatLong(aveLatency)).append(new StringBuffer().append(" ").append(this.I18NM.getMessage("MSG_MILLISECONDS")).append(";").toString());
        }
        // Pads the chart with blank categories and zero values up to m_setSize, so a short last
        // page keeps the same number of slots: 5 services on a page of 10 add 5 blanks.
        for (int i = endIndex - startIndex; i < this.m_setSize; ++i) {
            catBuf.append(" ;");
            topBuf.append("0;");
            bottomBuf.append("0;");
        }
        catBuf.append(") ");
        topBuf.append(") ");
        bottomBuf.append(") ");
        ddBuf.append(") ");
        popupBuf.append(") ");
        StringBuffer links = new StringBuffer();
        // Each navigation control is hidden when no link exists in that direction.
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
        // The category list is joined with the series, drill-down, popup and link commands,
        // followed by the localized labels, into one script string.
        catBuf.append(topBuf.toString()).append(bottomBuf.toString()).append(ddBuf.toString()).append(popupBuf.toString()).append(links.toString());
        catBuf.append(new StringBuffer().append("textbox8.setText(").append(this.I18NM.getMessage("LABELS_PING_CHART_HELP")).append(")").toString());
        catBuf.append(new StringBuffer().append("textbox2.setText(").append(this.I18NM.getMessage("LABELS_LATENCY_MAX_MIN")).append(")").toString());
        catBuf.append(new StringBuffer().append("next.setText(").append(this.I18NM.getMessage("LABELS_NEXT")).append(" &gt;&gt;)").toString());
        catBuf.append(new StringBuffer().append("xtitle.setText(").append(this.I18NM.getMessage("LABELS_SERVICE")).append(")").toString());
        catBuf.append(new StringBuffer().append("previous.setText(&lt;&lt; ").append(this.I18NM.getMessage("LABELS_PREVIOUS")).append(")").toString());
        return catBuf.toString();
    }

    private String getPCScriptForService(String serviceId) throws Exception {
        this.query(new int[]{1, 2, 3});
        int numItems = this.m_result.length;
        if (numItems == 0) {
            return null;
        }
        // The rows must belong to the requested service; if the first row's id differs, a plain
        // Exception is thrown and getEmbeddedHtml reports it.
        String itemId = this.m_result[0][1];
        if (!itemId.equals(serviceId)) {
            throw new Exception();
        }
        ArrayList<String> methodNameList = new ArrayList<String>();
        ArrayList<Long> maxLatencyList = new ArrayList<Long>();
        ArrayList<Long> minLatencyList = new ArrayList<Long>();
        ArrayList<Long> aveLatencyList = new ArrayList<Long>();
        // Each row with a nonzero count becomes its own category, so rows are not merged here; the
        // four lists stay aligned by index.
        for (int i = 0; i < this.m_result.length; ++i) {
            String[] agg = this.m_result[i];
            String operation = agg[2];
            long count = Long.parseLong(agg[3]);
            if (count == 0L) continue;
            long totalLatency = Long.parseLong(agg[4]);
            long minLatency = Long.parseLong(agg[5]);
            long maxLatency = Long.parseLong(agg[6]);
            methodNameList.add(operation);
            minLatencyList.add(new Long(minLatency));
            maxLatencyList.add(new Long(maxLatency));
            aveLatencyList.add(new Long(totalLatency / count));
        }
        int numMethods = methodNameList.size();
        if (numMethods == 0) {
            return null;
        }
        String[] methodNameArray = methodNameList.toArray(new String[numMethods]);
        Long[] minLatencyArray = minLatencyList.toArray(new Long[numMethods]);
        Long[] maxLatencyArray = maxLatencyList.toArray(new Long[numMethods]);
        Long[] aveLatencyArray = aveLatencyList.toArray(new Long[numMethods]);
        // Too many operations for one chart: sort by average latency, highest first, and show the top ones
        if (numMethods > this.m_setSize) {
            // Selection sort in descending order of average. Each pass looks for the largest
            // remaining average, and it moves only on a strictly greater value, so among equal
            // averages the first one found wins. Min, max and name arrays are swapped in step so
            // each index still describes one operation.
            for (int i = 0; i < aveLatencyArray.length - 1; ++i) {
                int minPosition = i;
                for (int j = i + 1; j < aveLatencyArray.length; ++j) {
                    if (aveLatencyArray[j] <= aveLatencyArray[minPosition]) continue;
                    minPosition = j;
                }
                Long tempi = aveLatencyArray[i];
                aveLatencyArray[i] = aveLatencyArray[minPosition];
                aveLatencyArray[minPosition] = tempi;
                tempi = minLatencyArray[i];
                minLatencyArray[i] = minLatencyArray[minPosition];
                minLatencyArray[minPosition] = tempi;
                tempi = maxLatencyArray[i];
                maxLatencyArray[i] = maxLatencyArray[minPosition];
                maxLatencyArray[minPosition] = tempi;
                String temps = methodNameArray[i];
                methodNameArray[i] = methodNameArray[minPosition];
                methodNameArray[minPosition] = temps;
            }
        }
        StringBuffer catBuf = new StringBuffer(1000);
        StringBuffer topBuf = new StringBuffer(100);
        StringBuffer bottomBuf = new StringBuffer(100);
        StringBuffer popupBuf = new StringBuffer(1000);
        catBuf.append("graph.setcategories(");
        topBuf.append("graph.setseries(top;");
        bottomBuf.append("graph.setseries(bottom;");
        popupBuf.append("graph.addpopuptext(");
        // Only the first m_setSize operations are drawn. When there are more than that, the sort
        // above puts the highest averages first; otherwise rows keep the order the query returned.
        for (int i = 0; i < Math.min(numMethods, this.m_setSize); ++i) {
            String methodName = methodNameArray[i];
            // Negative values are clamped to zero before the same stacked-bar and minimum-cap
            // rules as in the per-service view are applied.
            long top = Math.max(0L, maxLatencyArray[i] - minLatencyArray[i]);
            long bottom = Math.max(0L, minLatencyArray[i]);
            catBuf.append(new StringBuffer().append(methodName).append(";").toString());
            if (top == 0L && bottom != 0L) {
                topBuf.append("5;");
            } else {
                topBuf.append(top).append(";");
            }
            bottomBuf.append(bottom).append(";");
            popupBuf.append(methodName).append(new StringBuffer().append(",").append("top,").append(this.I18NM.getMessage("MSG_MAX_LATENCY_EQUALS")).append(" ").toString()).append(this.formatLong(maxLatencyArray[i])).append(new StringBuffer().append(this.I18NM.getMessage("MSG_MILLISECONDS")).append(" \\n").append(this.I18NM.getMessage("MSG_MIN_LATENCY_EQUALS")).append(" ").toString()).append(this.formatLong(minLatencyArray[i])).append(new StringBuffer().append(this.I18NM.getMessage("MSG_MILLISECONDS")).append(" \\n").append(this.I18NM.getMessage("MSG_AVG_LATENCY_EQUALS")).append(" ").toString()).append(this.formatLong(aveLatencyArray[i])).append(new StringBuffer().append(" ").append(this.I18NM.getMessage("MSG_MILLISECONDS")).append(";").toString());
        }
        // Pads with blank zero-valued categories up to m_setSize, as in the per-service view.
        for (int i = Math.min(numMethods, this.m_setSize); i < this.m_setSize; ++i) {
            catBuf.append(" ;");
            topBuf.append("0;");
            bottomBuf.append("0;");
        }
        catBuf.append(") ");
        topBuf.append(") ");
        bottomBuf.append(") ");
        popupBuf.append(") ");
        // Paging is not used in this view, so both navigation controls are hidden here.
        catBuf.append(topBuf.toString()).append(bottomBuf.toString()).append(popupBuf.toString()).append(new StringBuffer().append("xtitle.setText(Operation) previous.hide() next.hide() textbox8.setText(").append(this.I18NM.getMessage("MSG_SLA_CHART_TIP")).append(")").toString());
        catBuf.append(new StringBuffer().append("textbox8.setText(").append(this.I18NM.getMessage("LABELS_PING_CHART_HELP")).append(")").toString());
        catBuf.append(new StringBuffer().append("textbox2.setText(").append(this.I18NM.getMessage("LABELS_LATENCY_MAX_MIN")).append(")").toString());
        catBuf.append(new StringBuffer().append("next.setText(").append(this.I18NM.getMessage("LABELS_NEXT")).append(" &gt;&gt;)").toString());
        catBuf.append(new StringBuffer().append("xtitle.setText(").append(this.I18NM.getMessage("LABELS_SERVICE")).append(")").toString());
        catBuf.append(new StringBuffer().append("previous.setText(&lt;&lt; ").append(this.I18NM.getMessage("LABELS_PREVIOUS")).append(")").toString());
        return catBuf.toString();
    }

    /**
     * Formats the number for the request locale, then puts "\|" in front of every comma and
     * semicolon, because those characters separate arguments in the chart script: "1,234" becomes
     * "1\|,234".
     */
    private String formatLong(long theLongNumber) {
        return Formatter.formatLong(theLongNumber, this.I18NM.getLocale()).replaceAll(",", "\\\\|,").replaceAll(";", "\\\\|;");
    }

    /**
     * Loads a class by name, and rethrows a ClassNotFoundException as a NoClassDefFoundError that
     * keeps the original exception as its cause.
     */
    static Class class$(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException classNotFoundException) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(classNotFoundException);
        }
    }
}
