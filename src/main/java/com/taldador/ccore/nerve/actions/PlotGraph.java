package com.taldador.ccore.nerve.actions;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.LogManager;

import org.w3c.dom.Element;

public class PlotGraph extends Graph {

    /** Series element. */
    private Element seriesNode;
    
    /**
     * Series tag name.
     */
    public static final String SERIES_TAG = "Series";
    
    /**
     * Data tag name.
     */
    public static final String DATA_TAG = "Data";

    /**
     * X attribute name.
     */
    public static final String X_TAG = "X";

    /**
     * Y attribute name.
     */
    public static final String Y_TAG = "Y";

    /**
     * Log messages for this class
     */
    private static final ILogger LOGGER        = LogManager.getLogger(PlotGraph.class);
    private static final String CLASSNAME      = PlotGraph.class.getName();

    /**
     * Default constructor.
     *
     * @exception Exception Thrown if there is an error.
     */
    public PlotGraph() throws Exception {

        super();
    }

    /**
     * Add a series element.
     *
     * @param name The series name.
     */
    protected void addSeries( String name ) {

        // Adding a series counts as data even if no data points follow.
        this.emptyData = false;
        // Later addSeriesData calls attach to this newest series. Earlier series stay in the
        // document but can no longer receive data.
        seriesNode  = mDocument.createElement( SERIES_TAG );
        seriesNode.setAttribute( "Name", name );
        mGraphDataNode.appendChild( seriesNode );
    }

    /**
     * Add data value to current series element.
     *
     * @param x The x value.
     * @param y The y value.
     * @exception IllegalStateException Thrown if there is a series data without an associated series first.
     */
    protected void addSeriesData( String x, String y ) {
        if( seriesNode == null ) {
            throw new IllegalStateException( "Trying to set series data with out first adding series element" );
        }

        // Add the data of the series element.
        Element seriesData = mDocument.createElement( DATA_TAG );
        // If either coordinate is null, both are written as empty strings, so a Data element
        // always carries both attributes.
        if( x != null && y != null) {
            seriesData.setAttribute( X_TAG, x );
            seriesData.setAttribute( Y_TAG, y );
        } else {
            seriesData.setAttribute( X_TAG, "" );
            seriesData.setAttribute( Y_TAG, "" );
        }
        seriesNode.appendChild( seriesData );
    }
}
