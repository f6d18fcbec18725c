/*
 * Parses an XML stream into a Policy, using the same SAX setup and error handling as the
 * attachment deserializers. The handler requires a wsp:Policy root and reads from it an optional
 * numeric id plus the required referenceId and name attributes. It then accepts only csw:Pipeline
 * children. Each Pipeline is parsed by a PipelineDeserializer.SAXHandler installed as the child
 * handler. On the Pipeline end tag, the resulting Pipeline is added to the policy and the child
 * handler is cleared.
 */
package com.taldador.policymanager.sdk.policy.serialize.xml.sax;

import com.taldador.policymanager.sdk.base.serialize.DeserializeException;
import com.taldador.policymanager.sdk.base.serialize.Deserializer;
import com.taldador.policymanager.sdk.base.serialize.xml.sax.AbstractSAXHandler;
import com.taldador.policymanager.sdk.policy.Pipeline;
import com.taldador.policymanager.sdk.policy.Policy;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PolicyDeserializer implements Deserializer {

    public PolicyDeserializer() {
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
           throw new DeserializeException("Failed to deserialize 'policy.Policy' object", sax_exp);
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

        private Policy m_policy;
		

        public Object getDeserializedObject() {
            return m_policy;
        }
		
        public void handleStartElement(String namespace_uri, String local_name, String raw_name, Attributes attributes) 
             throws DeserializeException {
			if(m_policy == null) {
			    if(!local_name.equals("Policy")
					|| !namespace_uri.equals("http://schemas.xmlsoap.org/ws/2002/12/policy")) { 
                   throw new DeserializeException("Policy element is missing");
				}
				m_policy = new Policy();
				
				// Attributes are checked in the order id, referenceId, name. A root lacking both
				// referenceId and name reports only the referenceId error, and a non-numeric id
				// such as "x1" fails before either is checked.
				String id = attributes.getValue("", "id");                
                if(id != null) {                    
                    try {                        
                        Long id_value = new Long(id);
                        m_policy.setId(id_value);
                    } 
					catch (NumberFormatException nf_exp) {
                        throw new DeserializeException("Failed to parse Policy id attribute", nf_exp);
                    }                
                }	
                
                // Unlike id, referenceId and name are required. All three are looked up with an
                // empty namespace URI, so prefixed forms are not found.
                String referenceId = attributes.getValue("", "referenceId");
                if(referenceId != null) {
                    m_policy.setReferenceId(referenceId, null);
                } else {
                   throw new DeserializeException("Policy element is missing referenceId attribute");
    			}
                   
				String name = attributes.getValue("", "name");
                if(name != null) {
                    m_policy.setName(name);
                } else {
                   throw new DeserializeException("Policy element is missing name attribute");
    			}       

			} else {
			   // A Pipeline start tag installs the child handler. While it is set, the pipeline's
			   // own nested elements are not checked here.
			   if(getChildHandler() == null) {
			   	   if(local_name.equals("Pipeline") 
					     && namespace_uri.equals("http://schemas.confluentsw.com/ws/2003/08/policy")) {
						   PipelineDeserializer.SAXHandler handler = new PipelineDeserializer.SAXHandler();
						   setChildHandler(handler);
				   } else {
			      	   throw new DeserializeException("Illegal " + local_name 
					  	     + " child element under Policy element");
				   }
			   }
			}
			
        }

        public boolean handleEndElement(String namespace_uri, String local_name, String raw_name) 
             throws DeserializeException {
			boolean processed = false;
			// All other end tags, including the root's, return false. The root needs no final
			// check because its required attributes were checked at its start tag.
			if(m_policy != null) {
			   if(getChildHandler() != null) {		   
			   	   if(local_name.equals("Pipeline") 
					 && namespace_uri.equals("http://schemas.confluentsw.com/ws/2003/08/policy")) {
                       // The child handler must be cleared before the next Pipeline start tag can
                       // be accepted, because start tags are only examined when no child handler
                       // is set.
                       m_policy.addPipeline((Pipeline)getChildHandler().getDeserializedObject());
                       setChildHandler(null);
                   	   processed = true;
                   }
			   }
			}
			return processed;
        }

    }
}
