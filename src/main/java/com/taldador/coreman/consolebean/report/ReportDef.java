/*
 * Base for report definitions. It holds the measurement type and title that every subclass shares,
 * plus the tag strings that the graphical and tabular definitions use when writing and reading
 * XML. The static fromXML picks a parser by the document's leading tag, so a subclass's toXML must
 * start with its own start tag for its output to be read back.
 */
package com.taldador.coreman.consolebean.report;

public abstract class ReportDef {
  /**
   * GraphicalReportDef writes and finds these tags by plain string matching, so changing any of
   * them means tags in already stored definitions are no longer matched.
   */
  public static final String START_TABULAR_REPORT_DEF = "<TabularReportDef>";

  public static final String END_TABULAR_REPORT_DEF = "</TabularReportDef>";

  public static final String START_COLUMN = "<Column>";

  public static final String END_COLUMN = "</Column>";

  public static final String START_GRAPHICAL_REPORT_DEF = "<GraphicalReportDef>";

  public static final String END_GRAPHICAL_REPORT_DEF= "</GraphicalReportDef>";

  public static final String START_GRAPH_TYPE="<GraphType>";

  public static final String END_GRAPH_TYPE="</GraphType>";

  public static final String START_X_AXIS_TITLE="<XaxisTitle>";

  public static final String END_X_AXIS_TITLE="</XaxisTitle>";

  public static final String START_Y_AXIS_TITLE="<YaxisTitle>";

  public static final String END_Y_AXIS_TITLE="</YaxisTitle>";

  public static final String START_SERIES="<Series>";

  public static final String END_SERIES="</Series>";

  public static final String START_GROUPS="<Groups>";

  public static final String END_GROUPS="</Groups>";


  public static final String START_NAME_EXPRESSION="<NameExpression>";

  public static final String END_NAME_EXPRESSION="</NameExpression>";

  public static final String START_TITLE = "<Title>";

  public static final String END_TITLE = "</Title>";

  public static final String START_MEASUREMENT_TYPE = "<MeasurementType>";

  public static final String END_MEASUREMENT_TYPE = "</MeasurementType>";

  public static final String START_HEADER = "<Header>";

  public static final String END_HEADER = "</Header>";

  public static final String START_VALUE_EXPRESSION = "<ValueExpression>";

  public static final String END_VALUE_EXPRESSION = "</ValueExpression>";

  private String mMeasurementType;

  /**
   * Starts empty rather than null, so an untitled graphical definition writes an empty Title
   * element.
   */
  private String mTitle = "";

  /**
   * The measurement type is fixed at construction; ReportDefsBean filters stored definitions by
   * it.
   */
  public ReportDef(String measurementType) {
    mMeasurementType = measurementType;
  }

  public String getMeasurementType() {
    return mMeasurementType;
  }

  public String getTitle() {
    return mTitle;
  }
  public void setTitle(String title) {
    mTitle = title;
  }

  public abstract String toXML();

  /**
   * Only a leading graphical or tabular start tag is recognised, with no whitespace before it; any
   * other text returns null.
   */
  public static ReportDef fromXML(String xml) {
    if (xml.startsWith(START_GRAPHICAL_REPORT_DEF)) {
      return GraphicalReportDef.fromXML(xml);
    }else if (xml.startsWith(START_TABULAR_REPORT_DEF)) {
      return TabularReportDef.fromXML(xml);
    }
    return null;
  }
}
