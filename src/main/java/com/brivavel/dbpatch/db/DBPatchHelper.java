package com.brivavel.dbpatch.db;

import com.brivavel.util.StringChecksum;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

public class DBPatchHelper  {

	private String tblName = null;
	private String m_dbDriver = null;
	private String m_connectionURL = null;
	private String m_dbUser = null;
	private String m_dbUserPass = null;
	private Connection con = null;; 	
	private String m_dbVendorName = null;
	
	public static String QUERY_DELIMITER = ";";
	public static String COLUMN_DELIMITER = ",";
	public static String COMMIT ="COMMIT";
	public static String END ="END";
	public static String EQUALS = "=";
	public static String EXCLUDE_FILE = "loaddata.sql";
	public static String FILE_EXTN = ".sql";
	public static String SLASH = "/";
	public static String AND = " AND ";
	
	public DBPatchHelper(String sDbURL,String sDriver, String sDbUserName,String sDbPwd,String sDbVendorName) {
		this.m_dbDriver =sDriver;
		this.m_connectionURL = sDbURL;
		this.m_dbUser = sDbUserName;
		this.m_dbUserPass = sDbPwd;
		this.m_dbVendorName = sDbVendorName;
	}
	
	public String getDbVendorName(){
		return this.m_dbVendorName;
	}
	
	
	public boolean isQueryValid(Query AobjQuery)throws Exception{
		boolean bReturn = false;
		ResultSet rs = null;
		Statement st = null;
		try{
			/**
			 * 1) Generate the select query.
			 * 2) Execute the query and if we get any data, then we 
			 * 		need to generate the Update Query
			 */			
			String sQuery = generateSelectQuery(AobjQuery);
			if(con == null)
				con = getConnection();
			st= con.createStatement();
			rs = st.executeQuery(sQuery);
			
			if(rs.next()){
				/**
				 * If the result set contains data, then create an Update query,
				 * store it as the modified query and mark the query as invalid.
				 */
				Map mpColumnValues = this.mapColumnNamesAndValues(AobjQuery.getOriginalQuery());
				AobjQuery.setColumnNameValueMapping(mpColumnValues);
				String supdateQry = generateUpdateQuery(new HashMap(mpColumnValues),AobjQuery.getPrimaryKeys());
				if(supdateQry.endsWith(this.QUERY_DELIMITER))
					AobjQuery.setModifiedQuery(supdateQry);
				else
					AobjQuery.setModifiedQuery(supdateQry+this.QUERY_DELIMITER);
				
			}
			else
				bReturn = true;
			
		}catch(SQLException sqlex){
			throw new Exception("ERROR! While checking if the query is a valid query.",sqlex);
		}catch(Exception ex){
			throw new Exception("ERROR! While checking if the query is a valid query.",ex);
		}finally{
			closeResultSet(rs,st);
		}
		
		
		return bReturn;
	}
		
	/**
     * Passwords starting with "????" are run through StringChecksum.SHA,
     * any other password is returned unchanged.
     */
	 private String deobfuscatePassword(String dbPassword) {
		 String password = dbPassword;
		 
		 if (dbPassword.startsWith("????")) {
			 
			 String ret = null;
			 
			 try {
				 ret = StringChecksum.SHA(password);
	                      
             } catch (Exception ex) {
            	 ex.printStackTrace();
             }

	         return ret;
	         
	     } else {
	         return password;
	     }
	 }
	 
	 

