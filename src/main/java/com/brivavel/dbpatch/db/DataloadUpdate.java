package com.brivavel.dbpatch.db;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Purpose: This is the main class which patches the dataload SQL files and
 * also creates the unpatch scripts for those queries. Assumptions: That the
 * user has full priviliges to create/update/delete/modify files in the specified
 * directory.
 */

public class DataloadUpdate {

	/** Directory containing the SQL scripts */
	private String m_scriptsDir = null;

	/** Path of the data file */
	private String m_dataDir = null;

	/** Database Helper class */
	private DBPatchHelper objDBPatchHelper = null;

	/**
	 * Constructor class
	 * @param sDriver
	 * @param sDbURL
	 * @param sDbUserName
	 * @param sDbPwd
	 * @param sScriptDir
	 * @param sDbVendorName
	 */
	public DataloadUpdate(
		String sDriver,
		String sDbURL,
		String sDbUserName,
		String sDbPwd,
		String sScriptDir,
		String sDbVendorName) {
		objDBPatchHelper =
			new DBPatchHelper(sDriver, sDbURL, sDbUserName, sDbPwd, sDbVendorName);
		m_scriptsDir = sScriptDir;
	}

	/**
	 * Get the path containing the SQL scripts
	 */
	public String getScriptDir() {
		return m_scriptsDir;
	}

	/**
	 * Accesses all the sql files within the specified directory. Then forwards
	 * the necessary sql for convertion to unpatch information. The generated
	 * unpatch script files are written within the unpatch sub directory within
	 * the scripts directory. For Oracle this also creates a LOADDATA SQL file
	 * with the sequence of write file statement.
	 *  
	 */
	public boolean updateDB() {
		boolean retFlag = false;

		
		// listFiles returns null when the path is not a readable directory, so the loop needs
		// m_scriptsDir to name an existing directory.
		File[] fSQLScriptFiles = new File(m_scriptsDir).listFiles();

		String sUnpatchDir =
			m_scriptsDir + File.separator + "unpatch";

		String aDBVendorName = objDBPatchHelper.getDbVendorName();
		
		// retFlag keeps only the last file's result and the method returns true in any case, so
		// callers cannot see a failure here.
		for (int iIndex = 0; iIndex < fSQLScriptFiles.length; iIndex++) {
			File sqlFile = fSQLScriptFiles[iIndex];
			String sFileName = sqlFile.getName();
			
			
			
			// Vendor names other than oracle and sqlserver, compared without regard to case, leave
			// every file untouched.
			if(aDBVendorName.equalsIgnoreCase("oracle")){
				if (sFileName.toLowerCase().endsWith(DBPatchHelper.FILE_EXTN) 
						&& !sFileName.equals(DBPatchHelper.EXCLUDE_FILE)) {
					objDBPatchHelper.setTableName(sFileName);
					Vector vecQueries = DataloadUpdate.this.parseSQL(sqlFile);
					if (vecQueries != null) {
						Query[] arrQueries = processQueries(vecQueries);
						modifySQLScriptFile(arrQueries, sqlFile);
						File fUnpatchDir =
							createUnpatchFile(sUnpatchDir, sqlFile.getName());
						if (fUnpatchDir != null) {
							retFlag = generateUnpatchScriptFiles(arrQueries, fUnpatchDir);
						} else {
							retFlag = false;
						}
					}
				}
			 }else if(aDBVendorName.equalsIgnoreCase("sqlserver")){
				
				if (sFileName.toLowerCase().endsWith(DBPatchHelper.FILE_EXTN)) {
					// Each file is split per table because one SQL Server script may hold inserts
					// for many tables, and each table needs its own primary key lookup through
					// setTableName.
					HashMap aMap = processAllTableSingleSQLScriptFile(sqlFile);
					Iterator aIt = aMap.keySet().iterator();
					while(aIt.hasNext()){
						String aTableName = aIt.next().toString();
						Vector aQueryVector = (Vector) aMap.get(aTableName);
						objDBPatchHelper.setTableName(aTableName);
						
						if (aQueryVector != null) {
							Query[] arrQueries = processQueries(aQueryVector);
							modifySQLScriptFile(arrQueries, sqlFile);
							File fUnpatchDir = createUnpatchFile(sUnpatchDir, sqlFile.getName());
							
							if (fUnpatchDir != null) {
								retFlag = generateUnpatchScriptFiles(arrQueries, fUnpatchDir);
							} 
							else {
								retFlag = false;
							}
						}
					}
					
					//This is to replace the original SQL file by the .new file
					File inFile = new File(sqlFile.getPath()+".new");
					if(inFile.exists() && sqlFile.delete()){
						inFile.renameTo(sqlFile);
					}
				}
			  }				
		}
		if(aDBVendorName.equalsIgnoreCase("oracle")){
			// loaddata.sql is built only after all unpatch files exist, since it lists whatever is
			// in the unpatch directory at that moment.
			generateLoadDataSQL(sUnpatchDir);
		}
		return true;
	}

