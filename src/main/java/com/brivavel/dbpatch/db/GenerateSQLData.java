/*
 * Builds one combined loaddata.sql script in the output directory from data files found under the
 * input directory, for a chosen database type. main parses the command-line flags into static
 * fields, validates them (exiting on any bad value), then runs allAction. allAction opens the log,
 * removes any earlier loaddata.sql, and reads DirectoryList.txt from the input directory and then
 * FileList.txt from each listed subdirectory. Each listed file goes either to GenerateSQL or, for
 * names ending in .sql, to a routine that adds it to loaddata.sql. The static fields are the only
 * state these steps share, so parseArgs must run before validateInputValues and allAction.
 */
package com.brivavel.dbpatch.db;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.List;

public class GenerateSQLData extends DataLoadUtils
{
    /**
     * Root directory that must contain DirectoryList.txt; set by -input_directory.
     */
    private static String m_inputDirectory = null;

    /**
     * Directory that receives loaddata.sql and copied .sql files; it is also passed to
     * initLogFile, closeOutputFile, printReport and each GenerateSQL.
     */
    private static String m_outputDirectory = null;

    /**
     * After validateInputValues this is one of oracle, olite, mysql or sqlserver; it decides how
     * .sql inputs are merged into loaddata.sql.
     */
    private static String m_databaseType = null;

    /**
     * Set by -debug; adds raw exception text and per-directory progress lines to the log.
     */
    private static boolean m_debug = false;

    public GenerateSQLData()
    {
    }

    /**
     * Describes the usage of how the GenerateSQLData should be called.
     */
    public void usage()
    {
        System.err.print("\nUsage: java com.taldador.db.dataload.GenerateSQLData"+" ["+
            "options" + "]");
        System.err.println("");
        System.err.println("   where options are:");
        System.err.println("");

        System.err.println(" -input_directory    <directory) " +
                           "-directory from which all "  );
        System.err.println("                                  the files need to be processed" );

        System.err.println(" -output_directory   <directory) " +
                           "-directory in which all "  );
        System.err.println("                                  the generated files " );
        System.err.println("                                  are kept " );

        System.err.println(" -db_type            <type>      " +
                           "-name of the database for which "  );
        System.err.println("                                  scripts need to be generated "  );
        System.err.println("                                  The valid types are "  );
        System.err.println("                                     oracle");
        System.err.println("                                     mysql");
        System.err.println("                                     mssql");


        System.err.println(" -debug                          " +
                           "-prints all the debug information " );

        // Exits with status 0 even when reached through a bad or missing argument, so no caller
        // ever continues past usage().
        System.exit(0);
    }

    /**
     * Parses the command line arguments
     *
     * @param  args  the data load arguments
     */
    public void parseArgs(String[] args)
    {

        int i = 0;

        // With no arguments the usage text is printed and the program exits.
        if (args.length == 0)
        {
            usage();
        }

        // Value options consume two slots and -debug consumes one; for example
        // ["-db_type","mysql","-debug"] moves i from 0 to 2 to 3. A repeated option keeps its last
        // value.
        while (i < args.length)
        {
            if (args[i].compareTo("-input_directory")==0)
            {
                // A value option given as the last argument has no value to read, so usage() ends
                // the program.
                if (i + 1 < args.length)
                {
                    m_inputDirectory =
                        args[i + 1];

                    i += 2;
                }
                else
                {
                    usage();
                }
            }

            else if (args[i].compareTo("-output_directory")==0)
            {
                if (i + 1 < args.length)
                {
                    m_outputDirectory =
                        args[i + 1];

                    i += 2;
                }
                else
                {
                    usage();
                }
            }

            else if (args[i].compareTo("-db_type")==0)
            {
                if (i + 1 < args.length)
                {
                    m_databaseType =
                        args[i + 1];

                    i += 2;
                }
                else
                {
                    usage();
                }
            }

            else if (args[i].compareTo("-debug")==0)
            {
                    m_debug = true;
                    i++;
            }

            else if (args[i].compareTo("-help")==0)
            {
                usage();
            }

            else
            {
                // Any token that is not a known option, including a stray value, stops the program
                // here.
                System.err.println("Unrecognized parameter: " + args[i]);
                usage();
            }
        }
   }

