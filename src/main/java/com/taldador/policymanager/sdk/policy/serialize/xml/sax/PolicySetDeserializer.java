/*
 * Turns an XML PolicySet document into a PolicySet object using a namespace-aware SAX parser.
 * readObject builds the parser and a fresh SAXHandler, parses the stream and returns what the
 * handler built. Parse failures become DeserializeException. The handler creates the PolicySet
 * from the root element's attributes. For each AgentProperties, Policy or PolicyAttachmentSet
 * child it installs the matching child handler. When that child's end tag arrives, it stores the
 * child's result on the set and clears the child handler. The root must be PolicySet, and any
 * other direct child is rejected.
 */
package com.taldador.policymanager.sdk.policy.serialize.xml.sax;

import com.taldador.policymanager.sdk.agent.AgentProperties;
import com.taldador.policymanager.sdk.agent.serialize.xml.sax.AgentPropertiesDeserializer;
import com.taldador.policymanager.sdk.base.serialize.DeserializeException;
import com.taldador.policymanager.sdk.base.serialize.Deserializer;
import com.taldador.policymanager.sdk.base.serialize.xml.sax.AbstractSAXHandler;
import com.taldador.policymanager.sdk.policy.Policy;
import com.taldador.policymanager.sdk.policy.PolicyAttachmentSet;
import com.taldador.policymanager.sdk.policy.PolicySet;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PolicySetDeserializer implements Deserializer
{

    public Object readObject(InputStream in)
	throws IOException, DeserializeException {
	
	try {
	    
	    SAXParserFactory parserFactory = SAXParserFactory.newInstance();
	    // Namespace processing must be on because the handler matches every element by localName
	    // and uri together.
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

	    // When the SAXException wraps a DeserializeException, such as one thrown from the handler,
	    // it is rethrown unwrapped so the caller sees that specific message instead of the generic
	    // one below.
	    if (sax_exp.getException() instanceof DeserializeException)
		throw (DeserializeException)sax_exp.getException();

	    throw new DeserializeException("Failed to deserialize 'policy.PolicySet' object", sax_exp);

	}
	catch (IOException io_exp) {

	    // Caught ahead of Throwable so I/O errors keep their own type instead of being wrapped as
	    // DeserializeException.
	    throw io_exp;

	}
	catch (Throwable throwable) {
	    // Anything else, such as a parser configuration failure or a runtime exception, is wrapped
	    // as DeserializeException.
	    throw new DeserializeException(throwable);
	}

    }


    public static class SAXHandler extends AbstractSAXHandler
    {
	/**
	 * Null until the root PolicySet element starts, and both handle methods use that to tell the
	 * root from its children.
	 */
	private PolicySet policySet;


	public Object getDeserializedObject() {
	    return policySet;
	}
	

	public void handleStartElement(String uri, String localName, String qName, Attributes attributes)
	    throws DeserializeException {

	    if (policySet == null) {

		// The first element must be PolicySet in the same namespace that AgentProperties and
		// PolicyAttachmentSet use, so a document rooted anywhere else fails at once.
		if (localName.equals("PolicySet") == false ||
		    uri.equals("http://schemas.confluentsw.com/ws/2003/08/policy") == false) {
		    throw new DeserializeException("PolicySet element is missing");
		}

		policySet = new PolicySet();
		
		// id is optional and read as an unprefixed attribute: "42" becomes Long 42, while "4x" or
		// an out-of-range number throws NumberFormatException, reported as DeserializeException.
		String id = attributes.getValue("", "id");
		if (id != null) {
		    try {
			policySet.setId( 
			    new Long(id) 
			    );
		    }
		    catch (NumberFormatException nf_exp) {
			throw new DeserializeException("Failed to parse PolicySet id attribute", nf_exp);
		    }
		}

		// version, unlike id, is required: "1.0" parses to Float 1.0, and a missing or non-numeric
		// value is rejected.
		String version = attributes.getValue("", "version");
		if (version == null) {
		    throw new DeserializeException("PolicySet element is missing version attribute");
		}
		try {
		    policySet.setVersion( 
			new Float(version) 
			);
		}
		catch (NumberFormatException nf_exp) {
		    throw new DeserializeException("Failed to parse PolicySet version attribute", nf_exp);
		}

		
	    }
	    else {

		// While a child handler is installed nothing is checked here, so only direct children of
		// PolicySet are tested against the allowed names.
		if (getChildHandler() == null) {

		    if (localName.equals("AgentProperties") &&
			uri.equals("http://schemas.confluentsw.com/ws/2003/08/policy")) {
			
			AgentPropertiesDeserializer.SAXHandler agentPropsHandler = new AgentPropertiesDeserializer.SAXHandler();
			setChildHandler(agentPropsHandler);

		    }
		    else if (localName.equals("Policy") &&
			     uri.equals("http://schemas.xmlsoap.org/ws/2002/12/policy")) {
			
			PolicyDeserializer.SAXHandler policyHandler = new PolicyDeserializer.SAXHandler();
			setChildHandler(policyHandler);
			
		    }
		    else if (localName.equals("PolicyAttachmentSet") &&
			     uri.equals("http://schemas.confluentsw.com/ws/2003/08/policy")) {
			
			PolicyAttachmentSetDeserializer.SAXHandler attachmentSetHandler = new PolicyAttachmentSetDeserializer.SAXHandler();
			setChildHandler(attachmentSetHandler);
			
		    }
		    else {
			throw new DeserializeException("Illegal " + localName + " child element under PolicySet element");
		    }
		    
		}
		
	    }
	    

	}


	/**
	 * Returns true only when the end tag closes a delegated child; its result is stored and the
	 * child handler cleared so the next sibling can be dispatched. The PolicySet end tag itself
	 * returns false.
	 */
	public boolean handleEndElement(String uri, String localName, String qName)
	    throws DeserializeException {

	    boolean handled = false;

	    if ((policySet != null) && (getChildHandler() != null))	{
		
		if (localName.equals("AgentProperties") &&
		    uri.equals("http://schemas.confluentsw.com/ws/2003/08/policy")) {

		    policySet.setAgentProperties(
			(AgentProperties)getChildHandler().getDeserializedObject()
			);
		    setChildHandler(null);
		    handled = true;

		}
		else if (localName.equals("Policy") &&
			 uri.equals("http://schemas.xmlsoap.org/ws/2002/12/policy")) {

		    // Each Policy end tag adds one more policy, so all Policy children are kept, while
		    // AgentProperties and PolicyAttachmentSet go through setters.
		    policySet.addPolicy(
			(Policy)getChildHandler().getDeserializedObject(), null
			);
		    setChildHandler(null);
		    handled = true;

		}
		else if (localName.equals("PolicyAttachmentSet") &&
			 uri.equals("http://schemas.confluentsw.com/ws/2003/08/policy")) {

		    policySet.setPolicyAttachmentSet(
			(PolicyAttachmentSet)getChildHandler().getDeserializedObject()
			);
		    setChildHandler(null);
		    handled = true;

		}

	    }

	    return handled;

	}            

    }




}
