package com.taldador.webui.uibeans.policy;

import com.taldador.policymanager.sdk.base.Property;
import com.taldador.policymanager.sdk.base.PropertyDefinition;
import com.taldador.policymanager.sdk.base.PropertyDefinitionSet;
import com.taldador.policymanager.sdk.base.PropertySet;
import com.taldador.policymanager.sdk.policy.Pipeline;
import com.taldador.policymanager.sdk.policy.Policy;
import com.taldador.policymanager.sdk.policy.Step;
import com.taldador.policymanager.sdk.policy.StepTemplate;
import com.taldador.webui.uibeans.agent.AgentBean;
import com.taldador.webui.uibeans.util.PServerClient;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import oracle.i18n.servlet.Localizer;

/**
 * This class is the BIS UI Step Templates Bean.
 */
public class StepTemplateBean extends StepTemplate
{
	/***************************************************************************
	 * CONSTRUCTORS
	 **************************************************************************/

	/**
	 * Constructor
	 */
	public StepTemplateBean() throws Exception
	{
		init(new StepTemplate("UNKNOWN ID"));
	}

	public StepTemplateBean(StepTemplate template) throws Exception
	{
		init(template);
	}

	/**
	 * Re-initialises this bean from a template. The component fields are cleared first, so whoever
	 * calls this must set them again before save picks an update path.
	 */
	public void init(StepTemplate template) throws Exception
	{
		mComponentType = -1;
		mContainerType = null;
		mComponentVersion = null;
		mComponentId = null;

		super.setId(template.getId());
		super.setName(template.getName());
		super.setPackage(template.getPackageName());
		super.setTimeStamp(template.getTimeStamp());
		super.setVersion(template.getVersion());
		super.setDescription(template.getDescription());
		super.setImplementation(template.getImplementation());

		// Clone prop set definitions
		super.clearPropertyDefinitionSetList();
		for (int i = 0; i < template.propertyDefinitionSetListSize(); i++)
		{
			// Definition sets are cloned, so edits to this bean never change the template passed
			// in.
			super.addPropertyDefinitionSet((PropertyDefinitionSet) template.getPropertyDefinitionSet(i).clone());
		}

		// Copy fault codes
		super.clearFaultCodeList();
		for (int i=0; i<template.faultCodeListSize(); i++) {
			super.addFaultCode(template.getFaultCode(i));
		}
	}

	public void reset() throws Exception
	{
		init(new StepTemplate("UNKNOWN ID"));
	}


	/***************************************************************************
	 * PUBLIC METHODS
	 **************************************************************************/
	private String mComponentId;

	public String getComponentId()
	{
		return mComponentId;
	}

	public void setComponentId(String componentId)
	{
		this.mComponentId = componentId;
	}


	private int mComponentType;

	public int getComponentType()
	{
		return mComponentType;
	}

	public void setComponentType(int componentType)
	{
		this.mComponentType = componentType;
	}

	private String mComponentVersion;

	public String getComponentVersion()
	{
		return mComponentVersion;
	}

	public void setComponentVersion(String componentVersion)
	{
		this.mComponentVersion = componentVersion;
	}

	private String mContainerType;

	public String getContainerType()
	{
		return mContainerType;
	}

	public void setContainerType(String containerType)
	{
		this.mContainerType = containerType;
	}

	/**
	 * Builds a new step from this template. Each definition set becomes a property set of the same
	 * name, and each definition's default value type and value become the starting property value.
	 */
	public  StepBean createStep() throws Exception {

		// Convert the templates into a step/property sets
		StepBean step = new StepBean(getName());
		step.setTemplateBean(this);
		step.setTemplateRef(getId());
		step.setImplementation(getImplementation());

		// Add fault handler stubs
		String[] faultCodes = getFaultCodes();
		for (int i=0; i<faultCodes.length; i++) {
			// Every fault code gets a null handler stub, so the step lists all of the template's
			// fault codes before any handler is assigned.
			step.addFaultHandler(faultCodes[i], null);
		}


		// Process all property definition sets and their property definitions
		PropertyDefinition.DisplayType propertyDisplayType = null;
		for (int i = 0; i < propertyDefinitionSetListSize(); i++)
		{
			PropertyDefinitionSet propertyDefSet = getPropertyDefinitionSet(i);
			PropertySet propertySet = new PropertySet();
			propertySet.setName(propertyDefSet.getName());

			for (int j = 0; j < propertyDefSet.size(); j++)
			{
				PropertyDefinition propertyDef = propertyDefSet.getPropertyDefinition(j);

				// set property type
				String propertyType = propertyDef.getType();
				propertyDisplayType = propertyDef.getDisplayType();

				// if multi value
				if (propertyDef.isMultivalued())
				{
					// add the [] type indicator
					propertyType = propertyType + "[]";

				}

				// create a property
				Property property = new Property(propertyDef.getName(), propertyType);

				// set properties
				if (propertyDisplayType != null)
				{
					// The display type is cloned so the property and the definition do not share
					// one object.
					property.setDisplayType((PropertyDefinition.DisplayType) propertyDisplayType.clone());
				}

				// set the property value
				property.getPropertyValue().setValueType(propertyDef.getPropertyValue().getValueType());
				property.getPropertyValue().setValue(propertyDef.getPropertyValue().getValue());

				// add the property to the property set
				propertySet.addProperty(property);
			}

			// add the property set to the step
			step.addPropertySet(propertySet);
		}


		return step;
	}

