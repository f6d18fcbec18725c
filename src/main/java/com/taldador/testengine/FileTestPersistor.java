package com.taldador.testengine;

import com.taldador.ccore.util.config.Config;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.testengine.data.BasicTest;
import com.taldador.testengine.data.TestDataFactory;
import com.taldador.testengine.data.TestScriptSendSoap;
import com.taldador.testengine.data.helper.SendSoapData;
import com.taldador.testengine.data.helper.SendSoapFactory;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.Vector;

/**
 * FileTestPersistor.java
 *
 * Retrieves stored test information from a file system.
 *
 */
public class FileTestPersistor implements ITestPersistor
{
  private static final String FILE_NAME_PREFIX = "test_";
  private static final String FILE_EXTENSION= ".xml";
  private static final String Test_ID_File = "TestID.txt";


  private static final String ERROR_MAIN = "Could not persist test data";
  private static final String ERROR_DELETE = "Could not delete test data";
  private static final String ERROR_RETRIEVE = "Could not delete retrieve data";
  private static final String WARNING_INVALID = "Invalid file/folder name";

  private String DEFAULT_FOLDER = ".";
  private static ILogger LOGGER = LogManager.getLogger(FileTestPersistor.class);
  
  /**
   * Constructor to determine the base directory from testengine config info
   */
  public FileTestPersistor()
  {
    // The directory is read once, at construction. A missing value falls back to ".".
    m_dir = getConfig().getElementValue("testEngine/directory" );
    if (m_dir == null)
    {
      m_dir = DEFAULT_FOLDER;
      LOGGER.log(Level.WARNING, "No folder defined in Config file, defaulting to : " + m_dir);
    }
    //make this relative to the product home, as distinct from whatever dir we may
    //happen to start up in
    m_dir = getConfig().getProductHome() + System.getProperty("file.separator") + m_dir;
    //verify that the directory is valid....
    check_and_create_directory(m_dir);
  }


  /**
   * @return the base directory that the persistor is using.  This is taken from the Config
   *         file
   */
  public String getBaseDirectory()
  {
    return m_dir;
  }


