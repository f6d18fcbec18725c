/*
 * Builds a runnable pipeline from a policy pipeline bean. create makes a DefaultPipeline of the
 * bean's type and passes each step bean, in array order, to initStep. initStep skips a step whose
 * Enabled property is false, gets a configured instance from createStepInstance, attaches the
 * agent context and pipeline, then adds the step, registers its fault handlers and initializes it.
 * createStepInstance finds the implementation class through this class's loader or the container's
 * step definition store, and configures it through IStepConfigurator.setProperty or a
 * BeanConfigurator. getPropertyValue resolves each property either to its stored value or to an
 * agent context property.
 */
package com.taldador.pipelineengine.configuration;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.common.util.ChecksumException;
import com.taldador.common.util.StringChecksum;
import com.taldador.pipelineengine.container.BeanConfigurator;
import com.taldador.pipelineengine.container.DefaultPipeline;
import com.taldador.pipelineengine.container.IPipeline;
import com.taldador.pipelineengine.container.IPipelineContainer;
import com.taldador.pipelineengine.jaxrpc.JAXRPCWrapperStep;
import com.taldador.policymanager.sdk.base.Property;
import com.taldador.policymanager.sdk.base.PropertyValue;
import com.taldador.policymanager.sdk.policy.Pipeline;
import com.taldador.policymanager.sdk.policy.Step;
import com.taldador.policysteps.common.GenericStep;
import com.taldador.policysteps.sdk.AgentContext;
import com.taldador.policysteps.sdk.IStep;

public class PipelineFactory {
    
    private static String CLASSNAME = PipelineFactory.class.getName();
    private static ILogger LOGGER = LogManager.getLogger(CLASSNAME);
    

    
    /**
     * Supplies the agent context and step definition store used during building, and is handed to
     * every DefaultPipeline this factory creates.
     */
    private IPipelineContainer m_container;
    /**
     * Read afresh on each create call, so repeated calls build separate pipelines from the same
     * definition.
     */
    private Pipeline m_pipelineBean;
    
    public PipelineFactory(IPipelineContainer container, Pipeline pipelineBean) {
        m_container = container;
        m_pipelineBean = pipelineBean;
    }
    
    
    /**
     * Each call returns a new pipeline. Disabled steps are left out, so the pipeline may hold
     * fewer steps than the bean lists, and a failure in any step aborts the whole build with
     * PipelineConfigurationException.
     */
    public IPipeline create() throws PipelineConfigurationException {
        Pipeline pipelineBean = m_pipelineBean;
        DefaultPipeline pipeline = new DefaultPipeline(pipelineBean.getType(), m_container);
        Step[] steps = pipelineBean.getSteps();
        for (int i = 0; i < steps.length; i++) {
            Step step = steps[i];            
            initStep(pipeline, step);
        }
        return pipeline;
    }
    
    
    /**
     * A property named exactly Enabled whose type is boolean (ignoring case) makes the method
     * return before the class is even loaded, unless its value equals true ignoring case. For
     * example a value of "no" gives false and the step is skipped, and so does a null value from
     * getPropertyValue, because Boolean.valueOf reads null as false.
     */
    private void initStep(DefaultPipeline pipeline, Step stepBean)
        throws PipelineConfigurationException {

        // can make this a little more efficient
        for (int j = 0; j < stepBean.propertySetListSize(); j++) {
            Property[] properties = stepBean.getPropertySet(j).getProperties();
            for (int i = 0; i < properties.length; i++) {
                Property property = properties[i];
                
                if ("Enabled".equals(property.getName()) 
                        && "boolean".equalsIgnoreCase(property.getType())) {

                    boolean enabled = Boolean.valueOf(getPropertyValue(property)).booleanValue();
                    if (!enabled) {
                        LOGGER.log(Level.FINEST,
                                   "Step {0} not enabled, will not be loaded",
                                   stepBean.getName());
                        return;
                    }
                }
            }
        }
        
        

        // The instance comes back with its properties already set. The agent context and, for a
        // GenericStep, the owning pipeline are attached before the second enabled check and before
        // init.
        IStep step = createStepInstance(stepBean);
        step.setAgentContext(m_container.getAgentContext());
        // will have to figure out a better way if more steps need pipeline
        // (GenericStep)
        if (step instanceof GenericStep) {
            ((GenericStep) step).setPipeline(pipeline);
        }
        // This second check reads the instance's own flag, which a configurable step sets from its
        // Enabled property in createStepInstance. When it is false the step is dropped silently
        // and its fault handlers are never built. Fault handlers are registered after addStep and
        // before init.
        if (step.getEnabled()) {
            pipeline.addStep(step);
            initFaultHandlers(pipeline, stepBean);
            step.init();
        }
    }

    
    /**
     * Builds one handler step the same way as initStep but does not add it to the pipeline. It
     * returns null when the handler's Enabled property disables it. A handler whose getEnabled is
     * false is still returned, without init being called.
     */
    private IStep initFaultHandler(Step stepBean)
    throws PipelineConfigurationException {


        // can make this a little more efficient
        for (int j = 0; j < stepBean.propertySetListSize(); j++) {
            Property[] properties = stepBean.getPropertySet(j).getProperties();
            for (int i = 0; i < properties.length; i++) {
                Property property = properties[i];
                
                if ("Enabled".equals(property.getName()) 
                        && "boolean".equalsIgnoreCase(property.getType())) {

                    boolean enabled = Boolean.valueOf(getPropertyValue(property)).booleanValue();
                    if (!enabled) {
                        LOGGER.log(Level.FINEST,
                                   "Step {0} not enabled, will not be loaded",
                                   stepBean.getName());
                        return null;
                    }
                }
            }
        }
        
        IStep step = createStepInstance(stepBean);
        step.setAgentContext(m_container.getAgentContext());

        if (step.getEnabled()) {
            step.init();
        }
        return step;
    }



