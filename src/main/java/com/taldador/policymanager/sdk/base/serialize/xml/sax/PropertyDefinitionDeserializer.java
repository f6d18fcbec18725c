/*
 * Builds a PropertyDefinition from XML with a namespace-aware SAX parse. The nested SAXHandler
 * reads the name, type, flags and display type from the root's attributes, then dispatches the
 * child elements. SimpleType goes to a fresh SimpleTypeDeserializer handler. DisplayName,
 * Description, and the Absolute or PropertyRef inside DefaultValue go to one shared
 * SimpleElementSAXHandler. The isPropertyValue flag records whether parsing is inside
 * DefaultValue, which decides which children are legal and where their results are stored. Each
 * child's result is collected when its end tag comes back unclaimed by the child, after which the
 * child is detached.
 */
package com.taldador.policymanager.sdk.base.serialize.xml.sax;

import com.taldador.policymanager.sdk.base.DataType;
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

public class PropertyDefinitionDeserializer implements Deserializer {
    public PropertyDefinitionDeserializer() {
    }

    public Object readObject(InputStream in) throws IOException, DeserializeException {
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            try {
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            }
            catch (Exception ignored) {
                // parser does not support these features
            }
            SAXParser parser = factory.newSAXParser();
            SAXHandler handler = new SAXHandler();
            parser.parse(in, handler);
            // The root is checked at its own start tag, which either creates the definition or
            // throws, so a parse that completes returns a non-null definition.
            return handler.getDeserializedObject();
        }
        catch (SAXException sax_exp) {
            if (sax_exp.getException() instanceof DeserializeException) {
                throw (DeserializeException)sax_exp.getException();
            }
            throw new DeserializeException("Failed to deserialize 'base.PropertyDefinition' object", sax_exp);
        }
        catch (IOException io_exp) {
            throw io_exp;
        }
        catch (Throwable t) {
            throw new DeserializeException(t);
        }
    }

    public static class SAXHandler extends AbstractSAXHandler {
        private PropertyDefinition property;
        /**
         * True between the DefaultValue start and end tags. It switches which child names
         * handleStartElement accepts and how handleEndElement stores results.
         */
        private boolean isPropertyValue = false;
        private SimpleElementSAXHandler simpleHandler = new SimpleElementSAXHandler("", "http://schemas.confluentsw.com/ws/2004/07/policy");

        public SAXHandler() {
        }

        public Object getDeserializedObject() {
            return property;
        }

        public void handleStartElement(
                String namespaceURI,
                String localName,
                String qName,
                Attributes atts
                ) throws DeserializeException {
            // Unlike the Accessibility handler, which skips a non-matching root, a wrong root name
            // or namespace fails at once, so the first element must be PropertyDefinition.
            if (property == null) {
                if (!localName.equals("PropertyDefinition") || !namespaceURI.equals("http://schemas.confluentsw.com/ws/2004/07/policy")) {
                    throw new DeserializeException("PropertyDefinition element is missing");
                }
                String attr_value, name, type, displayType;
                boolean multivalued = false;
                boolean required = false;

                name = atts.getValue("", "name");

                if (name == null) {
                    throw new DeserializeException("PropertyDefinition element is missing name attribute");
                }
                type = atts.getValue("", "type");
                if (type == null) {
                    throw new DeserializeException("PropertyDefinition element is missing type attribute");
                }
                attr_value = atts.getValue("", "isMultivalued");
                if (attr_value != null) {
                    // Boolean.valueOf is true only for "true" in any letter case. "yes" or "1"
                    // gives false, as does an absent attribute.
                    multivalued = Boolean.valueOf(attr_value).booleanValue();
                }
                attr_value = atts.getValue("", "isRequired");
                if (attr_value != null) {
                    required = Boolean.valueOf(attr_value).booleanValue();
                }
                displayType = atts.getValue("", "displayType");

                // Only name and type are required, and the two flags default to false. The
                // definition is built before the type is resolved, so a failed lookup aborts after
                // construction.
                property = new PropertyDefinition(name, type, multivalued, required);
                DataType dataType;
                try {
                    // A type name that DataType cannot resolve throws here. The Throwable is
                    // wrapped so it reaches the caller as a DeserializeException.
                    dataType = DataType.getTypeByName(type);
                }
                catch (Throwable t) {
                    throw new DeserializeException(t);
                }
                property.setDataType(dataType);
                if (displayType != null) {
                    // Spaces, parentheses, equals signs and commas all separate tokens. The first
                    // token is the display type name, the rest pair up as attribute name and
                    // value, and a trailing unpaired name gets an empty value. For "combo(rows=5,
                    // sorted)" the tokens are combo, rows, 5 and sorted, giving display combo with
                    // rows=5 and sorted="".
                    StringTokenizer st = new StringTokenizer(displayType, "() =,", false);
                    // An empty displayType, or one made only of separators, has no first token.
                    // nextToken then throws NoSuchElementException, which readObject turns into a
                    // DeserializeException.
                    PropertyDefinition.DisplayType display = new PropertyDefinition.DisplayType(st.nextToken());
                    while (st.hasMoreTokens()) {
                        String attr_name = st.nextToken();
                        if (st.hasMoreTokens()) {
                            attr_value = st.nextToken();
                        }
                        else {
                            attr_value = "";
                        }
                        display.addAttribute(attr_name, attr_value);
                    }
                    property.setDisplayType(display);
                }
            }
            else if (getChildHandler() == null) {
                if (!isPropertyValue) {
                    if (localName.equals("SimpleType") && namespaceURI.equals("http://schemas.confluentsw.com/ws/2004/07/policy")) {
                        // A new handler is made for each SimpleType, unlike the shared
                        // simpleHandler, so its DataType result is built fresh every time.
                        SimpleTypeDeserializer.SAXHandler typeHandler = new SimpleTypeDeserializer.SAXHandler();
                        setChildHandler(typeHandler);
                    }
                    else if (localName.equals("DisplayName") && namespaceURI.equals("http://schemas.confluentsw.com/ws/2004/07/policy")) {
                        simpleHandler.setElementName("DisplayName");
                        setChildHandler(simpleHandler);
                    }
                    else if (localName.equals("Description") && namespaceURI.equals("http://schemas.confluentsw.com/ws/2004/07/policy")) {
                        simpleHandler.setElementName("Description");
                        setChildHandler(simpleHandler);
                    }
                    else if (localName.equals("DefaultValue") && namespaceURI.equals("http://schemas.confluentsw.com/ws/2004/07/policy")) {
                        // No child is attached for DefaultValue itself. Once this flag is set, its
                        // Absolute or PropertyRef child is taken by the branch below.
                        isPropertyValue = true;
                    }
                    else {
                        throw new DeserializeException("Illegal " + localName + " child element under PropertyDefinition element");
                    }
                }
                else {
                    if (localName.equals("Absolute") && namespaceURI.equals("http://schemas.confluentsw.com/ws/2004/07/policy")) {
                        simpleHandler.setElementName("Absolute");
                        setChildHandler(simpleHandler);
                    }
                    else if (localName.equals("PropertyRef") && namespaceURI.equals("http://schemas.confluentsw.com/ws/2004/07/policy")) {
                        simpleHandler.setElementName("PropertyRef");
                        setChildHandler(simpleHandler);
                    }
                    else {
                        // Inside DefaultValue, only Absolute and PropertyRef are accepted.
                        throw new DeserializeException("Illegal " + localName + " child element under PropertyDefinition.DefaultValue element");
                    }
                }
            }
        }

        public boolean handleEndElement(
                String namespaceURI,
                String localName,
                String qName
                ) throws DeserializeException
        {
            boolean handled = false;

            if (property != null) {
                if (getChildHandler() != null) {
                    // Handle sub-elements first.
                    if (isPropertyValue) {
                        // These end tags arrive only after the child declined them in
                        // processEndElement, and the child's String result becomes the default
                        // value.
                        if (localName.equals("Absolute") && namespaceURI.equals("http://schemas.confluentsw.com/ws/2004/07/policy")) {
                            // value type code for an absolute value
                            property.getPropertyValue().setValueType(51);
                            property.getPropertyValue().setValue((String)getChildHandler().getDeserializedObject());
                            setChildHandler(null);
                            handled = true;
                        }
                        else if (localName.equals("PropertyRef") && namespaceURI.equals("http://schemas.confluentsw.com/ws/2004/07/policy")) {
                            // value type code for a property reference
                            property.getPropertyValue().setValueType(52);
                            property.getPropertyValue().setValue((String)getChildHandler().getDeserializedObject());
                            setChildHandler(null);
                            handled = true;
                        }
                        else if (localName.equals("DefaultValue") && namespaceURI.equals("http://schemas.confluentsw.com/ws/2004/07/policy")) {
                            isPropertyValue = false;
                        }
                    }
                    else {
                        if (localName.equals("SimpleType") && namespaceURI.equals("http://schemas.confluentsw.com/ws/2004/07/policy")) {
                            // A nested SimpleType overrides the DataType resolved from the type
                            // attribute, and the type name is reset to its base type name.
                            DataType dt = (DataType)getChildHandler().getDeserializedObject();
                            property.setDataType(dt);
                            property.setType(dt.getBaseTypeName());
                            setChildHandler(null);
                            handled = true;
                        }
                        else if (localName.equals("DisplayName") && namespaceURI.equals("http://schemas.confluentsw.com/ws/2004/07/policy")) {
                            property.setDisplayName((String)getChildHandler().getDeserializedObject());
                            // Detaching lets the shared simpleHandler be attached again by the
                            // next child that uses it. setChildHandler throws if a child is still
                            // set.
                            setChildHandler(null);
                            handled = true;
                        }
                        else if (localName.equals("Description") && namespaceURI.equals("http://schemas.confluentsw.com/ws/2004/07/policy")) {
                            property.setDescription((String)getChildHandler().getDeserializedObject());
                            setChildHandler(null);
                            handled = true;
                        }
                    }
                }
                else if(isPropertyValue) {

                    // The DefaultValue end tag normally arrives here with no child attached,
                    // because its Absolute or PropertyRef child was detached at its own end tag.
                    // Clearing the flag brings back the outer set of legal children.
                    if(localName.equals("DefaultValue") && namespaceURI.equals("http://schemas.confluentsw.com/ws/2004/07/policy")) {
                        isPropertyValue = false;
                        handled = true;
                    }
                }
            }
            // The PropertyDefinition end tag, and end tags not matched above, return false.
            return handled;
        }
    }
}
