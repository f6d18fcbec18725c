/*
 * Groups dynamic operations under a name and stores each in a hash table keyed by its operation
 * name, so adding a second operation with the same name replaces the first. Looking up an unknown
 * name returns null. print writes the view's name followed by each operation's own print output,
 * in no defined order.
 */
package com.taldador.ccore.util.dynamicinvoker;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * <p>Description: Named collection of dynamic operations, keyed by operation name</p>
 */
public class DynamicMappingView
{

    /**
     * Each key is the operation's name at the moment it was added, so renaming an operation later
     * does not move its entry.
     */
    private Hashtable mDynamicOperations = new Hashtable();
    private String mName;

    public DynamicMappingView(String inName) {
        mName = inName;
    }

    public String getName() {
        return mName;
    }

    public void setName(String inName) {
        mName = inName;
    }

    public void addDynamicOperation(DynamicOperation inOperation) {
        // A null operation name or a null operation makes the Hashtable throw
        // NullPointerException.
        mDynamicOperations.put(inOperation.getName(), inOperation);
    }

    public DynamicOperation getDynamicOperation(String inKey) {
        if (mDynamicOperations.containsKey(inKey)) {
            return (DynamicOperation) mDynamicOperations.get(inKey);
        }
        return null;
    }

    public Iterator getAllOperations() {
        return mDynamicOperations.values().iterator();
    }

    public void print() {
        System.out.println("Service");
        System.out.println("Name : " + getName());
        for (Enumeration e = mDynamicOperations.elements(); e.hasMoreElements(); ) {
            DynamicOperation op = (DynamicOperation) e.nextElement();
            op.print();
        }
        return;
    }

}
