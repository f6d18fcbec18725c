package com.taldador.coreman.mpr.condition;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taldador.coreman.sdk.measurement.AtomicMeasurement;

import org.junit.Test;

/**
 * A rule's time-of-day filter passes the measurements whose time stamp falls in one of its
 * intervals, read in the filter's time zone.
 */
public class HasTimeFieldsTest {

    private static AtomicMeasurement at(int hour, int minute) {
        AtomicMeasurement m = new AtomicMeasurement("m");
        m.setTimeStamp(((hour * 60L) + minute) * 60000L); // 1 January 1970, GMT
        return m;
    }

    @Test
    public void nightShiftIntervalCrossesMidnight() throws Exception {
        HasTimeFields night = new HasTimeFields("GMT", "", "22:00-02:00");

        assertTrue(night.evaluate(at(23, 30)));
        assertTrue(night.evaluate(at(1, 15)));
        assertFalse(night.evaluate(at(12, 0)));
    }
}
