/*
 * Keeps one lazily opened JDBC connection in static state, and records the database product name
 * when it opens.
 */
package com.brivavel.dbpatch.db;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;

/**
 * Holds a single shared database connection.
 *
 */
public class LocalConnection
{
    private LocalConnection() {}

    private static Connection _instance = null;

    private static String _dbVendor = null;

    /**
     * Opens a connection only when none is held, so later calls return the same connection
     * whatever arguments they pass. On failure the field is cleared and only the original message
     * is rethrown.
     */
    public static Connection getConnection(String driver, String URL, String user, String pass) throws Exception {

        if(_instance == null) {

            // set static variable for next time
            try {
                Class.forName(driver);
                _instance = DriverManager.getConnection(URL, user, pass);
                DatabaseMetaData dbm = _instance.getMetaData();
                _dbVendor = dbm.getDatabaseProductName();
            }
            catch (Exception e) {

                _instance = null;
                throw new Exception(e.getMessage());

            }

        }

        return _instance;
    }

    public static String getDatabaseVendor()
    {
        // Stays null until a getConnection call succeeds.
        return _dbVendor;
    }

    public static void close()
    {
        try
        {
            // Exceptions from closing, including when no connection is held, are ignored, and
            // clearing the field lets the next getConnection open a fresh connection.
            _instance.close();
        }

        catch(Exception e)
        {}

        _instance = null;
    }

}
