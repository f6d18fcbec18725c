/*
 * Reads a VersionInfo back from XML. The stream method parses the document with JDOM and passes
 * the root element to the static element method. That method takes the version attribute and the
 * optional Date, Tag and Comment children in the csw policy namespace. The element names,
 * namespace and date format match what VersionInfoSerializer writes.
 */
package com.taldador.policymanager.sdk.base.serialize.xml;

import com.taldador.policymanager.sdk.base.VersionInfo;
import com.taldador.policymanager.sdk.base.serialize.DeserializeException;
import com.taldador.policymanager.sdk.base.serialize.Deserializer;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.Locale;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class VersionInfoDeserializer implements Deserializer {

    /* (non-Javadoc)
     * @see com.taldador.policymanager.sdk.base.serialize.Deserializer#readObject(java.io.InputStream)
     */
    public Object readObject(InputStream in)
        throws IOException, DeserializeException {

        SAXBuilder builder = new SAXBuilder();
        // Do not resolve external entities
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        Document versionDoc;
        try {
            versionDoc = builder.build(in);
        } catch (JDOMException jdom_exp) {
            // Parse errors are wrapped, while an IOException from reading the stream passes
            // through unchanged.
            throw new DeserializeException(jdom_exp);
        }
        
        // The root element's name is not checked; only its attribute and children are read.
        return readObject(versionDoc.getRootElement());
    }
    
    public static VersionInfo readObject(Element versionElm) throws DeserializeException {
    	
		try {

            // A missing or non-numeric version attribute makes the Float constructor throw, and
            // the catch below wraps that.
            VersionInfo versionInfo = new VersionInfo(new Float(versionElm.getAttributeValue("version")));

            // Date
			Element dateElm =
				versionElm.getChild(
					"Date",
					XMLConstants.NAMESPACE_CFLUENTPOLICY);
			// The date text must be in LONG date and LONG time format for US English, the format
			// VersionInfoSerializer writes; any other text throws ParseException, which is wrapped
			// below.
			if (dateElm != null) {
				versionInfo.setDate(	DateFormat
						.getDateTimeInstance(
							DateFormat.LONG,
							DateFormat.LONG,
							new Locale("en", "US"))
						.parse(
							dateElm.getTextTrim()));
			}

			// Tag
			Element tagElm =
				versionElm.getChild(
					"Tag",
					XMLConstants.NAMESPACE_CFLUENTPOLICY);
			if (tagElm != null) {
				// Tag and Comment keep their text untrimmed, unlike Date, which is trimmed before
				// parsing.
				versionInfo.setTag(tagElm.getText());
			}

			// Comment
			Element commentElm =
				versionElm.getChild(
					"Comment",
					XMLConstants.NAMESPACE_CFLUENTPOLICY);
			if (commentElm != null) {
				versionInfo.setComment(commentElm.getText());
			}
			
			
			return versionInfo;
		    
		}
	 	catch (Exception exp) {
	 	            // Every failure in this method, unchecked ones included, becomes a
	 	            // DeserializeException with the original as its cause.
	 	            throw new DeserializeException(
                "Failed to deserialize \'base.VersionInfo\' object", exp);
        }
	}
}
