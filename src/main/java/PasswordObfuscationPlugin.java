/*
 * Plugin step that, on patch, reads the list of changed text files from the patch's
 * textfilesdifflist.properties. For each listed file whose name ends in "properties", it runs the
 * installed wsmadmin script's encodePasswords action with the names of that file's password keys.
 * ui-config-installer.properties is first rewritten in place: each dbPassword entry on its
 * provider line gets a fixed prefix and a Base64 form of a checksum. backup and unpatch do nothing
 * and return true; patch returns false only when an exception escapes.
 */
import com.brivavel.patch.Imiscplugin;
import com.brivavel.patch.obpatchexception;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

import oracle.security.misc.Checksum;

import java.util.Base64;

public class PasswordObfuscationPlugin implements Imiscplugin {

	private String m_sModule;
	/**
	 * Install directory; listed file names resolve against it, and wsmadmin is taken from its bin
	 * directory.
	 */
	private String m_sInstalldir;
	private String m_sOldInstallDir;
	private String m_sPathchInstalldir;
	private String m_sVersion;
	private String m_sPatchVersion;
	
	//Reads the entire list of password from the properties files and encodes them into a stringbuffer using ':' as a delimiter.
	private final String PASSWORD_PROPERTY_DELIMITER=":" ;
		
	public void setVersion(String version)
	{
		this.m_sVersion = version;
	}

	public void setPatchVersion(String version)
	{
		this.m_sPatchVersion = version;
	}

	public void setModule(String modulename) throws obpatchexception
	{
		this.m_sModule = modulename;
	}

	public void setInstalldir(String installdir) throws obpatchexception
	{
		this.m_sInstalldir = installdir;
	}
		
	public void setPatchInstalldir(String patchdir) throws obpatchexception
	{
		this.m_sPathchInstalldir = patchdir;
	}
		
	public void setOldInstalldir(String sOldDir) throws obpatchexception
	{
		this.m_sOldInstallDir = sOldDir;
	}
	
	public boolean backup() throws obpatchexception
	{
		return true;
	}

	/**
	 * Returns wsmadmin.bat when os.name contains "Windows", else wsmadmin.sh, under <install
	 * dir>/bin.
	 */
	private String getExecutable()
	{
		String sExecutable="";
		if(System.getProperty("os.name").indexOf("Windows") >=0)
			sExecutable = "wsmadmin.bat";
		else
			sExecutable = "wsmadmin.sh";
		return(m_sInstalldir+File.separator+"bin"+File.separator+sExecutable);
	}
	
	/**
	 * Builds the command line that patch prints; the process itself gets the same three arguments
	 * as separate array elements.
	 */
	private String createCommand(String propFile, String passwordProperties)  throws Exception
	{
		StringBuffer command = new StringBuffer("");
		command.append(getExecutable());
		command.append(" ");
		command.append("encodePasswords");
		command.append(" ");
		command.append(propFile);
		command.append(" ");
		command.append(passwordProperties);
		return(command.toString());
	}

	public boolean patch() throws obpatchexception
	{
           try {
		 // A missing difflist makes FileInputStream throw, and patch returns false.
		 String textfilepatcher = m_sPathchInstalldir + File.separator + "product" + File.separator + "difflists" + File.separator + "common" + File.separator + "textfilesdifflist.properties";
		 
     		 Properties prop = new Properties();
		 prop.load(new FileInputStream( textfilepatcher ));
             
		 Enumeration enumKeys = prop.keys();
            
		 String filesList = null;
             
		 // Each pass overwrites filesList, so only the value of the key enumerated last is kept;
		 // Properties enumerates in hash order, not file order, and with a single key that key's
		 // list is used.
		 while ( enumKeys.hasMoreElements() )
		 {
         	 	String key = (String) enumKeys.nextElement();
         	 	filesList = (String) prop.get(key);
         	 }

		 // With no keys, filesList stays null and patch returns true without running anything.
		 if(filesList != null) {
      			// Entries are comma-separated paths relative to the install dir;
      			// "conf/a.properties,lib/x.jar" processes only conf/a.properties.
      			StringTokenizer strTok = new StringTokenizer(filesList,",");
      			while(strTok.hasMoreTokens()) {

				
				String sPropertiesFileName = strTok.nextToken();
				if(sPropertiesFileName.endsWith("properties")) {

					sPropertiesFileName = m_sInstalldir + File.separator + sPropertiesFileName;
	                                System.out.println("Complete path of the properties file is :- " + sPropertiesFileName);
	
	                                
	                                
					// Called before the command is built, because for
					// ui-config-installer.properties it rewrites the file before the key list is
					// read.
					String sPasswordProperties = getPasswordProperties(sPropertiesFileName);
					String command = createCommand(sPropertiesFileName, sPasswordProperties);
					System.out.println("Executing the command :- " + command);
	
					// String.valueOf turns a null key list (from a missing ui-config file) into
					// the text "null", so ProcessBuilder gets no null element.
					ProcessBuilder pb = new ProcessBuilder(getExecutable(), "encodePasswords", sPropertiesFileName, String.valueOf(sPasswordProperties));
					pb.redirectOutput(new File(m_sPathchInstalldir+File.separator+"pwdObfuscation.txt"));
					Process objProcess = pb.start();
	
					// waitFor blocks until the script ends, so destroy acts on a finished process
					// and exitValue does not throw; the value is only printed and does not change
					// the result.
					objProcess.waitFor();
					objProcess.destroy();
					
					int iValue =  objProcess.exitValue();
					System.out.println("Finished Executing the command :- ");
					System.out.println("Process exiting with value :- " + iValue);

			        }
			      
				
			 }
	
		 }
		return(true);
	  } 
	  catch(Exception ex) {
		ex.printStackTrace();
		return(false);
	 }
	}
	