	public Connection getConnection() {
		
		try {
            
			String deobfuscateDbPassword = deobfuscatePassword(this.m_dbUserPass);
            
            System.out.println(" m_dbDriver "+ m_dbDriver);
    		System.out.println(" m_connectionURL "+ m_connectionURL);
    		System.out.println(" m_dbUser "+ m_dbUser);
    		System.out.println(" deobfuscateDbPassword "+ "********");
    		
			Connection conn = LocalConnection.getConnection(m_dbDriver,
                                m_connectionURL, m_dbUser, deobfuscateDbPassword);
			if(conn == null) {
				System.out.println("********************************************************");			
				System.out.println("Unable to connect to the database. Exiting...");				
				System.out.println("********************************************************");
				System.exit(1);
			} 
			return conn;
		} catch (Exception e) {
			System.out.println("********************************************************");			
			System.out.println("Unable to connect to the database. Exiting...");			
			System.out.println("Error:" + e);
			e.printStackTrace();
			System.out.println("********************************************************");
			System.exit(1);
		}		
		return null;
	}
			
	
	/**
	 * This function returns a map of the column names and the column values
	 * from a Query 
	 */
	public Map mapColumnNamesAndValues(String sQuery){
	
		Map mp = new HashMap();
		String sTemp = sQuery;	
		/**
		 * 1) if the given query starts with insert, then map the column names
		 * 		 to the values in the VALUES clause.
		 * 
		 * 2) if the query starts with update, then map all the column names
		 * 		to their corresponding values.
		 */
		if(sTemp.startsWith("INSERT")){
			 /**
			  * split the column names and the column values around VALUES
			  * and take the text between the brackets
			  */
			 String sColumnsData = sTemp.substring(sTemp.indexOf("("));
			 String[] s = sColumnsData.split("VALUES");
			 String sColumnNames = s[0];
			 String sColumnValues = s[1];
			 sColumnNames = sColumnNames.substring(sColumnNames.indexOf("(")+1, sColumnNames.lastIndexOf(")"));
			 sColumnValues  = sColumnValues.substring(sColumnValues.indexOf("(")+1, sColumnValues.lastIndexOf(")"));
						 
			 /**
			  * Tokenize the column names which is seperated by a ',' delimiter
			  */
			 StringTokenizer strTok = new StringTokenizer(sColumnNames,this.COLUMN_DELIMITER);
			 Vector vecColumnNames = new Vector();
			 while(strTok.hasMoreTokens()){
			 	String sColumnName = strTok.nextToken();
			 	vecColumnNames.add(sColumnName);
			 }
			 strTok = null ;
			 strTok = new StringTokenizer(sColumnValues,this.COLUMN_DELIMITER);
			 Vector vecColumnValues = new Vector();
			 while(strTok.hasMoreTokens()){
			 	String sColumnValue = strTok.nextToken().trim();
			 	/**
			 	 * if the column value starts with a ' then we need to check whether the next 
			 	 * token ends with a single quote.
			 	 * If that is the case, then we need to combine the tokens until we get a token
			 	 * the ends with a single quote.
			 	 */
			 	if(sColumnValue.startsWith("'") && !sColumnValue.endsWith("'")){
			 		String sValue = sColumnValue+this.COLUMN_DELIMITER;
			 		while(strTok.hasMoreTokens()){
			 			sValue += strTok.nextToken();
			 			if(sValue.startsWith("'") && sValue.endsWith("'")){
			 				sColumnValue = sValue;
			 				break;
			 			}
			 			else
			 				sValue += this.COLUMN_DELIMITER;
			 		}	
			 	}				 		 	
			    vecColumnValues.add(sColumnValue);
			 }
			 /**
			  * Match up the column names and the column value
			  */
			 for(int iIndex=0;iIndex<vecColumnNames.size();iIndex++){
			 	String sColumnName = (String)vecColumnNames.get(iIndex);
			 	String sColumnValue = (String)vecColumnValues.get(iIndex);
			 	mp.put(sColumnName,sColumnValue);
			 }			 
		}//end of if block		
		else if(sTemp.startsWith("UPDATE")){
			/**
			 * Retrieve the tokens after SET, both before and after
			 * the WHERE clause.
			 */			
			String sColumnData = sTemp.substring(sTemp.indexOf("SET")+3,sTemp.length());
			String[] sSplit = sColumnData.split("WHERE");
			for(int iIndex=0;iIndex<sSplit.length;iIndex++){
				if(iIndex > 0)
					sSplit[iIndex] = sSplit[iIndex].replace(this.AND, this.COLUMN_DELIMITER);
				StringTokenizer strTok1 = new StringTokenizer(sSplit[iIndex],this.COLUMN_DELIMITER);			
				Vector vecColumnNames = new Vector();
				Vector vecColumnValues = new Vector();
				while(strTok1.hasMoreElements()){
					String sColumnNameValue = strTok1.nextToken();
					String sColumnName = sColumnNameValue.substring(0,sColumnNameValue.indexOf(this.EQUALS));
					String sColumnValue = sColumnNameValue.substring(sColumnNameValue.indexOf(this.EQUALS)+1).trim();
					if(sColumnValue.startsWith("'") && !sColumnValue.endsWith("'")){
						sColumnValue += this.COLUMN_DELIMITER;
						while(strTok1.hasMoreTokens()){
							sColumnValue += strTok1.nextToken();
							if(sColumnValue.startsWith("'") && sColumnValue.endsWith("'")){
								break;
							}else{
								sColumnValue += this.COLUMN_DELIMITER;
							}
						}//end of while loop							
							System.out.println(" AFTER THE WHILE LOOP THE BVALU IS :- sColumnValue "+sColumnValue);
					 }
					
					/**
					 * Strip a trailing ';' or ',' from the column name and the column value.
					 */
					if(sColumnName.indexOf(this.QUERY_DELIMITER)>0)
						sColumnName = sColumnName.substring(0,sColumnName.indexOf(this.QUERY_DELIMITER));
					if(sColumnName.endsWith(this.COLUMN_DELIMITER))
						sColumnName = sColumnName.substring(0,sColumnName.lastIndexOf(this.COLUMN_DELIMITER));
					if(sColumnValue.indexOf(this.QUERY_DELIMITER)>0)
						sColumnValue = sColumnValue.substring(0,sColumnValue.indexOf(this.QUERY_DELIMITER));
					if(sColumnValue.endsWith(this.COLUMN_DELIMITER))
						sColumnValue = sColumnValue.substring(0,sColumnValue.lastIndexOf(this.COLUMN_DELIMITER));
					
					mp.put(sColumnName,sColumnValue);
				}
			}//outer for loop 
		}//else if
				
		return mp;
	}
	
	
	public String generateUpdateQuery(Map mpColumnNameValue,Map mpPrimaryColumnNames){
		/**
		 * This function generates the update query for the given map 
		 * of column names and values.
		 * 
		 * The primary key entries are removed from the given map while
		 * constructing the where clause.
		 */
		
		String sretQuery = null;
		String updateQuery = "UPDATE "+getTableName()+" SET ";
		String sWhereClause = " WHERE ";
		
		/**
		 * first get the primary key names and values and construct the where clause
		 * first for this query.
		 */
		Iterator itrPrimaryKeys = mpPrimaryColumnNames.keySet().iterator();
		while(itrPrimaryKeys.hasNext()){
			//we need to construct the where clause out of this.
			String sPrmColumnName = (String)itrPrimaryKeys.next();
			sWhereClause += sPrmColumnName+this.EQUALS+mpColumnNameValue.get(sPrmColumnName);
			sWhereClause += this.AND;
			if(mpColumnNameValue.remove(sPrmColumnName) == null){
				/**
				 * The primary key column was not present in the map.
				 */
				System.out.println("ERROR: While generating the Update query.");				
			}//if
				
		}//while
				
		
		Iterator itrKeys = mpColumnNameValue.keySet().iterator();
		while(itrKeys.hasNext()){
			String sColumnName = (String)itrKeys.next();			
			updateQuery += sColumnName +this.EQUALS+mpColumnNameValue.get(sColumnName);
			updateQuery += this.COLUMN_DELIMITER ;
		}
		/**
		 * remove the trailing comma from the update query
		 */
		if(updateQuery.endsWith(this.COLUMN_DELIMITER)){
			updateQuery = updateQuery.substring(0, updateQuery.lastIndexOf(this.COLUMN_DELIMITER));
		}
		
		/**
		 * Remove the AND part from the where Clause
		 */
		if(sWhereClause.endsWith(this.AND)){
			sWhereClause = sWhereClause.substring(0,sWhereClause.lastIndexOf(this.AND));
		}
		
		
		sretQuery = updateQuery+sWhereClause;
		
		return sretQuery;
	}

	
	/**
	 * Retrieve the primary keys for this object.
	 * The table name is got from getTableName();
	 */
	public List getPrimaryKeys(){
		/* 
		 * Retrieve the primary key column names from the meta table for a given 
		 * table name and user.
		 * 
		 * Query Types : 
		 * 	   1)Oracle		
		 * 	   2)SQL Server
		 * 
		 */  
		 
		String sMetadataQuery = null;
		if(m_dbVendorName.equalsIgnoreCase("oracle"))
			sMetadataQuery = "SELECT COLUMN_NAME FROM USER_CONS_COLUMNS WHERE TABLE_NAME='"+
									getTableName()+"' AND CONSTRAINT_NAME LIKE "+
									"(SELECT CONSTRAINT_NAME FROM USER_CONSTRAINTS WHERE TABLE_NAME='"+getTableName()+"' AND CONSTRAINT_TYPE='P')";
		else if(m_dbVendorName.equalsIgnoreCase("sqlserver"))
			sMetadataQuery = "SELECT COLUMN_NAME FROM INFORMATION_SCHEMA.CONSTRAINT_COLUMN_USAGE"+
									" WHERE TABLE_NAME = '"+getTableName()+"' AND CONSTRAINT_NAME LIKE "+	
									"(SELECT CONSTRAINT_NAME FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS WHERE TABLE_NAME = '"+getTableName()+"' AND CONSTRAINT_TYPE='PRIMARY KEY')";
		
		ResultSet rsKeys = null;	
		Statement st = null;
		try{
			if(con == null)
				con = getConnection();
			st= con.createStatement();
			if(null == sMetadataQuery)
				throw new Exception();
			
			rsKeys = st.executeQuery(sMetadataQuery);
			Vector vecPrimaryColumnNames = new Vector();
			while(rsKeys.next()){				
				String pk_Colname = (rsKeys.getString("COLUMN_NAME"));
				vecPrimaryColumnNames.add(pk_Colname);
			}
			return vecPrimaryColumnNames ;
			
		}catch(SQLException sqlex){
			System.out.println("ERROR WHILE RETRIEVING PRIMARY KEY INFORMATION");
			sqlex.printStackTrace();
		}catch(Exception ex){
			System.out.println("ERROR WHILE RETRIEVING PRIMARY KEY INFORMATION");
			ex.printStackTrace();
		}finally{
			closeResultSet(rsKeys,st);
		}
		
		return null;
	}
	
