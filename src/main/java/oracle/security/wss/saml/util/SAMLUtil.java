/*
 * Finds the subject confirmation method of a SAML assertion by walking its attribute statements,
 * then its authentication statements, and taking the first confirmation method found in a
 * statement's subject.
 */
package oracle.security.wss.saml.util;

import java.util.Iterator;
import java.util.List;

import oracle.security.xmlsec.saml.Assertion;
import oracle.security.xmlsec.saml.Subject;
import oracle.security.xmlsec.saml.SubjectConfirmation;
import oracle.security.xmlsec.saml.SubjectStatement;
import oracle.security.xmlsec.wss.WSSException;

/**
 * SAML Utility Class
 */
public class SAMLUtil {

    public static String getConfirmationMethod(Assertion assertion) 
        throws WSSException {

        if (assertion == null) {
            throw new WSSException(" Invalid assertion ");
        }

        List confirmMethods = null;

        // Attribute statements are searched before authentication statements, so when both carry a
        // method, the attribute statement's method wins.
        List attSts = assertion.getAttributeStatements();

        Iterator it = attSts.iterator();

        while(it.hasNext()) {
            confirmMethods = getConfirmationMethods((SubjectStatement)it.next());

            if (confirmMethods != null &&
                confirmMethods.size() > 0) {
                return confirmMethods.get(0).toString();
            }
        }

        List authSts = assertion.getAuthenticationStatements();

        Iterator it1 = authSts.iterator();

        while(it1.hasNext()) {
            confirmMethods = getConfirmationMethods((SubjectStatement)it1.next());

            if (confirmMethods != null &&
                confirmMethods.size() > 0) {
                return confirmMethods.get(0).toString();
            }
        }

        // Reached when no statement has a subject with a non-empty list of confirmation methods.
        return null;
    }

    private static List getConfirmationMethods(SubjectStatement st) {

        // Any missing link in statement, subject or confirmation yields null, which the caller
        // treats the same as an empty list.
        if (st != null) {
            Subject sub = st.getSubject();

            if (sub != null) {
                
                SubjectConfirmation conf = sub.getSubjectConfirmation(); 

                if (conf != null) {
                    return conf.getConfirmationMethods();
                }
            }
        }
        return null;
    }
    
}
