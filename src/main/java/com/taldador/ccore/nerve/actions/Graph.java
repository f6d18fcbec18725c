/*
 * Builds a chart XML tree in memory, a Chart element holding Graph and GraphData elements plus
 * Textbox nodes, which subclasses fill through the setters. plotGraph serializes that tree and
 * renders it through the chart embedder. In library mode it builds a new CordaEmbedder per plot,
 * or writes a no-data HTML message when emptyData is still true. In server mode it reuses one
 * PopChartEmbedder. After rendering it copies the output file to a timestamped backup.
 * Configuration is read once in the constructor, and plotGraph must come after the app file,
 * titles and data are set.
 */
package com.taldador.ccore.nerve.actions;

import com.taldador.ccore.rules.RuleEngineConfig;
import com.taldador.ccore.util.config.Config;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.ccore.util.xml.DOMUtils;
import com.taldador.ccore.util.xml.ParseException;
import com.corda.CordaEmbedder;
import com.corda.pcis.CordaServer;
import com.corda.pcis.PopChartEmbedder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/*
 * Contains common functions which can be 
 * inhereted by all cgraph classes.
 */

public class Graph {


	/**
	 * Default output names are "current.SVG" and "current.html" inside mOutputDir, so each plot
	 * overwrites the previous one.
	 */
	public static final String FILE_EXTENSION = ".SVG";
	public static final String HTML_FILE_EXTENSION = ".html";

	protected  String mOutputDir;
	protected  String mOutputFile;
	protected  String htmlOutputFile;
	protected  String mAppFile;

	/**
	 * All nodes are created by mDocument, but the tree is serialized directly from mChartNode,
	 * which is never attached as the document element.
	 */
	protected Document mDocument;
	protected Element mChartNode;
	protected Element mGraphNode;
	protected Element mGraphDataNode;

	public static final String CHART_TAG      = "Chart";
	public static final String TEXTBOX_TAG    = "Textbox";
	public static final String TEXT_TAG       = "Text";
	public static final String GRAPHDATA_TAG  = "GraphData";
	public static final String GRAPH_TAG      = "Graph";
	public static final String NAME_TAG        = "Name";
	private static final ILogger LOGGER = LogManager.getLogger(Graph.class);
	private static final String CLASSNAME = Graph.class.getName();

	// Embedder reused for every plot in server mode.
	private PopChartEmbedder popChart;
	private static CordaServer PCS = null;

	// Representing that there is no data for show operation. No log
	// data is available in respect of filter attribute.
	protected boolean emptyData = true;

	private String CORDA_INTERNAL_HOST, CORDA_EXTERNAL_HOST, CORDA_SERVER_PASSWORD;
	private int CORDA_EXTERNAL_PORT, CORDA_COMMPORT;
	/**
	 * True when the corda/mode config value starts with "lib", for example "library"; any other
	 * value selects server mode.
	 */
	private boolean libMode;
	private int wdth,hght;



	/**
	 * Config must be read before initPopChart, because initPopChart depends on libMode, the
	 * dimensions and the hosts.
	 */
	public Graph() throws Exception
	{
		// default output and appearance file names
		mOutputFile = "current".concat(FILE_EXTENSION);
		htmlOutputFile = "current".concat(HTML_FILE_EXTENSION);
		mAppFile = "";
		// Read values from the configuration file
		initConfigSettings();
		//Initialize the Popchrat object with the config values
		initPopChart();

		
		DocumentBuilder builder = DOMUtils.getDocumentBuilder();
		mDocument = builder.newDocument();
		mChartNode = mDocument.createElement(CHART_TAG);
		mGraphNode = mDocument.createElement(GRAPH_TAG);
		mGraphNode.setAttribute(NAME_TAG,"graph");
		mChartNode.appendChild(mGraphNode);

		mGraphDataNode = mDocument.createElement(GRAPHDATA_TAG);
		mGraphDataNode.setAttribute(NAME_TAG,"graph");
		mChartNode.appendChild(mGraphDataNode);
	}

