/*
 * Holds what a parse of the do-not-patch XML yields: one product name and a map from a properties
 * file name to the list of property entries that must not be patched. The parser fills it through
 * setProductName and addPropertiesFileValue, and callers read each file's list back with
 * getPropertiesList.
 */
package com.brivavel.patch;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DoNotPatchPropertiesDataObj
{

    private String itsProductName;

    /*
     * <PropertiesFileLocation,List of Properties to be not patched>
     */
    private Map itsPropertiesFileValueMap = new HashMap();

    public DoNotPatchPropertiesDataObj()
    {
        super();
    }

    public String getProductName()
    {
        return itsProductName;
    }

    public void setProductName(String theProductName)
    {
        this.itsProductName = theProductName;
    }

    public Map getPropertiesFileValueMap()
    {
        // Returns the field itself, so changes made through it show up in this object.
        return itsPropertiesFileValueMap;
    }

    public void setPropertiesFileValueMap(Map thePropertiesFileValueMap)
    {
        this.itsPropertiesFileValueMap = thePropertiesFileValueMap;
    }

    /**
     * @param theFileName
     * @param thePropertiesList
     */
    public void addPropertiesFileValue(String theFileName,
            List thePropertiesList)
    {
        // A file name already present has its list replaced, not merged.
        this.itsPropertiesFileValueMap.put(theFileName, thePropertiesList);
    }

    /**
     * @param theFileName
     * @return List
     */
    public List getPropertiesList(String theFileName)
    {
        // Null when no list was stored under the name.
        List aList = (List) this.itsPropertiesFileValueMap.get(theFileName);

        return aList;
    }

    /**
     * @return String
     */
    public String toString()
    {
        StringBuffer aBuff = new StringBuffer();

        aBuff.append("Product Name>>").append(this.itsProductName);

        //DoNotPatchProperties Properties Values
        Iterator aIt = this.itsPropertiesFileValueMap.keySet().iterator();
        // Files come out in HashMap order, which need not match the XML order, and each property
        // is followed by a tab, e.g. Product Name>>P, then File Name>>a.properties, then p1 and p2
        // tab-separated.
        while (aIt.hasNext())
        {
            String aFileNameKey = aIt.next().toString();
            List aList = (List) this.itsPropertiesFileValueMap.get(aFileNameKey);
            aBuff.append("\n\nFile Name>>").append(aFileNameKey);
            aBuff.append("\nList of Properties>>");

            for (int aCount = 0; aCount < aList.size(); aCount++)
            {
                aBuff.append(aList.get(aCount)).append("\t");
            }
        }

        return aBuff.toString();
    }
}
