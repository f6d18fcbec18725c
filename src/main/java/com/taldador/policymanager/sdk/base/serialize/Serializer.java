/*
 * Contract for writing one object to an output stream, counterpart of Deserializer.
 */
package com.taldador.policymanager.sdk.base.serialize;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;

public interface Serializer extends Serializable {
    public static final int XML_SERIALIZER = 211;
    
    public void writeObject(Object obj, OutputStream out) throws IOException;
}
