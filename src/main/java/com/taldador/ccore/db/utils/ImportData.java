/*
 * Loads table rows from per-table XML files into a database over JDBC, after optionally deleting
 * all existing rows first. main parses the command-line options into static fields, builds an
 * instance whose import directory ends with the file separator, and then calls deleteAllData (only
 * after console confirmation) and importData in that order. importData gets the table list from an
 * input file or the database, finds "<dir><TABLE>.xml" for each name, and parses it with
 * getXMLValues and parseDocument into ProcessStatement objects. createData then binds and runs
 * each one as a prepared INSERT and appends per-table counts to importdata.err. The directory and
 * connection settings are static fields shared by every instance, so parseArgs and the directory
 * constructor must run before any database or file call; each step opens its own connection
 * through LocalConnection and releases it with LocalConnection.close().
 */
package com.taldador.ccore.db.utils;

import com.taldador.ccore.util.xml.DOMUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.NodeList;

/**
 *  This class imports data from XML files into the database.
 *
 */

public class ImportData {

    private static final String ORACLE = "Oracle";
    private static final String OLITE = "Oracle Lite ORDBMS";
    private static final String SQLSERVER = "Microsoft SQL Server";
    private static final String MYSQL = "MySQL";

    /**
     * Sort orders for getAllCoreTables: deleteAllData lists tables in descending order, while
     * importData lists them in ascending order.
     */
    private static final int ASCENDING = 0;
    private static final int DESCENDING = 1;
    /**
     * main appends this separator to the directory when it is missing, so file names can be joined
     * to the directory by plain concatenation.
     */
    static String m_fileSeparator = System.getProperty("file.separator");
    /**
     * Set by the public constructor. Because the field is static, the value from the latest
     * constructed instance is what every instance's getImportDirectory returns.
     */
    private static String m_importDirectory = null;
    /**
     * Starts true and is cleared by createData whenever a single INSERT throws; main uses it to
     * choose between the plain report and the warning report.
     */
    boolean dataStatus = true;
    /**
     * Becomes true once any table loads at least one row. The catch blocks reset it to false, and
     * main prints the error report when it is false at the end.
     */
    boolean importStatus = false;
    /**
     * Raw -import_directory value before main normalizes the trailing separator.
     */
    private static String m_inputDir = null;

    /**
     * The -inputdata file of table names; while it is null, both deleting and importing take the
     * table list from the database.
     */
    private static String m_inputDataFile = null;
    /**
     * Defaults for the connection settings, each of which parseArgs can override with its matching
     * option.
     */
    private static String m_dbDriver = "com.mysql.jdbc.Driver";
    private static String m_connectionURL = "jdbc:mysql://localhost:3306/coredata";
    private static String m_dbUser = "dbadmin";
    private static String m_dbUserPass = "DB_PASSWORD";
    /**
     * Set by -dbpurge; makes main ask for confirmation and delete all rows before importing.
     */
    private static boolean m_forcedDelete = false;
    /**
     * Set by -showlog; makes main print the summary file before the final report.
     */
    private static boolean m_showLogs = false;

    /**
     * Used only by main, which needs an instance to call parseArgs before the import directory is
     * known.
     */
    private ImportData() {

    }

     /**
      * Constructor.
      * @param importDirectory Import Directory.
      */
    public ImportData(String importDirectory) {
        m_importDirectory = importDirectory;
    }

    /**
     * This function is used to get the connection
     * @return Connection Connection.
     */

    public Connection getConnection() {
        // A null connection from LocalConnection ends the process with status 1. An exception, by
        // contrast, is reported, clears importStatus and returns null, so every caller checks for
        // null before use.
        try {
                Connection conn = LocalConnection.getConnection(m_dbDriver, m_connectionURL, m_dbUser, m_dbUserPass);

            if (conn == null) {
               System.out.println("********************************************************");
               System.out.println("Unable to connect to the database. Exiting...");
               System.out.println("********************************************************");
               System.exit(1);
            }

           return conn;

        } catch(Exception e) {
            System.out.println("********************************************************");
            System.out.println("Unable to connect to the database. Exiting...");
            System.out.println("Error:"+e);
            System.out.println("********************************************************");
            importStatus = false;
            return null;
       }

    }

