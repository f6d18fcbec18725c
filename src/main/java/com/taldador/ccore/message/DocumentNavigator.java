package com.taldador.ccore.message;

import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.Text;

import org.jaxen.DefaultNavigator;
import org.jaxen.FunctionCallException;
import org.jaxen.XPath;
import org.saxpath.SAXPathException;

/**
 * Implements the Jaxen navigator interface for SOAPMessage
 * 
 * 
 */
public class DocumentNavigator extends DefaultNavigator {
    /**
     * The instance is created when the holder class is first loaded, which happens on the first
     * call here. The JVM initialises that class once.
     */
    public static DocumentNavigator getInstance() {
        return Singleton.instance;
    }
    
    /**
     * Lazy loading singleton holder  
     */
    private static class Singleton {
        /**
         * One navigator is shared by every caller.
         */
        private static DocumentNavigator instance = new DocumentNavigator();    
    }
    
    /**
     * Verifies if the object passed in is an SOAPElement
     * @param obj - The object to verify.
     * @return <code>true</code> if the specified object is an Element.
     */
    public boolean isElement( Object obj ) {
        // Only SOAPElement counts as an element. Text children and wrapper objects do not.
        return (obj instanceof SOAPElement);            
    }

    /**
     * Comments are not supported for SOAPMessage
     * @param obj - the object to verify.
     * @return false.
     */
    public boolean isComment( Object obj ) {        
        // Comments never appear as nodes for this navigator.
        return false;
    }

    /**
     * Verifies if the object passed in is a Text
     * @param obj - The object to verify.
     * @return <code>true</code> if the specified object is a Text.
     */
    public boolean isText( Object obj ) {
        // SAAJ Text nodes come from an element's child iterator, because SAAJ getChildElements
        // returns text as well as elements.
        return obj instanceof Text;      
    }

    /**
     * Verifies if the object passed in is a Attribute
     * @param obj - The object to verify.
     * @return <code>true</code> if the specified object is a Attribute.
     */
    public boolean isAttribute( Object obj ) {
        // Attributes are recognised only when wrapped in XPathAttribute. A raw SAAJ attribute is
        // not an attribute here.
        return obj instanceof XPathAttribute;           
    }

    /**
     * Verifies if the object passed in is a ProcessingInstruction.
     * <p>
     * Note : Not support for SOAPMessage
     * </p>
     * @param obj - The object to verify.
     * @return false.
     */
    public boolean isProcessingInstruction( Object obj ) {
        return false;
    }

    /**
     * Verifies if the object passed in is a SOAPEnvelope
     * @param obj - The object to verify.
     * @return <code>true</code> if the specified object is a SOAPEnvelop.
     */
    public boolean isDocument( Object obj ) {
        // The envelope plays the document root. Its only children are the header and the body, see
        // getChildAxisIterator.
        return obj instanceof SOAPEnvelope;
    }

    /**
     * Verifies if the object passed in is a Namespace.
     * @param obj - The object to verify.
     * @return <code>true</code> if specified object is an XPathNamespace.
     */
    public boolean isNamespace( Object obj ) {
        return (obj instanceof XPathNamespace);
    }

    /**
     * Returns the name of the specified element.
     * @param obj - The element.
     */
    public String getElementName(Object obj) {
        SOAPElement ele = (SOAPElement)obj;
        // Returns the local name only, so the prefix is dropped. A name test therefore matches
        // whatever prefix the message used.
        return ele.getElementName().getLocalName();
    }

    /**
     * Returns the namespace URI of the specified element.
     * @param obj - The element.
     */
    public String getElementNamespaceUri(Object obj) {
        SOAPElement ele = (SOAPElement)obj;
        String uri = ele.getElementName().getURI();
        // A null URI passes through and an empty one becomes null, so callers see a single value
        // for "no namespace".
        if (uri != null && uri.length() == 0) {
            // an empty namespace URI is treated as none
            return null;            
        }
        return uri;
    }

    /**
     * Returns the name of the specified attribute
     * @param obj - The Attribute to verify.
     * @return the name of the specified attribute, never null.
     */
    public String getAttributeName(Object obj) {        
        XPathAttribute attr = (XPathAttribute)obj;
        // Reads the XPathAttribute field directly and returns the local part only.
        return attr.m_attrName.getLocalName();         
    }

