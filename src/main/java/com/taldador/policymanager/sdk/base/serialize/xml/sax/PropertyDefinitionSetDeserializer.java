/*
 * Parses an XML stream into a PropertyDefinitionSet using a namespace-aware SAX parser. readObject
 * builds the parser, runs SAXHandler over the whole stream and returns what the handler built. The
 * handler expects a PropertyDefinitionSet root in the policy namespace. It hands each
 * PropertyDefinition child to a PropertyDefinitionDeserializer.SAXHandler and adds that handler's
 * result to the set when the child's end tag arrives.
 */
package com.taldador.policymanager.sdk.base.serialize.xml.sax;

import com.taldador.policymanager.sdk.base.PropertyDefinition;
import com.taldador.policymanager.sdk.base.PropertyDefinitionSet;
import com.taldador.policymanager.sdk.base.serialize.DeserializeException;
import com.taldador.policymanager.sdk.base.serialize.Deserializer;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PropertyDefinitionSetDeserializer implements Deserializer {

    public PropertyDefinitionSetDeserializer() {
    }

    /**
     * Failures surface only as DeserializeException or IOException: a DeserializeException carried
     * inside a SAXException is rethrown as itself so the handler's message survives, other SAX
     * errors are wrapped with a generic message, I/O errors pass through unchanged, and any other
     * Throwable, such as a parser configuration error, is wrapped.
     */
    public Object readObject(InputStream in)
        throws IOException, DeserializeException
    {
        try {
            SAXParserFactory parserFactory = SAXParserFactory.newInstance();
            parserFactory.setNamespaceAware(true);
            // do not resolve external entities
            parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            SAXParser parser = parserFactory.newSAXParser();

            SAXHandler handler = new SAXHandler();
            parser.parse(in, handler);

            return handler.getDeserializedObject();
        }
        catch (SAXException sax_exp) {
            if (sax_exp.getException() instanceof DeserializeException)
                throw (DeserializeException) sax_exp.getException();
            else
                throw new DeserializeException("Failed to deserialize 'base.PropertyDefinitionSet' object",
                                               sax_exp);
        }
        catch (IOException io_exp) {
            throw io_exp;
        }
        catch (Throwable throwable) {
            throw new DeserializeException(throwable);
        }
    }

    public static class SAXHandler extends AbstractSAXHandler {
        /**
         * Null until the root start tag is seen; handleStartElement uses this to tell the root
         * element from its children.
         */
        private PropertyDefinitionSet propertyDefSet;

        public SAXHandler() {
            super();
        }

        public Object getDeserializedObject() {
            return propertyDefSet;
        }

        public void handleStartElement(String uri, String localName,
                                       String qName,
                                       Attributes attributes) throws DeserializeException
        {
            // The first element must be PropertyDefinitionSet in the policy namespace, otherwise
            // deserialization fails. The id attribute is optional but must parse as a Long when
            // present, e.g. "42" gives 42 while "abc" fails with a DeserializeException; name is
            // optional too.
            if (propertyDefSet == null) {
                // PropertyDefinitionSet
                if (!localName.equals("PropertyDefinitionSet") ||
                    !uri.equals("http://schemas.confluentsw.com/ws/2004/07/policy")) {
                    throw new DeserializeException("PropertyDefinitionSet element is missing");
                }
                propertyDefSet = new PropertyDefinitionSet();

                String id = attributes.getValue("", "id");
                if (id != null) {
                    try {
                        propertyDefSet.setId(new Long(id));
                    }
                    catch (NumberFormatException nf_exp) {
                        throw new DeserializeException("Failed to parse PropertyDefinitionSet id attribute",
                                                       nf_exp);
                    }
                }
                String name = attributes.getValue("", "name");
                if (name != null)
                    propertyDefSet.setName(name);
            }
            else {
                // Start tags arriving while a child handler is set belong to the definition being
                // read and are not checked here; otherwise the only allowed child is
                // PropertyDefinition, and a fresh handler is created for each one.
                if (getChildHandler() == null) {
                    // PropertyDefinition
                    if (!localName.equals("PropertyDefinition") ||
                        !uri.equals("http://schemas.confluentsw.com/ws/2004/07/policy")) {
                        throw new DeserializeException("Illegal " + localName +
                                                       " child element under PropertyDefinitionSet element");
                    }

                    PropertyDefinitionDeserializer.SAXHandler propertyDefHandler =
                        new PropertyDefinitionDeserializer.SAXHandler();
                    setChildHandler(propertyDefHandler);
                }
            }
        }

        /**
         * Returns true only when the end tag closes a PropertyDefinition while a child handler is
         * active: the child's result is added to the set and the handler is cleared so the next
         * sibling gets a new one. Every other end tag, including the root's, returns false.
         */
        public boolean handleEndElement(String uri,
                                        String localName,
                                        String qName) throws DeserializeException
        {
            boolean handled = false;

            if (propertyDefSet != null && getChildHandler() != null) {
                // PropertyDefinition
                if (localName.equals("PropertyDefinition") &&
                    uri.equals("http://schemas.confluentsw.com/ws/2004/07/policy")) {
                    propertyDefSet.addPropertyDefinition((PropertyDefinition)
                                                         getChildHandler().getDeserializedObject());
                    setChildHandler(null);
                    handled = true;
                }
            }
            return handled;
        }
    }
}