    /**
     * To retrieve all the Tables information from database
	 * @param order ASCENDING/DESCENDING
	 * @return Vector
     */
    public Vector getAllCoreTables(int order) {
        // Reads every TABLE_NAME from the USER_TABLES view into a Vector of strings. It returns an
        // empty Vector when there are no rows and null on any failure, which callers treat as "no
        // tables".
        Connection conn = null;
        Statement stmt = null;

        try {
            conn = getConnection();
           if (conn == null) {
              return null;
           }
           String tables  = null;
           // Any order value other than ASCENDING gives descending order.
           if(order == ASCENDING) {
               tables  = " SELECT TABLE_NAME FROM USER_TABLES ORDER BY TABLE_NAME ASC";
           } else {
               tables  = " SELECT TABLE_NAME FROM USER_TABLES ORDER BY TABLE_NAME DESC";
           }

           stmt = conn.createStatement();
            ResultSet rs = stmt.executeQuery(tables);
            Vector result = new Vector();
            while( rs.next() )
            {
               result.addElement(rs.getString(1));
           }
           rs.close();
           stmt.close();
            return result;
          } catch(Exception e) {
            System.out.println("********************************************************");
            System.out.println("Unable to retrieve the table information. Exiting...");
            System.out.println("Error:"+e);
            System.out.println("********************************************************");
            importStatus = false;
            return null;
          }finally {
                if(stmt!=null) {
                    try {
                        stmt.close();
                    } catch(Exception ex) {
                    }
                }
        }
    }

    /**
     * Deletes all the datas from the tables
     */
    public void deleteAllData() {

        Connection conn = null;
        Statement stmt = null;
        try {
           conn = getConnection();
           if (conn == null) {
             return;
           }


           // The table list comes from the -inputdata file when one was given, otherwise from the
           // database in descending name order.
           Vector tableNames = null;
           if(m_inputDataFile == null) {
		        tableNames = getAllCoreTables(DESCENDING);
           } else {
                tableNames= getTableNamesFromInputFile(m_inputDataFile);
           }

           // null here means a failed table query, or an input file that was empty or could not be
           // read; in each case the process exits with status 0 before any delete.
           if (tableNames == null) {
               System.out.println("********************************************************");
               System.out.println("No tables found for deleting data.");
               System.out.println("********************************************************");
               System.exit(0);
           }

              if(tableNames.size()>=1) {
                  Enumeration en = tableNames.elements();
                  while(en.hasMoreElements()) {
                        String tableName = (String)en.nextElement();
                        String del = "DELETE FROM "+tableName;
                        // A fresh statement is made for each table, and a failed DELETE is caught
                        // locally. The loop therefore moves on to the next table and prints a
                        // count of 0 for the failed one.
                        stmt = conn.createStatement();
                        int i = 0;
                        try {


                          i = stmt.executeUpdate(del);
                        } catch(Exception e) {
                           System.out.println("Error deleting data from "+tableName);
                        }

                        System.out.println("Deleted "+i+" rows from Table "+tableName);
                        stmt.close();
                  }
		}
		// The connection is closed here after the loop and again in finally whenever conn is
		// non-null.
		LocalConnection.close();
    } catch(Exception e)
          {
            System.out.println("********************************************************");
            System.out.println("Unable to delete the Data from database. Exiting...");
            System.out.println("Error:"+e);
            System.out.println("********************************************************");
            importStatus = false;

			return;
          } finally {
                if(stmt!=null) {
                    try {
                        stmt.close();
                    } catch(Exception ex) {
                    }
                }

				if (conn != null) {
					try {
						LocalConnection.close();
					} catch(Exception ex)
					{
					}
				}
          }

    }

