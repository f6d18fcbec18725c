/*
 * Ant task that echoes a property file path, property name and value to standard output, then
 * passes them to PropertyPatcher.patch.
 */
package com.oracle.wsm.patch;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * 
 * Creates ant task for patching the property file
 */
public class PropPatcherTask extends Task {

	private String propFilePath;
	private String propName;
	private String propValue;

	/**
	 * Ant calls a setter only for each attribute given, so any attribute left out reaches
	 * PropertyPatcher as null.
	 */
	public void execute() throws BuildException {

		System.out.println("Property file path = " + propFilePath);
		System.out.println("Property name = " + propName);
		System.out.println("Property value = " + propValue);
		PropertyPatcher.patch(propFilePath, propName, propValue);
	}

	public String getPropFilePath() {

		return propFilePath;
	}

	public void setPropFilePath(String propFilePath) {

		this.propFilePath = propFilePath;
	}

	public String getPropName() {

		return propName;
	}

	public void setPropName(String propName) {

		this.propName = propName;
	}

	public String getPropValue() {

		return propValue;
	}

	public void setPropValue(String propValue) {

		this.propValue = propValue;
	}
}