	/***************************************************************************
	 * PROPERTY SET METHODS
	 **************************************************************************/
	/**
	 * Returns the list of all the property definitions in all property def sets
	 */
	public PropertyDefinitionBean[] getPropertyDefinitions()
	{
		int size = propertyDefinitionSetListSize();
		List propertyDefs = new ArrayList();
		for (int p = 0; p < size; p++)
		{
			PropertyDefinitionSet propDefSet = this.getPropertyDefinitionSet(p);
			for (int i = 0; i < propDefSet.size(); i++)
			{
				propertyDefs.add(new PropertyDefinitionBean(propDefSet.getPropertyDefinition(i)));
			}
		}

		return (PropertyDefinitionBean[]) propertyDefs.toArray(new PropertyDefinitionBean[propertyDefs.size()]);

	}

	/**
	 * Returns all the property sets
	 */
	public PropertyDefinitionSetBean[] getPropertyDefinitionSets()
	{
		int size = propertyDefinitionSetListSize();
		PropertyDefinitionSetBean[] sets = new PropertyDefinitionSetBean[size];
		for (int p = 0; p < size; p++)
		{
			PropertyDefinitionSetBean propSet = new PropertyDefinitionSetBean(this.getPropertyDefinitionSet(p));
			sets[p] = propSet;
		}
		return sets;
	}

	/**
	 * Returns a Property by name if found
	 * 
	 * @param propertyDefName
	 *            the name of the property to load
	 * @return Property with the name if found null if no property with that name is found
	 */
	public PropertyDefinitionBean getPropertyDefinition(String propertyDefName)
	{
		PropertyDefinitionBean property = null;

		int size = propertyDefinitionSetListSize();

		for (int i = 0; i < size; i++)
		{
			PropertyDefinitionSet propDefSet = this.getPropertyDefinitionSet(i);

			int foundIndex = propDefSet.indexOf(propertyDefName);
			if (foundIndex != -1)
			{
				property = new PropertyDefinitionBean(propDefSet.getPropertyDefinition(foundIndex));
				break;
			}

		}
		return property;
	}

	/**
	 * Adds an new propertyDefinition to the template Note: It always adds the property at the first propertyDefinitionSet defined in the template object.
	 * 
	 * @param property
	 */
	public void addPropertyDefinition(PropertyDefinition property)
	{
		// Make sure we have at least one property set available to hold the
		// propery value
		if (propertyDefinitionSetListSize() == 0)
			addPropertyDefinitionSet(new PropertyDefinitionSet());

		// Add the property to the first PropertyDefinitionSet
		PropertyDefinitionSet propertyDefinitionsSet = getPropertyDefinitionSet(0);
		propertyDefinitionsSet.addPropertyDefinition(property);
	}

	/**
	 * Removes the property with the give name from the bean
	 * 
	 * @param propertyDefName
	 */
	public void removePropertyDefinition(String propertyDefName)
	{
		// Only the first set is searched, matching addPropertyDefinition; a name found only in a
		// later set is left in place.
		if (propertyDefinitionSetListSize() > 0)
		{
			PropertyDefinitionSet propDefSet = getPropertyDefinitionSet(0);
			int searchIndex = propDefSet.indexOf(propertyDefName);
			if (searchIndex != -1)
			{
				propDefSet.removePropertyDefinition(searchIndex);
			}
		}
	}


	/***************************************************************************
	 * STATIC METHODS
	 **************************************************************************/
	public static StepTemplateBean createStepTemplate(String templateId, String componentId, Localizer localizer) throws Exception
	{
		StepTemplate template = PServerClient.getInstance().getPolicyQuery(localizer).getStepTemplate(templateId, componentId);
		StepTemplateBean templateBean = new StepTemplateBean(template);
		// Setting the component id makes save treat this bean as a component template rather than
		// a group template.
		templateBean.setComponentId(componentId);
		return templateBean;
	}


