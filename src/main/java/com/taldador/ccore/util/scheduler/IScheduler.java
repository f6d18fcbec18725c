package com.taldador.ccore.util.scheduler;

import oracle.i18n.servlet.Localizer;

/**
 * Runs ITask objects on a schedule; persist and the persistCancel flag of cancelAll tie scheduling
 * to stored task state.
 */
public interface IScheduler {
    /** returns the scheduler server start time. */
    long getSchedulerStartTime();

    /** Schedule a new task or reschedule an existing task to run again. */
    void schedule(ITask task, Localizer inLocalizer) throws IllegalStateException, Exception;

    /** Cancels the scheduling of all currently scheduled tasks */
    void cancelAll(boolean persistCancel);

    /** Finds the scheduled task with the specified id */
    ITask findTaskByID(long id);

    /** Returns the list of running tasks */
    ITask[] getRunningTasks();

    /** Persists the Task. */
    void persist(ITask task) throws Exception;

    /** shutdown this TaskScheduler. */
    void shutdown();

    void cleanup(ITask task);
}
