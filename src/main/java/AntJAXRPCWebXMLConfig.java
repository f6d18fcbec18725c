/*
 * Merges the top-level elements of a config XML file into a source web.xml and writes the result
 * back over the source. execute parses both files with an entity resolver built from dtdDir,
 * passes them to modifySource and hands the result to writeOutput. modifySource detaches the
 * source's elements and re-adds them, with the config's elements moved in just ahead of the first
 * servlet or filter-mapping. When the source has no servlet, it appends the config's elements
 * instead. Every filter element it re-adds gets containerType as its init-param value.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import org.xml.sax.EntityResolver;

/**
 * This task simply inserts the elements of a config web.xml fragment into a source web.xml.
 */
public class AntJAXRPCWebXMLConfig extends Task
{
	private String srcFile = null;
	private String confFile = null;
	private String dtdDir = null;
	private EntityResolver customResolver = null;
    private static final String FILTER_MAPPING = "filter-mapping";
    private static final String SERVLET = "servlet";
    
    //value written into the param-value of every inserted filter
    private String containerType = null;
    
    private static final String FILTER = "filter";
    private static final String INIT_PARAM = "init-param"; 
    private static final String FILTER_NAME  = "filter-name";
    private static final String PARAM_VALUE  = "param-value";
    private static final String CORESVFILTERNAME = "COREsvFilter";
    
    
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
	
	public void setContainerType(String containerType)
	{
		this.containerType = containerType;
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
		
		// Built on each execution and read by parseSource; main skips execute, so it parses with a
		// null resolver.
		customResolver = new CustomResolver(dtdDir);
		
		try{
			// Both files are parsed before anything is written, so a parse failure throws before
			// srcFile is opened and leaves it untouched.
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
        throws BuildException
	{
		try
		{
			SAXBuilder parser=new SAXBuilder(false); //no validation
			parser.setEntityResolver(customResolver);
			return parser.build(new File(fileName));
		} catch (JDOMException jdome)
		{
			log("Exception when trying to build source JDOM object.", Project.MSG_ERR);
			jdome.printStackTrace();
		}
		// Reached only after a JDOMException, so this method never returns null.
		throw new BuildException("Cannot parse " + fileName);
		
	}
	
	public Document parseConfig(String fileName)
	{
		Document doc=null;
		
		try
		{
			// Unlike parseSource, no entity resolver is set, and a parse failure yields null
			// instead of an exception.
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
		//collects the elements in their new order
		List treeMap = new ArrayList();
		List confE = confRootE.getChildren();
		
		boolean isFoMapPresent = false;
		boolean isServletPresent = false;
		boolean isCoreFoMapPresent = false;
		// The flags are computed from the source before any detach, so they fix the insertion
		// point for the whole pass; each filter-mapping needs a filter-name child for the loop
		// below.
		if(srcRootE.getChild(FILTER_MAPPING) != null) {
			 isFoMapPresent = true;
		}
		
		if(srcRootE.getChild(SERVLET) != null) {
			 isServletPresent = true;
		}
		
		//check whether the core filter already has a mapping
		if(isFoMapPresent) {
			List foMapList = srcRootE.getChildren(FILTER_MAPPING);
			for(int i = 0; i < foMapList.size(); i++) {
				if(((Element)foMapList.get(i)).getChild(FILTER_NAME).getText().equals(CORESVFILTERNAME)) {
					isCoreFoMapPresent = true;
				}
			}
		}
		
		//detach() shrinks the live child lists, so the counters below stay on the first element
		if (srcRootE.hasChildren() && isServletPresent) {
			int coreSvFilterCt = 0;
			while (coreSvFilterCt < srcE.size()) {
				//retrieve the source elements one at a time
				Element tree = (Element)srcE.get(coreSvFilterCt);
				// Config elements go in before the first servlet when the source has no
				// filter-mapping, or before the first filter-mapping when none maps COREsvFilter;
				// if COREsvFilter is already mapped, none are inserted. Example: source [filter,
				// filter-mapping, servlet] with config [X, Y] gives treeMap [filter, X, Y,
				// filter-mapping, servlet]; confE is then empty, so later matches add nothing.
				if((tree.getName().equalsIgnoreCase(SERVLET) && !isFoMapPresent) || (tree.getName().equalsIgnoreCase(FILTER_MAPPING) && !isCoreFoMapPresent)) {
					int coreSvFilterInnerCt = 0;
					while (coreSvFilterInnerCt < confE.size()){
						//put the config elements just before this element
						treeMap.add(((Element)confE.get(coreSvFilterInnerCt)).detach());	
						coreSvFilterInnerCt--;
						coreSvFilterInnerCt++;
					}
				}	
				
				treeMap.add(tree.detach());
				
				coreSvFilterCt--;
				coreSvFilterCt++;
			}	
		} 
		//if there is no servlet, simply put all of them in
		else {
			// Here the source children stay in place, so the config elements end up after all of
			// them.
			int coreSvFilterCt = 0;
			while (coreSvFilterCt < confE.size()) {
				treeMap.add(((Element)confE.get(coreSvFilterCt)).detach());

				coreSvFilterCt--;
				coreSvFilterCt++;
			}
		}
		
		//now, treeMap has sorted all the configuration elements, it's time to
		//put them back to source in the correct order
		for(int i = 0; i < treeMap.size(); i++)
		{
			// In the servlet branch treeMap also holds the source's own filters, so their
			// param-value is overwritten too; every filter reaching here needs an init-param with
			// a param-value child.
			Element setE = (Element)treeMap.get(i);
			
			if(setE.getName().equals(FILTER)) {
				setE.getChild(INIT_PARAM).getChild(PARAM_VALUE).setText(containerType);
			} 
			
			// getChildren returns only elements, so comments and text left in the root stay ahead
			// of the re-added elements.
			srcRootE.addContent(setE);
		}
		
		return srcDoc;
	}
    
	public void writeOutput(Document srcDoc, String outputFile) 
	{ 
		FileOutputStream srcFos=null;
        
		try
		{
			XMLOutputter op=new XMLOutputter();
			// The default XMLOutputter format is used and the string is encoded in the platform
			// default charset; any exception becomes a BuildException naming the file.
			String s=op.outputString(srcDoc);
			srcFos=new FileOutputStream(outputFile);
			srcFos.write(s.getBytes());
		}
		catch (Exception e)
		{
			throw new BuildException("Cannot write " + outputFile, e);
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
	
	
	public static void main(String [] args) throws BuildException
	{
		// Takes the source then the config file and overwrites the source without going through
		// execute, so containerType stays null.
		String a = args[0];
		String b = args[1];
		System.out.println(a + " " + b);
		AntJAXRPCWebXMLConfig ajwxc=new AntJAXRPCWebXMLConfig();
		ajwxc.writeOutput(ajwxc.modifySource(ajwxc.parseSource(a),ajwxc.parseSource(b)), a);
		
	}

}
