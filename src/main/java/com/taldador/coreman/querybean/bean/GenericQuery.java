package com.taldador.coreman.querybean.bean;

import com.taldador.ccore.util.GUIDFactory;
import com.taldador.coreman.dal.defstore.MeasurementRepositoryFactory;
import com.taldador.coreman.querybean.QueryBean;
import com.taldador.coreman.sdk.measurement.IMStore;
import com.taldador.coreman.sdk.measurement.MStoreException;
import com.taldador.coreman.sdk.measurement.Measurement;
import com.taldador.coreman.sdk.measurement.MeasurementDef;
import com.taldador.coreman.sdk.measurement.QueryBehavior;
import com.taldador.coreman.sdk.measurement.StorageDef;
import com.taldador.coreman.sdk.query.IQueryResult;
import com.taldador.coreman.sdk.query.QueryBeanException;
import com.taldador.coreman.sdk.query.QueryBeanView;
import com.taldador.coreman.sdk.query.ViewCondition;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * The role of the query bean is purely to handle the process of taking a view and using this view to build a underlying query. All the results from the underlying measurement store are then
 * consolidated into a single result set.
 * 
 */
public class GenericQuery extends QueryBean implements Serializable
{

  /**
   * Keeps track of active queries.
   */
  private Hashtable mQueries = new Hashtable();
  private boolean debug = false;

  /**
   * Constructor for GenericQueryBean.
   */
  public GenericQuery()
  {
    super("GENERIC_QUERY_BEAN", 1);
  }

  /**
   * Looks up a single measurement by id.
   */
  public IQueryResult getMeasurement(String inMeasurementId) throws QueryBeanException
  {
    return getMeasurement(inMeasurementId, null);
  }

  /**
   * Looks up a single measurement by id, searching the measurement stores in order.
   */
  public IQueryResult getMeasurement(String inMeasurementId, String inSessionId) throws QueryBeanException
  {
    GenericQueryResult result = new GenericQueryResult();

    // A null id gives an empty result instead of an exception.
    if (inMeasurementId == null)
    {
      return result; //Empty result
    }
    String[] storeIds = getMeasurementStoreIds();

    Measurement m = null;
    int findIndex = 0;
    try
    {
      // Stores are searched in the order getMeasurementStoreIds gives them, and the first match
      // wins. With no stores, or no match, the result is empty.
      while (m == null && findIndex < storeIds.length)
      {
        IMStore currentStore = getMeasurementStore(storeIds[findIndex++]);
        m = currentStore.getMeasurement(inMeasurementId);
      }

      if (m != null)
      {
        result.addMeasurement(m, false);
      }
    }
    catch (Exception e)
    {
      throw new QueryBeanException("Could not retrieve measurement " + inMeasurementId, e);
    }
    return result;
  }

  /**
   * Returns a snapshot of all measurements satisfying the view definition.
   * @param inView   The view.
   * @return IQueryResult   The result.
   * @throws QueryBeanException   If the query fails.
   */
  public IQueryResult getOverallSnapshot(QueryBeanView inView) throws QueryBeanException
  {
  	return getOverallSnapshot(inView, "DEFAULT");
  }
  
