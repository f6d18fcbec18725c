package com.taldador.ccore.util.xml;

import java.io.File;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * DOM helpers: namespace-aware parsing, child element lookup, element text and serialization.
 */
public class DOMUtils
{
    /**
     * Static helpers only; no instances.
     */
    private DOMUtils() {
    }

    /**
     * A new namespace-aware document builder; builders are not thread safe, so each call gets its own.
     */
    public static DocumentBuilder getDocumentBuilder() {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            // fully built trees, so that a parsed configuration can be read from many threads at once
            factory.setAttribute("http://apache.org/xml/features/dom/defer-node-expansion", Boolean.FALSE);
            return factory.newDocumentBuilder();
        }
        catch (ParserConfigurationException e) {
            // Callers get an unchecked exception rather than a checked one.
            throw new RuntimeException(e);
        }
    }

    public static Document parse(InputStream is) throws ParseException {
        return parse(new InputSource(is), null);
    }

    public static Document parse(Reader reader) throws ParseException {
        return parse(new InputSource(reader), null);
    }

    /**
     * The file's URI is the system id, so relative entities and includes resolve next to it.
     */
    public static Document parse(File file) throws ParseException {
        return parse(new InputSource(file.toURI().toString()), file.toString());
    }

    public static Document parseXMLString(String xml) throws ParseException {
        return parse(new InputSource(new StringReader(xml)), null);
    }

    /**
     * A plain file name is accepted as well as a URI.
     */
    public static Document parseURI(String uri) throws ParseException {
        // A path to an existing file is parsed as a file; anything else is handed to the parser as
        // a system id.
        File file = new File(uri);
        if (file.isFile()) {
            return parse(file);
        }
        return parse(new InputSource(uri), uri);
    }

    private static Document parse(InputSource source, String name) throws ParseException {
        try {
            return getDocumentBuilder().parse(source);
        }
        catch (Exception e) {
            // The message names the file or URI when there is one; readers, streams and strings
            // just say "XML document".
            throw new ParseException("Failed to parse " + (name == null ? "XML document" : name) + ": " + e.getMessage(), e);
        }
    }

    /**
     * First child element whose qualified or local name is the given name, or null.
     */
    public static Element getChildElement(Node parent, String name) {
        // Example: name "item" matches both <item> and <x:item>, while name "x:item" matches only
        // the prefixed one.
        Element[] elements = getChildElements(parent, null, name, true);
        return elements.length == 0 ? null : elements[0];
    }

    public static Element getChildElement(Node parent, String namespace, String localName) {
        // A null namespace matches only elements with no namespace.
        Element[] elements = getChildElements(parent, namespace, localName, false);
        return elements.length == 0 ? null : elements[0];
    }

    public static Element[] getChildElements(Node parent, String name) {
        return getChildElements(parent, null, name, true);
    }

    public static Element[] getChildElements(Node parent, String namespace, String localName) {
        return getChildElements(parent, namespace, localName, false);
    }

    private static Element[] getChildElements(Node parent, String namespace, String name, boolean anyNamespace) {
        List list = new ArrayList();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            if (anyNamespace) {
                if (name.equals(n.getNodeName()) || name.equals(n.getLocalName())) {
                    list.add(n);
                }
            }
            else if (name.equals(n.getLocalName() == null ? n.getNodeName() : n.getLocalName())
                    && (namespace == null ? n.getNamespaceURI() == null : namespace.equals(n.getNamespaceURI()))) {
                list.add(n);
            }
        }
        // Never null; no match gives an empty array.
        return (Element[]) list.toArray(new Element[list.size()]);
    }

    /**
     * Follows a '/'-separated path of child element names below the element; null when a step is missing.
     */
    public static Element getElementByPath(Element element, String path) {
        // StringTokenizer skips empty tokens, so "a//b" equals "a/b", and "" or "/" returns the
        // element itself.
        StringTokenizer st = new StringTokenizer(path, "/");
        while (element != null && st.hasMoreTokens()) {
            element = getChildElement(element, st.nextToken());
        }
        return element;
    }

    /**
     * The joined text and CDATA children of the element, or null when it has none.
     */
    public static String getElementText(Element element) {
        // Created lazily so that an element with no text children gives null.
        StringBuffer sb = null;
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            // Only direct children count: <a>x<b>y</b>z</a> gives "xz".
            if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
                if (sb == null) {
                    sb = new StringBuffer();
                }
                sb.append(n.getNodeValue());
            }
        }
        return sb == null ? null : sb.toString();
    }

    /**
     * Replaces the text children of the element with one text node.
     */
    public static void setElementText(Element element, String text) {
        Node n = element.getFirstChild();
        while (n != null) {
            // The next sibling is saved first, because a removed node has no siblings.
            Node next = n.getNextSibling();
            if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
                element.removeChild(n);
            }
            n = next;
        }
        // Element children stay in place; a null text only clears.
        if (text != null) {
            element.appendChild(element.getOwnerDocument().createTextNode(text));
        }
    }

    public static String toString(Node node) {
        return toString(node, true);
    }

    /**
     * Serializes the node; the flag says whether an XML declaration comes first.
     */
    public static String toString(Node node, boolean xmlDeclaration) {
        try {
            // A new transformer per call, since a Transformer must not be used by two threads at
            // once.
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, xmlDeclaration ? "no" : "yes");
            StringWriter sw = new StringWriter();
            t.transform(new DOMSource(node), new StreamResult(sw));
            return sw.toString();
        }
        catch (Exception e) {
            throw new RuntimeException("Failed to serialize " + node.getNodeName(), e);
        }
    }

    /**
     * Escapes the XML markup characters so the text can sit in element content or an attribute value.
     */
    public static String escape(String text) {
        // Null in, null out.
        if (text == null) {
            return null;
        }
        // The capacity is a first guess; each escaped character adds 3 to 5 more.
        StringBuffer sb = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                // Both quote kinds are escaped so the result fits an attribute in either quote
                // style.
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Escapes UTF-8 encoded text.
     */
    public static String escape(byte[] utf8) {
        try {
            return escape(new String(utf8, "UTF-8"));
        }
        catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this is not expected to happen.
            throw new RuntimeException(e);
        }
    }
}
