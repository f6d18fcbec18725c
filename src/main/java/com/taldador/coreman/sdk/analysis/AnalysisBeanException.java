/*
 * Adds no state of its own; each constructor passes its message, wrapped exception, or both
 * straight to the QueryBeanException constructor of the same shape.
 */
package com.taldador.coreman.sdk.analysis;

import com.taldador.coreman.sdk.query.QueryBeanException;

public class AnalysisBeanException
    extends QueryBeanException
{
    public AnalysisBeanException()
    {
        super();
    }

    public AnalysisBeanException(String inMessage)
    {
        super(inMessage);
    }
    
    public AnalysisBeanException(Exception inException)
    {
        super(inException);
    }


    public AnalysisBeanException(String inMessage, Exception inException)
    {
        super(inMessage, inException);
    }
}
