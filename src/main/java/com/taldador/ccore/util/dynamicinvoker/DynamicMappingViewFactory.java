/*
 * Builds a DynamicMappingView from a WSDL definition loaded from a location or from a string, with
 * one DynamicOperation for each operation of the first service. Each schema element in the
 * definition's types section is patched in place, serialized and parsed with XSDBuilder into the
 * static mSchemas list, and complex types that restrict to arrays are recorded in mArrays. Each
 * operation's input and output message is then turned into a DynamicParameter tree: common XSD
 * type names map straight to Java classes, and other parts are resolved by searching mSchemas for
 * a complex type or element declaration and walking its groups. All of this shares static state,
 * so schemas must be parsed before any operation is built, and the public entry points are
 * synchronized.
 */
package com.taldador.ccore.util.dynamicinvoker;

import com.taldador.ccore.util.dynamicinvoker.util.Logger;
import com.taldador.ccore.util.dynamicinvoker.util.WSDLUtil;
import com.taldador.ccore.util.dynamicinvoker.util.xml.XMLUtil;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.wsdl.Binding;
import javax.wsdl.BindingOperation;
import javax.wsdl.Definition;
import javax.wsdl.Input;
import javax.wsdl.Message;
import javax.wsdl.Operation;
import javax.wsdl.Output;
import javax.wsdl.Part;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.extensions.UnknownExtensibilityElement;
import javax.wsdl.extensions.soap.SOAPBinding;
import javax.wsdl.extensions.soap.SOAPBody;
import javax.wsdl.extensions.soap.SOAPOperation;
import javax.xml.namespace.QName;

import oracle.xml.parser.schema.XMLSchema;
import oracle.xml.parser.schema.XMLSchemaNode;
import oracle.xml.parser.schema.XSDBuilder;
import oracle.xml.parser.schema.XSDComplexType;
import oracle.xml.parser.schema.XSDElement;
import oracle.xml.parser.schema.XSDGroup;
import oracle.xml.parser.schema.XSDNode;
import oracle.xml.parser.schema.XSDSimpleType;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class is in charge of creating the DynamicMappingView 
 * based on the WSDL for a service WSDL can in fact be an 
 * external file or a url 
 */
public class DynamicMappingViewFactory
{
  /**
   * Reassigned at the start of every createMappingView(Definition) call and used by that call to
   * parse the type schemas.
   */
  private static javax.wsdl.Definition mDefinition = null;
  private static XMLSchema schema = null;
    /**
     * Holds the targetNamespace attribute of the last types candidate seen by
     * check_and_fix_schema, and createOperation copies it onto every operation it builds.
     */
    private static String mSchemaTargetName = null;
    /**
     * Holds one parsed XMLSchema for each accepted schema element, in document order;
     * get_complex_type and get_element_decl search it front to back, and the first match wins.
     */
    private static Vector mSchemas = new Vector();
    // ----------------------------------------------------------------------
    // Maps SOAP-encoded array type names to the type of their items
    // ----------------------------------------------------------------------
  private static Hashtable mArrays = new Hashtable();
  /**
   * Threshold for maxOccurs: an element whose getMaxOccurs() is at or above this value has its
   * parameter marked as an array, both in create_param_from_part and in traverse_group.
   */
  private static int iMAXOCCURS = 2147483640;
  /**
   * String, Object and Vector Class objects are loaded on first use through loadClass and cached
   * in these three fields.
   */
  static Class stringClass;
  static Class objectClass;
  static Class vectorClass;
  
  /**
   * All state is static (mDefinition, mSchemas, mArrays, mSchemaTargetName), so the public entry
   * points are synchronized; mSchemas and mArrays are cleared at the start of each call, so only
   * the current definition's schemas are searched.
   */
  public static synchronized DynamicMappingView createMappingView (Definition inDefinition)
  {
    mDefinition = inDefinition;
    mSchemas.removeAllElements ();
    mArrays.clear ();
    
    // Only this one service is used, both to name the view and as the source of operations; other
    // services in the definition are ignored.
    Service local_service = WSDLUtil.getFirstService (inDefinition);
    DynamicMappingView result = new DynamicMappingView (local_service.getQName().getLocalPart());
    java.util.Hashtable local_operations = new java.util.Hashtable();
    
      // Schema parsing has to come before the operation loop, because create_param_from_part and
      // traverse_group look types up in mSchemas and mArrays. If parsing throws, the whole view is
      // given up and null is returned.
      boolean bRet = create_extension_schema (mDefinition);
    if (!bRet)
      return null;
      
    log ("SCHEMA IS : " + mSchemaTargetName);

    // Fills local_operations with entries that map a name to an Object[] of Operation, Port and
    // Service, in that order, as the casts below read them. The Hashtable enumeration order
    // decides the order in which operations are added, and it need not match the document.
    WSDLUtil.getAllOperationsInService (local_service, local_operations);
    
    Enumeration e = local_operations.keys();
    while (e.hasMoreElements())
    {
      String current_key = (String)e.nextElement();
      Object[] current_element = (Object[])local_operations.get (current_key);
      Operation current_operation = (Operation)current_element[0];
      Port current_port = (Port)current_element[1];
      Service current_service = (Service)current_element[2];
      // createOperation returns null on any exception; such an operation is left out of the view.
      DynamicOperation new_operation = createOperation (current_operation, current_port, current_service);
      if (new_operation == null)
        continue;
      // The map key replaces the name that createOperation took from the WSDL operation.
      new_operation.setName (current_key);
      // When the definition declares a "tns" prefix, its namespace overrides the schema target
      // namespace that createOperation set.
      if (inDefinition.getNamespace("tns") != null)
        new_operation.setTargetNameSpace (inDefinition.getNamespace ("tns"));
      
      result.addDynamicOperation (new_operation);
    }

    return result;
  }
  
