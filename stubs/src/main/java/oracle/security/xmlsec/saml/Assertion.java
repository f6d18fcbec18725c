// Stand-in for the Oracle SAML 1.x type oracle.security.xmlsec.saml.Assertion (working): a saml:Assertion
// element, its AssertionID and its attribute / authentication statements.
package oracle.security.xmlsec.saml;

import java.util.ArrayList;
import java.util.List;
import oracle.security.xmlsec.util.XMLNode;
import org.w3c.dom.Element;

public class Assertion extends XMLNode {
    public Assertion(Element e) {
        super(e);
    }

    public String getAssertionID() {
        return node.getAttribute("AssertionID");
    }

    private List statements(String local) {
        List l = new ArrayList();
        for (Element e : childElements(node, SAML_NS, local)) {
            l.add(new SubjectStatement(e));
        }
        return l;
    }

    public List getAttributeStatements() {
        return statements("AttributeStatement");
    }

    public List getAuthenticationStatements() {
        return statements("AuthenticationStatement");
    }
}
