/*
 * Package-private holder for a single SOAP element reference.
 */
package com.taldador.ccore.message;

import javax.xml.soap.SOAPElement;

class XPathNamespace
{
  SOAPElement m_ele;

  XPathNamespace(SOAPElement  ele)
  {
    this.m_ele = ele;
  }
}
