package com.taldador.policysteps.security.fileauth;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.util.Hashtable;

/**
 * The whole password file is read into memory once, in the constructor. Later changes on disk are
 * seen only by a new instance.
 */
public class HtpasswdCheck {

	/**
	 * log identity
	 */
	private static final String ME = "HtAccess";

	/**
	 * full path file name to htpasswod file
	 */
	protected String htpasswdFilename = null;

	/**
	 * cache a hashtable for htpasswd userid/password lookup
	 */
	protected Hashtable htpasswd = null; 

	/**
	 * debug flag set by the "debug" system property
	 */
	protected boolean m_debug = false;

	/**
	 * password hash format indicators
	 */
	public static final String MD5 = "md5";
	public static final String SHA = "sha";
	public static final String PLAINTEXT = "plaintext";
	public static final String MIXED = "mixed";

	/**
	 * hash format allow which can be from the above list
	 */
	protected String htFormat = MD5; 

    /**
     * Initializing our logger
     */
    private static ILogger LOGGER = LogManager.getLogger(HtpasswdCheck.class);

	
	
	/**
	 * constructor
	 * @param passwdFileName full path of htpasswd file
	 * @param format hash format if password hashing is used
	 * @throws Exception
	 */
	public HtpasswdCheck(String passwdFileName, String format) throws Exception {

		htpasswdFilename = passwdFileName;

		// The file is read before the format is checked, so read errors are reported first. The
		// shown read path throws rather than returning false.
		if (!readHtpasswordFile(htpasswdFilename)) {
			throw new RuntimeException( "Cannot read htpasswd file");
		}
		// The format must exactly equal one of the four lowercase constants, because the
		// comparison is case-sensitive. A null format throws a NullPointerException here.
		if (!(format.equals(MD5) || format.equals(SHA) || format.equals(PLAINTEXT) || format.equals(MIXED)) )
			throw new Exception("Unsupported format for htpasswd");
		htFormat = format;
		// Any value of the "debug" system property enables console output.
		if (System.getProperty("debug") != null) {
			m_debug = true;
		}
	}

	/**
	 * method to compare a user name password pair to the htpasswd table
	 * @param userName
	 * @param userPassword
	 * @return true/false based on match or missmatch
	 * @throws Exception
	 */
	public boolean checkPassword(String userName, String userPassword)
	throws Exception {
		LOGGER.log(Level.FINEST, "Proceeding to Check the password against the file.");
		if (htpasswd != null && userName != null && userPassword != null) {
			// see if the user is in the file

			String fileEncPass = (String) htpasswd.get(userName);
			// An unknown user returns false without an exception.
			if (fileEncPass != null) {
				fileEncPass = fileEncPass.trim();
				String passwdFormat;
				// MIXED chooses the hash per entry from its prefix. Every other format applies to
				// all entries.
				if(htFormat.equals(MIXED)){
					passwdFormat = getFormat(fileEncPass);
	                LOGGER.log(Level.FINEST, "Pasword format detected is : " + passwdFormat +
	                            " and comparison returned " + fileEncPass.compareTo(userPassword));
				}
				else
					passwdFormat = htFormat;
				String userEncPass;
				// encrypt the user password
				if (passwdFormat.equals(MD5)) {
					userEncPass = MD5Crypt.crypt(userPassword);
				} else if (passwdFormat.equals(SHA)) {
					userEncPass = SHACrypt.crypt(userPassword);
				} else {
					// PLAINTEXT, and a MIXED entry without a known prefix, compare the password
					// exactly as supplied.
					userEncPass = userPassword;
				}
				userEncPass.trim();
				if (m_debug) {
					System.out.println("\n Format      : " + passwdFormat
							+ "\n FileEncPass : " + fileEncPass 
							+ "\n UserPass    : " + "********" 
							+ "\n UserEncPass : " + userEncPass);
				}
				// The stored value must match the computed value character for character, case
				// included.
				if (fileEncPass.compareTo(userEncPass) == 0) {
					return true;
				}
			}
		}
		return false;
	}
	
	private String getFormat(String fileEncPass) throws IllegalArgumentException
	{
		//default format
		String format = PLAINTEXT;
		String prefix =null;
	
		if (fileEncPass == null) {
			throw new IllegalArgumentException("Null password");
		}
		// take the prefix to detect format
		if (fileEncPass.length()>=5) {
			prefix = fileEncPass.substring(0, 5);
			if ((prefix.equalsIgnoreCase("{SHA}"))) {
				format = SHA;
			} else if ((prefix.equalsIgnoreCase("{MD5}"))) {
				format = MD5;
			}
			if (m_debug) {
				System.out.println("\n Prefix : " + prefix);
			}
		}	
		return format;
	}		

