/*
 * Holds a step's outcome, an int status plus an optional Fault, which AbstractStep.createResult
 * fills through setStatus; toString turns the status into a label.
 */
package com.taldador.policysteps.sdk;

public  class Result implements IResult
{

    /**
     * Starts at 0, which equals SUCCEEDED, so a new Result reads as succeeded until setStatus
     * changes it.
     */
    private int m_status;

    private Fault m_fault;

    public int  getStatus() {
        return m_status;
    }

    public void setStatus(int status) {
        m_status = status;
    }

    public Fault getFault() {
        return m_fault;
    }

    public void setFault(Fault fault) {
        m_fault = fault;
    }

    public String toString ()
    {
        switch (m_status)
        {
                
            case SUCCEEDED :
                {
                    return "Succeeded";
                }
                
            case FAILED :
                {
                    return "Failed";
                }
                
            case SUSPENDED :
                {
                    return "Suspended";
                }
                
            // Any status besides the three IResult constants, for example 7, prints as "Unknown".
            default :
                {
                    return "Unknown";
                }
	        
        }
    }

}
