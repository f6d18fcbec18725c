/*
 * Writes debug and error messages to standard output with a level prefix. The overloads that take
 * a source object first print its runtime class on its own line in angle brackets, so source must
 * not be null.
 */
package com.taldador.ccore.util.dynamicinvoker.util;

public class Logger
{
    static public void debug(String inMessage)
    {
        System.out.println("Debug : " + inMessage);
    }

    static public void debug(Object source, String inMessage)
    {
        // WARNING Class.toString() <==> "class " + getName() !!
        System.out.println("<" + source.getClass() + ">");
        debug(inMessage);
    }

    static public void error(String inMessage)
    {
        System.out.println("Error : " + inMessage);
    }

    /**
     * Logs only the exception's toString text, so no stack trace is printed.
     */
    static public void error(Exception e)
    {
        error(e.toString());
    }

    static public void error(Object source, String inMessage)
    {
        // WARNING Class.toString() <==> "class " + getName() !!
        System.out.println("<" + source.getClass() + ">");
        error(inMessage);
    }
}
