package com.taldador.ccore.util.license;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.List;

/**
 * Signs the licenses of a raw license file with the private key of the licensing key pair and
 * writes them, each with its signature, to a signed license file.
 */
public class LicenseSigner {

    static final String DEFAULT_PRIVATE_KEY_FILE = "key.priv";

    private final String m_privateKeyFile;
    private final String m_publicKeyFile;

    /** the licenses signed by the last call to sign */
    private List m_signed = new ArrayList();

    /**
     * Uses the key files key.priv and key.pub of the working directory.
     */
    public LicenseSigner() {
        this(DEFAULT_PRIVATE_KEY_FILE, LicenseVerifier.DEFAULT_PUBLIC_KEY_FILE);
    }

    public LicenseSigner(String privateKeyFile, String publicKeyFile) {
        m_privateKeyFile = privateKeyFile;
        m_publicKeyFile = publicKeyFile;
    }

    /**
     * @param rawLicenseFile file with license elements carrying the license properties
     * @param signedLicenseFile file to write the signed licenses to
     */
    public void sign(String rawLicenseFile, String signedLicenseFile) throws Exception {
        // The private key is read before the raw file, so a missing key fails before any license
        // is parsed.
        PrivateKey privateKey = KeyUtil.readPrivateKey(m_privateKeyFile);
        List licenses = LicenseVerifier.readLicenses(rawLicenseFile);
        // An empty file is an error here, whereas LicenseVerifier.verify returns false for one.
        if (licenses.isEmpty()) {
            throw new LicenseException("No license found in " + rawLicenseFile);
        }
        for (int i = 0; i < licenses.size(); i++) {
            ILicense license = (ILicense) licenses.get(i);
            // Verification recomputes serialize() after the signature is set, so the serialized
            // fields must not include the signature.
            license.setSignature(SignatureUtil.sign(license.serialize(), privateKey));
        }

        // UTF-8 is set to match the encoding named in the XML declaration.
        Writer writer = new BufferedWriter(
            new OutputStreamWriter(new FileOutputStream(signedLicenseFile), "UTF-8"));
        try {
            writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<licenses>");
            for (int i = 0; i < licenses.size(); i++) {
                writer.write(((ILicense) licenses.get(i)).xmlize());
            }
            writer.write("\n</licenses>\n");
        } finally {
            writer.close();
        }
        // Kept only after the file is closed; if writing throws, verify still checks the previous
        // batch.
        m_signed = licenses;
    }

    /**
     * Checks the licenses signed by the last sign call against the public key.
     *
     * @return false when nothing was signed or a signature does not verify
     */
    public boolean verify() throws Exception {
        if (m_signed.isEmpty()) {
            return false;
        }
        // The public key comes from its own file, so this also checks that the two key files form
        // a pair.
        PublicKey publicKey = KeyUtil.readPublicKey(m_publicKeyFile);
        for (int i = 0; i < m_signed.size(); i++) {
            if (!LicenseVerifier.verify((ILicense) m_signed.get(i), publicKey)) {
                return false;
            }
        }
        return true;
    }
}
