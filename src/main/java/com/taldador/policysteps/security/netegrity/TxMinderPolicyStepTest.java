package com.taldador.policysteps.security.netegrity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.messaging.URLEndpoint;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;

import junit.framework.TestCase;
import junit.textui.TestRunner;

import org.apache.axis.AxisFault;
import org.apache.axis.message.SOAPBodyElement;
import org.apache.axis.message.SOAPEnvelope;
import org.apache.axis.message.SOAPHeaderElement;
import org.apache.axis.utils.XMLUtils;

/**
 * Sends live requests to a running service. All four path and URL fields are never assigned in
 * this class, so they must be set before the test can reach the network.
 */
public class TxMinderPolicyStepTest extends TestCase {

	String m_serviceUrl;
	String m_inputRequestFile;
	String m_dccAuthCredsFile;
	String m_samlAssertionFile;

	SOAPMessage m_reqMessage = null;
	SOAPEnvelope m_reqEnvelope = null;

	public TxMinderPolicyStepTest(String testName) {
		super(testName);
	}

	protected void setUp() {
	}

	protected void tearDown() {
	}

	public static void main(String[] args) {
		TestRunner.run(TxMinderPolicyStepTest.class);
	}
	
	
	/*
	 - Initialize the SOAP Envelope for our request
	 - Insert DCC authentication credentials in the Headers
	 - Make the request
	 - Extract the SAML assertion from headers in the response and save it ina file, say SAMLAssertion.xml
	 - Replace the DCC authentication credentials in the Headers with the SAML returned in the response
	 - Make the request again
	 */
	
	public void testSamlCookie() throws Exception{

		System.out.println("\nInitializing SOAP Envelope for request");
		initialize();
		
		System.out.println("Inserting DCC Authentication credentials in request");
		insertAuthnHeaderInReq(m_dccAuthCredsFile);
		
		System.out.println("Making first request and getting SAML");
		String samlAssertStr = makeRequest(false);
		
		System.out.println("\nExtracting SAML from response and saving in file: " + m_samlAssertionFile);
		saveSamlAssertionInFile(samlAssertStr);
		
		System.out.println("\nInserting SAML assertion for subsequent request(s)");
		insertAuthnHeaderInReq(m_samlAssertionFile);
		
		System.out.println("\nMaking request with SAML assertion in headers\n");
		samlAssertStr = makeRequest(false);
		
		System.out.println("Test completed successfully.");
		
	}
	
	/*
	 - Initialize the SOAP Envelope for our request
	 */
    private void initialize() throws SOAPException, FileNotFoundException{

	   
	   //construct a SOAPEnvelope
	   MessageFactory factory = MessageFactory.newInstance();
	   m_reqMessage = factory.createMessage();
	   SOAPPart soapPart = m_reqMessage.getSOAPPart();

	   m_reqEnvelope = (SOAPEnvelope) soapPart.getEnvelope();
	   
	   //remove <SOAP-ENV:body> and add our own <body> suitable for the service
	   SOAPBody reqBody = m_reqEnvelope.getBody();
	   // The default empty body is detached so the body read from the file becomes the only body
	   // element.
	   reqBody.detachNode();
	   
	   //Read in the entire <body> element and add it to our request
  	   InputStream inpReqFileInputStreamReader  = getIoStream(m_inputRequestFile);  
	   SOAPBodyElement reqBodyElement = new SOAPBodyElement(inpReqFileInputStreamReader);
	   m_reqEnvelope.addBodyElement(reqBodyElement);
	
   }
   
       private InputStream getIoStream (String filePath) throws FileNotFoundException{
    	   
    	  FileInputStream fi = null;
		try {
			// The stream is returned open, and its callers never close it.
			fi = new FileInputStream(new File(filePath));
	        return fi;
		} catch(FileNotFoundException fnfe){
			System.out.println("File not found " + filePath);
			throw fnfe;
		}


  }
   	/*
	 - Insert DCC authentication credentials in the Headers
	 Or replace the DCC auth creds with the SAML received in the previous response
	 */
	