  /**
   * Returns a snapshot of all measurements satisfying the view definition for the given session.
   */
  public IQueryResult getOverallSnapshot(QueryBeanView inView, String inSessionId) throws QueryBeanException
  { 
  	// A null session gets a fresh GUID, so its key cannot clash with another caller's query on the
  	// same view.
  	if (inSessionId == null)
    {
  		inSessionId = GUIDFactory.getInstance().createGUID();
  	}

    try
    {
      // Register the view first
      String viewId = registerView(inView);
      
      // Extract resolution info from view and type sof measurement
      //TODO find a better behavior (to look in all stores)!!!
      String local_type_of_measurement = inView.getMeasurementType();
      MeasurementDef local_m = MeasurementRepositoryFactory.getRepository().getMeasurementDefinition(local_type_of_measurement);
      StorageDef local_storage = local_m.getStorageDef();
      // The result is thrown away. The lookup chain only fails early, with an exception, when the
      // measurement type has no definition or storage.
      local_storage.getLevelIndexes(1);
      
      // Condition values are gathered by level 0 to 39 and stored at that index; levels with no
      // condition stay null. The array itself is never null, so get_next_batch always calls the
      // keyed getMeasurements overload.
      String[] keys = new String[40];
      for (int i=0;i<40;i++)
      {
        ViewCondition cond = inView.getConditionByLevel(i);
        if (cond != null)
        {
      	  keys[i] = cond.getValue();
        }
      }

      // Build the query behavior
      int fetchSize = 100;

      // The key is the view id followed by the session id, with no separator. View "V1" with
      // session "DEFAULT" gives "V1DEFAULT".
      String query_key = viewId + inSessionId;

      QueryBehavior local_behavior = new QueryBehavior(query_key, fetchSize);
      // Keep track of the query
      QueryStatus new_qs = new QueryStatus(local_behavior, keys, viewId);

      mQueries.put(query_key, new_qs);
      
      //Start building the core IQueryResult object
      GenericQueryResult result = new GenericQueryResult();  
      
      // Loop until no more measurement
      boolean hasMoreMeasurements = false;
      // The flag is named the opposite of its meaning: it turns true when a batch comes back null
      // or empty, which ends the loop. Every store is drained in batches of fetchSize until
      // get_next_batch finds no query left.
      while (!hasMoreMeasurements)
      {
        // Get partial result from underling query mechanism
        Measurement[] partial = get_next_batch(viewId, query_key, fetchSize);
        
        // Check whether no more measurement
        if (partial == null || partial.length == 0) 
        {
          hasMoreMeasurements = true;
        }
        else
        {
    	  if (debug==true)
    	  {
    		print_debug("Partial : " + partial.length);
    	  }
    	  for (int j=0; j<partial.length; j++)
    	  {
    		result.addMeasurement(partial[j], true);
    	  }
        } 
      }
      
      // Remove query mapping
      mQueries.remove(query_key);
      // The view registered above is dropped again once all batches are read. If any step throws,
      // both this view and its entry in mQueries are left behind.
      unregisterView(viewId);
      
      return result;
    }
    catch (QueryBeanException e)
    {
      throw e;
    }
    catch (Exception e1)
    {
      throw new QueryBeanException("Could not get overall snapshot", e1);
    }
  }  
  
  /**
   * Starts a query on a registered view with the default session and fetch size.
   */
  public IQueryResult getSnapShot(String inViewId) throws QueryBeanException
  {
  	return getSnapShot(inViewId, "DEFAULT", 100);
  }

  /**
   * Starts (or restarts) a query on a registered view and returns the first batch.
   */
  public IQueryResult getSnapShot(String inViewId, String inSessionId, int inFetchSize) throws QueryBeanException
  {
  	if (inSessionId == null)
    {
  		inSessionId = GUIDFactory.getInstance().createGUID();
  	}
  	
    // Get corresponding view
    QueryBeanView local_view = getView(inViewId);
    if (local_view == null)
    {
      // Throw exception 
      throw new QueryBeanException("Unknown view : " + inViewId);
    }
    try
    {
      // Locking the view keeps a fetch-size change and query setup for this view from mixing with
      // a getNext running at the same time on that view.
      synchronized (local_view)
      {
        // OK, we got one
        if (inFetchSize < 1) {
          // A fetch size of zero or less would make getNext skip its loop and return nothing, so
          // it is set to 100.
          inFetchSize = 100;
        }
        local_view.setFetchSize(inFetchSize);

        // Asking for a snapshot again with the same view and session throws away the old cursor,
        // so paging starts over from the first store.
        if (mQueries.containsKey(inViewId+inSessionId)) {
          // Trash it and update
          mQueries.remove(inViewId+inSessionId);
        }
        
        // Get resolution info from view
        //TODO FINW A BETTER BEHAVIOR (TO LOOK IN ALL STORES)!!!
        String local_type_of_measurement = local_view.getMeasurementType();
        MeasurementDef local_m = MeasurementRepositoryFactory.getRepository().getMeasurementDefinition(local_type_of_measurement);
        StorageDef local_storage = local_m.getStorageDef();
        local_storage.getLevelIndexes(1);
        
        String[] keys = new String[40];
        for (int i=0;i<40;i++)
        {
          ViewCondition cond = local_view.getConditionByLevel(i);
          if (cond != null)
          {
            keys[i] = cond.getValue();
          }
        }
        
        // Create query behavior object
        QueryBehavior local_behavior = new QueryBehavior( inViewId + inSessionId, inFetchSize);
        
        // Keep track of the query
        QueryStatus new_qs = new QueryStatus(local_behavior, keys, inViewId);
        
        mQueries.put(inViewId + inSessionId, new_qs);

        // Get the results
        return getNext(inViewId, inSessionId);
      }
    }
    catch (QueryBeanException e)
    {
      throw e;
    }
    catch (Exception e1)
    {
      throw new QueryBeanException("Unknown exception : " + e1, e1);
    }
  }
  
