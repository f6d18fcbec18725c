/*
 * Casts the incoming message context to the pipeline MessageContext and reads the request into an
 * input stream. Any exception along the way becomes a Fault whose message is localized for the
 * user's locale.
 */
package com.taldador.gateway.sdk.fs;

import com.taldador.ccore.util.i18n.OracleLocalizer;
import com.taldador.pipelineengine.container.MessageContext;
import com.taldador.policysteps.sdk.Fault;
import com.taldador.policysteps.sdk.IMessageContext;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Iterator;

import javax.xml.soap.AttachmentPart;
import javax.xml.soap.SOAPMessage;

import oracle.i18n.servlet.Localizer;

public class ContentRouterService {
  /**
   * Passed to getEnvelopeAsBytes when the request envelope is serialized.
   */
  Localizer I18NM = null; 
  public void execute(IMessageContext messageContext) throws Fault {
    try {
      /** 
       * Placeholder: the message is read but not yet processed, and the
       * sub-service context is not created.
       */
      MessageContext msgContext = (MessageContext)messageContext; 
      // When true, each attachment's stream replaces the previous one, so only the last is kept;
      // otherwise the serialized envelope bytes are read.
      boolean readAttachment = false;

      InputStream inputStream = null;
      if(readAttachment) {
      SOAPMessage request = msgContext.getRequestMessage();
      Iterator iter = request.getAttachments();
      while(iter.hasNext()) {
        AttachmentPart aPart = (AttachmentPart)iter.next();
        String objectType = aPart.getContentType();
        inputStream = aPart.getDataHandler().getInputStream(); 
      }
      } else {
        inputStream = new ByteArrayInputStream(msgContext.getRequest().getEnvelopeAsBytes(I18NM));
      }

      String sid  = null;
      MessageContext subContext = null;
      subContext.setServiceID(sid);
      msgContext.setResponseMessage(subContext.getResponseMessage());
    } catch(Exception e) {
      // The exception text is the single argument of the FAULT_CAUGHT_EXCEPTON message, so callers
      // get one Fault type whatever went wrong.
      String[] arguments = {e.getMessage()};
      String globalizedMsg = OracleLocalizer.getInstance().getMessage("FAULT_CAUGHT_EXCEPTON", arguments,
                  messageContext.getUserLocale());
      throw new Fault(globalizedMsg);
    }
  }
}
