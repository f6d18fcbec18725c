/*
 * Runs one request through the gateway pipeline for a given message context. execute rejects a
 * missing service id and hands fs: service ids to the foundation service manager. Otherwise, while
 * holding the agent runtime, it resolves a policy name, then either serves a WSDL request or runs
 * the request chain, the policy's Service chain and the response chain in turn. Between chains it
 * inspects results and the SOAP response, records service and invocation statuses on the context
 * and stops early on failure. The policy name found in execute is kept in a field that the service
 * chain and policyFound read afterwards.
 */
package com.taldador.gateway;

import com.taldador.agent.AgentRuntime;
import com.taldador.ccore.util.i18n.OracleLocalizer;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.gateway.fs.FoundationServiceManager;
import com.taldador.pipelineengine.container.MessageContext;
import com.taldador.pipelineengine.util.InvokerChain;
import com.taldador.pipelineengine.util.PolicyInvoker;
import com.taldador.policysteps.common.InstrumentationStep;
import com.taldador.policysteps.common.PrepareForClientStep;
import com.taldador.policysteps.common.PrepareForServiceStep;
import com.taldador.policysteps.sdk.Fault;
import com.taldador.policysteps.sdk.IResult;
import com.taldador.policysteps.sdk.Result;
import com.taldador.policysteps.util.FaultInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.soap.Name;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFactory;
import javax.xml.soap.SOAPFault;

import org.apache.axis.Message;
import org.apache.axis.SOAPPart;
import org.apache.axis.attachments.MimeUtils;

public class Invoker
{
    private static ILogger LOGGER = LogManager.getLogger(Invoker.class);
    /**
     * Shared by all instances and built once at class load; it runs the ServiceDefinition and
     * ServiceWSDL policies for WSDL and import requests.
     */
    private static InvokerChain WSDL_INVOKER;
    private MessageContext m_msgCtxt;
    /**
     * Null until execute resolves a policy, and it stays null when execution stops earlier;
     * policyFound reports exactly this.
     */
    private String m_policyName;

    static
    {
        WSDL_INVOKER = new InvokerChain();
        WSDL_INVOKER.add(new PolicyInvoker("ServiceDefinition"));
        WSDL_INVOKER.add(new PolicyInvoker("ServiceWSDL"));
    }

    /**
     * Constructor
     *
     * @param context MessageContext
     */
    public Invoker(MessageContext context)
    {
        m_msgCtxt = context;
    }

    public boolean policyFound()
    {
        return m_policyName != null;
    }

