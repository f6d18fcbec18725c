/*
 * Turns an XML data file into SQL insert scripts for the oracle, olite, mysql and sqlserver
 * database types. generate() drives the run: it opens or appends to loaddata.sql in the output
 * directory, writes the helper procedure scripts, picks the locale-specific copy of the input, and
 * calls processXML to turn each loadable row into a statement string. processXML also fills
 * m_specialVector with long Oracle texts, which generate then declares as PL/SQL variables
 * local_var1, local_var2 and so on, so the names used in the statements must match the vector's
 * order. For oracle and olite the statements go to a separate script that loaddata.sql runs
 * between creating and dropping the helper procedures; for mysql and sqlserver they are appended
 * to loaddata.sql itself.
 */
package com.brivavel.dbpatch.db;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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
 * Holds the settings for one generation run; only the constructor with arguments derives m_Locale,
 * while each setter changes just its own field.
 */
public class GeneratePLSQL extends DataLoadUtils {
  private File m_inputFile;
  private String m_outputDirectory;
  private String m_databaseType;
  private boolean m_debug = false;

  /**
   * Texts of PL/SQL variables in creation order: element i is declared as local_var(i+1) in
   * generate, matching processXML, which increments its counter before each add.
   */
  private Vector m_specialVector = new Vector();

  /**
   * Name of a subfolder next to the input file, such as fr_FR; it selects a localized input copy
   * and, split on underscores, yields m_Locale.
   */
  private String m_localespecificfolder = null;

  private Locale m_Locale = null;

  private static final String NLS_DEFAULT_LANGUAGE = "English";

  private static final String NLS_DEFAULT_TERRITORY = "United States";

  public GeneratePLSQL() {
  }

  public GeneratePLSQL(File inputFile, String localespecificfolder, String outputDirectory, String databaseType, boolean debug) {
    this.m_inputFile = inputFile;
    this.m_outputDirectory = outputDirectory;
    this.m_databaseType = databaseType;
    this.m_localespecificfolder = localespecificfolder;
    this.m_debug = debug;
    // Must run after m_localespecificfolder is assigned, since createLocale reads that field.
    this.m_Locale = createLocale();
  }

  public Locale getLocale()
  {
    return this.m_Locale;
  }

  public File getInputFile()
  {
    return this.m_inputFile;
  }

  public String getLocaleSpecificFolder()
  {
    return this.m_localespecificfolder;
  }

  public String getOutputDirectory()
  {
    return this.m_outputDirectory;
  }

  public String getDatabaseType()
  {
    return this.m_databaseType;
  }

  public boolean getDebug()
  {
    return this.m_debug;
  }

  public void setInputFile(File inputFile)
  {
    this.m_inputFile = inputFile;
  }

  /**
   * Changes only the folder; m_Locale is not recomputed, so call setLocale as well when the
   * session language should follow.
   */
  public void setLocaleSpecificFolder(String localespecificfolder)
  {
    this.m_localespecificfolder = localespecificfolder;
  }

  public void setLocale(Locale locale)
  {
    this.m_Locale = locale;
  }

  public void setOutputDirectory(String outputDirectory)
  {
    this.m_outputDirectory = outputDirectory;
  }

  public void setDatabaseType(String dbtype)
  {
    this.m_databaseType = dbtype;
  }

  public void setDebug(boolean debug)
  {
    this.m_debug = debug;
  }

  /**
   * Patterns for SimpleDateFormat in formatDate; any other database type yields null.
   */
  public String getDateFormat()
  {
    if ((this.m_databaseType.equals("oracle")) || (this.m_databaseType.equals("olite")))
      return "dd-MMM-yy";
    if (this.m_databaseType.equals("mysql"))
      return "yyyy-MM-dd";
    if (this.m_databaseType.equals("sqlserver"))
      return "yyyy-MM-dd";
    return null;
  }

