/*
 * Fills in the latency of invocation measurements that lack one by pairing them with an earlier
 * measurement that carries the same context, which serves as a correlation id. A status-3
 * measurement caches its timestamp under that id. A later status 0, 1 or 2 measurement with
 * non-positive latency takes the start from the cache, or else from the persisted store, and its
 * latency variables get the difference. The rule only edits measurements and lets each one pass.
 */
package com.taldador.coreman.filter;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.dal.mstore.MStoreFactory;
import com.taldador.coreman.sdk.measurement.AtomicMeasurement;
import com.taldador.coreman.sdk.measurement.AtomicVariable;
import com.taldador.coreman.sdk.measurement.IMStore;
import com.taldador.coreman.sdk.measurement.Measurement;
import com.taldador.coreman.sdk.measurement.MeasurementUtil;
import com.taldador.coreman.sdk.measurement.QueryBehavior;
import com.taldador.coreman.util.Cache;
import com.taldador.coreman.util.CacheFactory;

public class CorrelateInvocationRule extends com.taldador.coreman.filter.IRule
{
    private static ILogger      LOGGER                      = LogManager.getLogger(CorrelateInvocationRule.class);
    private static int          CACHE_MAX_SIZE              = 10000;
    private Cache               mCache                      = null;
    private IMStore                mStore                      = null;
    /**
     * Each name here that the measurement carries receives the same computed latency; names it
     * does not carry are skipped.
     */
    private String[]            variable_names              = new String[] {"latency", "service-latency"};

    public static CorrelateInvocationRule create(Object[] inParams)
    {
        return new CorrelateInvocationRule();
    }

    public CorrelateInvocationRule()
    {
        setId ("Correlate invocation");
        mCache = CacheFactory.createCache("inv_corr", CACHE_MAX_SIZE);
    }

    /**
     * Returns true on every path, so nothing is dropped. An exception, such as a non-numeric
     * status failing the Integer parse, is logged and the measurement passes on unchanged.
     */
    public boolean processRule(Measurement inMeasurement)
    {
        try
        {
            if (!(inMeasurement instanceof AtomicMeasurement)) { return true; }
            AtomicMeasurement am = (AtomicMeasurement) inMeasurement;
            if (!inMeasurement.getDefinitionId ().equals ("invocation")) { return true; }
            // A missing status reads as -1, which matches no case below, so the measurement is
            // left alone.
            int status = new Integer (MeasurementUtil.getVariableValue (am, "status", "-1").toString ()).intValue ();
            String correlation_id = am.getContext ();
            if (correlation_id == null) { return true; }
            // A missing latency reads as -1 and so counts as absent, which lets status 0 to 2 go
            // on to correlation.
            long latency = new Long (MeasurementUtil.getVariableValue (am, "latency", "-1").toString ()).longValue ();
            long timestamp;
            switch (status)
            {
                case 0:
                case 1:
                case 2:
                    if (latency > 0L) { return true; }
                    timestamp = get_timestamp (correlation_id);
                    if (timestamp > 0)
                    {
                        adjust_latency (am, timestamp);
                    }
                    break;
                case 3:
                    // A later start for the same id replaces the earlier one in the cache.
                    mCache.store (correlation_id, new Long (am.getTimeStamp ()));
                    break;
            }
        }
        catch (Exception e)
        {
            LOGGER.log (Level.WARNING, "Run correlation failed", e);
        }
        return true;
    }

    private void adjust_latency(AtomicMeasurement inMeasurement, long inTimeStamp)
    {
        try
        {
            // Example: a start cached at 1000 and this measurement stamped 1250 give 250.
            Long adjusted_latency = new Long (inMeasurement.getTimeStamp () - inTimeStamp);
            for (int index = 0; index < variable_names.length; ++index)
            {
                AtomicVariable v = inMeasurement.getAtomicVariable (variable_names[index]);
                if (v != null)
                {
                    v.setValue (adjusted_latency);
                }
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
            // Removing the entry means each cached start serves one completion; a second
            // completion with the same id falls through to the store query.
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
            Measurement[] m = get_measurement_store ().getMeasurements ("invocation", local_keys, new QueryBehavior ("CORR", 10));
            // Only the first result is used. No match, a non-atomic first result or an exception
            // yields -1, which the caller ignores because it only adjusts on a positive timestamp.
            if (m != null && m.length > 0 && m[0] instanceof AtomicMeasurement) { return ( (AtomicMeasurement) m[0]).getTimeStamp (); }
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
            mStore =MStoreFactory.getMeasurementStore("persisted_store");
        }
        return mStore;
    }

}
