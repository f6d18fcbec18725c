/*
 * Builds connection pools by type; only TYPE_DBCP is handled, which creates a
 * DBCPConnectionPoolImpl from the given settings.
 */
package com.taldador.coreman.util.db;

public class ConnectionPoolFactory {
    public static final byte TYPE_DBCP = 1;

    public static final String DBCP_URLPREFIX = "jdbc:apache:commons:dbcp:";

    public static synchronized IConnectionPool getConnectionPool(
            int inType, String inKey,
            String inDBUrl, String inUser, String inPassword, String inDriver,
            int inTotal, int inMin, String inCheckQuery
    )
            throws Exception {
        switch (inType) {
            case TYPE_DBCP:
                return new DBCPConnectionPoolImpl(
                        inKey, inDBUrl, inUser, inPassword, inDriver,
                        inTotal, inMin, inCheckQuery);
        }
        // Any other type value, such as 2, falls out of the switch and yields null, so callers
        // must check the result.
        return null;
    }
}
