// Stand-in for the XML parser library's schema reader oracle.xml.parser.schema.XSDBuilder. Working
// replacement on Xerces' XML Schema API: loads a schema document with Xerces' schema loader.
// References the document cannot resolve (e.g. to the SOAP encoding schema) are let through, as
// Xerces stands in anyType for them; a document that is no schema at all fails.
package oracle.xml.parser.schema;

import org.apache.xerces.dom.DOMInputImpl;
import org.apache.xerces.impl.xs.XSLoaderImpl;
import org.apache.xerces.xs.XSModel;
import org.w3c.dom.DOMError;
import org.w3c.dom.DOMErrorHandler;
import org.w3c.dom.ls.LSInput;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XSDBuilder {

    public XMLSchema build(InputSource source) throws SAXException {
        final StringBuffer fatal = new StringBuffer();
        XSLoaderImpl loader = new XSLoaderImpl();
        loader.getConfig().setParameter("error-handler", new DOMErrorHandler() {
            public boolean handleError(DOMError error) {
                if (error.getSeverity() == DOMError.SEVERITY_FATAL_ERROR && fatal.length() == 0) {
                    fatal.append(error.getMessage());
                }
                return true;
            }
        });
        LSInput input;
        if (source.getCharacterStream() != null) {
            input = new DOMInputImpl(source.getPublicId(), source.getSystemId(), null, source.getCharacterStream(), null);
        } else if (source.getByteStream() != null) {
            input = new DOMInputImpl(source.getPublicId(), source.getSystemId(), null, source.getByteStream(), source.getEncoding());
        } else {
            input = new DOMInputImpl(source.getPublicId(), source.getSystemId(), null);
        }
        XSModel model = loader.load(input);
        if (model == null || fatal.length() > 0) {
            throw new SAXException("Could not read the schema: " + (fatal.length() > 0 ? fatal.toString() : "no schema"));
        }
        return new XMLSchema(model);
    }
}
