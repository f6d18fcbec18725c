/*
 * Client-side Axis handler whose instances all share one AxisHandlerWrapper held in static state,
 * with init and cleanup calls counted. The first init fills in default wrapper options and then
 * builds and initializes the wrapper. Later inits only raise the count, and the cleanup that
 * brings the count back to zero releases the wrapper. The invoke, onFault and remaining handler
 * methods forward to the shared wrapper when one exists; otherwise they do nothing or return false
 * or null.
 */
package com.taldador.agent.axis;

import java.util.List;

import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;
import org.apache.axis.MessageContext;
import org.apache.axis.handlers.BasicHandler;

public class AxisClientAgentHook extends BasicHandler {

    /**
     * Shared by every instance; set by the first init and cleared when the reference count returns
     * to zero.
     */
    private static AxisHandlerWrapper m_singletonHook;
    
    /**
     * Number of init calls not yet matched by cleanup; changed only while holding the lock on this
     * class object.
     */
    private static int m_refCount;

    public void init() {
        // Locks on the class object, fetched once and cached in clientHookClass, so concurrent
        // inits and cleanups across instances see a consistent count and hook.
        synchronized (clientHookClass != null ? clientHookClass : (clientHookClass = classForName("com.taldador.agent.axis.AxisClientAgentHook"))) {
            m_refCount++;
            if (m_singletonHook != null) {
                return;
            }
            // The home property name is always overwritten, while class name and home directory
            // keep configured values and default only when absent; the wrapper then receives all
            // these options through setOptions.
            setOption(AxisHandlerWrapper.OPTION_AGENTHOMEPROPERTY, "clientagent.home");
            String className = (String)getOption(AxisHandlerWrapper.OPTION_CLASSNAME);
            String agentHome = (String)getOption(AxisHandlerWrapper.OPTION_AGENTHOMEDIRECTORY);
            if (className == null) {
                setOption(AxisHandlerWrapper.OPTION_CLASSNAME, "com.taldador.agent.axis.ClientHandler");
            }
            if (agentHome == null) {
                setOption(AxisHandlerWrapper.OPTION_AGENTHOMEDIRECTORY, "clientagent");
            }

            AxisHandlerWrapper h = new AxisHandlerWrapper();
            h.setOptions(getOptions());
            h.init(); // must call init explicitly, because not constructing Handler over wsdd
            m_singletonHook = h;
        }
    }

    public void cleanup() {
        synchronized (clientHookClass != null ? clientHookClass : (clientHookClass = classForName("com.taldador.agent.axis.AxisClientAgentHook"))) {
            m_refCount--;
            if (m_refCount == 0) {
                AxisHandlerWrapper h = m_singletonHook;
                m_singletonHook = null;
                h.cleanup();           
            }
        }
    }

    public void invoke(MessageContext msgContext) throws AxisFault {
        if (m_singletonHook != null) {
            m_singletonHook.invoke(msgContext);
        }
    }

    public void onFault(MessageContext msgContext) {
        if (m_singletonHook != null) {
            m_singletonHook.onFault(msgContext);
        }
    }

    public boolean canHandleBlock(QName qname) {
        if (m_singletonHook != null) {
            return m_singletonHook.canHandleBlock(qname);
        } else {
            return false;
        }
    }

    public List getUnderstoodHeaders() {
        if (m_singletonHook != null) {
            return m_singletonHook.getUnderstoodHeaders();
        } else {
            return null;
        }
    }

    public void generateWSDL(MessageContext msgContext) throws AxisFault {
        if (m_singletonHook != null) {
            m_singletonHook.generateWSDL(msgContext);
        }
    }
    
    static Class clientHookClass;
    
    static Class classForName(String x0) {
        try {
            return Class.forName(x0);
        } catch(java.lang.ClassNotFoundException x1) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(x1);
        }
    }
    
}
