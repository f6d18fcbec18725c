/*
 * Gives the UI read access to a PropertyDefinitionSet and hands out each definition wrapped in a
 * new PropertyDefinitionBean.
 */
package com.taldador.webui.uibeans.policy;

import com.taldador.policymanager.sdk.base.PropertyDefinition;
import com.taldador.policymanager.sdk.base.PropertyDefinitionSet;

/**
 * This class is a wrapper for a PolicySDK PropertyDefinitionSet
 */
public class PropertyDefinitionSetBean
{
	private PropertyDefinitionSet mPropertyDefSet;

	public	PropertyDefinitionSetBean(PropertyDefinitionSet propertyDefSet)
	{
		mPropertyDefSet = propertyDefSet;
	}
	public
	Long 	getId()
	{
		return mPropertyDefSet.getId();
	}
	public
	String	getName()
	{
		return mPropertyDefSet.getName();
	}
	public int size()
	{
		return mPropertyDefSet.size();
	}

	/** Returns an array of beans, each wrapping a Property Definition object.
	 */
	public
	PropertyDefinitionBean[] 	getProperties()
	{
		PropertyDefinition[] props = mPropertyDefSet.getProperties();
		// The bean array matches the definitions' order one to one. Beans are built anew on each
		// call, so two calls never return the same bean objects.
		PropertyDefinitionBean[] propBeans = new PropertyDefinitionBean[props.length];
		for(int i=0;i<props.length;i++)
		{
			propBeans[i] = new PropertyDefinitionBean(props[i]);
		}
		return propBeans;
	}

	public
	PropertyDefinitionBean 	getPropertyDefinition(int index)
	{
		// Like getProperties, this returns a fresh bean on each call, and index is passed straight
		// to the set.
		return new PropertyDefinitionBean(mPropertyDefSet.getPropertyDefinition(index));
	}

	public
	int	indexOf(String propertyName)
	{
		return mPropertyDefSet.indexOf(propertyName);
	}
}
