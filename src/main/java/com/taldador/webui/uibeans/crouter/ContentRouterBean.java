/*
 * Edits the content-router rule set kept by a remote management service. setServiceURL must run
 * first, because every remote call goes through the client it creates. retrieveRuleSet fetches the
 * rule set's XML for the fixed id and deserializes it. The helpers then build rules, conditions
 * and variable bindings, and keep the RuleSet's bindings in step with a name-to-value map that the
 * caller passes around. updateRuleSet serializes the result and sends it back. Remote failures are
 * logged and rethrown as a plain Exception carrying a localized message when a localizer is given.
 */
package com.taldador.webui.uibeans.crouter;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.gateway.crouter.management.client.ContentRouterManagement;
import com.taldador.gateway.crouter.management.client.ContentRouterManagementServiceLocator;
import com.taldador.gateway.crouter.rules.language.AssertAction;
import com.taldador.gateway.crouter.rules.language.AssignmentAction;
import com.taldador.gateway.crouter.rules.language.BinaryExpression;
import com.taldador.gateway.crouter.rules.language.BindAction;
import com.taldador.gateway.crouter.rules.language.Constant;
import com.taldador.gateway.crouter.rules.language.Field;
import com.taldador.gateway.crouter.rules.language.IExpression;
import com.taldador.gateway.crouter.rules.language.Rule;
import com.taldador.gateway.crouter.rules.language.RuleSet;
import com.taldador.gateway.crouter.rules.language.SimpleCondition;
import com.taldador.gateway.crouter.rules.language.Variable;
import com.taldador.gateway.crouter.rules.language.serialize.RuleSetDeserializer;
import com.taldador.gateway.crouter.rules.language.serialize.RuleSetSerializer;

import java.io.ByteArrayInputStream;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Map;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.i18n.servlet.Localizer;

public class ContentRouterBean
{
	private static ILogger LOGGER =
		LogManager.getLogger(ContentRouterBean.class);
	
	/**
	 * Class name placed on the default action of every rule from createNewRule.
	 */
	public static String ACTION_CLASS =
		"com.taldador.gateway.crouter.ContentRouterAction";
	public static String FAULT_ACTION_CLASS =
		"com.taldador.gateway.crouter.CRFaultAction";
	public static String SERVICE_ID = "ServiceID";
	
	public static String FAULT_CODE = "FaultCode";
	public static String FAULT_NAMESPACE = "FaultNamespace";
	public static String FAULT_MESSAGE = "FaultMessage";

	private final ContentRouterManagementServiceLocator locator;
	/**
	 * Null until setServiceURL succeeds; remote calls made before then throw NullPointerException.
	 */
	private ContentRouterManagement serviceClient;
	private final RuleSetSerializer serializer;
	private final RuleSetDeserializer deserializer;
	private final Random random;

	public final static String CROUTER_ID = "crouter";
	public final static String EXISTS = "EXISTS";
	public final static String NOT_EXISTS = "NOT_EXISTS";
	public final static String EQUALS = "eq";
	public final static String NOT_EQUALS = "neq";

	public ContentRouterBean()
	{
		locator = new ContentRouterManagementServiceLocator();
		serviceClient = null;
		serializer = new RuleSetSerializer();
		deserializer = new RuleSetDeserializer();
		random = new Random();
	}

	public void setServiceURL(String url) throws Exception
	{
		// Appends the fixed management path to the base URL; a malformed URL throws
		// MalformedURLException.
		serviceClient =
			locator.getContentRouterManagementService(
				new URL(url + "/management/ContentRouterManagementService"));
	}

	public Rule createNewRule(String ruleName)
	{
		// The new rule gets one AssertAction assigning an empty string constant to ServiceID, plus
		// one empty SimpleCondition; the action accessors below rely on action 0 being that
		// AssertAction.
		Rule rule = new Rule(ruleName);

		//Create default action
		Constant constant = new Constant("string", "");
		AssignmentAction assignment =
			new AssignmentAction(new Field("ServiceID"), constant);
		AssertAction assertAction = new AssertAction(ACTION_CLASS);
		assertAction.addAssignment(assignment);
		rule.addAction(assertAction);
		
		//Create default condition
		SimpleCondition simple_cond = new SimpleCondition();
		rule.addCondition(simple_cond);

		return rule;
	}

