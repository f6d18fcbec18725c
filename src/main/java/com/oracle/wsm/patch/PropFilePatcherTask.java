/*
 * Ant task that appends to existingFile each key found only in latestFile, using
 * PropertiesFilePatcher.patch. Keys already in existingFile keep their values.
 */
package com.oracle.wsm.patch;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * 
 * Adds new properties from the latest property file to the existing property file
 */
public class PropFilePatcherTask extends Task {

	private String latestFile;
	private String existingFile;

	public void execute() throws BuildException {

		System.out.println("Existing file path = " + existingFile);
		System.out.println("New file path = " + latestFile);
		// Argument order matters: the first file supplies new keys, and the second is the one
		// written.
		PropertiesFilePatcher.patch(latestFile, existingFile);
	}

	public String getExistingFile() {

		return existingFile;
	}

	public void setExistingFile(String existingFile) {

		this.existingFile = existingFile;
	}

	public String getLatestFile() {

		return latestFile;
	}

	public void setLatestFile(String latestFile) {

		this.latestFile = latestFile;
	}
}