	/**
	 * Returns the names of the keys ending in "password", joined with ':'. Keys db.password,
	 * admin.password and user give "db.password:admin.password" or the reverse, following hash
	 * order; no match gives an empty string.
	 */
	private String getPasswordProperties(String sPropertiesFile) throws Exception
	{
		
		
	// Only the ui-config installer file is rewritten; every other file goes straight to the key
	// scan below.
	if (sPropertiesFile.endsWith("ui-config-installer.properties")) {
		FileReader fReader =null;
		BufferedReader bReader=null;
		FileWriter fWriter=null;
		BufferedWriter bWriter=null;
		PrintWriter pWriter=null;
		byte[]  valByte =null;
		String  val64EncodedStr =null;
		byte[]  valMD5Byte =null;
		
		List lines = new ArrayList();
		
		try {
			//open the file
			 fReader = new FileReader(sPropertiesFile);
		} 
		catch (FileNotFoundException e)
		{
			System.out.println("Properties file:"+sPropertiesFile+" does not exist");
			// Returns before the key scan, so no Properties load is tried on a missing file.
			return null;
		}
				
		bReader= new BufferedReader(fReader); 
		
		try {
			//Read the file 
			String line = null;
			while ((line = bReader.readLine()) != null) {
				//check the password property value
				if(line.startsWith("ui.authentication.provider.properties")) {
					//if line starts with ui.auth tokenize it
					StringTokenizer st = new StringTokenizer(line,"|",true);	
					StringBuffer sb = new StringBuffer();
					while(st.hasMoreElements()) {
						String passwordDetail = (String)st.nextElement();
						//get the password and use checksum api to hash it
						if(passwordDetail.startsWith("dbPassword")) {
							// The value is everything after the first '='; for "dbPassword=secret"
							// the index is 10 and the value is "secret", while a token with no '='
							// gives index -1 and the whole token.
							int index = passwordDetail.indexOf("=");
							String passwordValue = passwordDetail.substring(index+1);
							
							valByte = passwordValue.getBytes("UTF-8");
			                                // The value's UTF-8 bytes and a fixed key go to
			                                // Checksum.MD5; the original value is not carried into
			                                // the rewritten line.
			                                valMD5Byte = Checksum.MD5(valByte, new String("constkey").getBytes("UTF-8"));
			
			                                // The MIME encoder breaks its output with "\n" after
			                                // every 76 characters, so a longer result would split
			                                // the property line.
			                                Base64.Encoder encoder = Base64.getMimeEncoder(76, "\n".getBytes());
					      		val64EncodedStr =  encoder.encodeToString(valMD5Byte);
					                
							// store the hashed password in stringbuffer
							sb.append("dbPassword\\=????"+val64EncodedStr);
						} 
						else {
							//just store line to stringbuffer if it is not password related 
							sb.append(passwordDetail);
						}
						
					}
					// The rebuilt line takes the original's place in the list; all other lines are
					// kept as read, so the file keeps its order.
					lines.add(sb.toString());
				} else {
					lines.add(line);
				}
			}
			// close the Reader
			bReader.close();
			fReader.close();
			
			// The file is reopened only after both readers are closed; FileWriter truncates it,
			// and println writes each line back with the platform line separator.
			fWriter = new FileWriter(sPropertiesFile);
			bWriter = new BufferedWriter(fWriter);
			pWriter = new PrintWriter(bWriter);
			//write changed content to modified file 
			Iterator iter = lines.iterator();
			while(iter.hasNext()) {
				line = (String)iter.next();
				
				pWriter.println(line);
			}
			
			pWriter.close();
			bWriter.close();
			fWriter.close();
		}
		catch(IOException e) {
			e.printStackTrace();
		}
		
	}
				
		// Key matching below is case-sensitive, so a key such as dbPassword is not collected; only
		// keys ending in lower-case "password" are.
		Properties propertyFile = new Properties();
		StringBuffer strBuf = new StringBuffer();
		propertyFile.load(new FileInputStream(sPropertiesFile));
		
		Enumeration enumKeys = propertyFile.keys();
		while(enumKeys.hasMoreElements())
		{
			String sKey = (String)enumKeys.nextElement();
			if(sKey.endsWith("password"))
			{
				strBuf.append(sKey);
				strBuf.append(PASSWORD_PROPERTY_DELIMITER);
			}
		}
		
		String pwdList = strBuf.toString();
		// Drops the trailing ':' left by the loop; "a.password:b.password:" becomes
		// "a.password:b.password".
		if(pwdList.endsWith(PASSWORD_PROPERTY_DELIMITER))
		{
			pwdList = pwdList.substring(0, pwdList.length()-1);
		}
		return pwdList;
	}
	
	public boolean unpatch() throws obpatchexception
	{
		return(true);
	}
	
	/**
	 * Command-line entry: args[0] is the install dir and args[1] the patch dir; module and
	 * versions stay unset, and patch's boolean result is discarded.
	 */
	public static void main(String[] args)
	{
		try
		{
			PasswordObfuscationPlugin objPasswordObfuscationPlugin = new PasswordObfuscationPlugin();
			objPasswordObfuscationPlugin.setInstalldir(args[0]);
			objPasswordObfuscationPlugin.setPatchInstalldir(args[1]);
			objPasswordObfuscationPlugin.patch();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
