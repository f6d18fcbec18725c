/*
 * Bridges one protocol listener to the gateway pipeline. The listener runs on its own daemon
 * thread and, per incoming request, calls invoke, which runs a ListenerTask inline or on an
 * optional bounded thread pool. Each task has the message processor turn protocol input into a
 * SOAP request in a MessageContext, runs it through an Invoker, hands the result or a fault back
 * to the processor and records latency and size. The intended call order is init, start, stop,
 * destroy.
 */
package com.taldador.gateway.listener;

import EDU.oswego.cs.dl.util.concurrent.PooledExecutor;

import com.taldador.agent.AgentRuntime;
import com.taldador.ccore.util.i18n.OracleLocalizer;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.gateway.Engine;
import com.taldador.gateway.Invoker;
import com.taldador.gateway.sdk.IOutputContext;
import com.taldador.gateway.sdk.ModuleConfig;
import com.taldador.gateway.sdk.listener.IListener;
import com.taldador.gateway.sdk.listener.IListenerContext;
import com.taldador.gateway.sdk.listener.IMessageProcessor;
import com.taldador.gateway.util.FaultOutputContext;
import com.taldador.gateway.util.InputContext;
import com.taldador.gateway.util.MessageUtil;
import com.taldador.gateway.util.OutputContext;
import com.taldador.gateway.util.XmlSoapWrapper;
import com.taldador.pipelineengine.container.MessageContext;
import com.taldador.policysteps.CoremanClient;
import com.taldador.policysteps.sdk.Fault;
import com.taldador.policysteps.sdk.IResult;
import com.taldador.policysteps.sdk.InvocationStatus;

import java.io.InputStream;
import java.util.Iterator;

import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPHeaderElement;
import javax.xml.soap.SOAPMessage;

import org.apache.axis.Message;
import org.apache.axis.soap.SOAPConstants;

public class ProtocolListener {
    private IListener m_listener;
    private IMessageProcessor m_processor;
    private IListenerContext m_context;
    /**
     * Set only by start; stop dereferences it, so stop must follow start.
     */
    private Thread m_thread;
    /**
     * Null unless the first threadPool sub-config enables it; invoke uses this null check to
     * choose between pooled and inline execution.
     */
    private PooledExecutor m_threadPool;
    /**
     * Accepted values of the listener's wrapType property; any other value, including the empty
     * default, means the input is parsed directly as a message.
     */
    private final String WRAP_AS_BODY = "body";
    private final String WRAP_AS_MIME_ATTACHMENT = "mime";
    private final String WRAP_AS_DIME_ATTACHMENT = "dime";

    public ProtocolListener(IListener listener, IMessageProcessor processor, IListenerContext context) {
        m_listener = listener;
        m_processor = processor;
        m_context = context;
    }

    /**
     * The pool is built before the listener is initialised, so any invoke triggered from then on
     * already sees the final m_threadPool.
     */
    public void init() throws Exception {
        initThreadPool();
        m_listener.init(m_context);
    }

    /**
     * Reads only the first threadPool sub-config; when it is missing or enabled is false, nothing
     * is built and every request runs on the thread that calls invoke. With defaults the pool has
     * at most 5 threads, none pre-started, and idle threads expire after 10 × 1000 = 10000 ms.
     */
    private void initThreadPool() {
        Iterator iter = m_context.getConfig().getSubConfig("threadPool");

        if (iter == null || !iter.hasNext()) {
            return;
        }

        ModuleConfig tpConfig = (ModuleConfig) iter.next();
        boolean enabled = tpConfig.getBoolean("enabled");
        if (enabled) {
            int maxThreads = tpConfig.getInt("maxThreads", 5);
            int minThreads = tpConfig.getInt("minThreads", 0);
            int keepAliveTime = tpConfig.getInt("keepAliveTime", 10) * 1000;

            PooledExecutor pool = new PooledExecutor(maxThreads);
            pool.setMinimumPoolSize(minThreads);
            pool.setKeepAliveTime(keepAliveTime);
            // When no thread can take a task, execute waits instead of rejecting it, so a
            // saturated pool slows the listener thread that calls invoke.
            pool.waitWhenBlocked();
            // Pre-starts minThreads threads so the first requests do not pay for thread creation;
            // with the default 0 none are created.
            pool.createThreads(minThreads);

            m_threadPool = pool;
            LOGGER.log(Level.FINE, "Thread pool craeted for Listener {0}", m_context.getName());

        }
    }

