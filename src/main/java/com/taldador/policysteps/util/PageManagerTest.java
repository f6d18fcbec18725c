/*
 * Checks PageManager as a first-in, first-out page store, first within one session and then across
 * reopenings of the same file at a fixed path. Each page is filled with one repeated byte, so a
 * page that is read back can be matched to the letter that was written.
 */
package com.taldador.policysteps.util;

import junit.framework.TestCase;
import junit.textui.TestRunner;

public class PageManagerTest extends TestCase
{
	private static final int PAGE_SIZE = 100 * 1024;
	private static final byte [] DATA = new byte[PAGE_SIZE];
	
	public PageManagerTest(String name)
	{
		super(name);
	}
	
	public void testAll() throws Exception
	{		
		PageManager pm = new PageManager("c:/temp/page.tmp", PAGE_SIZE);
		
		for (byte i = 'a'; i <= 'z'; i++)
		{
			byte [] data = createData(i);			
			pm.addNewPage(data);
		}
		for (byte i = 'a'; i <= 'z'; i++)
		{
			Page p = pm.readFirstDataPage();
			checkData(p.getData(), i);			
			pm.removeFirstDataPage();
		}
		
		byte x = 'A';
		byte y = 'A';
		// Each pass adds two pages and removes one, reopening the file in between. So pages A to T
		// are written, A to J are removed here, and K to T remain for the next loop.
		for (int i = 0; i < 10; i++)
		{
			byte [] data = createData(x);
			pm.addNewPage(data);
			x++;
			pm.close();
			pm = new PageManager("c:/temp/page.tmp", PAGE_SIZE);
			
			data = createData(x);
			pm.addNewPage(data);
			x++;			
			pm.close();
			pm = new PageManager("c:/temp/page.tmp", PAGE_SIZE);
			
			Page p = pm.readFirstDataPage();
			checkData(p.getData(), y);
			y++;
			pm.removeFirstDataPage();
			pm.close();
			pm = new PageManager("c:/temp/page.tmp", PAGE_SIZE);
		}
		
		for (int i = 0; i < 10; i++)
		{
			Page p = pm.readFirstDataPage();
			checkData(p.getData(), y);
			y++;
			pm.removeFirstDataPage();
		}
		
		assertNull("There should be no data page left", pm.readFirstDataPage());
	}
	
	static Class pageManagerTestClass;
	
	public static void main(String[] args)
	{
		TestRunner.run(pageManagerTestClass != null ? pageManagerTestClass : (pageManagerTestClass = classForName("com.taldador.policysteps.util.PageManagerTest")));
	}
	
	private byte [] createData(byte b)
	{
		// The same shared array is refilled on each call; addNewPage writes it to the file at
		// once, so earlier pages are not altered.
		byte [] data = PageManagerTest.DATA;
		for (int i = 0; i < PAGE_SIZE; i++)
			data[i] = b;
		return data;
	}
	
	private void checkData(byte [] data, byte b)
	{
		for (int i = 0; i < PAGE_SIZE; i++)
		{
			assertEquals("Check byte", data[i], b);
		}
	}
	
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		} catch (ClassNotFoundException e)
		{
			throw (NoClassDefFoundError)(new NoClassDefFoundError())
			.initCause(e);
		}
	}
	
}
