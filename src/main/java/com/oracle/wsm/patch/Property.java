package com.oracle.wsm.patch;

/**
 * 
 * Represents a property
 */
public class Property {

	// Stores the property key
	private String key;

	// Stores the property value
	private String value;

	// Stores the comments associated with the property in the property file
	private String comments;

	/**
	 * A plain holder with no validation: key, value and comments each stay null until their setter
	 * is called.
	 */
	public String getComments() {

		return comments;
	}

	public void setComments(String argComments) {

		comments = argComments;
	}

	public String getKey() {

		return key;
	}

	public void setKey(String argKey) {

		this.key = argKey;
	}

	public String getValue() {

		return value;
	}

	public void setValue(String argValue) {

		this.value = argValue;
	}
}
