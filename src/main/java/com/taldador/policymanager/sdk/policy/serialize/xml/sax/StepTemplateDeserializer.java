/*
 * Reads a StepTemplate from an XML stream by running a namespace-aware SAX parser with a stateful
 * handler. readObject builds the parser with external entities turned off, parses the whole stream
 * and returns what the handler built. The handler creates the StepTemplate from the root element's
 * attributes, then walks its children. Description, Implementation and each Fault are read by
 * SimpleElementSAXHandler children, and each PropertyDefinitionSet by its own deserializer's
 * handler; each result is stored when the matching end tag arrives. The isProperties and isFaults
 * flags record which container element is open, and prefix mappings collected during the parse
 * turn prefixed fault codes into namespace-qualified ones.
 */
package com.taldador.policymanager.sdk.policy.serialize.xml.sax;

import com.taldador.policymanager.sdk.base.PropertyDefinitionSet;
import com.taldador.policymanager.sdk.base.serialize.DeserializeException;
import com.taldador.policymanager.sdk.base.serialize.Deserializer;
import com.taldador.policymanager.sdk.base.serialize.xml.sax.AbstractSAXHandler;
import com.taldador.policymanager.sdk.base.serialize.xml.sax.PropertyDefinitionSetDeserializer;
import com.taldador.policymanager.sdk.base.serialize.xml.sax.SimpleElementSAXHandler;
import com.taldador.policymanager.sdk.policy.StepTemplate;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.HashMap;
import java.util.Locale;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class StepTemplateDeserializer implements Deserializer
{
   /**
    * The result is the handler's StepTemplate, and it is complete only after parse has consumed
    * the whole stream.
    */
   public Object readObject(InputStream ins)
         throws IOException, DeserializeException
   {
      try
      {
         SAXParserFactory parserFactory = SAXParserFactory.newInstance();
         // The handler matches every element by namespace uri and local name and relies on
         // prefix-mapping events, which SAX reports only from a namespace-aware parser.
         parserFactory.setNamespaceAware(true);
         // do not resolve external entities
         parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
         parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

         SAXParser parser = parserFactory.newSAXParser();

         // A fresh handler is made per call because it holds parse state, namely the flags, the
         // current child and the prefix map; sharing one would mix two documents.
         SAXHandler handler = new SAXHandler();

         parser.parse(ins, handler);

         return handler.getDeserializedObject();
      }
      catch (SAXException sax_exp)
      {
         // A DeserializeException raised by the handler may arrive wrapped in a SAXException; it
         // is unwrapped so callers see the handler's own message, while any other SAX failure gets
         // the generic message.
         if (sax_exp.getException() instanceof DeserializeException)
            throw (DeserializeException) sax_exp.getException();
         else
            throw new DeserializeException("Failed to deserialize 'policy.StepTemplate' object", sax_exp);
      }
      catch (IOException io_exp)
      {
         // Without this catch, the Throwable catch below would turn stream errors into
         // DeserializeException.
         throw io_exp;
      }
      catch (Throwable throwable)
      {
         // Catches everything else, such as a ParserConfigurationException from creating the
         // parser, and keeps it as the cause.
         throw new DeserializeException(throwable);
      }
   }

   /**
    * Builds one StepTemplate per parse; the start and end methods form a small state machine over
    * the root, the two container flags and the current child handler.
    */
   public static class SAXHandler extends AbstractSAXHandler
   {
      /**
       * Stays null until the root element is seen, so getDeserializedObject is only meaningful
       * after the parse ends.
       */
      private StepTemplate stepTemplate;
      /**
       * True between the start and end tags of PropertyDefinitions; while it is set, every child
       * start is checked as a PropertyDefinitionSet.
       */
      private boolean isProperties = false;
      /**
       * True between the start and end tags of Faults; while it is set, every child start is
       * checked as a Fault.
       */
      private boolean isFaults = false;
      private String faultCode;
      /**
       * Prefix-to-URI bindings used to resolve prefixed fault codes when each Fault element ends.
       */
      private HashMap nsMap = new HashMap();

      public Object getDeserializedObject()
      {
         return stepTemplate;
      }

      public void handleStartElement(String uri, String localName,
            String qName, Attributes attributes)
            throws DeserializeException
      {
         // Only the first element takes this branch, and it must be the StepTemplate root in the
         // policy namespace.
         if (stepTemplate == null)
         {
            if (!localName.equals("StepTemplate") ||
                  !uri.equals("http://schemas.confluentsw.com/ws/2004/07/policy"))
               throw new DeserializeException("StepTemplate element is missing");

            // get the mandatory id attribute and create the object
            String id = attributes.getValue("", "id");
            if (id == null)
               throw new DeserializeException("Step element is missing id attribute");
            stepTemplate = new StepTemplate(id);

            // get the mandatory name attribute
            String name = attributes.getValue("", "name");
            if (name == null)
               throw new DeserializeException("Step element is missing name attribute");
            stepTemplate.setName(name);

            // get the mandatory package attribute
            String packageName = attributes.getValue("", "package");
            if (packageName == null)
               throw new DeserializeException("Step element is missing package attribute");
            stepTemplate.setPackage(packageName);

            // get the mandatory timestamp attribute
            String timestamp = attributes.getValue("", "timestamp");
            if (timestamp == null)
               throw new DeserializeException("Step element is missing timestamp attribute");
            try
            {
               // The text must match the serializer's pattern, LONG date and MEDIUM time in the
               // en_US locale. Any parse error is rethrown as DeserializeException with its cause
               // kept.
               stepTemplate.setTimeStamp(DateFormat.getDateTimeInstance(DateFormat.LONG,
                     DateFormat.MEDIUM, new Locale("en", "US")).parse(timestamp));
            }
            catch (Exception exp)
            {
               throw new DeserializeException("Failed to parse StepTemplate timestamp attribute", exp);
            }

            // get the optional version attribute
            String version = attributes.getValue("", "version");
            // The value is parsed as an integer and stored as a Float, so "3" becomes 3.0; "2.5"
            // makes Integer.parseInt throw NumberFormatException, which this method does not
            // catch.
            if (version != null)
               stepTemplate.setVersion(new Float(Integer.parseInt(version)));
         }
         else
         {
            // While a child handler is set, the element belongs to that child, so this handler
            // changes no state and nested elements never reach the checks below.
            if (getChildHandler() != null)
            {
               // remain with the current handler
            }
            else
            {
               // we are processing Properties elements
               if (isProperties)
               {
                  // Inside PropertyDefinitions only PropertyDefinitionSet is allowed; a fresh
                  // child handler is installed for each set and collected at its end tag.
                  if (!localName.equals("PropertyDefinitionSet") ||
                        !uri.equals("http://schemas.confluentsw.com/ws/2004/07/policy"))
                     throw new DeserializeException("Illegal " + localName + " child element under Step.PropertyDefinitions element");

                  PropertyDefinitionSetDeserializer.SAXHandler propDefHandler =
                        new PropertyDefinitionSetDeserializer.SAXHandler();

                  setChildHandler(propDefHandler);
               }
               else if (isFaults)
               {
                  // Each Fault gets its own SimpleElementSAXHandler, whose text is the possibly
                  // prefixed fault code that is resolved at the end tag.
                  if (!localName.equals("Fault") ||
                        !uri.equals("http://schemas.confluentsw.com/ws/2004/07/policy"))
                     throw new DeserializeException("Illegal " + localName + " child element under Step.Faults element");

                  SimpleElementSAXHandler simpleHandler =
                        new SimpleElementSAXHandler(localName, uri);

                  setChildHandler(simpleHandler);
               }
               else
               {
                  // we are processing StepTemplate sub elements
                  if (localName.equals("Description") &&
                        uri.equals("http://schemas.confluentsw.com/ws/2004/07/policy"))
                  {
                     SimpleElementSAXHandler simpleHandler = new SimpleElementSAXHandler(localName, uri);
                     setChildHandler(simpleHandler);
                  }
                  else if (localName.equals("Implementation") &&
                     uri.equals("http://schemas.confluentsw.com/ws/2004/07/policy"))
                  {
                     SimpleElementSAXHandler simpleHandler = new SimpleElementSAXHandler(localName, uri);
                     setChildHandler(simpleHandler);
                  }
                  else if (localName.equals("PropertyDefinitions") &&
                        uri.equals("http://schemas.confluentsw.com/ws/2004/07/policy"))
                  {
                     isProperties = true;
                     // Clearing on entry makes this element's sets replace whatever the
                     // StepTemplate held; a second PropertyDefinitions element would drop the sets
                     // read from the first.
                     stepTemplate.clearPropertyDefinitionSetList();
                  }
                  else if (localName.equals("Faults") &&
                        uri.equals("http://schemas.confluentsw.com/ws/2004/07/policy"))
                  {
                     isFaults = true;
                     // Same as for properties: the codes in this Faults element replace any held
                     // before.
                     stepTemplate.clearFaultCodeList();
                  }
                  else
                     throw new DeserializeException("Illegal " + localName + " child element under StepTemplate element");
               }
            }
         }
      }

      public void handleStartPrefixMapping(String prefix, String uri)
            throws DeserializeException
      {
         // Prefix mappings are recorded from the root element on. Later bindings for the same
         // prefix overwrite earlier ones and are never removed at scope end.
         nsMap.put(prefix, uri);
      }

      public boolean handleEndElement(String uri, String localName,
            String qName) throws DeserializeException
      {
         // Becomes true only when the tag closes a collected child element or an open container;
         // the root's own end tag and tags nested inside a child leave it false.
         boolean handled = false;
         if (stepTemplate != null)
         {
            // With a child set, only the end tag naming the child's element is acted on; other end
            // tags, such as nested ones inside a PropertyDefinitionSet, leave the child in place.
            if (getChildHandler() != null)
            {
               // we are processing Properties elements
               if (isProperties)
               {
                  // if this is the end of another Properties child element, add it to the Step object
                  if (localName.equals("PropertyDefinitionSet") &&
                        uri.equals("http://schemas.confluentsw.com/ws/2004/07/policy"))
                  {
                     stepTemplate.addPropertyDefinitionSet((PropertyDefinitionSet) getChildHandler().getDeserializedObject());
                     // The child is dropped right after its result is stored, so the next start
                     // element is examined by this handler again.
                     setChildHandler(null);
                     handled = true;
                  }
               }
               // we are processing Fault elements
               else if (isFaults)
               {
                  // if this is the end of a Fault child element, add it to the Step Template object
                  if (localName.equals("Fault") &&
                     uri.equals("http://schemas.confluentsw.com/ws/2004/07/policy"))
                  {
                     String faultCode = (String) getChildHandler().getDeserializedObject();
                     // The prefix is everything before the last colon. For example, "X0:Timeout"
                     // with X0 bound to "urn:a" becomes "urn:a:Timeout", and a code without a
                     // colon is stored unchanged.
                     int index = faultCode.lastIndexOf(':');
                     if (index != -1)
                     {
                        // SAX reports prefix mappings before the element that declares them, so a
                        // prefix declared on this Fault element itself is already in the map.
                        String nsUri = (String) nsMap.get(faultCode.substring(0, index));
                        if (nsUri == null)
                           throw new DeserializeException("Failed to resolve namespace prefix for FaultCode - " + faultCode);
                        faultCode = nsUri + ":" + faultCode.substring(index + 1);
                     }

                     stepTemplate.addFaultCode(faultCode);
                     setChildHandler(null);
                     handled = true;
                  }
               }
               // we are processing Step sub elements
               else
               {
                  if (localName.equals("Description") &&
                        uri.equals("http://schemas.confluentsw.com/ws/2004/07/policy"))
                  {
                     stepTemplate.setDescription((String) getChildHandler().getDeserializedObject());
                     setChildHandler(null);
                     handled = true;
                  }
                  else if (localName.equals("Implementation") &&
                     uri.equals("http://schemas.confluentsw.com/ws/2004/07/policy"))
                  {
                     stepTemplate.setImplementation((String) getChildHandler().getDeserializedObject());
                     setChildHandler(null);
                     handled = true;
                  }
               }
            }
            else
            {
               // With no child, the only end tags acted on are those closing the open container,
               // which returns the handler to StepTemplate-level children.
               if (isProperties)
               {
                  // if this is the end of properties, leave the properties state
                  if (localName.equals("PropertyDefinitions") &&
                        uri.equals("http://schemas.confluentsw.com/ws/2004/07/policy"))
                  {
                     isProperties = false;
                     handled = true;
                  }
               }
               else if (isFaults)
               {
                  // if this is the end of Faults, leave the faults state
                  if (localName.equals("Faults") &&
                     uri.equals("http://schemas.confluentsw.com/ws/2004/07/policy"))
                  {
                     isFaults = false;
                     handled = true;
                  }
               }
            }
         }
         return handled;
      }
   }
}
