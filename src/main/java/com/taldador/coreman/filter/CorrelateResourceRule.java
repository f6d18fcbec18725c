/*
 * Applies the same correlation scheme as the invocation rule, but the fallback lookup searches
 * resource-usage measurements and only the latency variable is rewritten. Status-3 invocation
 * measurements cache their timestamp by context. A later status 0, 1 or 2 measurement with
 * non-positive latency gets its latency set to its own timestamp minus the cached or stored start.
 * Unlike that rule, processRule has no catch of its own, so a non-numeric status or latency throws
 * to the caller.
 */
package com.taldador.coreman.filter;

import com.taldador.coreman.dal.mstore.MStoreFactory;
import com.taldador.coreman.sdk.measurement.AtomicMeasurement;
import com.taldador.coreman.sdk.measurement.AtomicVariable;
import com.taldador.coreman.sdk.measurement.IMStore;
import com.taldador.coreman.sdk.measurement.Measurement;
import com.taldador.coreman.sdk.measurement.MeasurementUtil;
import com.taldador.coreman.sdk.measurement.QueryBehavior;
import com.taldador.coreman.util.Cache;
import com.taldador.coreman.util.CacheFactory;

public class CorrelateResourceRule extends com.taldador.coreman.filter.IRule
{
    private static int          CACHE_MAX_SIZE              = 10000;
    private Cache                mCache                      = null;
    private IMStore              mStore                      = null;

    public static CorrelateResourceRule create(Object[] inParams)
    {
        return new CorrelateResourceRule();
    }

    public CorrelateResourceRule()
    {
        setId ("Correlate invocation");
        mCache = CacheFactory.createCache("res_corr", CACHE_MAX_SIZE);
    }

    /**
     * Returns true whenever it returns, so the rule never rejects a measurement. An exception from
     * the number parsing goes to FilterAgent, whose per-measurement catch logs it and skips
     * forwarding that measurement.
     */
    public boolean processRule(Measurement inMeasurement)
    {
        if ((inMeasurement instanceof AtomicMeasurement))
        {
            AtomicMeasurement am = (AtomicMeasurement) inMeasurement;
            if (inMeasurement.getDefinitionId ().equals ("invocation"))
            {
                int status = new Integer (MeasurementUtil.getVariableValue (am, "status", "-1").toString ()).intValue ();
                String correlation_id = am.getContext ();
                // Without a context there is no key to correlate on.
                if (correlation_id == null) { return true; }
                long latency = new Long (MeasurementUtil.getVariableValue (am, "latency", "-1").toString ()).longValue ();
                long timestamp;
                switch (status)
                {
                    case 0:
                    case 1:
                    case 2:
                        if (latency <= 0L)
                        {
                            timestamp = get_timestamp (correlation_id);
                            if (timestamp > 0) { adjust_latency (am, timestamp); }
                        }
                        break;
                    case 3:
                        // This case has no break but is the last one, so control leaves the
                        // switch; a newer start for the same id overwrites the older one.
                        mCache.store (correlation_id, new Long (am.getTimeStamp ()));
                }
            }
        }
        return true;
    }

    private void adjust_latency(AtomicMeasurement inMeasurement, long inTimeStamp)
    {
        try
        {
            AtomicVariable v = inMeasurement.getAtomicVariable ("latency");
            if (v != null)
            {
                // Example: a cached start of 4000 and a measurement stamp of 4600 make the latency
                // 600.
                v.setValue (new Long (inMeasurement.getTimeStamp () - inTimeStamp));
            }
        }
        catch (Exception e)
        {
        }
    }

    private long get_timestamp(String inCorrelationId)
    {
        Object pending_time = null;
        try
        {
            // The start time cached by a status-3 measurement is used first; without one it comes
            // from the store query below.
            pending_time = mCache.remove (inCorrelationId);
            if (pending_time != null) { return ( (Long) pending_time).longValue (); }
        }
        catch (Exception e)
        {}
        try
        {
            // the correlation id is matched through key slot 3
            String[] local_keys = new String[40];
            local_keys[3] = inCorrelationId;
            Measurement[] m = get_measurement_store ().getMeasurements ("resource-usage", local_keys, new QueryBehavior ("CORR", 10));
            // Nothing found or a failure yields -1; the caller only adjusts on a positive value.
            if (m != null && m.length > 0 && (m[0] instanceof AtomicMeasurement)) { return ( (AtomicMeasurement) m[0]).getTimeStamp (); }
            return -1;
        }
        catch (Exception e)
        {
        }
        return -1;
    }
    
    private IMStore get_measurement_store()
    {
        if (mStore == null)
        {
            // Resolved once on first use and then kept in mStore.
            mStore =MStoreFactory.getMeasurementStore("persisted_store");
        }
        return mStore;
    }
}
