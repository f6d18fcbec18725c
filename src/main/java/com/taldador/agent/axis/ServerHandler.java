/*
 * Runs as an Axis handler on both the request and the response leg of a server-side message flow,
 * applying agent policies around the service call. init reads the resource resolver and confluent
 * properties from handler options, configures logging, builds and initializes an AgentRuntime, and
 * loads localization settings. invoke uses getPastPivot to tell the legs apart, records begin and
 * succeeded markers as MessageContext properties, converts the Axis context with
 * createCCoreContext and runs the request or response policies. onFault reads those markers and
 * runs the response policies when the request leg succeeded but no response leg began. After
 * response processing, service and invocation status codes are set and a measurement is sent.
 */
package com.taldador.agent.axis;

import com.taldador.agent.AgentRuntime;
import com.taldador.ccore.util.BaseRuntimeException;
import com.taldador.ccore.util.i18n.OracleLocalizer;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.common.resource.IResource;
import com.taldador.common.resource.IResourceResolver;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.axis.AxisFault;
import org.apache.axis.Message;
import org.apache.axis.MessageContext;

public class ServerHandler extends CCoreHandler
{
    /**
     * Passed as the source class name to the entering trace call in invoke.
     */
    private static final String CLASSNAME = ServerHandler.class.getName();           
    private static ILogger LOGGER = LogManager.getLogger(ClientHandler.class);
    
    /**
     * These four keys are stored on the Axis MessageContext, so they travel with one message
     * across both legs; onFault tests REQUEST_SUCCEEDED and RESPONSE_BEGIN.
     */
    private static final String REQUEST_BEGIN = "com.taldador.axis.requestBegin";
    private static final String REQUEST_SUCCEEDED = "com.taldador.axis.requestSucceeded";
    private static final String RESPONSE_BEGIN = "com.taldador.axis.responseBegin";
    private static final String RESPONSE_SUCCEEDED = "com.taldador.axis.responseSucceeded";
    
    public ServerHandler()
    {
        super();
    }

    /**
     * Initialize the agent.
     */
    public void init( )
    {
        try
        {
            // The resource resolver tells us where to find our configurations
            IResourceResolver resolver = ( IResourceResolver )getOption( "com.taldador.agent.ResourceResolver" );
            // A missing resolver is thrown here, caught by the outer catch below and rethrown
            // wrapped with the installation message.
            if( resolver == null )
                throw new BaseRuntimeException( "Resolver for " + "com.taldador.agent.ResourceResolver" + " not found" );

            try
            {
                // Only an IOException from loading logging.xml is tolerated: a message is printed
                // and startup goes on to load the agent.
                InputStream is = resolver.getResource( "logging.xml" ).getInputStream( );
                LogManager.configure( is );
            }
            catch( IOException e )
            {
                System.out.println( "Cannot load logging.xml for agent: " + e.getMessage( ) );
            }
            
            Properties confluentProperties = ( Properties )getOption( "com.taldador.agent.confluentProperties" );
            // A missing confluent properties option is replaced by an empty set, so setAgentConfig
            // always receives a non-null Properties.
            if (confluentProperties == null)
            {
                confluentProperties = new Properties();
            }
            
            // Load the agent itself
            m_agentRuntime = new AgentRuntime( );
            // The configuration must be set before init is called on the runtime.
            m_agentRuntime.setAgentConfig( resolver, "config.xml", confluentProperties );
            m_agentRuntime.init( );
            IResource rsrc = resolver.getResource( "gdkapp.xml" );
            InputStream gdkappInputStream = rsrc.getInputStream( );
            // An IOException from opening gdkapp.xml is not covered by the inner catch, so it
            // reaches the outer catch and aborts init.
            OracleLocalizer.getInstance( ).init(gdkappInputStream);
            LogManager.getLogger("CSWComponent").log( Level.INFO, "Axis server agent started");
        }
        catch( Throwable t )
        {
            // Every Throwable, Errors included, is printed, logged at SEVERE and rethrown as a
            // BaseRuntimeException, so handler setup fails instead of running without an agent.
            String message = "Axis Server Agent is not intsalled correctly";
            System.err.println( message );
            t.printStackTrace( );
            AgentRuntime.CSWLOGGER.log(Level.SEVERE, message, t );
            throw new BaseRuntimeException( message, t );
        }
    }
            
