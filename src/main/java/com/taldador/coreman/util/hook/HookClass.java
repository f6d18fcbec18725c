/*
 * Describes the class a hook runs: the class name kept through BasicHook, an ordered list of
 * string parameters and, once HookFactory has built it, the live instance.
 */
package com.taldador.coreman.util.hook;

import java.util.Vector;

public class HookClass extends BasicHook {

	private Vector mParams = new Vector();
	private transient Object mClassInstance;
	private String mClassName;
	
	public HookClass(String inClassName, Vector inParams) {
		setName(inClassName);
		// The caller's Vector itself is kept, not a copy, so a later setParams clears and refills
		// that same vector.
		mParams = inParams;
	}
	

	public Object getInstance() {
		return mClassInstance;
	}
	
	public void setInstance(Object inInstance) {
		mClassInstance = inInstance;
	}

	public String[] getParams() {
		String[] result = new String[mParams.size()];
		mParams.toArray(result);
		return result;
	}
	
	/**
	 * A null array leaves the parameters unchanged. Otherwise, for example, {"a", null, "b"}
	 * becomes the two entries "a" and "b".
	 */
	public void setParams(String[] in) {
		if (in != null) {
			mParams.clear();
			// Entries are appended in order, so dropped null entries leave no gaps.
			for (int i = 0 ; i < in.length ; i++) 
				if (in[i] != null)
					mParams.add(in[i]);
		}
	}
	
	public String toString() {
		StringBuffer result = new StringBuffer();
		result.append("(");
		result.append(getName());
		result.append("[");
		String[] local_params = getParams();
		// Parameters are joined with no separator, so class "X" with parameters "a" and "b" prints
		// as "(X[ab])".
		for (int index = 0 ; index < local_params.length ; index++) {
			result.append(local_params[index].toString());
		}
		result.append("]");
		result.append(")");
		return result.toString();
	}

}
