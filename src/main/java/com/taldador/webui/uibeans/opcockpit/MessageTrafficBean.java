/*
 * Builds the message-traffic chart for the operations cockpit, either across all services of a
 * component or per operation of one service, depending on m_serviceId. getEmbeddedHtml picks the
 * view, asks the matching builder for a chart script and passes it, with the matching chart
 * definition file, to doCreateImageTag. Both builders first call query, which stores the
 * aggregated rows in the shared m_result field and then reads them back. Zero-message rows are
 * dropped, a top list is cut at m_setSize, and series, drill-down and popup commands are emitted.
 * I18NM is set at the start of getEmbeddedHtml and read by the builders and formatLong, so they
 * only work after it.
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

/**
 * Chart bean whose query window, component, service and display limit come from the inherited
 * InvocationMeasurementBean state.
 */
public class MessageTrafficBean extends InvocationMeasurementBean {
  private static ILogger LOGGER = LogManager.getLogger(MessageTrafficBean.class);

  /**
   * Chart definition used for the all-services view; APFILE_SERVICE is used when a single service
   * is selected.
   */
  private static final String APFILE_OVERALL = "apfiles/system_traffic_overall.pcxml";
  private static final String APFILE_SERVICE = "apfiles/system_traffic_service.pcxml";

  /**
   * Rows of the last query. The builders read column 1 as service id, 2 as operation, 3 as message
   * count and 4 as byte count, the last two parsed as longs.
   */
  String[][] m_result;
  /**
   * Localizer of the current request, replaced on every getEmbeddedHtml call and used for all
   * labels and number formatting.
   */
  Localizer I18NM;

  /**
   * Returns either the chart image tag or a localized plain message: MSG_NO_DATA when the builder
   * returns null, MSG_UNABLE_TO_PROCESS_REQ for any exception, including the service mismatch
   * thrown by getPCScriptForService.
   */
  public String getEmbeddedHtml(HttpServletRequest request) {
    I18NM = ServletHelper.getLocalizerInstance(request);
    String eHtml;
    try {
      String pcScript;
      String apFile;
      // A null service id and the literal "ALL SERVICES" both select the overall view; the same
      // test is repeated in query.
      if (m_serviceId != null && !m_serviceId.equals("ALL SERVICES")) {
        pcScript = getPCScriptForService(m_serviceId);
        apFile = APFILE_SERVICE;
      } else {
        pcScript = getPCScriptForAll();
        apFile = APFILE_OVERALL;
      }
      // Null means the query returned no rows or only rows with zero messages.
      if (pcScript == null) {
        eHtml = I18NM.getMessage("MSG_NO_DATA");
      } else {
        eHtml = doCreateImageTag(pcScript,
                                 apFile,
                                 request);
      }
    } catch (Exception e) {
      LOGGER.log(Level.WARNING, "Unable to get embedded Html", e);
      eHtml = I18NM.getMessage("MSG_UNABLE_TO_PROCESS_REQ");
    }
    return eHtml;
  }

  /**
   * Retries exactly once after a RemoteException, with a fresh stub. Any exception from the second
   * attempt, or any other exception from the first, goes to the caller.
   */
  void query(int[] groupBy) throws Exception {
    try {
      IQueryStub stub = CoremanClient.getInstance().getQueryStub();
      query(stub, groupBy);
    } catch (RemoteException re) {
      // the stub may no longer be valid; reset the client, get a new stub and try again
      CoremanClient.getInstance().reset();
      IQueryStub stub = CoremanClient.getInstance().getQueryStub();
      query(stub, groupBy);
    }
  }

