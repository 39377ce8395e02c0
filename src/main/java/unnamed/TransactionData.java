package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * One card-terminal operation as the POS hands it to a payment driver
 * ({@link TransactionHandler2#runTransaction(TransactionData)}): what to run (operation, amount),
 * where it comes from (application, cashier, shop, terminal, receipt, sale document), and the
 * outcome the driver writes back (success, finished, error message, receipt text, cash-back amount).
 */
public interface TransactionData {

    String getApplicationName();

    String getCashierName();

    CalendarDate getDate();

    CpdOperation getOperation();

    INumber getAmount();

    int getBatchNumber();

    int getReferenceNumber();

    int getTransactionNumber();

    String getTransactionId();

    Company getCompany();

    boolean isSuccessful();

    void setSuccess(boolean success);

    boolean isCompleted();

    void setFinished(boolean finished);

    String getErrorMessage();

    void setErrorMessage(String errorMessage);

    String getCardNumber();

    void setReceiptText(String receiptText);

    String getTerminalId();

    boolean isCashbackDisabled();

    INumber getCashBackAmount();

    void setCashBackAmount(INumber cashBackAmount);

    SaleDocument getSaleDocument();

    /**
     * Asked by the card dialog when its Cancel button is pressed.
     *
     * @return whether the dialog may close
     */
    boolean cancelTransaction();

    /**
     * Asked by the card dialog when its Close button is pressed.
     *
     * @return whether the dialog may close
     */
    boolean confirmInput();
}
