package com.taldador.policysteps.security.fileauth;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HtpasswdCheckTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * An htpasswd file with an Apache {SHA} entry ("secret"), a plain-text entry and one whose
     * password the MD5Crypt tool hashes in place; each checked with the right and a wrong password.
     */
    @Test
    public void checksPasswordsOfAnHtpasswdFile() throws Exception {
        File file = tmp.newFile("htpasswd");
        FileWriter w = new FileWriter(file);
        w.write("alice:{SHA}5en6G6MezRroT3XKqkdPOmY/BfQ=\n");
        w.write("bob:plainpass\n");
        w.write("carol:carolpass\n");
        w.close();

        MD5Crypt.main(new String[] {"carol", "carolpass", file.getPath()});

        HtpasswdCheck check = new HtpasswdCheck(file.getPath(), HtpasswdCheck.MIXED);
        assertTrue(check.checkPassword("alice", "secret"));
        assertFalse(check.checkPassword("alice", "Secret"));
        assertTrue(check.checkPassword("bob", "plainpass"));
        assertFalse(check.checkPassword("bob", "other"));
        assertTrue(check.checkPassword("carol", "carolpass"));
        assertFalse(check.checkPassword("carol", "{MD5}"));
        assertFalse(check.checkPassword("nobody", "secret"));
    }
}
