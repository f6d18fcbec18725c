/*
 * Declares the string-property contract that Config fulfils by delegating each of these methods to
 * its MemoryConfigProperties.
 */
package com.taldador.ccore.util.config;

import java.util.Properties;

/**
 * A set of named configuration properties.
 */
public abstract class ConfigProperties
{
    public abstract String getPropertyValue(String name);

    public abstract String getPropertyValue(String name, String defaultValue);

    public abstract void setPropertyValue(String name, String value);

    public abstract void removePropertyValue(String name);

    /**
     * Config resolves ${name} tokens against this set after the system properties, so a system
     * property of the same name takes precedence.
     */
    public abstract Properties getProperties();
}