  public String getDBSpecificString(String dbType, String input)
  {
    // The regex \' matches one single quote. For oracle, olite and sqlserver it is doubled, so
    // O'Brien becomes O''Brien; for mysql it is backslash-escaped as O\'Brien; any other type
    // passes the text unchanged.
    if (dbType.equals("oracle"))
      input = input.replaceAll("\\'", "\\'\\'");
    else if (dbType.equals("olite"))
      input = input.replaceAll("\\'", "\\'\\'");
    else if (dbType.equals("mysql"))
      input = input.replaceAll("\\'", "\\\\\\'");
    else if (dbType.equals("sqlserver"))
      input = input.replaceAll("\\'", "\\'\\'");
    return input;
  }

  public String getDBSpecificBlob(String dbType, String input)
  {
    // Same quoting as getDBSpecificString, applied to text that Oracle BLOB columns hand to
    // utl_raw.cast_to_raw.
    if (dbType.equals("oracle"))
      input = input.replaceAll("\\'", "\\'\\'");
    else if (dbType.equals("olite"))
      input = input.replaceAll("\\'", "\\'\\'");
    else if (dbType.equals("mysql"))
      input = input.replaceAll("\\'", "\\\\\\'");
    else if (dbType.equals("sqlserver"))
      input = input.replaceAll("\\'", "\\'\\'");
    return input;
  }

