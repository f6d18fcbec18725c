package com.taldador.ccore.message;

import javax.xml.soap.SOAPElement;

/**
 * The base implementation writes nothing; subclasses supply the content.
 */
public class SOAPSerializer implements MessageConstants
{
  /**
   * Serialize the data in the object to a SOAPElement.
   * A child subclass should override this method to serialize the data to the SOAP element.
   * This interface is needed because the commom practice to create a new SOAPElement is
   * to use SOAPFactory with namespace. The parentElement, on the other hand is part of the
   * SOAPMessage already.
   */
  public void serialize(Object object, SOAPElement parentElement) throws SOAPSerializationException
  {
  }
}