    /**
     * Fault codes come from the owning step bean, and codes with no handler bean or with a
     * disabled handler are skipped. Each handler is registered under the owning step's name
     * together with the namespace and the local code.
     */
    private void initFaultHandlers(DefaultPipeline pipeline, Step stepBean) 
    throws PipelineConfigurationException{
           String[] faultCodes = stepBean.getFaultCodes();
           for (int i = 0; i < faultCodes.length; i++){
              Step handlerBean = stepBean.getFaultHandler(faultCodes[i]); 
              if (handlerBean != null){
                  IStep handler = initFaultHandler(handlerBean);
                  if (handler != null){
                      if (handler instanceof GenericStep) {
                          ((GenericStep) handler).setPipeline(pipeline);
                      }
                      // The code is split at the last colon: "urn:x:Timeout" gives namespace
                      // "urn:x" and code "Timeout", while "Timeout" alone gives an empty
                      // namespace.
                      int nsIndex = faultCodes[i].lastIndexOf(':');
                      String faultNS;
                      String faultCode;
                      if (nsIndex != -1) {
                          faultNS = faultCodes[i].substring(0, nsIndex);
                          faultCode = faultCodes[i].substring(nsIndex + 1);
                      } else {
                          faultNS = "";
                          faultCode = faultCodes[i];
                      }
                      pipeline.addFaultHandler(stepBean.getName(), faultNS, faultCode, handlerBean.getName(), handler);
                  }
              }
           }
    }



