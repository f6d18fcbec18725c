package com.taldador.coreman.util;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class is a simple timer utility class.
 * It will actually track starting and ending of timers within this class
 * and will report results.
 *
 */
public class Timer 
{
	//**************************************************************************
	// Member Variables
	//**************************************************************************

	private long mStartTime;
		
	/**
	 * This maps an item id to an AveragedItem that accumulates the total elapsed milliseconds and
	 * the number of completed runs.
	 */
	private Hashtable mItems = new Hashtable();
		
	private boolean mVerbose = true;
	
	//**************************************************************************
	// Construction
	//**************************************************************************
	
	/**
	 * Initializes the timer
	 *
	 */
	public Timer(boolean inVerbose)
	{
		mVerbose = inVerbose;
	}
	
	//**************************************************************************
	// Interface
	//**************************************************************************
	
	/**
	 * Call this to start the timer
	 *
	 */
	public void init()
	{
		// When verbose is false, every method does nothing, so getTime returns 0 and report prints
		// nothing.
		if (mVerbose == true)
		{
			mStartTime = System.currentTimeMillis();		
		}
	}
	
	/**
	 * Call this to reset the item table
	 */
	public void resetTable()
	{
		if (mVerbose == true)
		{
			mItems.clear();
		}
	}
	
	/**
	 * Get the millisecond time
	 * 
	 * @return long 
	 */
	public long getTime()
	{
		long result = 0;
		
		if (mVerbose == true)
		{
			// If init was never called, mStartTime is 0, so this returns the absolute epoch
			// milliseconds.
			result = System.currentTimeMillis() - mStartTime;
		}

		return result;
	}

	/**
	 * Starts an item;
	 * @param inItemId
	 */
	public void startItem(String inItemId)
	{
		if (mVerbose == true)
		{
			AveragedItem local_item;
						
			if (mItems.containsKey(inItemId) == true)
			{
				local_item = (AveragedItem) mItems.get(inItemId);
			}
			else
			{
				local_item = new AveragedItem();
				// Calling start again on an item overwrites its start time, so only the latest
				// start is counted at the matching endItem.
				mItems.put(inItemId, local_item);
			}
			
			local_item.setStartTime(System.currentTimeMillis());
		}
	}
	
	/**
	 * Ends an item and adds it to the total.
	 * @param inItemId
	 */
	public void endItem(String inItemId)
	{
		if (mVerbose == true)
		{
			// An endItem call with no prior startItem is ignored, and nothing is created for it.
			if (mItems.containsKey(inItemId) == true)
			{
				AveragedItem local_item;
							
				local_item = (AveragedItem) mItems.get(inItemId);
				
				local_item.setCount(local_item.getCount() + 1);
				local_item.setValue(local_item.getValue() + (System.currentTimeMillis() - local_item.getStartTime()));
			}
		}
	}
	
	/**
	 * Prints out a message with a timestamp
	 * @param inMessage
	 */
	public void printMessage(String inMessage)
	{
		if (mVerbose == true)
		{
			System.out.println("Timer at " + getTime() + " : " + inMessage);
		}
	}
	
	/**
	 * Report results to the console
	 * 
	 * @param inTitle
	 */
	public void report(String inTitle)
	{
		if (mVerbose == true)
		{
			System.out.println("*****************************");
			System.out.println("Title : " + inTitle);
			
			String current_key;
			AveragedItem current_item;
			
			Enumeration e = mItems.keys();
			
			while (e.hasMoreElements())
			{
				current_key = (String) e.nextElement();
				current_item = (AveragedItem) mItems.get(current_key);
				
				// This uses integer (long) division. For example, 250 ms over 3 runs prints 83. An
				// item that was started but never ended has a count of 0 here, and its average
				// is printed as 0.
				System.out.println(current_key + "==" + (current_item.getCount() == 0 ? 0 : current_item.getValue() / current_item.getCount()) + " (" + current_item.getCount() + ")");
			}
			
			System.out.println("*****************************");
		}
	}
}