  /**
   * Returns one statement string per Row whose LoadData attribute is true, without trailing
   * semicolons, or null when the file is absent; parse and conversion errors propagate to the
   * caller.
   */
  public Vector processXML(String inputFile)
    throws Exception
  {
    Vector inserts = new Vector();
    try {
      File input = new File(inputFile);

      if (!input.exists()) {
        logMessage("Warning", "Input file " + inputFile + " doesnot exists");
        return null;
      }

      SAXBuilder sb = new SAXBuilder();
      // External general and parameter entities are turned off, so the parser does not fetch
      // outside resources named in the document.
      sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
      sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      FileInputStream fileStream = new FileInputStream(input);
      Document doc = sb.build(fileStream);
      Element rootElement = doc.getRootElement();

      // Each child of the root is a table, named by its element name, whose Row children are the
      // records.
      List tables = rootElement.getChildren();
      // Counts variables across the whole file, so names keep rising from table to table instead
      // of restarting.
      int specialVariableCounter = 0;

      for (int i = 0; i < tables.size(); i++) {
        Element tablelist = (Element)tables.get(i);
        String tableName = tablelist.getName();
        List nestedList = tablelist.getChildren("Row");
        Element nestedElement = null;
        String columnNames = null;
        String columnValues = null;
        String value = null;
        String attrValue = null;
        String insertString = null;
        String restString = null;
        List localVar = null;
        // Set when a row's value had to be split into several variables; it tells the end of the
        // row loop to emit procedure calls instead of an INSERT.
        boolean longString = false;

        for (int j = 0; j < nestedList.size(); j++) {
          nestedElement = (Element)nestedList.get(j);
          String rowAttribute = nestedElement.getAttributeValue("LoadData");

          if (rowAttribute.equalsIgnoreCase("true")) {
            List columns = nestedElement.getChildren();

            Vector valueVector = new Vector();
            Vector attrVector = new Vector();
            // Fresh for each row; true once a column's value has been replaced by a variable name,
            // which must then be written without quotes.
            boolean constantValue = false;

            for (int k = 0; k < columns.size(); k++) {
              Element columnElement = (Element)columns.get(k);
              String name = columnElement.getName();
              value = columnElement.getText();
              attrValue = columnElement.getAttributeValue("Type");

              // DATE text is parsed in the default locale's short date and medium time style; text
              // that fails to parse gets the current time, so a bad date still loads instead of
              // failing the run.
              if (attrValue.equals("DATE")) {
                DateFormat dateFormat = DateFormat.getDateTimeInstance(3, 2);
                long dateVal = 0L;
                try
                {
                  dateVal = dateFormat.parse(value).getTime();
                } catch (Exception e) {
                  dateVal = new Long(System.currentTimeMillis()).longValue();
                }
                value = formatDate(dateVal);
              }

              // FLOAT text is normalised through Double, so 3 becomes 3.0 and 1e3 becomes 1000.0;
              // non-numeric text throws NumberFormatException out of the method.
              if (attrValue.equals("FLOAT"))
              {
                Double dValue = Double.valueOf(value);
                value = dValue.toString();
              }

              // A column with blank text and a child element is taken to hold nested XML; its first
              // child element is serialized back to a string and used as the value.
              if (value.trim().length() == 0 && columnElement.getChildren().size() > 0) {
                List specialText = columnElement.getChildren();
                Element sp = (Element)specialText.get(0);

                XMLOutputter xo = new XMLOutputter();
                xo.setNewlines(false);

                String oldValue = xo.outputString(sp);
                // Quotes are doubled here for values that become variables; other values are
                // restored below and escaped once by their column's branch.
                if (oldValue.indexOf("'") > -1)
                  value = getDBSpecificString(this.m_databaseType, oldValue);
                else
                  value = oldValue;
                // On oracle, nested text over 4000 characters is moved out of the statement into a
                // declared variable, and only the variable name goes into the value list.
                if ((this.m_databaseType.equals("oracle")) && (value.length() > 4000)) {
                  constantValue = true;

                  // Oversized text is held in PL/SQL variables of at most 30000 characters each
                  if (value.length() > 30000) {
                    int lobIndex = 0;
                    longString = true;
                    localVar = new ArrayList();

                    int remaining = value.length();

                    // Each pass moves the first 30000 characters (29999 when a doubled quote would
                    // be split) into a new local variable and keeps the rest; a 65000-character
                    // value gives chunks of 30000, 30000 and 5000, so three variable names.
                    while (remaining > 30000) {
                      insertString = value.substring(0, 30000);
                      // The length difference counts trailing quotes; with three, one belongs to a
                      // pair that would be split, so the chunk is cut a character earlier and ends
                      // on a whole pair.
                      if ((insertString.length() - insertString.replaceAll("'+$", "").length()) % 2 == 1)
                        insertString = value.substring(0, 29999);
                      restString = value.substring(insertString.length());
                      specialVariableCounter++;
                      this.m_specialVector.add(insertString);
                      value = "local_var" + 
                        specialVariableCounter;
                      localVar.add(lobIndex++, value);
                      remaining = restString.length();
                      value = restString;
                    }

                    // The remainder, at most 30000 characters, becomes the last variable of the
                    // chain.
                    specialVariableCounter++;
                    this.m_specialVector.add(value);
                    value = "local_var" + 
                      specialVariableCounter;
                    localVar.add(lobIndex++, value);
                  }
                  else {
                    // Between 4001 and 30000 characters: one variable, no splitting.
                    specialVariableCounter++;
                    this.m_specialVector.add(value);
                    value = "local_var" + 
                      specialVariableCounter;
                  }
                }
                else
                  value = oldValue;

              }

              // Each branch below starts both lists when k is 0 and appends with a comma after
              // that, so columnNames and columnValues keep the row's column order.
              if ((this.m_databaseType.equals("oracle")) && (attrValue.equals("BLOB"))) {
                if (k == 0) {
                  columnNames = name;
                  if (constantValue)
                    columnValues = "utl_raw.cast_to_raw(" + value + ")";
                  else
                    columnValues = "utl_raw.cast_to_raw('" + getDBSpecificBlob(this.m_databaseType, value) + "')";
                }
                else {
                  columnNames = columnNames + "," + name;

                  if (constantValue)
                    columnValues = columnValues + ",utl_raw.cast_to_raw(" + value + ")";
                  else
                    columnValues = columnValues + ",utl_raw.cast_to_raw('" + getDBSpecificBlob(this.m_databaseType, value) + "')";
                }
              }
              else if (attrValue.equals("DATE")) {
                if (k == 0) {
                  columnNames = name;
                  columnValues = value;
                } else {
                  columnNames = columnNames + "," + name;

                  columnValues = columnValues + "," + value;
                }
              }
              else if (attrValue.equals("FLOAT")) {
                if (k == 0) {
                  columnNames = name;
                  columnValues = value;
                } else {
                  columnNames = columnNames + "," + name;

                  columnValues = columnValues + "," + value;
                }
              }

              else if ((this.m_databaseType.equals("olite")) && (attrValue.equals("BLOB"))) {
                if (k == 0) {
                  columnNames = name;
                  if (constantValue)
                    columnValues = "empty_blob()";
                  else
                    columnValues = "empty_blob()";
                }
                else {
                  columnNames = columnNames + "," + name;

                  if (constantValue)
                    columnValues = columnValues + ",empty_blob()";
                  else
                    columnValues = columnValues + ",empty_blob()";
                }
              }
              else if ((this.m_databaseType.equals("olite")) && (attrValue.equals("CLOB"))) {
                if (k == 0) {
                  columnNames = name;
                  if (constantValue)
                    columnValues = "empty_clob()";
                  else
                    columnValues = "empty_clob()";
                }
                else {
                  columnNames = columnNames + "," + name;

                  if (constantValue)
                    columnValues = columnValues + ",empty_clob()";
                  else
                    columnValues = columnValues + ",empty_clob()";
                }
              }
              else if (k == 0) {
                columnNames = name;
                if (constantValue)
                  columnValues = getDBSpecificString(this.m_databaseType, value);
                else
                  columnValues = "'" + getDBSpecificString(this.m_databaseType, value) + "'";
              }
              else {
                columnNames = columnNames + "," + name;
                if (constantValue)
                  columnValues = columnValues + "," + getDBSpecificString(this.m_databaseType, value);
                else {
                  columnValues = columnValues + ",'" + getDBSpecificString(this.m_databaseType, value) + "'";
                }
              }

              valueVector.addElement(value);
              attrVector.addElement(attrValue);
            }

            String ins = "";
            // A split value turns the row into one lob_ins call and one add_more call per further
            // chunk, keyed by the first column's rendered value; the 65000-character case gives
            // lob_ins(id, local_var1), add_more(id, local_var2) and add_more(id, local_var3). The
            // procedures insert into POLICY_MANAGER_OBJECTS, so tableName is not used on this
            // path.
            if (longString) {
              int size = localVar.size();

              // Everything before the first comma is the first column's text as built above,
              // quotes included if it was a plain string column.
              String objectId = columnValues.substring(0, columnValues.indexOf(","));
              ins = "lob_ins(" + objectId + ", " + (String)localVar.get(0) + ")";
              inserts.add(ins);
              for (int subIndex = 1; subIndex <= size - 1; subIndex++) {
                String subValue = (String)localVar.get(subIndex);
                ins = "add_more(" + objectId + ", " + subValue + ")";
                inserts.add(ins);
              }

              // Cleared so the next row of the same table builds an INSERT again unless it also
              // splits.
              longString = false;
            }
            else
            {
              // Ordinary rows become INSERT INTO table(cols) VALUES(vals) from the lists gathered
              // above.
              ins = "INSERT INTO " + tableName + "(";

              ins = ins + columnNames + ") VALUES(";

              ins = ins + columnValues + ")";
              inserts.add(ins);
            }
          }
        }
      }
      return inserts;
    } catch (Exception e) {
      throw e;
    }
  }

