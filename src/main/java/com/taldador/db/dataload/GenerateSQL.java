package com.taldador.db.dataload;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * Turns one data-load XML file into INSERT statements for the configured database type. For oracle
 * and olite, the statements go to a per-file script named after the input file, and loaddata.sql
 * gets a line that runs it. For mysql and sqlserver, the statements go straight into loaddata.sql.
 */
public class GenerateSQL extends DataLoadUtils {
    private File m_inputFile;
    private String m_outputDirectory;
    private String m_databaseType;
    private boolean m_debug = false;
    private Vector m_specialVector=new Vector();
    private String m_localespecificfolder;
    private Locale m_Locale;
    
    private static final String NLS_DEFAULT_LANGUAGE="English";
    private static final String NLS_DEFAULT_TERRITORY = "United States" ;

    /**
     * Constructer
     */
    public GenerateSQL() {
    }

    /**
     * Constructer
     *
     * @param inputFile            Input XML file for processing
     * @param localespecificfolder Locale specific folder checked first for the input file
     * @param outputDirectory      Output directory to create the SQL file
     * @param databaseType         Database type
     * @param debug                Flag for setting the debug options
     */
    public GenerateSQL(File inputFile, String localespecificfolder ,String outputDirectory, String databaseType, boolean debug) {
        m_inputFile = inputFile;
        m_outputDirectory = outputDirectory;
        m_databaseType = databaseType;
        m_localespecificfolder=localespecificfolder;
        m_debug = debug;
        m_Locale=createLocale();
    }

    /**
     * Returns the locale associated with this running instance.
     * @return	Locale	associated with this object	
     */
    public Locale getLocale(){
    	return m_Locale;
    }
    /**
     * Returns the input file for processing.
     *
     * @return File     Input file for processing
     */
    public File getInputFile() {
        return m_inputFile;
    }
    
    /**
     * Returns Locale Specific Folder associated with this running Instance.
     * @return String Locale Specific Folder
     */
    public String getLocaleSpecificFolder(){
    	return m_localespecificfolder;
    }

    /**
     * Returns the output directory.
     *
     * @return String   Output directory
     */
    public String getOutputDirectory() {
        return m_outputDirectory;
    }

    /**
     * Returns the database type.
     *
     * @return String   Database type
     */
    public String getDatabaseType() {
        return m_databaseType;
    }

    /**
     * Returns the debug flag setting.
     *
     * @return boolean  Debug flag
     */
    public boolean getDebug() {
        return m_debug;
    }

    /**
     * Sets the input file to be processed.
     *
     * @param inputFile Input file for processing
     */
    public void setInputFile(File inputFile) {
        m_inputFile = inputFile;
    }
    
    /**
     * This method sets the Locale Specific Folder that needs to be checked for Input Files corresponding to this object
     * @param localespecificfolder
     */
    public void setLocaleSpecificFolder(String localespecificfolder){
    	m_localespecificfolder=localespecificfolder;
    }
    /**
     * Sets the different locale under which this object is running
     * @param Alocale
     */
    public void setLocale(Locale Alocale){
    	this.m_Locale=Alocale;
    }

    /**
     * Sets the output directory to generate the SQL file.
     *
     * @param outputDirectory Output directory
     */
    public void setOutputDirectory(String outputDirectory) {
        m_outputDirectory = outputDirectory;
    }

    /**
     * Sets the database type for generating the SQL statements specific to the database.
     *
     * @param dbtype Database type
     */
    public void setDatabaseType(String dbtype) {
        m_databaseType = dbtype;
    }

    /**
     * Sets the debug flag for logging and debugging.
     *
     * @param debug Flag for setting the debug options
     */
    public void setDebug(boolean debug) {
        m_debug = debug;
    }

