package com.taldador.ccore.message;

import com.taldador.ccore.util.GUIDFactory;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.soap.MimeHeaders;
import javax.xml.soap.Name;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFactory;
import javax.xml.soap.SOAPFault;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPHeaderElement;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;

import oracle.i18n.servlet.Localizer;

import org.apache.axis.AxisFault;
import org.apache.axis.Message;
import org.apache.axis.SOAPPart;
import org.apache.axis.attachments.Attachments;
import org.apache.axis.attachments.MimeUtils;
import org.apache.axis.soap.SOAPConstants;
import org.w3c.dom.Document;

/**
 * Wraps a javax.xml.soap.SOAPMessage together with a lazily parsed prime header, an optional error
 * payload and a GUID; the GUID is created once a message or error is set and cleared when either
 * is reset to empty, except that clearing the error keeps it while a message is held.
 */
public class SOAPMessage implements MessageConstants, Serializable
{
  public final static boolean USE_AXIS = true;
  private static ILogger LOGGER = LogManager.getLogger(SOAPMessage.class);
  private static String TEXT_XML = "text/xml; charset=utf-8";

  private javax.xml.soap.SOAPMessage m_axisMessage;

  /** saved content type since attachment may be closed */
  private String m_contentType;
  private PrimeHeader m_primeHeader;

  private byte[] m_bytes;
  private byte[] m_errorMessage;
  private String m_guid = null;

  /**
   * One shared factory for all instances, initialised in the static block below before any message
   * can be created through it.
   */
  private static MessageFactory m_messageFactory = new MessageFactory();
  
  static
  {
    m_messageFactory.init();
  }

  /** Get the internal SOAPMessage */
  public javax.xml.soap.SOAPMessage getMessage()
  {
    return m_axisMessage;
  }
  
  
  public Message getAxisMessage()
  {
    // When the wrapped message is not already an Axis Message, it is rebuilt by writing it to
    // bytes and parsing them again, and the copy then replaces the original so later calls reuse
    // it.
    if (isAxisMessage()) {
      return (Message)m_axisMessage;
    }
    
    Message axis = toAxisMessage();
    m_axisMessage = axis;
    
    return axis;
  }
  
  public boolean isAxisMessage()
  {
    return m_axisMessage != null && m_axisMessage instanceof Message;
  }

  /** Set the SOAPMessage */
  public void setMessage(javax.xml.soap.SOAPMessage message)
  {
    // A null message clears the GUID, so the next non-null message gets a new one; a non-null
    // message keeps any GUID already assigned.
    if (message == null)
    {
      m_guid = null;
    }
    
    m_axisMessage = message;
    if (message != null && m_guid == null)
    {
      m_guid = GUIDFactory.getInstance().createGUID();
    };

  }

  public void setErrorMessage(byte[] errorMessage)
  {
    // Null and zero-length payloads are treated alike: both clear the error, and the GUID too
    // unless a message is still held.
    if (errorMessage == null || errorMessage.length == 0)
    {
      if (m_axisMessage == null)
      {
        m_guid = null;
      }
      m_errorMessage = null;
    }
    else
    {
      if (m_guid == null)
      {
        m_guid = GUIDFactory.getInstance().createGUID();
      }
      m_errorMessage = errorMessage;
    }
  }

  public boolean hasErrorMessage()
  {
    return m_errorMessage != null;
  }

  public byte[] getErrorMessage()
  {
    return m_errorMessage;
  }

  /** Get the ContentType from the SOAPMessage. If the SOAPMessage is NULL,
  return the saved contentType */
  public String getContentType()
  {
    // With no wrapped message, the value stored through setContentType is returned; this is what
    // writeObject serialises for an empty instance.
    if (m_axisMessage == null)
    {
      return m_contentType;
    }

    // if the message is not an axis message,
    // get the content type from the mime header
    if (!this.isAxisMessage()) {
      MimeHeaders headers = m_axisMessage.getMimeHeaders();
      if (headers != null) {
        String[] types = headers.getHeader("Content-Type");
        if (types != null && types.length > 0) {
          LOGGER.log(Level.FINEST, "Content type is {0}", types[0]);
          return types[0];
        }
      }
      
      // last resort. return the default. usually won't get here
      return TEXT_XML;
    }
    
    // The content type is computed with SOAP 1.1 constants whatever version the message carries.
    try {
      return getAxisMessage().getContentType(SOAPConstants.SOAP11_CONSTANTS);
    } catch (AxisFault f) {
      throw new SOAPSerializationException("Fail to getContentType", f);
    }
  }

