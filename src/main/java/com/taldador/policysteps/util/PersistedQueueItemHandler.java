/*
 * Lets PersistedQueue size, write and read its items; getItemSize is checked against page space
 * before writeItem runs.
 */
package com.taldador.policysteps.util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public interface PersistedQueueItemHandler
{
	int getItemSize(Object obj);
	
	void writeItem(DataOutputStream dataoutputstream, Object obj)
		throws IOException;
	
	Object readItem(DataInputStream datainputstream)
		throws IOException;
}
