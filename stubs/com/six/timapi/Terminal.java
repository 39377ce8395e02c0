/*
 * Stand-in for the SIX payment terminal library (com.six.timapi), which no registry serves. It is
 * not a terminal driver: no terminal is ever reached, so every terminal operation fails with a
 * TimException. Only the members the project calls are here.
 */
package com.six.timapi;

import com.six.timapi.constants.ConnectionMode;
import com.six.timapi.constants.ReceiptRequestType;
import com.six.timapi.constants.ResultCode;
import com.six.timapi.constants.TransactionType;

/**
 * A terminal that is never reached: every operation throws a TimException naming where the
 * terminal was looked for.
 */
public class Terminal {

    private final TerminalSettings settings;

    public Terminal(TerminalSettings settings) {
        this.settings = settings;
    }

    public String getLoggerName() {
        return "com.six.timapi.Terminal";
    }

    public void disconnect() throws TimException {
        // nothing is connected
    }

    public TransactionResponse transaction(TransactionType type, Amount amount) throws TimException {
        throw unreachable();
    }

    public TransactionResponse transactionCashback(TransactionType type, Amount amount, Amount cashback) throws TimException {
        throw unreachable();
    }

    public void commit() throws TimException {
        throw unreachable();
    }

    public TransactionResponse receiptRequest(ReceiptRequestType type) throws TimException {
        throw unreachable();
    }

    public BalanceResponse balance() throws TimException {
        throw unreachable();
    }

    public void activate() throws TimException {
        throw unreachable();
    }

    public void deactivate() throws TimException {
        throw unreachable();
    }

    private TimException unreachable() {
        String where = settings.getConnectionMode() == ConnectionMode.ON_FIX_IP
                ? settings.getConnectionIPString()
                : "broadcast, terminal " + settings.getTerminalId();
        return new TimException(ResultCode.CONNECTION_FAILED, "Brak połączenia z terminalem (" + where + ")");
    }
}
