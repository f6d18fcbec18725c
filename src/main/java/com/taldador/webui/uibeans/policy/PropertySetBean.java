/*
 * Gives the UI read access to a PropertySet and hands out each property wrapped in a new
 * PropertyBean.
 */
package com.taldador.webui.uibeans.policy;

import com.taldador.policymanager.sdk.base.Property;
import com.taldador.policymanager.sdk.base.PropertySet;

/**
 * This class is a wrapper for a PolicySDK PropertySet
 */
public class PropertySetBean
{
	private PropertySet mPropertySet;

	public	PropertySetBean(PropertySet propertySet)
	{
		mPropertySet = propertySet;
	}
	public
	Long 	getId()
	{
		return mPropertySet.getId();
	}
	public
	String	getName()
	{
		return mPropertySet.getName();
	}
	public int size()
	{
		return mPropertySet.size();
	}

	/** Returns an array of beans, each wrapping a Property object.
	 */
	public
	PropertyBean[] 	getProperties()
	{
		Property[] props = mPropertySet.getProperties();
		// Beans follow the order of getProperties and are built anew on each call, so bean
		// identity does not carry over between calls.
		PropertyBean[] propBeans = new PropertyBean[props.length];
		for(int i=0;i<props.length;i++)
		{
			propBeans[i] = new PropertyBean(props[i]);
		}
		return propBeans;
	}

	public
	PropertyBean 	getProperty(int index)
	{
		// A fresh bean on each call; index is passed straight to the set.
		return new PropertyBean(mPropertySet.getProperty(index));
	}

	public
	int	indexOf(String propertyName)
	{
		return mPropertySet.indexOf(propertyName);
	}
}
