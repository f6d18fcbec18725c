/*
 * Keeps a named query bean's views and measurement stores, and merges what the stores report.
 * Views sit in a hashtable keyed by generated ids of the form name + ".view." + counter. The
 * default view id is fixed at construction and resolves only after the first registerView call.
 * Time ranges and key sets are gathered by asking each registered store in turn and folding the
 * answers, with the default view's measurement type choosing which times are read. Snapshot and
 * paging logic is left to subclasses, which receive a default session and fetch size from the
 * shorter overloads.
 */
package com.taldador.coreman.querybean;

import com.taldador.coreman.sdk.measurement.IMStore;
import com.taldador.coreman.sdk.measurement.MStoreException;
import com.taldador.coreman.sdk.query.IQueryBean;
import com.taldador.coreman.sdk.query.IQueryResult;
import com.taldador.coreman.sdk.query.QueryBeanException;
import com.taldador.coreman.sdk.query.QueryBeanView;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public abstract class QueryBean implements IQueryBean, Serializable
{

	/**
	 * Maps view id to QueryBeanView; views are kept by reference, so later changes the caller
	 * makes to a view show through.
	 */
	private Hashtable m_viewCollection = null;

	private int m_beanId = -1;

	private String m_beanName;

	/**
	 * Maps store id to store; the vector below keeps insertion order for getMeasurementStoreIds
	 * and the key-set merges.
	 */
	private Hashtable mMeasurementStores = new Hashtable();

	private Vector mMeasurementStoreIds = new Vector();

	/**
	 * Counter for view ids, incremented by each generate_view_id call.
	 */
	private int mCount;

	private String mDefaultViewId;

	/**
	 * Only stored and returned here; 0 until setSessionTimeout is called.
	 */
	private int mSessionTimeout = 0;

	public static final int DEFAULT_FETCH_SIZE = 100;

	public QueryBean(String inName)
	{
		m_viewCollection = new Hashtable();
		m_beanName = inName;
		mCount = 0;
		mDefaultViewId = generate_view_id();
		// Resetting the counter gives the first registered view the same id as the default view,
		// so that view becomes the default: for the name "cpu" both ids are "cpu.view.0".
		mCount = 0;
	}

	/**
	 * Constructs a QueryBean with the given ID and name.
	 * 
	 * @param name
	 *            the name for this QB.
	 * @param id
	 *            the ID for this QB.
	 * @see #setId
	 */
	public QueryBean(String name, int id)
	{
		this(name);
		m_beanId = id;
	}

	public int getId()
	{
		return m_beanId;
	}

	public void setId(
			int id)
	{
		// Zero is accepted; only negative ids are rejected.
		if (id < 0)
		{
			throw new IllegalArgumentException("id must be > 0");
		}
		m_beanId = id;
	}

	public IMStore getMeasurementStore(
			String inId)
	{
		if (mMeasurementStores.containsKey(inId))
		{
			return (IMStore) mMeasurementStores.get(inId);
		}
		return null;
	}

	public void addMeasurementStore(
			String inId,
			IMStore inMeasurementStore)
	{
		// Re-adding an existing id replaces the map entry but appends the id again, so
		// getMeasurementStoreIds then lists it twice and the key-set methods query that store
		// twice.
		mMeasurementStores.put(inId, inMeasurementStore);
		mMeasurementStoreIds.addElement(inId);
	}

	public String[] getMeasurementStoreIds()
	{
		String[] rtn = new String[mMeasurementStoreIds.size()];
		mMeasurementStoreIds.toArray(rtn);
		return rtn;
	}

	public QueryBeanView getView(
			String viewId) throws QueryBeanException
	{

		// An unknown id throws QueryBeanException rather than returning null; a null id makes
		// Hashtable throw NullPointerException.
		if (m_viewCollection.containsKey(viewId))
		{
			return (QueryBeanView) m_viewCollection.get(viewId);
		}

		throw new QueryBeanException("View not found");
	}

	public QueryBeanView getDefaultView() throws QueryBeanException
	{
		// Throws until a first view has been registered.
		return getView(mDefaultViewId);
	}

	public String getName()
	{
		return m_beanName;
	}

	public void setName(
			String name)
	{
		m_beanName = name;
	}

	private String generate_view_id()
	{
		// Reads the current name, so after setName new views get the new prefix while the default
		// id keeps the name given to the constructor.
		return new StringBuffer().append(m_beanName).append(".view.").append(String.valueOf(mCount++)).toString();
	}

	/**
	 * view must not equal null. On successful registration generates and
	 * returns the new view ID of the registered View. May throw NullPointerException if
	 * inView is null.
	 */
	public String registerView(
			QueryBeanView inView) throws QueryBeanException
	{
		if (inView.getMeasurementType() == null)
		{
			throw new QueryBeanException("Can not register a view with null measurement type");
		}

		// An end time of zero or less is replaced by the current time, on the caller's own view
		// object.
		if (inView.getEndTime() <= 0)
		{
			inView.setEndTime(System.currentTimeMillis());
		}

		String viewId = generate_view_id();
		m_viewCollection.put(viewId, inView);
		return viewId;
	}

	public void unregisterView(
			String viewId)
	{
		if (viewId != null)
		{
			// Generated ids never repeat after construction, so removing the default view leaves
			// getDefaultView, getStartTime and getEndTime throwing from then on.
			m_viewCollection.remove(viewId);
		}
	}

	public void update()
	{
	}

	public IQueryResult getSnapShot() throws QueryBeanException
	{
		return getSnapShot(mDefaultViewId);
	}

	public IQueryResult getSnapShot(
			String viewId) throws QueryBeanException
	{
		// Uses the session name "DEFAULT" and DEFAULT_FETCH_SIZE (100).
		return getSnapShot(viewId, "DEFAULT", DEFAULT_FETCH_SIZE);
	}

	public abstract IQueryResult getSnapShot(
			String viewId,
			String sessionId,
			int fetchSize) throws QueryBeanException;

	public abstract IQueryResult getNext(
			String viewId,
			String sessionId) throws QueryBeanException;

	/**
	 * Starts at the current time and lowers it to the smallest store value, so with no stores it
	 * returns now. It reads each store's start time for the default view's measurement type.
	 */
	public long getStartTime() throws QueryBeanException
	{
		try
		{
			long result = System.currentTimeMillis();
			long current_value;
			IMStore current_store;
			Iterator it = mMeasurementStores.values().iterator();
			while (it.hasNext())
			{
				current_store = (IMStore) it.next();
				// The default view is looked up again for each store; when it is missing the
				// QueryBeanException is passed on unchanged, while other failures such as store
				// errors are wrapped.
				current_value = current_store.getStartTime(getDefaultView().getMeasurementType());
				if (current_value < result)
				{
					result = current_value;
				}
			}
			return result;
		}
		catch (QueryBeanException ex)
		{
			throw ex;
		}
		catch (Exception e)
		{
			throw new QueryBeanException("Could not get start time", e);
		}
	}

	public long getEndTime() throws QueryBeanException
	{
		try
		{
			// Starts at 0, so with no stores, or only stores reporting 0 or less, the result is 0.
			long result = 0;
			long current_value;
			IMStore current_store;
			Iterator it = mMeasurementStores.values().iterator();
			while (it.hasNext())
			{
				current_store = (IMStore) it.next();
				current_value = current_store.getEndTime(getDefaultView().getMeasurementType());
				if (current_value > result)
				{
					result = current_value;
				}
			}
			return result;
		}
		catch (QueryBeanException ex)
		{
			throw ex;
		}
		catch (Exception e)
		{
			throw new QueryBeanException("Could not get end time", e);
		}
	}

	public String[] getKeySet(String[] inKeyValues, int outKeyIndex) throws QueryBeanException
	{

		// Needs at least 40 key values and an output index below 40; a negative index is not
		// checked here and goes to the stores as given.
		if (inKeyValues == null || inKeyValues.length < 40)
		{
			throw new QueryBeanException("Invalid query key values");
		}

		if (outKeyIndex >= 40)
		{
			throw new QueryBeanException("Invalid key index");
		}

		try
		{
			Vector result = new Vector();
			String[] ids = getMeasurementStoreIds();
			String[] r;
			IMStore current_store;
			int pre_size;
			String current_result;
			for (int index = 0; index < ids.length; index++)
			{
				current_store = getMeasurementStore(ids[index]);
				r = current_store.getKeySet(inKeyValues, outKeyIndex);
				// With a single store its array is returned as is, without removing duplicates.
				if (ids.length == 1)
				{
					return r;
				}
				// Only entries from earlier stores are compared, so duplicates inside one store's
				// answer stay: answers [a, a] then [a, b] give [a, a, b].
				pre_size = result.size();
				for (int i = 0; i < r.length; i++)
				{
					current_result = r[i];

					boolean contains = false;
					for (int k = 0; k < pre_size; k++)
					{
						if (equals(current_result, result.elementAt(k)))
						{
							contains = true;
							break;
						}
					}

					if (!contains)
					{
						result.addElement(current_result);
					}

				}
			}

			// With no stores the result is an empty array.
			String[] resultstr = new String[result.size()];
			result.toArray(resultstr);
			return resultstr;
		}
		catch (Exception e)
		{
			throw new QueryBeanException("Could not get subkeys", e);
		}
	}

	public String[][] getKeySet(
			int[] groupFunctions,
			int[] functionOperandKeys,
			String[] inKeyValues,
			int[] groupKeys) throws QueryBeanException
	{
		// Passes -1 for both start and end time.
		return getKeySet(groupFunctions, functionOperandKeys, inKeyValues, groupKeys, -1, -1);
	}

	public String[][] getKeySet(
			int[] groupFunctions,
			int[] functionOperandKeys,
			String[] inKeyValues,
			int[] groupKeys,
			long inStartTime,
			long inEndTime) throws QueryBeanException
	{
		try
		{
			// Null arrays become empty so the loops below run zero times.
			if (groupFunctions == null)
			{
				groupFunctions = new int[0];
			}
			if (functionOperandKeys == null)
			{
				functionOperandKeys = new int[0];
			}
			if (inKeyValues == null)
			{
				inKeyValues = new String[0];
			}
			if (groupKeys == null)
			{
				groupKeys = new int[0];
			}
			Vector result = new Vector();
			String[] ids = getMeasurementStoreIds();
			String[][] r;
			IMStore current_store;
			int pre_size;
			String[] current_result;
			String[] other_result = null;
			for (int index = 0; index < ids.length; index++)
			{
				current_store = getMeasurementStore(ids[index]);
				r = current_store.getKeySet(groupFunctions, functionOperandKeys, inKeyValues, groupKeys, inStartTime,
						inEndTime);
				if (ids.length == 1)
				{
					return r;
				}
				// A row holds its group key values in the first groupKeys.length columns, then one
				// column per group function. It merges into the first earlier-store row whose key
				// columns all match; with no group keys, every row from a later store merges into
				// the first earlier row.
				pre_size = result.size();

				for (int i = 0; i < r.length; i++)
				{
					current_result = r[i];

					boolean contains = false;
					for (int k = 0; k < pre_size; k++)
					{
						other_result = (String[]) result.elementAt(k);
						boolean all_keys_match = true;
						for (int g = 0; g < groupKeys.length; g++)
						{
							all_keys_match = equals(other_result[g], current_result[g]);
							if (!all_keys_match)
							{
								break;
							}
						}
						if (all_keys_match)
						{
							contains = true;
							break;
						}
					}

					if (contains)
					{
						int result_index;
						// Merging writes into the earlier row's array in place, which may be the
						// array an earlier store returned. With one function, rows [x, 5] and [x,
						// 3] become [x, 3] for code 0, [x, 5] for code 1 and [x, 8] for codes 2 or
						// 3.
						for (int f = 0; f < groupFunctions.length; f++)
						{
							long min;
							int function = groupFunctions[f];
							result_index = groupKeys.length + f;
							// 0 keeps the minimum, 1 the maximum, 2 and 3 are summed
							switch (function)
							{
								case 0:
									min = Math.min(Long.parseLong(other_result[result_index]), Long
											.parseLong(current_result[result_index]));
									break;
								case 1:
									min =
											Math.max(
													Long.parseLong(other_result[result_index]),
													Long.parseLong(current_result[result_index]));
									break;
								case 2:
								case 3:
									min =
											Long.parseLong(other_result[result_index])
													+ Long.parseLong(current_result[result_index]);
									break;
								default:
									// This passes through the first catch below unchanged; a value
									// that Long.parseLong rejects is instead wrapped as "Could not
									// get subkeys".
									throw new QueryBeanException("Invalid group function");
							}
							other_result[result_index] = String.valueOf(min);
						}
					}
					else
					{
						result.addElement(current_result);
					}

				}
			}

			String[][] resultstr = new String[result.size()][];
			result.toArray(resultstr);
			return resultstr;
		}
		catch (QueryBeanException ex)
		{
			throw ex;
		}
		catch (MStoreException e)
		{
			// Store errors keep their own message.
			throw new QueryBeanException(e.getMessage(), e);
		}
		catch (Exception e)
		{
			throw new QueryBeanException("Could not get subkeys", e);
		}
	}

	/**
	 * Empty here; QueryBeanEngine.unregisterBean calls it just before removing the bean.
	 */
	public void destroy()
	{
	}

	public void setSessionTimeout(
			int inMilliSeconds)
	{
		mSessionTimeout = inMilliSeconds;
	}

	public int getSessionTimeout()
	{
		return mSessionTimeout;
	}

	/* Helper method to handle null objects */
	private boolean equals(
			Object o1,
			Object o2)
	{
		// Null-safe comparison in which two nulls count as equal.
		if (o1 == null)
		{
			return o2 == null;
		}

		return o1.equals(o2);
	}

}
