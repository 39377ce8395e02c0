package unnamed;

import java.util.List;

/**
 * State of a card transaction as the Paymentsense terminal service reports it while it is polled:
 * notifications (newest first), result, receipt texts, accepted cashback and the message for the
 * user. The whole answer is kept so it can be saved.
 */
class TransactionResponse5 {

    private final JsonObject json;

    TransactionResponse5(JsonObject json) {
        this.json = json;
    }

    JsonObject getJson() {
        return json;
    }

    /**
     * @return CardTerminalState entries
     */
    List getNotifications() {
        return ReportUtils.getStatusEvents(json, "notifications");
    }

    TransactionResult2 getTransactionResult() {
        return ReportUtils.getTransactionResult(json, "transactionResult");
    }

    String[] getMerchantReceiptLines() {
        return ReportUtils.getStringArray(json, "receiptLines", "merchant");
    }

    String[] getCustomerReceiptLines() {
        return ReportUtils.getStringArray(json, "receiptLines", "customer");
    }

    /**
     * @return the accepted cashback in minor units
     */
    int getAmountCashback() {
        return ReportUtils.getInt(json, "amountCashback");
    }

    String getUserMessage() {
        return ReportUtils.getString(json, "userMessage");
    }
}
