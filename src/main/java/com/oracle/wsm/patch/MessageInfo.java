/*
 * Result texts that the patch utilities return instead of throwing, so callers such as main or the
 * Ant tasks can print or compare the outcome.
 */
package com.oracle.wsm.patch;

/**
 * 
 * Holds the messages returned by the patch utilities
 */
public class MessageInfo {
	
	public static final String INVALID_FILE = "Invalid file location specified.";

	public static final String INVALID_PROPERTY_NAME = "You have specified an invalid property name. Property name can not be null.";

	public static final String PROPERTY_ALREADY_EXISTS = "A property with the name specified already exists.";

	public static final String PROPERTY_SUCCESSFULLY_ADDED = "Property has been added successfully.";

	public static final String ERROR_WHILE_ADDING_PROPERTY = "An error has occured while adding the property.";

	public static final String PROPERTIES_SUCCESSFULLY_ADDED = "All new properties have been added successfully.";
	
	public static final String INVALID_OWSM_HOME = "OWSM home directory does not exist.";
	
	public static final String PROPERTY_FILES_MODIFIED_SUCCESSFULLY = "All the property files have been modified successfully";
	
	/**
	 * ERROR_IN_CREATING_TARGET_FILE and TARGET_FILE_SUCCESSFULLY_CREATED end in a space because
	 * the target path is appended to them.
	 */
	public static final String ERROR_IN_CREATING_TARGET_FILE = "Could not create file ";

	public static final String TARGET_FILE_SUCCESSFULLY_CREATED = "Property file created successfully ";
}
