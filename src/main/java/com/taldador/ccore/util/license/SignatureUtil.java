package com.taldador.ccore.util.license;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;

/**
 * Helper for signing and checking license text with SHA1withDSA; results travel as base64 strings.
 */
class SignatureUtil {

	/**
	 * This method signs the buffer.
	 *
	 * @param buffer -
	 *            the buffer to sign
	 * @param privateKey -
	 *            the private key to use for signing the buffer
	 * @return  String - this is the base64 encoded string of the signature
	 * @exception LicenseException
	 *                if any problem occurs
	 */
	public static String sign(
		String buffer,
		PrivateKey privateKey) throws LicenseException {

		try {
			// Pinned to the SUN provider, so signing fails with NoSuchProviderException on a
			// runtime without it.
			Signature signer  = Signature.getInstance("SHA1withDSA", "SUN");

			signer.initSign(privateKey);

			// getBytes() uses the platform default charset, so sign and verify must run with the
			// same encoding or non-ASCII text will not verify.
			signer.update(buffer.getBytes());

			byte[] signature =  signer.sign();

			String base64signature = Base64.encodeBytes(signature);

			return base64signature;

		} catch (NoSuchAlgorithmException ex) {
			throw new LicenseException("Signature algorithm for license not supported : SHA1withDSA");
		} catch (NoSuchProviderException ex) {
			throw new LicenseException("Security Provider not found for signing license  : SHA1withDSA");
		} catch (InvalidKeyException ex) {
			throw new LicenseException("Invalid Private Key for signing license  ");
		} catch (SignatureException ex) {
			throw new LicenseException("Could not sign license  ");
		}
	} //end sign

	/**
	 * This method verifies the specified buffer.
	 *
	 * @param base64signature - String of base64 encoded signature
	 * @param buffer - String we which to verify
	 * @param publicKey - public key to use for verification
	 *
	 * @return boolean - returns true if the signature supplied matches newly generated signature
	 *
	 * @exception LicenseException
	 *                if any problem occurs
	 */
	public static boolean verify(
		String base64signature,
		String buffer,
		PublicKey publicKey) throws LicenseException {

		try {
			//decode the signature
			byte[] signature = Base64.decode(base64signature);

			// No provider is named here, so any installed provider for SHA1withDSA may verify; a
			// signature made by sign still checks as the algorithm is the same.
			Signature signer = Signature.getInstance("SHA1withDSA");
			signer.initVerify(publicKey);

			signer.update(buffer.getBytes());

			// A mismatch returns false; only a malformed signature or a bad key raises
			// LicenseException.
			return signer.verify(signature);

		} catch (NoSuchAlgorithmException ex) {
			throw new LicenseException("Signature algorithm for license not supported : SHA1withDSA");
		} catch (InvalidKeyException ex) {
			// This message names a private key although the key here is public.
			throw new LicenseException("Invalid Private Key for signing license  ");
		} catch (SignatureException ex) {
			throw new LicenseException("Invalid signature");
		}
	} //end verify


    /**
     * Round-trip check: signs the first argument and verifies it against the key pair read from
     * the working directory.
     */
    public static void main(String[] args)
    throws Exception
    {
        //  Args..
        if(args.length < 1)
        {
            System.out.println("Usage : SignatureUtil <String> ");
            System.exit(-1);
        }

         // Trimmed before signing, so surrounding spaces in the argument do not affect the result.
         String originalString = args[0].trim();


         // Both key files must exist in the current directory or the read throws before any
         // signing happens.
         PublicKey pubKey = KeyUtil.readPublicKey("key.pub");
         PrivateKey privKey = KeyUtil.readPrivateKey("key.priv");

        String signature = sign(originalString, privKey);
        if(verify(signature, originalString, pubKey))
        {
            System.out.println("VERIFIED");
        }else{
            System.out.println("FAILED");
        }
    }//end main


}