    /**
     * The listener itself is the Runnable; marking the thread daemon keeps it from holding the JVM
     * open.
     */
    public void start() {
        m_thread = new Thread(m_listener, "ListenerThread: " + m_context.getName());
        m_thread.setDaemon(true);
        m_thread.start();
    }

    public void stop() throws Exception {
        m_listener.stop();
        // Waits at most 3000 ms; if the listener thread has not finished by then, stop returns
        // anyway.
        m_thread.join(3000);
    }

    /**
     * The pool is drained first, running tasks already queued and waiting for them to end, and
     * only then is the listener destroyed, so tasks still in flight can use it.
     */
    public void destroy() throws Exception {
        if (m_threadPool != null) {
            LOGGER.log(Level.FINEST, "About to shutdown Thread pool for listener {0}", m_context.getName());

            m_threadPool.shutdownAfterProcessingCurrentlyQueuedTasks();
            m_threadPool.awaitTerminationAfterShutdown();
            m_threadPool = null;

            LOGGER.log(Level.FINEST, "Successfully shutdown Thread pool for listener {0}", m_context.getName());
        }

        m_listener.destroy();
    }

    public IListener getListener() {
        return m_listener;
    }

    public IMessageProcessor getMessageProcessor() {
        return m_processor;
    }

    /**
     * Inline execution blocks the caller for the whole request. If the pooled hand-off is
     * interrupted, the task never runs and only an INFO log records it.
     */
    public void invoke(AgentRuntime agentRuntime, Object protocolSpecificState) {
        ListenerTask task = new ListenerTask(agentRuntime, protocolSpecificState);
        if (m_threadPool == null) {
            task.run();
        } else {
            try {
                m_threadPool.execute(task);
            } catch (InterruptedException e) {
                LOGGER.log(Level.INFO, "Listener {0} is interrupted", m_context.getName());
            }
        }
    }

    /**
     * Every header child is checked, and the result is true when any qualified name, prefix
     * included, equals the expected wrapper name; a differently prefixed element does not match.
     * Any exception, for example a message with no header, yields false.
     */
    boolean isWrapped(SOAPMessage message) {
        boolean wrapped = false;
        String name = null;
        try {
            LOGGER.log(Level.FINEST, "Checking for Soap Wrapper");

            SOAPHeader header = message.getSOAPPart().getEnvelope().getHeader();
            Iterator iter = header.getChildElements();
            while (iter.hasNext()) {
                SOAPElement element = (SOAPElement) iter.next();
                name = element.getElementName().getQualifiedName();
                LOGGER.log(Level.FINEST, "Wrapper Name is {0}", name);
                if (name.equals("cfwrapper:ConfluentWrapper")) {
                    wrapped = true;
                }
            }

        } catch (Exception e) {
            LOGGER.log(Level.INFO, "Failed to check for ConfluentWrapper in the SoapHeader");
            LOGGER.log(Level.FINEST, "Failed to check for ConfluentWrapper in the SoapHeader", e);
        }
        return wrapped;
    }

    /**
     * Requests marked HttpCredentialsNotFound are not reported. Send failures are logged here
     * instead of propagated, so a reporting error after the response is sent does not reach the
     * listener's exception handling.
     */
    private void sendMeasurement(MessageContext msgCtxt) {
        if (msgCtxt.getProperty("HttpCredentialsNotFound") != null) {
            return; // skip requests that carried no HTTP credentials
        }

        InvocationStatus status = msgCtxt.getInvocationStatus();
        CoremanClient coremanClient = Engine.getInstance().getAgentRuntime().getCoremanClient();
        if (coremanClient != null) {
            try {
                coremanClient.sendInvocationMeasurement(msgCtxt.getServiceID(), msgCtxt.getRemoteUser(), Engine.getInstance().getAgentRuntime().getId(), status);
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Failed to send measurement to Coreman", e);
            }
        }
    }

