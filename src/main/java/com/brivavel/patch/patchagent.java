/*
 * Validates a product installation against a patch and computes which patch versions to apply or
 * revert, driven by a command name given to main. Each command first sets the install directory,
 * the operation and the patch directory. Those setters load several properties files into one
 * shared Properties object, where later loads overwrite earlier keys. The other methods read keys
 * from that object and create plugin classes named in it by reflection. Failures are reported by
 * setting a message code on one shared obpatchexception and throwing it.
 */
package com.brivavel.patch;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Properties;
import java.util.ResourceBundle;

/**
* this is the agent responsible for perfoming all actions for the patch. this patch
* will be invoked from the actual patching process. the main method to get going wpuld be
* one of the commands
*/

public class patchagent
{
	// members that will be set for this class

	private String                   installdir;
	private String                   oldinstalldir;
	private String                   patchinstalldir;
	private String                   operation;
	/**
	 * Holds the merged patch settings; created by whichever addPatchProperties call runs first, so
	 * it stays null until a file or stream has been loaded.
	 */
	private Properties               patch_properties = null;
	/**
	 * A single exception instance reused for every failure; each throw site sets its own code
	 * first, and a throw without a new code carries whatever code was set last.
	 */
	private obpatchexception         ex;
	/**
	 * Maps a file path, a "*.ext" pattern or the key defaultplugin to a text patcher class name;
	 * it is filled only by setPatchInstalldir.
	 */
	private Properties               textpatchingplugins = null;

	/**
	 * Constructor
	 */

	public patchagent()
	{
		ex = new obpatchexception();
	}

	public void setOldInstalldir(String oldDir) throws Exception {
		if(oldDir != null)
			oldinstalldir = oldDir;
		else
			throw new Exception("Old install dir is null");
	}

	public String getOldInstalldir() {
		return oldinstalldir;
	}

	/**
	 * The patch info file is loaded before the status file. If the info file is missing, the
	 * status file is never read, because the caught exception leaves the block. A missing file is
	 * ignored, but other load errors propagate.
	 */
	public void setInstalldir(String id) throws Exception
 	{
		installdir = id;
		try
		{
			addPatchProperties(installdir+"/patch/patchinfo.properties");
			addPatchProperties(installdir+"/patch/patchstatus.properties");
		}
		catch (FileNotFoundException e)
		{
		}
	}

	public String getInstalldir()
	{
		return installdir;
	}

	public void setOperation(String op)
	{
		operation = op;
	}

	public String getOperation()
	{
		return operation;
	}

	/**
	 * Run this after setInstalldir so that the patcher and patch files override any keys loaded
	 * from the install directory. Unlike setInstalldir, a missing file here throws.
	 */
	public void setPatchInstalldir(String id) throws Exception
 	{
		patchinstalldir = id;
		addPatchProperties(patchinstalldir+"/product/patcher.properties");
		addPatchProperties(patchinstalldir+"/product/patch.properties");
		if(null == textpatchingplugins)
			textpatchingplugins = new Properties();
		textpatchingplugins.load(new FileInputStream(patchinstalldir+"/product/difflists/common/textpatchingplugins.properties"));
	}

	public String getPatchInstalldir()
	{
		return patchinstalldir;
	}

	/**
	 * Copies every key of the named bundle into the shared properties, overwriting existing
	 * values; patch_properties must already exist from an earlier addPatchProperties call.
	 */
	public void addResourceBundle(String bundlename) throws Exception
	{
		ResourceBundle rb = ResourceBundle.getBundle(bundlename);
		Enumeration    e = rb.getKeys();

		while (e.hasMoreElements())
		{
			String key = (String)e.nextElement();
			patch_properties.setProperty(key,rb.getString(key));
		}
	}

	/**
	 * The stream is not closed here, so the caller keeps ownership of it.
	 */
	public void addPatchProperties(InputStream propertiesfileinputstream) throws Exception
	{
		if (patch_properties == null)
		{
			patch_properties = new Properties();
		}
        try{
			patch_properties.load(propertiesfileinputstream);
		}
		catch (Exception e)
		{
			throw e;
		}
	}

