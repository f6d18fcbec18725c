package com.taldador.policysteps;

import static org.junit.Assert.assertEquals;

import com.taldador.coreman.sdk.measurement.AtomicMeasurement;
import com.taldador.policysteps.util.PersistedQueue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The monitor client's persisted queue of measurements, as ThreadedCoremanClient builds it. */
public class PersistedQueueTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Measurements read from disk or from the buffer but not yet taken are kept by close. */
    @Test
    public void measurementsNotYetTakenSurviveClose() throws Exception {
        String file = new File(tmp.getRoot(), "queue").getPath();
        PersistedQueue queue = open(file);
        for (int i = 0; i < 3; i++) {
            queue.add(new AtomicMeasurement("m" + i));
        }
        queue.remove();
        queue.close();
        queue = open(file);
        queue.remove();
        queue.close();
        queue = open(file);
        int left = 0;
        while (queue.remove() != null) {
            left++;
        }
        queue.close();
        assertEquals(1, left);
    }

    private static PersistedQueue open(String file) throws Exception {
        return new PersistedQueue(file, 100 * 1024, new AtomicMeasurementItemHandler());
    }
}
