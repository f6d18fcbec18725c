/*
 * Runs XML test scripts whose tags name commands. main takes one script path or an @-prefixed list
 * file, applies -verbose, -xmlout and -name=value arguments, runs each script and prints
 * per-script and grand totals. run parses a script with SAX through an XMLHandler whose stack
 * holds an Object[] per open tag, slot 1 being that tag's attribute Hashtable. Lookups climb from
 * the current tag through its ancestors to the command-line values, and commands write results
 * into the parent tag. A tag resolves to a built-in command, a Runnable class or a JUnit TestCase,
 * whose req, opt and ret fields are filled and read by reflection.
 */
package com.taldador.testengine.testscript;

import com.taldador.testengine.TestEngine;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestFailure;
import junit.framework.TestResult;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Each instance runs one script file; its summary counts belong to that script, and main adds them
 * into a grand total.
 */
public class TestScript implements Runnable
{
    /**
     * Package prefix tried second when turning a tag name into a class, after the bare tag name;
     * it must end with a dot because tagToClass concatenates it directly, so tag Foo becomes
     * com.taldador.testengine.testscript.tags.Foo.
     */
    public String classPackage = "com.taldador.testengine.testscript.tags.";
    /**
     * Counts for this script only: run clears it at the start, assertions and TestCase commands
     * add planned tests, errors and failures, and main folds it into the grand total.
     */
    Summary summary = new Summary();

    /**
     * Chooses between plain text and XML result output; main copies the -xmlout choice into each
     * instance before calling run.
     */
    public int outputStyle = OUTPUT_TEXT;
    public static final int OUTPUT_TEXT = 1;
    public static final int OUTPUT_XML = 2;

    String filename = null;
    /**
     * Values from -name=value command-line arguments, keyed by lower-cased name; attributeLookup
     * consults them only after every open tag has missed.
     */
    Hashtable passedAttributes = new Hashtable();

    /**
     * Turns on stderr tracing of class resolution, attribute lookups and field setting, and stack
     * traces in onException.
     */
    boolean verbose = false;

    /**
     * Types a req, opt or ret field or a params entry may have, matched by identity in
     * isSupportedParamType; the static block fills it with String, the Integer, Boolean, Double
     * and Long wrappers, and the int, boolean, double and long primitives. The cl fields below
     * hold the same wrapper classes for the type switches in setValueOnInstance.
     */
    static Class[] supportedClasses = null;
    static Class clBoolean;
    static Class clInteger;
    static Class clDouble;
    static Class clString;
    static Class clLong;
    /**
     * These three are filled lazily through the pattern (x != null ? x : (x = classForName(...))),
     * so each class is looked up once, on first use.
     */
    static Class stringClass;
    static Class hashtableClass;
    static Class testCaseClass;

    /**
     * Order in the vector only sets the search order in isSupportedParamType; an error while
     * loading is printed and leaves supportedClasses null.
     */
    static
    {
        try
        {
            java.util.Vector v = new java.util.Vector();

            TestScript.clString = Class.forName("java.lang.String");
            v.addElement(TestScript.clString);


            TestScript.clInteger = Class.forName("java.lang.Integer");
            v.addElement(TestScript.clInteger);
    
            TestScript.clBoolean = Class.forName("java.lang.Boolean");

            v.addElement(TestScript.clBoolean);

            TestScript.clDouble = Class.forName("java.lang.Double");
            v.addElement(TestScript.clDouble);

            TestScript.clLong = Class.forName("java.lang.Long");
            v.addElement(TestScript.clLong);

            // Primitive types are listed separately because Field.getType returns int.class, not
            // Integer.class, for an int field.
            v.addElement(Boolean.TYPE);
            v.addElement(Integer.TYPE);
            v.addElement(Double.TYPE);
            v.addElement(Long.TYPE);

            TestScript.supportedClasses = new Class[v.size()];
            v.copyInto(TestScript.supportedClasses);
        }
        catch (Exception e)
        {
            System.out.println("Error: initialization");
            e.printStackTrace();
        }
    }

    /**
     * Resolves a tag name to a class by trying, in order, the name as a full class name,
     * classPackage plus the name, then each entry of packagenames. Both a linkage error and a
     * missing class count as not found.
     */
    Class tagToClass(String tagName, String[] packagenames)
    {
        String classname = tagName;

        Class cl = null;
        try
        {
            cl = Class.forName(classname);
        } 
        catch (NoClassDefFoundError e)
        {
            if (verbose)
                System.err.println("tagToClass " + classname + " not found");
        }
        catch (ClassNotFoundException e1)
        {
            if (verbose)
                System.err.println("tagToClass " + classname + " not found");
        }
        // A dotted tag name that is already a full class name wins here, before any package prefix
        // is tried.
        if (cl != null)
            return cl;

        classname = classPackage + tagName;
        cl = null;
        try
        {
            cl = Class.forName(classname);
        } 
        catch (NoClassDefFoundError e)
        {
            if (verbose)
                System.err.println("tagToClass " + classname + " not found");
        }
        catch (ClassNotFoundException e1)
        {
            if (verbose)
                System.err.println("tagToClass " + classname + " not found");
        }
        if (cl != null)
            return cl;

        // The loop does not stop at a match: a failed Class.forName leaves cl unchanged, so the
        // result is the class from the last listed package that has it, or null when none does.
        // With packages 'a b' and tag T, both a.T and b.T are tried.
        for (int i=0; i<packagenames.length; i++)
        {
            
            String packagename = packagenames[i];
            // A missing trailing dot is added, so 'com.x' and 'com.x.' both give com.x.T.
            if (!packagename.endsWith("."))
                packagename += '.';
            classname = packagename + tagName;
            if (verbose)
                System.err.println("tagToClass trying " + classname);
            try
            {
                cl = Class.forName(classname);
            } 
            catch (NoClassDefFoundError e)
            {
                if (verbose)
                    System.err.println("tagToClass " + classname + " not found");
            }
            catch (ClassNotFoundException e1)
            {
                if (verbose)
                    System.err.println("tagToClass " + classname + " not found");
            }


        } 

        return cl;
    }

//build an example XML tag for the given class, listing its req/opt parameters
//with the prefix stripped and an empty value
    String classToXML(String classname)
    {
        // A .class file name from the command line is cut to its class name, Foo.class becoming
        // Foo, which must then be a full name on the classpath. The class is first made as a
        // Runnable through its no-arg constructor; otherwise a public (String) constructor is
        // called with an empty name, as for a JUnit TestCase. Returns null when loading fails, or
        // when no Runnable is made and no such constructor exists.
        if (classname.endsWith(".class"))
            classname = classname.substring(0, classname.length()-6);
        String[] params = new String[0];

        java.lang.Class cl = null;
        java.lang.Runnable r;

        try
        {
            cl = Class.forName(classname);
            r = null;
        }
        catch(Throwable th)
        {
            System.err.println("cannot load class");
            return null;
        }
        try
        {
            r = (java.lang.Runnable)cl.newInstance();
        }catch(Exception e){}

        if (r != null)
        {
            params = paramFieldsFromClass(r);
        }
        else
        {
            Class[] cargs = new Class[] {(stringClass != null? stringClass : (stringClass = classForName("java.lang.String")))};
            Constructor constructor=null;
            try
            {
               constructor = cl.getConstructor(cargs);
            }
            catch(Throwable th)
            {
                return null;
            }
            try
            {
                junit.framework.Test o = (junit.framework.Test)constructor.newInstance(new Object[] {""});
                params = paramFieldsFromClass(o);
            }
            catch(Throwable th){}
        }

        String ret = "";
        ret += "<" + cl.getName() + " ";

        for(int i=0; i<params.length; i++)
        {
            String param = params[i];
            // Both prefixes are three letters, so one substring length serves for each: fields
            // reqHost and optPort give the tag <pkg.Cls  Host='' Port=''/>.
            if (param.startsWith("req") || param.startsWith("opt"))
                param = param.substring("req".length());
            ret += " " + param + "=" + "''";
        }

        ret += "/>";
        return ret;
    }


