package com.taldador.testengine.data;

/**
 * Script test: the common fields plus a script file name and a folder. Only the file name is
 * written to or read from XML.
 */
public class TestScriptData extends BasicTest {

	private String mFileName;
	private String mFolder;

	public TestScriptData(String inID) {
		super(inID);
	}

	/**
	 * Returns the mFileName.
	 * 
	 * @return String
	 */
	public String getFileName() {
		return mFileName;
	}

	/**
	 * Sets the mFileName.
	 * 
	 * @param inFileName
	 *            The mFileName to set
	 */
	public void setFileName(String inFileName) {
		mFileName = inFileName;
	}

	/**
	 * Returns the mFolder.
	 * 
	 * @return String
	 */
	public String getFolder() {
		return mFolder;
	}

	/**
	 * Sets the mFolder.
	 * 
	 * @param inFolderName
	 *            The mFolder to set
	 */
	public void setFolder(String inFolderName) {
		mFolder = inFolderName;

	}

	/**
	 * Joins folder and file name with the platform file separator, e.g. "tests" and "a.js" become
	 * "tests/a.js" on Unix. A folder that was never set prints as "null".
	 */
	public String toString() {
		return new StringBuffer().append("TestScriptData : ".intern()).append(
				super.toString()).append(" Filename : ".intern()).append(
				getFolder()).append(
				System.getProperty("file.separator".intern())).append(
				getFileName()).toString();
	}

}
