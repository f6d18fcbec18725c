package com.brivavel.dbpatch;

import com.brivavel.dbpatch.db.DataloadUpdate;
import com.brivavel.dbpatch.db.GenerateSQLData;
import com.brivavel.dbpatch.xml.GenerateXML;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.JDOMException;

/**
 * This class is to take the input arguments, generate the xml diff files and generate the sql files.
 */
public class DBPatchTool
{
    
    /**
     * Holds the full qualified string for the older XML files.
     */
    private String sOldXMLDir = null;
    
    /**
     * Holds the full qualified string for the newer XML files.
     */
    private String sNewXMLDir = null;
    
    /**
     * Holds the root output directory, where the xml diff files, sql files and directory list are stored.
     */
    private String sOutputFileDir = null;
    
    /**
     * Holds the database connectivity URL.
     */
    private String dbUrl = null;
    
    /**
     * Holds the database driver information.
     */
    private String dbDriver = null;
    
    /**
     * Holds the database user name.
     */
    private String dbUserName = null;
    
    /**
     * Holds the user's password.
     */
    private String dbPassword = null;
    
    /**
     * Not used; the output directory is held in sOutputFileDir.
     */
    private String outputDir = null;
    
    /**
     * Holds the database vendor name for which the scripts are generated.
     */
    private String dbVendorName = null;
    
    /**
     * Holds the full qualified string of the locations of properties files.
     */
    private String[] propsFiles = null;
    
    /**
     * Holds the array of search criteria.
     */
    private String[] searchCriteria = null;
    
    /**
     * Holds the delimiter character for the properties file.
     */
    private static final String PROPFILE_DELIMITER = ",";    
    
    /**
     * This is the standard file extension name used for looking for XML files.
     */
    private static final String FILE_EXTN = "xml";
    
    /**
     * Holds the name of the directory where the xml diff files will be generated.
     */
    private static final String XML_DIFF_DIR = "xmldiff";
 
    /**
     * Default Constructor.
     */
    public DBPatchTool()
    {
        // Empty strings are used in place of null, so a later new File on these paths does not
        // throw, although isDirectory on them is false.
        sOldXMLDir = new String("");
        sNewXMLDir = new String("");
        // This holds one empty path rather than being an empty array, so getDiffList still tries
        // to load it and fails inside its catch block.
        propsFiles = new String[]{""};        
    }
    
    /**
     * This is the parameterised constructor of the DBPatchTool class. 
     * 
     * @param sOldXMLDir The older XMLs folder (absolute path).
     * @param sNewXMLDir The newer XMLs folder (absolute path).
     * @param propsFiles The properties file location.
     */
    public DBPatchTool(String sOldXMLDir, String sNewXMLDir, String[] propsFiles)
    {
        this.sOldXMLDir = sOldXMLDir;
        this.sNewXMLDir = sNewXMLDir;
        this.propsFiles = propsFiles;   
        this.dbUrl = null;
        this.dbDriver = null;
        this.dbUserName = null;
        this.dbPassword = null;       
        this.dbVendorName = null;
    }
    
    /**
     * This is the parameterised constructor of the DBPatchTool class. 
     * 
     * @param sOldXMLDir The older XMLs folder (absolute path).
     * @param sNewXMLDir The newer XMLs folder (absolute path).
     * @param propsFiles The locations of the properties files.
     * @param dbUrl The database connectivity URL.
     * @param dbDriver The database driver information.
     * @param dbUserName The database user name.
     * @param dbPassword The database password for the user.
     * @param sOutputDir The folder where the new XML files and sql files will be stored.
     * @param aDBVendorName The database vendor name for which the scripts will be generated.
     */
    public DBPatchTool(String sOldXMLDir, String sNewXMLDir, String[] propsFiles, 
        String dbUrl, String dbDriver, String dbUserName, String dbPassword, 
        String sOutputDir, String aDBVendorName)
    {
        this.sOldXMLDir = sOldXMLDir;
        this.sNewXMLDir = sNewXMLDir;
        this.propsFiles = propsFiles;
        this.dbUrl = dbUrl;
        this.dbDriver = dbDriver;
        this.dbUserName = dbUserName;
        this.dbPassword = dbPassword;
        this.sOutputFileDir = sOutputDir;
        this.dbVendorName = aDBVendorName;
    }
    
    /**
     * Setter method for the older XML folder name.
     * 
     * @param aOldXMLDir The old XMl Folder name.
     */
    public void setOldXMLDir(String aOldXMLDir)
    {
        sOldXMLDir = aOldXMLDir;
    }
    
