/*
 * Holds one session's open JDBC statement and its result set, together with the id it is stored
 * under, the batch size and a last-usage time in milliseconds that the constructor sets to the
 * creation time.
 */
package com.taldador.coreman.dal.mstore;

import java.sql.ResultSet;
import java.sql.Statement;

public class StoredStatement {
    private Statement mStatement;
    private ResultSet mResultSet;
    private String    mId;
    private long      mLastUsage;
    private int       mFetchSize;
    
    public StoredStatement( String inId, int inFetchSize, Statement inStatement ) {
        mId       = inId;
        mStatement = inStatement;
        setFetchSize( inFetchSize );
        setLastUsage( System.currentTimeMillis() );
    }
    
    public int getFetchSize() { return( mFetchSize ); }
    public void setFetchSize( int inValue ) { 
        mFetchSize = inValue; 
        // The field keeps the new value even if the driver rejects it; that failure only goes to
        // standard output, so getFetchSize can differ from the statement's real setting.
        try { mStatement.setFetchSize( inValue ); } catch ( Exception e ) { System.out.println( "WARNING : Could not set fetch size : " + e ); } 
    }
    
    public ResultSet getResultSet() { return( mResultSet ); }
    public void setResultSet( ResultSet inResultSet ) { mResultSet = inResultSet; }

    public long getLastUsage() { return( mLastUsage ); }
    public void setLastUsage( long inTime ) { mLastUsage = inTime; }
    
    public Statement getStatement() { return( mStatement ); }
    public String    getId() { return( mId ); }
}
