/*
 * Stand-in for the SIX payment terminal library (com.six.timapi), which no registry serves. It is
 * not a terminal driver: no terminal is ever reached, so every terminal operation fails with a
 * TimException. Only the members the project calls are here.
 */
package com.six.timapi;

public class NativeError {

    private final int errorCode;
    private final String message;

    public NativeError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
