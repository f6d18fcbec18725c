/*
 * Turns a tree of data files into load scripts for one chosen database. main parses the options
 * into static fields, then validates them; any bad value ends the JVM. allAction then opens the
 * log, removes any earlier loaddata.sql and walks the input. DirectoryList.txt in the input
 * directory names subdirectories, and each subdirectory's FileList.txt names the files to handle.
 * Files not ending in .sql go one at a time to GenerateSQL, and .sql files are copied or
 * referenced into loaddata.sql. Logging, list reading and the final close and report are inherited
 * methods.
 */
package com.taldador.db.dataload;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.List;

public class GenerateSQLData extends DataLoadUtils
{

    /**
     * Options are kept in static fields, so parseArgs, the validation and every processing method
     * share one set of values. Each field stays null until its flag is seen on the command line.
     */
    private static String m_inputDirectory = null;
    private static String m_outputDirectory = null;
    private static String m_localespecificfolder = null;
    private static String m_databaseType = null;
    /**
     * Only the exact value "all" changes behaviour, by letting .sql entries through in
     * processDirectory. validateInputValues does not check this value.
     */
    private static String dataType = null;

    /**
     * Set by -debug. It adds a progress line for each directory and logs the exception text inside
     * the catch blocks.
     */
    private static boolean m_debug = false;

    public GenerateSQLData()
    {
    }

    /**
     * Prints the help text to standard error and ends the JVM with exit status 0. Every call,
     * including those made for bad or missing arguments, therefore stops the program at once and
     * never returns to its caller.
     */
    public void usage()
    {
        System.err.print("\nUsage: java com.taldador.db.dataload.GenerateSQLData [options]");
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

        System.exit(0);
    }

    /**
     * Process command line arguments
     */
    public void parseArgs(String[] args)
    {
        int i = 0;
        // With no arguments at all, the help text is shown and the program exits.
        if (args.length == 0)
        {
            usage();
        }
        // Options may come in any order, and a repeated option overwrites the earlier value. A
        // flag that takes a value uses two slots, so i moves by 2, while -debug uses one slot.
        while (i < args.length)
        {
            if (args[i].compareTo("-input_directory") == 0)
            {
                // A value flag given as the last argument has nothing after it. usage() exits
                // before args[i + 1] could run past the end of the array.
                if (i + 1 >= args.length)
                {
                    usage();
                }
                m_inputDirectory = args[i + 1];
                i += 2;
            }
            else if (args[i].compareTo("-locale_folder") == 0)
            {
                if (i + 1 >= args.length)
                {
                    usage();
                }
                m_localespecificfolder = args[i + 1];
                i += 2;
            }
            else if (args[i].compareTo("-output_directory") == 0)
            {
                if (i + 1 >= args.length)
                {
                    usage();
                }
                m_outputDirectory = args[i + 1];
                i += 2;
            }
            else if (args[i].compareTo("-db_type") == 0)
            {
                if (i + 1 >= args.length)
                {
                    usage();
                }
                m_databaseType = args[i + 1];
                i += 2;
            }
            else if (args[i].compareTo("-data_type") == 0)
            {
                if (i + 1 >= args.length)
                {
                    usage();
                }
                dataType = args[i + 1];
                i += 2;
            }
            else if (args[i].compareTo("-debug") == 0)
            {
                m_debug = true;
                i++;
            }
            else if (args[i].compareTo("-help") == 0)
            {
                // -help prints the same text and exits; it is not an error.
                usage();
            }
            else
            {
                // Any unknown token, including a stray value, ends the run after it is named here.
                System.err.println("Unrecognized parameter: " + args[i]);
                usage();
            }
        }
    }

    /*
     * This methods initiates the reading of Input directories
     * calls methods
     *      processInputDirectories
     *      closeOutputFile
     *      printReport
     */
    public void allAction()
    {
        // The log is set up first, so that even the failure to delete the old output below can be
        // logged.
        initLogFile(m_outputDirectory);

        // If the old loaddata.sql cannot be removed, the run stops here. The .sql handling appends
        // to that file whenever it exists, so old and new content would be mixed.
        if (!cleanOutputDirectory())
        {
            logMessage("Error", "Please delete the file "
                    + "loaddata.sql" + " in the directory " + m_outputDirectory + " before running the dataload");
            return;
        }

        // Errors inside a directory or file are caught and logged further down. This call returns
        // normally even when some inputs failed.
        processInputDirectories();

        // closeOutputFile and printReport always run after the directory walk once the old output
        // was cleared, whatever individual files logged.
        closeOutputFile(m_databaseType, m_outputDirectory);

        printReport(m_outputDirectory);

    }

