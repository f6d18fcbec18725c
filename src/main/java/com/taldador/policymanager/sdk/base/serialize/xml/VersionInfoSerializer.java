/*
 * Writes a VersionInfo as XML. writeObject checks the object's type, builds a JDOM element with
 * createJDOMElement and writes it through the outputter this instance holds. The element is
 * VersionInfo in the csw policy namespace, with the version as an attribute. Date, Tag and Comment
 * children are added in that order and only when set. VersionInfoDeserializer reads this same
 * layout.
 */
package com.taldador.policymanager.sdk.base.serialize.xml;

import com.taldador.policymanager.sdk.base.VersionInfo;
import com.taldador.policymanager.sdk.base.serialize.Serializer;

import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.util.Locale;

import org.jdom.Element;
import org.jdom.output.XMLOutputter;

public class VersionInfoSerializer implements Serializer {
    /**
     * Created once in the constructor and reused for every writeObject call on this instance.
     */
    private XMLOutputter mSpitter;
    
    
    
    public VersionInfoSerializer() {
        mSpitter = new XMLOutputter();
    }


    
    /* (non-Javadoc)
     * @see com.taldador.policymanager.sdk.base.serialize.Serializer#writeObject(java.lang.Object, java.io.OutputStream)
     */
    public void writeObject(Object obj, OutputStream out) throws IOException {
        if(obj instanceof VersionInfo) {
            VersionInfo versionInfo = (VersionInfo)obj;
            
            Element propertyElm = createJDOMElement(versionInfo);
            // Only the element is written, with no XML declaration, because output(Element, ...)
            // serializes just that element.
            mSpitter.output(propertyElm, out);
        }
        else {
            throw new IllegalArgumentException(new StringBuffer().append("Illegal object type : ").
                                               append(obj.getClass().getName()).toString());
        }
    }


    public static Element createJDOMElement(VersionInfo versionInfo) {
       	//VersionInfo        
        Element versionElm = new Element("VersionInfo",XMLConstants.NAMESPACE_CFLUENTPOLICY);

        // The version's toString becomes the attribute that VersionInfoDeserializer reads back
        // through new Float, so the text must be numeric for a later read to succeed.
        versionElm.setAttribute("version", versionInfo.getVersion().toString());
        
        // Date
        if(versionInfo.getDate() != null) {
            Element dateElm = new Element("Date", XMLConstants.NAMESPACE_CFLUENTPOLICY);
            // Uses LONG date and time in US English whatever the default locale, so the text
            // matches what VersionInfoDeserializer parses; the time zone is the JVM default.
            dateElm.addContent(DateFormat.getDateTimeInstance(DateFormat.LONG,
                                                              DateFormat.LONG,
                                                              new Locale("en","US")).format(versionInfo.getDate())); 				
            versionElm.addContent(dateElm);     
        }

        // Tag
        if(versionInfo.getTag() != null) {
            Element tagElm = new Element("Tag", XMLConstants.NAMESPACE_CFLUENTPOLICY);
            // Tag and comment text go in as given, and XMLOutputter escapes markup characters on
            // output.
            tagElm.addContent(versionInfo.getTag());
            versionElm.addContent(tagElm);	                
        }

        
       	// Comment
        if(versionInfo.getComment() != null) {
            Element commentElm = new Element("Comment",XMLConstants.NAMESPACE_CFLUENTPOLICY);
            commentElm.addContent(versionInfo.getComment());
            versionElm.addContent(commentElm);	                    
        }
        
        
    	
    	return versionElm;
    }
}
