/*
 * Parses an XML stream into an Accessibility object, using a namespace-aware SAX parser with the
 * nested SAXHandler as its event handler. The handler waits for the Accessibility root in the
 * policy namespace. It then hands each View or Edit child to one shared SimpleElementSAXHandler
 * through the base class's child-handler delegation. When a child's end tag comes back unclaimed
 * by the child, the handler splits the child's String result on commas into role names and
 * detaches the child so the next sibling can attach it.
 */
package com.taldador.policymanager.sdk.base.serialize.xml.sax;

import com.taldador.policymanager.sdk.base.Accessibility;
import com.taldador.policymanager.sdk.base.serialize.DeserializeException;
import com.taldador.policymanager.sdk.base.serialize.Deserializer;

import java.io.IOException;
import java.io.InputStream;
import java.util.StringTokenizer;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AccessibilityDeserializer implements Deserializer {
    public AccessibilityDeserializer() {
    }

    public Object readObject(InputStream in) throws IOException, DeserializeException {
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            try {
                // Turning these features off stops the parser resolving external general and
                // parameter entities. If a parser rejects either one, the exception is swallowed,
                // whatever was set before the failure stays, and parsing goes ahead.
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            }
            catch (Exception ignored) {
                // parser does not support these features
            }
            SAXParser parser = factory.newSAXParser();
            SAXHandler handler = new SAXHandler();
            parser.parse(in, handler);
            // Returns null when the stream held no Accessibility element in the policy namespace,
            // because the root object is then never created.
            return handler.getDeserializedObject();
        }
        catch (SAXException sax_exp) {
            // Handler errors arrive as a DeserializeException wrapped in a SAXException by
            // AbstractSAXHandler. Unwrapping it gives callers the original exception and message.
            if (sax_exp.getException() instanceof DeserializeException) {
                throw (DeserializeException)sax_exp.getException();
            }
            throw new DeserializeException("Failed to deserialize 'base.Accessibility' object", sax_exp);
        }
        catch (IOException io_exp) {
            throw io_exp;
        }
        catch (Throwable t) {
            // Anything else, such as a parser configuration failure or a runtime exception from
            // the handler, becomes a DeserializeException that keeps the cause.
            throw new DeserializeException(t);
        }
    }

    public static class SAXHandler extends AbstractSAXHandler {
        private Accessibility accessibility;
        /**
         * One handler is reused for every View and Edit child. This works only because each one is
         * detached at its end tag, since the base class refuses to set a second child while one is
         * present.
         */
        private SimpleElementSAXHandler simpleHandler = new SimpleElementSAXHandler("", "http://schemas.confluentsw.com/ws/2004/07/policy");

        public SAXHandler() {
        }

        public Object getDeserializedObject() {
            return accessibility;
        }

        public void handleStartElement(
                String namespaceURI,
                String localName,
                String qName,
                Attributes atts
                ) throws DeserializeException {
            // Elements before the root, or a root with another name or namespace, are skipped
            // without error and leave accessibility null, so later elements are tested as the root
            // again.
            if (accessibility == null) {
                if (localName.equals("Accessibility") && namespaceURI.equals("http://schemas.confluentsw.com/ws/2004/07/policy")) {
                    accessibility = new Accessibility();
                }
            }
            else if (getChildHandler() == null) {
                if (localName.equals("View") && namespaceURI.equals("http://schemas.confluentsw.com/ws/2004/07/policy")) {
                    simpleHandler.setElementName("View");
                    // Right after this returns, the base class forwards the same start tag to the
                    // new child, because startElement checks for a child again after calling
                    // handleStartElement.
                    setChildHandler(simpleHandler);
                }
                else if (localName.equals("Edit") && namespaceURI.equals("http://schemas.confluentsw.com/ws/2004/07/policy")) {
                    simpleHandler.setElementName("Edit");
                    setChildHandler(simpleHandler);
                }
                else {
                    throw new DeserializeException("Illegal " + localName + " child element under Accessibility element");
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

            if (accessibility != null && getChildHandler() != null) {
                // Handle sub-elements first.
                if (localName.equals("View") && namespaceURI.equals("http://schemas.confluentsw.com/ws/2004/07/policy")) {
                    // The base class offers the end tag to the child first, so this runs only when
                    // the child does not claim it. StringTokenizer drops empty tokens and keeps
                    // spaces: "admin,,ops, dev" adds admin, ops and " dev".
                    StringTokenizer st = new StringTokenizer((String)getChildHandler().getDeserializedObject(), ",", false);
                    while (st.hasMoreTokens()) {
                        accessibility.addViewRole(st.nextToken());
                    }
                    // Detaching the child lets the next View or Edit start tag attach the shared
                    // handler again. Without it, setChildHandler would throw
                    // IllegalArgumentException.
                    setChildHandler(null);
                    handled = true;
                }
                else if (localName.equals("Edit") && namespaceURI.equals("http://schemas.confluentsw.com/ws/2004/07/policy")) {
                    StringTokenizer st = new StringTokenizer((String)getChildHandler().getDeserializedObject(), ",", false);
                    while (st.hasMoreTokens()) {
                        accessibility.addEditRole(st.nextToken());
                    }
                    setChildHandler(null);
                    handled = true;
                }
            }
            // The Accessibility end tag itself, and any end tag with no attached child, return
            // false.
            return handled;
        }
    }
}