	/**
	 * Parses the contents of the sql file and returns a vector of INSERT
	 * statements as String(s) excluding all the other stuffs
	 * @param fSQLScriptFile
	 */
	public Vector parseSQL(File fSQLScriptFile) {
		String sScriptFile = getFileAsString(fSQLScriptFile);
		// Everything before the first INSERT is dropped, and StringTokenizer splits on every
		// character of QUERY_DELIMITER, even inside quoted values; COMMIT, END and SLASH tokens
		// are skipped. If the file cannot be read, sScriptFile is null.
		int iIndexOfInsert = sScriptFile.indexOf("INSERT");
		if (iIndexOfInsert > -1) {
			String sQueries = sScriptFile.substring(iIndexOfInsert);
			if (sQueries != null) {
				Vector vecQueries = new Vector();
				StringTokenizer strTok =
					new StringTokenizer(sQueries, DBPatchHelper.QUERY_DELIMITER);
				while (strTok.hasMoreTokens()) {
					String sQuery = strTok.nextToken();
					if (!((DBPatchHelper.COMMIT).equalsIgnoreCase(sQuery))
						&& !((DBPatchHelper.END).equalsIgnoreCase(sQuery))
						&& !(DBPatchHelper.SLASH.equals(sQuery))) {
						vecQueries.add(sQuery);
					}
				}
				return vecQueries;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Creates a buffered reader to read the sql script and returns a String
	 * containing the entire file as one String
	 * @param sFileName
	 */
	private String getFileAsString(String sFileName) {
		return getFileAsString(new File(sFileName));
	}

	/**
	 *  Overloaded method
	 * @param fSQLScriptFile
	 */
	private String getFileAsString(File fSQLScriptFile) {
		BufferedReader bufReader = null;
		try {
			bufReader = new BufferedReader(new FileReader(fSQLScriptFile));
			String sReadLine = bufReader.readLine();
			StringBuffer sBuffer = new StringBuffer();
			while (sReadLine != null) {
				// Lines are joined without line breaks, so a statement spread over several lines
				// becomes one string.
				sBuffer.append(sReadLine);
				sReadLine = bufReader.readLine();
			}
			return sBuffer.toString();
		} catch (FileNotFoundException fileex) {
			System.out.println(
				"Error while reading the SQL file in the getFileAsString method.");
			System.out.println("The detailed cause of the error is :-");
			fileex.printStackTrace();
			return null;
		} catch (IOException ioex) {
			System.out.println(
				"Error while reading the SQL file in the getFileAsString method.");
			System.out.println("The detailed cause of the error is :-");
			ioex.printStackTrace();
			return null;
		} finally {
			try {
				if (bufReader != null) {
					bufReader.close();
				}
			} catch (IOException ioex) {
				System.out.println(
					"Error while reading the SQL file in the getFileAsString method.");
				System.out.println("The detailed cause of the error is :-");
				ioex.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Process each of the single SQL script file and 
	 * returns a HashMap which has Table_Name as Key and a Vector of its
	 * queries as Value
	 * 
	 * @param theSqlFile
	 */
	private HashMap processAllTableSingleSQLScriptFile(File theSqlFile){
		// This is the main method to separate Query based on Table name which is not required for Oracle
		// and desired for SQL Server
		HashMap aMap = new HashMap();
		
		BufferedReader aBuffRdr = null;
		
		try {
			aBuffRdr = new BufferedReader(new FileReader(theSqlFile));
			String aStr = "";
			// The first line starts the first statement without being checked, and lines not
			// starting with INSERT, UPDATE or DELETE are added to the statement in progress.
			String aQueryStr = aBuffRdr.readLine();
			while ((aStr = aBuffRdr.readLine()) != null) {

				// UPDATE and DELETE might not come in pair with INSERTS
				// For taking care of such scenario added UPDATE and DELETE statements
				if (!(aStr.startsWith("INSERT")
						|| aStr.startsWith("UPDATE") || aStr
						.startsWith("DELETE"))) {
					aQueryStr += aStr;
				} else {
					// if line starts a new statement then add current aQueryStr to Map and
					// reset aQueryStr with aStr for processing
					aMap = addIntoMap(aQueryStr, aMap);
					aQueryStr = aStr;
				}
			}
			
			// The statement still held in aQueryStr when the file ends is added as well.
			if (aQueryStr != null) {
				aMap = addIntoMap(aQueryStr, aMap);
			}
			aBuffRdr.close();

		} catch (IOException theIOException) {
			System.out.println("DataloadUpdate.processAllTableSingleSQLScriptFile()");
			theIOException.printStackTrace();
		}

		return aMap;
	}
	
	/**
	 * add into map Attached to method processAllTableSingleSQLScriptFile
	 *
	 * @param theQueryStr
	 * @param theMap
	 */
	private HashMap addIntoMap(String theQueryStr, HashMap theMap){
		
		String QUERY_TABLE_NAME_PREFIX_STR = "INSERT INTO ";
		String QUERY_TABLE_NAME_SUFFIX_STR = "(";

		// The table name is the text between the first "INSERT INTO " and the first '(', so
		// "INSERT INTO T_A (C1) ..." gives the key "T_A " with its trailing space. UPDATE or
		// DELETE text without "INSERT INTO " gets a start index of 11 rather than a table name,
		// and is left out of the map when it has no '(' or its first one comes before that index.
		int aQueryTableNamePrefixIndex = theQueryStr.indexOf(QUERY_TABLE_NAME_PREFIX_STR)
				+ QUERY_TABLE_NAME_PREFIX_STR.length();
		int aQueryTableNameSuffixIndex = theQueryStr
				.indexOf(QUERY_TABLE_NAME_SUFFIX_STR);
		
		if (aQueryTableNameSuffixIndex < aQueryTableNamePrefixIndex) {
			return theMap;
		}
		String aTableName = theQueryStr.substring(aQueryTableNamePrefixIndex,
				aQueryTableNameSuffixIndex);
		
		Object aValueObj = theMap.get(aTableName);
		Vector aQueriesVec=null;
		if (null == aValueObj) {
			aQueriesVec = new Vector();
		} else {
			aQueriesVec = (Vector) aValueObj;
		}
		// COMMIT, END and SLASH still create a map entry for their table key, but are not added to
		// its query list.
		if (!((DBPatchHelper.COMMIT).equalsIgnoreCase(theQueryStr))
				&& !((DBPatchHelper.END).equalsIgnoreCase(theQueryStr))
				&& !(DBPatchHelper.SLASH.equals(theQueryStr))) {
			aQueriesVec.add(theQueryStr);
		}
		theMap.put(aTableName, aQueriesVec);
		
		return theMap;
	}

	/**
	 * This method creates queries objects. Input parameter should be vector of
	 * queries. It returns an array of Query objects, or null when one of them fails
	 * @param lstQueries
	 */
	public Query[] processQueries(List lstQueries) {
		Query[] arrQuery = null;
		Map mpPrimaryKeys = null;
		try {
			arrQuery = new Query[lstQueries.size()];
			for (int iIndex = 0; iIndex < lstQueries.size(); iIndex++) {
				String sQuery = (String) lstQueries.get(iIndex);
				// Every query and unpatch query ends with QUERY_DELIMITER so later equality checks
				// and writing work on a uniform form.
				if (!(sQuery.endsWith(DBPatchHelper.QUERY_DELIMITER))) {
					sQuery = sQuery + DBPatchHelper.QUERY_DELIMITER;
				}
				Query objQuery = new Query(sQuery);
				mpPrimaryKeys =
					objDBPatchHelper.getPrimaryKeysValues(
						objQuery.getOriginalQuery());
				objQuery.setPrimaryKeys(mpPrimaryKeys);
				objDBPatchHelper.isQueryValid(objQuery);
				String unpatchQry =
					objDBPatchHelper.generateUnpatchQuery(objQuery);

				if (!(unpatchQry.endsWith(DBPatchHelper.QUERY_DELIMITER))) {
					unpatchQry = unpatchQry + DBPatchHelper.QUERY_DELIMITER;
				}
				objQuery.setUnpatchQuery(unpatchQry);
				arrQuery[iIndex] = objQuery;
			}
		} catch (Exception ex) {
			System.out.println("Error while Processing the queries.");
			System.out.println(
				"Localtion of error " + ex.getMessage());
			System.out.println(mpPrimaryKeys);
			System.out.println("Detailed cause of error is ");
			ex.printStackTrace();
			// no half-filled array: the script is then left as it is
			arrQuery = null;
		}

		return arrQuery;
	}

	/**
	 * Using this method SQL Script is modified with the Modified Queries and
	 * Original File can be modified, i.e method replaces the Modified Queries in
	 * the original SQL script file.
	 * 
	 * @param arrQueries
	 * @param sqlFile
	 */
	private void modifySQLScriptFile(Query[] arrQueries, File sqlFile) {
		
		String aDBVendorName = objDBPatchHelper.getDbVendorName();
		if (arrQueries == null || arrQueries.length == 0) {
			return;
		}
		BufferedReader bufReader = null;
		BufferedWriter bufWriter = null;
		try {
			bufReader = new BufferedReader(new FileReader(sqlFile));
			bufWriter =
				new BufferedWriter(
					new FileWriter(sqlFile.getPath() + ".new", true));
			String readLine = bufReader.readLine();
			boolean isContinued = false;
			while (readLine != null) {
				// A statement line is one starting with INSERT, UPDATE or DELETE; anything else is
				// copied through trimmed without being matched against the queries.
				if (isContinued
					|| ((readLine.startsWith("INSERT"))
						|| (readLine.startsWith("UPDATE"))
						|| (readLine.startsWith("DELETE")))) {
					if (readLine.endsWith(DBPatchHelper.QUERY_DELIMITER)) {
						isContinued = false;
					} else {
						// The statement spans several lines, join the next one
						String sNextLine = bufReader.readLine();
						if (sNextLine != null) {
							readLine = readLine + sNextLine;
							isContinued = true;
							continue;
						}
						isContinued = false;
					}
				} else {
					bufWriter.write(readLine.trim());
					bufWriter.newLine();
					readLine = bufReader.readLine();
					continue;
				}
				// Only statements that contain the current table name are compared; for sqlserver,
				// whose script holds many tables, the others are copied through unchanged, and for
				// oracle they are not written to the .new file.
				if (readLine.indexOf(objDBPatchHelper.getTableName())
					> -1) {
					boolean isMatched = false;
					for (int iIndex = 0; iIndex < arrQueries.length; iIndex++) {
						Query objQuery = arrQueries[iIndex];
						String sOrigQuery = objQuery.getOriginalQuery();
						String sModifiedQuery = objQuery.getModifiedQuery();
						String sWriteQuery = "";

						if ("POLICY_MANAGER_OBJECTS"
							.equalsIgnoreCase(objDBPatchHelper.getTableName())) {
						}

						// A statement is replaced only on an exact match with a query's original
						// text, which processQueries may have extended with QUERY_DELIMITER; only
						// the first matching query is written.
						if (readLine.equals(sOrigQuery)) {
							if (sModifiedQuery != null) {
								sWriteQuery = sModifiedQuery;
							} else {
								sWriteQuery = sOrigQuery;
							}
							// Statements longer than 2400 characters are split into several lines
							// by checkForLongQueries, which ends each piece with its own line
							// break, so no newLine follows.
							if (sWriteQuery.length() > 2400) {
								sWriteQuery = checkForLongQueries(sWriteQuery);
								bufWriter.write(sWriteQuery);
							} else {
								bufWriter.write(sWriteQuery.trim());
								bufWriter.newLine();
							}
							isMatched = true;
							break;
						}
					}
					if (!isMatched) {
						bufWriter.write(readLine.trim());
						bufWriter.newLine();
					}
				} else if ("sqlserver".equalsIgnoreCase(aDBVendorName)) {
					bufWriter.write(readLine.trim());
					bufWriter.newLine();
				}
				readLine = bufReader.readLine();
			}
			bufReader.close();
			bufWriter.close();
			
			
			//This is to replace the original SQL file by the .new file, so the next table's
			//pass of a sqlserver script reads this pass's result
			if("oracle".equalsIgnoreCase(aDBVendorName) || "sqlserver".equalsIgnoreCase(aDBVendorName)){
				if(sqlFile.delete()){
					File inFile = new File(sqlFile.getPath()+".new");
					inFile.renameTo(sqlFile);
				}
			}
			
		} catch (FileNotFoundException fex) {
			System.out.println("ERROR while modifying the sql script file with the modifid queries.");
			System.out.println("The detailed cause of the error is :- ");
			fex.printStackTrace();
		} catch (IOException ioex) {
			System.out.println("ERROR while modifying the sql script file with the modifid queries.");
			System.out.println("The detailed cause of the error is :- ");
			ioex.printStackTrace();
		} catch (Exception ex) {
			System.out.println("ERROR while modifying the sql script file with the modifid queries.");
			System.out.println("The detailed cause of the error is :- ");
			ex.printStackTrace();
		} finally {
			try {
				if (bufReader != null) {
					bufReader.close();
				}
				if (bufWriter != null) {
					bufWriter.close();
				}
			} catch (IOException ioex) {
				ioex.printStackTrace();
			}
		}
	}

	/**
	 * Creates the unpatch file where the unpatch queries are to be finally
	 * written.
	 * @param sUnpatchDir
	 * @param sqlFileName
	 */

	private File createUnpatchFile(String sUnpatchDir, String sqlFileName) {
		File unpatchDir = new File(sUnpatchDir);
		if (!unpatchDir.exists()) {
			//If the unpatch directory does not exist, create a new one.
			unpatchDir.mkdir();
		}
		String unpatchFile =
			sUnpatchDir + File.separator + sqlFileName;
		File funpatchDir = new File(unpatchFile);
		try {
			// An existing unpatch file is kept, and generateUnpatchScriptFiles appends to it, so
			// running this again adds the same unpatch queries a second time.
			if (!funpatchDir.exists()) {
				funpatchDir.createNewFile();
			}
		} catch (IOException ioex) {
			ioex.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return funpatchDir;
	}

	/**
	 * This method writes the unpatch queries for each sql to unpatch file. This
	 * method only writes to the file but does not parses any other attribute of
	 * the query object which gives the query relationship between each unpatch
	 * queries.
	 * @param arrQueries
	 * @param fUnpatchFile
	 */
	public boolean generateUnpatchScriptFiles(
		Query[] arrQueries,
		File fUnpatchFile) {
		boolean retCode = false;
		BufferedWriter bufWriter = null;
		try {
			bufWriter = new BufferedWriter(new FileWriter(fUnpatchFile, true));
			int iLocalVarCounter = 0;
			Vector vecCLOBS = new Vector();
			Vector vecQueries = new Vector();
			for (int iIndex = 0; iIndex < arrQueries.length; iIndex++) {
				Query objQuery = arrQueries[iIndex];
				String unpatchQuery = objQuery.getUnpatchQuery();
				if (unpatchQuery == null) {
					throw new Exception(
						"The unpatch query is not set for the query "
							+ objQuery.getOriginalQuery());
				} else {
					String[] sUnpatchQuery = null;
					// Unpatch queries over 4000 characters go through checkForCLOBS with a counter
					// that gives each one its own number. Its first element is gathered into the
					// DECLARE section, its second into the statement list.
					if (unpatchQuery.length() > 4000) {
						iLocalVarCounter++;
						sUnpatchQuery =
							objDBPatchHelper.checkForCLOBS(
								objQuery,
								iLocalVarCounter);
						if (sUnpatchQuery != null
							&& sUnpatchQuery.length >= 2) {
							String strCLOB = sUnpatchQuery[0];
							String strQuery = sUnpatchQuery[1];
							if (strCLOB != null && strQuery != null) {
								vecCLOBS.add(strCLOB);
								vecQueries.add(strQuery);
							}
						}
					} else {
						vecQueries.add(unpatchQuery);
					}
				}
			}

			//Write the clobs info first
			if (vecCLOBS.size() > 0) {
				bufWriter.write("DECLARE");
				bufWriter.newLine();
				for (int iIndex = 0; iIndex < vecCLOBS.size(); iIndex++) {
					String sCLOB = (String) vecCLOBS.get(iIndex);
					bufWriter.write(sCLOB.trim());
					if (!sCLOB.endsWith(DBPatchHelper.QUERY_DELIMITER)) {
						bufWriter.write(DBPatchHelper.QUERY_DELIMITER);
					}
					bufWriter.newLine();
				}
				bufWriter.write("BEGIN");
				bufWriter.newLine();
			}
			//Now write the queries.
			if (vecQueries.size() > 0) {
				for (int iCnt = 0; iCnt < vecQueries.size(); iCnt++) {
					String sQry = (String) vecQueries.get(iCnt);
					bufWriter.write(sQry.trim());
					if (!sQry.endsWith(DBPatchHelper.QUERY_DELIMITER)) {
						bufWriter.write(DBPatchHelper.QUERY_DELIMITER);
					}
					bufWriter.newLine();
				}
			}

			//write the commit done SLASH at last 
			if (objDBPatchHelper.getTableName().equals(
				"POLICY_MANAGER_OBJECTS")) {
				bufWriter.write(DBPatchHelper.COMMIT + DBPatchHelper.QUERY_DELIMITER);
				bufWriter.newLine();
				bufWriter.write(
					DBPatchHelper.END + DBPatchHelper.QUERY_DELIMITER);
				bufWriter.newLine();
				bufWriter.write(DBPatchHelper.SLASH);
				bufWriter.newLine();
			}
		} catch (IOException ioex) {
			ioex.printStackTrace();
			retCode = false;
		} catch (Exception ex) {
			ex.printStackTrace();
			retCode = false;
		} finally {
			// retCode becomes true once the writer closes, even after an exception was caught
			// above.
			try {
				if (bufWriter != null) {
					bufWriter.close();
					retCode = true;
				}
			} catch (Exception ex) {
				System.out.println(
					" ERROR WHILE CLOING THE BUFFERED WRITER OBJECT "
						+ bufWriter);
				ex.printStackTrace();
				retCode = false;
			}
		}
		return retCode;
	}

	/**
	 * Creates the load data SQL which has a sequence of file read statements for
	 * the unpatch queries.
	 * @param sDir
	 */
	public File generateLoadDataSQL(String sDir) {
		BufferedWriter bufWriter = null;
		File loadData = null;
		try {
			File file = new File(sDir);
			String loaddataFile =
				sDir + File.separator + "loaddata.sql";
			loadData = new File(loaddataFile);
			// loaddata.sql is created before the listing, so it appears in its own list as a
			// "start" line unless it equals EXCLUDE_FILE.
			bufWriter = new BufferedWriter(new FileWriter(loadData));
			if (file.isDirectory()) {
				File[] fArr = file.listFiles();
				for (int iIndex = 0; iIndex < fArr.length; iIndex++) {
					File f = fArr[iIndex];
					if (f.isDirectory()
						|| (f.getName().equals(DBPatchHelper.EXCLUDE_FILE))) { // Skip sub directories and the excluded file
						continue;
					} else {
						bufWriter.write("start ");
						bufWriter.write(f.getPath());
						bufWriter.newLine();
					}
				}
				bufWriter.write("commit;");
				bufWriter.newLine();
				bufWriter.write("exit;");
			}
		} catch (FileNotFoundException fileex) {
			fileex.printStackTrace();
		} catch (IOException ioex) {
			ioex.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (bufWriter != null) {
					bufWriter.close();
				}
			} catch (IOException io) {
				io.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return loadData;
	}

	/**
	 * Splits a long query into lines around its middle without cutting through
	 * a tag, each piece followed by a line break.
	 */
	private String checkForLongQueries(String sQuery) {
		String retString = "";
		int qryLength = sQuery.length();
		int breakIndex = (qryLength / 2);
		int iOldIndex = 0;
		int iCloseTagIndex = 0;
		int iStartTagIndex = 0;
		int iEndTagIndex = 0;
		String subString = "";
		int iIndex;
		// Each pass cuts the next breakIndex characters; for a 5000-character query breakIndex is
		// 2500, so the first piece is characters 0 to 2500, pushed forward to just past the next
		// '>' if the cut falls inside a tag.
		for (int iNewIndex = breakIndex; iNewIndex < qryLength;
			iNewIndex = iNewIndex + breakIndex) {
			subString = sQuery.substring(iOldIndex, iNewIndex);
			iCloseTagIndex = subString.lastIndexOf(">");
			iStartTagIndex = subString.lastIndexOf("<");
			iEndTagIndex = subString.lastIndexOf("</");
			int iLastTagIndex = 0; // Needed to handle a tag cut across the breakIndex
			// The later of '<' and '</' is the last tag opening in the piece; if it comes after
			// the last '>', the piece ends inside a tag.
			if (iStartTagIndex > iEndTagIndex) {
				iLastTagIndex = iStartTagIndex;
			} else {
				iLastTagIndex = iEndTagIndex;
			}
			if (iLastTagIndex > iCloseTagIndex) {
				// If the last element in the string is a tag other than the close tag, then search for the next 
				// close tag within the sQuery string from the current iNewIndex value.
				String sRemainingString =
					sQuery.substring(iNewIndex, qryLength);
				// If no '>' follows the cut, iIndex is -1, closeTag is empty and iNewIndex only
				// moves on by zero.
				iIndex = sRemainingString.indexOf(">");
				String closeTag =
					sRemainingString.substring(0, iIndex + 1); // This would get the close tag
				subString = subString + closeTag;
				iNewIndex = iNewIndex + iIndex + 1;
			}
			retString = retString + subString;
			retString = retString + "\n";
			// Once fewer than breakIndex + 10 characters would remain, the rest is written as the
			// final piece, so no piece shorter than about ten characters is left at the end.
			if ((iNewIndex + breakIndex) >= qryLength - 10) {
				subString = sQuery.substring(iNewIndex, qryLength);
				retString = retString + subString;
				retString = retString + "\n";
				break;
			}
			iOldIndex = iNewIndex;
		}
		return retString;
	}

	public static void main(String[] args) {
		DataloadUpdate objDataloadUpdate = new DataloadUpdate("oracle.jdbc.driver.OracleDriver","jdbc:oracle:thin:@db.example:1521:coresv","db_user","db_password","D:\\RnD\\Java\\DB-TOOL-Test\\output\\sql","oracle");
		
		
		
		objDataloadUpdate.updateDB();
	}

}