  /**
   * Renders the millisecond value with getDateFormat's pattern in US English, so month
   * abbreviations match the English NLS_DATE_LANGUAGE passed to TO_DATE on oracle; other types get
   * the text in single quotes.
   */
  private String formatDate(long dateValue)
  {
    String formattedDate = null;
    SimpleDateFormat sf = new SimpleDateFormat(getDateFormat(), new Locale("en", "us"));
    String temp = sf.format(new Date(dateValue));

    if (this.m_databaseType.equals("oracle"))
      formattedDate = "TO_DATE('" + temp + "','DD-MON-YY','NLS_DATE_LANGUAGE=English')";
    else
      formattedDate = "'" + temp + "'";
    return formattedDate;
  }

  /**
   * Gives the locale's language name in English for the NLS_LANGUAGE session setting, for example
   * French for fr, falling back to English when that name is empty.
   */
  private String getNLSLanguage(Locale locale)
  {
    Locale inLocale = new Locale("en", "US");
    String NLS_LANGUAGE = locale.getDisplayLanguage(inLocale);
    if (NLS_LANGUAGE == null)
      NLS_LANGUAGE = "English";
    else if (NLS_LANGUAGE.trim().length() == 0) {
      NLS_LANGUAGE = "English";
    }
    return NLS_LANGUAGE;
  }