    /**
     * To delete the old file loaddata.sql
     */
    public boolean cleanOutputDirectory()
    {
        // Maps the outcome to the return value. A missing file or a successful delete gives true,
        // while a failed delete or any exception gives false.
        File f = new File(m_outputDirectory, "loaddata.sql");
        try
        {
            if (f.exists())
            {
                if (f.delete())
                {
                    logMessage("Info", "Output file " + "loaddata.sql" + " deleted");
                    return true;
                }
                else
                {
                    logMessage("Warning", "Error while deleting file " + "loaddata.sql");
                    return false;
                }
            }
            else
            {
                logMessage("Info", "Output file " + "loaddata.sql" + " not found");
                return true;
            }
        }
        catch (Exception ex)
        {
            // The exception text is logged only in debug mode; otherwise the false return is the
            // only sign of the failure.
            if (m_debug)
            {
                logMessage("Error", ex.toString());
            }
            return false;
        }
    }

    /**
     * DirectoryList.txt in the input directory contains the names of the directories to be processed
     * read each directory name and take the processing further
     * for each directory take the list of files need to processed
     */
    public void processInputDirectories()
    {
        // Each entry in DirectoryList.txt is joined to the input directory, so entries are
        // relative paths. They are processed in the order they appear in the file.
        String fileName = m_inputDirectory + FILE_SEPARATOR + "DirectoryList.txt";
        List directoryList = getFileContentsAsList(fileName);

        // A null or empty list ends the whole run's processing with a warning. Nothing is
        // generated in that case.
        if (directoryList == null || directoryList.size() < 1)
        {
            logMessage("Warning", "Found no directories for processing");
            return;
        }
        else
        {
            for (int i = 0; i < directoryList.size(); i++)
            {
                String directoryName = m_inputDirectory + FILE_SEPARATOR + directoryList.get(i);
                if (m_debug)
                    logMessage("Info", "Processing Directory.. " + directoryName);
                // A bad directory only logs inside processDirectory, so this loop goes on with the
                // next entry.
                processDirectory(directoryName);
            }
        }

    }

    /* For each directory names
     *  get the file names from FileList.txt
     *  give the control to generateOutputFile()
     **/
    public void processDirectory(String directoryName)
    {
        try
        {
            File dir = new File(directoryName);
            // A path that is missing, or that is a plain file, is skipped with a warning rather
            // than treated as an error.
            if (!dir.exists() || !dir.isDirectory())
            {
                logMessage("Warning", "Invalid Directory : " + directoryName);
                return;
            }

            String fileName = directoryName + FILE_SEPARATOR + "FileList.txt";

            // A directory without FileList.txt is not an error; it simply has nothing to process.
            if (!isValidFile(fileName))
            {
                logMessage("Info", "File:" + fileName
                        + " doesnot exist and nothing to process.");
                return;
            }

            List fileList = getFileContentsAsList(fileName);
            if (fileList == null || fileList.size() < 1)
            {
                logMessage("Info", "Found no files for processing"
                        + " in the directory " + directoryName);
                return;
            }

            for (int i = 0; i < fileList.size(); i++)
            {
                String localName = (String)fileList.get(i);
                // Each name is first resolved against this directory and then tried as written.
                // For example, entry a/b.xml in directory x tries x/a/b.xml, then a/b.xml relative
                // to the working directory.
                File f = new File(directoryName, localName);
                if (!f.exists())
                {
                    f = new File(localName);
                }
                // An entry found in neither place ends the handling of this whole directory. Files
                // listed after it are not processed.
                if(!f.exists())
                {
                    logMessage("Info", "File:" + localName
                            + " doesnot exist and nothing to process.");
                    return;
                }
                logMessage("Info", "File to be processed is " + f.getAbsolutePath());
                // Only the exact lower-case .sql suffix is routed here. An entry ending in .SQL
                // goes to generateOutputFile like any data file.
                if (localName.endsWith(".sql"))
                {
                    // A run without -data_type skips .sql entries and goes on with the rest of
                    // this directory. Only "all" copies scripts, and any other
                    // value skips them.
                    if ("all".equals(dataType))
                    {
                        generateOutputFileForSQL(f);
                    }
                }
                else
                {
                    // Every other entry, whatever its extension, is treated as a data file for
                    // GenerateSQL.
                    generateOutputFile(f);
                }
            }
        }
        catch (Exception ex)
        {
            // Any exception stops the rest of this directory's list but not the run.
            // processInputDirectories continues with the next directory.
            logMessage("Error", "Error while processing the processDirectory: "
                    + ex.getMessage());
            if (m_debug)
            {
                logMessage("Error", ex.toString());
            }
        }
    }

