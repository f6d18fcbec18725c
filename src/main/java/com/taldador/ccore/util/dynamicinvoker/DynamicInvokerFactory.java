/*
 * Builds an invoker for a named engine: "axis" gives an AxisDynamicInvoker and "new_axis" a
 * NewAxisDynamicInvoker. A null or any other name gives null, so callers must check the result.
 * The no-argument form always asks for "axis".
 */
package com.taldador.ccore.util.dynamicinvoker;

import com.taldador.ccore.util.dynamicinvoker.util.Logger;

/**
 * <p>Description: Factory used to instanciate a dynamic invoker</p>
 */
public class DynamicInvokerFactory
{

    public static final String AXIS_DYNAMIC_INVOKER = "axis";
    public static final String NEW_AXIS_DYNAMIC_INVOKER = "new_axis";

    public DynamicInvokerFactory() {
    }

    public static IDynamicInvoker createInvoker(String inType) {
        IDynamicInvoker local_invoker = null;

        if (inType != null) {
            Logger.debug("Creating runtime invoker engine adpater for : " + inType);
            // Names must match exactly, so "Axis" or " axis" fall through to null.
            if (inType.equals(AXIS_DYNAMIC_INVOKER)) {
                local_invoker = new AxisDynamicInvoker();
            }
            else if (inType.equals(NEW_AXIS_DYNAMIC_INVOKER)) {
                local_invoker = new NewAxisDynamicInvoker();
            }
        } // unknown or null type yields null
        return local_invoker;
    }

    public static IDynamicInvoker createInvoker() {
        return createInvoker(AXIS_DYNAMIC_INVOKER);
    }
}
