package com.taldador.testengine.testscript.tags;

import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.testengine.TestEngine;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.Hashtable;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.message.SOAPEnvelope;
import org.apache.soap.rpc.SOAPContext;
import org.apache.soap.transport.TransportMessage;
import org.apache.soap.util.net.HTTPUtils;
import org.jdom.Document;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
  * Sends SOAP call to the services
  *
  */

public class SendSoap implements Runnable {

// Variables
   /** The service end point URL */
   public String reqServiceUrl = null;

   /** The file containing the SOAP message, found from the resource
    * lookup
    */
   public String  reqFileToSend = null;

   /** The SOAP Library used to issue the call */
   public Integer reqLibrary = null;

   /** Optional pointer to the SOAP service method */
   public String optServiceMethod = null;

   /** If this is set, then it is used as the SOAP Action
    */
   public String optSoapAction = null;
   /** The user name to use */
   public String optUser = null;
   /** The password of the user */
   public String optPassword = null;

   /** The detailed exception message, could be null if no exception */
   public String retSendSoapExceptionMessage;

   /** The return of the SOAP service */
   public String retSendSoapServiceReturn = null;

   /** Status of the service, true if no exception is raised successfully
       false if exception is raised
   */
   public Boolean retSendSoapStatus = null;

   /** The latency for running this call */
   public Integer retSendSoapLatency = null;
   
   /** Size of request message sent **/
   public Integer retSendSoapRequestSize = null;
   
   /** Size of response message rcvd **/
   public Integer retSendSoapResponseSize = null;

   /** User data in the format of a string */
   public String optUserData = null;

   /** Type of the soap, axis or apache soap */
   public Integer optType = null;


// Constants
   /** Soap calls made by AXIS */
   public static final int AXIS_TYPE = 1;

   /** Soap calls made by APACHE SOAP */
   public static final int APACHE_SOAP_TYPE = 2;

   /** Configuration key of the tests root directory */
   public final String TEST_ENGINE_DIR = "testEngine/directory";
   
   /** Logger defined through log_manager */
   private static ILogger LOGGER = LogManager.getLogger(SendSoap.class);

   /** Name of the file that stores the result set */
   private static final String RESULT_FILE = "result_test.xml";

   /**
      * The main execute method for sending SOAP to the testEngine
      *
      */
      public void run() {
      
      // Latency is measured from here to the end of run(), so it includes file reading, the call
      // itself and the result file write.
      Call call = null;
      long current_time = System.currentTimeMillis();
      try {
         // reqLibrary must be set even when optType overrides it, because it is unboxed first.
         int local_type = reqLibrary.intValue();
         int inSize = 0, outSize = 0;

         if (optType != null)
            local_type = optType.intValue();

         String response_str = null;
         current_time = System.currentTimeMillis();
         
         // Rewrites the public field itself, so a second run() on the same instance prefixes the
         // tests folder twice.
         reqFileToSend = get_tests_folder() + reqFileToSend;
         
         LOGGER.log(Level.FINE, "END Point : " + reqServiceUrl);
         // A type other than AXIS_TYPE or APACHE_SOAP_TYPE sends nothing yet still reports success
         // with a null response.
         switch (local_type) {
            case AXIS_TYPE : {
               InputStream input = TestEngine.getInstance().getResourceInputStream(reqFileToSend);
               Service service  = new Service();
               call = (Call)service.createCall();
               SOAPEnvelope env = new SOAPEnvelope(input);
               LOGGER.log(Level.FINEST, "Env : " + env);
               call.setTargetEndpointAddress(new java.net.URL(reqServiceUrl));
               // The SOAPAction header is only switched on when an action is given.
               if (optSoapAction != null) {
                  call.setUseSOAPAction(true);
                  call.setSOAPActionURI(optSoapAction);
               }

               // Credentials are applied only when both are present and the user name is not
               // empty.
               if (optUser != null && optPassword != null && optUser.length() > 0) {
                  call.getMessageContext().setPassword(optPassword);
                  call.getMessageContext().setUsername(optUser);
               }
               // Sizes are the UTF-8 byte lengths of the envelope text, before and after the call.
               outSize = env.toString().getBytes("UTF-8").length;
               env = call.invoke(env);
               response_str = env.toString();
               inSize = env.toString().getBytes("UTF-8").length;
               break;
            }
            
            case APACHE_SOAP_TYPE : {       
                
               SAXBuilder builder = new SAXBuilder();
               Document doc = builder.build(
                       TestEngine.getInstance().getResourceInputStream(reqFileToSend));
               XMLOutputter xo = new XMLOutputter("    ", true);
               String payload = xo.outputString(doc);

               URL endpoint = new URL(reqServiceUrl);

               Hashtable headers = new Hashtable();

               // The action is wrapped in double quotes; with no action an empty header value is
               // still sent.
               headers.put("SOAPAction", optSoapAction != null ? '"' + optSoapAction + '"' : "");

               TransportMessage msg = new TransportMessage(payload, new SOAPContext(), headers);

               msg.save();
               outSize = msg.getBytes().length;

               // The argument values 0, null and 0 are passed as they stand to HTTPUtils.post.
               TransportMessage response = HTTPUtils.post(endpoint, msg, 0, null, 0);
               ByteArrayOutputStream baos = new ByteArrayOutputStream();

               response.writeTo(baos);
               response_str = baos.toString();
               // outSize comes from msg, the request, and inSize from the response bytes.
               inSize = baos.size();
               break;
            }
         }

         retSendSoapExceptionMessage = null;
         retSendSoapServiceReturn = response_str;
         retSendSoapStatus = new Boolean("true");
         // outSize, the request size, goes into the request size field and inSize into the
         // response size field.
         retSendSoapRequestSize = new Integer(outSize);
         retSendSoapResponseSize = new Integer(inSize);
      } catch (Throwable e) {
         LOGGER.log(Level.FINE,"Could not sent soap : "+e);
         retSendSoapExceptionMessage = "Could not send: " + e.getMessage();
         retSendSoapServiceReturn = null;
         retSendSoapStatus = new Boolean("false");
      }
      LOGGER.log(Level.FINE,"Response : "+retSendSoapServiceReturn);

      // Results are appended to the file unless optUserData is exactly "Stress", which keeps
      // stress runs from growing it.
      if (optUserData == null || !optUserData.equals("Stress")) {
         if (retSendSoapStatus.booleanValue()) {
            save_result_as_file(retSendSoapServiceReturn, optServiceMethod);
         } else {
            save_result_as_file(retSendSoapExceptionMessage, optServiceMethod);
         }
      }
      // Computed on every path, including failures, after the result file write.
      retSendSoapLatency = new Integer(String.valueOf(System.currentTimeMillis() - current_time));
   }