   public void allAction()
   {
       // The log is set up first so every later logMessage call has somewhere to write.
       initLogFile(m_outputDirectory);

       // Generation stops if an old loaddata.sql cannot be removed, because
       // generateOutputFileForSQL appends to that file and old content would be mixed into the new
       // script.
       if (!cleanOutputDirectory())
       {
           logMessage("Error", "Please delete the file loaddata.sql in the " +
                      "directory " + m_outputDirectory + " before running the " +
                      "dataload");

           return;
       }

       processInputDirectories();

       // Runs only after every listed directory has been processed.
       closeOutputFile(m_databaseType, m_outputDirectory);

       printReport(m_outputDirectory);
   }

   /**
    * Delete the output file if it is already present
    */
   public boolean cleanOutputDirectory()
   {
       // Returns true when the file is absent or was deleted, false when deletion fails or throws.
       File f = new File(m_outputDirectory, "loaddata.sql");

       try
       {
         if (f.exists())
         {
             if (f.delete())
             {
                logMessage("Info", "Output file loaddata.sql deleted");
                return true;
             }
             else
             {
                logMessage("Warning", "Error while deleting file loaddata.sql");
                return false;
             }
         }
         else
         {
             logMessage("Info", "Output file loaddata.sql not found");
             return true;
         }
       }
       catch (Exception ex)
       {
           if (m_debug)
           {
               logMessage("Error", ex.toString());
           }

           return false;
       }
   }

   /**
    * Gets the current input directories to be processed from 
    * DirectoryList.txt and generates the SQL files for each one of them
    */
   public void processInputDirectories()
   {
        // Each entry of DirectoryList.txt is a subdirectory name relative to the input directory;
        // a null or empty list logs a warning and nothing is generated.
        String fileName = m_inputDirectory + FILE_SEPARATOR +
                          "DirectoryList.txt";

        List directoryList =
            getFileContentsAsList(fileName);

        if (directoryList == null || directoryList.size() < 1)
        {
            logMessage("Warning", "Found no directories for processing");
            return;
        }

        String directoryName;

        for (int i = 0; i < directoryList.size(); i++)
        {
            // For example, input directory /data and entry "set1" give /data plus the separator
            // plus "set1".
            directoryName = m_inputDirectory + FILE_SEPARATOR +
                            directoryList.get(i);

            if (m_debug)
            {

                logMessage("Info", "Processing Directory.. " + directoryName);
            }

            // processDirectory catches its own exceptions, so a failure in one directory does not
            // stop the loop over the others.
            processDirectory(directoryName);
        }
   }

   /**
    * Gets the current file to be processed from
    * FileList.txt in the directory and generates the SQL files
    * for each one of them
    */
   public void processDirectory(String directoryName)
   {
       try
       {
           File dir = new File(directoryName);

           // A missing or non-directory entry is logged and skipped.
           if (!dir.exists() || !dir.isDirectory())
           {
               logMessage("Warning", "Invalid Directory : " + directoryName);
               return;
           }

           String fileName = directoryName + FILE_SEPARATOR + "FileList.txt";

           // A directory without FileList.txt is treated as having nothing to do, not as an error.
           if (!isValidFile(fileName))
           {
                logMessage("Info", "File:" + fileName + " doesnot exist and " +
                           "nothing to process.");

                return;
           }

           List fileList = getFileContentsAsList(fileName);

           if (fileList == null || fileList.size() < 1)
           {
               logMessage("Info", "Found no files for processing in the directory " +
                          directoryName);

               return;
           }

           File f;

           String localName;

           for (int i = 0; i < fileList.size(); i++)
           {
               localName = (String)fileList.get(i);

               // A name is first resolved inside the directory, then as given, which lets
               // FileList.txt hold absolute paths or paths relative to the working directory.
               f = new File(directoryName, localName);

               if (!f.exists())
               {
                   f = new File(localName);
               }

               // The first entry that resolves neither way ends this directory's loop, so the
               // entries after it in the same FileList.txt are not processed.
               if (!f.exists())
               {
                   logMessage("Info", "File:" + localName + " doesnot exist and " +
                              "nothing to process.");

                   return;
               }

               logMessage("Info", "File to be processed is " + f.getAbsolutePath());

               // The extension check is case-sensitive, so a name ending in ".SQL" goes to
               // GenerateSQL.
               if (localName.endsWith(".sql"))
               {
                   generateOutputFileForSQL(f);
               }

               else
               {
                   generateOutputFile(f);
               }

           }
       }

       catch (Exception ex)
       {
            // Any exception for this directory is logged here and not rethrown to
            // processInputDirectories.
            logMessage("Error", "Error while processing the processDirectory: " +
                       ex.getMessage());

            if (m_debug)
            {
                logMessage("Error", ex.toString());
            }
       }
   }