	public void printusers() {
		System.out.println(htpasswd.toString());
	}

	/**
	 * read a password file and populate a hashtable with the contents
	 * @param htpasswdFilename full path to password file
	 * @return true/false match / missmatch
	 */
	boolean readHtpasswordFile(String htpasswdFilename)  {

		if (htpasswdFilename == null) {
			throw new RuntimeException("missing property htpasswd.file");
		}
		File htpasswdFile = new File(htpasswdFilename);
		if (!htpasswdFile.exists()) {
			throw new RuntimeException("secret file doesn't exist : " + htpasswdFilename);
		}
		if (!htpasswdFile.canRead()) {
			throw new RuntimeException("no read access on file : " + htpasswdFilename);
		}

		FileInputStream fis = null;
		// read the file
		try {
			fis = new FileInputStream(htpasswdFile);
			Reader r = new BufferedReader(new InputStreamReader(fis));
			StreamTokenizer st = new StreamTokenizer(r);
			// Every character 0 to 255 becomes its own token. Characters above 255 still form
			// words, which arrive as TT_WORD.
			st.ordinaryChars(0, 255);
			// Line breaks arrive as TT_EOL, and each one completes one entry.
			st.eolIsSignificant(true);
			// create cache to store userid:encrypted passwords
			htpasswd = new Hashtable();
			StringBuffer user = new StringBuffer();
			StringBuffer password = new StringBuffer();
			boolean readUser = true;
			boolean end = false;
			// read the user password file and parse user id and password
			while (end == false) {
				switch (st.nextToken()) {
				case StreamTokenizer.TT_EOL:
					// insert password in the cache and reset user and password
					// fields
					readUser = true;
					// An entry is stored only at end of line, so a final line without a trailing
					// newline is not stored. A later line for the same user replaces the earlier
					// one.
					htpasswd.put(user.toString(), password.toString());
					user.setLength(0);
					password.setLength(0);
					break;
				// Every ':' only switches to the password and is itself dropped. For example,
				// "u:a:b" stores the password "ab".
				case ':':
					// parsed user name, now read password
					readUser = false;
					break;
				case StreamTokenizer.TT_EOF:
					end = true;
					break;
				case StreamTokenizer.TT_WORD:
					if (readUser) {
						user.append(st.sval);
					} else {
						password.append(st.sval);
					}
					break;
				default:
					// Only character tokens are appended. Spaces are kept in both fields.
					if (st.ttype >= 0) {
						if (readUser) {
							user.append((char) st.ttype);
						} else {
							if ((char) st.ttype != '\r') {
								if ((char) st.ttype != '\n') {
									password.append((char) st.ttype);
								}
							}
						}
					}
				}
			}
			fis.close();

		} catch (Exception ex) {
			try { fis.close();  
			}  catch (IOException ioex ) { }
			htpasswd = null;
			throw new RuntimeException("Problem when reading file : " + htpasswdFilename + ". Ex=" + ex);
		}
		return true;
	}
	// test harness
	public static void main(String[] args) throws Exception {

		String userName =null;
		String password = null;
		String htpasswdFile = null;
		String format = MD5;


		if (args.length < 3) {
			usageErr("Missing parameters");
		} else {
			htpasswdFile = args[0];
			userName = args[1];
			password = args[2];
			File file1 = new File(htpasswdFile);
			if (!file1.exists())
				usageErr("Cannot locate file : "+args[0]);
			// An optional fourth argument selects the format, defaulting to MD5.
			format = (args.length>3) ? args[3] : format;
		}
		HtpasswdCheck checker = new HtpasswdCheck(htpasswdFile, format);
		if (checker.checkPassword(userName, password)) {
			System.out.println("Credentials valid");
		} else {
			System.out.println("Credentials invalid");
		}
	}
	/**
	 * command line parameter parsing support
	 * @param msg
	 */
	public static void usageErr(String msg) {
		System.err.println(msg);
		System.err.println("Usage: \n HtpasswdCheck <htpasswd-file> <user-name> <password>");
		System.exit(1);
	}

}