  public static synchronized DynamicMappingView createMappingView (String inWSDLURL)
  {
    // Tries the two-argument loader first and falls back to the one-argument form only if that
    // returns null. A definition that is still null is passed on unchanged.
    javax.wsdl.Definition d = WSDLUtil.loadDefinitionFromFile (inWSDLURL, true);
    if (d == null)
      d = WSDLUtil.loadDefinitionFromFile (inWSDLURL);
      
    return createMappingView (d);
  }
  
  public static synchronized DynamicMappingView createMappingViewFromWSDLAsString (String inWSDL)
  {
    // There is no fallback loader here; whatever the string loader returns goes straight to
    // createMappingView.
    javax.wsdl.Definition d = WSDLUtil.loadDefinitionFromString (inWSDL);
    return createMappingView (d);
  }
  
  private static DynamicOperation createOperation (Operation inWSDLOperation, Port inWSDLPort, Service inService)
  {
    try
    {
      // This name is provisional: createMappingView overwrites it with the key from the operation
      // map.
      DynamicOperation result = new DynamicOperation (inWSDLOperation.getName());
      result.setTargetNameSpace (mSchemaTargetName);
      result.setPort (inWSDLPort);
      result.setService (inService);
      result.setOperation (inWSDLOperation);
      // The style comes from the soap:operation element when it gives one, and otherwise from the
      // soap:binding element of the port's binding.
      result.setStyle (get_soap_style_from_operation (inWSDLOperation, inWSDLPort));

        Input opInput = inWSDLOperation.getInput ();
	    if (opInput != null)
	    {
	      DynamicParameter input_params = create_param_from_message (opInput.getMessage ());
	      // The message parameter gets a namespace only when a complex or element part set one
	      // from its type QName. Otherwise the namespace attribute of the binding input's
	      // soap:body is used, when present.
	      if (input_params.getTargetNameSpace() == null)
	      {
	      	String soap_ns = get_soap_namespace (inWSDLOperation, inWSDLPort, true);
	      	if (soap_ns != null)
		        input_params.setTargetNameSpace(soap_ns);
	      }

	      result.setInput (input_params);
	    }
	    // ----------------------------------------------------------------------
	    // One way operations do not have an output defined
	    // ----------------------------------------------------------------------
	    
	      Output opOutput = inWSDLOperation.getOutput (); 
	    if (opOutput != null)
	    {
	    	DynamicParameter output_params = create_param_from_message (opOutput.getMessage ());
	      if (output_params.getTargetNameSpace() == null)
	      {
	        String soap_ns = get_soap_namespace (inWSDLOperation, inWSDLPort, false);
	      	if (soap_ns != null)
		        output_params.setTargetNameSpace(soap_ns);
	      }

	      result.setOutput (output_params);
	    }

      return result;
    }
    catch (Exception e)
    {
      Logger.debug ("ERROR : " + e);
      e.printStackTrace();
      return null;
    }    
  }
  
  /**
   * Finds the binding operation by the operation name plus its input and output names, then
   * returns the namespace of the first soap:body extension in the chosen direction. Any exception
   * gives null. For example, an operation with no output has getOutput() null, so the lookup
   * throws and the catch returns null.
   */
  private static String get_soap_namespace (Operation inWSDLOperation, Port inWSDLPort, boolean inInput)
  {
	try
	{
	  BindingOperation bo = inWSDLPort.getBinding ().getBindingOperation (inWSDLOperation.getName(), inWSDLOperation.getInput().getName(), inWSDLOperation.getOutput().getName());
	  
	  Iterator i = null;
	  if (inInput)
	    i = bo.getBindingInput ().getExtensibilityElements ().iterator ();
	  else
	    i = bo.getBindingOutput ().getExtensibilityElements ().iterator ();

	  while (i.hasNext ())
	  {
	    Object current_extension = i.next ();
	    // Only the first SOAPBody found counts; any later ones are ignored.
	    if (current_extension instanceof SOAPBody)
	    {
	      SOAPBody current_body = (SOAPBody)current_extension;
	      return current_body.getNamespaceURI ();
	    }
	  }
	  return null;
	}
	catch (Exception e)
	{
	  return null;
	}
  }
  
  private static String get_soap_action_from_operation (Operation inWSDLOperation, Port inWSDLPort)
  {
    SOAPOperation sop = get_soap_action (inWSDLOperation, inWSDLPort);

    if (sop != null)
      return sop.getSoapActionURI ();
    else
      return null;
  }
  
  /**
   * The operation-level style wins. When get_soap_action returns null, for example because the
   * lookup threw, or when the operation has no style attribute, the binding-wide style is used,
   * and that may itself be null.
   */
  private static String get_soap_style_from_operation (Operation inWSDLOperation, Port inWSDLPort)
  {
    SOAPOperation sop = get_soap_action (inWSDLOperation, inWSDLPort);

    if (sop != null && sop.getStyle () != null)
      return sop.getStyle ();
    else
    return get_style_from_binding (inWSDLPort);
  }
  
  /**
   * Returns the style of the first SOAPBinding extension on the port's binding, or null if there
   * is none or if reading the binding throws.
   */
  private static String get_style_from_binding (Port inWSDLPort)
  {
    try
    {
      Binding bo = inWSDLPort.getBinding ();
      Iterator i = bo.getExtensibilityElements ().iterator ();
      while (i.hasNext ())
      {
        Object current_extension = i.next ();
        if (current_extension instanceof SOAPBinding)
        {
          SOAPBinding current_soap_operation = (SOAPBinding)current_extension;
          return current_soap_operation.getStyle ();
        }
      }
      return null;
    }
    catch (Exception e)
    {
      System.out.println ("Could not get SOAP extensions");
      return null;
    }
  }
  