    /**
     * Each failure point returns early with status 1. On the context, 0 means success and 1 means
     * failure, and a service status of 2 set by earlier steps is kept on the success path.
     */
    public IResult execute()
    {
        IResult result;

        String serviceId = m_msgCtxt.getServiceID();
        // A missing or empty id is reported as ServiceNotFound before any other work, which also
        // keeps isFoundationServiceInvocation from calling startsWith on null.
        if (serviceId == null || serviceId.length() == 0)
        {
            result = new Result();
            result.setStatus(1);

            String globalizedMsg = OracleLocalizer.getInstance().getMessage("FAULT_SERVICE_ID_IS_NOT_SPECIFIED",
                    m_msgCtxt.getUserLocale());
            result.setFault(new Fault(null,
                    RouterConstants.FAULTCODE_SERVICE_NOT_FOUND,
                    globalizedMsg,
                    null,
                    null));

            return result;
        }
        
        // Read the attachments of the request
        try {
            // Errors while handling request attachments are only logged, and the request
            // continues.
            Message axisMsg = m_msgCtxt.getRequest().getAxisMessage();
            if (axisMsg != null) {
                if (axisMsg.countAttachments() !=0 ) {
                    SOAPPart soappart = (SOAPPart)(Object)axisMsg.getSOAPPart();
                    Iterator it = axisMsg.getAttachments();
                    List l = new ArrayList();
                    while (it.hasNext()) {
                        l.add(it.next());
                    }
                    MimeUtils.createMP(soappart.getAsString(), l); 
                }                   
            }   
        }
        catch(Exception ex) {
            LOGGER.log(Level.SEVERE, "Error occured while reading the attachments ");
            ex.printStackTrace();
        }

        // Foundation service calls return before the runtime is acquired, so they bypass the
        // running check and policy resolution.
        if(isFoundationServiceInvocation()) {
            return executeFoundationService();
        }

        AgentRuntime agentRuntime = m_msgCtxt.getAgentRuntime();
        // Paired with release in the finally block, so every return below releases the runtime.
        agentRuntime.acquire();
        try
        {
            // A runtime that is not running yields a GenericFault before any policy lookup.
            if (!agentRuntime.isRunning())
            {
                result = new Result();
                result.setStatus(1);

                String globalizedMsg = OracleLocalizer.getInstance().getMessage("FAULT_GATEWAY_IS_NOT_READY_TO_PROCESS_REQUESTS",
                        m_msgCtxt.getUserLocale());

                result.setFault(new Fault("http://schemas.brivavel.com/ws/2003/08/Faults",
                        "GenericFault",
                        globalizedMsg,
                        null,
                        null));
                return result;
            }

            // A null policy name is reported as ServiceNotFound, with the service id passed as the
            // message argument.
            String policyName = m_msgCtxt.getAgentRuntime().resolvePolicy(m_msgCtxt);
            if (policyName == null)
            {
                result = new Result();
                result.setStatus(1);

                String[] arguments = new String[1];
                arguments[0] = serviceId;

                String globalizedMsg = OracleLocalizer.getInstance().getMessage("FAULT_NO_POLICIES_FOUND_FOR_SERVICE",
                        arguments, m_msgCtxt.getUserLocale());

                result.setFault(new Fault(null,
                        RouterConstants.FAULTCODE_SERVICE_NOT_FOUND,
                        globalizedMsg,
                        null,
                        null));

                return result;
            }
            m_policyName = policyName; //save the policy name

            
            // Handle ?wsdl and ?.wsdl
            if (m_msgCtxt.getProperty(RouterConstants.WSDL_REQUEST) != null ||
                    m_msgCtxt.getProperty(RouterConstants.IMPORT_REQUEST) != null)
            {
                return handleWSDLRequest();
            }

            // Handle proxy request
            if (!m_msgCtxt.isRoutingRequest())
            {
                handleProxyRequest();
            }

            // Run the pipeline up until the policy invocation point.
            result = createRequestInvokerChain().execute(m_msgCtxt);

            LOGGER.log(Level.FINE, "Result of Request Pipeline is " + result.getStatus());

            // If the pipeline failed, skip invoking the policy and return its result.
            if (result.getStatus() == 1)
            {
                // A request chain failure marks the service as never called (-1) and the
                // invocation as failed.
                m_msgCtxt.getInvocationStatus().setServiceStatus(-1);
                m_msgCtxt.getInvocationStatus().setInvocationStatus(1);
                return result;
            }

            // Run the policy.
            result = createServiceInvokerChain().execute(m_msgCtxt);

            // Read the attachments of the response
            try {
                Message axisMsg = m_msgCtxt.getResponse().getAxisMessage();
                if (axisMsg != null) {
                    if (axisMsg.countAttachments() !=0 ) {
                        SOAPPart soappart = (SOAPPart)(Object)axisMsg.getSOAPPart();
                        Iterator it = axisMsg.getAttachments();
                        List l = new ArrayList();
                        while (it.hasNext()) {
                        l.add(it.next());
                        }
                        MimeUtils.createMP(soappart.getAsString(), l); 
                    } 
                }
            }
            catch(Exception ex) {
                LOGGER.log(Level.SEVERE, "Error occured while reading the attachments from the response ");
                ex.printStackTrace();
            }
            // If the policy failed or faulted, skip the rest of the policy pipeline and return its result.
            if (result.getStatus() == 1 || result.getStatus() == 2)
            {
                m_msgCtxt.getInvocationStatus().setServiceStatus(1);
                m_msgCtxt.getInvocationStatus().setInvocationStatus(1);
                return result;
            }

            // Inspect the service response for a fault
            FaultInfo faultInfo = null;
            try
            {
                // Parsing the response as SOAP doubles as a format check: a SOAPException turns
                // the result into status 1 with a GenericFault and marks both statuses failed.
                faultInfo = new FaultInfo(m_msgCtxt.getResponseMessage());
            }
            catch (SOAPException e)
            {
                result.setStatus(1);
                LOGGER.log(Level.FINEST, "Response message is non-soap: Setting Inv Status - Failed, Service Status - Failed");
                m_msgCtxt.getInvocationStatus().setServiceStatus(1);
                m_msgCtxt.getInvocationStatus().setInvocationStatus(1);

                String globalizedMsg = OracleLocalizer.getInstance().getMessage("FAULT_SERVICE_RETURNS_A_NON_SOAP_RESPONSE",
                        m_msgCtxt.getUserLocale());

                result.setFault(new Fault(null,
                        "GenericFault",
                        globalizedMsg,
                        null,
                        null));

                return result;
            }

            //if service response is fault, record the fault details as the error message
            if (faultInfo.isFault())
            {
                // Only the error message is recorded here; processing continues so the
                // policy-fault check and the response chain can still act on the response.
                m_msgCtxt.getInvocationStatus().setErrorMessage("Service returns soap fault: Fault Code=[" + faultInfo.getFaultNamespace() + ":" + faultInfo.getFaultCode() + "] Fault String=[" + faultInfo.getFaultString() + "]");
            }


            // Detect a policy fault in the service response.
            if(faultInfo.isPolicyFault()){
                LOGGER.log(Level.FINEST, "Policy Fault after Service Invocation: Setting Inv Status - Failed, Service Status - Failed");
                m_msgCtxt.getInvocationStatus().setServiceStatus(1);
                m_msgCtxt.getInvocationStatus().setInvocationStatus(1);

                return result;
            }

            // Run the remainder of the pipeline.
            result = createResponseInvokerChain().execute(m_msgCtxt);            

            // Set the service and invocation status
            if(faultInfo.isFault()){
              m_msgCtxt.getInvocationStatus().setServiceStatus(1);
              m_msgCtxt.getInvocationStatus().setInvocationStatus(1);
            } else {
                //Check for service status 2 before setting to 0.
                int current_service_status = m_msgCtxt.getInvocationStatus().getServiceStatus();
                LOGGER.log(Level.FINE, "Set service status to 0 success from " + current_service_status);
                if(current_service_status != 2)
                  m_msgCtxt.getInvocationStatus().setServiceStatus(0);

                //if policy pipeline has successfully completed, the invocation status will be 0
                if(result.getStatus() == 0)
                  m_msgCtxt.getInvocationStatus().setInvocationStatus(0);
                else
                  m_msgCtxt.getInvocationStatus().setInvocationStatus(1);
            } 
            return result;
        }
        finally
        {

            agentRuntime.release();
        }
    }

