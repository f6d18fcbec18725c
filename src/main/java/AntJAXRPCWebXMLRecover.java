/*
 * Removes from a source web.xml every top-level element whose trimmed filter-name text equals that
 * of some top-level element in a config file, then writes the result back over the source. execute
 * parses both files, modifySource detaches the matching elements and writeOutput serializes what
 * remains. Matching is by name alone, so one config filter removes both the filter and any
 * filter-mapping sharing its name.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * This task simply deletes from the source web.xml every element whose filter-name
 * matches that of an element in the config file.
 */
public class AntJAXRPCWebXMLRecover extends Task
{
	private String srcFile = null;
	private String confFile = null;
	private String dtdDir = null;	// web-app_2_3.dtd is read from here, as AntJAXRPCWebXMLConfig does
    private static final String FILTER_MAPPING = "filter-mapping"; 
    private static final String FILTER = "filter";
    private static final String FILTER_NAME  = "filter-name";
	private boolean failOnError = false;

	public void setSrcFile(String srcFile)
	{
		this.srcFile = srcFile;
	}

	public void setConfFile(String confFile)
	{
		this.confFile = confFile;
	}
	
	public void setDtdDir(String dtdDir)
	{
		this.dtdDir = dtdDir;
	}

	public void setFailOnError(boolean failOnError)
	{
		this.failOnError = failOnError;
	}
	
	public void execute()
		throws BuildException
	{
		if (srcFile == null) {
			throw new BuildException("srcFile not defined");
		}

		if (confFile == null) {
			throw new BuildException("confFile not defined");
		}
		
		try{
			// The result overwrites srcFile in place; if a parse fails, modifySource returns null
			// and writeOutput fails with a BuildException.
			writeOutput(modifySource(parseSource(this.srcFile), parseSource(this.confFile)), this.srcFile);
		}
		catch (BuildException e)
		{
			if(failOnError){
				throw e;
			}
	
			if(failOnError) {
				throw e;
			}
	         	log(e.getMessage(), Project.MSG_ERR);
	      	}
	}
	
	public Document parseSource(String fileName)
	{
		Document doc=null;
		
		try
		{
			SAXBuilder parser=new SAXBuilder();
			// The resolver is set only when dtdDir is given; a parse failure is logged and yields
			// null instead of an exception.
			if (dtdDir != null) parser.setEntityResolver(new CustomResolver(dtdDir));
			doc=parser.build(new File(fileName));

		}catch (JDOMException jdome)
		{
			log("Exception when trying to build source JDOM object.", Project.MSG_ERR);
			jdome.printStackTrace();
		}
		
		return doc;
	}
	
	public Document parseConfig(String fileName)
	{
		Document doc=null;
		
		try
		{
			SAXBuilder parser=new SAXBuilder();
			doc=parser.build(new File(fileName));

		}catch (JDOMException jdome)
		{
			log("Exception when trying to build config JDOM object.", Project.MSG_ERR);
			jdome.printStackTrace();
		}
		
		return doc;
	}
	
	public Document modifySource(Document srcDoc, Document confDoc)
	{
		XMLOutputter op=null;
		
		if(srcDoc == null || confDoc == null)
		{
			return null;
		}
		
		op = new XMLOutputter();
		
		Element srcRootE = srcDoc.getRootElement();
		Element confRootE = confDoc.getRootElement();
		
		List srcE = srcRootE.getChildren();
		List confE = confRootE.getChildren();
		
		// srcE is JDOM's live child list, so detach removes the element from it and shifts later
		// ones down. Example: source [filter A, filter-mapping A, servlet] with config [filter A]:
		// index 0 matches and goes, i returns to 0, filter-mapping A now sits there and also goes,
		// and servlet has no filter-name and stays.
		for(int i = 0;i < srcE.size();i++)
		{
			Element srcEt = (Element)srcE.get(i);
			for(int j = 0; j < confE.size(); j++)
			{	
				if(isSame(srcEt, (Element)confE.get(j)))
				{
					srcEt.detach();
					
					//this becomes important as otherwise srcE.get(i) won't go over all the copies of the subelements if they are the same.
					i--;	
					break;
				}
			}
		}
		
		return srcDoc;
	}
    
	public boolean isSame(Element e1, Element e2)
	{
		// Elements without a filter-name child never match, since getChildText returns null for
		// them; both names and the result are printed to standard output on every call.
		System.out.println(e1.getChildText(FILTER_NAME));
		System.out.println(e2.getChildText(FILTER_NAME));
		
		if(e1.getChildText(FILTER_NAME) != null && e2.getChildText(FILTER_NAME) != null) {
			if(e1.getChildText(FILTER_NAME).trim().equals(e2.getChildText(FILTER_NAME).trim()))
			{
				System.out.println(true);
				return true;
			} 
		}
		System.out.println(false);
		return false;
	}
	
	public void writeOutput(Document srcDoc, String outputFile) 
	{ 
		FileOutputStream srcFos=null;
        
		try
		{
			XMLOutputter op=new XMLOutputter();
			String s=op.outputString(srcDoc);
			srcFos=new FileOutputStream(outputFile);
			srcFos.write(s.getBytes());
		}
		catch (Exception e)
		{
			// The output file is opened only after serialization succeeds, so a failure there
			// leaves the source as it was; the cause is wrapped without an added message.
			throw new BuildException(e);
		}
		finally
		{
			try
			{
				if(srcFos != null) srcFos.close();
			}catch(IOException ioe) 
			{
				
			}
		}
	}
	
	
	public static void main(String [] args)
	{
		// Takes the source then the config file and overwrites the source in place without going
		// through execute.
		String a = args[0];
		String b = args[1];
		System.out.println(a + " " + b);
		AntJAXRPCWebXMLRecover ajwxc=new AntJAXRPCWebXMLRecover();
		ajwxc.writeOutput(ajwxc.modifySource(ajwxc.parseSource(a),ajwxc.parseSource(b)), a);
		
	}

}