    /**
     * generate the SQL for the given input file
     * @param inputFile
     */
    public void generateOutputFile(File inputFile)
    {
        try
        {
            // A new GenerateSQL is built for each file and given the locale folder, output
            // directory, database type and debug flag. generate() reports success as a boolean,
            // and anything it throws is logged below instead of stopping the run.
            GenerateSQL gs = new GenerateSQL(inputFile, m_localespecificfolder, m_outputDirectory, m_databaseType, m_debug);
            if (gs.generate())
            {
                logMessage("Info", "Successfully generated SQL for the input file "
                        + inputFile.getAbsolutePath());
            }
            else
            {
                logMessage("Warning", "Couldn't generate SQL for input file "
                        + inputFile.getAbsolutePath());
            }
        }
        catch (Exception ex)
        {
            logMessage("Error", "Error while processing the generateOutputFile: "
                    + ex.getMessage());
            if (m_debug)
            {
                logMessage("Error", ex.toString());
            }
        }

    }

    /** copy the SQL files to output directory and 
     *  write start filename in loaddata.sql 
    * @param inputFile
    */
   public void generateOutputFileForSQL(File inputFile)
   {
       try
       {
    	   
           // loaddata.sql is opened for appending when it already exists, so successive .sql
           // entries build up in list order; the first entry creates the file. Because
           // cleanOutputDirectory removed it earlier, the file only holds this run's output.
           File outFile = new File(m_outputDirectory,"loaddata.sql");
           FileOutputStream fw;
           if (outFile.exists())
           {
               fw = new FileOutputStream(outFile, true);
           }
           else
           {
               fw = new FileOutputStream(outFile, false);
           }

           // For oracle and olite, the script is copied into the output directory and loaddata.sql
           // gets one line that points to the copy by path. For example, x.sql becomes "start
           // <out>/x.sql" for oracle or "@ <out>/x.sql" for olite.
           if ((m_databaseType.equals("oracle") || m_databaseType.equals("olite")))
           {
               String sqlFileName = m_outputDirectory + FILE_SEPARATOR + inputFile.getName();
               copy(inputFile, new File(sqlFileName));
               
               if (m_databaseType.equals("olite"))
               {
            	   fw.write(("@ " + sqlFileName).getBytes("UTF-8"));
               }
               else
               {
            	   fw.write(("start " + sqlFileName).getBytes("UTF-8"));
               }
               fw.write("\n".getBytes("UTF-8"));
           }
           else if (m_databaseType.equals("mysql") || m_databaseType.equals("sqlserver"))
           {
                // For mysql and sqlserver, the script text is copied inline. The file is read as
                // UTF-8 and written back line by line, each line ending in "\n" whatever line
                // endings the input used.
                InputStreamReader fr = new InputStreamReader(new FileInputStream(inputFile),"UTF-8");
               BufferedReader br = new BufferedReader(fr);
               String inputLine = null;
               while ((inputLine = br.readLine()) != null)
               {
                   fw.write(inputLine.getBytes("UTF-8"));
                   fw.write("\n".getBytes("UTF-8"));
               }
               fr.close();
           }
           fw.close();
       }
       catch (Exception ex)
       {
           logMessage("Error", "Error while processing the generateOutputFileForSQL: "
                   + ex.getMessage());
           if (m_debug)
           {
               logMessage("Error", ex.toString());
           }
       }

   }
    /**
     * Input validations
     */
    public void validateInputValues()
    {
        // The null checks run in a fixed order and each failure exits with -1. Because of the
        // else-if chain, only the first missing option is reported.
        if (m_inputDirectory == null)
        {
            logMessage("The variable input_directory cannot be NULL");
            System.exit(-1);
        }
        else if (m_outputDirectory == null)
        {
            logMessage("The variable output_directory cannot be NULL");
            System.exit(-1);
        }
        else if (m_databaseType == null)
        {
            logMessage("The variable db_type cannot be NULL");
            System.exit(-1);
        }

        // Matching is exact and case-sensitive, so "Oracle" or "MYSQL" are rejected. The accepted
        // names are oracle, olite, mysql and sqlserver.
        if ((!m_databaseType.equals("oracle")) &&
            (!m_databaseType.equals("olite")) &&
            (!m_databaseType.equals("mysql"))&&
            (!m_databaseType.equals("sqlserver")))
        {
            logMessage("Invalid database type. The valid database types are oracle and mysql and sql server");
            System.exit(-1);
        }

        // Both directories must already exist. This tool does not create them.
        File iFile = new File(m_inputDirectory);
        if (!iFile.isDirectory())
        {
            logMessage("Invalid input directory : " + m_inputDirectory);
            System.exit(-1);
        }

        File oFile = new File(m_outputDirectory);
        if (!oFile.isDirectory())
        {
            logMessage("Invalid output directory : " + m_outputDirectory);
            System.exit(-1);
        }
    }

    /**
     * The order of calls matters. parseArgs fills the static fields, validateInputValues exits on
     * bad ones, and only then does allAction touch the file system.
     */
    public static void main(String[] args)
    {
        GenerateSQLData newDataLoad = new GenerateSQLData();
        newDataLoad.parseArgs(args);
        newDataLoad.validateInputValues();

        newDataLoad.allAction();
    }

}// end of class
