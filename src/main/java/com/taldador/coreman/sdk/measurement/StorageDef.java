package com.taldador.coreman.sdk.measurement;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The definition that describes variable storage hints.
 *
 *
 */
public class StorageDef implements Serializable {

    // Index inormation
    private Vector [] mLevelIndexes = new Vector[MAX_INDEX_LEVELS];

    /**
     * Every level slot is filled with an empty Vector by the constructor, so level indexes run
     * from 0 to MAX_INDEX_LEVELS - 1.
     */
    public static final int MAX_INDEX_LEVELS = 40;

    public StorageDef() {
        for (int i = 0; i < MAX_INDEX_LEVELS; i++){
            mLevelIndexes[i] = new Vector();
        }
    }
    /**
     * Add an ID to a particular level index.
     *
     * @param inLevel The level index
     * @param inVarIndex The variable ID to index at a particular level
     */
    public void addIdToLevel(int inLevel, String inVarIndex) {
        // Levels at or above MAX_INDEX_LEVELS are ignored without an error. A negative level still
        // reaches the array and throws ArrayIndexOutOfBoundsException.
        if (inLevel < MAX_INDEX_LEVELS) {
            mLevelIndexes[inLevel].addElement(inVarIndex);
        }
    }

    /**
     * Retreive a list of the variable IDs indexed at a particular level.
     *
     * @param inLevel The level to retrieve IDs for.
     * @return  A string array of variable IDs.
     */
    public String [] getLevelIndexes(int inLevel) {
        // For a level at or above MAX_INDEX_LEVELS this returns null rather than an empty array. A
        // level that was never given an ID returns an empty array.
        if (inLevel < MAX_INDEX_LEVELS) {
            String [] rtn = new String[mLevelIndexes[inLevel].size()];
            mLevelIndexes[inLevel].toArray(rtn);
            return rtn;
        }
        return null;
    }

    /**
     * Generate a string representation of the storage def.
     *
     * @return A string representation of the storage def.
     */
    public String toString() {
        StringBuffer result = new StringBuffer(100);
        result.append("--> StorageDef\n");
        // Every level is printed, including empty ones, so the output always has MAX_INDEX_LEVELS
        // lines after the header.
        for (int i = 0; i < mLevelIndexes.length; i++){
            result.append("Level=").append(i);
            Enumeration e = mLevelIndexes[i].elements();
            while (e.hasMoreElements()){
                result.append(",ID=").append(e.nextElement());
            }
            result.append("\n");
        }
        return result.toString();
    }

    public boolean equals(Object obj) {
        try {
            if (obj != null && obj instanceof StorageDef) {
                StorageDef other = (StorageDef) obj;
                // Only levels 0 and 1 are compared. Within them, IDs must match in insertion
                // order, and any exception is caught below and yields false.
                for (int index = 0; index < 2; index++) {
                    String[] k_array = getLevelIndexes(index);
                    String[] o_array = other.getLevelIndexes(index);

                    if (k_array != null & k_array.length == o_array.length) {
                        for (int k = 0; k < k_array.length; k++) {
                            if (!k_array[k].equals(o_array[k])) {
                                return false;
                            }
                        }
                    } else {
                        return false;
                    }
                }
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }
}