    /**
     * Getter method for the older XML folder name.
     * 
     * @return The file name for the older XML file.
     */
    public String getOldXMLDir()
    {
        return this.sOldXMLDir;
    }
    
    /**
     * Setter method for the newer XML folder name.
     * 
     * @param aNewXMLDir The new XML file name. 
     */ 
    public void setNewXMLDir(String aNewXMLDir)
    {
        sNewXMLDir = aNewXMLDir;
    }
    
    /**
     * The getter method for the newer XML folder name.
     * 
     * @return The new XML folder name.
     */
    public String getNewXMLDir()
    {
        return this.sNewXMLDir;
    }
    
    /**
     * Setter method for the properties files location name.
     *  
     * @param aPropsFiles The properties files location name.
     */
    public void setPropertiesFiles(String[] aPropsFiles)
    {
        propsFiles = aPropsFiles;
    }
    
    /**
     * Getter method for the properties files location name.
     * 
     * @return The properties files location name.
     */
    public String[] getPropertiesFiles()
    {
        return propsFiles;
    }
    
    /**
     * Setter method for the search criteria array.
     * 
     * @param sArrSearchCriteria The criteria to be searched in properties file location.
     */
    public void setSearchCriteria(String[] sArrSearchCriteria)
    {
        searchCriteria = sArrSearchCriteria;
    }
    
    /**
     * The getter method for the search criteria array.
     * 
     * @return The array of the search criteria.
     */
    public String[] getSearchCriteria()
    {
        return searchCriteria;
    }
    
    /**
     * Setter method for the SQL output folder name.
     * 
     * @param aOutputFileDir The root output folder name.
     */
    public void setOutputFileDir(String aOutputFileDir)
    {
        sOutputFileDir = aOutputFileDir;
    }

    /**
     * The getter method for the root output folder.
     * 
     * @return The root output folder name.
     */
    public String getOutputFileDir()
    {
        return sOutputFileDir;
    }

    /**
     * Setter method for the DB vendor name.
     * 
     * @param theDbVendorName The database vendor name for which the scripts will be generated. 
     */
    public void setDbVendorName(String theDbVendorName)
    {
        dbVendorName = theDbVendorName;
    }
    
    /**
     * Getter method for the DB vendor name.
     * 
     * @return The data base vendor name. 
     */
    public String getDbVendorName()
    {
        return dbVendorName;
    }    
    
