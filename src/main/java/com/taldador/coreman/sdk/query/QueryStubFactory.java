/*
 * Builds IQueryStub clients for either transport, wrapping any failure in CoremanException. The
 * SOAP form parses an endpoint URL; the RMI form looks up a registry name built from host and
 * port.
 */
package com.taldador.coreman.sdk.query;

import com.taldador.coreman.sdk.CoremanException;
import com.taldador.coreman.sdk.query.soap.SoapQueryStub;

import java.net.URL;
import java.rmi.Naming;

public class QueryStubFactory {

  public static IQueryStub getSoapQueryStub(String inEndPoint)
      throws CoremanException {
    // The stub is built before parsing, so a malformed endpoint surfaces as a
    // MalformedURLException wrapped in CoremanException.
    SoapQueryStub result = new SoapQueryStub();
    try {
      result.setEndPoint(new URL(inEndPoint));
      return result;
    } catch (Exception e) {
      throw new CoremanException("Coud not get SOAP IQueryStub : ", e);
    }
  }

  public static IQueryStub getRmiQueryStub(String inHostName, int inPortNumber)
      throws CoremanException {
    try {
      StringBuffer url = new StringBuffer();
      url.append("rmi://").append(inHostName).append(":").append(inPortNumber)
          .append("/QueryEngine");
      // A failed lookup, or a bound object that is not an IQueryStub (ClassCastException), is
      // caught below and rethrown wrapped.
      return (IQueryStub) Naming.lookup( url.toString());
    } catch (Exception exp) {
      throw new CoremanException("Coud not get RMI IQueryStub", exp);
    }
  }

}
