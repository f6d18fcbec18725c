/*
 * Renders the sub-flow invocations of the flow in m_flow either as an HTML table or as a chart
 * script passed to doCreateImageTag, chosen by m_tabularView. getEmbeddedHtml must run first on
 * each request, because it sets the I18NM localizer that every builder below reads for labels and
 * number formatting. The table path lists only the direct sub-flows. The chart path draws the
 * parent flow on row flowIndex, then recurses through every level of sub-flows, drawing each as a
 * bar with two connector lines back to its parent's row. An exception on either path is logged and
 * replaced by a localized message.
 */
package com.taldador.webui.uibeans.opcockpit;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.uibeans.util.Formatter;
import com.taldador.webui.uibeans.util.GUIDFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;

public class FlowsBean extends FlowEventBean {

  private static ILogger LOGGER = LogManager.getLogger(FlowsBean.class);

  /**
   * Appearance file handed to doCreateImageTag for the chart view.
   */
  private static final String APFILE = "apfiles/time_graph_flows.pcxml";
  
	/**
	 * Starts in table mode; setTabularView(false) switches to the chart.
	 */
	private boolean m_tabularView = true;
  
  // I18N
  Localizer I18NM;
  

  /**
   * Returns markup for the current view, or a localized no-data or failure message; storing the
   * request's localizer in I18NM here is what lets getHtmlTable, getPCScript and formatLong find
   * their messages.
   */
  public String getEmbeddedHtml(HttpServletRequest pRequest) {

    I18NM = ServletHelper.getLocalizerInstance(pRequest);
  
    String eHtml = null;

    try {
      if (m_tabularView) {

			  eHtml = getHtmlTable(pRequest.getSession());

      } else {
      
        String pcScript = getPCScript();
        if (pcScript == null) {
          eHtml = I18NM.getMessage("MSG_NO_DATA");
        }
        else {
          eHtml = doCreateImageTag(pcScript, APFILE, pRequest);
        }
      }
    } catch (Exception e) {
      // eHtml is assigned only after a builder returns, so any failure yields the message and
      // never partial markup.
      LOGGER.log(Level.WARNING, "Unable to get embedded Html", e);
      eHtml = I18NM.getMessage("MSG_UNABLE_TO_PROCESS_REQ");
    }
    
    return eHtml;

  }

