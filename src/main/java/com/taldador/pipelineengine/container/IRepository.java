/*
 * Declares a string-keyed store of objects with bind, unbind, lookup and iteration.
 */
package com.taldador.pipelineengine.container;

import java.util.Iterator;

public interface IRepository
{
    public void bind (String key, Object object);
    public void unbind (String key);
    public Object get (String key);
	public Iterator getAllObjects ();
	
} // IRepository