  /**
   * English country name for NLS_TERRITORY, such as France for fr_FR; it is empty when the locale
   * has no country, which makes generate skip the territory line.
   */
  private String getNLSTerritory(Locale locale)
  {
    Locale inLocale = new Locale("en", "US");
    String NLS_TERRITORY = locale.getDisplayCountry(inLocale);

    return NLS_TERRITORY;
  }

  private String formatNumber(String numberToBeFmt)
  {
    String fmtNumber = null;
    if (this.m_databaseType.equals("oracle"))
      fmtNumber = "TO_NUMBER(" + numberToBeFmt + ",'99G999D99')";
    else
      fmtNumber = "'" + numberToBeFmt + "'";
    return fmtNumber;
  }

  /**
   * Returns true once statements have been written; it returns false on an unknown database type,
   * on a missing or empty input, or when an exception is caught and logged.
   */
  public boolean generate()
  {
    try {
      File outFile = new File(this.m_outputDirectory, "loaddata.sql");
      FileOutputStream fw;
      // An existing loaddata.sql is appended to, so several inputs share one driver script; the
      // session NLS lines are written only when the file is new.
      if (outFile.exists())
        fw = new FileOutputStream(outFile, true);
      else {
        fw = new FileOutputStream(outFile, false);
        if (this.m_databaseType.equals("oracle")) {
          String sLanguage = getNLSLanguage(this.m_Locale);
          String sTerritory = getNLSTerritory(this.m_Locale);

          fw.write(("alter session set NLS_LANGUAGE=" + sLanguage + ";").getBytes("UTF-8"));
          fw.write("\n".getBytes("UTF-8"));

          if ((sTerritory != null) && (sTerritory.length() > 0)) {
            fw.write(("alter session set NLS_TERRITORY=" + sTerritory + ";").getBytes("UTF-8"));
            fw.write("\n".getBytes("UTF-8"));
          }
        }
      }

      String proc_lob_ins = this.m_outputDirectory + FILE_SEPARATOR + "procedure_lob_ins.sql";
      String proc_add_more = this.m_outputDirectory + FILE_SEPARATOR + "procedure_add_more.sql";
      String drop_proc = this.m_outputDirectory + FILE_SEPARATOR + "drop_procedures.sql";
      logMessage("Info", "PROCEDURES FILE CREATED AT => " + this.m_outputDirectory + " = " + 
        proc_add_more + " = " + proc_lob_ins + " = " + drop_proc + " = " + this.m_databaseType);
      // Procedure scripts are written before the input is read, so they exist even when this input
      // yields no statements.
      generateProcedures(proc_lob_ins, proc_add_more, drop_proc);

      String sqlFileName = this.m_outputDirectory + FILE_SEPARATOR + replaceAll(this.m_inputFile.getName(), ".xml", ".sql");

      // Prefers the copy in the locale subfolder and falls back to the given file.
      String inputfile = returnInputFileLocation(this.m_inputFile);

      System.out.println("Input file after locale processing " + inputfile);

      Vector sql = processXML(inputfile);

      System.out.println("Process XML Successful");
      if ((sql == null) || (sql.size() < 1)) {
        logMessage("Warning", "Error while reading the input file " + this.m_inputFile.getAbsolutePath());

        return false;
      }

      // Both Oracle variants get a driver sequence that creates the two procedures, runs the data
      // script and then drops them; olite runs each script with @ and oracle with start.
      if ((this.m_databaseType.equals("oracle")) || (this.m_databaseType.equals("olite")))
      {
        if (this.m_databaseType.equals("olite")) {
          fw.write(("@ " + proc_lob_ins).getBytes("UTF-8"));
          fw.write("\n".getBytes("UTF-8"));
          fw.write(("@ " + proc_add_more).getBytes("UTF-8"));
          fw.write("\n".getBytes("UTF-8"));
          fw.write(("@ " + sqlFileName).getBytes("UTF-8"));
          fw.write("\n".getBytes("UTF-8"));
          fw.write(("@ " + drop_proc).getBytes("UTF-8"));
        } else {
          fw.write(("start " + proc_lob_ins).getBytes("UTF-8"));
          fw.write("\n".getBytes("UTF-8"));

          fw.write(("start " + proc_add_more).getBytes("UTF-8"));
          fw.write("\n".getBytes("UTF-8"));

          fw.write(("start " + sqlFileName).getBytes("UTF-8"));
          fw.write("\n".getBytes("UTF-8"));

          fw.write(("start " + drop_proc).getBytes("UTF-8"));
        }

        fw.write("\n".getBytes("UTF-8"));

        // The data script is overwritten on each run, unlike loaddata.sql.
        FileOutputStream ofw = new FileOutputStream(sqlFileName, false);

        // Oracle output is always one anonymous PL/SQL block; variables are only collected on the
        // oracle path of processXML, so olite output is normally plain statements.
        if ((this.m_databaseType.equals("oracle")) || (this.m_specialVector.size() > 0)) {
          ofw.write("DECLARE".getBytes("UTF-8"));
          ofw.write("\n".getBytes("UTF-8"));

          for (int i = 0; i < this.m_specialVector.size(); i++) {
            String var = "local_var" + (i + 1);
            String dataType = " VARCHAR2(32000) ";
            String value = (String)this.m_specialVector.get(i);
            // The text was quote-escaped in processXML before chunking, which keeps this literal
            // well formed; chunks of at most 30000 characters fit the declared size of 32000.
            String record = var + dataType + ":='" + value + "';";
            ofw.write(record.getBytes("UTF-8"));
            ofw.write("\n".getBytes("UTF-8"));
          }

          ofw.write("BEGIN".getBytes("UTF-8"));
          ofw.write("\n".getBytes("UTF-8"));
        }

        for (int records = 0; records < sql.size(); records++) {
          ofw.write(((String)sql.get(records)).getBytes("UTF-8"));
          ofw.write(";".getBytes("UTF-8"));
          ofw.write("\n".getBytes("UTF-8"));
        }

        if ((this.m_databaseType.equals("oracle")) || (this.m_specialVector.size() > 0)) {
          ofw.write("COMMIT;".getBytes("UTF-8"));
          ofw.write("\n".getBytes("UTF-8"));

          ofw.write("END;".getBytes("UTF-8"));
          ofw.write("\n".getBytes("UTF-8"));

          // The slash ends the block so SQL*Plus runs it.
          ofw.write("/".getBytes("UTF-8"));
          ofw.write("\n".getBytes("UTF-8"));
        }
        ofw.close();
      } else if ((this.m_databaseType.equals("mysql")) || (this.m_databaseType.equals("sqlserver"))) {
        for (int records = 0; records < sql.size(); records++) {
          fw.write(((String)sql.get(records)).getBytes("UTF-8"));
          fw.write(";".getBytes("UTF-8"));
          fw.write("\n".getBytes("UTF-8"));
        }
      } else {
        return false;
      }
      fw.close();
      return true;
    } catch (Exception ex) {
      // Only the message is logged; the exception type is added in debug mode.
      logMessage("Error", "Error while processing the generate: " + ex.getMessage());
      if (this.m_debug)
        logMessage("Error", ex.toString());
    }
    return false;
  }

