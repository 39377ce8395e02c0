/*
 * Driver contract for one fiscal printer, joining the handler interfaces it extends with document,
 * report, configuration and status calls. openDocument returns a Receipt15 handle, and addItem,
 * addLine, addDiscount, addFee, addPayments and createReport each take such a handle. Most state
 * and capability queries declare no checked exception, while isConnected and isPrinterReady
 * declare ReceiptHandledException. Three defaults cover a printer with no non-fiscal printout to
 * end, no recovery mode and no report info.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface FiscalPrinter3
        extends
        DocumentHandler,
        RecordHandler,
        EntryHandler,
        PaymentCallback,
        FiscalPrinter2,
        CouponProcessor,
        ReceiptPrinter2,
        Printer,
        Exporter,
        FiscalPrinterDriver {

    int getProtocolVersion();
    void reset();

    Receipt15 openDocument(Cashier cashier, String type, String subtype, boolean control, AirTicket owner, String tag) throws ReceiptHandledException;

    /**
     * Takes the document handle with per-currency Payment4 totals and ReceiptExtra fields, and
     * returns a PrintResult with a name, a title and rows.
     */
    PrintResult createReport(Receipt15 doc, INumber data, Discount3 discount,
                             Payment4 kind[], ReceiptExtra kind2[]) throws ReceiptHandledException;

    void addItem(Receipt15 doc, String c, String docID, TaxGroup sign, INumber quantity,
                 INumber price, Discount3 discount, String annotations[], String frontID,
                 boolean vatEU) throws ReceiptHandledException;

    /**
     * Takes the same name and tax group pair that addItem receives as c and sign.
     */
    boolean isSupported(String c, TaxGroup sign) throws ReceiptHandledException;

    /**
     * Each LineDiscount gives an amount, a method, a reference and a tax group, which is read
     * through getCurrency.
     */
    void addPayments(Receipt15 doc, LineDiscount data[], boolean control, boolean record) throws ReceiptHandledException;

    void addDiscount(Receipt15 doc, String c, INumber data, INumber quantity, Discount3 discount) throws ReceiptHandledException;

    void addLine(Receipt15 doc, String pid, String serviceID, TaxGroup sign, INumber quantity,
                 INumber price, Discount3 data) throws ReceiptHandledException;

    void addFee(Receipt15 doc, String desc1, INumber desc2, INumber price) throws ReceiptHandledException;

    void close();

    /**
     * Declares the checked ReceiptHandledException.
     */
    boolean isPrinterReady() throws ReceiptHandledException;

    /**
     * Each Totalizer supplies a tax group with its gross total and its VAT.
     */
    void printPayments(Totalizer payments[], Cashier trxno, String trxid) throws ReceiptHandledException;

    void exportReport(CalendarDate termno, CalendarDate tmp, PeriodicReportOptions config) throws ReceiptHandledException;

    /**
     * In the returned PrinterStatusInfo, each group of values comes with its own is...Enabled
     * flag.
     */
    PrinterStatusInfo getTotalizerReport(int code) throws ReceiptHandledException;

    void setConfig(ShiftReport config) throws ReceiptHandledException;

    void removeConfig(ShiftReport config) throws ReceiptHandledException;

    /**
     * beginDocument and endDocument both take the Cashier texts, with a coupon number and a
     * transaction id respectively.
     */
    void beginDocument(Cashier obj, String coupno) throws ReceiptHandledException;

    void endDocument(Cashier obj, String trxid) throws ReceiptHandledException;

    CalendarDate getPrinterClock() throws ReceiptHandledException;

    void setPrinterClock(CalendarDate date) throws ReceiptHandledException;

    void flush() throws ReceiptHandledException;

    void setTimeout(int timeout) throws ReceiptHandledException;

    /**
     * Unlike the other setters, this one also declares ReceiptException3 and DataException.
     */
    void setFlag(String key, boolean dst) throws ReceiptHandledException, ReceiptException3, DataException;

    /**
     * printSimplePayment and printSimpleChange share one parameter list, and printInvoicePayments
     * and printReceiptPayments share another that takes a CashMovement array.
     */
    void printSimplePayment(Cashier trxno, String couponID, INumber cashno, String code, String trx) throws ReceiptHandledException;
    void printInvoicePayments(Cashier trxno, String trxid, String num, String title, CashMovement couponno[]) throws ReceiptHandledException;
    void printSimpleChange(Cashier trxno, String couponID, INumber cashno, String code, String trx) throws ReceiptHandledException;
    void printReceiptPayments(Cashier trxno, String trxid, String num, String title, CashMovement couponno[]) throws ReceiptHandledException;
    DiscountMode3 getDiscountType();
    void cancel() throws ReceiptHandledException;
    void stop() throws ReceiptHandledException;
    boolean isPrinting();
    boolean isBusy();
    boolean isFiscalOnly();
    boolean isCoverOpen();
    boolean isError();
    boolean isOffline();
    boolean isLocked();
    boolean isConnected() throws ReceiptHandledException;
    /**
     * Declared without a checked exception.
     */
    void disconnect();
    /**
     * Operator messages and confirmation questions go to this PrinterMode.
     */
    void setListener(PrinterMode data);

    /**
     * Besides ReceiptHandledException, may throw DataException and ReceiptException3 while
     * printing the four BillData lists.
     */
    void printBill(BillData whatdoyouwan) throws ReceiptHandledException, DataException, ReceiptException3;
    DeviceDescriptor getPrinterInfo() throws ReceiptHandledException;

    void printDocumentText(String documentTitle[], String font) throws ReceiptHandledException;
    int getPrinterStatus();
    /**
     * The FormatSpec argument exposes only whether it was cancelled.
     */
    void printLines(FormatSpec c, Barcode[] barcodesIn) throws ReceiptHandledException;

    @Override
    int getStatus();

    void setEventSink(OperationMonitor sink);

    void initialize() throws ReceiptHandledException;
    void printSubTotal() throws ReceiptHandledException;
    void printTotalCash() throws ReceiptHandledException;

    /**
     * Capabilities of the device asked by remote printers; like the status queries they declare no
     * checked exception.
     */
    boolean isPackageFractionalQuantityAllowed();
    boolean isDepositInFirstLineAllowed();
    boolean isDepositReturnedInFirstLineAllowed();
    boolean isDepositAsOnlyItemAllowed();
    boolean isZeroTotalizersAllowed();
    boolean isCashCalculated();
    boolean supportsKitchenOrders();

    /** Ends a non-fiscal printout; a printer that keeps none open has nothing to end. */
    default void endNonFiscal() {
    }

    /** A printer with no recovery mode is never in it. */
    default boolean isRecoveryMode() {
        return false;
    }

    /**
     * Last Z report number and unique number of the printer; no printer driver reads them, so
     * the report number is 0 and the unique number empty.
     */
    default FiscalPrinterInfo getInfo() throws ReceiptException {
        // Declares ReceiptException rather than ReceiptHandledException, although this default
        // never throws.
        return new FiscalPrinterInfo(0, "");
    }
}
