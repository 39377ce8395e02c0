package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Editor of an invoice made out to receipts: buyer and payer, items, payments, issuing and printing.
 */
public interface ReceiptDocument3 {

    /**
     * May block on the given progress; failures surface as EReceiptInvoiceException.
     */
    void issue(AwaitableProgress progress) throws EReceiptInvoiceException;

    void close() throws EReceiptInvoiceException;

    CalendarDate getIssueDate();

    /** Issue date as printed on the document (dd.MM.yyyy); empty without an issue date. */
    default String getDocumentDate() {
        return getIssueDate() == null ? "" : getIssueDate().format2("dd.MM.yyyy");
    }

    /** Issue time as printed on the document (HH:mm); empty without an issue date. */
    default String getDocumentTime() {
        return getIssueDate() == null ? "" : getIssueDate().format2("HH:mm");
    }

    /** Id of the document's tax base; no invoice editor holds one. */
    default Value2 getTaxBase() {
        return null;
    }

    void setIssueDate(CalendarDate date);

    TransactionContext getBuyer();

    TransactionContext getPayer();

    SalesSession getSession();

    PaymentForm3 getDefaultPaymentForm();

    CheckResult addReceipt(Receipt5 receipt);

    /**
     * Takes the receipt onto the document, as the invoice dialog's receipt filter does; a receipt
     * the document refuses (a conflicting payer, receipt or rounding) is reported.
     */
    default void setReceipt(Receipt5 receipt) throws ReceiptEditingException {
        CheckResult result = addReceipt(receipt);
        if (result != CheckResult.Ok) {
            throw new ReceiptEditingException(ReceiptError.RECEIPT_ACCEPT_ERROR, result.toString());
        }
    }

    /** Time of the document's last change; no invoice editor keeps one. */
    default void setChangeTime(CalendarDate time) {
    }

    PaymentForm3[] getPaymentForms();

    void setDueDate(CalendarDate dueDate) throws DateException;

    /**
     * Takes the receipt index before the position on that receipt.
     */
    ReceiptItem5 getItem(int receiptIndex, int positionIndex) throws EReceiptInvoiceException;

    int getPositionCount(int receiptIndex) throws EReceiptInvoiceException;

    /**
     * Same index order as getItem: receipt, then position on that receipt.
     */
    void setQuantity(int receiptIndex, int positionIndex, INumber quantity) throws EReceiptInvoiceException;

    void clearItems();

    /** Recalculates the document's totals after its items have been changed. */
    void finish() throws ReceiptException2;

    /**
     * Applies the discount type to one document line; either exception type may be thrown.
     */
    void setDiscount(int lineIndex, int discountType) throws EReceiptInvoiceException, ReceiptException2;

    void applyQuantity(INumber rate, INumber amount) throws ReceiptException2;


    boolean isValidRate(INumber rate);

    boolean hasItems();

    /** True once the receipts' discount has been applied to every source receipt (setDiscount). */
    boolean isDiscountSet();

    Product2 getDiscountPolicy(INumber rate);

    ReceiptAmounts getTotalsView() ;

    PaymentFormValue[] getPayments();

    int getItemCount();

    String getRemarks();

    void setDescription(String description);

    boolean isAllItemsNonPositive();

    String getBuyerName();

    /** The customer is the buyer. */
    default String getCustomerName() throws ReceiptException2 {
        return getBuyerName();
    }

    String getPayerName();

    Value2 getBuyerId();

    /** Buyer's address data, edited in place by the invoice dialog's address editor. */
    CustomerInfo2 getBuyerAddress();

    void setCustomer(Customer2 value);

    Receipt5 getItem(int index) throws ReceiptException2;

    boolean isDuplicate();

    /** Number of the invoice document. */
    String getInvoiceNumber();

    void setDuplicate(boolean duplicate);

    INumber getTotal();

    INumber getInvoicedAmount();

    String getComment();

    INumber getCashPaid();

    void setCashPaid(INumber value);

    StringEditor getDescriptions();

    boolean isCommentRequired();

    CalendarDate getDueDate();

    String getOriginalReference();

    /**
     * requestNumber and source are passed through to the printer path.
     */
    void print(AwaitableProgress progress, String source, boolean requestNumber) throws PrintException, FormatException;

    PaymentFormType getPaymentForm();

    void setPaymentForm(PaymentFormType paymentForm);    

    Value2 getPayerId();

    /**
     * Makes the document's customer the payer; declares both failures its callers handle.
     */
    void commit() throws EReceiptInvoiceException, ReceiptEditingException;

    void prepareInvoice();

    void initializeItems();

    ReceiptType getReceiptType();

    String getNip();

    void setBankAccount(String bankName, String bankAccount);

    String getBankAccount();

    void applyNip(PinpadRequest request); 
}
