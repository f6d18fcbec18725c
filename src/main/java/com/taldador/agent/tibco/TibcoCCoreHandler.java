/*
 * Base for TIBCO SOAP handlers that run agent policy pipelines around one SOAP invocation.
 * initializeAgent must run first, because it sets up the agent runtime and the logger that every
 * other method uses. For each message, createCCoreContext gives a MessageContext: on the request
 * it creates one and stores it in the TibcoContext, and on the response it takes that stored
 * context back and adds the response. executeRequestPolicies and executeResponsePolicies each run
 * a fixed chain of invokers while holding the runtime, turn policy faults into
 * SoapPluginExceptions, and write the resulting message back into the SoapContext as a
 * HeldSoapMessage. Subclasses supply process and makeTibcoFault.
 */
package com.taldador.agent.tibco;

import com.taldador.agent.AgentRuntime;
import com.taldador.ccore.util.i18n.OracleLocalizer;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.common.resource.FileResourceResolver;
import com.taldador.common.resource.IResourceResolver;
import com.taldador.pipelineengine.container.MessageContext;
import com.taldador.pipelineengine.container.SoapFaultWriter;
import com.taldador.pipelineengine.util.Invoker;
import com.taldador.pipelineengine.util.InvokerChain;
import com.taldador.pipelineengine.util.PolicyInvoker;
import com.taldador.policysteps.sdk.Fault;
import com.taldador.policysteps.sdk.IResult;
import com.tibco.plugin.share.http.wssdk.HeldSoapMessage;
import com.tibco.plugin.soap.errors.SoapPipelineFault;
import com.tibco.plugin.soap.errors.SoapPluginException;
import com.tibco.plugin.soap.processors.SoapContext;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.soap.api.SoapFault;
import com.tibco.xml.soap.api.SoapMessage;
import com.tibco.xml.soap.api.transport.TransportContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.xml.soap.SOAPFault;
import javax.xml.soap.SOAPMessage;

public abstract class TibcoCCoreHandler implements TibcoHandler {

    protected static final String CLASSNAME = "TibcoCCoreHandler";

    /**
     * Assigned only at the end of initializeAgent, so finish and finalize, which log through it,
     * depend on a successful initialization.
     */
    protected ILogger LOGGER;

    /**
     * Shared by all pipeline runs; each method brackets its use of the runtime with acquire and a
     * release in finally.
     */
    protected AgentRuntime m_agentRuntime; // created in initializeAgent()

    /**
     * Key a subclass sets on the TibcoContext once the request pipeline has returned without
     * throwing.
     */
    protected static final String REQUEST_SUCCEEDED = "com.taldador.tibco.requestSucceeded";

    /**
     * Key under which the request-stage MessageContext is kept in the TibcoContext, so the
     * response stage works on the same context.
     */
    private static final String CORE_CONTEXT_PROPERTY = "com.taldador.policysteps.context";

    public void finalize() {
        LOGGER.entering(CLASSNAME, "finalize");
    }

    public void finish() throws SoapPluginException {
        LOGGER.entering(CLASSNAME, "finish");
    }

    /**
     * A new chain is built on each call. The Initializer's Response side is not part of either
     * chain; sendMeasurement runs it on its own.
     */
    private Invoker createRequestInvoker() {
        InvokerChain chain = new InvokerChain();
        chain.add(new PolicyInvoker("Initializer", "Request"));
        chain.add(new PolicyInvoker("ServiceDefinition"));
        chain.add(new PolicyInvoker("PreRequest"));
        chain.add(new PolicyInvoker("Request"));
        chain.add(new PolicyInvoker("Service", "Request"));
        return chain;
    }

    private Invoker createResponseInvoker() {
        InvokerChain chain = new InvokerChain();
        chain.add(new PolicyInvoker("Service", "Response"));
        chain.add(new PolicyInvoker("Response"));
        chain.add(new PolicyInvoker("PostResponse"));
        return chain;
    }