	public void addPatchProperties(String propertiesfile) throws Exception
	{
		if (patch_properties == null)
		{
			patch_properties = new Properties();
		}
		// The stream is opened before the try block, so a missing file throws
		// FileNotFoundException without anything to close; a failed load closes the stream and
		// rethrows the original error.
		FileInputStream f = new FileInputStream(propertiesfile);
		try
		{
			patch_properties.load(f);
			f.close();
		}
		catch (Exception e)
		{
			f.close();
			throw e;
		}
	}

	public Properties getPatchProperties()
	{
		return patch_properties;
	}

	/**
	 * Creates the productinfo.class implementation to read the name and version actually
	 * installed, then compares them with the patch settings, with EF1001 for a product name
	 * mismatch and EF1003 for a version mismatch.
	 */
	private boolean verifyinstalldirforproduct() throws Exception
	{
		// get the patcher.properties file properties

		String	productinfoclass = getPatchProperties().getProperty("productinfo.class");
		Iproductinfo           ip = (Iproductinfo) Class.forName(productinfoclass).newInstance();

		ip.setInstalldir(installdir);
		ip.setPatchInstalldir(patchinstalldir);

		String productname     = ip.getProductname();
 		String productversion  = ip.getProductversion();

		if (!productname.equals(getPatchProperties().getProperty("patch.productname")))
		{
			ex.setMessage("EF1001");
			throw ex;
		}

		// Now for patch and unpatch, the validation will be different. for patch it will be done with the patch base
		// version. For unpatch it will be done with the patch version

		if (operation.equals("patch"))
		{
			System.out.println(" The product version is :- "+productversion);			
			// The check rejects the product unless its version is the base version or one within
			// it (10.1.3.3 for base 10.1.3); unpatch instead requires the product to already be at
			// the patch version.
			if (!(productversion+".").startsWith(getPatchProperties().getProperty("patch.productbaseversion")+"."))
			{
				ex.setMessage("EF1003");
				throw ex;
			}
		}
		else
		{
			if (!productversion.equals(getPatchProperties().getProperty("patch.version")))
			{
				ex.setMessage("EF1003");
				throw ex;
			}
		}
		return true;
	}

	/**
	 * For patch, the installed version must be the last entry of patch.olderversions. For unpatch,
	 * it must equal patch.version. A blank installed version is accepted for patch but rejected
	 * for unpatch.
	 */
	public boolean verifyinstalldir() throws Exception
	{
		// verify if installation that has been chosen is for the proper product
		//

		verifyinstalldirforproduct();		

		if (operation.equals("patch"))
		{
			// the currently installed patch version must be an older version than the one which is being applied
			//

			String   installedpatchversion = getPatchProperties().getProperty("installed.patch.version");
			String   olderversionslist     = getPatchProperties().getProperty("patch.olderversions");

			if ((installedpatchversion == null) || (installedpatchversion.trim().equals("")))
			{
				return true;
			}
			// indexOf does a substring match on the comma-separated text, so it finds the start
			// position of the installed version's text within the list.
			int versionindex = olderversionslist.indexOf(installedpatchversion);

			if (versionindex < 0)
			{
				ex.setMessage("EF1004");
				throw ex;
			}

			// Checks that the match ends the list. With olderversions "1,2,3" and installed "3",
			// the index is 4 and 5-4=1 equals the length, so it passes. With installed "2", the
			// index is 2 and 5-2=3 differs from 1, so it fails with EF1005.
			if (installedpatchversion.length() != (olderversionslist.length() - versionindex))
			{
				ex.setMessage("EF1005");
				throw ex;
			}
		}
		else
		{
			if (operation.equals("unpatch"))
			{
				// the patch version that will be reverted should be same as the one that is currently
				// installed. so make sure that you have a value for the installed version property

				String   installedpatchversion = getPatchProperties().getProperty("installed.patch.version");
				String   olderversionslist     = getPatchProperties().getProperty("patch.olderversions");
				String   patchversion          = getPatchProperties().getProperty("patch.version");

				if ((installedpatchversion == null) || (installedpatchversion.trim().equals("")))
				{
					ex.setMessage("EF1006");
					throw ex;
				}

				if (!installedpatchversion.equals(patchversion))
				{
					ex.setMessage("EF1008");
					throw ex;
				}
			}
		}
		return true;
	}


