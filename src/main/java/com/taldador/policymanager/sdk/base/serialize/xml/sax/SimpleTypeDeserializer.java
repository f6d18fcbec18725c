/*
 * Turns a csw:SimpleType element (2004/07 namespace) into a derived DataType. The SAX handler
 * moves through three stages. The first element must be SimpleType with a name. The next must be
 * Restriction with a base, which creates a TypeIncubator. Every element after that gets a
 * FacetDeserializer child handler, and when that element closes, its Facet is added to the
 * incubator. At the Restriction end tag, the incubator derives the named type. Handler errors come
 * out of readObject as DeserializeException.
 */
package com.taldador.policymanager.sdk.base.serialize.xml.sax;

import com.taldador.policymanager.sdk.base.DataType;
import com.taldador.policymanager.sdk.base.Facet;
import com.taldador.policymanager.sdk.base.TypeIncubator;
import com.taldador.policymanager.sdk.base.exception.BaseException;
import com.taldador.policymanager.sdk.base.serialize.DeserializeException;
import com.taldador.policymanager.sdk.base.serialize.Deserializer;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads the csw:SimpleType element that PropertyDefinitionSerializer writes for a derived data
 * type (a Restriction of a built-in base type with one empty element per facet) into a DataType.
 */
public class SimpleTypeDeserializer implements Deserializer {
    public SimpleTypeDeserializer() {
    }

    public Object readObject(InputStream in) throws IOException, DeserializeException {
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            // Unlike the property set reader, a parser that does not support these features is
            // still used.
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
            return handler.getDeserializedObject();
        }
        catch (SAXException sax_exp) {
            // A DeserializeException raised in the handler reaches the caller with its own message
            // instead of a generic one.
            if (sax_exp.getException() instanceof DeserializeException) {
                throw (DeserializeException)sax_exp.getException();
            }
            throw new DeserializeException("Failed to deserialize 'base.DataType' object", sax_exp);
        }
        catch (IOException io_exp) {
            // IOException is passed on unchanged and not wrapped by the Throwable clause.
            throw io_exp;
        }
        catch (Throwable t) {
            throw new DeserializeException(t);
        }
    }

    /**
     * The data type is derived when the Restriction element ends, so it is ready when the parent
     * sees the SimpleType end tag.
     */
    public static class SAXHandler extends AbstractSAXHandler {
        private String typeName;
        private TypeIncubator incubator;
        private DataType dataType;

        public SAXHandler() {
        }

        public Object getDeserializedObject() {
            return dataType;
        }

        public void handleStartElement(
                String namespaceURI,
                String localName,
                String qName,
                Attributes atts
                ) throws DeserializeException {
            // typeName, incubator and dataType are filled in that order. The first of them that is
            // still null tells which element is expected next.
            if (typeName == null) {
                if (!localName.equals("SimpleType") || !namespaceURI.equals("http://schemas.confluentsw.com/ws/2004/07/policy")) {
                    throw new DeserializeException("SimpleType element is missing");
                }
                // The name is required because derive takes it as the name of the new type.
                typeName = atts.getValue("", "name");
                if (typeName == null) {
                    throw new DeserializeException("SimpleType element is missing name attribute");
                }
            }
            else if (incubator == null) {
                if (!localName.equals("Restriction") || !namespaceURI.equals("http://schemas.confluentsw.com/ws/2004/07/policy")) {
                    throw new DeserializeException("Illegal " + localName + " child element under SimpleType element");
                }
                // base names the type being restricted, and the incubator starts from it.
                String base = atts.getValue("", "base");
                if (base == null) {
                    throw new DeserializeException("Restriction element is missing base attribute");
                }
                incubator = new TypeIncubator(base);
            }
            else if (getChildHandler() == null && dataType == null) {
                // every element inside Restriction is a facet
                setChildHandler(new FacetDeserializer.SAXHandler());
            }
        }

        public boolean handleEndElement(
                String namespaceURI,
                String localName,
                String qName
                ) throws DeserializeException
        {
            boolean handled = false;

            // End tags are considered only after Restriction has started and only in the 2004/07
            // namespace. Anything else, including the SimpleType end tag, returns false.
            if (incubator != null && namespaceURI.equals("http://schemas.confluentsw.com/ws/2004/07/policy")) {
                // While a facet handler is set, the next end tag in this namespace closes that
                // facet, which matches facet elements being empty.
                if (getChildHandler() != null) {
                    Facet facet = (Facet)getChildHandler().getDeserializedObject();
                    setChildHandler(null);
                    try {
                        // The incubator may reject a facet. For example, a rejected maxLength
                        // facet in SimpleType Code gives "Illegal facet maxLength in SimpleType
                        // Code".
                        incubator.add(facet);
                    }
                    catch (BaseException exp) {
                        throw new DeserializeException("Illegal facet " + facet.getName() + " in SimpleType " + typeName, exp);
                    }
                    handled = true;
                }
                else if (localName.equals("Restriction") && dataType == null) {
                    try {
                        // All facets have been added by now, so the type is derived from the
                        // complete set.
                        dataType = incubator.derive(typeName);
                    }
                    catch (BaseException exp) {
                        throw new DeserializeException("Failed to derive SimpleType " + typeName, exp);
                    }
                    handled = true;
                }
            }
            return handled;
        }
    }
}
