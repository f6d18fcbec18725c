/*
 * Builds protocol listeners from the "server.listeners.listener" configuration entries and drives
 * their lifecycle. init must run first: it creates each enabled listener and its message processor
 * by reflection, wraps them in a ProtocolListener, initialises it and registers it by name.
 * Entries that fail to load are logged and left out. start, stop and destroy then walk the
 * registered listeners, and getProtocolListener serves name lookups for GatewayRuntime.invoke.
 */
package com.taldador.gateway.listener;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.gateway.Engine;
import com.taldador.gateway.sdk.ModuleConfig;
import com.taldador.gateway.sdk.listener.IListener;
import com.taldador.gateway.sdk.listener.IListenerContext;
import com.taldador.gateway.sdk.listener.IMessageProcessor;

import java.util.HashMap;
import java.util.Iterator;

public class ListenerManager
{	
    private static final ILogger LOGGER = LogManager.getLogger(ListenerManager.class);
    
    /**
     * Null until init runs, so start, stop, destroy and lookups called earlier throw
     * NullPointerException. HashMap iteration order is unspecified, so listeners do not start or
     * stop in configuration order.
     */
    private HashMap m_protocolListeners;
	
	public ListenerManager()
	{	
	}
	
	public void init(Engine engine, ModuleConfig config)
	{
		// One runtime is shared by every listener context created in this call.
		GatewayRuntime gatewayRuntime = new GatewayRuntime(engine);
		
		// Load all protocol listeners
		m_protocolListeners = new HashMap();
					
		Iterator iter = config.getSubConfig("server.listeners.listener");
		while(iter.hasNext())
		{
		    ModuleConfig listenerConfig = (ModuleConfig) iter.next();

			// Disabled entries are skipped entirely and never appear in the map.
			if (listenerConfig.isEnabled() == false) continue;
		    
			LOGGER.log(Level.FINEST, "Found listener config");
		    String name = listenerConfig.getProperty("name");
			LOGGER.log(Level.FINEST, "Listener name is {0}", name);
            
			String listenerClass = listenerConfig.getProperty("listenerClass");
			LOGGER.log(Level.FINEST, "Listener class name name is {0}", listenerClass);
			
			String processorClass = listenerConfig.getProperty("processorClass");
			LOGGER.log(Level.FINEST, "Processor class name name is {0}", processorClass);

		    // Only the first "parameters" block is used, and this call sits outside the try, so
		    // anything it throws escapes init instead of skipping just this entry.
		    ModuleConfig parameters = (ModuleConfig) listenerConfig.getSubConfig("parameters").next();
						
            IListener listener = null;
            IMessageProcessor processor = null;
            ProtocolListener pl = null;
            Class lclass = null;
            Class pclass = null;
            
		    try
            {
                lclass = Class.forName(listenerClass);
                listener = (IListener) lclass.newInstance();
				
				// When both class names match, one instance acts as both listener and processor,
				// for example a class that implements both interfaces.
				if(listenerClass.equals(processorClass)){
					processor = (IMessageProcessor) listener;
				}
				else{
					pclass = Class.forName(processorClass);
					processor = (IMessageProcessor) pclass.newInstance();
				}
				IListenerContext listenerContext = new ListenerContext(name, parameters, gatewayRuntime);
                
                pl = new ProtocolListener(listener, processor, listenerContext);
                pl.init();
				
				// A listener is registered only after its init succeeds, and a duplicate name
				// replaces the earlier listener in the map.
				m_protocolListeners.put(name, pl);
            }
            catch(ClassNotFoundException e)
            {
                LOGGER.log(Level.SEVERE, "Failed to create PortocoListener class, ClassNotFound problem --" + listenerClass, e);
                e.printStackTrace();
            }
            catch(IllegalAccessException e)
            {
                LOGGER.log(Level.SEVERE, "Failed to create PortocoListener class, IllegalAccess problem --" + listenerClass, e);
                e.printStackTrace();
            }
            catch(InstantiationException e)
            {
                LOGGER.log(Level.SEVERE, "Failed to create PortocoListener class, Instantiation problem --" + listenerClass, e);
                e.printStackTrace();
            }
            catch(Exception e)
            {
                // This clause also catches failures from pl.init and the ClassCastException raised
                // when a class lacks the expected interface.
                LOGGER.log(Level.SEVERE, "Failed to init PortocoListener class  --" + listenerClass, e);
                e.printStackTrace(); 
            }
            catch(NoClassDefFoundError e)
            {
                // This is an Error, not an Exception, so the clause above does not catch it; it is
                // raised when the class itself loads but a class it depends on cannot be found.
                LOGGER.log(Level.SEVERE, "Failed to load PortocoListener class --" + listenerClass + ", Make sure the protocol specific library jars exist in ...../owms/lib/custom ", e);
                e.printStackTrace();
            }
            catch(Throwable  e)
            {
                LOGGER.log(Level.SEVERE, "Failed to init PortocoListener class, Throwable --" + listenerClass, e);
                e.printStackTrace();
            }
		}
	}

	public void start() throws Exception
	{
		Iterator iter = m_protocolListeners.values().iterator();
		while(iter.hasNext())
		{
			ProtocolListener pl = (ProtocolListener) iter.next();
			// There is no per-listener catch here, so the first failing start propagates and the
			// remaining listeners are not started.
			pl.start();
		}
	}

	public void stop()
	{
		Iterator iter = m_protocolListeners.keySet().iterator();
		while(iter.hasNext())
		{
		    String listenerName = (String) iter.next();
			ProtocolListener pl = (ProtocolListener) m_protocolListeners.get(listenerName);
			try
			{
				// Each failure is caught and logged, so one listener that fails to stop does not
				// stop the loop from reaching the others.
				pl.stop();
	            LOGGER.log(Level.FINE, "Listener {0} is stopped", listenerName);
			} catch (Throwable t) {
			    LOGGER.log(Level.WARNING, "Failed to stop listener " + listenerName, t);
			}
			
		}
	}
	
	public void destroy()
	{
		Iterator iter = m_protocolListeners.keySet().iterator();
		while(iter.hasNext())
		{
		    String listenerName = (String) iter.next();
			ProtocolListener pl = (ProtocolListener) m_protocolListeners.get(listenerName);
			try
			{
				// Each destroy failure is caught as well, so every registered listener gets its
				// destroy call.
				pl.destroy();
	            LOGGER.log(Level.FINE, "Listener {0} is destroyed", listenerName);
			} catch (Throwable t) {
			    LOGGER.log(Level.WARNING, "Failed to destroy listener " + listenerName, t);
			}
			
		}
	}

	public ProtocolListener getProtocolListener(String name)
	{
		// Returns null for any name that was never registered, including disabled listeners and
		// listeners that failed to load.
		return (ProtocolListener) m_protocolListeners.get(name);
	}

}