    public static void main(String[] args)
    {

        String scriptfile = null;
        String[] scriptList = new String[0];

        if (args.length < 1)
        {
            System.out.println("Usage: java com.taldador.testengine.testscript.TestScript scriptlistfile.txt -argname=argvalue -argname=argvalue ...");
            return; 
        }

        scriptfile = args[0];

        // @list.txt reads script paths from list.txt; a missing list file aborts with a
        // RuntimeException before any output.
        if (scriptfile.charAt(0) == '@')
        {
            File fScriptList = new File(scriptfile.substring(1));
            if (!fScriptList.exists())
                throw new RuntimeException("file '"+scriptfile.substring(1)+"' cannot be opened!");
            
            scriptList = TestScript.loadScriptList(scriptfile.substring(1));
        } 

        else if (scriptfile.endsWith(".class"))
        {
            // For a .class argument the sample tag goes to stdout and scriptList stays empty, so
            // no script runs; in XML mode the result envelope is still printed, holding only the
            // grand totals.
            TestScript mockinst = new TestScript(""); 
            String xml = mockinst.classToXML(scriptfile);

            if (xml != null)
            {
                System.err.println("Using "+scriptfile+" in a script file:");
                System.out.println(xml);
            }
            else
                System.err.println("Error loading "+scriptfile);
        }
        else
        {
            // A single script path must exist as a file, checked before any output.
            if (!(new File(scriptfile)).exists())
                throw new RuntimeException("file '"+scriptfile+"' cannot be opened!");

            scriptList = new String[]{scriptfile};
        }

        boolean returnCode = false;    
        boolean verbose = false;
        int outputStyle = OUTPUT_TEXT;
        // Flags are matched case-insensitively and may appear in any order after the first
        // argument; unknown arguments are ignored here.
        for(int i=1; i<args.length; i++)
        {
            String arg = args[i];
            if (arg.equalsIgnoreCase("-verbose"))
                verbose = true;
            else
            if (arg.equalsIgnoreCase("-xmlout"))
                outputStyle = OUTPUT_XML;
            else
            if (arg.equalsIgnoreCase("-retcode"))
                returnCode = true;
        }



        if (outputStyle == OUTPUT_XML)
        {
            System.out.println("<?xml version='1.0' ?>");
            // Opens the XML envelope once for all scripts; each script adds a TestScript element,
            // and GrandTotals plus the closing tag finish it after the last script.
            System.out.println("<TestScriptResults date='" + new Date().toString() + "' xmlns:pass='http://taldador' xmlns:fail='http://taldador' >");
        }
        Summary sumAll = new Summary();
        for(int k=0; k<scriptList.length; k++)
        {
            // A fresh instance per script, so attributes written while running one script don't
            // carry into the next; only the command-line values are shared.
            TestScript scr = new TestScript(scriptList[k]);

            scr.verbose = verbose;
            scr.outputStyle = outputStyle;

            int i=1;
            for(i=1; i<args.length; i++)
            {
                String arg = args[i];
                // Every -name=value argument becomes a passed attribute with a lower-cased name
                // and the value kept as is: -Host=Srv1 gives host=Srv1. Arguments with no '='
                // after the dash, such as -verbose, and arguments not starting with a dash are
                // skipped.
                if (arg.charAt(0) == '-')
                {
                    int iEq = arg.indexOf('=');
                    if (iEq > 0)
                    {
                        String name = arg.substring(1, iEq).toLowerCase();
                        String val = arg.substring(iEq+1);

                        scr.addNameValue(name, val);
                    }
                }
            }

            try
            {
                if (outputStyle == OUTPUT_XML)
                {
                    System.out.println("<TestScript file=\"" + scriptList[k] + "\">");
                }
                else
                {
                    System.out.println("\n\n\n Running script file: "+scriptList[k]+"\n\n\n");
                }

                // A ScriptExitException reaching here ends the current script quietly and moves to
                // the next. Any other throwable prints its trace and returns from main, but the
                // finally block still prints and adds this script's totals first; the grand totals
                // are then not printed.
                scr.run();
            }
            catch (ScriptExitException se) { }
            catch (Throwable th)
            {              
                th.printStackTrace();
                return;
            }
            finally
            {
                scr.summaryPrint();       
                sumAll.add(scr.summary);
                if (scr.outputStyle == OUTPUT_XML)
                {
                    System.out.println("</TestScript>");
                }
            } 
        } // all files 

        if (outputStyle == OUTPUT_XML)
        {
            System.out.println("<GrandTotals>");
            sumAll.print(System.out, true);
            System.out.println("</GrandTotals>");
            System.out.println("</TestScriptResults>");
        } 

    }


