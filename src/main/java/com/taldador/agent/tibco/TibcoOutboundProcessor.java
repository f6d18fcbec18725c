package com.taldador.agent.tibco;

import com.tibco.plugin.soap.errors.SoapPluginException;
import com.tibco.plugin.soap.processors.SoapContext;
import com.tibco.plugin.soap.processors.SoapProcessor;

/** SOAP processor that delegates to the coresv agent handler. **/
public class TibcoOutboundProcessor implements SoapProcessor
{
  private SoapContext m_context;
  private TibcoHandler handler = null;

  /** initialize the processor with the agent handler matching the message direction **/
  public void init(SoapContext context) throws SoapPluginException
  {
    // Kept so that later process calls pass the same context to the shared handler.
    m_context = context;
    try {
      /* input messages go to the client agent, output messages to the server agent */
      if(context.isInput())
        handler = TibcoHandlerWrapper.getClientInstance();
      else handler = TibcoHandlerWrapper.getServerInstance();
    } catch (Exception e) {
      System.err.println("Exception in creating coresv agent instance: " + e.getMessage());
      // Failure is reported with the same fixed plugin error code as the inbound processor.
      throw new SoapPluginException("SOAPPLUGIN-100006", e.getMessage());
    }
  }

  /** finalize the processor. nothing to finalize for this **/
  public void finalize()
  {
  }

  public String getName()
  {
    return "TibcoOutboundProcessor";
  }
  
  public void finish() throws SoapPluginException
  {
    // Handlers are shared, so finishing here also affects every other processor using the same
    // instance.
    if(handler != null) handler.finish();
  }

  /** execute the handler's process, or return false if there is no handler. **/
  public boolean process() throws SoapPluginException
  {
    // With no handler the message is reported as not processed, not as an error.
    return handler != null ? handler.process(m_context) : false;
  }

}
