// Part of the stand-in for the Oracle web-service test-page library (oracle.j2ee.ws.testpage):
// the English texts of the test pages, by the keys the pages use. Working replacement (a
// java.util.ListResourceBundle).
package oracle.j2ee.ws.testpage;

import java.util.ListResourceBundle;

public class TestPageMessages extends ListResourceBundle {
  private static final Object[][] CONTENTS = {
    {"ERROR_TESTPAGE_CANNOT_FIND_OPERATION", "The operation cannot be found in the WSDL."},
    {"ERROR_TESTPAGE_CANNOT_TEST_OP", "This operation cannot be tested:"},
    {"ERROR_TESTPAGE_ERROR_OCCURED", "An error occurred:"},
    {"ERROR_TESTPAGE_NO_SOAP_PORT", "The WSDL has no SOAP port."},
    {"ERROR_TESTPAGE_NO_WSDL_URL", "The WSDL URL is missing or cannot be read."},
    {"JS_ENABLE", "Enable"},
    {"LABEL_SHOW_TRANSPORT_FEATURES", "Show transport options"},
    {"LABEL_TESTPAGE_ENDPOINT_URL", "Endpoint URL"},
    {"LABEL_TESTPAGE_FORMATTED_XML", "Formatted XML"},
    {"LABEL_TESTPAGE_HTTP_AUTHENTICATION", "HTTP authentication"},
    {"LABEL_TESTPAGE_INVOKE", "Invoke"},
    {"LABEL_TESTPAGE_OPERATION", "Operation"},
    {"LABEL_TESTPAGE_PASSWORD", "Password"},
    {"LABEL_TESTPAGE_PORT", "Port"},
    {"LABEL_TESTPAGE_RAW_XML", "Raw XML"},
    {"LABEL_TESTPAGE_SAVE_TEST", "Save as test"},
    {"LABEL_TESTPAGE_SAVE_TEST_DESCRIPTION", "Test description"},
    {"LABEL_TESTPAGE_SAVE_TEST_NAME", "Test name"},
    {"LABEL_TESTPAGE_SOAP_ACTION", "SOAP action"},
    {"LABEL_TESTPAGE_SUBMIT_QUERY", "Submit query"},
    {"LABEL_TESTPAGE_USER_NAME", "User name"},
    {"LABEL_TESTPAGE_VIEW", "View"},
    {"MSG_LINK_BACK_TO_TESTING", "Back to testing"},
    {"MSG_LINK_TO_TEST_ANOTHER_PAYLOAD", "Test another payload"},
    {"MSG_LINK_TO_TEST_ANOTHER_WSDL", "Test another WSDL"},
    {"MSG_NO_MESSAGE_TO_SEND", "There is no message to send."},
    {"MSG_NO_RESPONSE_MESSAGE", "No response message was received."},
    {"MSG_STRESS_DELAY", "Delay (ms)"},
    {"MSG_STRESS_DELAY_COUNT", "Delay between calls in milliseconds"},
    {"MSG_STRESS_INFO_NUM_THREADS", "Threads"},
    {"MSG_STRESS_INFO_THREADS_COUNT", "Number of concurrent threads"},
    {"MSG_STRESS_LOOPS_COUNT", "Number of calls per thread"},
    {"MSG_STRESS_NUM_LOOPS", "Loops"},
    {"MSG_STRESS_PERFORM_HEADING", "Perform a stress test"},
    {"MSG_STRESS_PROCESS_INFO", "Test"},
    {"MSG_STRESS_REPORT_ACTUAL_DURATION", "Duration"},
    {"MSG_STRESS_REPORT_AGGREGATE", "Aggregate results"},
    {"MSG_STRESS_REPORT_AVERAGE", "Average (ms)"},
    {"MSG_STRESS_REPORT_COUNT", "Count"},
    {"MSG_STRESS_REPORT_DELAY", "Delay (ms)"},
    {"MSG_STRESS_REPORT_DETAILED", "Detailed results"},
    {"MSG_STRESS_REPORT_IPERSEC", "invocations per second"},
    {"MSG_STRESS_REPORT_MAX", "Maximum (ms)"},
    {"MSG_STRESS_REPORT_MESSAGE_SIZE", "Message size (characters)"},
    {"MSG_STRESS_REPORT_MILLISEC", "ms"},
    {"MSG_STRESS_REPORT_MIN", "Minimum (ms)"},
    {"MSG_STRESS_REPORT_NUM_LOOPS", "Loops per thread"},
    {"MSG_STRESS_REPORT_NUM_THREADS", "Threads"},
    {"MSG_STRESS_REPORT_OPERATION", "Operation"},
    {"MSG_STRESS_REPORT_PARAMS_HEADING", "Parameters"},
    {"MSG_STRESS_REPORT_RATE", "Rate (invocations per second)"},
    {"MSG_STRESS_REPORT_START_DATE", "Started"},
    {"MSG_STRESS_REPORT_THREAD_OR_LOOP", "Thread / loop"},
    {"MSG_STRESS_REPORT_TIME", "Time (ms)"},
    {"MSG_STRESS_REPORT_TITLE", "Stress test report"},
    {"MSG_TESTPAGE_HEADING", "Test Web Service"},
    {"MSG_TESTPAGE_PAGE_CRUMB", "Test page"},
    {"MSG_TESTPAGE_RESPONSE_HEADING", "Test result"},
    {"MSG_TESTPAGE_TOOLS_CRUMB", "Tools"},
    {"MSG_TESTPAGE_WSDL_CRUMB", "WSDL"},
    {"MSG_TESTPAGE_WSDL_USAGE", "Enter the URL of the WSDL of the web service to test."},
    {"MSG_WARN_CHANGE_LOSS", "Switching the view may lose changes."},
    {"SELECT_TESTPAGE_HTML_FORM", "HTML form"},
    {"SELECT_TESTPAGE_XML_SOURCE", "XML source"},
  };

  protected Object[][] getContents() {
    return CONTENTS;
  }
}
