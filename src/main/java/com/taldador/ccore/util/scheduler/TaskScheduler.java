package com.taldador.ccore.util.scheduler;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import EDU.oswego.cs.dl.util.concurrent.PooledExecutor;
import oracle.i18n.servlet.Localizer;

/**
 * Scheduler whose timer thread only triggers: each due run of a task is handed to the thread pool,
 * so a slow task does not hold back the others. A task's schedule starts at its first time
 * (at once when that has passed) and repeats every interval; an interval of zero or less runs once.
 */
public class TaskScheduler implements IScheduler
{
    private static final ILogger LOGGER = LogManager.getLogger(TaskScheduler.class);

    private final PooledExecutor m_pool;
    /**
     * A daemon thread, so it does not keep the JVM alive. This one thread fires every trigger.
     */
    private final Timer m_timer = new Timer("TaskScheduler", true);
    private final long m_startTime = System.currentTimeMillis();
    /** task id -> Object[] {ITask, TimerTask} */
    private final Map m_scheduled = new HashMap();

    public TaskScheduler(PooledExecutor pool) {
        m_pool = pool;
    }

    public long getSchedulerStartTime() {
        return m_startTime;
    }

    /**
     * Schedules the task, replacing its earlier schedule if it is already scheduled.
     */
    public void schedule(final ITask task, Localizer inLocalizer) throws IllegalStateException, Exception {
        // Checked only now. A task cancelled later is dropped by its trigger when it next fires.
        if (task.isCancelled()) {
            throw new IllegalStateException("Task " + task.getName() + " is cancelled");
        }
        TimerTask trigger = new TimerTask() {
            public void run() {
                if (task.isCancelled()) {
                    // This also cancels the trigger, so it does not fire again.
                    cleanup(task);
                    return;
                }
                try {
                    m_pool.execute(new Runnable() {
                        public void run() {
                            // Stamped before run(), so a run that throws still counts as executed.
                            task.setLastRunTime(System.currentTimeMillis());
                            try {
                                task.run();
                            }
                            catch (Throwable t) {
                                LOGGER.log(Level.SEVERE, "Task " + task.getName() + " failed", t);
                            }
                        }
                    });
                }
                catch (InterruptedException e) {
                    // The run is skipped, not retried; a periodic task fires again at its next
                    // period.
                    LOGGER.log(Level.WARNING, "Task " + task.getName() + " was not started");
                }
                if (task.getScheduledInterval() <= 0) {
                    remove(task, this);
                }
            }
        };
        // A first time already past gives 0, and the task fires at once.
        long delay = Math.max(0, task.getScheduledFirstTime() - System.currentTimeMillis());
        synchronized (m_scheduled) {
            // Drops any earlier trigger of this task so only the new schedule fires.
            cleanup(task);
            task.setScheduler(this);
            m_scheduled.put(new Long(task.getID()), new Object[] {task, trigger});
            if (task.getScheduledInterval() > 0) {
                // The period counts from each trigger, which only hands off the run. A run longer
                // than the interval therefore overlaps the next one.
                m_timer.schedule(trigger, delay, task.getScheduledInterval());
            }
            else {
                m_timer.schedule(trigger, delay);
            }
        }
    }

    public void cancelAll(boolean persistCancel) {
        // Works on a copy because cancel() and cleanup() remove entries from the map.
        ITask[] tasks = getRunningTasks();
        for (int i = 0; i < tasks.length; i++) {
            tasks[i].cancel();
            // Also covers ITask implementations whose cancel() does not call back into the
            // scheduler.
            cleanup(tasks[i]);
        }
    }

    public ITask findTaskByID(long id) {
        synchronized (m_scheduled) {
            Object[] entry = (Object[]) m_scheduled.get(new Long(id));
            return entry == null ? null : (ITask) entry[0];
        }
    }

    /**
     * The tasks now scheduled.
     */
    public ITask[] getRunningTasks() {
        synchronized (m_scheduled) {
            ITask[] tasks = new ITask[m_scheduled.size()];
            int i = 0;
            for (java.util.Iterator it = m_scheduled.values().iterator(); it.hasNext();) {
                tasks[i++] = (ITask) ((Object[]) it.next())[0];
            }
            return tasks;
        }
    }

    /**
     * The factory sets up no persistence strategy, so there is nothing to write.
     */
    public void persist(ITask task) throws Exception {
    }

    /**
     * Stops the timer and lets the pool finish the runs already handed to it.
     */
    public void shutdown() {
        // Triggers never fire again after this; a trigger already firing finishes.
        m_timer.cancel();
        synchronized (m_scheduled) {
            m_scheduled.clear();
        }
        m_pool.shutdownAfterProcessingCurrentlyQueuedTasks();
    }

    /**
     * Drops the task from the schedule.
     */
    public void cleanup(ITask task) {
        synchronized (m_scheduled) {
            Object[] entry = (Object[]) m_scheduled.remove(new Long(task.getID()));
            if (entry != null) {
                ((TimerTask) entry[1]).cancel();
            }
        }
    }

    private void remove(ITask task, TimerTask trigger) {
        synchronized (m_scheduled) {
            Object[] entry = (Object[]) m_scheduled.get(new Long(task.getID()));
            // Comparing the trigger by identity keeps an entry put by a later schedule() of the
            // same task.
            if (entry != null && entry[1] == trigger) {
                m_scheduled.remove(new Long(task.getID()));
            }
        }
    }
}
