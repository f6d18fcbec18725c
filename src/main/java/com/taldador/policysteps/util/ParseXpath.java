/*
 * Evaluates XPath expressions against the request SOAP envelope of a message context. The
 * constructor turns the envelope into a DOM document once and builds a namespace node that binds
 * soap, wsse and caller-supplied prefixes. evalParam then runs expressions against the document
 * root with that node. If the envelope cannot be obtained or converted, the error is logged and
 * every evalParam call returns null.
 */
package com.taldador.policysteps.util;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.pipelineengine.container.MessageContext;
import com.taldador.policysteps.sdk.IMessageContext;

import java.util.StringTokenizer;

import org.apache.axis.AxisFault;
import org.apache.axis.Message;
import org.apache.axis.message.SOAPEnvelope;
import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ParseXpath 
{
	/**
	 * The logger is keyed by this class, which is loaded by name through classForName and cached
	 * in parseXpathClass.
	 */
	private static ILogger LOGGER = LogManager.getLogger(ParseXpath.parseXpathClass != null ? ParseXpath.parseXpathClass : (ParseXpath.parseXpathClass = classForName("com.taldador.policysteps.util.ParseXpath")));
	private Element m_rootElement;
	private XPathAPI m_xpathapi;
	/**
	 * Element whose xmlns attributes give the prefix bindings the XPath evaluator uses for
	 * prefixes in expressions; it stays null when no document was built.
	 */
	Node m_nsNode;//namespace Node;
	
	public ParseXpath( IMessageContext messageContext, String nameSpaces ) 
	{
		// Casts to the pipeline engine's MessageContext to reach the Axis request message; any
		// other IMessageContext implementation causes a ClassCastException.
		MessageContext msgCtxt = (com.taldador.pipelineengine.container.MessageContext)messageContext;
		
		org.apache.axis.Message am = null;
		am = (Message)msgCtxt.getRequestMessage();
		
		Document inputDoc = null;
		m_rootElement = null;
		
	    try 
	    {
	    	// get direct reference to Axis SoapEnvelope implementation
	    	SOAPEnvelope se = am.getSOAPEnvelope();

	    	// build the DOM tree from the envelope
	    	inputDoc = se.getAsDocument();
		} 
	    catch (AxisFault af) 
	    {
	    	LOGGER.log( Level.SEVERE, "Could not get the SOAP envelope", af );
		} 
	    catch (Exception exc) 
	    {
	    	LOGGER.log( Level.SEVERE, "Could not parse the input envelope into Document", exc );
		}
	    	m_xpathapi = new XPathAPI();
	    	if (inputDoc != null)
	    	{
	    		m_rootElement = inputDoc.getDocumentElement();
	    		m_nsNode = createNsNode(inputDoc, nameSpaces);
	    	}
	}      	
	
	public String evalParam( String xpathExpr )
	{
		String value = null;
		if (m_rootElement == null)
			return null;
		
    	value = elementValue(m_xpathapi, m_rootElement, m_nsNode, xpathExpr);
    	return value;
	}

	String elementValue(XPathAPI xpathapi, Element rootElement, Node nsNode, String xpathExpr)
	{
		String value = null;
		try {
			// str() converts the XPath result to its string value. Surrounding whitespace is
			// trimmed, and an empty result is reported as null, the same value returned when
			// evaluation throws.
			value = xpathapi.eval(rootElement, xpathExpr, nsNode).str();
			value = value.trim();
			if( "".equals( value ) )
			{
				value = null;
			}
		} catch (Exception exc) {
			LOGGER.log( Level.SEVERE, "Could not locate element in the Document: " + xpathExpr, exc);
			return null;
		}
		
		return value;
	}

	/**
	 * Creates the Namespace Node.
	 * @param inputDoc - the input document.
	 * @param nameSpaces -namespace pairs to be put in the node.
	 * @return the namespace node.
	 */
	Node createNsNode(Document inputDoc, String nameSpaces )
	{
		//XPath namespace
		Node nsNode = inputDoc.createElement("NAMESPACE");

		// default bindings for the soap and wsse prefixes
		((Element) nsNode).setAttribute( "xmlns:soap", "http://schemas.xmlsoap.org/soap/envelope/" );
		((Element) nsNode).setAttribute( "xmlns:wsse", "http://schemas.xmlsoap.org/ws/2002/07/secext" );

		if( nameSpaces == null )
			return nsNode;
		
		// nameSpaces holds whitespace-separated prefix=uri tokens; for example, a=urn:x b=urn:y
		// adds xmlns:a and xmlns:b attributes.
		StringTokenizer st = new StringTokenizer( nameSpaces );
		String token;
		int indexOfFirstEqualsSign = 0;
		
		String oneNSPrefix;
		String oneNSValue;

		while( st.hasMoreTokens() )
		{
			token = st.nextToken();
			indexOfFirstEqualsSign = token.indexOf( '=' );
			if( indexOfFirstEqualsSign < 0 )
			{
				LOGGER.log( Level.WARNING, "Missing equal sign in token: " + token );
				continue;
			}
			// Splitting at the first equals sign lets the URI itself contain further equals signs.
			oneNSPrefix = token.substring( 0, indexOfFirstEqualsSign );
			oneNSValue = token.substring( indexOfFirstEqualsSign+1 );
			((Element) nsNode).setAttribute( "xmlns:"+oneNSPrefix  , oneNSValue );
		}

		return nsNode;
	}

	static Class parseXpathClass;
	
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		} catch (ClassNotFoundException e)
		{
			throw (NoClassDefFoundError)(new NoClassDefFoundError())
			.initCause(e);
		}
	}

}