    /**
     * Text mode prints the counts bare; XML mode wraps them in a totals element inside the
     * script's TestScript element.
     */
    public void summaryPrint()
    {
        if (outputStyle == OUTPUT_TEXT)
            summary.print(System.out, false);
        else
        if (outputStyle == OUTPUT_XML)
        {
            System.out.println("<totals>");
            summary.print(System.out, true);
            System.out.println("</totals>");
        } 
    }



    /**
     * Only stores the path; nothing is read until run.
     */
    public TestScript(String filename)
    {
        this.filename = filename;
    }

    /**
     * Names must already be lower case to be found, since attributeLookup lower-cases the name it
     * searches for; main lower-cases them before calling.
     */
    public void addNameValue(String name, String value)
    {
        passedAttributes.put(name, value);
    }


    /**
     * Clearing the counts first makes a second run of the same instance start from zero.
     */
    public void run()
    {
        summary.clear();

        if (outputStyle == OUTPUT_TEXT)
            System.out.println("**************** TestScript *******************");
        
	try {

            // parse the XML file
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = factory.newSAXParser();

            XMLHandler handler = new XMLHandler(this);

           
            // A name that is an existing file is read from disk; anything else is asked of the
            // TestEngine resource resolver, so a script can also be a packaged resource.
            parser.parse(new InputSource (new File(this.filename).isFile() ? new FileInputStream(this.filename)
                : TestEngine.getInstance().getResourceResolver().getResource(this.filename).getInputStream()), handler);

	    // The handler keeps an exception raised while handling tags rather than throwing it
	    // through SAX; rethrowing it after parse returns hands it to the caller.
	    if (handler.eCaught != null)
		throw handler.eCaught;

	} 
        catch (ParserConfigurationException exc) 
        {
            exc.printStackTrace();
	    throw new RuntimeException(exc.toString());
	} 
        catch (SAXException exc) 
        {
            exc.printStackTrace();
	    throw new RuntimeException(exc.toString());
	}
        catch (Exception exc)
        {
            // Every failure is printed, then rewrapped as a RuntimeException that carries only the
            // original toString text, so callers see one unchecked type.
            exc.printStackTrace();
            throw new RuntimeException(exc.toString());
        }

        if (outputStyle == OUTPUT_TEXT)
            System.out.println("**************** End of TestScript ***********");

    }


    /**
     * Reads a UTF-8 text file, one script path per line, trimming each; blank lines stay as empty
     * entries. A missing file or any read error yields an empty array, so main then runs nothing.
     */
    private static String[] loadScriptList(String SCRIPTSFILENAME)
    {
        try
        {
            File fserv = new File(SCRIPTSFILENAME);

            if (!fserv.exists())
            {
                System.err.println("\n***Could not load "+SCRIPTSFILENAME);
                return new String[0];
            }

            java.util.Vector v = new java.util.Vector();
            BufferedReader rdr = new BufferedReader(new InputStreamReader(new FileInputStream(fserv), "UTF-8"));

            while (true)
            {
                String scriptFile = rdr.readLine();

                if (scriptFile == null)
                    break;

                v.addElement(scriptFile.trim());
            }

            
            String[] ret = new String[v.size()];
            v.copyInto(ret);
            return ret;
    
        }
        catch (IOException e) { }
   
        return new String[0];
    }



    //look at the attributes for this node
    String attributeLookupImmediate(String name, XMLHandler handler, String defaultValue)
    {
        // Looks only at the innermost open tag, with no ancestors and no command-line values;
        // assert uses it so that a value, op or type set on an enclosing tag isn't picked up.
        name = name.toLowerCase();
        {
            Vector stack = handler.stack;
            // The top of the stack is the tag being handled; slot 1 of its entry holds its
            // attribute table.
            Object[] element = (Object[])stack.elementAt(handler.stack.size()-1);
            Hashtable ht = (Hashtable)element[1];
            String val = (String)ht.get(name);
            if (val != null)
            {
                return val;
            }
        }
        return defaultValue;
    }

    /**
     * Keys come in Hashtable enumeration order, which is unspecified, so set handles a tag's
     * attributes in no fixed order.
     */
    String[] getCurrentTagAttributeList(XMLHandler handler)
    {
        Vector stack = handler.stack;
        Object[] element = (Object[])stack.elementAt(handler.stack.size()-1);
        Hashtable ht = (Hashtable)element[1];
        String[] names = new String[ht.size()];
        int i=0;
        Enumeration e = ht.keys();
        while(e.hasMoreElements())
        {
            String name = (String)e.nextElement();
            names[i] = name;
            i++;
        }
        return names;
    }

    //additionally look at parents to see if they have attributes
    String attributeLookup(String name, XMLHandler handler, String defaultValue)
    {
        // Starts at offset 0, so the current tag's own attributes are searched before its
        // ancestors.
        return attributeLookup(name, handler.stack, 0, defaultValue);
    }

    /**
     * Variant for attributes with no default: a null from every level and the command line becomes
     * an Exception naming the attribute.
     */
    String attributeLookup(String name, XMLHandler handler) throws Exception
    {
        String val = attributeLookup(name, handler, null);
        if (val == null)
            throw new Exception("attribute '" + name + "' must be defined, no defaults available");
        return val;
    }



    /**
     * Walks the stack from the top minus startingFromParent down to the outermost tag, so 0
     * includes the current tag and 1 starts at its parent. For <a host='x'><b port='1'/></a>,
     * looking up HOST inside b is lower-cased to host, misses b and returns x from a.
     */
    String attributeLookup(String name, Vector stack, int startingFromParent, String defaultValue)
    {
        name = name.toLowerCase();
        for(int i=stack.size()-1-startingFromParent; i>=0; i--)
        {
            Object[] element = (Object[])stack.elementAt(i);
            Hashtable ht = (Hashtable)element[1];
            String val = (String)ht.get(name);
            if (val != null)
            {
                if (verbose)
                    System.err.println("taking attribute " + name + "=" + val);
                return val;
            }
        }

        {
            // Only when no open tag has the name are the command-line values tried, and then
            // defaultValue, which may be null.
            String val = (String)passedAttributes.get(name);
            if (val == null)
                val = defaultValue;
            if (verbose)
                System.err.println("taking attribute " + name + "=" + val);
            return val;
        }
    }

    /**
     * Stack traces are shown only in verbose mode.
     */
    void onException(Throwable th)
    {
        if (verbose)
            th.printStackTrace();
    }

