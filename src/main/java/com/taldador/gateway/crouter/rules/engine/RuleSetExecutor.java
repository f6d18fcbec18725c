/*
 * Evaluates a rule set against a SOAP request and runs the actions of the first rule whose
 * conditions all hold. The constructor sorts the bind definitions into two groups: simple binds,
 * which are XPaths over the SOAP part or computed expressions, and reference binds written as
 * "var{xpath}", which are grouped by the variable that names an attachment. For each message,
 * evaluateVariables resolves the simple binds first. Reference binds can then read their
 * attachment URI from those values, and their XPaths are evaluated against that attachment. One
 * XPathEvaluator is reused for every group within a call and is cleared between groups.
 */
package com.taldador.gateway.crouter.rules.engine;

import com.taldador.ccore.message.SOAPMessage;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.gateway.crouter.rules.exception.ActionException;
import com.taldador.gateway.crouter.rules.exception.InvalidRuleException;
import com.taldador.gateway.crouter.rules.exception.RuleExecutionException;
import com.taldador.gateway.crouter.rules.language.BindAction;
import com.taldador.gateway.crouter.rules.language.Field;
import com.taldador.gateway.crouter.rules.language.IExpression;
import com.taldador.gateway.crouter.rules.language.Rule;
import com.taldador.gateway.crouter.rules.language.RuleSet;
import com.taldador.gateway.sdk.fs.FoundationServiceContext;
import com.taldador.pipelineengine.container.MessageContext;
import com.taldador.policysteps.sdk.IMessageContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.soap.AttachmentPart;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

import oracle.i18n.servlet.Localizer;

public class RuleSetExecutor {
	Localizer I18NM = null;
    private RuleSet mRuleSet;
    /**
     * Binds resolved from the SOAP part or by expression, kept in rule-set order.
     */
    private ArrayList mSimpleBindList = new ArrayList();
    /**
     * Maps a reference variable name to the binds whose XPaths run against the attachment named by
     * that variable's value.
     */
    private HashMap mRefBindMap = new HashMap();

    private ConditionEvaluator mConditionEvaluator = new ConditionEvaluator();
    private ActionProcessor mActionProcessor = new ActionProcessor();

    private static ILogger LOGGER = LogManager.getLogger(loadClass("com.taldador.gateway.crouter.rules.engine.RuleSetExecutor"));

    public RuleSetExecutor(RuleSet ruleSet) throws InvalidRuleException
    {
        super();
        mRuleSet = ruleSet;

        for (int i = 0; i < mRuleSet.bindSize(); i++) {

            BindAction bindElem = mRuleSet.getBind(i);
            // This is true when the expression's runtime class is Field itself or a supertype of
            // Field, so a subclass of Field would take the expression branch instead.
            if (bindElem.getExpression().getClass().isAssignableFrom(loadClass("com.taldador.gateway.crouter.rules.language.Field"))) {
                String fieldName = ((Field)bindElem.getExpression()).getName();

                // A name such as "att{/a/b}" splits at the first '{' and the last '}', giving
                // refVarName "att" and refFieldName "/a/b", and any text after the '}' is dropped.
                int refStart = fieldName.indexOf('{');
                if (refStart == -1) { // there is no reference
                    mSimpleBindList.add(bindElem);
                }
                else {
                    int refEnd = fieldName.lastIndexOf('}');
                    if (refEnd == -1)
                        throw new InvalidRuleException("Reference bind element is missing '}'");

                    String refVarName = fieldName.substring(0, refStart);
                    String refFieldName = fieldName.substring(refStart+1, refEnd);

                    ((Field)bindElem.getExpression()).setName(refFieldName);

                    List refBindList = (List) mRefBindMap.get(refVarName);
                    if (refBindList == null) {
                        refBindList = new ArrayList();
                        mRefBindMap.put(refVarName, refBindList);
                    }

                    refBindList.add(bindElem);

                }
            } else // The binding value is from expression
                mSimpleBindList.add(bindElem);
        }
    }

