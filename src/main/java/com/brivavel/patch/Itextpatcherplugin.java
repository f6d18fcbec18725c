package com.brivavel.patch;

/**
 * A plugin that edits a single text file by replacing a search string.
 */
public interface Itextpatcherplugin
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
  * This method patches the file according to its function
  *
  * @return boolean
  * @param  filename - name of the file to be patched
  * @param  searchstr - string to search in the file
  * @param  replacestr - string to be replaced
  * @throws obpatchexception in case any exception occured
  */
  boolean patch(String filename, String searchstr, String replacestr) throws obpatchexception;
}
