/*
 * Reads and writes rule definitions as JDOM XML trees. A rule element holds id, description,
 * enabled, an action wrapping one class element and a condition wrapping one expression element.
 * buildRule takes a file, a string or a parsed document; the first two parse with a builder that
 * refuses external entities and DTDs. buildExpression dispatches on element name to a builder for
 * each expression kind, recursing through binaryoperation sides, and toElement mirrors it by
 * runtime type. Building a class also calls AbstractFactory.callFactory, so loading a rule invokes
 * it for the action and for every class in the condition. Failures surface as MpException.
 */
package com.taldador.coreman.sdk.rule;

import com.taldador.coreman.sdk.util.AbstractFactory;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class XmlFactory
{

    /* ===========================================================
     * Definition of XML tags used for a rule definition
     * =========================================================== */

    private static final String PRULE_ROOT_NAME = "prule";
	/**
	 * These names are shared by the build methods that read XML and the toElement methods that
	 * write it, so renaming one changes both the accepted and the produced format; ID_NAME serves
	 * both the rule id and a bucket's id.
	 */
	private static final String DESC_NAME = "description";
    private static final String ID_NAME = "id";
	private static final String ENABLE_NAME = "enabled";
    private static final String ACTION_NAME = "action";
    private static final String PARAM_NAME = "param";
    private static final String CLASS_NAME = "class";
    private static final String CONDITION_NAME = "condition";
    private static final String LEFT_NAME = "left";
    private static final String RIGHT_NAME = "right";
    private static final String OPERATOR_NAME = "operator";
    private static final String BIN_OP_NAME = "binaryoperation";
    private static final String VALUE_NAME = "value";
	private static final String NAME_NAME = "name";
	private static final String VARIABLE_NAME = "variable";
    private static final String CONSTANT_NAME = "constant";
    private static final String STATISTIC_NAME = "statistic";
	private static final String PART_NAME = "part";
	private static final String BUCKET_NAME = "bucket";

    /* Error Messages */
    private static final String ERROR_INVALID_RULE_DEFINITION = "Invalid definition";
	
    /**
     * Gates every debug call; when set, messages go to standard out with a '--> Parser : ' prefix.
     */
    private static boolean debug_flag = false;

    /**
     * Delegates to buildRule(Document) and rewraps any exception, including that method's own
     * MpException, as 'Could not load' naming the file, with the original kept as cause.
     */
    public static MpRule buildRule(File inFile)
        throws MpException
    {
        try
        {
            SAXBuilder b = create_builder();
            Document doc = b.build(inFile);
            
            MpRule result = buildRule(doc);
            
            return result;
        }
        catch(Exception e)
        {
            throw new MpException("Could not load : " + inFile, e);
        }
    }

    /**
     * The root element's own name is not checked, only its children. A missing action or condition
     * element, or one without a child element, fails in get_first_child and comes back as 'Invalid
     * definition' with the cause kept.
     */
    public static MpRule buildRule(Document inDoc)
        throws MpException
    {
        if(debug_flag) {
            debug("buildRule");
        }
        
        try
        {
            // getChildTextTrim yields null for a missing child, so id and description may be null;
            // new Boolean(String) is true only for 'true' in any letter case, so 'yes' or a
            // missing enabled element leaves the rule disabled.
            Element root_elt = inDoc.getRootElement();
            
            // Rule with name
            MpRule result = new MpRule(root_elt.getChildTextTrim(ID_NAME));

            // Set description
            result.setDescription(root_elt.getChildTextTrim(DESC_NAME));
            
			// Set True/False
			result.setEnabled(new Boolean(root_elt.getChildTextTrim(ENABLE_NAME)));
			
            // Action (Class)
            result.setAction(buildClass(get_first_child(root_elt.getChild(ACTION_NAME))));
            
            // Get Condition
            Element condition_elt = root_elt.getChild(CONDITION_NAME);
            Expression condition = buildExpression(get_first_child(condition_elt));

            if(debug_flag) {
                debug("Condition : " + condition.toString());
            }

            result.setCondition(condition);
             
            return result;
        }
        catch(Exception e)
        {
            throw new MpException(ERROR_INVALID_RULE_DEFINITION, e);
        }
    }

    /**
     * The text is encoded as UTF-8 before parsing, and a failure message embeds the whole rule
     * text.
     */
    public static MpRule buildRule(String inRuleAsString)
        throws MpException
    {
        try
        {
            ByteArrayInputStream b = new ByteArrayInputStream(inRuleAsString.getBytes("UTF-8"));
            SAXBuilder builder = create_builder();
            Document doc = builder.build(b);

            MpRule result = buildRule(doc);
            
            return result;
        }
        catch(Exception e)
        {
            throw new MpException("Could not load : " + inRuleAsString, e);
        }
    }

    /**
     * Writes the layout buildRule reads: enabled is written as 'true' or 'false', so it parses
     * back unchanged, and action and condition each wrap one element. Any failure, including a
     * nested MpException, becomes 'Invalid rule' with its cause.
     */
    public static Element toElement(MpRule inRule)
        throws MpException
    {
        try
        {
            Element result = new Element(PRULE_ROOT_NAME);
            result.addContent(new Element(ID_NAME).addContent(inRule.getId()));
			result.addContent(new Element(DESC_NAME).addContent(inRule.getDescription()));
			result.addContent(new Element(ENABLE_NAME).addContent(String.valueOf(inRule.getEnabled())));
            result.addContent(new Element(ACTION_NAME).addContent(toElement(inRule.getAction())));
            result.addContent(new Element(CONDITION_NAME).addContent(toElement(inRule.getCondition())));
            
            return result;
        }
        catch(Exception e)
        {
            throw new MpException("Invalid rule", e);
        }
    }

    /**
     * Chooses by exact element name, so a misspelled or differently cased tag such as 'Constant'
     * throws 'Invalid expression'; with no try block here, a null element raises
     * NullPointerException straight to the caller.
     */
    public static Expression buildExpression(Element inElement)
        throws MpException
    {
		// Debug
        if(debug_flag) {
            debug("Building expression fromutil element : "+ inElement);
        }
		
        // Debug
        if(debug_flag) {
            debug("Building expression : " + inElement.getName());
        }
        
        if(BIN_OP_NAME.equals(inElement.getName())) {
            return buildBinaryOperation(inElement);
        } else if(CLASS_NAME.equals(inElement.getName())) {
            return buildClass(inElement);
        } else if(VARIABLE_NAME.equals(inElement.getName())) {
            return buildVariable(inElement);
        } else if(CONSTANT_NAME.equals(inElement.getName())) {
            return buildConstant(inElement);
        } else if(STATISTIC_NAME.equals(inElement.getName()))  {
            return buildStatistic(inElement);
		} else if(BUCKET_NAME.equals(inElement.getName()))  {
            return buildBucket(inElement);
        }
        else
        {
            throw new MpException("Invalid expression");
        }
    }

    /**
     * BasicStatistic and BasicBucket are tested before BasicVariable because buildStatistic and
     * buildBucket return them as BasicVariable. Both are therefore subtypes the later test would
     * also match, and moving that test up would write them as plain variables. Null and unknown
     * types throw 'Invalid Expression'.
     */
    public static Element toElement(Expression inExpression)
        throws MpException
    {
        if(inExpression instanceof BinaryOperation) {
            return toElement((BinaryOperation) inExpression);
        } else if(inExpression instanceof BasicClass) {
            return toElement((BasicClass) inExpression);
        } else if(inExpression instanceof BasicConstant) {
            return toElement((BasicConstant) inExpression);
        } else if(inExpression instanceof BasicStatistic) {
            return toElement((BasicStatistic) inExpression);
		} else if(inExpression instanceof BasicBucket) {
			return toElement((BasicBucket) inExpression);
        } else if(inExpression instanceof BasicVariable) {
            return toElement((BasicVariable) inExpression);
        }
        else
        {
            throw new MpException("Invalid Expression");
        }
    }

    /**
     * Each side is built recursively from the first child element of left or right. Any failure,
     * including an MpException from a nested side, is rethrown as 'Invalid operation' without the
     * original, so the inner message does not reach the caller.
     */
    public static BinaryOperation buildBinaryOperation(Element inElement)
        throws MpException
    {
        try
        {
            BinaryOperation result = new BinaryOperation();

            // Set operator
            String operator_str = inElement.getChildTextTrim(OPERATOR_NAME);
            result.setOperator(BinaryOperation.convertOperator(operator_str));
            
            // Set LEFT side
            result.setLeft(buildExpression(get_first_child(inElement.getChild(LEFT_NAME))));
            
            // Set RIGHT side
            result.setRight(buildExpression(get_first_child(inElement.getChild(RIGHT_NAME))));
            
            return result;
        }
        catch(Exception e)
        {
            throw new MpException("Invalid operation");
        }
    }

    /**
     * Mirrors buildBinaryOperation, turning the operator code back to text with convertOperator.
     */
    public static Element toElement(BinaryOperation inOperation)
        throws MpException
    {
        try
        {
            Element result = new Element(BIN_OP_NAME);

            result.addContent(new Element(OPERATOR_NAME).addContent(BinaryOperation.convertOperator(inOperation.getOperator())));

            result.addContent(new Element(LEFT_NAME).addContent(toElement(inOperation.getLeft())));

            result.addContent(new Element(RIGHT_NAME).addContent(toElement(inOperation.getRight())));

            return result;
        }
        catch(Exception e)
        {
            throw new MpException("Invalid BinaryOperation");
        }
    }

    /**
     * Surrounding whitespace is trimmed off the stored value.
     */
    public static BasicConstant buildConstant(Element inElement)
        throws MpException
    {
        try
        {
            BasicConstant result = new BasicConstant();
            result.setValue(inElement.getTextTrim());
            
            return result;
        }
        catch(Exception e)
        {
            throw new MpException("Invalid operation");
        }
    }

    public static Element toElement(BasicConstant inConstant)
        throws MpException
    {
        try
        {
            Element result = new Element(CONSTANT_NAME);
            result.addContent(inConstant.getValue().toString());
            
            return result;
        }
        catch(Exception e)
        {
            throw new  MpException("Invalid BasicConstant");
        }
    }

    /**
     * Reads only the name child; without one the name is null and nothing is thrown, as this
     * method has no check or try block.
     */
    public static BasicVariable buildVariable(Element inElement)
        throws MpException
    {
        BasicVariable result = new BasicVariable();
        result.setName(inElement.getChildTextTrim(NAME_NAME));
        
        return result;
     }

    public static Element toElement(BasicVariable inVariable)
        throws MpException
    {
        try
        {
            Element result = new Element(VARIABLE_NAME);
            result.addContent(new Element(NAME_NAME).addContent(inVariable.getName()));
				
            return result;
        }
        catch(Exception e)
        {
            throw new  MpException("Invalid BasicVariable");
        }
    }

    /**
     * Builds a BasicStatistic though declared as BasicVariable; a failure in convertPart reaches
     * the caller unwrapped, since there is no try block here.
     */
    public static BasicVariable buildStatistic(Element inElement)
        throws MpException
    {
        BasicStatistic result = new BasicStatistic();
		result.setName(inElement.getChildTextTrim(NAME_NAME));
        result.setPart(BasicStatistic.convertPart(inElement.getChildTextTrim(PART_NAME)));
        
        return result;
     }

	public static Element toElement(BasicStatistic inStatistic)
        throws MpException
    {
		try
		{
			Element result = new Element(STATISTIC_NAME);
			result.addContent(new Element(NAME_NAME).addContent(inStatistic.getName()));
	        result.addContent(new Element(PART_NAME).addContent(BasicStatistic.convertPart(inStatistic.getPart())));

			return result;
		}
		catch(Exception e)
		{
            throw new  MpException("Invalid BasicStatistic");
		}
    }

    /**
     * Also declared as BasicVariable; the id read here is the bucket element's own child, separate
     * from the rule id.
     */
    public static BasicVariable buildBucket(Element inElement)
        throws MpException
    {
        BasicBucket result = new BasicBucket();
		result.setName(inElement.getChildTextTrim(NAME_NAME));
        result.setBucketId(inElement.getChildTextTrim(ID_NAME));
        
        return result;
     }

	public static Element toElement(BasicBucket inBucket)
        throws MpException
    {
		try
		{
			Element result = new Element(BUCKET_NAME);
			result.addContent(new Element(NAME_NAME).addContent(inBucket.getName()));
			result.addContent(new Element(VARIABLE_NAME).addContent(inBucket.getName()));
			result.addContent(new Element(ID_NAME).addContent(inBucket.getBucketId()));
			
			return result;
		}
		catch(Exception e)
		{
            throw new  MpException("Invalid BasicBucket");
		}
    }

    /**
     * The name check runs before the try block, so a wrong element throws 'Invalid class' without
     * a cause, while later failures keep theirs. Parameters come from the param children of an
     * optional params wrapper, in document order, and are empty without it. The instance comes
     * from AbstractFactory.callFactory with the class name and those strings; for example, params
     * 'a','b' pass as a two-element array.
     */
    public static BasicClass buildClass(Element inElement)
        throws MpException
    {
		if (!CLASS_NAME.equals(inElement.getName()))
		{
			throw new MpException("Invalid class");
		}
		
        try
        {
			// Class name
            String class_name = inElement.getChildTextTrim(NAME_NAME);
			
            // Get Parameters
            Vector local_params = new Vector();
            
            List atv_list = get_list_elements(inElement, PARAM_NAME);
            
            if(atv_list != null)
            {
                Iterator it = atv_list.iterator();
                
                while(it.hasNext())
                {
                    Element param = (Element) it.next();
                    local_params.addElement(param.getTextTrim());
                }
            }

            // Build
            BasicClass result = new BasicClass(class_name, local_params);

			result.setInstance(AbstractFactory.callFactory(class_name, local_params.toArray()));
				
            return result;
        }
        catch(Exception e)
        {
            throw new MpException("Invalid class", e);
        }
    }

    /**
     * A params wrapper is written even with no parameters, matching the name get_list_elements
     * derives from param.
     */
    public static Element toElement(BasicClass inClass)
        throws MpException
    {
        try
        {
            Element result = new Element(CLASS_NAME);
            result.addContent(new Element(NAME_NAME).addContent(inClass.getName()));
			
			String[] local_params = inClass.getParams();
			
			Element params_elt = new Element("params");
						
			for (int index=0; index < local_params.length; index++)
            {		   										
				params_elt.addContent(new Element(PARAM_NAME).addContent(local_params[index]));
            }

			result.addContent(params_elt);							
				
            return result;
        }
        catch(Exception e)
        {
            throw new  MpException("Invalid BasicClass");
        }
    }

    /**
     * Builder that does not resolve external entities or DTDs.
     */
    private static SAXBuilder create_builder()
    {
        SAXBuilder builder = new SAXBuilder();
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        return builder;
    }

    /**
     * Looks for the plural wrapper by appending 's': for example, 'param' finds 'params' and
     * returns its 'param' children. It returns null, not an empty list, when the wrapper is
     * absent.
     */
    private static List get_list_elements(Element inElement,
                                          String inElementName)
    {
        Element list_root = inElement.getChild(inElementName +"s");
        
        if(list_root != null) {
            return list_root.getChildren(inElementName);
        }

        return null;
    }

    /**
     * JDOM's getChildren lists child elements only, so text is skipped; a null element throws
     * NullPointerException and an element with no children throws IndexOutOfBoundsException, and
     * both are caught by the callers' try blocks.
     */
    private static Element get_first_child(Element inElement)
    {
        return (Element) inElement.getChildren().get(0);
    }

    private static void debug(String inMessage)
    {
        System.out.println("--> Parser : "+ inMessage);
    }
}
