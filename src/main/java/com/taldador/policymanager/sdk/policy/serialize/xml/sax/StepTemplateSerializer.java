/*
 * Writes a StepTemplate as XML in the form StepTemplateDeserializer reads back, building the whole
 * text as a string before any byte is written. writeObject checks the type and writes the UTF-8
 * bytes of createXMLString. createXMLString can also be called directly to embed the element in a
 * larger document without repeating the namespace declaration. Attributes come first, then
 * Description when present, Implementation, PropertyDefinitions with each set written by
 * PropertyDefinitionSetSerializer, and Faults.
 */
package com.taldador.policymanager.sdk.policy.serialize.xml.sax;

import com.taldador.policymanager.sdk.base.serialize.Serializer;
import com.taldador.policymanager.sdk.base.serialize.xml.sax.PropertyDefinitionSetSerializer;
import com.taldador.policymanager.sdk.base.serialize.xml.sax.XMLSerializerUtil;
import com.taldador.policymanager.sdk.policy.StepTemplate;

import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.util.Locale;

public class StepTemplateSerializer implements Serializer
{
   public void writeObject(Object obj, OutputStream outs) throws IOException
   {
      if (obj instanceof StepTemplate)
      {
         StepTemplate stepTemplate = (StepTemplate)obj;

         // A top-level document declares the csw prefix and starts with no indentation.
         outs.write(createXMLString(stepTemplate, true, "").getBytes("UTF-8"));
      }
      else
         throw new IllegalArgumentException("Illegal object type : " + obj.getClass().getName());
   }

   /**
    * prettyStr is prepended to each line as indentation; with includeNSDeclaration false, csw
    * stays undeclared, which suits only an enclosing element that already binds it.
    */
   public static String createXMLString(StepTemplate stepTemplate, boolean includeNSDeclaration, String prettyStr)
   {
      StringBuffer sbuf = new StringBuffer();

      sbuf.append(prettyStr);
      if (includeNSDeclaration)
      {
         sbuf.append("<csw:StepTemplate ");
         sbuf.append("xmlns:csw=\"http://schemas.confluentsw.com/ws/2004/07/policy\"");
         sbuf.append(" ");
      }
      else
         sbuf.append("<csw:StepTemplate ");

      sbuf.append(" id=\"");
      sbuf.append(XMLSerializerUtil.escape(String.valueOf(stepTemplate.getId())));
      sbuf.append("\"");

      sbuf.append(" name=\"");
      sbuf.append(XMLSerializerUtil.escape(String.valueOf(stepTemplate.getName())));
      sbuf.append("\"");

      sbuf.append(" package=\"");
      sbuf.append(XMLSerializerUtil.escape(String.valueOf(stepTemplate.getPackageName())));
      sbuf.append("\"");

      sbuf.append(" timestamp=\"");
      // Uses the same LONG date, MEDIUM time en_US format that the deserializer parses, so both
      // sides must change together.
      sbuf.append(DateFormat.getDateTimeInstance(DateFormat.LONG,
         DateFormat.MEDIUM, new Locale("en", "US")).format(stepTemplate.getTimeStamp()));
      sbuf.append("\"");

      sbuf.append(" version=\"");
      // Written as an integer to match the deserializer's Integer.parseInt; a version of 2.5 is
      // written as 2.
      sbuf.append(stepTemplate.getVersion().intValue());
      sbuf.append("\"");

      sbuf.append(">\n");

      // Indentation is deepened before each nested level and reduced after it, so every closing
      // tag uses its opening tag's prefix.
      prettyStr = XMLSerializerUtil.addPrettyCharacter(prettyStr);

      if (stepTemplate.getDescription() != null)
      {
         sbuf.append(prettyStr);
         sbuf.append("<csw:Description>");
         sbuf.append(XMLSerializerUtil.escape(stepTemplate.getDescription()));
         sbuf.append("</csw:Description>\n");
      }
      // Implementation is always written, and Description only when non-null; both containers
      // below are written even when empty.
      sbuf.append(prettyStr);
      sbuf.append("<csw:Implementation>");
      sbuf.append(XMLSerializerUtil.escape(stepTemplate.getImplementation()));
      sbuf.append("</csw:Implementation>\n");

      sbuf.append(prettyStr);
      sbuf.append("<csw:PropertyDefinitions>\n");

      int size = stepTemplate.propertyDefinitionSetListSize();

      prettyStr = XMLSerializerUtil.addPrettyCharacter(prettyStr);

      for (int i = 0; i < size; i++)
      {
         sbuf.append(PropertyDefinitionSetSerializer.createXMLString(
            stepTemplate.getPropertyDefinitionSet(i), false, prettyStr));
      }

      prettyStr = XMLSerializerUtil.removePrettyCharacter(prettyStr);
      sbuf.append(prettyStr);
      sbuf.append("</csw:PropertyDefinitions>\n");

      sbuf.append(prettyStr);
      sbuf.append("<csw:Faults>\n");
      String[] faultCodes = stepTemplate.getFaultCodes();
      prettyStr = XMLSerializerUtil.addPrettyCharacter(prettyStr);
      for (int i = 0; i < faultCodes.length; i++)
      {
         String faultCode = faultCodes[i];
         // The namespace part is everything before the last colon, so a URI that contains colons
         // stays whole. For "urn:a:Timeout" at index 0, this writes xmlns:X0="urn:a" and the text
         // X0:Timeout; numbering by position gives each Fault its own prefix.
         int index = faultCode.lastIndexOf(':');
         if (index != -1)
         {
            String prefix = "X" + i;
            sbuf.append(prettyStr);
            sbuf.append("<csw:Fault");
            sbuf.append(" xmlns:");
            sbuf.append(prefix);
            sbuf.append("=\"");
            sbuf.append(faultCode.substring(0, index));
            sbuf.append("\"");

            sbuf.append(">");
            sbuf.append(prefix);
            sbuf.append(":");
            sbuf.append(faultCode.substring(index + 1));
            sbuf.append("</csw:Fault>\n");
         }
         else
         {
            sbuf.append(prettyStr);
            sbuf.append("<csw:Fault>");
            sbuf.append(faultCode);
            sbuf.append("</csw:Fault>\n");
         }
      }
      prettyStr = XMLSerializerUtil.removePrettyCharacter(prettyStr);
      sbuf.append(prettyStr);
      sbuf.append("</csw:Faults>\n");

      // This second removal undoes the one made after the root start tag, so the closing root tag
      // uses the caller's prettyStr.
      prettyStr = XMLSerializerUtil.removePrettyCharacter(prettyStr);
      sbuf.append(prettyStr);
      sbuf.append("</csw:StepTemplate>\n");

      return sbuf.toString();
   }
}
