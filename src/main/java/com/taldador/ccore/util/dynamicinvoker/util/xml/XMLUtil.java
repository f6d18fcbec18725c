package com.taldador.ccore.util.dynamicinvoker.util.xml;

import com.taldador.ccore.util.dynamicinvoker.util.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Static helpers for building, parsing and reading DOM documents; every method except
 * getTextFromElement is synchronized on the class, so calls from different threads run one at a
 * time.
 */
public class XMLUtil {

	/**
	 * Creates an empty Document
	 */
	public static synchronized Document getEmptyDocument() {
		final Document result_doc = null;
		try {
			final DocumentBuilderFactory dbf = DocumentBuilderFactory
					.newInstance();
			final DocumentBuilder db = dbf.newDocumentBuilder();

			return db.newDocument();
		} catch (final ParserConfigurationException e) {
			// A parser configuration failure is swallowed and reported as a null Document, so
			// callers must check for null.
			return null;
		}
	}

	/**
	 * Parses the UTF-8 file with the given name into a Document
	 */
	public static synchronized Document createDocumentFromFile(String inFileName)
			throws IOException {
		// The reader is not closed here or in the parser helper, so the file handle stays open
		// until the stream is collected.
		Document result_doc = null;
		final BufferedReader source_file = new BufferedReader(
				new InputStreamReader(new FileInputStream(inFileName), "UTF-8"));

		// Parse failures come back as null rather than an exception; only opening the file throws
		// IOException.
		result_doc = create_doc_from_inputstream(source_file);

		return result_doc;
	}

	/**
	 * Parses the given UTF-8 file into a Document
	 */
	public static synchronized Document createDocumentFromFile(File inFile)
			throws IOException {
		Document result_doc = null;

		final FileInputStream fin = new FileInputStream(inFile);
		final InputStreamReader finReader = new InputStreamReader(fin, "UTF-8");
		final BufferedReader source_file = new BufferedReader(finReader);

		result_doc = create_doc_from_inputstream(source_file);

		return result_doc;
	}

	/**
	 * Parses the document at the given URL; a malformed URL is logged and gives null, while an I/O
	 * failure opening the stream is thrown.
	 */
	public static synchronized Document createDocumentFromUrl(String inUrlName)
			throws IOException {

		URL local_url = null;
		try {
			Document result_doc = null;
			local_url = new URL(inUrlName);

			BufferedReader source_url = null;
			// read as UTF-8, like the file variants
			source_url = new BufferedReader(new InputStreamReader(local_url
					.openStream(), "UTF-8"));

			result_doc = create_doc_from_inputstream(source_url);

			return result_doc;

		} catch (final MalformedURLException e) {
			Logger.debug(new StringBuffer().append("Invalid URL : ").append(
					inUrlName).toString());
		}

		return null;

	}

	/**
	 * creates a doc from the given inputstream
	 */
	private static Document create_doc_from_inputstream(
			BufferedReader source_file) {
		// Shared parser for the file and URL variants; it returns null on any failure and never
		// throws.
		Document result_doc = null;

		DocumentBuilderFactory dbf;
		try {
			dbf = DocumentBuilderFactory.newInstance();
			// keep external entities and DTDs from being loaded while parsing
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

			final DocumentBuilder db = dbf.newDocumentBuilder();

			try {
				// A SAX error leaves result_doc null, so the method returns null after logging.
				result_doc = db.parse(new InputSource(source_file));
			} catch (final SAXException e) {
				Logger.debug("Could not parse input");
			}
			return result_doc;
		} catch (final Exception e) {
			Logger.debug("Could not parse input");
		}
		return null;
	}

	/**
	 * Parses the given XML string into a Document
	 */
	public static synchronized Document createDocumentFromString(String inDoc) {
		// Stays null, so if parsing fails the method falls through and returns null.
		final Document result_doc = null;

		DocumentBuilderFactory dbf;
		try {
			dbf = DocumentBuilderFactory.newInstance();
			// keep external entities and DTDs from being loaded while parsing
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

			final DocumentBuilder db = dbf.newDocumentBuilder();

			try {
				// Any parse failure, including a null inDoc, is logged with the full input text
				// and gives null.
				return db.parse(new InputSource(new StringReader(inDoc)));
			} catch (final Exception e) {
				Logger.debug(new StringBuffer().append("Could not parse : ")
						.append(inDoc).toString());
			}

		} catch (final ParserConfigurationException e) {
			Logger.debug(new StringBuffer().append("Could not parse :  ")
					.append(inDoc).toString());
			return null;
		}

		return result_doc;
	}

