/*
 * Builds one combined data-load script from a tree of input files by parsing command-line options
 * into shared static fields, checking them, then running the load in the order parseArgs,
 * validateInputValues, allAction. DirectoryList.txt in the input directory names subdirectories,
 * and each subdirectory's FileList.txt names the files to load. A file ending in .sql is merged
 * straight into the output only when data_type is "all"; every other file is handed to
 * GeneratePLSQL with the locale folder, output directory, database type and debug flag. All output
 * gathers in loaddata.sql in the output directory, which is deleted at the start of a run and then
 * appended to by each file.
 */
package com.brivavel.dbpatch.db;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.List;

/*
 *
 * Contains driver methods for converting all the files in a given 
 * directory into scripts for PLSQL 
 *
 */

public class GeneratePLSQLData extends DataLoadUtils {
    
    /**
     * The options are static, so every instance and the main flow share one set of settings; each
     * stays null until parseArgs assigns it.
     */
    private static String m_inputDirectory = null;
    private static String m_outputDirectory= null;
    private static String m_localespecificfolder = null;
    /**
     * Only oracle, olite, mysql and sqlserver get past validateInputValues; the value also decides
     * how .sql files are merged.
     */
    private static String m_databaseType = null;
    /**
     * Compared with "all" when an .sql file is listed; if -data_type was not given, listed
     * .sql files are skipped.
     */
    private static String dataType = null;
    /**
     * Set by -debug; when true, the exception text is logged in addition to the normal error
     * message.
     */
    private static boolean m_debug = false;
    
    // usage - prints the usage information
    public void usage() {
        System.err.print("\nUsage: java com.taldador.db.dataload.GenerateObfuscateSQLData [options]");
        System.err.println("");
        System.err.println("   where options are:");
        System.err.println("");
        System.err.println(" -input_directory    <directory) -directory from which all ");
        System.err.println("                                  the files need to be processed");
        System.err.println(" -locale_folder   <directory) -directory in which all ");
        System.err.println("                                  the lcaole specific files need to be processed");
        System.err.println(" -output_directory   <directory) -directory in which all ");
        System.err.println("                                  the generated files ");
        System.err.println("                                  are kept ");
        System.err.println(" -db_type            <type>      -name of the database for which ");
        System.err.println("                                  scripts need to be generated ");
        System.err.println("                                  The valid types are ");
        System.err.println("                                     oracle");
        System.err.println("                                     mysql");
        System.err.println("                                     mssql");
        System.err.println(" -data_type          <type>      -allowed values are data or all");
        System.err.println(" -debug                          -prints all the debug information ");
        // usage ends the JVM with status 0, so no arguments, a missing option value, -help and an
        // unknown option all stop the process here and never return to the caller.
        System.exit(0);
    }
    
    // parseArgs - parses the arguments
    public void parseArgs(String[] args) {
        int i = 0;
        
        // With no arguments there is nothing to run, so the usage text is shown and the process
        // exits.
        if (args.length == 0) {
            usage();
        }
        
        // Each option that takes a value consumes two slots; for ["-db_type","mysql","-debug"],
        // i=0 sets m_databaseType and jumps to 2, then -debug sets m_debug and the loop ends at 3.
        // A repeated option overwrites its earlier value.
        while (i < args.length) {
            if (args[i].compareTo("-input_directory") == 0) {
                // An option given as the last argument has no value, so usage exits instead of
                // reading past the end of the array.
                if (i+1 >= args.length) {
                    usage();
                } else {
                    m_inputDirectory = args[i+1];
                    i+=2;
                    continue;
                }
            } else if (args[i].compareTo("-locale_folder")  == 0) {
                if (i+1 >= args.length) {
                    usage();
                } else {
                    m_localespecificfolder = args[i+1];
                    i+=2;
                    continue;
                }
            } else if(args[i].compareTo("-output_directory")  == 0){
                if (i+1 >= args.length) {
                    usage();
                } else {
                    m_outputDirectory = args[i+1];
                    i+=2;
                    continue;
                }
            } else if (args[i].compareTo("-db_type") == 0) {
                if (i+1 >= args.length) {
                    usage();
                } else {
                    m_databaseType = args[i+1];
                    i+=2;
                    continue;
                }
            } else if (args[i].compareTo("-data_type") == 0) {
                if (i+1 >= args.length) {
                    usage();
                } else {
                    dataType = args[i+1];
                    i+=2;
                    continue;
                }
            }else if (args[i].compareTo("-debug") == 0) {
                m_debug = true;
                i++;
                continue;
            }else if (args[i].compareTo("-help") == 0) {
                usage();
                // Not reached, because usage exits the process.
                continue;
            } 
            else {
                System.err.println("Unrecognized parameter: " + args[i]);
                usage();
            }
        }
    }
    
