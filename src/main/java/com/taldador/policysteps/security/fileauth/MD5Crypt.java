package com.taldador.policysteps.security.fileauth;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Command line tool that sets a user's password in an htpasswd file to "{MD5}" plus the Base64 MD5
 * digest of the password given.
 */
public class MD5Crypt {

	

	
	private static String ERRORMESSAGE_USAGE = "please specify the password as argument: -Dpassword=YourPassword as command line argument";
	
	/**
	 * Returns "{MD5}" followed by 24 Base64 characters, because the 16-byte MD5 digest encodes to
	 * 24 characters ending in "==".
	 */
	public static String crypt(String plainText) throws Exception {

		MessageDigest md = MessageDigest.getInstance("MD5");

		byte[] buf = plainText.getBytes("UTF-8");
		md.update(buf);
		byte[] hash = md.digest();
		String cryptText = MD5_ENCODED_PREFIX + Base64.encodeBytes(hash);
		return cryptText;
	}
	
	/**
     * Constant which tells us that this is a MD5 encoded string. 
     */
    private static String MD5_ENCODED_PREFIX = "{MD5}";


	/**
	 * Replaces the password of the given user in the htpasswd file with its MD5 encoded form.
	 * @param args user name, password and htpasswd file
	 */
	public static void main(String[] args) throws Exception {

		//expects exactly user name, password and htpasswd file
		if (args.length != 3) {
			System.out.println(ERRORMESSAGE_USAGE); 
			return;
		}

		//--------------------------------------------------------------------------------	

		MD5Crypt tm = new MD5Crypt();
		FileReader fReader = null;
		BufferedReader bReader = null;
		FileWriter fWriter = null;
		BufferedWriter bWriter = null;
		PrintWriter pWriter = null;
		List lines = new ArrayList();
		// args[0] is the user name, args[1] the plain password to store and args[2] the htpasswd
		// file path.
		String propFileName = args[2];
		String pwdName = null;
		String pwdVal = null;

		try {

			fReader = new FileReader(propFileName);
		}
		catch(FileNotFoundException e) {

			System.out.println("htpasswd file:"+propFileName+" does not exist");
			return;

		}
		bReader = new BufferedReader(fReader);
		try {

			String line = null;
			int i = 0;

			while((line = bReader.readLine()) != null) {

				i++;
				
				String curLine = new String(line);
				lines.add(curLine);
			}
			// The reader is closed here, before the same file is opened for writing below.
			bReader.close();
			pwdName = args[1];
			String userName = args[0];
			
			//loop each line and check if its username
			String originalLine = null;
			String trimedLine = null;
			int jj = 0;
			boolean foundkey = false;
			
			for (jj = 0; jj < lines.size(); jj ++) {
				
				
				originalLine = (String) lines.get(jj);
				trimedLine = originalLine.trim();
				// The trimmed line must start with the name followed directly by a colon, so user
				// "bob" does not match the line "bobby:xyz".
				if (trimedLine.startsWith(userName + ":")){
					foundkey = true;
					
					String restOfStr = trimedLine.substring(userName.length()).trim();
					if (restOfStr.startsWith(":")) {
						pwdVal = restOfStr.substring(1).trim();
						// stop if there is no password or it is already MD5 encoded
						if (pwdVal == null || pwdVal.equals("") || pwdVal.indexOf(MD5_ENCODED_PREFIX) == 0) {
							// This break ends the scan of all remaining lines. Later lines for the
							// same user stay as they are, and the file is still rewritten.
							break;
						}
					}
					else {
						continue;
					}
				}
				else {
					continue;
				}
				//encode restValue
				String encodedPassword = MD5Crypt.crypt(pwdName);
				// Example: for "  bob: secret  " the trimmed line starts at index 2 and is 11
				// long, giving 13. Less the 6 characters of "secret" leaves 7, so "  bob: " is
				// kept and the trailing blanks are dropped.
				int originalLen = originalLine.indexOf(trimedLine) + trimedLine.length();
				int pwdValLen = pwdVal.length();
				// The value in the file is discarded. The stored hash is of args[1], not of the
				// old value.
				String replacedLine = originalLine.substring(0, originalLen - pwdValLen);
				replacedLine = replacedLine.concat(encodedPassword);								
				//replace key value with replacedLine
				lines.set(jj, replacedLine);
			}
			//not found the key
			if (!foundkey) {

				System.out.println("Cant find the username "+userName+ " in the htpasswd file");
				return;
			}
			
			//rewrite the file 
			fWriter = new FileWriter(propFileName);
			bWriter = new BufferedWriter(fWriter);
			pWriter = new PrintWriter(bWriter);
			Iterator iter = lines.iterator();
			while(iter.hasNext()) {
				
				line = (String)iter.next();
				pWriter.println(line);
			}
			pWriter.close();
		}
		catch(IOException e) {

			e.printStackTrace();
		}		
	}
}
