/*
 * Rewrites a properties file in place, replacing the values of chosen keys with the result of
 * StringChecksum.MD5. main takes the file name and a key list, splits the list on commas or
 * colons, and reads every line of the file into memory. It edits matching lines in that list and
 * then writes the whole list back over the same file. Lines starting with '#' or '!' are never
 * changed. A key that matches no line prints an error but does not stop the other keys or the
 * rewrite.
 */
package com.taldador.tools.encoder;

import com.taldador.common.util.StringChecksum;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public class PasswordEncoder
{

   //** Method:   main
   //** Purpose:  driver program
   //**
   //** Input:    argv:   array of string, pass parameters
   //** Output:   none
   //** Throw:    Exception
   public static void main(String[] argv) throws Exception
   {
      String ERRORMESSAGE_USAGE = "Usage: java PasswordEncoder filename propName1[,propName2,propName3 ....]";
      String  delim1                = ",",
              delim2                = ":",
              propFileName          = null,
              pwdNamesStr           = null;
      int argsLength = argv.length;
      List pwdNames                 = new ArrayList();
      String  pwdName               = null,
              pwdVal                = null,
              pwdVal64EncodedStr    = null;

      // Exactly two arguments are accepted; any other count prints usage and returns before the
      // file is opened.
      if(argsLength != 2)
      {
         System.out.println(ERRORMESSAGE_USAGE);
         return;
      }

      propFileName = argv[0];
      pwdNamesStr     = argv[1];

      StringTokenizer st  = null;
      StringTokenizer st1 = new StringTokenizer(pwdNamesStr, delim1);
      StringTokenizer st2 = new StringTokenizer(pwdNamesStr, delim2);
      int numToken1 = st1.countTokens();
      int numToken2 = st2.countTokens();

      // Whichever delimiter yields more tokens is used, and a tie picks the comma. For example
      // "a,b:c" gives 2 tokens either way, so the keys become "a" and "b:c".
      if(numToken1 >= numToken2)
          st = st1;
      else
          st = st2;

      while(st.hasMoreTokens())
      {
          pwdName   = st.nextToken();
          pwdNames.add(pwdName);
      }

      FileReader   fReader   = null;
      BufferedReader bReader = null;

      FileWriter fWriter = null;
      BufferedWriter bWriter = null;
      PrintWriter pWriter = null;

      List lines = new ArrayList();

      try {
        fReader = new FileReader(propFileName);
      }
      catch(FileNotFoundException e) {
        System.out.println("Properties file:" + propFileName + " does not exist");
        return;
      }

      bReader = new  BufferedReader(fReader);
      try
      {
        String  line = null,
                curLine = null;

        int i = 0;

        // The whole file is buffered first so it can be closed and then reopened for writing at
        // the same path.
        while( (line = bReader.readLine()) != null )
        {
           ++i;
           curLine = new String(line);
           lines.add(curLine);
        }

        bReader.close();

        for(int ii=0; ii< pwdNames.size(); ++ii)
        {
           pwdName = (String)pwdNames.get(ii);

           String originalLine = null,
                  trimedLine   = null;

           int jj = 0;
           boolean found = false;

           for(jj=0; jj < lines.size(); ++jj)
           {
              originalLine = (String)lines.get(jj);
              trimedLine   = originalLine.trim();

              // Matching is by prefix on the trimmed line. For key pwd, a line "pwd2=x" is
              // examined but rejected below, because its remainder "2=x" does not begin with '='.
              if(!trimedLine.startsWith("#") &&
                 !trimedLine.startsWith("!") &&
                  trimedLine.startsWith(pwdName) )
              {
                 String restOfStr = trimedLine.substring(pwdName.length()).trim();

                 //must startsWith '='
                 if(restOfStr.startsWith("="))
                 {
                     // Only '=' is recognised as a separator, so "key: value" or "key value" lines
                     // never match.
                     pwdVal = restOfStr.substring(1).trim();
                     //found the password line of properties file
                     if(pwdVal != null && !pwdVal.equals("")
                        && pwdVal.indexOf("????") != 0)
                     {
                        pwdVal64EncodedStr = StringChecksum.MD5(pwdVal);

                        // The offset is found in the untrimmed line so leading indentation
                        // survives. For "  pwd = secret  ", lastIndexOf("secret") is 8 and
                        // originalLen is 14. The kept prefix is then substring(0, 8), which is "
                        // pwd = ".
                        int originalLen = originalLine.lastIndexOf(pwdVal) + pwdVal.length();
                        int pwdValLen   = pwdVal.length();

                        // Keeps everything before the value and appends the new one. Any blanks
                        // after the value are dropped.
                        String replacedLine = originalLine.substring(0, originalLen - pwdValLen);
                        replacedLine = replacedLine.concat(pwdVal64EncodedStr);

                        lines.set(jj,replacedLine);

                     }

                     // Only the first qualifying line per key is processed; later lines with the
                     // same key stay unchanged.
                     break;
                 } //eof if startsWith "="
              } //eof if startsWith passwordName
           } //eof for lines

           // jj reaches lines.size() only when the inner loop ended without a break, which means
           // no line had this key followed by '='.
           if(jj == lines.size())
           {
              System.out.println("Error--fail to find passwordName:"+pwdName
                                            + " in properties file:" + propFileName );

           }
        } //eof for

        // Opening the FileWriter truncates the file. Every buffered line, edited or not, is then
        // written back, each ending with the platform line separator from println.
        fWriter = new FileWriter(propFileName);
        bWriter = new BufferedWriter(fWriter);
        pWriter = new PrintWriter(bWriter);

        Iterator iter = lines.iterator();
        while(iter.hasNext())
        {
           line = (String)iter.next();
           pWriter.println(line);
        }

        pWriter.close();
     } //eof try
     catch(IOException e)
     {
        // Read or write failures are reported as a stack trace, and main then returns normally.
        e.printStackTrace();
     }

   }

}
