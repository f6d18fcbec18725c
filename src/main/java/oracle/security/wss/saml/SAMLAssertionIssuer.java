package oracle.security.wss.saml;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import oracle.security.wss.saml.util.SecurityConstants;
import oracle.security.xmlsec.saml.Assertion;
import oracle.security.xmlsec.util.XMLUtils;
import oracle.security.xmlsec.wss.WSSException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Issues SAML 1.1 assertions about a subject: an authentication statement and, when user
 * attributes are given, an attribute statement. The assertion element belongs to the document
 * given to the constructor (the SOAP envelope it will be placed in) but is not inserted anywhere.
 */
public class SAMLAssertionIssuer {

    static final String SAML_NS = "urn:oasis:names:tc:SAML:1.0:assertion";
    static final String SAML_PREFIX = "saml";
    private static final String XMLNS_NS = "http://www.w3.org/2000/xmlns/";
    private static final String SENDER_VOUCHES = "SENDER-VOUCHES";
    private static final String HOLDER_OF_KEY = "HOLDER-OF-KEY";
    private static final String HOLDER_OF_KEY_URI = "urn:oasis:names:tc:SAML:1.0:cm:holder-of-key";
    private static final String UNSPECIFIED_AUTH_METHOD = "urn:oasis:names:tc:SAML:1.0:am:unspecified";

    private final Document m_doc;

    public SAMLAssertionIssuer(Document doc) {
        m_doc = doc;
    }

    /**
     * @param subjectName the name identifier of the subject
     * @param confMethod "SENDER-VOUCHES", "HOLDER-OF-KEY" or a confirmation method URI
     * @param nameFormat format URI of the name identifier; the unspecified format when null
     * @param nameQualifier name qualifier of the name identifier, or null
     * @param issuerName issuer of the assertion; the default issuer name when null
     * @param notBefore seconds added to the issue instant for the NotBefore condition; 0 leaves it out
     * @param notOnOrAfter seconds after the issue instant for the NotOnOrAfter condition; 0 leaves it out
     * @param userAttributes attribute name to a map with "values" (a List of values) and
     *        optionally "ns" (the attribute namespace); null for no attribute statement
     * @param callbackHandler not used by this issuer
     */
    public Assertion generate(String subjectName, String confMethod, String nameFormat,
            String nameQualifier, String issuerName, int notBefore, int notOnOrAfter,
            Map userAttributes, String callbackHandler) throws WSSException {
        // Null or empty subjects are rejected before any element is created in the document.
        if (subjectName == null || subjectName.length() == 0) {
            throw new WSSException(WSSException.FAILED_CHECK, "No subject name for the SAML assertion");
        }
        // One timestamp feeds IssueInstant, AuthenticationInstant and both conditions. For
        // example, notOnOrAfter 300 puts NotOnOrAfter exactly five minutes after IssueInstant.
        long now = System.currentTimeMillis();

        Element assertion = create("Assertion");
        // The saml prefix is declared on the assertion itself, so the element carries the
        // declaration wherever it is inserted or serialized.
        assertion.setAttributeNS(XMLNS_NS, "xmlns:" + SAML_PREFIX, SAML_NS);
        assertion.setAttribute("MajorVersion", "1");
        assertion.setAttribute("MinorVersion", "1");
        assertion.setAttribute("AssertionID", XMLUtils.randomName());
        assertion.setAttribute("Issuer", isEmpty(issuerName)
                ? SecurityConstants.DEFAULT_ASSERTION_ISSUER_NAME : issuerName);
        assertion.setAttribute("IssueInstant", format(now));

        // Conditions is emitted only when at least one bound is nonzero. Negative values are
        // accepted as offsets: notBefore -60 gives a NotBefore one minute before IssueInstant.
        if (notBefore != 0 || notOnOrAfter != 0) {
            Element conditions = create("Conditions");
            if (notBefore != 0) {
                // The long multiplier keeps seconds times 1000 out of int arithmetic. For example,
                // 3,000,000 s times 1000 would exceed the int range.
                conditions.setAttribute("NotBefore", format(now + notBefore * 1000L));
            }
            if (notOnOrAfter != 0) {
                conditions.setAttribute("NotOnOrAfter", format(now + notOnOrAfter * 1000L));
            }
            assertion.appendChild(conditions);
        }

        // The authentication statement is always present, and its method is always the unspecified
        // URI.
        Element authn = create("AuthenticationStatement");
        authn.setAttribute("AuthenticationMethod", UNSPECIFIED_AUTH_METHOD);
        authn.setAttribute("AuthenticationInstant", format(now));
        authn.appendChild(subject(subjectName, confMethod, nameFormat, nameQualifier));
        assertion.appendChild(authn);

        if (userAttributes != null && !userAttributes.isEmpty()) {
            Element attrStatement = create("AttributeStatement");
            // Each statement needs its own Subject, because a DOM node can have only one parent.
            // subject() is therefore called again rather than the first element reused.
            attrStatement.appendChild(subject(subjectName, confMethod, nameFormat, nameQualifier));
            for (Iterator it = userAttributes.entrySet().iterator(); it.hasNext();) {
                Map.Entry entry = (Map.Entry) it.next();
                Map value = (Map) entry.getValue();
                // A null inner map, or missing "ns"/"values" entries, gives an Attribute in the
                // SAML namespace with no AttributeValue children.
                String ns = value == null ? null : (String) value.get("ns");
                List values = value == null ? null : (List) value.get("values");
                Element attribute = create("Attribute");
                // String.valueOf turns a null key into the text "null".
                attribute.setAttribute("AttributeName", String.valueOf(entry.getKey()));
                attribute.setAttribute("AttributeNamespace", isEmpty(ns) ? SAML_NS : ns);
                if (values == null) {
                    values = new ArrayList();
                }
                for (Iterator v = values.iterator(); v.hasNext();) {
                    Element attrValue = create("AttributeValue");
                    // Values are written as String.valueOf text, so a null list element becomes
                    // "null".
                    attrValue.appendChild(m_doc.createTextNode(String.valueOf(v.next())));
                    attribute.appendChild(attrValue);
                }
                attrStatement.appendChild(attribute);
            }
            assertion.appendChild(attrStatement);
        }
        // The element is created in m_doc but is not attached; the caller places it.
        return new Assertion(assertion);
    }

