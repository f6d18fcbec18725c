package com.brivavel.patch;

/**
 * Contract for a miscellaneous patch step driven by module name and three directories.
 */
public interface Imiscplugin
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
  * This method sets the old/existing product install directory
  *
  * @param  oldinstalldir - existing install directory
  * @throws obpatchexception in case any exception occured
  */
  void setOldInstalldir(String oldinstalldir) throws obpatchexception;

  /**
  * This method sets the install directory from patch installer  
  *
  * @param  patchinstalldir
  * @throws obpatchexception in case any exception occured
  */
  void setPatchInstalldir(String patchinstalldir) throws obpatchexception;

  /**
  * This method calls activities to take backup of the compliance 
  *
  * @return boolean
  * @throws obpatchexception in case any exception occured
  */
  boolean backup() throws obpatchexception;

  /**
  * This method calls activities to implement the patch.
  *
  * @return boolean
  * @throws obpatchexception in case any exception occured
  */
  boolean patch() throws obpatchexception;

  /**
  * This method calls activities to implement the Unpatch.
  *
  * @return boolean
  * @throws obpatchexception in case any exception occured
  */
  boolean unpatch() throws obpatchexception;

}