  private static SOAPOperation get_soap_action (Operation inWSDLOperation, Port inWSDLPort)
  {
    try
    {
      // The same three-name lookup as get_soap_namespace, so an operation without input or output
      // also ends in the catch and yields null.
      BindingOperation bo = inWSDLPort.getBinding ().getBindingOperation (inWSDLOperation.getName(), inWSDLOperation.getInput().getName(), inWSDLOperation.getOutput().getName());
      Iterator i = bo.getExtensibilityElements ().iterator ();
      while (i.hasNext ())
      {
        Object current_extension = i.next ();
        log ("Extension : " + current_extension);
        if (current_extension instanceof SOAPOperation)
        {
          SOAPOperation current_soap_operation = (SOAPOperation)current_extension;
          return current_soap_operation;
        }
      }
      return null;
    }
    catch (Exception e)
    {
      System.out.println ("Could not get SOAP extensions");
      return null;
    }
  }
  
  /**
   * All parts of the message are applied to the single DynamicParameter named after the message's
   * local name. Parts of a recognised simple type become children of it, while complex or element
   * parts rename and retype that same parameter, as create_param_from_part shows.
   */
  private static DynamicParameter create_param_from_message (Message inMessage)
  {
    log ("Creating attributes from message " + inMessage.getQName().getLocalPart());
    DynamicParameter result = new DynamicParameter (inMessage.getQName().getLocalPart());
    // Passing null asks WSDL4J for all parts in their declared order, so children appear in
    // message order.
    List parts = inMessage.getOrderedParts (null);
    Iterator it = parts.iterator ();
    log ("Creating attributes from message " + parts.size ());
    while (it.hasNext ())
    {
      Part current_part = (Part)it.next ();
      log ("**************** PART : " + current_part.getName ());
      create_param_from_part (result, current_part, inMessage);
    }
    return result;
  }
  
  /**
   * Classifies one part and records it on inParent. Array-like type names are flagged first. If
   * the type's local name is not a known complex type, a suffix match against common XSD names
   * makes a typed child. Otherwise the schemas are searched, first for a complex type and then for
   * an element declaration, and inParent itself takes the part's name, type and children.
   */
  private static void create_param_from_part (DynamicParameter inParent, Part inPart, Message inMessage)
  {
    log ("Processing part : " + inPart.getName ());

    QName partType = inPart.getTypeName();

	boolean is_soap_array = false;
	if (partType != null)
	{
	  // ----------------------------------------------------------------------
	  // Array types: cut off the ArrayOf prefix
	  // ----------------------------------------------------------------------
      String EASTMAN_HACK = "ArrayOf";
      String binary_array_type = "base64Binary";
      
      String local_part_hack = partType.getLocalPart ();
      // A type counts as a SOAP array when its local name starts with "ArrayOf", ends with "Array"
      // or ends with "base64Binary"; only the "ArrayOf" prefix is cut off. For example,
      // "ArrayOfstring" becomes "string" with is_soap_array true, and the string branch below then
      // adds a String child flagged as a soap-encoded array.
      if (local_part_hack != null && (local_part_hack.startsWith (EASTMAN_HACK) || local_part_hack.endsWith ("Array") || local_part_hack.endsWith (binary_array_type)))
      {
        if (local_part_hack.startsWith (EASTMAN_HACK))
          partType = new QName (partType.getNamespaceURI(), local_part_hack.substring (EASTMAN_HACK.length ()));
        is_soap_array = true;
      }
    }
    
    log ("Part type : " + partType);
    String local_tns = null;
    // The namespace is read from the part's original type QName, so stripping the prefix above
    // does not change it.
    if (inPart.getTypeName() != null)
      local_tns = inPart.getTypeName().getNamespaceURI ();
    
    log ("Part TNS : " + local_tns);
    
    boolean found = false;
    // The simple-type branch runs only when there is a type QName and no complex type of that
    // local name exists in any parsed schema. A schema complexType named, say, "string" therefore
    // takes precedence over the built-in mapping.
    if (partType != null && get_complex_type (partType.getLocalPart ()) == null)
    {
      DynamicParameter new_param = new DynamicParameter (inPart.getName ());
      new_param.setIsArray (is_soap_array);
      new_param.setIsSoapEncoded (is_soap_array);

      // ----------------------------------------------------------------------
      // Check for common data types
      // ----------------------------------------------------------------------
      String local_type = partType.getLocalPart();
      // Matching uses endsWith, so a prefixed name such as "xsd:double" still matches, and the
      // first branch that fits wins. A part typed "base64Binary" reaches the byte branch with
      // is_soap_array already true, so it becomes a byte array child.
      if (local_type.endsWith ("string"))
      {
        new_param.setType ((stringClass != null) ? stringClass : (stringClass = loadClass ("java.lang.String"))) ;
        new_param.setTypeName ("string");
        found = true;
      }
      else if (local_type.endsWith ("double"))
      {
        new_param.setType (double.class);
        new_param.setTypeName ("double");
        found = true;
      }
      else if (local_type.endsWith ("float"))
      {
        new_param.setType (float.class);
        new_param.setTypeName ("float");
        found = true;
      }
      else if (local_type.endsWith ("long"))
      {
        new_param.setType (long.class);
        new_param.setTypeName ("long");
        found = true;
      }
      else if (local_type.endsWith ("int"))
      {
        new_param.setType (int.class);
        new_param.setTypeName ("int");
        found = true;
      }
      else if (local_type.endsWith ("boolean"))
      {
        new_param.setType (boolean.class);
        new_param.setTypeName ("boolean");
        found = true;
      }
      else if (local_type.endsWith ("short"))
      {
        new_param.setType (short.class);
        new_param.setTypeName ("short");
        found = true;
      }
      else if (local_type.endsWith ("string (length=1)"))
      {
        new_param.setType (char.class);
        new_param.setTypeName ("char");
        found = true;
      }
      else if (local_type.endsWith ("byte"))
      {
        new_param.setType (byte.class);
        new_param.setTypeName ("byte");
        found = true;
      }
      else if (local_type.endsWith ("base64Binary"))
      {
        new_param.setType (byte.class);
        new_param.setTypeName ("byte");
        found = true;
      }
      else if (local_type.endsWith ("decimal"))
      {
        new_param.setType (new java.math.BigDecimal ("0").getClass());
        new_param.setTypeName ("decimal");
        found = true;
      }
      else if (local_type.endsWith ("integer"))
      {
        new_param.setType (new java.math.BigInteger ("0").getClass());
        new_param.setTypeName ("integer");
        found = true;
      }
      else if (local_type.endsWith ("dateTime"))
      {
        new_param.setType (new java.util.Date().getClass());
        new_param.setTypeName ("dataTime");
        found = true;
      }
      
      // Only a matched type adds a child; an unmatched name leaves found false and falls through
      // to the schema lookup below with the same partType.
      if (found)
        inParent.addChild (new_param);
    }
    
    if (!found)
    {
      // No new object is made here: the message-level parameter itself is renamed and retyped.
      // With several complex parts, each later one renames it again and appends its children to
      // the same object.
      DynamicParameter new_param = inParent;
      new_param.setIsArray (is_soap_array);
      new_param.setIsSoapEncoded (is_soap_array);
      new_param.setName (inPart.getName ());

      if (local_tns != null)
        new_param.setTargetNameSpace (local_tns);

      log ("Part name : " + inPart.getName ());
      log ("Part elementname : " + inPart.getElementName ());
      String name_in_schema;
      // Element-style parts are looked up by their element's local name and type-style parts by
      // their type's local name, with any "ArrayOf" prefix already removed.
      if (inPart.getElementName () != null)
        name_in_schema = inPart.getElementName ().getLocalPart ();
      else
        name_in_schema = partType.getLocalPart ();
      
      log ("Part type unknown, looks into Schema for : >" + name_in_schema + "<");
      
      XSDComplexType local_type = get_complex_type (name_in_schema);
      log ("Getting complex types : " + name_in_schema + ":" + local_type);
      
      if (local_type != null)
      {
        log ("Type class : " + local_type.getClass ());
        log ("Type class name : " + local_type.getName ());
        log ("Type is restricted : " + "restriction");
        log ("Type blocks : " + "block");
        new_param.setName (name_in_schema);
	      new_param.setType (local_type.getClass ());
	      new_param.setTypeName (local_type.getName());
        // A SOAP-encoded array parameter is renamed "item" after taking the type name, so it
        // carries the item element name rather than the part or type name.
        if (new_param.getIsArray () && new_param.getIsSoapEncoded ())
          new_param.setName ("item");
	      traverse_group ("", local_type, new_param);
      }
      
      XSDElement local_element = null;
      if (local_type == null)
      {
        // The element declaration is tried only when no complex type matched; the name is trimmed
        // first, while the complex-type lookup above uses it untrimmed.
        local_element = get_element_decl (name_in_schema.trim ());
        log ("No complex type found, looks for element : " + local_element);

        if (local_element != null)
        {
          log ("Element found : " + local_element.getName ());
          print_element (local_element);
          // The element's maxOccurs can set the array flag even when the part's type name gave no
          // array hint.
          if (local_element.getMaxOccurs() >= iMAXOCCURS)
            new_param.setIsArray (true);
        
          if (local_element.getType() instanceof XSDNode)
          {  
	          new_param.setName (name_in_schema);
	          new_param.setType (local_element.getType().getClass ());
	          new_param.setTypeName (local_element.getType().getName());
            if (new_param.getIsArray () && new_param.getIsSoapEncoded ())
              new_param.setName ("item");
	          traverse_group ("", local_element.getType(), new_param);
	        }
          // For a simple element type the parameter takes the element's own name, and its class
          // comes from the basic type code through get_class_from_schema_type; the type name
          // becomes that Class's toString().
          if (local_element.getType() instanceof XSDSimpleType)
          {
	          new_param.setName (local_element.getName ());
            
            XSDSimpleType simpleType = (XSDSimpleType)local_element.getType();
	          new_param.setType (get_class_from_schema_type (simpleType.getBasicType ()));
	          new_param.setTypeName (new_param.getType().toString());
          }
        }
      }
      
      // When nothing matched, the parameter keeps the part name and the array flags from above but
      // gets no type, and the schema dump is logged.
      if (local_element == null && local_type == null)
      {
        log ("Could not find element : " + name_in_schema);
        print_schema ();
      }
    }
  }
  