    /**
     * This method will import the data from the XML files into the database
     */
    public void importData() {
        String query = null;
        ProcessStatement statement = null;
        java.io.File fileToProcess = null;
        try {

                   // Truncate the error file before importing
                   try {
                         // Opening the summary file with append set to false creates it or empties
                         // it. Later createData calls therefore append only this run's per-table
                         // blocks. Any failure to open it is ignored.
                         FileOutputStream fw = new FileOutputStream(getErrorFileName(), false);
                    } catch(Exception fw1) {

                    }

         // Tables are imported in ascending name order unless an input file fixes the order.
         Vector tableNames = null;
           if(m_inputDataFile == null) {
		        tableNames = getAllCoreTables(ASCENDING);
           } else {
                tableNames= getTableNamesFromInputFile(m_inputDataFile);
           }

           if (tableNames == null) {
               System.out.println("********************************************************");
               System.out.println("No tables found for importing data.");
               System.out.println("********************************************************");
               System.exit(0);
           }

	 Enumeration en = tableNames.elements();
                while(en.hasMoreElements()) {
                     String tableName = (String)en.nextElement();

					// The file name uses the upper-cased table name, e.g. table "orders" is read
					// from "<dir>ORDERS.xml". Tables without such a file are skipped without a
					// message.
					fileToProcess = checkFile(tableName.toUpperCase());
					if (fileToProcess != null) {
						FileInputStream fin = new FileInputStream(fileToProcess);
						System.out.print("Uploading Data for "+tableName+"...");
						// createData opens its own connection for each table. A true result sets
						// importStatus, and a later FAILED table does not clear it. An exception
						// here, such as malformed XML, stops the remaining tables and clears
						// importStatus in the catch below.
						if(createData(tableName, getXMLValues(fin))) {
							System.out.println("Done Successfully");
							importStatus = true;
						} else {
							System.out.println("FAILED");
						}
				   }
				}
        } catch(Exception e) {
                System.out.println("********************************************************");
                System.out.println("Unable to import the data. Exiting...");
                System.out.println("Error:"+e);
                System.out.println("********************************************************");
                importStatus = false;
        }
    }

    /** This method is used to check file existence
     * @param tableName String
     * @return File
     */

    public File checkFile(String tableName) {
        // The import directory already ends with a separator, so the name is joined directly. The
        // result is null when the path is not a regular file or building it throws.
        try {
             String fname = getImportDirectory()+tableName+".xml";
             java.io.File file = new java.io.File(fname);

             if (!file.isFile()) {
                 return null;
             }

            return file.getAbsoluteFile();

        } catch(Exception e) {
            return null;
        }
    }

