/*
 * Rewrites selected values in an XML document, either as a command-line tool that reads and writes
 * files or through the static passwordDecode for an XML string. getInputXPaths fills four XPath
 * arrays from a text file. These arrays are shared state that encode, decode, addAttribute and
 * removeAttribute read, so getInputXPaths must run first. encode and decode replace the values of
 * nodes matched by the first two groups using StringChecksum, while addAttribute and
 * removeAttribute set or clear displayType on elements matched by the last two. main chooses one
 * pair through doEncode, then marks Row elements and writes the output.
 */
package com.taldador.tools.decoder;

import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.xml.DOMUtils;
import com.taldador.common.util.StringChecksum;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.jaxen.XPath;
import org.jaxen.dom.DOMXPath;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class PasswordDecoder {
    /**
     * Set only by -infilename; getDocument builds its File from this path, so it has to be set
     * before the document is loaded.
     */
    private String m_infilename = null;
    /**
     * Target path for writeToXMLFile; set only by -outfilename.
     */
    private String m_outfilename = null;
    /**
     * Path of the XPath group file, set by -xpathfile in main, or to the product home plus
     * /xpathfile in passwordDecode.
     */
    private String m_xpathfilename = null;
    /**
     * Assigned by getDocument from m_infilename; no other method here reads it.
     */
    private File m_file = null;
    /**
     * Any value other than exactly "yes" makes doEncode return false, so the tool encodes unless
     * -encode says otherwise.
     */
    private String m_encode = "yes";

    /**
     * Working lists filled while each group is read; getInputXPaths copies each into the matching
     * array below, and only the arrays are read by the other methods.
     */
    private Vector<String> m_xpathStepPasswordVector = null;
    private Vector<String> m_xpathStepTemplatePasswordVector = null;
    private Vector<String> m_xpathStepAttributeVector = null;
    private Vector<String> m_xpathStepTemplateAttributeVector = null;

    /**
     * Groups one and two select nodes whose values encode and decode replace; group one is
     * evaluated with m_namespaceStep, group two with m_namespaceStepTemplate.
     */
    private String m_xpathStepPasswordStrings[] = null;
    private String m_xpathStepTemplatePasswordStrings[] = null;

    /**
     * Groups three and four select elements whose displayType attribute is set or removed, with
     * the same namespace split as the password groups.
     */
    private String m_xpathStepAttributeStrings[] = null;
    private String m_xpathStepTemplateAttributeStrings[] = null;

    private static final String m_namespaceStep = "http://schemas.vendor.example/ws/2003/08/policy";
    private static final String m_namespaceStepTemplate = "http://schemas.vendor.example/ws/2004/07/policy";
    /**
     * Prefix the configured XPaths must use for namespaced names; each group binds it to one of
     * the two namespace constants above.
     */
    private static final String nsPrefix = "csw";

    
    public static void main(String[] args)
    {
        // Order matters: the arguments must set m_xpathfilename before getInputXPaths runs, and
        // the four arrays must exist before encode or decode.
        PasswordDecoder pwd = new PasswordDecoder();
        pwd.parseArgs(args);
        pwd.getInputXPaths();

        Document doc = pwd.getDocument();

        // Encoding also marks the configured elements with displayType and decoding removes that
        // mark; the Row marking below runs in both modes.
        if(pwd.doEncode())
        {
            doc = pwd.encode(doc);
            doc = pwd.addAttribute(doc);
        }
        else
        {
            doc = pwd.decode(doc);
            doc = pwd.removeAttribute(doc);
        }

        doc = pwd.addRowAttributes(doc);
        pwd.writeToXMLFile(doc);
        System.out.println("end");
    }

    public boolean doEncode()
    {
        // Case-sensitive, so "Yes" or "YES" selects the decode path.
        if(this.m_encode.equals("yes"))
            return true;

        return false;
    }


    public Document addRowAttributes(Document doc)
    {
        try
        {
             // Matches Row elements at any depth; each match gets LoadData and Enabled set to
             // true, replacing any earlier values.
             String strXPath1 = "//Row";
             XPath step1XPath = new DOMXPath(strXPath1);

             List nodes = step1XPath.selectNodes(doc);

             Iterator iter = nodes.iterator();
             while (iter.hasNext()) 
             {
                  Element e = (Element)iter.next();
                  e.setAttribute("LoadData", "true");
                  e.setAttribute("Enabled", "true");
			  }
		  } 
		  catch (Exception e) {e.printStackTrace();}

          return doc;
    }

    /**
     * Reads the XPath groups from the server's product home, decodes, strips displayType and
     * returns the serialized result. If parsing fails the input string is returned unchanged; if
     * serialization fails DocumentToXMLString yields null, which is returned.
     */
    public static String passwordDecode(String xmlString)
    {
        PasswordDecoder pwd = new PasswordDecoder();
        // A fresh instance per call means the XPath file is reread on every call and no state is
        // shared between calls.
        pwd.m_xpathfilename = ServerConfig.getInstance().getConfig().getProductHome();
        pwd.m_xpathfilename += "/xpathfile";
        pwd.getInputXPaths();

        try
        {
            Document doc = DOMUtils.parseXMLString(xmlString);

            doc = pwd.decode(doc);
            doc = pwd.removeAttribute(doc);
            xmlString = pwd.DocumentToXMLString(doc);
        }
        catch(Exception e) {e.printStackTrace();}

        return xmlString;
    }

    /**
     * A failure in any XPath, such as a non-element match failing the Element cast, ends the whole
     * try block. The remaining XPaths in both groups are then skipped, and the document is
     * returned partly changed.
     */
    public Document removeAttribute(Document doc)
    {
        try
        {
            for(int i=0; i < m_xpathStepAttributeStrings.length; i++)
            {
                 XPath xpathSelector = new DOMXPath(m_xpathStepAttributeStrings[i]);
                 xpathSelector.addNamespace(nsPrefix, m_namespaceStep);
                 List nodes = xpathSelector.selectNodes(doc);

                 Iterator iter = nodes.iterator();
                 while (iter.hasNext()) 
                 {
                      Element e = (Element)iter.next();
                      e.removeAttribute("displayType");
				  } /* while */
			}
            for(int i=0; i < m_xpathStepTemplateAttributeStrings.length; i++)
            {
                 XPath xpathSelector = new DOMXPath(m_xpathStepTemplateAttributeStrings[i]);
                 xpathSelector.addNamespace(nsPrefix, m_namespaceStepTemplate);
                 List nodes = xpathSelector.selectNodes(doc);

                 Iterator iter = nodes.iterator();
                 while (iter.hasNext()) 
                 {
                      Element e = (Element)iter.next();
                      e.removeAttribute("displayType");
                  } /* while */
            }
		 } /* try */
		catch (Exception e) {e.printStackTrace();}

        return doc;
    }

    /**
     * Mirror of removeAttribute: sets displayType to password on each element matched by groups
     * three and four, overwriting an existing value; the single try means one failing XPath stops
     * the rest.
     */
    public Document addAttribute(Document doc)
    {
        try
        {
            for(int i=0; i < m_xpathStepAttributeStrings.length; i++)
            {
                 XPath xpathSelector = new DOMXPath(m_xpathStepAttributeStrings[i]);
                 xpathSelector.addNamespace(nsPrefix, m_namespaceStep);
                 List nodes = xpathSelector.selectNodes(doc);

                 Iterator iter = nodes.iterator();
                 while (iter.hasNext()) 
                 {
                     Element e = (Element)iter.next();
                     e.setAttribute("displayType", "password");
                 }
            }
            for(int i=0; i < m_xpathStepTemplateAttributeStrings.length; i++)
            {
                 XPath xpathSelector = new DOMXPath(m_xpathStepTemplateAttributeStrings[i]);
                 xpathSelector.addNamespace(nsPrefix, m_namespaceStepTemplate);
                 List nodes = xpathSelector.selectNodes(doc);

                 Iterator iter = nodes.iterator();
                 while (iter.hasNext()) 
                 {
                     Element e = (Element)iter.next();
                     e.setAttribute("displayType", "password");
                 }
            }
        }
        catch (Exception e) {e.printStackTrace();}

        return doc;
    }
    
    /**
     * Replaces the value of each node matched by groups one and two with StringChecksum.SHA of its
     * current value. Under DOM, getNodeValue on an element returns null, so these XPaths need to
     * select attribute or text nodes for a value to be read.
     */
    public Document decode(Document doc)
    {
        try
        {
            for(int i=0; i < m_xpathStepPasswordStrings.length; i++)
            {
                 XPath xpathSelector = new DOMXPath(m_xpathStepPasswordStrings[i]);
                 xpathSelector.addNamespace(nsPrefix, m_namespaceStep);
                 List nodes = xpathSelector.selectNodes(doc);

                 Iterator iter = nodes.iterator();
                 while (iter.hasNext()) 
                 {
                     // Printed once per matched node, so an XPath matching three nodes logs the
                     // same line three times.
                     System.out.println("de-obfuscating property " + m_xpathStepPasswordStrings[i]);
                     Node node = (Node)iter.next();
                     String val = node.getNodeValue();
                     val = StringChecksum.SHA(val);
                     node.setNodeValue(val);
                 }
			}
            // Same loop for group two, with the prefix bound to the template namespace instead.
            for(int i=0; i < m_xpathStepTemplatePasswordStrings.length; i++)
            {
                 XPath xpathSelector = new DOMXPath(m_xpathStepTemplatePasswordStrings[i]);
                 xpathSelector.addNamespace(nsPrefix, m_namespaceStepTemplate);
                 List nodes = xpathSelector.selectNodes(doc);

                 Iterator iter = nodes.iterator();
                 while (iter.hasNext()) 
                 {
                     System.out.println("de-obfuscating propertyDefinition " + m_xpathStepTemplatePasswordStrings[i]);
                     Node node = (Node)iter.next();
                     String val = node.getNodeValue();
                     val = StringChecksum.SHA(val);
                     node.setNodeValue(val);
                 }
            }
        }
        catch (Exception e) {e.printStackTrace();}

        return doc;
    }

    /**
     * Same walk as decode but with StringChecksum.MD5; calling encode twice on one document
     * applies MD5 twice to each value.
     */
    public Document encode(Document doc)
    {
        try
        {
            for(int i=0; i < m_xpathStepPasswordStrings.length; i++)
            {
                 XPath xpathSelector = new DOMXPath(m_xpathStepPasswordStrings[i]);
                 xpathSelector.addNamespace(nsPrefix, m_namespaceStep);
                 List nodes = xpathSelector.selectNodes(doc);

                 Iterator iter = nodes.iterator();
                 while (iter.hasNext()) 
                 {
                     System.out.println("obfuscating property " + m_xpathStepPasswordStrings[i]);
                     Node node = (Node)iter.next();
                     String val = node.getNodeValue();
                     val = StringChecksum.MD5(val);
                     node.setNodeValue(val);
                 }
			}
            for(int i=0; i < m_xpathStepTemplatePasswordStrings.length; i++)
            {
                 XPath xpathSelector = new DOMXPath(m_xpathStepTemplatePasswordStrings[i]);
                 xpathSelector.addNamespace(nsPrefix, m_namespaceStepTemplate);
                 List nodes = xpathSelector.selectNodes(doc);

                 Iterator iter = nodes.iterator();
                 while (iter.hasNext()) 
                 {
                     System.out.println("obfuscating propertyDefinition " + m_xpathStepTemplatePasswordStrings[i]);
                     Node node = (Node)iter.next();
                     String val = node.getNodeValue();
                     val = StringChecksum.MD5(val);
                     node.setNodeValue(val);
                 }
            }
        }
        catch (Exception e) {e.printStackTrace();}

        return doc;
    }


    
    /**
     * Serializes with an identity Transformer into an in-memory buffer, and toString turns the
     * bytes into text with the platform default charset. Any exception is swallowed and null is
     * returned.
     */
    public String DocumentToXMLString(Document doc)
    {
       String xmlString = null;

       try
       {
           DOMSource ds = new DOMSource(doc);
           StreamResult sr = new StreamResult(new java.io.ByteArrayOutputStream());

           TransformerFactory tf = TransformerFactory.newInstance();
           Transformer trans = tf.newTransformer();

           trans.transform(ds,sr);

           java.io.OutputStream outstream = sr.getOutputStream();
           xmlString = outstream.toString();
        }
        catch(Exception e) {}

        return xmlString;
    }

    
    /**
     * Writes the document to m_outfilename; any failure, including an unset name, is swallowed
     * with no message and no file is written.
     */
    public void writeToXMLFile(Document doc)
    {
       try
       {
           DOMSource ds = new DOMSource(doc);
           StreamResult sr = new StreamResult(new File(m_outfilename));

           TransformerFactory tf = TransformerFactory.newInstance();
           Transformer trans = tf.newTransformer();

           trans.transform(ds,sr);
        }
        catch(Exception e) {}
    }
    
    /**
     * m_infilename must be set first. If parsing fails, the stack trace is printed and null is
     * returned.
     */
    public Document getDocument()
    {
        m_file = new File(m_infilename);
        Document pdocument = null;

        try
        {
            pdocument = DOMUtils.parse(m_file);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return pdocument;
    }

    /**
     * Calls System.exit(0), so any call ends the JVM with a success status and the caller's next
     * line never runs.
     */
    public void usage()
    {
        System.err.print("\nUsage: java com.taldador.tools.decoder.PasswordDecoder [options]");
        System.err.println("");
        System.err.println("   where options are:");
        System.err.println("");
        System.err.println(" -infilename        <filename)   -Input XML filename ");
        System.err.println(" -outfilename       <filename)   -Output XML filename");
        System.err.println(" -encode            <yes/no)     -yes: Enocode passwords(Default), no: Decode passwords");
	    System.exit(0);
    }

    /**
     * Options come in flag-value pairs in any order, and a repeated flag keeps its last value. No
     * arguments, -help, an unknown flag or a flag without a value all end in usage and exit.
     * -xpathfile is accepted although usage does not list it.
     */
    public void parseArgs(String args[])
    {
        int    i=0;

        if(args.length == 0)
            usage();

        while(i<args.length)
        {
           if(args[i].compareTo("-infilename") == 0)
           {
               if((i+1) >= args.length )
                   usage();

               m_infilename = args[i+1];
               i+=2;
           }
           else if(args[i].compareTo("-outfilename") == 0)
           {
               if((i+1) >= args.length )
                   usage();

               m_outfilename = args[i+1];
               i+=2;
           }
           else if(args[i].compareTo("-encode") == 0)
           {
               if((i+1) >= args.length )
                   usage();

               m_encode = args[i+1];
               i+=2;
           }
           else if(args[i].compareTo("-xpathfile") == 0)
           {
               if((i+1) >= args.length )
                   usage();

               m_xpathfilename = args[i+1];
               i+=2;
           }
           else if(args[i].compareTo("-help") == 0)
           {
               usage();
           }
           else
           {
               System.out.println("Unrecognized parameter: " + args[i]);
	           usage();
           }

        }
    }

    /*
     * The xpath file holds four groups of xpaths, separated by lines starting
     * with "section"; lines starting with "#" are skipped.
     */
    public void getInputXPaths()
    {
        try
        {
             File f = new File(this.m_xpathfilename);

             // Both checks only print a warning; a missing file then fails at the FileInputStream,
             // and the exception caught below leaves the four arrays as they were.
             if(f.exists() == false)
                 System.out.println("file not found: " + m_xpathfilename);

             if(f.length() <= 0)
                 System.out.println("file empty: " + m_xpathfilename);

             FileInputStream fin = new FileInputStream(f);
             InputStreamReader fr = new InputStreamReader(fin, "UTF-8");
             BufferedReader br = new BufferedReader(fr);

             String inputLine = null;

             m_xpathStepPasswordVector = new Vector<String>();

             // Skips leading comment and section lines; the loop exits holding the first XPath
             // line of group one, already read.
             while( (inputLine = br.readLine()) != null && (inputLine.startsWith("section") || inputLine.startsWith("#")))
             {
             }

             // A do-while is needed because that first line was consumed by the condition above. A
             // section line ends group one and is itself consumed, so the next loop starts inside
             // group two.
             do
             {
                  if(!inputLine.startsWith("#"))
                  {
                      if(inputLine.startsWith("section"))
                         break;
                      
                      m_xpathStepPasswordVector.add(inputLine);
                  }
             } while( (inputLine = br.readLine()) != null);
            
            m_xpathStepPasswordStrings = new String[m_xpathStepPasswordVector.size()];
            m_xpathStepPasswordVector.toArray(m_xpathStepPasswordStrings);

            // Groups two to four follow the same rule: comment lines are skipped, a section line
            // ends the group, and every other line, blank ones included, becomes an XPath. Section
            // lines match by prefix only, so groups are taken by position. Example: section,
            // //a/@p, section, //b/text(), section, #note, section, //c gives group one [//a/@p],
            // group two [//b/text()], group three empty, group four [//c].
            m_xpathStepTemplatePasswordVector = new Vector<String>();

            while( (inputLine = br.readLine()) != null)
            {
                 if(inputLine.startsWith("#"))
                    continue;

                 if(inputLine.startsWith("section"))
                    break;

                 m_xpathStepTemplatePasswordVector.add(inputLine);
            }

            m_xpathStepTemplatePasswordStrings= new String[m_xpathStepTemplatePasswordVector.size()];
            m_xpathStepTemplatePasswordVector.toArray(m_xpathStepTemplatePasswordStrings);

            // If the file ends early, readLine returns null at once and the remaining groups
            // become empty arrays, so nothing is applied for them.
            m_xpathStepAttributeVector = new Vector<String>();

            while( (inputLine = br.readLine()) != null )
            {
                 if(inputLine.startsWith("#"))
                    continue;

                 if(inputLine.startsWith("section"))
                     break;

                 m_xpathStepAttributeVector.add(inputLine);
            }

            m_xpathStepAttributeStrings= new String[m_xpathStepAttributeVector.size()];
            m_xpathStepAttributeVector.toArray(m_xpathStepAttributeStrings);

            m_xpathStepTemplateAttributeVector = new Vector<String>();

            while( (inputLine = br.readLine()) != null )
            {
                 if(inputLine.startsWith("#"))
                    continue;

                 if(inputLine.startsWith("section"))
                     break;

                 m_xpathStepTemplateAttributeVector.add(inputLine);
            }

            m_xpathStepTemplateAttributeStrings = new String[m_xpathStepTemplateAttributeVector.size()];
            m_xpathStepTemplateAttributeVector.toArray(m_xpathStepTemplateAttributeStrings);

            // Closing the InputStreamReader also closes the FileInputStream beneath it.
            fr.close();
        }
        catch(Exception ex) {ex.printStackTrace();}
    }
}