    /**
     * Any failure inside, including a failed cast to IStep or a ChecksumException in the
     * configurable branch, is rethrown as PipelineConfigurationException naming the
     * implementation. The step name and fault codes are set on each returned instance after
     * configuration.
     */
    IStep createStepInstance(Step stepBean) throws PipelineConfigurationException {
        IStep step = null;
        try {
            String className = stepBean.getImplementation();
            Class clazz = null;
            

            try {
                // A class not found here is not an error, because the step's template reference is
                // tried next.
                clazz = PipelineFactory.class.getClassLoader().loadClass(className);
            } catch (ClassNotFoundException cne) {
                // they might want to load references from the app server classpath.
            }
            
            // if clazz is null then this might be a step template reference
            if (null == clazz) {
                String stepTemplateName = stepBean.getTemplateRef();
                try {
                    // Reached only when this class's loader cannot find the implementation name.
                    // The class is then looked up by the template name in the container's step
                    // definition store.
                    clazz = m_container.getStepDefinitionStore().getImplClass(stepTemplateName);
                } catch (Exception e) {
                    throw new PipelineConfigurationException("Fail to load implementation class for step template " +stepTemplateName, e);
                }
            }
            
            Class<javax.xml.rpc.handler.Handler> handlerClass = javax.xml.rpc.handler.Handler.class;
            //Create a wrapper for JAX-RPC style Handlers.  unwrap from the wrapper later
            if (handlerClass.isAssignableFrom(clazz)) {
                JAXRPCWrapperStep jaxrpcStep = new JAXRPCWrapperStep();
                jaxrpcStep.setHandler(clazz);
                step = jaxrpcStep;
                clazz = step.getClass();
                LOGGER.log(Level.FINEST, "clazz is set to {0}", clazz);
                
            }
            
            
            
            // A configurable class is created with its no-arg constructor, unless it is already
            // wrapped, and receives every property, Enabled included, through setProperty. Other
            // classes go through BeanConfigurator, which collects the properties first and then
            // builds the instance.
            boolean configurable = IStepConfigurator.class.isAssignableFrom(clazz);
            if (configurable) {
            	if (step == null) {
            		step = (IStep)clazz.newInstance();
            	}
                
                IStepConfigurator configurator = (IStepConfigurator)step;
                for (int j = 0; j < stepBean.propertySetListSize(); j++) {
                    Property[] properties = stepBean.getPropertySet(j).getProperties();
                    for (int i = 0; i < properties.length; i++) {
                        Property property = properties[i];
                        
                        if ("Enabled".equals(property.getName()) 
                                && "boolean".equalsIgnoreCase(property.getType())) {
        
                            // Enabled is also copied to the step's own flag, which initStep checks
                            // after creation.
                            boolean enabled = Boolean.valueOf(getPropertyValue(property)).booleanValue();
                            step.setEnabled(enabled);
                        }
        
                        // A value whose display type is named password is passed through
                        // StringChecksum.SHA. In this branch a ChecksumException is not caught
                        // here, so it ends the whole step creation.
                        String val = getPropertyValue(property);
                        
                        
                        //Some properties are stored in encoded form and need to be decoded before they
                       //are used in steps (encoded password fields)
                      if (property.getDisplayType() != null && property.getDisplayType().getName().equals("password"))
                         val = StringChecksum.SHA(val);
                      configurator.setProperty(property.getName(), property.getType(), val);
                  }
                  
                }
            } else {
                BeanConfigurator beanConfigurator = new BeanConfigurator(clazz);
                for (int j = 0; j < stepBean.propertySetListSize(); j++) {
                    Property[] properties = stepBean.getPropertySet(j).getProperties();
                    for (int i = 0; i < properties.length; i++) {
                        Property property = properties[i];
                        
                        String val = getPropertyValue(property);
                        
                          // In this branch a ChecksumException is logged at INFO instead, and the
                          // unconverted value is passed on.
                          if (property.getDisplayType() != null && property.getDisplayType().getName().equals("password"))
                          { //Some properties are stored in encoded form and need to be decoded before they
                              //are used in steps (encoded password fields)
							  try{
                               val = StringChecksum.SHA(val);
							  }catch(ChecksumException ce) {
								   LOGGER.log(Level.INFO, "password decode problem, val= {0}", val);
								  }
                             
                          }
                          beanConfigurator.setProperty(property.getName(), property.getType(), val);
                      }
                  }
                  // The instance is built only after all properties have been collected. The cast
                  // to IStep means a class that does not implement it fails here.
                  step = (IStep)beanConfigurator.newInstance();
               }
        } catch (Exception e) {
            throw new PipelineConfigurationException("Cannot instantiate an instance of step class " +stepBean.getImplementation(), e);
        }    
        step.setStepName(stepBean.getName());
        step.setFaultCodes(stepBean.getFaultCodes());
        return step;
    }
    
    /**
     * Returns null when the property has no value or its value type is neither 51 nor 52. Callers
     * pass that null on to setProperty, or to Boolean.valueOf, which reads it as false.
     */
    private String getPropertyValue(Property property) {
        PropertyValue value = property.getPropertyValue();
        if (value == null) {
            return null;
        }

        int valueType = value.getValueType();
        // 51: direct value, 52: reference to an agent context property
        if (valueType == 51) {
            return value.getValue();
        } else if (valueType == 52) {
            String ref = value.getValue();
            AgentContext ac = m_container.getAgentContext();
            // The stored string is used as a key for an agent context property.
            return ac.getStringProperty(ref);
        }
        return null;
    }
}