	private void initConfigSettings()
	{
		// Get values from the config file
		// Get all the values regardless of the mode to avoid monitoring the mode at run-time.
		CORDA_INTERNAL_HOST	= getConfig().getElementValue("corda/internalHostname");
		CORDA_EXTERNAL_HOST	= getConfig().getElementValue("corda/externalHostname");
		CORDA_EXTERNAL_PORT	= getConfig().getInt("corda/externalPort");
		CORDA_COMMPORT		= getConfig().getInt("corda/commPort");
		CORDA_SERVER_PASSWORD	= getConfig().getElementValue("corda/serverMode/password");
		libMode				= (getConfig().getElementValue("corda/mode")).startsWith("lib");
		wdth				= getConfig().getInt("corda/baChartWidth");
		hght				= getConfig().getInt("corda/baChartHeight");		
	}

	private void initPopChart()
	{
		if (!libMode) // server mode - communicating to separate POP CHARTS
		{
				popChart = new PopChartEmbedder();
				popChart.externalServerAddress = "http://" + CORDA_EXTERNAL_HOST + ":" + CORDA_EXTERNAL_PORT + getConfig().getElementValue("corda/serverMode/redirectServlet");
				popChart.internalCommPortAddress = "http://" + CORDA_INTERNAL_HOST + ":" + CORDA_COMMPORT;
				popChart.width = wdth;
				popChart.height = hght;
				popChart.imageType = "SVG";
				popChart.password = CORDA_SERVER_PASSWORD;
		}
	}

	/**
	 * Trims the name and prefixes "apfiles/", so " bar.pcxml " becomes "apfiles/bar.pcxml"; each
	 * call replaces the earlier value.
	 */
	public void setAppFile(String newAPPFile)
	{
		mAppFile = "apfiles/";
		mAppFile = mAppFile.concat(newAPPFile.trim());
	}


	public void setOutputDirectory(String dirName)
	{
		mOutputDir = dirName;
		LOGGER.logp(Level.FINE, CLASSNAME, "setOutputDirectory","Graph output directory set to : " + dirName);
	}

	/**
	 * Each call appends a new Textbox under the chart root, and nothing removes earlier ones, so
	 * repeating a setter adds another box with the same name.
	 */
	private void setTextBoxValue(String name, String value)
	{
		Element textBox = mDocument.createElement(TEXTBOX_TAG);
		textBox.setAttribute(NAME_TAG,name);
		Element text = mDocument.createElement(TEXT_TAG);
		text.appendChild(mDocument.createTextNode(value));
		textBox.appendChild(text);
		mChartNode.appendChild(textBox);
	}

	public void setGraphTitle(String title)
	{
		setTextBoxValue("title",title);
	}

	public void setXLabel(String label)
	{	
		setTextBoxValue("xtitle",label);
	}

	public void setYLabel(String label)
	{
		setTextBoxValue("ytitle",label);
	}

	/* Set URL of html or XML file for drill down. */
	public void setDrillDownURL(String url)
	{
		// A null or empty URL adds no Drilldown element.
		if (url != null && url.length() != 0)
		{
			Element drillDown = mDocument.createElement("Drilldown");
			drillDown.setAttribute("MetaString", url);
			mGraphNode.appendChild(drillDown);
		}
	}

	protected String getPCXMLString() throws ParseException
	{
		return DOMUtils.toString(mChartNode);
	}

