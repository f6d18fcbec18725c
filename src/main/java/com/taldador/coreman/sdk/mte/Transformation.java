package com.taldador.coreman.sdk.mte;

import java.util.Vector;

/**
 * 
 * Holder for a transformation definition: id, description, enabled flag
 * and outputs.
 */
public class Transformation implements java.io.Serializable {
    
    private String mId;
    private boolean mEnabled;
    private String mDescription;
    /**
     * Output order is kept as added, and XmlFactory writes outputs in that order.
     */
    private Vector mOutputs = new Vector();

    
    /**
     * Creates an empty Transformation instance.
     */
    public Transformation() {
    }

    /**
     * Enabled starts as false and the description as null until they are set.
     */
    public Transformation(String inId) {
        setId(inId);
    }  

    /**
     * Sets the transformation id.
     */
    public void setId(String inId) {
        mId = inId;
    }
    
    /**
     * @return the transformation id.
     */
    public String getId() {
        return mId;
    }

    /**
     * Sets the description.
     */
    public void setDescription(String inDescription) {
        mDescription = inDescription;
    }
    
    /**
     * @return the description.
     */
    public String getDescription() {
        return mDescription;
    }

    /**
     * Sets the enabled indicator.
     */
    public void setEnabled(boolean inEnabled) {
        mEnabled = inEnabled;
    }
    
    /**
     * @return the enabled indicator.
     */
    public boolean getEnabled() {
        return mEnabled;
    }
    
    /** sets/gets the transformation outputs */
    public void addOutput(Output inOutput) {
        mOutputs.addElement(inOutput);
    }
    
    /**
     * Returns a copy, so changes must go through addOutput or setOutputs.
     */
    public Output[] getOutputs() {
        Output[] result = new Output[mOutputs.size()];
        
        mOutputs.toArray(result);        
        return result;
    }
    
    /**
     * Adds to the existing outputs instead of replacing them, so loading twice duplicates them.
     */
    public void setOutputs(Output[] inOutputs) {
        for (int index = 0; index < inOutputs.length; index++) {
            addOutput(inOutputs[index]);
        }
    }

}
