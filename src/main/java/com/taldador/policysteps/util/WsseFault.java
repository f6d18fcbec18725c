package com.taldador.policysteps.util;

import com.taldador.policysteps.Constants;
import com.taldador.policysteps.sdk.Fault;

/**
 * SOAP fault with a WS-Security fault code (e.g. InvalidSecurity, FailedCheck) in the OASIS
 * WS-Security 1.0 namespace.
 */
public class WsseFault extends Fault
{
    public WsseFault(String faultCode, String faultString)
    {
        // The last entry of Constants.WSSE_URI is the fault namespace, so that array must not be
        // empty.
        super(Constants.WSSE_URI[Constants.WSSE_URI.length - 1], faultCode, faultString, null, null);
    }
}
