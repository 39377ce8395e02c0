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

    CpdOperation getOperation() throws ServiceException7;

    INumber getAmount();

    int getTerminalNumber();

    int getShopNumber();

    int getReceiptNumber();

    String getTransactionId();

    Company getCompany();

    boolean isCancelled();

    void setCancelled(boolean cancelled);

    boolean isCompleted();

    void setCompleted(boolean completed);

    String getErrorMessage();

    void setErrorMessage(String errorMessage);

    String getReceiptText();

    void setReceiptText(String receiptText);

    String getComment();

    boolean isCashbackDisabled();

    INumber getCashBackAmount();

    void setCashBackAmount(INumber cashBackAmount);

    SaleDocument getSaleDocument();
}
