package com.brivavel.patch;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

/**
 * Java has no API here to get file owner information, so the "ls" command is
 * called and its output parsed. This is platform dependent.
 */
public class ObFile extends File 
{
  private String username = null;
  private String groupname = null;
  /**
   * A single exception instance is reused and rethrown, so its message is whatever the last
   * setMessage call stored.
   */
  private obpatchexception pe;

  public ObFile(String filename)
  {
    super(filename);
    pe = new obpatchexception();
    pe.setMessage("EF1023");
  }

  private void setFileInformation() throws Exception
  {
    try
    {
      String os = System.getProperty("os.name"); 
      if(os.indexOf("Windows") >= 0)
      {
        pe.setMessage("EF1024");
        throw pe;
      }
      String command;
      String[] commandArgs;
      if(isDirectory())
      {
        // The -d flag lists the directory entry itself instead of its contents.
        command = "ls -ld " + getCanonicalPath();
        commandArgs = new String[] {"ls", "-ld", getCanonicalPath()};
      }
      else
      {
        command = "ls -l " + getCanonicalPath();
        commandArgs = new String[] {"ls", "-l", getCanonicalPath()};
      }

      // The path is passed as a single argument so names with spaces stay intact
      Process p = Runtime.getRuntime().exec(commandArgs);
      // The exit code is read only after the process finishes; stdout is read afterwards, so the
      // listing must fit in the pipe buffer.
      p.waitFor();
      if(p.exitValue() == 0)
      {
        BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
        String line = br.readLine();
        if(line == null)
        {
          pe.setMessage("EF1025", command);
          throw pe;
        }
        // Third token of the listing is the owner, fourth the group
        StringTokenizer st = new StringTokenizer(line, " ", false);
        int i = 0;
        while(st.hasMoreTokens()) 
        {
          i++;
          if(i == 3)
          {
            username = st.nextToken();
          }
          else if(i == 4)
          {
            groupname = st.nextToken();
          }
          else
          {
            st.nextToken();
          }
        }
      }
      else
      {
        pe.setMessage("EF1025", command);
        throw pe;
      }
    }
    catch(Exception e)
    {
      throw e;
    }
  }

  /**
   * Runs ls on every call; nothing is cached.
   */
  public String getOwner() throws Exception
  {
    setFileInformation();
    return username;
  }

  public String getOwnerGroup() throws Exception
  {
    setFileInformation();
    return groupname;
  }
}
