/*
 * Parses XML into a ComponentPropertyDefinitions object with a namespace-aware SAX parser. Both
 * public readObject overloads wrap their input in an InputSource and share one private parse
 * routine, which builds a new SAXHandler for each call. The handler requires the root to be
 * ComponentPropertyDefinitions in the 2004/07 policy namespace. It hands each
 * PropertyDefinitionSet child to a PropertyDefinitionSetDeserializer handler and adds the finished
 * set when that child closes.
 */
package com.taldador.policymanager.sdk.policy.serialize.xml.sax;

import com.taldador.policymanager.sdk.base.PropertyDefinitionSet;
import com.taldador.policymanager.sdk.base.serialize.DeserializeException;
import com.taldador.policymanager.sdk.base.serialize.Deserializer;
import com.taldador.policymanager.sdk.base.serialize.xml.sax.AbstractSAXHandler;
import com.taldador.policymanager.sdk.base.serialize.xml.sax.PropertyDefinitionSetDeserializer;
import com.taldador.policymanager.sdk.policy.ComponentPropertyDefinitions;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ComponentPropertyDefinitionsDeserializer implements Deserializer {

	public ComponentPropertyDefinitionsDeserializer() {
	}
	
	public Object readObject(InputStream in) throws IOException, DeserializeException {
		// The parser reads the bytes itself, so the encoding declared in the XML is honoured.
		return readObject(new InputSource(in));
	}
	
	/**
	 * Characters from a Reader are already decoded, so an encoding named in the XML declaration
	 * does not change how they are read.
	 */
	public Object readObject(Reader in) throws IOException, DeserializeException {
		return readObject(new InputSource(in));
	}
	
	private Object readObject(InputSource inputSource) throws IOException, DeserializeException {
		try {
			//Create SAX specific code
			SAXParserFactory parserFactory = SAXParserFactory.newInstance();
			// Namespace awareness is needed because the handler matches elements by uri and
			// localName; without it the namespace comparisons below would not match.
			parserFactory.setNamespaceAware(true);
			// do not resolve external entities
			parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			
			SAXParser parser = parserFactory.newSAXParser();
			
			SAXHandler handler = new SAXHandler();
			
			parser.parse(inputSource, handler);

			return handler.getDeserializedObject();
		} catch (SAXException sax_exp) {
			// When the SAXException carries a DeserializeException, that one is rethrown, so the
			// caller sees the handler's own message, such as a missing root element.
			if (sax_exp.getException() instanceof DeserializeException) {
				throw (DeserializeException)sax_exp.getException();
			}
			throw new DeserializeException("Failed to deserialize 'policy.ComponentPropertyDefinitions' object", sax_exp);
		} catch (IOException io_exp) {
			// Rethrown as is so that the Throwable catch below does not wrap I/O failures in a
			// DeserializeException.
			throw io_exp;
		} catch (Throwable e) {
			throw new DeserializeException(e);
		}
	}

	public static class SAXHandler extends AbstractSAXHandler {

		private ComponentPropertyDefinitions componentPropertyDefinitions;

		public Object getDeserializedObject() {
			return componentPropertyDefinitions;
		}

		/**
		 * Set to true once the root is accepted and never cleared, so after the root every start
		 * element seen with no child handler active is checked as a direct child.
		 */
		private boolean isProperties = false;
		private boolean isFaults = false;
		private String faultCode;
		private HashMap nsMap = new HashMap();
		public void handleStartElement(String uri, String localName, String qName, Attributes attrs) throws DeserializeException {
			if (componentPropertyDefinitions == null) {
				if (localName.equals("ComponentPropertyDefinitions") && uri.equals("http://schemas.confluentsw.com/ws/2004/07/policy")) {
					componentPropertyDefinitions = new ComponentPropertyDefinitions();
					isProperties = true;
				}
				else {
					// Any first element other than this root aborts the parse, including one with
					// the right name in another namespace.
					throw new DeserializeException("ComponentPropertyDefinitions element is missing");
				}
			}
			else {
				// While a child handler is active this method does nothing, so elements nested
				// inside a PropertyDefinitionSet are not checked here.
				if (getChildHandler() == null) {
					if (isProperties) {
						if (localName.equals("PropertyDefinitionSet") && uri.equals("http://schemas.confluentsw.com/ws/2004/07/policy")) {
							PropertyDefinitionSetDeserializer.SAXHandler propDefHandler = new PropertyDefinitionSetDeserializer.SAXHandler();
							setChildHandler(propDefHandler);
						}
						else {
							throw new DeserializeException("Illegal " + localName + " child element under ComponentPropertyDefinitions element");
						}
					}
				}
			}			
		}

		public void handleStartPrefixMapping(String prefix, String uri) throws DeserializeException {
			if (componentPropertyDefinitions != null) {
				nsMap.put(prefix, uri);
			}
		}

		/**
		 * Returns true only when it closes a PropertyDefinitionSet it had delegated; other end
		 * tags, including the root's, return false.
		 */
		public boolean handleEndElement(String uri, String localName, String qName) throws DeserializeException {
			boolean handled = false;
			if (componentPropertyDefinitions != null && getChildHandler() != null) {
				if (isProperties && localName.equals("PropertyDefinitionSet") && uri.equals("http://schemas.confluentsw.com/ws/2004/07/policy")) {
					componentPropertyDefinitions.addPropertyDefinitionSet((PropertyDefinitionSet)getChildHandler().getDeserializedObject());
					// Clearing the child handler after storing its result lets the next sibling
					// PropertyDefinitionSet start a fresh handler, so sets are added in document
					// order.
					setChildHandler(null);
					handled = true;
				}
			}
			return handled;
		}

	}
}
