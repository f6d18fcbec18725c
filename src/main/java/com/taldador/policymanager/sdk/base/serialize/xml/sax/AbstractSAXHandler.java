package com.taldador.policymanager.sdk.base.serialize.xml.sax;

import com.taldador.policymanager.sdk.base.serialize.DeserializeException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Base for nested SAX handlers: while a child handler is set, element and character events go to
 * the child instead of this handler's own handle methods.
 */
public abstract class AbstractSAXHandler extends DefaultHandler {
    AbstractSAXHandler mChildHandler;
    HashMap mPrefixMappings = new HashMap();

    public void setChildHandler(AbstractSAXHandler handler) {
	// Only one child at a time; a new child can be set only after the current one is cleared with
	// null, which is always accepted.
	if (mChildHandler!=null && handler!=null) {
	    throw new IllegalArgumentException ("SAX child handler already exists");
	}
	mChildHandler=handler;
	// A new child is given the prefixes declared before it, on its own start tag or an ancestor's.
	for (Iterator it = mPrefixMappings.entrySet().iterator(); handler != null && it.hasNext();) {
	    Map.Entry mapping = (Map.Entry) it.next();
	    try {
		handler.startPrefixMapping((String) mapping.getKey(), (String) mapping.getValue());
	    } catch (SAXException exp) {
		throw new IllegalArgumentException(exp.getMessage());
	    }
	}
    }

    public AbstractSAXHandler getChildHandler () {
	return mChildHandler;
    }

    /**
     * @return The deserialized object.
     */
    public abstract Object getDeserializedObject ();

    /**
     * Implementation of SAX's startElement() method. If there is a child handler then the startElement() method of the child, 
     * otherwise the handleStartElement() method of the subclass.  
     * 
     * @exception SAXException an error occurred while processing the tag
     */
    public void startElement(String namespaceURI, String localName,String qName, Attributes atts) throws SAXException {
      if(mChildHandler!=null) {
	mChildHandler.startElement(namespaceURI,localName,qName,atts);
      }
      else {
	try {
      	  handleStartElement(namespaceURI,localName,qName,atts);
	}
	catch (DeserializeException exp) {
	  throw new SAXException(exp);
	}
	// handleStartElement may have just installed a child; forwarding the same start tag lets the
	// child see its own opening element.
	if(mChildHandler!=null) {
	  mChildHandler.startElement(namespaceURI,localName,qName,atts);
	}              
      }
    }

    public abstract void handleStartElement(
		String namespaceURI,
                String localName,  
                String qName, 
                Attributes atts
                ) throws DeserializeException;


    /**
     * Implementation of SAX's endElement() method. Passes the end tag to processEndElement(), which offers it to the
     * child handler first and, if the child does not recognize it, to the handleEndElement() method of the subclass.
     * 
     * @param namespaceURI Namespace URI.
     * @param localName Name of local element.
     * @param qName Qualified name of element.
     * @exception SAXException thrown if there is damage to the serialized XML
     */
    public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
      try
      {
	processEndElement (namespaceURI,localName,qName);
      }
      catch (DeserializeException  exp) {
	throw new SAXException( exp);
      }
    }

    /**
     * Returns true when this handler or its child consumed the end tag. The child is asked first
     * so a nested element's end is not taken by the parent.
     */
    public boolean processEndElement(String namespaceURI, String localName, String qName) throws DeserializeException
    {
      boolean handled = false;
      
      if(mChildHandler!=null) {
	
	handled = mChildHandler.processEndElement(namespaceURI,localName,qName); 
      }
      if(!handled) {
	handled = handleEndElement(namespaceURI,localName,qName); 
      }           
      
      return handled;
    }

    public abstract boolean handleEndElement(           
               String namespaceURI, 
                String localName, 
                String qName
                ) throws DeserializeException;

    /**
     * Implementation of SAX's characters() method. If there is a child handler then the characters() method of the child 
     * is called.
     */
    public void characters(char ch[], int start, int length) throws SAXException{
        // Text outside any child element is dropped here; subclasses that need it must override.
        if(mChildHandler!=null)
            mChildHandler.characters(ch,start,length);
    }

    public void startPrefixMapping(java.lang.String prefix,
                                   java.lang.String uri) throws SAXException {
        mPrefixMappings.put(prefix, uri);
        try {
            handleStartPrefixMapping(prefix,uri);
        } catch (DeserializeException exp) {
            throw new SAXException(exp);
        }
        // The prefix mapping is given to this handler before the child, unlike element events,
        // which go only to the child when one exists.
        if(mChildHandler!=null)
            mChildHandler.startPrefixMapping(prefix,uri);
    }

    public void handleStartPrefixMapping(java.lang.String prefix,
                                         java.lang.String uri)
            throws DeserializeException {
        
    }
}
