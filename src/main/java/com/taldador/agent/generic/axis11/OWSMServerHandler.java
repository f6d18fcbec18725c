/*
 * Server-side Axis handler that starts the agent runtime and runs request or response policies for
 * each call. init reads the Debug option, resolves resources, configures logging, builds and
 * starts the AgentRuntime from config.xml and loads localization data, turning any failure into a
 * BaseRuntimeException. invoke records progress markers in the Axis context, builds the pipeline
 * context, and runs request policies before the pivot or response policies after it, sending
 * measurements with service and invocation statuses. onFault uses those markers to run response
 * policies when request policies passed but no response pass began, and stores any resulting fault
 * as the response bytes.
 */
package com.taldador.agent.generic.axis11;

import com.taldador.agent.AgentRuntime;
import com.taldador.ccore.util.BaseRuntimeException;
import com.taldador.ccore.util.i18n.OracleLocalizer;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.common.resource.IResourceResolver;
import com.taldador.pipelineengine.container.MessageContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.servlet.ServletContext;

import org.apache.axis.AxisFault;
import org.apache.axis.Message;

/**
 * ServerCCoreHandler
 *
 */
public class OWSMServerHandler extends OWSMCCoreHandler
{
    // Logger
    private static final String CLASSNAME = OWSMServerHandler.class.getName();
    private static ILogger LOGGER = LogManager.getLogger(OWSMServerHandler.class);
    
    // Processing stages
    private static final String REQUEST_BEGIN 
        ="com.taldador.axis.requestBegin";
    /**
     * Progress markers stored in the Axis context; onFault reads REQUEST_SUCCEEDED and
     * RESPONSE_BEGIN to decide whether to run response policies itself.
     */
    private static final String REQUEST_SUCCEEDED 
        ="com.taldador.axis.requestSucceeded";
    private static final String RESPONSE_BEGIN 
        ="com.taldador.axis.responseBegin";
    private static final String RESPONSE_SUCCEEDED 
        ="com.taldador.axis.responseSucceeded";

    // debug option
    public static final String OPTION_DEBUG = "Debug";
    /**
     * False unless the Debug option parses as true, which Boolean.valueOf checks ignoring case;
     * passed on to the environment resolver.
     */
    private boolean m_debug;
    
    /**
     * initialization
     */    
    public void init(OWSMAxisMessageContext owsmAxisMessageContext, ServletContext context, String agentHome, String agentHomeProperty)                
    {         
        try
        {     
            // Options have to be set before init, since getOption reads the table directly.
            String debugStr = (String)getOption(OPTION_DEBUG);
            if (debugStr != null)
            {
                m_debug = Boolean.valueOf(debugStr).booleanValue();
            }

            OWSMEnvironmentResolver owsmEnvironmentResolver = new OWSMEnvironmentResolver(m_debug, 
                owsmAxisMessageContext, context, agentHome, agentHomeProperty);
            IResourceResolver resolver = owsmEnvironmentResolver.getResourceResolver();
            if (resolver == null)
            {
                // Thrown inside the try, so the catch below wraps it once more.
                throw new BaseRuntimeException("Resolver for "
                        + OWSMEnvironmentResolver.class.getName()
                        + " not found");
            }
            
            // Init log manager
            try
            {
                // Only an IOException is caught here; it is printed and init continues without
                // this configuration.
                InputStream is = resolver.getResource("logging.xml").getInputStream();
                LogManager.configure(is);
            }
            catch(IOException e)
            {
                System.out.println("Cannot load logging.xml for agent: "
                    + e.getMessage());
            }
            
            // Get confluent properties if sent
            Properties confluentProperties = 
                (Properties)getOption("com.taldador.agent.confluentProperties");
            if (confluentProperties == null)
            {
                // Absent properties become an empty set, so setAgentConfig gets a non-null object.
                confluentProperties = new Properties();
            }

            // Create agent runtime
            m_agentRuntime = new AgentRuntime();
            // The runtime is already assigned to the field here, so m_agentRuntime is non-null
            // even if its init then fails.
            m_agentRuntime.setAgentConfig(resolver, "config.xml", confluentProperties);    
            m_agentRuntime.init();
            
            InputStream gdkappInputStream
                = resolver.getResource("gdkapp.xml").getInputStream();
            // The localizer supplies the messages that the base class's policy methods fetch on
            // failure.
            OracleLocalizer.getInstance().init(gdkappInputStream);

            LogManager.getLogger("CSWComponent").log(Level.INFO, "Axis server agent started");
      } 
        catch (Throwable t)
        {
            // Every failure, Error included, is printed, logged and rethrown as
            // BaseRuntimeException.
            String message = "Axis Server Agent is not intsalled correctly";
            System.err.println(message);
            t.printStackTrace();
            AgentRuntime.CSWLOGGER.log(Level.SEVERE, message, t);
            throw new BaseRuntimeException(message, t);
        }
    }
    
