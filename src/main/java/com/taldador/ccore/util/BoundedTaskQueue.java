/*
 * Holds tasks in first-in, first-out order for many threads with a fixed capacity. Two semaphores
 * do all the waiting: m_full starts with maxSize permits, one per free slot, and m_empty starts
 * with none, one per queued task. A producer takes a free-slot permit, appends under the list's
 * lock and then releases a task permit. A consumer does the mirror image. So neither side ever
 * blocks while holding the list lock.
 */
package com.taldador.ccore.util;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;

import java.util.LinkedList;

public class BoundedTaskQueue
{
    private static ILogger LOGGER = LogManager.getLogger(BoundedTaskQueue.class);
    private String m_name;
    private LinkedList m_taskList;
    private int m_maxSize;
    private Semaphore m_full;
    private Semaphore m_empty;

    /**
     * Class constructor using default queue name (empty).
     * 
     * @param maxSize the maximum capacity of this queue
     */
    public BoundedTaskQueue(int maxSize)
    {
        // A null name is turned into an empty string by the two-argument constructor, so log
        // messages never print null.
        this(null, maxSize);
    }

    /**
     * Class constructor.
     * 
     * @param name the queue instance name
     * @param maxSize the maximum capacity of this queue
     */
    public BoundedTaskQueue(String name, int maxSize)
    {
        if (name != null) 
        {
            m_name = name;
        } 
        else 
        {
            m_name = "";
        }
        m_maxSize = maxSize;
        m_full = new Semaphore(maxSize);
        m_empty = new Semaphore(0);
        m_taskList = new LinkedList();
    }

    /** 
     * Add to the tail. (Block indefinitely until space is available.)
     */
    public void addLast(Object r)
    {
        LOGGER.log(Level.FINEST, "adding to bounded queue {0}", m_name);

        // Interrupts are swallowed and the wait restarts, so this method returns only after the
        // task has been added.
        while (true)
        {
            try
            {
                m_full.acquire();
                break;
            }
            catch (InterruptedException e)
            {
            }
        }
        addLastInternal(r);
    }

    /*
     * Add to the tail, waiting at most msecsToWait for space; the task is
     * dropped if no space becomes available.
     */
    public void addLast(Object r, long msecsToWait)
    {
        LOGGER.log(Level.FINEST, "adding to bounded queue {0}", m_name);

        boolean suc = false;
        try
        {
            // An interrupt leaves suc false, so it is treated like a timeout and the task is
            // dropped.
            suc = m_full.attempt(msecsToWait);	        	
        }
        catch (InterruptedException e)
        {
        }
        if (suc)
        {
            addLastInternal(r);
        }
        else
        {
            LOGGER.log(Level.FINEST, "BoundedTaskQueue {0} dropped a task", m_name);
        }
    }

    private void addLastInternal(Object r)
    {
        synchronized (m_taskList)
        {
            // This holds because the caller already took a free-slot permit, which caps the list
            // at m_maxSize.
            Assert.assertTrue(m_taskList.size() < m_maxSize);
            m_taskList.addLast(r);
        }
        // The task permit is released only after the append, so a woken consumer always finds an
        // element to remove.
        m_empty.release();
    }

    public Object removeFirst()
    {
        LOGGER.log(Level.FINEST, "Removing from bounded queue {0}", m_name);

        Object r = null;
        try
        {
            m_empty.acquire();
        }
        catch (InterruptedException e)
        {
            // Unlike addLast, an interrupt ends the wait with null. TaskQueueDaemon.shutdown uses
            // this to wake its thread, and its loop skips null tasks.
            return null;
        }
        return removeFirstInternal();
    }

    public Object removeFirst(long msecsToWait)
    {
        boolean suc = false;
        Object r = null;
        try
        {
            suc = m_empty.attempt(msecsToWait);
        }
        catch (InterruptedException e)
        {
        }
        if (suc)
        {
            LOGGER.log(Level.FINEST, "Task removed from bounded queue {0}", m_name);
            return removeFirstInternal();
        }
        else
        {
            // A null return covers both a timeout and an interrupt.
            return null;
        }
    }

    private Object removeFirstInternal()
    {
        Object r = null;
        synchronized (m_taskList)
        {
            Assert.assertTrue(m_taskList.size() > 0);
            r = m_taskList.removeFirst();
        }
        // Returning the slot permit after the removal lets one blocked producer proceed.
        m_full.release();
        return r;
    }

    /**
     * @return the current size of the queue.
     */
    public int size()
    {
        int size;
        // The result is only a snapshot, because other threads may add or remove right after the
        // lock is released.
        synchronized (m_taskList)
        {
            size = m_taskList.size();
        }
        return size;
    }

    /**
     * Stress demo in which 100 producers and 100 consumers loop forever on one 20-slot queue with
     * a shared task object, so it never exits on its own.
     */
    public static void main(String[] args)
    {
        final BoundedTaskQueue queue = new BoundedTaskQueue(20);
        final Object task = new Object();
        for (int i = 0; i < 100; i++)
        {
            Thread t = new Thread()
            {
                    public void run()
                    {

                        while (true)
                        {
                            queue.addLast(task);
                        }
                    }
            };
            t.start();
        }
        for (int i = 0; i < 100; i++)
        {
            Thread t = new Thread()
            {
                    public void run()
                    {

                        while (true)
                        {
                            queue.removeFirst();
                        }
                    }
            };
            t.start();
        }

    }
}
