/*
 * Builds a derived XML Schema datatype on top of the MSV type incubator. The constructor resolves
 * the base type by name, each add hands a facet to MSV and records it, and derive asks MSV for the
 * new type and wraps it with the base name and recorded facets in a DataType. MSV errors surface
 * as BaseException.
 */
package com.taldador.policymanager.sdk.base;

import com.taldador.policymanager.sdk.base.exception.BaseException;
import com.sun.msv.datatype.xsd.DatatypeFactory;
import com.sun.msv.datatype.xsd.XSDatatype;

import java.util.ArrayList;
import java.util.List;

public class TypeIncubator {
    /**
     * Built once in the constructor and shared by add and derive, so facets accumulate across
     * calls.
     */
    private com.sun.msv.datatype.xsd.TypeIncubator mTypeIncubator;
    private String mBaseType;
    private List mFacets;

    

    public TypeIncubator(String baseType) {
        mFacets = new ArrayList();
        
        if(baseType == null) {
            throw new IllegalArgumentException("baseType for a TypeIncubator can't be NULL");
        }
        
        mBaseType = baseType;
        
        XSDatatype base;
        try {
            base = DatatypeFactory.getTypeByName(baseType);
        }
        catch (org.relaxng.datatype.DatatypeException bte) {
            // Unknown base type: the incubator is created without a base
            base = null;
        }
        
        mTypeIncubator = new com.sun.msv.datatype.xsd.TypeIncubator(base);        
    }
    
    

    public String getBaseType() {
        return mBaseType;
    }


    
    public void add(Facet facet) throws BaseException {
        try {
        // The fourth argument, the validation context, is passed as null.
        mTypeIncubator.addFacet(facet.getName(), facet.getValue(), facet.isFixed(), null);
        }
        catch (org.relaxng.datatype.DatatypeException bte) {
            throw new BaseException(bte);
        }
        
        // Reached only after MSV accepts the facet, so a rejected facet is never recorded. The
        // list keeps add order and is never cleared, so a second derive reports every facet added
        // before it.
        mFacets.add(facet);
    }

    
    
    public DataType derive(String newTypeName) throws BaseException {
        try {
        XSDatatype dataType = mTypeIncubator.derive(newTypeName);
        return (new DataType(newTypeName, mBaseType, dataType, (Facet[]) mFacets.toArray(new Facet[mFacets.size()])));
        }
        catch (org.relaxng.datatype.DatatypeException bte) {
            throw new BaseException(bte);
        }
    }
}