    /**
     * Service id precedence is the value already in the context, then the last non-empty serviceId
     * header element, then the default-serviceid property. Only the serviceId header elements are
     * removed from the request message.
     */
    private void checkServiceID(MessageContext msgCtxt) {
        String _serviceId = msgCtxt.getServiceID();

        // An id already present in the context is kept and the request message is left untouched.
        if (_serviceId == null || _serviceId.length() <= 0) {
            try {
                SOAPHeader header = msgCtxt.getRequestMessage().getSOAPPart().getEnvelope().getHeader();
                Iterator _iter = header.examineHeaderElements("");
                while (_iter.hasNext()) {
                    SOAPHeaderElement _element = (SOAPHeaderElement) _iter.next();
                    // Every serviceId element is detached and each overwrites the previous value,
                    // so the last one wins: with values "A" then "  " the result trims to "" and
                    // resolution falls through to the default.
                    if (_element.getElementName().getLocalName().equals("serviceId")) {
                        _element.detachNode();
                        _serviceId = _element.getValue();
                        if (_serviceId != null) {
                            _serviceId = _serviceId.trim();
                        }
                    }
                }
            } catch (SOAPException sopex) {
                // A missing header or any other failure leaves whatever value was found so far and
                // continues to the default lookup.
                LOGGER.log(Level.FINE, "No serviceId element in SoapMessage Header", sopex);
            } catch (Exception ex) {
                LOGGER.log(Level.FINE, "No serviceId element in SoapMessage Header", ex);
            }

            if (_serviceId == null || _serviceId.length() <= 0) {
                // set it from config
                _serviceId = m_context.getConfig().getProperty("default-serviceid");
            }
            // The default property may also be absent, in which case the context receives null.
            msgCtxt.setServiceID(_serviceId);
        }
    }

    /**
     * One task per request, carrying the runtime and the protocol state the listener passed to
     * invoke.
     */
    class ListenerTask implements Runnable {
        private AgentRuntime m_agentRuntime;
        private Object m_protocolSpecificState;

        ListenerTask(AgentRuntime agentRuntime, Object protocolSpecificState) {
            m_agentRuntime = agentRuntime;
            m_protocolSpecificState = protocolSpecificState;
        }