	/**
	 * Derives the table name from the script file name,
	 * so the file name HAS TO BE THE TABLE NAME.
	 */
	public void setTableName(String sScriptFileName){
		/**
		 * Retrive the name upto the last "."
		 */
		int iIndex = sScriptFileName.lastIndexOf(".");
		if(iIndex > 0){
			String sTemp = sScriptFileName.substring(0,iIndex);
			if(sTemp.endsWith("_4.0"))
				sTemp = sTemp.substring(0,sTemp.indexOf("_4.0"));
			System.out.println(" THE TABLE NAME IS "+ sTemp);						
			if(sTemp != null)
				tblName = sTemp;
		}else{
			System.out.println(" The input parameter is not a file as it is not having an extension."
								+" Hence setting the table name to "+sScriptFileName);
			tblName = sScriptFileName;
		}		
	}

	public String getTableName(){
		return tblName ;
	}

	public Map getPrimaryKeysValues(String sQry){
		Map mpPrmKeyNamevalue = new HashMap();
	    Map mpColValues = mapColumnNamesAndValues(sQry);
		Iterator itr = mpColValues.keySet().iterator();
		List lstPrimaryKeys = getPrimaryKeys();
		while(itr.hasNext()){
			String sKey = (String)itr.next();
			String sValue = (String)mpColValues.get(sKey);
			for(int iIndex=0;iIndex<lstPrimaryKeys.size();iIndex++){
				String sPrimaryKey = (String)lstPrimaryKeys.get(iIndex);
				if(sKey.trim().equals(sPrimaryKey.trim())){					
					mpPrmKeyNamevalue.put(sKey,sValue);
					break;
				}
			}
		}
		return mpPrmKeyNamevalue;
	}
	
