/*
 * A Fault whose constructors all pass the same fixed name, UndeliverableFault, as the second
 * argument to the Fault constructor, forwarding the message string third and any cause as the
 * extra last argument.
 */
package com.taldador.gateway.steps;

import com.taldador.policysteps.sdk.Fault;

public class UndeliverableFault extends Fault {

    private static final String UNDELIVERABLEFAULT = "UndeliverableFault";

    public UndeliverableFault() {
        super(null, UNDELIVERABLEFAULT, null, null, null);
    }

    public UndeliverableFault(String s) {
        super(null, UNDELIVERABLEFAULT, s, null, null);
    }

    public UndeliverableFault(String s, Throwable t) {
        super(null, UNDELIVERABLEFAULT, s, null, null, t);
    }

    public UndeliverableFault(Throwable t) {
        super(null, UNDELIVERABLEFAULT, null, null, null, t);
    }
}