    public void invoke (MessageContext messageContext) throws AxisFault
    {
        try
        {     
            LOGGER.entering(CLASSNAME, "invoke");
            // Before the pivot the message is still on its way to the service, so false means the
            // request leg and true means the response leg.
            boolean isRequest = !messageContext.getPastPivot();
            if (isRequest)
            {
                // Begin markers are set before any policy runs, so they are present even when a
                // policy throws.
                messageContext.setProperty(REQUEST_BEGIN, new Boolean(true));
            }
            else
            {
                messageContext.setProperty(RESPONSE_BEGIN, new Boolean(true));
            }
            
            String targetService = messageContext.getTargetService();
            LOGGER.log(Level.FINE, "Target service invoked is {0}", targetService);
            
            com.taldador.pipelineengine.container.MessageContext msgCtxt = createCCoreContext(messageContext); 
                            
            if (isRequest)
            {
                executeRequestPolicies(messageContext, msgCtxt);
                // Set only when executeRequestPolicies returns normally; onFault will not run
                // response policies without it.
                messageContext.setProperty(REQUEST_SUCCEEDED, new Boolean(true));
            }
            else
            {
                try
                {
                    executeResponsePolicies(messageContext, msgCtxt);
                    messageContext.setProperty(RESPONSE_SUCCEEDED, new Boolean(true));
                    // After successful response policies both statuses are 0; if they throw
                    // AxisFault, service status stays 0, invocation status becomes 1, a
                    // measurement is still sent and the fault is rethrown.
                    msgCtxt.getInvocationStatus().setServiceStatus( 0);
                    msgCtxt.getInvocationStatus().setInvocationStatus(0);
                    sendMeasurement(msgCtxt);
                }
                catch (AxisFault ex)
                {
                    msgCtxt.getInvocationStatus().setServiceStatus( 0);
                    msgCtxt.getInvocationStatus().setInvocationStatus( 1);
                    sendMeasurement(msgCtxt);
                    throw ex;
                }
            }
        }
        catch( RuntimeException re )
        {
            // RuntimeExceptions and Errors are logged and rethrown unchanged; AxisFault is a
            // checked exception and passes out of invoke without this logging.
            AgentRuntime.CSWLOGGER.log( Level.SEVERE, "RuntimeException in Axis Server Handler", re );
            throw re;
        }
        catch( Error error )
        {
            AgentRuntime.CSWLOGGER.log( Level.SEVERE, "Error in Axis Server Handler", error );
            throw error;
        }
    }
    
    public void onFault(MessageContext messageContext)
    {
        try
        {
            // Example: request policies succeeded and the service then threw, so the response leg
            // never started and RESPONSE_BEGIN is null; the response policies run here. If the
            // response leg had begun, invoke already ran them and they are not run again.
            if (messageContext.getProperty(REQUEST_SUCCEEDED) != null && 
                messageContext.getProperty(RESPONSE_BEGIN) == null)
            {
                com.taldador.pipelineengine.container.MessageContext msgCtxt = createCCoreContext(messageContext);
                try
                {
                    executeResponsePolicies(messageContext, msgCtxt);
                    // A measurement is sent from here only when hasFault reports a fault, with
                    // service and invocation status both 1.
                    if (hasFault(msgCtxt))
                    {
                        msgCtxt.getInvocationStatus().setServiceStatus( 1 );
                        msgCtxt.getInvocationStatus().setInvocationStatus( 1 );
                        sendMeasurement(msgCtxt);
                    }
                }
                catch (AxisFault af)
                {
                    // A response policy raised a fault; send it back as the response.
                    messageContext.setResponseMessage(new Message(af));
                }
            }
        }
        catch( RuntimeException re )
        {
            // onFault declares no checked exceptions, so only runtime failures and Errors can
            // leave it; they are logged before being rethrown.
            AgentRuntime.CSWLOGGER.log( Level.SEVERE, "RuntimeException in Axis Server Handler", re );
            throw re;
        }
        catch( Error error )
        {
            AgentRuntime.CSWLOGGER.log( Level.SEVERE, "Error in Axis Server Handler", error );
            throw error;
        }
    }
        
}
