/*
 * Converts drained SOAP buffer entries into Measurements by passing atomic and aggregated SOAP
 * measurement objects through SoapFactory, and stamps each one with its buffer arrival time. Any
 * other entry, or content of any other type, is logged as rejected. An empty result ends the base
 * class's draining loop.
 */
package com.taldador.coreman.collector;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.sdk.measurement.Measurement;
import com.taldador.coreman.sdk.measurement.soap.SoapAggregatedMeasurement;
import com.taldador.coreman.sdk.measurement.soap.SoapAtomicMeasurement;
import com.taldador.coreman.sdk.measurement.soap.SoapFactory;

import java.util.Enumeration;
import java.util.Vector;

public class SoapAgent extends AbstractCollectorAgent {
    private static ILogger LOGGER = LogManager.getLogger(SoapAgent.class);

    public SoapAgent(InputBuffers inBuffers, String inBufferKey) throws CollectorException {
        super(inBuffers, inBufferKey);
    }

	public Vector processBuffer(Vector inData) throws CollectorException {
        Vector result = new Vector();
        if (inData != null) {
            // A run stops once processBuffer returns nothing, which is typically after an empty
            // buffer is read; such calls log nothing here.
            if (inData.size() >  0) {
				LOGGER.log(Level.FINE,"Buffer size : " + inData.size());
			}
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
                    // candidate is reassigned to the content, so the rejection warning below
                    // prints the unwrapped content rather than the BufferElement.
                    candidate = be.getContent();
                    if (candidate instanceof SoapAtomicMeasurement) {
                        new_element = SoapFactory.createAtomicMeasurement((SoapAtomicMeasurement)candidate);
                    }
                    // If the content matches neither SOAP type, new_element stays null and the
                    // entry is rejected.
                    if (candidate instanceof SoapAggregatedMeasurement) {
                        new_element = SoapFactory.createAggregatedMeasurement((SoapAggregatedMeasurement)candidate);
                    }
                    if (new_element != null) {
                        // The stamp is the time the element was added to the input buffer.
                        new_element.setCoremanTimeStamp(be.getTimeStamp());
                        result.addElement(new_element);
						LOGGER.log(Level.FINEST,"Element accepted : " + new_element);
                    } else {
						LOGGER.log(Level.WARNING,"Element rejected : " + candidate);
					}
                } else {
					LOGGER.log(Level.WARNING,"Element rejected : " + candidate);
				}
            }
        }
        return result;
	}
 }
