package com.taldador.agent.generic.axis11;

import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;
import org.w3c.dom.Element;

/**
 * Fault thrown by the agent's Axis handlers (loaded by the custom class loader) to the hook's
 * OWSMAxisHandlerWrapper, which rebuilds it as a plain AxisFault. It lives beside the wrapper so
 * that both sides see the one class from the hook's class loader.
 */
public class OWSMAxisFault extends AxisFault
{
    /**
     * @param code the fault code as QName.toString() gives it ("{namespace}local" or "local")
     */
    public OWSMAxisFault(String code, String string, String actor, Element[] details)
    {
        // QName.valueOf parses "{namespace}local"; a code without braces gets an empty namespace.
        super(QName.valueOf(code), string, actor, details);
    }
}
