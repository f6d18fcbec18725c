/*
 * Ant task that patches the property files under the configured home directory through
 * PatchModuleProperties. It patches one module when a module is given, or every module when none
 * is given or the value is "all".
 */
package com.oracle.wsm.patch;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

public class AllPropFilePatcherTask extends Task {

	private String owsmHome = null;
	private String module = null;

	public void execute() throws BuildException {

		System.out.println("OWSM home directory = " + owsmHome);
		
		// "all" is matched ignoring case, so module="ALL" also patches every module.
		if(null != module && !(module.equalsIgnoreCase("all"))){
			PatchModuleProperties.patchAllModuleProperties(owsmHome,module);
		} else{
			PatchModuleProperties.patchAllModuleProperties(owsmHome);
		}
	}

	public String getOwsmHome() {

		return owsmHome;
	}

	public void setOwsmHome(String owsmHome) {

		this.owsmHome = owsmHome;
	}

	public void setModule(String module) {
		
		this.module = module;
	}

	public String getModule() {
		
		return module;
	}
}