	/**
	 * Serializes a node without an XML declaration and with indenting; the output is the
	 * transformer's text, not the parsed input as written.
	 */
	public static synchronized String getNodeAsString(Node inNode)
			throws Exception {
		final Transformer serializer = TransformerFactory
				.newInstance()
				.newTransformer();
		serializer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		serializer.setOutputProperty(OutputKeys.INDENT, "yes");
		final StringWriter writer = new StringWriter();
		serializer.transform(new DOMSource(inNode), new StreamResult(writer));
		return writer.toString();
	}

	/**
	 * fetches the first element with the give tag name underneath the given
	 * element
	 *
	 * @param inSource :
	 *            parent element
	 * @param inTagName :
	 *            element for which to search for
	 */
	public static synchronized Element getElementByTagName(Element inSource,
			String inTagName) {
		if ( inSource == null ) {
			return null;
		}

		// Only direct children are searched, unlike DOM getElementsByTagName, which searches all
		// descendants.
		final NodeList list = inSource.getChildNodes();

		if ( list != null ) {
			for (int i = 0; i < list.getLength(); i++) {
				final Node current_child = list.item(i);

				if ( current_child instanceof Element ) {
					final Element elt = (Element) current_child;

					if ( elt.getTagName().equals(inTagName) ) {

						return elt;
					}

				}
			}

		}

		return null;
	}

	/**
	 * fetches all elements with the given tag name underneath the given element
	 *
	 * @param inSource :
	 *            parent element
	 * @param inTagName :
	 *            child element to look from
	 * @return Vector with the elements
	 */
	public static synchronized Vector getElementsByTagName(Element inSource,
			String inTagName) {
		// Returns null for a null parent but an empty Vector when nothing matches, so callers must
		// handle both.
		if ( inSource == null ) {
			return null;
		}

		final Vector result = new Vector();

		final NodeList list = inSource.getChildNodes();

		if ( list != null ) {
			for (int i = 0; i < list.getLength(); i++) {
				final Node current_child = list.item(i);

				if ( current_child instanceof Element ) {
					final Element elt = (Element) current_child;

					if ( elt.getTagName().equals(inTagName) ) {
						result.addElement(elt);
					}

				}
			}

		}

		return result;
	}

	/**
	 * Gives the text value of an element i.e. for <ELT_NAME>this is some text
	 * </ELT_NAME> will return "this is some text";
	 *
	 * @param inNode :
	 *            parent element
	 * @return String with the text
	 */
	public static String getTextFromElement(Node inNode) {
		// Only the first child is checked: an element with a leading comment or mixed content
		// gives null even if it has text later.
		final Node c_data = inNode.getFirstChild();
		if ( c_data != null ) {
			if ( c_data.getNodeType() == Node.CDATA_SECTION_NODE ) {
				return ((CDATASection) c_data).getData();
			} else if ( c_data.getNodeType() == Node.TEXT_NODE ) {
				return ((Text) c_data).getData();
			}
		}

		return null;
	}

	/**
	 * Returns the atrribute value or null if the attribute is not defined
	 */
	public static synchronized String getAttribute(Element inElement,
			String inAttributeName) {
		// DOM returns an empty string for a missing attribute, so missing and empty attributes
		// both become null here.
		final String result = inElement.getAttribute(inAttributeName);

		if ( result != null ) {
			if ( result.length() == 0 ) {
				return null;
			}
		}

		return result;
	}

	/**
	 * Returns the atrribute value or 0 if the attribute is not an integer
	 */
	public static synchronized int getAttributeAsInt(Element inElement,
			String inAttributeName) {
		final String str_result = getAttribute(inElement, inAttributeName);
		if ( str_result != null ) {
			try {
				// A missing attribute and a non-integer value both give 0, so 0 cannot tell them
				// apart; for example "12a" gives 0.
				return new Integer(str_result).intValue();
			} catch (final NumberFormatException e) {
				return 0;
			}
		}
		return 0;
	}

	/**
	 * Returns the atrribute value or false if value is not true
	 */
	public static synchronized boolean getAttributeAsBoolean(Element inElement,
			String inAttributeName) {
		final String str_result = getAttribute(inElement, inAttributeName);
		if ( str_result != null ) {
			// The match is case sensitive after trimming: " true " gives true, "TRUE" gives false.
			return (str_result.trim().equals("true"));
		}
		return false;
	}

