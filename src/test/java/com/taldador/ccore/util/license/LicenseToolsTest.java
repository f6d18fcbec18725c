/*
 * Runs three license tools in order in a temporary folder, each reading files the previous one
 * left there. KeyUtil writes key.priv and key.pub and prints the public key. SignatureUtil signs
 * and verifies a text with that pair, and Tester signs a raw license into signed.xml. Finally
 * LicenseVerifier checks signed.xml with the public key.
 */
package com.taldador.ccore.util.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import testsupport.ToolRunner;

/**
 * KeyUtil, SignatureUtil and Tester from their mains in a throwaway working directory: the key pair
 * and the signed license live only in the test's temporary folder.
 */
public class LicenseToolsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void keyPairSignsTextAndLicenseInWorkingDirectory() throws Exception {
        File dir = tmp.getRoot();
        assertTrue(ToolRunner.run(dir, null, "com.taldador.ccore.util.license.KeyUtil").contains("PUB: "));
        assertTrue(new File(dir, "key.priv").isFile() && new File(dir, "key.pub").isFile());
        // SignatureUtil finds its keys in the working directory, so it depends on KeyUtil having
        // run there first.
        assertEquals("VERIFIED", ToolRunner.run(dir, null, "com.taldador.ccore.util.license.SignatureUtil", "some text").trim());

        Files.write(new File(dir, "raw.xml").toPath(), ("<licenses><license component=\"gateway\" componentlimit=\"2\""
            + " policylimit=\"10\" expiration=\"2001-01-01\" licensee=\"test\"/></licenses>").getBytes(StandardCharsets.UTF_8));
        // Tester takes the input and output file names as arguments, both relative to the working
        // directory.
        String out = ToolRunner.run(dir, null, "com.taldador.ccore.util.license.Tester", "raw.xml", "signed.xml");
        assertEquals("License signed and written to : signed.xml", out.trim());
        // Checking with the freshly written public key ties the tool's signing to the library's
        // verification.
        assertTrue(new LicenseVerifier(new File(dir, "key.pub").getPath()).verify(new File(dir, "signed.xml").getPath()));
    }
}
