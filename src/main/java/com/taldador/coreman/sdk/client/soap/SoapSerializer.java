/*
 * Builds SOAP RPC-encoded XML by hand as strings for the sendAtomicMeasurement call, using
 * multiRef elements that are linked by href ids. Each toSoap overload returns one multiRef block
 * and also appends it to the buffer it is given, when that buffer is not null. The measurement
 * overload additionally appends its variables' blocks after its own block.
 * toSoapSendAtomicMeasurement opens the envelope, writes the call element pointing at ids 0 and 1,
 * lets the token and measurement append their blocks, then closes the envelope. String values are
 * escaped, and null strings become nil elements.
 */
package com.taldador.coreman.sdk.client.soap;

import com.taldador.coreman.sdk.measurement.soap.SoapAtomicMeasurement;
import com.taldador.coreman.sdk.measurement.soap.SoapAtomicVariable;
import com.taldador.coreman.sdk.measurement.soap.SoapToken;

public class SoapSerializer
{
	private static String ENCODING_STYLE = "soapenv:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"";
	private static String SOAP_ENCODING = "xmlns:soapenc=\"http://schemas.xmlsoap.org/soap/encoding/\"";
	private static String SOAP_ROOT = "soapenc:root=\"0\"";

	public SoapSerializer()
	{
	}

	static public String toSoap(SoapToken inToken, int inRefId, StringBuffer inSoapBody)
	{
		StringBuffer result = new StringBuffer();
		result.append(start_header(inRefId,"SoapToken"));
		result.append(add_string_value("value",inToken.getValue()));
		result.append(end_header());

		if(inSoapBody!=null)
			inSoapBody.append(result.toString());
		return result.toString();
	}


	static public String toSoap(SoapAtomicVariable inVar, int inRefId, StringBuffer inSoapBody)
	{
		StringBuffer result = new StringBuffer();
		result.append(start_header(inRefId,"SoapAtomicVariable"));
		result.append(add_string_value("defId",inVar.getDefId()));
		result.append(add_string_value("value",inVar.getValue()));
		result.append(add_string_value("id",inVar.getId()));
		result.append(end_header());

		if(inSoapBody!=null)
			inSoapBody.append(result.toString());
		return result.toString();
	}

	static public String toSoap(SoapAtomicMeasurement inMeasurement,int inRefId, StringBuffer inSoapBody)
	{
		StringBuffer result = new StringBuffer();
		result.append(start_header(inRefId,"SoapAtomicMeasurement"));
		result.append(add_string_value("defId",inMeasurement.getDefId()));
		result.append(add_string_value("parentContext",inMeasurement.getParentContext()));
		result.append(add_string_value("context",inMeasurement.getContext()));
		result.append(add_long_value("timeStamp",inMeasurement.getTimeStamp()));
		result.append(add_string_value("id",inMeasurement.getId()));
		SoapAtomicVariable ms[] = inMeasurement.getVariables();
		String to_add[] = new String[ms.length];
		// The declared array length is the variable count, so three variables give
		// SoapAtomicVariable[3].
		result.append("<variables xsi:type=\"soapenc:Array\" soapenc:arrayType=\"ns"+inRefId+":SoapAtomicVariable["+String.valueOf(ms.length)+"]\""+" xmlns:ns"+"1234"+"=\"http://localhost/coreman/axis/services/CoremanMeasurementClient\">");
		for(int index=0; index<ms.length; index++)
		{
			// variables are referenced by multiRef ids starting at 10
			int local_index=index+10;
			// Passing null keeps the variable's block out of the buffer for now. The blocks are
			// stored and appended only after this measurement's closing tag, because multiRef
			// blocks are siblings and must not nest. With two variables, the items reference id10
			// and id11.
			to_add[index]=toSoap(ms[index],local_index,null);
			result.append("<item href=\"#id"+local_index+"\" />");
		}
		result.append("</variables>");
		result.append(end_header());

		// With a null buffer the variable blocks are built but dropped, and only the measurement's
		// own block is returned.
		if(inSoapBody!=null)
		{
			inSoapBody.append(result.toString());
			for(int j = 0; j<to_add.length; j++)
			{
				inSoapBody.append(to_add[j]);
			}
		}
		return result.toString();
	}

	static public String toSoapSendAtomicMeasurement(SoapToken toke, SoapAtomicMeasurement inMeasurement)
	{
		StringBuffer result = new StringBuffer();
		result.append(start_soap());
		result.append("<ns1:sendAtomicMeasurement");
		result.append(" "+SOAP_ENCODING);
		result.append(" xmlns:ns1=\"http://localhost/coreman/axis/services/CoremanMeasurementClient\">");
  	// id0 and id1 must match the ref ids 0 and 1 passed to the toSoap calls below.
  	result.append(" <inToken href=\"#id0\" />");
  	result.append(" <inMeasurement href=\"#id1\" />");
  	result.append(" </ns1:sendAtomicMeasurement>");
  	toSoap(toke, 0,result);
  	toSoap(inMeasurement, 1,result);
	result.append(end_soap());
		return result.toString();
	}

	/*
		PRIVATE METHODS
	*/
	private static String add_string_value(String inVarName, String inValue)
	{
		StringBuffer result = new StringBuffer();
		// A null value gives a self-closing element marked xsi:nil instead of text content.
		if(inValue==null)
			return " <"+inVarName+" xsi:type=\"xsd:string\" xsi:nil=\"true\" />";
		result.append(" <"+inVarName+" xsi:type=\"xsd:string\" >");
		result.append(escape_xml(inValue));
		result.append("</"+inVarName+">");
		return result.toString();
	}

	private static String escape_xml(String inValue)
	{
		// The caller writes a nil element for null, so null is never appended as text.
		if(inValue==null)
			return null;
		// The ampersand is replaced first so that the entities added afterwards are not escaped
		// twice; for example "a<b&c" becomes "a&lt;b&amp;c". Quotes are left as they are, since
		// values only go into element text.
		return inValue.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;");
	}

	private static String add_long_value(String inVarName, long inValue)
	{
		StringBuffer result = new StringBuffer();
		result.append(" <"+inVarName+" xsi:type=\"xsd:long\" >");
		result.append(String.valueOf(inValue));
		result.append("</"+inVarName+">");
		return result.toString();
	}

	/**
	 * The namespace prefix is taken from the ref id: id 1 declares ns1 bound to "coreman" and
	 * types the block as ns1:<class name>. soapenc:root="0" marks the block as not a root of the
	 * call.
	 */
	private static String start_header(int inRefId, String inClassName)
	{
		StringBuffer result = new StringBuffer();
		result.append("<multiRef id=\"id"+(inRefId)+"\"");
		result.append(" "+SOAP_ROOT);
		result.append(" "+ENCODING_STYLE);
		result.append(" xsi:type=\"ns"+inRefId+":"+inClassName+"\"");
		result.append(" "+SOAP_ENCODING);
		result.append(" xmlns:ns"+inRefId+"=\"coreman\">");
		return result.toString();
	}

	private static String start_soap()
	{
		// Declares the soapenv, xsd and xsi prefixes that the multiRef blocks use without
		// declaring them themselves.
		return "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">" +
				"<soapenv:Body>";
	}

	private static String end_soap()
	{
		return "</soapenv:Body></soapenv:Envelope>";
	}

	private static String end_header()
	{
		return "</multiRef>";
	}
}