    /**
     * Called by Axis engine when request/response coming in
     */
    public void invoke(OWSMAxisMessageContext owsmAxisMessageContext) throws OWSMAxisFault
    {
        try
        {
            LOGGER.entering(CLASSNAME, "invoke");
            
            // Determine if processing a request or response
            boolean isRequest = !(owsmAxisMessageContext.getPastPivot());
    
            // Set order of execution property. A response should
            // always be preceded by a request      
            if (isRequest)
            {
                // The begin marker is set before any work, so onFault can tell a response pass had
                // started even when it then failed.
                owsmAxisMessageContext.setProperty(REQUEST_BEGIN, new Boolean(true));
            }
            else
            {
                owsmAxisMessageContext.setProperty(RESPONSE_BEGIN, new Boolean(true));
            }
        
            // get target service - for logging only
            String targetService = owsmAxisMessageContext.getTargetService();
            LOGGER.log(Level.FINE, "Target service invoked is {0}", targetService);
            
            // On the response pass this reuses the context cached by the request pass, if one is
            // present.
            MessageContext msgCtxt = createCCoreContext(owsmAxisMessageContext); 
            if (isRequest) 
            { 
                executeRequestPolicies(owsmAxisMessageContext, msgCtxt);
                // Set only after request policies returned without a fault; onFault depends on it.
                owsmAxisMessageContext.setProperty(REQUEST_SUCCEEDED, new Boolean(true));
            }
            else 
            { 
                try
                {
                    executeResponsePolicies(owsmAxisMessageContext, msgCtxt);
                    owsmAxisMessageContext.setProperty(RESPONSE_SUCCEEDED, new Boolean(true));
                    // Success reports 0 for both service and invocation status.
                    msgCtxt.getInvocationStatus().setServiceStatus(0);
                    msgCtxt.getInvocationStatus().setInvocationStatus(0);
                    sendMeasurement(msgCtxt);
                }
                catch (AxisFault ex)
                {                
                     // Service succeeded, response policies failed
                     msgCtxt.getInvocationStatus().setServiceStatus(0);
                     // Response-policy failure reports service status 0 and invocation status 1
                     // before the fault is rethrown.
                     msgCtxt.getInvocationStatus().setInvocationStatus(1);
                     sendMeasurement(msgCtxt);
                     // The fault code goes over as the string form of its QName, along with the
                     // fault string, actor and details.
                     throw new OWSMAxisFault(
                         ex.getFaultCode().toString(), 
                              ex.getFaultString(), 
                                  ex.getFaultActor(), 
                                      ex.getFaultDetails());
                }
            }
        }
        catch (AxisFault ex)
        {
            // Request-side faults are converted the same way; executeRequestPolicies has already
            // sent a measurement for a policy failure.
            throw new OWSMAxisFault(
               ex.getFaultCode().toString(), 
            ex.getFaultString(), 
                ex.getFaultActor(), 
                    ex.getFaultDetails());
        } 
        catch (RuntimeException re)
        {
            // Runtime exceptions and errors are logged to the component logger and rethrown
            // unchanged.
            AgentRuntime.CSWLOGGER.log(Level.SEVERE,
                "RuntimeException in Axis Server Handler", re);

            throw re;
        }
        catch (Error error)
        {
            AgentRuntime.CSWLOGGER.log(Level.SEVERE,
                "Error in Axis Server Handler", error);

            throw error;
        }
    }

    /**
     * Called by Axis engine when a fault occurs.
     */
    public void onFault(OWSMAxisMessageContext owsmAxisMessageContext)
    {
        try
        {
            // Handle a fault raised after the request policies
            // succeeded but before response processing began
            if ((owsmAxisMessageContext.getProperty(REQUEST_SUCCEEDED) != null) && 
                (owsmAxisMessageContext.getProperty(RESPONSE_BEGIN) == null))
            {
                // Both markers come from invoke: REQUEST_SUCCEEDED set and RESPONSE_BEGIN absent
                // means request policies passed but invoke never entered its response branch.
                MessageContext msgCtxt = createCCoreContext(owsmAxisMessageContext);
                try
                {
                    executeResponsePolicies(owsmAxisMessageContext, msgCtxt);

                    // When the processed message holds a SOAP fault, both statuses are set to 1
                    // and a measurement is sent; otherwise none is sent here.
                    if (hasFault(msgCtxt))
                    {
                        msgCtxt.getInvocationStatus().setServiceStatus(1);
                        msgCtxt.getInvocationStatus().setInvocationStatus(1);
                        sendMeasurement(msgCtxt);
                    }
                }
                catch (AxisFault af)
                {
                    try 
                    {
                        // A response-policy fault is serialized as a SOAP fault message and stored
                        // as the response bytes instead of being thrown, since onFault declares no
                        // checked exceptions.
                        Message message = new Message(af);
                        ByteArrayOutputStream responseOutputStream 
                            = new ByteArrayOutputStream();
                        message.writeTo(responseOutputStream);
                        byte[] responseOutputStreamByteArray 
                            = responseOutputStream.toByteArray();
                        owsmAxisMessageContext.setResponseMessageAsBytes
                            (responseOutputStreamByteArray);
                    } 
                    catch (Exception e) 
                    {
                        e.printStackTrace();
                        // A serialization failure leaves as an unchecked exception, which the
                        // catch below logs and rethrows.
                        throw new RuntimeException(e);
                    }
                }
            }
        } 
        catch (RuntimeException re)
        {
            AgentRuntime.CSWLOGGER.log(Level.SEVERE,
                "RuntimeException in Axis Server Handler", re);

            throw re;
        }
        catch (Error error)
        {
            AgentRuntime.CSWLOGGER.log(Level.SEVERE,
                "Error in Axis Server Handler", error);

            throw error;
        }
    }
}
