package com.taldador.coreman.util.hook;

/**
 * Base holding only a name; the name may be null until set, nothing here checks it.
 */
public class BasicHook {

	private String mName;

	/**
	 * Get name.
	 * @return name as String.
	 */
	public String getName() {
		return mName;
	}
	
	/**
	 * Set name.
	 * @param inName the name to set
	 */
	public void setName(String inName) {
		mName = inName;
	}

}