	/**
	 * Builds a nested table with a header row and one row per direct sub-flow of m_flow; deeper
	 * levels are not listed, and the session is touched only to store error text for failed
	 * sub-flows.
	 */
	private String getHtmlTable(HttpSession session) {

    FlowEventBean.FlowObject[] subflows = m_flow.getSubFlows();

    StringBuffer out = new StringBuffer(2000);

    out.append("<table width=\"100%\" height=\"100%\">");
    out.append("  <tr>");
    out.append("    <td class=\"text_small_333333_bold\" height=\"24\">");
    out.append(I18NM.getMessage("MSG_SUBFLOW_INVOCATIONS_COLON"));
    out.append("    </td>");
    out.append("  </tr>");
    out.append("  <tr valign=\"top\">");
    out.append("    <td>");
    out.append("      <table width=\"100%\" align=\"center\">");
    out.append("        <tr>");
    out.append("          <td>");
    out.append("            <table cellspacing=\"0\" cellpadding=\"1\" bordercolordark=\"white\"");
    out.append("                   bordercolorlight=\"#999999\" frame=\"border\" width=\"100%\" align=\"center\">");
    out.append("              <tr>");
    out.append("                <td class=\"column_header\">" + I18NM.getMessage("LABELS_CONTEXT_ID1") + "</td>");
    out.append("                <td class=\"column_header\">" + I18NM.getMessage("LABELS_SERVICE") + "</td>");
    out.append("                <td class=\"column_header\">" + I18NM.getMessage("LABELS_EXECUTION_TIME1") + "</td>");
    out.append("                <td class=\"column_header\">" + I18NM.getMessage("MSG_LATENCY") + "</td>");
    out.append("                <td class=\"column_header\">" + I18NM.getMessage("LABELS_CURRENT_STATUS1") + "</td>");
    out.append("              </tr>");

    for (int i = 0; i < subflows.length; i++) {

      FlowEventBean.FlowObject subflow = subflows[i];

      String contextId = subflow.getContextId();
      String _contextId;
      // Ids over 38 characters keep only their last 35, after three dots; e.g. a 50-character id
      // shows "..." plus characters 15 to 49, which is 38 characters in all.
      if (contextId.length() > 38)
        _contextId = escapeHtml("..." + contextId.substring(contextId.length() - 35));
      else
        _contextId = escapeHtml(contextId);
      String measurementType = subflow.getMeasurementType();
      String _service;

      // Correlated flows show N/A as the service, and their id becomes a Flow.jsp link whose query
      // uses the URL-encoded raw id while the visible text stays HTML-escaped.
      if (!measurementType.equals("correlated-flow")) {
        _service = escapeHtml(subflow.getName());
      }
      else {
        _service = I18NM.getMessage("MSG_NA");
        _contextId = "<a href=\"Flow.jsp?contextId=" + encodeUrl(contextId) + "\">" + _contextId + "</a>";
      }

      // Date.toString uses the server's default time zone and a fixed English-style format, not
      // the localizer's locale.
      String _time = new Date(subflow.getTimestamp()).toString();
      int status = subflow.getStatus();
      String _status = FlowEventBean.getFlowStatusString(status);
      String _latency;

      // status 3: pending
      if (status != 3) {
        // A numeric latency is shown only when more than one endpoint was recorded; with one
        // endpoint the start is reported as missing.
        if (subflow.getNumEndpoints() > 1)
          _latency = subflow.getLatency() + " " + I18NM.getMessage("MSG_MILLISECONDS");
        else
          _latency = I18NM.getMessage("MSG_UNKNOWN") + " " + I18NM.getMessage("MSG_START_MISSING");
      } else {
        _latency = I18NM.getMessage("MSG_UNKNOWN") + " (" + I18NM.getMessage("MSG_PENDING") + ")";
      }

      String _error = subflow.getErrorMessage();

      // status 1: failed with an error message
		  if (status == 1 && _error != null) {
        // The error is stored in the session under "failure." plus the context id, and the status
        // becomes a popup link to MessageLog.jsp carrying that same id, so the two must stay in
        // step; a fresh GUID gives each link a distinct URL.
        session.setAttribute("failure." + contextId, _error);
  			String random = GUIDFactory.getInstance().createGUID();
  			_status = "<a href=\"javascript:;\" onClick=\"openBrWindow('MessageLog.jsp?index="
  			        + encodeUrl(contextId) + "&rand=" + random + "&f=t','LogRecord','scrollbars=yes,width=400,height=500')\">"
  			        + _status + "</a>";
  		}

      out.append("            <tr>");
      out.append("              <td height=\"19\" class=\"text_small_black\" align=\"center\">" + _contextId + "</td>");
      out.append("              <td class=\"text_small_black\" align=\"center\">" + _service + "</td>");
      out.append("              <td class=\"text_small_black\" align=\"center\">" + _time + "</td>");
      out.append("              <td class=\"text_small_black\" align=\"center\">" + _latency + "</td>");
      out.append("              <td class=\"text_small_black\" align=\"center\">" + _status + "</td>");
      out.append("            </tr>");
    }
    out.append("            </table>");
    out.append("          </td>");
    out.append("        </tr>");
    out.append("      </table>");
    out.append("    </td>");
    out.append("  </tr>");
    out.append("</table>");

    return out.toString();
  }

