/*
 * Builds a SQL Server migration script that turns every varchar and char column of each user table
 * into nvarchar and nchar, reading table, key, index and constraint details from the system
 * catalog tables over one JDBC connection. For each table, domigration first writes drops for
 * non-key indexes, the foreign keys that reference the table, its primary key and a check
 * constraint, then the ALTER COLUMN statements, then re-creates the primary key, indexes and check
 * constraint. The foreign key re-adds are not written straight away but buffered in vecQuery, and
 * main appends them to the script only after every table is processed. All query methods share the
 * connection field and open it themselves when it is null, and every step is logged to
 * migration.log. Calls must follow the order in main: construct (which opens both files), connect,
 * migrate each table, close the connection, write the buffered queries, close the log.
 */
package com.taldador.common.i18n.db;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Holds connection settings, the shared connection, the two output writers and the deferred query
 * list for one migration run over a whole database.
 */
public class SQLServerMigration {

	private String dbUrl = null;

	private String driver = null;

	private String user = null;

	private String password = null;

	private File logFile = null;

	/**
	 * Opened by init for migration.log and written only through log, which flushes after every
	 * line.
	 */
	private BufferedWriter logwriter = null;

	private Connection con = null;

	private File scripFile = null;

	/**
	 * Receives every statement passed to writeSQL, in the order the methods of one domigration
	 * call emit them.
	 */
	private BufferedWriter scripwriter = null;

	/**
	 * Foreign key ADD statements collected by addQuery across all tables, written to the script
	 * once at the end of main.
	 */
	private Vector vecQuery = null;

	/**
	 * When set, domigration and createCheckConstraint write extra detail lines to the log.
	 */
	private boolean debug = false;

