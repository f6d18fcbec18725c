/*
 * Removes from one Axis WSDD document the entries that a second WSDD document describes, then
 * writes the result back over the first file. execute or main parses both files. modifySource then
 * strips matching flows from every service of the first document, followed by matching top-level
 * handlers. writeOutput serializes the changed document to the source path. Handlers match by
 * trimmed name and type, and flows match by the ordered types of their children.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class AntAxisWsddRecover extends Task
{

	/**
	 * Path of the WSDD file that execute both reads and overwrites.
	 */
	private String srcFile = null;
	/**
	 * Path of the WSDD file whose handlers and service flows are the entries to remove.
	 */
	private String confFile = null;

	// axis namespace
	private static final String AXISNS = "http://xml.apache.org/axis/wsdd/";
	// JDOM elements name
	private static final String HANDLER = "handler";
	private static final String SERVICE = "service";
	private static final String REQUESTFLOW = "requestFlow";
	private static final String RESPONSEFLOW = "responseFlow";
	// attributes
	private static final String NAME = "name";
	private static final String TYPE = "type";

	/**
	 * When true, a BuildException from the work is rethrown to fail the build; when false, it is
	 * only logged at error level.
	 */
	private boolean failOnError = false;

	public void setSrcFile( String value ) { this.srcFile = value; }
	public void setConfFile( String value ) {this.confFile = value; }
	public void setFailOnError( boolean value ) {this.failOnError = value; }

	public void execute()
	    throws BuildException
	{
	    if( srcFile == null )
	        throw new BuildException( "srcFile not defined" );
	    if( confFile == null )
	        throw new BuildException( "confFile not defined" );
 	    try {
			Document doc1 = parseSource( srcFile );		// server-config.wsdd
			Document doc2 = parseSource( confFile );	// ConfluentServerHandler.wsdd
			Document doc  = modifySource( doc1, doc2 );
			writeOutput( doc, srcFile );				// update server-config.wsdd
	    }
	    catch (BuildException e)
		{
		    if (failOnError) {
		        throw e;
		    } else if (failOnError) {
		        throw e;
		    } else {
		        log( e.getMessage(), Project.MSG_ERR );
		    }
	    }		
	}

	/**
	 * A parse failure is logged and yields null instead of an exception, and modifySource passes
	 * that null on.
	 */
	public Document parseSource( String file ) // if exception, return null
	{
		Document doc = null;
		try {
			SAXBuilder sb = new SAXBuilder();
			doc = sb.build(new File(file));
		} 
		catch (JDOMException e) {
		    log( "Exception when trying to build source JDOM object.", Project.MSG_ERR );
			e.printStackTrace();
		}
		return doc;
	}

	public Document parseConfig( String file ) // if exception, return null
	{
		Document doc = null;
		try {
			SAXBuilder sb = new SAXBuilder();
			doc = sb.build(new File(file));
		} 
		catch (JDOMException e) {
		    log( "Exception when trying to build config JDOM object.", Project.MSG_ERR );
			e.printStackTrace();
		}
		return doc;
	}

	
	/**
	 * Both elements need both attributes, compared after trimming; for example name ' A ' with
	 * type 'T' matches name 'A' with type 'T ', while a handler without a type never matches.
	 */
	public boolean handlerExactMatch(Element h1, Element h2) 
	{
		String n1 = h1.getAttributeValue(NAME);
		String t1 = h1.getAttributeValue(TYPE);
		String n2 = h2.getAttributeValue(NAME);
		String t2 = h2.getAttributeValue(TYPE);

		if (n1 != null && n2 != null)
		{
			if (n2.trim().equals(n1.trim()))
				if (t1 != null && t2 != null)
				{
					if (t2.trim().equals(t1.trim()))
						return true;
				}
		}	
		
		return false;
	}

	
	// remove global handler section
	public void removeGlobalHandler(Element rootEle, Element confRootEle) 
	{
		
		// only remove exact matched handler
		List confHandlers = confRootEle.getChildren(HANDLER, Namespace.getNamespace(AXISNS));
		
		Element confHandler = null;
		Element targetHandler = null;
			
		// Each conf handler is compared with every current top-level handler of the target, so one
		// conf handler can remove several duplicates.
		for (Iterator hitor = confHandlers.iterator(); hitor.hasNext() ; ) 
		{
			confHandler = (Element) hitor.next();

			List childrenOfRootEle = rootEle.getChildren(HANDLER, Namespace.getNamespace(AXISNS));

			for (int i = 0; i < childrenOfRootEle.size(); i++)			
			{
				targetHandler = (Element) childrenOfRootEle.get(i);			
				
				if (handlerExactMatch(targetHandler, confHandler))
				{
					rootEle.removeContent(targetHandler);
					// The list JDOM returns from getChildren is live, so removing the element
					// shifts the later ones down by one; stepping i back re-checks the element
					// that moved into this index.
					i--;								
				}											
			}			
				
		}
	}
	
	
	// remove flow section
	public void removeflow(Element rootEle, Element confRootEle) 
	{
		Element service = null;
		
		// get service section in the client
		Element getFromServiceEle = confRootEle.getChild(SERVICE, Namespace.getNamespace(AXISNS));
		// get flows in the service section
		List confFlows = getFromServiceEle.getChildren();
			
		Element targetFlow = null;
		Element confFlowEle = null;
		
		// get target service section		
		List services = rootEle.getChildren(SERVICE, Namespace.getNamespace(AXISNS));
	
		for (Iterator sitor=services.iterator(); sitor.hasNext();)
		{
			service = (Element)sitor.next();
							
			// Only the first service of the conf document is read, and every child of it is used
			// as a template whatever its name; each target service is checked against all of them.
			for (Iterator fitor = confFlows.iterator(); fitor.hasNext() ;) 
			{
				confFlowEle = (Element)	fitor.next();		
				String confName = confFlowEle.getName();	
				// Only same-named children in the Axis namespace are candidates, so a conf
				// requestFlow is compared only with requestFlow elements.
				List targetFlows = service.getChildren(confName, Namespace.getNamespace(AXISNS));

				// remove only exact match flow
				for (int i = 0; i < targetFlows.size(); i++)			
				{
					targetFlow = (Element) targetFlows.get(i);					
					if (flowExactElement(targetFlow, confFlowEle))
					{
						service.removeContent(targetFlow);
						// Same live-list step as in removeGlobalHandler, so consecutive matching
						// flows are all removed.
						i--;								
					}			
				
				}	
			}
		}
	}

	
	public Document modifySource( Document classDoc, Document clientDoc ) 
	{
		// A missing document, for example from a failed parse, gives null instead of a changed
		// document.
		if( ( classDoc == null ) || ( clientDoc == null ) ) return null;
		
		XMLOutputter xoutputter = new XMLOutputter();
		
		Element rootEle = classDoc.getRootElement();
		Element confRootEle = clientDoc.getRootElement();

		// Both removals edit classDoc in place, flows before top-level handlers, and that same
		// object is returned.
		removeflow( rootEle, confRootEle);
		removeGlobalHandler( rootEle, confRootEle);
		return classDoc;
	}
	
	/**
	 * True when ref and target have the same number of children and each child of ref has the
	 * same trimmed type as the child of target at the same position. For example, ref [A, B]
	 * matches target [A, B] but not [A] or [B, A]; a child without a type never matches.
	 */
	public boolean flowExactElement(Element target, Element ref)
	{
		List refHandlers = ref.getChildren();
		List targetHandlers = target.getChildren();
		boolean same = refHandlers.size() == targetHandlers.size();

		// Testing same in the condition stops at the first mismatch, and the size check before the
		// loop keeps get(i) on the target list in range.
		for (int i = 0; same && i < refHandlers.size(); i++)
		{
			Element refHandler = (Element) refHandlers.get(i);
			Element targetHandler = (Element) targetHandlers.get(i);
			String n1 = refHandler.getAttributeValue(TYPE);
			String n2 = targetHandler.getAttributeValue(TYPE);
			if (n1 == null || n2 == null 
				|| (!(n1.trim().equals(n2.trim())))	)
			{ 
				same = false;
			}
		}

   		return same;
	}
	
	public void writeOutput(Document doc, String fileName)
	{
		FileOutputStream out = null;
		try {
			XMLOutputter xoutputter = new XMLOutputter();
			String xmlstr = xoutputter.outputString(doc);
			out = new FileOutputStream(fileName);
			// getBytes encodes with the platform default charset; an error while closing
			// afterwards is ignored.
			out.write(xmlstr.getBytes());
			} 
			catch(Exception e) {
				throw new BuildException( "Exception when trying to write output file.", e );
			}
			finally {
			 	try {
					if (out != null) out.close();
					} 
					catch(IOException ie) {
					}
			}
	}

	/**
	 * Runs the parse, remove and write steps without Ant; arg[0] is the source overwritten in
	 * place and arg[1] the conf file.
	 */
	public static void main(String[] arg) 
	{
		System.out.println( arg[0] + " " + arg[1] );
 
		AntAxisWsddRecover recover = new AntAxisWsddRecover();
		Document doc1 = recover.parseSource( arg[0] ); // server-config.wsdd
		Document doc2 = recover.parseSource( arg[1] ); // ConfluentServerHandler.wsdd
		Document doc  = recover.modifySource( doc1, doc2 );
		recover.writeOutput( doc, arg[0] );				// update server-config.wsdd
	}

}
