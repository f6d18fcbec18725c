/*
 * Composite Invoker that runs its added invokers in insertion order against one message context
 * and stops at the first result whose status is nonzero. For example, if the second of three
 * invokers returns status 2, the third is skipped and the chain returns that status-2 result. An
 * optional finalizer passed at construction runs after the loop.
 */
package com.taldador.pipelineengine.util;

import com.taldador.policysteps.sdk.IMessageContext;
import com.taldador.policysteps.sdk.IResult;
import com.taldador.policysteps.sdk.Result;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InvokerChain extends Invoker
{
    private List    m_invokers  = new ArrayList();
    private Invoker m_finalizer = null;

    public InvokerChain()
    {
        super();
    }

    public InvokerChain(Invoker finalizer)
    {
        super();

        m_finalizer = finalizer;
    }

    public void add(Invoker invoker)
    {
        m_invokers.add(invoker);
    }

    public IResult execute(IMessageContext messageContext)
    {
       // An empty chain returns this status-0 result; otherwise it is replaced by the last
       // invoker's result.
       IResult result = new Result();

       // --> reset status to success.
       result.setStatus(0);

       Iterator iter = m_invokers.iterator();
       while (iter.hasNext())
       {
          Invoker invoker = (Invoker)iter.next();

          // invoke the 'invoker'
          result = invoker.execute(messageContext);

          // stop at the first invoker that does not ask to continue.
          if (result.getStatus() != 0)
             break;
       }

       // Runs whether the loop stopped early or not, but only when no invoker threw; its own
       // result is ignored.
       if (m_finalizer != null)
          m_finalizer.execute(messageContext);

       return result;
    }
}