  /**
   * Walks a complex type or group recursively and adds one child parameter to inParent for each
   * element found. The particles of a complex type are treated as groups, and nested groups are
   * flattened into the same parent. inLevel only grows the indentation of the log lines.
   */
  private static void traverse_group (String inLevel, XSDNode inGroup, DynamicParameter inParent)
  {
    Object current_p = null;
    if (inGroup instanceof XSDComplexType)
    {
      Vector vecParticles = ((XSDComplexType)inGroup).getGroup().getNodeVector ();
      log ("Group size : " + vecParticles.size ());
      for (int iIndex=0;iIndex<vecParticles.size();iIndex++)
      {
        current_p = (XSDNode)vecParticles.get (iIndex);
	    // Each particle of a complex type's group is cast to XSDGroup and walked with the same
	    // parent, so no extra parameter level is added for the group.
	    traverse_group (inLevel + "  ", (XSDGroup)current_p, inParent);
      }
    }
    if (inGroup instanceof XSDGroup)
    {
      XSDGroup g = (XSDGroup)inGroup;
      Vector vecGpParticles = g.getNodeVector();
      log ("Group size : " + vecGpParticles.size ());
      for (int iCnt=0;iCnt<vecGpParticles.size();iCnt++)
      {
        Object objParticle = vecGpParticles.get (iCnt);
      if (objParticle instanceof XSDGroup)
        traverse_group (inLevel + "  ", (XSDGroup)objParticle, inParent);
      if (objParticle instanceof XSDElement)
      {
        XSDElement elt = (XSDElement)objParticle;
        log (inLevel + "Element : " + elt);
        log (inLevel + "Element : " + elt.getName ());
        DynamicParameter new_param = new DynamicParameter (elt.getName ());
        inParent.addChild (new_param); 
        // Both the array flag and the type are set after the child is attached to inParent.
        if (elt.getMaxOccurs() >= iMAXOCCURS)
          new_param.setIsArray (true);
        log (inLevel + "Element type : " + elt.getType ());
        log (inLevel + "Element type (class): " + elt.getType ().getClass ());
        log (inLevel + "Element type name : " + elt.getType ().getName ());
        log (inLevel + "Element type derivation : " + elt.getType().getRefLocalname());
        if (elt.getType () instanceof XSDComplexType)
        {  
          log (inLevel + "Element type base : " + elt.getType ().getNodeType());
          new_param.setType (elt.getType ().getClass ());
          new_param.setTypeName (elt.getType ().getName());
          XSDNode cg = elt.getType();

          // Empty groups may stand for SOAP-encoded arrays registered in mArrays
                if (cg instanceof XSDGroup && ((XSDGroup)cg).getNodeVector().size() == 0)
                {
                   String type_name = elt.getType ().getName();
                   if( type_name != null && mArrays.containsKey(type_name) )
                   {
                   		new_param.setIsArray(true);
                   		
		                    log ("From array : " + (String) (mArrays.get(type_name))); 
												XSDNode backup_cg = get_complex_type((String) (mArrays.get(type_name)));
		                log ("Backup cg : " + backup_cg); 
		                if (backup_cg != null)
		                  cg = backup_cg;
		                else
                    {
                    	String type_str = ((String) (mArrays.get(type_name)));
		                    if (type_str != null)
		                    {
		                      // For example, an array registered as "ArrayOfint" with item "int"
		                      // gives Integer.TYPE here, and the walk of the still-empty group
		                      // that follows adds no children.
		                      new_param.setType (get_class_from_string (type_str));
		                    }
		                    else
                      {
		                      XSDComplexType objComplexType = (XSDComplexType)elt.getType ();
                          XSDNode objBaseNode = objComplexType.getBaseType();
                          new_param.setType (get_class_from_schema_type (objBaseNode.getNodeType()));
                          new_param.setTypeName (new_param.getType().toString());
		                    }
                    }
                   }
                   // With a complex item type found, its particles become the children of
                   // new_param, so an array element carries its item structure one level down.
                   traverse_group (inLevel + "  ", cg, new_param);
		   		   }

        }
        else
        {
	          // Any non-complex element type is cast to XSDSimpleType, and its basic type code
	          // chooses the class.
	          new_param.setType (get_class_from_schema_type (((XSDSimpleType)elt.getType ()).getBasicType ()));
	          new_param.setTypeName (new_param.getType().toString());
	        }
      }
      }
    }
  }
  
