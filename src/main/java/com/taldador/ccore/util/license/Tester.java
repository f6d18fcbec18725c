/*
 * Signs a raw license file into a signed one with LicenseSigner, and reports when the signer's own
 * check passes. It then verifies the written file again with LicenseVerifier and exits with status
 * -1 if that fails. Any exception is printed and main returns normally.
 */
package com.taldador.ccore.util.license;

public class Tester {

    private static final String DEFAULT_LICENSE_FILE = "license-raw.xml";
    private static final String DEFAULT_SIGNED_LICENSE_FILE = "license.xml";

    public static void main(String[] args)    {

            try {
                // Up to two arguments, the input file and then the output file, each falling back
                // to the constants above.
                String fileName = args.length < 1? DEFAULT_LICENSE_FILE : args[0];
                String signedFile =args.length < 2 ? DEFAULT_SIGNED_LICENSE_FILE : args[1];

                LicenseSigner lsigner = new LicenseSigner();
                lsigner.sign(fileName, signedFile);
                if (lsigner.verify()) {
                    System.out.println("License signed and written to : " + signedFile);
                }

                LicenseVerifier lv = new LicenseVerifier();
                boolean success = lv.verify(signedFile);
                if (!success) {
                    System.out.println("Licenses are not verifiable");
                    System.exit(-1);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
    }

}
