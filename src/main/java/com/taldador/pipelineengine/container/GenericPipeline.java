/*
 * Holds steps in the order added and, in a parallel list, one fault-handler map per step, so index
 * i of each list refers to the same step. Handlers are registered and looked up by step name and a
 * fault QName, and a handler registered under local part "*" acts as that step's catch-all. Named
 * properties sit alongside, and stop destroys every step and then every registered handler.
 * Running the steps is left to subclasses, which must supply execute.
 */
package com.taldador.pipelineengine.container;

import com.taldador.ccore.util.Assert;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.policysteps.sdk.IStep;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;

public abstract class GenericPipeline implements IPipeline
{
	protected String m_id;
	/**
	 * IStep objects in the order added, kept index-aligned with m_handlerMaps.
	 */
	protected ArrayList m_steps;
//	one map per step: QName fault code -> Object [] {handlerName, handler}
	protected ArrayList m_handlerMaps;
	protected IPipelineContainer m_container;
	protected HashMap m_properties;

    protected GenericPipeline (String id, IPipelineContainer container)
	{
		m_id = id;
		m_container = container;
		m_steps = new ArrayList ();
		m_handlerMaps = new ArrayList ();
		m_properties = new HashMap (11);
    }
	
	public String getID ()
	{
		return m_id;
	}

	public void addStep (IStep step)
	{
		m_steps.add (step);
		// Each step gets its own empty handler map at the same index, which addFaultHandler and
		// getFaultHandler rely on.
		m_handlerMaps.add (new HashMap (11));
	}

	public void addFaultHandler (String stepName, String faultNS, String faultCode, 
		String handlerName, IStep handler)
	{
		int len = m_steps.size ();
		int index = -1;
		// The loop has no break, so if several steps share the name, the last one's map is used;
		// getHandledFaultCodes and getFaultHandler scan the same way.
		for (int i = 0; i < len; i++) {
			IStep step = (IStep)m_steps.get (i);
			String name = step.getStepName ();
			if (name != null && name.equals (stepName)) {
				index = i;
			}
		}
		// The named step must already have been added.
		Assert.assertTrue (index >= 0);
		Map handlers = (Map)m_handlerMaps.get (index);
		Object [] value = {handlerName, handler};
		// A second registration for the same namespace and code replaces the earlier handler.
		handlers.put (new QName (faultNS, faultCode), value);
	}

	public void deleteStep (int i)
	{
		m_steps.remove (i);
		// Removing from both lists keeps step and handler indices aligned.
		m_handlerMaps.remove (i);
	}

	public IStep getStep (int i)
	{
		return (IStep)m_steps.get (i);
	}

	public IStep getStep (String stepName)
	{
		int len = m_steps.size ();
		for (int i = 0; i < len; i++) {
			IStep step = (IStep)m_steps.get (i);
			String name = step.getStepName ();
			if (name != null && name.equals (stepName)) {
				return step;
			}
		}

		// Not a step name: fall back to handler names, so a fault handler can be fetched by the
		// handlerName given to addFaultHandler.
		for (int i = 0; i < len; i++) {
			Map handlers = (Map)m_handlerMaps.get (i);
			Iterator iter = handlers.values ().iterator ();
			while (iter.hasNext ()) {
				Object [] value = (Object [])iter.next ();
				if (stepName.equals (value [0])) {
					return (IStep)value [1];
				}
			}
		}
		return null;
	}

	/**
	 * Returns the handled fault codes. The keys are QName objects, so the local part of each key
	 * is returned.
	 */
	public String [] getHandledFaultCodes (String stepName)
	{
		int len = m_steps.size ();
		int index = -1;
		for (int i = 0; i < len; i++) {
			IStep step = (IStep)m_steps.get (i);
			String name = step.getStepName ();
			if (name != null && name.equals (stepName)) {
				index = i;
			}
		}
		Assert.assertTrue (index >= 0);
		Map handlers = (Map)m_handlerMaps.get (index);
		Set faultCodes = handlers.keySet ();
		String[] rtn = new String [faultCodes.size ()];
		Iterator iter = faultCodes.iterator ();
		for (int i = 0; iter.hasNext (); i++) {
			// Only the local part is kept, so codes from two namespaces with the same local name
			// appear as two equal strings.
			rtn [i] = ((QName)iter.next ()).getLocalPart ();
		}
		return rtn;
	}

	public IStep getFaultHandler (String stepName, String faultNS, String faultCode)
	{
		int len = m_steps.size ();
		int index = -1;
		for (int i = 0; i < len; i++) {
			IStep step = (IStep)m_steps.get (i);
			String name = step.getStepName ();
			if (name != null && name.equals (stepName)) {
				index = i;
			}
		}
		Assert.assertTrue (index >= 0);
		Map handlers = (Map)m_handlerMaps.get (index);
		// An exact namespace-and-code match comes first; a fault with no entry of its own falls
		// through to the "*" entry, and null means the step has neither.
		Object [] value = (Object [])handlers.get (new QName (faultNS, faultCode));
		if (value == null) {
//			find catch all
			value = (Object [])handlers.get (new QName ("*"));
			if (value == null) {
				return null;
			}
		}
		return (IStep)value [1];
	}

	public IStep [] getAllFaultHandlers ()
	{
		ArrayList list = new ArrayList (11);
		
		Iterator iterator = m_handlerMaps.iterator ();
		while (iterator.hasNext ()) {
			Map map = (Map)iterator.next ();
			Iterator mapValues = map.values ().iterator ();
			while (mapValues.hasNext ()) {
				Object [] value = (Object [])mapValues.next ();
				// A handler registered for several codes or steps appears once per registration.
				list.add ((IStep)value [1]);
			}
		}
		
		IStep [] faults = new IStep [list.size ()];
		faults = (IStep [])list.toArray (faults);
		return faults;
	}
	
	public IStep [] getAllSteps ()
	{
		IStep [] rtn = new IStep [m_steps.size ()];
		Object [] rtn2 = m_steps.toArray (rtn);
		// toArray fills and returns the given array when it is exactly the list's size, so rtn2
		// should be rtn itself.
		Assert.assertTrue ("IStep::getAllSteps()", rtn == rtn2);
		return rtn;
	}

	public void start ()
	{
	}

	public void stop () 
	{
		IStep [] steps = getAllSteps ();
		for (int i = 0; i < steps.length; i++) {
			// Each destroy is isolated so one failing step does not keep the rest, or the fault
			// handlers, from being destroyed.
			try {
				steps [i].destroy ();
			}
			catch (Throwable t) {
			}
		}
		IStep [] faults = getAllFaultHandlers ();
		for (int i = 0; i < faults.length; i++) {
			try {
				faults [i].destroy ();
			}
			catch (Throwable t) {
			}
		}
	}

	public IPipelineContainer getContainer ()
	{
		return m_container;
	}

	public ILogger getLogger ()
	{
		return m_container.getLogger ();
	}

	public void setProperty (String propName, Object obj)
	{
		m_properties.put (propName, obj);
	}
		
	public Object getProperty (String propName)
	{
		return m_properties.get (propName);
	}

	public boolean getBooleanProperty (String propName)
	{
		Object obj = m_properties.get (propName);
		if (obj == null) {
			return false;
		}
		if (obj instanceof Boolean) {
			boolean b = ((Boolean)obj).booleanValue ();
			return b;
		}
		// Only a Boolean value counts; a String "true" yields false.
		return false;
	}

}
