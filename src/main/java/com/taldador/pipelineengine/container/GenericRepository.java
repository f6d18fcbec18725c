/*
 * Stores objects under string keys in one HashMap; binding an existing key replaces its object and
 * unbinding an absent key does nothing.
 */
package com.taldador.pipelineengine.container;

import java.util.HashMap;
import java.util.Iterator;

public class GenericRepository implements IRepository
{
	protected IPipelineContainer m_container;
	protected HashMap m_objects;

    GenericRepository (IPipelineContainer container)
	{
		m_container = container;
		m_objects = new HashMap ();
    }

	public void bind (String key, Object object)
	{
		m_objects.put (key, object);
	}

	public void unbind (String key)
	{
		m_objects.remove (key);
	}

	public Object get (String key)
	{
		return m_objects.get (key);
	}

	public Iterator getAllObjects ()
	{
		// Iterates the live values, so binding or unbinding during the iteration breaks it.
		return m_objects.values ().iterator ();
	}

}// GenericRepository
