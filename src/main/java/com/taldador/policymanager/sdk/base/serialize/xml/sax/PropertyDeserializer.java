/*
 * Parses an XML stream into a Property using a namespace-aware SAX parser, reading the format
 * PropertySerializer writes. readObject runs SAXHandler over the stream and returns the Property
 * it built. The handler creates the Property from the root element's name, type and displayType
 * attributes. A single reused SimpleElementSAXHandler then collects the text of DisplayName,
 * Description and, inside Value, Absolute or PropertyRef, and each result is applied at its end
 * tag. A flag records whether parsing is inside Value, which changes the set of allowed children.
 */
package com.taldador.policymanager.sdk.base.serialize.xml.sax;

import com.taldador.policymanager.sdk.base.Property;
import com.taldador.policymanager.sdk.base.PropertyDefinition;
import com.taldador.policymanager.sdk.base.serialize.DeserializeException;
import com.taldador.policymanager.sdk.base.serialize.Deserializer;

import java.io.IOException;
import java.io.InputStream;
import java.util.StringTokenizer;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PropertyDeserializer implements Deserializer{

    public PropertyDeserializer() {
    }

    /**
     * Errors are reported the same way as in the other deserializers: a DeserializeException
     * carried in a SAXException is rethrown as itself, other SAX errors are wrapped, IOException
     * passes through, and any other Throwable is wrapped.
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
                throw new DeserializeException("Failed to deserialize 'base.Property' object",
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
         * Null until the root Property element is read; used to tell the root start tag from later
         * ones.
         */
        private Property property;
        /**
         * True between the start and end tags of Value; it selects which children are allowed and
         * how their end tags are applied.
         */
        private boolean isPropertyValue = false;
        /**
         * One instance serves every text child. A child handler is installed only when none is
         * active, so at most one text element is collected at a time, and the element name is
         * reset before each use.
         */
        private SimpleElementSAXHandler simpleHandler =
            new SimpleElementSAXHandler("", "http://schemas.confluentsw.com/ws/2003/08/policy");
               
        public SAXHandler() {
            super();
        }

        public Object getDeserializedObject() {
            return property;
        }

        public void handleStartElement(String uri,
                                       String localName,
                                       String qName,
                                       Attributes attributes) throws DeserializeException
        {
            // The root must be Property in the policy namespace and must carry both name and type
            // attributes; missing either is a DeserializeException.
            if (property == null) {
                // Property
                if (!localName.equals("Property") ||
                    !uri.equals("http://schemas.confluentsw.com/ws/2003/08/policy")) {
                    throw new DeserializeException("Property element is missing");
                }

                String name = attributes.getValue("", "name");
                if (name == null)
                    throw new DeserializeException("Property element is missing name attribute");
                String type = attributes.getValue("", "type");
                if (type == null)
                    throw new DeserializeException("Property element is missing type attribute");
                String displayTypeStr = attributes.getValue("", "displayType");

                property = new Property(name, type);

                // The string is split on parentheses, spaces, equals signs and commas, so
                // "list(size=3, sorted=true)" gives the name list and the attributes size=3 and
                // sorted=true. Tokens after the name are read as name/value pairs, and a trailing
                // name with no value gets an empty string. An empty or all-delimiter string has no
                // first token, so nextToken throws NoSuchElementException.
                if (displayTypeStr != null) {
                    StringTokenizer st = new StringTokenizer(displayTypeStr, "() =,", false);
                    PropertyDefinition.DisplayType display;
                    display = new PropertyDefinition.DisplayType(st.nextToken());
                    while (st.hasMoreTokens()) {
                        String attrName = st.nextToken();
                        String attrValue;
                        if (st.hasMoreTokens())
                            attrValue = st.nextToken();
                        else
                            attrValue = "";
                        display.addAttribute(attrName, attrValue);
                    }

                    property.setDisplayType(display);
                }
            }
            else {
                // Start tags seen while a text child is being collected are not examined here.
                if (getChildHandler() == null) {
                    // Outside Value, DisplayName and Description start text collection, and Value
                    // only sets the flag. Accessibility, View and Edit in the policy namespace are
                    // let through with no handler, while any other name, or any element in another
                    // namespace, is rejected.
                    if (!isPropertyValue) {
                        // DisplayName
                        if (localName.equals("DisplayName") &&
                            uri.equals("http://schemas.confluentsw.com/ws/2003/08/policy")) {
                            simpleHandler.setElementName("DisplayName");
                            setChildHandler(simpleHandler);
                        }
                        // Description
                        else if (localName.equals("Description") &&
                                     uri.equals("http://schemas.confluentsw.com/ws/2003/08/policy")) {
                            simpleHandler.setElementName("Description");
                            setChildHandler(simpleHandler);
                        }
                        // Value
                        else if (localName.equals("Value") &&
                            uri.equals("http://schemas.confluentsw.com/ws/2003/08/policy")) {        
                            isPropertyValue = true;
                        }
                        else if (!localName.equals("Accessibility") && !localName.equals("View")
                                 && !localName.equals("Edit")
                                 || !uri.equals("http://schemas.confluentsw.com/ws/2003/08/policy")) {
                            throw new DeserializeException("Illegal " + localName +
                                                             " child element under Property element");
                        }
                    }
                    else {
                        // Absolute
                        if (localName.equals("Absolute") &&
                            uri.equals("http://schemas.confluentsw.com/ws/2003/08/policy")) {
                            // Inside Value only Absolute and PropertyRef are collected; the same
                            // three names are let through and anything else is rejected.
                            simpleHandler.setElementName("Absolute");
                            setChildHandler(simpleHandler);
                        }
                        // PropertyRef
                        else if (localName.equals("PropertyRef") &&
                                     uri.equals("http://schemas.confluentsw.com/ws/2003/08/policy")) {
                            simpleHandler.setElementName("PropertyRef");
                            setChildHandler(simpleHandler);
                        }
                        else if (!localName.equals("Accessibility") && !localName.equals("View")
                                 && !localName.equals("Edit")
                                 || !uri.equals("http://schemas.confluentsw.com/ws/2003/08/policy")) {
                        	throw new DeserializeException("Illegal " + localName +
                        			" child element under Property.Value element");
                        }
                    }
                }
            }
        }

        /**
         * Returns true when the end tag completes something this handler tracks. That is either a
         * text child, which is applied to the Property and then cleared so the shared handler can
         * be reused, or the Value element itself, which clears the flag. Value's end tag is
         * recognized only when no text child is active.
         */
        public boolean handleEndElement(String uri,
                                        String localName,
                                        String qName) throws DeserializeException
        {
            boolean handled = false;

            if (property != null) {
                if (getChildHandler() != null) {
                    if (!isPropertyValue) {
                        // DisplayName
                        if (localName.equals("DisplayName") &&
                            uri.equals("http://schemas.confluentsw.com/ws/2003/08/policy")) {
                            property.setDisplayName((String) getChildHandler().getDeserializedObject());
                            setChildHandler(null);
                            handled = true;
                        }
                        // Description
                        else if (localName.equals("Description") &&
                                 uri.equals("http://schemas.confluentsw.com/ws/2003/08/policy")) {
                            property.setDescription((String) getChildHandler().getDeserializedObject());
                            setChildHandler(null);
                            handled = true;
                        }
                    }
                    else {
                        // Absolute
                        if (localName.equals("Absolute") &&
                            uri.equals("http://schemas.confluentsw.com/ws/2003/08/policy")) {
                            // Absolute sets value type 51 and PropertyRef sets 52, the same
                            // numbers PropertySerializer maps back to these element names.
                            property.getPropertyValue().setValueType(51);
                            property.getPropertyValue().setValue((String) getChildHandler().getDeserializedObject());
                            setChildHandler(null);
                            handled = true;
                        }
                        // PropertyRef
                        else if (localName.equals("PropertyRef") &&
                                 uri.equals("http://schemas.confluentsw.com/ws/2003/08/policy")) {
                            property.getPropertyValue().setValueType(52);
                            property.getPropertyValue().setValue((String) getChildHandler().getDeserializedObject());
                            setChildHandler(null);
                            handled = true;
                        }
                    }
                }
                else if (isPropertyValue) {
                    // Value
                    if (localName.equals("Value") &&
                        uri.equals("http://schemas.confluentsw.com/ws/2003/08/policy")) {
                        isPropertyValue =  false;
                        handled = true;
                    }
                }
            }
            return handled;
        }
    }

}
