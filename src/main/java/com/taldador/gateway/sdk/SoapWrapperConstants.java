/*
 * Holds the SOAP envelope namespace and the wrapper element's name and namespace.
 * CreateSoapWrapper checks envelopes against these and adds the wrapper element to the header.
 */
package com.taldador.gateway.sdk;

public interface SoapWrapperConstants {
  public final static org.jdom.Namespace SOAP_NS = org.jdom.Namespace
      .getNamespace("soap", "http://schemas.xmlsoap.org/soap/envelope/");
  public final static String NS_URI_CF_WRAPPER = "http://schemas.confluentsw.com/2003/06/xml/wrapper";
  public final static String CF_WRAPPER_NAME = "ConfluentWrapper";
  public final static org.jdom.Namespace CF_WRAPPER_NS = org.jdom.Namespace
      .getNamespace("cfwrapper", NS_URI_CF_WRAPPER);
  
}
