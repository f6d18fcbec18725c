// Stand-in for the TSIK unchecked error com.verisign.util.InternalRuntimeException (working).
package com.verisign.util;

public class InternalRuntimeException extends RuntimeException {
    public InternalRuntimeException(String msg) {
        super(msg);
    }

    public InternalRuntimeException(Throwable cause) {
        super(cause);
    }
}