    /**
     * The order is required: the log must be open before anything logs, and loaddata.sql must be
     * gone before generation because the writers append to it. The file is closed and the report
     * printed only after every directory is done.
     */
    public void allAction() {
        // open the log file
        initLogFile(m_outputDirectory);
        
        // clean the output directory
        if(!cleanOutputDirectory()) {
            // Stopping here keeps new statements from being appended to the old contents of a
            // loaddata.sql that could not be deleted.
            logMessage("Error", "Please delete the file loaddata.sql" +
                " in the directory " + m_outputDirectory + " before running the dataload");
            return;
        }
        
        // process the input directory
        processInputDirectories();
        closeOutputFile(m_databaseType,m_outputDirectory);
        printReport(m_outputDirectory);
    }
    
    /**
     * Returns true when loaddata.sql was deleted or did not exist, and false when deletion failed
     * or an exception was thrown.
     */
    public boolean cleanOutputDirectory() {
        File f = new File(m_outputDirectory, "loaddata.sql");
        try {
            if(f.exists()) {
                if(f.delete()) {
                    logMessage("Info", "Output file loaddata.sql" +
                        " deleted");
                    return true;
                } else {
                    logMessage("Warning", "Error while deleting file " +
                        "loaddata.sql");
                    return false;
                }
            } else {
            	logMessage("Info", "Output file loaddata.sql" +
                " not found");
            	return true;
            }
        } catch (Exception ex ) {
            if (m_debug) {
                logMessage("Error", ex.toString());
            }
            return false;
        }
    }
    
    public void processInputDirectories() {
        // get all the input directories
        String fileName = m_inputDirectory + FILE_SEPARATOR + "DirectoryList.txt";
        // Each entry of DirectoryList.txt is a directory name relative to the input directory; a
        // missing or empty list ends the run with only a warning.
        List directoryList = getFileContentsAsList(fileName);
        if (directoryList == null || directoryList.size() < 1) {
            logMessage("Warning", "Found no directories for processing");
            return;
        }
        
        for (int i = 0; i < directoryList.size(); i++) {
            // For example, input directory "in" and entry "core" give "in" + FILE_SEPARATOR +
            // "core".
            String directoryName = m_inputDirectory + FILE_SEPARATOR + directoryList.get(i);
            if (m_debug) {
                logMessage("Info", "Processing Directory.. " + directoryName);
            }
            // processDirectory catches its own exceptions, so a failure in one directory does not
            // stop the loop over the rest.
            processDirectory(directoryName);
        }
    }
    
    // processDirectory - processes each file listed in the directory's
    // FileList.txt
    public void processDirectory(String directoryName) {
        try {
            File dir = new File(directoryName);
            // A listed path that is absent or not a directory is logged and skipped, not treated
            // as fatal.
            if (!dir.exists() || !dir.isDirectory()) {
                logMessage("Warning",
                    "Invalid Directory : " + directoryName);
                return;
            }
            
            String fileName = directoryName + FILE_SEPARATOR + "FileList.txt";
            
            // processing nothing if FileList.txt doesn't exist
            if (!isValidFile((fileName))) {
                logMessage("Info", "File:" + fileName +
                    " doesnot exist and nothing to process.");
                return;
            }
            
            List fileList = getFileContentsAsList(fileName);
            
            if (fileList == null || fileList.size() < 1) {
                logMessage("Info", "Found no files for processing in the " +
                    "directory " + directoryName);
                return;
            }
            
            for (int i = 0; i < fileList.size(); i++) {
                // get the file and create a table for each
                String localName = (String)fileList.get(i);
                // A name is first resolved inside the listed directory, then as given on its own,
                // which lets an entry be absolute or relative to the working directory.
                File f = new File(directoryName, localName);
                if (!f.exists()) {
                    f = new File(localName);
                }
                
                if (!f.exists()) {
                    logMessage("Info", "File:" + localName +
                        " doesnot exist and nothing to process.");
                    // This return leaves the whole directory, so entries of FileList.txt after a
                    // missing file are not processed.
                    return;
                }
                
                logMessage("Info", "File to be processed is " +
                    f.getAbsolutePath());
                // A .sql file is merged only when dataType is "all"; with "data" or no -data_type
                // it is skipped without a message. Every file with any other extension goes to
                // generateOutputFile.
                if(localName.endsWith(".sql")) {
					if("all".equals(dataType)){
                    	generateOutputFileForSQL(f);
					}
                } else {
                    generateOutputFile(f);
                }
            }
        } catch (Exception ex) {
            logMessage("Error",
                "Error while processing the processDirectory: " + ex.getMessage());
            if (m_debug) {
                logMessage("Error", ex.toString());
            }
        }
    }
    