     /** This method is used to insert the rows of a Table
      * @param tableName String
      * @param processStatements Vector
      * @return boolean
      */
    public boolean createData(String tableName, Vector processStatements) {
        // Runs one prepared INSERT per ProcessStatement and counts successes and failures. It then
        // appends a summary block for the table to the error file and returns true only if at
        // least one row was inserted.
        PreparedStatement pstmt = null;
        boolean dataFlag = true;
        Connection conn = null;
        int rowsAffected = 0;
        int ctr = 0;
        int successRecords = 0;
        int failedRecords = 0;
        long fileLength = 0;
        try {
            conn = getConnection();

            if (conn == null) {
               return false;
            }
            FileInputStream fin = null;
            ProcessStatement statement = null;
            java.io.File binaryFile = null;

            // Each ProcessStatement stands for one XML row element. It carries its own SQL,
            // because rows of one table may list different columns.
            int totalRecords = processStatements.size();
            for(int rows=0; rows<totalRecords; rows++) {
                 statement = (ProcessStatement) processStatements.get(rows);
                 String sql = statement.getSqlStatement();
                 Vector values = statement.getColumnValues();
                 Vector types = statement.getColumnTypes();
                 // A new statement is prepared for every row, since the column list and
                 // placeholders can differ from row to row.
                 pstmt  = conn.prepareStatement(sql);
                 for (ctr=0; ctr<values.size(); ctr++) {

						// The types and values vectors are parallel, built in the same column
						// order by parseDocument; JDBC parameters are 1-based, hence ctr+1.
						String type = (String)types.get(ctr);
						String value = (String)values.get(ctr);

						// Long text is switched to a character stream, e.g. a STRING value of 1301
						// characters is bound as a CLOB, while one of exactly 1300 stays a plain
						// string.
						if (type.equals("STRING") && (value.length() > 1300)) {
                               type = "CLOB";
						}

						 if (type.equals("CLOB")) {
                               java.io.StringReader sr = new java.io.StringReader(value);
                               pstmt.setCharacterStream(ctr+1, sr, value.length());

                          } else if (type.equals("BLOB")) {

                               // For BLOB columns the value is a file name relative to the import
                               // directory, and the file's bytes are streamed as the parameter. A
                               // missing file makes FileInputStream throw, which reaches the outer
                               // catch and abandons the whole table without a summary block.
                               String blobFileName = getImportDirectory()+value;
                               binaryFile = new File(blobFileName);
                               fileLength = binaryFile.length();


							  fin = new FileInputStream(binaryFile);
                               // A zero-length file is not streamed; instead the literal text
                               // "empty_blob()" is bound as a string parameter.
                               if (fileLength != 0) {
                                    pstmt.setBinaryStream(ctr+1, fin, (int)fileLength);
                               } else {
                                    pstmt.setString(ctr+1, "empty_blob()");
                               }
                          } else if (type.equals("NUMBER")) {
                               // NUMBER values are parsed as int, LONG as long, and so on. A value
                               // that does not parse throws outside the per-row try, so it ends
                               // the table through the outer catch rather than counting as one
                               // failed record.
                               int intVal = new Integer(value).intValue();
                               pstmt.setInt(ctr+1, intVal);
                          } else if (type.equals("LONG")) {
                               long longVal = new Long(value).longValue();
                               pstmt.setLong(ctr+1, longVal);
                          } else if (type.equals("FLOAT")) {
                               float floatVal = new Float(value).floatValue();
                               pstmt.setFloat(ctr+1, floatVal);
                          } else if (type.equals("DOUBLE")) {
                               double doubleVal = new Double(value).doubleValue();
                               pstmt.setDouble(ctr+1, doubleVal);
                          } else if (type.equals("DATE")) {
                               // DATE values are epoch milliseconds, e.g. "0" becomes the
                               // timestamp 1970-01-01 00:00:00 UTC.
                               long dateVal = new Long(value).longValue();
                               java.sql.Timestamp t1 = new java.sql.Timestamp(dateVal);
                               pstmt.setTimestamp(ctr+1, t1);
                          } else if (type.equals("STRING")) {
									pstmt.setString(ctr+1, value);
						  } else {
                               pstmt.setString(ctr+1, value);
                        }
				 }
				 rowsAffected = 0;
                // Only a failing executeUpdate counts as a failed record and clears dataStatus;
                // the loop then continues with the next row.
                try {

                    rowsAffected = pstmt.executeUpdate();
                    successRecords++;
                } catch(Exception e) {
					dataStatus = false;
                    failedRecords++;
                }
                pstmt.close();
              }

            // fin refers to the stream of the most recent BLOB column, if there was one.
            if(fin!=null){
                 fin.close();
            }

			LocalConnection.close();

            java.io.File errFile = null;
            FileOutputStream fw  = null;

            // The file is appended to when it exists, so blocks from every table in this run
            // accumulate after importData emptied it at the start.
            try {
               errFile = new File(getErrorFileName());
               if(errFile.exists()) {
                  fw = new FileOutputStream(getErrorFileName(), true);
               } else {
                   fw = new FileOutputStream(getErrorFileName(), false);
               }
            } catch(Exception fw1) {

               fw = new FileOutputStream(getErrorFileName(), false);

            }

            // Each block records the table name, the total rows, the successful inserts and the
            // failed inserts between star lines, all written as UTF-8.
            fw.write("*************************************************************".getBytes("UTF-8"));
            fw.write("\n".getBytes("UTF-8"));
            fw.write(("TableName: "+tableName).getBytes("UTF-8"));
            fw.write("\n".getBytes("UTF-8"));
            fw.write("\n".getBytes("UTF-8"));
            fw.write(("Total Records: "+totalRecords).getBytes("UTF-8"));
            fw.write("\n".getBytes("UTF-8"));
            fw.write(("Successfully inserted Records: "+successRecords).getBytes("UTF-8"));
            fw.write("\n".getBytes("UTF-8"));
            fw.write(("Failed Records: "+failedRecords).getBytes("UTF-8"));
            fw.write("\n".getBytes("UTF-8"));
            fw.write("*************************************************************".getBytes("UTF-8"));
            fw.write("\n".getBytes("UTF-8"));
            fw.close();

             // Example: 3 rows with 1 success and 2 failures returns true, but dataStatus is now
             // false, so main prints the warning report. A table with zero rows returns false.
             if(successRecords == 0) {
                    dataFlag = false;
            }

            return dataFlag;

        } catch(Exception e) {
           e.printStackTrace();
           return false;
        } finally {
          if(pstmt!=null) {
              try {
                   pstmt.close();
              } catch(Exception e){
              }
          }

			if (conn != null) {
				try {
					LocalConnection.close();
				} catch(Exception ex)
				{
				}
			}
        }

    }

