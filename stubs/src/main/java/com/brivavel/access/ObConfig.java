// Stand-in for the access server's AccessGate SDK set-up class com.brivavel.access.ObConfig.
// The access server is not rebuilt: this plain stand-in takes any installation directory and
// otherwise does nothing.
package com.brivavel.access;

public class ObConfig {

    private static final String SDK_VERSION = "stand-in";

    public static void initialize(String installDir) throws ObAccessException {
        if (installDir == null) {
            throw new ObAccessException("No AccessGate installation directory");
        }
    }

    public static String getSDKVersion() {
        return SDK_VERSION;
    }

    public static void shutdown() {
    }
}
