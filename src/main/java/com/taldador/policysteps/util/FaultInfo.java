/*
 * Reads a SOAP message once, at construction, and keeps its fault details for the getters. init
 * walks from the message through part, envelope and body down to the fault. If any level is
 * missing, isFault stays false and every other field keeps its default. When a fault is present,
 * its faultcode text is split into a local code and a namespace, and the faultstring is stored
 * trimmed.
 */
package com.taldador.policysteps.util;

import java.util.Iterator;

import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFault;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;

import org.apache.axis.soap.SOAPFactoryImpl;

public class FaultInfo 
{
	private boolean m_isFault = false;
	private boolean m_isPolicyFault = false;
	private String m_faultNS = null;
	private String m_faultCode = null;
	private String m_faultString = null;

	public FaultInfo( SOAPMessage message ) throws SOAPException
	{
		init(message);
	}

	public boolean isFault() { return m_isFault; }
	public boolean isPolicyFault() { return m_isPolicyFault; }
	public String getFaultNamespace() { return m_faultNS; }
	public String getFaultCode() { return m_faultCode; }
	public String getFaultString() { return m_faultString; }

	private void init( SOAPMessage message ) throws SOAPException
	{
		try
		{
			if ( message == null )
				return;
			SOAPPart soapPart = message.getSOAPPart();
			if ( soapPart == null )
				return;
			SOAPEnvelope envelope = soapPart.getEnvelope();
			if ( envelope == null )
				return;
			SOAPBody body = envelope.getBody();
			if ( body == null )
				return;
			SOAPFault sf = body.getFault();
			if ( sf == null )
				return;

			m_isFault = true;

			Iterator faultCodeIter = sf.getChildElements( new SOAPFactoryImpl().createName("faultcode") );
			if ( faultCodeIter != null && faultCodeIter.hasNext() )
			{
				SOAPElement faultCodeElement = (SOAPElement) faultCodeIter.next();
				if ( faultCodeElement != null )
				{
					String faultCodeString = faultCodeElement.getValue();
					if ( faultCodeString != null )
					{
						// A qualified code such as ns1:Server gives prefix ns1 and code Server,
						// and the namespace is looked up from the declarations in scope on the
						// faultcode element.
						int x = faultCodeString.indexOf( ':' );
						// Requiring x > 0 sends a value with no colon, or with a leading colon
						// such as :Server, to the else branch, which keeps the whole text as the
						// code.
						if ( x > 0 )
						{
							String prefix = faultCodeString.substring( 0, x );
							m_faultCode = faultCodeString.substring( x+1, faultCodeString.length() );
							m_faultNS = faultCodeElement.getNamespaceURI( prefix );
							if ( m_faultNS == null )
								m_faultNS = "";
						}
						else
						{
							m_faultNS = "";
							m_faultCode = faultCodeString;
						}
					}
				}
			}

			// m_faultNS stays null when no faultcode was found, and equals then yields false, so
			// the policy flag is set only for a fault code in this one namespace.
			if ( "http://schemas.vendor.example/ws/2003/08/Faults".equals( m_faultNS ) )
				m_isPolicyFault = true;

			Iterator faultStringIter = sf.getChildElements( new SOAPFactoryImpl().createName("faultstring") );
			if ( faultStringIter != null && faultStringIter.hasNext() )
			{
				SOAPElement faultStringElement = (SOAPElement) faultStringIter.next();
				if ( faultStringElement != null )
				{
					String fs = faultStringElement.getValue();
					if ( fs != null )
						m_faultString = fs.trim();
				}
			}

		}
		catch( SOAPException e )
		{
			throw e;
		}
	}

}
