/*
 * Parses a Step element, including the steps nested in its fault handlers, into a Step object.
 * readObject runs a namespace-aware SAX parse with a new SAXHandler and maps failures to
 * DeserializeException. The handler builds the Step from the root's attributes and handles each
 * direct child by kind. Template is read from its attribute, Implementation and PropertySet are
 * delegated to child handlers, and a FaultHandler's inner Step goes to a fresh instance of this
 * same handler. The Properties and FaultHandler flags are set by a start tag and cleared by the
 * matching end tag, and only between the two are their children accepted.
 */
package com.taldador.policymanager.sdk.policy.serialize.xml.sax;

import com.taldador.policymanager.sdk.base.PropertySet;
import com.taldador.policymanager.sdk.base.serialize.DeserializeException;
import com.taldador.policymanager.sdk.base.serialize.Deserializer;
import com.taldador.policymanager.sdk.base.serialize.xml.sax.AbstractSAXHandler;
import com.taldador.policymanager.sdk.base.serialize.xml.sax.PropertySetDeserializer;
import com.taldador.policymanager.sdk.base.serialize.xml.sax.SimpleElementSAXHandler;
import com.taldador.policymanager.sdk.policy.Step;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class StepDeserializer implements Deserializer
{

    public Object readObject(InputStream in)
	throws IOException, DeserializeException {

	try {

	    SAXParserFactory parserFactory = SAXParserFactory.newInstance();
	    parserFactory.setNamespaceAware(true);
	    // Do not resolve external entities
	    parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    SAXParser parser = parserFactory.newSAXParser();
	    SAXHandler handler = new SAXHandler();

	    // Parse
	    parser.parse(in, handler);

	    return handler.getDeserializedObject();

	}
	catch (SAXException sax_exp) {

	    // Unwraps a DeserializeException carried inside the SAXException so its own message
	    // reaches the caller.
	    if (sax_exp.getException() instanceof DeserializeException)
		throw (DeserializeException)sax_exp.getException();

	    throw new DeserializeException("Failed to deserialize 'policy.Step' object", sax_exp);

	}
	catch (IOException io_exp) {
	    
	    // Caught ahead of Throwable so I/O errors keep their own type.
	    throw io_exp;
	    
	}
	catch (Throwable throwable) {
	    throw new DeserializeException(throwable);
	}

    }


    /**
     * Builds a Step. isProperties and isFaultHandler record whether parsing is currently inside a
     * Properties or a FaultHandler element, and that decides which children are legal. nsMap
     * records prefix-to-URI mappings, so that prefixed fault codes can
     * be resolved.
     */
    public static class SAXHandler extends AbstractSAXHandler
    {

	/**
	 * Null until the root Step starts, and handleEndElement ignores every end tag before that.
	 */
	private Step step;
	private boolean isProperties = false;
	private boolean isFaultHandler = false;
	/**
	 * Code of the FaultHandler that is currently open, already rewritten into URI:local form, and
	 * reset to null once a Step has been added for it.
	 */
	private String faultCode;
	private HashMap nsMap = new HashMap();

	public Object getDeserializedObject() {
	    return step;
	}

	public void handleStartElement(String uri, String localName, String qName, Attributes attributes)
	    throws DeserializeException {
	    
	    if (step == null) {
		
		if (localName.equals("Step") == false ||
		    uri.equals("http://schemas.confluentsw.com/ws/2003/08/policy") == false) {
		    throw new DeserializeException("Step element is missing");
		}
	
		// name is required and passed to the constructor. visibility is optional and is only set
		// when present.
		String name = attributes.getValue("", "name");
		if (name == null) {
		    throw new DeserializeException("Step element is missing name attribute");
		}
		step = new Step(name);

		String visibility = attributes.getValue("", "visibility");
		if (visibility != null)
		    step.setVisibility(visibility);

		// Usage is looked up in the wsp policy namespace, so an unprefixed Usage attribute is not
		// found and the element is rejected.
		String usage = attributes.getValue("http://schemas.xmlsoap.org/ws/2002/12/policy", "Usage");
		if (usage == null)
		    throw new DeserializeException("Step element is missing Usage attribute");
		step.setUsage(usage);
	    }
	    else {

		// Start tags met while a child handler is active are not inspected here.
		if (getChildHandler() == null) {

		    if (isProperties) {

			if (localName.equals("PropertySet") &&
			    uri.equals("http://schemas.confluentsw.com/ws/2003/08/policy")) {

			    PropertySetDeserializer.SAXHandler propHandler = new PropertySetDeserializer.SAXHandler();
			    setChildHandler(propHandler);

			}
			else {
			    throw new DeserializeException("Illegal " + localName + " child element under Step.Properties element");
			}

		    }
		    else if (isFaultHandler) {

			if (localName.equals("Step") &&
			    uri.equals("http://schemas.confluentsw.com/ws/2003/08/policy")) {

			    // A new instance of this handler parses the nested Step, so a fault step may
			    // itself contain Properties and FaultHandler elements.
			    SAXHandler faultHandler = new SAXHandler();
			    setChildHandler(faultHandler);

			}
			else {
			    throw new DeserializeException("Illegal " + localName + " child element under Step.FaultHandler element");
			}

		    }
		    else {

			// Template gets no child handler: its ref is taken from the start tag, and its end tag
			// is only acknowledged in handleEndElement.
			if (localName.equals("Template") &&
			    uri.equals("http://schemas.confluentsw.com/ws/2003/08/policy")) {
			    
			    String reference = attributes.getValue("", "ref");
			    if (reference == null)
				throw new DeserializeException("Malformed Template element in Step element");
			    step.setTemplateRef(reference);
			    
			}
			else if (localName.equals("Implementation") &&
				 uri.equals("http://schemas.confluentsw.com/ws/2003/08/policy")) {

			    SimpleElementSAXHandler simpleHandler = new SimpleElementSAXHandler(
				"Implementation",
				"http://schemas.confluentsw.com/ws/2003/08/policy"
				);
			    setChildHandler(simpleHandler);

			}
			else if (localName.equals("Properties") &&
				 uri.equals("http://schemas.confluentsw.com/ws/2003/08/policy")) {
			    
			    isProperties = true;
			    // Discards any property sets already on the Step, so afterwards it holds only
			    // those read from the document; a second Properties element drops the first one's
			    // sets.
			    step.clearPropertySetList();
			    
			}
			else if (localName.equals("FaultHandler") &&
				 uri.equals("http://schemas.confluentsw.com/ws/2003/08/policy")) {
			    
			    faultCode = attributes.getValue("", "code");
			    if (faultCode == null) {
				throw new DeserializeException("Step FaultHandler element is missing code attribute");
			    }
			    
			    // Fully qualified code
			    int index = faultCode.lastIndexOf(':');
			    if (index != -1) {
				String nsUri = (String)nsMap.get(faultCode.substring(0, index));
				if (nsUri == null)
				    throw new DeserializeException("Failed to resolve namespace prefix for FaultCode - " + faultCode);
				faultCode = nsUri + ":" + faultCode.substring(index+1);
			    }
			    
			    // Set the fault handling flag
			    isFaultHandler = true;
			    
			}
			else {
			    throw new DeserializeException("Illegal " + localName + " child element under Step element");
			}

		    }

		}

	    }

	}


	public void handleStartPrefixMapping(String prefix, String uri)
	    throws DeserializeException {

	    // Mappings declared on the root Step element arrive before it starts and are recorded too.
	    // The map is never cleared, so a later declaration of the same prefix overrides the
	    // earlier one.
	    nsMap.put(prefix, uri);

	}


	public boolean handleEndElement(String uri, String localName, String qName)
	    throws DeserializeException {

	    boolean handled = false;

	    if (step != null) {

		// With a child handler active, only the end tag of the delegated element collects its
		// result, and other end tags return false.
		if (getChildHandler() != null) {

		    if (isProperties) {

			if (localName.equals("PropertySet") &&
			    uri.equals("http://schemas.confluentsw.com/ws/2003/08/policy")) {
			    
			    PropertySet propSet = (PropertySet)getChildHandler().getDeserializedObject();
			    step.addPropertySet(propSet);
			    setChildHandler(null);
			    handled = true;
			    
			}

		    }
		    else if (isFaultHandler) {

			if (localName.equals("Step") &&
			    uri.equals("http://schemas.confluentsw.com/ws/2003/08/policy")) {
			    
			    // Records the nested step under the resolved code and clears faultCode, which
			    // tells the FaultHandler end tag below that this code is already recorded.
			    Step faultStep = (Step)getChildHandler().getDeserializedObject();
			    step.addFaultHandler(faultCode, faultStep);
			    faultCode = null;
			    setChildHandler(null);
			    handled = true;
			    
			}

		    }
		    else {

			if (localName.equals("Implementation") &&
			    uri.equals("http://schemas.confluentsw.com/ws/2003/08/policy")) {

			    String impl = (String)getChildHandler().getDeserializedObject();
			    step.setImplementation(impl);
			    setChildHandler(null);
			    handled = true;

			}

		    }

		}
		else {

		    // Template never had a child handler, so its end tag is consumed here.
		    if (localName.equals("Template") &&
			uri.equals("http://schemas.confluentsw.com/ws/2003/08/policy")) {
			handled = true;
		    }
		    else if (isProperties && localName.equals("Properties") &&
			     uri.equals("http://schemas.confluentsw.com/ws/2003/08/policy")) {
			isProperties = false;
			handled = true;
		    }
		    else if (isFaultHandler && localName.equals("FaultHandler") &&
			     uri.equals("http://schemas.confluentsw.com/ws/2003/08/policy")) {

			// A FaultHandler with no Step inside still registers its code, mapped to a null step.
			if (faultCode != null) {
			    step.addFaultHandler(faultCode, null);
			}

			isFaultHandler = false;
			handled = true;

		    }

		}

	    }
	    
	    return handled;

	}
	

    }

}