  /**
   * Only the first three of the 43 constraint slots are filled; the others stay null.
   */
  private void query(IQueryStub stub, int[] groupBy) throws Exception {
    String[] contraints = new String[43];
    contraints[0] = "agginvocation";
    contraints[1] = m_componentId;
    if (m_serviceId != null && !m_serviceId.equals("ALL SERVICES")) {
      contraints[2] = m_serviceId;
    } else {
      // Without a component there is nothing to restrict the overall query to, so an empty result
      // is stored and the builders return null, which shows MSG_NO_DATA.
      if (m_componentId == null)
      {
        m_result = new String[0][0];
        return;
      }
      // limit the query to the cached services of the component
      String serviceIds = toString(getCachedServiceIds(m_componentId));
      // If the cached ids give no string, slot 2 stays null and the query runs without a service
      // restriction.
      if (serviceIds != null) {
        contraints[2] = serviceIds;
      }
    }
    // Function codes and their arguments are passed as parallel arrays, so entry i of functions
    // goes with entry i of functionArgs.
    int[] functions = new int[2];
    int[] functionArgs = new int[2];
    functions[0] = 2;
    functionArgs[0] = 4;
    functions[1] = 2;
    functionArgs[1] = 8;
    // Overwrites m_result, so callers must read it right after this call and before any other
    // query on the same bean.
    m_result = stub.getKeySet("",
                              "GENERIC_QUERY_BEAN",
                              functions,
                              functionArgs,
                              contraints,
                              groupBy,
                              getStartTimeMillis(),
                              getEndTimeMillis());
  }

