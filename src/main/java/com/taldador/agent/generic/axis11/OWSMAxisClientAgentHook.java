/*
 * Shares one OWSMAxisHandlerWrapper among all instances of this client hook. The first init builds
 * it from that instance's options, and later ones only raise a static reference count. The cleanup
 * that brings the count to zero tears it down. Each overridden Axis callback forwards to the
 * shared wrapper, doing nothing or returning false or null when none exists.
 */
package com.taldador.agent.generic.axis11;

import java.util.List;

import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;
import org.apache.axis.MessageContext;
import org.apache.axis.handlers.BasicHandler;

public class OWSMAxisClientAgentHook extends BasicHandler
{
	private static OWSMAxisHandlerWrapper m_singletonHook = null;
	private static int m_refCount = 0;

	public void init()
	{
		// The monitor is the Class object, which is the same for every instance, so the count and
		// the singleton check change together.
		synchronized (classForName("com.taldador.agent.generic.axis11.OWSMAxisClientAgentHook"))
		{
			m_refCount++;
			// The count rises before this early return, so every init, including one that reuses
			// the existing wrapper, must be matched by one cleanup.
			if (m_singletonHook != null ) return;
	
			setOption(OWSMAxisHandlerWrapper.OPTION_AGENTHOMEPROPERTY,"clientagent.home");
	
			String oname = (String)getOption(OWSMAxisHandlerWrapper.OPTION_CLASSNAME);
			String loc = (String)getOption(OWSMAxisHandlerWrapper.OPTION_AGENTHOMEDIRECTORY);
			if (oname == null) setOption(OWSMAxisHandlerWrapper.OPTION_CLASSNAME,"com.taldador.agent.generic.axis11.OWSMClientHandler");
			if (loc == null) setOption(OWSMAxisHandlerWrapper.OPTION_AGENTHOMEDIRECTORY,"clientagent");
	
			OWSMAxisHandlerWrapper h = new OWSMAxisHandlerWrapper();
			// Only the first initialising instance's options reach the shared wrapper; options set
			// on later instances are not used.
			h.setOptions(getOptions());
			h.init();
			m_singletonHook = h;
		}
	}

	public void cleanup()
	{
		synchronized (classForName("com.taldador.agent.generic.axis11.OWSMAxisClientAgentHook"))
		{
			m_refCount--;
			// Example: two inits then one cleanup leave the count at 1 and the wrapper alive; the
			// second cleanup drops it to 0 and runs the wrapper's cleanup.
			if (m_refCount == 0)
			{
				BasicHandler h = m_singletonHook;
				// The static field is cleared before the wrapper's cleanup, so a later init builds
				// a fresh wrapper.
				m_singletonHook = null;
				h.cleanup();
			}
		}
	}

    public void invoke(MessageContext msgContext) throws AxisFault
    {
    	if (m_singletonHook != null) m_singletonHook.invoke(msgContext);
    }

    public void onFault(MessageContext msgContext)
    {
    	if (m_singletonHook != null) m_singletonHook.onFault(msgContext);
	}

    public boolean canHandleBlock(QName qname)
    {
		if (m_singletonHook != null) return m_singletonHook.canHandleBlock(qname);
		return false;
	}

    public List getUnderstoodHeaders()
    {
		if (m_singletonHook != null) return m_singletonHook.getUnderstoodHeaders();
		return null;
    }

    public void generateWSDL(MessageContext msgContext) throws AxisFault
    {
		if (m_singletonHook != null) m_singletonHook.generateWSDL(msgContext);
    }

	// Loads a class by name, turning a missing class into NoClassDefFoundError
	static Class classForName(String x0)
	{
		try
		{
			return Class.forName(x0);
		}
		catch (ClassNotFoundException x1)
		{
			throw (NoClassDefFoundError) (new NoClassDefFoundError()).initCause(x1);
		}
	}

}