	/**
	 * Stores the settings and opens both output files; the database connection is not opened here
	 * but on the first getConnection or query call.
	 */
	public SQLServerMigration(String AdbURL, String AdbDriver, String Auser,
			String Apassword, String scriptFileName, boolean debugFlag) {
		setDbUrl(AdbURL);
		setDriver(AdbDriver);
		setUser(Auser);
		setPassword(Apassword);
		setScripFile(new File(scriptFileName));
		setDebug(debugFlag);
		try {
			// If opening either file fails, the stack trace is printed and the object is still
			// created, with its writers left null.
			init();
		} catch (IOException ioex) {
			ioex.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * FileWriter without the append flag truncates both files, so each run starts a fresh log and
	 * script; the log file is named relative to the working directory.
	 */
	private void init() throws IOException, Exception {
		logFile = new File("migration.log");
		logwriter = new BufferedWriter(new FileWriter(logFile));
		scripwriter = new BufferedWriter(new FileWriter(scripFile));
		vecQuery = new Vector();
	}

	/**
	 * Loads the driver class by name and opens a connection with the stored URL and credentials,
	 * keeping it in the shared field for all query methods.
	 */
	public Connection getConnection() {
		try {
			Class.forName(getDriver());
			log("Registered the database driver.");
			// Errors are printed and logged rather than thrown, so when connecting fails this
			// returns whatever the field held before, which is null on a first call.
			con = DriverManager
					.getConnection(getDbUrl(), getUser(), getPassword());
		} catch (ClassNotFoundException classex) {
			System.out.println("ERROR: Failed to register the db driver.");
			log("Error while registering the db driver.");
		} catch (SQLException sqlex) {
			System.out.println(new StringBuffer()
					.append("ERROR: ").append(sqlex.getMessage())
					.toString());
			log(new StringBuffer()
					.append("SQL Exception ").append(
							sqlex.getMessage()).toString());
		}
		return con;
	}

	public String getDbUrl() {
		return dbUrl;
	}

	public String getDriver() {
		return driver;
	}

	public String getPassword() {
		return password;
	}

	public String getUser() {
		return user;
	}

	public void setDbUrl(String url) {
		dbUrl = url;
	}

	public void setDriver(String driverName) {
		driver = driverName;
	}

	public void setPassword(String pw) {
		password = pw;
	}

	public void setUser(String userName) {
		user = userName;
	}

	/**
	 * Writes one line and flushes at once, so the log stays complete even when main ends the
	 * process with System.exit; write failures are only printed.
	 */
	private void log(String AsLog) {
		try {
			logwriter.write(AsLog);
			logwriter.newLine();
			logwriter.flush();
		} catch (IOException ioex) {
			System.out.println("Error while writing to the log file.");
		}
	}

	/**
	 * Looks up the names of objects of type PK among the constraints of the given table;
	 * domigration treats more than one name as a case it does not script.
	 */
	public Vector getPrimaryKeyName(String AsTableName) throws SQLException {
		Vector sPrimaryKeyName = new Vector();
		// The table name is concatenated into the query text and resolved with object_id, so the
		// name must match how the server knows the table.
		String query = new StringBuffer().append("SELECT NAME FROM SYSOBJECTS ")
		.append( "WHERE XTYPE='PK' AND ID IN ") 
	.append("(SELECT CONSTID FROM SYSCONSTRAINTS WHERE ID = (object_id(")
	.append("'").append( AsTableName ).append("'") .append( "))" ).append( ")") .toString(); 
		Statement stmt = null;
		ResultSet rs = null;
		try {
			// Opens the shared connection lazily; every query method repeats this check, so
			// whichever runs first creates it.
			if (con == null)
				con = getConnection();
			stmt = con.createStatement();
			rs = stmt.executeQuery(query);
			while (rs.next()) {
				sPrimaryKeyName.add(rs.getString("name"));
			}
			log( new StringBuffer() .append( "The name of the Primary Key constraint on table " )
					.append( AsTableName ).append( " is " ) .append(sPrimaryKeyName).toString()); 
		} catch (SQLException sqlex) {
			log("Error while retrieving the primary key name.");
			// Any failure is logged and rethrown as a new SQLException carrying only the table
			// name, which domigration catches and turns into a false result.
			throw new SQLException(new StringBuffer()
					.append("Error while retrieving the primary key name for table ")
					.append(AsTableName).toString());
		} catch (Exception ex) {
			log("Error while retrieving the primary key name.");
			throw new SQLException(new StringBuffer()
					.append("Error while retrieving the primary key name for table ")
					.append(AsTableName).toString());
		} finally {
			try {
				stmt.close();
				rs.close();
			} catch (SQLException ex1) {
				log("Error while closing the result set and the statement object");
				throw new SQLException(
						"Error while closing the result set and the statement object");
			}
		}
		return sPrimaryKeyName;
	}

	/**
	 * For each foreign key name, reads the constraint, parent table, child table and paired column
	 * names, and maps the name to a five-element array: child table, constraint name, child
	 * columns, parent table, parent columns.
	 */
	private HashMap handleForeignKeyConstraint(Vector vecFK, String tableName)
			throws SQLException {
		HashMap hmReturn = new HashMap();
		Statement stmt = null;
		ResultSet rs = null;
		String sFK = null;
		try {
			if (con == null)
				con = getConnection();
			// One query runs per foreign key, each on a new statement in the same connection.
			for (int iIndex = 0; iIndex < vecFK.size(); iIndex++) {
				sFK = (String) vecFK.get(iIndex);
				// The joins tie each referenced column (sf.rkey in the parent table) and
				// referencing column (sf.fkey in the child table) to syscolumns, so each row is
				// one column pair of the constraint.
				String query = new StringBuffer()
						.append("SELECT so.name, so1.name, so2.name, sc.name, sc1.name ")
						.append("FROM sysobjects so CROSS JOIN ") 
	.append( "syscolumns sc CROSS JOIN syscolumns sc1 INNER JOIN ") 
	.append( "sysforeignkeys sf ON so.id = sf.constid INNER JOIN ") 
	.append( "sysobjects so1 ON so1.id = sf.rkeyid INNER JOIN ") 
	.append( "sysobjects so2 ON so2.id = sf.fkeyid AND sc.colid = sf.rkey ") 
	.append( "AND sc.id = sf.rkeyid AND sc1.colid = sf.fkey ") 
	.append( "AND sc1.id = sf.fkeyid WHERE ") 
	.append(    "    (sf.constid = OBJECT_ID(" ) 
	.append( "'" ) .append( sFK ) .append( "'" ) 
	.append( "))" ) 
	.toString(); 

				stmt = con.createStatement();
				rs = stmt.executeQuery(query);
				// Each row adds one column pair. For a multi-column foreign key, the columns are
				// joined with commas. If no row is returned, the map value is null.
				String[] fkDetails = null;
				while (rs.next()) {
					String constraintName = rs.getString(1);
					String parentTable = rs.getString(2);
					String childTable = rs.getString(3);
					String pkColName = rs.getString(4);
					String fkColName = rs.getString(5);
					// The first row fixes the table and constraint names; later rows only extend
					// the column lists, so a two-column key on a,b referencing x,y ends as "a,b"
					// and "x,y" in slots 2 and 4.
					if (fkDetails == null) {
						fkDetails = new String[] { childTable, constraintName, fkColName,
								parentTable, pkColName };
					} else {
						fkDetails[2] = fkDetails[2] + "," + fkColName;
						fkDetails[4] = fkDetails[4] + "," + pkColName;
					}
				}
				// Keyed by the constraint name, which is also the string dropForeignKeyConstraints
				// and addForeignKeyConstraints look up with.
				hmReturn.put(sFK, fkDetails);
			}
		} catch (SQLException sqlex) {
			log(new StringBuffer()
					.append("ERROR! While retrieving the details of the Foreign Key ")
					.append(sFK).toString());
			throw new SQLException(
					new StringBuffer()
							.append("ERROR! While retrieving the details of the Foreign Key ")
							.append(sFK).toString());
		} catch (Exception ex) {
			log(new StringBuffer()
					.append("ERROR! While retrieving the details of the Foreign Key ")
					.append(sFK).toString());
			throw new SQLException(
					new StringBuffer()
							.append("ERROR! While retrieving the details of the Foreign Key ")
							.append(sFK).toString());
		} finally {
			try {
				stmt.close();
				rs.close();
			} catch (Exception ex) {
				log("ERROR! While closing the result set and Prepared Statement objects ");
				throw new SQLException(
						"ERROR! While closing the result set and Prepared Statement objects ");
			}
		}
		return hmReturn;
	}

	/**
	 * Returns the names of foreign key constraints whose referenced table is the given one, that
	 * is, keys defined on other tables that point at this table.
	 */
	private Vector getForeignKeyName(String tableName) throws SQLException {
		Vector vecFK = new Vector();
		// SYSREFERENCES is filtered on RKEYID, the referenced table, so keys that this table
		// itself declares toward other tables are not returned here.
		String query = 
			new StringBuffer().append( "SELECT NAME FROM ").append("SYSOBJECTS " )
			.append("WHERE XTYPE='F' AND ID IN ") 
			.append( "(SELECT CONSTID FROM SYSREFERENCES ") 
			.append("WHERE RKEYID = (object_id('" ) .append( tableName ).append( "')))" ) 
			.toString(); 
		if (con == null)
			con = getConnection();
		Statement stmt = null;
		ResultSet rs = null;
		try {
			stmt = con.createStatement();
			rs = stmt.executeQuery(query);
			while (rs.next()) {
				String sConstraintName = rs.getString("name");
				vecFK.add(sConstraintName);
			}
		} catch (SQLException sqlex) {
			log("ERROR! While checking for the foreign key constraint");
			throw new SQLException(
					new StringBuffer()
							.append("ERROR! While checking for the foreign key constraint for table ")
							.append(tableName).toString());
		} catch (Exception ex) {
			log("ERROR! While checking for the foreign key constraint");
			throw new SQLException(
					new StringBuffer()
							.append("ERROR! While checking for the foreign key constraint for table ")
							.append(tableName).toString());
		} finally {
			try {
				stmt.close();
				rs.close();
			} catch (Exception ex) {
				log("ERROR! While closing the statement and the result set objects.");
				throw new SQLException(
						"ERROR! While closing the statement and the result set objects.");
			}
		}

		return vecFK;
	}

	/**
	 * Description: Should return the list of indexes existing on the table. 
	 *	
	 * Return: It returns a <code>java.util.Vector</code> object containing the list of names 
	 * of indexes.  
	 */
	public Vector getIndexName(String AsTableName) throws SQLException {
		// Collects the index names that dropIndexes drops and getIndexColumns and createIndex
		// later rebuild.
		Vector result = new Vector();
		// Limits rows to index ids 1 through 254 of this table and leaves out any row whose status
		// has the 2048 bit set.
		String qry = new StringBuffer()
				.append("SELECT NAME FROM ")
				.append(" SYSINDEXES WHERE ")
				.append(" ID = (object_id( '")
				.append(AsTableName)
				.append("')) AND")
				.append("   INDID > 0 AND   INDID < 255 AND (NOT (status & 2048 = 2048))")
				.toString(); 
					

		ResultSet rs = null;
		Statement stmt = null;

		try {
			boolean fConnectionFlag=false;
			if (con == null)
				con = getConnection();
			stmt = con.createStatement();
			rs = stmt.executeQuery(qry);
			while (rs.next()) {
				String indexName = rs.getString("name");
				// Names beginning with _WA_Sys are left out, so they are neither dropped nor
				// re-created.
				if (!indexName.startsWith("_WA_Sys")) {
					result.add(indexName);
				}
			}
		} catch (SQLException sqlex) {
			log("Error while getting the index name ");
			throw new SQLException(
					new StringBuffer().append(
							"Error while getting the index name for table ")
							.append(AsTableName).toString());
		} catch (Exception ex) {
			log(new StringBuffer().append(
					"Error while getting the index name ").append(
					ex.getMessage()).toString());
			throw new SQLException(
					new StringBuffer().append(
							"Error while getting the index name for table ")
							.append(AsTableName).toString());
		} finally {
			try {
				stmt.close();
				rs.close();
			} catch (Exception ex1) {
				log("Error while closing the result set and the statement object");
				throw new SQLException(
						"Error while closing the result set and the statement object");
			}
		}
	
		return result;
	}

	private void handleCheckConstraints() {
		
	}

	/**
	 * Runs the whole per-table sequence and returns false after logging when any step throws;
	 * statements already written for this table stay in the script.
	 */
	public boolean domigration(String tableName) {
		try {
			log(new StringBuffer()
					.append("Starting generating migration scripts for table ")
					.append(tableName).toString());
			// Handling of the primary key constraint.
			Vector vecPK = getPrimaryKeyName(tableName);
			// Index and foreign key lists are read before anything is dropped, because the later
			// re-create steps depend on these same lists.
			Vector vecIndex = getIndexName(tableName);
			Vector vecFK = getForeignKeyName(tableName);
			HashMap hmFKDetails = null;
			if (debug) {
				log(new StringBuffer()
						.append(" vecFK.size() FOR TABLE ")
						.append(tableName)
						.append(" is ")
						.append(vecFK.size()).toString());
			}
			// Details are fetched only when foreign keys exist; otherwise the map stays null and
			// the two foreign key steps below are skipped by the same size check.
			if (vecFK.size() > 0) {
				hmFKDetails = handleForeignKeyConstraint(vecFK, tableName);
			}
			String sPrimaryKey = null;
			// With more than one primary key name, only a console message is printed and
			// sPrimaryKey stays null, so no primary key drop is written for the table.
			if (vecPK.size() > 1) {
				System.out
						.println("Table is having more than one primary key");
			} else if (vecPK.size() == 1) {
				sPrimaryKey = (String) vecPK.get(0);
			}
			// Dropping non primary key indexes on the table
			dropIndexes(vecIndex, sPrimaryKey, tableName);
			// Dropping the Foreign Key constraint on the table
			if (vecFK.size() > 0) {
				// Foreign key drops come after the index drops and before the primary key drop,
				// since SQL Server refuses to drop a primary key that a foreign key still
				// references.
				dropForeignKeyConstraints(hmFKDetails, vecFK);
			}
			// Dropping the primary key constraint  
			dropPrimaryConstraint(sPrimaryKey, tableName);
			// Now we are going to handle the check constraints.
			HashMap hmCheckDetails = getCheckConstraints(tableName);
			// Drop Check Constraint 
			dropCheckConstraint(tableName, hmCheckDetails);
			// Generation of the alter statements.
			alterStatements(tableName);
			// Column names are read from the catalog before the script runs, so they describe the
			// key as it exists now, not after the generated drops.
			Vector vecPrimaryKeyColumnNames = getPrimaryColumnNames(vecPK,
					tableName);
			// Generation query for adding back the primary key constraint
			addPrimaryKeyConstraints(vecPrimaryKeyColumnNames, vecPK, tableName);
			// These re-adds go to the deferred list, so in the final script they follow the column
			// changes and re-created keys of every table.
			if (vecFK.size() > 0) {
				addForeignKeyConstraints(tableName, vecFK, hmFKDetails);
			}
			// Index columns are read from the still-existing indexes; the drops above are only
			// written to the script, not executed.
			HashMap hmIndexCols = getIndexColumns(vecIndex, tableName);
			// Generating the queries for creating the indexes.
			createIndex(hmIndexCols, tableName);
			// Generating the Add Check constraint.
			createCheckConstraint(tableName, hmCheckDetails);
		} catch (SQLException sqlex) {
			log(new StringBuffer().append("ERROR! is ").append(
					sqlex.getMessage()).toString());
			return false;
		} catch (Exception ex) {
			log(new StringBuffer().append("ERROR! is ").append(ex.getMessage())
					.toString());
			return false;
		}
		log(new StringBuffer()
				.append("Successfully completed generating migration scripts for table ")
				.append(tableName).toString());
		return true;
	}

	/**
	 * Rebuilds a check constraint as "col in (values)" from the stored definition text; it only
	 * handles text that splits into alternating column and value tokens.
	 */
	private void createCheckConstraint(String tableName, Map hmCheckDetails)
			throws IOException {
		// getCheckConstraints keys its map by table name, and the value is null when the table has
		// no check constraint.
		String[] checkConstraintDetails = (String[]) hmCheckDetails
				.get(tableName);
		if(debug){
			log(new StringBuffer().append(" checkConstraintDetails ").append(checkConstraintDetails).toString());
		}
		if (checkConstraintDetails != null && checkConstraintDetails.length > 0) {
			log( new StringBuffer()
					.append("Adding the check constraint to table ")
					.append(tableName).toString());
			String name = checkConstraintDetails[0];
			String text = checkConstraintDetails[1];
			// Each character of the delimiter string is a separate delimiter, including the
			// letters o and r, so "([status]='A' or [status]='B')" yields the tokens status, 'A',
			// status, 'B'.
			StringTokenizer strTok = new StringTokenizer(text,"([])=\"or\"\" \"");
			String colName = null ;
			String stext = null;
			int iNumOfTokens = strTok.countTokens();
			int iCnt = 0;
			while(strTok.hasMoreTokens()){
				String token = strTok.nextToken();
				// Even positions hold the column name, odd positions the values; in the example
				// colName ends as status and stext grows from 'A' to 'A', to 'A','B'.
				if(iCnt%2 == 0){
					colName = token;
				}else{
					if(stext == null){
						stext = token;	
					}else{
						stext = new StringBuffer().append(stext).append(token).toString();
					}
					// A comma follows every value except when it is the last token, which gives
					// "'A','B'" with no trailing comma.
					if(iCnt < iNumOfTokens - 1 ){
						stext = new StringBuffer().append(stext).append(",").toString();
					}
				}
				log( new StringBuffer() .append( "Recieved token " ) .append( token ).toString()); 
				iCnt ++;
			}
			 
			// For the example this writes ALTER TABLE t ADD CONSTRAINT name CHECK (status in
			// ('A','B'));.
			String query = new StringBuffer() .append( "ALTER TABLE " ).append( tableName ) 
	 .append( " ADD CONSTRAINT " ) .append( name ) .append( " CHECK (" ) .append( colName ) 
	 .append( " in (" ).append( stext ).append("));").toString(); 
			
			writeSQL(query);
			log(new StringBuffer()
					.append("Finished writing the Add Check constraint for table ")
					.append(tableName).toString());
		} else {
			log(new StringBuffer()
					.append("No check constraints present on table ").append(
							tableName).toString());
		}
	}

	/*
	 * SELECT so.name,  sc.text FROM  sysobjects so
	 * INNER JOIN syscomments sc ON sc.id = so.id INNER JOIN  sysobjects so1 ON
	 * so.parent_obj = so1.id WHERE (so1.id = OBJECT_ID('pvp_parameters'))
	 */
	private HashMap getCheckConstraints(String tableName) throws SQLException {
		// Holds at most one entry, keyed by the table name, so callers can tell an empty result by
		// a null value.
		HashMap hmReturn = new HashMap();
		// Joins check constraint objects (xtype C) to their definition text in syscomments and to
		// their parent table.
		String query = 
			new StringBuffer().append( "SELECT so.name, sc.text FROM  sysobjects so ") 
			.append( "INNER JOIN syscomments sc ON sc.id = so.id ") 
			.append( "INNER JOIN sysobjects so1 ON so.parent_obj = so1.id ") 
			.append("WHERE so.xtype = 'C' AND (so1.id = OBJECT_ID('") .append(tableName) 
			.append( "'))") 
		.toString(); 
		Statement stmt = null;
		ResultSet rs = null;
		try {
			if (con == null)
				con = getConnection();
			stmt = con.createStatement();
			rs = stmt.executeQuery(query);
			String name = null;
			String text = null;
			String[] checkDetails = null;
			// Each row replaces the previous array, so only the last returned row is kept.
			while (rs.next()) {
				name = rs.getString("name");
				text = rs.getString("text");
				checkDetails = new String[] { name, text };
			}
			// The entry is stored even when no row came back, in which case its value is null.
			hmReturn.put(tableName, checkDetails);
		} catch (SQLException sqlex) {
			log(new StringBuffer()
					.append(
							"ERROR! While retrieving the check constraints for table ")
					.append(tableName).toString());
			throw new SQLException(
					new StringBuffer()
							.append(
									"ERROR! While retrieving the check constraints for table ")
							.append(tableName).toString());
		}
		return hmReturn;
	}

	/*
	 * // adding back the foreign key constraints that were dropped before. //
	 * The format of the add Foreign Key Constraint is as follows //
	 * ALTER TABLE table1 //ADD CONSTRAINT FK_Table1BU FOREIGN KEY (F_ID)
	 * REFERENCES table3 (T_ID) FK_Table1BU - Name of the Foreign Key Constraint,
	 * table1 - name of the child table, F_ID - name of the child table column,
	 * table3 - Name of the parent table, T_ID - name of the parent table
	 * column.
	 */

	private void addForeignKeyConstraints(String tableName, Vector vecFK,
			HashMap hmFKDetails) {
		// Reads the details array for each constraint and builds an ADD FOREIGN KEY statement from
		// its five slots, using the comma-joined column lists on both sides.
		String foreignKeyName = (String) vecFK.get(0);
		String[] FkDetails = (String[]) hmFKDetails.get(foreignKeyName);
		for (int iIndex = 0; iIndex < vecFK.size(); iIndex++) {
			foreignKeyName = (String) vecFK.get(iIndex);
			log(new StringBuffer().append("Adding the Foreign key constraint ")
					.append(foreignKeyName).toString());
			FkDetails = (String[]) hmFKDetails.get(foreignKeyName);
			String query = new StringBuffer().append("ALTER TABLE ").append(
					FkDetails[0]).append(" ADD CONSTRAINT ").append(
					FkDetails[1]).append(" foreign key  (").append(
					FkDetails[2]).append(") references ").append(FkDetails[3])
					.append(" (").append(FkDetails[4]).append(")").toString();
			// Queued rather than written, so it reaches the script only when main calls writeSQL
			// with the deferred list.
			addQuery(query);
			log("Finished writing the Add foreign key constraint query for table ");
		}
	}

	/**
	 * Appends to the list created in init; main reads it back through getVecQuery.
	 */
	private void addQuery(String query) {
		vecQuery.add(query);
	}

	/**
	 * Name: createIndex Description: Should generate the required queries for
	 * creating the indexes. Input: hm - This will contain the index name as the
	 * key and value will be a vector of column names for that index. tableName -
	 * name of the parent table.
	 */
	private void createIndex(HashMap hm, String tableName) throws IOException,
			SQLException {
		// HashMap iteration order is unspecified, so the CREATE INDEX statements may appear in any
		// order.
		Iterator itrKeys = hm.keySet().iterator();
		while (itrKeys.hasNext()) {
			StringBuffer strBuf = new StringBuffer();
			String indexName = (String) itrKeys.next();
			Vector vecColumn = (Vector) hm.get(indexName);
			for (int iIndex = 0; iIndex < vecColumn.size(); iIndex++) {
				String sColumnName = (String) vecColumn.get(iIndex);
				strBuf.append(sColumnName);
				// Adds a comma after every column but the last, so columns a, b give "a,b" and one
				// column gives just "a".
				if (vecColumn.size() > 1 && iIndex != vecColumn.size() - 1) {
					strBuf.append(",");
				}
			}
			// The kind prefix ends with a space when not empty, giving for example CREATE UNIQUE
			// CLUSTERED INDEX ix ON t (a,b);.
			String query = new StringBuffer().append("CREATE ").append(
					getIndexKind(indexName, tableName)).append("INDEX ").append(
					indexName).append(" ON ").append(tableName).append(" (")
					.append(strBuf.toString()).append(");").toString();
			writeSQL(query);
		}
	}

	/**
	 * Asks the server for two INDEXPROPERTY values of the named index and returns "", "UNIQUE ",
	 * "CLUSTERED " or "UNIQUE CLUSTERED ".
	 */
	private String getIndexKind(String indexName, String tableName)
			throws SQLException {
		String kind = "";
		if (con == null)
			con = getConnection();
		// Unlike the other lookups, the names are bound as parameters; each name is bound twice
		// because each INDEXPROPERTY call has its own pair of placeholders.
		PreparedStatement stmt = con.prepareStatement(
				"SELECT INDEXPROPERTY(OBJECT_ID(?), ?, 'IsUnique') AS isunique, "
						+ "INDEXPROPERTY(OBJECT_ID(?), ?, 'IsClustered') AS isclustered");
		try {
			stmt.setString(1, tableName);
			stmt.setString(2, indexName);
			stmt.setString(3, tableName);
			stmt.setString(4, indexName);
			ResultSet rs = stmt.executeQuery();
			// Only the first row is read; a property other than 1 leaves that keyword out.
			if (rs.next()) {
				if (rs.getInt("isunique") == 1)
					kind = "UNIQUE ";
				if (rs.getInt("isclustered") == 1)
					kind = kind + "CLUSTERED ";
			}
		} finally {
			stmt.close();
		}
		return kind;
	}

	/**
	 * Name: getIndexColumns 
	 * Description: Should return the list of columns for each index on the table. The Vector objects contains 
	 * all the columns if index is composite. 
	 */
	private HashMap getIndexColumns(Vector vecIndex, String tableName)
			throws SQLException {
		// Maps each index name to its column names. An empty index list gives an empty map. The
		// name lookup in sysindexes is restricted to this table.
		HashMap hm = new HashMap();
		Statement stmt = null;
		ResultSet rs = null;

		// Runs one query per index and maps the index name to the list of its column names, in the
		// order the server returns them.
		if (vecIndex.size() > 0) {
			for (int iIndex = 0; iIndex < vecIndex.size(); iIndex++) {
				Vector vecColumnNames = new Vector();
				String indexName = (String) vecIndex.get(iIndex);
				// Matches column ids listed in sysindexkeys for the index with this name, limited
				// to this table on both syscolumns and sysindexkeys.
				String query = new StringBuffer()
						.append("SELECT name ")
						.append("FROM syscolumns WHERE (id = OBJECT_ID('")
						.append(tableName).append("')) ").append(
								"AND (colid IN (SELECT COLID FROM ")
						.append("SYSINDEXKEYS WHERE (INDID IN ").append(
								"(SELECT indid FROM sysindexes WHERE ").append(
								"name = '").append(indexName).append("' AND id = SYSINDEXKEYS.ID)) ")
						.append("AND (ID = object_id('").append(tableName)
						.append("'))))").toString();
				if (con == null)
					con = getConnection();
				try {
					stmt = con.createStatement();
					rs = stmt.executeQuery(query);
					while (rs.next()) {
						String colName = rs.getString("name");
						vecColumnNames.add(colName);
					}
				} catch (SQLException sqlex) {
					log(new StringBuffer()
							.append(
									"METHOD:createIndex ERROR! Error while retrieving the column names for index ")
							.append(indexName).toString());
					throw new SQLException(
							new StringBuffer()
									.append("Error while retrieving the column names for index ")
									.append(indexName).toString());
				} catch (Exception ex) {
					log(new StringBuffer()
							.append(
									"METHOD:createIndex ERROR! Error while retrieving the column names for index ")
							.append(indexName).toString());
					throw new SQLException(
							new StringBuffer()
									.append("Error while retrieving the column names for index ")
									.append(indexName).toString());
				}
				// An index whose query returns no rows still gets an entry with an empty list.
				hm.put(indexName, vecColumnNames);
			}
		}
		return hm;
	}

	/**
	 * Name: addPrimaryKeyConstraints 
	 * Description: Should generate the required SQL for adding the primary keys constraints.
	 *  vecPKColNames - column names of the primary key, vecPK - primary key
	 * constraint names on the table, tableName - name of the parent table. 
	 **/

	private void addPrimaryKeyConstraints(Vector vecPKColNames, Vector vecPK,
			String tableName) throws IOException {
		// Joins the primary key columns with commas, so id and lang give "id,lang".
		StringBuffer colNames = new StringBuffer();
		for (int iCnt = 0; iCnt < vecPKColNames.size(); iCnt++) {
			String colName = (String) vecPKColNames.get(iCnt);
			colNames.append(colName);
			if ((vecPKColNames.size() > 1)
					&& (iCnt != (vecPKColNames.size() - 1))) {
				colNames.append(",");
			}
		}
		// Only the first constraint name is used, and nothing is written when the table had no
		// primary key.
		if (vecPK.size() > 0) {
			String addConstraint = new StringBuffer().append("ALTER TABLE ")
					.append(tableName).append(" ADD CONSTRAINT ").append(
							(String) vecPK.get(0)).append(" PRIMARY KEY (")
					.append(colNames.toString()).append(");").toString();
			writeSQL(addConstraint);
		}
	}

	/**
	 * Description: Should retrieve the column name for all the primary
	 * constraints on this table. Input parameters are vecPrimaryKeys - primary
	 * constraints on the table tableName is composite primary key table having
	 * more that one primary key column.
	 */

	private Vector getPrimaryColumnNames(Vector vecPrimaryKeys, String tableName)
			throws SQLException {
		// Column names from every constraint in the list accumulate into this one vector, which
		// addPrimaryKeyConstraints turns into a single key definition.
		Vector vecPrimaryKeyColumnNames = new Vector();
		Statement stmt = null;
		ResultSet rs = null;
		if (vecPrimaryKeys.size() > 0) {
			// The loop has no update clause; the index is advanced in the finally block below.
			for (int iIndex = 0; iIndex < vecPrimaryKeys.size();) {
				String sPrimaryKeyConstraintName = (String) vecPrimaryKeys
						.get(iIndex);
				// Finds the index whose name equals the constraint name on this table and lists
				// its key columns through sysindexkeys and syscolumns.
				String query = new StringBuffer().append(
						"SELECT sc.name FROM sysindexkeys sik ")
						.append(
								"INNER JOIN syscolumns sc ON sik.id = sc.id ")
						.append("AND sik.colid = sc.colid WHERE (sik.id = ")
						.append("OBJECT_ID('").append(tableName).append("')) ")
						.append(
								"AND (sik.indid = (SELECT INDID FROM SYSINDEXES WHERE NAME='")
						.append(sPrimaryKeyConstraintName).append("' AND ID = sik.id))")
						.toString();
				try {
					if (con == null)
						con = getConnection();
					stmt = con.createStatement();
					rs = stmt.executeQuery(query);
					while (rs.next()) {
						String colName = rs.getString("name");
						vecPrimaryKeyColumnNames.add(colName);
					}
				} catch (SQLException sqlex) {
					log("ERROR! While retrieving the primary key column name(s)");
					throw new SQLException(
							new StringBuffer()
									.append("ERROR! While retrieving the primary key column name(s) for table ")
									.append(tableName).toString());
				} catch (Exception ex) {
					log("ERROR! While retrieving the primary key column name(s)");
					throw new SQLException(
							new StringBuffer()
									.append("ERROR! While retrieving the primary key column name(s) for table ")
									.append(tableName).toString());
				} finally {
					try {
						stmt.close();
						rs.close();
						// Advancing here means the loop moves on only after the statement and
						// result set are closed.
						iIndex++;
					} catch (Exception ex) {
						throw new SQLException(
								"METHOD:getPrimaryColumnNames ERROR while closing the statment and the result set object.");
					}
				}
			}
		} else {
			log(new StringBuffer()
					.append("There are no Primary Keys constraints on table ")
					.append(tableName).toString());
		}

		return vecPrimaryKeyColumnNames;
	}

	/**
	 * Reads column metadata with SELECT * and writes an ALTER COLUMN statement for each varchar or
	 * char column, keeping the column's nullability.
	 */
	private void alterStatements(String tableName) throws SQLException {
		String query = new StringBuffer().append("SELECT * FROM ").append(tableName).toString(); 
		Statement stmt = null;
		ResultSet rs = null;
		Statement stmtNullAble = null;
		ResultSet rsNullAble = null;
		try {
			if (con == null)
				con = getConnection();
			stmt = con.createStatement();
			rs = stmt.executeQuery(query);
			// Only the metadata of the result set is used; no row data is read.
			ResultSetMetaData metadata = rs.getMetaData();
			int iColumnCount = metadata.getColumnCount();
			for (int iIndex = 1; iIndex <= iColumnCount; iIndex++) {

				String sColName = metadata.getColumnName(iIndex);
				String colType = metadata.getColumnTypeName(iIndex);
				// Display size gives the declared character length used as the base for the new
				// length.
				int iLength = metadata.getColumnDisplaySize(iIndex);
				// Nullability comes from syscolumns for this column name in this table; a new
				// statement is created for each column.
				String qry = new StringBuffer()
						.append("SELECT isnullable FROM SYSCOLUMNS WHERE NAME = ")
						.append( "'" )
						.append( sColName )
						.append("' AND ID=object_id('")
						 .append( tableName ).append("')").toString();
				stmtNullAble = con.createStatement();
				rsNullAble = stmtNullAble.executeQuery(qry);
				int isNullable = 0;
				while (rsNullAble.next()) {
					isNullable = rsNullAble.getInt("isnullable");
				}
				// If no row is found, isNullable stays 0 and the column is written as NOT NULL.
				String NULL = isNullable == 0 ? "NOT NULL" : "NULL";
				// Doubles the length unless the doubled value reaches 4000: 50 becomes 100, while
				// 2000 and 2500 stay as they are since 4000 and 5000 are not below 4000.
				iLength = (iLength * 2) >= 4000 ? iLength : iLength * 2;

				// Type names are compared without regard to case; columns of any other type
				// produce no statement.
				if (colType.equalsIgnoreCase("varchar")) {
					writeSQL(new StringBuffer().append("ALTER TABLE ").append(
							tableName).append(" ALTER COLUMN ").append(sColName)
							.append(" NVARCHAR (").append(iLength).append(") ")
							.append(NULL).append(";").toString());
				} else if (colType.equalsIgnoreCase("char")) {
					writeSQL(new StringBuffer().append("ALTER TABLE ").append(
							tableName).append(" ALTER COLUMN ").append(sColName)
							.append(" NCHAR (").append(iLength).append(") ")
							.append(NULL).append(";").toString());
				}
			}
		} catch (SQLException sqlex) {
			log(new StringBuffer()
					.append(
							"Error while generating the ALTER TABLE queries for table ")
					.append(tableName).toString());
			throw new SQLException(
					new StringBuffer()
							.append(
									"Error while generating the ALTER TABLE queries for table ")
							.append(tableName).toString());
		} catch (Exception ex) {
			log(new StringBuffer()
					.append(
							"Error while generating the ALTER TABLE queries for table ")
					.append(tableName).toString());
			throw new SQLException(
					new StringBuffer()
							.append(
									"Error while generating the ALTER TABLE queries for table ")
							.append(tableName).toString());
		} finally {
			try {
				stmt.close();
				stmtNullAble.close();
				rs.close();
				rsNullAble.close();
			} catch (Exception ex) {
				log("METHOD:alterStatements ERROR! While closing the result set and statement objects.");
				throw new SQLException(
						"METHOD:alterStatements ERROR! While closing the result set and statement objects.");
			}
		}
	}

	private void dropIndexes(Vector vecIndexes, String sPrimKey,
			String tableName) throws IOException {
		for (int iIndex = 0; iIndex < vecIndexes.size(); iIndex++) {
			String sIndexName = (String) vecIndexes.get(iIndex);
			// Skips an index whose name equals the primary key name, ignoring case; with no
			// primary key every listed index is dropped.
			if (sPrimKey == null || !(sPrimKey.equalsIgnoreCase(sIndexName))) {
				// Uses the table.index form of DROP INDEX.
				String query = new StringBuffer().append("DROP INDEX ").append(
						tableName).append(".").append(sIndexName).append(";")
						.toString();
				writeSQL(query);
			}
		}
	}

	private void dropForeignKeyConstraints(HashMap hmFKDetails, Vector vecFK)
			throws IOException {
		
		for (int iIndex = 0; iIndex < vecFK.size(); iIndex++) {
			String foreignKeyName = (String) vecFK.get(iIndex);
			log(new StringBuffer().append(
					"ENTERING dropForeignKeyConstraints FOR table ").append(
					foreignKeyName).toString());
			// Each name must have a details entry; slot 0 is the child table that owns the
			// constraint, slot 1 the constraint name.
			String[] fkDetails = (String[]) hmFKDetails.get(foreignKeyName);
			log(new StringBuffer().append(
					"ENTERING dropForeignKeyConstraints FOR constraint ")
					.append(fkDetails[0]).toString());
			String query = new StringBuffer().append("ALTER TABLE ").append(
					fkDetails[0]).append(" DROP CONSTRAINT ").append(
					fkDetails[1]).append(";").toString();
			writeSQL(query);
		}
	}

	private void dropCheckConstraint(String tableName,
			HashMap hmCheckDetails) throws IOException {
		// A null value from getCheckConstraints means the table has no check constraint and only a
		// log line is written.
		String[] checkDetails = (String[])hmCheckDetails.get(tableName);
		if (checkDetails != null && checkDetails.length > 0) {
			String query = new StringBuffer().append("ALTER TABLE ").append(
					tableName).append(" DROP CONSTRAINT ").append(
					checkDetails[0]).append(";").toString();
			log(new StringBuffer()
					.append(
							"Writing the Check constraint drop query to the migration script file for table ")
					.append(tableName).toString());
			writeSQL(query);
		} else {
			log(new StringBuffer().append("No check constraints on table ")
					.append(tableName).toString());
		}
	}

	private void dropPrimaryConstraint(String sPrimaryKey, String tableName)
			throws IOException {
		log("Inside the dropPrimaryConstraint Method.");
		// Null covers both no primary key and more than one name, as set in domigration.
		if (sPrimaryKey != null) {
			writeSQL(new StringBuffer().append("ALTER TABLE ").append(tableName)
					.append(" DROP CONSTRAINT ").append(sPrimaryKey).append(
							";").toString());
		} else {
			log(new StringBuffer()
					.append("The primary key is null for table ").append(
							tableName).toString());
		}
	}

	/**
	 * Closes the shared connection; failures are only logged.
	 */
	public void closeConnection() {
		try {
			con.close();
		} catch (Exception ex) {
			log("Error while closing the connection object");
			log(ex.getMessage());
		} finally {
			// Resetting to null lets any later query method open a new connection through
			// getConnection.
			con = null;
		}
	}

	public static void main(String[] args) {
		SQLServerMigration objSQLMigration = null;
		boolean bCompletionFlag = true;

		// Five arguments are URL, driver, user, password and script file name; a sixth is parsed
		// as the debug flag, where only "true" in any case enables it.
		if (args.length == 5) {
			objSQLMigration = new SQLServerMigration(args[0], args[1], args[2],
					args[3], args[4], false);
		} else if (args.length == 6) {
			objSQLMigration = new SQLServerMigration(args[0], args[1], args[2],
					args[3], args[4], Boolean.parseBoolean(args[5]));
		} else {
			System.out
							.println("Usage: java SQLMigration <dbURL> <dbDriver> <dbuser> <dbPassword> ");
			return;
		}
		Connection con = objSQLMigration.getConnection();
		if (con != null) {
			Vector vecTables = new Vector();
			// Objects of type U are the user tables, each of which is passed to domigration.
			String query = "SELECT NAME FROM SYSOBJECTS WHERE XTYPE = 'U'";
			try {
				Statement stmt = con.createStatement();
				ResultSet rs = stmt.executeQuery(query);
	
				while (rs.next()) {
					String sTableName = rs.getString("name");
					vecTables.add(sTableName);
				}
			} catch (SQLException sqlex) {
				sqlex.printStackTrace();
				objSQLMigration.log(new StringBuffer().append(
						"ERROR! While retrieving the table names ").append(
						sqlex.getMessage()).toString());
			} catch (Exception ex) {
				ex.printStackTrace();
				objSQLMigration.log(new StringBuffer().append(
						"ERROR! While retrieving the table names ").append(
						ex.getMessage()).toString());
			}
	
			for (int iIndex = 0; iIndex < vecTables.size(); iIndex++) {
				String sTableName = (String) vecTables.get(iIndex);
				// dtproperties is skipped, and the completion flag then keeps its previous value.
				if (!("dtproperties".equalsIgnoreCase(sTableName))) {
					bCompletionFlag = objSQLMigration.domigration(sTableName);
				}
				// Stops the process with status 1 at the first failed table, before the deferred
				// foreign key statements are written.
				if (!bCompletionFlag) {
					objSQLMigration.log(new StringBuffer().append(
							"Failed for table ").append(sTableName).toString());
					System.exit(1);
				}
			}
			// The deferred statements only need the script writer, so the connection can be closed
			// first.
			objSQLMigration.closeConnection();
			Vector vecQueries = objSQLMigration.getVecQuery();
			try {
				// Appends the deferred foreign key statements after all per-table output, then
				// closes the log writer; the script writer is left open.
				objSQLMigration.writeSQL(vecQueries);
				Writer write = objSQLMigration.getLogwriter();
				write.close();
			} catch (IOException ioex) {
				ioex.printStackTrace();
			}
		}
	}

	public File getScripFile() {
		return scripFile;
	}

	public void setScripFile(File file) {
		scripFile = file;
	}

	/**
	 * Writes one statement per line and flushes at once, so the script holds every statement
	 * written before a failure.
	 */
	public void writeSQL(String squery) throws IOException {

		try {
			scripwriter.write(squery);
			scripwriter.newLine();
			scripwriter.flush();
		} catch (IOException ioex) {
			log("Error while writing to the migration scrip file.");
			log(new StringBuffer().append(
					"Error while writing the following script ").append(
					squery).toString());
			System.out
					.println("Error while writing to the migration scrip file.");
			throw new IOException(new StringBuffer().append(
					"Error while writing the following script ").append(
					squery).toString());
		}

	}

	/**
	 * Writes each queued statement on its own line with a single flush at the end; on failure
	 * squery names the statement being written when it failed.
	 */
	public void writeSQL(Vector vecQuery) throws IOException {
		String squery = null;
		try {
			for (int iIndex = 0; iIndex < vecQuery.size(); iIndex++) {
				squery = (String) vecQuery.get(iIndex);
				scripwriter.write(squery);
				scripwriter.newLine();
			}
			scripwriter.flush();
		} catch (IOException ioex) {
			log("Error while writing to the migration scrip file.");
			log(new StringBuffer().append(
					"Error while writing the following script ").append(
					squery).toString());
			System.out
					.println("Error while writing to the migration scrip file.");
			throw new IOException(new StringBuffer().append(
					"Error while writing the following script ").append(
					squery).toString());
		}
	}

	public Vector getVecQuery() {
		return vecQuery;
	}

	public void setVecQuery(Vector queries) {
		vecQuery = queries;
	}

	public boolean isDebug() {
		return debug;
	}

	/**
	 * Read by domigration and createCheckConstraint to decide whether to log extra detail.
	 */
	public void setDebug(boolean debugFlag) {
		debug = debugFlag;
	}
	
	public BufferedWriter getLogwriter() {
		return logwriter;
	}

	public void setLogwriter(BufferedWriter logwriter) {
		this.logwriter = logwriter;
	}
}