  /**
   * Maps a basic type code to a Class. Only six codes are mapped; any other code logs a debug line
   * and falls back to Object.
   */
  private static Class get_class_from_schema_type (int inSchemaType)
  {
    if (inSchemaType == 1)
      return (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
    else if (inSchemaType == 5)
      return Integer.TYPE;
    else if (inSchemaType == 3)
      return Float.TYPE;
    else if (inSchemaType ==2)
      return Boolean.TYPE;
    else if (inSchemaType == 0)
      return (objectClass != null ?objectClass : (objectClass=loadClass("java.lang.Object")));
    else if (inSchemaType == 10)
    	return (vectorClass != null ? vectorClass : (vectorClass = loadClass("java.util.Vector")));
    else
    {
      Logger.debug ("Unknown type : Defaulting to Object");
	  return (objectClass != null ?objectClass : (objectClass=loadClass("java.lang.Object")));
    }
  }
  
  private static Operation get_operation_in_definition (Definition inDefinition, String inOperationName)
  {
    if (inDefinition != null && inDefinition.getServices () != null && inDefinition.getServices().size() > 0)
    {
        java.util.Iterator it_services = inDefinition.getServices().values().iterator();
        while (it_services.hasNext())
        {
          Service current_service = (Service)it_services.next();
          Operation result = get_operation_in_service (current_service, inOperationName);
          if (result != null)
            return result;
        }
    }
    
    return null;
  }
  
  private static Operation get_operation_in_service (Service inService, String inOperationName)
  {
    if (inService != null && inService.getPorts () != null && inService.getPorts().size() > 0)
    {
        java.util.Iterator it_ports = inService.getPorts().values().iterator();
        while (it_ports.hasNext())
        {
          Port current_port = (Port)it_ports.next();
          Operation result = get_operation_in_port (current_port, inOperationName);
          if (result != null)
            return result;
        }
    }
    
    return null;
  }
  
  private static Operation get_operation_in_port (Port inPort, String inOperationName)
  {
    if (inPort != null && inPort.getBinding () != null && inPort.getBinding().getPortType() != null && inPort.getBinding().getPortType().getOperations () != null && inPort.getBinding().getPortType().getOperations().size() > 0)
    {
        java.util.Iterator it_ops = inPort.getBinding().getPortType().getOperations().iterator();
        while (it_ops.hasNext())
        {
          Operation current_op = (Operation)it_ops.next();
          if (current_op.getName().equals (inOperationName))
            return current_op;
        }
    }
    
    return null;
  }

  /**
   * Every unknown extensibility element under types is a candidate schema. check_and_fix_schema
   * edits its DOM in place and decides whether it is a schema, and only accepted candidates are
   * serialized and parsed into mSchemas. A definition without types returns true with mSchemas
   * empty, so only the built-in simple types can resolve later. Any exception returns false, and
   * createMappingView then returns null.
   */
  private static boolean create_extension_schema (Definition inDefinition)
  {
	try
	{
		if (inDefinition.getTypes() == null || inDefinition.getTypes().getExtensibilityElements () == null)
			return true;
		Iterator i = inDefinition.getTypes().getExtensibilityElements ().iterator ();
		while (i.hasNext ())
		{
			Object o = i.next();
			if (o instanceof UnknownExtensibilityElement)
			{
				UnknownExtensibilityElement ue = (UnknownExtensibilityElement) o;
        		Element schema_elt = ue.getElement ();
        		log ("Tentative schema : " + schema_elt);
        
        		boolean bValidSchema = check_and_fix_schema (inDefinition, schema_elt);

				if (bValidSchema)
				{
					// ----------------------------------------------------------------------
					// At this point we know we have a schema
					// ----------------------------------------------------------------------
					String extensions_str = XMLUtil.getNodeAsString (ue.getElement());
					log ("Reading : " + extensions_str);
					XSDBuilder schemaBuilder = new XSDBuilder ();

					org.xml.sax.InputSource inSrc = new org.xml.sax.InputSource (new java.io.StringReader (extensions_str));
					XMLSchema schema = schemaBuilder.build(inSrc);
					Logger.debug (" schemaBuilder " + schemaBuilder);
					Logger.debug (" schema " + schema);
          
					mSchemas.addElement (schema);
				}
			}
		}
	}
	catch (Exception e)
	{
		Logger.debug ("Could not get extensions : " + e.getMessage ());
		e.printStackTrace ();
		return false;
	}
      
	return true;
  }
    private static boolean get_all_namespaces (Definition inDefinition, Element inCandidate)
    {
        NamedNodeMap inCandidateattributes = inCandidate.getAttributes ();
        
        Map def_namespaces = inDefinition.getNamespaces();
        java.util.Iterator it = def_namespaces.keySet().iterator ();
        while (it.hasNext ())
        {
            String current_key = (String)it.next ();
            String current_target = (String)def_namespaces.get (current_key);
            current_key = "xmlns:" + current_key;
            if (current_key.endsWith (":"))
                current_key = "xmlns";
            if (inCandidate.hasAttribute (current_key))
                log ("NOT ADDING : " + current_key + "," + current_target);
            else
            {
                log ("ADDING : " + current_key + "," + current_target);
                inCandidate.setAttribute (current_key, current_target);
            }
        }
        
      NodeList list = inCandidate.getChildNodes ();
      NodeList list1 = inCandidate.getChildNodes ();
      log ("INSIDE check_and_fix_schema method : NodeList == > " + list1);
      if (list != null)
      {
        for (int i=0;i<list1.getLength();i++)
        {
          Node current_child = list1.item (i);
          log ("INSIDE check_and_fix_schema method : current_child == > " + current_child);
          if (current_child instanceof Element)
          {
            Element elt = (Element)current_child;
            log ("elt.getTagName() ==> IN THE REST PART " + elt.getTagName ());
            log ("INSIDE check_and_fix_schema method : elt.getTagName() == > " + elt.getTagName ());
            
            if (elt.getTagName ().endsWith ("complexType"))
              get_restriction (elt);
            
          }
        }
      }
      return true;
    }

  /**
   * Prepares one candidate element for the XSD parser. It removes attributes with empty values,
   * records the target namespace and, for a schema element, copies over the definition's namespace
   * declarations that the element lacks. It then swaps all import children for a single import of
   * the SOAP encoding namespace and registers array restrictions of the top-level complex types.
   * It returns true only when the tag name ends with "schema".
   */
  private static boolean check_and_fix_schema (Definition inDefinition, Element inCandidate)
  {
    NamedNodeMap attributes = inCandidate.getAttributes();
    
    for (int index=0;index<attributes.getLength();index++)
    {
      String current_name = attributes.item (index).getNodeName();
      String current_value = inCandidate.getAttribute (current_name);
      if (current_value != null && current_value.length () == 0)
      {
	      inCandidate.removeAttribute (current_name);
      }
    }
    
    // The target namespace is recorded before the tag check, so a candidate that turns out not to
    // be a schema still overwrites mSchemaTargetName.
    mSchemaTargetName = inCandidate.getAttribute ("targetNamespace"); 
    String tag_name = inCandidate.getTagName ();
    String tag_ns = null;
    log ("Tag name : " + tag_name);
    // The prefix is kept for the new import element: "xsd:schema" gives index 3 and tag_ns "xsd",
    // while an unprefixed "schema" gives -1 and leaves tag_ns null.
    int index = tag_name.indexOf (":");
    if (index > 0)
      tag_ns = tag_name.substring (0, index);
    log ("Tag ns : " + tag_ns);
    
    if (tag_name.endsWith ("schema"))
    {
      // ----------------------------------------------------------------------
      // Manually add namespaces which are not part of the schema
      // ----------------------------------------------------------------------
      Map def_namespaces = inDefinition.getNamespaces();
      java.util.Iterator it = def_namespaces.keySet().iterator ();
      while (it.hasNext ())
      {
        String current_key = (String)it.next ();
        String current_target = (String)def_namespaces.get (current_key);
        // A prefix "tns" becomes "xmlns:tns". An empty prefix gives "xmlns:", which is turned into
        // a plain "xmlns" default declaration. Declarations the schema already has are left
        // untouched.
        current_key = "xmlns:" + current_key;
        if (current_key.endsWith (":"))
          current_key = "xmlns";
        if (inCandidate.hasAttribute (current_key))
          log ("NOT ADDING : " + current_key + "," + current_target);
        else
        {
          log ("ADDING : " + current_key + "," + current_target);
          inCandidate.setAttribute (current_key, current_target);
        }
      }
      
      // ----------------------------------------------------------------------
      // Take care of "import"s
      // ----------------------------------------------------------------------
      
      NodeList list = inCandidate.getChildNodes ();
      if (list != null)
      {
        // Removing a child shifts the live NodeList, so i steps back to visit the node that moved
        // into its place.
        for (int i=0;i<list.getLength ();i++)
        {
          Node current_child = list.item (i);
          if (current_child instanceof Element)
          {
            Element elt = (Element)current_child;
            if (elt.getTagName ().endsWith ("import"))
            {
              // Every import child is removed, whatever namespace it names, before the single SOAP
              // encoding import is appended below.
              inCandidate.removeChild (elt);
              i--;
	      log("Commented the code which was removing the import tag");
            }
          }
        }
      }
      
      // ----------------------------------------------------------------------
      // Add the SOAP import for the last case now
      // ----------------------------------------------------------------------
      
      Element import_soap = null;

      // The import is created with the schema's own prefix, for example "xsd:import", so it lands
      // in the same namespace as its parent element.
      if (tag_ns != null && tag_ns.length () > 0)
        import_soap = inCandidate.getOwnerDocument ().createElement (tag_ns + ":import");
      else
        import_soap = inCandidate.getOwnerDocument ().createElement ("import");
        
      // Both schemaLocation and namespace point at the SOAP encoding namespace, so the parser can
      // resolve references such as its array type.
      import_soap.setAttribute ("schemaLocation", "http://schemas.xmlsoap.org/soap/encoding/");
      import_soap.setAttribute ("namespace", "http://schemas.xmlsoap.org/soap/encoding/");
      inCandidate.appendChild (import_soap);
		log("INSIDE check_and_fix_schema method : last if clause");
      // ----------------------------------------------------------------------
      // Check for restrictions
      // ----------------------------------------------------------------------
      
      NodeList list1 = inCandidate.getChildNodes ();
      log ("INSIDE check_and_fix_schema method : NodeList == > " + list1);
      if (list1 != null)
      {
        for (int i=0;i<list1.getLength();i++)
        {
          Node current_child = list1.item (i);
          log ("INSIDE check_and_fix_schema method : current_child == > " + current_child);
          if (current_child instanceof Element)
          {
            Element elt = (Element)current_child;
            log ("INSIDE check_and_fix_schema method : elt.getTagName() == > " + elt.getTagName ());
            
            if (elt.getTagName ().endsWith ("complexType"))
               get_restriction (elt);
            
          }
        }
      }
      return true;
	}
  	else
    	return false;
  }
  
  /**
   * Follows complexType, then complexContent, then restriction, then attribute, each time taking
   * the first child whose tag ends with the wanted name. From the wsdl:arrayType attribute it
   * drops the prefix and the "[]" suffix and maps the complex type's name to what remains. For
   * example, name "ArrayOfint" with wsdl:arrayType "xsd:int[]" becomes "int[]", then "int", so
   * mArrays gets ArrayOfint mapped to int.
   */
  private static void get_restriction (Element inElement)
  {
  	Element complex_content = get_element_by_name (inElement, "complexContent");
  	String name = inElement.getAttribute("name");
		log(" INSIDE get_restriction METHOD name ==> " + name);
		Element restriction = null;
		if (complex_content != null)
		{
			complex_content = get_element_by_name (complex_content, "restriction");
			if (complex_content != null)
			{      		
      			log(" complex_content.hasAttribute(base) ==> " + complex_content.hasAttribute("base"));
    			complex_content = get_element_by_name (complex_content, "attribute");
    			if (complex_content != null)
    			{      
    				String attribute = complex_content.getAttribute("wsdl:arrayType"); 
    				log(" INSIDE get_restriction METHOD attribute ==> " + attribute);
    				int index = attribute.indexOf(":");
    				log(" INSIDE get_restriction METHOD index ==> " + index);
    				// index > 0 strips only a real prefix; a value with no colon is kept whole.
    				if (index > 0)
    					attribute = attribute.substring(index + 1);
    				index = attribute.indexOf("[]");
    				if (index > 0)
    					attribute = attribute.substring(0, index);
    				
    				log(" BEFORE ADDING THE ATTRIBUTE TO THE MAP  name ==> " + name + " attribute ==> " + attribute); 
    				mArrays.put(name, attribute) ;
    			}
			}
    	}
	/*    	
    	<xsd:complexType name="ArrayOfint">
				<xsd:complexContent>
					<xsd:restriction base="soap11enc:Array">
						<xsd:attribute ref="soap11enc:arrayType" 
						wsdl:arrayType="xsd:int[]"/>
					</xsd:restriction>
				</xsd:complexContent>
			</xsd:complexType>
		*/    	
  }
  
  /**
   * Returns the first direct child element whose tag name ends with inTagName, so
   * "xsd:restriction" and "restriction" both match, and returns null for a null source or no
   * match. Only one level is searched, never deeper descendants.
   */
  private static synchronized Element get_element_by_name (Element inSource, String inTagName)
  {
      if (inSource==null)
        return null;
      
    NodeList list = inSource.getChildNodes ();
    if (list != null)
    {
      for (int i=0;i<list.getLength ();i++)
      {
        Node current_child = list.item (i);
        if (current_child instanceof Element)
        {
          Element elt = (Element)current_child;
          if (elt.getTagName ().endsWith (inTagName))
            return elt;
        }
      }
    }
    
    return null;
  }
  
  private static void print_attributes (Element inElement)
  {
    NamedNodeMap attributes = inElement.getAttributes();
  }
  
  private static boolean element_has_attribute (Element inElement, String inName)
  {
    NamedNodeMap attributes = inElement.getAttributes();
        for (int index=0;index<attributes.getLength();index++)
        {
      if (attributes.item (index).getNodeValue().equals (inName))
        return true;
    }
    
    return false;
  }
    /**
     * Searches schemas in mSchemas order, then each schema node in Hashtable key order, and
     * returns the first complex type whose name equals inName exactly. Callers therefore pass
     * local names without a prefix.
     */
    private static XSDComplexType get_complex_type (String inName)
    {
        
        Enumeration e = mSchemas.elements();
        while (e.hasMoreElements ())
        {
            XMLSchema current_schema = (XMLSchema)e.nextElement ();
           Hashtable htSchemaNodes = current_schema.getXMLSchemaNodeTable();
		   Enumeration enumSchemaNodes = htSchemaNodes.keys();
		   while (enumSchemaNodes.hasMoreElements())
           {
		       Object key = enumSchemaNodes.nextElement();
		       XMLSchemaNode node = (XMLSchemaNode)htSchemaNodes.get(key);
		       XSDNode[] complex_nodes = node.getComplexTypeSet();
	           for (int iIndex=0;iIndex<complex_nodes.length;iIndex++)
	           {
	             XSDComplexType cmplx_type = (XSDComplexType)complex_nodes[iIndex];
	             if (cmplx_type.getName().equals (inName))
	               return cmplx_type;
	           }
           }
        }
      return null;
    }
    
    /**
     * Uses the same search order as get_complex_type but looks at element declarations, and casts
     * the first exact name match to XSDElement.
     */
    private static XSDElement get_element_decl (String inName)
    {
        Enumeration e = mSchemas.elements();
        while (e.hasMoreElements ())
        {
            XMLSchema current_schema = (XMLSchema)e.nextElement ();
           Hashtable htSchemaNodes = current_schema.getXMLSchemaNodeTable();
           Enumeration enumSchemaNodes = htSchemaNodes.keys();
		   while (enumSchemaNodes.hasMoreElements())
           {
		       Object key = enumSchemaNodes.nextElement();
		       XMLSchemaNode current_schemaNode = (XMLSchemaNode)htSchemaNodes.get(key);
                      XSDNode[] arrElementNode = current_schemaNode.getElementSet();
                      for (int iIndex = 0; iIndex < arrElementNode.length; iIndex++)
                     {
                        XSDNode current_type = arrElementNode[iIndex];
		        log ("Current element : " + current_type.getName ());
		        if (current_type.getName().equals (inName))
		          return (XSDElement)current_type;
		      }   
		   }
        }
        return null;
    }
  
  private static void print_schema ()
  {
      if (schema != null)
      {
    Hashtable htSchemaNodes = schema.getXMLSchemaNodeTable();
      Enumeration enumSchemaNodes = htSchemaNodes.keys();
      log ("Complex types : ");
      while (enumSchemaNodes.hasMoreElements())
      {  
      XMLSchemaNode current_schemaNode = (XMLSchemaNode)enumSchemaNodes.nextElement();
          XSDNode[] arrComplexNode = current_schemaNode.getComplexTypeSet();
      for (int iIndex = 0; iIndex < arrComplexNode.length; iIndex++)
          {
        XSDNode current_type = arrComplexNode[iIndex];
        log ("Current complex type : " + current_type.getName ());
      }
    }
    log ("Simple types : ");
    while (enumSchemaNodes.hasMoreElements())
      {
          XMLSchemaNode current_schemaNode = (XMLSchemaNode)enumSchemaNodes.nextElement();
              XSDNode[] arrSimpleNode = current_schemaNode.getSimpleTypeSet();
          for (int iIndex = 0; iIndex < arrSimpleNode.length; iIndex++)
              {
              XSDNode current_type = arrSimpleNode[iIndex];
              log ("Current simple type : " + current_type.getName ());
            }
        }
    log ("Elements : ");
    while (enumSchemaNodes.hasMoreElements())
      {
              XMLSchemaNode current_schemaNode = (XMLSchemaNode)enumSchemaNodes.nextElement();
                  XSDNode[] arrElementNode = current_schemaNode.getElementSet();
                  for (int iIndex = 0; iIndex < arrElementNode.length; iIndex++)
            {
                    XSDNode current_type = arrElementNode[iIndex];
                    log ("Current element : " + current_type.getName ());
              }
          }
      }
    else
    {
      log ("Schema is NULL");
    }    
  }
  
  private static void log (String inMessage)
  {
  }
  
  private static void print_element (XSDElement inElement)
  {
  }
  
    /**
     * Maps an XSD type name by suffix to a Class, testing in the order shown, so a prefixed name
     * like "xsd:long" still matches. Names ending in double, float, int, boolean, byte, long or
     * short give primitive classes; anything unmatched gives Object. This is the mapping that
     * traverse_group uses for array item names taken from mArrays.
     */
    private static Class get_class_from_string(String inClassName) {
    if (inClassName.endsWith("string"))
      return (stringClass != null ?  stringClass : (stringClass = loadClass("java.lang.String")));
    else if (inClassName.endsWith("double"))
      return Double.TYPE;
    else if (inClassName.endsWith("float"))
      return Float.TYPE;
    else if (inClassName.endsWith ("int"))
      return Integer.TYPE;
    else if (inClassName.endsWith ("boolean"))
      return Boolean.TYPE;
    else if (inClassName.endsWith ("string (length=1)"))
      return Character.TYPE;
    else if (inClassName.endsWith ("byte"))
      return Byte.TYPE;
    else if (inClassName.endsWith ("long"))
      return Long.TYPE;
    else if (inClassName.endsWith ("short"))
      return Short.TYPE;
    else if (inClassName.endsWith ("decimal"))
      return new java.math.BigDecimal ("0").getClass();
    else if (inClassName.endsWith ("integer"))
      return new java.math.BigInteger ("0").getClass();
    else if (inClassName.endsWith("dateTime"))
      return new java.util.Date().getClass();
    else
      return (objectClass != null ?objectClass : (objectClass=loadClass("java.lang.Object")));

  }
    /**
     * Resolves a class by name. A ClassNotFoundException is wrapped as the cause of a
     * NoClassDefFoundError, so callers get an unchecked Error instead of a checked exception.
     */
    static Class loadClass(String className)
    {
        try{
            try
            {
              return Class.forName(className);
            }
            catch(ClassNotFoundException classnotfoundexception)
            {
              // initCause returns a plain Throwable, which this method cannot declare; the outer
              // catch passes it through rethrow, so the NoClassDefFoundError propagates unchanged.
              throw new NoClassDefFoundError().initCause(classnotfoundexception);
            }
        }
        catch(Throwable t)
        {
            throw rethrow(t);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T
    {
        // The cast to T is erased at runtime, so the original throwable is thrown as is; the
        // RuntimeException return type exists only so callers can write "throw rethrow(t)".
        throw (T)t;
    }

}