  /** set the content type */
  public void setContentType(String contentType)
  {
    m_contentType = contentType;
  }

  public String getGUID()
  {
    return m_guid;
  }


  /*-----------------------------------------
   *        Prime Header
   -----------------------------------------*/
  public PrimeHeader getPrimeHeader() throws SOAPSerializationException
  {
    return getPrimeHeader(false);
  }

  /**
   * Parsing runs only while no header is cached, so a message without a CCore element is searched
   * again on each call; allocNew makes sure the result is never null.
   */
  public PrimeHeader getPrimeHeader(boolean allocNew) throws SOAPSerializationException
  {
    if (m_primeHeader == null)
    {
      parsePrimeHeader();
    }

    if (allocNew && m_primeHeader == null)
    {
      m_primeHeader = new PrimeHeader();
    }

    return m_primeHeader;
  }

  /**
   * Replaces any parsed header with an empty one; toBytes then drops the CCore element, because
   * updateAxisMessage removes the old element and adds nothing for an empty header.
   */
  public void resetPrimeHeader()
  {
    m_primeHeader = new PrimeHeader();
  }

  /*-----------------------------------------
   *        Various methods
   -----------------------------------------*/
  public byte[] getMessageAsBytes()
  {
    return toBytes();
  }
  /** 
   * This would return the Parsed Envelope as a byte array 
   */
  
	public byte[] getEnvelopeAsBytes(Localizer I18NM)
  {
		try
		{ 
			byte[] result = null;
  		
  		// if there are attachments
  		if (m_axisMessage != null && m_axisMessage.countAttachments() != 0)
  		{ 
  			SOAPPart soappart = (SOAPPart)m_axisMessage.getSOAPPart();
  			Iterator attachmentIterator = m_axisMessage.getAttachments();
  			List attachmentList = new ArrayList();
  			
  			// create an array list of all attachments
  			while(attachmentIterator.hasNext())
  			{
  				attachmentList.add(attachmentIterator.next());
  			}
  			
  			MimeUtils.createMP(soappart.getAsString(),attachmentList);
    		
  			SOAPEnvelope envelope = soappart.getEnvelope();
  			String env = envelope.toString();
  			
  			// setting the XML encoding to UTF-8
  			result = env.getBytes("UTF-8");
  		} 
  		else 
  		{	
  			// Message has no attachments
  			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
  			// If m_axisMessage is null, countAttachments is skipped and this line throws, which
  			// ends up wrapped as a SOAPSerializationException.
  			m_axisMessage.writeTo(outStream);
  			result = outStream.toByteArray();
  		}
  		return result;
  	}
		catch(Exception e)
		{
  		// A null localizer falls back to the fixed English message.
  		if(I18NM==null){
  			throw new SOAPSerializationException("SOAP error while getting the SOAP Envelope", e);
  		}
  	else{
  		throw new SOAPSerializationException(I18NM.getMessage("EXPN_SOAP_ERR_WHILE_GET_SOAP_ENV"), e);
  	}
    
		} 
  }
  
  /**
   * This would return the Parsed Envelope as a Document 
   */
  public Document getEnvelopeAsDocument(Localizer I18NM)
  {
  	try
    {

  		org.apache.axis.message.SOAPEnvelope envelope= getAxisMessage().getSOAPEnvelope();
  		Document doc = envelope.getAsDocument(); 
        	
  		return doc;
    } catch(Exception e){
    	if(I18NM==null){
    		throw new SOAPSerializationException("SOAP error while getting the SOAP Envelope", e);
    	}
    	else{
     		throw new SOAPSerializationException(I18NM.getMessage("EXPN_SOAP_ERR_WHILE_GET_SOAP_ENV"), e);
    	}
    }
  }
  
  
  /**
   * Apply a workaround: if a prefixed Security header element is not the
   * first header element, add its prefix to the serialized Security tags.
   */

