/*
 * Defines a tabular report as an ordered list of columns, each a header paired with a value
 * expression, on top of the measurement type and title kept by ReportDef. addColumn checks each
 * expression with ExpressionEvaluator before storing it. At report time, getColumnValues rewrites
 * each expression with Transformer.evaluate for the given measurement and evaluates the result,
 * giving one cell string per column. toXML writes the title, the measurement type and the columns
 * as tagged text. fromXML reads that layout back by plain substring search and re-adds each column
 * through addColumn, so the same check applies again.
 */
package com.taldador.coreman.consolebean.report;

import com.taldador.coreman.mte.Transformer;
import com.taldador.coreman.sdk.measurement.Measurement;

import java.util.List;
import java.util.Vector;

public class TabularReportDef
    extends ReportDef
{

    public TabularReportDef(String inMeasurementType)
    {
        super(inMeasurementType);
    }

    public void addColumn(String inHeader,
                          String inValueExpression)
                   throws MalformedExpressionException
    {
        // The raw expression is evaluated only to check it: if it is malformed, the exception
        // stops the method before either list changes, so the two lists stay the same length.
        ExpressionEvaluator.evaluateExpr(inValueExpression);
        mColumnHeaders.add(inHeader);
        mColumnValueExpressions.add(inValueExpression);
    }

    public void removeColumn(int inColumnIdx)
    {
        // An out-of-range index is silently ignored; a valid one is removed from both lists so the
        // header and expression at each index still belong together.
        if(inColumnIdx >= 0 && inColumnIdx < mColumnHeaders.size())
        {
            mColumnHeaders.remove(inColumnIdx);
            mColumnValueExpressions.remove(inColumnIdx);
        }
    }

    public String[] getColumnHeaders()
    {
        String[] result = new String[mColumnHeaders.size()];
        mColumnHeaders.toArray(result);
        return result;
    }

    public String[] getColumnValueExpressions()
    {
        String[] result = new String[mColumnValueExpressions.size()];
        mColumnValueExpressions.toArray(result);
        return result;
    }

    /**
     * The result has one slot per column. A column whose rewrite or evaluation throws stays null
     * rather than failing the whole row.
     */
    public String[] getColumnValues(Measurement inMeasurement)
    {
        String[] result = new String[mColumnValueExpressions.size()];
        for(int idx = 0; idx < result.length; idx++)
        {
            String current_expr = (String)(mColumnValueExpressions.get(idx));
            try
            {
                current_expr = Transformer.evaluate(current_expr, inMeasurement);
                result[idx] = ExpressionEvaluator.evaluateExpr(current_expr);
            }
            catch(Exception e)
            {
                // a failed evaluation leaves the column value null
            }
        }

        return result;
    }

    /**
     * Builds one row per measurement, in input order, each row laid out like getColumnHeaders.
     */
    public String[][] getColumnValues(Measurement[] inMeasurements)
    {
        String[][] result = new String[inMeasurements.length][];
        for(int idx = 0; idx < inMeasurements.length; idx++)
            result[idx] = getColumnValues(inMeasurements[idx]);
        return result;
    }

    public String toXML()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("<TabularReportDef>");
        sb.append("\n\t<Title>" + getTitle() + "</Title>");
        sb.append("\n\t<MeasurementType>" + getMeasurementType() +"</MeasurementType>");
        // Headers and expressions are written verbatim between their tags, in column order, which
        // is the layout fromXML scans for.
        for(int idx = 0; idx < mColumnHeaders.size(); idx++)
        {
            sb.append("\n\t<Column>");
            sb.append("\n\t\t<Header>" + (String)mColumnHeaders.get(idx) + "</Header>");
            sb.append("\n\t\t<ValueExpression>" + (String)mColumnValueExpressions.get(idx) + "</ValueExpression>");
            sb.append("\n\t</Column>");
        }
        sb.append("\n</TabularReportDef>");
        return sb.toString();
    }

    /**
     * Each step cuts inXML just past the tag it consumed, so the next indexOf only searches what
     * is left.
     */
    public static ReportDef fromXML(String inXML)
    {
        //Extract the title
        int start_idx = inXML.indexOf("<Title>");
        inXML = inXML.substring(start_idx + "<Title>".length());
        int end_idx = inXML.indexOf("</Title>");
        String title = inXML.substring(0, end_idx);

        //Extract the measurement type
        inXML = inXML.substring(end_idx + "</Title>".length());
        start_idx = inXML.indexOf("<MeasurementType>");
        inXML = inXML.substring(start_idx + "<MeasurementType>".length());
        end_idx = inXML.indexOf("</MeasurementType>");
        String measurement_type = inXML.substring(0, end_idx);

        //build the object
        TabularReportDef result = new TabularReportDef(measurement_type);
        result.setTitle(title);

        //extract the columns
        inXML = inXML.substring(end_idx + "</MeasurementType>".length());
        start_idx = inXML.indexOf("<Header>");
        // After the MeasurementType cut, toXML output leaves "\n\t<Column>\n\t\t<Header>…", so the
        // first header is found at index 13. The loop ends when indexOf returns -1 because no
        // header remains.
        while(start_idx > 0)
        {
            inXML = inXML.substring(start_idx + "<Header>".length());
            end_idx = inXML.indexOf("</Header>");
            String column_header = inXML.substring(0, end_idx);
            inXML = inXML.substring(end_idx + "</Header>".length());
            start_idx = inXML.indexOf("<ValueExpression>");
            inXML = inXML.substring(start_idx + "<ValueExpression>".length());
            end_idx = inXML.indexOf("</ValueExpression>");
            String value_expr = inXML.substring(0, end_idx);
            inXML = inXML.substring(end_idx + "</ValueExpression>".length());

            try
            {
                // Goes through addColumn so a stored expression that no longer evaluates is
                // dropped, while the rest of the report still loads.
                result.addColumn(column_header, value_expr);
            }
            catch(Exception e)
            {
                // columns with invalid expressions are skipped
            }
            start_idx = inXML.indexOf("<Header>");
        }

        return result;
    }

    /**
     * Parallel lists: the header at index i and the expression at index i of
     * mColumnValueExpressions form column i.
     */
    private List mColumnHeaders =  new Vector();
    private List mColumnValueExpressions = new Vector();

}
