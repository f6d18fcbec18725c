package com.taldador.policysteps.sdk;

import com.taldador.ccore.message.SOAPSerializationException;
import com.taldador.ccore.util.BaseException;
import com.taldador.ccore.util.xml.DOMUtils;

import java.io.StringWriter;
import java.util.Iterator;

import javax.xml.soap.Detail;
import javax.xml.soap.SOAPFault;

import org.apache.axis.message.MessageElement;

/**
 * The  class is used to represent SOAP Faults.
 *
 * This class mimics javax.xml.soap.SOAPFault as it
 * is possible to have the case of a normalized SOAPFault
 * with multiple versions of SOAP.
 *
 * 
 * @see javax.xml.soap.SOAPFault
 */

@SuppressWarnings("serial")
public class Fault extends BaseException
{
    public static final String  CONFLUENT_FAULT_NS = "http://schemas.brivavel.com/ws/2003/08/Faults";
    public static final String  FAULTCODE_GENERIC = "GenericFault";
    public static final String  FAULTCODE_INTERNAL_ERROR = "InternalError";
    public static final String  FAULTCODE_XML_SEC_FAILURE = "XmlSecurityFailure";
    public static final String  FAULTCODE_PIPELINE_INIT_FAILURE = "PolicyInitializationFailure";
    public static final String  FAULTCODE_POLICY_FAILURE = "PolicyFailure";
    // SOAP 1.1 spec values
    public static final String  FAULTCODE_QUALIFIER_CLIENT = "Client";
    public static final String  FAULTCODE_QUALIFIER_SERVER = "Server";
    public static final String  FAULTCODE_QUALIFIER_MUST_UNDERSTAND = "MustUnderstand";
    public static final String  FAULTCODE_QUALIFIER_VERSION = "VersionMismatch";
   
    // Qualifier used when none is given.
    private static final String  DEFAULT_FAULTCODE_QUALIFIER = FAULTCODE_QUALIFIER_CLIENT;
    
    /**
     * SOAP Fault namespace.
     */
    private String  m_faultNS;

    /**
     * SOAP Fault code.
     */
    private String  m_faultCode;
   
    /**
     * SOAP Fault string.
     */
    private String  m_faultString;

    /** 
     * SOAP Fault actor.
     */
    private String  m_faultActor;

    /** 
     * SOAP Fault detail.
     */
    private Detail  m_detail;
    
    /**
     * Constructors that take a qualifier may reset this to null; getFaultCodeQualifier restores
     * the default lazily.
     */
    private String m_qualifier = DEFAULT_FAULTCODE_QUALIFIER;

    /**
     * Creates a SOAP fault with the generic fault code.
     */
    public Fault() {
		m_faultCode = FAULTCODE_GENERIC;
	}

	/**
     * Creates a SOAP fault with the specified message.
     *
     * @param message A fault message.
     */

    public Fault(String message)
    {
        super(message);

        m_faultString = message;
		m_faultCode = FAULTCODE_GENERIC;
    }

    /**
     * Creates a SOAP fault with the specified message and nested exception.
     *
     * @param message A fault message.
	 * @param cause Nested exception.
     */

    public Fault(String message, Throwable cause)
    {
        super(message, cause);
		
        m_faultString = message;
		m_faultCode = FAULTCODE_GENERIC;
    }

    /**
     * Creates a SOAP fault with the specified nested exception.
     *
     * @param cause Nested exception.
     */

    public Fault(Throwable cause)
    {
        super(cause);

        // Throws NullPointerException when cause is null.
        m_faultString = cause.getMessage();
		m_faultCode = FAULTCODE_GENERIC;
	}
	
    /**
     * Creates a SOAP fault with the specified properties.
     *
     * @param faultNS The fault namespace.
     * @param faultCode The fault code.
     * @param faultString The fault message.
     * @param faultActor The fault actor.
     * @param detail The fault detail.
     */
    public Fault ( String faultNS,
                   String faultCode,
                   String faultString,
                   String faultActor,
	               Detail detail) {
		// Passing a null qualifier means the fault reports the Client qualifier.
		this (faultNS, null, faultCode, faultString, faultActor, detail);
    }
	
	
	public Fault( String faultNS,
				   String faultQualifier,                
				   String faultCode,
				   String faultString,
				   String faultActor,
				   Detail detail) {
		super(faultString);  
		m_faultNS = faultNS;
		m_qualifier = faultQualifier;
		m_faultCode = faultCode;
		m_faultString = faultString;
		m_faultActor = faultActor;
		m_detail = detail;
	}
	
