/*
 * Converts between Transformation objects and their JDOM XML form. The File and String overloads
 * of buildTransformation parse with SAXBuilder and hand the Document to the Document overload.
 * That overload reads id, description, enabled and the output list, calling buildOutput for each
 * output element. The toElement overloads run the other way. All methods are static and share no
 * state except the debug switch, and their failures surface as MtException.
 */
package com.taldador.coreman.sdk.mte;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * The transformation XML factory converts between the Transformation data
 * structures and their XML definitions.
 */
public class XmlFactory 
{
    /**
     * Element names of the layout: a transformation root with id, description and enabled
     * children, plus a wrapper of output elements that each hold name and value. The wrapper's
     * name is not listed here; it is derived as OUTPUT_NAME plus "s".
     */
    private final static String 
        TRANSFORMATION_NAME = "transformation",
        DESC_NAME = "description",
        ID_NAME = "id",
        ENABLE_NAME = "enabled",

        OUTPUT_NAME = "output",
        VALUE_NAME = "value",
        NAME_NAME = "name"
        ;

    private static final String
        ERROR_INVALID_TRANSFORMATION_DEFINITION = "Invalid transformation definition";
    
    /**
     * Private and never reassigned in this class, so the debug calls stay off.
     */
    private static boolean debug_flag = false;

    // *************************************************************************
    /**
     * Deserializes from a file an xml transformation definition.
     * 
     * @param inFile the file containing the definition of the transformation
     */
    public static Transformation buildTransformation(File inFile) throws MtException
    {
        // A missing file, malformed XML or any error from the Document overload is reported as
        // MtException naming the file, with the original exception as cause.
        try {
            SAXBuilder sax = new SAXBuilder();
            // external entities are not resolved
            sax.setFeature("http://xml.org/sax/features/external-general-entities", false);
            sax.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            Document doc = sax.build(inFile);
            
            return buildTransformation(doc);
        } catch (Exception exp) {
            throw new MtException("Could not load : " + inFile, exp);
        }
    }

    /**
     * Deserializes from a XML encoded buffer an xml transformation definition.
     * 
     * @param inTransformationAsString the string containing the xml definition of the transformation.
     */
    public static Transformation buildTransformation(String inTransformationAsString) throws MtException
    {
        try {
            // The string is encoded as UTF-8 bytes for the parser. A null string throws here and
            // is reported as a load failure ending in "null".
            ByteArrayInputStream b = new ByteArrayInputStream(inTransformationAsString.getBytes("UTF-8"));
            SAXBuilder sax = new SAXBuilder();
            // external entities are not resolved
            sax.setFeature("http://xml.org/sax/features/external-general-entities", false);
            sax.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            Document doc = sax.build(b);
            
            return buildTransformation(doc);
        } catch (Exception exp) {
            throw new MtException("Could not load : " + 
                inTransformationAsString, exp);
        }
    }

    /**
     * Deserializes from a JDom document an xml transformation definition
     * 
     * @param inDoc the JDom XML document representation
     */
    public static Transformation buildTransformation(Document inDoc) throws MtException 
    {
        if (debug_flag)
            debug("buildTransformation");

        try {
            // The root element's name is not checked, so any root with the expected children is
            // accepted.
            Element root = inDoc.getRootElement();
            // getChildTextTrim returns null for a missing child, so an absent id or description
            // leaves that field null. enabled is true only when its text equals "true" ignoring
            // case; a missing element or "yes" gives false rather than an error.
            Transformation result = new Transformation(
                root.getChildTextTrim(ID_NAME));
            
            // description
            result.setDescription(root.getChildTextTrim(DESC_NAME));
            
            // enabled
            result.setEnabled(new Boolean(root.getChildTextTrim(ENABLE_NAME)).booleanValue());
            
            // outputs
            List atv_list = get_list_elements(root, OUTPUT_NAME);
            // A null list means there is no outputs wrapper, which yields a transformation with no
            // outputs. An MtException from buildOutput is caught below and rewrapped with the
            // generic message.
            if (atv_list != null) {
                Iterator it = atv_list.iterator();
                while (it.hasNext()) {
                    Element elt = (Element) it.next();
                    Output out = buildOutput(elt);
                    result.addOutput(out);
                }
            }
            return result;
        } catch (Exception exp) {
            throw new MtException(ERROR_INVALID_TRANSFORMATION_DEFINITION, exp);
        }
    }    
    
