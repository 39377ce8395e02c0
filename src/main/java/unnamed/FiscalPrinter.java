/*
 * Ties its per-receipt calls together through the Receipt15 handle. openDocument returns it;
 * addItem, addLine, addDiscount, addFee and addPayments take it; createReport takes it with
 * rounding, discount, payments and extras and yields a PrintResult. Receipt, report and clock
 * calls signal failure as ReceiptHandledException, and the transaction calls as FiscalException3.
 * Top-ups signal failure as ProcessException, promotions as CouponException and events as
 * FiscalException. The is-queries and several one-way calls declare no exception.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Fiscal printer driver of the POS: receipts and their lines, payments, reports, cash in and out,
 * card and service slips, the cash drawer and the printer clock. An open receipt is the handle
 * returned by openDocument and passed to the calls that follow.
 */
public interface FiscalPrinter {

    int getLineCount();
    void reset();
    void initialize() throws ReceiptHandledException;
    void setPrinterClock(CalendarDate date) throws ReceiptHandledException;
    /**
     * No other method returns a Receipt15, so a receipt must be opened here before any call that
     * takes one.
     */
    Receipt15 openDocument(Cashier cashier, String number, String transactionNumber, boolean openDrawer, AirTicket airTicket, String selectedPayment) throws ReceiptHandledException;
    PrintResult createReport(Receipt15 receipt, INumber round, Discount3 discount, Payment4[] paymentList, ReceiptExtra[] extras) throws ReceiptHandledException;
    /**
     * Unlike addLine, which takes netPrice, addItem takes price together with detailedTaxInfo,
     * indexer and showIndexer.
     */
    void addItem(Receipt15 receipt, String description, String refrence, TaxGroup taxRate, INumber quantity, INumber price, Discount3 discount, String[] detailedTaxInfo, String indexer, boolean showIndexer) throws ReceiptHandledException;
    void addLine(Receipt15 receipt, String description, String refrence, TaxGroup taxRate, INumber quantity, INumber netPrice, Discount3 discount) throws ReceiptHandledException;
    void addDiscount(Receipt15 receipt, String description, INumber packageTax, INumber price, Discount3 discount) throws ReceiptHandledException;
    void addFee(Receipt15 receipt, String description, INumber packageTax, INumber price) throws ReceiptHandledException;
    void cancel() throws ReceiptHandledException;
    boolean isPrinterReady() throws ReceiptHandledException;
    void printPayments(Totalizer[] arr, Cashier cashier, String name) throws ReceiptHandledException;
    void exportReport(CalendarDate dateFrom, CalendarDate dateTo, PeriodicReportOptions rangeType) throws ReceiptHandledException;
    PrinterStatusInfo getTotalizerReport(int stateRequest) throws ReceiptHandledException;
    void setConfig(ShiftReport shiftReport) throws ReceiptHandledException;
    void printSimplePayment(Cashier cashier, String label, INumber amount, String message, String columns) throws ReceiptHandledException;
    void printSimpleChange(Cashier cashier, String label, INumber amount, String message, String columns) throws ReceiptHandledException;
    void printInvoicePayments(Cashier cashier, String title, String description, String sign, CashMovement[] cms) throws ReceiptHandledException;
    void printReceiptPayments(Cashier cashier, String title, String description, String sign, CashMovement[] cms) throws ReceiptHandledException;
    /**
     * These queries declare no checked exception, so callers need not handle
     * ReceiptHandledException to read them.
     */
    DiscountMode3 getDiscountType();
    void displayTotal() throws ReceiptHandledException;
    boolean isSalesReportable();
    boolean isRecordingEnabled();
    boolean isSimulationMode();
    boolean isAmountInWords();
    boolean isPackageFractionalQuantityAllowed();
    boolean isBdoSupported();
    boolean isAutoRoundingEnabled();
    void openDrawer();
    /**
     * The six transaction calls share the TransactionRecord3 and printForCustomerOnly arguments.
     * All of them throw FiscalException3 rather than the ReceiptHandledException of the receipt
     * calls.
     */
    void addTransaction(TransactionRecord3 transaction, boolean printForCustomerOnly) throws FiscalException3;
    void process(PromotionEntry promotion, String mode) throws CouponException;
    void updateTransaction(TransactionRecord3 transaction, boolean printForCustomerOnly) throws FiscalException3;
    void printTransaction(TransactionRecord3 transaction, boolean printForCustomerOnly) throws FiscalException3;
    void reprintTransaction(TransactionRecord3 transaction, boolean printForCustomerOnly) throws FiscalException3;
    void cancelTransaction(TransactionRecord3 transaction, boolean printForCustomerOnly) throws FiscalException3;
    void closeTransaction(TransactionRecord3 transaction, boolean printForCustomerOnly) throws FiscalException3;
    void handleTelekod(TelekodPrintout topUp, boolean printForCustomerOnly) throws ProcessException;
    void handlePrepaid(ExtendedTransactionInfo payment, boolean printForCustomerOnly) throws ProcessException;
    void printText(boolean printDuplicate, boolean printSlip, String text);
    /**
     * Takes the same ShiftReport type that setConfig takes.
     */
    void removeConfig(ShiftReport shiftReport) throws ReceiptHandledException;
    /**
     * beginDocument and endDocument take the same cashier and cashdeskID, but only beginDocument
     * can fail with ReceiptHandledException.
     */
    void beginDocument(Cashier cashier, String cashdeskID) throws ReceiptHandledException;
    void endDocument(Cashier cashier, String cashdeskID);
    CalendarDate getPrinterClock() throws ReceiptHandledException;
    void flush() throws ReceiptHandledException;
    void setTimeout(int mode);
    void setFlag(String text, boolean displayMode);
    /**
     * FiscalException here is a type distinct from FiscalException2 and FiscalException3.
     */
    void handleEvent(ReceiptData c, ReceiptType eventLogActor) throws FiscalException;
    void addPayments(Receipt15 receipt, LineDiscount[] discounts, boolean fullList, boolean forReturn) throws ReceiptHandledException;
    void printBill(BillData e) throws ReceiptHandledException;
    boolean isSupported(String VATid, TaxGroup taxGroup);
}