  /**
   * Builds the whole chart script: y scale, parent series, parent popups and label, all sub-flows,
   * then titles. With m_lastSubflowIndex 4, flowIndex is 5 and the script begins
   * "graph.setScale(y,manual,5,0,6) ".
   */
  private String getPCScript()
    throws Exception {

    StringBuffer pcscript = new StringBuffer(1000);
    int flowIndex = 1 + m_lastSubflowIndex;

    pcscript.append("graph.setScale(y,manual,").append(flowIndex).append(",0,").append(flowIndex + 1).append(") ");

    long flowStartTime = getFlowExecutionTime();
    long flowLatency = getFlowLatency();
    int flowStatus = getFlowStatus();

    String flowLatencyStr;

    if (flowStatus != 3) {
      // Same latency rule as the table, but the number goes through formatLong so its separators
      // are escaped for the script.
      if (m_flow.getNumEndpoints() > 1)
        flowLatencyStr = formatLong(m_flow.getLatency()) + " " + I18NM.getMessage("LABELS_MILLISECONDS");
      else
        flowLatencyStr = I18NM.getMessage("MSG_UNKNOWN") + " " + I18NM.getMessage("MSG_START_MISSING");
    }
    else {
      flowLatencyStr = I18NM.getMessage("MSG_UNKNOWN") + " (" + I18NM.getMessage("MSG_PENDING") + ")";
    }

    // flowEndTime feeds the end-time popup and is passed unchanged down the recursion.
    long flowEndTime = flowStartTime + flowLatency;

    String flowId = m_flow.getId();
    // "\\n" in the source puts a literal backslash and n into the script, not a newline character.
    String popup1  = I18NM.getMessage("MSG_EXECUTION_STATUS_COLON") + " " + getFlowStatusString(flowStatus) + "\\n";
    popup1        += I18NM.getMessage("LABELS_EXECUTION_TIME1") + " "   + formatter.format(new Date(flowStartTime));

    // Only statuses 0, 2 and 3 add a latency line; a status 1 parent shows status and start time
    // only.
    if (flowStatus == 0 ||
        flowStatus == 2 ||
        flowStatus == 3) {
      popup1 += "\\n" + I18NM.getMessage("LABELS_LATENCY") + " " + flowLatencyStr;
    }

    String popup2 = " " + I18NM.getMessage("MSG_TIME") + formatter.format(new Date(flowEndTime));

    // Parent bar runs from x 0 to x flowLatency on row flowIndex, so x values are offsets from the
    // flow start; latency 1200 on row 5 gives "graph.setseries(ID;0,5;1200,5) ".
    pcscript.append("graph.setseries(").append(flowId).append(";0,").append(flowIndex);
    pcscript.append(";").append(flowLatency).append(",").append(flowIndex).append(") ");
    pcscript.append("graph.addPopupText(1,").append(flowId).append(",").append(popup1);
    pcscript.append(";2,").append(flowId).append(",").append(popup2).append(") ");

    pcscript.append("graph.addNote(1,").append(flowId);
    pcscript.append(",").append(flowId).append(") ");

    // One list is shared by the whole recursion, so each sub-flow id gets its note only once
    // however often it is invoked.
    addSubflowPCScript(pcscript, flowIndex, flowStartTime, flowEndTime, m_flow, new ArrayList());

    pcscript.append("gtitle.settext(").append(I18NM.getMessage("LABEL_SUBFLOW_INVOCATIONS")).append(")");
    pcscript.append("Xname.setText(").append(I18NM.getMessage("LABEL_TIME_UNIT")).append(")");
    pcscript.append("textbox2.setText(").append(I18NM.getMessage("LABELS_EXEC_DETAILS_TIP")).append(")");

    return pcscript.toString();
    
  }