   /**
    * Generates the output file for the given file
    */
   public void generateOutputFile(File inputFile)
   {
       try
       {
            // GenerateSQL receives the same output directory, database type and debug flag; its
            // boolean result only chooses between the Info and Warning messages.
            GenerateSQL gs = new GenerateSQL(inputFile,
                                             m_outputDirectory,
                                             m_databaseType,
                                             m_debug);

            if (gs.generate())
            {
                logMessage("Info", "Successfully generated SQL for the " +
                           "input file " + inputFile.getAbsolutePath());
            }
            else
            {
                logMessage("Warning", "Couldn't generate SQL for input " +
                           "file " + inputFile.getAbsolutePath());
            }
       }
       catch (Exception ex)
       {
            logMessage("Error", "Error while processing the generateOutputFile: " +
                       ex.getMessage());

            if (m_debug)
            {
                logMessage("Error", ex.toString());
            }
       }

   }

   public void generateOutputFileForSQL(File inputFile)
   {
       try
       {
           FileOutputStream fw;

           File outFile = new File(m_outputDirectory, "loaddata.sql");

           // Existing content is kept, so successive .sql inputs accumulate in loaddata.sql in
           // FileList.txt order; cleanOutputDirectory makes each run start from an empty file.
           if (outFile.exists())
           {
                fw = new FileOutputStream(outFile, true);
           }

           else
           {
                fw = new FileOutputStream(outFile, false);
           }

           // For oracle and olite the script is copied into the output directory and only a single
           // include line is written; for example a.sql with output /out gives "start /out/a.sql"
           // for oracle and "@ /out/a.sql" for olite.
           if (m_databaseType.equals("oracle") ||
               m_databaseType.equals("olite"))
           {
                String sqlFileName = m_outputDirectory + FILE_SEPARATOR +
                                 inputFile.getName();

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

           else if (m_databaseType.equals("mysql") ||
                    m_databaseType.equals("sqlserver"))
           {
               InputStreamReader fr =
                            new InputStreamReader(
                                new FileInputStream(inputFile), "UTF-8");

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
            logMessage("Error", "Error while processing the generateOutputFileForSQL: " +
                       ex.getMessage());

            if (m_debug)
            {
                logMessage("Error", ex.toString());
            }
       }
   }

    /**
     * Checks if all the provided values are valid.  If not, an error is
     * logged and the program exits.
     *
     */
    public void validateInputValues()
    {
        File iFile, oFile;

        // Only the first null value is reported, and each exit ends the program, so m_databaseType
        // is non-null by the time it is compared below.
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

        // Any type other than these four exits with status -1.
        if (!m_databaseType.equals("oracle") &&
            !m_databaseType.equals("olite") &&
            !m_databaseType.equals("mysql") &&
            !m_databaseType.equals("sqlserver"))
        {
            logMessage("Invalid database type. The valid database " +
                       "types are oracle and mysql and sql server");

            System.exit(-1);
        }

        // Both directories must already exist; neither is created here.
        iFile = new File(m_inputDirectory);

        if (!iFile.isDirectory())
        {
            logMessage("Invalid input directory : " + m_inputDirectory);
            System.exit(-1);
        }

        oFile = new File(m_outputDirectory);

        if (!oFile.isDirectory())
        {
            logMessage("Invalid output directory : " + m_outputDirectory);
            System.exit(-1);
        }

    }

    /**
     * This is the main function to generate the sql
     * file
     * @param   args   Array containing the user parameters
     *
     */
    public static void main(String args[])
    {
        // The call order matters: parseArgs fills the static fields that validateInputValues
        // checks and allAction uses.
        GenerateSQLData newDataLoad = new GenerateSQLData();

        newDataLoad.parseArgs(args);

        newDataLoad.validateInputValues();

        newDataLoad.allAction();
    }
}
