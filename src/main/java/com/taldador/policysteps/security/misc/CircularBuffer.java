/*
 * Keeps key-to-object pairs in a Hashtable and their keys in a LinkedList, newest first, so the
 * oldest key can be evicted once the list reaches the maximum size.
 */
package com.taldador.policysteps.security.misc;

import java.util.Hashtable;
import java.util.LinkedList;

/**
 * @invocation-processor
 * @requires
 * @value
 */


public class CircularBuffer {

	LinkedList mListOfIndexes;
	private int mMaxSize;
	
	Hashtable mObjects;


	public CircularBuffer(int inMaxSize) {
		
		mListOfIndexes = new LinkedList(); 
		mObjects = new Hashtable();
		
		mMaxSize = inMaxSize;
		
	}

	public void store(String inKey, Object inObj) {
		mListOfIndexes.addFirst(inKey);
		mObjects.put(inKey, inObj);
		
		// to implement cyclic store behavior
		if (mListOfIndexes.size() == mMaxSize) {
			// Eviction runs when the list reaches mMaxSize, so at most mMaxSize - 1 keys stay;
			// with a maximum of 3, the third store drops the first key.
			mObjects.remove(mListOfIndexes.removeLast());
		}	

	}


	public Object get(String inKey) {
		Object retval;
		
		if (mObjects.containsKey(inKey))
			retval = mObjects.get(inKey);
		else
			retval = null;

		return retval;
	}
	
	public Object remove(String inKey) {
		mListOfIndexes.remove(inKey);
		return mObjects.remove(inKey);
	}
}
