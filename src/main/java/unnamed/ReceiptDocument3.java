package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Editing surface over one receipt document, from opening through printing and commit or rollback.
 */
public interface ReceiptDocument3 {

    /**
     * May block on the given progress; failures surface as EReceiptInvoiceException.
     */
    void open(AwaitableProgress progress) throws EReceiptInvoiceException;

    void close() throws EReceiptInvoiceException;

    CalendarDate getDate();

    void setDate(CalendarDate date);

    TransactionContext getContext();

    TransactionContext getSnapshotContext();

    SalesSession getSession();

    PaymentForm3 getPaymentForm();

    CheckResult validate(Receipt5 session);

    PaymentForm3[] getPaymentForms();

    void setDueDate(CalendarDate dueDate) throws DateException;

    /**
     * Takes line before column.
     */
    ReceiptItem5 addItem(int line, int col) throws EReceiptInvoiceException;

    int getLineCount(int col) throws EReceiptInvoiceException;

    /**
     * Note the argument order here is column then line, unlike addItem.
     */
    void setLineAmount(int col, int line, INumber amount) throws EReceiptInvoiceException;

    void clearLines();

    /**
     * Both positions are line indexes; either exception type may be thrown.
     */
    void moveLine(int srcline, int dstline) throws EReceiptInvoiceException, ReceiptException2;

    void setTotals(INumber net, INumber tax) throws ReceiptException2;


    boolean isAmountAllowed(INumber amount);

    boolean isEmpty();

    Product2 findProduct(INumber col);

    ReceiptAmounts getAmounts() ;

    PaymentFormValue[] getPaymentValues();

    int getStatus();

    String getNote();

    void setNote(String value);

    boolean isPrinted();

    String getNumber();

    String getSeries();

    Value2 getCode();

    void setCustomer(Customer2 value);

    Receipt5 getSubReceipt(int count) throws ReceiptException2;

    boolean isRefund();

    void setRefund(boolean refundSet);

    INumber getTotal();

    INumber getPaid();

    String getComment();

    INumber getChange();

    void setChange(INumber value);

    StringEditor getNumbering();

    boolean isCancelled();

    CalendarDate getCreated();

    String getCashier();

    /**
     * requestNumber and source are passed through to the printer path.
     */
    void print(AwaitableProgress progress, String source, boolean requestNumber) throws PrintException, FormatException;

    PaymentFormType getType();

    void setType(PaymentFormType type);    

    Value2 getVatCode();

    /**
     * commit and rollback end an edit; only commit declares a failure.
     */
    void commit() throws EReceiptInvoiceException, ReceiptEditingException;

    void rollback();

    void flush();

    ReceiptType getReceiptType();

    String getPrinterName();

    void setPrinterInfo(String printerName, String shortName);

    String getFooter();

    void setPinpadRequest(PinpadRequest request); 
}
