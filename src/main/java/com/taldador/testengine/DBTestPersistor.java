package com.taldador.testengine;

import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.common.resource.IResourceResolver;
import com.taldador.testengine.data.BasicTest;
import com.taldador.testengine.data.TestDataFactory;
import com.taldador.testengine.data.TestScriptSendSoap;
import com.taldador.testengine.data.helper.SendSoapData;
import com.taldador.testengine.data.helper.SendSoapFactory;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Vector;

/**
 * DBTestPersistor.java
 *
 * Retrieves stored test information through the test engine's resource resolver.
 *
 */
public class DBTestPersistor implements ITestPersistor
{
  private static final String FILE_NAME_PREFIX = "test_";
  private static final String FILE_EXTENSION= ".xml";
  private static final String Test_ID_File = "TestID.txt";


  private static final String ERROR_MAIN = "Could not persist test data";
  private static final String ERROR_DELETE = "Could not delete test data";
  private static final String ERROR_RETRIEVE = "Could not delete retrieve data";
  private static final String WARNING_INVALID = "Invalid file/folder name";

  private String DEFAULT_FOLDER = "descriptors/testengine";
  private static ILogger LOGGER = LogManager.getLogger(DBTestPersistor.class);
  
  /**
   * Constructor to determine the base directory from testengine config info
   */
  public DBTestPersistor()
  {
    // The directory is read once, at construction. It is passed to the resource resolver as given
    // and is not made absolute.
    m_dir = ServerConfig.getInstance().getConfig().getElementValue("testEngine/directory" );
    if (m_dir == null)
    {
      // Used only when the config has no testEngine/directory element.
      m_dir = DEFAULT_FOLDER;
      LOGGER.log(Level.WARNING, "No folder defined in Config file, defaulting to : " + m_dir);
    }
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
    String file_name = getBaseDirectory() + "/" + Test_ID_File;

    // Probes for the ID file. If it is missing (IOException), it is seeded with 1 so the read
    // below succeeds on a fresh store.
    try {
      TestEngine.getInstance().getResourceResolver().getResource(file_name);
    } catch (IOException ioe) {
       try{
	  update_new_test_ID(1);
       }
       catch (TestEngineException tee) {
	  throw tee;
       }
       catch (Exception e) {
	  throw new TestEngineException(e);
       }
    }

    try
    {
      String testID = "";
      // Lines are joined with no separator, so the trailing newline written by update_new_test_ID
      // is dropped. For example, "42\n" gives "42".
      BufferedReader in = new BufferedReader(new InputStreamReader(getResourceInputStream(file_name),"UTF-8"));
      String str;
      while ((str = in.readLine()) != null)
        testID += str;

      in.close();

      // Any non-numeric content throws here and is wrapped as a TestEngineException below.
      int testIDInt = Integer.parseInt(testID.trim());
      StringBuffer pad = new StringBuffer("00000");
      while ((testIDInt/10)>0) {
       pad.deleteCharAt(0);
       testIDInt /= 10;
      }

      return pad.append(testID).toString();


    }
    catch (Exception e)
    {
      //exceptions, generally due to a failure to read/write.... abort!!!
      throw new TestEngineException(e);
    }
  }

  /**
   * Change the value ok ID file to point to a new test.....
   */
  private void update_new_test_ID(int numOutput) throws Exception
  {
    // The whole file is rewritten each time. It holds just the number and a line break: 7 becomes
    // "7" plus a newline.
    String file_name = getBaseDirectory() + System.getProperty("file.separator") +
                       Test_ID_File;

      //open file to write, anything saved.
        BufferedWriter out = new BufferedWriter(new OutputStreamWriter(
          getResourceOutputStream(file_name),"UTF-8"));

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
        // The SOAP side files are written first, so the file names they set on the test are in
        // place before the test itself is serialized.
        persist_soap_send((TestScriptSendSoap)inTest);

      }

      // check_test_id throws IllegalArgumentException for IDs containing '/' or '\\'. The catch
      // below turns it into a TestEngineException.
      String new_file_name = get_file_name(inTest.getID());
      //create new file and write to it.
        BufferedWriter out = new BufferedWriter(new OutputStreamWriter(
          getResourceOutputStream(new_file_name),"UTF-8"));

