// Stand-in for oracle.security.xmlsec.saml.SubjectConfirmation (working): confirmation methods and the
// holder-of-key ds:KeyInfo of a SAML subject.
package oracle.security.xmlsec.saml;

import java.util.ArrayList;
import java.util.List;
import oracle.security.xmlsec.dsig.XSKeyInfo;
import oracle.security.xmlsec.util.XMLNode;
import org.w3c.dom.Element;

public class SubjectConfirmation extends XMLNode {
    public SubjectConfirmation(Element e) {
        super(e);
    }

    public List getConfirmationMethods() {
        List l = new ArrayList();
        for (Element m : childElements(node, SAML_NS, "ConfirmationMethod")) {
            l.add(m.getTextContent().trim());
        }
        return l;
    }

    public XSKeyInfo getKeyInfo() {
        Element k = childElement(node, DS_NS, "KeyInfo");
        return k == null ? null : new XSKeyInfo(k);
    }
}
