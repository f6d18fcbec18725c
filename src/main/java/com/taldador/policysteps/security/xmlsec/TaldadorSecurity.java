/*
 * Wraps the inherited WSSecurity sign and encrypt so that, before each call, the locations to
 * process are set from the message itself as XPath expressions. Signing computes one path for the
 * Body plus one for each header element, each path with its own namespace map. Encryption uses
 * only the Body path.
 */
package com.taldador.policysteps.security.xmlsec;

import com.taldador.policysteps.Constants;
import com.taldador.policysteps.security.wssecurity.WSSecurity;
import com.verisign.messaging.MessageSecurity;
import com.verisign.xmlenc.AlgorithmType;
import com.verisign.xmlsig.KeyInfo;
import com.verisign.xmlsig.SigningKey;
import com.verisign.xpath.XPath;

import java.security.GeneralSecurityException;
import java.security.Key;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * WS-Security message security that XmlSignEncryptStep uses when SOAP headers are to be signed:
 * the signature covers the SOAP body and every SOAP header present before signing (except the
 * wsse:Security headers), and encryption covers the content of the SOAP body.
 */
public class TaldadorSecurity extends WSSecurity implements MessageSecurity {

    /**
     * This prefix is bound to whatever namespace the document element has, so the paths follow the
     * envelope's own namespace, whichever SOAP version it uses.
     */
    private static final String ENV_PREFIX = "soap";
    /**
     * Base for the generated prefixes CCORE1, CCORE2, and so on; every namespaced header uses up a
     * number, even two headers in the same namespace.
     */
    private static final String HEADER_PREFIX = "CCORE";

    public void sign(Document message, SigningKey signingKey, KeyInfo keyInfo)
            throws GeneralSecurityException {
        // Locations are recomputed on every call, from the headers present in this message before
        // signing.
        setSigningLocations(signingLocations(message));
        super.sign(message, signingKey, keyInfo);
    }

    public void encrypt(Document message, Key dataEncryptionKey,
            AlgorithmType dataEncryptionAlgorithm, Key keyEncryptionKey,
            AlgorithmType keyEncryptionAlgorithm, KeyInfo keyInfo)
            throws GeneralSecurityException {
        setEncryptingLocations(new XPath[] {bodyLocation(message)});
        super.encrypt(message, dataEncryptionKey, dataEncryptionAlgorithm, keyEncryptionKey,
                keyEncryptionAlgorithm, keyInfo);
    }

    private static XPath bodyLocation(Document message) {
        Map ns = new HashMap();
        ns.put(ENV_PREFIX, message.getDocumentElement().getNamespaceURI());
        return new XPath("/" + ENV_PREFIX + ":Envelope/" + ENV_PREFIX + ":Body", ns);
    }

    /**
     * The body, then each header element, located by its name and its position among the headers
     * of the same name, so that the security header added while signing does not move them.
     */
    private static XPath[] signingLocations(Document message) {
        List locations = new ArrayList();
        locations.add(bodyLocation(message));

        Element envelope = message.getDocumentElement();
        String envNs = envelope.getNamespaceURI();
        Element header = null;
        // Only the first Header child in the envelope namespace is searched; without one, just the
        // Body is signed.
        for (Node n = envelope.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && "Header".equals(n.getLocalName()) && envNs.equals(n.getNamespaceURI())) {
                header = (Element) n;
                break;
            }
        }
        if (header == null) {
            return (XPath[]) locations.toArray(new XPath[locations.size()]);
        }

        Map counts = new HashMap();
        int counter = 1;
        for (Node n = header.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element)) {
                continue;
            }
            String local = n.getLocalName();
            String uri = n.getNamespaceURI();
            // WS-Security headers in any of the listed namespace versions are skipped, but a
            // Security header in another namespace is signed like any other header.
            if ("Security".equals(local) && uri != null && Arrays.asList(Constants.WSSE_URI).contains(uri)) {
                continue;
            }
            String key = "{" + uri + "}" + local;
            Integer count = (Integer) counts.get(key);
            // Position among headers with the same namespace and local name, starting at 1 as
            // XPath predicates do. Example: wsa:To, wsa:To, wsa:Action give CCORE1:To[1],
            // CCORE2:To[2], CCORE3:Action[1].
            int index = count == null ? 1 : count.intValue() + 1;
            counts.put(key, new Integer(index));

            Map ns = new HashMap();
            ns.put(ENV_PREFIX, envNs);
            String step;
            // A header without a namespace is matched by its bare local name, since an unprefixed
            // name in XPath selects only elements in no namespace.
            if (uri == null || uri.length() == 0) {
                step = local;
            } else {
                String prefix = HEADER_PREFIX + counter++;
                ns.put(prefix, uri);
                step = prefix + ":" + local;
            }
            locations.add(new XPath("/" + ENV_PREFIX + ":Envelope/" + ENV_PREFIX + ":Header/" + step
                    + "[" + index + "]", ns));
        }
        return (XPath[]) locations.toArray(new XPath[locations.size()]);
    }
}
