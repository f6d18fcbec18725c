package com.taldador.ccore.util.scheduler;

/**
 * Unit of scheduled work, identified by getID. Its first time and interval come from setSchedule,
 * which may throw IllegalStateException.
 */
public interface ITask extends Runnable {

    /** The run method called by the scheduler when scheduling is released. */
    void run();

    /** Returns the id of this task. */
    long getID();

    /** Sets the scheduling period. */
    void setSchedule(long firstTime, long interval) throws IllegalStateException;

    /** Gets the scheduled first start time. */
    long getScheduledFirstTime();

    /** Gets the scheduled recurring interval time. */
    long getScheduledInterval();

    /** Returns the name of this task. */
    String getName();

    /** Returns true if this task has been cancelled. */
    boolean isCancelled();

    /** Cancels the scheduling of the current task. */
    void cancel();

    /** Returns the last time this task was run. */
    long lastExecutionTime();

    /** Returns the current status of this task. */
    String getStatus();

    /** Sets the scheduler managing this task. */
    void setScheduler(IScheduler scheduler);

    /** set the time in milliseconds when this task last ran. */
    void setLastRunTime(long lastRunTime);
}
