package com.taldador.policysteps.sdk;

import java.util.Iterator;

/**
 * This class is used to store request context names with values.
 * Context is useful in communication between steps.
 */
public interface IContext {
    /**
     * Returns the property value for this context identified by
     * the name of the property.
     *
     * @param The property name.
     * @return The property value.
     */
    Object getProperty(String propertyName);

    /**
     * Returns an iterator to the list of properties names for
     * the context.
     */
    public Iterator getPropertyNames();
    
    /**
     * Checks if the property exists for this context.
     *
     * @param The property name.
     * @return True if the property exists, false otherwise.
     */
    boolean containsProperty(String propertyName);

    /**
     * Sets the value for a specified  property.
     *
     * @param The property name.
     * @param The property value.
     */    
    void setProperty(String name, Object value);
    
    /**
     * The forSubscriber flag's effect depends on the implementation.
     */
    void setProperty(String s, Object value, boolean forSubscriber);
    
    /**
     * Removes the property specified by the name.
     *
     * @param The property name.
     */    
    void removeProperty(String name);
}
