package com.taldador.ccore.db.utils;

import java.sql.Types;

/**
 * Names the column types of the data export and import tools: the name written in an exported
 * column's Type attribute for a JDBC type, as ImportData reads it back (STRING, CLOB, BLOB,
 * NUMBER, LONG, FLOAT, DOUBLE, DATE).
 */
public class DataTypes {

    private DataTypes() {
    }

    /**
     * @param sqlType a java.sql.Types code
     * @return the export type name; types with no own name are exported as STRING
     */
    public static String getType(int sqlType) {
        switch (sqlType) {
            case Types.CLOB:
            case Types.NCLOB:
            case Types.LONGVARCHAR:
            case Types.LONGNVARCHAR:
                return "CLOB";
            case Types.BLOB:
            case Types.BINARY:
            case Types.VARBINARY:
            case Types.LONGVARBINARY:
                return "BLOB";
            case Types.TINYINT:
            case Types.SMALLINT:
            case Types.INTEGER:
            case Types.NUMERIC:
            case Types.DECIMAL:
                return "NUMBER";
            case Types.BIGINT:
                return "LONG";
            case Types.REAL:
            case Types.FLOAT:
                return "FLOAT";
            case Types.DOUBLE:
                return "DOUBLE";
            case Types.DATE:
            case Types.TIME:
            case Types.TIMESTAMP:
                return "DATE";
            default:
                return "STRING";
        }
    }
}
