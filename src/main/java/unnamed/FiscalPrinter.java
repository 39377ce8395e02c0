package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Fiscal printer driver of the POS: receipts and their lines, payments, reports, cash in and out,
 * card and service slips, the cash drawer and the printer clock. An open receipt is the handle
 * returned by beginTransaction and passed to the calls that follow.
 */
public interface FiscalPrinter {

    int getLineLength();
    void closePort();
    void initialize() throws ReceiptHandledException;
    void setPrinterClock(CalendarDate date) throws ReceiptHandledException;
    Receipt15 beginTransaction(Cashier cashier, String number, String transactionNumber, boolean openDrawer, AirTicket airTicket, String selectedPayment) throws ReceiptHandledException;
    PrintResult printReceipt(Receipt15 receipt, INumber round, Discount discount, Payment4[] paymentList, ReceiptExtra[] extras) throws ReceiptHandledException;
    void sellItemDetailed(Receipt15 receipt, String description, String refrence, TaxGroup taxRate, INumber quantity, INumber price, Discount discount, String[] detailedTaxInfo, String indexer, boolean showIndexer) throws ReceiptHandledException;
    void sellItem(Receipt15 receipt, String description, String refrence, TaxGroup taxRate, INumber quantity, INumber netPrice, Discount discount) throws ReceiptHandledException;
    void sellPackages(Receipt15 receipt, String description, INumber packageTax, INumber price, Discount discount) throws ReceiptHandledException;
    void refundPackages(Receipt15 receipt, String description, INumber packageTax, INumber price) throws ReceiptHandledException;
    void cancelReceipt();
    boolean isReceiptOpen() throws ReceiptHandledException;
    void printFiscalReport(Totalizer[] arr, Cashier cashier, String name) throws ReceiptHandledException;
    void printPeriodReport(CalendarDate dateFrom, CalendarDate dateTo, DateRange rangeType) throws ReceiptHandledException;
    PrinterStatusInfo getTotalizerReport(int stateRequest) throws ReceiptHandledException;
    void printTransactionSummary(ShiftReport shiftReport) throws ReceiptHandledException;
    void printSimplePayment(Cashier cashier, String label, INumber amount, String message, String columns) throws ReceiptHandledException;
    void printSimpleChange(Cashier cashier, String label, INumber amount, String message, String columns) throws ReceiptHandledException;
    void printInvoicePayments(Cashier cashier, String title, String description, String sign, CashMovement[] cms) throws ReceiptHandledException;
    void printReceiptPayments(Cashier cashier, String title, String description, String sign, CashMovement[] cms) throws ReceiptHandledException;
    DiscountMode getDiscountMode();
    void displayTotal() throws ReceiptHandledException;
    boolean isSalesReportable();
    boolean isRecordingEnabled();
    boolean isSimulationMode();
    boolean isAmountInWords();
    boolean isQuantityFractional();
    boolean isBdoSupported();
    boolean isAutoRoundingEnabled();
    void openCashDrawer();
    void printCardSlip(TransactionRecord transaction, boolean printForCustomerOnly) throws FiscalException;
    void printVouchers(PromotionEntry promotion, String mode) throws ConfigException;
    void printCardReport(TransactionRecord transaction, boolean printForCustomerOnly) throws FiscalException;
    void printCardCancel(TransactionRecord transaction, boolean printForCustomerOnly) throws FiscalException;
    void printCardSummary(TransactionRecord transaction, boolean printForCustomerOnly) throws FiscalException;
    void printCardDuplicate(TransactionRecord transaction, boolean printForCustomerOnly) throws FiscalException;
    void printCardReturn(TransactionRecord transaction, boolean printForCustomerOnly) throws FiscalException;
    void printPrepaidTopUp(TopUpSlip topUp, boolean printForCustomerOnly) throws ServiceReceiptException;
    void printBillPayment(BillPayment payment, boolean printForCustomerOnly) throws ServiceReceiptException;
    void printRawText(boolean printDuplicate, boolean printSlip, String text);
    void printDailySummary(ShiftReport shiftReport) throws ReceiptHandledException;
    void loginCashier(Cashier cashier, String cashdeskID) throws ReceiptHandledException;
    void logoutCashier(Cashier cashier, String cashdeskID);
    CalendarDate getPrinterClock() throws ReceiptHandledException;
    void resetState();
    void setDisplayMode(int mode);
    void printText(String text, boolean displayMode);
    void handleEvent(ReceiptData c, ReceiptType eventLogActor) throws FiscalException;
    void printLineDiscounts(Receipt15 receipt, LineDiscount[] discounts, boolean fullList, boolean forReturn) throws ReceiptHandledException;
    void printBill(BillData e) throws ReceiptHandledException;
    boolean isVatAllowed(String VATid, TaxGroup taxGroup);
}
