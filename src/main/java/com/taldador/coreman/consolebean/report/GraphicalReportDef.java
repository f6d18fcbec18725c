/*
 * Holds the settings of a bar, pie or time chart over measurements and turns them into a chart
 * script and an XML record. Series are kept as two parallel lists, one of headers and one of value
 * expressions, which addSeries and removeSeries change together so that index i in each describes
 * the same series. getPCScript walks the given measurements and calls getGroupName and
 * getSeriesValues to evaluate the stored expressions for each one. doCreateImageTag puts that
 * script and a template file name into the HTTP session and returns an embed tag. toXML and
 * fromXML write and read the same tag layout, so fromXML can rebuild a definition that toXML
 * wrote.
 */
package com.taldador.coreman.consolebean.report;

import com.taldador.coreman.mte.Transformer;
import com.taldador.coreman.sdk.measurement.AggregatedMeasurement;
import com.taldador.coreman.sdk.measurement.AtomicMeasurement;
import com.taldador.coreman.sdk.measurement.Measurement;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpSession;

public class GraphicalReportDef extends ReportDef {
  /**
   * Compared in getPCScript against the three type constants below; setGraphType accepts any
   * string, and a value that matches none of them produces an empty script.
   */
  private String mGraphType = BAR_GRAPH_TYPE; // bar, time, pie

  public static final String BAR_GRAPH_TYPE = "bar";
  public static final String PIE_GRAPH_TYPE = "pie";
  public static final String TIME_GRAPH_TYPE = "time";

  private String mXaxisTitle;

  private String mYaxisTitle;

  /**
   * Parallel to mSeriesValueExpressions: the header at index i names the series whose expression
   * is at index i, and in bar and pie graphs the headers also become the category labels.
   */
  private List<String> mSeriesHeaders = new Vector<String>();

  private List<String> mSeriesValueExpressions = new Vector<String>();

  /**
   * Evaluated for each measurement to label its bar or pie group; stays null until
   * setGroupNameExpression succeeds.
   */
  private String mGroupNameExpression = null;

  public GraphicalReportDef(String measurementType) {
    super(measurementType);
  }

  public void setGraphType(String graphType) {
    mGraphType = graphType;
  }

  public String getGraphType() {
    return mGraphType;
  }

  public void setXaxisTitle(String title) {
    mXaxisTitle = title;
  }

  public String getXaxisTitle() {
    return mXaxisTitle;
  }

  public void setYaxisTitle(String title) {
    mYaxisTitle = title;
  }

  public String getYaxisTitle() {
    return mYaxisTitle;
  }

  public void setGroupNameExpression(String exp) throws MalformedExpressionException {
    // this performs a syntax check on the expression
    ExpressionEvaluator.evaluateExpr(exp);
    // Assigned only after the check returns, so a rejected expression leaves the previous one in
    // place.
    mGroupNameExpression = exp;
  }

  public String getGroupNameExpression() {
    return mGroupNameExpression;
  }

  public String getGroupName(Measurement measurement) {
    String groupName = null;
    // Any exception is swallowed: if Transformer.evaluate throws, the result is null, and if only
    // the second evaluation throws, the result is the text Transformer.evaluate returned.
    try {
      groupName = Transformer.evaluate(mGroupNameExpression, measurement);
      groupName = ExpressionEvaluator.evaluateExpr(groupName);
    } catch (Exception ex) {

    }
    return groupName;
  }

  public void addSeries(String header, String valueExpression) throws MalformedExpressionException {
    // this performs a syntax check on the expression
    ExpressionEvaluator.evaluateExpr(valueExpression);
    // Both lists grow only after the check passes, which keeps them the same length.
    mSeriesHeaders.add(header);
    mSeriesValueExpressions.add(valueExpression);
  }

  public void removeSeries(int index) {
    // Indices outside the list are ignored; removing from both lists at the same index keeps
    // headers and expressions aligned.
    if (index >= 0 && index < mSeriesHeaders.size()) {
      mSeriesHeaders.remove(index);
      mSeriesValueExpressions.remove(index);
    }
  }

  public String[] getSeriesHeaders() {
    // Copies the headers into a new array, so changing the returned array does not alter this
    // definition.
    String[] headers = new String[mSeriesHeaders.size()];
    mSeriesHeaders.toArray(headers);
    return headers;
  }

  public String[] getSeriesValueExpressions() {
    String[] exprs = new String[mSeriesValueExpressions.size()];
    mSeriesValueExpressions.toArray(exprs);
    return exprs;
  }

