package com.taldador.agent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;

import jdk.internal.loader.Resource;
import jdk.internal.loader.URLClassPath;

/**
 * Supports debugging class loading issues in the runtime.
 * This class loader:
 *
 * <ul>
 *  <li>delegates java classes to the parent, otherwise first attempts to find the class in its own
 *  class path and only asks the parent class loader if that failed; and</li>
 *
 *  <li>prints a log of all class finds and loads</li>
 * </ul>
 *
 */
public class CustomClassLoader extends URLClassLoader {

    /**
     * Second class path over the same URLs, used only by findClass to report whether the .class
     * resource exists; the class is still defined by super.findClass.
     */
    private URLClassPath myucp;
    
    /**
     * One log file is shared by all instances and opened once per loading of this class. If the
     * temp file cannot be created, writer stays null and log() silently drops messages.
     */
    private static FileOutputStream writer = null;
    static {
        try {
            File f = File.createTempFile("classloader",".log");
            writer = new FileOutputStream(f);
            System.out.println("Confluent custom class loader log: " + f);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    
    public CustomClassLoader(URL[] urls, ClassLoader parent) {
        super(urls,parent);
        myucp = new URLClassPath(urls, null);
    }
    

    /**
     * Changes the loadClass behavior to first try to load the class from the given class
     * path and only if that fails, then it should try and load the class from the parent
     * (or system) class loader.
     */
    protected synchronized Class loadClass(String name, boolean resolve)
          throws ClassNotFoundException {

        Class c = null;

        // Every request is logged, including java.* names, before any delegation decision is made.
        log("loadClass("+name+", "+resolve+")");
        
        // always delegate java classes to the parent, always
        if (name.startsWith("java.")) {
                return super.loadClass(name, resolve);
        }


        if (name.indexOf("InputSource") >= 0 || name.indexOf("DocumentBuilderFactor") >= 0) {
            System.out.println("FoundSomething");
        }
        
        // Return a class already defined here, so findClass is never asked to define the same name
        // twice, which would throw LinkageError.
        c = findLoadedClass(name);


        // try to load it here first, if not found here look up the chain!
        if (c == null) {
                // Child-first lookup: this loader's own URLs are searched before the parent, the
                // reverse of the default delegation order.
                try {
                    c = findClass(name);
                } catch (ClassNotFoundException cnfe) {
                    // no op, go back up the classloader chain..
                }
        }
        
        
        // if we still cannot find a class, walk up the chain..
        if (c == null) {
            // A ClassNotFoundException from the parent or system loader propagates to the caller
            // unchanged.
            if (getParent() != null) {
                    c = getParent().loadClass(name);
            } else {
                    // if no parent then load it with the system classloader.
                    c = getSystemClassLoader().loadClass(name);
            }
        }

        if (c != null) {
            if (c.getClassLoader() == this) {
                log("loadClass("+name+", " +resolve+"): found");
            } else {
                log("loadClass("+name+", " +resolve+"): found in class loader "+c.getClassLoader());
            }
        } else {
            log("loadClass("+name+", " +resolve+"): failed");
        }

        // Linking happens only when the caller requests it, after the class has come from
        // whichever loader found it.
        if (resolve)
                resolveClass(c);

        return c;
    }



    /**
     * Messages from this method go to standard output, not to the log file.
     */
    protected Class findClass(String name) throws ClassNotFoundException {

        System.out.println("findClass(" + name + ")");

        Class c = null;

        String rname = name.replace('.', '/').concat(".class");
        // Lookup only decides which message to print. The class itself is found and defined by
        // super.findClass.
        Resource r = myucp.getResource(rname,false);
        if (r == null) {
            System.out.println("Cannot find resource " + rname);
        } else {
            System.out.println("Found resource " + rname);
        }

        // The finally block prints the failure line even when super.findClass throws; the
        // exception still propagates afterwards.
        try {
            c = super.findClass(name);

        } finally {

            if (c != null) {
                if (c.getClassLoader() == this) {
                    System.out.println("findClass(" + name +"): found");
                } else {
                    System.out.println("findClass(" + name +"): found in class loader "+c.getClassLoader());
                }
            } else {
                System.out.println("findClass(" + name +"): failed");
            }
        }

        return c;
    }

    // logging

    private static void log(String s) {
        // IOException is swallowed so that a logging failure never makes class loading fail.
        try {
            if (writer != null) {
                writer.write((s + "\r\n").getBytes("UTF-8"));
                // The stream is flushed whenever count is a multiple of 10.
                if ((count%10) == 0) {
                    writer.flush();
                }
            }
        } catch (IOException ex) { }
    }

    private static int count = 0;
}
