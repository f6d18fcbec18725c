/*
 * Keeps one shared JDBC connection for the whole JVM. The first successful getConnection call
 * loads the driver, connects and records the database product name. Later calls return that same
 * connection whatever arguments they pass, until close clears it and the next call connects again.
 */
package com.taldador.db.dataload;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;

public class LocalConnection
{

    private LocalConnection ()
    {}

    private static Connection _instance = null;
    private static String _dbVendor = null;

    public static Connection getConnection(String driver,
                                           String URL,
                                           String user,
                                           String pass)
                                    throws Exception
    {

        if (_instance == null)
        {
            try
            {
                Class.forName(driver);
                _instance = DriverManager.getConnection(URL, user, pass);
                DatabaseMetaData dbm = _instance.getMetaData();
                _dbVendor = dbm.getDatabaseProductName();
            }
            catch (Exception e)
            {
                // On failure, the cached reference is cleared so that the next call tries again.
                // The cause's message is rethrown in a plain Exception.
                _instance = null;
                throw new Exception (e.getMessage());
            }
        }
        return _instance;
    }

    public static String getDatabaseVendor ()
    {
        // Null until a connection succeeds. close does not clear it, so it keeps the last vendor
        // name.
        return _dbVendor;
    }

    public static void close ()
    {
        try
        {
            // If nothing is open, _instance is null and the exception is swallowed. close can
            // therefore be called at any time.
            _instance.close();
        }
        catch (Exception e) {}
        _instance = null;
    }
}
