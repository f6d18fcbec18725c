package com.taldador.coreman.util.db;

import com.taldador.coreman.util.Coreman;

public class DBConfigData {

    private String mUrl;
    private String mDriver;
    private String mUser;
    private String mPassword;
    private int mMaxConnections;
    private int mMinConnections;
    private int mCacheInterval;

    /**
     * Method loadFromRoot.
     *
     * @param inRoot inRoot
     */
    public void loadFromRoot(String inRoot) {
        // Any key that is missing falls back to these defaults: empty strings, one connection for
        // both max and min, and a reload interval of 60.
        setUrl(Coreman.getProperty(inRoot + "/url", ""));
        setDriver(Coreman.getProperty(inRoot + "/driver", ""));
        setUser(Coreman.getProperty(inRoot + "/userid", ""));
        setPassword(Coreman.getProperty(inRoot + "/password", ""));
        setMaxConnections(Coreman.getInt(inRoot + "/max-connections", 1));
        setMinConnections(Coreman.getInt(inRoot + "/min-connections", 1));
        setCacheInterval(Coreman.getInt(inRoot + "/reload-cache-interval", 60));
    }

    /**
     * Returns the Url.
     *
     * @return String
     */
    public String getUrl() {
        return mUrl;
    }

    /**
     * Sets the Url.
     *
     * @param inUrl inUrl
     */
    public void setUrl(String inUrl) {
        mUrl = inUrl;
    }

    /**
     * Returns the Driver.
     *
     * @return String
     */
    public String getDriver() {
        return mDriver;
    }

    /**
     * Sets the Driver.
     *
     * @param inDriver inDriver
     */
    public void setDriver(String inDriver) {
        mDriver = inDriver;
    }

    /**
     * Returns the User.
     *
     * @return String
     */
    public String getUser() {
        return mUser;
    }

    /**
     * Sets the User.
     *
     * @param inUser inUser
     */
    public void setUser(String inUser) {
        mUser = inUser;
    }

    /**
     * Returns the Password.
     *
     * @return String
     */
    public String getPassword() {
        return mPassword;
    }

    /**
     * Sets the Password.
     *
     * @param inPassword inPassword
     */
    public void setPassword(String inPassword) {
        mPassword = inPassword;
    }

    /**
     * Returns the MaxConnections.
     *
     * @return int
     */
    public int getMaxConnections() {
        return mMaxConnections;
    }

    /**
     * Sets the MaxConnections.
     *
     * @param inMaxConnections inMaxConnections
     */
    public void setMaxConnections(int inMaxConnections) {
        mMaxConnections = inMaxConnections;
    }

    /**
     * Returns the MinConnections.
     *
     * @return int
     */
    public int getMinConnections() {
        return mMinConnections;
    }

    /**
     * Sets the MinConnections.
     *
     * @param inMinConnections inMinConnections
     */
    public void setMinConnections(int inMinConnections) {
        mMinConnections = inMinConnections;
    }

    /**
     * Returns the CacheInterval.
     *
     * @return int
     */
    public int getCacheInterval() {
        return mCacheInterval;
    }

    /**
     * Sets the CacheInterval.
     *
     * @param inCacheInterval inCacheInterval
     */
    public void setCacheInterval(int inCacheInterval) {
        mCacheInterval = inCacheInterval;
    }

    public String toString() {
        // The password is included in this output as it is stored.
        return getUrl() + ":" + getDriver() + ":" + getUser() + ":" + getPassword() + ":" + getMaxConnections() + ":" + getMinConnections() + ":"
                + getCacheInterval();
    }
}
