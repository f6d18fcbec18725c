/*
 * Wraps one java.util.Properties object as a ConfigProperties. Every read, write and removal goes
 * straight to that object, and getProperties returns the same object, so a change made through
 * either side is seen by the other.
 */
package com.taldador.ccore.util.config;

import java.util.Iterator;
import java.util.Properties;
import java.util.TreeMap;

/**
 * Configuration properties held in memory.
 */

class MemoryConfigProperties
    extends
        ConfigProperties
{

    private final Properties m_properties;

    public MemoryConfigProperties(Properties properties) {
        // A null argument gives a new, empty Properties. The field is therefore never null, and
        // lookups return null or the default instead of failing.
        m_properties = (properties == null) ? new Properties() : properties;
    }

    public String getPropertyValue(String name) {
        return m_properties.getProperty(name);
    }

    public String getPropertyValue(String name, String defaultValue) {
        return m_properties.getProperty(name, defaultValue);
    }

    public void setPropertyValue(String name, String value) {
        m_properties.setProperty(name, value);
    }

    public void removePropertyValue(String name) {
        m_properties.remove(name);
    }

    public Properties getProperties() {
        return m_properties;
    }

    public String toString() {
        StringBuffer s = new StringBuffer("");
        String key;
        // Copying into a TreeMap sorts the keys, so the text lists entries in key order, one
        // indented line each, e.g. "  a=1\n  b=2\n".
        Iterator i = new TreeMap(m_properties).keySet().iterator();
        while (i.hasNext()) {
            key = (String) i.next();
            s.append("  ").append(key).append("=").append(m_properties.get(key)).append("\n");
        }
        return s.toString();
    }
}