    private Element subject(String subjectName, String confMethod, String nameFormat, String nameQualifier) {
        Element subject = create("Subject");
        Element nameId = create("NameIdentifier");
        nameId.setAttribute("Format", isEmpty(nameFormat) ? SecurityConstants.UNSPECIFIED_FORMAT : nameFormat);
        if (!isEmpty(nameQualifier)) {
            nameId.setAttribute("NameQualifier", nameQualifier);
        }
        nameId.appendChild(m_doc.createTextNode(subjectName));
        subject.appendChild(nameId);

        Element confirmation = create("SubjectConfirmation");
        Element method = create("ConfirmationMethod");
        method.appendChild(m_doc.createTextNode(confirmationUri(confMethod)));
        confirmation.appendChild(method);
        subject.appendChild(confirmation);
        return subject;
    }

    /**
     * Matching is case-insensitive, and null or empty means sender-vouches. Any other string is
     * passed through unchanged as the method URI.
     */
    private static String confirmationUri(String confMethod) {
        if (isEmpty(confMethod) || SENDER_VOUCHES.equalsIgnoreCase(confMethod)) {
            return SecurityConstants.SENDER_VOUCHES_URI;
        }
        if (HOLDER_OF_KEY.equalsIgnoreCase(confMethod)) {
            return HOLDER_OF_KEY_URI;
        }
        return confMethod;
    }

    private Element create(String localName) {
        // Every element uses the SAML namespace and the saml prefix, matching the declaration on
        // Assertion.
        return m_doc.createElementNS(SAML_NS, SAML_PREFIX + ":" + localName);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** xsd:dateTime in UTC, e.g. 2004-01-01T10:00:00Z */
    static String format(long time) {
        // A new formatter is built per call because SimpleDateFormat is not thread-safe.
        // Milliseconds are dropped: time 0 gives 1970-01-01T00:00:00Z.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(time));
    }
}