    /**
     * main prints this when importStatus and dataStatus are both true.
     */
    public void printReport() {
        System.out.println();
        System.out.println();
        System.out.println();
        System.out.println("============================================================");
        System.out.println("              ImportData Successfully Completed.           ");
        System.out.println("============================================================");
        System.out.println();

    }

    /**
     * main prints this when some table loaded rows but at least one INSERT failed.
     */
    public void printWarningReport() {
        System.out.println();

        System.out.println();
        System.out.println();
        System.out.println("============================================================");
        System.out.println("       ImportData Successfully Completed with warnings.      ");
        System.out.println("============================================================");
        System.out.println();
    }

    /**
     * main prints this when importStatus is false, meaning no table loaded a row or a failure path
     * cleared the flag.
     */
    public void printErrorReport() {
        System.out.println();

        System.out.println();
        System.out.println();
        System.out.println("============================================================");
        System.out.println("                       ImportData Failed.                  ");
        System.out.println("============================================================");
        System.out.println();
    }
    /**
     * Echoes the summary file to standard output line by line, decoded as UTF-8; any read error is
     * silently ignored.
     */
    public void printErrFile() {
        try {
           File errFile = new File(getErrorFileName());
           FileInputStream fin = new FileInputStream(errFile);
           InputStreamReader finReader = new InputStreamReader(fin, "UTF-8");
           BufferedReader br = new BufferedReader(finReader);
           String inputLine = null;
           while((inputLine = br.readLine())!=null) {
               System.out.println(inputLine);
           }
        } catch(Exception e) {

        }
    }


    /**
     * Replaces every occurrence of what with with. Searching resumes after the inserted text, e.g.
     * replaceAll("aXbX", "X", "XX") finds index 1, gives "aXXbX", searches from 3, finds index 4,
     * gives "aXXbXX", then stops.
     */
    public String replaceAll(String where, String what, String with) {
         int start_index = where.indexOf(what);
         while(start_index != -1) {
             int end_index = start_index + what.length();
             String first_segment = where.substring(0, start_index);
             String second_segment = where.substring(end_index, where.length());

             StringBuffer buf = new StringBuffer(first_segment.length() + second_segment.length() + with.length());
             buf.append(first_segment).append(with).append(second_segment);

             where = buf.toString();
             // continue searching after the inserted replacement
             start_index = where.indexOf(what, start_index + with.length());
         }
         return where;
     }

