/*
 * Owns the input buffer and the rule map, puts incoming measurements into the buffer and creates
 * the FilterAgent tasks that drain it. The most recently constructed engine becomes the instance
 * that getInstance returns, until shutdown clears it.
 */
package com.taldador.coreman.filter;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.measurement.MeasurementBufferFactory;
import com.taldador.coreman.sdk.CoremanException;
import com.taldador.coreman.sdk.measurement.Measurement;
import com.taldador.coreman.sdk.measurement.MeasurementBuffer;

import java.util.TreeMap;
import java.util.Vector;

public class FilterEngine
{
    private static ILogger LOGGER = LogManager.getLogger(FilterEngine.class);
    private MeasurementBuffer   mInputBuffer;
    private TreeMap             mRules      = new TreeMap();
    Vector                      mFilterAgents = new Vector();
    private static FilterEngine the_instance = null;

    public static FilterEngine getInstance() throws FilterException
    {
        // Null before any engine is constructed and after shutdown.
        return the_instance;
    }

    public MeasurementBuffer getInputBuffer()
    {
        return mInputBuffer;
    }

    public FilterEngine(String inputBufferName)
    {
        mInputBuffer = MeasurementBufferFactory.getBuffer (inputBufferName);
        the_instance = this;
    }

    public void shutdown()
    {
        mFilterAgents.clear ();
        the_instance = null;
    }

    public void sendMeasurement(String inToken, Measurement inMeasurement) throws CoremanException
    {
        // The token is not used; the measurement only enters the buffer and is filtered later by
        // an agent.
        mInputBuffer.addDataToBuffer(inMeasurement);
    }

    public void sendMeasurement(String inToken, Measurement[] inMeasurements) throws CoremanException
    {
        for (int index = 0; index < inMeasurements.length; ++index)
        {
            sendMeasurement (inToken, inMeasurements[index]);
        }
    }

    /**
     * Rules that share a priority run in the order they were added. The map is shared with every
     * agent, so a new rule also applies to agents created earlier.
     */
    public void addRule(IRule inRule, int inPriority)
    {
        Integer i = new Integer (inPriority);
        Vector to_add = null;
        if (mRules.containsKey (i))
        {
            to_add = (Vector) mRules.get (i);
        }
        else
        {
            to_add = new Vector ();
            mRules.put (i, to_add);
        }
        to_add.addElement (inRule);
        LOGGER.log (Level.FINEST, "Installing rule : " + inRule);
    }

    public FilterAgent addFilterAgent(int inInterval, int inBatchSize) throws FilterException
    {
        // Each agent schedules itself in its constructor, so it starts running as soon as this
        // call returns.
        FilterAgent new_agent = new FilterAgent (inInterval, mInputBuffer, inBatchSize, mRules);
        mFilterAgents.addElement (new_agent);
        return new_agent;
    }

}
