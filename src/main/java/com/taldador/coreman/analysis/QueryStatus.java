package com.taldador.coreman.analysis;

import com.taldador.coreman.sdk.measurement.QueryBehavior;

/**
 * wrapper class to single analysis bean full query status
 * The hashtable need this class is due to
 * 1. sessionId from ccoreQuery is not a query session id used to retrieve measurement from MStore
 * 2. the same view can be used multi-thread.
 * So we cannot simply attach the whole query status to the active view
 */
class QueryStatus
{
    /**
     * The behavior's session id is the paging key, distinct from the view's own session id.
     */
    private QueryBehavior       mBehavior;
    private int                 mMeasurementStoreIndex;
    private int                 mNbSteps;
    /**
     * Per-level key values captured at snapshot time, reused for every page.
     */
    String[]                    mKeys;

    public QueryStatus(final QueryBehavior inBehavior, final String[] inKeys)
    {
        mBehavior       = inBehavior ;
        setKeys(inKeys);
        // Paging always starts on the first registered store with zero steps.
        setMeasurementStoreIndex(0);
    }

    /**
     * @param inIndex index of the measurement store being queried
     */
    public void setMeasurementStoreIndex(int inIndex)
    {
       mMeasurementStoreIndex = inIndex;
    }

    /**
     * @return index of the measurement store being queried
     */
    public int getMeasurementStoreIndex()
    {
        return mMeasurementStoreIndex;
    }

    /**
     * @param inIndex number of batches fetched from the current store
     */
    public void setNbSteps(int inIndex)
    {
       mNbSteps = inIndex;
    }

    /**
     * @return number of batches fetched from the current store
     */
    public int getNbSteps()
    {
        return mNbSteps;
    }


    /**
     * @param inKeys the query keys
     */
    public void setKeys(String[] inKeys)
    {
        mKeys = inKeys;
    }


    /**
     * @return the query keys
     */
    public String[] getSecondLevelKey()
    {
        return mKeys;
    }


    public QueryBehavior getBehavior()
    {
        return (mBehavior);
    }
}
