package com.taldador.coreman.sdk.measurement;

public class QueryBehavior 
{
	
	public QueryBehavior(String sessionId, int fetchSize)
	{
		 setSessionId(sessionId);
		 // Both ids start out the same and can diverge later through the setters.
		 setRealSessionId(sessionId);
		 setFetchSize(fetchSize);
	}
	
	/** Set session id
	 */
	public void setSessionId(String inSessionId) 
	{
		mSessionId = inSessionId; 
	}
	
	/** Get session id
	 */
	public String getSessionId() { return mSessionId; }
	
	
	/** Set real session id
	 */
	public void setRealSessionId(String inRealSessionId) 
	{
		mRealSessionId = inRealSessionId; 
	}
	
	/** Get real session id
	 */
	public String getRealSessionId() { return mRealSessionId; }
	
	
	/** Set fetch size
	 */
	public void setFetchSize(int inFetchSize) 
	{
		mFetchSize = inFetchSize; 
	}

 	/** Get fetch size
 	 */
 	public int getFetchSize() { return mFetchSize;	}
	
	private String mSessionId;
	private String mRealSessionId;
	private int mFetchSize;
	
}
