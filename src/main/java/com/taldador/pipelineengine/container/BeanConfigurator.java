/*
 * Declares typed, optional properties of one bean class, each bound to its public one-argument
 * setter, and uses them to build and configure instances. Callers first declare properties with
 * the three-argument setProperty, or with the two-argument form, which has no default. They then
 * call newInstance, which creates the object and passes every declared property's default through
 * its setter, and finally apply text values with setProperty(target, name, value). All three steps
 * share the map of declared properties, keyed by property name. Type names such as int or long[]
 * are matched case-insensitively by three parallel chains: one gives the Java class, one parses
 * text and one gives the zero default.
 */
package com.taldador.pipelineengine.container;

import com.taldador.ccore.util.BaseRuntimeException;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Helper class for checking JavaBean-style configuration parameters,
 * and initializing an instance with non-default values for it.
 *
 */

public class BeanConfigurator {

    // Private fields
    private Class m_class;
    /**
     * Declared properties keyed by the exact name given to setProperty; declaring the same name
     * again replaces the earlier entry.
     */
    private HashMap m_properties;

    // ------------ Public API ------------

    public BeanConfigurator(Class clazz) {
        // The class needs a no-argument constructor that Class.newInstance can reach, or
        // newInstance will fail.
        m_class = clazz;
        m_properties = new HashMap(11);
    }

