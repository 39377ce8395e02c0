/*
 * Stand-in for the SIX payment terminal library (com.six.timapi), which no registry serves. It is
 * not a terminal driver: no terminal is ever reached, so every terminal operation fails with a
 * TimException. Only the members the project calls are here.
 */
package com.six.timapi;

import com.six.timapi.constants.Recipient;

public class Receipt {

    private final Recipient recipient;
    private final String value;

    public Receipt(Recipient recipient, String value) {
        this.recipient = recipient;
        this.value = value;
    }

    public Recipient getRecipient() {
        return recipient;
    }

    public String getValue() {
        return value;
    }
}
