/*
 * Makes a key pair in memory, writes both keys to a temporary folder and signs a raw license with
 * LicenseSigner. It then changes one attribute of the signed text. LicenseVerifier must reject
 * both the altered copy and the unsigned original.
 */
package com.taldador.ccore.util.license;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Uses a throwaway key pair made in the test; no key or signed license is kept.
 */
public class LicenseVerifierTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static final String RAW = "<licenses><license component=\"gateway\" componentlimit=\"2\""
        + " policylimit=\"10\" expiration=\"2001-01-01\" licensee=\"test\"/></licenses>";

    @Test
    public void refusesTamperedAndUnsignedLicenses() throws Exception {
        String pub = new File(tmp.getRoot(), "key.pub").getPath();
        String priv = new File(tmp.getRoot(), "key.priv").getPath();
        // Generated in memory but written to files, because LicenseSigner and LicenseVerifier take
        // key file paths.
        KeyPair pair = KeyUtil.generateKeyPair();
        KeyUtil.writeKey(pub, pair.getPublic());
        KeyUtil.writeKey(priv, pair.getPrivate());

        File raw = write("raw.xml", RAW);
        File signed = new File(tmp.getRoot(), "signed.xml");
        new LicenseSigner(priv, pub).sign(raw.getPath(), signed.getPath());

        String text = new String(Files.readAllBytes(signed.toPath()), StandardCharsets.UTF_8);
        // Checks that the signed text still holds the expiration value, or the replacement below
        // would change nothing and the tamper check would prove nothing.
        assertTrue(text.contains("signature=") && text.contains("2001-01-01"));
        File tampered = write("tampered.xml", text.replace("2001-01-01", "2099-01-01"));

        LicenseVerifier verifier = new LicenseVerifier(pub);
        // Only the expiration differs from what was signed, yet verification fails.
        assertFalse(verifier.verify(tampered.getPath()));
        // The raw file was never signed and carries no signature attribute.
        assertFalse(verifier.verify(raw.getPath()));
    }

    private File write(String name, String content) throws Exception {
        File f = new File(tmp.getRoot(), name);
        // FileWriter uses the platform's default charset, which is enough here because the content
        // is ASCII.
        FileWriter w = new FileWriter(f);
        w.write(content);
        w.close();
        return f;
    }
}
