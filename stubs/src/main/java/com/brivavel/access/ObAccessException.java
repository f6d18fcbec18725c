// Stand-in for the access server's AccessGate SDK exception com.brivavel.access.ObAccessException
// (plain stand-in; the access server is not rebuilt).
package com.brivavel.access;

public class ObAccessException extends Exception {

    public ObAccessException(String message) {
        super(message);
    }
}
