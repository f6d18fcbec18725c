package com.brivavel.prepostpatch;

import com.brivavel.patch.Iprepostpatch;
import com.brivavel.patch.obpatchexception;

import java.io.FileInputStream;
import java.util.Properties;

/**
 * Pre and post patch hooks driven by prepostpatch.properties under the patch install dir. The pre
 * patch check is delegated to the IVerifier class named in that file.
 */
public class OWSMPrePostpatch
implements Iprepostpatch

{
    /**
     * The Patch module name.
     */
    protected String itsModuleName;

    /**
     * The directory for install base.
     */
    protected String itsInstallDir;

    /**
     * The PatchInstallDirectory.
     */
    protected String itsPatchInstallDir;

	/**
	 * The properties variable holding the contents of PPP property file.
	 */
	protected Properties itsPPPProperties = null;

	/**
	 * The PrePostPatch property file location, relative to the patch install directory.
	 */
    private static final String PPP_PROPERTY_FILE_LOCATION = "/product/difflists/common/misc/prepostpatch.properties";

	/**
	 * The Pre Patch message key name from the PrePostPatch property file.
	 */
	private static final String PRE_PATCH_MESSAGE_KEY = "prepatch.message";

	/**
	 * The Post Patch message key name from the PrePostPatch property file.
	 */
	private static final String POST_PATCH_MESSAGE_KEY = "postpatch.message";

	/**
	 * The Pre Patch verifier class name key from the PrePostPatch property file.
	 */
	private static final String PRE_PATCH_VERIFIER_CLASS_NM = "postpatch.verifier.class";
    
	/**
	 * Runs the configured verifier before patching and shows the pre patch
	 * message when the verification fails.
	 * @return whether patching may go on
	 * @throws obpatchexception if the PPP property file cannot be loaded
	 */
	public boolean prePatchprocessing()
        throws obpatchexception
	{
		// Load the PPP Properties.
		itsPPPProperties = loadProperties( itsPPPProperties,  getPPPPropertyFileLocation());

		// Stays true unless a verifier runs and returns false, or this block throws.
		boolean isVerified = true;
        try
        {
			System.out.println("**********************************************************************");	
			System.out.println("Doing the Pre Patch Processing....");
			
    	 	System.out.println("Pre patch verifier class name: "+this.getClass().getName());						    	 	
			// A null or unloadable class name makes prePatchVerify return true, so patching goes
			// on without a check.
			isVerified = prePatchVerify(itsPPPProperties.getProperty(PRE_PATCH_VERIFIER_CLASS_NM));

			System.out.println("Pre patch verifier::Is Verified?: "+isVerified);
    		
    		if( !isVerified ) {
    			
    			// Show the Pre Patch Message about the failed verification.
    			String aPPPMesaage = itsPPPProperties.getProperty(PRE_PATCH_MESSAGE_KEY);
    			// This takes the key, not the message text. showMessage reuses the properties
    			// already loaded here.
    			showMessage(PRE_PATCH_MESSAGE_KEY);
    			System.out.println("Pre patch verifier failed due to: "+aPPPMesaage);    			
    			
        	 	System.out.println("Demo Verification, Verified: "+isVerified);
    		}	
        }
		catch (Exception theException)
		{
			theException.printStackTrace();
			// Any error in this block blocks patching.
			isVerified = false;
		} 

		System.out.println("**********************************************************************");	
        return isVerified;
	}

	/**
	 * Shows the post patch message.
	 * @return always true
	 * @throws obpatchexception if the PPP property file cannot be loaded
	 */
	public boolean postPatchprocessing()
        throws obpatchexception
	{
		// Load the PPP Properties.
		itsPPPProperties = loadProperties( itsPPPProperties,  getPPPPropertyFileLocation());
		// Show the Post Patch Message.
		showMessage(POST_PATCH_MESSAGE_KEY);
        return true;
	}

	/**
	 * This method centralizes the functionality of the Loading the properties & showing th e messages corresponding the message key.
	 * @param theMessageKey
	 * @throws obpatchexception
	 */
	private void showMessage(String theMessageKey)
        throws obpatchexception
	{
		// Load the PPP Properties.
		itsPPPProperties = loadProperties( itsPPPProperties,  getPPPPropertyFileLocation());
		String aPPPMesaage = itsPPPProperties.getProperty(theMessageKey);
		// An absent message key prints nothing.
		if( null != aPPPMesaage ) {
			System.out.println(aPPPMesaage);
		}	
	}
	
    // Sets the patching module name.
    public void
    setModule
        (
            String theModuleName
        )

        throws com.brivavel.patch.obpatchexception
    { 
	   itsModuleName = theModuleName;    		
    }
    
    // Sets the installation base directory.
	public void setInstalldir(String theInstalldir) throws obpatchexception
    { 
	   itsInstallDir = theInstalldir;   
    }
	
	
	/* (non-Javadoc)
	 * @see com.brivavel.patch.Iprepostpatch#setPatchInstalldir(java.lang.String)
	 */
	public void setPatchInstalldir(String thePatchInstallDir) throws obpatchexception
	{
		itsPatchInstallDir = thePatchInstallDir;		
	}
	
	
	/**
	 * @return the path of the PPP property file
	 */
	private String getPPPPropertyFileLocation() {
		/* The PPP property file path is of the form:
		 * <Patch_Install_Dir>/product/difflists/common/misc/prepostpatch.properties
		 */
		StringBuffer aPatchFileLocation = new StringBuffer();
		// A null patch install dir leaves only "/product/...", which is then read from the file
		// system root.
		if( null != itsPatchInstallDir ) {
			aPatchFileLocation.append(itsPatchInstallDir);
		}	
		aPatchFileLocation.append(PPP_PROPERTY_FILE_LOCATION);
		
		return aPatchFileLocation.toString();
	}
	
	private Properties loadProperties(Properties theProperties,
          String thePropertyFileLocation)
        throws obpatchexception
    {
        // Loaded once per instance and then cached in itsPPPProperties, so later changes to the
        // patch install dir are not seen. Set the directories before the first call.
        if (theProperties == null)
        {
            theProperties = new Properties();
            try
            {
                theProperties.load(new FileInputStream(thePropertyFileLocation));
            } catch (Exception theException)
            {
                obpatchexception aObPatchException = new obpatchexception();
                aObPatchException.setMessage("EF1026", thePropertyFileLocation);
                throw aObPatchException;
            }
        }
        return theProperties;
    }

	/**
	 * This method is used to instantiate the Pre Patch Verifier got from the Property file configured.
	 * @param theVerifierClassName
	 * @return the verifier's result, or true if the verifier could not be run
	 */
	public boolean prePatchVerify(String theVerifierClassName) throws obpatchexception {
		
		boolean isVerified = true;
		
        try
        {
        	// The class needs a public no-arg constructor and must implement IVerifier. Otherwise
        	// the exception is caught below and true is returned.
        	Object anObj = Class.forName(theVerifierClassName).newInstance();
        	IVerifier aVerifier = (IVerifier)anObj;
			// This must come before verify, which builds its property file path from the install
			// dir.
			aVerifier.setInstalldir(itsInstallDir);
        	isVerified = aVerifier.verify();
        }
		catch (Exception theException)
		{
			theException.printStackTrace();
		} 

        return isVerified;		
	}
	
	public static void main(String[] args) {
		
		try
        {
            // No directories are set here, so both property files resolve from the file system
            // root. The result is ignored.
            OWSMPrePostpatch prePostpatch = new OWSMPrePostpatch();
            prePostpatch.prePatchprocessing();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		} 
	}
}