  /**
   * Rows come back grouped finer than per service, so rows sharing a service id are summed. For
   * example, (svcA, 5 messages, 100 bytes) and (svcA, 3, 60) become one svcA entry with 8 messages
   * and 160 bytes.
   */
  private String getPCScriptForAll() throws Exception {
    query(new int[] {1, 2, 3});
    int numItems = m_result.length;
    if (numItems == 0) {
      return null; // no data returned
    }

    ArrayList serviceIdList    = new ArrayList();
    ArrayList numMessagesList  = new ArrayList();
    ArrayList numBytesList     = new ArrayList();

    long numTotalBytes = 0;
    boolean enableBytes = true;

    for (int i = 0; i < m_result.length; i ++) {
      String[] agg = m_result[i];

      String serviceId = agg[1];
      long numMessages = Long.parseLong(agg[3]);
      // Skipped rows add nothing to the byte total, so a service with only zero-message rows never
      // shows up.
      if (numMessages == 0) {
        // no messages to report about in the graph
        continue;
      }

      long numBytes    = Long.parseLong(agg[4]);
      numTotalBytes += numBytes;

      // indexOf compares with equals, so the three lists stay aligned by index for each distinct
      // service id.
      int serviceIndex = serviceIdList.indexOf(serviceId);
      if (serviceIndex < 0) {
        serviceIdList.add(serviceId);
        numMessagesList.add(new Long(numMessages));
        numBytesList.add(new Long(numBytes));
      } else {
        // if this service has already appeared in the result, add up the numbers
        long lastNumMessages = ((Long) numMessagesList.get(serviceIndex)).longValue();
        numMessagesList.set(serviceIndex, new Long(lastNumMessages + numMessages));
        long lastNumBytes    = ((Long) numBytesList.get(serviceIndex)).longValue();
        numBytesList.set(serviceIndex, new Long(lastNumBytes + numBytes));
      }
    }

    int numServices = serviceIdList.size();

    if (numServices == 0) {
      return null; // no data returned
    }

    // When every counted byte value is zero the bytes chart is replaced by bytes.hide() further
    // down.
    if (numTotalBytes == 0) {
      enableBytes = false; // no data for the bytes graph
    }

    String[] serviceIdArray = (String[]) serviceIdList.toArray(new String[numServices]);
    Long[]   numMessagesArray = (Long[]) numMessagesList.toArray(new Long[numServices]);
    Long[]   numBytesArray    = (Long[]) numBytesList.toArray(new Long[numServices]);

    // only m_setSize values are displayed
    if (numServices > m_setSize) {
      // sort the list descending so we catch the "top n"
      for (int outer = 0; outer < numMessagesArray.length - 1; outer ++) {
        int minPosition = outer;
        for (int inner = outer + 1; inner < numMessagesArray.length; inner ++) {
          if (numMessagesArray[inner].longValue() > numMessagesArray[minPosition].longValue()) {
            minPosition = inner;
          }
        }

        Long tempNumber = numMessagesArray[outer];
        numMessagesArray[outer] = numMessagesArray[minPosition];
        numMessagesArray[minPosition] = tempNumber;
        // Byte values are only kept aligned when the bytes chart will be drawn; otherwise they are
        // never read.
        if (enableBytes) {
          tempNumber = numBytesArray[outer];
          numBytesArray[outer] = numBytesArray[minPosition];
          numBytesArray[minPosition] = tempNumber;
        }
        String tempId = serviceIdArray[outer];
        serviceIdArray[outer] = serviceIdArray[minPosition];
        serviceIdArray[minPosition] = tempId;
      }
    }

    StringBuffer messagesBuf = new StringBuffer(1000);
    StringBuffer messagesDDBuf = new StringBuffer(1000);
    StringBuffer messagesPopupBuf = new StringBuffer(1000);
    messagesBuf.append("messages.setcategories(Group) ");
    messagesDDBuf.append("messages.ddenable(");
    messagesPopupBuf.append("messages.addpopuptext(");
    StringBuffer bytesBuf = null;
    StringBuffer bytesDDBuf = null;
    StringBuffer bytesPopupBuf = null;
    if (enableBytes) {
      bytesBuf = new StringBuffer(1000);
      bytesDDBuf = new StringBuffer(1000);
      bytesPopupBuf = new StringBuffer(1000);
      bytesBuf.append("bytes.setcategories(Group) ");
      bytesDDBuf.append("bytes.ddenable(");
      bytesPopupBuf.append("bytes.addPopuptext(");
    }

    // Drill-down link back to the page with the same time window and a newly generated GUID; each
    // service id is appended to it.
    String ddPrefix = "MessageTraffic.jsp?startTimeMillis=" + getStartTimeMillis() + "&endTimeMillis=" + getEndTimeMillis() + "&random=" + GUIDFactory.getInstance().createGUID() + "&serviceId=";

    // At most m_setSize - 1 entries are written here and the last slot is left for later. With
    // m_setSize 5: 3 services give 3 entries here, 5 services give 4 here plus the fifth below,
    // and 8 services give 4 here and fold entries 4 to 7 into Other. Series indexes are 1-based.
    for (int i = 0; i < Math.min(numServices, m_setSize - 1); i ++) {
      int seriesIndex = i + 1;
      String serviceId = serviceIdArray[i];
      String serviceName = getServiceName(m_componentId, serviceId);

      messagesBuf.append("messages.setseries(").append(serviceName).append(";").append(numMessagesArray[i].longValue()).append(") ");
      messagesDDBuf.append("Group,").append(seriesIndex).append(",").append(ddPrefix).append(serviceId).append(";");
      // The escaped \\n puts a literal backslash-n into the script as the popup line break. Counts
      // go through formatLong so that their separators don't split the popup entries.
      messagesPopupBuf.append("Group,").append(seriesIndex).append(",").append(I18NM.getMessage("MSG_SERVICE_NAME_")).append(" ").append(serviceName).append("\\n").append(I18NM.getMessage("MSG_SERVICE_ID_COLON")).append(" ").append(serviceId).append("\\n").append(I18NM.getMessage("MSG_NUMBER_OF_MESSAGES")).append(" ").append(formatLong(numMessagesArray[i].longValue())).append(";");
      if (enableBytes) {
        bytesBuf.append("bytes.setseries(").append(serviceName).append(";").append(numBytesArray[i].longValue()).append(") ");
        bytesDDBuf.append("Group,").append(seriesIndex).append(",").append(ddPrefix).append(serviceId).append(";");
        bytesPopupBuf.append("Group,").append(seriesIndex).append(",").append(I18NM.getMessage("MSG_SERVICE_NAME_")).append(" ").append(serviceName).append("\\n").append(I18NM.getMessage("MSG_SERVICE_ID_COLON")).append(" ").append(serviceId).append("\\n").append(I18NM.getMessage("MSG_NUMBER_OF_BYTES_COLON")).append(" ").append(formatLong(numBytesArray[i].longValue())).append(";");
      }
    }

    // Exactly m_setSize services fit, so the last one is shown by its own name instead of being
    // folded into Other.
    if (numServices == m_setSize) {
      int lastIndex = numServices - 1;
      int seriesIndex = numServices;
      String serviceId = serviceIdArray[lastIndex];
      String serviceName = getServiceName(m_componentId, serviceId);
      messagesBuf.append("messages.setseries(").append(serviceName).append(";").append(numMessagesArray[lastIndex].longValue()).append(") ");
      messagesDDBuf.append("Group,").append(seriesIndex).append(",").append(ddPrefix).append(serviceId).append(";");
      messagesPopupBuf.append("Group,").append(seriesIndex).append(",").append(I18NM.getMessage("MSG_SERVICE_NAME_")).append(" ").append(serviceName).append("\\n").append(I18NM.getMessage("MSG_SERVICE_ID_COLON")).append(" ").append(serviceId).append("\\n").append(I18NM.getMessage("MSG_NUMBER_OF_MESSAGES")).append(" ").append(formatLong(numMessagesArray[lastIndex].longValue())).append(";");
      if (enableBytes) {
        bytesBuf.append("bytes.setseries(").append(serviceName).append(";").append(numBytesArray[lastIndex].longValue()).append(") ");
        bytesDDBuf.append("Group,").append(seriesIndex).append(",").append(ddPrefix).append(serviceId).append(";");
        bytesPopupBuf.append("Group,").append(seriesIndex).append(",").append(I18NM.getMessage("MSG_SERVICE_NAME_")).append(" ").append(serviceName).append("\\n").append(I18NM.getMessage("MSG_SERVICE_ID_COLON")).append(" ").append(serviceId).append("\\n").append(I18NM.getMessage("MSG_NUMBER_OF_BYTES_COLON")).append(" ").append(formatLong(numBytesArray[lastIndex].longValue())).append(";");
      }
    } else if (numServices > m_setSize) {
      // Entries from index m_setSize - 1 onward are summed, which is the first index the loop
      // above did not write. Other gets a popup but no drill-down link.
      long numMessagesRest = 0;
      long numBytesRest = 0;
      for (int i = m_setSize - 1; i < numServices; i ++) {
        numMessagesRest += numMessagesArray[i].longValue();
        if (enableBytes) {
          numBytesRest += numBytesArray[i].longValue();
        }
      }
      messagesBuf.append("messages.setseries(Other;").append(numMessagesRest).append(") ");
      messagesPopupBuf.append("Group,Other,").append(I18NM.getMessage("MSG_NUMBER_OF_MESSAGES")).append(" ").append(formatLong(numMessagesRest)).append(";");
      if (enableBytes) {
        bytesBuf.append("bytes.setseries(Other;").append(numBytesRest).append(") ");
        bytesPopupBuf.append("Group,Other,").append(I18NM.getMessage("MSG_NUMBER_OF_BYTES_COLON")).append(" ").append(formatLong(numBytesRest)).append(";");
      }
    }

    // Closes the drill-down and popup command lists opened above.
    messagesDDBuf.append(") ");
    messagesPopupBuf.append(") ");
    if (enableBytes) {
      bytesDDBuf.append(") ");
      bytesPopupBuf.append(") ");
      // The script order is messages series, bytes series, both drill-down lists and then both
      // popup lists.
      messagesBuf.append(bytesBuf.toString()).append(messagesDDBuf.toString()).append(bytesDDBuf.toString()).append(messagesPopupBuf.toString()).append(bytesPopupBuf.toString());
    } else {
      messagesBuf.append(messagesDDBuf.toString()).append(messagesPopupBuf.toString()).append("bytes.hide() ");
    }

    // The four text boxes are set in every case, with labels specific to the all-services view.
    messagesBuf.append("textbox3.setText(").append(I18NM.getMessage("LABELS_NO_DATA_AVAILABLE")).append(")");
    messagesBuf.append("textbox8.setText(").append(I18NM.getMessage("LABELS_FLOW_CHART_TIP")).append(")");
    messagesBuf.append("textbox.setText(").append(I18NM.getMessage("LABELS_NO_MESSAGES_PER_SERVICE")).append(")");
    messagesBuf.append("textbox2.setText(").append(I18NM.getMessage("LABEL_NO_OF_BYTES_PER_SERVICE")).append(")");

    return messagesBuf.toString();
  }

