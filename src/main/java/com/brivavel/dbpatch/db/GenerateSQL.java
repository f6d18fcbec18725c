/*
 * Turns one XML data file into INSERT statements and writes them in the form the chosen database
 * needs. processXML treats each child of the root element as a table and turns each of its "Row"
 * elements whose LoadData is true into one INSERT. Each child of the row becomes a column, with
 * its value escaped, reformatted or wrapped according to its Type attribute. generate calls
 * processXML and then either writes a separate per-file script referenced from loaddata.sql
 * (oracle, olite) or appends the statements to loaddata.sql (mysql, sqlserver). Long oracle values
 * are collected in m_specialVector during processXML and written by generate as declared
 * variables, so parsing must finish before the script is written.
 */
package com.brivavel.dbpatch.db;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/*
 *
 * This class is used to generate the SQL for a given input file
 *
 */

public class GenerateSQL extends DataLoadUtils {
    
    private File m_inputFile;
    private String m_outputDirectory;
    private String m_databaseType;
    private boolean m_debug = false;
    /**
     * Holds oracle values longer than 4000 characters that were taken out of the INSERTs; element
     * i is the value referred to as local_var(i+1). Entries are only added, so they last for the
     * life of the instance.
     */
    private Vector m_specialVector = new Vector();
    
    /**
     * Leaves every field unset; the input file, output directory and database type must be set
     * through the setters before generate is called.
     */
    public GenerateSQL() {
        
    }
    
    public GenerateSQL(File inputFile, String outputDirectory,String databaseType , boolean debug) {
        m_inputFile = inputFile;
        m_outputDirectory = outputDirectory;
        m_databaseType = databaseType;
        m_debug = debug;
    }
    
    public File getInputFile() {
        return m_inputFile;
    }
    
    public String getOutputDirectory() {
        return m_outputDirectory;
    }
    
    public String getDatabaseType() {
        return m_databaseType;
    }
    
    public boolean getDebug() {
        return m_debug;
    }
    
    public void setInputFile(File inputFile) {
        m_inputFile = inputFile;
    }
    
    public void setOutputDirectory(String outputDirectory) {
        m_outputDirectory = outputDirectory;
    }
    
    public void setDatabaseType(String dbtype) {
        m_databaseType = dbtype;
    }
    
    public void setDebug(boolean debug) {
        m_debug = debug;
    }
    
    /**
     * Pattern used to rewrite DATE columns: oracle and olite get day, three-letter month and
     * two-digit year, mysql and sqlserver get a four-digit year, month and day. Any other type
     * gets null.
     */
    public String getDateFormat() {
        if (m_databaseType.equals("oracle") ||
            m_databaseType.equals("olite")) {
            return "dd-MMM-yy";
        } else if (m_databaseType.equals("mysql")) {
            return "yyyy-MM-dd";
        } else if (m_databaseType.equals("sqlserver")){
            return "yyyy-MM-dd";
        }
        
        return null;
    }
    
    /**
     * Escapes single quotes for a string literal: oracle, olite and sqlserver double them, so it's
     * becomes it''s, while mysql prefixes a backslash, giving it\'s. Any other type is returned
     * unchanged.
     */
    public String getDBSpecificClob(String dbType, String input) {
        if (dbType.equals("oracle")) {
            return input.replaceAll("\\'", "\\'\\'");
        } else if (dbType.equals("olite")) {
            return input.replaceAll("\\'", "\\'\\'");
        } else if(dbType.equals("mysql")) {
            return input.replaceAll("\\'", "\\\\\\'");
        } else if(dbType.equals("sqlserver")) {
            return input.replaceAll("\\'", "\\'\\'");
        }
        return input;
    }
    