    /**
     * Lists the inputs of an instance: fields declared directly on its class, not inherited, whose
     * names start with req or opt and whose type is supported, then each key of its params
     * Hashtable whose value is null or of a supported type. Names keep their prefixes;
     * paramsToInstance strips them.
     */
    String[] paramFieldsFromClass(Object instance)
    {
        java.lang.Class cl = instance.getClass();
        Field[] fields = cl.getDeclaredFields();

        java.util.Vector vret = new java.util.Vector();
        for(int i=0; i<fields.length; i++)
        {
            String fieldName = fields[i].getName();
            if (fieldName.startsWith("req") || fieldName.startsWith("opt"))
            {
                if (isSupportedParamType(fields[i]))
                {
                    vret.addElement(fieldName);
                }
                else
                if (fieldName.equals("params") && fields[i].getType() == (hashtableClass != null? hashtableClass : (hashtableClass = classForName("java.util.Hashtable"))))
                {
                    //ok
                }
                else
                if (verbose)
                    System.err.println("\nfield " + fieldName + " type unsupported: " + fields[i].getType());
            }
        }

        Field fldParams = null;
        try
        {
            // params is looked up among declared fields of any access, and the table's contents at
            // this moment decide which keys count as inputs; if it can't be read, no keys are
            // added.
            fldParams = cl.getDeclaredField("params");
        }
        catch(Exception e){}

        if (fldParams != null)
        {
            java.util.Hashtable params = null;
            try
            {
                params = (java.util.Hashtable)fldParams.get(instance);
            }
            catch(Exception e){}

            if (params != null)
            {
                Enumeration e = params.keys();
                while(e.hasMoreElements())
                {
                    String key = (String)e.nextElement();
                    Object val = params.get(key);
                    if (val == null || isSupportedParamType(val.getClass()))
                        vret.addElement(key);
                }
            }
        }

        String[] ret = new String[vret.size()];
        vret.copyInto(ret);
        if (verbose)
            System.err.println("\nclass has " + vret.size() + " params ");
        return ret;
    }

    /**
     * Outputs of an instance are its own declared fields prefixed ret with a supported type;
     * params entries are not read as outputs.
     */
    String[] retFieldsFromClass(Object instance)
    {
        java.lang.Class cl = instance.getClass();
        Field[] fields = cl.getDeclaredFields();

        java.util.Vector vret = new java.util.Vector();
        for(int i=0; i<fields.length; i++)
        {
            String fieldName = fields[i].getName();
            if (fieldName.startsWith("ret"))
            {
                if (isSupportedParamType(fields[i]))
                {
                    vret.addElement(fieldName);
                }
                else
                if (verbose)
                    System.err.println("\nfield " + fieldName + " type unsupported: " + fields[i].getType());
            }
        }

        String[] ret = new String[vret.size()];
        vret.copyInto(ret);
        if (verbose)
            System.err.println("\nclass has " + vret.size() + " return params ");
        return ret;
    }


    /**
     * A null field counts as unsupported.
     */
    boolean isSupportedParamType(Field field)
    {
        if (field == null)
            return false;

        Class fieldType = field.getType();
        return isSupportedParamType(fieldType);
    }

    /**
     * Identity comparison against the fixed list, so subclasses and types such as float, short or
     * char are rejected; a float field reqRate, for example, is left out of the inputs.
     */
    boolean isSupportedParamType(Class fieldType)
    {
        for(int i=0; i<supportedClasses.length; i++)
        {
            Class cl = supportedClasses[i];
            if (fieldType == cl)  
                return true;
        }
        if (verbose)
            System.err.println("no support for field type " + fieldType);
        return false;
    }

    //not all incoming attributes mean class fields - allow both to be supported

    void setValueOnInstance(Object inst, java.lang.Class cl, String name, String value) throws IllegalArgumentException, IllegalAccessException, java.lang.NoSuchFieldException, ClassNotFoundException
    {
        // Converts the string for the target type and stores it on a public field of that name,
        // found by getField including inherited ones, and also, when the instance's public params
        // Hashtable already holds the key, in that table. Boolean values are true only for 'true'
        // in any case; numeric text that doesn't parse throws NumberFormatException.
        if (verbose)
            System.err.println("setting value on field " + name);

        boolean setOk = true;

        //try to handle it as a class field first
        Field field = null;
        try
        {
            // setOk records whether a public field exists; without one the params table is the
            // only place the value can go.
            field = cl.getField (name);
        }
        catch(NoSuchFieldException e)
        {
            setOk = false;
        }

        {
            Class fieldType = null;
            if (field != null)
            {
                fieldType = field.getType();

                if (verbose)
                    System.err.println("setting value on field " + name + " of type " + fieldType);
                if (fieldType == TestScript.clString)
                {
                    field.set(inst, value);
                }
                else
                if (fieldType == TestScript.clInteger)
                {
                    field.set(inst, new Integer(value));
                }
                else
                if (fieldType == TestScript.clLong)
                {
                    field.set(inst, new Long(value));
                }
                else
                if (fieldType == Integer.TYPE)
                {
                    field.setInt(inst, Integer.parseInt(value));
                }
                else
                if (fieldType == TestScript.clBoolean)
                {
                    field.set(inst, new Boolean(value));
                }
                else
                if (fieldType == Boolean.TYPE)
                {
                    field.setBoolean(inst, (new Boolean(value)).booleanValue());
                }
                else
                if (fieldType == TestScript.clDouble)
                {
                    field.set(inst, new Double(value));
                }
                else
                if (fieldType == Double.TYPE)
                {
                    field.setDouble(inst, Double.parseDouble(value));
                }
                else
                if (fieldType == Long.TYPE)
                {
                    field.setLong(inst, Long.parseLong(value));
                }
                else
                    throw new IllegalArgumentException("field " + name + " has an unsupported type: " + fieldType.toString());
            }
        }

        //as a fallback, look for an java.util.Hashtable named 'params' and set it there
        Field htfield = null;
        try
        {
            htfield = cl.getField ("params");
        }
        catch(NoSuchFieldException e)
        {
        }

        // With no public params field, or a null table, the method ends here; when no field
        // matched either, nothing is set and nothing is thrown.
        if (htfield == null)
            return;

        java.util.Hashtable ht = (java.util.Hashtable)htfield.get(inst);

        if (ht == null)
            return;

        // An existing key's current value decides the conversion: a null value takes the raw
        // string, while a Long value turns '42' into Long 42. Keys not already present are never
        // added, and a missing key is reported only when no public field matched either.
        if (ht.containsKey(name))
        {
            if (verbose)
                System.err.println("found field in 'params' hashtable: " + name);
            Object val = ht.get(name);
            if (val == null)
            {
                ht.put(name, value);
                return;
            }

            Class fieldType = val.getClass();

            if (verbose)
                System.err.println("fieldType="+fieldType);
            if (fieldType == TestScript.clString)
            {
                ht.put(name, value);
            }
            else
            if (fieldType == TestScript.clInteger)
            {
                ht.put(name, new Integer(value));
            }
            else
            if (fieldType == TestScript.clLong)
            {
                ht.put(name, new Long(value));
            }
            else
            if (fieldType == TestScript.clBoolean)
            {
                ht.put(name, new Boolean(value));
            }
            else
            if (fieldType == TestScript.clDouble)
            {
                ht.put(name, new Double(value));
            }
            else
                throw new IllegalArgumentException("hashtable entry " + name + " has an unsupported type: " + fieldType.toString());
        }
        else
        if (!setOk)
            throw new NoSuchFieldException(name + " not found as key in hash table 'params'; also there is no accessible class field by that name");
    }