        public void run() {
            long start = System.currentTimeMillis();
            MessageContext msgCtxt = null;
            // Acquired outside the try so that release in finally runs only after a successful
            // acquire.
            m_agentRuntime.acquire();
            try {
                msgCtxt = (MessageContext) m_agentRuntime.createMessageContext();
                msgCtxt.setStartTime(start);
                // The same start timestamp feeds the context, the invocation status and the
                // latency computed at the end.
                msgCtxt.getInvocationStatus().setTime(start);

                InputContext inputContext = new InputContext();
                inputContext.setState(m_protocolSpecificState);
                getMessageProcessor().handleRequest(inputContext, msgCtxt);

                LOGGER.log(Level.FINEST, "Listener Name is {0}", m_context.getName());

                String wrapType = m_context.getConfig().getProperty("wrapType", "");
                boolean wrapped = false;
                Message wrappedMessage = null;
                // wrapType is only consulted when the processor did not already supply a parsed
                // SOAP message.
                if (inputContext.getSOAPMessage() != null) {
                    msgCtxt.setRequestMessage(inputContext.getSOAPMessage());
                } else {
                    LOGGER.log(Level.FINE, "Wrap Type is {0}", wrapType);
                    String contentType = "";
                    if (wrapType.equals(WRAP_AS_BODY) || wrapType.equals(WRAP_AS_MIME_ATTACHMENT) || wrapType.equals(WRAP_AS_DIME_ATTACHMENT)) {
                        InputStream stream = inputContext.getInputStream();
                        XmlSoapWrapper xmlWrapper = new XmlSoapWrapper();
                        if (wrapType.equals(WRAP_AS_BODY)) {
                            wrappedMessage = xmlWrapper.wrapAsSoapBody(stream);
                            contentType = wrappedMessage.getContentType(SOAPConstants.SOAP11_CONSTANTS);
                        } else {
                            wrappedMessage = xmlWrapper.wrapAsAttachment(stream, wrapType);
                            contentType = wrappedMessage.getContentType(SOAPConstants.SOAP11_CONSTANTS);
                        }

                        // These two properties tell later pipeline stages that the request body
                        // was synthesised and how.
                        msgCtxt.setProperty("XML_SOAP_WRAP_TYPE", wrapType);
                        wrapped = true;
                        msgCtxt.setProperty("XML_SOAP_WRAPPED", new Boolean(true));

                        msgCtxt.setRequestMessage(wrappedMessage);

                    } else {
                        // An empty or missing content type is replaced by default-contentType
                        // before parsing.
                        if ((inputContext.getContentType() == null) || (inputContext.getContentType().length() < 1)) {
                            // fall back to the configured default content type
                            inputContext.setContentType(m_context.getConfig().getProperty("default-contentType", ""));
                        }

                        LOGGER.log(Level.FINE, "Parsing message with Content type as {0}", inputContext.getContentType());
                        SOAPMessage message = MessageUtil.createMessage(inputContext);
                        msgCtxt.setRequestMessage(message);
                    }

                }

                // Must follow setRequestMessage, since the correlation id is taken from the
                // request's GUID.
                msgCtxt.getInvocationStatus().setCorrelationContext(msgCtxt.getRequest().getGUID());

                Iterator iter = inputContext.getHeaderNames();
                while (iter.hasNext()) {
                    String name = (String) iter.next();
                    msgCtxt.setHeader(name, inputContext.getHeader(name));
                }

                // Guarantees later stages find a SOAPAction header, empty when the client sent
                // none.
                if (msgCtxt.getHeader("SOAPAction") == null) {
                    msgCtxt.setHeader("SOAPAction", "");
                }

                // Runs after the request message is set because it reads and edits that message's
                // SOAP header.
                checkServiceID(msgCtxt);
                LOGGER.log(Level.FINEST, "Service ID is resolved to {0}", msgCtxt.getServiceID());

                Invoker invoker = new Invoker(msgCtxt);
                IResult result = invoker.execute();

                IOutputContext outputContext = null;
                // Status 0 returns the pipeline's response message with its content type; a
                // non-zero status returns the result's fault, or a localised unknown-error fault
                // when none is attached.
                if (result.getStatus() == 0) {
                    outputContext = new OutputContext(msgCtxt.getResponseMessage());
                    outputContext.setContentType(msgCtxt.getResponse().getContentType());
                } else if (result.getFault() != null){
                    outputContext = new FaultOutputContext(result.getFault());
                    outputContext.setContentType("text/xml");
                } else {
                    String globalizedMsg = OracleLocalizer.getInstance().getMessage("FAULT_UNKNOWN_ERROR",msgCtxt.getUserLocale());
                    outputContext = new FaultOutputContext(new Fault(globalizedMsg));
                    outputContext.setContentType("text/xml");

                }
                // Passing the same protocol state back lets the processor answer on the connection
                // the request arrived on.
                outputContext.setState(m_protocolSpecificState);

                if (wrapped) {
                    // Reports the wrap type on the output so the response side can unwrap it.
                    msgCtxt.containsProperty("XML_SOAP_WRAP_TYPE");
                    outputContext.setHeader("XML_SOAP_WRAP_TYPE", wrapType);
                }

                getMessageProcessor().handleResponse(outputContext, msgCtxt);

                // Latency includes response handling, not just pipeline execution.
                int latency = (int) (System.currentTimeMillis() - start);
                msgCtxt.getInvocationStatus().setLatency(latency);
                // -1 means unknown. Known sizes are added: request 200 and response 350 give 550,
                // request 200 with response -1 gives 200, and both -1 leave -1.
                int totalSize = -1;
                int reqSize = inputContext.getMessageSize();
                LOGGER.log(Level.FINEST, "Request message size: {0}", new Integer(reqSize));
                if (reqSize >= 0) {
                    totalSize = reqSize;
                }
                int respSize = outputContext.getMessageSize();
                LOGGER.log(Level.FINEST, "Response message size: {0}", new Integer(respSize));
                if (respSize >= 0) {
                    if (totalSize >= 0) {
                        totalSize += respSize;
                    } else {
                        totalSize = respSize;
                    }
                }
                msgCtxt.getInvocationStatus().setSize(totalSize);
                sendMeasurement(msgCtxt);
            } catch (Throwable t) {
                // Any Throwable, Errors included, goes to the listener; msgCtxt is null here if
                // creating the context failed.
                getListener().handleException(m_protocolSpecificState, msgCtxt, t);
            } finally {
                m_agentRuntime.release();
                // Request and response are closed only when a context was created, after the
                // runtime has been released.
                if (msgCtxt != null) {
                    msgCtxt.getRequest().close();
                    msgCtxt.getResponse().close();
                }

            }
        }
    }

    /**
     * One logger shared by all listener instances and their tasks.
     */
    private static final ILogger LOGGER = LogManager.getLogger(ProtocolListener.class);
}