    /**
     * Uses the same quote-escaping rules as getDBSpecificClob.
     */
    public String getDBSpecificBlob(String dbType, String input) {
        if (dbType.equals("oracle")) {
            return input.replaceAll("\\'", "\\'\\'");
        } else if (dbType.equals("olite")) {
            return input.replaceAll("\\'", "\\'\\'");
        } else if(dbType.equals("mysql")) {
            return input.replaceAll("\\'", "\\\\\\'");
        } else if(dbType.equals("sqlserver")) {
            return input.replaceAll("\\'", "\\'\\'");
        }
        return input;
    }

	public Vector processXML(String inputFile) throws Exception{
        Vector sqlStatements = new Vector();
        try{
			File input = new File( inputFile );
			// A missing file gives null rather than an exception, and generate treats null like an
			// empty result.
			if ( !input.exists() ) {
				logMessage("Warning", "Input file " + inputFile + " doesnot exists");
				return null;
			}
			SAXBuilder sb = new SAXBuilder();
			// external entities are not resolved
			sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document doc  = sb.build(new FileInputStream(input));
			Element rootElement = doc.getRootElement();
			// The name of each child element is used verbatim as the table name in its INSERT.
			List tables = rootElement.getChildren();
			// counts the long values that are moved into local variables
            // declared at the top of the oracle script
            int specialVariableCounter = 0;            
            for (int i =0 ; i < tables.size() ; i++ ) {
                Element tablelist = (Element)tables.get(i); 				
                String tableName = tablelist.getName() ;
				List nestedList = tablelist.getChildren("Row");
				Element nestedElement = null;
				String columnNames = null;
				String columnValues = null;
				String value = null; 
				String attrValue = null;
				for(int j = 0; j < nestedList.size(); j++){
					nestedElement = (Element)nestedList.get(j);
					// Only rows whose LoadData attribute equals "true", ignoring case, become
					// statements; other Row elements are skipped.
					String rowAttribute = nestedElement.getAttributeValue("LoadData");
					if(rowAttribute.equalsIgnoreCase("true")){
						List columns = nestedElement.getChildren();
						Vector valueVector = new Vector();
						Vector attrVector = new Vector();
						boolean constantValue = false;
						for(int k = 0; k < columns.size(); k++){
							Element columnElement = (Element)columns.get(k);
							constantValue = false;
							String name = columnElement.getName();
							// Quotes are escaped before any date handling, and every column is
							// expected to carry a Type attribute.
							value = getDBSpecificClob(m_databaseType, columnElement.getText());
							attrValue = columnElement.getAttributeValue("Type");
                            // A DATE value is parsed with the default-locale short date and medium
                            // time format, then printed in the database's pattern with US English
                            // month names; text that does not parse becomes the current time.
                            if (attrValue.equals("DATE")) {
                                DateFormat dateFormat = 
                                    DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
                                long dateVal = 0;
                                try {
                                    dateVal = dateFormat.parse(value).getTime();
                                } catch (Exception e) {
                                    // unparsable dates fall back to the current time
                                    dateVal = new Long(System.currentTimeMillis()).longValue();
                                }

                                SimpleDateFormat sf = 
                                    new SimpleDateFormat(getDateFormat(), new Locale("en", "US"));

                                value = sf.format(new Date(dateVal));
                            }
                            
                            // A blank column text means the value is nested XML; the first child
                            // element is serialized as the value, and a blank column with no child
                            // keeps its blank text.
                            if (value.trim().length() == 0 && columnElement.getChildren().size() > 0) {
								List specialText =  columnElement.getChildren();
								Element sp = (Element)specialText.get(0);
								XMLOutputter xo = new XMLOutputter();
								xo.setNewlines(false);				
								// The first child element is serialized with its tags;
								// setNewlines(false) keeps the markup from gaining line breaks
								// inside the statement.
								String oldValue =  xo.outputString(sp)	;
								if(oldValue.indexOf("'")>-1){
									value = getDBSpecificClob(m_databaseType, oldValue);
								} else {
									value = oldValue;
								}
								// For oracle only, a nested value over 4000 characters is stored
								// in m_specialVector and replaced by a variable name inserted
								// unquoted; the third such value in a file becomes local_var3.
								if(m_databaseType.equals("oracle") && value.length() > 4000) {
									specialVariableCounter++;
									constantValue = true;
									m_specialVector.add(value);
									value = "local_var" + specialVariableCounter;
								}
							}

							// Columns are joined in document order; k==0 starts the lists, so the
							// first column of a row must be present. constantValue is reset for
							// each column, so only a column holding a long value is left
							// unquoted.
							if(m_databaseType.equals("oracle") && attrValue.equals("BLOB")){
								// An oracle BLOB value is wrapped in utl_raw.cast_to_raw, so its
								// text is converted to RAW on insert.
								if(k==0){
									columnNames = name;
									if(constantValue){
										columnValues = "utl_raw.cast_to_raw("+value+")";
									} else {
										columnValues = "utl_raw.cast_to_raw('"+value+"')";
									}
								} else {
									columnNames = columnNames+","+name;
									if(constantValue){
										columnValues = columnValues+",utl_raw.cast_to_raw("+value+")";
									} else {
										columnValues = columnValues+","+"utl_raw.cast_to_raw('"+value+"')";
									}
								}
							} else if(m_databaseType.equals("olite") && attrValue.equals("BLOB")){
								// For olite, BLOB and CLOB columns get the empty_blob() and
								// empty_clob() placeholders; the column text is not put into the
								// statement.
								if(k==0){
									columnNames = name;
									if(constantValue){
										columnValues = "empty_blob()";
									} else {
										columnValues = "empty_blob()";
									}
								} else {
									columnNames = columnNames+","+name;
									if(constantValue){
										columnValues = columnValues+","+"empty_blob()";
									} else {
										columnValues = columnValues+","+"empty_blob()";
									}
								}
							} else if(m_databaseType.equals("olite") && attrValue.equals("CLOB")){
								if(k==0){
									columnNames = name;
									if(constantValue){
										columnValues = "empty_clob()";
									} else {
										columnValues = "empty_clob()";
									}
								} else {
									columnNames = columnNames+","+name;
									if(constantValue){
										columnValues = columnValues+","+"empty_clob()";
									} else {
										columnValues = columnValues+","+"empty_clob()";
									}
								}
							}else {
								// Every other column is a quoted literal, or the bare local_varN
								// name when the value was moved out.
								if(k==0){
									columnNames = name;
									if(constantValue){
										columnValues = value;
									} else {
										columnValues = "\'"+value+"\'";
									}
								} else {
									columnNames = columnNames+","+name;
									if(constantValue){
										columnValues = columnValues+","+value;
									} else {
										columnValues = columnValues+","+"\'"+value+"\'";
									}
								}	
							}
							valueVector.addElement(value);
							attrVector.addElement(attrValue);
						}
						// For table T with columns A="1" and B="x" this gives INSERT INTO T(A,B)
						// VALUES('1','x'); the terminating semicolon is added by generate.
						String ins = "INSERT INTO "+tableName+"(";
						ins = ins+columnNames+") VALUES(";
						ins = ins+columnValues+")";
						sqlStatements.add(ins);                         
					}
				}
			}            
			return sqlStatements;	
        } catch(Exception e) {
			// The exception is passed on unchanged; generate catches it, logs it and returns
			// false.
			throw e;
		}
	}
    
