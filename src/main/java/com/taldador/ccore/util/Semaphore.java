package com.taldador.ccore.util;

import java.util.concurrent.TimeUnit;

/**
 * A counting semaphore: acquire waits for a permit, attempt waits at most the given milliseconds.
 */
public class Semaphore
{
    private final java.util.concurrent.Semaphore m_semaphore;

    public Semaphore(int permits) {
        // Fair mode hands permits to waiting threads in arrival order.
        m_semaphore = new java.util.concurrent.Semaphore(permits, true);
    }

    public void acquire() throws InterruptedException {
        m_semaphore.acquire();
    }

    /**
     * Returns false if no permit arrives within msecs. Zero or a negative value does not wait.
     */
    public boolean attempt(long msecs) throws InterruptedException {
        return m_semaphore.tryAcquire(msecs, TimeUnit.MILLISECONDS);
    }

    public void release() {
        m_semaphore.release();
    }
}
