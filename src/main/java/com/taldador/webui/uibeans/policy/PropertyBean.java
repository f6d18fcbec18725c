/*
 * Exposes a Property's fields to the UI as strings and converts its value to and from a ${name}
 * form. A value whose type code is 52 is shown wrapped in ${ }, and text in that form is stored
 * unwrapped with type 52.
 */
package com.taldador.webui.uibeans.policy;

import com.taldador.policymanager.sdk.base.Property;

/**
 * This class is a wrapper for a PolicySDK Property
 */
public class PropertyBean
{
	Property	mProperty;

	public	PropertyBean(Property property)
	{
		mProperty = property;
	}
	public
	String 	getName()
	{
		return mProperty.getName();
	}
	public
	String 	getDisplayName()
	{
		return mProperty.getDisplayName();
	}
	public
	String 	getType()
	{
		return mProperty.getType();
	}
	
	public
	String 	getDescription()
	{
		return mProperty.getDescription() == null ? "" : mProperty.getDescription();
	}
	public
	String 	getValue()
	{
		String property_Value = mProperty.getPropertyValue().getValue() == null ? "" : mProperty.getPropertyValue().getValue();
		// 52 marks a variable value, shown as ${name}
		if(mProperty.getPropertyValue().getValueType() == 52)
			return "${" + property_Value + "}";
		return property_Value;
	}

	/**
	 * value must not be null. For example, "${HOST}" stores HOST with type 52, while "HOST" or
	 * "${HOST" is stored whole with type 51, and "${}" stores an empty name.
	 */
	public void	setValue(String value)
	{
		if(value.startsWith("${")&& value.endsWith("}"))
		{
			mProperty.getPropertyValue().setValue(value.substring(2,value.length()-1));
    		mProperty.getPropertyValue().setValueType(52);
		}
		else
		{
			mProperty.getPropertyValue().setValue(value);
			mProperty.getPropertyValue().setValueType(51);
		}
	}
	public
	String[]  getArrayValue()
	{
		// A variable is returned as a one-element array holding its ${name} form instead of the
		// stored array.
		if(mProperty.getPropertyValue().getValueType() == 52)
			return new String[] {getValue()};
		return mProperty.getPropertyValue().getArrayValue();
	}
	public
	void setArrayValue(String[] arrayValue)
	{
		mProperty.getPropertyValue().setArrayValue(arrayValue);
	}
}