	public String generateUnpatchQuery(Query objQuery)throws Exception{
		/**
		 * For the Insert Query - the primary key values are used for deleting 
		 * the newly inserted record.
		 * 
		 * For the Update Query - a select Query on the primary key values
		 * gives us the old values of the record and from that we construct an 
		 * update query.
		 */
		
		String sQry = objQuery.getModifiedQuery();
		if(sQry == null)
			sQry = objQuery.getOriginalQuery();
		Map mpPrKeysValues = objQuery.getPrimaryKeys();
		Iterator itrPrimaryKeys = mpPrKeysValues.keySet().iterator();
		Map colNameValues = new HashMap();
		String sReturnQuery = null;
		if(sQry.startsWith("UPDATE")){
			/**
			 * Select the current data of the record and put it in a Map whose key 
			 * is the column name and value is the column value.
			 */
			ResultSet rs = null;
			Statement st = null;
			try{
			String selectQry = generateSelectQuery(objQuery);
				if(con == null)
					con = getConnection();
				st=con.createStatement();
				rs = st.executeQuery(selectQry);
				ResultSetMetaData rsMetaData = rs.getMetaData();
				int columnCount = rsMetaData.getColumnCount();				
				while(rs.next()){				
					/**
					 * Based on the data type of the column value, get the data value from the
					 * result set and insert that value in the map.
					 */
					for(int iColCnt=1;iColCnt<=columnCount;iColCnt++){
					int iColumnDataType = rsMetaData.getColumnType(iColCnt);
					if(iColumnDataType == java.sql.Types.NUMERIC)
						colNameValues.put(rsMetaData.getColumnName(iColCnt),rs.getObject(iColCnt));
					else if(iColumnDataType == java.sql.Types.DATE){
						DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT,DateFormat.MEDIUM);
						long dateVal = 0 ;
						Date dtValue = rs.getTimestamp(iColCnt);
						if(dtValue == null){
							colNameValues.put(rsMetaData.getColumnName(iColCnt),"NULL");
							continue;
						}
						dateVal = dtValue.getTime();
						
						SimpleDateFormat sf = new SimpleDateFormat("dd-MMM-yy"); 
						String sValue = sf.format(new Date(dateVal));
						sValue = "'"+sValue+"'";				
						colNameValues.put(rsMetaData.getColumnName(iColCnt),sValue);
					}	
					else{
						String sValue = rs.getString(iColCnt);
						sValue = checkForSingleQuote(sValue);			
						sValue  = sValue == null ? "NULL" : "'"+sValue+"'";
						colNameValues.put(rsMetaData.getColumnName(iColCnt),sValue);
					}
					}
				}//while
			
			}catch(SQLException sqlex){
				throw new Exception("ERROR while generating the unpatch queries.",sqlex);
			}catch(Exception ex){
				throw new Exception("ERROR while generating the unpatch queries.",ex);
			}finally{
				closeResultSet(rs,st);
			}
			
			sReturnQuery = generateUpdateQuery(colNameValues,objQuery.getPrimaryKeys());
			
		}else if(sQry.startsWith("INSERT")){
			
			/**
			 * Build a delete query from the primary key values of the query.
			 */
			sReturnQuery = "DELETE FROM "+getTableName()+ " WHERE ";
			while(itrPrimaryKeys.hasNext()){	
				String sColumnName = (String)itrPrimaryKeys.next();		
				sReturnQuery += sColumnName+this.EQUALS+mpPrKeysValues.get(sColumnName);
				sReturnQuery += this.AND ;
			}
			if(sReturnQuery.endsWith(this.AND)){
				//remove the last AND word from the query.
				int iAndIndex = sReturnQuery.lastIndexOf(this.AND);
				sReturnQuery = sReturnQuery.substring(0,iAndIndex);
			}			
		}else{
			System.out.println(" The "+sQry+" is not handled at present.");
		}
		return sReturnQuery;
	}
	
	/** 
	 * 
	 * @param objQuery
	 * @return String[] array of strings have only two values.
	 * 			the first value in the array declares a local_var for each
	 * 			clob column value
	 * 			and the second value is for the query itself
	 */
	public String[] checkForCLOBS(Query objQuery,int counter){		
		/**
		 * 1) Get the Query.
		 * 2) Check for the maximum length a column value can have this is 4000
		 * 3) For those columns that exceed the max char length take those names
		 * 	and value and put that into a string.
		 * 4)Then generate an alternate form of the query.
		 */
		String sQuery = objQuery.getUnpatchQuery();
		String sArrReturn []= null;
		String CLOB = null;
		int iLongValues = 0;
		String sTemp = new String(sQuery);
		String sNewQuery = null;
		Map mpColumnNameValues = objQuery.getColumnNameValueMapping();
		Iterator itrKeys = mpColumnNameValues.keySet().iterator();
		
		String sInitQuery = null;	
		
		/**
		 * 
		 ********************************************************
		 *          INSIDE THE INSERT QUERY                     *
		 ********************************************************
		 */
		
		if(sQuery.startsWith("INSERT")){
			/**
			 *  build the insert query as : begin query + columnnames
			 *  followed by the values clause
			 */ 
			sInitQuery = "INSERT INTO "+getTableName()+"(";
			String valuesClause = "VALUES(";
			while(itrKeys.hasNext()){				
				String objColumnName = (String)itrKeys.next();
				sInitQuery += objColumnName+this.COLUMN_DELIMITER;
				// retrieve the value for this key from the given map
				Object objValue = mpColumnNameValues.get(objColumnName);
				if(objValue instanceof String){
					String sValue = (String)objValue;
					/**
					 * If the length of the value string is > 4000
					 * this is a CLOB value.
					 */
					if(sValue.length() > 4000) {
						//first create the temp variable and assign the value to it.
						iLongValues++;
						String sVar = iLongValues == 1 ? "local_var"+counter : "local_var"+counter+"_"+iLongValues;
						CLOB = (CLOB == null ? "" : CLOB+QUERY_DELIMITER)+sVar+" VARCHAR2(32000) := "+sValue;
						/**
						 * Here local_var is hard coded.
						 */
						sValue = sVar;
					}
					valuesClause = valuesClause+sValue+this.COLUMN_DELIMITER;					
				}else{
					valuesClause = valuesClause+objValue+this.COLUMN_DELIMITER;
				}
			}//while
		//remove the last comma from the column names and the values
		if(sInitQuery.endsWith(this.COLUMN_DELIMITER))
			sInitQuery = sInitQuery.substring(0,sInitQuery.lastIndexOf(this.COLUMN_DELIMITER));
		if(valuesClause.endsWith(this.COLUMN_DELIMITER))
			valuesClause = valuesClause.substring(0,valuesClause.lastIndexOf(this.COLUMN_DELIMITER));
		sInitQuery += ")";
		valuesClause += ")";
		sNewQuery = sInitQuery+valuesClause;			
		}//inner if
		
		/**
		 * 
		 ********************************************************
		 *          INSIDE THE	UPDATE QUERY                   *
		 ********************************************************
		 */
		else if(sQuery.startsWith("UPDATE")){
			sInitQuery = "UPDATE "+getTableName()+" SET ";
			String whereClause = " WHERE ";
			Map mpPrimaryKeys = objQuery.getPrimaryKeys();
			while(itrKeys.hasNext()){				
				boolean isPrimaryKey = false;
				String sColumnName = (String)itrKeys.next();					
				
				/*
				 * examine whether this is a primary key column; if it is, add nothing to 
				 * the sInitQuery, instead it is added to the where clause.
				 */
				
				Iterator itrPrimaryKeys = mpPrimaryKeys.keySet().iterator();
				while(itrPrimaryKeys.hasNext()){
					String sPrimaryKey = (String)itrPrimaryKeys.next();
					if(sPrimaryKey.trim().equalsIgnoreCase(sColumnName.trim())){
						whereClause  = whereClause+sColumnName+this.EQUALS+mpPrimaryKeys.get(sPrimaryKey);
						whereClause += this.AND;
						isPrimaryKey = true;
						break;
					}
				}//while	
				
				//if it is not a primary key column then do the following for the sInitQuery
				if(!isPrimaryKey){
					Object objValue = mpColumnNameValues.get(sColumnName);
					if(objValue instanceof String){
						String sValue = (String)objValue;
						if(sValue.length() > 4000){
							 
							iLongValues++;
							String sVar = iLongValues == 1 ? "local_var"+counter : "local_var"+counter+"_"+iLongValues;
							CLOB = (CLOB == null ? "" : CLOB+QUERY_DELIMITER)+sVar+" VARCHAR2(32000) := "+sValue;
							
							/**
							 * Here local_var is hard coded.
							 */
							
							sValue = sVar;
						}
						sInitQuery = sInitQuery+sColumnName+this.EQUALS+sValue+this.COLUMN_DELIMITER;					
					}else{
						sInitQuery = sInitQuery+sColumnName+this.EQUALS+objValue+this.COLUMN_DELIMITER;
					}
				}
			}//while			
		//for the last comma in sColumnName
		if(sInitQuery.endsWith(this.COLUMN_DELIMITER))
			sInitQuery = sInitQuery.substring(0,sInitQuery.lastIndexOf(this.COLUMN_DELIMITER));
		//for the last AND in the where clause
		if(whereClause.endsWith(this.AND))
			whereClause = whereClause.substring(0,whereClause.lastIndexOf(this.AND));
		sNewQuery=sInitQuery+whereClause;
		}//outer if		
		
		/**
		 * First Value -> local_var assignments of the CLOB values
		 * Second Value -> Insert or UPDATE statement with the local_vars instead of the CLOB values
		 */
		 sArrReturn = new String[] {CLOB,sNewQuery};		 
	
		return sArrReturn;
	
	}
	
	
	/**
	 * This function generates a select query on the primary key columns
	 * and values of the given query.
	 */
	 String generateSelectQuery(Query AobjQuery){
		Map mpPmKeys = AobjQuery.getPrimaryKeys();
		Iterator itrentrySet = mpPmKeys.entrySet().iterator();
		
		String sQuery = "SELECT * FROM "+getTableName()+" WHERE ";
		while(itrentrySet.hasNext()){
			Object obj = itrentrySet.next();
			Map.Entry mpEntry = (Map.Entry)obj;
			String sColumnName = (String)mpEntry.getKey();
			Object objValue = mpEntry.getValue();
			sQuery += sColumnName;
			sQuery += this.EQUALS;
			sQuery += objValue;
			sQuery += this.AND;	
		}
		if(sQuery.trim().endsWith("AND") )
			sQuery = sQuery.substring(0,sQuery.lastIndexOf("AND"));
 
		return sQuery;
	}
	
	void closeResultSet(ResultSet rs,Statement st){
		try{
			if(rs != null)
				rs.close();
			if(st != null)
				st.close();
		}catch(SQLException sqlex){
			System.out.println("ERROR! While closing the result set.");
			sqlex.printStackTrace();
		}		 
	} 
	
	private String checkForSingleQuote(String value){
		String sReturn = null;		
		if(value != null){
			//if it has the startsWtih or endswith then retrieve the substring value 
			if(value.startsWith("'") || value.endsWith("'")){
				value = value.substring(value.indexOf("'")+1,value.lastIndexOf("'"));
			}
			int iIndex = value.indexOf("'");
			if(iIndex > 0){
				return value.replaceAll("\\'", "\\'\\'");
			}
			return value;
		}
		return null;		
	}	
	
	
	private ResultSet execQuery(String sQuery)throws SQLException,Exception{
		if (con == null)
			con = getConnection();
		Statement st = con.createStatement();
		ResultSet rs = null;
		rs = st.executeQuery(sQuery);
		return rs;
	}
	
}
