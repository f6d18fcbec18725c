/*
 * Parses XML into a Pipeline object with a namespace-aware SAX parser, using the same pattern as
 * the other deserializers but accepting only an InputStream. A new SAXHandler for each parse
 * requires a Pipeline root in the 2003/08 policy namespace with type and wsp:Usage attributes. It
 * hands an Accessibility child (2004/07 namespace) and any number of Step children (2003/08) to
 * their own handlers. Each child's result is attached to the pipeline when its end tag arrives.
 */
package com.taldador.policymanager.sdk.policy.serialize.xml.sax;

import com.taldador.policymanager.sdk.base.Accessibility;
import com.taldador.policymanager.sdk.base.serialize.DeserializeException;
import com.taldador.policymanager.sdk.base.serialize.Deserializer;
import com.taldador.policymanager.sdk.base.serialize.xml.sax.AbstractSAXHandler;
import com.taldador.policymanager.sdk.base.serialize.xml.sax.AccessibilityDeserializer;
import com.taldador.policymanager.sdk.policy.Pipeline;
import com.taldador.policymanager.sdk.policy.Step;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PipelineDeserializer implements Deserializer {

	public PipelineDeserializer() {
	}
	
	public Object readObject(InputStream in) throws IOException, DeserializeException {
		try {
			//Create SAX specific code
			SAXParserFactory parserFactory = SAXParserFactory.newInstance();
			parserFactory.setNamespaceAware(true);
			// do not resolve external entities
			parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			
			SAXParser parser = parserFactory.newSAXParser();
			
			SAXHandler handler = new SAXHandler();
			
			parser.parse(in, handler);

			return handler.getDeserializedObject();
		} catch (SAXException sax_exp) {
			// Handler errors that come back inside the SAXException are rethrown as they are;
			// other parse errors get a generic message.
			if (sax_exp.getException() instanceof DeserializeException) {
				throw (DeserializeException)sax_exp.getException();
			}
			throw new DeserializeException("Failed to deserialize 'policy.Pipeline' object", sax_exp);
		} catch (IOException io_exp) {
			throw io_exp;
		} catch (Throwable e) {
			throw new DeserializeException(e);
		}
	}


	public static class SAXHandler extends AbstractSAXHandler {
	
		/**
		 * Stays null until the root element is accepted; the first start element either sets it or
		 * throws.
		 */
		private Pipeline pipeline;
		
		public Object getDeserializedObject() {
			return pipeline;
		}
		
		public void handleStartElement(String uri, String localName, String qName, Attributes attrs) throws DeserializeException {
			if (pipeline == null) {
				if (localName.equals("Pipeline") && uri.equals("http://schemas.confluentsw.com/ws/2003/08/policy")) {
					// Attributes are looked up with an empty namespace, so only unprefixed type,
					// id and name attributes are found.
					String type = attrs.getValue("", "type");
					if (type == null) {
						throw new DeserializeException("Pipeline element is missing type attribute");
					}
					pipeline = new Pipeline(type);
					String id = attrs.getValue("", "id");
					if (id != null) {
						try {
							// id is optional but must parse as a Long: id="42" sets 42, while
							// id="abc" aborts with a DeserializeException wrapping the
							// NumberFormatException.
							pipeline.setId(new Long(id));
						} catch (NumberFormatException nf_exp) {
							throw new DeserializeException("Failed to parse Pipeline id attribute", nf_exp);
						}
					}
					String name = attrs.getValue("", "name");
					if (name != null) {
						pipeline.setName(name);
					}
					// Usage must carry the 2002/12 ws-policy namespace; a plain Usage attribute
					// without that namespace is not found and triggers the error below.
					String usage = attrs.getValue("http://schemas.xmlsoap.org/ws/2002/12/policy", "Usage");
					if (usage == null) {
						throw new DeserializeException("Pipeline element is missing Usage attribute");
					}
					pipeline.setUsage(usage);
				}
				else {
					throw new DeserializeException("Pipeline element is missing");
				}
			}
			else {
				// Only direct children are checked; while an Accessibility or Step handler is
				// active, nested elements skip this block.
				if (getChildHandler() == null) {
					if (localName.equals("Accessibility") && uri.equals("http://schemas.confluentsw.com/ws/2004/07/policy")) {
						AccessibilityDeserializer.SAXHandler accessibilityHandler = new AccessibilityDeserializer.SAXHandler();
						setChildHandler(accessibilityHandler);
					}
					else if (localName.equals("Step") && uri.equals("http://schemas.confluentsw.com/ws/2003/08/policy")) {
						StepDeserializer.SAXHandler stepHandler = new StepDeserializer.SAXHandler();
						setChildHandler(stepHandler);
					}
					else {
						throw new DeserializeException("Illegal " + localName + " child element under Pipeline element");
					}
				}
			}			
		}

					
		public boolean handleEndElement(String uri, String localName, String qName) throws DeserializeException {
			boolean handled = false;
			if (pipeline != null && getChildHandler() != null) {
				if (localName.equals("Accessibility") && uri.equals("http://schemas.confluentsw.com/ws/2004/07/policy")) { 
					pipeline.setAccessibility((Accessibility)getChildHandler().getDeserializedObject());
					setChildHandler(null);
					handled = true;
				}
				else if (localName.equals("Step") && uri.equals("http://schemas.confluentsw.com/ws/2003/08/policy")) { 
					// Steps are appended in the order their end tags arrive, which is document
					// order.
					pipeline.addStep((Step)getChildHandler().getDeserializedObject());
					setChildHandler(null);
					handled = true;
				}
			}
			return handled;
		}
	}
	

}
