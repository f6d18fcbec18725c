package com.taldador.ccore.util.config;

import com.taldador.ccore.util.xml.DOMUtils;
import com.taldador.ccore.util.xml.ParseException;
import com.taldador.common.resource.IResourceResolver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.w3c.dom.Element;

/**
 * A component's XML configuration file (config.xml) read through a resource resolver, together
 * with the properties (confluent.properties) whose ${name} tokens its values may use. Element
 * paths are '/'-separated names below the root element, with or without a leading '/'.
 * System properties take precedence over the configuration properties.
 */
public class Config
    extends
        ConfigProperties
{

    private IResourceResolver m_resolver;
    private String m_configResourceName;
    /**
     * Replaced by loadConfig; a sub-configuration holds the same object as its parent.
     */
    private MemoryConfigProperties m_properties = new MemoryConfigProperties(null);
    private Element m_root;

    public Config() {
    }

    public Config(IResourceResolver resolver, String configResourceName, Properties properties)
        throws ParseException, IOException
    {
        loadConfig(resolver, configResourceName, properties);
    }

    /**
     * Reads another configuration file that shares the properties of the given configuration.
     */
    public Config(IResourceResolver resolver, String configResourceName, Config config)
        throws ParseException, IOException
    {
        loadConfig(resolver, configResourceName, config.getProperties());
    }

    /**
     * Shares the parent's property object, so setPropertyValue through either one is seen by both.
     */
    private Config(Config parent, Element root) {
        m_resolver = parent.m_resolver;
        m_configResourceName = parent.m_configResourceName;
        m_properties = parent.m_properties;
        m_root = root;
    }

    public synchronized void loadConfig(IResourceResolver resolver, String configResourceName, Properties properties)
        throws ParseException, IOException
    {
        // The stream is closed even when parsing fails, and the fields below change only after a
        // successful parse.
        InputStream is = resolver.getResource(configResourceName).getInputStream();
        try {
            m_root = DOMUtils.parse(is).getDocumentElement();
        }
        finally {
            is.close();
        }
        m_resolver = resolver;
        m_configResourceName = configResourceName;
        m_properties = new MemoryConfigProperties(properties);
    }

    /**
     * The text of the element at the path with its ${name} tokens replaced; an empty element gives "".
     * Throws a RuntimeException when no such element exists.
     */
    public String getElementValue(String path) {
        Element e = getElement(path);
        if (e == null) {
            throw new RuntimeException("Config element " + path + " not found in " + m_configResourceName);
        }
        String text = DOMUtils.getElementText(e);
        // Tokens are expanded on every read, so property changes made after loading show up in
        // later reads.
        return text == null ? "" : replaceToken(text, getPropertyList());
    }

    public String getElementValue(String path, String defaultValue) {
        // The default is used only for a missing element; an element with an undefined token still
        // throws.
        return getElement(path) == null ? defaultValue : getElementValue(path);
    }

    /**
     * "true" or "yes" in any case is true; a missing element throws.
     */
    public boolean getBoolean(String path) {
        String value = getElementValue(path).trim();
        // Anything else, including "1" or an empty element, is false.
        return value.equalsIgnoreCase("true") || value.equalsIgnoreCase("yes");
    }

    public int getInt(String path) {
        return Integer.parseInt(getElementValue(path).trim());
    }

    public int getInt(String path, int defaultValue) {
        try {
            return getInt(path);
        }
        catch (RuntimeException e) {
            return defaultValue;
        }
    }

    /**
     * The children of the element at the path as properties: a child with a name attribute gives
     * name=value attribute (or its text), any other child gives tag name=text. Missing path: empty.
     */
    public Properties getNameValuePairs(String path) {
        Properties props = new Properties();
        Element e = getElement(path);
        if (e == null) {
            return props;
        }
        for (org.w3c.dom.Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                Element child = (Element) n;
                String text = DOMUtils.getElementText(child);
                // The text is expanded even when a value attribute is used instead, so a bad token
                // in the text still throws.
                text = replaceToken(text == null ? "" : text, getPropertyList());
                if (child.hasAttribute("name")) {
                    // When several children give the same name, the last one wins.
                    props.setProperty(child.getAttribute("name"), child.hasAttribute("value")
                        ? replaceToken(child.getAttribute("value"), getPropertyList()) : text);
                }
                else {
                    // getLocalName() is null for elements built without namespace awareness, so
                    // the node name is used then.
                    props.setProperty(child.getLocalName() == null ? child.getNodeName() : child.getLocalName(), text);
                }
            }
        }
        return props;
    }

    /**
     * One configuration per element at the path (the last step may match several siblings),
     * sharing this configuration's properties.
     */
    public Config[] getSubConfig(String path) {
        List parents = new ArrayList();
        String p = trimPath(path);
        // Example: "a/b/c" takes the children named c under a/b; "c" takes the root's children
        // named c.
        int slash = p.lastIndexOf('/');
        Element parent = slash < 0 ? m_root : DOMUtils.getElementByPath(m_root, p.substring(0, slash));
        if (parent == null) {
            return new Config[0];
        }
        Element[] elements = DOMUtils.getChildElements(parent, p.substring(slash + 1));
        Config[] configs = new Config[elements.length];
        for (int i = 0; i < elements.length; i++) {
            configs[i] = new Config(this, elements[i]);
        }
        return configs;
    }

    public String getProductHome() {
        return getHome("product.home");
    }

    public String getComponentHome() {
        return getHome("component.home");
    }

    /**
     * The element value as a file path; a relative path is taken from the product home (from the
     * component home when no product home is set).
     */
    public String getPathProperty(String path) {
        String value = getElementValue(path).trim();
        // Example: value "logs" with home "/opt/p" gives "/opt/p/logs"; with no home at all the
        // relative path is returned as is.
        String home = getProductHome() != null ? getProductHome() : getComponentHome();
        File f = new File(value);
        if (f.isAbsolute() || home == null) {
            return f.getPath();
        }
        return new File(home, value).getPath();
    }

    /**
     * The directory of the message log bundles (log/logBundles).
     */
    public String getLogBundlesDirectory() {
        return getPathProperty("log/logBundles");
    }

    public String getConfigXMLString() {
        return DOMUtils.toString(m_root);
    }

    public String getPropertyValue(String name) {
        return m_properties.getPropertyValue(name);
    }

    public String getPropertyValue(String name, String defaultValue) {
        return m_properties.getPropertyValue(name, defaultValue);
    }

    public void setPropertyValue(String name, String value) {
        m_properties.setPropertyValue(name, value);
    }

    public void removePropertyValue(String name) {
        m_properties.removePropertyValue(name);
    }

    public Properties getProperties() {
        return m_properties.getProperties();
    }

    /**
     * Replaces each ${name} in the string with the first value the list of Properties holds for
     * name, itself expanded; a null string stays null. An unclosed or undefined token throws.
     */
    public static String replaceToken(String propertyString, List properties) {
        if (propertyString == null) {
            return null;
        }
        // The search restarts from the string's start after each replacement; a name must not
        // refer back to itself through its values, or expansion never ends. Example: with a=x,
        // "p${a}q" gives "pxq".
        for (int index = propertyString.indexOf("${"); index >= 0; index = propertyString.indexOf("${")) {
            int endIndex = propertyString.indexOf("}", index);
            if (endIndex < 0) {
                throw new RuntimeException("Invalid config token: \"${\" has to be closed by literal \"}\" in " + propertyString);
            }
            String name = propertyString.substring(index + 2, endIndex);
            String value = null;
            // The first Properties in the list that holds the name wins.
            for (Iterator i = properties.iterator(); value == null && i.hasNext();) {
                value = ((Properties) i.next()).getProperty(name);
            }
            if (value == null) {
                throw new RuntimeException("Property '" + name + "' referred from the config file is not defined");
            }
            propertyString = propertyString.substring(0, index) + replaceToken(value, properties)
                + propertyString.substring(endIndex + 1);
        }
        return propertyString;
    }

    private List getPropertyList() {
        List list = new ArrayList();
        // System properties come first, so they override configuration properties of the same
        // name.
        list.add(System.getProperties());
        list.add(getProperties());
        return list;
    }

    private String getHome(String name) {
        // Null when the name is set in neither source, and replaceToken keeps it null.
        String home = System.getProperty(name, getPropertyValue(name));
        return replaceToken(home, getPropertyList());
    }

    private Element getElement(String path) {
        if (m_root == null) {
            // Every element lookup throws until loadConfig has succeeded.
            throw new RuntimeException("Config is not loaded");
        }
        return DOMUtils.getElementByPath(m_root, trimPath(path));
    }

    private static String trimPath(String path) {
        // Only one leading slash is removed.
        return path.startsWith("/") ? path.substring(1) : path;
    }
}
