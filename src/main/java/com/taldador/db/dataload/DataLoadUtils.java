/*
 * Shared base for the data-load tools: constants for file names, database types and quote
 * escaping, one log stream, and helpers to read line lists, copy files, check paths and summarise
 * a log. initLogFile must run before the two-argument logMessage writes anything; until then, or
 * after a failed open, those writes are dropped because their exceptions are swallowed.
 * printReport reads the default log and classifies a run by its Error and Warning lines.
 */
package com.taldador.db.dataload;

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

	/**
	 * Paths are built by string concatenation with this separator.
	 */
	final static String FILE_SEPARATOR = System.getProperty("file.separator");
	final static String ORACLE = "oracle";
	final static String MYSQL = "mysql";
	final static String MSSQL = "mssql";	
	final static String OLITE = "olite";	
	final static String DIRECTORY = "DirectoryList.txt";
	final static String FILES = "FileList.txt";
	final static String OUTFILE = "loaddata.sql";
	final static String LOGFILE = "dataload.log";	
	/**
	 * Regex and replacement strings for String.replaceAll, with backslashes escaped once for Java
	 * and once for regex.
	 */
	final static String INPUT_STRING = "\\'";
	final static String ORACLE_STRING = "\\'\\'";
	final static String OLITE_STRING = "\\'\\'";
	final static String SQLSERVER_STRING = "\\'\\'";
	final static String MYSQL_STRING = "\\\\\\'";
	
	/**
	 * Log line prefixes; printReport counts lines that start with them.
	 */
	final static String ERROR = "Error";
	final static String WARNING = "Warning";
	final static String INFO = "Info";
	final static String SQLSERVER = "sqlserver";
	
	final static String DATALOAD_ALL = "all";
	final static String DATALOAD_DATA = "data";
	

	
    /**
     * Null until initLogFile succeeds.
     */
    FileOutputStream m_logFileOutputStream = null;









    /**
     * Replaces every literal occurrence, with no regex. Example: replaceAll("a'b'","'","''") finds
     * index 1 and gives "a''b'", resumes at 3, finds 4 and gives "a''b''", then resumes at 6 and
     * stops. For an empty what, the extra 1 moves the search forward, so the loop ends.
     */
    public String replaceAll(String where,String what,String with) {

	    // continue searching after the inserted text so it is never matched again
	    for (int start_index = where.indexOf (what); start_index != -1; start_index = nextIndex (where, what, start_index + with.length () + (what.length () == 0 ? 1 : 0))) {

		int end_index;


		end_index = start_index + what.length ();

		String first_segment = where.substring (0, start_index);

		String second_segment = where.substring (end_index, where.length ());


		StringBuffer buf = new StringBuffer (first_segment.length () + second_segment.length () + with.length ());


		buf.append (first_segment).append (with).append (second_segment);


		where = buf.toString ();

	    }

	    return where;

	}

	/**
	 * Returns -1 once the search start passes the end, which ends the loop.
	 */
	private static int nextIndex(String where, String what, int from) {
		return from > where.length () ? -1 : where.indexOf (what, from);
	}


	/**
	 * Writes only to stdout, followed by a blank line, never to the log file.
	 */
	public  void logMessage(String msg) {
		System.out.println(msg);
		System.out.println();
	}

	/**
	 * Writes one line as type:date:message in UTF-8; every failure, including a null stream, is
	 * ignored.
	 */
	public  void logMessage(String msgType, String msg) {
		try {
			m_logFileOutputStream.write((msgType+":").getBytes("UTF-8"));
			m_logFileOutputStream.write(((new Date()).toString()).getBytes("UTF-8"));
			m_logFileOutputStream.write((":"+msg).getBytes("UTF-8"));	    
	    m_logFileOutputStream.write("\n".getBytes("UTF-8"));		
		}
		catch (Exception ex) {
		}
	}

	/**
	 * The whole stack trace becomes one multi-line Error entry.
	 */
	public  void logException(Exception e) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		e.printStackTrace(pw);
		logMessage(ERROR, sw.toString());
	}

	public void initLogFile(String outputDirectory) {
		initLogFile(outputDirectory,LOGFILE,false);
	}

	/**
	 * With append false, an existing file is truncated.
	 */
	public void initLogFile(String outputDirectory,String fileName,boolean append) {
		try {
			m_logFileOutputStream = new FileOutputStream(new File(outputDirectory,fileName), append);
			
		}
		catch (Exception ex) {
		}
	}

    /**
     * For oracle and olite, appends commit and exit lines to loaddata.sql; for every type, it then
     * closes the log.
     */
    public void closeOutputFile(String databaseType,String outputDirectory) {
        try {
            if (databaseType.equals(ORACLE) || databaseType.equals(OLITE)) {
                FileOutputStream fw = new FileOutputStream(
                        new File(outputDirectory,OUTFILE ), true);
                fw.write("commit;".getBytes("UTF-8"));
            	fw.write("\n".getBytes("UTF-8"));
                fw.write("exit;".getBytes("UTF-8"));
                fw.write("\n".getBytes("UTF-8"));
                fw.close();

            }
            closeLogFile();
        } catch (Exception ex) {
            logMessage(ERROR,
                    "Error while processing the closeOutputFile: "
                            + ex.getMessage());
        }
    }


    public void closeLogFile() {
	try {
		m_logFileOutputStream.close();
		
	}
	catch (Exception ex) {
	}
    }


	/**
	 * Reads dataload.log in the given directory; if reading fails, for example because the list
	 * comes back null, the exception is swallowed and nothing is printed.
	 */
	public void printReport(String outputDirectory) {
		int warnings = 0;
		int errors = 0;
		try {			
			File f = new File(outputDirectory,LOGFILE);
			String fileName = f.getAbsolutePath();			
			List recs = getFileContentsAsList(fileName);
			String record = null;
			for (int i = 0; i < recs.size(); i++) {
				record = (String) recs.get(i);
				if (record.startsWith(ERROR))
					errors++;
				else if (record.startsWith(WARNING))
					warnings++;
			}

			logMessage("=====================================================");
			// Any Error line reports errors; otherwise any Warning line reports warnings.
			if (errors > 0)
				logMessage("DataLoad Completed with Errors.");
			else if (warnings > 0)
				logMessage("DataLoad Successfully Completed with Warnings.");
			else
				logMessage("DataLoad Successfully Completed.");
			logMessage("Please look into the file " + fileName
					+ " for more details.");
			logMessage("=====================================================");

		} catch (Exception ex) {
		}
	}

	 /**
	  * Returns the lines in order, without terminators, skipping those that start with #, as a
	  * Vector. Returns null for a missing, zero-length, all-comment or unreadable file; a missing
	  * file logs a warning and a read error logs an error.
	  */
	 public List getFileContentsAsList(String fileName) {
        try {
            File f = new File(fileName);
            if (!f.exists())
            {
                logMessage(WARNING, fileName + " file is not present");
                return null;
            }
            if (f.length() <= 0)
                return null;


            FileInputStream fin = new FileInputStream(f);
            InputStreamReader fr = new InputStreamReader(fin,"UTF-8");

            BufferedReader br = new BufferedReader(fr);

            String inputLine = null;
            Vector v1 = new Vector();

            while ((inputLine = br.readLine()) != null) {
                if (!inputLine.startsWith("#"))
                    v1.add(inputLine);
            }
            fr.close();
            if (v1.size() <= 0)
                return null;

            return (v1);
        } catch (Exception ex) {
            logMessage(ERROR,
                    "Error while processing the getFileContentsAsList: "
                            + ex.getMessage());
        }
        return null;
    }

	 /**
	  * Copies in 1024-byte chunks, creating or truncating dst.
	  */
	 public void copy(File src, File dst) throws IOException {
	        InputStream in = new FileInputStream(src);
	        OutputStream out = new FileOutputStream(dst);

	        // Transfer bytes from in to out
	        byte[] buf = new byte[1024];
	        int len;
	        while ((len = in.read(buf)) > 0) {
	            out.write(buf, 0, len);
	        }
	        in.close();
	        out.close();
	    }

	 public boolean isValidFile(String fileName) {
	        File f = new File(fileName);
	        // True only for an existing regular file.
	        if (f.exists() && f.isFile()) {
	            return true;
	        }
	        return false;
	    }


	 public boolean isValidDirectory(String directory) {
	        File f = new File(directory);
	        // True only for an existing directory.
	        if (f.exists() && f.isDirectory()) {
	            return true;
	        }
	        return false;
	    }

	
}
