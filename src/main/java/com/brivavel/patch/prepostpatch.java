/*
 * Stops a system service before patching and starts it again afterwards, printing optional
 * messages from a properties file under the patch directory. The service name and messages come
 * from that file, which is loaded once on the first getServiceName call. Both processing methods
 * call getServiceName before showing messages, which must happen first, because pppProperties
 * stays null until that load.
 */
package com.brivavel.patch;

import java.io.FileInputStream;
import java.util.Properties;

public class prepostpatch implements Iprepostpatch {
	String moduleName;
	String installDir;
	String patchInstallDir;
	Properties pppProperties = null;
	final String PROPERTYFILE = "/product/difflists/common/misc/prepostpatch.properties";
	final String SERVICENAME = "service.name";
	final String PREPATCH_MESSAGES = "prepatch.message";
	final String POSTPATCH_MESSAGES = "postpatch.message";
	String serviceName = null;

	public void setModule(String modulename) throws obpatchexception {
		moduleName = modulename;
	}

	public void setInstalldir(String installdir)  throws obpatchexception {
		installDir = installdir;
	}

	public void setPatchInstalldir(String installdir) throws obpatchexception {
		patchInstallDir = installdir;
	}

	public boolean prePatchprocessing() throws obpatchexception {
		stopService(getServiceName());
		showPreMessages();
		return true;
	}

	public boolean postPatchprocessing() throws obpatchexception {
		startService(getServiceName());
		showPostMessages();
		return true;
	}

	/**
	 * Builds the platform-specific command: "net stop \"svc\"" on Windows, "/etc/rc0.d/svc stop"
	 * when the OS name contains Sun, and "/etc/init.d/svc stop" otherwise.
	 */
	public String getCommandLine (String serviceName, String operation) {
		String os = System.getProperty("os.name");
		if (os.indexOf("Windows")>=0) {
			return "net "+operation+ " \""+serviceName+"\"";
		} else if (os.indexOf("Sun") >= 0) {
			return "/etc/rc0.d/"+serviceName+ " "+operation;
		} else {
			return "/etc/init.d/"+serviceName+ " "+operation;
		}
	}

	/**
	 * A failed start is only printed, so postPatchprocessing still returns true.
	 */
	public void startService(String service) {
		if(service == null || service.equalsIgnoreCase("")) {
			// There is no service to start
			return;
		}
		String command = getCommandLine(service, "start");
		try {
			Process p = Runtime.getRuntime().exec(command);
			p.waitFor();
			if (p.exitValue()!=0) {
				System.out.println("Error executing command "+ command);
			}
		} catch (Exception e) {
				System.out.println("Could not start the service. Error executing command "+ command);
		}
	}

	/**
	 * A non-zero exit is thrown inside the try block and then caught by the same catch, so both
	 * paths end in EF1025 carrying the command text.
	 */
	public void stopService(String service) throws obpatchexception {
		if(service == null || service.equalsIgnoreCase("")) {
			// There is no service to stop
			return;
		}
		String command = getCommandLine(service, "stop");
		try {
				Process p = Runtime.getRuntime().exec(command);
				p.waitFor();
				if (p.exitValue()!=0) {
					obpatchexception pe = new obpatchexception();
					pe.setMessage("EF1025", command);
					throw pe;
				}
		} catch (Exception e) {
			obpatchexception pe = new obpatchexception();
			pe.setMessage("EF1025", command);
			throw pe;
		}
	}

	public void showPreMessages() {
		String preMessages;
		if((preMessages = pppProperties.getProperty(PREPATCH_MESSAGES))!=null) {
			System.out.println(preMessages);
		}
	}

	public void showPostMessages() {
		String postMessages;
		if((postMessages = pppProperties.getProperty(POSTPATCH_MESSAGES))!=null) {
			System.out.println(postMessages);
		}
	}

	/**
	 * The file is read only while pppProperties is null, so a later change to patchInstallDir has
	 * no effect. A load failure throws EF1026 with the file path.
	 */
	public String getServiceName() throws obpatchexception {
		if(pppProperties == null) {
			pppProperties = new Properties();
			try {
				pppProperties.load(new FileInputStream(patchInstallDir+PROPERTYFILE));
				serviceName = pppProperties.getProperty(SERVICENAME);
			} catch (Exception e) {
				obpatchexception ex = new obpatchexception();
				ex.setMessage("EF1026", patchInstallDir+PROPERTYFILE);
				throw ex;
			}
		}
		return serviceName;
	}
}
