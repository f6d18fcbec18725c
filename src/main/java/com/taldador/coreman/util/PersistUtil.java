/*
 * Stores measurements and offers id and string helpers. storeMeasurement asks one shared
 * StorageIndexGenerator for a measurement's storage timestamp and keys, then passes both, with the
 * measurement, to the store. The generator is created on first use from the repository of
 * MeasurementRepositoryFactory and then kept in a static field.
 */
package com.taldador.coreman.util;

import com.taldador.ccore.util.GUIDFactory;
import com.taldador.coreman.dal.defstore.MeasurementRepositoryFactory;
import com.taldador.coreman.dal.defstore.StorageIndexGenerator;
import com.taldador.coreman.sdk.CoremanException;
import com.taldador.coreman.sdk.measurement.IMStore;
import com.taldador.coreman.sdk.measurement.Measurement;

import java.util.Vector;

/**
 * Utility class for storing measurements and generation of GUIDs 
 */

public class PersistUtil {

    private static StorageIndexGenerator mIndexGenerator = null;
    private static String mIpAddress = null;

    public static void storeMeasurement(IMStore inStore, Measurement inMeasurement) throws CoremanException {
        inStore.addMeasurement(get_index_generator().getStorageTimeStamp(inMeasurement),
                get_index_generator().getStorageKeys(inMeasurement), inMeasurement);
    }

    private static StorageIndexGenerator get_index_generator() throws CoremanException {
        if (mIndexGenerator == null) {
            mIndexGenerator = new StorageIndexGenerator(MeasurementRepositoryFactory.getRepository());
        }
        return mIndexGenerator;
    }

    public static String getUniqueId() {
        return GUIDFactory.getInstance().createGUID();
    }     	
	
	/**
	 * Splits on every occurrence and keeps empty pieces: "a,b,,c" with "," gives a, b, empty, c. A
	 * trailing separator adds a final empty element, and input without the separator, even "",
	 * gives one element.
	 */
	public static String[] tokenizeValues(String inExpression, String inSeparator)
	{
		// split the expression at each separator
		Vector values = new Vector();
		
		int index = 0;
		String rest = inExpression;
		String head = null;
		
		boolean done = false;
		while (!done)
		{
			index = rest.indexOf(inSeparator);
			
			if (index >= 0)
			{
				head = rest.substring(0, index);
				// Skipping the whole separator length supports multi-character separators, as in
				// "x::y" with "::" giving x and y.
				rest = rest.substring(index + inSeparator.length());
				
				values.addElement(head);
			}
			else
			{
				values.addElement(rest);
				done = true;
			}
		}		
		
		// now, create our values array
    	String[] result = new String[values.size()];
    	values.toArray(result);
		
		return result;
	}    
    
}