  public String[] getSeriesValues(Measurement measurement) {
    // One slot per series, in series order; a series whose evaluation throws has its stack trace
    // printed and keeps a null slot, and the loop goes on with the next series.
    String[] values = new String[mSeriesValueExpressions.size()];
    for (int i = 0; i < values.length; i++) {
      String currentExpression = mSeriesValueExpressions.get(i);
      try {
        currentExpression = Transformer.evaluate(currentExpression, measurement);
        values[i] = ExpressionEvaluator.evaluateExpr(currentExpression);
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    return values;
  }

  /**
   * Builds a chain of commands separated by spaces. For a bar graph titled T with axis titles X
   * and Y, headers A and B, and one measurement giving group g and values 1 and 2, the result is
   * title.settext(T) xtitle.settext(X) ytitle.settext(Y) graph.setcategories(A;B)
   * graph.setseries(g;1;2) with a trailing space.
   */
  public String getPCScript(Measurement[] measurements) {
    String graphType = getGraphType();
    StringBuffer buf = new StringBuffer();

    if (graphType.equals(BAR_GRAPH_TYPE) || graphType.equals(PIE_GRAPH_TYPE) || graphType.equals(TIME_GRAPH_TYPE)) {
      // set the title
      buf.append("title.settext(" + getTitle() + ") ");
    }
    if (graphType.equals(BAR_GRAPH_TYPE) || graphType.equals(TIME_GRAPH_TYPE)) {
      // set the axis titles
      buf.append("xtitle.settext(" + getXaxisTitle() + ") ");
      buf.append("ytitle.settext(" + getYaxisTitle() + ") ");
    }

    int numCategories = mSeriesHeaders.size();
    if (graphType.equals(BAR_GRAPH_TYPE) || graphType.equals(PIE_GRAPH_TYPE)) {
      // take care of the x-axis labels (categories)
      buf.append("graph.setcategories(");
      for (int i = 0; i < numCategories; i++) {
        if (i > 0) {
          // Headers are joined with semicolons, with none before the first.
          buf.append(";" + mSeriesHeaders.get(i));
        } else {
          buf.append(mSeriesHeaders.get(i));
        }
      }
      buf.append(") ");
    }
    // take care of the y-axis data
    if (graphType.equals(TIME_GRAPH_TYPE)) {
      // only the first series is plotted
      String[] seriesHeaders = getSeriesHeaders();
      // With no series, a time graph emits only its title and axis titles.
      if (seriesHeaders.length > 0) {
        buf.append("graph.setseries(" + seriesHeaders[0] + ";");
        // Each point is written as timestamp,value followed by a semicolon, so the list ends with
        // a semicolon just before the closing parenthesis.
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy/HH:mm:ss");
        for (int i = 0; i < measurements.length; i++) {
          Measurement measurement = measurements[i];
          // Evaluates every series of the measurement but plots only the first value.
          String seriesValue = getSeriesValues(measurement)[0];
          long timestamp;
          // Any measurement that is not an AtomicMeasurement is cast to AggregatedMeasurement and
          // placed at its start time.
          if (measurement instanceof AtomicMeasurement) {
            timestamp = ((AtomicMeasurement) measurement).getTimeStamp();
          } else {
            timestamp = ((AggregatedMeasurement) measurement).getStartTime();
          }
          String formattedTimestamp = formatter.format(new Date(timestamp));

          buf.append(formattedTimestamp + "," + seriesValue + ";");
        }
        buf.append(") ");
      }
    } else if (graphType.equals(BAR_GRAPH_TYPE) || graphType.equals(PIE_GRAPH_TYPE)) {
      for (int i = 0; i < measurements.length; i++) {
        Measurement measurement = measurements[i];
        // One setseries command per measurement, labelled by its group name and followed by one
        // value per header; a null group name or value is appended as the text null.
        String groupName = getGroupName(measurement);
        // get the series values
        String[] seriesValues = getSeriesValues(measurement);
        buf.append("graph.setseries(" + groupName);
        for (int j = 0; j < numCategories; j++) {
          buf.append(";" + seriesValues[j]);
        }
        buf.append(") ");
      }
    }
    return buf.toString();
  }

  /**
   * Stores the script as the session attribute pcscript and a template path built from the graph
   * type as apfile, for example apfiles/generic_pie.pcxml for a pie graph. It then returns an
   * embed tag with SVG type and a fixed 680 by 300 size.
   */
  public String doCreateImageTag(Measurement[] measurements, HttpSession session) throws Exception {
    String srcType = "image/svg-xml";

    session.setAttribute("pcscript", getPCScript(measurements));
    session.setAttribute("apfile", "apfiles/generic_" + getGraphType() + ".pcxml");
    return "<embed src=\"/coreman/CordaServlet\" height=\"300\" width=\"680\" type=\""
        + srcType + "\"/>";
  }

  /**
   * Writes one tag per field in the fixed order fromXML expects, then one Series block per series.
   * Values go between the tags as they are, and an unset axis title or group expression is written
   * as the text null, which fromXML reads back as that text.
   */
  public String toXML() {
    StringBuffer sb = new StringBuffer();
    sb.append("<GraphicalReportDef>");
    sb.append("\n\t" + START_TITLE + getTitle() + END_TITLE);
    sb.append("\n\t" + START_MEASUREMENT_TYPE + getMeasurementType() + END_MEASUREMENT_TYPE);
    sb.append("\n\t" + START_GRAPH_TYPE + getGraphType() + END_GRAPH_TYPE);
    sb.append("\n\t" + START_X_AXIS_TITLE + getXaxisTitle() + END_X_AXIS_TITLE);
    sb.append("\n\t" + START_Y_AXIS_TITLE + getYaxisTitle() + END_Y_AXIS_TITLE);
    sb.append("\n\t" + START_GROUPS);
    sb.append("\n\t\t" + START_NAME_EXPRESSION + getGroupNameExpression() + END_NAME_EXPRESSION);
    sb.append("\n\t" + END_GROUPS);

    for (int i = 0; i < mSeriesHeaders.size(); i++) {
      sb.append("\n\t" + START_SERIES);
      sb.append("\n\t\t" + START_HEADER + mSeriesHeaders.get(i) + END_HEADER);
      sb.append("\n\t\t" + START_VALUE_EXPRESSION + mSeriesValueExpressions.get(i)
          + END_VALUE_EXPRESSION);
      sb.append("\n\t" + END_SERIES);
    }

    sb.append("\n" + END_GRAPHICAL_REPORT_DEF);
    return sb.toString();
  }

  /**
   * Parses with a moving cursor: each field is found with indexOf and read up to its closing tag,
   * and the text up to that closing tag is then cut off. The tags must therefore appear in the
   * order toXML writes them. The Groups and Series wrapper tags are never searched for, only the
   * tags inside them.
   */
  public static ReportDef fromXML(String xml) {
    // now, parse the xml into the appropriate object
    String title, measurementType, graphType, x_title, y_title, groupNameExpression, header, valueExpression;
    int startIndex, endIndex;
    startIndex = xml.indexOf(START_TITLE);
    xml = xml.substring(startIndex + START_TITLE.length());
    endIndex = xml.indexOf(END_TITLE);
    title = xml.substring(0, endIndex);
    xml = xml.substring(endIndex + END_TITLE.length());

    startIndex = xml.indexOf(START_MEASUREMENT_TYPE);
    xml = xml.substring(startIndex + START_MEASUREMENT_TYPE.length());
    endIndex = xml.indexOf(END_MEASUREMENT_TYPE);
    measurementType = xml.substring(0, endIndex);
    xml = xml.substring(endIndex + END_MEASUREMENT_TYPE.length());

    startIndex = xml.indexOf(START_GRAPH_TYPE);
    xml = xml.substring(startIndex + START_GRAPH_TYPE.length());
    endIndex = xml.indexOf(END_GRAPH_TYPE);
    graphType = xml.substring(0, endIndex);
    xml = xml.substring(endIndex + END_GRAPH_TYPE.length());

    startIndex = xml.indexOf(START_X_AXIS_TITLE);
    xml = xml.substring(startIndex + START_X_AXIS_TITLE.length());
    endIndex = xml.indexOf(END_X_AXIS_TITLE);
    x_title = xml.substring(0, endIndex);
    xml = xml.substring(endIndex + END_X_AXIS_TITLE.length());

    startIndex = xml.indexOf(START_Y_AXIS_TITLE);
    xml = xml.substring(startIndex + START_Y_AXIS_TITLE.length());
    endIndex = xml.indexOf(END_Y_AXIS_TITLE);
    y_title = xml.substring(0, endIndex);
    xml = xml.substring(endIndex + END_Y_AXIS_TITLE.length());

    startIndex = xml.indexOf(START_NAME_EXPRESSION);
    xml = xml.substring(startIndex + START_NAME_EXPRESSION.length());
    endIndex = xml.indexOf(END_NAME_EXPRESSION);
    groupNameExpression = xml.substring(0, endIndex);
    xml = xml.substring(endIndex + END_NAME_EXPRESSION.length());

    // The graph type is copied as read, without checking it against the three type constants.
    GraphicalReportDef def = new GraphicalReportDef(measurementType);
    def.setTitle(title);
    def.setGraphType(graphType);
    def.setXaxisTitle(x_title);
    def.setYaxisTitle(y_title);
    // If the check fails anyway, the group name expression stays null.
    try {
      def.setGroupNameExpression(groupNameExpression);
    } catch (Exception ex) {
      // expressions are syntax-checked when they are first set,
      // so a stored expression is expected to be valid
    }

    startIndex = xml.indexOf(START_HEADER);
    // Each pass reads one header and the value expression after it, then looks for the next header
    // in the text that is left.
    while (startIndex > 0) {
      xml = xml.substring(startIndex + START_HEADER.length());
      endIndex = xml.indexOf(END_HEADER);
      header = xml.substring(0, endIndex);
      xml = xml.substring(endIndex + END_HEADER.length());

      startIndex = xml.indexOf(START_VALUE_EXPRESSION);
      xml = xml.substring(startIndex + START_VALUE_EXPRESSION.length());
      endIndex = xml.indexOf(END_VALUE_EXPRESSION);
      valueExpression = xml.substring(0, endIndex);
      xml = xml.substring(endIndex + END_VALUE_EXPRESSION.length());

      // add series
      try {
        // A series that fails the syntax check is dropped, and the loop continues with the next
        // one.
        def.addSeries(header, valueExpression);
      } catch (Exception ex) {
        // expressions are syntax-checked when they are first added,
        // so a stored expression is expected to be valid
      }

      startIndex = xml.indexOf(START_HEADER);
    }
    return def;
  }

}
