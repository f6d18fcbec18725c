/*
 * Runs a rule's action by instantiating a user-supplied action class and driving it through
 * reflection. process accepts only assertion actions. It loads the named class, creates it, and
 * hands it the message and foundation-service contexts. It then evaluates each assignment
 * expression against the variable map and passes the result to a matching public setter, and
 * finally calls performAction. Failures are reported by stage: a RuleExecutionException for
 * loading, instantiation or setter invocation, an InvalidRuleException for unsupported actions or
 * missing setters, and an ActionException for errors raised by the action itself.
 */
package com.taldador.gateway.crouter.rules.engine;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.gateway.crouter.rules.exception.ActionException;
import com.taldador.gateway.crouter.rules.exception.InvalidRuleException;
import com.taldador.gateway.crouter.rules.exception.RuleExecutionException;
import com.taldador.gateway.crouter.rules.language.AssertAction;
import com.taldador.gateway.crouter.rules.language.AssignmentAction;
import com.taldador.gateway.crouter.rules.language.IAction;
import com.taldador.gateway.sdk.fs.FoundationServiceContext;
import com.taldador.policysteps.sdk.IMessageContext;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Processor of action
 */
public class ActionProcessor 
{
    private static ILogger LOGGER = LogManager.getLogger(ActionProcessor.actionProcessorClass == null ? (ActionProcessor.actionProcessorClass = classForName("com.taldador.gateway.crouter.rules.engine.ActionProcessor")) : ActionProcessor.actionProcessorClass);
	
	/**
	 * Contexts are set before any field assignment, and every assignment completes before
	 * performAction runs, so setters and the action can rely on both contexts being present.
	 */
	public void process(IAction action, Map varMap, IMessageContext msgCtxt, FoundationServiceContext fsCtxt) 
            throws InvalidRuleException, RuleExecutionException, ActionException {

	    // The test passes when the runtime class of action is AssertAction or a superclass of it,
	    // so a subclass of AssertAction falls through to the unsupported branch.
	    if (action.getClass().isAssignableFrom(assertActionClass == null ? (assertActionClass = classForName("com.taldador.gateway.crouter.rules.language.AssertAction")) : assertActionClass)) {
	        AssertAction assertAction = (AssertAction)action;
	        
	        // Instantiate action class object 
	        Class actionClazz;
	        com.taldador.gateway.crouter.rules.sdk.action.IAction actionObject;
	        try {
                // The class is loaded and initialized through the loader that loaded
                // ActionProcessor, so action classes must be visible to that loader.
                actionClazz = Class.forName(assertAction.getClassName(), true, getClass().getClassLoader());
                // Requires a public no-argument constructor. If the class does not implement the
                // SDK IAction, the cast fails and the catch below reports it.
                actionObject = (com.taldador.gateway.crouter.rules.sdk.action.IAction)actionClazz.newInstance();
                actionObject.setMessageContext(msgCtxt);
                actionObject.setFoundationServiceContext(fsCtxt);
            } catch (Exception exp) {
                // Every failure in loading, construction or context injection is reported under
                // the action's class name, with the original exception kept as the cause.
                throw new RuleExecutionException("Failed to instantiate action class - " + assertAction.getClassName(), exp);
            }
            
	        // Assign values to fields
	        for (int index = 0; index < assertAction.assignmentsSize(); index++) {
	            // Get assignment action - field name and expression
	            AssignmentAction assignAction = assertAction.getAssignment(index);
	            String fieldName = assignAction.getField().getName();
	            // Expression errors, such as an undefined variable, propagate immediately and
	            // leave the later assignments and performAction unexecuted.
	            Object fieldValue = ExpressionEvaluator.evaluate(assignAction.getExpression(), varMap);

                // Assign field value by invoking the corresponding accessor
                assignFieldValue(actionClazz, actionObject, fieldName, fieldValue);	            	            
	        }
	        
	        // Call performAction() method of the instance of action
            LOGGER.log(Level.FINEST, "Calling performAction() method on action - {0}", actionClazz.getName());
            try {
                actionObject.performAction();
            } catch (Exception exp) {
                // Only exceptions thrown from performAction itself are reported as
                // ActionException, which keeps them apart from rule-setup errors.
                throw new ActionException("Failed to perform action - " + actionClazz.getName(), exp);
            }
	    } else {
	        // Reached for every action type other than an assertion.
	        throw new InvalidRuleException("Unsupported action");
	    }
	}
	
	// Performs assignment of given field value specified using the field name
	// by invoking the associated set method of given action object
	private void assignFieldValue(Class actionClazz, Object actionObject, String fieldName, Object fieldValue) 
	        throws InvalidRuleException, RuleExecutionException {

        // Get accessor method for the given field name
	    Method accessorMethod;
        try {
            // The setter name is "set" followed by the field name exactly as written, so field
            // "Port" looks up setPort and field "port" looks up setport. The parameter type must
            // equal the value's runtime class: an int constant "5" evaluates to an Integer, so the
            // setter must be setPort(Integer), not setPort(int) or setPort(Object). A null value
            // throws NullPointerException here, and that exception is not caught by this method.
            accessorMethod = actionClazz.getMethod("set" + fieldName, new Class[] { fieldValue.getClass() } );
        } catch (NoSuchMethodException nsmExp) {
            throw new InvalidRuleException("Invalid field assignment in assert action", nsmExp);
        }
        
        // Invoke accessor method to assign the field
        try {
            LOGGER.log(Level.FINER, "Assigning value - {0} to field - {1} of action - {2}", 
                    new Object[] {fieldValue, fieldName, actionClazz.getName()});
            // Exceptions raised inside the setter arrive wrapped by reflection and are reported as
            // RuleExecutionException.
            accessorMethod.invoke(actionObject, new Object[] { fieldValue} );
        } catch (Exception exp) {
            throw new RuleExecutionException("Failed to assign field value in assert action", exp);
        }
	}
	
	
    // Loads a class by name, reporting a missing class as NoClassDefFoundError
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
    /**
     * Set by the LOGGER initializer above. An explicit initializer here would run afterwards and
     * overwrite that value.
     */
    static Class actionProcessorClass;
    static Class assertActionClass;
}
