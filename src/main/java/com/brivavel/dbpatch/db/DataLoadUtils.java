/*
 * Helpers for a data-load run: a shared log stream that initLogFile opens and logMessage(type,
 * msg) writes, a closing step that adds commit and exit to loaddata.sql for Oracle and Olite, a
 * report that counts Error and Warning records in dataload.log, and file helpers for list files,
 * copying and path checks. Typed logging needs initLogFile first; before that, or once the log is
 * closed, each write fails and the failure is swallowed.
 */
package com.brivavel.dbpatch.db;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public class DataLoadUtils 
{
  final static String FILE_SEPARATOR       = System.getProperty("file.separator");
  final static String ORACLE               = "oracle";     
  final static String MYSQL                = "mysql";  
  final static String MSSQL                = "mssql";  
  final static String OLITE                = "olite";   
  final static String DIRECTORY            = "DirectoryList.txt";
  final static String FILES                = "FileList.txt";
  final static String OUTFILE              = "loaddata.sql";
  final static String LOGFILE              = "dataload.log";
  /**
   * In Java escapes, INPUT_STRING is backslash then apostrophe, the Oracle, Olite and SQL Server
   * strings are that pair twice, and MYSQL_STRING is three backslashes then an apostrophe.
   */
  final static String INPUT_STRING         = "\\'";
  final static String ORACLE_STRING        = "\\'\\'";
  final static String OLITE_STRING         = "\\'\\'";
  final static String SQLSERVER_STRING     = "\\'\\'";  
  final static String MYSQL_STRING         = "\\\\\\'";
  final static String ERROR                = "Error";
  final static String WARNING              = "Warning";
  final static String INFO                 = "Info";
  final static String SQLSERVER            = "sqlserver";
  final static String DATALOAD_ALL         = "all";
  final static String DATALOAD_DATA        = "data";
  final static String PROCEDURE_INSERT     = "lob_ins";
  final static String PROCEDURE_ADD        = "add_more";
  final static String PROCEDURE_INSERT_FILE = "procedure_lob_ins.sql";
  final static String PROCEDURE_ADD_FILE    = "procedure_add_more.sql";
  final static String DROP_PROCEDURES_FILE  = "drop_procedures.sql";   
  
  /**
   * Null until initLogFile succeeds; closeLogFile closes it, and later typed log calls then fail
   * silently.
   */
  FileOutputStream  m_logFileOutputStream = null;

  /* Replace every occurrence of what in where with the given text */
  public String replaceAll(String where, 
                           String what, 
                           String with) 
  {
      // Each later search starts after the inserted text, so a replacement that contains the
      // search text is not rescanned: replacing "'" with "''" in "a'b'" finds index 1, gives
      // "a''b'", resumes at 3, finds 4, and returns "a''b''".
      int start_index = where.indexOf(what);
      while (start_index != -1) 
      {
         int end_index = start_index + what.length();
         String first_segment = where.substring(0,start_index);
         String second_segment = where.substring(end_index, where.length());
         StringBuffer buf = new StringBuffer(first_segment.length()+second_segment.length()+with.length());
         buf.append(first_segment).append(with).append(second_segment);
         where = buf.toString();
         start_index = where.indexOf(what, start_index + with.length());
      }
    return (where);
  }
  
  /**
   * Writes to standard output only, with a blank line after each message, not to the log file.
   */
  public void logMessage(String msg)
  {
    System.out.println(msg);
    System.out.println();
  }

  public void logMessage(String msgType,String msg)
  {
    try
    {
      // A record is type, colon, date, colon, message and newline, such as "Error:<date>:msg";
      // printReport depends on the type coming first.
      m_logFileOutputStream.write(new StringBuffer().append(msgType)
                                       .append(":").toString().getBytes("UTF-8"));

      m_logFileOutputStream.write((new Date()).toString().getBytes("UTF-8"));
      m_logFileOutputStream.write((new StringBuffer().append(":")
                                       .append(msg).toString()).getBytes("UTF-8"));
      m_logFileOutputStream.write(("\n").getBytes("UTF-8"));
    }
    catch(Exception ex)
    {
    }
  }
  
  public void logException(Exception e)
  {
    StringWriter sw = new StringWriter();
    PrintWriter pw     = new PrintWriter(sw);
    // The trace spans several lines, and only its first line gets the type prefix, so it counts as
    // a single error.
    e.printStackTrace(pw);
    logMessage(ERROR, sw.toString());
  } 
  
  public void initLogFile(String outputDirectory)
  {
    initLogFile(outputDirectory, LOGFILE, false);
  } 
  
  public void initLogFile(String outputDirectory, String fileName, boolean append)
  {
    try
    {
      // With append false an existing log is truncated; on failure the previous stream, or null,
      // stays in place.
      m_logFileOutputStream = new FileOutputStream(new File(outputDirectory, fileName), append);
    }
    catch(Exception ex)
    {
      
    }
  }
  
  public void closeOutputFile(String databaseType, String outputDirectory)
  {
    try
    {
      // Other database types get no trailer, and their log is just closed.
      if (databaseType.equals(ORACLE)||databaseType.equals(OLITE))
      {
        FileOutputStream fw = new FileOutputStream(new File(outputDirectory, OUTFILE), true);
        fw.write("commit;".getBytes("UTF-8"));
        fw.write(("\n").getBytes("UTF-8"));
        fw.write("exit;".getBytes("UTF-8"));
        fw.write(("\n").getBytes("UTF-8"));
        fw.close();
      }
      // If a write above throws, this is skipped, so the catch still logs the failure to the open
      // log.
      closeLogFile();
    }
    catch(Exception ex)
    {
      logMessage(ERROR, new StringBuffer()
                                         .append("Error while processing the closeOutputFile: ")
                                         .append(ex.getMessage()).toString());
    }
  }
  
  public void closeLogFile()
  {
    try
    {
      m_logFileOutputStream.close();
    }
    catch(Exception ex)
    {
      
    }
  }
  
  public void printReport(String outputDirectory)
  {
    int warnings = 0;
    int errors   = 0;
    try
    {
      String record               = null;
      File f                      = new File(outputDirectory, LOGFILE);
      String fileName             = f.getAbsolutePath();
      
      // Null when the log is missing, empty or only comment lines; size() then throws, the catch
      // swallows it, and nothing is printed.
      List recs = getFileContentsAsList(fileName);
      for (int i = 0; i < recs.size(); i++)
      {
        record = (String)recs.get(i);
        // Counts each log line that begins with the type name, so one Error record outweighs any
        // number of Warning records.
        if (record.startsWith(ERROR))
          errors++;
        else if (record.startsWith(WARNING))
          warnings++;
      }
      logMessage("=====================================================");
      if (errors > 0)
        logMessage("DataLoad Completed with Errors.");
      else if (warnings > 0)
        logMessage("DataLoad Successfully Completed with Warnings.");
      else
        logMessage("DataLoad Successfully Completed.");
      
      logMessage(new StringBuffer("Please look into the file ")
                 .append(fileName)
                 .append(" for more details.").toString());
      logMessage("=====================================================");
    }
    catch(Exception ex)
    {
      
    }
  }
  public List getFileContentsAsList(String fileName)
  {
    try
    {
      File f = new File(fileName);
      if (!f.exists())
      {
        logMessage(WARNING, new StringBuffer().append(fileName).append(" file is not present").toString());
        return null;
      }

      // An empty file gives null, like a missing one, but without a warning.
      if (f.length() <= 0)
        return null;
        
      FileInputStream fin = new FileInputStream(f);
      InputStreamReader fr = new InputStreamReader(fin, "UTF-8");
      BufferedReader br = new BufferedReader(fr);
      String inputLine = null;
      
      Vector v = new Vector();
      while ((inputLine = br.readLine()) != null)
      {
        // The "#" test runs before trimming, so an indented "#" line is kept as data.
        if (!inputLine.startsWith("#"))
          v.add(inputLine.trim());
      }
      // Closing the reader also closes the file stream under it.
      fr.close();
    
      // Null, not an empty list, so callers must check for null.
      if (v.size() <= 0)
        return null;
        
      return (List)v;
    }
    catch(Exception ex)
    {
      logMessage(ERROR, new StringBuffer().append("Error while processing the getFileContentsAsList: ").append(ex.getMessage()).toString());
    }
    return null;
  }

  public void copy(File src, File dst) throws IOException 
  {
    InputStream in       = new FileInputStream(src);
    OutputStream out = new FileOutputStream(dst);

    byte[] buf = new byte[1024];
    int len;

    // read returns -1 at end of file, which ends the loop; an existing dst is overwritten, not
    // appended.
    while ((len = in.read(buf)) > 0){
      out.write(buf, 0, len);
    }
    in.close();
    out.close();
  }
  
  public boolean isValidFile(String fileName)
  {
    File f = new File(fileName);
    // False for a missing path and for a directory.
    if (f.exists() && f.isFile())
      return true;
    return false;
  }
  
  public boolean isValidDirectory(String directory)
  {
    File f = new File(directory);
    // False for a missing path and for a regular file.
    if (f.exists() && f.isDirectory())
      return true;
    return false;
  }
}