  /**
   * Returns the next batch of measurements for the given view and session.
   */
  public IQueryResult getNext(String inViewId, String inSessionId) throws QueryBeanException
  {
    // Get corresponding view
    QueryBeanView local_view = getView(inViewId);
    if (local_view == null)
    {
      // Throw exception 
      throw new QueryBeanException("Unknown view : " + inViewId);
    }
    // Get the next results
    try
    {
      synchronized (local_view)
      {
        if (debug == true)
        {
          print_debug("**** Get next : fetch size =" + local_view.getFetchSize());
          print_debug("Measurement type : " + local_view.getMeasurementType());
        }
        //TODO Handl e  multiple resolution/stores?
        String query_key = inViewId + inSessionId;
        
        // Start building result set
  	    GenericQueryResult result = new GenericQueryResult();
        
        // Loop until no more measurement
        boolean hasMoreMeasurements = false;
        int desired_size = local_view.getFetchSize();
        if (debug == true)
        {
          print_debug("Initial size : " + desired_size);
        }
        // Batches are requested until the view's fetch size is reached or the stores run dry. Each
        // request asks only for what is still missing: with a size of 100 and a first batch of 60,
        // the next call asks for 40.
        while ( desired_size > 0 && !hasMoreMeasurements )
        {
          // Get partial result from underling query mechanism
          Measurement[] partial = get_next_batch(inViewId, query_key, desired_size);

          // Check whether no more measurement
          if (partial == null || partial.length == 0) 
          {
            hasMoreMeasurements = true;
          }
          else
          {
    	  	if (debug==true)
    	  	{
    		  print_debug("Partial : " + partial.length);
    	  	}
            // Add measurements to result set, keep track of count
          	for (int j=0; j<partial.length; j++)
            {
              result.addMeasurement(partial[j], false);
            }
            
            // Update desired size
            desired_size -= partial.length;
          } 

          if (debug == true)
          {
            print_debug("Inter size : " + desired_size);
  		  }
		}
        // Expiry is checked only here, after a page has been served. Queries that are never paged
        // again stay in mQueries until some later getNext on this bean.
        remove_timedout_queries();
        //Return the results        
        return result;
      }
    }
    catch (QueryBeanException e)
    {
      throw e;
    }
    catch (Exception e1)
    {
      throw new QueryBeanException("Could not get snapshot", e1);
    }
  }

