/*
 * SAX callbacks that run script commands as the XML is parsed. startElement pushes the name, a
 * lowercased attribute table and an empty text slot onto the stack. characters appends text to the
 * innermost open element. endElement passes that element's name and text to the owner's
 * runCommand, records the outcome in the owner's summary and pops the element. If runCommand
 * returns true, a ScriptExitException ends parsing.
 */
package com.taldador.testengine.testscript;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;
import org.xml.sax.SAXException;

//SAX handler running script commands
class XMLHandler extends HandlerBase {

  /**
   * Holds the most recent exception thrown by a command; later commands keep running.
   */
  Exception eCaught = null;

  public Vector stack = new Vector();
  TestScript owner = null;

  public XMLHandler(TestScript owner) {
    this.owner = owner;
  }

  // SAX approach
  public void startElement(String name, AttributeList attributes) {
    Hashtable ht = attributesToHashTable(attributes);

    //store nested tags data
    Object[] element = new Object[] {name, ht, ""}; //name, attributes, collected text
    stack.addElement(element);

    // Output style 2 echoes each tag and its escaped attributes; the matching close tag is printed
    // in endElement.
    if (owner.outputStyle==2) {
      System.out.println("<"+name);

      for (Enumeration e=ht.keys();e.hasMoreElements();)
      {
        String aname = (String)e.nextElement();
        System.out.println(" "+
                           aname+"='"+Util.toXMLText((String)ht.get(aname))+"'");
      }
      System.out.println(">");

    }

  }

  //collect data
  public void characters(char[] chars, int start, int length) {
    if (stack.size() == 0) {
      return;
    }
    Object[] element = (Object[])stack.elementAt(stack.size() - 1);
    // Text goes only to the innermost element, so text inside a child element never reaches its
    // parent.
    element[2] = (String) element[2] + new String(chars, start, length);
  }

  public void endElement(String name) throws SAXException {
    boolean ret = false;

    // The top of the stack is the element being closed; startElement and endElement calls come in
    // matching pairs.
    Object[] element = (Object[])stack.elementAt(stack.size() - 1);
    try {

      // The collected text is passed exactly as gathered; whitespace and line breaks from the
      // document are kept.
      ret = owner.runCommand( (String) element[0], (String) element[2], this);

    }
    catch (Exception e) {
      System.err.println("Error during execution of "+name+":");
      e.printStackTrace();

      eCaught = e;

      System.out.println(" <reason>"+Util.toXMLText(Util.getTrace(e))+"</reason>");

      owner.summary.nExceptedCommands++;

    }
    catch (ScriptError e) {
      // ScriptError extends Error rather than Exception, so the earlier catch misses it and it
      // needs its own clause.
      System.err.println("ScriptError during execution of "+name+":");
      e.printStackTrace();
      System.out.println(" <ScriptError>");
      System.out.println(Util.toXMLText(Util.getTrace(e))+"</ScriptError>");

      owner.summary.nExceptedCommands++;
    }
    finally {
      if (stack.size()>0) {
        stack.removeElementAt(stack.size() - 1);
      }
      // Every end tag counts as a command, whether the command succeeded or threw.
      owner.summary.nTotalCommands++;

      if (owner.outputStyle==2) {
        System.out.println("</"+name+">");
      }
      else
        System.out.println("*** end tag "+name+" ***");

      // ret is set only when runCommand returns normally, so a command that throws never triggers
      // an exit.
      if (ret) {
        throw new ScriptExitException("script exited");
      }

    }

  }

  //SAX approach:
  Hashtable attributesToHashTable(AttributeList atts) {
    Hashtable hash = new Hashtable();
    for (int i = 0; i < atts.getLength(); i++) {
      String name = atts.getName(i);
      atts.getType(i);
      String value = atts.getValue(i);
      // Lowercasing makes attribute lookups case-insensitive; names that differ only in case
      // overwrite each other, and the last one wins.
      hash.put(name.toLowerCase(), value);
    }
    return hash;
  }

}
