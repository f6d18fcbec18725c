// Stand-in for oracle.security.xmlsec.saml.SubjectStatement (working): a SAML statement about a subject.
package oracle.security.xmlsec.saml;

import oracle.security.xmlsec.util.XMLNode;
import org.w3c.dom.Element;

public class SubjectStatement extends XMLNode {
    public SubjectStatement(Element e) {
        super(e);
    }

    public Subject getSubject() {
        Element s = childElement(node, SAML_NS, "Subject");
        return s == null ? null : new Subject(s);
    }
}
