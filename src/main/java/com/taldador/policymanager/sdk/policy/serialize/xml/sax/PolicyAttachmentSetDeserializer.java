/*
 * Parses an XML stream into a PolicyAttachmentSet, using the same parser setup and error
 * translation as the single-attachment deserializer. The handler requires a
 * csw:PolicyAttachmentSet root and reads its optional numeric id. For each wsp:PolicyAttachment
 * child, it installs a PolicyAttachmentDeserializer.SAXHandler as the child handler. When that
 * child's end tag arrives, the attachment it built is added to the set and the child handler is
 * cleared, so attachments are read one at a time in document order.
 */
package com.taldador.policymanager.sdk.policy.serialize.xml.sax;

import com.taldador.policymanager.sdk.base.serialize.DeserializeException;
import com.taldador.policymanager.sdk.base.serialize.Deserializer;
import com.taldador.policymanager.sdk.base.serialize.xml.sax.AbstractSAXHandler;
import com.taldador.policymanager.sdk.policy.PolicyAttachment;
import com.taldador.policymanager.sdk.policy.PolicyAttachmentSet;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PolicyAttachmentSetDeserializer implements Deserializer {

    public PolicyAttachmentSetDeserializer() {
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
           if(sax_exp.getException() instanceof DeserializeException) {
               throw (DeserializeException)sax_exp.getException();
           }
           throw new DeserializeException("Failed to deserialize 'policy.PolicyAttachmentSet' object", sax_exp);
        }
        catch (IOException io_exp) {
           throw io_exp;
        }
        catch (Throwable t) {
           throw new DeserializeException(t);
        }

      }    

    public static class  SAXHandler
        extends AbstractSAXHandler {

        private PolicyAttachmentSet m_set;
		

        public Object getDeserializedObject() {
            return m_set;
        }
		
        public void handleStartElement(String namespace_uri, String local_name, String raw_name, Attributes attributes) 
             throws DeserializeException {
			// Only the first element takes this branch. A root with the right local name but in
			// the wsp namespace is rejected just like a wrong name.
			if(m_set == null) {
			    if(!local_name.equals("PolicyAttachmentSet")
					|| !namespace_uri.equals("http://schemas.confluentsw.com/ws/2003/08/policy")) { 
                   throw new DeserializeException("PolicyAttachmentSet is missing");
				}
				m_set = new PolicyAttachmentSet();
				
                // id is optional. For example, id="42" sets 42, while id="abc" makes the Long
                // constructor throw NumberFormatException, which is rethrown as
                // DeserializeException with it as the cause.
                String id = attributes.getValue("", "id");                
                if(id != null) {                    
                    try {                        
                        Long id_value = new Long(id);
                        m_set.setId(id_value);
                    } 
					catch (NumberFormatException nf_exp) {
                        throw new DeserializeException("Failed to parse PolicyAttachmentSet id attribute", nf_exp);
                    }                
                }
			} else {
			   // Only direct children are checked here. While an attachment handler is installed,
			   // its contents are not checked at this level.
			   if(getChildHandler() == null) {
			   	   if(local_name.equals("PolicyAttachment") 
					     && namespace_uri.equals("http://schemas.xmlsoap.org/ws/2002/12/policy")) {
						   PolicyAttachmentDeserializer.SAXHandler handler = new PolicyAttachmentDeserializer.SAXHandler();
						   setChildHandler(handler);
				   } else {
			      	   throw new DeserializeException("Illegal " + local_name 
					  	     + " child element under PolicyAttachmentSet element");
				   }
			   }
			}
			
        }

        public boolean handleEndElement(String namespace_uri, String local_name, String raw_name) 
             throws DeserializeException {
			boolean processed = false;
			if(m_set != null) {
			   if(getChildHandler() != null) {		   
			   	   if(local_name.equals("PolicyAttachment") 
					 && namespace_uri.equals("http://schemas.xmlsoap.org/ws/2002/12/policy")) {
                       // Clearing the child handler is what lets the next PolicyAttachment start
                       // tag be accepted, because start tags are only examined when no child
                       // handler is set.
                       m_set.addPolicyAttachment((PolicyAttachment)getChildHandler().getDeserializedObject());
                       setChildHandler(null);
                   	   processed = true;
                   }
			   }
			}
			return processed;
        }

    }
}
