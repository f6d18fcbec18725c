/*
 * Merges Java property files held in PropertyCollection objects. The two-file patch loads a latest
 * and an existing file and collects the latest properties whose keys the existing file lacks. It
 * appends them, with their comments, to the end of the existing file in ISO-8859-1 and leaves
 * existing lines untouched. The four-file patch writes a merged file from an old template, a new
 * template and a customized file. main runs the two-file form and prints its result.
 */
package com.oracle.wsm.patch;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Vector;

/**
 * 
 * Appends new properties to the property file
 */
public class PropertiesFilePatcher {

	String installDir;
	String patchInstallDir;
	String moduleName;

	public PropertiesFilePatcher() {

	}

	public void setModule(String argModuleName) {
		
		moduleName = argModuleName;
	}

	public void setInstalldir(String argInstallDir) {
 
		installDir = argInstallDir;
	}

	public void setPatchInstalldir(String argInstallDir) {
		
		patchInstallDir = argInstallDir;
	}

	/**
	 * Any IOException, such as a missing file, is printed and rethrown, so each patch method can
	 * turn it into its own failure result.
	 */
	private static PropertyCollection loadProperties(String argPropertyFileName) throws IOException {

		PropertyCollection aProperties = new PropertyCollection();

		try {
			aProperties.load(new FileInputStream(argPropertyFileName));
			return aProperties;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Three-way merge driven by the new file's keys. A customized value equal to the old value
	 * counts as unchanged and takes the new value. Example: old a=1, cust a=1, new a=2 gives a=2,
	 * while cust a=5 keeps a=5. A customized key missing from old keeps its customized value. Keys
	 * absent from new are never written.
	 */
	public static boolean patch(String argOldFile, String argNewFile, String argCustFile, String argOutfile) {

		PropertyCollection newProperties = null;
		PropertyCollection oldProperties = null;
		PropertyCollection custProperties = null;
		PropertyCollection outProperties = null;

		try {

			newProperties = loadProperties(argNewFile);
			oldProperties = loadProperties(argOldFile);
			custProperties = loadProperties(argCustFile);
			outProperties = new PropertyCollection();

		} catch (IOException e1) {
			e1.printStackTrace();
			return false;
		}

		Vector newPropList = newProperties.getAllProperties();

		for (int i = 0; i < newPropList.size(); i++) {

			Property newProperty = (Property) newPropList.get(i);
			String key = newProperty.getKey();

			if (custProperties.containsKey(key)) {

				Property custProperty = custProperties.getPropertyObject(key);
				Property oldProperty = oldProperties.getPropertyObject(key);
				boolean doNotpatchProperty = false;

				// check if the property is one that has to be preserved		
				if (oldProperty != null && custProperty.getValue().compareTo(oldProperty.getValue()) == 0
						&& !doNotpatchProperty) {
					outProperties.setPropertyObject(newProperty);
				} else {
					outProperties.setPropertyObject(custProperty);
				}

				// Handled keys are removed, so cust and old end up holding only keys that new
				// lacks.
				custProperties.remove(key);
				oldProperties.remove(key);

			} else if (oldProperties.containsKey(key)) {

				Property oldProperty = oldProperties.getPropertyObject(key);
				// Either way the value written equals the new value; on a match the old Property
				// object, with its comments, is written.
				if (oldProperty.getValue().compareTo(newProperty.getValue()) == 0) {
					outProperties.setPropertyObject(oldProperty);
				} else {
					outProperties.setPropertyObject(newProperty);
				}

				oldProperties.remove(key);

			} else {
				outProperties.setPropertyObject(newProperty);
			}
		}

		try {

			// A write failure is only printed and the method still returns true, so true means
			// that all three inputs loaded.
			outProperties.store(new FileOutputStream(argOutfile), null);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}

	/**
	 * Returns INVALID_FILE if either file cannot be read, PROPERTIES_SUCCESSFULLY_ADDED after
	 * appending, or ERROR_WHILE_ADDING_PROPERTY if the append throws.
	 */
	public static String patch(String argLatestFile, String argExistingFile) {

		PropertyCollection latestProperties = null;
		PropertyCollection existingProperties = null;
		PropertyCollection newlyAddedProperties = null;

		try {

			latestProperties = loadProperties(argLatestFile);
			existingProperties = loadProperties(argExistingFile);
			newlyAddedProperties = new PropertyCollection();

		} catch (IOException e1) {
			e1.printStackTrace();
			return MessageInfo.INVALID_FILE;
		}

		Vector latestPropList = latestProperties.getAllProperties();

		for (int i = 0; i < latestPropList.size(); i++) {

			Property latestProperty = (Property) latestPropList.get(i);
			String key = latestProperty.getKey();

			// Only key presence counts, so a key whose value differs between the files keeps the
			// existing file's value.
			if (!existingProperties.containsKey(key)) {

				newlyAddedProperties.setPropertyObject(latestProperty);
			}
		}

		try {
			
			appendNewProperties(argExistingFile, newlyAddedProperties);
			return MessageInfo.PROPERTIES_SUCCESSFULLY_ADDED;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return MessageInfo.ERROR_WHILE_ADDING_PROPERTY;
	}

	/**
	 * Opens the file in append mode, so existing content is never rewritten. Each new entry is
	 * written as key=value, with its stored comment text printed on the line before it.
	 */
	private static void appendNewProperties(String argExistingFileLocation,	PropertyCollection argNewlyAddedProperties) throws IOException {

		FileOutputStream outputFile = new FileOutputStream(argExistingFileLocation, true);
		// ISO-8859-1 is the encoding java.util.Properties uses for .properties files.
		PrintWriter writer = new PrintWriter(new OutputStreamWriter(outputFile, "ISO-8859-1"));

		if (argNewlyAddedProperties != null && argNewlyAddedProperties.size() > 0) {

			StringBuffer s = null;
			Vector newlyAddedProps = argNewlyAddedProperties.getAllProperties();

			for (int i = 0; i < newlyAddedProps.size(); i++) {
				
				s = new StringBuffer();
				Property newProperty = (Property) newlyAddedProps.get(i);

				if (newProperty.getComments() != null) {
					
					writer.println(newProperty.getComments());
				}

				s.append(newProperty.getKey());
				s.append('=');
				s.append(newProperty.getValue());
				writer.println(s);
			}
		}

		writer.flush();
		writer.close();
	}

	public static void main(String[] args) {

		// Exactly two arguments are needed, latest file first and existing file second; any other
		// count prints the usage text.
		if (args.length != 2) {
			
			usage();
		} else {
			
			String result = patch(args[0], args[1]);
			System.out.println(result);
		}
	}

	private static void usage() {

		System.out.println("Syntax of invoking PropertiesFilePatcher is given below:");
		System.out.println("java PropertiesFilePatcher latestPropFilePath existingPropFilePath");
	}
}