    /**
     * Returns true only if some rule matched and its actions ran. The context must be a
     * MessageContext, because the request is read through that cast.
     */
    public boolean process(IMessageContext msgCtx, FoundationServiceContext fsCtx) throws InvalidRuleException, RuleExecutionException, ActionException
    {
        boolean isRuleExecuted = false;

        // before we process rules, evaluate the bind and expression definitions

        SOAPMessage messageWrapper = ((MessageContext) msgCtx).getRequest();
        // Variables are computed once per call, before any rule is tested, and every condition and
        // action sees this same map.
        Map variableMap = evaluateVariables(messageWrapper);

        // ok, we are now ready for the main event..the rule processing loop

        for (int ruleCount = 0; ruleCount < mRuleSet.ruleSize(); ruleCount++) {
            boolean isRuleTrue = true;
            Rule rule = mRuleSet.getRule(ruleCount);
            LOGGER.log(Level.FINEST, "Processing rule - {0}", rule.getName());
            // Conditions are ANDed, and the loop stops at the first false one. A rule with no
            // conditions counts as true.
            for (int condCount = 0; isRuleTrue && condCount < rule.conditionSize(); condCount++) {
                isRuleTrue = mConditionEvaluator.evaluate(rule.getCondition(condCount), variableMap);
            }

            if (isRuleTrue) {
                LOGGER.log(Level.FINEST, "Processing actions in rule - {0}", rule.getName());

                for (int actionCount = 0; actionCount < rule.actionSize(); actionCount++) {
                    mActionProcessor.process(rule.getAction(actionCount), variableMap, msgCtx, fsCtx);
                }
                isRuleExecuted = true;
                // First match wins: later rules are not evaluated at all.
                break; // we exit once we process one rule
            }

        }
        return isRuleExecuted;
    }

    private Map evaluateVariables( SOAPMessage messageWrapper) throws InvalidRuleException, RuleExecutionException
    {
        HashMap allVariableMap = new HashMap();

        // there is only one document, so it makes sense to use the evaluator for
        // all the variables 
        XPathEvaluator evaluator = new XPathEvaluator();

        Map globalNSMap = mRuleSet.getNamespaceMap();
        
        // var map helps us know which xpath value to place where
        HashMap varXPathMap = new HashMap();

        // Expression binds are evaluated in list order against the map as it stands, so they can
        // see earlier expression binds but not XPath binds, which are only filled in after the
        // document is evaluated.
        for (int bindCount = 0; bindCount < mSimpleBindList.size(); bindCount++) {
            BindAction bind = (BindAction) mSimpleBindList.get(bindCount);

            IExpression exp = bind.getExpression();            
            if (exp.getClass().isAssignableFrom(loadClass("com.taldador.gateway.crouter.rules.language.Field"))) {
            	varXPathMap.put(bind.getName(), ((Field)exp).getName());
                Map bindNSMap = bind.getNamespaceMap();
                // Merge example: global {soap→A, x→B} with bind {x→C} gives {soap→A, x→C}. An
                // empty bind map reuses the global map object unchanged.
                if (bindNSMap.size() == 0) { // bind has no ns, we'll use rule set ns
                	bindNSMap = globalNSMap;
                } else if (globalNSMap.size() > 0) {
                    // local name spaces should overwrite global definitions.
                    HashMap tempMap = new HashMap(globalNSMap);
                    tempMap.putAll(bindNSMap);
                    bindNSMap = tempMap;
                }
                // The evaluator keys namespaces by XPath text, so two binds with the same XPath
                // share one entry and the later bind's namespace map wins.
                evaluator.addXpath(((Field)exp).getName(), bindNSMap);
            }
            else {// The binding value is from expression
                Object value = ExpressionEvaluator.evaluate(exp, allVariableMap);
                allVariableMap.put(bind.getName(), value);
            }
        }

        Source xmlSource = null;
        try {
            xmlSource = messageWrapper.getAxisMessage().getSOAPPart().getContent();
        } catch (Exception exp) {
        	throw new RuleExecutionException("Failed to extract soap part source from the message");
        }
  
        // The SOAP part is parsed once, and every simple XPath is evaluated against that one
        // document.
        Map xpathValueMap = evaluator.evaluate(xmlSource);

        Iterator itr = varXPathMap.entrySet().iterator();
        while (itr.hasNext()) {
        	Map.Entry mapEntry = (Map.Entry) itr.next();
        	// An XPath that matched no nodes gives a null variable value.
        	allVariableMap.put(mapEntry.getKey(), xpathValueMap.get(mapEntry.getValue()));
        }
        
        // Groups run in HashMap order, which is unspecified, and each group overwrites variable
        // names it binds.
        itr = mRefBindMap.entrySet().iterator();
        while(itr.hasNext()) {
        	Map.Entry refBindMapEntry = (Map.Entry) itr.next();
        	
        	String refVariableName = (String) refBindMapEntry.getKey();
        	List refBindList = (List) refBindMapEntry.getValue();
        	
        	// Clearing keeps the previous group's XPaths from being evaluated against this
        	// attachment.
        	evaluator.clearXPaths();
        	varXPathMap.clear();
        	
        	for (int count = 0; count < refBindList.size(); count++) {
        		BindAction bindElem = (BindAction) refBindList.get(count);

        		IExpression exp = bindElem.getExpression();
				// The Field cast holds because the constructor only puts Field binds into the
				// reference map.
				varXPathMap.put(bindElem.getName(), ((Field)exp).getName());

                Map bindNSMap = bindElem.getNamespaceMap();
                if (bindNSMap.size() == 0) { // bind has no ns, we'll use rule set ns
                	bindNSMap = globalNSMap;
                } else if (globalNSMap.size() > 0) {
                    // local name spaces should overwrite global definitions.
                    HashMap tempMap = new HashMap(globalNSMap);
                    tempMap.putAll(bindNSMap);
                    bindNSMap = tempMap;
                }
                evaluator.addXpath(((Field)exp).getName(), bindNSMap);				
			}
        	
        	// The cast requires the variable's value to be a String or null. A null value or an
        	// unmatched attachment gives a null source, and then every XPath in the group becomes
        	// null.
        	xmlSource = getAttachmentSource((String) allVariableMap.get(refVariableName), messageWrapper.getMessage());
            xpathValueMap = evaluator.evaluate(xmlSource);
            
            Iterator xpathItr = varXPathMap.entrySet().iterator();
            while (xpathItr.hasNext()) {
            	Map.Entry mapEntry = (Map.Entry) xpathItr.next();
            	allVariableMap.put(mapEntry.getKey(), xpathValueMap.get(mapEntry.getValue()));
            }
		}
        
        return allVariableMap;
    }
    
