package com.taldador.ccore.util.scheduler;

/**
 * Stores and restores tasks so that a schedule can be rebuilt with readAll.
 */
public interface TaskPersistStrategy {
    /** Writes the persisted state for this task. */
    void write(ITask task) throws Exception;

    /** deletes the persisted state for this task. */
    void delete(ITask task);

    /** Deletes all currently persisted Task objects. */
    void deleteAll();

    /** reads all persisted tasks. */
    ITask[] readAll() throws Exception;
}
