/*
 * Reads a Facet from XML with a namespace-aware SAX parse. Each start element in the policy
 * namespace becomes a Facet named by its local name, with its value attribute as the value.
 * Elements in other namespaces are ignored. No child handler is ever attached, so every event goes
 * straight to the nested SAXHandler, and the result is whichever matching element started last.
 */
package com.taldador.policymanager.sdk.base.serialize.xml.sax;

import com.taldador.policymanager.sdk.base.Facet;
import com.taldador.policymanager.sdk.base.serialize.DeserializeException;
import com.taldador.policymanager.sdk.base.serialize.Deserializer;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class FacetDeserializer implements Deserializer {
    public FacetDeserializer() {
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
            // Null when no element in the policy namespace appeared.
            return handler.getDeserializedObject();
        }
        catch (SAXException sax_exp) {
            if (sax_exp.getException() instanceof DeserializeException) {
                throw (DeserializeException)sax_exp.getException();
            }
            throw new DeserializeException("Failed to deserialize 'base.Property' object", sax_exp);
        }
        catch (IOException io_exp) {
            throw io_exp;
        }
        catch (Throwable t) {
            throw new DeserializeException(t);
        }
    }

    public static class SAXHandler extends AbstractSAXHandler {
        private Facet facet;

        public SAXHandler() {
        }

        public Object getDeserializedObject() {
            return facet;
        }

        public void handleStartElement(
                String namespaceURI,
                String localName,
                String qName,
                Attributes atts
                ) throws DeserializeException {
            if (namespaceURI.equals("http://schemas.confluentsw.com/ws/2004/07/policy")) {
                // The value attribute is looked up with no namespace, and a missing one gives
                // null. Each matching element replaces the previous facet, so for <csw:Size
                // value="3"><csw:Unit value="cm"/></csw:Size> the result is a Facet named Unit
                // with value cm.
                String value = atts.getValue("", "value");
                facet = new Facet(localName, value);
            }
        }

        public boolean handleEndElement(
                String namespaceURI,
                String localName,
                String qName
                ) throws DeserializeException
        {
            // End tags carry nothing for a facet, so every one is reported as unhandled.
            return false;
        }
    }
}
