/*
 * Stand-in for the SIX payment terminal library (com.six.timapi), which no registry serves. It is
 * not a terminal driver and reaches no terminal: Terminal answers each request itself as an
 * accepting terminal would (a purchase, a purchase with cash back or a refund of more than 0 is
 * approved with one receipt text; an amount of 0 or less is declined). Only the members the
 * project calls are here.
 */
package com.six.timapi;

import com.six.timapi.constants.ResultCode;

@SuppressWarnings("serial")
public class TimException extends Exception {

    private final ResultCode resultCode;
    private final NativeError nativeError;
    private final PrintData printData;

    public TimException(ResultCode resultCode, String errorMessage) {
        super(errorMessage);
        this.resultCode = resultCode;
        this.nativeError = null;
        this.printData = null;
    }

    public ResultCode getResultCode() {
        return resultCode;
    }

    public String getErrorMessage() {
        return getMessage();
    }

    public NativeError getNativeError() {
        return nativeError;
    }

    public PrintData getPrintData() {
        return printData;
    }
}
