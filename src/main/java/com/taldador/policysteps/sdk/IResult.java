package com.taldador.policysteps.sdk;

/**
 * Java interface that represent a result object from an
 * execute of a step.
 */

public interface IResult {

    /**
     * Result status code representing a successful step
     * execution with a commit.
     */

    public static final int SUCCEEDED = 0;

    /**
     * Result status code representing a failed step
     * execution with a roll-back.
     */

    public static final int FAILED    = 1;

    /**
     * Result status code representing a succpended step
     * execution usually for asynchronous steps.
     */

    public static final int SUSPENDED = 2;
    /**
     * Returns the status for the current step result.
     *
     * @return The status of the step result.
     */
    public int  getStatus();

    /**
     * Set the status for the current step result.
     *
     * @param The result status.
     */

    public void setStatus(int status);

    /**
     * Set when the status is FAILED so the pipeline can report a SOAP fault.
     */
    Fault getFault();

    void setFault(Fault fault);

}