    public MessageContext getMessageContext()
    {
        return m_msgCtxt;
    }

    /**
     * Copies the request's method name into the invocation status, then lets InstrumentationStep
     * extract the flow id from the context.
     */
    private void handleProxyRequest()
    {
        String method = m_msgCtxt.getRequest().getMethodName();
        m_msgCtxt.getInvocationStatus().setMethod(method);
        InstrumentationStep.extractFlowID(m_msgCtxt);
    }

    private IResult handleWSDLRequest()
    {
        MessageContext context = m_msgCtxt;
        return WSDL_INVOKER.execute(m_msgCtxt);
    }

    /**
     * Construct the Invoker Chain for the request side of the pipeline
     *
     * @return InvokerChain
     */
    private InvokerChain createRequestInvokerChain()
    {
        // PrepareForServiceStep is passed to the chain as its finalizing invoker.
        InvokerChain invokerChain = new InvokerChain(new FinalizeInvoker(new PrepareForServiceStep()));
        // The Service policy is added here with the Request stage and in the response chain with
        // the Response stage, so one policy spans both sides.
        invokerChain.add(new PolicyInvoker("Initializer", "Request"));
        invokerChain.add(new PolicyInvoker("ServiceDefinition"));
        invokerChain.add(new PolicyInvoker("PreRequest"));
        invokerChain.add(new PolicyInvoker("Request"));
        invokerChain.add(new PolicyInvoker("Service", "Request"));

        return invokerChain;
    }

    // Create the invoker chain for the response side of the pipeline.
    private InvokerChain createResponseInvokerChain()
    {
        // PrepareForClientStep is passed to the chain as its finalizing invoker.
        InvokerChain invokerChain = new InvokerChain(new FinalizeInvoker(new PrepareForClientStep()));
        invokerChain.add(new PolicyInvoker("Service", "Response"));
        invokerChain.add(new PolicyInvoker("Response"));
        invokerChain.add(new PolicyInvoker("PostResponse"));

        return invokerChain;
    }

