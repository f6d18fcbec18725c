// Stand-in for the TSIK XML serializer com.verisign.resource.XMLResource (working, on the JDK's identity
// transformer): writes a DOM document as XML bytes.
package com.verisign.resource;

import java.io.OutputStream;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;

public class XMLResource {
    XMLResource() {
    }

    public void publish(Document doc, OutputStream out) throws Exception {
        Transformer t = TransformerFactory.newDefaultInstance().newTransformer();
        t.transform(new DOMSource(doc), new StreamResult(out));
        out.flush();
    }
}