	/**
	 * Returns the first output line of `id -g --name`. It throws EF1024 on Windows, and throws the
	 * shared exception when the command exits non-zero or prints nothing.
	 */
	private String getCurrentGroup() throws Exception {
		String command;
		if(System.getProperty("os.name").indexOf("Windows")>=0) {
			ex.setMessage("EF1024");
			throw ex;
		} else {
			command ="id -g --name";
		}
		Process p = Runtime.getRuntime().exec(command);
		// Waits for the process to end before checking its exit value and reading its output.
		p.waitFor();
		if (p.exitValue()!=0) {
			throw ex;
		}
		BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
		String line = br.readLine();
		if (line == null) {
			throw ex;
		}
		return line;
	}

	/**
	 * On Windows no check is made. Elsewhere, root always passes, and any other user must match
	 * the owner of the install directory, otherwise EF1022 is thrown. The group is read only for
	 * printing.
	 */
	public boolean verifypermissions() throws Exception
	{
		if(System.getProperty("os.name").indexOf("Windows")>=0) {
			System.out.println("OS is windows");
			return true;
		}
		ObFile f = new ObFile(installdir);
		String owner, group;
		owner = f.getOwner();
		group = f.getOwnerGroup();

		String currentuser = System.getProperty("user.name");
		System.out.print("owner=");
		System.out.println(owner);
		System.out.print("group=");
		System.out.println(group);
		System.out.print("currentuser=");
		System.out.println(currentuser);

		if(currentuser.equals("root")) {
			return true;
		} else {

			if(!owner.equals(currentuser)) {
				ex.setMessage("EF1022");
				throw ex;
			}
		}
		return true;
	}

	/**
	 * Runs prePatchprocessing of the prepostpatch.class plugin and returns its result. With no
	 * class configured it returns true, so main exits with 25 only when a plugin reports false.
	 */
	public boolean preprocessing() throws Exception
	{
		// get the prepostpatch.class property from patch.properties

		String                  prepostpatchclass = getPatchProperties().getProperty("prepostpatch.class");

		if ((prepostpatchclass != null) && (!prepostpatchclass.equalsIgnoreCase("")))
		{
			Iprepostpatch   ip = (Iprepostpatch) Class.forName(prepostpatchclass).newInstance();

			ip.setInstalldir(installdir);
			ip.setPatchInstalldir(patchinstalldir);
			return ip.prePatchprocessing();
		}
		return true;
	}

	public boolean postprocessing() throws Exception
	{
		// get the prepostpatch.class property from patch.properties

		String                  prepostpatchclass = getPatchProperties().getProperty("prepostpatch.class");

		if ((prepostpatchclass != null) && (!prepostpatchclass.equalsIgnoreCase("")))
		{
			Iprepostpatch   ip = (Iprepostpatch) Class.forName(prepostpatchclass).newInstance();

			ip.setInstalldir(installdir);
			ip.setPatchInstalldir(patchinstalldir);
			return ip.postPatchprocessing();
		}
		return true;
	}

	/**
	 * Takes everything after the first '.' in the whole path; with no dot it returns null, and
	 * patchTextfile then looks up the key "*.null".
	 */
	private String getfileext(String filepath)
	{
		int    extentionindex = filepath.indexOf('.');
		String ext = null;

		if(extentionindex >= 0)
			ext = filepath.substring(extentionindex+1);

		return ext;
	}