  public String applyWorkaround(SOAPEnvelope env) throws SOAPException
  {
    // Only the first Security element that is not the first header child is rewritten, and
    // replaceFirst acts on the first "<Security" in the whole envelope text. Example: with prefix
    // "wsse" and the header children (CCore, wsse:Security), "<Security" becomes "<wsse:Security".
    String strRet = env.toString();
    String tmp = null;
    String tmpRet = null;
    String prefix = null;
    String localName = null;
    
    SOAPHeader header = env.getHeader();
    if(header != null)
    {
      Iterator iter = header.getChildElements();
      int i = 1;
      while(iter.hasNext())
      {
        SOAPHeaderElement e = (SOAPHeaderElement)iter.next();
        Name n = e.getElementName();

        prefix = n.getPrefix();
        localName = n.getLocalName();
        if((localName.equals("Security")) && (prefix != null) && (prefix.equals("") != true) && (i > 1))
        {
          tmp = strRet.replaceFirst("<Security", "<"+prefix+":Security");
          tmpRet = tmp.replaceFirst("</Security>", "</"+prefix+":Security>");
          return tmpRet;
        }
        i++;
      }
    }
    return strRet;
  }
/**
 * This returns the Soap Body as a Byte array.
 * If Soap Body is null then the returned value would be 0 bytes.
 */
  public byte[] getBodyAsBytes(){
  
  	try{
  	SOAPBody body = m_axisMessage.getSOAPPart().getEnvelope().getBody();
	String serializedVal;
    // An absent body serialises to an empty array, not null.
    if(null == body )
		serializedVal = new String("");
	else
        serializedVal = body.toString();
    return serializedVal.getBytes("UTF-8");
  	} 
  	catch(SOAPException e)
  	{
	  	throw new SOAPSerializationException("SOAP error while getting the SOAP Body", e);
  	}
  	catch(UnsupportedEncodingException unsupportedEncodingEx){
		throw new SOAPSerializationException("UTF-8 Encoding is not supported", unsupportedEncodingEx);
  	}
  }
/**
 * This returns the Soap Header as a Byte array.
 * If Soap Header is null then the returned value would be 0 bytes.
 */
  public byte[] getHeaderAsBytes(){
	  	try{
	  		SOAPHeader header = m_axisMessage.getSOAPPart().getEnvelope().getHeader();
	  		String serializedVal;
			if(null == header )
				serializedVal = new String("");
			else
				serializedVal = header.toString();
      		return serializedVal.getBytes("UTF-8");
  		}
  		catch(SOAPException e)
  		{
    		throw new SOAPSerializationException("SOAP error while getting the SOAP Header", e);
  		}
  		catch(UnsupportedEncodingException unsupportedEncodingEx){
    		throw new SOAPSerializationException("UTF-8 Encoding is not supported", unsupportedEncodingEx);
  		}
  }
 
 /**
  * Get the method name in the SOAP body.
  */
 public String getMethodName()
 {
	 // Returns the local name of the first element child of the body, or null; any failure is
	 // logged and null is returned. Logging every child type helps show why no element was found.
	 String name = null;
   try
   {
     SOAPBody soapBody = m_axisMessage.getSOAPPart().getEnvelope().getBody(); 
     for (Iterator iter = soapBody.getChildElements(); iter.hasNext();)
     {
       Object child = iter.next();
       if (child instanceof SOAPElement)
       {
         SOAPElement ele = (SOAPElement)child;
         name = ele.getElementName().getLocalName();
         break;
       }
     }
     if (name == null)
     {
       LOGGER.log(Level.FINEST, "The SOAP body is:"+soapBody);
       for (Iterator iter = soapBody.getChildElements(); iter.hasNext();)
       {
         Object child = iter.next();
         LOGGER.log(Level.FINEST, "Class of child object:"+child.getClass().getName());
       }
     }
   }
   catch(Exception ex)
   {
     LOGGER.log(Level.SEVERE, "Exception encountered while getting method name.", ex);
   }
   return name;
 }
 
 /**
  * Check if there is a fault message in the SOAP body.
  */
 public boolean hasFault()
 {
   // A failure to read the body is reported as having no fault.
   try
   {
     SOAPBody soapBody = m_axisMessage.getSOAPPart().getEnvelope().getBody(); 
     return soapBody.hasFault();
   }
   catch(Exception ex)
   {
     LOGGER.log(Level.SEVERE, "Exception encountered while finding fault in SOAP body.", ex);
     return false;
   }
 }
 