  /**
   * This method will take the current query and get the next batch.
   * @param inViewId   The view id.
   * @param inQueryKey   The query key (view id + session id).
   * @param inFetchSize   The number of measurements to fetch.
   * @return Measurement[]   The returned measurements, or null if no view or query is set.
   * @throws QueryBeanException   If the measurement store fails.
   */
  private Measurement[] get_next_batch(String inViewId, String inQueryKey, int inFetchSize) throws QueryBeanException
  {
    // Get the view
    QueryBeanView local_view = getView(inViewId);
    QueryStatus qs = null;

    if (mQueries.containsKey(inQueryKey)) {
      qs = (QueryStatus) mQueries.get(inQueryKey);
    }

    // Null is returned when the view is gone or the query has already ended or timed out. Callers
    // treat that the same as an empty batch.
    if (local_view != null && qs != null)
    {
      if (debug == true)
      {
        print_debug("Measurement type : >" + local_view.getMeasurementType() +"<");
      }

      // Set behavior fetch size
      qs.getBehavior().setFetchSize(inFetchSize);

      // Get reference to store
      String[] keys = qs.getSecondLevelKey();
      String measurement_store_id = null; 

      //TODO remove keys handling....
      measurement_store_id = getMeasurementStoreIds()[qs.getMeasurementStoreIndex()];
        
      if (debug == true)
      {
        print_debug("Looking in : "+ measurement_store_id);
        print_debug("Query Id : " + qs.getBehavior().getRealSessionId());
        print_debug("Nb iterations : " + qs.getNbSteps());
        print_debug("Keys : "+ keys);
        print_debug("FetchSize : " + inFetchSize);
        print_debug("Start time : " + local_view.getStartTime());
        print_debug("End time : " + local_view.getEndTime());
      }

      IMStore current_store = getMeasurementStore(measurement_store_id);
      Measurement[] raw_result = null; 
      try
      {
        // A step count of zero means this store has not been queried yet, so the full query is
        // sent with the view's time range and contexts. Later steps only ask the store for the
        // next rows under the real session id.
        if (qs.getNbSteps() == 0)
        {
          // First call!
          if (keys == null)
          {
        	raw_result = current_store.getMeasurements(local_view.getMeasurementType(), local_view.getStartTime(), local_view.getEndTime(), local_view.getContext(), local_view.getParentContext(), qs.getBehavior());
          }
          else
          {
            raw_result = current_store.getMeasurements(local_view.getMeasurementType(), keys, local_view.getStartTime(), local_view.getEndTime(), local_view.getContext(), local_view.getParentContext(), qs.getBehavior());
          }
        } 
        else
        {
          raw_result = current_store.getNext(qs.getBehavior().getRealSessionId(), qs.getBehavior().getFetchSize());
        }

        
        // Update query state
        qs.setNbSteps(qs.getNbSteps() + 1);
        qs.setLastTimeUsed(System.currentTimeMillis());

        if (debug == true)
        {
          print_debug("Result : " + raw_result);
          print_debug("Result size : "  + raw_result.length);
        }
      }
      catch (MStoreException e1)
      {
        throw new QueryBeanException(e1.getMessage(), e1);
      }
      
      // Check if we got the absolute end
      if (raw_result.length < qs.getBehavior().getFetchSize())
      {
        // Do we have other stores to look in?
        if ( qs.getMeasurementStoreIndex() == (getMeasurementStoreIds().length - 1))
        {
    	  if (debug == true)
          {
    		  print_debug("Removing query  : " + qs.getBehavior().getSessionId());
          }
          // The session id of the behavior is the query key it was built with (view id + session
          // id), so this removes the same mapping that was put into mQueries.
          mQueries.remove(qs.getBehavior().getSessionId());
        }
        else
        {
          if (debug == true)
          {
            print_debug("Moving to the next store");
          }
          qs.setMeasurementStoreIndex(qs.getMeasurementStoreIndex() + 1);
          qs.setNbSteps(0); //Reset
          // A short batch that is not empty is returned as is, and the next store is opened on the
          // following call. An empty one recurses at once, so a run of empty stores is skipped in
          // a single call.
          if (raw_result.length == 0)
          {
            //Means there was 0 obj... Try with the next store!
            return get_next_batch(inViewId, inQueryKey, inFetchSize);
          }
        }
      } 
      if (debug == true)
      {
        print_debug("Returning batch : " + raw_result.length);
      }
      return raw_result;   
    }
    else 
    {
    	if (debug == true)
        {
    	  print_debug("No view nor query set");
        }
    	return null;
    }
  }
  
  private void print_debug(String inMessage)
  {
	System.out.println("Generic Query : " + inMessage);
  }
  
  /**
   * Take every query and check whether it has timed out.
   */
  private void remove_timedout_queries()
  {
    Iterator queries = mQueries.values().iterator();
    long now = System.currentTimeMillis();
	  int timeout = getSessionTimeout();
	  while (queries.hasNext())
    {
      QueryStatus qs = (QueryStatus) queries.next();
      // The timeout from getSessionTimeout is compared with milliseconds taken from
      // System.currentTimeMillis. Removing through the iterator avoids the exception that removing
      // from the Hashtable directly would raise during iteration.
      if (now - qs.getLastTimeUsed() > timeout)
      {
        // Timed out
        String viewId = qs.getViewId();
        queries.remove();
        unregisterView(viewId);
      } 
    }
  }
}