	/**
	 * The log interval textbox is appended before serializing so that it appears in xmlData;
	 * backupName tracks which output file gets copied afterwards.
	 */
	protected void plotGraph(StringBuffer logInterval) 
	{
		setTextBoxValue("logFilterTime",logInterval.toString());

		String xmlData = null;
		String backupName = mOutputFile;

		try
		{
			xmlData = getPCXMLString();

			if(libMode)
			{
				LOGGER.log(Level.FINE, "Inside the plotGraph.....");

				OutputStream writer = null;
				
				CordaEmbedder myPopChart = null;
				try
				{
					byte img[] = null;

					//
					// Remove existing html file ==================
					//
					String htmlcurrentFile = mOutputDir + File.separator + htmlOutputFile;

					// Delete Files
					if (RuleEngineConfig.resourceExists(htmlcurrentFile))
							RuleEngineConfig.deleteResource(htmlcurrentFile);

					
					//we know based on boolean if we have viable data to display at all
					if (emptyData)
					{
						// if no data is available in relation to the displayed
						// criteria,
						// display the following text in the html file.

						String strHTMLMessage = "<table width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" border=\"0\"><tr><td height=\"312\" align=\"center\">No data is available for the selected display criteria.</td></tr></table>";

						// With no data, an HTML message is written instead of an image and
						// the backup name switches to the HTML name, so the backup below copies that
						// file.
						img = strHTMLMessage.getBytes("UTF-8");
						writer = RuleEngineConfig.getResourceOutputStream(mOutputDir + File.separator + htmlOutputFile);
						backupName = htmlOutputFile;

					}
					else 
					{
						
						// Build a new embedder for this plot
						myPopChart = new CordaEmbedder();
						// The embedder gets the appearance file, size and chart XML, and both
						// addresses append the configured context path plus
						// "/servlet/CordaServlet".
						myPopChart.appearanceFile = mAppFile;
						myPopChart.width = wdth;
						myPopChart.height = hght;
						myPopChart.addPCXML(xmlData);

						String image = getConfig().getElementValue("corda/libraryMode/imgType");

						myPopChart.externalServerAddress = "http://" + CORDA_EXTERNAL_HOST + ":" + CORDA_EXTERNAL_PORT + getConfig().getElementValue("corda/libraryMode/contextPath") + "/servlet/CordaServlet";
						myPopChart.internalCommPortAddress = "http://" + CORDA_INTERNAL_HOST + ":" + CORDA_COMMPORT + getConfig().getElementValue("corda/libraryMode/contextPath") + "/servlet/CordaServlet";
						LOGGER.logp(Level.FINE, CLASSNAME, "PlotGraph","external Address" + "http://" + CORDA_INTERNAL_HOST + ":" + CORDA_COMMPORT + getConfig().getElementValue("corda/libraryMode/contextPath") + "/servlet/CordaServlet");
						myPopChart.imageType = image;

						img = myPopChart.getImageData();

						writer = RuleEngineConfig.getResourceOutputStream(mOutputDir + File.separator + mOutputFile);
					}

					// The same write path serves both the HTML message bytes and the rendered
					// image, depending on the branch taken above.
					writer.write(img);
					writer.flush();

				}

				catch(Exception ex)
				{
					LOGGER.logp(Level.SEVERE, CLASSNAME, "plotGraph", "Failed to get response from URL: " + "http://" + CORDA_INTERNAL_HOST + ":" + CORDA_COMMPORT + getConfig().getElementValue("corda/libraryMode/contextPath") + "/servlet/CordaServlet", ex);
					// no backup when the plot failed
					return;
				}
				finally
				{
					// Close is wrapped in a catch-all, so a writer that was never opened because
					// of an earlier failure does not raise from the finally block.
					try{
						writer.close();
					}catch (Exception e) {
					}

					myPopChart = null; // clean up
				}


			}
			else
			{
				// Reset the PCXML removing all the previous
				// graph commands and data previously added
				popChart.resetPCXML();
				popChart.appearanceFile = mAppFile;
				popChart.addPCXML(xmlData);

				// In server mode emptyData is not consulted, and the image always goes to
				// mOutputFile, so backupName keeps its default.
				byte[] imageData = popChart.getImageData();

				OutputStream os = null;
				String outputFile = mOutputDir + File.separator + mOutputFile;
				try
				{
					os = RuleEngineConfig.getResourceOutputStream(outputFile);
					os.write(imageData);
				}
				catch (IOException ioe)
				{
					// A write failure is logged and not rethrown, so the backup step below still
					// runs on whatever file exists.
					LOGGER.log(Level.SEVERE, "Cannot save graph output to " + outputFile, ioe);
				}
				finally
				{
					if (os != null)
					{
						try
						{
							os.close();
						}
						catch (Exception e)
						{
							LOGGER.log(Level.SEVERE, "Cannot close graph output stream " + outputFile, e);
						}
					}
				}
			}
		}
		catch(ParseException p_exp)
		{
			// The parse failure is logged, and control falls through to the backup call below.
			LOGGER.logp(Level.INFO, CLASSNAME, "plotGraph", "Failed to get parsed XML string");
			LOGGER.logp(Level.FINE, CLASSNAME, "plotGraph", "Failed to get parsed XML string", p_exp);
		}

		// Backup the current file
		backupFile(backupName);
	}