 /**
  * Get the SOAP fault message.
  */
 public SOAPFault getFault()
 {
   try
   {
     SOAPBody soapBody = m_axisMessage.getSOAPPart().getEnvelope().getBody(); 
     return soapBody.getFault();
   }
   catch(Exception ex)
   {
     LOGGER.log(Level.SEVERE, "Exception encountered while getting fault from SOAP body.", ex);
     return null;
   }
 }
 
  /** parse the msgBytes into the SOAPMessage; empty bytes clear the GUID */
  public void setMessageBytes(byte[] msgBytes)
  {
    // Empty input only clears the GUID and leaves the previous wrapped message in place.
    if (msgBytes == null || msgBytes.length == 0)
    {
      m_guid = null;
    }
    else
    {
      if (m_guid == null)
      {
        m_guid = GUIDFactory.getInstance().createGUID();
      }
      ByteArrayInputStream is = new ByteArrayInputStream(msgBytes);
      parse(is, null, null);
    }
  }

  /** reset the SOAPMessage to NULL */
  public void reset()
  {
    this.setMessage(null);
    this.setContentType(null);
    this.setErrorMessage(null);
  }

  /*-----------------------------------------
   *        Conversion methods
   -----------------------------------------*/
  private byte[] toBytes()
  {
    // Returns null when no message is set; the prime header is merged in only if it has been
    // loaded or allocated.
    if (m_axisMessage != null)
    {
      if (m_primeHeader != null)
      {
        updateAxisMessage();
      }

      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      try
      {
        m_axisMessage.writeTo(baos);
      }
      catch (SOAPException se)
      {
        throw new SOAPSerializationException("SOAP error while writing to bytes", se);
      }
      catch (IOException ioe)
      {
        throw new SOAPSerializationException("IO error while writing to bytes", ioe);
      }
      return baos.toByteArray();
    }
    else
    {
      return null;
    }
  }
  
  
  /**
   * Parse the message content and create the internal SOAPMessage
   * @param is content stream of the SOAP message
   * @param cType the content type of the SOAP message
   * @param cLoc the content location
   */
  public void parse(InputStream is, String cType, String cLoc) {
    // create an axis message
    this.m_axisMessage = m_messageFactory.createMessage(is, cType, cLoc);
    this.m_primeHeader = null;
    
    // A message parsed into an instance that already has a GUID keeps it, so identity survives
    // reparsing and deserialisation.
    if (m_guid == null) {
      m_guid = GUIDFactory.getInstance().createGUID();
    }    
  }
  
  /**
   * Close the attachments of the axis message, if any
   */
  public void close() {
    // clean up axis attachments, if any
    if (!this.isAxisMessage()) {
      return;
    }
    
    // clean up attachments
    Attachments attach = ((Message)m_axisMessage).getAttachmentsImpl();
    if (attach != null
        && attach instanceof AttachmentsImplExt) {
      try {
        ((AttachmentsImplExt)attach).close();
      } catch (Exception e) {
        LOGGER.log(Level.WARNING, "Cannot close attachments", e);
      }
    }    
  }

  public void setDirty(boolean b)
  {
    // The exact class name is compared, so subclasses of the Axis envelope are not marked dirty.
    if (m_axisMessage != null && getSOAPEnvelope().getClass().getName().equals("org.apache.axis.message.SOAPEnvelope"))
    {
      org.apache.axis.message.SOAPEnvelope env = (org.apache.axis.message.SOAPEnvelope)getSOAPEnvelope();
      env.setDirty(b);
    }
  }

  /*-----------------------------------------
   *        Private methods
   -----------------------------------------*/

  private void parsePrimeHeader() throws SOAPSerializationException
  {
    if (m_axisMessage == null)
    {
      // nothing to do :-)
      return;
    }

    // find the SOAP header element that contains <CCore..
    SOAPHeaderElement h = getPrimeSOAPHeaderElement();

    if (h == null)
    {
      return;
    }

    PrimeHeaderDeserializer deser = new PrimeHeaderDeserializer();
    m_primeHeader = (PrimeHeader) deser.deserialize(h);
  }

