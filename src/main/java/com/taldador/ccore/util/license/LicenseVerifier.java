package com.taldador.ccore.util.license;

import java.io.File;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Checks the licenses of a license file (license elements whose attributes are the license
 * properties) against the DSA signature each one carries, using the public key of the licensing
 * key pair.
 */
public class LicenseVerifier {

    static final String DEFAULT_PUBLIC_KEY_FILE = "key.pub";

    private final String m_publicKeyFile;

    /**
     * Uses the public key file key.pub of the working directory.
     */
    public LicenseVerifier() {
        this(DEFAULT_PUBLIC_KEY_FILE);
    }

    /**
     * @param publicKeyFile file holding the Base64 public key, as KeyUtil writes it
     */
    public LicenseVerifier(String publicKeyFile) {
        m_publicKeyFile = publicKeyFile;
    }

    /**
     * @param licenseFile the signed license file
     * @return true only when the file holds at least one license and every license carries a
     *         signature that matches its signed fields
     * @throws Exception if the key or the file cannot be read
     */
    public boolean verify(String licenseFile) throws Exception {
        PublicKey publicKey = KeyUtil.readPublicKey(m_publicKeyFile);
        // The key is read first, so a missing key file throws even when the license file is empty.
        List licenses = readLicenses(licenseFile);
        if (licenses.isEmpty()) {
            return false;
        }
        for (int i = 0; i < licenses.size(); i++) {
            if (!verify((ILicense) licenses.get(i), publicKey)) {
                return false;
            }
        }
        return true;
    }

    /**
     * A license without a signature, with a signature that does not decode, or whose signed fields
     * have changed is refused.
     */
    static boolean verify(ILicense license, PublicKey publicKey) {
        String signature = license.getSignature();
        // A signature of only whitespace counts as missing.
        if (signature == null || signature.trim().length() == 0) {
            return false;
        }
        try {
            return SignatureUtil.verify(signature, license.serialize(), publicKey);
        } catch (LicenseException e) {
            return false;
        } catch (RuntimeException e) {
            // a missing signed field or a signature that is not Base64
            return false;
        }
    }

    /**
     * Reads every license element of the file into a GenericLicense.
     */
    static List readLicenses(String licenseFile) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setExpandEntityReferences(false);
        // A file with a DOCTYPE declaration makes parse throw instead of returning licenses.
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Document doc = factory.newDocumentBuilder().parse(new File(licenseFile));
        // Finds license elements at any depth, in document order; the root element name is not
        // checked.
        NodeList nodes = doc.getElementsByTagName("license");
        List result = new ArrayList();
        for (int i = 0; i < nodes.getLength(); i++) {
            Element element = (Element) nodes.item(i);
            Properties props = new Properties();
            NamedNodeMap attributes = element.getAttributes();
            for (int j = 0; j < attributes.getLength(); j++) {
                Node attribute = attributes.item(j);
                // XML allows each attribute name once per element, so no property is overwritten
                // here.
                props.setProperty(attribute.getNodeName(), attribute.getNodeValue());
            }
            result.add(new GenericLicense(props));
        }
        return result;
    }
}
