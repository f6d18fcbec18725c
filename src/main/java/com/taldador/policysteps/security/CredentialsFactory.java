/*
 * Maps a credentials-location name to a newly built extractor. The match is exact and
 * case-sensitive, which is why ExtractCredsStep upper-cases non-XML locations before asking. A
 * name that matches no constant ends in a generic Exception instead of a null return.
 */
package com.taldador.policysteps.security;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;

public class CredentialsFactory {

  public static final String HTTP_EXTRACTOR = "HTTP";
  public static final String WSBASIC_EXTRACTOR = "WS-BASIC";
  public static final String JMS_EXTRACTOR = "JMS";
  public static final String XML_EXTRACTOR = "XML";

  private static ILogger LOGGER = LogManager.getLogger(CredentialsFactory.class);

  private CredentialsFactory() {}

  /**
   * Each call constructs a fresh extractor, so a step's configured extractor is never shared with
   * another step through this factory.
   */
  public static CredentialsExtractor getExtractor(String credsLocation) throws Exception {

    LOGGER.log(Level.FINEST, new StringBuffer().append("Requested Extractor is : ").append(credsLocation).toString());
    if ( credsLocation.equals(HTTP_EXTRACTOR) ) {

      LOGGER.log(Level.FINE, "Returning the HTTP Extractor");
      return new HttpCredsExtractor();
    }
    else if (credsLocation.equals(WSBASIC_EXTRACTOR)) {

      LOGGER.log(Level.FINE, "Returning the WSBASIC Extractor");
      return new WSBasicCredsExtractor();
    }
    else if (credsLocation.equals(JMS_EXTRACTOR)) {

      LOGGER.log(Level.FINE, "Returning the JMS Extractor");
      return new JMSCredsExtractor();
    }
    else if (credsLocation.equals(XML_EXTRACTOR)) {

      LOGGER.log(Level.FINE, "Returning the XML Extractor");
      return new SimpleXMLCredsExtractor();
    }

    // Reached for any unmatched name. For example, "http" passed directly fails here, while "HTTP"
    // returns the HTTP extractor.
    throw new Exception("Credentials provider not supported");
  }
}