  private void updateAxisMessage() throws SOAPSerializationException
  {
    SOAPEnvelope envelope = getSOAPEnvelope();
    SOAPHeaderElement oldHeader = getPrimeSOAPHeaderElement();
    // No old element and nothing to write means the envelope is left untouched and not marked
    // dirty.
    if (oldHeader == null && (m_primeHeader == null || m_primeHeader.isEmpty()))
    {
      return;
    }

    if (oldHeader != null)
    {
      // remove it
      oldHeader.detachNode();
    }

    // Marks the envelope dirty so Axis serialises the changed DOM instead of cached original text.
    setDirty(true);

    if (m_primeHeader != null && !m_primeHeader.isEmpty())
    {
      // add new
      SOAPHeaderElement newHeader = null;
      try
      {
        SOAPFactory factory = SOAPFactory.newInstance();
        javax.xml.soap.Name name = factory.createName("CCore", "ccore", "urn:schemas-taldador-com:ccoreheader:2.0");
        if (envelope.getHeader() == null)
        {
          envelope.addHeader();
        }
        newHeader = envelope.getHeader().addHeaderElement(name);
      }
      catch (SOAPException se)
      {
        throw new SOAPSerializationException("Cannot create soap header", se);
      }

      PrimeHeaderSerializer ser = new PrimeHeaderSerializer();
      ser.serialize(m_primeHeader, newHeader);
      LOGGER.log(Level.FINEST, "ccore header is updated successfully");
    }
  }

  private SOAPEnvelope getSOAPEnvelope() throws SOAPSerializationException
  {
    try
    {
      SOAPEnvelope envelope = m_axisMessage.getSOAPPart().getEnvelope();
      return envelope;
    }
    catch (SOAPException e)
    {
      throw new SOAPSerializationException("Fail to parse soap message", e);
    }
  }

  private SOAPHeaderElement getPrimeSOAPHeaderElement() throws SOAPSerializationException
  {
    try
    {
      SOAPEnvelope envelope = getSOAPEnvelope();
      SOAPHeader header = envelope.getHeader();
      if (header == null)
      {
        return null;
      }
      for (Iterator iter = header.getChildElements(); iter.hasNext();)
      {
        Object obj = iter.next();
        if (obj instanceof SOAPHeaderElement)
        {
          SOAPHeaderElement ele = (SOAPHeaderElement)obj;
          // Matches on namespace URI and local name only, so any prefix is accepted; the first
          // match wins.
          if ("urn:schemas-taldador-com:ccoreheader:2.0".equals(ele.getElementName().getURI())
              && "CCore".equals(ele.getElementName().getLocalName()))
          {
            return ele;
          }
        }
      }

      return null;
    }
    catch (SOAPException f)
    {
      throw new SOAPSerializationException("Fail to parse soap message", f);
    }
  }

  /**
   * The order guid, content type, bytes must match readObject.
   */
  private void writeObject(ObjectOutputStream stream) throws IOException
  {
    stream.writeObject(m_guid);
    if (m_axisMessage == null)
    {
      stream.writeObject(m_contentType);
    }
    else
    {
      stream.writeObject(getContentType());
    }
    
    byte[] bytes = getMessageAsBytes();
    stream.writeObject(bytes);
  }

  private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException
  {
    this.m_guid = (String) stream.readObject();
    this.m_contentType = (String) stream.readObject();
    byte[] bytes = (byte[]) stream.readObject();

    // Without a GUID the bytes are ignored and the instance stays empty.
    if (this.m_guid != null
        && bytes != null && bytes.length > 0)
    {
      ByteArrayInputStream is = new ByteArrayInputStream(bytes);
      parse(is, this.m_contentType, null);
    }
  }
  
  private Message toAxisMessage() {
    if (m_axisMessage == null) {
      return null;
    }
    
    String ctype = getContentType();
    byte[] bytes = getMessageAsBytes();
    // If getMessageAsBytes returns null here, ByteArrayInputStream throws NullPointerException.
    ByteArrayInputStream s = new ByteArrayInputStream(bytes);
    Message m = m_messageFactory.createMessage(s, ctype, null);
    return m;
  }
  
  public void setEnvelope(byte[] envelope) throws SOAPException {
    m_axisMessage.getSOAPPart().setContent(new StreamSource(
      new ByteArrayInputStream(envelope)));
  }
  
  public void setEnvelopeAsDocument(Document doc) throws SOAPException {
    m_axisMessage.getSOAPPart().setContent(new DOMSource(doc));
  }
}