    public boolean generate() {
        try {
            // Opening in append mode when the file exists keeps the statements that earlier input
            // files wrote to loaddata.sql.
            File outFile = new File(m_outputDirectory, "loaddata.sql");
            FileOutputStream fw = null;
            if(outFile.exists()) {
                fw = new FileOutputStream(outFile, true);
            } else {
                fw = new FileOutputStream(outFile, false);
            }
			// The per-file script takes the input's name with .xml replaced by .sql, so data.xml
			// becomes data.sql in the output directory.
			String sqlFileName = m_outputDirectory + FILE_SEPARATOR +
                replaceAll(m_inputFile.getName(), ".xml" , ".sql");
            // processXML runs before anything is written because it fills m_specialVector, which
            // decides whether a PL/SQL block is needed.
            Vector sql = processXML(m_inputFile.getAbsolutePath());
			// A null or empty result returns false with nothing written to loaddata.sql.
			if (sql == null || sql.size() < 1) {
				logMessage("Warning", "Error while reading the " +
                    "input file " + m_inputFile.getAbsolutePath());
				return false;
			}

			// if oracle or olite, we use the output file in which we write
            // a new line to start the input file
            if ((m_databaseType.equals("oracle") ||
                m_databaseType.equals("olite"))) {
                
                if (m_databaseType.equals("olite")) {
                    fw.write(("@ " + sqlFileName).getBytes("UTF-8"));
                } else {
                    fw.write(("start " + sqlFileName).getBytes("UTF-8"));
                }
                fw.write("\n".getBytes("UTF-8"));
                
                // The per-file script is overwritten rather than appended, so rerunning the same
                // input does not duplicate it.
                FileOutputStream ofw = new FileOutputStream(sqlFileName, false);
                // When long values were found, the INSERTs are wrapped in an anonymous block:
                // DECLARE lists local_var1, local_var2 and so on as VARCHAR2(32000), set from
                // m_specialVector in order, and BEGIN opens the body.
                if (m_specialVector.size() > 0) {
                    ofw.write("DECLARE".getBytes("UTF-8"));
                    ofw.write("\n".getBytes("UTF-8"));
                    
                    for (int i = 0; i < m_specialVector.size(); i++) { 
                        String variable = "local_var"+(i+1);
                        String dataType = " VARCHAR2(32000) ";
                        String value = (String)m_specialVector.get(i);                    
                        String record = variable+dataType+":="+"'"+value+"';";
                        ofw.write(record.getBytes("UTF-8"));
                        ofw.write("\n".getBytes("UTF-8"));
                    }
                    ofw.write("BEGIN".getBytes("UTF-8"));
                    ofw.write("\n".getBytes("UTF-8"));
                }
                
                for (int records=0; records < sql.size(); records++) {
                    ofw.write(((String)sql.get(records)).getBytes("UTF-8"));
                    ofw.write(";".getBytes("UTF-8"));
                    ofw.write("\n".getBytes("UTF-8"));
                }
                
                // The block ends with COMMIT and END, followed by a "/" line that makes SQL*Plus
                // run it.
                if (m_specialVector.size() > 0) {
                    ofw.write("COMMIT;".getBytes("UTF-8"));
                    ofw.write("\n".getBytes("UTF-8"));
                    ofw.write("END;".getBytes("UTF-8"));
                    ofw.write("\n".getBytes("UTF-8"));
                    ofw.write("/".getBytes("UTF-8"));
                    ofw.write("\n".getBytes("UTF-8"));
                }

                ofw.close();
            } 
            // else if mysql or sql server write all the SQL statements to the
            // output file
            else if (m_databaseType.equals("mysql") ||
                m_databaseType.equals("sqlserver")) {
                // For mysql and sqlserver the statements go straight into loaddata.sql, each
                // followed by ";" and a newline.
                for (int records=0; records < sql.size(); records++) {
                    fw.write(((String)sql.get(records)).getBytes("UTF-8"));
                    fw.write(";".getBytes("UTF-8"));
                    fw.write("\n".getBytes("UTF-8"));
                }
            } else {
                // Any other database type returns false without writing a statement.
                return false;
            }
            
            fw.close();
            return true;
        } catch (Exception ex) {
            logMessage("Error",
                "Error while processing the generate: " + ex.getMessage());
            if (m_debug) {
                logMessage("Error", ex.toString());
            }
        }
        
        return false;
    }
}
