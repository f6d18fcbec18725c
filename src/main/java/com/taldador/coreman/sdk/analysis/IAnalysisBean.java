package com.taldador.coreman.sdk.analysis;

import com.taldador.coreman.sdk.measurement.IMStore;

/**
 * Contract for an analysis bean. Views are registered to obtain a view ID, which getSnapShot,
 * getNext and unregisterView then use. Measurement stores are looked up by the name under which
 * they were added. The ID returned by registerView is unique only within this bean, so view IDs
 * must not be shared between beans. getNext continues from the results already fetched for that
 * view, so calls on one view are order-dependent. getKeySet takes name/value pairs flattened into
 * one array and returns at most inFetchSize keys. After destroy the bean's internal resources are
 * released, so it should not be used again.
 */
public interface IAnalysisBean
{

    /**
     * Sets the ID for this analysis bean.
     *
     * @param   inId   the ID
     */

    void setId(int inId);

    /**
     * Gets the ID for this analysis bean.
     *
     * @return  the ID
     */
    int getId();

    /**
     * Gets the measurement store with the given name from the measurement
     * stores associated with this analysis bean.
     *
     * @param   inName  name uniquely identifying the measurement store
     * @return  associated measurement store by name 
     */
    IMStore getMeasurementStore(String inName);

    /**
     * Adds a measurement store that is associated with
     * this analysis bean. 
     *
     * @param   inName  name uniquely identifying the measurement store
     * @param   inMStore  measurement store to associate with this analysis bean
     */
    void addMeasurementStore(
    	String inName, IMStore inMStore);
    
    /**
     * Lists all the measurement stores associated with this analysis bean.
     *
     * @return   names of the associated measurement stores
     */
    String [] getMeasurementStoreIds();
    
    /**
     * Returns the AnalysisBeanView for the specified view-ID.
     *
     * @param   inViewId   the view ID
     * @return  the associated AnalysisBeanView
     * @throws	AnalysisBeanException
     */
    AnalysisBeanView getView(String inViewId)
    	throws AnalysisBeanException;


    /**
     * Sets the name of this analysis bean.
     *
     * @param   inName   the name
     */
    void setName(final String inName);

    /**
     * Gets the name of this analysis bean.
     *
     * @return  the name
     */
    String getName();

    /**
     * Registers a analysis bean view with this analysis bean for a "session".
     *
     * @param   inView    view to register
     * @return  a unique ID for this view within this analysis bean
     * @throws	AnalysisBeanException
     */
    String registerView(AnalysisBeanView inView)
        throws AnalysisBeanException;

    /**
     * Unregisters the analysis bean view identified by the specified view-ID
     * with the analysis bean.
     *
     * @param   inViewId   the view ID
     */
    void unregisterView(String inViewId);

    /**
     * Returns the analysis results from the analysis bean for the specified view-ID.
     *
     * @param   inViewId   the view ID
     * @return  the associated analysis results
     * @throws	AnalysisBeanException
     */
    IAnalysisResult getSnapShot(String inViewId)
        throws AnalysisBeanException;

    /**
     * Fetches and returns the next set of analysis
     * results for the specified previously registered view-ID.
     * 
     * @param   inViewId    the view ID
     * @return  the associated analysis result
     * @throws	AnalysisBeanException
     */
    IAnalysisResult getNext(String inViewId)
        throws AnalysisBeanException;

    /**
     * Lists next keys in the analysis beans key-set.
     *
     * @param   inKeys     array representing name/value pairs identifying the next keys
     * @param   inFetchSize max number of keys to return
     * @return  Array of keyset names
     * @throws	AnalysisBeanException
     */
    String[] getKeySet(String[] inKeys, int inFetchSize)
        throws AnalysisBeanException;

   /**
    * Cleans up and frees up internal resources associated with this analysis bean.
    */
    void destroy();

}