	/**
	 * Picks a plugin class by trying the exact customer file path first, then "*.ext", then
	 * defaultplugin, with EF1011 if none is set. It returns true only when the plugin's patch
	 * succeeds and throws EF1012 otherwise.
	 */
	public boolean patchTextfile(String newfile,String custfile,String outfile) throws Exception
	{
		/*  look for the patcher registered for the file itself...  */
		String pluginname = null;

		pluginname = (textpatchingplugins.getProperty(custfile));
		if(null == pluginname)
		{
			/*  look for the patcher with the file extension...  */
			pluginname = (textpatchingplugins.getProperty("*." +getfileext(custfile)));
			if(null == pluginname)
			{
				pluginname = (textpatchingplugins.getProperty("defaultplugin"));
				if(null == pluginname)
				{
					ex.setMessage("EF1011");
					throw ex;
				}
			}
		}

		// A new plugin instance is created for each call and given both directories before patch
		// runs.
		Itextpatcherplugin p = (Itextpatcherplugin) Class.forName(pluginname).newInstance();

		p.setInstalldir(installdir);
		p.setPatchInstalldir(patchinstalldir);
		System.out.println(" Invoking the text files component.");
		System.out.println(" Invoking the text files component newfile "+newfile);
		System.out.println(" Invoking the text files component custfile "+custfile);
		if (p.patch(newfile,custfile,outfile))
		{
			return true;
		}
		else
		{
			ex.setMessage("EF1012");
			throw ex;
		}
	}

	/**
	 * Passes all three directories to the plugin, then calls backup, patch or unpatch according to
	 * the method string; any other value throws EF1010.
	 */
	public boolean callMiscPlugin(String pluginname, String method) throws Exception
 	{
		Imiscplugin p = (Imiscplugin) Class.forName(pluginname).newInstance();
 		System.out.println(" Inside the patchagents callMiscPlugin method. The misc component is "+p.getClass());
 		p.setInstalldir(installdir);
 		p.setPatchInstalldir(patchinstalldir);
 		p.setOldInstalldir(oldinstalldir);
		if (method.equals("backup"))
		{
			p.backup();
		}
		else if (method.equals("patch"))
		{
			p.patch();
		}
		else if (method.equals("unpatch"))
		{
			p.unpatch();
		}
		else
		{
			ex.setMessage("EF1010");
			throw ex;
		}
		return true;
	}


