package com.taldador.policysteps.security.pki;

import com.taldador.ccore.util.StringPatternFilter;
import com.taldador.ccore.util.i18n.OracleLocalizer;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.pipelineengine.container.MessageContext;
import com.taldador.policysteps.common.AbstractAuthenticatorStep;
import com.taldador.policysteps.sdk.Fault;
import com.taldador.policysteps.sdk.IMessageContext;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.Principal;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
 * This step is used to extract and compare values  from the certificate presented in the message.
 * Authentication will succeed or fail based on the outcome of this comparison.
 * It is possible to authenticate using a presented ssl certificate or a certificate passed in using
 * WSSecurity signature.
 * To enable the matching of certificate values to a specific value specify the field as a parameter in the configuration
 * and assign a value to be matched. To compare all cases leave the field value blank.
 */

public class AuthnWithCertStep extends AbstractAuthenticatorStep {
    private static ILogger LOGGER = LogManager.getLogger(AuthnWithCertStep.class);

    static final String cnConstant = "CN";
    private boolean m_certAttributeFilter = true;
    /**
     * Each m_ field holds the configured pattern for one subject attribute, and the matching b_
     * flag says whether that attribute takes part in matching. All patterns default to "*".
     */
    private String m_CN = "*";
    private boolean b_CN = true;
    private String m_T = "*";
    private boolean b_T = true;
    private String m_OU = "*";
    private boolean b_OU = true;
    private String m_O = "*";
    /**
     * Unlike the other attributes, O is left out of matching by default. It takes part only after
     * setO is given a non-empty value.
     */
    private boolean b_O = false;
    private String m_L = "*";
    private boolean b_L = true;
    private String m_ST = "*";
    private boolean b_ST = true;
    private String m_C = "*";
    private boolean b_C = true;

    /**
     * To enable the matching of certificate values to a specific value specify the field as a parameter in the configuration
     * and assign a value to be matched. To compare all cases leave the field value blank.
     * @param certAttributeFilter certAttributeFilter
     */

    public void setCertAttributeFilter(boolean certAttributeFilter) {

        this.m_certAttributeFilter = certAttributeFilter;

    }

    /**
     * certAttributeFilter - a boolean indicating 1 or 0 (true / false respectively)
     *
     * @return whether the certificate attributes are matched against the configured filters
     */

    public boolean getCertAttributeFilter() {
        return this.m_certAttributeFilter;
    }

    /**
     * To enable the matching of certificate values to a specific value specify the field as a parameter in the configuration
     * and assign a value to be matched. To compare all cases leave the field value blank.
     * @param cN CN
     */

    public void setCN(String cN) {
        this.b_CN = setAttrMask(cN);
        this.m_CN = cN;
    }

    /**
     * CN - A string value representing the CN attribute value found in the certificate
     *
     * @return a string with the cn name
     */

    public String getCN() {
        return this.m_CN;
    }

    /**
     * To enable the matching of certificate values to a specific value specify the field as a parameter in the configuration
     * and assign a value to be matched. To compare all cases leave the field value blank.
     * @param t t
     */

    public void setT(String t) {
        this.b_T = setAttrMask(t);
        this.m_T = t;
    }

    /**
     * T - A string value representing the T attribute value found in the certificate
     *
     * @return a string with the t name
     */

    public String getT() {
        return this.m_T;
    }

    /**
     * To enable the matching of certificate values to a specific value specify the field as a parameter in the configuration
     * and assign a value to be matched. To compare all cases leave the field value blank.
     * @param ou ou
     */

    public void setOU(String ou) {
        this.b_OU = setAttrMask(ou);
        this.m_OU = ou;
    }

    /**
     * OU - a string value representing X509 Certificate OU (Organizational Unit) value
     *
     * @return a string with the OU name
     */

    public String getOU() {
        return this.m_OU;
    }

    /**
     * To enable the matching of certificate values to a specific value specify the field as a parameter in the configuration
     * and assign a value to be matched. To compare all cases leave the field value blank.
     * @param o o
     */

    public void setO(String o) {
        this.b_O = setAttrMask(o);
        this.m_O = o;
    }

    /**
     * O - a string value representing X509 Certificate O (Organization) value
     *
     * @return a string with the O name
     */

    public String getO() {
        return this.m_O;
    }

    /**
     * To enable the matching of certificate values to a specific value specify the field as a parameter in the configuration
     * and assign a value to be matched. To compare all cases leave the field value blank.
     * @param l l
     */

    public void setL(String l) {
        this.b_L = setAttrMask(l);
        this.m_L = l;
    }

    /**
     * L - a string value representing X509 Certificate L (Location) value
     *
     * @return a string with the L name
     */

    public String getL() {
        return this.m_L;
    }