    /**
     * Reads a public field, inherited ones included, and renders it with string concatenation, so
     * null becomes 'null' and a double 1.5 becomes '1.5'; params entries are not read.
     */
    String getValueFromInstance(Object inst, java.lang.Class cl, String name) throws IllegalArgumentException, IllegalAccessException, java.lang.NoSuchFieldException, ClassNotFoundException
    {
        String value = null;

        if (verbose)
            System.err.println("getting value from field " + name);
        //try to handle it as a class field first
        Field field = null;

        try
        {
            field = cl.getField (name);
        }
        catch(NoSuchFieldException e)
        {
        }

        {
            Class fieldType = null;
            if (field != null)
            {
                fieldType = field.getType();

                if (verbose)
                    System.err.println("getting value from field " + name + " of type " + fieldType);

                value = (""+field.get(inst));
                return value;
            }
        }
        throw new NoSuchFieldException(name + " not found as key in hash table 'params'; also there is no accessible class field by that name");
    }



    //return {prefix, name}
    String[] parseVarName(String varname)
    {
        // Splits a known three-letter prefix off a field name: retCount gives {ret, Count} and
        // host gives {'', host}. Only the letters are checked, so optional gives {opt, ional}.
        String[] ret = new String[]{"", ""};
        if (varname.startsWith("opt"))
        {
            ret[0] = "opt";
            ret[1] = varname.substring("opt".length());
        }
        else
        if (varname.startsWith("req"))
        {
            ret[0] = "req";
            ret[1] = varname.substring("req".length());
        }
        else
        if (varname.startsWith("ret"))
        {
            ret[0] = "ret";
            ret[1] = varname.substring("ret".length());
        }
        else
            ret[1] = varname;
        return ret;
    }

    String expandMacros(String value, XMLHandler handler) throws Exception
    {
        while(true)
        {
            int i = value.indexOf("${");
            if (i < 0)
                return value;

            int j = value.indexOf("}", i);
            // An opening ${ without a closing brace is an error rather than literal text.
            if (j == -1)
                throw new Exception("bad ${} construct");

            String left = value.substring(0, i);
            String right = value.substring(j+1);
            String varname = value.substring(i+2, j);

            // Starting at the parent skips the current tag, so a tag's value can't draw on its own
            // other attributes.
            String varvalue = attributeLookup(varname, handler.stack, 1, null);
            if (varvalue == null)
                throw new Exception("template '"+value+"': attribute '" + varname + "' must be defined, no defaults available");

            value = left + varvalue + right;
        }
    }



    /**
     * For each name from paramFieldsFromClass, looks up the unprefixed name through the tag stack,
     * expands macros and stores the result under the full name. For reqHost the lookup is host,
     * and if no tag or command-line value has it a ScriptError is thrown. Missing opt fields and
     * params keys keep whatever the instance already holds.
     */
    public void paramsToInstance(Object r, String[] fields, XMLHandler handler) throws IllegalAccessException, NoSuchFieldException, ClassNotFoundException, Exception
    {

        for(int i=0; i<fields.length; i++)
        {
            String fname = fields[i];
            String[] sr = parseVarName(fname);
            String prefix = sr[0];
            String nameShort = sr[1];

            boolean required = prefix.equals("req");

            String value = null;

            // The throwing lookup's exception is discarded, so absence becomes null and the req
            // check below decides whether it matters.
            try
            {
                value = attributeLookup(nameShort, handler);
            }
            catch(Exception e)
            {}

            if (value == null)
            {
                if (!required)
                    continue;

                throw new ScriptError("required variable " + nameShort + " not set in script");
            }

            value = expandMacros(value, handler);

            setValueOnInstance(r, r.getClass(), fname, value);

        }
    }

    /**
     * Copies each ret field into the parent tag under its unprefixed name, so retCount becomes
     * attribute count for later sibling tags and the parent itself. Returns false at the first
     * value that can't be stored because there is no parent tag.
     */
    public boolean instanceToParams(Object r, String[] retfields, XMLHandler handler)
         throws IllegalAccessException, NoSuchFieldException, ClassNotFoundException
    {
        for(int i=0; i<retfields.length; i++)
        {
            String fname = retfields[i];
            String[] sr = parseVarName(fname);
            String prefix = sr[0];
            String nameShort = sr[1];

            String value = null;
            value = getValueFromInstance(r, r.getClass(), fname);
            if (!setAttribute(nameShort, value, handler))
                return false;

        }
        return true;
    }


    /**
     * Writes into the entry one below the top of the stack, the current tag's parent, under a
     * lower-cased key, overwriting any value there. A stack of fewer than two tags has no parent,
     * so nothing is stored and false comes back.
     */
    public boolean setAttribute(String nameShort, String value, XMLHandler handler)
    {
        if (verbose)
            System.err.println("Setting return value '" + nameShort + "'");
        if (handler.stack.size() < 2)
        {
            if (verbose)
                System.err.println("Cannot set return value " + nameShort + ", no parent tag");
            return false;
        }

        java.util.Vector stack = handler.stack;
        Object[] entry = (java.lang.Object[])stack.elementAt(  stack.size()-2 );
        Hashtable ht = (Hashtable)entry[1];
        ht.put(nameShort.toLowerCase(), value);
        return true;
    }