	public static StepTemplateBean createStepTemplate(String templateId, int componentType, String componentVersion, String containerType, Localizer localizer)
			throws Exception
	{
		StepTemplate template = PServerClient.getInstance().getPolicyQuery(localizer).getGroupStepTemplate(templateId, componentType, componentVersion, containerType);
		StepTemplateBean templateBean = new StepTemplateBean(template);

		templateBean.setComponentType(componentType);
		templateBean.setComponentVersion(componentVersion);
		templateBean.setContainerType(containerType);

		return templateBean;
	}


	public void save(Localizer localizer) throws Exception
	{
		// A null component id selects the group update, which uses the type, version and container
		// fields. Any other value selects the component update.
		if (mComponentId == null)
		{
			PServerClient.getInstance().getPolicyConfigurator(null).updateGroupStepTemplate(this, mComponentType, mComponentVersion, mContainerType, "", "");
		}
		else
		{
			try
			{
				// Any failure here is reported as a duplicate-id message, whatever its real cause;
				// the original exception is not chained.
				PServerClient.getInstance().getPolicyConfigurator(null).updateComponentStepTemplate(this, mComponentId, "", "");
			}
			catch (Exception ex)
			{
				// without a localizer the message is not localized
				if (localizer == null)
				{
					throw new Exception("StepTemplate Id  \"" + this.getId() + "\"  cannot be added." + "This StepTemplate ID has already been added");
				}
				else
				{
					// Single quotes are escaped before MessageFormat sees them, because
					// MessageFormat treats a quote as the start of literal text. They are put back
					// afterwards, so quotes in the localized text survive formatting.
					throw new Exception(MessageFormat.format(localizer.getMessage(
							"EXPN_STEPTEMPLATE_ID_CANNOT_BE_ADDED").replaceAll("'", "&apos;"), this.getId()) .replaceAll("&apos;", "'"));
				}
			}
		}

	}


	public static StepTemplateBean[] getStepTemplateList (String componentId) throws Exception
	{
		List stepTemplateList = PServerClient.getInstance().getPolicyQuery(null).getComponentStepTemplateList( componentId);

		List stepTemplateBeanListArr = new ArrayList();
		int i=0;
		for (Iterator itr = stepTemplateList.iterator();itr.hasNext();)
		{
			StepTemplateBean template = new StepTemplateBean((StepTemplate)itr.next());
			template.setComponentId(componentId);
			stepTemplateBeanListArr.add(template);
		}

		StepTemplateBean[] templateBeanList = (StepTemplateBean[])stepTemplateBeanListArr.toArray(new StepTemplateBean[0]);

		// sort the steps based on its names
		Arrays.sort (templateBeanList, new Comparator() {
			public int compare (Object o1, Object o2) {
				return ((StepTemplateBean)o1).getName().compareTo(((StepTemplateBean)o2).getName());
			}
		});

		return templateBeanList;
	}

	public static StepTemplateBean[] getStepTemplateList (int componentType,
		String componentVersion, String containerType) throws Exception
	{
		List stepTemplateList = PServerClient.getInstance().getPolicyQuery(null).getGroupStepTemplateList(
			componentType, componentVersion, containerType);

		List stepTemplateBeanListArr = new ArrayList();
		int i=0;
		for (Iterator itr = stepTemplateList.iterator();itr.hasNext();)
		{
			StepTemplateBean template = new StepTemplateBean((StepTemplate)itr.next());
			template.setComponentType(componentType);
			template.setComponentVersion(componentVersion);
			template.setContainerType(containerType);
			stepTemplateBeanListArr.add(template);
		}

		StepTemplateBean[] templateBeanList = (StepTemplateBean[])stepTemplateBeanListArr.toArray(new StepTemplateBean[0]);

		// sort the steps based on its names
		Arrays.sort (templateBeanList, new Comparator() {
			public int compare (Object o1, Object o2) {
				return ((StepTemplateBean)o1).getName().compareTo(((StepTemplateBean)o2).getName());
			}
		});

		return templateBeanList;
	}

	/**
	 * Returns fault handler steps. Currently they have only a "*Fault" name suffix.
	 * So we will be including only "built-in" fault handlers.
	 */
	public static StepTemplateBean[] getFaultHandlerStepTemplateList (String componentId,
				int componentType, String componentVersion, String containerType) throws Exception
	{
		// Retrieve all the steps for this Component and for this Agent
		List compStepTemplateList = PServerClient.getInstance().getPolicyQuery(null).getComponentStepTemplateList( componentId);
		List groupStepTemplateList = PServerClient.getInstance().getPolicyQuery(null).getGroupStepTemplateList(
			componentType, componentVersion, containerType);

		// select the fault step handlers only
		List faultStepTemplatesList =
			new ArrayList (compStepTemplateList.size() + groupStepTemplateList.size());

		StepTemplate templ;
		for (Iterator itr = compStepTemplateList.iterator();itr.hasNext();)
		{
			templ = (StepTemplate)itr.next();
			if (isFaultStep(templ)) {
				StepTemplateBean template = new StepTemplateBean(templ);
				template.setComponentId(componentId);
				faultStepTemplatesList.add(template);
			}
		}
		for (Iterator itr = groupStepTemplateList.iterator();itr.hasNext();)
		{
			templ = (StepTemplate)itr.next();
			if (isFaultStep(templ)) {
				StepTemplateBean template = new StepTemplateBean(templ);
				template.setComponentType(componentType);
				template.setComponentVersion(componentVersion);
				template.setContainerType(containerType);
				faultStepTemplatesList.add(template);
			}
		}

		StepTemplateBean[] faultSteps = (StepTemplateBean[])
			faultStepTemplatesList.toArray(new StepTemplateBean[0]);

		// sort the steps based on its names
		Arrays.sort (faultSteps, new Comparator() {
			public int compare (Object o1, Object o2) {
				return ((StepTemplateBean)o1).getName().compareTo(((StepTemplateBean)o2).getName());
			}
		});

		return faultSteps;
	}


