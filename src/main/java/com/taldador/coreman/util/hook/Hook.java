/*
 * Holds one parsed hook definition: an id, a description, an enabled flag, the HookClass with the
 * implementing class name, its parameters and its instance, a numeric type code and a priority.
 * HookFactory fills these through the setters, and the values are stored exactly as given, with no
 * validation of type or priority.
 */
package com.taldador.coreman.util.hook;

public class Hook {

	private String 	mId;
	private boolean mEnabled;
	private HookClass mClass;
	private String 	mDescription;	
	private int mType;
	private int mPriority;
	
	// Types
	public static final int FILTER_TYPE 			= 1;
	public static final int AGGREGATION_DONE_TYPE = 2;
	/**
	 * HookFactory sets the type from the trimmed text of the type element: "filter" gives 1,
	 * "aggregation-mature" gives 2, and any other text or a missing element gives -1.
	 */
	public static final int UNKNOWN_TYPE 			= -1;
	
	public Hook(String inId) {
		setId(inId);
	}
	
	public void setId(String inId) {
		mId = inId;
	}
	
	public String getId() {
		return mId;
	}
	
	public void setHookClass(HookClass inClass) {
		mClass = inClass;
	}

	public HookClass getHookClass() {
		return mClass;
	}
	
	public void setDescription(String inDescription) {
		mDescription = inDescription;
	}

	public String getDescription() {
		return mDescription;
	}
	
	public void setEnabled(boolean inEnabled) {
		mEnabled = inEnabled;
	}
	
	public boolean getEnabled() {
		return mEnabled;
	}
	
	public void setType(int inType) {
		mType = inType;
	}
	
	public int getType() {
		return mType;
	}
	
	public void setPriority(int inPriority) {
		mPriority = inPriority;
	}
	
	public int getPriority() {
		return mPriority;
	}
	
	public String toString() {
		// Builds one line per field, each after the first indented by one space, e.g. "Hook
		// id=h1\n Description=...\n Enabled=true\n". The class part comes from HookClass.toString.
		String result = new StringBuffer().append("Hook id=").append(getId()).append("\n").toString();
		result = new StringBuffer().append(result).append(" Description=").append(getDescription()).append("\n").toString(); 
		result = new StringBuffer().append(result).append(" Enabled=").append(getEnabled()).append("\n").toString();
		result = new StringBuffer().append(result).append(" Class=").append(getHookClass()).append("\n").toString(); 
		result = new StringBuffer().append(result).append(" Type=").append(getType()).append("\n").toString(); 
		result = new StringBuffer().append(result).append(" Priority=").append(getPriority()).append("\n").toString();
		return result; 
	}

}
