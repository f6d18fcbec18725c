/*
 * Resolves a WS-Security X509 key identifier to a certificate by scanning a key store, which must
 * first be supplied through setKeyStore. Only subject key identifier references are handled: their
 * bytes are compared with the subject key identifier extension of each stored certificate, and the
 * first match is returned. Private key lookup is not supported.
 */
package com.taldador.policysteps.security.wssecurity;

import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Enumeration;

import oracle.security.crypto.cert.PKIX;
import oracle.security.crypto.cert.X509;
import oracle.security.crypto.cert.ext.SubjectKeyIDExtension;
import oracle.security.crypto.core.PrivateKey;
import oracle.security.crypto.util.Utils;
import oracle.security.xmlsec.wss.x509.X509KeyIdentifier;
import oracle.security.xmlsec.wss.x509.X509KeyIdentifierResolver;

class WSSX509KeyIdentifierResolver extends X509KeyIdentifierResolver {

    private KeyStore keyStore;

    public X509 resolve(X509KeyIdentifier xki, String valType) {
    
        try {
	    byte[] val = null;
			    
	    // Any other value type leaves val null, so the method returns null without touching the
	    // key store.
	    if(valType.equals(
	    "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-x509-token-profile-1.0#X509SubjectKeyIdentifier"))
		val = xki.getValue();
	    
	    if(val != null) {
		Enumeration aliases = keyStore.aliases();
		Certificate cert = null;
		String alias = null;
		byte[] ext = null;
		X509 x509 = null;
		while(aliases.hasMoreElements()) {		     
		    alias = aliases.nextElement().toString(); 		    		    
		    cert = keyStore.getCertificate(alias);		    
		    x509 = new X509(cert.getEncoded());
		    ext = getSubjectKeyIDExtension(x509);
		    if(ext != null && Utils.areEqual(val, ext)) 
			return x509;	    
		}		  
	    }
	} catch(Exception e) {
	    // An exception anywhere in the scan, such as a key store never set, ends it with null
	    // instead of trying later aliases.
	    return null;
	}
	return null;
    }


    public PrivateKey getPrivateKey(X509KeyIdentifier xki, String valueType) {   
	throw new RuntimeException("WSSX509KeyIdentifierResolver does not support getPrivateKey()");
    }

    public void setKeyStore(KeyStore keyStore) {
	this.keyStore = keyStore;
    }

    private byte[] getSubjectKeyIDExtension(X509 x509) {
	byte[] certId = null;

	SubjectKeyIDExtension skiext = (SubjectKeyIDExtension)
	    x509.getExtension(PKIX.id_ce_subjectKeyIdentifier);
		
	if (skiext != null) {
	    certId = skiext.getSubjectKeyID();
	    return certId;
	}
	return null;
    }


}
