/*
 * Data-access exception carrying a type code. Every constructor sets it to TYPE_OPERATIONAL, and
 * callers can switch it to TYPE_BUSINESS with setType.
 */
package com.taldador.policymanager.da;

import com.taldador.policymanager.sdk.base.exception.BaseException;

public class DAException extends BaseException {
    public static final int TYPE_BUSINESS = 110;
    public static final int TYPE_OPERATIONAL = 111;

    private int mType;

    public DAException() {
        mType = TYPE_OPERATIONAL;
    }

    public DAException(String message) {
        super(message);
        mType = TYPE_OPERATIONAL;
    }

    public DAException(String message, Throwable cause) {
        super(message, cause);
        mType = TYPE_OPERATIONAL;
    }

    public DAException(Throwable cause) {
        super(cause);
        mType = TYPE_OPERATIONAL;
    }

    public int getType() {
        return mType;
    }

    /**
     * Any int is accepted; the value is not checked against the two constants.
     */
    public void setType(int type) {
        mType = type;
    }
}
