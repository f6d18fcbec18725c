/*
 * Turns a csw:PropertySet XML stream into a PropertySet. readObject runs a namespace-aware SAX
 * parser with an SAXHandler. The handler builds the set when it meets the root element and reads
 * its id and name. For each Property child it installs a PropertyDeserializer handler, and at that
 * element's end tag it adds the finished Property to the set in document order. The handler
 * reports errors as DeserializeException, and readObject unwraps them again from the SAXException.
 */
package com.taldador.policymanager.sdk.base.serialize.xml.sax;

import com.taldador.policymanager.sdk.base.Property;
import com.taldador.policymanager.sdk.base.PropertySet;
import com.taldador.policymanager.sdk.base.serialize.DeserializeException;
import com.taldador.policymanager.sdk.base.serialize.Deserializer;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads a csw:PropertySet document in the 2003/08 namespace and hands each Property child to
 * its own handler.
 */
public class PropertySetDeserializer implements Deserializer {

    public PropertySetDeserializer() {
    }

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

            // A new handler is used for every stream because it keeps the set being built.
            SAXHandler handler = new SAXHandler();
            parser.parse(in, handler);

            return handler.getDeserializedObject();
        }
        catch (SAXException sax_exp) {
            // When the SAXException carries a DeserializeException thrown by the handler, that
            // exception is rethrown as it is, so its specific message reaches the caller.
            if (sax_exp.getException() instanceof DeserializeException)
                throw (DeserializeException) sax_exp.getException();
            else
                throw new DeserializeException("Failed to deserialize 'base.PropertySet' object",
                                               sax_exp);
        }
        catch (IOException io_exp) {
            // IOException is rethrown here so that the Throwable clause below does not wrap it.
            throw io_exp;
        }
        catch (Throwable throwable) {
            throw new DeserializeException(throwable);
        }
    }

    /**
     * propertySet is null until the root element is seen; after that, a non-null child handler
     * means a Property is being parsed.
     */
    public static class SAXHandler extends AbstractSAXHandler {
        private PropertySet propertySet;

        public SAXHandler() {
            super();
        }

        public Object getDeserializedObject() {
            return propertySet;
        }

        public void handleStartElement(String uri, String localName,
                                       String qName,
                                       Attributes attributes) throws DeserializeException
        {
            // The first start element has to be the root. Any other name or namespace ends the
            // parse.
            if (propertySet == null) {
                // PropertySet
                if (!localName.equals("PropertySet") ||
                    !uri.equals("http://schemas.confluentsw.com/ws/2003/08/policy")) {
                    throw new DeserializeException("PropertySet element is missing");
                }
                propertySet = new PropertySet();

                // The attributes are read with no namespace. For example, id="12" gives the Long
                // 12, and id="abc" gives a DeserializeException.
                String id = attributes.getValue("", "id");
                if (id != null) {
                    try {
                        propertySet.setId(new Long(id));
                    }
                    catch (NumberFormatException nf_exp) {
                        throw new DeserializeException("Failed to parse PropertySet id attribute",
                                                       nf_exp);
                    }
                }
                String name = attributes.getValue("", "name");
                if (name != null)
                    propertySet.setName(name);
            }
            else {
                // While a Property child handler is set, nested start elements are not checked
                // here.
                if (getChildHandler() == null) {
                    // Property
                    if (!localName.equals("Property") ||
                        !uri.equals("http://schemas.confluentsw.com/ws/2003/08/policy")) {
                        throw new DeserializeException("Illegal " + localName +
                                                       " child element under PropertySet element");
                    }

                    // A fresh handler for each Property, so no state carries over from the
                    // previous property.
                    setChildHandler(new PropertyDeserializer.SAXHandler());
                }
            }
        }

        public boolean handleEndElement(String uri,
                                        String localName,
                                        String qName) throws DeserializeException
        {
            boolean handled = false;

            // Returns false for the PropertySet end tag and for any end tag inside a Property
            // other than the Property end tag itself.
            if (propertySet != null && getChildHandler() != null) {
                // Property
                if (localName.equals("Property") &&
                    uri.equals("http://schemas.confluentsw.com/ws/2003/08/policy")) {
                    // Clearing the child right after this lets the next Property start element
                    // install a new handler.
                    propertySet.addProperty((Property) getChildHandler().getDeserializedObject());
                    setChildHandler(null);
                    handled = true;
                }
            }
            return handled;
        }
    }
}
