package oracle.security.wss.saml;

import java.util.Iterator;
import java.util.Map;

import javax.xml.datatype.DatatypeFactory;

import oracle.security.xmlsec.saml.Assertion;
import oracle.security.xmlsec.wss.WSSException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Checks received SAML 1.1 assertions: the issuer must be one of the trusted issuers, the
 * validity conditions must hold now, and the subject must carry a name identifier, which becomes
 * the name of the last verified assertion.
 */
public class SAMLProcessor {

    /** key prefix of the trusted issuer names in the issuer mappings */
    private static final String ISSUER_NAME = "issuer.name.";

    private final Map m_issuerMappings;
    /**
     * Set only after an assertion passes every check. A failed verify leaves the previous name in
     * place.
     */
    private String m_name;

    /**
     * @param issuerMappings "issuer.name.N" (N = 1, 2, ...) to a trusted issuer name, plus the
     *        keystore settings of each issuer under their own keys
     */
    public SAMLProcessor(Map issuerMappings) {
        m_issuerMappings = issuerMappings;
    }

    public void verifyAssertion(Assertion assertion) throws WSSException {
        Element element = assertion.getElement();
        // The namespace and local name are checked; the prefix is not.
        if (element == null || !SAMLAssertionIssuer.SAML_NS.equals(element.getNamespaceURI())
                || !"Assertion".equals(element.getLocalName())) {
            throw new WSSException(WSSException.INVALID_SECURITY_TOKEN, "Not a SAML assertion");
        }

        // An absent Issuer attribute reads as "", which isTrustedIssuer rejects.
        String issuer = element.getAttribute("Issuer");
        if (!isTrustedIssuer(issuer)) {
            throw new WSSException(WSSException.FAILED_AUTHENTICATION,
                    "SAML assertion issuer is not trusted: " + issuer);
        }

        Element conditions = child(element, "Conditions");
        if (conditions != null) {
            long now = System.currentTimeMillis();
            String notBefore = conditions.getAttribute("NotBefore");
            String notOnOrAfter = conditions.getAttribute("NotOnOrAfter");
            // NotBefore is inclusive and NotOnOrAfter exclusive: an instant equal to NotOnOrAfter
            // already counts as expired. An empty attribute means no bound, and no clock skew is
            // allowed.
            if (notBefore.length() > 0 && now < parse(notBefore)) {
                throw new WSSException(WSSException.FAILED_CHECK, "SAML assertion is not yet valid");
            }
            if (notOnOrAfter.length() > 0 && now >= parse(notOnOrAfter)) {
                throw new WSSException(WSSException.FAILED_CHECK, "SAML assertion has expired");
            }
        }

        String name = null;
        // The name comes from the first direct child, in document order, whose own Subject holds a
        // non-blank NameIdentifier. Conditions has no Subject and is passed over.
        for (Node n = element.getFirstChild(); n != null && name == null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                Element subject = child((Element) n, "Subject");
                Element nameId = subject == null ? null : child(subject, "NameIdentifier");
                if (nameId != null && nameId.getTextContent().trim().length() > 0) {
                    name = nameId.getTextContent().trim();
                }
            }
        }
        if (name == null) {
            throw new WSSException(WSSException.INVALID_SECURITY_TOKEN,
                    "SAML assertion has no subject name identifier");
        }
        m_name = name;
    }

    /**
     * @return the subject name of the last verified assertion
     */
    public String getName() {
        return m_name;
    }

    /**
     * A null map trusts no issuer.
     */
    private boolean isTrustedIssuer(String issuer) {
        if (issuer == null || issuer.length() == 0 || m_issuerMappings == null) {
            return false;
        }
        for (Iterator it = m_issuerMappings.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            // Only values under keys starting with "issuer.name." count, so keystore settings in
            // the same map are ignored. The comparison is exact and case-sensitive.
            if (String.valueOf(entry.getKey()).startsWith(ISSUER_NAME) && issuer.equals(entry.getValue())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only direct children in the SAML namespace are searched, never deeper descendants.
     */
    private static Element child(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && localName.equals(n.getLocalName())
                    && SAMLAssertionIssuer.SAML_NS.equals(n.getNamespaceURI())) {
                return (Element) n;
            }
        }
        return null;
    }

    private static long parse(String dateTime) throws WSSException {
        try {
            // A value without a zone, such as 2004-01-01T10:00:00, is read in the JVM's default
            // time zone. Any parse failure becomes an invalid-token error.
            return DatatypeFactory.newInstance().newXMLGregorianCalendar(dateTime.trim())
                    .toGregorianCalendar().getTimeInMillis();
        } catch (Exception e) {
            throw new WSSException(WSSException.INVALID_SECURITY_TOKEN, "Invalid date in SAML assertion: " + dateTime);
        }
    }
}