	/**
     * Creates a SOAP fault with the specified properties and nested exception.
     *
     * @param faultNS The fault namespace.
     * @param faultCode The fault code.
     * @param faultString The fault message.
     * @param faultActor The fault actor.
     * @param detail The fault detail.
     * @param cause Nested exception.
     */
    public Fault(String faultNS,
                 String faultCode,                
                 String faultString,
                 String faultActor,
                 Detail detail,
                 Throwable cause) {
		this(faultNS, null, faultCode, faultString, faultActor, detail, cause);
    }
	   
    public Fault(String faultNS, 
                 String faultQualifier,                
                 String faultCode,                
                 String faultString,
                 String faultActor,
                 Detail detail,
                 Throwable cause) {
        super(faultString, cause);
  
        m_faultNS = faultNS;
		m_qualifier = faultQualifier;
        m_faultCode = faultCode;
        m_faultString = faultString;
        m_faultActor = faultActor;
        m_detail = detail;
    }

    /**
     * Creates a SOAP fault from the specified SOAP base fault.
     *
     * @param sf The SOAP fault.
     */

    public Fault(SOAPFault sf) 
    {
        // The namespace and qualifier are not copied, so getFaultNS derives the namespace from the
        // fault code's prefix.
        super(sf.getFaultString());

		m_faultCode = sf.getFaultCode();
        m_faultString = sf.getFaultString();
        m_faultActor = sf.getFaultActor();
        m_detail = sf.getDetail();
    }

    /**
     * Returns the namespace of the SOAP fault.
     *
     * @return The namespace of the SOAP fault.
     */

    public String getFaultNS()
    {
    	// if m_faultNS is set, use it, else parse it from faultcode. If it is not
    	// present on the faultcode, use default.
    	if (m_faultNS != null) {
    		return m_faultNS;
    	}
    	// Throws NullPointerException if both the namespace and the fault code are null, which the
    	// SOAPFault constructor allows.
    	String ns = parseFaultNameSpace(m_faultCode);
    	if (ns != null)
    		return ns; 	
    		
        return CONFLUENT_FAULT_NS;
    }

    /**
     * Returns the string details of the fault.
     *
     * @return The details of the fault.
     */

    public String getFaultString()
    {
        return m_faultString;
    }

    /**
     * Returns the detail of the SOAP fault.
     *
     * @return The detail of the SOAP fault.
     */

    public Detail getFaultDetail()
    {
        return m_detail;
    }

    /**
     * Returns the actor of the SOAP fault.
     *
     * @return The actor of the SOAP fualt.
     */

    public String getFaultActor()
    {
        return m_faultActor;
    }
	
	public String getQualifiedFaultCode() {
		// Yields "qualifier.code" with any namespace prefix stripped, e.g. "Client.GenericFault".
		return new StringBuffer().append(getFaultCodeQualifier()).append(".").append(getFaultCode()).toString();
	}
	
	public String getFaultCodeQualifier() {
		if (m_qualifier == null) 
			m_qualifier = DEFAULT_FAULTCODE_QUALIFIER;
		return m_qualifier;
	}
	
    public String getFaultCode()
    {
    	if (m_faultCode != null) {
    			// A prefixed code such as "ns:PolicyFailure" returns "PolicyFailure".
    			return parseFaultCode(m_faultCode);
    	}
        // With no code set, the simple class name is used, e.g. "Fault".
        String className = getClass().getName();
        int i = className.lastIndexOf('.');
        if (i == -1)
        {
            return className;
        }
        return className.substring(i + 1);
    }   
    
    
    public String getFaultDetailsAsString()
    {
        if (m_detail == null)
        {
            return null;
        }
        try
        {
            StringWriter sw = new StringWriter();
            Iterator iter = m_detail.getDetailEntries();
            while (iter.hasNext())
            {
                Object obj = iter.next();
                // Detail entries that are not Axis MessageElements are skipped silently, so the
                // result can be an empty string.
                if (obj instanceof MessageElement)
                    sw.write(DOMUtils.toString(((MessageElement) obj).getAsDOM(), false));
            }
            return sw.toString();
        }
        catch (Exception e)
        {
            throw new SOAPSerializationException(
                    "Cannot convert detail element to string", e);
        }
    }
    
    /**
     * Parses the prefix out of the fault code.
     *
     */
    private String parseFaultCode(String code) 
    {        
    	String faultCode;
        // Uses the last colon, so for "a:b:c" the code is "c" and the namespace is "a:b".
        int nsIndex = code.lastIndexOf( ':' );           
        
        if (nsIndex != -1)
            faultCode = code.substring(nsIndex+1);
        else
            faultCode = code;
        
        return faultCode;
    }
    
    private String parseFaultNameSpace(String code) 
    {        
    	String faultNS = null;
        int nsIndex = code.lastIndexOf( ':' );           
        if (nsIndex != -1)
        	faultNS = code.substring(0, nsIndex);            
        
        return faultNS;
    }    
}
