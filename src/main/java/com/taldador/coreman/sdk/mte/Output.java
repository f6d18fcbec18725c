package com.taldador.coreman.sdk.mte;

/**
 * 
 * Definition of an Output Element, with name / value pair.
 */
public class Output implements java.io.Serializable {
    
    private String mName;
    private String mValue;

    /**
     * Default Constructor 
     */
    public Output() {
    }
    
    
    /**
     * The value is left null until setValue is called.
     */
    public Output(String inName) {
        setName(inName);
    }
    
    /**
     * Sets the output name
     * @param inName
     */
    public void setName(String inName) {
        mName = inName;
    }
    
    /**
     * @return the name of the given output
     */
    public String getName() {
        return mName;
    }
    
    /**
     * Sets the output value
     * @param inValue the string value
     */
    public void setValue(String inValue) {
        // The value is free text; XmlFactory writes it as is in a value element.
        mValue = inValue;
    }
    
    /**
     * @return the string value of this output
     */
    public String getValue() {
        return mValue;
    }
}
