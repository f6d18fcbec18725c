/*
 * Resolves entities for the do-not-patch parse: a system id starting with http gets empty content,
 * and any other gets null, which leaves resolution to the parser.
 */
package com.brivavel.patch;

import java.io.ByteArrayInputStream;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * GenericEntityResolver class
 * 
 */
class GenericEntityResolver implements EntityResolver
{

	public GenericEntityResolver()
	{
	}

	/**
	 * overriding the resolveEntity
	 */
	public InputSource resolveEntity(String publicId, String systemId)
	{
		try
		{
			if (!systemId.startsWith("http"))
			{
				return null; 
			}
			else 
			{
				return new InputSource(new ByteArrayInputStream("".getBytes()));
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}

}
