package com.taldador.policysteps.security.fileauth;

import com.taldador.ccore.util.i18n.OracleLocalizer;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.pipelineengine.container.MessageContext;
import com.taldador.policysteps.common.AbstractAuthenticatorStep;
import com.taldador.policysteps.sdk.Fault;
import com.taldador.policysteps.sdk.IMessageContext;

import java.io.File;

/**
 * This class provides the authentication of the clients.
 * It uses the Basic File Authenticator to check the clients.
 * 
 * The Password Files is encoded in Unix/Apache Format
 */
public class FileAuthenticator extends AbstractAuthenticatorStep {
	
	/** 
	 * Filename of the Apache Style Password file.
	 */
	private String m_htPasswdFileName = null;
	
	
	/**
	 * Filename format of the Apache Style Password file.
	 */
	private String m_htPasswdFileFormat = null;
	
	/**
	 * Instance variable of the HtpasswdCheck class
	 */
	private HtpasswdCheck m_auth = null;
	
	/**
	 * Variable that stores the lastModified File to prevent Stale Objects
	 * and to help improve Performance
	 */
	private long lastModifiedTimeStamp = 0;
	
	/**
	 * Default File Format
	 */
	private static final String DEFAULT_FILE_FORMAT = HtpasswdCheck.MD5;
	

    /**
     * Initializing our logger
     */
    private static ILogger LOGGER = LogManager.getLogger(FileAuthenticator.class);
	
	/**
	 * set the m_htPasswdFileName
	 */
	public void setHtPasswdFile(String fileName) {		
		this.m_htPasswdFileName = fileName;
	}
	
	/**
	 * set the m_htPasswdFileFormat
	 */
	public void setHtPasswdFileFormat(String format) {
		// A null format falls back to DEFAULT_FILE_FORMAT (MD5). Any other value is passed through
		// unchanged and is only validated when HtpasswdCheck is built.
		if (format == null) {
			this.m_htPasswdFileFormat = DEFAULT_FILE_FORMAT;
		} else {
			this.m_htPasswdFileFormat = format;
		}
	}	

	
    /**
     * @throws IllegalStateException initialising authenticator failed
     */
    public void init() throws IllegalStateException {
        // A disabled step never touches the password file, so a missing file does not make init
        // fail.
        if (m_enabled==false) {
            return;
        }
        
        initialiseAuthenticator();
    	
    }
	
	
	/**
	 * This method initialises the Authenticator by checking the File that
	 * stores the passwords to see if it exists.. 
	 * If it is not availble, it will throw an Exception, else it will
	 * initialise the Internal Authenticator to start verifying files.
	 */
	private void initialiseAuthenticator() throws IllegalStateException {
		try {
			LOGGER.log(Level.FINEST, "Proceeding to initialise the Authenticator");
			File passwdFile = new File(m_htPasswdFileName);
			if (passwdFile.exists() == false) {
				String msg = "Unable to read password file : " 
					+ m_htPasswdFileName +"\n File may not exist " 
					+ "or may be encoded in different format.";
				LOGGER.log(Level.INFO, msg);
				throw new IllegalStateException(msg);
			} else {
				// reload the file if it changed on disk or was never loaded
				synchronized (this) {
					// Any change of the timestamp triggers a reload, older as well as newer, so a
					// file restored from an older copy is also reread. The lock stops concurrent
					// requests from swapping m_auth and the timestamp halfway.
					if ((passwdFile.lastModified()!= lastModifiedTimeStamp)
							|| (m_auth == null)) {
                        
                        
                        LOGGER.log(Level.FINEST, "Loading the Passwords File : " + m_htPasswdFileName 
                                + " Since file has been modified : " 
                                + ((passwdFile.lastModified()> lastModifiedTimeStamp)) 
                                + " or m_auth is null ");
                        
                        
                        m_auth = new HtpasswdCheck(m_htPasswdFileName,
								m_htPasswdFileFormat);
						// The timestamp is stored only after HtpasswdCheck was built. If loading
						// throws, the previous checker and timestamp stay and the next call tries
						// again.
						lastModifiedTimeStamp = passwdFile.lastModified();
					}
					LOGGER.log(Level.FINEST, "Pasword File " + m_htPasswdFileName + " Loaded");
				}
			   
			}	
		} catch (Exception e) {
			// This also catches the IllegalStateException thrown above, so callers always get this
			// one message. The cause is logged only at FINEST.
			String msg = "Unable to read password file : " 
				+ m_htPasswdFileName +"\n File may not exist " 
				+ "or may be encoded in different format.";
			LOGGER.log(Level.INFO, "Exception when initialising the Passwords file");
			
			LOGGER.log(Level.FINEST, "Exception when initialising the Passwords file : ", e);
			throw new IllegalStateException(msg);
		}
	}


    /**
     * @param messageContext 
     * @return the authenticated user, or null if the credentials don't match
     * 
     */
    public String authenticate(IMessageContext messageContext) throws Fault {
    	
    	 LOGGER.log(Level.FINE, "Step {0} called", m_name);
        try {
            // This runs on every request, so edits to the password file take effect without a
            // restart. It also loads the file when init skipped it.
            initialiseAuthenticator();
        } catch (Exception exp) {
            String[] arguments = { m_htPasswdFileName };
            String globalizedMsg = OracleLocalizer.getInstance().getMessage("FAULT_UNABLE_TO_READ_PASSWORD_FILE", arguments, messageContext.getUserLocale());
            generateFault(globalizedMsg);
        }
       
        
        // The unverified credentials are only reachable on the concrete MessageContext. Any other
        // IMessageContext implementation fails this cast.
        MessageContext msgCtxt = (MessageContext)messageContext;
        
        // Absent credentials become empty strings rather than null, so checkPassword always
        // receives non-null arguments.
        String user = "";
        String password = "";
        
        if (msgCtxt != null && 
        		msgCtxt.getUnverifiedUserid() != null
                && msgCtxt.getUnverifiedPassword() != null) {
            
        	// Both values are trimmed, so leading and trailing spaces in a supplied password are
        	// ignored.
        	user = (msgCtxt.getUnverifiedUserid()).trim();
        	LOGGER.log(Level.FINEST, "User is : "+ user);
            password = (msgCtxt.getUnverifiedPassword()).trim();
        }
        
        try {
            // A mismatch returns null without a fault. Faults are raised only when checking itself
            // throws.
            if (m_auth.checkPassword(user,password) == false) {
                return null;
            }
       
            return user;
        } catch (Exception exp) {
        	LOGGER.log(Level.FINE, "Exception in FileAuthenticator", exp);
            String[] arguments = { exp.getMessage() };
            String globalizedMsg = OracleLocalizer.getInstance().getMessage("FAULT_FILEAUTHN_EXCEPTION", arguments, messageContext.getUserLocale());
            generateFault(globalizedMsg);
        }
        return null;
        
    }
}
