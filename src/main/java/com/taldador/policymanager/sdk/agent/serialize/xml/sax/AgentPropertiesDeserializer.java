package com.taldador.policymanager.sdk.agent.serialize.xml.sax;

import com.taldador.policymanager.sdk.agent.AgentProperties;
import com.taldador.policymanager.sdk.base.PropertySet;
import com.taldador.policymanager.sdk.base.serialize.DeserializeException;
import com.taldador.policymanager.sdk.base.serialize.Deserializer;
import com.taldador.policymanager.sdk.base.serialize.xml.sax.AbstractSAXHandler;
import com.taldador.policymanager.sdk.base.serialize.xml.sax.PropertySetDeserializer;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads a csw:AgentProperties document in the 2003/08 namespace; each PropertySet child goes to
 * its own handler.
 */
public class AgentPropertiesDeserializer implements Deserializer {

    public AgentPropertiesDeserializer() {
    }

    public Object readObject(InputStream in)
        throws IOException, DeserializeException
    {
        try {
            SAXParserFactory parserFactory = SAXParserFactory.newInstance();
            // Namespace awareness fills in uri and localName, which the handler compares against
            // the 2003/08 namespace; without it every element check would fail.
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
            // Unwrap a DeserializeException carried inside the SAXException so the caller gets its
            // specific message instead of the generic one.
            if (sax_exp.getException() instanceof DeserializeException)
                throw (DeserializeException) sax_exp.getException();
            else
                throw new DeserializeException("Failed to deserialize 'agent.AgentProperties' object",
                                               sax_exp);
        }
        catch (IOException io_exp) {
            // Rethrown unchanged so the Throwable clause below does not wrap it.
            throw io_exp;
        }
        catch (Throwable throwable) {
            // Anything else, including parser setup failures from setFeature or newSAXParser, is
            // reported as a DeserializeException.
            throw new DeserializeException(throwable);
        }
    }

    public static class SAXHandler extends AbstractSAXHandler {
        private AgentProperties agentProps;

        public SAXHandler() {
            super();
        }

        public Object getDeserializedObject() {
            return agentProps;
        }

        public void handleStartElement(String uri, String localName,
                                       String qName,
                                       Attributes attributes) throws DeserializeException
        {
            // agentProps is null only until the root is seen, so the first element must be
            // csw:AgentProperties.
            if (agentProps == null) {
                // AgentProperties
                if (!localName.equals("AgentProperties") ||
                    !uri.equals("http://schemas.confluentsw.com/ws/2003/08/policy")) {
                    throw new DeserializeException("AgentProperties element is missing");
                }
                agentProps = new AgentProperties();

                // The id attribute is optional and left unset when absent; a non-numeric value
                // fails the whole read.
                String id = attributes.getValue("", "id");
                if (id != null) {
                    try {
                        agentProps.setId(new Long(id));
                    }
                    catch (NumberFormatException nf_exp) {
                        throw new DeserializeException("Failed to parse AgentProperties id attribute",
                                                       nf_exp);
                    }
                }
            }
            else {
                // Only elements directly under the root are checked here; while a PropertySet
                // handler is set, this method does nothing.
                if (getChildHandler() == null) {
                    // PropertySet
                    if (!localName.equals("PropertySet") ||
                        !uri.equals("http://schemas.confluentsw.com/ws/2003/08/policy")) {
                        throw new DeserializeException("Illegal " + localName +
                                                       " child element under AgentProperties element");
                    }

                    setChildHandler(new PropertySetDeserializer.SAXHandler());
                }
            }
        }

        public boolean handleEndElement(String uri,
                                        String localName,
                                        String qName) throws DeserializeException
        {
            boolean handled = false;

            // The end of a PropertySet appends its result in document order and clears the handler
            // so the next sibling gets a fresh one. Every other end tag, including the root's,
            // returns false.
            if (agentProps != null && getChildHandler() != null) {
                // PropertySet
                if (localName.equals("PropertySet") &&
                    uri.equals("http://schemas.confluentsw.com/ws/2003/08/policy")) {
                    agentProps.addPropertySet((PropertySet) getChildHandler().getDeserializedObject());
                    setChildHandler(null);
                    handled = true;
                }
            }
            return handled;
        }
    }
}
