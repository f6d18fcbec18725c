/*
 * Builds a web application descriptor from another XML file by scanning its lines as text, not by
 * parsing XML. execute writes a fixed header first. For each servlet-name line inside a servlet
 * block, it runs the external kguidgen command with that name and writes a new servlet block. That
 * block holds the name, the command's output as guid and fixed settings. A fixed trailer closes
 * the file, and no other input lines are copied.
 */
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

public class AntIasGuidXMLConfig extends Task
{

	private String initXMLFile = null;
	private String outputXMLFile = null;
	
	/**
	 * When true, file and I/O errors are rethrown as BuildException; otherwise they are only
	 * logged.
	 */
	private boolean failOnError = false;
	private static final int BUFFER_SIZE = 512;


	public void setInitXMLFile( String value ) {this.initXMLFile = value; }
	public void setoutputXMLFile( String value ) { this.outputXMLFile = value; }
	public void setFailOnError( boolean value ) {this.failOnError = value; }

	public void execute()
	    throws BuildException
	{
		BufferedReader in =null;
		BufferedReader datain =null;
		FileOutputStream outputString =null;
		
		
		String header="<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n\n"+
		"<!DOCTYPE ias-web-app PUBLIC '-//Sun Microsystems, Inc.//DTD iAS Web Application 1.0//EN' 'http://developer.iplanet.com/appserver/dtds/IASWebApp_1_0.dtd'>\n\n<ias-web-app>\n";
		
		String trail="\t<session-info>\n\t\t<impl>lite</impl>\n\t\t<dsync-type>dsync-distributed</dsync-type>\n\t\t<timeout-type>last-access</timeout-type>\n"+
		"\t\t<secure>false</secure>\n\t\t<domain></domain>\n\t\t<path></path>\n\t\t<scope></scope>\n\t</session-info>\n\t<transaction-manager-type></transaction-manager-type>\n</ias-web-app>\n";
		
		String validtion = "\t\t<validation-required>false</validation-required>\n";		
		String servletinfo= "\t\t<servlet-info>\n\t\t\t<sticky>true</sticky>\n\t\t\t<encrypt>false</encrypt>\n"+
		"\t\t\t<number-of-singles>10</number-of-singles>\n\t\t\t<disable-reload>false</disable-reload>\n"+
		"\t\t\t<transaction-manager-type></transaction-manager-type>\n\t\t</servlet-info>\n";
		
		String servletlevelstart="<servlet>";
		String servletlevelend="</servlet>";
		String servletstart="<servlet-name>";
		String servletend="</servlet-name>";
		String guidstart="<guid>";
		String guidend="</guid>";
		
		// 1 while the scan is between a line containing <servlet> and one containing </servlet>,
		// else 0.
		int dataflag =0;
		
		
		if (initXMLFile == null) throw new BuildException( "initXMLFile not defined" );
		if (outputXMLFile == null) throw new BuildException( "outputXMLFile not defined" );
		
		try {
			System.out.println(initXMLFile);
			System.out.println(outputXMLFile);
			in = new BufferedReader(new FileReader(initXMLFile));
			outputString=new FileOutputStream(outputXMLFile);

			String oneline = null;
			outputString.write(header.getBytes());
			
			while (( oneline = in.readLine()) != null) 
			{				
				// '<servlet>' does not occur inside '<servlet-name>', and '</servlet>' does not
				// occur inside '</servlet-name>', so only block tags toggle the flag; the end
				// check runs second, so a line holding both tags leaves it at 0.
				if (oneline.indexOf(servletlevelstart) != -1)  {
					dataflag =1;
				}
				if (oneline.indexOf(servletlevelend) != -1)  {
					dataflag =0;
				}
		    	if (dataflag == 1)  
		    	{

					if (oneline.indexOf(servletstart) != -1)  {
						// Both tags must be on the same line; for example
						// '<servlet-name>Foo</servlet-name>' gives 'Foo'.
						String servlet = oneline.substring((oneline.indexOf(servletstart)+servletstart.length()),oneline.indexOf(servletend));

						// ask kguidgen for the servlet's guid
						String execcommand="kguidgen "+servlet;
						Runtime runtimeObj=Runtime.getRuntime ();
						// exec with a single string splits the command at whitespace, so a name
						// containing spaces reaches the command as several arguments.
						Process ps = runtimeObj.exec(execcommand);

						datain = new BufferedReader( new InputStreamReader( ps.getInputStream()));


						// Only the first line of the command's standard output is read and used as
						// the guid.
						String guid = datain.readLine();
						String outPutStr ="\t"+servletlevelstart+"\n";
						outPutStr +="\t\t"+oneline.trim()+"\n";
						outPutStr += "\t\t"+guidstart+guid.trim()+guidend+"\n";
						outPutStr += validtion;
						outPutStr +=servletinfo;
						outPutStr +="\t"+servletlevelend+"\n";
				
						outputString.write(outPutStr.getBytes());
					}
		     		}
		
				}
			// The trailer is written only after the whole input was scanned, so an exception
			// leaves the output without it.
			outputString.write(trail.getBytes());
		
		} 
		catch (FileNotFoundException ex) {
			String errorMsg = "Unable to find the file." + ex.toString() ;
			if (failOnError) throw new BuildException( errorMsg, ex, location );
			log( errorMsg, Project.MSG_ERR);

		} 
		catch (IOException ex) {
			String errorMsg = "Unable to load file: " + ex.toString() ;
			if (failOnError) throw new BuildException( errorMsg, ex, location );
			log( errorMsg, Project.MSG_ERR);
		   
		} 
		catch (BuildException e) {
			if (failOnError) {
				throw e;
			} else if (failOnError) {
				throw e;
			} else {
				log( e.getMessage(), Project.MSG_ERR );
			}
		}
		finally {
				try {
					if (in != null) in.close();
					if (outputString != null) outputString.close();
					} 
					catch(IOException ie) {
					}
				}
		}
}
