package com.taldador.coreman.mte;

/**
 * <code>SubBucket</code>
 *
 * Represents a bucket substitution
 */
public class SubBucket extends Substitution {
	
	
	/**
	 * Bucket to count inside a Threshold variable. It stays null until setBucketId is called.
	 */
	private String mBucketId;


	public SubBucket( String inVariableName ) {
		super( inVariableName );
	}


	public void setBucketId( String inBucketId ) {
		mBucketId = inBucketId;
	}


	public String getBucketId() {
		return mBucketId;
	}

}