	/**
	 * Returns a comma-separated list: for patch, the versions after the installed one in ascending
	 * order; for unpatch, the versions from the installed one back to the first in descending
	 * order. It returns an empty string for any other operation.
	 */
	public String getPatchesToBeApplied() throws Exception
	{
		// verify if installation that has been chosen is for the proper product
		//

		verifyinstalldirforproduct();
		
		if (operation.equals("patch"))
		{
			// the currently installed patch version must be an older version than the one which is being applied
			//

			String   installedpatchversion = getPatchProperties().getProperty("installed.patch.version");
			String   olderversionslist     = getPatchProperties().getProperty("patch.olderversions");
			String   patchversion          = getPatchProperties().getProperty("patch.version");
			String   fulllist;
						
			if ((olderversionslist == null) || (olderversionslist.trim().equals("")))
			{
				fulllist = patchversion;
			}   
			else
			{
				// The full list is the older versions followed by patch.version. With "1,2,3" and
				// "4", the result is "1,2,3,4".
				fulllist = olderversionslist+","+patchversion;				
			}

			int   fulllistlength = fulllist.length();

			// With no installed patch, every version is applied.
			if (installedpatchversion == null)
			{
				return fulllist;
			}
			else
			{
				int installedpatchversionlen = installedpatchversion.length();
				// The index comes from the older versions list, but it is used on fulllist, which
				// starts with the same text, so the positions match.
				int versionindex = olderversionslist.indexOf(installedpatchversion);

				if (versionindex < 0)
				{
					ex.setMessage("EF1004");
					throw ex;
				}
				// Skips the installed version and its trailing comma. With fulllist "1,2,3,4" and
				// installed "2", the index is 2 and substring(4) gives "3,4".
				String bundleinstallpatches = fulllist.substring(versionindex+installedpatchversionlen+1,fulllistlength);
				return bundleinstallpatches;
			}
		}
		else
		{
			if (operation.equals("unpatch"))
			{
				// the patch version that will be reverted should <= the one that is currently
				// installed. so make sure that you have a value for the installed version property

				String   installedpatchversion = getPatchProperties().getProperty("installed.patch.version");
				String   olderversionslist     = getPatchProperties().getProperty("patch.olderversions");
				String   patchversion          = getPatchProperties().getProperty("patch.version");
				String   fulllist              = ((olderversionslist == null) || (olderversionslist.trim().equals(""))) ? patchversion : olderversionslist+","+patchversion;
				int   fulllistlength = fulllist.length();

				if (installedpatchversion != null)
				{
					// we will depend upon the fact that each version will have a comma after it
					//

					int installedpatchversionlen = installedpatchversion.length();
					int versionindex = fulllist.indexOf(installedpatchversion);

					if (versionindex < 0)
					{
						ex.setMessage("EF1007");
						throw ex;
					}
					// Keeps everything up to the end of the installed version. With "1,2,3,4" and
					// installed "3", the index is 4 and substring(0,5) gives "1,2,3", which is
					// returned reversed as "3,2,1".
					String bundleinstallpatches = fulllist.substring(0,versionindex+installedpatchversionlen);
					
					return this.getreverselistofpatches(bundleinstallpatches);
				}
				else
				{
					ex.setMessage("EF1006");
					throw ex;
				}
			}
		}
		return "";
	}

	/**
	 * Reverses the order of comma-separated entries, so "1,2,3" becomes "3,2,1"; an empty string
	 * comes back empty.
	 */
	public String getreverselistofpatches(String versions) {
		String[] l = versions.split(",");
		String reverse = "";
			for(int i=l.length-1;i>=0;i--) {
				if(i!=l.length-1) {
					reverse += ",";
				}
				reverse += l[i];
			}
		return reverse;
	}


