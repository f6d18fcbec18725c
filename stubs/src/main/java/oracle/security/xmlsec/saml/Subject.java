// Stand-in for oracle.security.xmlsec.saml.Subject (working): a saml:Subject.
package oracle.security.xmlsec.saml;

import oracle.security.xmlsec.util.XMLNode;
import org.w3c.dom.Element;

public class Subject extends XMLNode {
    public Subject(Element e) {
        super(e);
    }

    public SubjectConfirmation getSubjectConfirmation() {
        Element c = childElement(node, SAML_NS, "SubjectConfirmation");
        return c == null ? null : new SubjectConfirmation(c);
    }
}