         /**
     * Get the database type.
     */
    public String getDatabaseType()   {
       // Maps the vendor name reported by LocalConnection to a short lowercase key by exact string
       // match. Any other vendor gives null.
       String databaseVendor = LocalConnection.getDatabaseVendor();
       if  (databaseVendor.equals(ORACLE))
          return "oracle";
       else if  (databaseVendor.equals(SQLSERVER))
          return "sqlserver";
       else if  (databaseVendor.equals(MYSQL))
          return "mysql";
       else if  (databaseVendor.equals(OLITE)) {
          return "olite";
        }
       else
          return null;
    }

       /**
     * Get the log file name.
     */
    public String getLogFileName()   {

       // The log name is the import directory followed by "dataload.log".
       return new StringBuffer().append(getImportDirectory()).append("dataload.log").toString();
    }

    /**
     * This method will return error file for import data.
     */
    public String getErrorFileName()   {
       // importdata.err in the import directory is emptied by importData, appended to by
       // createData, shown by printErrFile and marked for deletion at exit by main.
       return  new StringBuffer().append(getImportDirectory()).append("importdata.err").toString();
    }


    public String getImportDirectory() {
      return m_importDirectory;
    }

    /**
     * To parse Input data file which contains all the table names that need to be processed
	 *@param fileName The file to be parsed
	 *@return Vector
     */
    public Vector getTableNamesFromInputFile(String fileName) {
        // Each line of the file is taken as one table name exactly as read, without trimming, so
        // blank lines become names too. An empty file or a read error returns null.
        try {
            File inputFile = new File(fileName);
            InputStreamReader finReader = new InputStreamReader(new FileInputStream(inputFile), "UTF-8");
            BufferedReader br = new BufferedReader(finReader);
            String inputLine = null;
            Vector lines = new Vector();
            while((inputLine = br.readLine())!=null) {
                lines.addElement(inputLine);
            }

            if(lines.size() <=0) {
                return null;
            }

            return lines;
        } catch(Exception e) {
            System.out.println("********************************************************");
            System.out.println("Error while reading the input file "+fileName);
            System.out.println("Error: "+e);
            System.out.println("********************************************************");

            return null;
        }
    }

