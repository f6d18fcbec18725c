/*
 * Pairs a measurement with the client whose connection will send it; this is the queue element
 * type.
 */
package com.taldador.policysteps;

import com.taldador.coreman.sdk.measurement.AtomicMeasurement;

class MeasurementTask {
    CoremanClient m_client;
    AtomicMeasurement m_measurement;

    MeasurementTask(CoremanClient inClient, AtomicMeasurement inMeasurement) {
        m_client = inClient;
        m_measurement = inMeasurement;
    }
}
