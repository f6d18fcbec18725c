/*
 * Pairs a SOAP element with the name of one of its attributes.
 */
package com.taldador.ccore.message;

import javax.xml.soap.Name;
import javax.xml.soap.SOAPElement;

class XPathAttribute
{
  SOAPElement m_ele;
  Name m_attrName;

  XPathAttribute(SOAPElement  ele, Name attrName)
  {
    this.m_ele = ele;
    this.m_attrName = attrName;
  }
}
