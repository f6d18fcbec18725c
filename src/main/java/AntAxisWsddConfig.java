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

/**
 * Ant task that merges the handlers and flows of a confFile WSDD into the srcFile WSDD and writes
 * the result back over srcFile.
 */
public class AntAxisWsddConfig extends Task
{

	private String srcFile = null;
	private String confFile = null;

	// axis namespace
	private static final String AXISNS = "http://xml.apache.org/axis/wsdd/";
	// JDOM elements name
	private static final String HANDLER = "handler";
	private static final String SERVICE = "service";
	private static final String REQUESTFLOW = "requestFlow";
	private static final String RESPONSEFLOW = "responseFlow";

	private static final String CONFLUENTSERVERHANDLER = "ConfluentServerHandler";

	// attributes
	private static final String NAME = "name";
	private static final String TYPE = "type";

	/**
	 * When false, a BuildException raised while merging is only logged and the build goes on.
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
 	    // srcFile is read before it is overwritten, and a failed parse stops the task before
 	    // writeOutput writes over srcFile.
 	    try {
			Document doc1 = parseSource( srcFile );		// server-config.wsdd
			Document doc2 = parseSource( confFile );	// ConfluentServerHandler.wsdd
			Document doc  = modifySource( doc1, doc2 );
			writeOutput( doc, srcFile );				// update server-config.wsdd
	    }
	    catch (BuildException e)
		{
		    // Both branches test the same flag, so the second one is never reached.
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
	 * Only JDOMException is caught; an IOException from a missing or unreadable file leaves the
	 * method as a runtime failure of the SAX builder call.
	 */
	public Document parseSource( String file ) // if exception, throw BuildException
	{
		Document doc = null;
		try {
			SAXBuilder sb = new SAXBuilder();
			doc = sb.build(new File(file));
		} 
		catch (JDOMException e) {
		    log( "Exception when trying to build source JDOM object.", Project.MSG_ERR );
			throw new BuildException( "Exception when trying to build source JDOM object from " + file, e );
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

	// check if the original wsdd file has request/response
	// Flow defined
	public boolean checkIfFlowExist(Document doc) 
	{
		// A missing document counts as having flows, so callers that check first would skip
		// merging.
		if (doc == null) {
			return true;
		}
			
		Element properties = doc.getRootElement();
		List services = properties.getChildren(SERVICE, Namespace.getNamespace(AXISNS));
		for (Iterator sitor = services.iterator(); sitor.hasNext() ; ) 
		{
			Element el = (Element) sitor.next();
			
			Element requestFlow = el.getChild(REQUESTFLOW, Namespace.getNamespace(AXISNS));
			if (requestFlow != null)
				return true;
			
			Element responseFlow = el.getChild(RESPONSEFLOW, Namespace.getNamespace(AXISNS));
			if (responseFlow != null)
				return true;
		}
		return false;
	}
	
	// add global handler section
	public void addGlobalHandler(Element rootEle, Element confRootEle) 
	{
		
		// get global handler section from client	
		List confHandlers = confRootEle.getChildren(HANDLER, Namespace.getNamespace(AXISNS));
		
		Element confHandler = null;
		
		// Each conf handler is checked against the current root handlers, so handlers added
		// earlier in this loop also count as duplicates.
		for (Iterator hitor = confHandlers.iterator(); hitor.hasNext() ; ) 
		{
			confHandler = (Element) hitor.next();
			// add to server-config.wsdd				
			Element copyConfHandler = (Element) confHandler.clone();
			
			// a handler with the same name and type is not inserted twice
			
			boolean same = false;

			List handlers = rootEle.getChildren(HANDLER, Namespace.getNamespace(AXISNS));
			Element handler = null;
			for (Iterator ihitor = handlers.iterator(); ihitor.hasNext() ; ) 
			{
				handler = (Element)	ihitor.next();
				
				// Assumes every conf handler has both name and type; a missing attribute on the
				// conf side throws NullPointerException.
				if (copyConfHandler.getAttributeValue(NAME).equals(handler.getAttributeValue(NAME))
				   && copyConfHandler.getAttributeValue(TYPE).equals(handler.getAttributeValue(TYPE)))
				{
					same = true;
				}
			}
			
			if (!same)
			{
				// The clone is added first and then put in the Axis namespace, so the written
				// element matches the WSDD namespace whatever prefix the conf file used.
				rootEle.addContent(copyConfHandler);
				copyConfHandler.setNamespace(Namespace.getNamespace(AXISNS));			
			}		
		}	
	}
	

	// add request/response Flow section	
	public void addFlow(Element rootEle, Element confRootEle) throws BuildException
	{
		// get target <service> sections
		List services = rootEle.getChildren(SERVICE, Namespace.getNamespace(AXISNS));
		Element service = null;
		
		// get flow section from client
		Element getFromServiceEle = confRootEle.getChild(SERVICE, Namespace.getNamespace(AXISNS));
		// Takes only the first service of the conf file; with none there, getChild returns null
		// and this line throws NullPointerException.
		List confFlows = getFromServiceEle.getChildren();

		for (Iterator sitor = services.iterator(); sitor.hasNext() ; ) {
			service = (Element) sitor.next();
			
			// Both checks always run, so a bad count of either flow is reported and empty flows
			// are removed before the conf flows are added.
			if( hasConfluentHandler( service.getChildren( REQUESTFLOW, Namespace.getNamespace( AXISNS ) ), REQUESTFLOW ) 
			    | hasConfluentHandler( service.getChildren( RESPONSEFLOW, Namespace.getNamespace( AXISNS ) ), RESPONSEFLOW ) )
			{
			    continue; // already has a flow with handlers, so skip to next service element
			}

			for (Iterator fitor = confFlows.iterator(); fitor.hasNext() ; ) {
				Element confFlowEle = (Element) fitor.next();
				
				// Each service gets its own clone; adding the same element to two parents is not
				// allowed by JDOM.
				Element copyConfFlowEle = (Element) confFlowEle.clone();
				service.addContent(copyConfFlowEle);

				copyConfFlowEle.setNamespace(Namespace.getNamespace(AXISNS));
				List childreOfCopyConfFlow = copyConfFlowEle.getChildren();
				// Only the direct children are moved into the Axis namespace; deeper elements keep
				// the conf file's namespace.
				for (Iterator citor=childreOfCopyConfFlow.iterator(); citor.hasNext();)
				{
					Element child = (Element)citor.next();
					child.setNamespace(Namespace.getNamespace(AXISNS));
				}
			}
		}
	}

	/**
	 * Returns null when either input failed to parse, and otherwise changes classDoc in place and
	 * returns it.
	 */
	public Document modifySource( Document classDoc, Document clientDoc ) throws BuildException
	{
		if( ( classDoc == null ) || ( clientDoc == null ) ) return null;

		Element rootEle = classDoc.getRootElement();
		Element confRootEle = clientDoc.getRootElement();	

		// Global handlers are added before the flows that refer to them.
		addGlobalHandler( rootEle, confRootEle );
		addFlow( rootEle, confRootEle );

		return classDoc;
	}

	public void writeOutput(Document doc, String fileName)
	{
		FileOutputStream out = null;
		try {
			XMLOutputter xoutputter = new XMLOutputter();
			
			String xmlstr = xoutputter.outputString(doc);
			out = new FileOutputStream(fileName);
			// String.getBytes uses the platform default charset, which may differ from the
			// encoding declared in the XML output.
			out.write(xmlstr.getBytes());
			} 
			catch(Exception e) {
				throw new BuildException( "Exception when trying to write " + fileName, e );
			}
			finally {
				try {
					if (out != null) out.close();
					} 
					catch(IOException ie) {
					}
			}
	}


	private boolean hasConfluentHandler( List flowList, String flowName ) throws BuildException
	{
	    // More than one flow of the same kind in a service is treated as an invalid configuration
	    // and stops the merge.
	    if( flowList.size() > 1 )
	    {
	        throw new BuildException( "Error: Invalid server-config.wsdd: multiple " + flowName + " elements inside a service element" );
	    }

	    if( flowList.size() == 0 )
	    {
	        return false;
	    }

	    // flowList should have only one entry

	    Element requestFlow = (Element)flowList.get( 0 );

	    if( hasConfluentHandler( requestFlow ) )
	    {
	        return true;
	    }
	    else
	    {
	        // if requestFlow or responseFlow already has handlers but no ConfluentHandler,
	        // the ConfluentHandlers are NOT inserted via this build script.
	        List handlerList = requestFlow.getChildren( HANDLER, Namespace.getNamespace( AXISNS ) );

	        // A flow that already has its own handlers is reported as done, so no confluent flow
	        // is added to that service.
	        if( handlerList.size() >= 1 )
	        {
	            log( "WARNING: One or more services in server-config.wsdd also have requestFlow or responseFlow defined.  Please insert ConfluentHandler in wsdd file manually." );
	            return true;
	        }
	        else // has no handlers in request/response flow
	        {
	            // detach the empty flow from the service
	            // This branch runs only when the flow has no handler child, so the empty flow
	            // itself is removed and replaced by the conf flow.
	            requestFlow.detach();
	            return false;
	        }
	    }
	}


	/**
	 * True when some direct handler child of the flow has type ConfluentServerHandler exactly,
	 * with no trimming.
	 */
	private boolean hasConfluentHandler( Element flow )
	{
	    Iterator itr = flow.getChildren( HANDLER, Namespace.getNamespace( AXISNS ) ).iterator();

	    String type = null;

	    while( itr.hasNext() )
	    {
	        type = ( (Element)itr.next() ).getAttributeValue( TYPE );

	        if( CONFLUENTSERVERHANDLER.equals( type ) )
	        {
	            return true;
	        }
	    }

	    return false;
	}


	/**
	 * Command line use: arg[0] is the target WSDD, which is rewritten in place, and arg[1] is the
	 * file to merge in.
	 */
	public static void main(String[] arg) throws BuildException
	{
		System.out.println( arg[0] + " " + arg[1] );

		AntAxisWsddConfig config = new AntAxisWsddConfig();
		Document doc1 = config.parseSource( arg[0] );
		Document doc2 = config.parseSource( arg[1] );
		Document doc  = config.modifySource( doc1, doc2 );
		config.writeOutput( doc, arg[0] );
	}
}
