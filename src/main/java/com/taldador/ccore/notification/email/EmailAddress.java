package com.taldador.ccore.notification.email;

import com.taldador.ccore.util.BaseException;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

/**
 * Converts between one semicolon-separated address string and an array of single addresses.
 */
public class EmailAddress {
	
	public static final String SEPARATOR = ";";

	
	public static InternetAddress[] separateAddress (String addresses) throws BaseException {		
		
		if (addresses == null) { 
			throw new BaseException("Address parameter cannot be null.");
		}
		// StringTokenizer drops empty tokens, so "a@x;;b@x" gives two addresses and a string of
		// only semicolons gives none.
		StringTokenizer strTok = new StringTokenizer(addresses, SEPARATOR);

		//check if there is at least one address in to-list
		int numTokens = strTok.countTokens();
		// Rejects both the empty string and input made only of separators.
		if (strTok.countTokens() == 0) {
			throw new BaseException ("No address found in the address-list");
		}

		String token = "";
		InternetAddress[] resultList = new InternetAddress[numTokens];
		
		// Stops at the first address that cannot be parsed; no partial array is returned.
		for (int i = 0; i < numTokens; i++) {
			try {
				token = strTok.nextToken();
				resultList[i] = new InternetAddress (token);			
			} catch (NoSuchElementException nsee) {
				throw new BaseException("Expected " + numTokens + " addresses. Found only " + i + "addresses.");
			} catch (AddressException iae) {
				throw new BaseException("Could not convert string <" + token + "> to an internet address for email" );
			}
		}

		return resultList;		
	}
	

	/**
	 * This function is used for getting a marshalled string that combines
	 * all the email addresses into one 'aggregate' string.
	 *
	 * @return String containing all the addresses converted into and combined into one String
	 */
	public static String concatList(String[] addressList) {
		// Null and empty arrays both give the empty string, which separateAddress rejects as
		// having no address.
		if (addressList == null || addressList.length == 0) {
			return "";
		}

		// The separator goes between entries only, so {"a@x", "b@x"} gives "a@x;b@x" with no
		// trailing semicolon.
		boolean first = true;
		StringBuffer   marshalledStr = new StringBuffer();
		for (int i = 0; (i < addressList.length); i++) {
			if (first) {
				first = false;
			} else {
				marshalledStr.append (SEPARATOR);
			}
			marshalledStr.append (addressList[i]);
		}
		
		return marshalledStr.toString();
	}    	
	
}
