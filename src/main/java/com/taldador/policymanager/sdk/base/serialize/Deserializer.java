/*
 * Contract for reading one object back from an input stream.
 */
package com.taldador.policymanager.sdk.base.serialize;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

public interface Deserializer extends Serializable {
    public static final int XML_DESERIALIZER = 311;

    public Object readObject(InputStream in) throws IOException, DeserializeException;
}
