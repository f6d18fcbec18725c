/*
 * Merges a newly shipped properties file with a customer's edited copy and writes the result to a
 * third file. setInstalldir and setPatchInstalldir must be called before patch: the first is
 * stripped from the new file's path, and the second locates the do-not-patch XML. patch loads both
 * files, looks up the protected keys for this file, and then takes each key of the new file. The
 * customer value is kept only for protected keys the customer file also has. Keys found only in
 * the customer file are not carried into the output.
 */
package com.brivavel.patch;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

public class propertiestextfilepatcher implements Itextpatcherplugin{

	String installDir;
	String patchInstallDir;
	String moduleName;

	public propertiestextfilepatcher(){

	}

	public void setModule(String modulename) throws obpatchexception{
		moduleName = modulename;
	}

	public void setInstalldir(String installdir) throws obpatchexception{
		installDir = installdir;
	}

	public void setPatchInstalldir(String installdir) throws obpatchexception{

	patchInstallDir = installdir;

	}

	/**
	 * Any failure to open or parse the file, including a missing file, is rethrown as
	 * obpatchexception with code EF1026 and the path.
	 */
	private Properties loadProperties(String thePropertyFileNm) throws obpatchexception{

  		Properties aProperties = new Properties();

		try{
  			aProperties.load(new FileInputStream(thePropertyFileNm));
  		}catch(Exception theException){
  			obpatchexception anobpatchexception = new obpatchexception();
  			anobpatchexception.setMessage("EF1026",thePropertyFileNm);
  			throw anobpatchexception;
  		}
		return aProperties;
	}

	public boolean patch(String newfile,String custfile,String outfile) throws obpatchexception{

	Properties newProperties = loadProperties(newfile);
	Properties custProperties = loadProperties(custfile);
	Properties outProperties = new Properties();

  	List aDoNotPatchPropertiesList = new ArrayList();
  	DoNotPatchPropertiesDataObj aDoNotPatchPropObj = null;
    String without_installdir   = null;

    try
  	{
   		aDoNotPatchPropObj = DoNotPatchPropertiesXMLParser.parseOutXML(patchInstallDir);

        // Assumes newfile begins with installDir; a shorter path throws, and the catch below
        // reports the file as not patched.
        without_installdir   = newfile.substring(installDir.length());

        // Property file name as listed in the do-not-patch XML, with forward slashes
        String aPropertyFileName = "${install.dir}"+ without_installdir;
      	// The name always starts with "${install.dir}", so any backslash sits past index 0. For
      	// example, installDir "C:\app" and newfile "C:\app\conf\a.properties" give
      	// "${install.dir}/conf/a.properties".
      	int iIndexOfFileSeperator = aPropertyFileName.indexOf("\\");
		if(iIndexOfFileSeperator > 0){
			aPropertyFileName = aPropertyFileName.replace('\\','/');
		}

       	// A null list means no keys are protected, which the loop checks before calling contains.
       	aDoNotPatchPropertiesList = aDoNotPatchPropObj.getPropertiesList(aPropertyFileName);
	}
	catch(Exception theException)
  	{
  		// A parse or lookup failure is printed and the file is reported as not patched, so
  		// nothing is written over the customer's protected values.
  		theException.printStackTrace();
  		return false;
 	}



	// The output holds exactly the keys of the new file.
	for(Enumeration propertiesList= newProperties.propertyNames();
		propertiesList.hasMoreElements();
	  )
	{
		String key = (String)propertiesList.nextElement();
		if (custProperties.containsKey(key)){
		       custProperties.getProperty(key);
		       boolean doNotpatchProperty = false;
		       //Keep the customer value for properties listed as not to be patched
		       if(aDoNotPatchPropertiesList != null)
		       {
			        doNotpatchProperty = aDoNotPatchPropertiesList.contains(key);
		       }

		       if(!doNotpatchProperty)
		       {
			     outProperties.setProperty(key,newProperties.getProperty(key));
		       }else
		       {
		       	 outProperties.setProperty(key,custProperties.getProperty(key));
		       }
		      custProperties.remove(key);
		}else{
				// Keys new in this release always take the shipped value.
				outProperties.setProperty(key,newProperties.getProperty(key));
		}
	}

	try{
		// Properties.store writes keys in no fixed order, with only a timestamp header because the
		// comment is null; a write failure becomes EF1027.
		outProperties.store( new FileOutputStream(outfile),null);
		}catch(Exception e){
			obpatchexception ex = new obpatchexception();
  			ex.setMessage("EF1027", outfile);
  			throw ex;
		}

	return true;
	}

	/**
	 * Expects install dir, patch install dir, new file, customer file and output file, in that
	 * order; a missing argument is caught and printed.
	 */
	public static void main(String [] args){

		try{

			propertiestextfilepatcher aptacher = new propertiestextfilepatcher();

			aptacher.setInstalldir(args[0]);
			aptacher.setPatchInstalldir(args[1]);

			String newFile = args[2];
			String custFile = args[3];
			String outFile  = args[4];

			boolean isPatched = aptacher.patch(newFile,custFile,outFile);

			System.out.println("isPatched>>"+isPatched);

		}catch(Exception e){
			e.printStackTrace();
		}

	}

}