  /**
   * Builds dir/localefolder/name next to the input, so /data/in.xml with fr_FR gives
   * /data/fr_FR/in.xml, and returns the original absolute path when that file does not exist.
   */
  private String returnInputFileLocation(File m_inputFile)
  {
    String strabspath = m_inputFile.getAbsolutePath();
    int index = strabspath.lastIndexOf(File.separatorChar);
    String strfolder = strabspath.substring(0, index + 1);
    strfolder = strfolder + this.m_localespecificfolder + File.separator;
    String inputfile = strfolder + m_inputFile.getName();

    File tempFile = new File(inputfile);
    if (!tempFile.exists()) {
      System.out.println("No File exists in the locale specific folder. Falling back to default");

      inputfile = m_inputFile.getAbsolutePath();
    }
    return inputfile;
  }

  /**
   * Splits the folder name on underscores: fr gives a language-only locale, fr_FR gives language
   * fr and country FR with any further parts ignored, and a name with no tokens gives null.
   */
  private Locale createLocale()
  {
    Locale locale = null;
    StringTokenizer strTok = new StringTokenizer(this.m_localespecificfolder, "_");
    if (strTok.countTokens() == 1) {
      locale = new Locale(strTok.nextToken());
    } else if (strTok.countTokens() > 1) {
      locale = new Locale(strTok.nextToken(), strTok.nextToken());
    }

    return locale;
  }

