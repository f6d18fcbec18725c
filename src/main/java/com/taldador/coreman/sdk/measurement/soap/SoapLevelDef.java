/*
 * Holds the ordered ids of one storage level. addId and setIds both append, so setIds never clears
 * earlier ids, and getIds returns a new array in insertion order.
 */
package com.taldador.coreman.sdk.measurement.soap;

import java.io.Serializable;
import java.util.Vector;

public class SoapLevelDef implements Serializable {
    private Vector mIds = new Vector();

    public void addId(String inId) {
        mIds.addElement(inId);
    }

    public void setIds(String[] inIds) {
        for (int index = 0; index < inIds.length; index++) {
            mIds.addElement(inIds[index]);
        }
    }

    public String[] getIds() {
        String[] rtn = new String[mIds.size()];
        mIds.toArray(rtn);
        return rtn;
    }
}
