/*
 * Holds one JDBC connection shared by the whole process in static fields. The first getConnection
 * call opens it and records the database product name; later calls return that same connection
 * whatever arguments they pass. close drops it, so the next call opens a new one.
 */
package com.taldador.ccore.db.utils;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;

public class LocalConnection {


    // Constructor(s)
    private LocalConnection() {}

    private static Connection _instance = null;
    private static String      _dbVendor = null;

    public static Connection getConnection(String driver, String URL, String user, String pass) throws Exception {
        if(_instance == null) {
            try{
                Class.forName(driver);
                _instance = DriverManager.getConnection(URL,user,pass);
                DatabaseMetaData dbm = _instance.getMetaData();
                _dbVendor = dbm.getDatabaseProductName();
            }
            catch(Exception e){
                // Reset so that a failed open is tried again on the next call instead of leaving a
                // half-set state.
                _instance = null;
                throw new Exception(e.getMessage());
            }
        }
        return _instance;
    }


    /**
     * Null until the first successful getConnection call; it is not cleared by close.
     */
    public static String getDatabaseVendor() {
        return _dbVendor;
    }

    public static void close() {
        try {
            // Calling this before any connection exists throws inside the try and is ignored.
            _instance.close();
        }
        catch( Exception e) {
            // Eat it
        }
        _instance = null;
    }

}