    /**
     * Captures the full stack trace as text for use in warning messages.
     */
    public String exceptionToString(java.lang.Throwable t)
    {
        StringWriter stringWriter = new StringWriter();
        PrintWriter writer = new PrintWriter(stringWriter);
        t.printStackTrace(writer);

        return stringWriter.toString();
    }

    /**
     * Follows getSuperclass until it meets supeR or runs out, so only the class chain counts, not
     * interfaces, and a class extends itself. A test class extending TestCase reaches it in one
     * step.
     */
    public boolean eXtends(java.lang.Class derived, java.lang.Class supeR)
    {
        if (derived == null || supeR == null)
            return false;

        java.lang.Class parent = derived;
        while(parent != supeR && parent != null)
        {
            parent = parent.getSuperclass();
        }

        return parent == supeR;
    }

    /**
     * Makes a one-off TestCase named warning that fails with message, so a problem building a test
     * shows up in the JUnit result as a failure instead of aborting the command.
     */
    Test warning(final String message)
    {
        return (Test)new TestCase("warning")
        {
            protected void runTest()
            {
                fail(message);
            }
        };
    }
    
    /**
     * Handles one tag: reads threads, loops, timeout and time, then calls runCommandOnce loops
     * times on this thread or hands the work to a ThreadLoopRunner. Returns true only when the
     * inline path's last call asked to exit.
     */
    public boolean runCommand(final String aname, final String atext, final XMLHandler ahandler)
        throws Exception
    {
        // Tag names that are empty or don't start with a letter are skipped.
        if (aname.length() == 0 || !Character.isLetter(aname.charAt(0)))
        {
            if (verbose)
                System.err.println("skipping '"+aname+"' since it starts with non-alphabetic char");
            return false;
        }

        //these can never be executed as commands
        if (aname.equals("xml") || aname.equals("case") || aname.equals("testcase") 
         || aname.equals("test") || aname.equals("suite"))
                return false;



        // threads, loops and timeout may be set on any enclosing tag or on the command line; the
        // defaults are one thread, one loop and 10 seconds, and non-numeric text throws
        // NumberFormatException.
        String snThreads = attributeLookup("threads", ahandler, "1");
        String snLoops = attributeLookup("loops", ahandler, "1");
        String sTimeout = attributeLookup("timeout", ahandler, "10");

        int nThreads = Integer.parseInt(snThreads);
        int nLoops = Integer.parseInt(snLoops);
        int secTimeout = Integer.parseInt(sTimeout);

        // Timing is on only for the exact lower-case text true.
        boolean timeCommand = (attributeLookup("time", ahandler, "false").equals("true"));

        // Fewer than two threads, including zero or a negative count, runs inline. The thread and
        // loop markers are printed in both output styles, and the finally blocks close them even
        // when a command throws.
        if (nThreads < 2)
        {
            boolean ret = false;

            System.out.println("<thread name='main'>");
            try
            {
                // ret keeps only the last iteration's answer, so an exit from an earlier loop does
                // not stop the later loops.
                for(int iLoop=0; iLoop<nLoops; iLoop++)
                {
                    System.out.println("<loop no='main' nLoops='"+nLoops+"'>");
                    long startTime = System.currentTimeMillis();
                    try
                    {
                        ret = runCommandOnce(aname, atext, ahandler, false, System.out, System.err);
                    }
                    finally
                    {
                        long endTime = System.currentTimeMillis();
    
                        if (timeCommand)
                        {
                            // Times are wall-clock milliseconds: a start of 1000 and a finish of
                            // 1250 give a duration of 250.
                            long duration = endTime-startTime;
                            System.out.println("<time start=\""+startTime+"\" finish=\""+endTime+"\" duration=\""+duration+"\"/>");
                        }
    
                        System.out.println("</loop>");
                    }
                }
            }
            finally
            {
                System.out.println("</thread>");
            }
            return ret;
        }
        
        // Each inThreadLoop call runs the command once with multithreaded set, so output capture
        // is skipped and results go to the stream the runner passes in. An Exception is reported
        // there as a reason element and a ScriptError as a ScriptError element; locking on the
        // runner keeps each report's lines together among the threads sharing it.
        ThreadLoopRunner runner = 
            new ThreadLoopRunner(nThreads, nLoops, aname, atext, ahandler)
            {
                public void inThreadLoop(PrintStream out)
                { 
                    try
                    {
                        runCommandOnce(aname, atext, ahandler, true, out, System.err);
                    }
                    catch (Exception e)
                    {
                        synchronized(this)
                        {
                            System.err.println("Error during execution of "+aname+":");
                            e.printStackTrace();
                            out.println(" <reason>" + Util.toXMLText(Util.getTrace(e)) + "</reason>");
                        }
                    }
                    catch (ScriptError e)
                    {
                        synchronized(this)
                        {
                            System.err.println("ScriptError during execution of "+aname+":");
                            e.printStackTrace();
                            out.println(" <ScriptError>");
                            out.println(Util.toXMLText(Util.getTrace(e)) + "</ScriptError>");
                        }
                    }
                }            
            };
        // The timeout goes to the runner; this path returns false, so an exit command has no
        // effect with several threads.
        runner.runTimeInSeconds = secTimeout;
        runner.run();

        return false;
    }

