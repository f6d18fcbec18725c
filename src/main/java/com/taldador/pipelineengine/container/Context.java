package com.taldador.pipelineengine.container;

import com.taldador.policysteps.sdk.IContext;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Properties are added as Java Objects, so primitives should be wrapped.
 * Only properties marked persistent are serialized.
 *
 */

public class Context implements IContext, Serializable {

    // Private fields
    private transient HashMap m_properties;
    /**
     * Both maps are transient and written by hand. writeObject stores only the persistent values,
     * and readObject rebuilds the name set from them.
     */
    private transient Set m_persistentPropNames;

    //------------ Public API ------------

    public Context() {
        m_properties = new HashMap(11);
        m_persistentPropNames = new HashSet();
    }

    public Object getProperty(String propName) {
        return m_properties.get(propName);
    }

    public void setProperty(String propName, Object obj) {
        setProperty(propName, obj, false);
    }

    public void setProperty(String propName, Object obj, boolean persistent) {
        // Marking a property persistent is one-way. Setting the same name later with persistent
        // false keeps it persistent, and removeProperty does not clear the mark.
        m_properties.put(propName, obj);
        if (persistent) {
            m_persistentPropNames.add(propName);
        }
    }

    public void removeProperty(String propName) {
        m_properties.remove(propName);
    }

    public boolean containsProperty(String propName) {
        // A property that is present but holds null is reported as absent.
        return (m_properties.get(propName) != null);
    }

    public Iterator getPropertyNames() {
        return m_properties.keySet().iterator();
    }

    // Save the persistent properties
    private void writeObject(ObjectOutputStream out) throws IOException {
        HashMap newMap = new HashMap(11);
        // Selectively copy into a new HashMap
        Iterator iter = m_persistentPropNames.iterator();
        while (iter.hasNext()) {
            String propName = (String)iter.next();
            Object propValue = m_properties.get(propName);
            // Persistent names whose value was removed or set to null are left out, so after
            // reading back they are not persistent.
            if (propValue != null) {
                newMap.put(propName, propValue);
            }
        }
        out.writeObject(newMap);
    }

    // Read the object: reset the property name set
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        m_properties = (HashMap)in.readObject();
        // Update the list of persistent properties
        m_persistentPropNames = new HashSet(m_properties.keySet());
    }

}
