/*
 * Reads HTTP Basic credentials from the Authorization header and stores them as the message
 * context's unverified user ID and password. The location and namespace setters do nothing and the
 * getters return null, so only the message drives this extractor. Missing or unusable credentials
 * end in an AuthenticationFault with a localized message. Only the missing-header case can also
 * set the HttpCredentialsNotFound property that ExtractCredsStep checks.
 */
package com.taldador.policysteps.security;

import HTTPClient.Codecs;

import com.taldador.ccore.util.i18n.OracleLocalizer;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.pipelineengine.container.MessageContext;
import com.taldador.policysteps.sdk.Fault;

public class HttpCredsExtractor extends CredentialsExtractor {

  public HttpCredsExtractor() {

    LOGGER = LogManager.getLogger(HttpCredsExtractor.class);
  }

  public String getCredsLocation() { return null; }

  public void setCredsLocation(String credsLocation) { ; }

  public void setNameSpaces(String nameSpaces) { ; }

  public String getNameSpaces() { return null; }

  public void setUserIDLocation(String userIdLocation) { ; }

  public String getUserIDLocation() { return null; }

  public void setPwdLocation(String passwordLocation) { ; }

  public String getPwdLocation() { return null; }

  public boolean extract(MessageContext msgCtxt) throws Fault {


    LOGGER.log(Level.FINEST, "HttpExtractCreds: extract called "
               );

    // Marks the context as using HTTP credentials before the header is read, so the flag stays set
    // even when extraction then faults.
    msgCtxt.setProperty("HttpCredential", new Boolean(true));
    return extractHttpCreds(msgCtxt);
  }

  private boolean extractHttpCreds(MessageContext msgCtxt) throws Fault {

    String encoded = msgCtxt.getHeader("Authorization");
    boolean status = false;

    // The header value is masked as "****" so credentials never reach the log.
    LOGGER.log(Level.FINEST,
               new StringBuffer().append("ExtractHttpCreds Worker called with encoded : ").append (encoded == null ? "null" : "****").toString());

    // The string "true" in NextStepName means a later step may supply credentials from a session,
    // which suppresses the challenge flag below.
    String is_coreid_step_in_pipeline =
            (String)msgCtxt.getProperty("NextStepName");

    if (encoded == null) {

      LOGGER.log(Level.FINEST,
                 "HTTPCredsExtractor failed to Extract creds. " +
                 "No authorization header found in HTTP header.");

      String globalizedMsg =
              OracleLocalizer.getInstance().getMessage("FAULT_FAILURE_EXTRACTING_CREDS_FROM_HTTP_HEADERS",
                                                       msgCtxt.getUserLocale());
        if(is_coreid_step_in_pipeline.equals("true")) {
            LOGGER.log(Level.FINEST,
                       "Proceeding as the COREid step may have credentials in the session");
        }
        else {
            LOGGER.log(Level.FINEST,
                       "Need to challenge back to the user for credentials");
            // This property makes ExtractCredsStep record authentication status 1 and rethrow the
            // Fault.
            msgCtxt.setProperty("HttpCredentialsNotFound", new Boolean(true));
        }
        throw new Fault(null, "AuthenticationFault",
                        globalizedMsg, null, null);

    }
    else {

      LOGGER.log(Level.FINEST,
                 "Authorization header found in HTTP header.");

      String userName, userPassword ;

      try {
        // Skip the "Basic " scheme prefix and decode "user:password"
        String enc = encoded.substring(6);
        String usernpass = Codecs.base64Decode(enc);
        // Splits at the first colon, so a decoded "user1:pa:ss" gives user "user1" and password
        // "pa:ss". With no colon, indexOf returns -1 and substring throws, landing in the catch
        // below.
        userName = usernpass.substring(0, usernpass.indexOf(':'));
        userPassword = usernpass.substring(usernpass.indexOf(':')+1);
      }
      catch (Exception e) {
        // Any decoding or splitting error becomes null credentials, so it reaches the same fault
        // as blank ones.
        userName = null;
        userPassword = null;
      }
      // Blank values count as missing, so a decoded ":pw" yields an empty user name and faults
      // here. This path never sets HttpCredentialsNotFound, so ExtractCredsStep only logs it.
      if(userName == null || userPassword == null ||
        userName.trim().equals("") || userPassword.trim().equals("")) {

        LOGGER.log(Level.FINEST,
                   "HTTPCredsExtractor failed to Extract creds. " +
                   "Username or password is null");

        LOGGER.log(Level.FINEST,
                   "Proceeding as the subsequent steps may have credentials in the session");

        String globalizedMsg =
                OracleLocalizer.getInstance().getMessage("FAULT_FAILURE_EXTRACTING_CREDS_FROM_HTTP_HEADERS",
                                                         msgCtxt.getUserLocale());
        throw new Fault(null, "AuthenticationFault",
                        globalizedMsg, null, null);
      }
      else {

        // Stored unverified, for later steps in the pipeline to read.
        msgCtxt.setUnverifiedUserid(userName);
        msgCtxt.setUnverifiedPassword(userPassword);
        status = true;
      }
    }

    return status;
  }

}