  /**
   * Appends script for each sub-flow of flow and recurses into it, passing the child's row index
   * as the next flowIndex so its connectors attach to its direct parent's row. At every depth,
   * times are offsets from the top-level flowStartTime.
   */
  private void addSubflowPCScript(StringBuffer pcscript,
      int flowIndex, long flowStartTime, long flowEndTime, FlowEventBean.FlowObject flow, List alreadyThere) {
    
    FlowEventBean.FlowObject[] subflows = flow.getSubFlows();
    
    for (int i = 0; i < subflows.length; i++) {
      
      FlowEventBean.FlowObject subflow = subflows[i];
      
      int status = subflow.getStatus();
      String id = subflow.getId();
      String name = subflow.getName();
      long time = subflow.getTimestamp() - flowStartTime;
      // Id plus start offset, so repeated calls of one sub-flow get separate series; id S at 250
      // ms gives S250.
      String seriesId = id + time;
      // Subflow index is based on the id
      Integer index = (Integer)m_idToIndex.get(id);
			String texttitle1 = (flowIndex - index.intValue()) + "";
      
      long latency = subflow.getLatency();
      String latencyStr;
      
      if (status != 3) {
        if (subflow.getNumEndpoints() > 1)
          latencyStr = formatLong(subflow.getLatency()) + " " + I18NM.getMessage("LABELS_MILLISECONDS");
        else
          latencyStr = I18NM.getMessage("MSG_UNKNOWN") + " " + I18NM.getMessage("MSG_START_MISSING");
      }
      else {
        latencyStr = I18NM.getMessage("MSG_UNKNOWN") + " (" + I18NM.getMessage("MSG_PENDING") + ")";
      }

      long endtime = time + latency;
      String color = getColor(status);
      String popup1 = " " + I18NM.getMessage("MSG_EXECUTION_STATUS_COLON") + getFlowStatusString(status) + "\\n";
      popup1 += I18NM.getMessage("LABELS_EXECUTION_TIME1") + " " + formatter.format(new Date(subflow.getTimestamp()));
      
      if (status == 0 ||
          status == 2 ||
          status == 3) {
        popup1 += "\\n" + I18NM.getMessage("LABELS_LATENCY") + " " + latencyStr;
      } else {
        // A failed sub-flow's error text has each comma and semicolon prefixed by a backslash and
        // pipe, the same escaping formatLong uses, since those characters separate arguments and
        // points in the script.
        if (status == 1 && subflow.getErrorMessage() != null) {
          popup1 += "\\n" + I18NM.getMessage("MSG_ERROR_MESSAGE_COLON") + " "
              + subflow.getErrorMessage().replaceAll(",","\\\\|,").replaceAll(";","\\\\|;");
        }
      }

      // Unlike the x values, the end-time popup shows the absolute timestamp plus latency.
      String popup2 = I18NM.getMessage("MSG_TIME") + " " + formatter.format(new Date(subflow.getTimestamp() + subflow.getLatency()));
      
      // Each sub-flow yields three series: the bar on row index, and thin lines _1 and _2 running
      // from the parent's row to this one at the start and end offsets. With time 250, latency
      // 100, flowIndex 5 and index 2, the bar spans 250,2 to 350,2; _1 spans 250,5 to 250,2; _2
      // spans 350,5 to 350,2.
      pcscript.append("graph.setseries(").append(color).append(seriesId);
      pcscript.append(";").append(time).append(",").append(index).append(";")
          .append(endtime).append(",").append(index).append(") ");
      pcscript.append("graph.setSeriesStyle(").append(seriesId).append(",6,5,false,none) ");

      pcscript.append("graph.setseries((CLR_567FD3)").append(seriesId).append("_1;")
          .append(time).append(",").append(flowIndex).append(";")
          .append(time).append(",").append(index).append(") ");
      pcscript.append("graph.setSeriesStyle(").append(seriesId).append("_1,2,0,false,none) ");
    
      pcscript.append("graph.setseries((CLR_567FD3)").append(seriesId).append("_2;")
          .append(endtime).append(",").append(flowIndex).append(";")
          .append(endtime).append(",").append(index).append(") ");
      pcscript.append("graph.setSeriesStyle(").append(seriesId).append("_2,2,0,false,none) ");
          
      pcscript.append("graph.addPopupText(1,").append(seriesId).append(",").append(popup1);
      pcscript.append(";2,").append(seriesId).append(",").append(popup2).append(") ");

      // The label text is the sub-flow name, attached to its first series only.
      if (!alreadyThere.contains(id)) {
        pcscript.append("graph.addNote(1,").append(seriesId);
        pcscript.append(",").append(name).append(") ");
      	alreadyThere.add(id);
      }

      // recursion on sub-sub-flows
      addSubflowPCScript(pcscript, index, flowStartTime, flowEndTime, subflow, alreadyThere);

		}
  }

  /**
   * Statuses 0 to 3 each map to a fixed color token that is placed before the series id; any other
   * status gets the last token.
   */
  private String getColor(int status) {
    
    if (status == 0)
      return "(CLR_009933)";
    else if (status == 1)
      return "(CLR_DC5454)";
    else if (status == 2)
      return "(CLR_FFCC00)";
    else if (status == 3)
      return "(CLR_F5DB87)";
    
    return "(CLR_888888)";
  }


	public boolean getTabularView() {
		return m_tabularView;
	}

	public void setTabularView(boolean inValue) {
		m_tabularView = inValue;
	}

  /**
   * Formats with the localizer's locale, then escapes separators so a grouped value like 1,234 is
   * written as 1\|,234 and does not split script arguments; I18NM must already be set.
   */
  private String formatLong(long theLongNumber) {
    return Formatter.formatLong(theLongNumber, I18NM.getLocale()).replaceAll(",","\\\\|,").replaceAll(";","\\\\|;");
  }

  private String formatDouble(double theDoubleNumber) {
    return Formatter.formatDouble(theDoubleNumber, I18NM.getLocale()).replaceAll(",","\\\\|,").replaceAll(";","\\\\|;");
  }

  /**
   * Replaces the five HTML-special characters with entities and passes all others through; null in
   * gives null out.
   */
  private static String escapeHtml(String s) {
    if (s == null)
      return null;
    StringBuffer sb = new StringBuffer(s.length() + 16);
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '&': sb.append("&amp;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Form-encodes with UTF-8, so spaces become +; every Java runtime supports UTF-8, so the checked
   * exception is rethrown as unchecked.
   */
  private static String encodeUrl(String s) {
    try {
      return URLEncoder.encode(s, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      throw new IllegalStateException(e.getMessage());
    }
  }
  
}