    /**
     * Referencing the Input Stream to read the values from the XML file
	 *@param input InputStream
	 *@return Vector
     */
    public Vector getXMLValues(InputStream input) throws Exception {

     	// Parses the stream with DOMUtils and normalizes it so adjacent text nodes merge. It then
     	// hands the root's children to parseDocument; parse errors are rethrown to importData.
     	Vector statements = new Vector();
        try {
        org.w3c.dom.Document doc = DOMUtils.parse(input);

        doc.getDocumentElement().normalize();
         org.w3c.dom.Element rootElement = doc.getDocumentElement();

        org.w3c.dom.NodeList parentNode =    rootElement.getChildNodes();

        statements = parseDocument(parentNode);

      } catch(Exception e) {
          throw e;
      }
        return statements;
    }
    /**
     * Parsing the XML file values
	 *@param parantNode NodeList parentNode
	 *@return Vector
     */
    public Vector parseDocument(NodeList parantNode) {

         // Expects root > table element > row element > column element with a Type attribute. The
         // INSERT target is the table element's name, not the file name. e.g. <ORDERS><row><ID
         // Type="NUMBER">7</ID></row></ORDERS> gives "INSERT INTO ORDERS(ID) VALUES(?)" with
         // values ["7"] and types ["NUMBER"].
         Vector statements = new Vector();

         for(int i=0; i<parantNode.getLength(); i++) {
            org.w3c.dom.Node tableNode = parantNode.item(i);
            // Only nodes named "#text" are skipped at each level; every other child node is
            // treated as a table, row or column.
            if(tableNode.getNodeName().equals("#text")) {
                continue;
            }
            String tableName = tableNode.getNodeName();

            org.w3c.dom.NodeList rowNode = tableNode.getChildNodes();
           for(int j=0; j<rowNode.getLength(); j++) {
              org.w3c.dom.Node eachRowNode = rowNode.item(j);
              if(eachRowNode.getNodeName().equals("#text")) {
                  continue;
              }
            String columnNames = null;
            String columnValues = null;
            Vector valueVector = new Vector();
           Vector attrVector = new Vector();

            org.w3c.dom.NodeList colList = eachRowNode.getChildNodes();

            for(int m=0; m<colList.getLength(); m++) {

                  org.w3c.dom.Node columnElement = colList.item(m);
                  if(columnElement.getNodeName().equals("#text")) {
                        continue;
                  }

                  String name = columnElement.getNodeName();
                  String value = columnElement.getLastChild().getNodeValue();


                  // Every column element must carry a Type attribute, whose text selects the
                  // binding in createData.
                  String attrValue = columnElement.getAttributes().getNamedItem("Type").getNodeValue();
                   if(value.trim().length()==0) {

			org.w3c.dom.NodeList specialText = columnElement.getChildNodes();
                        // The value is read from the last child node, so a column with
                        // whitespace-only text is treated as holding markup; its element child
                        // is serialized back to a string as the value.
                        org.w3c.dom.Node sp = specialText.item(0);
                        while(sp.getNodeType() != org.w3c.dom.Node.ELEMENT_NODE) {
                            sp = sp.getNextSibling();
                        }

                       value = DOMUtils.toString(sp, false);
				  }

                  // The column list and the "?" placeholders grow in step with valueVector and
                  // attrVector, keeping parameter positions aligned, e.g. two columns give
                  // "ID,NAME" and "?,?".
                  if(columnNames == null) {
				     columnNames = name;
                     columnValues = "?";
                  } else {
                     columnNames += ","+name;
                     columnValues += ",?";
                  }

                  valueVector.addElement(value);
                  attrVector.addElement(attrValue);

			}

            // The columns are placed into the SQL text by name, while every value goes through a
            // placeholder.
            String ins = "INSERT INTO ";
            ins += tableName+"(";
            ins += columnNames+") VALUES(";
            ins += columnValues+")";
            ProcessStatement statement = new ProcessStatement();
            statement.setSqlStatement(ins);
            statement.setColumnValues(valueVector);
            statement.setColumnTypes(attrVector);
            statements.add(statement);

       }

   }

     return statements;

    }
    /**
     * This method is displays Usage when there isn't any command line parameters
	 *
     */
    public void usage() {
            // Prints option help to standard error and exits with status 0, so every call ends the
            // process.
            System.err.print("\nUsage: java com.taldador.ccore.db.utils.ImportData [options]");
            System.err.println("");
           System.err.println("   where options are:");
           System.err.println("");
           System.err.println(" -import_directory  <directory)  -directory from which data ");
           System.err.println("                                  will be imported to the database ");
          System.err.println(" -dbdriver          <drivername) -database drivername, default is");
           System.err.println("                                  com.mysql.jdbc.Driver");
           System.err.println(" -connection_url    <connurl)    -database connection url,default is");
           System.err.println("                                  jdbc:mysql://localhost:3306/coredata ");
           System.err.println(" -dbuser            <username)   -database user, default is dbadmin ");
           System.err.println(" -dbpass            <password)   -database password, default is DB_PASSWORD ");
           System.err.println(" -dbpurge                        -purges the db data before importing");
	   System.err.println(" -showlog                        -displays the dataload status");

           	System.err.println(" -inputdata         <filename>   -file containing all the table names that");
		 	System.err.println("                                  needs to be exported");
           System.exit(0);
    }