    public Object newInstance() throws IllegalAccessException, InstantiationException {
        // Class.newInstance runs the no-argument constructor and throws the declared checked
        // exceptions when the class is abstract, is an interface or has no accessible constructor.
        Object obj = m_class.newInstance();
        // Now, set all properties to defaults
        Iterator iter = m_properties.entrySet().iterator();
        // Setters run in hash-map order, not declaration order, so no setter can rely on another
        // having run first.
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry)iter.next();
            String propName = (String)entry.getKey();
            BeanProperty bp = (BeanProperty)entry.getValue();
            Object defaultValue = bp.m_default;
            // A property declared with no default, or with an empty one, falls back to the zero
            // value of its type, such as 0 for int or false for boolean; string and array types
            // still give null, and the setter receives null.
            if (defaultValue == null) {
                defaultValue = getDefaultValue(bp.m_type);
            }
            Object[] param = new Object[1];
            param[0] = defaultValue;
            // Invoke the 'setName' method
            try {
                // A setter failure is wrapped in the unchecked runtime exception, so one failing
                // default aborts the whole creation and the partly set object is not returned.
                bp.m_method.invoke(obj, param);
            }
            catch (InvocationTargetException ite) {
                throw new BaseRuntimeException("Cannot set default property " + propName, ite);
            }
            catch (IllegalAccessException iae) {
                throw new BaseRuntimeException("Cannot set default property " + propName, iae);
            }
        }
        return obj;
    }

    // Properties always are non-required
    public void setProperty(String propName, String type)
        throws IllegalArgumentException
    {
        // Declares the property with no default, so newInstance will pass the type's zero value or
        // null.
        setProperty(propName, type, null);
    }

    // Properties always are non-required
    public void setProperty(String propName, String type, String defaultValue)
        throws IllegalArgumentException
    {
        BeanProperty bp = new BeanProperty();
        // Resolving the type first rejects a null or unknown type name with
        // IllegalArgumentException before any reflection is done.
        Class propType = getClassFromType(type);
        // Get the 'setXXX' method
        Class[] paramType = new Class[1];
        paramType[0] = propType;
        // The name is appended as given, so property Port maps to setPort while port maps to
        // setport; no capitalisation is applied.
        String methName = "set" + propName;
        Method method = null;
        try {
            // getMethod finds only public methods, inherited ones included, whose single parameter
            // is exactly the resolved class, so an int property needs setX(int), not
            // setX(Integer).
            method = m_class.getMethod(methName, paramType);
        }
        catch (NoSuchMethodException e) {
            throw new IllegalArgumentException("Method " + methName + " not found in class " + m_class);
        }
        // Convert the default to the correct object type
        Object defaultObj = null;
        // The default is parsed now rather than at instantiation, so a bad default such as abc for
        // an int fails here with NumberFormatException, which is an IllegalArgumentException.
        if (defaultValue != null && !defaultValue.equals("")) {
            defaultObj = getObjectValue(defaultValue, type);
        }
        // Initialize the property 'object'
        bp.m_name = propName;
        bp.m_methName = methName;
        bp.m_type = type;
        bp.m_method = method;
        bp.m_default = defaultObj;

        // From here on the property can be set through the three-argument setProperty and is
        // included in every newInstance call.
        m_properties.put(propName, bp);
    }

    public void setProperty(Object target, String propName, String value)
        throws IllegalArgumentException
    {
        // Only properties declared earlier can be set by name.
        BeanProperty bp = (BeanProperty)m_properties.get(propName);
        if (bp == null) {
            throw new IllegalArgumentException("Property " + propName + " has not been declared for class " + m_class.getName());
        }
        // Convert the value to a correctly-typed value
        Object[] param = new Object[1];
        // The text is parsed on every call, so a parse error surfaces here as an
        // IllegalArgumentException subclass before the setter is reached.
        param[0] = getObjectValue(value, bp.m_type);
        // Invoke the 'setName' method
        try {
            bp.m_method.invoke(target, param);
        }
        catch (InvocationTargetException ite) {
            throw new BaseRuntimeException("Cannot set property " + propName, ite);
        }
        catch (IllegalAccessException iae) {
            throw new BaseRuntimeException("Cannot set property " + propName, iae);
        }
    }

    // -------- private methods --------

    private static Class getClassFromType(String type)
        throws IllegalArgumentException
    {
        if (type == null) {
            throw new IllegalArgumentException("Null Property Type not allowed");
        }
        // Scalar names map to primitive classes, except string, so the class matches the setter
        // parameter exactly as getMethod requires.
        if (type.equalsIgnoreCase("string")) {
            return String.class;
        }
        else if (type.equalsIgnoreCase("boolean")) {
            return Boolean.TYPE;
        }
        else if (type.equalsIgnoreCase("int")) {
            return Integer.TYPE;
        }
        else if (type.equalsIgnoreCase("long")) {
            return Long.TYPE;
        }
        else if (type.equalsIgnoreCase("float")) {
            return Float.TYPE;
        }
        else if (type.equalsIgnoreCase("short")) {
            return Short.TYPE;
        }
        // The array types
        else if (type.equalsIgnoreCase("string[]")) {
            return String[].class;
        }
        else if (type.equalsIgnoreCase("boolean[]")) {
            return boolean[].class;   // class name of JVM primitive
        }
        else if (type.equalsIgnoreCase("int[]")) {
            return int[].class;   // class name of JVM primitive
        }
        else if (type.equalsIgnoreCase("long[]")) {
            return long[].class;   // class name of JVM primitive
        }
        else if (type.equalsIgnoreCase("float[]")) {
            return float[].class;   // class name of JVM primitive
        }
        else if (type.equalsIgnoreCase("short[]")) {
            return short[].class;   // class name of JVM primitive
        }
        else {
            throw new IllegalArgumentException("Unknown property type " + type);
        }
    }

    private static Object getObjectValue(String value, String type)
        throws IllegalArgumentException
    {
        // The same case-insensitive names as in getClassFromType are recognised; a null type here
        // would throw NullPointerException, but callers pass a type that has already been
        // resolved.
        if (type.equalsIgnoreCase("string")) {
            return value;
        }
        else if (type.equalsIgnoreCase("boolean")) {
            // Boolean.valueOf gives true only for true in any letter case; any other text, such as
            // yes or 1, gives false without an error.
            return Boolean.valueOf(value);
        }
        else if (type.equalsIgnoreCase("int")) {
            // Numeric parsing is strict: 1.5 for int or 70000 for short throws
            // NumberFormatException.
            return Integer.valueOf(value);
        }
        else if (type.equalsIgnoreCase("long")) {
            return Long.valueOf(value);
        }
        else if (type.equalsIgnoreCase("float")) {
            return Float.valueOf(value);
        }
        else if (type.equalsIgnoreCase("short")) {
            return Short.valueOf(value);
        }
        // The array types
        else if (type.equalsIgnoreCase("string[]")) {
            // Array types split the text and parse each element by the rule for the element type.
            return getArrayValue(value, "string");
        }
        else if (type.equalsIgnoreCase("boolean[]")) {
            return getArrayValue(value, "boolean");
        }
        else if (type.equalsIgnoreCase("int[]")) {
            return getArrayValue(value, "int");
        }
        else if (type.equalsIgnoreCase("long[]")) {
            return getArrayValue(value, "long");
        }
        else if (type.equalsIgnoreCase("float[]")) {
            return getArrayValue(value, "float");
        }
        else if (type.equalsIgnoreCase("short[]")) {
            return getArrayValue(value, "short");
        }
        else {
            throw new IllegalArgumentException(type + " is not a valid property type");
        }
    }

    private static Object getDefaultValue(String type)
        throws IllegalArgumentException

    {
        // Zero values that newInstance uses for properties declared without a default.
        if (type.equalsIgnoreCase("string")) {
            return null; // don't set string default to empty string.
        }
        else if (type.equalsIgnoreCase("boolean")) {
            return new Boolean(false);
        }
        else if (type.equalsIgnoreCase("int")) {
            return new Integer(0);
        }
        else if (type.equalsIgnoreCase("long")) {
            return new Long(0L);
        }
        else if (type.equalsIgnoreCase("float")) {
            return new Float(0.0f);
        }
        else if (type.equalsIgnoreCase("short")) {
            return new Short((short)0);
        }
        // The array types
        else if (type.equalsIgnoreCase("string[]")) {
            return null; // no default for array
        }
        else if (type.equalsIgnoreCase("boolean[]")) {
            return null; // no default for array
        }
        else if (type.equalsIgnoreCase("int[]")) {
            return null; // no default for array
        }
        else if (type.equalsIgnoreCase("long[]")) {
            return null; // no default for array
        }
        else if (type.equalsIgnoreCase("float[]")) {
            return null; // no default for array
        }
        else if (type.equalsIgnoreCase("short[]")) {
            return null; // no default for array
        }
        else {
            throw new IllegalArgumentException("Unknown type " + type);
        }
    }

    private static Object getArrayValue(String values, String elemType)
        throws IllegalArgumentException
    {

        // count the number of items
        StringTokenizer tokens = new StringTokenizer(values, ", ");
        // Comma and space are both delimiters and empty tokens are skipped, so "1, 2,,3" gives
        // three tokens and an int array of length 3, while an empty string gives an array of
        // length 0.
        int len = tokens.countTokens();
        // Create the array: will throw an exception if elem class cannot be found
        Object array = Array.newInstance(getClassFromType(elemType), len);

        int i = 0;
        while (tokens.hasMoreTokens()) {
            String s = tokens.nextToken();
            // Each token goes back through getObjectValue, so elements follow the scalar rules,
            // and Array.set unwraps the wrapper object into a primitive slot such as one in int[].
            Object v = getObjectValue(s, elemType);
            Array.set(array, i, v);
            ++i;
        }
        return array;
    }

    /**
     * Record of one declared property: its resolved public setter, the type name used for parsing
     * and for zero defaults, and the default already parsed, or null.
     */
    private class BeanProperty {
        String m_name;
        String m_methName;
        String m_type;
        Method m_method;
        Object m_default;
    }


}
