// Stand-in for oracle.security.xmlsec.wss.saml.SAMLAssertionToken (working): a SAML assertion used as a
// WS-Security token; the token is the saml:Assertion element itself.
package oracle.security.xmlsec.wss.saml;

import oracle.security.xmlsec.saml.Assertion;
import org.w3c.dom.Element;

public class SAMLAssertionToken extends Assertion {
    public SAMLAssertionToken(Assertion assertion) {
        super(assertion.getElement());
    }

    public SAMLAssertionToken(Element e) {
        super(e);
    }

    public Object getToken() {
        return new Assertion(node);
    }
}
