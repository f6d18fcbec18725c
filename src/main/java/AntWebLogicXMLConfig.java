import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

/**
 * Ant task: Extract data and create new weblogic.xml file specific to build requirements
 */
public class AntWebLogicXMLConfig extends Task
{
  private String initXMLFile = null;
  private String webincFile = null;
  private String outputXMLFile = null; 
  private boolean failOnError = false;
  

public void setInitXMLFile(String initXMLFile)
{
  this.initXMLFile = initXMLFile;
}


public void setWebincFile(String webincFile)
{
  this.webincFile = webincFile;
}


public void setoutputXMLFile(String outputXMLFile)
{
  this.outputXMLFile = outputXMLFile;
}


public void setFailOnError(boolean failOnError)
{
  this.failOnError = failOnError;
}


/**
 * Copies the template line by line, replacing the marker comment with the rewritten web include
 * text.
 */
public void execute() throws BuildException
{
  BufferedReader reader = null;
  String line = null;
  FileOutputStream fileOut = null;
  
  //Make sure all elments are set
  if (initXMLFile == null)
  	throw new BuildException("initXMLFile not defined");
  if (webincFile == null)
	throw new BuildException("webincFile not defined");
  if (outputXMLFile == null)
  	throw new BuildException("outputXMLFile not defined");

    try 
    {
      reader = new BufferedReader(new FileReader(initXMLFile));
      fileOut = new FileOutputStream(outputXMLFile);

      do
      {
        //Read in a line from the input template file. 
       line = reader.readLine();

        if ( line == null)
        	break;

        // Only a line equal to the marker once trimmed gets the replacement text written in its
        // place.
        if( line.trim().compareTo("<!-- jsp mappings - DO NOT REMOVE OR MODIFY THIS COMMENT. RELEASE BUILD NEEDS IT -->") == 0) 
        	fileOut.write(modifiedWebinc(webincFile).getBytes());
        
        // Any line that contains the marker is dropped, so a line holding the marker plus other
        // text vanishes with no replacement.
        if( line.trim().indexOf("<!-- jsp mappings - DO NOT REMOVE OR MODIFY THIS COMMENT. RELEASE BUILD NEEDS IT -->") == -1)
        	fileOut.write((line+"\n").getBytes());
        
      }
      while (true);
    }
    catch(FileNotFoundException fnfe)
    {
     String msg = "Unable to find the file."+fnfe.toString();
   	 if (failOnError)
         throw new BuildException(msg, fnfe, location);
     log(msg,  Project.MSG_ERR);
	 return;
    }

    catch (IOException ioe)
    {
     String msg =  "Unable to load file: "+ ioe.toString();
   	 if (failOnError)
         throw new BuildException(msg, ioe, location);
     log(msg,  Project.MSG_ERR);
	 return;
    }

    catch(BuildException be)
    {
      // Build failures only stop the build when failOnError is set; otherwise they are logged and
      // the task returns normally.
      if(failOnError)
        throw be;
      else if(failOnError)
        throw be;
      else
        log(be.getMessage(), Project.MSG_ERR);
    } 
    finally
    {
	    try
	    {
	      if (reader != null)
	        reader.close();
	      if (fileOut != null)
	        fileOut.close();
	    }
  		catch (IOException ioe)
   		{ 
   		}
    }
}

//Builds the text that replaces the jsp mappings marker
public String modifiedWebinc(String webinc) throws FileNotFoundException,  IOException
{
	BufferedReader readerInc = new BufferedReader(new FileReader(webinc));
	String line = "";
	String webIncText = "";

	String servletOpen = "<servlet-class>";
	String servletClose = "</servlet-class>";
	int startIdx = -1;
	int endIdx = -1;
	String servletName = "";
	String strServletName = "";
	String strToken = "";
	String jsp = "jsp_servlet";
	String jspAfter = "_jsp";
	int jspIdx = -1;
	String underscoreDot = "._";
	
	int isInComment = 0;  //0 == not in comment; 1 == is in comment
	
	do
	{
    //Read in a line from the input template file. 
    line = readerInc.readLine();

		if ( line == null)
			break;

    // Lines from one containing "<!--" through the next one containing "-->"
    // are dropped from the output.
	if (line.indexOf("<!--") != -1)
		isInComment = 1;		
	// The line that closes a comment is skipped even when the comment opened on the same line.
	if (line.indexOf("-->") != -1)
	{
		isInComment = 0;
		continue;
	}

    //Locate the servlet-class tags and the _jsp suffix in the line
    startIdx = line.indexOf(servletOpen);
    endIdx = line.indexOf(servletClose);
	jspIdx = line.indexOf(jspAfter);
	underscoreDot = "._";
	if (startIdx != -1 & endIdx != -1 & isInComment == 0)
    {   
  		strServletName = "";   			
		// Takes the text between the opening tag and the first "_jsp"; a servlet-class line
		// without "_jsp" is reported as a build error.
		if (jspIdx == -1)
			throw new BuildException("No " + jspAfter + " suffix in servlet-class: " + line);
		servletName = line.substring(startIdx+servletOpen.length(), jspIdx);
		
		//Prefix each package segment with "._" and the last one with ".__"
		StringTokenizer tokens = new StringTokenizer(servletName, ".");
		// For "a.b.Page" this builds "jsp_servlet._a._b.__page": every segment is lowercased, and
		// the last one is prefixed with a double underscore.
		while ( tokens.hasMoreTokens() )
		{ 					
			if ( tokens.countTokens() == 1) 
				underscoreDot = ".__"; //start: add a double underscore
			else
				underscoreDot = "._";			
			strToken = tokens.nextToken().toLowerCase();
			strServletName += underscoreDot+strToken;
		} //endwhile
	    strServletName = jsp+strServletName;
	    // Each rewritten entry goes on its own tab-indented line, and the rest of the original
	    // line is dropped.
	    webIncText = webIncText+"\t"+servletOpen+strServletName+servletClose+ "\n";			
    }	
	else	
	{  //regular, no comment line
		if ( isInComment == 0)
	    	webIncText = webIncText+line+ "\n";
	}//end if
 }
 while (true);	
return webIncText;	

}
public AntWebLogicXMLConfig() {
   super();
}
}
