package com.taldador.testengine.data;

/**
 * Plain holder for the settings shared by every test; the factory can only serialize or build
 * instances of TestScriptData and its subclasses.
 */
public class BasicTest {

	private String mID;
	private String mName;
	private int mTiming;
	/**
	 * Default run time used by the constructor; the factory falls back to 0 instead when the
	 * timing element is missing.
	 */
	private static final int DEFAULT_TIMING = 3600;
	private static final int DEFAULT_NB_THREADS = 1;
	private static final int DEFAULT_ITERATIONS = 1;
	/**
	 * Never set by the constructor, so a new test starts disabled (false) until setEnabled is
	 * called.
	 */
	private boolean mEnabled;
	private String mDescription;
	private int mNbThreads;
	private int mIterations;
	/**
	 * Not set by the constructor, so it stays null until assigned; toString then prints "null".
	 */
	private String mUserData;
	private String sessionUserID;

	/**
	 * Creates a test with the given ID and default settings.
	 */
	public BasicTest(String inID) {
		// Name, description and session user ID start as empty strings rather than null, but the
		// ID is stored exactly as passed, null included.
		setID(inID);
		setName("");
		setDescription("");
		setIterations(DEFAULT_ITERATIONS);
		setTiming(DEFAULT_TIMING);
		setNbThreads(DEFAULT_NB_THREADS);
		setSessionUserID("");

	}

	/**
	 * Returns the mID.
	 * 
	 * @return String
	 */
	public String getID() {
		return mID;
	}

	/**
	 * Sets the mID.
	 * 
	 * @param inID
	 *            The mID to set
	 */
	public void setID(String inID) {
		mID = inID;
	}

	/**
	 * Returns the mName.
	 * 
	 * @return String
	 */
	public String getName() {
		return mName;
	}

	/**
	 * Sets the mName.
	 * 
	 * @param inName
	 *            The mName to set
	 */
	public void setName(String inName) {
		mName = inName;
	}

	/**
	 * Returns the mUserData.
	 * 
	 * @return String
	 */
	public String getUserData() {
		return mUserData;
	}

	/**
	 * Sets the mUserData.
	 * 
	 * @param inUserData
	 *            The mUserData to set
	 */
	public void setUserData(String inUserData) {
		mUserData = inUserData;
	}

	/**
	 * Returns the mEnabled.
	 * 
	 * @return boolean
	 */
	public boolean getEnabled() {
		return mEnabled;
	}

	/**
	 * Sets the mEnabled.
	 * 
	 * @param inEnabled
	 *            The mEnabled to set
	 */
	public void setEnabled(boolean inEnabled) {
		mEnabled = inEnabled;
	}

	/**
	 * Sets the Session User ID
	 * 
	 * @param inSessionUserID
	 *            The session user ID to set
	 */
	public void setSessionUserID(String inSessionUserID) {
		sessionUserID = inSessionUserID;
	}

	/**
	 * Returns the sessionUserID.
	 * 
	 * @return String
	 */
	public String getSessionUserID() {
		return sessionUserID;
	}

	/**
	 * Returns the mTiming.
	 * 
	 * @return int
	 */
	public int getTiming() {
		return mTiming;
	}

	/**
	 * Sets the mTiming.
	 * 
	 * @param inTiming
	 *            The mTiming to set
	 */
	public void setTiming(int inTiming) {
		mTiming = inTiming;
	}

	/**
	 * Returns the mIterations.
	 * 
	 * @return int
	 */
	public int getIterations() {
		return mIterations;
	}

	/**
	 * Sets the mIterations.
	 * 
	 * @param iterations
	 *            The mIterations to set
	 */
	public void setIterations(int iterations) {
		mIterations = iterations;
	}

	/**
	 * Returns the mNbThreads.
	 * 
	 * @return int
	 */
	public int getNbThreads() {
		return mNbThreads;
	}

	/**
	 * Sets the mNbThreads.
	 * 
	 * @param inNbThreads
	 *            The mNbThreads to set
	 */
	public void setNbThreads(int inNbThreads) {
		mNbThreads = inNbThreads;
	}

	/**
	 * Returns the mDescription.
	 * 
	 * @return String
	 */
	public String getDescription() {
		return mDescription;
	}

	/**
	 * Sets the mDescription.
	 * 
	 * @param inDescription
	 *            The mDescription to set
	 */
	public void setDescription(String inDescription) {
		mDescription = inDescription;
	}

	/**
	 * Single-line summary for logging; ID, description and session user ID are left out.
	 */
	public String toString() {
		return new StringBuffer().append("Name : ".intern()).append(
				getName()).append(" Timing : ").append(getTiming()).append(
				" Iterations : ").append(getIterations()).append(" Threads : ")
				.append(getNbThreads()).append(" Enabled : ").append(
						getEnabled()).append(" UserData : ").append(
						getUserData()).toString();
	}
}
