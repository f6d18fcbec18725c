/*
 * Parses an XML stream into a PolicyAttachment using a namespace-aware SAX parser that does not
 * resolve external entities. readObject builds a fresh parser and SAXHandler on each call. The
 * handler's start and end callbacks enforce a fixed shape: a wsp PolicyAttachment root, an
 * optional AppliesTo holding csw EndpointPattern elements, and a PolicyReference whose ref
 * attribute is required. Each EndpointPattern's text is collected by a SimpleElementSAXHandler
 * installed as the child handler, and is added to the attachment when its end tag arrives.
 * PolicyAttachmentSetDeserializer reuses the public SAXHandler for nested attachments.
 */
package com.taldador.policymanager.sdk.policy.serialize.xml.sax;

import com.taldador.policymanager.sdk.base.serialize.DeserializeException;
import com.taldador.policymanager.sdk.base.serialize.Deserializer;
import com.taldador.policymanager.sdk.base.serialize.xml.sax.AbstractSAXHandler;
import com.taldador.policymanager.sdk.base.serialize.xml.sax.SimpleElementSAXHandler;
import com.taldador.policymanager.sdk.policy.PolicyAttachment;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PolicyAttachmentDeserializer implements Deserializer {

    public PolicyAttachmentDeserializer() {
      super();
   }

   public Object readObject(InputStream in) throws IOException, DeserializeException {
       try {
           SAXParserFactory parser_factory = SAXParserFactory.newInstance();
           parser_factory.setNamespaceAware(true);
           // external entities are never resolved
           parser_factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
           parser_factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
           
           SAXParser parser = parser_factory.newSAXParser();
           SAXHandler handler = new SAXHandler();           
           parser.parse(in, handler);
                     
           return handler.getDeserializedObject();
        } 
        catch (SAXException sax_exp) {
           // Handler methods report errors as DeserializeException, which arrives here wrapped in
           // a SAXException. That cause is rethrown unchanged so callers see the handler's own
           // message, and any other SAX failure gets a generic message.
           if(sax_exp.getException() instanceof DeserializeException) {
               throw (DeserializeException)sax_exp.getException();
           }
           throw new DeserializeException("Failed to deserialize 'policy.PolicyAttachmentSet' object", sax_exp);
        }
        catch (IOException io_exp) {
           // Placed before the Throwable branch so stream errors keep their IOException type
           // instead of being wrapped.
           throw io_exp;
        }
        catch (Throwable t) {
           throw new DeserializeException(t);
        }

      }    

    public static class  SAXHandler
        extends AbstractSAXHandler {

        private PolicyAttachment m_attachment;
		

        /**
         * True only between the AppliesTo start and end tags. While it is true, the only child
         * element allowed is EndpointPattern; otherwise only PolicyReference or AppliesTo are
         * allowed.
         */
        private boolean m_patterns = false;
		private String  m_reference;

		
        public Object getDeserializedObject() {
            return m_attachment;
        }
		
        public void handleStartElement(String namespace_uri, String local_name, String raw_name, Attributes attributes) 
             throws DeserializeException {
			if(m_attachment == null) {
			    if(!local_name.equals("PolicyAttachment")
					|| !namespace_uri.equals("http://schemas.xmlsoap.org/ws/2002/12/policy")) { 
                   throw new DeserializeException("PolicyAttachment element is missing");
				}
				m_attachment = new PolicyAttachment("New Attachment");
			} else {
			   // While a child handler is installed, start tags are not checked here, so anything
			   // inside an EndpointPattern is left to that handler.
			   if(getChildHandler() == null) {
			   	   if(m_patterns) {
				   	   if(!local_name.equals("EndpointPattern")
					     || !namespace_uri.equals("http://schemas.confluentsw.com/ws/2003/08/policy")) { 
			      		   throw new DeserializeException("Illegal " + local_name + " child element under AppliesTo element");
					   }
					   SimpleElementSAXHandler handler = new SimpleElementSAXHandler("EndpointPattern", "http://schemas.confluentsw.com/ws/2003/08/policy");
					   setChildHandler(handler);
				   } else {
				   	   if(local_name.equals("PolicyReference") 
					     && namespace_uri.equals("http://schemas.xmlsoap.org/ws/2002/12/policy")) {
					   	   // The attribute is looked up with an empty namespace URI, so only an
					   	   // unprefixed ref is found. A second PolicyReference overwrites the
					   	   // first.
					   	   m_reference = attributes.getValue("", "ref");
					   	   if(m_reference == null) {
			      		       throw new DeserializeException("PolicyAttachment element is missing ref attribute");
                       	   }
					   	   m_attachment.setPolicyReference(m_reference);
					   } else if (local_name.equals("AppliesTo") 
					     && namespace_uri.equals("http://schemas.xmlsoap.org/ws/2002/12/policy")) {
                  		   m_patterns = true;
					   } else {
                  		   throw new DeserializeException("Illegal " + local_name 
						   	     + " child element under PolicyAttachment element");
					   }
				   }
			   }
			}
			
        }

        public boolean handleEndElement(String namespace_uri, String local_name, String raw_name) 
             throws DeserializeException {
			// Returns true only for the EndpointPattern, AppliesTo and PolicyReference end tags.
			// The root's end tag returns false after its check.
			boolean processed = false;
			if(m_attachment != null) {
			   if(getChildHandler() != null) {
				   if(m_patterns
				     && local_name.equals("EndpointPattern") 
					 && namespace_uri.equals("http://schemas.confluentsw.com/ws/2003/08/policy")) {
                       // Clearing the child handler after adding the pattern is what lets the next
                       // EndpointPattern start tag install a new one.
                       m_attachment.addEndpointPattern((String)getChildHandler().getDeserializedObject(), null);
                       setChildHandler(null);
                   	   processed = true;
				   }
			   } else {
			   	   if(m_patterns 
				 	  && local_name.equals("AppliesTo") 
				      && namespace_uri.equals("http://schemas.xmlsoap.org/ws/2002/12/policy")) {
                  	   m_patterns = false;
					   processed = true;
				   }
			   	   else if(local_name.equals("PolicyReference") 
				 	     && namespace_uri.equals("http://schemas.xmlsoap.org/ws/2002/12/policy")) {
					   processed = true;
				   }
			   	   else if(local_name.equals("PolicyAttachment") 
				 	     && namespace_uri.equals("http://schemas.xmlsoap.org/ws/2002/12/policy")) {
					   	   // An attachment that holds only AppliesTo fails here at the closing
					   	   // root tag, not when its elements start.
					   	   if(m_reference == null) {
			      		       throw new DeserializeException("PolicyAttachment is missing a PolicyReference");
                       	   }
                   }
			   }
			}
			return processed;
        }

    }

}
