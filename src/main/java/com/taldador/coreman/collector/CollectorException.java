/*
 * Checked error for collector scheduling, agent creation and buffer processing; handlers for
 * CoremanException also catch it.
 */
package com.taldador.coreman.collector;

import com.taldador.coreman.sdk.CoremanException;

public class CollectorException extends CoremanException {
public CollectorException(String s) {
        super(s);
    }
    public CollectorException(Exception e) {
        super(e);
    }
    public CollectorException(String s, Exception e) {
        super(s, e);
    }
}
