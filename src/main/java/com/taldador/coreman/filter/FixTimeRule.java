/*
 * Normalizes the timestamps on atomic measurements and their variables, and always accepts the
 * measurement.
 */
package com.taldador.coreman.filter;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.sdk.measurement.AtomicMeasurement;
import com.taldador.coreman.sdk.measurement.AtomicVariable;
import com.taldador.coreman.sdk.measurement.Measurement;
import com.taldador.coreman.sdk.measurement.Variable;

public class FixTimeRule extends IRule
{
    private static ILogger LOGGER                 = LogManager.getLogger(FixTimeRule.class);
    private static String         latest_main_flow_id         = null;

    public static FixTimeRule create(Object[] inParams)
    {
        return new FixTimeRule();
    }

    public FixTimeRule()
    {
        setId ("FixTime");
    }

    /**
     * Non-atomic measurements pass through untouched, and the method returns true for every input.
     */
    public boolean processRule(Measurement inMeasurement)
    {
        if ((inMeasurement instanceof AtomicMeasurement))
        {
           AtomicMeasurement am = (AtomicMeasurement)inMeasurement;
           // A missing arrival time is filled with the current clock.
           if (am.getCoremanTimeStamp() <= 0)
           {
               am.setCoremanTimeStamp(System.currentTimeMillis());
           }
           // A non-positive timestamp is taken as an offset from the arrival time: arrival 5000
           // with timestamp -200 gives 4800, and a timestamp of 0 gives 5000.
           if (am.getTimeStamp() <= 0)
           {
               am.setTimeStamp(((AtomicMeasurement) inMeasurement).getCoremanTimeStamp() + ((AtomicMeasurement) inMeasurement).getTimeStamp());
           }
           // Every atomic variable then carries the measurement's corrected timestamp.
           String[] var_ids = am.getVariableIds();
           for (int index = 0; index < var_ids.length; index++)
           {
               Variable v = am.getVariable(var_ids[index]);
               if (v instanceof AtomicVariable)
               {
                   AtomicVariable av = (AtomicVariable)v;
                   av.setTimeStamp (am.getTimeStamp());
               }
           }
       }
        return true;
    }
}
