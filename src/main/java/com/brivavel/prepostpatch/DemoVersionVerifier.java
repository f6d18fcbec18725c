/*
 * Decides whether an installation may be patched by reading two keys from a properties file under
 * the install directory. Patching is refused when both keys hold the demo values. setInstalldir
 * must be called before verify, because verify builds the file path by appending the relative file
 * name to itsInstallDir. verify loads the file through loadProperties, compares both values
 * ignoring case, and returns false for a demo installation.
 */
package com.brivavel.prepostpatch;

import com.brivavel.patch.obpatchexception;

import java.io.FileInputStream;
import java.util.Properties;

/**
 * This Verifier would not allow the product patching to the
 * Demo version of CoreSV. The Verifier checks the existence
 * of the two distinguished properties in the /bin/coresv.properties
 * file of CoreSV to find whether it is a demo version or not.
 *
 * 	installed.bundled.tomcat = TRUE
 * 	appserver.type = CORESV-TOMCAT
 */
public class DemoVersionVerifier
                implements IVerifier
{

    /**
	 * The Verifier property property file name.
	 */
    private static final String VERIFIER_PROPERTY_FILE_NM = "/bin/coresv.properties";

    private static final String INSATLLED_TOMCAT_PROP_KEY_NM = "installed.bundled.tomcat";
    private static final String APPSERVER_TYPE_PROP_KEY_NM = "appserver.type";

    /**
     * Both values are compared with equalsIgnoreCase, so "true" also matches, and both must match
     * to mark a demo installation.
     */
    private static final String INSATLLED_TOMCAT_PROP_KEY_VAL = "TRUE";
    private static final String APPSERVER_TYPE_PROP_KEY_VAL = "CORESV-TOMCAT";

	protected String itsInstallDir;

    /**
     * Returns theProperties unchanged when it is non-null. Otherwise it loads a fresh set from the
     * path, and any read failure, a missing file included, becomes an obpatchexception with code
     * EF1026 and the path.
     */
    private Properties loadProperties(Properties theProperties,
          String thePropertyFileLocation)
        throws obpatchexception
    {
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

	 public boolean verify()
        throws obpatchexception
	{
		boolean isVerified = true;
		boolean isDemoVersion = false;
		
		Properties aProperties = null;
		// Passing null forces a fresh load on each call, and a load failure propagates as an
		// exception rather than returning false.
		aProperties = loadProperties(aProperties, itsInstallDir+VERIFIER_PROPERTY_FILE_NM);
		
		// An absent key yields null, and equalsIgnoreCase(null) is false, so a missing key counts
		// as not demo.
		String aTomcatBundledFlag = aProperties.getProperty(INSATLLED_TOMCAT_PROP_KEY_NM);
		String aAppServerType = aProperties.getProperty(APPSERVER_TYPE_PROP_KEY_NM);
		
        try
        {
			System.out.println("**********************************************************************");
			System.out.println("Performing the Verification to find out whether Patching version is Demo version or not...");
			System.out.println("**********************************************************************");	
	
			// For example, true and CORESV-TOMCAT give isDemoVersion true, so verify returns
			// false; if either value differs, verify returns true.
			if( INSATLLED_TOMCAT_PROP_KEY_VAL.equalsIgnoreCase(aTomcatBundledFlag) && APPSERVER_TYPE_PROP_KEY_VAL.equalsIgnoreCase(aAppServerType) ) {
				isDemoVersion = true;
			}	
			isVerified = !isDemoVersion;
			
       		System.out.println("Is a DemoVersion? : "+isDemoVersion);						
    		System.out.println("Is Demo version Verified? : "+isVerified);
        }
		catch (Exception theException)
		{
			theException.printStackTrace();
			// An unexpected exception during the check also blocks patching.
			isVerified = false;
		} finally
		{
			System.out.println("**********************************************************************");			
		}
        return isVerified;	
	}
	
    public void setInstalldir(String theInstalldir)
        throws com.brivavel.patch.obpatchexception
   { 
	   itsInstallDir = theInstalldir;   
   }    

}
