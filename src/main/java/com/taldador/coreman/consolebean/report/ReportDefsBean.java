/*
 * Keeps every stored report definition in one static table keyed by file name. The table is filled
 * once, when the class loads, from the .xml files in a report-definitions folder under the
 * server's component home. Lookups read the table directly, while saveReportDef and
 * deleteReportDef change both the file on disk and the table, and both are synchronized on the
 * class. Each of the two checks that the target file sits directly in that folder before touching
 * it. createSampleReportDefs builds a set of tabular and graphical definitions and saves them
 * through saveReportDef.
 */
package com.taldador.coreman.consolebean.report;

import com.taldador.ccore.util.config.ServerConfig;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class ReportDefsBean {
  /**
   * Keys include the .xml suffix, both for files loaded at startup and for names passed to
   * saveReportDef. It is declared before the static block so that it exists when that block fills
   * it.
   */
  private static Hashtable mReportDefs = new Hashtable();

  static {
    try {
      File reportDefsDir = new File(getReportDefsDirectory());
      if (reportDefsDir.exists()) {
        // parse each stored report definition and put it in the table
        String[] reportDefNames = reportDefsDir.list();
        for (int i = 0; i < reportDefNames.length; i++) {
          try {
            if (reportDefNames[i].endsWith(".xml")) {
              File currentReportDef = new File(reportDefsDir, reportDefNames[i]);
              StringBuffer currentReportXml = new StringBuffer();
              FileInputStream fin = new FileInputStream(currentReportDef);
              InputStreamReader finReader = new InputStreamReader(fin, "UTF-8");
              BufferedReader in = new BufferedReader(finReader);
              // Lines are joined without line breaks; GraphicalReportDef.fromXML only searches for
              // tag strings, so the lost breaks do not change what it reads.
              for (String line = in.readLine(); line != null; line = in
                  .readLine()) {
                currentReportXml.append(line);
              }
              in.close();
              String xml = currentReportXml.toString();
              ReportDef reportDef = ReportDef.fromXML(xml);
              // A file whose text starts with neither known tag yields null, which Hashtable
              // rejects with a NullPointerException; the catch below prints it and the file is
              // left out of the table.
              mReportDefs.put(reportDefNames[i], reportDef);
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      } else {
        // When the folder is missing, it is created and the table stays empty.
        reportDefsDir.mkdir();
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  
  public static String[] getReportDefNames() {
    // Returns an array of the current keys, including their .xml suffix.
    return (String[])mReportDefs.keySet().toArray(new String[0]);
  }
  
  /**
   * Matches by exact, case-sensitive string equality on each definition's measurement type.
   */
  public static String[] getReportDefNames(String measurementType) {
    Vector retval = new Vector();
    Iterator allNames = mReportDefs.keySet().iterator();
    while (allNames.hasNext()) {
      String currentName = (String)allNames.next();
      ReportDef currentDef = (ReportDef)mReportDefs.get(currentName);
      if (currentDef.getMeasurementType().equals(measurementType)) {
        retval.add(currentName);
      }
    }
    return (String[])retval.toArray(new String[0]);
  }
  public static ReportDef getReportDef(String name) {
    return (ReportDef)mReportDefs.get(name);
  }

  public static synchronized void saveReportDef(String reportName, ReportDef reportDef) {
    // Appending .xml keeps saved names in the same form as those loaded at startup, so
    // TabularPingReport becomes TabularPingReport.xml.
    if (!reportName.endsWith(".xml")) {
      reportName = reportName + ".xml";
    }
    try {
      String fileName = getReportDefsDirectory() + File.separator + reportName;
      File file = new File(fileName);
      // Names that resolve outside the folder or into a subfolder, such as ones containing .. or a
      // separator, are skipped without writing anything or updating the table.
      if (!isInReportDefsDirectory(file)) {
        return;
      }
      BufferedWriter out = new BufferedWriter(
          new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
      out.write(reportDef.toXML());
      out.close();
      // The table is updated only after the write and close succeed; an IOException leaves the
      // previous entry in place.
      mReportDefs.put(reportName, reportDef);
    } catch (IOException ignored) {
    }
  }

  public static synchronized void deleteReportDef(String reportName) {
    // No .xml suffix is added here, so callers must pass the full key, for example
    // TabularPingReport.xml.
    String fileName = getReportDefsDirectory() + File.separator + reportName;
    File file = new File(fileName);
    try {
      if (isInReportDefsDirectory(file) && file.exists()) {
        file.delete();
      }
    } catch (IOException ignored) {
    }
    // The entry is removed from the table whether or not the file passed the folder check or
    // existed.
    mReportDefs.remove(reportName);
  }

  /**
   * Canonical paths resolve . and .. segments and links, so the result is true only when the
   * file's real parent is exactly the definitions folder.
   */
  private static boolean isInReportDefsDirectory(File file) throws IOException {
    File dir = new File(getReportDefsDirectory()).getCanonicalFile();
    File parent = file.getCanonicalFile().getParentFile();
    return dir.equals(parent);
  }
  
  /**
   * Read from the server configuration on each call rather than cached.
   */
  private static String getReportDefsDirectory() {
    return ServerConfig.getInstance().getConfig().getComponentHome() + File.separator
        + "report-definitions";
  }
  
  /**
   * Saves four tabular and three graphical definitions under fixed names. A
   * MalformedExpressionException from any add or set call stops every definition after it, while
   * those already saved stay on disk.
   */
  private static void createSampleReportDefs() {
    try {
      TabularReportDef tabularReport = new TabularReportDef("invocation");
      tabularReport.addColumn("Timestamp", "DATE(${internal-timestamp})");
      tabularReport.addColumn("Component ID", "${component-id}");
      tabularReport.addColumn("Service ID", "${service-id}");
      tabularReport.addColumn("Operation", "${operation}");
      tabularReport.addColumn("Status", "${status}");
      tabularReport.addColumn("Size (bytes)", "${size}");
      tabularReport.addColumn("Latency (milliseconds)", "${latency}");
      tabularReport.addColumn("Throughput (bytes/seconds)", "DIV(${size} , DIV(${latency}, 1000) )");
      saveReportDef("TabularInvocationReport", tabularReport);
      
      tabularReport = new TabularReportDef("ping");
      tabularReport.addColumn("Timestamp", "DATE(${internal-timestamp})");
      tabularReport.addColumn("Component ID", "${component-id}");
      tabularReport.addColumn("Service ID", "${service-id}");
      tabularReport.addColumn("Status", "${status}");
      tabularReport.addColumn("Latency (milliseconds)", "${latency}");
      saveReportDef("TabularPingReport", tabularReport);
      
      tabularReport = new TabularReportDef("agginvocation");
      tabularReport.addColumn("Timestamp", "DATE(${internal-timestamp})");
      tabularReport.addColumn("Component ID", "${component-id@stat.last}");
      tabularReport.addColumn("Service ID", "${service-id@stat.last}");
      tabularReport.addColumn("Operation", "${operation}");
      tabularReport.addColumn("Num Successes", "CONCAT(SUM(${service-latency-buckets@bucket.low_latency}, ${service-latency-buckets@bucket.high_latency}), BLANK, OPEN_PARANTHESIS, ${service-latency-buckets@bucket.low_latency} below SLA, COMMA, BLANK, ${service-latency-buckets@bucket.high_latency} above SLA, CLOSE_PARANTHESIS)");
      tabularReport.addColumn("Num Failures", "${service-latency-buckets@bucket.failed}");
      tabularReport.addColumn("Latency Range (milliseconds)", "CONCAT(MIN: ${service-latency-stats@stat.min}, COMMA, BLANK, MAX: ${service-latency-stats@stat.max})");
      tabularReport.addColumn("Average Latency (milliseconds)", "${service-latency-stats@stat.average}");
      saveReportDef("TabularAggregatedInvocationReport", tabularReport);
      
      tabularReport = new TabularReportDef("aggping");
      tabularReport.addColumn("Timestamp", "DATE(${internal-timestamp})");
      tabularReport.addColumn("Component ID", "${component-id@stat.last}");
      tabularReport.addColumn("Service ID", "${service-id@stat.last}");
      tabularReport.addColumn("Num Successes", "CONCAT(SUM(${latency-buckets@bucket.low_latency}, ${latency-buckets@bucket.high_latency}), BLANK, OPEN_PARANTHESIS, ${latency-buckets@bucket.low_latency} below SLA, COMMA, BLANK, ${latency-buckets@bucket.high_latency} above SLA, CLOSE_PARANTHESIS)");
      tabularReport.addColumn("Num Failures", "${latency-buckets@bucket.failed}");
      tabularReport.addColumn("Latency Range (milliseconds)", "CONCAT(MIN: ${latency-stats@stat.min}, COMMA, BLANK, MAX: ${latency-stats@stat.max})");
      tabularReport.addColumn("Average Latency (milliseconds)", "${latency-stats@stat.average}");
      saveReportDef("TabularAggregatedPingReport", tabularReport);
      
      // Bar graph with one group per measurement, labelled by the service-id expression, and three
      // series whose headers become the categories.
      GraphicalReportDef graphicalReport = new GraphicalReportDef("aggping");
      graphicalReport.setGraphType(GraphicalReportDef.BAR_GRAPH_TYPE);
      graphicalReport.setTitle("Synthetic Traffic Analysis");
      graphicalReport.setXaxisTitle("Service ID");
      graphicalReport.setGroupNameExpression("${service-id@stat.last}");
      graphicalReport.setYaxisTitle("Percentage");
      graphicalReport.addSeries("Low Latency", "DIV( MULT(${latency-buckets@bucket.low_latency}, 100) , SUM(${latency-buckets@bucket.low_latency}, ${latency-buckets@bucket.high_latency}, ${latency-buckets@bucket.failed}) )");
      graphicalReport.addSeries("High Latency", "DIV( MULT(${latency-buckets@bucket.high_latency}, 100) , SUM(${latency-buckets@bucket.low_latency}, ${latency-buckets@bucket.high_latency}, ${latency-buckets@bucket.failed}) )");
      graphicalReport.addSeries("Failure", "DIV( MULT(${latency-buckets@bucket.failed}, 100) , SUM(${latency-buckets@bucket.low_latency}, ${latency-buckets@bucket.high_latency}, ${latency-buckets@bucket.failed}) )");
      saveReportDef("GraphicalAggregatedPingReport", graphicalReport);
      
      // No axis titles are set here, because getPCScript writes them only for bar and time graphs.
      graphicalReport = new GraphicalReportDef("agginvocation");
      graphicalReport.setGraphType(GraphicalReportDef.PIE_GRAPH_TYPE);
      graphicalReport.setTitle("Message Traffic");
      graphicalReport.setGroupNameExpression("${service-id@stat.last}");
      graphicalReport.addSeries("Num Bytes", "${message-stats@stat.total}");
      saveReportDef("MessageTrafficReport", graphicalReport);
      
      // No group name expression is set, since the time branch of getPCScript never evaluates it;
      // only the single Latency series is plotted.
      graphicalReport = new GraphicalReportDef("ping");
      graphicalReport.setGraphType(GraphicalReportDef.TIME_GRAPH_TYPE);
      graphicalReport.setTitle("Synthetic Traffic Analysis");
      graphicalReport.setXaxisTitle("Time");
      graphicalReport.setYaxisTitle("Latency");
      graphicalReport.addSeries("Latency", "${latency}");
      saveReportDef("GraphicalPingReport", graphicalReport);
    } catch (MalformedExpressionException ex) {
      ex.printStackTrace();
    }
  }
}
