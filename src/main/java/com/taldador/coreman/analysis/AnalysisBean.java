/*
 * Abstract base for analysis beans that reads measurements from an ordered list of measurement
 * stores and pages them out per registered view. Callers register a view to get an id; getSnapShot
 * then resets that view's query state, keyed by view id plus session id, and hands off to the
 * subclass's getNext. The protected get_next_batch(viewId) fills one fetch-size page from that
 * state: the first batch from a store runs a full query, later batches continue the store's
 * session, and a short batch moves the state on to the next store. getMeasurements instead walks
 * the stores once without keeping any query state.
 */
package com.taldador.coreman.analysis;

import com.taldador.coreman.sdk.analysis.AnalysisBeanException;
import com.taldador.coreman.sdk.analysis.AnalysisBeanView;
import com.taldador.coreman.sdk.analysis.IAnalysisBean;
import com.taldador.coreman.sdk.analysis.IAnalysisResult;
import com.taldador.coreman.sdk.measurement.IMStore;
import com.taldador.coreman.sdk.measurement.Measurement;
import com.taldador.coreman.sdk.measurement.QueryBehavior;
import com.taldador.coreman.sdk.query.ViewCondition;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public abstract class AnalysisBean implements IAnalysisBean
{
    /**
     * Maps each generated view id to its AnalysisBeanView; as a Hashtable it rejects null keys and
     * values.
     */
    private Hashtable m_viewCollection = null;
    private int m_beanId;
    private String m_beanName;
    /**
     * Store lookup by id; the vector below keeps the same ids in insertion order, and that order
     * is what QueryStatus store indexes refer to. Adding an id twice replaces the map entry but
     * lists the id twice in the vector.
     */
    private Hashtable m_measurementStores = new Hashtable();
    private Vector m_measurementStoreIds = new Vector();
    /**
     * Counter used only to build view ids; it only ever increases, so ids are not reused after
     * unregisterView.
     */
    private int       m_count;
    /**
     * QueryStatus per running paged query, keyed by view id concatenated with the view's session
     * id, so one view can have separate queries for different sessions.
     */
    private Hashtable            m_queries = new Hashtable();

    /**
     * Constructor
     *
     * @param inName the bean human readable name
     */
    public AnalysisBean(final String inName)
    {
        m_viewCollection  = new Hashtable();
        m_beanName        = inName ;
        m_count           = 0 ;
    }

    /**
     * Constructor
     *
     * @param inName the bean human readable name
     * @param inId the bean id
     */
    public AnalysisBean(final String inName, final int inId)
    {
        this(inName);
        m_beanId = inId;
    }

    /**
     * Getter
     *
     * @return analysis bean name
     */
    public String getName()
    {
        return m_beanName;
    }

    /**
     * Setter
     *
     * @param name the bean name
     */
    public void setName(final String name)
    {
        m_beanName = name;
    }

    /**
     * Getter
     *
     * @return the analysis bean id
     */
    public int getId()
    {
        return m_beanId;
    }

    /**
     * Setter
     *
     * @param id the bean id
     */
    public void setId(final int id)
    {
        m_beanId = id;
    }

    /**
     * Returns null for an unknown id; a null id makes the Hashtable lookup throw
     * NullPointerException.
     */
    public IMStore getMeasurementStore(final String inId)
    {
        if (m_measurementStores.containsKey(inId))
        {
            return (IMStore) m_measurementStores.get(inId);
        }
        return null;
    }

    public void addMeasurementStore(final String inId, final IMStore inMeasurementStore)
    {
        m_measurementStores.put(inId, inMeasurementStore);
        // Appending here fixes the order in which stores are searched by both paging paths.
        m_measurementStoreIds.addElement(inId);
    }

    public String[] getMeasurementStoreIds()
    {
        // Copies into a fresh array, so callers cannot reorder the internal list.
        String[] retval = new String[m_measurementStoreIds.size()];
        m_measurementStoreIds.toArray(retval);
        return retval;
    }


    private String generateViewId()
    {
        // For a bean named "cpu" this yields "cpu.view.0", then "cpu.view.1"; after setName the
        // counter carries on, so new ids use the new name with the next number.
        return m_beanName + ".view." + String.valueOf(m_count++);
    }


    /**
     * Registers the given view and returns the corresponding id
     *
     * @param inView the view the register
     *
     * @return the view id
     *
     * @throws AnalysisBeanException if there is any error
     */
    public String registerView(AnalysisBeanView inView) throws AnalysisBeanException
    {
        // Checked before generateViewId, so a rejected view does not use up a counter value.
        if (inView.getMeasurementType() == null)
        {
            throw new AnalysisBeanException("Can not register a view with null measurement type");
        }

        String viewId = generateViewId();

        // If no end time, use the current time
        if (inView.getEndTime() <= 0)
        {
            // The default end time is fixed at registration, so later queries on this view are
            // bounded by that moment unless the caller sets another end time.
            inView.setEndTime(System.currentTimeMillis());
        }

        m_viewCollection.put(viewId, inView);
        return viewId;
    }

    public void unregisterView(String viewId)
    {
        if (viewId != null)
        {
            m_viewCollection.remove(viewId);
        }
    }

    public AnalysisBeanView getView(String viewId) throws AnalysisBeanException
    {
        // viewid may be null
        // error will be generated if it is null
        // because viewCollection does not allow null value
        if (m_viewCollection.containsKey(viewId))
        {
            AnalysisBeanView view = (AnalysisBeanView) m_viewCollection.get(viewId);
            if (view != null)
            {
                return view;
            }
        }

        // Unknown or null ids are reported by this exception rather than by a null return.
        throw new AnalysisBeanException("View not found");
    }

    /**
     * Get as much mesaurement as possible
     *
     * @param view
     * @return A List within which the first element is the newest measurements
     *         and the last element is the oldest measurements
     */
    protected List getMeasurements(final AnalysisBeanView view) throws AnalysisBeanException
    {
        Vector result;
        Measurement[] partial;

        try
        {
            // Holding the view lock keeps its fetch size, conditions and times steady for the
            // whole walk over the stores.
            synchronized (view)
            {

                print_debug("Measurement type : " + view.getMeasurementType());

                String sessionId = view.getSessionId();
                int fetchSize = view.getFetchSize();

                QueryBehavior local_behavior = new QueryBehavior(sessionId, fetchSize);

                // One slot per condition level 0 to 39; levels with no condition stay null, so the
                // array itself is never null here.
                String[] keys = new String[40]; // number of defined levels

                for (int index=0; index<keys.length; index++)
                {
                    ViewCondition cond = view.getConditionByLevel(index);

                    if (cond != null)
                    {
                        keys[index] = cond.getValue();
                    }
                }
                result = new Vector();
                // Example: a fetch size of 100 where the first store returns 60 leaves 40, and
                // only 40 are asked of the second store; once the count reaches 0 no further store
                // is queried.
                final int original_size = fetchSize ;
                int desired_size = original_size ;

                print_debug("Initial size : " + desired_size);

                // The same QueryBehavior, built from the view's plain session id, is reused for
                // every store; get_next_batch resets its fetch size on each call.
                for (int i=0;i<m_measurementStoreIds.size() && desired_size > 0;i++)
                {
                    // Ask next store
                    String measurementStoreId = (String) m_measurementStoreIds.get(i);

                    // Ask for a default batch from the current store
                    partial = get_next_batch(measurementStoreId, view, keys, local_behavior, desired_size);

                    if ((partial != null) && (partial.length > 0))
                    {
                        for (int index=0; index<partial.length; index++)
                        {
                            //get the last measurement first
                            //The last measurement is the newest
                            result.add(partial[partial.length-index-1]);
                        }
                        // If a store returns more than was asked for, this goes negative and the
                        // loop ends as well.
                        desired_size = desired_size - partial.length;
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Any failure, including a missing store, is wrapped, so callers see only
            // AnalysisBeanException.
            throw new AnalysisBeanException(e);
        }

        return result;
    }

    /**
     * Restarts the query of the given view and returns its first batch
     * @param viewId
     * @return the first result of the query
     * @throws AnalysisBeanException
     */
    public IAnalysisResult getSnapShot(final String viewId) throws AnalysisBeanException
    {
        // Fails before any lock is taken if the view id is not registered.
        AnalysisBeanView local_view = getView(viewId);
        QueryStatus new_qs;
        String[]    keys;

        try
        {
            synchronized (local_view)
            {
                String sessionId = local_view.getSessionId();

                if(m_queries.containsKey(viewId+sessionId))
                {
                    m_queries.remove(viewId+sessionId);
                }

                keys = new String[40]; // number of defined levels

                for (int index=0; index<keys.length; index++)
                {
                    ViewCondition cond = local_view.getConditionByLevel(index);

                    if (cond != null)
                    {
                        keys[index] = cond.getValue();
                    }
                }

                // The behavior's session id is the same view-plus-session string used as the map
                // key, so each view/session pair gets its own store session.
                QueryBehavior local_behavior = new QueryBehavior(viewId+sessionId, local_view.getFetchSize());
                // A new QueryStatus starts at store index 0 with no batches fetched, so the first
                // getNext runs a fresh full query.
                new_qs = new QueryStatus(local_behavior, keys);

                m_queries.put(viewId+sessionId, new_qs);

                // getNext runs while this view's lock is still held; Java monitors are reentrant,
                // so get_next_batch(viewId) can lock the same view again.
                return getNext(viewId);
            }
        }
        catch (Exception e)
        {
            throw new AnalysisBeanException(e);
        }
    }


    public abstract IAnalysisResult getNext(final String viewId) throws AnalysisBeanException;

    /**
     * Builds one page of up to the view's fetch size, newest first within each batch, from the
     * query state that getSnapShot created.
     */
    protected List get_next_batch(final String viewId) throws AnalysisBeanException
    {
        AnalysisBeanView local_view = getView(viewId);
        List result;
        int desired_size;

        try
        {
            synchronized (local_view)
            {
                print_debug("**** Get next : fetch size =" + local_view.getFetchSize());
                print_debug("Measurement type : " + local_view.getMeasurementType());

                String query_key = viewId + local_view.getSessionId();

                result = new Vector();

                boolean done = false;
                desired_size = local_view.getFetchSize();

                print_debug("Initial size : " + desired_size);

                // Example: with a fetch size of 50, a first batch of 30 is short, so the state
                // moves to the next store and 20 are then requested there; an empty or null batch
                // ends the page early.
                while ((desired_size > 0) && !done)
                {
                    Measurement[] partial = get_next_batch(viewId, query_key, desired_size);
                    if ((partial == null) || (partial.length == 0))
                    {
                        done = true;
                    }
                    else
                    {
                        print_debug("Partial : " + partial.length);

                        for (int index=0; index<partial.length; index++)
                        {
                            //get the last measurement first
                            //The last measurement is the newest
                            result.add(partial[partial.length-index-1]);
                        }
                        // Only the shortfall is requested next time, so a page never asks for more
                        // than the fetch size in total.
                        desired_size = desired_size - partial.length;
                    }
                    print_debug("Inter size : " + desired_size);
                }
            }
        }
        catch (Exception e)
        {
            throw new AnalysisBeanException(e);
        }
        return result;
    }


    /**
     * Fetches one batch for a query key and advances its QueryStatus; null means no state exists
     * for the key or the store call failed, and the caller treats either as the end.
     */
    private Measurement[] get_next_batch(final String inViewId, final String inQueryKey, final int inFetchSize) throws AnalysisBeanException
    {
        AnalysisBeanView    local_view = getView(inViewId);
        QueryStatus         qs = null;

        if (m_queries.containsKey(inQueryKey))
        {
            qs = (QueryStatus) m_queries.get(inQueryKey);
        }

        if ((local_view == null) || (qs == null))
        {
            print_debug("No view nor query set");
            return null;
        }

        print_debug("Measurement type : >" + local_view.getMeasurementType()+"<");

        // The fetch size is stored in the shared behavior because the continuation call below
        // reads it from there.
        qs.getBehavior().setFetchSize(inFetchSize);

        String[] keys = qs.getSecondLevelKey();
        // The store index selects from the insertion-ordered id array, so it counts positions in
        // the order stores were added.
        String measurement_store_id = getMeasurementStoreIds()[qs.getMeasurementStoreIndex()];

        print_debug("Looking in : " + measurement_store_id);
        print_debug("Query Id : " + qs.getBehavior().getRealSessionId());
        print_debug("Nb iterations : " + qs.getNbSteps());
        print_debug("Keys : " + keys);
        print_debug("FetchSize : " + inFetchSize);
        print_debug("Start time : " + local_view.getStartTime());
        print_debug("End time : " + local_view.getEndTime());

        IMStore current_store = getMeasurementStore(measurement_store_id);

        Measurement[] raw_result = null;

        try
        {
            // The first step on a store runs the full query with the stored level keys; later
            // steps continue the store's session with getNext.
            if (qs.getNbSteps() == 0)
            {
                raw_result = get_next_batch(measurement_store_id, local_view, keys, qs.getBehavior(), inFetchSize);
            }
            else
            {
                raw_result = current_store.getNext(qs.getBehavior().getRealSessionId(),
                                                   qs.getBehavior().getFetchSize());
            }

            // Counting steps is what switches the next call on this store from a full query to a
            // continuation.
            qs.setNbSteps(qs.getNbSteps() + 1);

            print_debug("Result : " + raw_result);
            print_debug("Result size : " + raw_result.length);

        }
        catch (Exception e)
        {
            e.printStackTrace();
            print_debug("Returning batch : NULL " + e);
            return null;
        }

        // Fewer results than requested is taken to mean the current store is exhausted.
        if (raw_result.length < qs.getBehavior().getFetchSize())
        {
            if (qs.getMeasurementStoreIndex() == (getMeasurementStoreIds().length - 1))
            {
                print_debug("Removing query  : "+qs.getBehavior().getSessionId());
                // On the last store the query state is dropped under the behavior's session id.
                m_queries.remove(qs.getBehavior().getSessionId());
            }
            else
            {
                print_debug("Moving to the next store");
                qs.setMeasurementStoreIndex(qs.getMeasurementStoreIndex() + 1);
                // Resetting the step count makes the next call start a full query on the new
                // store.
                qs.setNbSteps(0);
                // An empty result here would end the caller's loop, so the next store is tried at
                // once; recursion is bounded because the store index grows on every step.
                if (raw_result.length == 0)
                {
                    // Try again on the next store
                    return get_next_batch(inViewId, inQueryKey, inFetchSize);
                }
            }
        }

        print_debug("Returning batch : " + raw_result.length);
        return raw_result;
    }


    /**
     * Runs a full query on one store for the view's type, time range and contexts, and sets the
     * fetch size on the behavior first so the store sees it.
     */
    private Measurement[] get_next_batch(final String measurementStoreId, final AnalysisBeanView view, final String[] keys, final QueryBehavior behavior, final int fetchSize) throws AnalysisBeanException
    {
        behavior.setFetchSize(fetchSize);

        IMStore current_store = getMeasurementStore(measurementStoreId);

        print_debug("Looking in : " + measurementStoreId);
        print_debug("Query Id : " + behavior.getRealSessionId());
        print_debug("Keys : " + keys);
        print_debug("FetchSize : " + fetchSize);
        print_debug("Start time : " + view.getStartTime());
        print_debug("End time : " + view.getEndTime());

        // Also sets the end time when getMeasurements is given a view that was never registered.
        if (view.getEndTime() <= 0)
        {
            view.setEndTime(System.currentTimeMillis());
        }

        Measurement[] raw_result = null;

        try
        {
            // Without keys the store is queried without level keys; with keys the 40-slot level
            // array is passed through.
            if (keys == null)
            {
                raw_result = current_store.getMeasurements(view.getMeasurementType(),
                                                           view.getStartTime(),
                                                           view.getEndTime(),
                                                           view.getContext(),
                                                           view.getParentContext(),
                                                           behavior);
            }
            else
            {
                raw_result = current_store.getMeasurements(view.getMeasurementType(),
                                                           keys,
                                                           view.getStartTime(),
                                                           view.getEndTime(),
                                                           view.getContext(),
                                                           view.getParentContext(),
                                                           behavior);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            print_debug("Returning batch : NULL " + e);
            // Store failures are printed and turned into null rather than thrown, so one failing
            // store does not abort the caller.
            return null;
        }
        return raw_result;
    }

    /**
     * Has an empty body, so every debug message is dropped, although callers still build the
     * message strings.
     */
    private void print_debug(final String inMessage)
    {
    }

    /* (non-Javadoc)
     * @see com.taldador.coreman.sdk.analysis.IAnalysisBean#destroy()
     */
    public void destroy()
    {
    }

    /* (non-Javadoc)
     * @see com.taldador.coreman.sdk.analysis.IAnalysisBean#getKeySet(java.lang.String[], int)
     */
    public String[] getKeySet(final String[] inKeyValues, final int outKeyIndex) throws AnalysisBeanException
    {
        // Requires a value for each of the 40 levels and an output level below 40.
        if ((inKeyValues == null) || (inKeyValues.length < 40))
        {
            throw new AnalysisBeanException("Invalid query key values");
        }

        if (outKeyIndex >= 40)
        {
            throw new AnalysisBeanException("Invalid key index");
        }

        try
        {
            Vector result = new Vector();
            String[] ids = getMeasurementStoreIds();

            for (int index=0; index<ids.length; index++)
            {
                IMStore current_store = getMeasurementStore(ids[index]);

                String[] r = current_store.getKeySet(inKeyValues, outKeyIndex);

                for (int i=0; i<r.length; i++)
                {
                    // Merges each store's keys in first-seen order, skipping duplicates;
                    // Vector.contains makes this linear per key.
                    if (!result.contains(r[i]))
                    {
                        result.addElement(r[i]);
                    }
                }
            }
            String[] resultstr = new String[result.size()];
            result.toArray(resultstr);
            return resultstr;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Any store failure, including an unknown id, fails the whole call instead of
            // returning partial keys.
            throw new AnalysisBeanException("Could not get subkeys", e);
        }
    }

}
