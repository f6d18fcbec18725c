/*
 * Reads the do-not-patch XML found under a given install directory into a
 * DoNotPatchPropertiesDataObj. parseOutXML builds a DOM without validation or external entities,
 * finds every DoNotPatchPropertiesList element and hands each of its direct element children to
 * handleNodes. handleNodes sends Product children to handleProductNodes, which sets the product
 * name, and DoNotPatchProperties children to handleDoNotPatchPropertiesNodes, which gathers one
 * file name and its Property values into the map. Every handler writes into the single data object
 * created in parseOutXML.
 */
package com.brivavel.patch;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * DoNotPatchPropertiesXMLParser parser to parse DoNotPatchProperties.xml to fetch following information
 * <br/>
 * Properties which are not to be patched.
 *
 */
public class DoNotPatchPropertiesXMLParser
{

    //DoNotPatchProperties.xml file, relative to the install directory
    private static final String DO_NOT_PATCH_PROPERTIES_XML_FILE_NM =
            "/product/difflists/common/misc/DoNotPatchProperties.xml";
            
    private static final String DO_NOT_PATCH_PROPERTIES_LIST_TAG_NM = 
    		"DoNotPatchPropertiesList";

    private static final String DO_NOT_PATCH_PROPERTIES_TAG_NM = 
    		"DoNotPatchProperties";

    private static final String PRODUCT_TAG_NM = 		
    		"Product";

    private static final String FILENAME_TAG_NM = 	
    		"FileName";
    private static final String PROPERTY_TAG_NM = 
    		"Property";
        
    public static DoNotPatchPropertiesDataObj parseOutXML(String thepathInstallDir) throws
        Exception
    {
        // The relative path is appended as is, so an install directory of /opt/app yields
        // /opt/app/product/difflists/common/misc/DoNotPatchProperties.xml.
        String theFileName = thepathInstallDir + DO_NOT_PATCH_PROPERTIES_XML_FILE_NM;
        
        System.out.println("XML file location:" + theFileName);
        
        File aFile = new File(theFileName);

        // Reading the XML file above
        InputSource aXMLSrc =
                new InputSource(new FileReader(aFile));

        //Uses default factroy setting to get instance
        DocumentBuilderFactory aDocBldrFactory =
                DocumentBuilderFactory.newInstance();
        // Sets whether to return XML document that is validated against its DTD. By default, false	
        aDocBldrFactory.setValidating(false);
        // Keep external entities out of the parsed document
        aDocBldrFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        aDocBldrFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        
        DocumentBuilder aDocBldr = aDocBldrFactory.newDocumentBuilder();
        // The resolver hands back empty content for http system ids, so a remote DTD reference is
        // not fetched during the parse.
        aDocBldr.setEntityResolver(new GenericEntityResolver());
        
        Document aDoc = aDocBldr.parse(aXMLSrc);

        DoNotPatchPropertiesDataObj aDoNotPatchPropertiesDataObj =
                new DoNotPatchPropertiesDataObj();

        // Matched by exact name at any depth, and each match contributes its own children.
        NodeList aNodeList = aDoc.getElementsByTagName(DO_NOT_PATCH_PROPERTIES_LIST_TAG_NM);

        for (int aCount = 0; aCount < aNodeList.getLength(); aCount++)
        {
        	Node aNode=aNodeList.item(aCount);
        	NodeList aChildNodeList = aNode.getChildNodes();
        	
        	for(int aCountMr=0;aCountMr<aChildNodeList.getLength(); aCountMr++)
        	{
        		Node aTmpNode = aChildNodeList.item(aCountMr);
                // Whitespace text and comment nodes between elements are skipped here.
                if (aTmpNode.getNodeType() == Node.ELEMENT_NODE)
                {
                    handleNodes(aTmpNode, aDoNotPatchPropertiesDataObj);
                }
        	}
        }

        return aDoNotPatchPropertiesDataObj;
    }

    /**
     * Retrieves node name and calls appropriate method.
     * handleNodes.
     * 
     * @param theNode to be handled
     */
    private static void handleNodes(Node theNode, 
    		DoNotPatchPropertiesDataObj theDoNotPatchPropertiesDataObj)
    {
        String aNodeNm = theNode.getNodeName();

        // Names compare ignoring case, unlike the exact lookup in parseOutXML, so product or
        // PRODUCT also match, and other names are ignored.
        if (PRODUCT_TAG_NM.equalsIgnoreCase
                (
                        aNodeNm))
        {
            // A later Product element overwrites the name set by an earlier one.
            handleProductNodes(theNode, theDoNotPatchPropertiesDataObj);
        }
        else if (DO_NOT_PATCH_PROPERTIES_TAG_NM.equalsIgnoreCase
                (
                aNodeNm))
        {
            handleDoNotPatchPropertiesNodes(theNode, theDoNotPatchPropertiesDataObj);
        }
        
    }

    /**
     * Fetches PRODUCT_TAG_NM immediate subnodes's value.
     * @param theNode
     */
    private static void handleProductNodes(Node theNode, 
    		DoNotPatchPropertiesDataObj theDoNotPatchPropertiesDataObj)
    {
        String aProductName = getImmdediateChildNodeVal(theNode);
        theDoNotPatchPropertiesDataObj.setProductName(aProductName);
    }

    /**
     * Fetches DO_NOT_PATCH_PROPERTIES_TAG_NM immediate subnodes's value.
     * @param theNode
     */
    private static void handleDoNotPatchPropertiesNodes(Node theNode, 
    		DoNotPatchPropertiesDataObj theDoNotPatchPropertiesDataObj)
    {
        NodeList aNodeList = theNode.getChildNodes();
        // With several FileName children, the last one wins.
        String aFileName = "";
        List aPropertiesList = new ArrayList();
        
        for (int aCount = 0; aCount < aNodeList.getLength(); aCount++)
        {
            Node aChildNode = aNodeList.item(aCount);
            
            String aNodeNm = aChildNode.getNodeName();
            
            // Child nodes are not filtered by type here, but text nodes carry the name #text and
            // so match neither tag.
            if (FILENAME_TAG_NM.equalsIgnoreCase
                    (
                            aNodeNm))
            {
                aFileName = getImmdediateChildNodeVal(aChildNode);
            }
            else if (PROPERTY_TAG_NM.equalsIgnoreCase
                    (
                    aNodeNm))
            {
                aPropertiesList.add(getImmdediateChildNodeVal(aChildNode));
            }
        }
        //Add in toplevel map (Properties to be not patched)
        theDoNotPatchPropertiesDataObj.addPropertiesFileValue(aFileName,
                                          aPropertiesList);
    }


    /**
     * Fetches immediate child node value.
     * @param theNode
     * @return String
     */
    private static String getImmdediateChildNodeVal(Node theNode)
    {
        // Each element passed here needs at least one child, and the first child's value is
        // returned, so <FileName>a.properties</FileName> gives a.properties, while an element
        // whose first child is an element gives null.
        return theNode.getChildNodes().item(0).getNodeValue();
    }
}