    /**
     * Returns the namespace URI of the specified attribute.
     * @return the namespace URI of the specified attribute, or null.
     */
    public String getAttributeNamespaceUri(Object obj) {
        XPathAttribute attr = (XPathAttribute)obj;
        String uri = attr.m_attrName.getURI();
        // Both null and empty become null, matching how element URIs are reported.
        if (uri == null || uri.length() == 0) {
            return null;            
        }
        else {
            return uri;
        }
    }
   
    public XPath parseXPath(String s) throws SAXPathException {
        // not supported; returns null
        return null;
    }

    /**
     * Returns an Iterator for the child axis of the specified context node.
     * @return an Iterator for the child axis of the specified context node.
     */
    public Iterator getChildAxisIterator(Object contextNode) {
        // The envelope's children are the header then the body, in that order. Either is left out
        // when absent. A SOAPException while reading them yields null rather than an exception.
        if (contextNode instanceof SOAPEnvelope) {
            ArrayList list = new ArrayList();
            try {
                SOAPEnvelope env = (SOAPEnvelope)contextNode;
                if (env.getHeader() != null) {
                    list.add(env.getHeader());
                }
                if (env.getBody() != null) {
                    list.add(env.getBody());
                }
                return list.iterator();
            } catch (SOAPException e) {
                return null;
            }
        }
        else if (contextNode instanceof SOAPElement) {
            // SAAJ returns all immediate children here, including Text nodes, so text is reached
            // through this axis.
            return ((SOAPElement)contextNode).getChildElements();
        }
        else {
            // Text and attribute nodes have no child axis, so they return null.
            return null;
        }
    }

    /**
     * Returns an Iterator for the namespace axis of the specified context node.
     * @return an Iterator for the namespace axis of the specified context node.
     */
    public Iterator getNamespaceAxisIterator(Object object) {
        return null;
    }

    /**
     * Returns an Iterator for the parent axis of the specified context node.
     * @return an Iterator for the parent axis of the specified context node.
     */
    public Iterator getParentAxisIterator(Object object) {
        // the parent axis is not supported; always returns null
        Object parent = null;
        if (object instanceof SOAPEnvelope) { 
            parent = object;
        }
        return null;
    }

    /**
     * Returns an Iterator for the attribute axis of the specified context node.
     * @return an Iterator for the attribute axis of the specified context node.
     */
    public Iterator getAttributeAxisIterator(Object contextNode) {
        return null;
    }
    
    /**
     * Returns the String-value of a Text
     * <p>
     * Not support for SOAPMessage
     * </p>
     */
    public String getTextStringValue(Object obj) {      
        return null;
    }

    /**
     * Returns the String-value of a Attribute.
     */
    public String getAttributeStringValue(Object obj) {
        return null;
    }

    /**
     * Returns the String-value of an Element.
     */
    public String getElementStringValue(Object obj) {
        return null;
    }

    /**
     * Returns the String-value of a Comment.
     */
    public String getCommentStringValue(Object obj) {
        return null;
    }

    /**
     * Returns the Prefix of a Namespace.
     */
    public String getNamespacePrefix(Object obj) {
        return null;
    }

    /**
     * Returns the URI-value of a Namespace.
     */
    public String getNamespaceStringValue(Object obj) {

        return null;
    }

    /**
     * Returns the qualified name of an Element.
     */
    public String getElementQName(Object obj) {
        return null;
    }

    /**
     * Returns the qualified name of an Attribute.
     */
    public String getAttributeQName(Object obj) {
        return null;
    }

    
    /**
     * Returns the document node of a node.
     */
    public Object getDocumentNode(Object contextNode) {
        return null;
    }

    /**
     * Returns the target of a ProcessingInstruction.
     */
    public String getProcessingInstructionTarget(Object obj) {
        return null;
    }

    /**
     * Returns the data of a ProcessingInstruction.
     */
    public String getProcessingInstructionData(Object obj) {
        return null;
    }

    public String translateNamespacePrefixToUri(String prefix,
            Object context) {
        
        return null;
    }

	public Object getDocument(String url) throws FunctionCallException {
		
		return null;
	}
}
