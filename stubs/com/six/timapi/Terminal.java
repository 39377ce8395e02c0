/*
 * Stand-in for the SIX payment terminal library (com.six.timapi), which no registry serves. It is
 * not a terminal driver and reaches no terminal: Terminal answers each request itself as an
 * accepting terminal would (a purchase, a purchase with cash back or a refund of more than 0 is
 * approved with one receipt text; an amount of 0 or less is declined). Only the members the
 * project calls are here.
 */
package com.six.timapi;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.six.timapi.constants.ConnectionMode;
import com.six.timapi.constants.ReceiptRequestType;
import com.six.timapi.constants.Recipient;
import com.six.timapi.constants.ResultCode;
import com.six.timapi.constants.TransactionType;

/**
 * A terminal that answers from the request: each transaction of more than 0 is approved with a
 * receipt of its type, amount, cash back, date and an authorisation number (the same text for the
 * merchant and the cardholder), and counts in the balance once committed; the balance receipt
 * gives the count and total committed since the last balance, and a reprint gives the last
 * receipt again.
 */
public class Terminal {

    private final TerminalSettings settings;
    private int authorisation = 0;
    private String lastReceipt;
    private Amount pending;
    private int count = 0;
    private BigDecimal total = BigDecimal.ZERO;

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
        return transactionCashback(type, amount, null);
    }

    public TransactionResponse transactionCashback(TransactionType type, Amount amount, Amount cashback) throws TimException {
        if (amount.getDecimalValue().signum() <= 0) {
            throw new TimException(ResultCode.DECLINED, "Transakcja odrzucona: kwota " + amount.getDecimalValue());
        }
        authorisation++;
        StringBuilder text = new StringBuilder(header())
                .append(type).append('\n')
                .append("KWOTA: ").append(amount.getDecimalValue().setScale(2, RoundingMode.HALF_UP)).append(' ').append(amount.getCurrency()).append('\n');
        if (cashback != null) {
            text.append("CASHBACK: ").append(cashback.getDecimalValue().setScale(2, RoundingMode.HALF_UP)).append('\n');
        }
        text.append("AUTORYZACJA: ").append(String.format("%06d", authorisation)).append('\n').append("ZAAKCEPTOWANA");
        lastReceipt = text.toString();
        pending = type == TransactionType.CREDIT ? new Amount(-amount.getDecimalValue().doubleValue(), amount.getCurrency()) : amount;
        return new TransactionResponse(printData(lastReceipt), cashback);
    }

    public void commit() throws TimException {
        if (pending != null) {
            count++;
            total = total.add(pending.getDecimalValue());
            pending = null;
        }
    }

    public TransactionResponse receiptRequest(ReceiptRequestType type) throws TimException {
        return new TransactionResponse(printData(lastReceipt == null ? header() + "BRAK TRANSAKCJI" : lastReceipt), null);
    }

    public BalanceResponse balance() throws TimException {
        String text = header() + "BALANCE\nTRANSAKCJE: " + count + "\nSUMA: " + total.setScale(2, RoundingMode.HALF_UP);
        count = 0;
        total = BigDecimal.ZERO;
        return new BalanceResponse(printData(text));
    }

    public void activate() throws TimException {
        // the session is always active
    }

    public void deactivate() throws TimException {
        // the session is always active
    }

    private String header() {
        String where = settings.getConnectionMode() == ConnectionMode.ON_FIX_IP
                ? settings.getConnectionIPString()
                : settings.getTerminalId();
        return "TERMINAL: " + where + "\n" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "\n";
    }

    private static PrintData printData(String text) {
        PrintData data = new PrintData();
        data.getReceipts().add(new Receipt(Recipient.MERCHANT, text));
        data.getReceipts().add(new Receipt(Recipient.CARDHOLDER, text));
        return data;
    }
}
