/*
 * Brings a module's configuration property files up to date from its templates. For home H and
 * module m, each file under H/templates/m whose name ends in "properties" is matched by name with
 * H/config/m. An existing target gets the template's missing keys appended through
 * PropertiesFilePatcher.patch. A missing target is created as a byte copy of the template. The
 * one-argument form repeats this for each name in modules.
 */
package com.oracle.wsm.patch;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;

/**
 * 
 * Adds all properties of a module to its corresponding property file
 */
public class PatchModuleProperties {

	/**
	 * These modules are visited when no single module is named. A module whose template directory
	 * is absent is skipped, because listing it yields null.
	 */
	public static final String[] modules ={"ccore", "clientagent",
			"coreman", "gateway", "policymanager", "serveragent"};
	
	/**
	 * A null home returns INVALID_OWSM_HOME. Any other value returns the success text whatever
	 * each module's outcome was.
	 */
	public static String patchAllModuleProperties(String argOWSMHome) {

		if (argOWSMHome == null)
			return MessageInfo.INVALID_OWSM_HOME; 
		
		for(int i = 0 ; i < modules.length; i++){
			
			patchAllModuleProperties(argOWSMHome, modules[i]);
		}
		
		return MessageInfo.PROPERTY_FILES_MODIFIED_SUCCESSFULLY;
	}

	public static String patchAllModuleProperties(String argOWSMHome, String module) {

		if (argOWSMHome == null)
			return MessageInfo.INVALID_OWSM_HOME; 
		
		// Example: home "/opt/w" and module "gateway" on Unix read from /opt/w/templates/gateway
		// and write to /opt/w/config/gateway.
		String sourceModuleHome = argOWSMHome + File.separator + "templates" + File.separator + module; 
    	String targetModuleHome = argOWSMHome + File.separator + "config" + File.separator + module;
 
		String[] sourcePropertiesFileArray = getSourcePropertiesFileList(sourceModuleHome);
		
		if (sourcePropertiesFileArray != null && sourcePropertiesFileArray.length > 0) {

			for (int j = 0; j < sourcePropertiesFileArray.length; j++) {

				String propFile = sourcePropertiesFileArray[j];
				String sourcePropFileName = sourceModuleHome + File.separator + propFile;
				String targetPropFileName = targetModuleHome + File.separator + propFile;
				
				// Check if the target file exists
				File targetPropFile = new File(targetPropFileName);
				
				// Existing targets are only extended with missing keys, never overwritten, so
				// values already set in config are kept.
				if (targetPropFile.exists()) {
					PropertiesFilePatcher.patch(sourcePropFileName, targetPropFileName);
				} else {
					String message = createTargetFileFromSource(targetPropFileName, sourcePropFileName);
					System.out.println(message);
				}
			}
		}		
		
		return MessageInfo.PROPERTY_FILES_MODIFIED_SUCCESSFULLY;
	}

	/**
	 * Copies the source byte for byte in chunks of up to 1024 bytes. The target's parent directory
	 * must already exist, or FileOutputStream fails and the error text with the path is returned.
	 */
	private static String createTargetFileFromSource(String argTargetPropFileName, String argSourcePropFileName) {
		
		try {
			FileOutputStream fos = new FileOutputStream(argTargetPropFileName);
			FileInputStream fis = new FileInputStream(argSourcePropFileName);
			byte[] buf = new byte[1024];
			int i = 0;

			while ((i = fis.read(buf)) != -1) {

				fos.write(buf, 0, i);
			}

			fis.close();
			fos.close();

			return MessageInfo.TARGET_FILE_SUCCESSFULLY_CREATED + argTargetPropFileName;
		} catch (Exception e) {
			
			return MessageInfo.ERROR_IN_CREATING_TARGET_FILE + argTargetPropFileName;
		}
	}

	/**
	 * Returns bare file names, not paths, and prints each one. It returns null when the directory
	 * is missing or cannot be listed.
	 */
	private static String[] getSourcePropertiesFileList(String argSourceModuleHome) {
		
		File sourceModuleHomeDir = new File(argSourceModuleHome);
		// Only list files whose names end with "properties"
		FilenameFilter filter = new FilenameFilter() {
			
			public boolean accept(File dir, String name) {
				  // The suffix check has no dot and is case-sensitive, so "oldproperties" matches
				  // but "x.PROPERTIES" does not.
				  return name.endsWith( "properties" );
				}
		};
		
		String[] children = sourceModuleHomeDir.list(filter);
		
		if (children == null)		
			return null;
				
		for (int i = 0; i < children.length; i++) {

			// Get filename of file or directory
			String filename = children[i];
			System.out.println("Source property file name = "+ filename);
		}
		
		return children;
	}
}