    /**
     * Runs only the Initializer policy's Response side, which sends the measurement. Any non-null
     * HttpCredentialsNotFound property skips it. The runtime is released in finally even if
     * execute throws, and the exception still reaches the caller.
     */
    protected void sendMeasurement(MessageContext msgCtxt) {

        // If no HTTP credentials were found, don't send a measurement
        // to Monitor.
        if (msgCtxt.getProperty("HttpCredentialsNotFound") != null) {
            return;
        }

        try {
            m_agentRuntime.acquire();
            LOGGER.log(Level.FINE, "About to send measurement to Monitor");
            Invoker invoker = new InvokerChain(new PolicyInvoker("Initializer", "Response"));
            invoker.execute(msgCtxt);
        } finally {
            m_agentRuntime.release();
        }
    }

    /**
     * Runs the request chain. If it ends in a fault, a nonzero status or an exception, it sends a
     * measurement and throws. Otherwise it serializes the request message and puts it in the
     * SoapContext, so TIBCO goes on with the message as it stands after the pipeline.
     */
    protected void executeRequestPolicies(MessageContext msgCtxt,
            SoapContext soapContext) throws SoapPluginException {
        Fault confluentFault = null;
        SoapPluginException tibcoFault = null;

        try {
            m_agentRuntime.acquire();
            Invoker invoker = null;
            invoker = createRequestInvoker();
            IResult result = invoker.execute(msgCtxt);
            if ((confluentFault = result.getFault()) != null) {
                // a policy fault occured on COREsv
                // log this and prepare the fault to throw to the
                // invocation
                LOGGER.log(Level.INFO, "COREsv Request pipeline Fault code : "+ confluentFault.getQualifiedFaultCode());
                tibcoFault = makeTibcoFault(confluentFault);
            } else if (result.getStatus() != 0) {
                // this is a COREsv problem
                // log this and prepare the fault to throw
                // to the invocation
                LOGGER.log(Level.INFO, "COREsv Request pipeline policy execution has failed");
                tibcoFault = makeTibcoFault(confluentFault);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LOGGER.log(Level.SEVERE, "COREsv Request pipeline internal exception: " + e);
            // Any exception from the chain, including one from makeTibcoFault, is replaced by this
            // fixed fault, and the original exception appears only in the log.
            tibcoFault = new SoapPipelineFault(new SoapFault(ExpandedName
                .makeName("", "Request Pipeline Internal Exception"),
                "COREsv Request pipeline internal exception", null, null));
        } finally {
            m_agentRuntime.release();
        }

        // The failure is measured before it is thrown. This happens after the finally above has
        // released the runtime, because sendMeasurement acquires the runtime itself.
        if (tibcoFault != null) {
            sendMeasurement(msgCtxt);
            throw tibcoFault;
        }

        try {
            ByteArrayOutputStream pos = new ByteArrayOutputStream();
            SOAPMessage jaxSOAPMessage = msgCtxt.getRequest().getMessage();

            // The request message is written to bytes and wrapped as a new HeldSoapMessage,
            // because the SoapContext takes TIBCO's message type, not the JAX SOAPMessage.
            jaxSOAPMessage.writeTo(pos);
            LOGGER.log(Level.FINE, "message after request pipeline is " + pos);

            SoapMessage soapMessage = new HeldSoapMessage(pos.toByteArray(), null);

            soapContext.setSoapMessage(soapMessage);

            LOGGER.log(Level.FINE, "HeldSoapMessage using getContent : " + new String(((HeldSoapMessage) soapMessage).getContent()));

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error in setting Soap Message from Request Pipeline " + e);
            // No measurement is sent on this path, unlike a pipeline failure.
            throw new SoapPipelineFault(new SoapFault(ExpandedName
                .makeName("", "MessageCode.SOAP_ENVELOPE_PARSE_ERROR"),
                "Error in setting SOAP message from Request Pipeline", null, null));
        }

    }

    /**
     * Runs the response chain and then writes the result into the SoapContext. On success that is
     * the response message; on a policy fault it is the policy fault written as a SOAP fault. A
     * failure with no policy fault is thrown instead, so the caller decides how to measure it.
     */
    protected void executeResponsePolicies(MessageContext msgCtxt,
            SoapContext soapContext, boolean isFaultResponse)
            throws SoapPluginException {
        SoapPluginException soapPluginException = null;
        Fault confluentFault = null;
        try {
            m_agentRuntime.acquire();
            Invoker invoker = null;
            invoker = createResponseInvoker();
            IResult result = invoker.execute(msgCtxt);

            if ((confluentFault = result.getFault()) != null) {
                // a policy fault occured on COREsv
                // log this and prepare the fault to throw to the
                // invocation
                LOGGER.log(Level.INFO, "COREsv Response pipeline fault code : "
                    + confluentFault.getQualifiedFaultCode());
                // Nothing throws this exception when confluentFault is set. It only leads the code
                // below to write the fault into the response.
                soapPluginException = new SoapPluginException(confluentFault
                    .getQualifiedFaultCode(), confluentFault.getFaultString());
            } else if (result.getStatus() != 0) {
                // a policy or COREsv problem
                // log this and prepare the fault to throw
                // to the invocation
                LOGGER.log(Level.INFO, "COREsv Response pipeline policy execution has failed");
                soapPluginException = new SoapPluginException(confluentFault
                    .getQualifiedFaultCode(), confluentFault.getFaultString());
            }

        } catch (Exception e) {
            LOGGER.log(Level.INFO, "COREsv Response pipeline policy execution has failed");
            // Code SOAPPLUGIN-100023 marks an exception inside the response pipeline. Any fault
            // already taken from the result stays in confluentFault.
            soapPluginException = new SoapPluginException("SOAPPLUGIN-100023", "COREsv Response pipeline internal exception");
        } finally {
            m_agentRuntime.release();
        }

        if (soapPluginException != null && confluentFault == null) {
            // no policy fault to write: report the pipeline failure to the invocation
            throw soapPluginException;
        }

        try {
            ByteArrayOutputStream pos = new ByteArrayOutputStream();

            // When a policy fault is set, that fault is written into the SOAP context in place of
            // the response; a failure without a policy fault is thrown above instead.
            if (soapPluginException == null) {
                // success: pass the response message along
                SOAPMessage jaxSOAPMessage = msgCtxt.getResponse().getMessage();
                jaxSOAPMessage.writeTo(pos);
            } else {
                // a policy went wrong: write the fault in place of
                // the response
                new SoapFaultWriter().writeFaultToStream(confluentFault, pos);
            }
            LOGGER.log(Level.FINE, "message after response pipeline is " + pos);

            SoapMessage soapMessage = new HeldSoapMessage(pos.toByteArray(), null);

            soapContext.setSoapMessage(soapMessage);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error in setting Soap Message from Response Pipeline " + e);
            // Code SOAPPLUGIN-100009 marks a failure to serialize or store the final message.
            throw new SoapPluginException("SOAPPLUGIN-100009", "Error in setting SOAP message from Response Pipeline");
        }

    }

    public abstract boolean process(SoapContext soapContext)
            throws SoapPluginException;

    /**
     * The request stage must run first on the same TibcoContext, since the response stage reads
     * back the context stored under CORE_CONTEXT_PROPERTY. The stage is set on both paths, so
     * hasFault and the policies know which message to use.
     */
    protected MessageContext createCCoreContext(TibcoContext tibcoContext,
            SoapContext soapContext) {
        MessageContext msgCtxt = null;

        if (!tibcoContext.isInput()) {

            // Existing context; get back the original context,
            // including the request message and headers
            msgCtxt = (MessageContext) tibcoContext.getProperty(CORE_CONTEXT_PROPERTY);

            // Update it with the response message and remove the
            // "CurrentStepName" property in preparation to re-run the policies.
            msgCtxt.setResponseMessage(tibcoContext.getResponseMessage());
            msgCtxt.removeProperty("CurrentStepName");
        } else {
            // New request context; create a new messagecontext,
            // set the request message, and store the new messageContext
            // in the TibcoContext as a property.
            msgCtxt = (MessageContext) m_agentRuntime.createMessageContext();
            msgCtxt.setRequestMessage(tibcoContext.getRequestMessage());
            // The request GUID becomes the correlation context, which links this invocation's
            // measurements.
            msgCtxt.getInvocationStatus().setCorrelationContext(
                msgCtxt.getRequest().getGUID());
            String target = tibcoContext.getTargetService();
            LOGGER.log(Level.FINE, "service id is " + target);
            // A null or empty target gives the service ID "Unknown", and no service URL or service
            // name is set.
            if (target == null || target.length() == 0) {
                msgCtxt.setServiceID("Unknown");
            } else {
                msgCtxt.setServiceID(tibcoContext.getTargetService());
                msgCtxt.setServiceURL(tibcoContext.getServiceURL());
                msgCtxt.getInvocationStatus().setServiceName(tibcoContext.getServiceName());
            }

            initRequestHeaders(msgCtxt, soapContext);
            // The start time is taken after the headers are copied and before any policy runs.
            msgCtxt.setStartTime(System.currentTimeMillis());

            tibcoContext.setProperty(CORE_CONTEXT_PROPERTY, msgCtxt);
        }
        // The stages are set as "Request" and "Response". hasFault compares them ignoring case, so
        // "Request" matches its "request" test.
        if (!tibcoContext.isInput()) {
            LOGGER.log(Level.FINE, "setting processing stage to response");
            msgCtxt.setProcessingStage("Response");
        } else {
            LOGGER.log(Level.FINE, "setting processing stage to request");
            msgCtxt.setProcessingStage("Request");
        }
        return msgCtxt;
    }

    /**
     * Copies each entry of the transport field map into the MessageContext headers, with the key
     * and value both turned to strings by toString.
     */
    private void initRequestHeaders(MessageContext msgCtxt,
            SoapContext soapContext) {
        SoapMessage soapMessage = soapContext.getSoapMessage();
        TransportContext transportContext = soapMessage.getTransportContext();
        Map headers = transportContext.getFieldMap();
        Iterator it = headers.keySet().iterator();
        while (it.hasNext()) {
            Object key = it.next();
            Object value = headers.get(key);
            LOGGER.log(Level.FINE, "updating header " + key + ":" + value);
            msgCtxt.setHeader(key.toString(), value.toString());
        }
    }

    public String getName() {
        return CLASSNAME;
    }

    /**
     * Looks at the request message when the stage is "request" (any case) and at the response
     * message otherwise. Any exception, such as a missing message or envelope, gives false.
     */
    protected boolean hasFault(MessageContext msgCtxt) {
        boolean hasFault = false;
        try {
            SOAPFault soapFault = null;

            String stage = msgCtxt.getProcessingStage();
            if ("request".equalsIgnoreCase(stage)) {
                soapFault = msgCtxt.getRequestMessage().getSOAPPart()
                    .getEnvelope().getBody().getFault();
            } else {
                soapFault = msgCtxt.getResponseMessage().getSOAPPart()
                    .getEnvelope().getBody().getFault();
            }

            if (soapFault != null) {
                hasFault = true;
            }
        } catch (Exception e) {
            // ignore any problems.
        }
        return hasFault;
    }

    /**
     * Turns a policy fault from the request pipeline into the exception that
     * executeRequestPolicies throws.
     */
    protected abstract SoapPluginException makeTibcoFault(Fault confluentFault);

    /**
     * Steps run in this order: logging config, properties, agent runtime, localizer, then the
     * logger. An IOException from either of the first two is printed and rethrown before the
     * runtime is created. Any exception leaves LOGGER unassigned.
     */
    protected void initializeAgent(String agentHomeDir) throws Exception {
        Properties confluentProperties = new Properties();

        IResourceResolver resolver = new FileResourceResolver(agentHomeDir);

        // Init logging from agent's configuration
        try {
            InputStream is = resolver.getResource("logging.xml").getInputStream();
            LogManager.configure(is);
        } catch (IOException e) {
            System.out.println("Cannot load logging.xml for agent: "
                + e.getMessage());
            throw e;
        }

        // Load agent's config properties
        try {
            InputStream is = resolver.getResource("confluent.properties").getInputStream();
            confluentProperties.load(is);
            is.close();
        } catch (IOException e) {
            System.out.println("Cannot load config.xml for agent: "
                + e.getMessage());
            throw e;
        }

        // Instantiate Confluent agent runtime
        m_agentRuntime = new AgentRuntime();
        System.out.println("Instantiating COREsv Agent with config: "
            + agentHomeDir + "/" + "config.xml");
        // config.xml is found through the same resolver rooted at agentHomeDir, and the loaded
        // properties go along with it.
        m_agentRuntime.setAgentConfig(resolver, "config.xml", confluentProperties);
        m_agentRuntime.init();

        // Initialize the localizer from gdkapp.xml
        InputStream gdkappInputStream = resolver.getResource("gdkapp.xml").getInputStream();
        // The localizer is one shared instance, so this call sets it up for the whole process.
        OracleLocalizer.getInstance().init(gdkappInputStream);

        LOGGER = LogManager.getLogger(CLASSNAME);
    }

}