    /**
     * To enable the matching of certificate values to a specific value specify the field as a parameter in the configuration
     * and assign a value to be matched. To compare all cases leave the field value blank.
     * @param st st
     */

    public void setST(String st) {
        this.b_ST = setAttrMask(st);
        this.m_ST = st;
    }

    /**
     * ST - a string value representing X509 Certificate ST value
     *
     * @return a string with the ST value
     */

    public String getST() {
        return this.m_ST;
    }

    /**
     * To enable the matching of certificate values to a specific value specify the field as a parameter in the configuration
     * and assign a value to be matched. To compare all cases leave the field value blank.
     * @param c c
     */

    public void setC(String c) {
        this.b_C = setAttrMask(c);
        this.m_C = c;
    }

    /**
     * C - a string value representing X509 Certificate C (Country) value
     *
     * @return a string with the Country name
     */

    public String getC() {
        return this.m_C;
    }

    /**
     * Set the boolean if parameter not set.
     *
     * @param attr - the attribute to verify
     * @return true or false for setting the attribute filter
     */
    private boolean setAttrMask(String attr) {
        // An empty value clears the attribute's flag, so getConditions leaves that attribute out
        // and the certificate value is not checked.
        if (attr.equals("") || attr == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Authenticates the MessageContext by the criteria set in this step and returns the CN
     * of the Certificate subject.
     *
     * @param messageContext the runtime message context
     * @return name of authenticated client used as principal
     * @throws Fault if there fails to authenticate
     */
    public String authenticate(IMessageContext messageContext) throws Fault {

        LOGGER.log(Level.FINE, "Inside authenticate AuthnWithCertStep");
        String retVal = null;
        // With no certificate the method returns null without raising a fault.
        X509Certificate cert = getX509CertProperty(messageContext);
        if (cert == null) {
            return null;
        }
        // Parse the string for tokens namespaces etc by , and = and return
        // map / hashtable
        Principal principal = getPrincipalFromCert(cert);
        // cnName is the full subject name text, e.g. "CN=alice, OU=dev, C=US", and that whole text
        // goes into the fault message.
        String cnName = getCNNameFromCert(principal);
        Hashtable ret = tokenizeCNName(cnName);
        // With filtering off every certificate passes and only the CN is extracted.
        if (getCertAttributeFilter()) { // filter true
            if (!filterCertificateAttrs(ret)) {
                String[] arguments = new String[] { cnName };
                String globalizedMsg = OracleLocalizer.getInstance().getMessage(
                        "FAULT_FAILED_AUTHENTICATING_CNNAME_IN_AUTHNWITHCERTSTEP", arguments,
                        messageContext.getUserLocale());
                generateFault(globalizedMsg);
                return null;
            } else // filter true and values match
            {
                // The result is the CN value only. It is null when the subject has no CN or the
                // name could not be parsed.
                retVal = (String) ret.get(cnConstant);
            }

        } else { // filter false return cn
            retVal = (String) ret.get(cnConstant);
        }

        LOGGER.log(Level.FINE, "Value retrived from Certificate from X509" + retVal);
        return retVal;
    }

    /**
     * helper method to return certificate from msg context
     *
     * @param messageContext the runtime message context
     * @return a X509Certificate
     */

    public X509Certificate getX509CertProperty(IMessageContext messageContext) {
        //return cert when successfully retrieved from msg context null otherwise
        MessageContext msgCtxt = (MessageContext) messageContext;
        LOGGER.log(Level.FINE, "Trying to to certificate from MessageContext");
        // A WS-Security signing certificate takes precedence. The transport certificates are
        // consulted only when none is present, and only their first element is used.
        X509Certificate cert = msgCtxt.getIncomingCreds().getSignCert();
        if (cert == null) {
            X509Certificate[] certs = msgCtxt.getIncomingCreds().getTransportCert();
            if (certs != null && certs.length > 0) {
                cert = certs[0];
            }
        }
        if (cert == null) {
            return null;
        }
        LOGGER.log(Level.FINE, "Extracted Certificate ");
        return cert;
    }

    /**
     * helper function to return the Principal from
     * a Certificate.
     *
     * @param cert X509Certificate
     * @return Principal
     */
    public Principal getPrincipalFromCert(X509Certificate cert) {
        // get the Subject distinguished name from it
        Principal principal = cert.getSubjectDN();
        LOGGER.log(Level.FINE, "Principal from X509 cert " + principal);
        return principal;
    }

    /**
     * helper function to return the distinguished name of a principal
     *
     * @param principal the certificate subject
     * @return String
     */
    public String getCNNameFromCert(Principal principal) {
        // Returns the whole subject distinguished name, not just the CN; tokenizeCNName splits it.
        return (principal.getName());
    }

    /**
     * Parses a distinguished name into attribute / value pairs.
     */
    public Hashtable tokenizeCNName(String CNName) {
        Hashtable name = new Hashtable();
        try {
            // getRdns lists RDNs from the rightmost in the text to the leftmost, so this loop
            // walks the name left to right. Put overwrites, so when a type repeats the rightmost
            // occurrence wins: "CN=a, OU=x, OU=y" keeps OU=y.
            List rdns = new LdapName(CNName).getRdns();
            for (int i = rdns.size() - 1; i >= 0; i--) {
                Rdn rdn = (Rdn) rdns.get(i);
                NamingEnumeration attrs = rdn.toAttributes().getAll();
                while (attrs.hasMore()) {
                    // Keys keep the attribute type as written in the name, so a lower-case "cn" is
                    // stored under "cn" and is not found by the upper-case lookups. Within a
                    // multi-valued RDN only the first value of each type is kept.
                    Attribute attr = (Attribute) attrs.next();
                    Object value = attr.get();
                    if (value != null) {
                        name.put(attr.getID(), String.valueOf(value));
                    }
                }
            }
        } catch (NamingException e) {
            LOGGER.log(Level.FINE, "Unable to parse distinguished name " + CNName);
            // Partial results are dropped, so an unparsable name yields an empty table. No
            // condition then applies, the filter passes, and the CN looked up afterwards is null.
            name.clear();
        }
        return name;
    }

    /**
     * private helper function to access methods and fill
     * in a Hashtable with attributes with values of non null
     */
    private Hashtable getConditions(Hashtable ret) {
        Hashtable filters = new Hashtable();
        String tempCN = getCN();
        // A condition is added only when the pattern is non-empty, its flag is set and the
        // certificate has that attribute. An attribute absent from the certificate is skipped
        // rather than failing the match. Example with defaults and subject "CN=alice, O=Sales":
        // the conditions are {CN="*"}, since O is off and the other attributes are absent.
        if (!tempCN.equals("") && b_CN && ((ret.get("CN")) != null)) {
            filters.put("CN", tempCN);
        }
        String tempT = getT();
        if (!tempT.equals("") && b_T && ((ret.get("T")) != null)) {
            filters.put("T", tempT);
        }
        String tempOU = getOU();
        if (!tempOU.equals("") && b_OU && ((ret.get("OU")) != null)) {
            filters.put("OU", tempOU);
        }
        String tempO = getO();
        if (!tempO.equals("") && b_O && ((ret.get("O")) != null)) {
            filters.put("O", tempO);
        }
        String tempL = getL();
        if (!tempL.equals("") && b_L && ((ret.get("L")) != null)) {
            filters.put("L", tempL);
        }
        String tempST = getST();
        if (!tempST.equals("") && b_ST && ((ret.get("ST")) != null)) {
            filters.put("ST", tempST);
        }
        String tempC = getC();
        if (!tempC.equals("") && b_C && ((ret.get("C")) != null)) {
            filters.put("C", tempC);
        }

        return filters;
    }

    /**
     * helper function to return if the values of
     * attributes set in the config panel match
     * values extracted from the certificate. The certificate is
     * available either as an ssl transport cert or a signing cert
     *
     * @return true if matches false otherwise
     */
    public boolean filterCertificateAttrs(Hashtable ret) {

        boolean retVal = true;
        boolean checkboolean = true; // always true

        // With no conditions the loop does not run and the method returns true. Otherwise every
        // condition must match, and the first mismatch ends the loop with false, so key order does
        // not change the result.
        Hashtable filled = getConditions(ret);
        int filledSize = filled.size();

        Enumeration e = filled.keys();

        for (int i = 0; i < filledSize; ++i) {
            String key = (String) e.nextElement();
            String target = (String) filled.get(key);
            retVal = (checkboolean && applyFilters(target, (String) ret.get(key)));
            if (!retVal)// break at the first fail false else continue for next iteration
                break;
        }
        return retVal;
    }

    public boolean applyFilters(String mask, String target) {
        // The configured pattern goes first and the certificate value second.
        return StringPatternFilter.matchAndFilter(mask, target);
    }

    public static void main(String[] args) {
        try {
            InputStream inStream = new FileInputStream("c:\\outfilename.cer");
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            LOGGER.log(Level.SEVERE, "after CF");
            X509Certificate cert = (X509Certificate) cf.generateCertificate(inStream);
            inStream.close();

            AuthnWithCertStep step = new AuthnWithCertStep();
            Principal principal = step.getPrincipalFromCert(cert);
            String name = step.getCNNameFromCert(principal);
            System.out.println("FULL String  " + name);
            Hashtable ret = step.tokenizeCNName(name);

            System.out.println(step.filterCertificateAttrs(ret));
            String cnName = (String) ret.get("CN");

        } catch (Exception e) {
            System.out.println(e.getMessage());
        }

    }
}