	public void setActionParamValue(Rule rule, String paramName, String value)
	{
		// Expects action 0 to be an AssertAction whose assignment expressions are Constants,
		// otherwise ClassCastException; only the first matching field is updated, and an unknown
		// name changes nothing.
		AssertAction assertAction = (AssertAction) rule.getAction(0);
		for (int i = 0; i < assertAction.assignmentsSize(); i++)
		{
			AssignmentAction assignment = assertAction.getAssignment(i);
			String param = assignment.getField().getName();
			if (param.equals(paramName))
			{
				((Constant) assignment.getExpression()).setValue(value);
				break;
			}
		}
	}

	public String getActionClassname(Rule rule)
	{
		AssertAction assertAction = (AssertAction) rule.getAction(0);
		return assertAction.getClassName();
	}

	public String getActionParamValue(Rule rule, String paramName)
	{
		AssertAction assertAction = (AssertAction) rule.getAction(0);
		for (int i = 0; i < assertAction.assignmentsSize(); i++)
		{
			AssignmentAction assignment = assertAction.getAssignment(i);
			String param = assignment.getField().getName();
			if (param.equals(paramName))
			{
				return ((Constant) assignment.getExpression()).getValue();
			}
		}
		// No assignment with that field name.
		return null;
	}

	public void addVariableBinding(RuleSet ruleSet,
		String varName, String varValue)
	{
		BindAction new_bind = new BindAction(varName);
		// The value text, such as an XPath, is stored as the name of a Field expression;
		// retrieveVariableMap reads it back from there.
		new_bind.setExpression(new Field(varValue));
		ruleSet.addBind(new_bind);
	}

	public String getRuleset(Localizer localizer) throws Exception
	{
		try
		{
			// Returns the raw serialized text, unlike retrieveRuleSet, which parses it.
			return serviceClient.getRuleSet(CROUTER_ID);
		}
		catch (RemoteException ex)
		{
			LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
			String errorMsg = "Cannot connect to Gateway";
			if (localizer != null)
			{
				errorMsg = localizer.getMessage("MSG_CANNOT_CONNECT_TO_OWSM_GATEWAY");
			}
			throw new Exception(errorMsg, ex);
		}
	}
	
	public RuleSet retrieveRuleSet(Localizer localizer) throws Exception
	{
		String ruleSets = null;
		try
		{
			ruleSets = serviceClient.getRuleSet(CROUTER_ID);
		}
		catch (RemoteException ex)
		{
			LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
			String errorMsg = "Cannot connect to Gateway";
			if (localizer != null)
			{
				errorMsg = localizer.getMessage("MSG_CANNOT_CONNECT_TO_OWSM_GATEWAY");
			}
			throw new Exception(errorMsg, ex);
		}

		// Null or empty text means the service has no rule set, which is reported as an error
		// rather than returning null.
		if (ruleSets != null && ruleSets.length() > 0)
		{
			ByteArrayInputStream inStream =
				new ByteArrayInputStream(ruleSets.getBytes("UTF-8"));
			RuleSet ruleSet = (RuleSet) deserializer.readObject(inStream);
			return ruleSet;
		}
		else
		{
			String errorMsg = "Can not find any Content Router RuleSet in the database"; 
			if (localizer != null)
			{
				errorMsg = localizer.getMessage("MSG_NO_ROUTING_RULES_DEFINED"); 
			}
			throw new Exception(errorMsg);
		}
	}

	public Map retrieveVariableMap(RuleSet ruleSet)
	{
		Map variableMap = new Hashtable();

		for (int i = 0; i < ruleSet.bindSize(); i++)
		{
			BindAction binding = ruleSet.getBind(i);

			String varName = binding.getName();
			IExpression expression = binding.getExpression();

			// Each binding expression must be a Field; a null name or value makes Hashtable throw
			// NullPointerException.
			String varValue = ((Field) expression).getName();
			variableMap.put(varName, varValue);
		}

		return variableMap;
	}
	
	public Map retrieveRuleMap(RuleSet ruleSet)
	{
		Map ruleMap = new Hashtable();

		for (int i = 0; i < ruleSet.ruleSize(); i++)
		{
			Rule rule = ruleSet.getRule(i);
			// Rules sharing a name collapse to the last one in the set.
			ruleMap.put(rule.getName(), rule);
		}

		return ruleMap;
	}
	
