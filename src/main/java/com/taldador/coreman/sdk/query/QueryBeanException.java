/*
 * Exception for query failures; each of the four constructors passes its message and cause
 * straight to CoremanException.
 */
package com.taldador.coreman.sdk.query;

import com.taldador.coreman.sdk.CoremanException;

public class QueryBeanException extends CoremanException {

  public QueryBeanException() {
  }

  public QueryBeanException(String inMessage) {
    super(inMessage);
  }

  public QueryBeanException(Exception inE) {
    super(inE);
  }

  public QueryBeanException(String inMessage, Exception inE) {
    super(inMessage, inE);
  }

}
