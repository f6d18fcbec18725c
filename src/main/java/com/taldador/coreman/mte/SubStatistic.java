package com.taldador.coreman.mte;

public class SubStatistic extends Substitution {

    
    public final static int MIN=0;
    public final static int MAX=1;
    public final static int TOTAL=2;
    public final static int AVERAGE=3;
    public final static int LAST=4;
    public final static int COUNT=5;
    

    /**
     * This is 0, meaning MIN, until setPart is called.
     */
    private int mPart;

    
	public SubStatistic( String inVariableName ) {
				
		super( inVariableName );
	}


    
    public void setPart( int inPart ) {
        mPart = inPart;
    }
    
    
    public int getPart() {
        return mPart; 
    }


}
