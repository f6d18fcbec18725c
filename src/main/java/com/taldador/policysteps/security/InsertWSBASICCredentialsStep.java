/*
 * Pipeline step that writes the context's unverified user ID and password into a WS-Security
 * UsernameToken in the SOAP message. execute takes the request message during the Request and
 * PreRequest stages and the response message otherwise. It then hands the envelope to
 * addWSBasicHeader, which reuses an existing Security header or adds one. The credentials are read
 * from the context, where an extractor such as HttpCredsExtractor stores them. Any exception
 * becomes a Fault.
 */
package com.taldador.policysteps.security;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.pipelineengine.container.MessageContext;
import com.taldador.policysteps.sdk.AbstractStep;
import com.taldador.policysteps.sdk.Fault;
import com.taldador.policysteps.sdk.IMessageContext;
import com.taldador.policysteps.sdk.IResult;
import com.taldador.policysteps.sdk.Result;
import com.taldador.policysteps.security.wssecurity.WSSecurityUtils;

import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;

import org.apache.axis.Message;
import org.apache.axis.message.MessageElement;



    public class InsertWSBASICCredentialsStep extends AbstractStep  {
  private static ILogger LOGGER = LogManager.getLogger(
    InsertWSBASICCredentialsStep.class);
  private static final String USERNAMETOKEN = "UsernameToken";
    private static final String USERNAME = "Username";
    private static final String PASSWORD = "Password";


    /**
     * No setup is done whether or not the step is enabled.
     */
    public void init() throws IllegalStateException {

        if (!this.m_enabled) {
            return;
        }
    }

    public IResult execute(IMessageContext messageContext) throws Fault {
       LOGGER.log(Level.FINE,"Step {0} called", m_name);

       Result result = new Result();
       try {

         result.setStatus(1) ;
         MessageContext msgCtxt = (MessageContext) messageContext;

         // Any stage other than these two, including an unset one, selects the response message.
         boolean isRequest = ("Request".equals(msgCtxt.getProcessingStage()))
                             ||("PreRequest"
                                 .equals(msgCtxt.getProcessingStage()));
         Message axisMessage = null;
         if (isRequest) {
           axisMessage = msgCtxt.getRequest().getAxisMessage();
         }
         else {
           axisMessage = msgCtxt.getResponse().getAxisMessage();
         }

         SOAPEnvelope env = axisMessage.getSOAPEnvelope();
         String userName = msgCtxt.getUnverifiedUserid() ;
         String password = msgCtxt.getUnverifiedPassword() ;

         addWSBasicHeader(env, userName, password);

       } catch (Exception exp) {
          LOGGER.log(Level.FINEST,"Exception when Performing WS Creds Insertion",exp);
          // Every exception, including SOAP errors raised while building the header, surfaces as
          // one Fault wrapping the cause.
          throw new Fault(exp);
       }
       result.setStatus(0);
       return result;

   }

    /**
     * Each call appends a new UsernameToken, so running the step twice on one message leaves two
     * tokens in the Security header.
     */
    private void addWSBasicHeader(SOAPEnvelope envelope,
                                    String userName,
                                    String password) throws SOAPException  {
          LOGGER.log(Level.FINEST,
                     new StringBuffer().append("USERNAME for creating the Security header is :").append(userName)
                       .toString());
        // Only the user name is logged in clear; the password shows as "****" or "null".
        LOGGER.log(Level.FINEST,
                   new StringBuffer().append("PASSWORD for creating the Security header is :").append(password == null ? "null" : "****")
                     .toString());

        ((org.apache.axis.message.SOAPEnvelope)envelope).setDirty(true);

        // An existing Security header is reused so the token joins it instead of a second header
        // being created.
        SOAPElement securityHeader =
                WSSecurityUtils.findSecurityHeader(envelope);
        if (securityHeader == null)
            securityHeader = WSSecurityUtils.addSecurityHeader(envelope);


        ((MessageElement)securityHeader).setDirty(true);
        // The token and its children use the Security header's prefix, which binds them to that
        // header's namespace.
        String prefix = securityHeader.getElementName().getPrefix();

        SOAPElement userNameTokenElement =
                securityHeader.addChildElement(USERNAMETOKEN, prefix);

        SOAPElement usernameElem =
                userNameTokenElement.addChildElement(USERNAME, prefix);
        usernameElem.addTextNode(userName);

        SOAPElement passwordElem =
                userNameTokenElement.addChildElement(PASSWORD, prefix);
        // The password goes in as a plain text node with no type attribute, nonce or digest.
        passwordElem.addTextNode(password);

    }

}