   public static String stringFromStream(InputStreamReader in) 
          throws IOException {
      // Reads in 1024-char chunks until end of stream; it does not close the reader.
      char[] tmp = new char[1024];
      StringBuffer buf = new StringBuffer();
      int count = 0;
      while ((count = in.read(tmp, 0, tmp.length)) != -1)
      {
         buf.append(tmp, 0, count);
      }
      String retVal = buf.toString();
      return retVal;
   }

   /** Get the result file name */
   private String get_result_file_name() {
      return System.getProperty("java.io.tmpdir") + 
         System.getProperty("file.separator") + RESULT_FILE;
   }

   /** Get the path of the root of tests folder
   */
   private String get_tests_folder() {
      // The configured tests directory plus one separator; reqFileToSend is appended to it.
      return ServerConfig.getInstance().getConfig().getElementValue(TEST_ENGINE_DIR)
         + System.getProperty("file.separator");
   }

   /** This will load a file from tests and build a string.
   */
   private String read_file(String inFileName) {
      try {
         StringBuffer result = new StringBuffer();
         BufferedReader in  = new BufferedReader(new InputStreamReader(TestEngine.getInstance().
                getResourceInputStream(inFileName), "UTF-8"));
         String str;
         // readLine drops line breaks, so the lines are joined with no separator.
         while ((str = in.readLine()) != null) {
            result.append(str);
         }
         in.close();
         String result_str = result.toString();
         // Only &lt; and &gt; are unescaped; other entities stay as they are.
         result_str = replace_in_string(result_str, "&lt;", "<");
         result_str = replace_in_string(result_str, "&gt;", ">");
         return result_str;
      } catch (IOException e) {
         LOGGER.log(Level.SEVERE, "Could not load file >" + inFileName + "< : " + e);
      }
      return null;
   }


   /** Replace all old pieces in source string with the new one
    *
    *
    */
   private String replace_in_string(String source, String inOldPiece, 
                                    String inNewPiece) {

      String result = source;
      int position;
      String temp;
      // Searches from the start after every replacement, so a new piece containing the old one
      // never terminates.
      while ((position = result.indexOf(inOldPiece)) >= 0) {
         temp = result.substring(0,position);
         temp = temp + inNewPiece;
         temp = temp + result.substring(position + inOldPiece.length());
         result = temp;
      }

      return result;
   }

   /** This will store the result in a file in xml format. */
   private void save_result_as_file(String inResult, String inServiceName) {
      try {
         String file_name = get_result_file_name();
         // Opens in append mode, so records from every run pile up in one file in the temp
         // directory.
         BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file_name, true), "UTF-8"));
         // Name and data are written unescaped; a null value is written as the text "null".
         out.write("<ServiceResult name=\"" + inServiceName + "\">");
         out.write("<Data>" + inResult + "</Data>");
         out.write("</ServiceResult>");
         out.close();
      } catch (IOException e) {
      }
   }
}
