/*
 * Carries one row's parameterized INSERT: the SQL text with '?' placeholders and parallel vectors
 * of value strings and type names. getXMLValues fills it, and createData reads it, binding the
 * element at index i to placeholder i+1.
 */
package com.taldador.ccore.db.utils;

import java.util.Vector;

public class ProcessStatement {

    
    private String m_sqlStatement;
    private Vector m_columnTypes;
    private Vector m_columnValues;

    public String getSqlStatement() {
        return(m_sqlStatement);
    }
    public void setSqlStatement(String stmt) {
        m_sqlStatement = stmt;
    }
    public Vector getColumnTypes() {
        return m_columnTypes;
    }
    public void setColumnTypes(Vector columnTypes) {
        m_columnTypes = columnTypes;
    }
    public Vector getColumnValues() {
        return m_columnValues;
    }
    public void setColumnValues(Vector columnValues) {
        m_columnValues = columnValues;
    }
    
    public void print() {
        System.out.println("================Data================");
		System.out.println("SQL:" + m_sqlStatement);
			
        // print reads the values at the same indexes as the types, so both vectors must be set and
        // be equal in length.
        int size = m_columnTypes.size();
		for ( int i=0; i< size; i++) {
			System.out.println(m_columnTypes.get(i) + ":" + m_columnValues.get(i));
		}
        System.out.println("====================================");
    }
    
    public String toString() {
        return m_sqlStatement;
    }
    

}