	// Backup the current file in a backup file with current date stamped to it.
	protected void backupFile(String fileName) 
	{
		// The backup name is the formatted time plus the source extension, so "current.html" keeps
		// ".html" and a name with no dot gets none. Two backups in the same second share a name.
		Date today = Calendar.getInstance().getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("EEE_MMM_dd_HH_mm_ss");

		// Get the extension  of file name
		int extIndex = fileName.lastIndexOf('.');
		String fileExt = "";

		if (extIndex != -1) {
			fileExt = fileName.substring(extIndex, fileName.length());
		}

		String backupFile = mOutputDir + File.separatorChar + sdf.format(today) + fileExt;
		String currentFile = mOutputDir + File.separator + fileName;

		LOGGER.log(Level.FINEST, "Backup file : " + backupFile + " Current File : " + currentFile);
		copyBytes(currentFile, backupFile);
	}

	/**
	 * Copies one byte at a time. Any failure is logged at INFO and swallowed, and each stream is
	 * closed in its own try so that a failing close does not skip the other.
	 */
	private void copyBytes(String inputFile, String outputFile) 
	{
		InputStream input = null;
		OutputStream output = null;
		int readByte;

		try 
		{
			input = RuleEngineConfig.getResourceInputStream(inputFile);
			output = RuleEngineConfig.getResourceOutputStream(outputFile);

			while ((readByte = input.read()) != -1) 
			{
				output.write(readByte);
			}
		} 
		catch (Exception exp) 
		{
			LOGGER.logp(Level.INFO, CLASSNAME, "copyBytes", "Failed to copy bytes from : '" + inputFile + "' to : '" + outputFile + "'");
			LOGGER.logp(Level.FINE, CLASSNAME, "copyBytes", "Failed to copy bytes from : '" + inputFile + "' to : '" + outputFile + "'", exp);
		}
		finally
		{
			try
			{
				if (input != null)
				{
					input.close();
				}
			}
			catch (Exception exp)
			{
			}
			try
			{
				if (output != null)
				{
					output.close();
				}
			}
			catch (Exception exp)
			{
			}
		}
	}

	/**
	 * Unlike the other outputs, this writes the string as UTF-8 straight to a File under
	 * mOutputDir, bypassing RuleEngineConfig.
	 */
	protected void dumpString(String outputStr, String fileName) 
	{
		File outputFile = new File(mOutputDir, fileName);
		FileOutputStream writer = null;

		try 
		{
			writer = new FileOutputStream(outputFile);
			writer.write(outputStr.getBytes("UTF-8"));
		} 
		catch (Exception exp) 
		{
			LOGGER.logp(Level.INFO, CLASSNAME, "dumpString", "Failed to dump a string to file : " + outputFile.getAbsolutePath());
			LOGGER.logp(Level.FINE, CLASSNAME, "dumpString", "Failed to dump a string to file : " + outputFile.getAbsolutePath(), exp);
		} 
		finally 
		{
			try 
			{
				if (writer != null) 
				{
					writer.close();
				}
			} 
			catch (Exception exp) 
			{
			}
		}
	}

	/**
	 * Fetched from the ServerConfig singleton on every call; nothing is cached here.
	 */
	private Config getConfig()
	{
		return ServerConfig.getInstance().getConfig();
	}
}
