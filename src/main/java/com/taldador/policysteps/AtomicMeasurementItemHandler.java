/*
 * Serializes measurements for a persisted queue: each item is rendered to a string by
 * StringFactory, written as an int length followed by its UTF-16 chars, and read back by reversing
 * those steps and parsing the string. getItemSize must report exactly the bytes writeItem
 * produces, so the size formula and the write format have to change together.
 */
package com.taldador.policysteps;

import com.taldador.coreman.sdk.measurement.AtomicMeasurement;
import com.taldador.coreman.sdk.measurement.MStoreException;
import com.taldador.coreman.sdk.measurement.StringFactory;
import com.taldador.policysteps.util.PersistedQueueItemHandler;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class AtomicMeasurementItemHandler implements PersistedQueueItemHandler {
    /**
     * Predicts the stored byte count without writing anything, by rendering the measurement the
     * same way writeItem does.
     */
    public int getItemSize(Object o) {
        AtomicMeasurement measurement = toAtomicMeasurement(o);
        String mString = StringFactory.toString(measurement);

        return getStringSize(mString);
    }

    public void writeItem(DataOutputStream dataOutputStream, Object o)
            throws IOException {
        AtomicMeasurement measurement = toAtomicMeasurement(o);
        String mString = StringFactory.toString(measurement);
        writeString(mString, dataOutputStream);
    }

    public Object readItem(DataInputStream dataInputStream) throws IOException {
        String mString = readString(dataInputStream);
        try {
            // A parse failure from StringFactory is rethrown as IOException, so callers of the
            // queue see a single exception type for bad stored data.
            return StringFactory.createAtomicMeasurement(mString);
        } catch (MStoreException e) {
            throw new IOException("Failed to recreate measurement from PersistedQueue");
        }
    }

    // 4 bytes for the length prefix plus 2 bytes per char
    private int getStringSize(String string) {
        // A null string is stored as the length marker alone, so it costs just the 4-byte int.
        if (string == null) {
            return 4;
        }
        // writeInt takes 4 bytes and writeChars takes 2 bytes per char, so a 10-char string
        // occupies 4 + 20 = 24 bytes.
        return (2 * string.length()) + 4;
    }


    private void writeString(String string, DataOutputStream dataOutputStream)
            throws IOException {
        if (string == null) {
            // -1 is the null marker that readString checks for, since no real length is negative.
            dataOutputStream.writeInt(-1);
        } else {
            dataOutputStream.writeInt(string.length());
            dataOutputStream.writeChars(string);
        }
    }


    private String readString(DataInputStream dataInputStream)
            throws IOException {
        int size = dataInputStream.readInt();
        if (size == -1) return null;
        // The stored length is the char count, so it also serves as the exact buffer capacity.
        StringBuffer sw = new StringBuffer(size);

        for (int i = 0; i < size; i++) {
            char aChar = dataInputStream.readChar();
            sw.append(aChar);
        }

        return sw.toString();
    }

    private AtomicMeasurement toAtomicMeasurement(Object object) {
        if (object instanceof AtomicMeasurement) {
            return (AtomicMeasurement) object;
        } else {
            // Any other type is rejected, and a null argument fails with a NullPointerException
            // from getClass before this message is built.
            throw new RuntimeException(object.getClass().getName() + " is not an instance of " + AtomicMeasurement.class.getName());
        }
    }
}