    //Parse the command line arguments
    public void parseArgs(String[] args) {

        // Options are read left to right. Those that take a value consume two arguments, and a
        // missing value calls usage. A repeated option overwrites the earlier value, and an
        // unknown one prints an error and calls usage.
        int i = 0;
        // Running with no arguments shows usage and exits.
        if (args.length == 0) usage();
        while (i < args.length) {
			if (args[i].compareTo("-import_directory") == 0) {
	            if (i+1 >= args.length) usage();
                m_inputDir = args[i+1];
	            i += 2;
            } else if (args[i].compareTo("-dbdriver") == 0) {
	            if (i+1 >= args.length) usage();
                m_dbDriver = args[i+1];
	            i += 2;
            } else if (args[i].compareTo("-connection_url") == 0) {
	            if (i+1 >= args.length) usage();
                m_connectionURL = args[i+1];
	            i += 2;
            } else if (args[i].compareTo("-dbuser") == 0) {
	            if (i+1 >= args.length) usage();
                m_dbUser = args[i+1];
	            i += 2;
            } else if (args[i].compareTo("-dbpass") == 0) {
	            if (i+1 >= args.length) usage();
                m_dbUserPass = args[i+1];
	            i += 2;
            } else if (args[i].compareTo("-inputdata") == 0) {
				if (i+1 >= args.length) usage();
				m_inputDataFile = args[i+1];
				i += 2;
			} else if (args[i].compareTo("-dbpurge") == 0) {
				 m_forcedDelete = true;
				i++;

			} else if(args[i].compareTo("-showlog") == 0) {
                m_showLogs = true;
                i++;
            } else if (args[i].compareTo("-help") == 0) {
	            usage();
			} else {
	            System.err.println("Unrecognized parameter: "+args[i]);
				usage();
			}
         }
    }

    //Main Method
    public static void main(String[] args) {

		// This instance only parses the options; it is replaced below by one built with the
		// normalized directory.
		ImportData impData = new ImportData();
		String dir = null;
        impData.parseArgs(args);

		// A missing separator is appended, e.g. "/data/in" becomes "/data/in/" on a system whose
		// separator is "/".
		if(m_inputDir != null && m_inputDir.trim().length()>0) {
		 if(m_inputDir.endsWith(m_fileSeparator)) {
               dir = m_inputDir;
          } else {
               dir = m_inputDir + m_fileSeparator;
           }
    	     impData = new ImportData(dir);
		} else {
			// Without a usable -import_directory, usage ends the process here.
			impData.usage();
		}

		if(m_forcedDelete) {
                   char c = 0x30;
                   // The confirmation answer is read from standard input.
                   BufferedReader br = new BufferedReader( new InputStreamReader(System.in));
                    // The prompt repeats until the answer is Y, y, N or n; other input asks again,
                    // and the end of input or a failed read aborts like N.
                    while(true) {
                        System.out.println("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                        System.out.print("Warning!!! All The data in the database will be deleted.");
                        System.out.print("Are you sure to continue? Y-Yes N-No: ");

                        String str = null;
                        try {
                           str = br.readLine();
                       } catch(Exception e) {

                       }

                       // Confirming runs the delete first and the import second, so the database
                       // is emptied before the new rows arrive.
                       if("Y".equals(str) || "y".equals(str)) {
                             impData.deleteAllData();
							impData.importData();

                           break;
                       } else if(str == null || "N".equals(str) || "n".equals(str)) {
                            System.out.println("******* Aborting the ImportData *******");
                            System.exit(1);
                      }

                   }

		} else {
             impData.importData();
	    }
	// The report depends on the two flags: success, warning when some INSERT failed, or error when
	// importStatus is false. The summary file is shown first only with -showlog and only in the
	// first two cases.
	if(impData.importStatus) {
            if(impData.dataStatus) {
                 if(m_showLogs) {
                    impData.printErrFile();
                 }
                impData.printReport();
            } else {
               if(m_showLogs) {
                    impData.printErrFile();
               }
                impData.printWarningReport();
            }
        } else {
            impData.printErrorReport();

             }
        // The summary file is removed when the JVM exits, after it may already have been printed
        // above.
        try {
          java.io.File errFile =  new File(impData.getErrorFileName());
          if(errFile.exists()) {
          errFile.deleteOnExit();
          }
        }catch(Exception e){

        }

    }

}