      //write string representation of test
      out.write(TestDataFactory.getTestAsString(inTest));
      out.close();
      //this confirms this is a new test, get new number and incriment it.
      if (inTest.getID().equals(getNewTestID()))
      {
        update_new_test_ID(Integer.parseInt(inTest.getID())+1);
      }

    }
    catch (Exception e)
    {
      // Every failure, including a bad ID, is reported with ERROR_MAIN and rethrown as a
      // TestEngineException.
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
      // The main file is removed before the side files. A failure here skips the side-file cleanup
      // and the counter update.
      deleteResource(file_name);

      //special: delete teh soap send script.
      delete_soap_send(inTestId);
      // Deleting the most recently issued ID rolls the counter back so that ID is reused. If next
      // is 8, deleting "7" sets the counter to 7. Other deletions leave it unchanged.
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
      // Any failure, including a missing file or a rejected ID, is logged and yields null rather
      // than an exception.
      file_name = get_file_name(inTestId);
      InputStream stream = getResourceInputStream(file_name);
      BasicTest result = TestDataFactory.createTestFromStream(stream);
      //special: SOAP send needs to ge its extra info
      if (result instanceof TestScriptSendSoap)
      {
        // The side files are found through the file name stored in the test itself.
        retrieve_soap_send((TestScriptSendSoap)result);
      }
      return result;
    }
    catch (Exception e)
    {
      LOGGER.log(Level.WARNING, WARNING_INVALID + " (" + file_name + ")", e);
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
    // Only separators are checked. A null ID passes through and becomes part of the file name as
    // "null".
    if (inTestId != null && (inTestId.indexOf('/') >= 0 || inTestId.indexOf('\\') >= 0))
      throw new IllegalArgumentException(WARNING_INVALID + " (" + inTestId + ")");
    return inTestId;
  }

  private String get_test_id(String inFileName)
  {
    LOGGER.log(Level.FINEST, "get_test_id {0}", inFileName);
    // Only names of the form test_*.xml give an ID: "test_12.xml" gives "12". Side files such as
    // "test_12_soap.xml" also match, giving "12_soap".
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
    // maxTestId tracks the highest ID found. After the loop the counter is rewritten to max+1,
    // which can move it down after deletions. If no tests are found, the counter is left
    // untouched.
    int maxTestId=0;
    Vector result = new Vector();

    IResourceResolver resolver = TestEngine.getInstance().getResourceResolver();
    String [] list_of_folders = resolver.getResourcePaths(getBaseDirectory());
    String current_test_id;
    BasicTest test_result;

    for (int index=0; index<list_of_folders.length;index++)
    {
       String resourcePath = list_of_folders[index];
       LOGGER.log(Level.FINEST,"Found resource {0}", resourcePath);
       // The resolver may return full paths, so only the part after the last '/' is matched.
       int x = resourcePath.lastIndexOf('/');
       String baseName = resourcePath;
       if(x >= 0)
          baseName = resourcePath.substring(x+1, resourcePath.length());
       
      current_test_id = get_test_id(baseName);
      LOGGER.log(Level.FINEST,"current_test_id {0}", current_test_id);
      if (current_test_id != null)
      {
        //try to read in the test....
        test_result = null;
        // Unreadable resources, or ones that are not tests, are skipped without failing the
        // listing.
        try
        {
          InputStream stream = getResourceInputStream(resourcePath);
          test_result = TestDataFactory.createTestFromStream(stream);
        }
        catch (Exception e)
        {
          LOGGER.log(Level.FINEST,"{0} is not a test file", resourcePath);
          test_result = null;
        }
        //this was good, can add.
        if ((current_test_id != null) && (test_result != null))
        {
          result.addElement(current_test_id);
          // An ID that parsed as a test but is not numeric throws here, and the whole listing
          // fails with ERROR_RETRIEVE.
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

    // The folder is set on the test before any file is written.
    inTest.setFolder(getBaseDirectory());
    //persist stored XML send value
    String file_name = getBaseDirectory() + System.getProperty("file.separator") +
                       FILE_NAME_PREFIX + inTest.getID() + "_soap.xml";

    // The message is stored verbatim, line breaks included. A null message produces an empty file.
    String to_save = inTest.getSoapMessage();

    //open file to write, anything saved.
      BufferedWriter out = new BufferedWriter(new OutputStreamWriter(
        getResourceOutputStream(file_name),"UTF-8"));
    //write out the soap send
    if (to_save!= null)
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
      getResourceOutputStream(file_name),"UTF-8"));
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

    // Reading is a two-step chain: the script file names the SOAP message file, which is then
    // read.
    SendSoapData soap_data = SendSoapFactory.createSendSoapDataFromStream(getResourceInputStream(file_name));
    inTest.setSendSoapData(soap_data);
   //now have the correct filename, go read in the data too...
    file_name = getBaseDirectory() + System.getProperty("file.separator") +
                soap_data.getFileToSend();
   //read in the xml file
    Reader in = new InputStreamReader(getResourceInputStream(file_name), "UTF-8");
    StringWriter writer = new StringWriter();
    // Reads in 10240-char chunks until end of stream, so line breaks are preserved.
    final int bufLen = 10240;
    char[] buf = new char[bufLen];
    int read;
    while((read = in.read(buf)) >= 0)
        writer.write(buf, 0, read);
    in.close();

    inTest.setSoapMessage(writer.toString());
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

      deleteResource(file_name);

      file_name = getBaseDirectory() + System.getProperty("file.separator") +
                  FILE_NAME_PREFIX + inTestName + "_script.xml";
      deleteResource(file_name);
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
  
  private InputStream getResourceInputStream(String name) throws IOException {
    IResourceResolver resolver = TestEngine.getInstance().getResourceResolver();
    return resolver.getResource(name).getInputStream();
  }

  private OutputStream getResourceOutputStream(String name) throws IOException {
    IResourceResolver resolver = TestEngine.getInstance().getResourceResolver();
    // The resource is created first so that getResource can return it for writing.
    resolver.createNewResource(name);
    return resolver.getResource(name).getOutputStream();
  }

  private void deleteResource(String name) throws IOException {
    IResourceResolver resolver = TestEngine.getInstance().getResourceResolver();
    resolver.deleteResource(name);
  }
}