  /**
   * Get a unique ID for a NEW test.
   */
  public String getNewTestID() throws TestEngineException
  {
    try
    {
      // There is no seeding here. A missing ID file throws and is wrapped, so the counter file
      // must already exist or be created by a listing.
      String file_name = getBaseDirectory() + System.getProperty("file.separator") +
                         Test_ID_File;

      String testID = "";
      BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file_name),"UTF-8"));
      String str;
      while ((str = in.readLine()) != null)
        testID += str;

      in.close();

      // Non-numeric content throws and is wrapped as a TestEngineException.
      int testIDInt = Integer.parseInt(testID.trim());
      StringBuffer pad = new StringBuffer("00000");
      while ((testIDInt/10)>0) {
       pad.deleteCharAt(0);
       testIDInt %= 10;
      }

      return pad.append(testID).toString();
    }
    catch (Exception e)
    {
      throw new TestEngineException(e);
    }
  }

  /**
   * Change the value ok ID file to point to a new test.....
   */
  private void update_new_test_ID(int numOutput) throws Exception
  {
    String file_name = getBaseDirectory() + System.getProperty("file.separator") +
                       Test_ID_File;

      //open file to write, anything saved.
        BufferedWriter out = new BufferedWriter(new OutputStreamWriter(
          new FileOutputStream(file_name),"UTF-8"));

      //write string representation of test ID
      out.write(Integer.toString(numOutput));
      out.newLine();
      out.flush();
      out.close();
  }

  public void persistTest(BasicTest inTest) throws TestEngineException
  {
    try
    {
      //special case for SOAPSend......
      if (inTest instanceof TestScriptSendSoap)
      {
        // The side files are written first, so the names they set on the test are in place before
        // it is serialized.
        persist_soap_send((TestScriptSendSoap)inTest);

      }

      String new_file_name = get_file_name(inTest.getID());
      //create new file and write to it.
        BufferedWriter out = new BufferedWriter(new OutputStreamWriter(
          new FileOutputStream(new_file_name),"UTF-8"));

      //write string representation of test
      out.write(TestDataFactory.getTestAsString(inTest));
      out.close();
      //this confirms this is a new test, get new number and incriment it.
      if (inTest.getID().equals(getNewTestID()))
      {
        // This applies only when the ID equals the next-ID string exactly. ID "5" leaves 6 in the
        // file.
        update_new_test_ID(Integer.parseInt(inTest.getID())+1);
      }

    }
    catch (Exception e)
    {
      LOGGER.log(Level.SEVERE, "Could not persist test data : " + e);
      if (e instanceof TestEngineException)
        TestEngineException.printFull((TestEngineException)e);
      throw new TestEngineException(ERROR_MAIN, e);
    }
  }

  public void deleteTest(String inTestId) throws TestEngineException
  {
    String file_name = null;
    try
    {
      file_name = get_file_name(inTestId);
      File to_delete = new File(file_name);
      // The result of delete is ignored, so a missing main file is not an error.
      to_delete.delete();

      //special: delete teh soap send script.
      delete_soap_send(inTestId);
      // Deleting the most recently issued ID rolls the counter back so it is reused. If next is 8,
      // deleting "7" sets it to 7.
      if (Integer.parseInt(inTestId)==Integer.parseInt(getNewTestID())-1)
        update_new_test_ID(Integer.parseInt(inTestId));

    }
    catch (Exception e)
    {
      LOGGER.log(Level.SEVERE, ERROR_DELETE);
      throw new TestEngineException(ERROR_DELETE, e);
    }
  }

  public BasicTest getTest(String inTestId) throws TestEngineException
  {
    String file_name = null;
    try
    {
      // An ID containing a separator is rejected here and ends in the null return below.
      file_name = get_file_name(inTestId);
      File to_open = new File(file_name);
      BasicTest result = TestDataFactory.createTestFromStream(new FileInputStream(to_open));
      //special: SOAP send needs to ge its extra info
      if (result instanceof TestScriptSendSoap)
      {
        retrieve_soap_send((TestScriptSendSoap)result);
      }
      return result;
    }
    catch (Exception e)
    {
      LOGGER.log(Level.WARNING, WARNING_INVALID + " (" + file_name + ")", e);
      // Any failure yields null rather than an exception.
      return null;
    }
  }

  public Enumeration getTestIds() throws TestEngineException
  {
    return get_files_list().elements();
  }

  //////////////////////////////////////////////////////////////////////////
  //  Private methods....
  ///////////////////////////////////////////////////////////////////////////
  private String m_dir;

  /**
   * Verify a directory path is actually a directory.  If not, create it.
   */
  private File check_and_create_directory(String dirname)
  {
    File file = new File(dirname);
    // A plain file at this path is deleted and replaced by a directory. mkdir creates only the
    // last level, and its result is not checked.
    if (!file.isDirectory())
    {
      file.delete();
      file.mkdir();
    }
    return file;
  }

  /**
   * Build the name of the file given the provided ID for the test
   */
  private String get_file_name(String inTestName)
  {
    return getBaseDirectory() + System.getProperty("file.separator") +
           FILE_NAME_PREFIX + check_test_id(inTestName) + FILE_EXTENSION;
  }

  /**
   * A test ID names a single file inside the base directory, so it may not
   * contain any path separator.
   */
  private String check_test_id(String inTestId)
  {
    // Only separators are checked. A null ID passes and becomes "null" in the file name.
    if (inTestId != null && (inTestId.indexOf('/') >= 0 || inTestId.indexOf('\\') >= 0))
      throw new IllegalArgumentException(WARNING_INVALID + " (" + inTestId + ")");
    return inTestId;
  }

  private String get_test_id(String inFileName)
  {
    if ((inFileName.startsWith(FILE_NAME_PREFIX)) && (inFileName.endsWith(FILE_EXTENSION)))
      return inFileName.substring(FILE_NAME_PREFIX.length(),
                       inFileName.length() - FILE_EXTENSION.length());
    else
      return null;
  }

  private Vector get_files_list() throws TestEngineException
  {
    try
    {
    int maxTestId=0;
    Vector result = new Vector();

    File file = new File(getBaseDirectory());
    // This is thrown inside the try, so it reaches the caller rewrapped with ERROR_RETRIEVE.
    if (!file.isDirectory())
      throw new TestEngineException(ERROR_RETRIEVE);


    // list returns bare names, so they are joined with the base directory below.
    String [] list_of_folders = file.list();
    String current_test_id;
    BasicTest test_result;

    for (int index=0; index<list_of_folders.length;index++)
    {

      // Side files like "test_12_soap.xml" match too, giving "12_soap". They are kept only if they
      // parse as a test.
      current_test_id = get_test_id(list_of_folders[index]);
      if (current_test_id != null)
      {
        //try to read in the test....
        test_result = null;
        try
        {
          File to_open = new File(getBaseDirectory() + System.getProperty("file.separator") +
                            list_of_folders[index]);

          test_result = TestDataFactory.createTestFromStream(new FileInputStream(to_open));
        }
        catch (Exception e)
        {
          test_result = null;
        }
        //this was good, can add.
        if ((current_test_id != null) && (test_result != null))
        {
          result.addElement(current_test_id);
          // A non-numeric ID that parsed as a test throws here and fails the whole listing.
          if (Integer.parseInt(current_test_id) > maxTestId)
            maxTestId = Integer.parseInt(current_test_id);
        }
      }
    }

    //found a number, pt to the next available test.
    if (maxTestId > 0 )
      update_new_test_ID(maxTestId + 1);

    return result;
    }
    catch (Exception e)
    {
      throw new TestEngineException(ERROR_RETRIEVE, e);
    }
  }

  /**
   * SPECIAL: persist sendsoap files separately...
   *
   *  @pre inTest's soap script is valid, can check by seeing filename or message
   *       present.
   *
   */
  private void persist_soap_send(TestScriptSendSoap inTest) throws Exception
  {
    check_test_id(inTest.getID());

    inTest.setFolder(getBaseDirectory());
    //persist stored XML send value
    String file_name = getBaseDirectory() + System.getProperty("file.separator") +
                       FILE_NAME_PREFIX + inTest.getID() + "_soap.xml";

    //clean soap message of returns and newlines
    String to_save = remove_newline(inTest.getSoapMessage());

    //open file to write, anything saved.
      BufferedWriter out = new BufferedWriter(new OutputStreamWriter(
        new FileOutputStream(file_name),"UTF-8"));
    //write out the soap send
    out.write(to_save);
    out.close();
    //set the correct name in sendsoap structure
    inTest.getSendSoapData().setFileToSend(FILE_NAME_PREFIX + inTest.getID() + "_soap.xml");
    //now do the same with the Data part of the SendSoap
    file_name = getBaseDirectory() + System.getProperty("file.separator") +
                FILE_NAME_PREFIX + inTest.getID() + "_script.xml";

    inTest.setFileName(FILE_NAME_PREFIX + inTest.getID() + "_script.xml");
    //now save to new file
    out = new BufferedWriter(new OutputStreamWriter(
      new FileOutputStream(file_name),"UTF-8"));
    //write out the soap send
    out.write(SendSoapFactory.getSendSoapDataAsString(inTest.getSendSoapData()));
    out.close();
  }

  /**
   * SPECIAL: Retrieve the saved SendSoap script, put it in the correct structures....
   */
  private void retrieve_soap_send(TestScriptSendSoap inTest) throws Exception
  {
    inTest.setFolder(getBaseDirectory());
    //read in saved SendSoap info
    String file_name = getBaseDirectory() + System.getProperty("file.separator") +
                        inTest.getFileName();
    // The script file names the SOAP message file read next.
    SendSoapData soap_data = SendSoapFactory.createSendSoapDataFromStream(new FileInputStream(file_name));
    inTest.setSendSoapData(soap_data);
   //now have the correct filename, go read in the data too...
    file_name = getBaseDirectory() + System.getProperty("file.separator") +
                soap_data.getFileToSend();

    String soap_message = "";
    BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file_name),"UTF-8"));
    String str;
    // readLine drops line breaks, which matches the stripping done on save.
    while ((str = in.readLine()) != null)
      soap_message += str;

    in.close();
    inTest.setSoapMessage(soap_message);
  }

  /**
   * SPECIAL: Delete the soap send scripts.
   */
  private void delete_soap_send(String inTestName) throws Exception
  {
    check_test_id(inTestName);

    //delete the soap xml file....
    String file_name = getBaseDirectory() + System.getProperty("file.separator") +
                       FILE_NAME_PREFIX + inTestName + "_soap.xml";

    File to_delete = new File(file_name);
    // A missing side file is not an error, because tests of other types have none.
    if (to_delete.exists())
      to_delete.delete();

    file_name = getBaseDirectory() + System.getProperty("file.separator") +
                FILE_NAME_PREFIX + inTestName + "_script.xml";
    to_delete = new File(file_name);
    if (to_delete.exists())
      to_delete.delete();
  }

  private String remove_newline(String inString)
  {
    StringBuffer input = new StringBuffer(inString);
    StringBuffer result = new StringBuffer();
    char current_char;

    for (int index=0; index < input.length(); index++)
    {
      current_char = input.charAt(index);
      if ((current_char != '\n') && (current_char != '\r'))
        result.append(current_char);
    }

    return result.toString();
  }

  private Config getConfig()
  {
    return ServerConfig.getInstance().getConfig();
  }

}
