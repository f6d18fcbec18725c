/*
 * Builds an output XML file by copying a template line by line and, at the jsp mappings marker
 * comment, splicing in the whole text of a separate include file. Ant sets the three file paths
 * and failOnError through the setters before it calls execute, which rejects any missing path up
 * front. When failOnError is false, a read or write failure is logged and ends the task. When it
 * is true, the failure is thrown as a BuildException.
 */
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

/**
 * Ant task: Extract data and create new XML file specific to build requirements
 */
public class AntWebsphereXMLConfig extends Task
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
      // Opening the output stream truncates any existing file before the template is read.
      fileOut = new FileOutputStream(outputXMLFile);

      do
      {
        //Read in a line from the input template file. 
       line = reader.readLine();

        if ( line == null)
        	break;

        // Only a line equal to the marker after trimming gets the include text. The next test
        // drops every line that contains the marker, so a line with other text before the marker
        // is removed and nothing is inserted.
        if( line.trim().compareTo("<!-- jsp mappings - DO NOT REMOVE OR MODIFY THIS COMMENT. RELEASE BUILD NEEDS IT -->") == 0) 
        	fileOut.write(modifiedWebinc(webincFile).getBytes());
        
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
      if(failOnError)
        throw be;
      else if(failOnError)
        throw be;
      else
        log(be.getMessage(), Project.MSG_ERR);
    } 
    finally
    {
	    // Close failures are ignored here so that they cannot replace an exception already leaving
	    // the try block.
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

//Returns the whole web include file, line by line
public String modifiedWebinc(String webinc) throws FileNotFoundException,  IOException
{
	BufferedReader readerInc = new BufferedReader(new FileReader(webinc));
	String line = "";
	String webIncText = "";
	int counter = 0;

	do
	{
    
		//Read in a line from the input template file. 
    	line = readerInc.readLine();

		if ( line == null)
			break;

    	// Every line is ended with a single newline character, so CRLF endings become LF, and an
    	// empty include file yields an empty string that simply removes the marker.
    	webIncText = webIncText+line+ "\n";
	}
	while (true);	
	return webIncText;	

}
public AntWebsphereXMLConfig() {
   super();
}
}
