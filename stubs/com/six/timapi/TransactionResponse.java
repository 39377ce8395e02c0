/*
 * Stand-in for the SIX payment terminal library (com.six.timapi), which no registry serves. It is
 * not a terminal driver: no terminal is ever reached, so every terminal operation fails with a
 * TimException. Only the members the project calls are here.
 */
package com.six.timapi;

public class TransactionResponse {

    private final PrintData printData;
    private final Amount amountOther;

    public TransactionResponse(PrintData printData, Amount amountOther) {
        this.printData = printData;
        this.amountOther = amountOther;
    }

    public PrintData getPrintData() {
        return printData;
    }

    public Amount getAmountOther() {
        return amountOther;
    }
}
