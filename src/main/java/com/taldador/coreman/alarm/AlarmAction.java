package com.taldador.coreman.alarm;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.measurement.MeasurementBufferFactory;
import com.taldador.coreman.sdk.CoremanException;
import com.taldador.coreman.sdk.measurement.AggregatedVariable;
import com.taldador.coreman.sdk.measurement.AtomicMeasurement;
import com.taldador.coreman.sdk.measurement.AtomicVariable;
import com.taldador.coreman.sdk.measurement.Measurement;
import com.taldador.coreman.sdk.measurement.MeasurementBuffer;
import com.taldador.coreman.sdk.measurement.MeasurementUtil;
import com.taldador.coreman.sdk.measurement.Variable;
import com.taldador.coreman.sdk.rule.IMpAction;
import com.taldador.coreman.util.PersistUtil;

/**
 * This class represents an action that passes an alarm measurement to the alarm buffer.
 *
 */
public class AlarmAction implements IMpAction
{
    ///CLOVER:OFF
    private static ILogger LOGGER = LogManager.getLogger(AlarmAction.class);

    /**
     * Alarm id is copied into the "alarm-type" variable of every alarm measurement built by
     * execute.
     */
    private String mId;
    private int mLevel;
    private MeasurementBuffer mBuffer = null;
    ///CLOVER:ON

    /**
     * Static factory method to generate an AlarmAction from string parameters
     *
     * @param inParams params[0] : the alarm id, params[1] : the alarm level
     */
    public static AlarmAction create(Object[] inParams)
    {
        // Missing parameters fall back to id "unknown" and level 0, so an empty array still yields
        // an action.
        String alarm_id  = "unknown";
        if (inParams.length > 0)
        {
            alarm_id = (String) inParams[0];
        }
        int alarm_level = 0;
        if (inParams.length > 1)
        {
            // The level must arrive as a numeric string; a non-numeric value throws
            // NumberFormatException, and a non-String element fails the cast.
            alarm_level = new Integer((String) inParams[1]).intValue();
        }
        return new AlarmAction(alarm_id, alarm_level);
    }


    /**
     * Creates a new alarm with a given id and level
     *
     * @param inId
     * @param inLevel
     */
    public AlarmAction(String inId, int inLevel)
    {
        // The constructor only stores id and level; the buffer is not looked up until the first
        // alarm.
        LOGGER.log(Level.FINEST, "Creating alarm : ID=" + inId + " Level=" + inLevel);
        mId = inId;
        mLevel = inLevel;
    }

    /**
     * Executes the action
     *
     * @param inMeasurement the measurement that raised the alarm
     */
    public void execute(Measurement inMeasurement)
    {
        LOGGER.log(Level.FINEST, "Alarming : " + inMeasurement);
        // A fresh measurement is built per call, so the incoming measurement is never modified,
        // only read.
        AtomicMeasurement alarm_measurement = new AtomicMeasurement("alarm");
        alarm_measurement.setId(PersistUtil.getUniqueId());
        ///CLOVER:OFF
        alarm_measurement.setCoremanTimeStamp(System.currentTimeMillis());

        // Both timestamps get the same instant, the moment the alarm is raised, not the time of
        // the source measurement.
        alarm_measurement.setTimeStamp(alarm_measurement.getCoremanTimeStamp());
        ///CLOVER:ON
        alarm_measurement.addVariable(new AtomicVariable("alarm-type", mId));
        alarm_measurement.addVariable(new AtomicVariable("alarm-level", String.valueOf(mLevel)));
        // These two variables link the alarm back to the measurement that triggered it.
        alarm_measurement.addVariable(new AtomicVariable("alarm-original-def-id", inMeasurement.getDefinitionId()));
        alarm_measurement.addVariable(new AtomicVariable("alarm-original-id", inMeasurement.getId()));

        // Source variables are copied after the four alarm variables; a source variable with the
        // same name as an alarm variable is added as well, and how the duplicate is resolved
        // depends on addVariable.
        String[] local_ids = inMeasurement.getVariableIds();
        for (int index=0; index<local_ids.length; index++)
        {
            Variable current_variable = inMeasurement.getVariable(local_ids[index]);
            if (current_variable instanceof AtomicVariable)
            {
                alarm_measurement.addVariable(current_variable);
            }
            else if (current_variable instanceof AggregatedVariable)
            {
                // A rule can be applied to an Aggregated measurement,
                // which includes an aggregated variable.
                // As variables cannot have other variables as value,
                // we have to explode the aggregated variable into set of atomic variables

                AtomicVariable[] local_vars = MeasurementUtil.explodeVar((AggregatedVariable) current_variable);

                // Each atomic part of the aggregated variable is added separately, so the alarm
                // stays a flat measurement.
                for (int var_index=0; var_index<local_vars.length; var_index++)
                {
                    alarm_measurement.addVariable(local_vars[var_index]);
                }
            }
        }

        LOGGER.log(Level.FINEST, "Created alarm measurement: " + alarm_measurement);
        try
        {
            // Failure to buffer is only logged, so a lost alarm never propagates to the rule that
            // fired it.
            get_buffer().addDataToBuffer(alarm_measurement);
        }
        catch (CoremanException e)
        {
            LOGGER.log(Level.WARNING, "Could pass alarm along " + e);
        }
    }

    /**
     * Lazy buffer creator
     */
    private MeasurementBuffer get_buffer()
    {
        if (mBuffer == null)
        {
            // The buffer is resolved once and cached; later calls reuse it even if the factory
            // would return another one.
            mBuffer = MeasurementBufferFactory.getBuffer("alarm_pu");
        }
        return mBuffer;
    }
}
