package com.taldador.webui.uibeans.opcockpit;

import com.taldador.ccore.message.SOAPMessage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.soap.AttachmentPart;
import javax.xml.soap.SOAPPart;

import oracle.i18n.servlet.Localizer;

/**
 * Static helpers that parse a raw MIME SOAP message and pull out its parts.
 */
public class SOAPMessageUtils {
	
   /** Localized messages **/
   Localizer I18NM = null;	
	
	/**
	 * Returns the requested part from the SOAP envelope.
	 *
	 * @param buffer	The initial content of the SOAP message (may
	 *			not have any attachments); this should be in
	 *			the MIME encoding format corresponding to the
	 *			content-type specified.
	 * @param contentType	The content type to be used to parse the
	 *			message.
	 * @param part		Specifies which part is of interest; 
	 *			0 selects the SOAPPart, i>0 will select the
	 *			i'th attachmentPart.
	 * @param I18NM         The Localizer bean to get localized messages
	 *
	 * @exception Exception if the message cannot be parsed or the requested part does not exist.
	 */
	public static byte [] getPart(byte []buffer, String contentType, 
								  int part, Localizer I18NM) throws Exception { 
		
		// Create a SOAPMessage from the provided data
		SOAPMessage soapMessage = new SOAPMessage();
		InputStream soapMessageIS = new ByteArrayInputStream(buffer); 
		
		soapMessage.parse(soapMessageIS, contentType, null);
		
		// Part 0 is the envelope; part n is the nth attachment, counting from 1.
		if(part == 0) {
			return soapMessage.getEnvelopeAsBytes(I18NM);
		}
		
		// An attachment is requested; advance to the selected one.
		Iterator iter = soapMessage.getMessage().getAttachments();
		AttachmentPart aPart = null;
		// Walks n attachments and fails if fewer are present. A negative part skips the loop and
		// leaves aPart null, so a NullPointerException follows.
		for(int i=0; i<part;i++) {
			if(iter.hasNext()) {
				aPart = (AttachmentPart)iter.next();
			} else {
				String msg = "Invalid attachment part specified";
				// The English text is a fallback for callers with no Localizer.
				if (I18NM == null) {
					msg = "Invalid attachment part specified";
				} else {
					msg = I18NM.getMessage("EXPN_INV_ATTACH_PART_SPCFD");
				}
				throw new Exception(msg);
			}
		}

		// return the content of the selected attachment
		InputStream is = aPart.getDataHandler().getInputStream();
		return read(is);
   }

	/**
	 * Provides the content id and content type of the SOAP part and of
	 * all the attachments of the SOAP message.
	 *
	 * @param buffer	The initial content of the SOAP message (may
	 *			not have any attachments); this should be in
	 *			the MIME encoding format corresponding to the
	 *			content-type specified.
	 * @param contentType	The content type to be used to parse the
	 *			message.
	 *
	 * @exception Exception if the message cannot be parsed.
	 */
	public static List getAttachmentsInfo(byte []buffer, String contentType) 
		                                         throws Exception { 

		List list = new ArrayList();

		// Create a SOAPMessage from the provided data
		SOAPMessage soapMessage = new SOAPMessage();
		InputStream soapMessageIS = new ByteArrayInputStream(buffer); 
		soapMessage.parse(soapMessageIS, contentType, null);
		
		SOAPPart part = soapMessage.getMessage().getSOAPPart(); 
		String cid = part.getContentId();
		// The SOAP part is always reported as text/xml and placed first, ahead of the attachments
		// in message order.
		String ctype = "text/xml";
		list.add(new String []{cid, ctype} );
		
		Iterator iter = soapMessage.getMessage().getAttachments();
		while(iter.hasNext()) {
			AttachmentPart aPart = (AttachmentPart)iter.next();
			list.add(new String []{aPart.getContentId(), aPart.getContentType()} );
		}
		
		return list;
   }

	/**
	 * Reads until end of stream in 5120-byte chunks; the stream is not closed here.
	 */
	private static byte [] read(InputStream is) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		byte []buffer = new byte[5120];
		while(true) {
			int len = is.read(buffer);
			if(len < 0) {
				break;
			} else {
				baos.write(buffer, 0, len);
			}
		}
		return baos.toByteArray();
	}		
}