  /**
   * Same query as the overall view. Here every nonzero row becomes its own entry keyed by
   * operation, with no merging, and there is no drill-down.
   */
  private String getPCScriptForService(String serviceId)
      throws Exception {
    query(new int[] {1, 2, 3});

    int numItems = m_result.length;
    if (numItems == 0) {
      return null; // no data returned
    }

    // the result must belong to the requested service
    String itemId = m_result[0][1];

    // Only the first row is checked. A mismatch throws a bare Exception, which getEmbeddedHtml
    // reports as MSG_UNABLE_TO_PROCESS_REQ.
    if (!itemId.equals(serviceId)) {
      throw new Exception();
    }

    // gather all data in results
    ArrayList methodNameList  = new ArrayList();
    ArrayList numMessagesList = new ArrayList();
    ArrayList numBytesList    = new ArrayList();

    long numTotalBytes = 0;
    boolean enableBytes = true;

    // Unlike the overall view, rows with the same operation name are not added up, so each stays a
    // separate entry.
    for (int i = 0; i < m_result.length; i ++) {
      String[] agg = m_result[i];

      String operation = agg[2];
      long numMessages  = Long.parseLong(agg[3]);
      if (numMessages == 0) {
        // no messages to report about in the graph
        continue;
      }

      long numBytes     = Long.parseLong(agg[4]);
      numTotalBytes += numBytes;
      methodNameList.add(operation);
      numMessagesList.add(new Long(numMessages));
      numBytesList.add(new Long(numBytes));
    }

    int numMethods = methodNameList.size();

    if (numMethods == 0) {
      return null; // no data returned
    }

    if (numTotalBytes == 0) {
      enableBytes = false; // no data for the bytes graph
    }

    String[] methodNameArray = (String[]) methodNameList.toArray(new String[numMethods]);
    Long[] numMessagesArray = (Long[]) numMessagesList.toArray(new Long[numMethods]);
    Long[] numBytesArray    = (Long[]) numBytesList.toArray(new Long[numMethods]);

    // only m_setSize values are displayed
    if (numMethods > m_setSize) {
      // sort the list descending so we catch the "top n"
      for (int outer = 0; outer < numMessagesArray.length - 1; outer ++) {
        int minPosition = outer;
        for (int inner = outer + 1; inner < numMessagesArray.length; inner ++) {
          if (numMessagesArray[inner].longValue() > numMessagesArray[minPosition].longValue()) {
            minPosition = inner;
          }
        }

        Long tempNumber = numMessagesArray[outer];
        numMessagesArray[outer] = numMessagesArray[minPosition];
        numMessagesArray[minPosition] = tempNumber;
        if (enableBytes) {
          tempNumber = numBytesArray[outer];
          numBytesArray[outer] = numBytesArray[minPosition];
          numBytesArray[minPosition] = tempNumber;
        }
        String tempName = methodNameArray[outer];
        methodNameArray[outer] = methodNameArray[minPosition];
        methodNameArray[minPosition] = tempName;
      }
    }

    StringBuffer messagesBuf = new StringBuffer(1000);
    StringBuffer messagesPopupBuf = new StringBuffer(1000);
    messagesBuf.append("messages.setcategories(Group) ");
    messagesPopupBuf.append("messages.addpopuptext(");
    StringBuffer bytesBuf = null;
    StringBuffer bytesPopupBuf = null;
    if (enableBytes) {
      bytesBuf = new StringBuffer(1000);
      bytesPopupBuf = new StringBuffer(1000);
      bytesBuf.append("bytes.setcategories(Group) ");
      bytesPopupBuf.append("bytes.addPopuptext(");
    }

    // Same m_setSize - 1 slot rule as the overall view, but each series and popup is keyed by
    // operation name instead of a numeric index.
    for (int i = 0; i < Math.min(numMethods, m_setSize - 1); i ++) {
      String methodName = methodNameArray[i];

      messagesBuf.append("messages.setseries(").append(methodName).append(";").append(numMessagesArray[i].longValue()).append(") ");
      messagesPopupBuf.append("Group,").append(methodName).append(",").append(I18NM.getMessage("MSG_NUMBER_OF_MESSAGES")).append(" ").append(formatLong(numMessagesArray[i].longValue())).append(";");
      if (enableBytes) {
        bytesBuf.append("bytes.setseries(").append(methodName).append(";").append(numBytesArray[i].longValue()).append(") ");
        bytesPopupBuf.append("Group,").append(methodName).append(",").append(I18NM.getMessage("MSG_NUMBER_OF_BYTES_COLON")).append(" ").append(formatLong(numBytesArray[i].longValue())).append(";");
      }
    }

    // Exactly m_setSize operations fit, so the last one is shown by name instead of as Other.
    if (numMethods == m_setSize) {
      int lastIndex = numMethods - 1;
      String methodName = methodNameArray[lastIndex];
      messagesBuf.append("messages.setseries(").append(methodName).append(";").append(numMessagesArray[lastIndex].longValue()).append(") ");
      messagesPopupBuf.append("Group,").append(methodName).append(",").append(I18NM.getMessage("MSG_NUMBER_OF_MESSAGES")).append(" ").append(formatLong(numMessagesArray[lastIndex].longValue())).append(";");
      if (enableBytes) {
        bytesBuf.append("bytes.setseries(").append(methodName).append(";").append(numBytesArray[lastIndex].longValue()).append(") ");
        bytesPopupBuf.append("Group,").append(methodName).append(",").append(I18NM.getMessage("MSG_NUMBER_OF_BYTES_COLON")).append(" ").append(formatLong(numBytesArray[lastIndex].longValue())).append(";");
      }
    } else if (numMethods > m_setSize) {
      // Folds every operation from index m_setSize - 1 onward into one Other series for messages
      // and, if shown, bytes.
      long numMessagesRest = 0;
      long numBytesRest = 0;
      for (int i = m_setSize - 1; i < numMethods; i ++) {
        numMessagesRest += numMessagesArray[i].longValue();
        if (enableBytes) {
          numBytesRest += numBytesArray[i].longValue();
        }
      }
      messagesBuf.append("messages.setseries(Other;").append(numMessagesRest).append(") ");
      messagesPopupBuf.append("Group,Other,").append(I18NM.getMessage("MSG_NUMBER_OF_MESSAGES")).append(" ").append(formatLong(numMessagesRest)).append(";");
      if (enableBytes) {
        bytesBuf.append("bytes.setseries(Other;").append(numBytesRest).append(") ");
        bytesPopupBuf.append("Group,Other,").append(I18NM.getMessage("MSG_NUMBER_OF_BYTES_COLON")).append(" ").append(formatLong(numBytesRest)).append(";");
      }
    }

    messagesPopupBuf.append(") ");
    if (enableBytes) {
      bytesPopupBuf.append(") ");
      messagesBuf.append(bytesBuf.toString()).append(messagesPopupBuf.toString()).append(bytesPopupBuf.toString());
    } else {
      // With no byte data, only the messages chart and its popups are emitted and the bytes chart
      // is hidden.
      messagesBuf.append(messagesPopupBuf.toString()).append("bytes.hide() ");
    }

    messagesBuf.append("textbox3.setText(").append(I18NM.getMessage("LABELS_NO_DATA_AVAILABLE")).append(")");
    // Uses the operation-view tip and titles instead of the per-service labels.
    messagesBuf.append("textbox8.setText(").append(I18NM.getMessage("LABEL_FLOW_CHART_TIP2")).append(")");
    messagesBuf.append("textbox.setText(").append(I18NM.getMessage("LABELS_NO_MSG_PER_OPERATION")).append(")");
    messagesBuf.append("textbox2.setText(").append(I18NM.getMessage("LABELS_NO_BYTES_PER_OPERATION")).append(")");

    return messagesBuf.toString();
  }

  /**
   * Formats the number for the request locale, then puts a backslash-pipe before every comma and
   * semicolon, because those characters separate fields and entries in the popup lists. For
   * example, 1,234 becomes 1\|,234.
   */
  private String formatLong(long theLongNumber) {
    return Formatter.formatLong(theLongNumber, I18NM.getLocale()).replaceAll(",", "\\\\|,").replaceAll(";", "\\\\|;");
  }
}
