package com.brivavel.patch;

/**
 * Supplies product identity: name, version and the list of modules.
 */
public interface Iproductinfo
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
  * This method retrieves product name 
  * 
  * @return  String producyname
  * @throws obpatchexception in case any exception occured
  */
  String getProductname() throws obpatchexception;

  /**
  * This method retrieves product version
  * 
  * @return  String producyversion
  * @throws obpatchexception in case any exception occured
  */
  String getProductversion() throws obpatchexception;

  /**
  * This method retrieves product modules 
  * 
  *  
  * @return  modules - list of modules in String with semicolon(;) separator
  * @throws obpatchexception in case any exception occured
  */
  String getModules() throws obpatchexception;
}