	/**
	 * Gets the StepTemplateList associated with this component and in this componentGroup
	 * @param componentId
	 * @param componentType
	 * @param componentVersion
	 * @param containerType
	 * @return the templates, sorted by name
	 * @throws Exception
	 */
	public static StepTemplateBean[] getStepTemplateList (String componentId,
			int componentType, String componentVersion, String containerType) throws Exception
	{
		// Retrieve all the steps for this Component and for this Agent
		List compStepTemplateList = PServerClient.getInstance().getPolicyQuery(null).getComponentStepTemplateList( componentId);
		List groupStepTemplateList = PServerClient.getInstance().getPolicyQuery(null).getGroupStepTemplateList(
			componentType, componentVersion, containerType);

		// Component templates are added before group templates, but the name sort afterwards sets
		// the final order.
		List templateBeanListArr =
			new ArrayList (compStepTemplateList.size() + groupStepTemplateList.size());

		int i=0;
		for (Iterator itr = compStepTemplateList.iterator();itr.hasNext();)
		{
			StepTemplateBean template = new StepTemplateBean((StepTemplate)itr.next());
			template.setComponentId(componentId);
			templateBeanListArr.add(template);
		}
		for (Iterator itr = groupStepTemplateList.iterator();itr.hasNext();)
		{
			StepTemplateBean template = new StepTemplateBean((StepTemplate)itr.next());
			template.setComponentType(componentType);
			template.setComponentVersion(componentVersion);
			template.setContainerType(containerType);
			templateBeanListArr.add(template);
		}

		StepTemplateBean[] templateBeanList = (StepTemplateBean[])templateBeanListArr.toArray(new StepTemplateBean[0]);

		// sort the steps based on its names
		Arrays.sort (templateBeanList, new Comparator() {
			public int compare (Object o1, Object o2) {
				return ((StepTemplateBean)o1).getName().compareTo(((StepTemplateBean)o2).getName());
			}
		});

		return templateBeanList;
	}


	public void deleteStep (String templateId, String componentId, Localizer localizer) throws Exception {

		PServerClient.getInstance().getPolicyConfigurator(localizer).deleteComponentStepTemplate(templateId, componentId, localizer);
	}

	public static final List searchPolicies(AgentBean agent, String templateId) throws Exception {
		ArrayList list = new ArrayList();
		// A null agent or template id gives an empty list without loading anything.
		if ((agent == null) ||(templateId == null)) {
			return list;
		}
		// Get a policy object

		PolicySetBean policySet = new PolicySetBean();
		policySet.load(agent, (Localizer) null);

		// Get the policies
		Policy[] policies = policySet.getPolicies();

		// Do a search on all the step template ref's for the id
		for (int i=0; i< policies.length; i++) {
			Pipeline[] pipelines = policies[i].getPipelines();
			for (int j=0; j < pipelines.length; j++) {
				Step[] steps = pipelines[j].getSteps();
				for (int k=0; k < steps.length; k++) {
					// A policy is added once for every matching step, so one policy can appear in
					// the list more than once.
					if (templateId.equals(steps[k].getTemplateRef())) {
						list.add(policies[i]);
					}
				}
			}
		}
		return list;
	}
	
	

	private static java.util.regex.Pattern s_pattern = null;
	/**
	 * Check if the step is "built-in" fault handler.
	 */
	private static boolean isFaultStep (StepTemplate step) {
		// Match if name ends with Fault keyword
		if (s_pattern == null) {
			String patternString = ".*Fault";
			s_pattern = java.util.regex.Pattern.compile(patternString);
		}
		java.util.regex.Matcher matcher =
			s_pattern.matcher(step.getName());
		// matches() needs the whole name to match, so only names ending exactly in "Fault" pass;
		// "FaultHandler" does not.
		boolean match = matcher.matches();
		return match;
	}

}