	/**
	 * Same as the no-argument form, but the list stops at toversion instead of the newest version.
	 * A blank toversion means patch.version for patch and the whole list for unpatch.
	 */
	public String getPatchesToBeApplied(String toversion) throws Exception
	{
		// verify if installation that has been chosen is for the proper product
		//

		verifyinstalldirforproduct();
		
		if (operation.equals("patch"))
		{
			// the currently installed patch version must be an older version than the one which is being applied
			//

			int 	toversionindex =-1;
			String   installedpatchversion = getPatchProperties().getProperty("installed.patch.version");
			String   olderversionslist     = getPatchProperties().getProperty("patch.olderversions");
			String   patchversion          = getPatchProperties().getProperty("patch.version");
			String   fulllist              = ((olderversionslist == null) || (olderversionslist.trim().equals(""))) ? patchversion : olderversionslist+","+patchversion;
			int   fulllistlength = fulllist.length();
			
			if ((toversion == null) || (toversion.trim().equals("")))
			{
				toversion = patchversion;
			}   
			// A toversion that is not in the full list throws EF1009 before the installed version
			// is looked at.
			toversionindex = fulllist.indexOf(toversion);
			if (toversionindex < 0)
			{
				ex.setMessage("EF1009");
				throw ex;
			}

			if (installedpatchversion == null)
			{
				// With no installed version, the list runs from the first version up to toversion.
				// With "1,2,3,4" and toversion "3", the result is "1,2,3".
				return fulllist.substring(0,toversionindex+toversion.length());
			}
			else
			{
				int installedpatchversionlen = installedpatchversion.length();
				int versionindex = fulllist.indexOf(installedpatchversion);

				if (versionindex < 0)
				{
					ex.setMessage("EF1004");
					throw ex;
				}

				// The target must come after the installed version, otherwise EF1013 is thrown,
				// which includes a target equal to the installed version.
				if (versionindex >= toversionindex)
				{
					ex.setMessage("EF1013");
					throw ex;
				}
				// With "1,2,3,4", installed "1" (index 0) and toversion "3" (index 4),
				// substring(2,5) gives "2,3".
				String bundleinstallpatches = fulllist.substring(versionindex+installedpatchversionlen+1,toversionindex+toversion.length());
				return bundleinstallpatches;
			}
		}
		else
		{
			if (operation.equals("unpatch"))
			{
				// the versions after the target version up to the installed one are reverted,
				// newest first. without a target version the whole list is reverted

				String   installedpatchversion = getPatchProperties().getProperty("installed.patch.version");
				String   olderversionslist     = getPatchProperties().getProperty("patch.olderversions");
				String   patchversion          = getPatchProperties().getProperty("patch.version");
				String   fulllist              = ((olderversionslist == null) || (olderversionslist.trim().equals(""))) ? patchversion : olderversionslist+","+patchversion;
				int   fulllistlength = fulllist.length();
			
				int 	toversionindex =-1;
				if ((toversion != null) && (!toversion.trim().equals("")))
				{
					toversionindex = fulllist.indexOf(toversion);
				}   
				else
				{
					return this.getreverselistofpatches(fulllist);
				}
				if ((toversion == null) || (toversionindex < 0))
				{
					ex.setMessage("EF1009");
					throw ex;
				}

				if (installedpatchversion == null)
				{
					ex.setMessage("EF1006");
					throw ex;
				}
				else
				{
					int installedpatchversionlen = installedpatchversion.length();
					int versionindex = fulllist.indexOf(installedpatchversion);

					if (versionindex < 0)
					{
						ex.setMessage("EF1007");
						throw ex;
					}

					// Reverting requires the installed version to come after the target. Equal or
					// earlier positions throw EF1009.
					if (versionindex <= toversionindex)
					{
						ex.setMessage("EF1009");
						throw ex;
					}
					// With "1,2,3,4", toversion "1" (index 0) and installed "3" (index 4),
					// substring(2,5) gives "2,3", which is returned as "3,2".
					String bundleinstallpatches = fulllist.substring(toversionindex+toversion.length()+1,versionindex+installedpatchversionlen);
					return this.getreverselistofpatches(bundleinstallpatches);
				}

			}
		}
		return "";
	}

	/**
	 * Reads the product version from the productinfo.class plugin without validating it, and
	 * returns a fixed text when the version is null or blank.
	 */
	public String getOWSMVersion() throws Exception
	{
		String	productinfoclass = getPatchProperties().getProperty("productinfo.class");
		Iproductinfo           ip = (Iproductinfo) Class.forName(productinfoclass).newInstance();

		ip.setInstalldir(installdir);
		ip.setPatchInstalldir(patchinstalldir);

		String productname     = ip.getProductname();
		String productversion  = ip.getProductversion();

		if ((productversion == null) || (productversion.trim().length() == 0))
		{
			return "not able to detect the version.";
		}
		else
		{
			return productversion;
		}
	}

	/**
	 * Runs the product check, then returns the installed patch version, or an empty string when
	 * none is recorded. EF1004 is thrown if the version is not found in the older versions plus
	 * patch.version.
	 */
	public String getInstalledVersion() throws Exception
	{
		// verify if installation that has been chosen is for the proper product
		//
		verifyinstalldirforproduct();		
		{
			// the installed patch version must be one of the known versions
			//

			String   installedpatchversion = getPatchProperties().getProperty("installed.patch.version");
			String   olderversionslist     = getPatchProperties().getProperty("patch.olderversions");
			String   patchversion          = getPatchProperties().getProperty("patch.version");
			String   fulllist              = olderversionslist+","+patchversion;

			if (installedpatchversion == null)
				return "";

			int versionindex = fulllist.indexOf(installedpatchversion);

			if (versionindex < 0)
			{
				ex.setMessage("EF1004");
				throw ex;
			}
			else
				return installedpatchversion;
		}
	}