    /**
     * Gets the date format based on the database type.
     *
     * @return String Returns the database specific date format.
     */
    public String getDateFormat() {
        // Returns null for any type other than oracle, olite, mysql and sqlserver. formatDate
        // passes this pattern to SimpleDateFormat, which does not accept null, so DATE columns on
        // any other type fail.
        if (m_databaseType.equals("oracle") || m_databaseType.equals("olite"))
            return "dd-MMM-yy";
        if (m_databaseType.equals("mysql"))
            return "yyyy-MM-dd";
        if (m_databaseType.equals("sqlserver"))
            return "yyyy-MM-dd";
        else
            return null;
    }

    /**
     * Returns the DB specific formatted string based on the DB
     * special characters like ' are handled
     *
     * @param dbType
     * @param input
     * @return String
     */
    public String getDBSpecificString(String dbType, String input) {
        // Escapes single quotes. On oracle, olite and sqlserver a quote is doubled, so O'Neil
        // becomes O''Neil. On mysql it is backslash-escaped, so O'Neil becomes O\'Neil. Other
        // types get the input unchanged.
        if (dbType.equals("oracle")) {
        	return input.replaceAll("\\'", "\\'\\'");
        }
        if (dbType.equals("olite")) {
            return input.replaceAll("\\'", "\\'\\'");
        }
        if (dbType.equals("mysql"))
            return input.replaceAll("\\'", "\\\\\\'");
        if (dbType.equals("sqlserver"))
          return input.replaceAll("\\'", "\\'\\'");
        return input;
    }

    /**
     * Returns the DB specific formatted string based on the DB
     * special characters like ' are handled
     *
     * @param dbType
     * @param input
     * @return String
     */
    public String getDBSpecificBlob(String dbType, String input) {
        // Same escaping as getDBSpecificString. The oracle branch uses the unescaped regex, which
        // matches the same quote character.
        if (dbType.equals("oracle")) {
           return input.replaceAll("'", "''");
        }
        if (dbType.equals("olite")) {
            return input.replaceAll("\\'", "\\'\\'");
        }
        if (dbType.equals("mysql"))
            return input.replaceAll("\\'", "\\\\\\'");
        if (dbType.equals("sqlserver"))
          return input.replaceAll("\\'", "\\'\\'");
        return input;
    }