    // Invoke the Service policy for the policy we found earlier.
    private InvokerChain createServiceInvokerChain()
    {
        // Built on each call because it depends on m_policyName, so execute must resolve a policy
        // first; unlike the other two chains, it has no finalizing invoker.
        InvokerChain invokerChain = new InvokerChain();
        invokerChain.add(new PolicyInvoker(m_policyName, "Service"));
        return invokerChain;
    }

    
    /**
     * Checks the request message when the processing stage equals request ignoring case and the
     * response message otherwise. It returns true only if that message's SOAP body holds a fault;
     * any exception while walking the message gives false.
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
			if (soapFault != null)
				hasFault = true;
		} catch (Exception e) {
		}
		return hasFault;
	}

	
    /**
     * Returns true when the faultcode prefix resolves to the gateway fault namespace, or when a
     * detail child is a PolicyFailure element in that namespace. For example, faultcode ns1:Server
     * with ns1 bound to that namespace returns true at the first check. An error in the faultcode
     * or detail lookup skips the rest of that lookup, and any other throwable yields false.
     */
    private boolean isPolicyFault(MessageContext msgCtxt) {
        boolean rtn = false;

        try {
            Iterator detailIter = null;

            try {
                SOAPFault sf = msgCtxt.getResponseMessage().getSOAPPart().getEnvelope().getBody().getFault();

                if (sf != null) {

                    // Find the faultcode SOAPElement and use it to detect
                    // whether it is from Confluent.
                    Iterator i1 = sf.getChildElements(SOAPFactory.newInstance().createName("faultcode"));

                    if( i1 != null ) {

                        SOAPElement e1 = (SOAPElement)i1.next();
                        
                        if( e1 != null ) {

                            String faultCodeString = e1.getValue();
                            // An unprefixed fault code leaves the prefix empty, so the namespace
                            // is looked up for the empty prefix.
                            String prefix = "";
                            System.out.println( "faultCodeString = " + faultCodeString );
                            
                            if( faultCodeString != null ) {

                                int x = faultCodeString.indexOf(':');
                                
                                // Requiring x > 0 means a code with a leading colon keeps the
                                // empty prefix.
                                if( x > 0 )
                                    prefix = faultCodeString.substring(0,x);
                            }
                            
                            String nsURI = e1.getNamespaceURI(prefix);
                            
                            if( "http://schemas.brivavel.com/ws/2003/08/Faults".equals(nsURI)) {
                                
                                System.out.println( "Fault NS matches Confluent Fault NS" );
                                
                                rtn = true;
                            
                                return rtn;
                            }
                        }
                    }

                    // Find the Detail SOAPElement and use it to detect
                    // whether it is from Confluent.
                    Iterator i2 = sf.getChildElements(SOAPFactory.newInstance().createName("detail"));

                    if (i2 != null) {

                        SOAPElement e2 = (SOAPElement)i2.next();

                        if( e2 != null )
                            detailIter = e2.getChildElements();
                    }
                }
            }
            catch( Exception ex ) {
            }
            
            if ( detailIter != null ) {

                while( detailIter.hasNext() ) {

                    Object obj = detailIter.next();

                    if( obj instanceof SOAPElement ) {

                        Name name = ((SOAPElement)obj).getElementName();

                        if ("http://schemas.brivavel.com/ws/2003/08/Faults".equals(name.getURI()) &&
                                "PolicyFailure".equals(name.getLocalName())) {

                            rtn = true;
                            return rtn;
                        }
                    }
                }
                
            }
        }
        catch( Throwable t ) {
        }

        return rtn;
    }

    // determine if this invocation is a foundation service invocation
    private boolean isFoundationServiceInvocation() {
        // Relies on execute having already rejected a null or empty service id.
        String sid = m_msgCtxt.getServiceID();
        return sid.startsWith("fs:");
    }

    /**
     * Returns status 0 when the manager's execute completes and status 1 carrying the fault when
     * it throws Fault; any other exception propagates out of execute.
     */
    private IResult executeFoundationService() {
        LOGGER.log(Level.FINEST, "executing foundation service");
        FoundationServiceManager fsm = Engine.getInstance().getFoundationServiceManager();

        IResult result = new Result();
        result.setStatus(1);
        
        try {
            fsm.execute(m_msgCtxt);
        }
        catch(Fault fault) {

            result.setStatus(1);
            result.setFault(fault);
            return result;
        }
        
        result.setStatus(0);
        return result;
    }
}
