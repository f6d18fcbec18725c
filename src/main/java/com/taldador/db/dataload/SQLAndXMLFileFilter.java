package com.taldador.db.dataload;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts names by suffix only, in all-lowercase or all-uppercase. Mixed case such as ".Sql" is
 * rejected.
 */
public class SQLAndXMLFileFilter implements FilenameFilter  {

  /**
   * trivial constructor.
   */
  public SQLAndXMLFileFilter() {}

  /**
   * does this filter accept the given file name ?.  Only accept files ending in sql/SQL/xml/XML.
   *
   * @param dir where this file is found.
   * @param s the filename.
   * @return true if we accept the file.
   */
  public boolean accept(File dir,String s) 
  { 
    return (s.endsWith(".sql") || s.endsWith(".SQL") || s.endsWith(".xml") || s.endsWith(".XML"));
  }

}
