/*
 * Accepts only file names that start with "mlog" and end with ".log", e.g. mlog1.log but not
 * mlog1.txt; the owner field is kept but unused here.
 */
package com.taldador.agent.messagelog.writer.file;

import java.io.File;
import java.io.FilenameFilter;

class FileMessageLogWriterTestClosure implements FilenameFilter {

  FileMessageLogWriterTestClosure(FileMessageLogWriterTest test) {
    owner = test;
  }
  public boolean accept(File dir, String s) {
    if(s.endsWith(".log") && s.startsWith("mlog"))
      return true;
    else
      return false;
  }
  private final FileMessageLogWriterTest owner;
}