  /**
   * Builds the procedure that inserts a row with an empty CLOB into POLICY_MANAGER_OBJECTS, writes
   * p_text into it from offset 1 and commits; it starts every split value.
   */
  private String createProcedureLobIns()
  {
    StringBuffer sb = new StringBuffer();

    sb.append("CREATE OR REPLACE PROCEDURE Lob_Ins(p_id IN NUMBER, p_text IN VARCHAR2 )\n");

    sb.append("AS\n");

    sb.append("g_clob CLOB;\n");

    sb.append("BEGIN\n");

    sb.append("INSERT INTO POLICY_MANAGER_OBJECTS VALUES (p_id, EMPTY_CLOB() ) returning OBJECT_DOCUMENT INTO g_clob;\n");

    sb.append("dbms_lob.WRITE( g_clob,LENGTH(p_text), 1,p_text);\n");

    sb.append("COMMIT;\n");

    sb.append("END;\n");

    sb.append("/");

    return sb.toString();
  }

  /**
   * Builds the procedure that locks the row with the given OBJECT_ID, appends p_text to its CLOB
   * and commits; lob_ins must have created that row first.
   */
  private String createProcedureAddMore() {
    StringBuffer sb = new StringBuffer();

    sb.append("CREATE OR REPLACE PROCEDURE Add_More( p_id IN NUMBER, p_text IN VARCHAR2 )\n");

    sb.append("AS\n");

    sb.append("g_clob CLOB;\n");

    sb.append("BEGIN\n");

    sb.append("SELECT OBJECT_DOCUMENT INTO g_clob FROM POLICY_MANAGER_OBJECTS WHERE OBJECT_ID = p_id FOR UPDATE;\n");

    sb.append("dbms_lob.writeappend( g_clob, LENGTH(p_text), p_text );\n");

    sb.append("COMMIT;\n");

    sb.append("END;\n");

    sb.append("/");

    return sb.toString();
  }

  /**
   * Drops both procedures; the driver runs this script after the data script.
   */
  private String createDropProcedure() {
    StringBuffer sb = new StringBuffer();

    sb.append("DROP PROCEDURE lob_ins;\n");

    sb.append("DROP PROCEDURE add_more;");

    return sb.toString();
  }

  /**
   * Writes each of the three scripts only when its file is missing, leaving an existing file
   * untouched so its content persists across runs.
   */
  private void generateProcedures(String proc_lob_ins, String proc_add_more, String drop_procedure)
    throws Exception
  {
    FileOutputStream fos = null;

    File lob_ins = new File(proc_lob_ins);
    if (!lob_ins.exists()) {
      logMessage("Info", "LOB PROC CREATED");
      lob_ins.createNewFile();
      fos = new FileOutputStream(lob_ins);
      fos.write(createProcedureLobIns().getBytes("UTF-8"));
      fos.close();
    }

    File add_more = new File(proc_add_more);
    if (!add_more.exists()) {
      logMessage("Info", "ADD PROC CREATED");
      add_more.createNewFile();
      fos = new FileOutputStream(add_more);
      fos.write(createProcedureAddMore().getBytes("UTF-8"));
      fos.close();
    }

    File drop_proc = new File(drop_procedure);
    if (!drop_proc.exists()) {
      logMessage("Info", "DROP PROC CREATED");
      drop_proc.createNewFile();
      fos = new FileOutputStream(drop_proc);
      fos.write(createDropProcedure().getBytes("UTF-8"));
      fos.close();
    }
  }
}