    // generateOutputFile - generates scripts for inserting into the database
    public void generateOutputFile(File inputFile) {
        try {
            // The result of generate only decides which message is logged; exceptions are caught
            // so the caller's loop continues.
            GeneratePLSQL gs = new GeneratePLSQL(inputFile,m_localespecificfolder,
                m_outputDirectory, m_databaseType, m_debug);
            if (gs.generate()) {
                logMessage("Info", "Successfully generated SQL for the " +
                    "input file " + inputFile.getAbsolutePath());
            } else {
                logMessage("Warning",
                    "Couldn't generate SQL for input file " +
                    inputFile.getAbsolutePath());
            }
        } catch (Exception ex) {
            logMessage("Error",
                "Error while processing the generateOutputFile: " + ex.getMessage());
            if (m_debug) {
                logMessage("Error", ex.toString());
            }
        }
    }
    
    // generateOutputFileForSQL - gets the plain SQLs from the input file and
    // write it to the output file
    public void generateOutputFileForSQL(File inputFile) {
        try {
            // Every call writes into the same loaddata.sql; the first writer after
            // cleanOutputDirectory creates it, and later ones append.
            File outFile = new File(m_outputDirectory, "loaddata.sql");
            FileOutputStream fw = null;
            if(outFile.exists()) {
                fw = new FileOutputStream(outFile, true);
            } else {
                fw = new FileOutputStream(outFile, false);
            }
            
            // for oracle and olite the SQL file is copied to the output
            // directory and started from the output file; for mysql and
            // sql server its lines are written to the output file directly
            if ((m_databaseType.equals("oracle") ||
                m_databaseType.equals("olite"))) {
                
                // For oracle and olite the file is copied into the output directory under its own
                // name, and loaddata.sql gets a line "start <path>" (oracle) or "@ <path>" (olite)
                // that runs the copy.
                String sqlFileName = m_outputDirectory + FILE_SEPARATOR +
                    inputFile.getName();
                
                copy(inputFile, new File(sqlFileName));
                if (m_databaseType.equals("olite")) {
                    fw.write(("@ " + sqlFileName).getBytes("UTF-8"));
                } else {
                    fw.write(("start " + sqlFileName).getBytes("UTF-8"));
                }
                fw.write("\n".getBytes("UTF-8"));
                
            } else if (m_databaseType.equals("mysql") ||
                m_databaseType.equals("sqlserver")) {
                
                // For mysql and sqlserver each line is copied into loaddata.sql; readLine strips
                // the line ends, so every line is written back with "\n". Any other database type
                // writes nothing.
                InputStreamReader fr = new InputStreamReader(new FileInputStream(inputFile), "UTF-8");
                BufferedReader br = new BufferedReader(fr);
                String inputLine = null;
                while ((inputLine = br.readLine()) != null) {
                    // write the input line to the output file
                    fw.write(inputLine.getBytes("UTF-8"));
                    fw.write("\n".getBytes("UTF-8"));
                }
                fr.close();
            }
            fw.close();
        } catch (Exception ex) {
            logMessage("Error",
                "Error while processing the generateOutputFileForSQL: " + ex.getMessage());
            if (m_debug) {
                logMessage("Error", ex.toString());
            }
        }
    }
    
    // validateInputValues
    public void validateInputValues() {
        
        // The checks run in order, and the first required option found missing ends the process
        // with status -1; -locale_folder and -data_type are not checked.
        if (m_inputDirectory == null) {
            logMessage("The variable input_directory cannot be NULL");
            System.exit(-1);
        } else if (m_outputDirectory == null) {
            logMessage("The variable output_directory cannot be NULL");
            System.exit(-1);
        } else if (m_databaseType == null) {
            logMessage("The variable db_type cannot be NULL");
            System.exit(-1);
        }
        
        // The null check above exits first, so m_databaseType is non-null here.
        if (!m_databaseType.equals("oracle") &&
            !m_databaseType.equals("olite") &&
            !m_databaseType.equals("mysql") &&
			!m_databaseType.equals("sqlserver")) {
            logMessage("Invalid database type. The valid database types are " +
                "oracle and mysql and sql server");
            System.exit(-1);
        }
        
        File iFile = new File(m_inputDirectory);
        // isDirectory is false for a path that does not exist as well as for a plain file.
        if(!iFile.isDirectory()) {
            logMessage("Invalid input directory : " + m_inputDirectory);
            System.exit(-1);
        }
        
        File oFile = new File(m_outputDirectory);
        if (!oFile.isDirectory()) {
            logMessage("Invalid output directory : " + m_outputDirectory);
            System.exit(-1);
        }
    }
    
    // main - runs the main program
    public static void main(String[] args) {
        GeneratePLSQLData newDataLoad = new GeneratePLSQLData();
        
        // parse all input paramteres
        newDataLoad.parseArgs(args);
        // Validation runs before allAction, so allAction and its helpers can rely on both
        // directories existing and on one of the four database types.
        newDataLoad.validateInputValues();
        newDataLoad.allAction();
    }
}
