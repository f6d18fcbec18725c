/*
 * Converts drained RMI buffer entries into Measurements. Each BufferElement whose content is a
 * Measurement is kept and stamped with its buffer arrival time, and anything else is logged and
 * skipped. An empty result, including the one for null input, ends the base class's draining loop.
 */
package com.taldador.coreman.collector;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.sdk.measurement.Measurement;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This class is responsible for processing RMI/Serialized object data received
 * by the CollectorEngine and the appropriate CollectorAgent corresponding to
 * the RMI Agent.
 */
public class RMIAgent extends AbstractCollectorAgent {
    private static ILogger LOGGER = LogManager.getLogger(RMIAgent.class);

    public RMIAgent(InputBuffers inBuffers, String inBufferKey) throws CollectorException {
        super(inBuffers, inBufferKey);
    }

	public Vector processBuffer(Vector inData) throws CollectorException {
        Vector result = new Vector();
        if (inData != null) {
            LOGGER.log(Level.FINE,"Buffer size : " + inData.size());
            Enumeration e = inData.elements();
            Object candidate = null;
            Measurement new_element = null;
            BufferElement be = null;
            while (e.hasMoreElements()) {
                candidate = e.nextElement();
                new_element = null;
                be = null;
                if (candidate instanceof BufferElement) {
                    be = (BufferElement) candidate;
                    // Content that is not a Measurement is rejected and skipped.
                    Object content = be.getContent();
                    // Null content passes this check but is then dropped without a log. For
                    // example, BufferElements holding a Measurement at time 1000, a String and
                    // null yield one Measurement stamped 1000 and one warning.
                    if (content != null && !(content instanceof Measurement)) {
                        LOGGER.log(Level.WARNING,"Element rejected : " + candidate);
                        continue;
                    }
                    new_element = (Measurement) content;
                    if (new_element != null) {
                        // The stamp records when the element entered the input buffer, not when it
                        // is processed.
                        new_element.setCoremanTimeStamp(be.getTimeStamp());
                        result.addElement(new_element);
                    }
                } else {
					LOGGER.log(Level.WARNING,"Element rejected : " + candidate);
				}
            }
        }
        return result;
	}
}
