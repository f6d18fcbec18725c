// Stand-in for the TSIK error com.verisign.xpath.XPathException (working): a location could not be evaluated.
package com.verisign.xpath;

public class XPathException extends RuntimeException {
    public XPathException(String msg) {
        super(msg);
    }

    public XPathException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
