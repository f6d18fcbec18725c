/*
 * Worker thread that appends 100000 InvocationStatus values to the PersistedQueue it was given,
 * one for each index from 0 to 99999, each obtained from the owning PersistedQueueTest.
 */
package com.taldador.policysteps.util;

import com.taldador.policysteps.sdk.InvocationStatus;

import java.io.IOException;

class PersistedQueueTestClosure extends Thread {

    private final PersistedQueue queue;
    private final PersistedQueueTest test;

    PersistedQueueTestClosure(final PersistedQueueTest test, final PersistedQueue queue) {

        this.test = test;
        this.queue = queue;
    }

    public void run() {

        try {
            for (int i = 0; i < 100000; i++) {
                // Each status comes from the test through PersistedQueueTest._access$000 with the
                // loop index.
                InvocationStatus s = PersistedQueueTest._access$000(this.test, i);
                this.queue.add(s);
            }
        }
        catch (IOException e) {
            // An IOException from add ends the loop, so the remaining indexes are never queued;
            // the trace is printed and the thread ends normally.
            e.printStackTrace();
        }
    }
}
