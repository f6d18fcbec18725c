/*
 * Sets the contract for a credentials extractor. A step sets the namespaces and the user-ID and
 * password locations through the setters, then calls extract for each message context.
 */
package com.taldador.policysteps.security;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.pipelineengine.container.MessageContext;
import com.taldador.policysteps.sdk.Fault;

public abstract class CredentialsExtractor {

  public abstract boolean extract(MessageContext msgCtxt) throws Fault ;

  public abstract void setNameSpaces(String nameSpaces) ;

  public abstract String getNameSpaces() ;

  public abstract void setUserIDLocation(String userIDLocation) ;

  public abstract String getUserIDLocation() ;

  public abstract void setPwdLocation(String pwdLocation) ;

  public abstract String getPwdLocation() ;

  /**
   * Subclasses assign this logger; the HTTP extractor does so in its constructor.
   */
  protected ILogger LOGGER ;

}
