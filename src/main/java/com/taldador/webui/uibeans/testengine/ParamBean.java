/*
 * Plain mutable holder of four strings, type, path, name and value, each exposed through a getter
 * and setter pair that stores or returns it unchanged; every property stays null until its setter
 * is called.
 */
package com.taldador.webui.uibeans.testengine;

public class ParamBean {
    private String mType;
    private String mPath;
    private String mName;
    private String mValue;

    public String getType() {
        return mType;
    }

    public void setType(String inType) {
        mType = inType;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String inPath) {
        mPath = inPath;
    }

    public String getName() {
        return mName;
    }

    public void setName(String inName) {
        mName = inName;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String inValue) {
        mValue = inValue;
    }
}