	/* 
	 * namespace reference follows "/" or start of line
	 */		
	public void addNSRefsToCheck(Vector nsRefsToCheck, String expression)
	{
		// Delimiters come back as tokens, and a name is collected when ':' follows a token that
		// starts the text or follows '/'; e.g. "/a:b/c:d" yields "a" and "c", and "a:b" yields
		// "a". Names already present are not added again.
		StringTokenizer st = new StringTokenizer(expression, "/:", true);
		
		String token1 = null;
		String token2 = null;
		
		while ( st.hasMoreTokens() )
		{
			String current = st.nextToken();
			
			if (token1 == null || (token1 != null && token1.equals("/")) )
			{
				if (current.equals(":"))
				{
					if (token2 != null && !nsRefsToCheck.contains(token2))
						nsRefsToCheck.add(token2);
				}
			}
			
			token1 = token2;
			token2 = current;
		}
	}

	public void setLHSExpression(BinaryExpression bin_exp,
		String condition_left, RuleSet ruleSet, Map variableMap,
		String messagetype, String attachStr, boolean isEdit)
	{
		// In edit mode the current LHS must be a Variable with an existing binding; names
		// containing "AttachVar" are handled as attachment pairs.
		if (isEdit)
		{
			String var_name =
				((Variable) bin_exp.getLHSExpression()).getName();
			// check if the bind is for attachment
			if (var_name.indexOf("AttachVar") != -1)
			{
				//check whether the message type is still 'attach'
				if (messagetype.equals("attach"))
				{
					// no change in message type, update the attachment bindings
					int var_index = ruleSet.indexOfBind(var_name);
					BindAction attachBind = ruleSet.getBind(var_index);
					String varName =
						((Field) attachBind.getExpression()).getName();
					// Attachment bindings hold "VarN{expr}"; cutting at '{' recovers the paired
					// variable, e.g. "Var3{//id}" gives "Var3". The text must contain '{'.
					int index = varName.indexOf("{");
					varName = varName.substring(0, index);
					BindAction varBind =
						ruleSet.getBind(ruleSet.indexOfBind(varName));

					((Field) attachBind.getExpression()).setName(varName
						+ "{" + condition_left + "}");
					((Field) varBind.getExpression()).setName(attachStr);
					variableMap.put(varName, attachStr);
					variableMap.put(var_name, varName + "{"
						+ condition_left + "}");
				}
				else
				{
					//remove the attachment bind.
					int var_index = ruleSet.indexOfBind(var_name);
					BindAction attachBind = ruleSet.getBind(var_index);
					String varName =
						((Field) attachBind.getExpression()).getName();
					int index = varName.indexOf("{");
					varName = varName.substring(0, index);

					variableMap.remove(varName);
					variableMap.remove(var_name);
					ruleSet.removeBind(var_index);
					// The paired binding's index is looked up only after the first removal, so it
					// reflects the rule set as it stands then.
					ruleSet.removeBind(ruleSet.indexOfBind(varName));

					//Add the new LHSExpression according user selected messagetype
					addNewLHS(bin_exp, condition_left, ruleSet, variableMap, messagetype, attachStr);
				}
			}
			else
			{
				if (messagetype.equals("xpath"))
				{
					// Same message type: the variable keeps its name and only its bound expression
					// and map entry change, so the LHS Variable stays valid.
					int var_index = ruleSet.indexOfBind(var_name);
					variableMap.put(var_name, condition_left);
					BindAction changed_bind = ruleSet.getBind(var_index);
					((Field) changed_bind.getExpression()).setName(condition_left);
				}
				else
				{
					// Type changed: the old binding goes, then addNewLHS creates fresh bindings
					// and a new LHS.
					variableMap.remove(var_name);
					ruleSet.removeBind(ruleSet.indexOfBind(var_name));
					//Add the new LHSExpression according user selected messagetype
					addNewLHS(bin_exp, condition_left, ruleSet, variableMap, messagetype, attachStr);
				}
			}
		}
		else
		{
			addNewLHS(bin_exp, condition_left, ruleSet, variableMap, messagetype, attachStr);
		}
	}
	
