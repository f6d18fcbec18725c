package com.taldador.ccore.nerve.actions;

import org.w3c.dom.Element;

/**
 * A category graph (bars, pie slices): the graph data holds one Categories element listing the
 * category names, then one Series element per series with one Data value per category, in
 * category order.
 */
public class StandardGraph extends Graph {

    /** Categories element name. */
    public static final String CATEGORIES_TAG = "Categories";

    /** Category element name. */
    public static final String CATEGORY_TAG = "Category";

    /** Series element name. */
    public static final String SERIES_TAG = "Series";

    /** Data element name. */
    public static final String DATA_TAG = "Data";

    /** Value attribute name. */
    public static final String VALUE_TAG = "Value";

    /** Categories element, created with the first category. */
    private Element categoriesNode;

    /** The series that addSeriesData adds to. */
    private Element seriesNode;

    /**
     * Default constructor.
     *
     * @exception Exception Thrown if the graph cannot be set up.
     */
    public StandardGraph() throws Exception {
        super();
    }

    /**
     * Adds a category (an x-axis label or the name of the pie).
     *
     * @param name The category name.
     */
    protected void addCategory(String name) {
        if (categoriesNode == null) {
            // Created once. Later categories go into the same element, so category order is call
            // order.
            categoriesNode = mDocument.createElement(CATEGORIES_TAG);
            // Categories come before any series in the graph data.
            mGraphDataNode.insertBefore(categoriesNode, mGraphDataNode.getFirstChild());
        }
        Element category = mDocument.createElement(CATEGORY_TAG);
        category.setAttribute(NAME_TAG, name);
        categoriesNode.appendChild(category);
    }

    /**
     * Adds a series; later addSeriesData calls add to it.
     *
     * @param name The series name.
     */
    protected void addSeries(String name) {
        // Adding a series, even one with no data, marks the graph as having data. Categories alone
        // do not.
        this.emptyData = false;
        // Each call replaces the current series. Earlier series stay in the document but receive
        // no more data.
        seriesNode = mDocument.createElement(SERIES_TAG);
        seriesNode.setAttribute(NAME_TAG, name);
        mGraphDataNode.appendChild(seriesNode);
    }

    /**
     * Adds the next value of the current series; a null value leaves that category empty.
     *
     * @param value The value.
     * @exception IllegalStateException Thrown if no series was added first.
     */
    protected void addSeriesData(String value) {
        if (seriesNode == null) {
            throw new IllegalStateException("Trying to set series data with out first adding series element");
        }
        Element data = mDocument.createElement(DATA_TAG);
        // The Data element is appended even without a Value, so later values stay aligned with
        // their categories.
        if (value != null) {
            data.setAttribute(VALUE_TAG, value);
        }
        seriesNode.appendChild(data);
    }
}