    /**
     * This method read the input file and create the SQL statements
     * for the DB specific insert statements and return the SQL statements
     * as a Vector.
     *
     * @param inputFile For which the SQL statements need to be generated.
     * @return Vector of SQL statements, or null if the input file does not exist.
     * @throws Exception
     */
    public Vector processXML(String inputFile) throws Exception {
        Vector result = new Vector();
        String ins = null;
        try {
            File input = new File(inputFile);
            if (!input.exists()) {
                logMessage("Warning", "Input file " + inputFile + " doesnot exists");
                return null;
            }
            SAXBuilder sb = new SAXBuilder();
            // External general and parameter entities are turned off, so the parser does not pull
            // in files or URLs named inside the input XML.
            sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
            sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            FileInputStream fileStream = new FileInputStream(input);
            Document doc = sb.build(fileStream);

            Element rootElement = doc.getRootElement();
            List tables= rootElement.getChildren();
            // Counts the values over 4000 characters across every table in the file. Its value N
            // gives the name local_varN, and generate() declares the variables in the order
            // m_specialVector holds them, as local_var(i+1). The two numberings must advance
            // together.
            m_specialVector.clear();
            int specialVariableCounter = 0;
            for (int i = 0; i < tables.size(); i++) {
                Element tablelist = (Element) tables.get(i);
                String tableName = tablelist.getName();
                List nestedList = tablelist.getChildren("Row");

                Element nestedElement = null;
                String columnNames = null;
                String columnValues = null;
                String value = null;
                String attrValue = null;
                for (int j = 0; j < nestedList.size(); j++) {
                    nestedElement = (Element) nestedList.get(j);
                    String rowAttribute = nestedElement.getAttributeValue("LoadData");
                    // Only Row elements whose LoadData attribute equals "true", in any case,
                    // become statements. A Row without that attribute makes getAttributeValue
                    // return null, and this line then throws a NullPointerException.
                    if (rowAttribute.equalsIgnoreCase("true")) {

                        List columns = nestedElement.getChildren();
                        Vector valueArray = new Vector();
                        Vector attrArray = new Vector();
                        boolean constantValue = false;
                        for (int k = 0; k < columns.size(); k++) {
                            constantValue = false;
                            Element columnElement = (Element) columns.get(k);
                            String name = columnElement.getName();
                            value = columnElement.getText();
                            // Every column element must carry a Type attribute. A missing one
                            // gives null, and the equals calls below then throw.
                            attrValue = columnElement.getAttributeValue("Type");
                            if (attrValue.equals("DATE")) {
                                // Dates are parsed with the JVM default locale, as a SHORT date
                                // and MEDIUM time. Text that does not parse is silently replaced
                                // by the current time, not rejected.
                                DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);

                                long dateVal = 0;
                                try {
                                    dateVal = dateFormat.parse(value).getTime();
                                } catch (Exception e) {
                                    dateVal = new Long(System.currentTimeMillis());
                                }
                                value = formatDate(dateVal);
                            }
                            if (attrValue.equals("FLOAT")) {
                                // A FLOAT value must parse as a double, or a NumberFormatException
                                // aborts the whole file. The value is normalised, so "5" becomes
                                // "5.0", and it is later inserted without quotes.
                                Double dValue = Double.valueOf(value);
                                value = dValue.toString();

                            }

                            /**
                             * Oracle 4000 charater issue handling
                             * if the value is more than 4000 chracter
                             * 1) Oracle allows only 4000 character in the insert callse
                             *    so replace this value with vars and add this statment
                             *    in the form of
		             *    local_var:=value;
                             * 2) INSERT into TableName column1,..values(local_var1)
                             */
                            if (value.trim().length() == 0 && columnElement.getChildren().size() > 0) {
                                List specialText = columnElement.getChildren();
                                Element sp = (Element) specialText.get(0);

                                XMLOutputter xo = new XMLOutputter();
                                xo.setNewlines(false);
                                String oldValue = xo.outputString(sp);
                                if (oldValue.indexOf("'") > -1) {
                                    value = getDBSpecificString(m_databaseType, oldValue);
                                }
                                else {
                                    value = oldValue;
                                }
                                if (m_databaseType.equals("oracle")) {
                                    // Only on oracle, a value longer than 4000 characters is moved
                                    // out of the INSERT into a PL/SQL variable. The variable name
                                    // replaces the value in the statement. constantValue tells the
                                    // branches below to emit that name unquoted.
                                    if (value.length() > 4000) {
                                        ++specialVariableCounter;
                                        constantValue = true;
                                        m_specialVector.add(value);
                                        value = "local_var" + specialVariableCounter;
                                    }
                                }
                                if (!constantValue)
                                    value = oldValue;
                            }

                            // On oracle, BLOB columns are converted from the quoted text, or from
                            // the variable, with utl_raw.cast_to_raw.
                            if (m_databaseType.equals("oracle") && attrValue.equals("BLOB")) {
                                // The column k == 0 starts both lists, and later columns append
                                // ",name" and ",value". Each INSERT's column and value lists
                                // therefore keep the element order of the Row.
                                if (k == 0) {
                                    columnNames = name;
                                    if (constantValue) {
                                        columnValues = "utl_raw.cast_to_raw(" + value + ")";
                                    }
                                    else
                                        columnValues = "utl_raw.cast_to_raw('" + getDBSpecificBlob(m_databaseType, value) + "')";
                                }
                                else {
                                    columnNames = columnNames + "," + name;
                                    if (constantValue) {
                                        columnValues = columnValues + ",utl_raw.cast_to_raw(" + value + ")";
                                    }
                                    else
                                        columnValues = columnValues + ",utl_raw.cast_to_raw('" + getDBSpecificBlob(m_databaseType, value) + "')";
                                }
                            }
                            else if (attrValue.equals("DATE")) {
                                if (k == 0) {
                                    columnNames = name;
                                    columnValues = value;
                                }
                                else {
                                    columnNames = columnNames + "," + name;
                                    columnValues = columnValues + "," + value;
                                }
                            }
                            else if (attrValue.equals("FLOAT")) {
                                if (k == 0) {
                                    columnNames = name;
                                    columnValues = value;
                                }
                                else {
                                    columnNames = columnNames + "," + name;
                                    columnValues = columnValues + "," + value;
                                }
                            }
                            
                            else if (m_databaseType.equals("olite") && attrValue.equals("BLOB")) {
                                if (k == 0) {
                                    columnNames = name;
                                    if (constantValue) {
                                        columnValues = "empty_blob()";
                                    }
                                    else
                                        columnValues = "empty_blob()";
                                }
                                else {
                                    columnNames = columnNames + "," + name;
                                    if (constantValue) {
                                        columnValues = columnValues + ",empty_blob()";
                                    }
                                    else
                                        columnValues = columnValues + ",empty_blob()";
                                }
                            }
                            
                            else if (m_databaseType.equals("olite") && attrValue.equals("CLOB")) {
                                if (k == 0) {
                                    columnNames = name;
                                    if (constantValue) {
                                        columnValues = "empty_clob()";
                                    }
                                    else
                                        columnValues = "empty_clob()";
                                }
                                else {
                                    columnNames = columnNames + "," + name;
                                    if (constantValue) {
                                        columnValues = columnValues + ",empty_clob()";
                                    }
                                    else
                                        columnValues = columnValues + ",empty_clob()";
                                }
                            }
                            
                            else if (k == 0) {
                                columnNames = name;
                                if (constantValue)
                                    columnValues = getDBSpecificString(m_databaseType, value);
                                else
                                    columnValues = "'" + getDBSpecificString(m_databaseType, value) + "'";

                            }
                            else {
                                columnNames = columnNames + "," + name;
                                if (constantValue)
                                    columnValues = columnValues + "," + getDBSpecificString(m_databaseType, value);
                                else
                                    columnValues = columnValues + ",'" + getDBSpecificString(m_databaseType, value) + "'";
                            }
                            valueArray.add(value);
                            attrArray.add(attrValue);
                        }
                        ins = "INSERT INTO " + tableName + "(";
                        ins = ins + columnNames + ") VALUES(";
                        ins = ins + columnValues + ")";
                        result.add(ins);
                    }
                }

            }
        }
        catch (Exception e) {
            throw e;
        }
        return result;
    }

    /**
     * This method format the input date for the database specific
     * formatting and returns the formatted date.
     *
     * @param dateValue this is in millisecond format
     * @return String formatted string
     */
    private String formatDate(long dateValue) {
        String formattedDate = null;
        //Get the date format based on the database type
    	SimpleDateFormat sf = new SimpleDateFormat(getDateFormat(), new Locale("en", "us"));
    	//convert millisecond format into the string
        String temp = sf.format(new Date(dateValue));

        if (m_databaseType.equals("oracle"))
            formattedDate = "TO_DATE('" + temp + "',"+"'DD-MON-YY','NLS_DATE_LANGUAGE=English')";
        else
            formattedDate = "'" + temp + "'";
        return formattedDate;
    }

    private String getNLSLanguage(Locale locale){
    	/** getNLSLanguage	Method gives the value for NLS specific Language based on the locale
    	 */
    	Locale inLocale = new Locale("en", "US");
    	// The language name is always rendered in US English, for example French for Locale("fr").
    	// An empty result or a null locale falls back to English.
    	String NLS_LANGUAGE = locale == null ? null : locale.getDisplayLanguage(inLocale);
    	if(NLS_LANGUAGE== null){
    		NLS_LANGUAGE=NLS_DEFAULT_LANGUAGE;
    	} else{
    		if(NLS_LANGUAGE.trim().length()==0)
    			NLS_LANGUAGE = NLS_DEFAULT_LANGUAGE;
    	}
    	return NLS_LANGUAGE;
    }
    private String getNLSTerritory(Locale locale){
    	/** getNLSTerritory	Method gives the value for NLS specific Territory based on the locale
    	 */
    	Locale inLocale = new Locale("en", "US");
    	// The territory may come back empty, for example for a language-only locale, or null with
    	// no locale. generate() then leaves out the NLS_TERRITORY line.
    	String NLS_TERRITORY = locale == null ? null : locale.getDisplayCountry(inLocale);
    	
    	return NLS_TERRITORY;
    }
    private String formatNumber(String numberToBeFmt) {
        String fmtNumber = null;

        if (m_databaseType.equals("oracle"))
        	//only Oracle need number Formatting in Sql Query.
        	fmtNumber = "TO_NUMBER("+ numberToBeFmt + ",'99G999D99')";
        else
        	fmtNumber = "'" + numberToBeFmt + "'";
        
        return fmtNumber;
    }

    /**
     *     This method process the XML input file and calls the SQL genration
     *     process and place the generated SQL statements in to the output
     *     file.
     *
     * @return boolean
     */
    public boolean generate() {
        try {

            File outFile = new File(m_outputDirectory, "loaddata.sql");
            FileOutputStream fw;
            // An existing loaddata.sql is appended to, so several input files build one master
            // script. The oracle NLS session header is written only when the file is first
            // created.
            if(outFile.exists()){
            	fw= new FileOutputStream(outFile, true);
            }else{
            	fw= new FileOutputStream(outFile, false);
                if(m_databaseType.equals("oracle")){
                	String sLanguage = getNLSLanguage(this.m_Locale);
                	String sTerritory = getNLSTerritory(this.m_Locale);
                    fw.write(new String("alter session set NLS_LANGUAGE="+sLanguage+";").getBytes("UTF-8"));
                    fw.write("\n".getBytes("UTF-8"));
                    if(sTerritory!=null && sTerritory.length()>0){
                            fw.write(new String("alter session set NLS_TERRITORY="+sTerritory+";").getBytes("UTF-8"));
                            fw.write("\n".getBytes("UTF-8"));
                    }
                 }
            }

            // The per-file script name is the input file name with ".xml" replaced by ".sql",
            // placed in the output directory.
            String sqlFileName = m_outputDirectory+FILE_SEPARATOR+replaceAll(m_inputFile.getName(), ".xml", ".sql");
            String inputfile=returnInputFileLocation(m_inputFile);
			System.out.println("Input file after locale processing "+inputfile);
            Vector sql = processXML(inputfile);
            System.out.println("Process XML Successful");
            // A missing input file, or one with no loadable rows, makes the run return false.
            if (sql == null || sql.size() < 1) {
                logMessage("Warning", "Error while reading the input file " + m_inputFile.getAbsolutePath());
                return false;
            }
            else if (m_databaseType.equals("oracle") || m_databaseType.equals("olite")) {
                // The master script calls the per-file script with "@" for olite and "start" for
                // oracle.
                if (m_databaseType.equals("olite")) {
                    fw.write(new String("@ " + sqlFileName).getBytes("UTF-8"));
                } else {
                    fw.write(new String("start " + sqlFileName).getBytes("UTF-8"));
                }
                fw.write("\n".getBytes("UTF-8"));

                FileOutputStream ofw = new FileOutputStream(sqlFileName, false);
                // On oracle the statements are always wrapped in one anonymous block. That block
                // declares the long values and ends with COMMIT, END and a "/" line that executes
                // it.
                if (m_databaseType.equals("oracle") || m_specialVector.size() > 0) {
                    ofw.write("DECLARE".getBytes("UTF-8"));
                    ofw.write("\n".getBytes("UTF-8"));

                    for (int i = 0; i < m_specialVector.size(); i++) {
                        String variable = new StringBuffer().append("local_var").append((i + 1)).toString();
                        String dataType = " VARCHAR2(32000) ";
                        String value = (String) m_specialVector.get(i);
                        // The value was escaped before it was stored, so it can be quoted directly
                        // here. Each variable holds up to 32000 characters.
                        String record = variable + dataType + ":=" + "'" + value + "';";
                        ofw.write(record.getBytes("UTF-8"));
                        ofw.write("\n".getBytes("UTF-8"));
                    }
                    ofw.write("BEGIN".getBytes("UTF-8"));
                    ofw.write("\n".getBytes("UTF-8"));
                }
                for (int records = 0; records < sql.size(); records++) {
                    ofw.write(((String) sql.get(records)).getBytes("UTF-8"));
                    ofw.write(";".getBytes("UTF-8"));
                    ofw.write("\n".getBytes("UTF-8"));

                }
                if (m_databaseType.equals("oracle") || m_specialVector.size() > 0) {
                    ofw.write("COMMIT;".getBytes("UTF-8"));
                    ofw.write("\n".getBytes("UTF-8"));
                    ofw.write("END;".getBytes("UTF-8"));
                    ofw.write("\n".getBytes("UTF-8"));
                    ofw.write("/".getBytes("UTF-8"));
                    ofw.write("\n".getBytes("UTF-8"));
                }
                ofw.close();
            }
            else if (m_databaseType.equals("mysql") || m_databaseType.equals("sqlserver")) {
                for (int records = 0; records < sql.size(); records++) {
                    fw.write(((String) sql.get(records)).getBytes("UTF-8"));
                    fw.write(";".getBytes("UTF-8"));
                    fw.write("\n".getBytes("UTF-8"));
                }
            }
            else
                return false;
            fw.close();
            return true;
        }
        catch (Exception ex) {
            // Every failure is logged and turned into false. The full exception text is added only
            // in debug mode.
            logMessage("Error", "Error while processing the generate: " + ex.getMessage());
            if (m_debug) {
                logMessage("Error", ex.toString());
            }
            return false;
        }
    }

    private String returnInputFileLocation(File m_inputFile2) {
			String strabspath=m_inputFile2.getAbsolutePath();
							
		    // Looks for the same file name in a subfolder named by m_localespecificfolder, next to
		    // the input file. For example, /data/a.xml with "fr_FR" is looked up as
		    // /data/fr_FR/a.xml. If that file is absent, the original path is used.
		    int index = strabspath.lastIndexOf(File.separatorChar);
			String strfolder=strabspath.substring(0,index+1);
			strfolder=strfolder+this.m_localespecificfolder+File.separator;
			String inputfile=strfolder+m_inputFile2.getName();
			File tempFile=new File(inputfile);
			if(!tempFile.exists()){
				System.out.println("No File exists in the locale specific folder. Falling back to default");
				inputfile=m_inputFile2.getAbsolutePath();
			}
    	return inputfile;
	}

	/** createLocale
	 *  
	 * @return returns a Locale Object or NULL
	 * 
	 */
	private Locale createLocale(){
    	Locale locale= null;
    	
    	// The folder name is split on "_". "fr" gives Locale("fr"), and "fr_FR" gives
    	// Locale("fr","FR"), with any further tokens ignored. An empty name leaves the locale
    	// null. A null folder name throws, so the five-argument constructor needs a non-null
    	// folder.
    	StringTokenizer strTok= new StringTokenizer(this.m_localespecificfolder,"_");
    	if(strTok.countTokens()==1){
    		locale = new Locale(strTok.nextToken());
    	} else if (strTok.countTokens()>1){
    		locale = new Locale(strTok.nextToken(),strTok.nextToken());
    	}
    	
    	return locale;
    }

}
