package com.taldador.pipelineengine.configuration;

/**
 * All steps deployed to the new pipeline will implement the 
 * com.taldador.pipelineengine.configuration.IStepConfigurator interface. 
 * This interface provides a generic way for external configuration agents 
 * to configure steps.
 *
 */
public interface IStepConfigurator {

	/**
	 * Sets the property defined by the property name, type, and string 
	 * value. Properties configured by retrieving the value defined by 
	 * the property value or reference.
	 * 
	 * @param property property name
	 * @param type property type
	 * @param value property value
	 */
	void setProperty(String property, String type, String value);

}
