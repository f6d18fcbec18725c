package com.taldador.agent.tibco;

import com.tibco.plugin.soap.errors.SoapPluginException;
import com.tibco.plugin.soap.processors.SoapContext;
import com.tibco.plugin.soap.processors.SoapProcessor;

/** SOAP processor that delegates to the coresv agent handler. **/
public class TibcoInboundProcessor implements SoapProcessor
{
  
  private SoapContext m_context;
  private TibcoHandler handler = null;

  /** initialize the processor with the agent handler matching the message direction **/
  public void init(SoapContext context) throws SoapPluginException
  {
    // Kept so that later process calls pass the same context to the shared handler.
    m_context = context;
    try {
      /* input messages go to the server agent, output messages to the client agent */
      if(context.isInput())
        handler = TibcoHandlerWrapper.getServerInstance();
      else handler = TibcoHandlerWrapper.getClientInstance();
    } catch (Exception e) {
      System.err.println("Exception in creating coresv agent instance: " + e.getMessage());
      // Failure is reported with the fixed plugin error code and the cause's message.
      throw new SoapPluginException("SOAPPLUGIN-100006", e.getMessage());
    }
  }

  /** finalize the processor. nothing to finalize for this **/
  public void finalize()
  {
  }

  public String getName()
  {
    return "TibcoInboundProcessor";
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