   private void insertAuthnHeaderInReq (String fileName) throws Exception{
   
	   //remove the existing <header> element before adding our own
	   m_reqEnvelope.getHeader().detachNode();
	   
	    //Read in the entire <header> element and add it to our request
	  	InputStream inpAuthReader = getIoStream(fileName);
	  	
	    SOAPHeaderElement reqHeaderElement = new SOAPHeaderElement(XMLUtils.newDocument(inpAuthReader).getDocumentElement());
		m_reqEnvelope.addHeader(reqHeaderElement);
  }
    	/*
	 - Extract the SAML assertion from headers in the response
	 */
  
  private String extractSamlFromHeaders (SOAPEnvelope respEnvelope) throws SOAPException, Exception{
		//Get the SAML from the header
		
		SOAPHeaderElement samlAssertion = null;
		try{
			// The namespace and tag must match SAML_HEADER_NAMESPACE and SAML_HEADER_TAG in the
			// policy step.
			samlAssertion = respEnvelope.getHeaderByName("urn:oasis:names:tc:SAML:1.0:assertion","Assertion");
		}catch(AxisFault af){
			System.out.println("Could not get Saml assertion from request SOAP Envelope");
			throw af;
		}
		
		if(samlAssertion == null){
			throw new Exception ("Did not find Saml assertion in request SOAP Envelope");
		}
		
		String samlAssertStr = samlAssertion.toString();
		return samlAssertStr;
	}
  
  private void showResponse (SOAPBody respBody) throws Exception{
  	// show <body> of response

    if(respBody == null){
    	String msg = "SOAP Body is null";
    	System.out.println(msg);
    	throw new Exception (msg);
    }
    String respBodyStr = respBody.toString();    
			
	System.out.println("SOAP Body in response:" + "\n"  + respBodyStr );

  }
  
  	/*
	 - Make the request
	 */
  private String makeRequest (boolean printSamlToConsole) throws SOAPException, Exception{
	  
	   SOAPEnvelope respEnvelope = invokeService(m_serviceUrl,m_reqMessage);
       // The return value is discarded, so this line has no effect.
       respEnvelope.getBody();
       
      String samlAssertStr = extractSamlFromHeaders(respEnvelope);
      
      if(printSamlToConsole){
    	  System.out.println("SAML Assertion:\n" + samlAssertStr);
      }
       
      return samlAssertStr;
  }
    
    private SOAPEnvelope invokeService(String url, SOAPMessage message) throws SOAPException{
		// Create a new connection factory
		SOAPConnectionFactory scFactory = SOAPConnectionFactory.newInstance();

		// Create a new connection
		SOAPConnection con = scFactory.createConnection();

		// Create an endpoint
		URLEndpoint endpoint = new URLEndpoint(url);
		
		System.out.println("Invoking service at URL: " + url);

		// Send the request and get the response
		SOAPMessage response = con.call(message, endpoint);
		// The connection is closed before the envelope is read, so the response must not depend on
		// the connection staying open.
		con.close();
		SOAPPart sp = response.getSOAPPart();
		SOAPEnvelope respEnvelope = (SOAPEnvelope) sp.getEnvelope();
		
		return respEnvelope;
    }
   
	private void saveSamlAssertionInFile(String samlAssertStr) throws FileNotFoundException, IOException{
     
	  	//create a writer

	   	FileOutputStream fw;
	   	try {
	   		fw = new FileOutputStream (m_samlAssertionFile);
		} catch(FileNotFoundException fnfe){
			System.out.println("File not found " + m_samlAssertionFile);
			throw fnfe;
		}
		catch(IOException ioe){
			System.out.println("IOException while opening file " + m_samlAssertionFile);
			throw ioe;
		}
		
		// Encoded as UTF-8 twice just to get the length. If an exception is thrown before close,
		// the stream is left open.
		fw.write(samlAssertStr.getBytes("UTF-8"), 0, samlAssertStr.getBytes("UTF-8").length);
		
		fw.close();
		
   }
   
}
