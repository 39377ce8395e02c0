package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Request data handed to the card service. Only the operation, amount, balance and the completed
 * and cancelled flags are stored. Every other field returns a fixed empty or zero value, and the
 * error message and receipt text setters discard their input.
 */
public class TransactionRequest implements TransactionData {
    private CpdOperation operation;
    private INumber amount;
    private INumber balance;
    private boolean completed;
    private boolean cancelled;

    @Override
    public String getApplicationName() {
        return "PC-Market";
    }

    @Override
    public String getCashierName() {
        return "";
    }

    @Override
    public CalendarDate getDate() {
        // Reads the clock on every call, so two reads can differ.
        return DateFactory.now();
    }

    @Override
    public CpdOperation getOperation() {
        return this.operation;
    }

    public void setOperation(CpdOperation op) {
        this.operation = op;
    }
    @Override
    public INumber getAmount() {
        return this.amount;
    }

    public void setAmount(INumber anAmount) {
        this.amount = anAmount;
    }

    @Override
    public int getBatchNumber() {
        return 0;
    }

    @Override
    public int getReferenceNumber() {
        return 0;
    }

    @Override
    public int getTransactionNumber() {
        return 0;
    }

    @Override
    public String getTransactionId() {
        return "";
    }

    @Override
    public Company getCompany() {
        // Returns a new adapter on every call, and that adapter holds no company data.
        return new RequestAdapter(this);
    }

    @Override
    public boolean isSuccessful() {
        return this.cancelled;
    }

    @Override
    public void setSuccess(boolean isCanceled) {
        this.cancelled = isCanceled;
    }

    @Override
    public boolean isCompleted() {
        // Set by the card service; performOperation returns this value as its result.
        return this.completed;
    }

    @Override
    public void setFinished(boolean completed) {
        this.completed = completed;
    }

    @Override
    public String getErrorMessage() {
        return null;
    }

    @Override
    public void setErrorMessage(String aString) {
    }

    @Override
    public String getCardNumber() {
        return "";
    }

    @Override
    public void setReceiptText(String aString) {
    }

    @Override
    public String getTerminalId() {
        return "";
    }

    @Override
    public boolean isCashbackDisabled() {
        return false;
    }

    @Override
    public INumber getCashBackAmount() {
        return this.balance;
    }

    @Override
    public void setCashBackAmount(INumber number) {
        this.balance = number;
    }

    @Override
    public SaleDocument getSaleDocument() {
        return null;
    }

    /**
     * The request holds no device connection, so Cancel only closes the dialog; the outcome stays
     * as the card service set it.
     */
    @Override
    public boolean cancelTransaction() {
        return true;
    }

    @Override
    public boolean confirmInput() {
        return true;
    }
}
