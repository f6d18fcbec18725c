/*
 * Exposes a PropertyDefinition to the UI with the same ${name} value handling as PropertyBean, and
 * adds validation. verifyValue checks a single string, and diagnoseError checks all current values
 * and produces a localized message for the first problem it finds.
 */
package com.taldador.webui.uibeans.policy;

import com.taldador.policymanager.sdk.base.DataType;
import com.taldador.policymanager.sdk.base.PropertyDefinition;

import java.text.MessageFormat;

import oracle.i18n.servlet.Localizer;

/**
 * This class is a wrapper for a PolicySDK PropertyDefinition with added UI properties
 */
public class PropertyDefinitionBean implements Cloneable
{
	PropertyDefinition	mProperty;

	public	PropertyDefinitionBean(PropertyDefinition property)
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
	public DataType getDataType()
	{
		return mProperty.getDataType();
	}
	public PropertyDefinition.DisplayType getDisplayType()
	{
		return mProperty.getDisplayType();
	}
	public boolean isMultivalued()
	{
		return mProperty.isMultivalued();
	}
	public boolean isRequired()
	{
		return mProperty.isRequired();
	}
	public boolean isHidden()
	{
		PropertyDefinition.DisplayType display = mProperty.getDisplayType();
		// Hidden only when a display type is set and its name is exactly "hidden"; a null display
		// type counts as visible.
		return ((display != null) && display.getName().equals("hidden"));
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

	public void	setValue(String value)
	{
		// A null value throws here. Only text that both starts with ${ and ends with } is stored
		// as a variable.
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
		if(mProperty.getPropertyValue().getValueType() == 52)
			return new String[] {getValue()};
		return mProperty.getPropertyValue().getArrayValue();
	}

	public
	void setArrayValue(String[] arrayValue)
	{
		mProperty.getPropertyValue().setArrayValue(arrayValue);
	}

	/** Variable references of the form ${name} are always accepted.
	 */
	public boolean verifyValue(String value)
	{
		if(value.startsWith("${")&& value.endsWith("}"))
		{
			return true;
		}
		return mProperty.verifyPropertyValue(value);
	}

	/** Returns a localized error message for the current value, or null if it is valid.
	 */
	public String diagnoseError(Localizer app_Localizer)
	{
		// Values come from getArrayValue, so a variable is checked as its single ${name} string
		// and always passes verifyValue. app_Localizer is used without a null check, so callers
		// must pass one.
		String[] values = getArrayValue();
		// An empty array is an error only for a required property; an empty optional property
		// returns null.
		if((values.length == 0) && isRequired())
		{
			return app_Localizer.getMessage("MSG_REQD_PRTY_CANNOT_LEFT_UNASSIGN");
		}
		for(int vIndex = 0; vIndex < values.length; ++vIndex)
		{
			if(verifyValue(values[vIndex]) == false)
			{
				// Stops at the first failing value. For "abc", the message gets "abc" in quotes as
				// its argument, followed by the data type's HTML description.
				String glzmessage = MessageFormat.format(app_Localizer.getMessage("MSG_NOT_VALID_PRTY_TYPE"), '"' + values[vIndex] + '"');
				glzmessage += getDataType().toHtml();
				return glzmessage;
			}
		}
		return null;
	}

	/**
	 * Update the mProperty with the value of <code>isRequired</code>.
	 */
	public void setIsRequired(String value)
	{
		// Boolean.valueOf gives true only for "true", ignoring case; any other text, or null, sets
		// false.
		mProperty.setIsRequired(Boolean.valueOf(value));
	}
	
	public Object clone() throws CloneNotSupportedException
	{
		// Wraps the result of clone() on the definition rather than the same definition object.
		return new PropertyDefinitionBean((PropertyDefinition) mProperty.clone());
	}
}
