/*
 * Value holder that pairs an SQL statement string with two parallel Vectors, one of column types
 * and one of column values. Index i in both Vectors describes the same column. The setters store
 * the given references as they are, and print walks both lists together.
 */
package com.taldador.db.dataload;

import java.util.Vector;

/**
 * Contains the InsertStatement and list of values
 *
 */
public class ProcessStatement
{
    private String m_sqlStatement;
    private Vector m_columnTypes;
    private Vector m_columnValues;

    public String getSqlStatement()
    {
        return m_sqlStatement;
    }

    /**
     * @param stmt
     */
    public void setSqlStatement(String stmt)
    {
        m_sqlStatement = stmt;
    }

    public Vector getColumnTypes()
    {
        return m_columnTypes;
    }

    /**
     * @param columnTypes
     */
    public void setColumnTypes(Vector columnTypes)
    {
        m_columnTypes = columnTypes;
    }

    public Vector getColumnValues()
    {
        return m_columnValues;
    }

    /**
     * @param columnValues
     */
    public void setColumnValues(Vector columnValues)
    {
        m_columnValues = columnValues;
    }

    public void print()
    {
        System.out.println("================Data================");

        System.out.println("SQL:" + m_sqlStatement);

        // The loop size comes from the types Vector, so the values Vector needs at least as many
        // entries. Both Vectors must be set before print is called.
        int size = m_columnTypes.size();

        for (int i = 0; i < size; i++)
        {
            System.out.println(m_columnTypes.get(i) + ":" + m_columnValues.get(i));
        }

        System.out.println("====================================");

    }

    /**
     * Returns only the statement text, not the types or values.
     */
    public String toString()
    {
        return m_sqlStatement;
    }

}