    /**
     * Builds the inverse of the Document overload of buildTransformation: id, description and
     * enabled text, then the outputs wrapper. Any exception is wrapped as MtException.
     */
    public static Element toElement(Transformation inTranformation) throws MtException 
    {
        try {
            Element result = new Element(TRANSFORMATION_NAME);
            
            result.addContent(new Element(ID_NAME).addContent(inTranformation.getId()));
            result.addContent(new Element(DESC_NAME).addContent(inTranformation.getDescription()));
            // String.valueOf writes "true" or "false", which the Boolean parse in
            // buildTransformation reads back to the same value.
            result.addContent(new Element(ENABLE_NAME).addContent(String.valueOf(inTranformation.getEnabled())));
            
            // outputs
            Element elt_outputs = new Element("outputs");
            // The wrapper uses the literal "outputs", which must stay equal to OUTPUT_NAME plus
            // "s" for get_list_elements to find it when the XML is read back.
            Output[] local_outputs = inTranformation.getOutputs();
            for (int index = 0; index < local_outputs.length; index++) {
                elt_outputs.addContent(toElement(local_outputs[index]));
            }
            result.addContent(elt_outputs);
            return result;
        } catch (Exception exp) {
            throw new MtException("Invalid rule", exp);
        }
    }  

          
    public static Output buildOutput(Element inElement) throws MtException
    {
        if (debug_flag)
            debug("buildOutput");
        
        // This check sits outside the try, so a wrong element raises MtException with no cause.
        // Passing a value element fails here instead of yielding an empty Output.
        if (!OUTPUT_NAME.equals(inElement.getName()))
            throw new MtException(ERROR_INVALID_TRANSFORMATION_DEFINITION);
        try {
            // A missing name or value child leaves that field null rather than raising an error.
            Output result = new Output(inElement.getChildTextTrim(NAME_NAME));
            result.setValue(inElement.getChildTextTrim(VALUE_NAME));
            return result;
        } catch (Exception exp) {
            throw new MtException(ERROR_INVALID_TRANSFORMATION_DEFINITION, exp);
        }
    }
    
    /**
     * Writes an output element with name and value children, the shape that buildOutput reads
     * back.
     */
    public static Element toElement(Output inOutput) throws MtException
    {
        try {
                Element result = new Element(OUTPUT_NAME);
                result.addContent(new Element(NAME_NAME).addContent(inOutput.getName()));
                result.addContent(new Element(VALUE_NAME).addContent(inOutput.getValue()));
                return result;
            } catch (Exception exp) {
                throw new MtException("Invalid rule", exp);
            }
    }
    
    // helpers

    /**
     * return a List (as JDOM list) of elements defined under a xml node
     *
     * @param inElement inElement
     * @param inElementName inElementName
     * @return List
     */
   private static List get_list_elements(Element inElement, String inElementName) {
       // The wrapper name is the child name plus "s", so "output" looks for outputs. Only direct
       // children of the wrapper with the singular name are returned, and other children are
       // ignored.
       Element list_root = inElement.getChild(inElementName + "s");
       if (list_root != null)
           return list_root.getChildren(inElementName);
       else
           return null;
   }


   /**
    * Prints to standard output with a fixed prefix; it is reached only when debug_flag is true.
    */
   private static void debug(String inMessage) {
       System.out.println("--> Transformation rule parser : " + inMessage);
   }

}