    /**
     * Finds the attachment named by uri. "cid:abc" and "uuid:abc" match content id "abc" or the
     * full uri. Any other value, such as "part1.xml", or a bare "cid:", is tried as both the
     * content id and the content location. Returns null when nothing matches.
     */
    private Source getAttachmentSource(String uri, javax.xml.soap.SOAPMessage message) throws RuleExecutionException
    {
    	if (uri == null || message == null)
    		return null;
    	
    	Source xmlSource = null;
    	String contentId = null;
    	String contentLocation = null;
    	
    	if (uri.startsWith("cid:") && uri.length() > 4)
    		contentId = uri.substring(4);
    	else if (uri.startsWith("uuid:") && uri.length() > 5)
    		contentId = uri.substring(5);
    	else {
    		contentId = uri;
    		contentLocation = uri;
    	}

		Iterator attachmentsItr = message.getAttachments();
		while (attachmentsItr.hasNext()) {
			AttachmentPart attachmentPart = (AttachmentPart) attachmentsItr.next();
			
			// match by content id (with or without its scheme prefix) or by content location
			if (contentId != null && (contentId.equals(attachmentPart.getContentId()) || uri.equals(attachmentPart.getContentId()))
				|| ((contentLocation != null && contentLocation.equals(attachmentPart.getContentLocation())))) {
				String contentType = attachmentPart.getContentType();
				LOGGER.log(Level.FINER, "Attachment[{0}] content type - {1}", new Object[] {uri, contentType});

				try {
					// The first matching attachment wins. Its data is wrapped as a stream source,
					// and read failures are reported with the uri.
					xmlSource = new StreamSource(attachmentPart.getDataHandler().getInputStream());
				} catch (Exception exp) {
					throw new RuleExecutionException(new StringBuffer("Failed to extract xml source from the attachment - ")
														.append(uri).toString(), exp);
				}				
				break;
			}
		}    	
    	return xmlSource;
    }    
    
    /**
     * Turns a missing class into NoClassDefFoundError, keeping the original exception as its
     * cause.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch(java.lang.ClassNotFoundException ex) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }
}
