/*
 * Loads a samples XML resource named by the subclass, gives each distinct namespace URI in it a
 * generated prefix COPn, and indexes the element children of the root's DATA child by prefixed
 * name. readFromDocFile maps namespaces first, because doc type keys and later XPath queries are
 * built from that map and resolved through the prefix-declaring node. addDocType and deleteDocType
 * edit a fresh parse of the resource, write it back, then reload so the maps match the file again.
 * findNodesForDocType walks one indexed element to list relative element and attribute paths
 * beneath it.
 */
package com.taldador.ccore.rules.uibeans;

import com.taldador.ccore.rules.RuleEngineConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.ccore.util.xml.DOMUtils;

import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class DocBean {

    /**
     * Doc type key, such as COP1:Order or a plain node name, mapped to its element in the last
     * loaded document; a later child with the same key replaces an earlier one.
     */
    private HashMap mDocTypeMap = new HashMap();
    /**
     * Namespace URI to generated prefix, whatever prefixes the file itself uses.
     */
    private HashMap mNameSpaceMap = new HashMap();
    /**
     * Created in the loaded document but never attached; its xmlns:COPn attributes let XPath
     * queries resolve the generated prefixes.
     */
    private Node mNameSpaceNode;
    private static final String SAMPLES_DATA_TAG = "DATA";
    private XPathAPI mXPathApi;
    private static final ILogger LOGGER = LogManager.getLogger(DocBean.class);
    private static final String CLASSNAME = DocBean.class.getName();

    /**
     * getDocSamplesFile runs here before any subclass constructor body, so its result must not
     * rely on subclass fields set there; load failures are logged and rethrown.
     */
    public DocBean() throws Exception {
        try {
            readFromDocFile();
        } catch (Exception exp) {
            LOGGER.logp(Level.SEVERE, CLASSNAME, "INIT", "", exp);
            throw exp;
        }
    }

    public abstract String getDocSamplesFile();

    /**
     * Fresh maps are assigned before reading, so a failed read leaves them empty or partly filled;
     * a map taken earlier from getNameSpaceMap keeps the old entries.
     */
    public void reload() throws Exception {
        mDocTypeMap = new HashMap();
        mNameSpaceMap = new HashMap();
        mNameSpaceNode = null;
        mXPathApi = null;
        readFromDocFile();
    }

    private void readFromDocFile() throws Exception {
        mXPathApi = new XPathAPI();
        Document document = DOMUtils.parse(RuleEngineConfig.getResourceInputStream(getDocSamplesFile()));
        Node docRoot = document.getDocumentElement();
        populateNameSpaces(document);
        // Only a DATA element that is a direct child of the root is found here.
        Node docDataNode = mXPathApi.selectSingleNode(docRoot, SAMPLES_DATA_TAG);
        populateDocTypes(docDataNode);
    }

    private void populateNameSpaces(Document document) throws Exception {
        String attrPrefix = "PrimeAttr";

        mNameSpaceNode = document.createElement("taldadorCoreNS");
        // The namespace axis yields one node per in-scope namespace per element, so a URI repeats;
        // containsKey keeps its first occurrence only.
        NodeList nsList = mXPathApi.selectNodeList(document, "//*/namespace::*");
        for (int i = 0, nsCount = 0; i < nsList.getLength(); i++) {
            Node nsNode = nsList.item(i);
            String nsURI = nsNode.getNodeValue();
            if (nsURI.equalsIgnoreCase("http://www.w3.org/XML/1998/namespace")) {
                continue;
            }
            if (!mNameSpaceMap.containsKey(nsURI)) {
                // nsCount advances only for a new URI, so prefixes follow first appearance without
                // gaps: urn:a on the root and urn:b on a child give COP1 and COP2.
                String prefix = "COP";
                nsCount++;
                mNameSpaceMap.put(nsURI, prefix + nsCount);
                ((Element) mNameSpaceNode)
                    .setAttribute("xmlns:" + prefix + nsCount, nsURI);
            }
        }
    }

    public Node getNameSpaceNode() {
        return mNameSpaceNode;
    }

    public HashMap getNameSpaceMap() {
        return mNameSpaceMap;
    }

    private void populateDocTypes(Node docDataNode) throws Exception {
        // Only element children are taken; <x:Order xmlns:x="urn:a"> is keyed COP1:Order when
        // urn:a was mapped first, while an element with no namespace keeps its node name.
        NodeList docTypeList = mXPathApi.selectNodeList(docDataNode, "*", mNameSpaceNode);
        for (int i = 0; i < docTypeList.getLength(); i++) {
            Node node = docTypeList.item(i);
            String nsURI = node.getNamespaceURI();
            String nodeName;
            if (nsURI != null && nsURI.length() != 0) {
                String prefix = (String) mNameSpaceMap.get(nsURI);
                nodeName = prefix + ":" + node.getLocalName();
            } else {
                nodeName = node.getNodeName();
            }
            mDocTypeMap.put(nodeName, node);
        }
    }

    /**
     * Edits a fresh parse, not the loaded DOM. A direct DATA child with the same qualified name
     * and namespace URI throws before anything is written. After reload the returned key is built
     * as populateDocTypes builds it, so it works with findNodesForDocType and deleteDocType.
     */
    public String addDocType(String xmlNodeStr) throws Exception {
        Node docTypeNode = DOMUtils.parseXMLString(xmlNodeStr).getDocumentElement();
        String docNodeName = docTypeNode.getNodeName();
        String docNSUri = docTypeNode.getNamespaceURI();

        String samplesFile = getDocSamplesFile();
        Document document = DOMUtils.parse(RuleEngineConfig.getResourceInputStream(samplesFile));
        Element rootElement = document.getDocumentElement();
        // getElementsByTagName returns the first DATA at any depth, unlike loading, which only
        // looks at the root's children.
        Element dataElement =
            (Element) rootElement.getElementsByTagName(SAMPLES_DATA_TAG).item(0);

        boolean duplicate = false;
        NodeList existingList = dataElement.getChildNodes();
        for (int i = 0; i < existingList.getLength(); i++) {
            Node node = existingList.item(i);
            if (docNodeName.equals(node.getNodeName()) &&
                ((docNSUri == null && node.getNamespaceURI() == null) ||
                    (docNSUri != null && node.getNamespaceURI() != null && docNSUri.equals(node.getNamespaceURI())))) {
                duplicate = true;
                break;
            }
        }
        if (duplicate) {
            throw new Exception("Doc type node with name - '" + docNodeName + "' already exists");
        }

        dataElement.appendChild(document.importNode(docTypeNode, true));
        Writer writer =
            RuleEngineConfig.getResourceWriter(samplesFile);
        try {
            String xmlStr = com.taldador.ccore.util.xml.DOMUtils.toString(rootElement);
            writer.write(xmlStr);
        } finally {
            writer.close();
        }
        // Reload renumbers prefixes from the updated file, so the prefix is read only afterwards.
        reload();
        String nodeName;
        String nsURI = docTypeNode.getNamespaceURI();
        if (nsURI != null) {
            String prefix = (String) mNameSpaceMap.get(nsURI);
            nodeName = prefix + ":" + docTypeNode.getLocalName();
        } else {
            nodeName = docTypeNode.getNodeName();
        }
        return nodeName;
    }

    /**
     * docTypeName is an XPath relative to DATA, resolved with prefixes from the last load, so a
     * key from getDocTypes matches only while the file still introduces its namespaces in the same
     * order. The first match is removed, the file rewritten and the bean reloaded.
     */
    public void deleteDocType(String docTypeName) throws Exception {
        String samplesFile = getDocSamplesFile();
        Document document = DOMUtils.parse(RuleEngineConfig.getResourceInputStream(samplesFile));
        Element rootElement = document.getDocumentElement();
        XPathAPI xpathApi = new XPathAPI();
        Node dataElement = xpathApi.selectSingleNode(rootElement, SAMPLES_DATA_TAG);
        Node docTypeNode = xpathApi.selectSingleNode(dataElement, docTypeName, mNameSpaceNode);
        dataElement.removeChild(docTypeNode);
        Writer writer =
            RuleEngineConfig.getResourceWriter(samplesFile);
        try {
            String xmlStr = com.taldador.ccore.util.xml.DOMUtils.toString(rootElement);
            writer.write(xmlStr);
        } finally {
            writer.close();
        }
        reload();
    }

    public String[] getDocTypes() {
        return (String[]) mDocTypeMap.keySet().toArray(new String[mDocTypeMap.size()]);
    }

    public String[] findNodesForDocType(String docType) {
        try {
            List elemList = new ArrayList();

            Node docElement = (Node) mDocTypeMap.get(docType);
            populateAllNodes(docElement, elemList, "");

            return (String[]) elemList.toArray(new String[elemList.size()]);
        } catch (Exception exp) {
            LOGGER.logp(Level.WARNING, CLASSNAME, "findNodesForDocType", "", exp);
            return new String[0];
        }
    }

    /**
     * Depth-first: a node's attribute paths come before its child element paths, and each child's
     * subtree follows it. The contains check keeps each path once, so two sibling Item elements
     * give one Item entry while attributes found on either still appear.
     */
    private void populateAllNodes(Node node, List elemList, String ancestorPath) throws Exception {

        NodeList attrList = mXPathApi.selectNodeList(node, "@*");
        if (attrList != null) {
            for (int j = 0; j < attrList.getLength(); j++) {
                Node attrNode = attrList.item(j);

                String attrName;
                String nsUri = attrNode.getNamespaceURI();
                if (nsUri != null) {
                    String nsRef = (String) mNameSpaceMap.get(attrNode.getNamespaceURI());
                    if (nsRef != null) {
                        attrName = "@" + nsRef + ":" + attrNode.getLocalName();
                    } else {
                        attrName = "@" + attrNode.getNodeName();
                    }
                } else {
                    attrName = "@" + attrNode.getNodeName();
                }
                if (!elemList.contains(ancestorPath + attrName)) {
                    elemList.add(ancestorPath + attrName);
                }
            }
        }
        NodeList nodeList = mXPathApi.selectNodeList(node, "*", mNameSpaceNode);

        for (int i = 0; i < nodeList.getLength(); i++) {
            Node childNode = nodeList.item(i);
            if (childNode.getNodeType() == Node.ELEMENT_NODE) {
                String nodeName = null;
                String nsUri = childNode.getNamespaceURI();
                if (nsUri != null) {
                    String nsRef = (String) mNameSpaceMap.get(childNode.getNamespaceURI());
                    if (nsRef != null) {
                        nodeName = nsRef + ":" + childNode.getLocalName();
                    } else {
                        nodeName = childNode.getNodeName();
                    }
                } else {
                    nodeName = childNode.getNodeName();
                }
                if (!elemList.contains(ancestorPath + nodeName)) {
                    elemList.add(ancestorPath + nodeName);
                }
                populateAllNodes(childNode, elemList, ancestorPath + nodeName + "/");
            }
        }
    }
}