	public static synchronized String NodetypeToString(short inType) {
		switch (inType) {
		case Node.ATTRIBUTE_NODE:
			return "ATTRIBUTE_NODE";
		case Node.TEXT_NODE:
			return "TEXT_NODE";
		case Node.CDATA_SECTION_NODE:
			return "CDATA_SECTION_NODE";
		case Node.COMMENT_NODE:
			return "COMMENT_NODE";
		case Node.DOCUMENT_FRAGMENT_NODE:
			return "DOCUMENT_FRAGMENT_NODE";
		case Node.DOCUMENT_NODE:
			return "DOCUMENT_NODE";
		case Node.DOCUMENT_TYPE_NODE:
			return "DOCUMENT_TYPE_NODE";
		case Node.ELEMENT_NODE:
			return "ELEMENT_NODE";
		case Node.ENTITY_NODE:
			return "ENTITY_NODE";
		case Node.ENTITY_REFERENCE_NODE:
			return "ENTITY_REFERENCE_NODE";
		case Node.NOTATION_NODE:
			return "NOTATION_NODE";
		case Node.PROCESSING_INSTRUCTION_NODE:
			return "PROCESSING_INSTRUCTION_NODE";

		}
		return "UNKNOWN_NODE";
	}

	/**
	 * replaces inOldPiece in source with inNewPiece
	 */
	public static synchronized String replaceInString(String source,
			String inOldPiece, String inNewPiece) {
		// The search goes on after the inserted piece, so a replacement that contains inOldPiece
		// is not replaced again; an empty inOldPiece leaves the source unchanged.
		String result = source;
		int position = 0;
		String temp;

		position = inOldPiece.length() == 0 ? -1 : result.indexOf(inOldPiece);
		while (position >= 0) {
			temp = result.substring(0, position);
			temp = new StringBuffer().append(temp).append(inNewPiece)
					.toString();
			temp = new StringBuffer().append(temp).append(
					result.substring(position + inOldPiece.length()))
					.toString();

			result = temp;
			position = result.indexOf(inOldPiece, position + inNewPiece.length());
		}

		return result;
	}

	/**
	 * Returns the value : the value is either in text or cdata tags
	 */
	public static synchronized String getValue(Node element) {

		String value = null;
		final NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			final Node child = children.item(i);
			// The last text child wins, not their concatenation; for example text, an element,
			// then more text gives only the second text.
			if ( child.getNodeName().equals("#text") ) {
				value = child.getNodeValue();
			}
		}
		// The check uses ==, so it compares references; a nonempty-looking empty string from the
		// DOM may not match "", and then the CDATA fallback is skipped.
		if ( value == null || value == "" ) {
			for (int i = 0; i < children.getLength(); i++) {
				final Node child = children.item(i);
				if ( child.getNodeName().equals("#cdata-section") ) {
					value = child.getNodeValue();
				}
			}

		}
		return value;
	}

	/**
	 * adds a new text element to the given element : eg. for: <ELEM></ELEM> if
	 * we add a tag TXT with value "foo" we get: <ELEM><TXT>foo</TXT></ELEM>
	 *
	 * @param inElement EL
	 * @param inTagName Tag Name
	 * @param inTagValue Tag Value
	 */
	public static synchronized void addTagElement(Element inElement,
			String inTagName, String inTagValue) {

		if ( inTagName != null && inElement != null && inTagValue != null ) {
			final Element temp_elt = inElement.getOwnerDocument()
					.createElement(inTagName);
			temp_elt.appendChild(inElement.getOwnerDocument().createTextNode(
					inTagValue));
			inElement.appendChild(temp_elt);
		}
	}

	public static synchronized String getUrlAsString(String inUrl){
    String result = "";
    InputStream in = null;
    try {
      URL url = new URL(inUrl);
      in = url.openStream();
      // read as UTF-8, like the file variants
      java.io.BufferedReader buf =
          new java.io.BufferedReader(new InputStreamReader(in, "UTF-8"));
      String s;
      // readLine drops line breaks, so lines are joined with nothing between them; on any error
      // the text read so far is returned, or "" if nothing was read.
      while ((s = buf.readLine()) != null) {
          result += s;
      }
    } catch (Exception e) {System.out.println(e);}
    finally {
      try { if (in != null) in.close(); } catch (Exception e) {}
    }

    return result;
  }

}