	private void addNewLHS(BinaryExpression bin_exp, String condition_left, RuleSet ruleSet, Map variableMap, String messagetype, String attachStr)
	{
		// Only "xpath" and "attach" are handled; any other type adds no binding and leaves the LHS
		// as it was.
		if (messagetype.equals("xpath"))
		{
			// The search starts at the current binding count and steps up until the map has no
			// entry, e.g. with 3 bindings and "Var3" taken it settles on "Var4". This relies on
			// the map mirroring the bindings.
			int varIndex = ruleSet.bindSize();
			String var_name = "Var" + varIndex;

			while (true)
			{
				if (variableMap.get(var_name) == null)
					break;
				var_name = "Var" + (++varIndex);
			}

			addVariableBinding(ruleSet, var_name, condition_left);
			variableMap.put(var_name, condition_left);
			bin_exp.setLHSExpression(new Variable(var_name));
		}
		else
		{
			if (messagetype.equals("attach"))
			{
				int varIndex = ruleSet.bindSize();
				String var_name = "Var" + varIndex;

				while (true)
				{
					if (variableMap.get(var_name) == null)
						break;
					var_name = "Var" + (++varIndex);
				}

				// Counted separately from the variable name but from the same starting count,
				// under a different prefix.
				int attachIndex = ruleSet.bindSize();
				String attach_name = "AttachVar" + attachIndex;

				while (true)
				{
					if (variableMap.get(attach_name) == null)
						break;
					attach_name = "AttachVar" + (++attachIndex);
				}

				// Creates two bindings, e.g. with 2 existing bindings, left "//id" and attachStr
				// "att": Var2 bound to "att" and AttachVar2 bound to "Var2{//id}". The LHS then
				// refers to AttachVar2.
				addVariableBinding(ruleSet, var_name, attachStr);

				addVariableBinding(
					ruleSet,
					attach_name,
					var_name + "{" + condition_left + "}");
				variableMap.put(
					attach_name,
					var_name + "{" + condition_left + "}");
				variableMap.put(var_name, attachStr);
				bin_exp.setLHSExpression(new Variable(attach_name));
			}
		}
	}

	public void setLHSExpression(String var_name, String condition_left,
		RuleSet ruleSet, Map variableMap, String messagetype, String attachStr)
	{
	}

	public void setRHSExpression(BinaryExpression expression,
		String condition_right)
	{
		String condition_op = expression.getOperator();
		Constant new_const;
		// EXISTS becomes "neq null" and NOT_EXISTS becomes "eq null", and condition_right is
		// ignored in both cases. Because the operator is rewritten, a second call on the same
		// expression builds an ordinary string constant.
		if (condition_op.equals(EXISTS))
		{
			expression.setOperator(NOT_EQUALS);
			new_const = new Constant("null", "null");
		}
		else
		{
			if (condition_op.equals(NOT_EXISTS))
			{
				expression.setOperator(EQUALS);
				new_const = new Constant("null", "null");
			}
			else
				new_const =
					new Constant(
						"string",
						condition_right == null ? "" : condition_right);
		}

		expression.setRHSExpression(new_const);
	}

	public void updateRuleSet(RuleSet ruleSet, Localizer localizer) throws Exception
	{
		// Serialization runs outside the try, so its errors reach the caller unwrapped.
		String ruleSetStr = getSerializer().createXMLString(ruleSet);
		try
		{
			getServiceClient().updateRuleSet(CROUTER_ID, ruleSetStr);
		}
		catch (RemoteException ex)
		{
			LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
			String errorMsg = "Cannot connect to Gateway";
			if (localizer != null)
			{
				errorMsg = localizer.getMessage("MSG_CANNOT_CONNECT_TO_OWSM_GATEWAY");
			}
			throw new Exception(errorMsg, ex);
		}
	}

	
	/**
	 * Null until setServiceURL has run.
	 */
	public ContentRouterManagement getServiceClient()
	{
		return serviceClient;
	}

	public RuleSetDeserializer getDeserializer()
	{
		return deserializer;
	}

	public Random getRandom()
	{
		return random;
	}

	public RuleSetSerializer getSerializer()
	{
		return serializer;
	}

}
