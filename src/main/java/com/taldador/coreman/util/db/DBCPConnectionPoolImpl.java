/*
 * Sets up a commons-dbcp connection pool and registers it with the PoolingDriver under a key, so
 * connections are later fetched through DriverManager by URL instead of from a pool reference. The
 * constructor validates its arguments, loads the JDBC driver, builds the pool and its connection
 * factory, and registers the pool. getConnection depends on that registration having completed.
 * The getters return the interned constructor arguments, with the password in the form it was
 * passed.
 */
package com.taldador.coreman.util.db;

import com.taldador.common.util.StringChecksum;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.apache.commons.dbcp.ConnectionFactory;
import org.apache.commons.dbcp.DriverManagerConnectionFactory;
import org.apache.commons.dbcp.PoolableConnectionFactory;
import org.apache.commons.dbcp.PoolingDriver;
import org.apache.commons.pool.impl.GenericObjectPool;

public class DBCPConnectionPoolImpl implements IConnectionPool {

    private final String mKey;

    private final String mUrl;

    private final String mUsername;

    private final String mPassword;

    private final String mDriver;

    private final int mMaxSize;

    public DBCPConnectionPoolImpl(String inKey, String inDBUrl, String inUser, String inPassword, String inDriver, int inTotal, int inMin, String inCheckQuery)
            throws Exception {
        // Key, URL and driver must be non-empty. User and password are not checked here, but a
        // null in either throws NullPointerException at intern below.
        if (inKey == null || inKey.length() <= 0) {
            throw new IllegalArgumentException("inKey can not be empty");
        }
        if (inDBUrl == null || inDBUrl.length() <= 0) {
            throw new IllegalArgumentException("inDBUrl can not be empty");
        }
        if (inDriver == null || inDriver.length() <= 0) {
            throw new IllegalArgumentException("inDriver can not be empty");
        }
        mKey = inKey.intern();
        mUrl = inDBUrl.intern();
        mUsername = inUser.intern();
        mPassword = inPassword.intern();
        mDriver = inDriver.intern();
        mMaxSize = inTotal;

    	//
    	// Load JDBC Driver
    	//
        Class.forName(inDriver);

    	//
    	// Create a GenericObjectPool instance
    	//
        GenericObjectPool connectionPool = new GenericObjectPool(null);
        connectionPool.setMaxActive(inTotal);
        // With testOnBorrow set, the pool validates each connection before lending it, using the
        // check query given to PoolableConnectionFactory when one is supplied.
        connectionPool.setTestOnBorrow(true);

    	//
    	// Create a DriverManagerConnectionFactory instance
    	//
        String decodedPassword = StringChecksum.SHA(inPassword);
        // Connections are opened with the StringChecksum.SHA result of the password, not with
        // inPassword itself, which is what getPassword returns.
        ConnectionFactory connectionFactory =
                new DriverManagerConnectionFactory(inDBUrl, inUser, decodedPassword);

    	//
    	// Create PoolableConnectionFactory instance (it attaches itself to the pool)
    	//
        new PoolableConnectionFactory(
                connectionFactory, connectionPool, null,
                inCheckQuery,
                false, true);

        //
        // Load PoolingDriver class
        //		
        Class.forName("org.apache.commons.dbcp.PoolingDriver");

        //
        // Obtain the registered PoolingDriver by using getDriver method
        //
        PoolingDriver driver = (PoolingDriver) DriverManager.getDriver(ConnectionPoolFactory.DBCP_URLPREFIX);

        driver.registerPool(
                inKey, connectionPool);
    }

	/*
    * @see com.taldador.coreman.util.db.IConnectionPool#getConnection()
	*/

    public Connection getConnection() throws SQLException {
        // For key "main" this asks DriverManager for "jdbc:apache:commons:dbcp:main", which the
        // PoolingDriver serves from the pool registered under that key in the constructor.
        return DriverManager.getConnection(ConnectionPoolFactory.DBCP_URLPREFIX + mKey);
    }

    /*
     * @see com.taldador.coreman.util.db.IConnectionPool#getKey()
     */

    public String getKey() {
        return mKey;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getUsername() {
        return mUsername;
    }

    public String getPassword() {
        return mPassword;
    }

    public String getDriver() {
        return mDriver;
    }

    public int getMaxSize() {
        return mMaxSize;
    }
}
