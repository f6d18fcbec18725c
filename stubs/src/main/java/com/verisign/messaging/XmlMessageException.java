// Stand-in for the TSIK error com.verisign.messaging.XmlMessageException (working): a secured message is
// malformed or cannot be processed.
package com.verisign.messaging;

import java.security.GeneralSecurityException;

public class XmlMessageException extends GeneralSecurityException {
    public XmlMessageException(String msg) {
        super(msg);
    }

    public XmlMessageException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
