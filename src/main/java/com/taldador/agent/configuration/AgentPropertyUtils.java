/*
 * Looks up and adds named properties in an AgentProperties container made of ordered property
 * sets. Lookups scan the sets by index and return the first match, so a name in an earlier set
 * hides the same name in a later one. getProperty decides by value type code: 51 returns the
 * stored string, and 52 treats the stored string as a name resolved once more, first in the same
 * set and then in the environment Properties. addProperty finds or creates the named set, then
 * appends the property or overwrites the existing one's type and value in place.
 */
package com.taldador.agent.configuration;

import com.taldador.policymanager.sdk.agent.AgentProperties;
import com.taldador.policymanager.sdk.base.Property;
import com.taldador.policymanager.sdk.base.PropertySet;
import com.taldador.policymanager.sdk.base.PropertyValue;

import java.util.Properties;

public class AgentPropertyUtils
{

    public AgentPropertyUtils()
    {
    }
    
    /**
     * Returns null when aps is null or no set holds the name.
     */
    public static Property findProperty(String name, AgentProperties aps)
    {
        if (aps == null)
        {
            return null;
        }

        int size = aps.propertySetListSize();
        for (int i = 0; i < size; i++)
        {
            Property p = findProperty(name, aps.getPropertySet(i));
            if (p != null)
            {
                return p;
            }
        }

        return null;
    }
       
    public static Property findProperty(String name, PropertySet pset)
    {
        if (pset == null)
        {
            return null;
        }
        
        // Matching calls name.equals, so a property whose name is null never matches.
        Property[] properties = pset.getProperties();
        for ( int i = 0; i < properties.length; i++ )
        {
            Property property = properties[i];
            if (name.equals(property.getName()))
            {
                return property;
            }
        }
        return null;
    }
    
    public static String getProperty(String name, AgentProperties aps, Properties envProps)
    {
        if (aps == null)
        {
            return null;
        }

        int size = aps.propertySetListSize();
        for (int i = 0; i < size; i++)
        {
            // A set whose lookup resolves to null does not end the search; the next set is tried,
            // so a later set can supply the value.
            String v = getProperty(name, aps.getPropertySet(i), envProps);
            if (v != null)
            {
                return v;
            }
        }

        return null;
    }

    public static String getProperty(String name, PropertySet pset, Properties envProps)
    {
        Property property = findProperty(name, pset);
        if (property == null)
        {
            return null;
        }
        
        PropertyValue value = property.getPropertyValue();
        if (value == null)
        {
            return null;
        }
        
        int valueType = value.getValueType();
        // 51: plain value, 52: reference to another property or environment entry
        if (valueType == 51)
        {
            return value.getValue();
        }
        else if (valueType == 52)
        {
            // Resolution goes only one level deep: if A is type 52 with value "B" and B in the
            // same set is type 51 with "x", the result is "x"; if B is type 52 too, the result is
            // null.
            String ref = value.getValue();
            if (ref == null)
            {
                return null;
            }
            
            // The referenced name is searched only within this same set, never in the container's
            // other sets; only when it is absent there does envProps.getProperty(ref) supply the
            // value.
            property = findProperty(ref, pset);
            if (property == null)
            {
                if ( envProps != null )
                    return envProps.getProperty(ref);
                return null;
            }

            value = property.getPropertyValue();
            if (value == null)
            {
                return null;
            }
            
            valueType = value.getValueType();
            if (valueType == 51)
            {
                return value.getValue();
            }
        }
        
        // Any type code other than 51 or 52 also yields null.
        return null;
    }
    
    public static void addProperty(AgentProperties aps, String psetName, Property prop)
    {
        int len = aps.propertySetListSize();
        PropertySet psetFound = null;
        for (int i = 0; i < len; i++)
        {
            PropertySet pset = aps.getPropertySet(i);
            // The identity test lets a null psetName match a set whose name is null.
            if (psetName == pset.getName() || psetName.equals(pset.getName()))
            {
                psetFound = pset;
                break;
            }
        }
        
        if (psetFound == null)
        {
            // When no set has the name, a new one is created and appended to the container.
            psetFound = new PropertySet();
            psetFound.setName(psetName);
            aps.addPropertySet(psetFound);
        }
        
        Property propFound = findProperty(prop.getName(), psetFound);
        if (propFound == null)
        {
            psetFound.addProperty(prop);
        }
        else
        {

            // The existing Property object is kept and its value mutated, so prop itself is not
            // stored and holders of the old object see the new type and value.
            PropertyValue ov = propFound.getPropertyValue();
            PropertyValue nv = prop.getPropertyValue();
            
            ov.setValueType(nv.getValueType());
            ov.setValue(nv.getValue());
        }
    }    
}
