// Stand-in for the access server's AccessGate SDK class com.brivavel.access.ObUserSession, a user's
// signed-in session. Plain stand-in (the access server is not rebuilt): it knows no users and no
// session tokens, so creating a session always fails with ObAccessException.
package com.brivavel.access;

import java.util.Hashtable;

public class ObUserSession {

    // Status the callers read as "logged in".
    private static final int LOGGEDIN = 1;

    public ObUserSession(String sessionToken) throws ObAccessException {
        throw new ObAccessException("Unknown session token");
    }

    public ObUserSession(ObResourceRequest resource, Hashtable credentials) throws ObAccessException {
        throw new ObAccessException("Unknown user");
    }

    public int getStatus() {
        return LOGGEDIN - 1;
    }

    public String getSessionToken() {
        return null;
    }

    public String getUserIdentity() {
        return null;
    }

    public Hashtable getActions(String actionType) {
        return new Hashtable();
    }

    public boolean isAuthorized(ObResourceRequest resource) throws ObAccessException {
        return false;
    }
}