    /**
     * Reads the given properties files and collects every comma separated value
     * that starts with one of the search strings and ends with the XML extension.
     * 
     * @return List The matching XML file names.
     */
    public List getDiffList(String[] sPropsFileName, String[] sSearchString)
    {
        String sValues = null;
        String strKey = null;
        String sToken = null;
        String propFile = null;
        Vector vecDiffList = new Vector();
        try
        {
            Enumeration enumKeys = null;
            Vector vecXMLNames = new Vector();
            Properties props = new Properties();
            // A single Properties object is shared across all files, so keys from earlier files
            // stay loaded and are scanned again for each later file. Their matching tokens are
            // added once more, giving duplicates in the list.
            for(int iIndex = 0; iIndex < sPropsFileName.length; iIndex++)
            {
                propFile = sPropsFileName[iIndex];
                // If any file fails to load, the exception is caught below and the list gathered
                // so far is returned, so later files are silently skipped.
                props.load(new FileInputStream(propFile));
                
                for (enumKeys = props.keys(); enumKeys.hasMoreElements(); )
                {
                    strKey = (String)enumKeys.nextElement();
                    sValues = (String)props.get(strKey);       
                    // Tokens are split on the comma only and are not trimmed. In "a/x.xml,
                    // a/y.xml" the second token starts with a space and fails the startsWith test.
                    StringTokenizer strTok = new StringTokenizer(sValues, PROPFILE_DELIMITER);
                    while (strTok.hasMoreTokens()) 
                    {
                        sToken = strTok.nextToken();              
                        // If searchCriteria was never set, the null array throws inside
                        // isValidToken, and that exception is swallowed by the catch below,
                        // leaving an empty list.
                        if(isValidToken(sToken, sSearchString))
                        {
                            vecDiffList.add(sToken);
                        }                        
                    }
                }
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return vecDiffList;
    }
    
    /**
     * Gives true if the token from properties file has any search string present. 
     *
     * @param sToken The token from all the searched tokens.
     * @param sSearchStringArr The string array representing the search string.
     * @return boolean The search result.
     */
    private boolean isValidToken(String sToken, String[] sSearchStringArr)
    {
        String sSreachString = null;
        boolean bisValid = false; 
        for(int iIndex = 0; iIndex < sSearchStringArr.length; iIndex++)
        {
            sSreachString = sSearchStringArr[iIndex];
            // A token must both start with a search string and end with "xml" to count. An empty
            // search string therefore matches every token ending in xml.
            if(sToken.startsWith(sSreachString))
            {
                // This compares the ending only, with no dot, so a name such as "fooxml" also
                // passes.
                if(sToken.endsWith(FILE_EXTN))
                {
                    bisValid = true;
                    break;
                }
            }
        }   
        return bisValid;
    }    
    
    /**
     * Steps to generate the xml diff files.
     * 
     * @throws java.lang.Exception
     *         Throws the Standard Sun Exception.
     */
    public void generateDiffXML() throws Exception
    {
        List lstDiffList = getDiffList(propsFiles, searchCriteria);    
        getXMLFiles(lstDiffList);
    }    
    
    /**
     * The steps to generate the sql scripts for the xml diff files. 
     * 
     * @throws java.lang.Exception
     *         Throws the Standard Sun Exception.
     */
    public void generateSQL() throws Exception
    {
        // This directory name must stay in step with XML_DIFF_DIR and with the name written into
        // DirectoryList.txt.
        File xmlDiffFilesDir = new File(getOutputFileDir() + File.separator + "xmldiff");
        if(xmlDiffFilesDir.exists() && xmlDiffFilesDir.isDirectory())
        {
            // The listing includes FileList.txt if an earlier run left it here, so the array can
            // be non-empty even when no diff files were written.
            File[] xmlDiffFiles = xmlDiffFilesDir.listFiles();
            generateSQL(xmlDiffFiles);
            String scriptsDir = getOutputFileDir() + File.separator + "sql";
            // The database is updated only after the SQL scripts have been written into the "sql"
            // folder beside the diff directory.
            DataloadUpdate objDataloadUpdate = new DataloadUpdate(dbUrl, dbDriver, dbUserName, dbPassword, scriptsDir, getDbVendorName());
            objDataloadUpdate.updateDB();
        }
        else
        {
            throw new Exception("The XML diff directory is not present or it is not a directory.");
        }
    }
    
    /**
     * This is a helper method for generating the XML diff files for the filtered XML named files.
     * 
     * @param diffListOfXMLFiles List of filtered xml files names.
     * @return File[] returns the array of files for generated xml diffs.
     * @throws java.lang.Exception
     *         Throws the Standard Sun Exception.
     */
    private File[] getXMLFiles(List diffListOfXMLFiles) throws Exception
    {
        GenerateXML objGenerateXML = new GenerateXML();
        String sDiffFile = null;
        String sOldFilePresent = null;
        String sNewFilePresent = null;
        File fileOutput = null;
        Document doc = null;
        File fOldDir = new File(getOldXMLDir());
        File fNewDir = new File(getNewXMLDir());
        // Entries stay null for names found in neither folder, or only in the old one;
        // createFilesList skips those nulls.
        File[] xmlDiffFiles = new File[diffListOfXMLFiles.size()];
        int iIndex = 0;
        
        if(fOldDir.isDirectory() && fNewDir.isDirectory())        
        {
            for(iIndex = 0; iIndex < diffListOfXMLFiles.size(); iIndex++)
            {
                sDiffFile = (String)diffListOfXMLFiles.get(iIndex);               
                sOldFilePresent = containsFile(sDiffFile, getOldXMLDir());
                sNewFilePresent = containsFile(sDiffFile, getNewXMLDir());
                
                // When the file exists in both trees a diff document is written. Files present
                // only in the old tree produce no output.
                if((sOldFilePresent != null) && (sNewFilePresent != null))
                {
                    doc = objGenerateXML.generateXML(sOldFilePresent, sNewFilePresent);
                    File fDir = new File(getOutputFileDir() + 
                            File.separator + XML_DIFF_DIR);
                    fDir.mkdirs();            //To make the directory if it is not present.
                    String outputXMLDir = getOutputFileDir() + File.separator
                            + XML_DIFF_DIR + File.separator 
                            + (new File(sOldFilePresent)).getName();                    
                    fileOutput = objGenerateXML.writeOutputFile(doc, outputXMLDir);
                }
                else if((sOldFilePresent == null) && (sNewFilePresent != null))
                {
                    try
                    {
                        Document docNewFile = objGenerateXML.parseXML(sNewFilePresent);                        
                        File fDir = new File(getOutputFileDir() + 
                                File.separator + XML_DIFF_DIR);
                        fDir.mkdirs();
                        String outputXMLDir = getOutputFileDir() + File.separator 
                                + XML_DIFF_DIR + File.separator + (new File(sNewFilePresent)).getName();                               
                        fileOutput = objGenerateXML.writeOutputFile(docNewFile, outputXMLDir);
                    }
                    catch(JDOMException jdomex)
                    {
                        System.out.println("ERROR: Error while parsing a new XML file.");
                        jdomex.printStackTrace();
                    }
                }
                // fileOutput is not reset at the top of each pass, so a skipped name repeats the
                // previous file in this slot.
                xmlDiffFiles[iIndex] = fileOutput;                
            }
        }
        else
        {
            throw new Exception("The Old files path or the new files path is not valid. Both of them must be directories");
        }    
        return xmlDiffFiles;
    }
    
    /**
     * This is to generate the SQL script for the XML files.
     * 
     * @param xmlDiffFiles The array of XML Diff files for which the SQL needs to be generated.
     */
    private void generateSQL(File[] xmlDiffFiles)
    {
        if((xmlDiffFiles != null) && (xmlDiffFiles.length > 0 ))
        {
            // The SQL generator takes its input from the root output directory, so
            // DirectoryList.txt must be written before the generator runs.
            this.createDirectoryList();        
            this.createFilesList(xmlDiffFiles);
            
            File filrSQLDir = new File(getOutputFileDir() + File.separator
                    + "sql");
            if(!filrSQLDir.exists())
            {
                // mkdir creates only the last level; this works because the output root already
                // exists, holding the xmldiff folder.
                filrSQLDir.mkdir();
            }
            
            GenerateSQLData objGenerateSQLData = new GenerateSQLData();        
            // The "-debug" flag is always passed to the generator.
            String[] arrArgs = new String[]{"-input_directory", getOutputFileDir(), "-output_directory", 
                    getOutputFileDir() + File.separator + "sql", "-db_type", getDbVendorName(), 
                    "-debug"};
            objGenerateSQLData.parseArgs(arrArgs);
            objGenerateSQLData.validateInputValues();
            objGenerateSQLData.allAction();
        }
        else
        {
            System.out.println("ERROR!! THERE ARE NO XML FILES PRESENT FOR GENERATING SQL SCRIPT FILES");
        }
    }
    
    /**
     * This is to generate the Directory List for SQL generation.
     * 
     * @return File file pointing to the DirectoryList file.
     */
    private File createDirectoryList()
    {
        File fDirectoryList = null;
        BufferedWriter bufWriter = null;
        
        try
        {
            fDirectoryList = new File(getOutputFileDir() + File.separator
                    + "DirectoryList.txt");           
            bufWriter = new BufferedWriter(new FileWriter(fDirectoryList));
            // The directory list holds a single relative entry naming the diff subfolder, with no
            // trailing newline.
            bufWriter.write("xmldiff");              //Only one sub directory will be given.     
        }
        catch(IOException ioex)
        {
            ioex.printStackTrace();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            try
            {
                if(bufWriter != null)
                {
                    bufWriter.close();
                }
            }
            catch(IOException io)
            {
                System.out.println("ERROR: While closing the BufferedWriter.");
                io.printStackTrace();
            }
        }
        return fDirectoryList;
    }    
    
    /**
     * This is to generate the File list for SQL generation or for XML Diff files.
     * 
     * @param xmlFiles Array of generated XML Diff files.
     * @return File The File list text file.
     */
    private File createFilesList(File[] xmlFiles)
    {
        File fFilesList = null;
        BufferedWriter bufWriter = null;
        try
        {
            fFilesList = new File(getOutputFileDir() + File.separator
                    + "xmldiff" + File.separator + "FileList.txt");           
            bufWriter = new BufferedWriter(new FileWriter(fFilesList));     
            for(int iIndex = 0; iIndex < xmlFiles.length; iIndex++)
            {
                File xmlFile = xmlFiles[iIndex];
                if(xmlFile != null)
                {
                    // Each path is written on its own line with "\n" regardless of the platform's
                    // line separator.
                    bufWriter.write(xmlFile.getPath());
                    bufWriter.write("\n");
                }
            }
        }
        catch(NullPointerException nullex)
        {
            nullex.printStackTrace();
        }
        catch(IOException ioex)
        {
            ioex.printStackTrace();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            try
            {
                if(bufWriter != null)
                {
                    bufWriter.close();
                }
            }
            catch(IOException io)
            {
                System.out.println("ERROR: While closing the BufferedWriter.");
                io.printStackTrace();
            }
        }
        return fFilesList;
    }    
    
    /**
     * This method is to check whether the searchString is present in the menionted path or not.
     * If it is present, it should return the path where the searchString is present.
     * @param sSearchFile Name of the file that is to be searched.
     * @param sSearchInDir The directory in which the searchFile is to be searched.
     * @return String The file path of the searchFile.
     */
    private String containsFile(String sSearchFile, String sSearchInDir)
    {
        String retFile = null;
        File f = new File(sSearchInDir);
        if (f.isDirectory()) 
        {
            String sPath = null;
            // listFiles returns null on an I/O error, in which case the loop below throws
            // NullPointerException.
            File[] sLstFiles = f.listFiles();
            File innerFile = null;
            String sFileName = null;
            // The search is depth-first in listing order and the first hit wins, so when several
            // subfolders hold the same name, which one is picked depends on the order of the
            // listing.
            for (int iIndex = 0; iIndex < sLstFiles.length; iIndex++) 
            {
                innerFile = sLstFiles[iIndex];
                sPath = innerFile.getPath();
                if(innerFile.isDirectory())
                {
                    retFile = containsFile(sSearchFile, sPath);   
                    if(retFile != null)
                    {
                        break;
                    }
                }
                else
                {
                    sFileName = innerFile.getName();
                    // The file name must equal the searched name or its last "/" separated part,
                    // so "a/bfoo.xml" does not match a file named "foo.xml". The folders above
                    // the name are not checked.
                    if(sSearchFile.equals(sFileName) || sSearchFile.endsWith("/" + sFileName))
                    {
                        retFile = sPath;
                        break;
                    }
                }
            }
        }
        return retFile;
    }
    
    /**
     * This methos is simply to provide the file name from the complete file path.
     * 
     * @param lstDiffFiles The complete file path name.
     * @return List The last token while looking for the folder separator in the string. 
     */
    private List getFileName(List lstDiffFiles)
    {
        Iterator itrList = lstDiffFiles.iterator();
        Vector vecFileNames = new Vector();
        int iIndexOfFileSeperator = 0;
        while(itrList.hasNext())
        {
            String sDiffFile = (String)itrList.next();
            // A name with no "/" gives -1 here, and the substring then starts at 0, returning the
            // whole string.
            iIndexOfFileSeperator = sDiffFile.lastIndexOf("/");
            String sFileName = sDiffFile.substring(iIndexOfFileSeperator + 1, sDiffFile.length());
            vecFileNames.add(sFileName);
        }        
        return vecFileNames;
    }
    
    /**
     * Entry point of DBPatchTool. Generates the SQL scripts if the xml diff directory
     * already exists in the output folder, otherwise generates the xml diff files.
     * 
     * @param args Array of arguments in the following order :
     *             old XML folder, new XML folder, properties file,
     *             database URL, database driver, database user name,
     *             database password, output folder, search criteria,
     *             database vendor name
     */
    public static void main(String[] args)
    {
        try
        {    
            String oldXML = args[0];
            String newXML = args[1];
            // Only one properties file and one search string can be given on the command line.
            String[] patchProperties = {args[2]};
            String dbUrl = args[3];
            String dbDriver = args[4];
            String dbUserName = args[5];
            String dbPassword = args[6];
            String sOutputDir = args[7];
            String sSearchCriteria = args[8];  
            // Fewer than ten arguments throw ArrayIndexOutOfBoundsException, which the catch turns
            // into exit status 1.
            String aDBVendorName = args[9];
            
            DBPatchTool objDBPatchTool = new DBPatchTool(oldXML, newXML, patchProperties, 
                    dbUrl, dbDriver, dbUserName, dbPassword, 
                    sOutputDir, aDBVendorName);
            
            String[] strSearch = {sSearchCriteria};
            objDBPatchTool.setSearchCriteria(strSearch);            
            // Whether the xmldiff directory exists picks the phase: the first run writes the
            // diffs, and the next run writes the SQL and updates the database. Delete xmldiff to
            // regenerate the diffs.
            File fileXMLDiff = new File(sOutputDir + File.separator + "xmldiff");
            if(fileXMLDiff.exists())
            {
                objDBPatchTool.generateSQL();
            }
            else
            {
                objDBPatchTool.generateDiffXML();
            }            
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            System.exit(1);
        }
    }    
}