	/**
	 * args[0] picks the command. Most commands take the install directory, operation and patch
	 * directory in args[1..3]. callmiscplugin instead takes the old install directory at args[2]
	 * and shifts the rest by one. Any exception prints the error and exits with 1.
	 */
	public static void main(String[] args)
	{
		patchagent p = new patchagent();
		try
		{
			if (args[0].equals("verifyinstalldir"))
			{
				// Only this command checks the argument count; the others index into args
				// directly.
				if (args.length < 4)
				{
					System.out.println("Invalid number of arguments");
					System.exit(1);
				}
				// The patch files are loaded before setInstalldir and again in setPatchInstalldir,
				// so their keys end up overriding those from the install directory.
				p.addPatchProperties(args[3]+"/product/patcher.properties");
				p.addPatchProperties(args[3]+"/product/patch.properties");
				p.getPatchProperties();
				p.setInstalldir(args[1]);
				p.setOperation(args[2]);
				p.setPatchInstalldir(args[3]);
				p.verifyinstalldir();
			}
			else
			{
				if (args[0].equals("preprocessing"))
				{
					p.setInstalldir(args[1]);
					p.setOperation(args[2]);
					p.setPatchInstalldir(args[3]);
					if (!p.preprocessing())
					{
						// Exit codes 25 to 28 tell the calling process which plugin step reported
						// false.
						System.exit(25);
					}
				}
				else
				{
					if (args[0].equals("postprocessing"))
					{
						p.setInstalldir(args[1]);
						p.setOperation(args[2]);
						p.setPatchInstalldir(args[3]);
						if (!p.postprocessing())
						{
							System.exit(26);
						}
					}
					else
					{
						if (args[0].equals("patchtextfile"))
						{
							p.setInstalldir(args[1]);
							p.setOperation(args[2]);
							p.setPatchInstalldir(args[3]);
							if (!p.patchTextfile(args[4],args[5],args[6]))
							{
								System.exit(27);
							}
						}
						else
						{
							if (args[0].equals("callmiscplugin"))
							{
								p.setInstalldir(args[1]);
								p.setOldInstalldir(args[2]);
								p.setOperation(args[3]);
								p.setPatchInstalldir(args[4]);
								if (!p.callMiscPlugin(args[5],args[6]))
								{
									System.exit(28);
								}
							}
							else
							{
								if (args[0].equals("getPatchesToBeApplied"))
								{
									p.setInstalldir(args[1]);
									p.setOperation(args[2]);
									p.setPatchInstalldir(args[3]);
									if (args.length > 4)
									{
										System.out.println("PatchesToBeApplied="+p.getPatchesToBeApplied(args[4]));
									}
									else
									{
										System.out.println("PatchesToBeApplied="+p.getPatchesToBeApplied());
									}
								}
								else
								{
									if (args[0].equals("getInstalledVersion"))
									{
										p.setInstalldir(args[1]);
										p.setOperation(args[2]);
										p.setPatchInstalldir(args[3]);
										System.out.println(p.getInstalledVersion());
									}
									else
									{
										if (args[0].equals("verifypermissions"))
										{
											p.setInstalldir(args[1]);
											p.setOperation(args[2]);
											p.setPatchInstalldir(args[3]);
											System.out.println(p.verifypermissions());
										}
										else
										{
											if (args[0].equals("getOWSMVersion"))
											{
												p.setInstalldir(args[1]);
												p.setOperation(args[2]);
												p.setPatchInstalldir(args[3]);
												System.out.println(p.getOWSMVersion());
											}
											else
											{
												System.out.println("Usage");
												System.out.println("patchagent command installdir operation patchinstalldir commandarguments");
												System.out.println("...");
												System.exit(1);
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			System.out.println(e);			
			e.printStackTrace();
			System.exit(1);
		}
	}


}
