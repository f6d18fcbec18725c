package com.brivavel.patch;

/**
 * Hooks run before and after the patch for application server deployment.
 */
public interface Iprepostpatch
{
  /**
  * This method sets the module name which can be used by the underline method
  * for the perticular process
  *
  * @param  modulename
  * @throws obpatchexception in case any exception occured
  */
  void setModule(String modulename) throws obpatchexception;

  /**
  * This method sets the current product install directory
  *
  * @param  installdir - current install directory
  * @throws obpatchexception in case any exception occured
  */
  void setInstalldir(String installdir) throws obpatchexception;

  /**
  * This method sets the install directory from patch installer  
  *
  * @param  patchinstalldir
  * @throws obpatchexception in case any exception occured
  */
  void setPatchInstalldir(String patchinstalldir) throws obpatchexception;

  /**
  * This method calls activities to check the presence of deploy_<module>.jsp
  * if found call the jsp and helps jsp to find the state of patch in AS
  * Process will contine if 
  * a) couldn't find deploy_<module>.jsp
  * b) deployment state found as UNASSIGNED - meaning NO OJC deployments exist
  * 
  *
  * @return boolean
  * @throws obpatchexception in case any exception occured
  */
  boolean prePatchprocessing() throws obpatchexception;

  /**
  * This method calls activities to copy and deploy object module ojc file to AS.
  *
  * @return boolean
  * @throws obpatchexception in case any exception occured
  */
  boolean postPatchprocessing() throws obpatchexception;

}
