/*
 * Checks the SAML assertions in an inbound SOAP request and removes them from the message before
 * it is passed on. init must run first: it loads the optional signature keystore into _sigutil and
 * fills _issuerMappings from the issuer arrays. execute then parses the request into a DOM, uses
 * the root namespace to choose a SOAP 1.1 or 1.2 wrapper, and takes the first WS-Security header.
 * If signature checking is on, it verifies the signature, then verifies each assertion against the
 * issuer map. Verified assertions are stored as XML strings in the context, and the stripped
 * envelope is written back into the request.
 */
package com.taldador.policysteps.security.saml;

import com.taldador.ccore.util.i18n.OracleLocalizer;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.pipelineengine.container.MessageContext;
import com.taldador.policysteps.sdk.AbstractStep;
import com.taldador.policysteps.sdk.Fault;
import com.taldador.policysteps.sdk.IMessageContext;
import com.taldador.policysteps.sdk.IResult;
import com.taldador.policysteps.sdk.Result;
import com.taldador.policysteps.util.WsseFault;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import oracle.security.wss.saml.SAMLProcessor;
import oracle.security.wss.saml.util.SigEncUtil;
import oracle.security.xmlsec.saml.Assertion;
import oracle.security.xmlsec.wss.WSSException;
import oracle.security.xmlsec.wss.WSSecurity;
import oracle.security.xmlsec.wss.saml.SAMLAssertionToken;
import oracle.security.xmlsec.wss.soap.WSSOAP12Envelope;
import oracle.security.xmlsec.wss.soap.WSSOAPEnvelope;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class VerifySAMLStep extends AbstractStep
{
   private static ILogger LOGGER = LogManager.getLogger(VerifySAMLStep.class);

   /**
    * Each prefix is joined to a 1-based issuer position to form a key in _issuerMappings, for
    * example "issuer.name.1".
    */
   private static final String ISSUER_NAME = "issuer.name.";
   private static final String KEYSTORE_PATH = "issuer.keystorepath.";
   private static final String KEYSTORE_PWD = "issuer.keystorepassword.";
   private static final String TRUSTPOINT_ALIAS = "issuer.trustpointalias.";

   /**
    * These four arrays are parallel. Entry i of each secondary array belongs to _issuerNames[i],
    * and a null entry means that issuer has no such setting.
    */
   private String [] _issuerNames;
   private String [] _aliases;
   private String [] _keystorePaths;
   private String [] _keystorePwds;    

   private String _url;
   private String _userName;
   private String _pwd;

   private String _searchScope;
   private String _userSearchBase;
   private String _roleSearchBase;
   private String _userNameAttr;
   private String _userObjectClass;
   private String _roleNameAttr;
   private String _roleObjectClass;
   private String _membershipSearchScope;
   private String _memberAttr;
   private String _mappingAttr;

   private String _ksPath;
   private String _ksType;
   private String _ksPwd;

   /**
    * When true, execute rejects any security header that has no signature, and also rejects the
    * request when no keystore was configured.
    */
   private boolean _verifySignedAssertion = false;   
   private boolean _decryptAssertion = false;
   private String _decKeyAlias;
   private String _decKeyPwd;

   /**
    * Built in init only when a keystore file path has been set, and stays null otherwise.
    */
   private SigEncUtil _sigutil = null;

   /**
    * Filled once by init and passed to a new SAMLProcessor on every execute call, so it is shared
    * across requests.
    */
   private Map _issuerMappings = new HashMap();

   /**
    * One factory per step instance. Each execute call creates its own Transformer from it.
    */
   private TransformerFactory mTransformerFactory = newTransformerFactory();

   /**
    * Creates the transformer factory with external DTD and stylesheet access disabled.
    */
   private static TransformerFactory newTransformerFactory()
   {
      TransformerFactory factory = TransformerFactory.newInstance();
      // Factories that do not recognise these attributes throw IllegalArgumentException. The
      // exception is swallowed, so such a factory is still returned, just without these limits.
      try
      {
         factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
         factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
      }
      catch(IllegalArgumentException ignored)
      {
         // attributes not supported by this factory implementation
      }
      return factory;
   }
 
   /**
    * Executed at step initialization.
    */
   public void init() throws IllegalStateException
   {
      // The keystore type, password and decryption key settings are passed as configured, even if
      // they are null. A load failure becomes an IllegalStateException naming the keystore path.
      if ( _ksPath != null )
      {
         try
         {
            _sigutil = new SigEncUtil(_ksPath, _ksType, _ksPwd, null, null,
                                      null, _decKeyAlias, _decKeyPwd);
         }
         catch(Exception ex)
         {
            LOGGER.log(Level.SEVERE, "Keystore exception", ex);
            throw new IllegalStateException("Failed to load the TrustStore used for signature verification: "+_ksPath);
         }
      }

      // Runs whether or not a keystore is set, so init fails whenever no issuer names were
      // configured.
      initAssertionIssuerMappings();
   }

   /**
    * Executed on step execution.
    */
   public IResult execute(IMessageContext ctx) throws Fault
   {
      LOGGER.entering("SAMLVerifyTokenStep", "execute");

      IResult result = new Result();
      String userid = null;

      WSSOAPEnvelope senv11 = null;
      WSSOAP12Envelope senv12 = null;


      MessageContext context = (MessageContext)ctx;

      Document edoc = null;
      byte[] envelopeBytes = context.getRequest().getEnvelopeAsBytes(null);
 
      Transformer transformer = null;
      try
      {
         // With no stylesheet, the transformer copies the input unchanged, which parses the bytes
         // into a DOM. The same transformer later serializes the modified document.
         transformer = mTransformerFactory.newTransformer();
         DOMResult domResult = new DOMResult();
         transformer.transform(
            new StreamSource(new ByteArrayInputStream(envelopeBytes)), domResult);   
         edoc = (Document) domResult.getNode(); 
      }
      catch(Exception se)
      {
         LOGGER.log(Level.WARNING, "Message parse error in the request: ", se);
         generateFault("Message parse error in the request.");
      }

      Element e = edoc.getDocumentElement();

      String ns = e.getNamespaceURI();
      
      // The root element's namespace decides which wrapper is built. For an unrecognised
      // namespace, both wrappers stay null and the failure is reported through generateFault.
      if ("http://schemas.xmlsoap.org/soap/envelope/".equals(ns))
         senv11 = new WSSOAPEnvelope(e);
      else if ("http://www.w3.org/2003/05/soap-envelope".equals(ns))
         senv12 = new WSSOAP12Envelope(e);
      else
      {
         LOGGER.log(Level.WARNING, "Invalid envelope namespace : "+ ns);
         generateFault("Invalid envelope namespace : "+ ns);
      }

      // Only the first security header is used. A null result means there is no header, or no
      // wrapper was built.
      WSSecurity wssec = getWSSE(senv11, senv12);

      if (wssec == null) 
      {
         LOGGER.log(Level.WARNING, "No security header present");
         throw new WsseFault(WSSException.INVALID_SECURITY.getLocalPart(),
                             "No security header present");
      }

      try 
      {
         // The signature is checked before any assertion is read. Both rejection cases throw
         // WSSException so the catch below turns them into a WsseFault.
         if ( _verifySignedAssertion )
         {
            List signs = wssec.getSignatures();
            if ((signs == null) || (signs.size() == 0)) 
            {
               LOGGER.log(Level.INFO,
                  "Security header does not contain signature. Only signed assertions are allowed.");

               throw new WSSException(WSSException.INVALID_SECURITY,
                   "No signature present in the security header");
            }

            if ( _sigutil == null )
            {
               LOGGER.log(Level.INFO,
                  "Keystore properties not configured in the step to verify the signature.");
               throw new WSSException(WSSException.INVALID_SECURITY,
                   "Keystore properties not configured in the step to verify the signature.");
            }

            _sigutil.verifySignedAssertion(wssec);
         }

         // A header without assertions is rejected with the SECURITY_TOKEN_UNAVAILABLE code, which
         // the WSSException handler passes on as the fault code.
         List tokens = wssec.getSAMLAssertionTokens();
         if ((tokens == null) || (tokens.size() == 0)) 
         {
            LOGGER.log(Level.INFO, "SAML Assertions missing ...");

            throw new WSSException(WSSException.SECURITY_TOKEN_UNAVAILABLE,
                                       "No SAML Token in the security header");
         }

         SAMLProcessor processor = new SAMLProcessor(_issuerMappings);

         SAMLAssertionToken token = null;
         Assertion assertion = null;
         Object ot = null;
         ArrayList tokenXmls = new ArrayList();

         // Assertions are verified in header order. If any verification throws, the loop stops and
         // setEnvelope is never reached, so the request keeps its original bytes.
         for ( int i=0; i<tokens.size(); i++ )
         {
            assertion = (Assertion)tokens.get(i); 

            processor.verifyAssertion( assertion );

            // userid is overwritten on every pass, so the name from the last assertion wins. For
            // example, assertions for alice and then bob leave bob as the user id.
            userid = processor.getName();

            // The level check avoids building the XML string when FINEST is off. Errors while
            // rendering it for the log are ignored so they cannot fail verification.
            if ( LOGGER.isLoggable( Level.FINEST ) )
            {
               try 
               {
                  LOGGER.log(Level.FINEST, 
                     "Verified Assertion " + i + ": \n"+assertion.toStringXML());
               }
               catch(Exception ex)
               { }
            }

            // Removing the assertion from the header keeps it out of the forwarded envelope. Its
            // XML is still kept in tokenXmls for later steps.
            wssec.removeChild( assertion.getNode() );

            tokenXmls.add(assertion.toStringXML()); 
         }

         // store the verified assertion list in the context

         context.setProperty("SAML_ASSERTIONS", tokenXmls);
         // Marked unverified because only the assertion was checked, not the user itself.
         context.setUnverifiedUserid(userid);
         result.setStatus(0);

        byte[] modifiedBytes = null;

        try
        {
          ByteArrayOutputStream outStream = new ByteArrayOutputStream();
          // Serializes the whole DOM, including the header minus the removed assertions.
          transformer.transform( new DOMSource(edoc), 
                                 new StreamResult(outStream));
          modifiedBytes = outStream.toByteArray();
                                                                                                                                                             
          if(LOGGER.isLoggable(Level.FINEST))
            LOGGER.log(Level.FINEST, "Modified String", (new String(modifiedBytes)));
        }
        catch(Exception exc)
        {
            LOGGER.log(Level.SEVERE, "Could not serialize the document into xml-string", exc);
            String arguments[] = {exc.getMessage()};
            String globalizedMsg = OracleLocalizer.getInstance().getMessage("FAULT_UNABLE_TO_SERIALIZE_DOCUMENT_INTO_XML",
                                                                                      arguments, ctx.getUserLocale());
            generateFault(globalizedMsg);
        }

         // update the document now.
         try
         {
             // Replaces the request body, so later steps see the envelope without the assertions.
             context.getRequest().setEnvelope(modifiedBytes);
         }
         catch(Exception exp)
         {
            LOGGER.log(Level.SEVERE, "Failed to set SOAP envelope", exp);
            String arguments[] = {exp.getMessage()};
            String globalizedMsg = OracleLocalizer.getInstance().getMessage("FAULT_FAILED_TO_SET_SOAP_ENVELOPE",
                                                                       arguments, ctx.getUserLocale());
            generateFault(globalizedMsg, "Server", m_name, null);
         }
      } 
      catch(WSSException wex) 
      {
         // Only the message is logged at WARNING. The full stack trace is logged at FINE.
         LOGGER.log(Level.WARNING, "SAML Token verification failed: ", 
           wex.getMessage());
         LOGGER.log(Level.FINE, "Exception details:", wex);

         String globalizedMsg = 
            OracleLocalizer.getInstance().getMessage("FAULT_SAML_VERIFY_TOKEN" , ctx.getUserLocale());

         // The fault code comes from the exception, but the client gets a generic localized
         // message rather than the exception text.
         throw new WsseFault( wex.getFaultCode().getLocalPart(), globalizedMsg);
      }
      catch(Exception ex)
      {
         LOGGER.log(Level.WARNING, "SAML Token verification failed due to internal exception: ", ex);

         String globalizedMsg = OracleLocalizer.getInstance().getMessage("FAULT_INTERNAL_ERROR" , ctx.getUserLocale());
         
         generateFault(globalizedMsg, "InternalError", null, null);
      }
      return result;
   }

   /**
    * If a wrapper is set but its header list is null or empty, control falls through to the final
    * return null.
    */
   private WSSecurity getWSSE( WSSOAPEnvelope senv11, 
                               WSSOAP12Envelope senv12 ) 
   {
      List secs=null;
      if ( senv11 != null )
      {
         secs = senv11.getSecuritys();
         if ((secs != null) && secs.size() > 0)
            return (WSSecurity)secs.get(0);
      }
      else if ( senv12 != null )
      {
         secs = senv12.getSecuritys();
         if ((secs != null) && secs.size() > 0)
            return (WSSecurity)secs.get(0);
      }
      else
         return null;

      return null;
   }

   /**
    * Issuer names allowed in the inbound SAML type of security tokens
    */
   public void setIssuerNames( String [] names )             { _issuerNames = names; }
   public String [] getIssuerNames()                         { return _issuerNames; }

   /**
    * Trustpoint aliases are stored by position, alongside the issuer name at the same index.
    */
   public void setTrustpointAliases( String [] aliases )     { _aliases = aliases; }
   public String [] getTrustpointAliases()                   { return _aliases; }

   /**
    * Keystore paths and passwords are also stored by position, matching the issuer name at the
    * same index.
    */
   public void setKeystorePaths( String [] paths )           { _keystorePaths = paths; }
   public String [] getKeystorePaths()                       { return _keystorePaths; }
   public void setKeystorePwds( String [] pwds )             { _keystorePwds = pwds; }
   public String [] getKeystorePwds()                        { return _keystorePwds; }

   public void setURL(String url)                            { _url = url;  }
   public void setAdminUserName(String userName)             { _userName = userName; }
   public void setAdminPassword(String pwd)                  { _pwd = pwd; }
   public void setSearchScope(String searchScope)            { _searchScope = searchScope; }
   public void setUserSearchBase(String userSearchBase)      { _userSearchBase = userSearchBase; }
   public void setRoleSearchBase(String roleSearchBase)      { _roleSearchBase = roleSearchBase; }
   public void setUserNameAttr(String userNameAttr)          { _userNameAttr = userNameAttr; }
   public void setUserObjectClass(String userObjectClass)    { _userObjectClass = userObjectClass; }
   public void setRoleNameAttr(String roleNameAttr)          { _roleNameAttr = roleNameAttr; }
   public void setRoleObjectClass(String roleObjectClass)    { _roleObjectClass = roleObjectClass; }
   public void setMembershipSearchScope(String mscope)       { _membershipSearchScope = mscope; }
   public void setMemberAttr(String attr)                    { _memberAttr = attr; }
   public void setMappingAttr(String mapattr)                { _mappingAttr = mapattr; }
   public void setKeyStoreFile(String path)                  { _ksPath = path;  }
   public void setKeyStoreType(String type)                  { _ksType = type; }
   public void setKeyStorePwd(String pwd)                    { _ksPwd = pwd;  }
   /**
    * Only affects execute. It has no effect on whether init loads the keystore.
    */
   public void setVerifySignedAssertion(boolean verify)      { _verifySignedAssertion = verify; }
   public void setDecKeyAlias(String alias)                  { _decKeyAlias = alias; }
   public void setDecKeyPwd(String pwd)                      { _decKeyPwd = pwd; }
   public void setDecryptAssertion(boolean dec)              { _decryptAssertion = dec; }

   /**
    * Builds the key/value map that SAMLProcessor reads. For example, names {"A","B"} with paths
    * {"p1", null} give issuer.name.1=A, issuer.keystorepath.1=p1 and issuer.name.2=B, with no path
    * key for issuer 2.
    */
   private void initAssertionIssuerMappings() throws IllegalStateException
   {
      String err=null; 
 
      // index always equals i + 1, so the keys start at 1 while the arrays start at 0.
      int index=1;

      if ( _issuerNames == null )
         throw new IllegalStateException("Configuration Error: Issuer Name list cannot be null");

      // Every secondary array that is not null must be at least as long as _issuerNames, because
      // it is indexed with the same i.
      for ( int i=0; i<_issuerNames.length; i++ )
      {
         _issuerMappings.put( ISSUER_NAME+index, _issuerNames[i]);
         // Null entries are skipped, so a key is present only when that issuer has the setting.
         if ( _keystorePaths != null && _keystorePaths[i] != null )
            _issuerMappings.put( KEYSTORE_PATH+index, _keystorePaths[i]);
         if ( _keystorePwds != null && _keystorePwds[i] != null)
            _issuerMappings.put( KEYSTORE_PWD+index, _keystorePwds[i]);
         if ( _aliases != null && _aliases[i] != null)
            _issuerMappings.put( TRUSTPOINT_ALIAS+index, _aliases[i]);

         index++;
      }
   }

}