    /**
     * Runs one command once and returns true only for exit. Built-in names are checked first; any
     * other name is resolved to a class and run as a Runnable or as JUnit tests, with results
     * printed to out in the chosen style and counted in summary.
     */
    public boolean runCommandOnce(final String name, String text, XMLHandler handler,
                                  boolean multithreaded, PrintStream out, PrintStream err)
       throws Exception
    {
        if (name.toLowerCase().startsWith("sleep"))
        {
            // The seconds follow the five letters of sleep in the tag name: Sleep3 or sleep3 waits
            // 3 seconds, while a bare sleep has no digits and parseInt throws.
            int intervalSec = Integer.parseInt(name.substring("Sleep".length()));

            err.println("Sleeping " + intervalSec + " sec");
            try
            {
                // An interrupted sleep just ends early.
                Thread.sleep(intervalSec*1000);
            }
            catch (Exception e){}

            return false;
        }
        else
        if (name.equalsIgnoreCase("prompt"))
        {
            String msgtext = attributeLookup("text", handler, null);

            err.println(msgtext + "\tPress Enter to continue");
            // Blocks for one byte, then drains whatever else is already buffered, so Enter and any
            // text typed before it are consumed.
            System.in.read();
            while(System.in.available() != 0)
                System.in.read();

            return false;
        }
        else
        if (name.equalsIgnoreCase("exit"))
        {
            return true;
        }
        else
        if (name.equalsIgnoreCase("print"))
        {
            // name gives the variable to show, and the variable itself is looked up through the
            // stack: <print name='count'/> prints count='3' when an enclosing tag holds count=3.
            String vname = attributeLookup("name", handler, null);
            String val = attributeLookup(vname, handler, null);
            if (outputStyle == OUTPUT_TEXT)
                out.println(vname+"='"+val+"'");
            else
            if (outputStyle == OUTPUT_XML)
            {
                out.println("  <value_of "+vname+"='"+val+"'"+ "/"+">");
            }
            return false;
        }
        else
        if (name.equalsIgnoreCase("set"))
        {
            // Each attribute of the set tag is read from the tag itself, expanded against the
            // enclosing tags and stored into the parent, so <set url='${host}/x'/> under a tag
            // where host=a leaves url='a/x' for later siblings.
            String[] list = getCurrentTagAttributeList(handler);
            for(int i=0; i<list.length; i++)
            {
                String varname = list[i];
                String v = attributeLookup(varname, handler, null);
                String valFinal = expandMacros(v, handler);
                setAttribute(varname, valFinal, handler);
            }
            return false;
        }
        else
        if (name.equalsIgnoreCase("assert"))
        {
            // what is expanded against the enclosing tags and becomes the received value; value,
            // op and type come only from the assert tag itself, with op defaulting to eq and type
            // to String.
            String variableExpr = attributeLookup("what", handler, null);
            if (variableExpr == null)
            {
                throw new ScriptError("'what' construct is required in <assert>");
            }

            String variableExprExpanded = expandMacros(variableExpr, handler);

            String expectedValue = attributeLookupImmediate("value", handler, null);
            String receivedValue = variableExprExpanded;
            String op = attributeLookupImmediate("op", handler, "eq");
            String sComparisonType = attributeLookupImmediate("type", handler, "java.lang.String");
           
            TestSuite ste = new TestSuite();
            ValueAsserter va = new ValueAsserter();
            va.setOp(op);
            va.name = variableExpr;
            va.type = (stringClass != null? stringClass : (stringClass = classForName("java.lang.String")));

            // type is tried as a full class name and then under java.lang, so Integer works as
            // well as java.lang.Integer; when both fail, the second error becomes a ScriptError.
            try 
            { 
                va.type = Class.forName(sComparisonType);
            }
            catch(Throwable th)
            {
                try
                {
                    va.type = Class.forName("java.lang."+sComparisonType);
                }
                catch(Throwable th2)
                {
                    throw new ScriptError(th2);
                }
            }

            va.expectedValue = expectedValue;
            va.receivedValue = receivedValue;
            ste.addTest(va);
            // Each assertion counts as one planned test.
            summary.nPlannedTests++;

            TestResult result = new TestResult();
            Throwable th = null;
            ste.run(result);

            if (outputStyle == OUTPUT_XML)
            {
                // In XML one reason is printed: the first failure, replaced by the first error if
                // there is one; a single test records at most one of the two.
                TestFailure lastFailure = null;
                if (result.failures().hasMoreElements())
                {
                    lastFailure = (TestFailure)result.failures().nextElement();
                }
                if (result.errors().hasMoreElements())
                    lastFailure = (TestFailure)result.errors().nextElement();

                if (lastFailure != null)
                {
                    out.println("<fail:" + name + ">");
                    out.println(" <reason>" + Util.toXMLText(Util.getTrace(lastFailure.thrownException())) + "</reason>");
                    out.println("</fail:" + name + ">");
                }
                else
                {
                    out.println("<pass:" + name + "/>");
                }
            }
            else
            {
                new TestRunner().print(result);
            }

            summary.nErrors += result.testErrors();
            summary.nFailures += result.testFailures();

            return false;
        }


        if (outputStyle == OUTPUT_TEXT)
            out.println("***processing command: "+name);

        // packages holds extra space-separated package names that tagToClass searches after the
        // bare name and classPackage.
        String spackages = attributeLookup("packages", handler, "");
        String[] packages = Util.splitString(spackages, ' ');

        Class cl = tagToClass(name, packages);
        String classname = name;
        if (cl == null)
        {
            if (outputStyle == OUTPUT_XML)
            {
                out.println("<fail:" + name + ">");
                out.println(" <reason>has no action associated with it</reason>");
                out.println("</fail:" + name + ">");
            }
            // An unresolved command is reported as a fail element in XML mode and then thrown to
            // the caller.
            throw new Exception(name + " has no action associated with it");
        }

        java.lang.Runnable r = null;
        // A class that can't be made through a public no-arg constructor, or isn't Runnable,
        // leaves r null and takes the TestCase path below.
        try
        {
            r = (java.lang.Runnable)cl.newInstance();
        }catch(Exception e){}

        boolean retSet = false;
        if (r != null)
        {
            String[] fields = paramFieldsFromClass(r);
            paramsToInstance(r, fields, handler);
            Throwable th = null;

            // Output capture runs only on the single-threaded path; with several threads no output
            // element is written.
            if (!multithreaded)
                CaptureOutput.start();

            try
            {
                r.run();
            }
            catch(java.lang.Throwable throwable) 
            { 
                // Any throwable from the command, errors included, is held so return values are
                // still copied and the outcome is reported as a fail element.
                th = throwable;
            }

            if (!multithreaded)
                CaptureOutput.stop();

            // ret fields are copied to the parent even when run threw.
            retSet = instanceToParams(r, retFieldsFromClass(r), handler);
            if (outputStyle == OUTPUT_XML)
            {
                if (th != null)
                {
                    out.println("<fail:" + name + ">");
                    out.println(" <reason>" + Util.toXMLText(Util.getTrace(th)) + "</reason>");
                    if (!multithreaded)
                        out.println(" <output>" + Util.toXMLText(CaptureOutput.capturedText()) + "</output>");
                    out.println("</fail:" + name + ">");
                }
                else
                {
                    out.println("<pass:" + name + ">");
                    if (!multithreaded)
                        out.println(" <output>" + Util.toXMLText(CaptureOutput.capturedText()) + "</output>");
                    out.println("</pass:" + name + ">");
                }
            }
        }
        else
        {
            // A class that isn't Runnable must have TestCase in its superclass chain.
            if (!eXtends(cl, (testCaseClass != null? testCaseClass : (testCaseClass = classForName("junit.framework.TestCase")))))
                throw new Exception(name + " needs to implement Runnable or extend TestCase with public constructor(String)");

            // testMethod picks one method; without it every test method that JUnit's
            // TestSuite(Class) finds is run.
            String testMethod = attributeLookup("testMethod", handler, null);

            junit.framework.TestSuite ste = null;

            if (testMethod == null)
            {
                if (verbose)
                    out.println("running all methods");
                ste = new TestSuite(cl);

                String[] fields = null;

                Enumeration e = ste.tests();
                while(e.hasMoreElements())
                {
                    Object o = e.nextElement();
                    // Every test in this suite is an instance of the same class, so the input list
                    // from the first serves for all, and each instance gets the same attribute
                    // values.
                    if (fields == null)
                        fields = paramFieldsFromClass(o);
                    paramsToInstance(o, fields, handler);
                    summary.nPlannedTests++;
                }
            }
            else
            {
                testMethod = testMethod.trim();
                if (verbose)
                    out.println("running method '"+testMethod+"'");
                summary.nPlannedTests++;

                //is it a valid test method name?
                Method m = null;

                //it may be the method name; or the method name prepended by "test"
                try
                {
                    // The name is tried as given, then with test prefixed: testMethod='Login'
                    // finds testLogin. Only public no-argument methods match, and if neither
                    // exists an Error ends the command.
                    m = cl.getMethod(testMethod);
                }
                catch(Exception e){}
                if (m == null)
                {
                    String testMethod2 = "test" + testMethod;

                    try
                    {
                        m = cl.getMethod(testMethod2);
                    }
                    catch(Exception e){}

                    if (m == null)
                        throw new Error("methods '"+testMethod+"' and '"+testMethod2+"' not defined in class " + classname);

                    testMethod = testMethod2;
                }

                ste = new junit.framework.TestSuite();

                Class[] cargs = new Class[] {(stringClass != null? stringClass : (stringClass = classForName("java.lang.String")))};

                // The TestCase is built through its public (String) constructor with the resolved
                // method name, which JUnit uses to pick the method to run; problems while building
                // or filling it become failing warning tests in the suite.
                Constructor constructor = cl.getConstructor(cargs);
                Object[] args = new Object[]{m.getName()};

                try
                {
                    junit.framework.Test o = (junit.framework.Test)constructor.newInstance(args);
                    String[] fields = paramFieldsFromClass(o);
                    paramsToInstance(o, fields, handler);

                    ste.addTest(o);
                }
                catch (InstantiationException e)
                {
                    ste.addTest(warning("Cannot instantiate test case: " + name + " (" + exceptionToString(e) + ")"));
                }
                catch (InvocationTargetException e)
                {
                    ste.addTest(
                      warning("Exception in constructor: " + name
                        + " (" + exceptionToString(e.getTargetException()) + ")"));
                }
                catch (IllegalAccessException e)
                {
                    ste.addTest(warning("Cannot access test case: " + name
                        + " (" + exceptionToString(e) + ")"));
                }
                catch (ScriptError e)
                {
                    ste.addTest(warning("Script error in " + name + " (" + exceptionToString(e) + ")"));
                }

            } 

            TestResult result = new TestResult();


            // Text mode runs the suite in one go; XML mode runs each test separately so each gets
            // its own pass or fail element and captured output.
            if (outputStyle == OUTPUT_TEXT)
                ste.run(result);
            else
            if (outputStyle == OUTPUT_XML)
            {
                for( int iTest=0; iTest < ste.testCount(); ++iTest )
                {
                    // Comparing counts before and after shows whether this test added a failure or
                    // an error; the error, checked second, wins as the reason printed.
                    int failureCountBefore = result.failureCount();
                    int errorCountBefore = result.errorCount();

                    if (!multithreaded)
                        CaptureOutput.start();
                    ste.runTest( ste.testAt(iTest), result );
                    if (!multithreaded)
                        CaptureOutput.stop();


                    int failureCountAfter = result.failureCount();
                    int errorCountAfter = result.errorCount();

                    TestFailure lastFailure = null;

                    if (failureCountBefore < failureCountAfter)
                    {
                        // This takes the last failure recorded in the result, which is the one
                        // from the current test.
                        for (Enumeration ef = result.failures(); ef.hasMoreElements(); )
                            lastFailure = (TestFailure)ef.nextElement();
                    }
                    if (errorCountBefore < errorCountAfter)
                        for (Enumeration ee = result.errors(); ee.hasMoreElements(); )
                            lastFailure = (TestFailure)ee.nextElement();

                    if (lastFailure != null)
                    {
                        out.println("<fail:" + name + ">");
                        out.println(" <reason>" + Util.toXMLText(Util.getTrace(lastFailure.thrownException())) + "</reason>");
                        if (!multithreaded)
                            out.println(" <output>" + Util.toXMLText(CaptureOutput.capturedText()) + "</output>");
                        out.println("</fail:" + name + ">");
                    }
                    else
                    {
                        out.println("<pass:" + name + ">");
                        if (!multithreaded)
                            out.println(" <output>" + Util.toXMLText(CaptureOutput.capturedText()) + "</output>");
                        out.println("</pass:" + name + ">");
                    }
                }
            }

            // Return values come only from the last test in the suite; with one chosen method that
            // is its instance.
            Test testLast = null;
            Enumeration e = ste.tests();
            while(e.hasMoreElements())
                testLast = (Test)e.nextElement();


            retSet = instanceToParams(testLast, retFieldsFromClass(testLast), handler);

            if (!retSet && verbose)
                err.println("not setting return values, current tag has no parent: "+cl.getName());
            // testErrors and testFailures add this command's totals to the script summary, after
            // any return values are copied.
            summary.nErrors += result.testErrors();
            summary.nFailures += result.testFailures();

            if (outputStyle == OUTPUT_TEXT)
                new TestRunner().print(result);
        } // junit tests

        if (outputStyle == OUTPUT_TEXT)
            out.println("***completed");

        return false;
    }


    public void setVerbose(boolean inValue)
    {
        verbose = inValue;
    }

    public boolean getVerbose()
    {
        return verbose;
    }

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError carrying the cause, so
     * it can be called inside the inline cache expressions for stringClass, hashtableClass and
     * testCaseClass.
     */
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
        }
    }
}
