/*
 * Runs the fiscal-printer interface on an ordinary printer. The printer is either a system print
 * engine with PrintFormat3 formats or a text Printer with PrintFormat2 formats, fixed by which
 * constructor is used. A sale runs openDocument, then addItem, addLine, addDiscount or addFee on
 * the one open NonFiscalReceipt, then createReport, which finishes the receipt, prints it with the
 * FiscalReceipt format and clears it; cancel clears it unprinted. Reports, cashier log-in and
 * log-out, cash movements, item lists, coupons, transport orders and card confirmations are
 * wrapped in data sources and sent by format name through printToTarget. Invoices, card slips,
 * prepaid receipts, subtotals and drawer opening throw instead, and many other calls are no-ops or
 * fixed answers.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class FiscalPrinterOnNonFiscal implements FiscalPrinter3 {

    /**
     * Print engine for formatted system printing; only the system constructor sets it, and it is
     * null in text mode.
     */
    private final PrintEngine systemPrinter;

    /**
     * Line printer for text formats; only the text constructor sets it, and it is null in system
     * mode.
     */
    private final Printer textPrinter;
    /**
     * Decides, for the whole life of the object, which printer and which format map printToTarget,
     * flush and isConnected use.
     */
    private final boolean textMode;
    /**
     * Company passed into most data sources as the seller; both constructors receive it under the
     * name buyerAddress.
     */
    private final Company seller;
    /**
     * Maps a format name such as FiscalReceipt to a PrintFormat3. The raw map is cast at lookup,
     * so a value of another type fails there with a ClassCastException, which printToTarget does
     * not catch.
     */
    private final HashMap systemFormats;
    /**
     * Maps a format name to a PrintFormat2 for text mode; it is empty when the system constructor
     * builds the object.
     */
    private final HashMap textFormats;
    /**
     * The one open receipt. Null means none is open, and then each of the receipt-building calls
     * throws.
     */
    private NonFiscalReceipt currentReceipt = null;
    /**
     * Holds up to three extra lines read from the AddLine1 to AddLine3 keys, and is handed to each
     * receipt opened.
     */
    private final String[] addLines;
    /**
     * Read once from config and passed to each new receipt, as vatLetterOnReceipt also is.
     */
    private final boolean printLineDiscount;
    private final boolean vatLetterOnReceipt;

    /**
     * Builds the Polish user message for a document this driver refuses. The document name is
     * inserted in the middle, followed by advice to send such printouts to a proper printer
     * instead of the fiscal driver.
     */
    private String unsupportedMessage(String docName) {
        return "Ta drukarka nie obsługuje wydruku "
                + docName
                + " będąc ustawiona jako drukarka fiskalna. "
                + "Należy tak skonfigurować program, aby te wydruki "
                + "były realizowane przez właściwą drukarkę, a nie przez "
                + "sterownik drukarki fiskalnej.";
    }

    /**
     * Builds the system-engine variant: reportFormats becomes systemFormats, and the text map is
     * left empty because text mode is off.
     */
    FiscalPrinterOnNonFiscal(PrintEngine pr, HashMap reportFormats, boolean isNonFiscal, SectionParams config, Company buyerAddress) {
        systemPrinter = pr;
        textPrinter = null;
        textMode = false;
        this.seller = buyerAddress;
        this.systemFormats = reportFormats;
        this.textFormats = new HashMap();
        // Each AddLine key is read on its own, and a read that throws ConfigException2 is skipped.
        // The lines that remain keep their order without gaps: if only the AddLine2 read throws,
        // the array holds AddLine1 and then AddLine3.
        final ArrayList<String> applicationLines = new ArrayList<>();
        try {
            applicationLines.add(config.getString("AddLine1"));
        }
        catch (ConfigException2 ex) {
        }
        try {
            applicationLines.add(config.getString("AddLine2"));
        }
        catch (ConfigException2 ex) {
        }
        try {
            applicationLines.add(config.getString("AddLine3"));
        }
        catch (ConfigException2 ex) {
        }
        this.addLines = applicationLines.toArray(new String[applicationLines.size()]);
        // Both receipt flags are read through getBooleanOr, with false as the fallback.
        this.printLineDiscount = config.getBooleanOr("PrintLineDiscount", false);
        this.vatLetterOnReceipt = config.getBooleanOr("VatLetterOnReceipt", false);
    }

    /**
     * Builds the text variant: receiptFormats becomes textFormats and the system map stays empty;
     * config is read exactly as in the other constructor.
     */
    FiscalPrinterOnNonFiscal(Printer prt, HashMap receiptFormats, SectionParams config, Company buyerAddress) {
        this.systemPrinter = null;
        textPrinter = prt;
        textMode = true;
        this.seller = buyerAddress;
        this.systemFormats = new HashMap();
        this.textFormats = receiptFormats;
        final ArrayList<String> applicationLines = new ArrayList<>();
        try {
            applicationLines.add(config.getString("AddLine1"));
        }
        catch (ConfigException2 ex) {
        }
        try {
            applicationLines.add(config.getString("AddLine2"));
        }
        catch (ConfigException2 ex) {
        }
        try {
            applicationLines.add(config.getString("AddLine3"));
        }
        catch (ConfigException2 ex) {
        }
        this.addLines = applicationLines.toArray(new String[applicationLines.size()]);
        this.printLineDiscount = config.getBooleanOr("PrintLineDiscount", false);
        this.vatLetterOnReceipt = config.getBooleanOr("VatLetterOnReceipt", false);
    }

    @Override
    public int getLineCount() {
        // Fixed answer of 1000 lines; nothing in this class counts lines against it.
        return 1000;
    }

    @Override
    public void initialize() {
    }

    @Override
    public boolean isCashCalculated() {
        return true;
    }

    @Override
    public boolean isDepositAsOnlyItemAllowed() {
        // Deposit rules are fixed answers here: a deposit may be the only item and a returned
        // deposit may stand in the first line, but an ordinary deposit may not be first.
        return true;
    }

    @Override
    public boolean isDepositInFirstLineAllowed() {
        return false;
    }

    @Override
    public boolean isDepositReturnedInFirstLineAllowed() {
        return true;
    }

    /**
     * No totalizers are kept here; getTotalizerReport hands back an empty default status.
     */
    @Override
    public boolean isZeroTotalizersAllowed() {
        return false;
    }

    @Override
    public void reset() {
    }

    @Override
    public void printText(boolean closePort, boolean logout, String user) {
    }

    @Override
    public DiscountMode3 getDiscountType() {
        // Uses the mode that NonFiscalReceipt declares as its default, so the two stay in step.
        return NonFiscalReceipt.defaultMode;
    }

    @Override
    public boolean isPackageFractionalQuantityAllowed() {
        return true;
    }

    @Override
    public boolean isPrinterReady() {
        // Ready only while a receipt is open, that is, between openDocument and either
        // createReport or cancel.
        return currentReceipt != null;
    }

    @Override
    public PrinterStatusInfo getTotalizerReport(int timeoutMs) {
        // The timeout plays no part; a new all-disabled status object is built on each call.
        return new DefaultPrinterStatus(this);
    }

    @Override
    public CalendarDate getPrinterClock() {
        // Answers with the current date from DateFactory; setPrinterClock does nothing.
        return DateFactory.now();
    }

    @Override
    public void cancel() {
        // Drops the open receipt without printing it. Nothing reaches the printer before
        // createReport, so nothing on paper needs undoing.
        this.currentReceipt = null;
    }

    @Override
    public void setListener(PrinterMode printerMode) {
    }

    @Override
    public void addTransaction(TransactionRecord3 code, boolean embedQR) throws CardPrintException {
        // All six card-transaction calls refuse with the same message, so card slips must go to
        // another printer.
        throw new CardPrintException(unsupportedMessage("pokwitowań kart płatniczych"));
    }

    @Override
    public void updateTransaction(TransactionRecord3 code, boolean embedQR) throws CardPrintException {
        throw new CardPrintException(unsupportedMessage("pokwitowań kart płatniczych"));
    }

    @Override
    public void printTransaction(TransactionRecord3 code, boolean embedQR) throws CardPrintException {
        throw new CardPrintException(unsupportedMessage("pokwitowań kart płatniczych"));
    }

    @Override
    public void reprintTransaction(TransactionRecord3 code, boolean embedQR) throws CardPrintException {
        throw new CardPrintException(unsupportedMessage("pokwitowań kart płatniczych"));
    }

    @Override
    public void cancelTransaction(TransactionRecord3 code, boolean embedQR) throws CardPrintException {
        throw new CardPrintException(unsupportedMessage("pokwitowań kart płatniczych"));
    }

    @Override
    public void closeTransaction(TransactionRecord3 code, boolean embedQR) throws CardPrintException {
        throw new CardPrintException(unsupportedMessage("pokwitowań kart płatniczych"));
    }

    @Override
    public void handleTelekod(TelekodPrintout document, boolean deposit) throws FiscalPrintException {
        // Telekod and prepaid requests both refuse with a FiscalPrintException; they differ only
        // in the document name inserted into the message.
        throw new FiscalPrintException(unsupportedMessage("pokwitowań prepaid"));
    }

    @Override
    public void handlePrepaid(ExtendedTransactionInfo document, boolean deposit) throws FiscalPrintException {
        throw new FiscalPrintException(unsupportedMessage("pokwitowań zapłaty za rachunki przy kasie"));
    }

    @Override
    public Receipt15 openReceipt(Cashier operator, String sellerNIP, String buyerNIP, Company buyerAddress, String invoiceNumber, String photosNumber, CalendarDate date, InvoiceParty original, InvoiceParty substitute, String extraLine) throws ReceiptHandledException {
        // The four invoice calls all refuse with a ReceiptHandledException naming VAT invoices.
        throw new ReceiptHandledException(unsupportedMessage("faktur VAT"));
    }

    @Override
    public void printLine(Receipt15 receipt, String name, String unit, TaxGroup vat, INumber price, INumber quantity, Discount3 discount, String[] exemption2, String gtu) throws ReceiptHandledException {
        throw new ReceiptHandledException(unsupportedMessage("faktur VAT"));
    }

    @Override
    public void printPayment(Receipt15 receipt, INumber amount, Discount3 discount, Payment4[] extraPayments, ReceiptExtra[] paymentLines) throws ReceiptHandledException {
        throw new ReceiptHandledException(unsupportedMessage("faktur VAT"));
    }

    @Override
    public PrintResult closeReceipt(InvoicePrintData data, Payment4[] restPayments, boolean printIfFiscalDayClosed) throws ReceiptHandledException {
        throw new ReceiptHandledException(unsupportedMessage("faktur VAT"));
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public Receipt15 openDocument(Cashier operator, String header, String paymentData, boolean alreadyPaid, AirTicket flightInfo, String chainNumber) {
        // Starts a fresh receipt and replaces any open one unprinted. The seller, extra lines and
        // both config flags are passed in here, and the new receipt is kept as currentReceipt for
        // the calls that follow.
        currentReceipt = new NonFiscalReceipt(this.seller, operator, header, paymentData, alreadyPaid, flightInfo, addLines, this.printLineDiscount, this.vatLetterOnReceipt, false);
        return currentReceipt;
    }

    @Override
    public void addItem(Receipt15 receipt, String name, String unit, TaxGroup vat, INumber price, INumber quantity, Discount3 discount, String[] exemption, String itemCode, boolean goodsLine) throws ReceiptHandledException {
        // Lines go to currentReceipt, whatever receipt object is passed in.
        if (currentReceipt != null) {
            currentReceipt.addSaleLine(name, unit, vat, price, quantity, discount);
        }
        else {
            throw new ReceiptHandledException("Błąd dodania linii towaru. Paragon nie zainicjowany");
        }
    }

    @Override
    public void addLine(Receipt15 receipt, String name, String unit, TaxGroup vat, INumber price, INumber quantity, Discount3 discount) throws ReceiptHandledException {
        if (currentReceipt != null) {
            // Calls removeSaleLine with the line's values on the open receipt; the error message
            // below likewise speaks of removing a line.
            currentReceipt.removeSaleLine(name, unit, vat, price, quantity, discount);
        }
        else {
            throw new ReceiptHandledException("Błąd usunięcia linii towaru. Paragon nie zainicjowany");
        }
    }

    @Override
    public void addDiscount(Receipt15 receipt, String code, INumber count, INumber price, Discount3 discount) throws ReceiptHandledException {
        if (currentReceipt != null) {
            // Adds a packaging line built from its code, count, price and optional discount.
            currentReceipt.addPackaging(code, count, price, discount);
        }
        else {
            throw new ReceiptHandledException("Błąd dodania linii opakowania. Paragon nie zainicjowany.");
        }
    }

    @Override
    public void addFee(Receipt15 receipt, String packCode, INumber count, INumber price) throws ReceiptHandledException {
        if (currentReceipt != null) {
            // Adds a packaging line without tax, built from its code, count and price.
            currentReceipt.addPackagingWithoutTax(packCode, count, price);
        }
        else {
            throw new ReceiptHandledException("Błąd usunięcia linii opakowania. Paragon nie zainicjowany.");
        }
    }

    @Override
    public PrintResult createReport(Receipt15 receipt, INumber amount, Discount3 discount, Payment4[] payments, ReceiptExtra[] extraLines) throws ReceiptHandledException {
        if (currentReceipt != null) {
            // Closing runs in three steps: finish the receipt with totals, payments and extra
            // lines, print it, then clear it.
            currentReceipt.finishReceipt(amount, discount, payments, extraLines);
        }
        else {
            throw new ReceiptHandledException("Błąd wydruku zakończenia paragonu. Paragon nie zainicjowany.");
        }
        // If printing fails, the exception leaves before the clear below. The finished receipt
        // then stays open, and isPrinterReady keeps answering true until cancel or a new
        // openDocument.
        try {
            printToTarget(currentReceipt, "FiscalReceipt");
        }
        catch (TemplateException templateException) {
            throw new ReceiptHandledException("Błąd wydruku paragonu na drukarce niefiskalnej", templateException);
        }
        this.currentReceipt = null;
        // There are no fiscal numbers to report, so an empty result is returned.
        return PrinterFactory3.createEmptyResult();
    }

    @Override
    public void printPayments(Totalizer[] dailyReports, Cashier operator, String password) throws ReceiptHandledException {
        try {
            // Prints the caller's daily totalizers together with the seller through the
            // FiscalDailyReport format.
            printToTarget(new DocumentFormData(this.seller, dailyReports), "FiscalDailyReport");
        }
        catch (TemplateException templateException) {
            throw new ReceiptHandledException("Błąd wydruku na drukarce niefiskalnej", templateException);
        }
    }

    @Override
    public void exportReport(CalendarDate startDate, CalendarDate endDate, PeriodicReportOptions options) {
    }

    @Override
    public void setConfig(ShiftReport status) throws ReceiptHandledException {
        try {
            // setConfig and removeConfig print the same FiscalCustomReport format and differ only
            // in report type: a custom report here, a cash status report in removeConfig.
            printToTarget(new FiscalReportAdapter(this.seller, status, ReportType.htCustomReport), "FiscalCustomReport");
        }
        catch (TemplateException templateException) {
            throw new ReceiptHandledException("Błąd wydruku na drukarce niefiskalnej", templateException);
        }
    }

    @Override
    public void removeConfig(ShiftReport status) throws ReceiptHandledException {
        try {
            printToTarget(new FiscalReportAdapter(this.seller, status, ReportType.htCashStatusReport), "FiscalCustomReport");
        }
        catch (TemplateException templateException) {
            throw new ReceiptHandledException("Błąd wydruku na drukarce niefiskalnej", templateException);
        }
    }

    @Override
    public void beginDocument(Cashier operator, String password) throws ReceiptHandledException {
        try {
            // Log-in and log-out share the FiscalLogInOut format; the boolean, true here and false
            // in endDocument, tells them apart in the data.
            printToTarget(new CashierFormData(this.seller, operator, password, true), "FiscalLogInOut");
        }
        catch (TemplateException templateException) {
            throw new ReceiptHandledException("Błąd wydruku na drukarce niefiskalnej", templateException);
        }
    }

    @Override
    public void endDocument(Cashier operator, String password) throws ReceiptHandledException {
        try {
            printToTarget(new CashierFormData(this.seller, operator, password, false), "FiscalLogInOut");
        }
        catch (TemplateException templateException) {
            throw new ReceiptHandledException("Błąd wydruku na drukarce niefiskalnej", templateException);
        }
    }

    @Override
    public void printItemInfo(Company buyerAddress, TextLine[] items) throws ReceiptHandledException {
        try {
            // Uses the company passed in rather than the stored seller.
            printToTarget(new ItemListFormData(buyerAddress, items), "FiscalItemsInfo");
        }
        catch (TemplateException templateException) {
            throw new ReceiptHandledException("Błąd wydruku na drukarce niefiskalnej", templateException);
        }
    }

    public void flushDiscounts() {
    }

    @Override
    public void setTimeout(int lines) {
    }

    @Override
    public void setFlag(String exemption2, boolean sale) {
    }

    @Override
    public void printSimplePayment(Cashier operator, String origin, INumber amount, String target, String header) throws ReceiptHandledException {
        // Wraps the amount as one movement in PLN with factor ONE and the same amount in both
        // amount positions, so 50 becomes a movement of 50, factor 1, 50. The movement is then
        // printed through printInvoicePayments.
        CashMovement p = PrinterFactory3.createTransactionRecord("", "zł", "PLN", true, amount, TNumbersFactory.ONE, amount);
        printInvoicePayments(operator, origin, target, header, new CashMovement[]{p});
    }

    @Override
    public void printSimpleChange(Cashier operator, String origin, INumber amount, String target, String header) throws ReceiptHandledException {
        // Builds the same single movement as printSimplePayment, but prints it through
        // printReceiptPayments, so the data source gets false instead of true.
        CashMovement p = PrinterFactory3.createTransactionRecord("", "zł", "PLN", true, amount, TNumbersFactory.ONE, amount);
        printReceiptPayments(operator, origin, target, header, new CashMovement[]{p});
    }

    @Override
    public void printInvoicePayments(Cashier operator, String origin, String target, String source, CashMovement[] payments) throws ReceiptHandledException {
        try {
            // Both cash-movement methods use the FiscalCashInOut format; the sixth argument, true
            // here and false in printReceiptPayments, is their only difference.
            printToTarget(new ReceiptCurrencyFields(seller, operator, origin, target, source, true, payments), "FiscalCashInOut");
        }
        catch (TemplateException templateException) {
            throw new ReceiptHandledException("Błąd wydruku na drukarce niefiskalnej", templateException);
        }
    }

    @Override
    public void printReceiptPayments(Cashier operator, String origin, String target, String source, CashMovement[] payments) throws ReceiptHandledException {
        try {
            printToTarget(new ReceiptCurrencyFields(seller, operator, origin, target, source, false, payments), "FiscalCashInOut");
        }
        catch (TemplateException templateException) {
            throw new ReceiptHandledException("Błąd wydruku na drukarce niefiskalnej", templateException);
        }
    }

    public void clearBuffer() {
    }

    @Override
    public void flush() throws ReceiptHandledException {
        // Only the text printer is flushed; in system mode each print call goes straight to the
        // engine, and this class holds nothing back.
        if (textMode) {
            textPrinter.flush();
        }
    }

    // Prints the data with the format of the given name, on the system or the text printer.
    private void printToTarget(DataSource6 dataSource, String reportName) throws TemplateException {
        try {
            // The format map follows the mode. A name missing from it becomes a TemplateException
            // naming the expected XML file, with a Txt prefix for text formats.
            if (!textMode) {
                PrintFormat3 format = (PrintFormat3) systemFormats.get(reportName);
                if (format != null) {
                    // Prints one copy, with both trailing flags false.
                    systemPrinter.print(format, dataSource, 1, false, false);
                }
                else {
                    throw new TemplateException("Brak formatu wydruku systemowego o nazwie: " + reportName + ".xml");
                }
            }
            else {
                PrintFormat2 format2 = (PrintFormat2) textFormats.get(reportName);
                if (format2 != null) {
                    textPrinter.print(format2, dataSource);
                }
                else {
                    throw new TemplateException("Brak formatu wydruku tekstowego o nazwie: Txt" + reportName + ".xml");
                }
            }
        }
        catch (PrintException | FormatException printException) {
            // Print and format errors are folded into TemplateException so callers catch a single
            // type, and each caller rewraps it into the exception its interface declares.
            throw new TemplateException(printException.getMessage(), printException);
        }
    }

    @Override
    public void addPayments(Receipt15 receipt, LineDiscount[] discounts, boolean firstOption, boolean secondOption) throws ReceiptHandledException {
        // Extra line discounts are refused, which matches supportsExtraLineDiscounts answering
        // false.
        throw new ReceiptHandledException("Ta drukarka nie obsługuje wydruku dodatkowego rabatu w liniach");
    }

    public boolean supportsLongText() {
        return false;
    }

    public boolean isNonFiscalPrinter() {
        return true;
    }

    public boolean supportsExtraLineDiscounts() {
        return false;
    }

    @Override
    public void print(PrintDocument document, DataSource6 dataSource) {
    }

    @Override
    public void process(PromotionEntry promotionEntry, String promotionCode) throws CouponException {
        try {
            // Coupons print with the Coupon format, built from the seller, the promotion entry and
            // its code.
            printToTarget(new CouponDataSource(this.seller, promotionEntry, promotionCode), "Coupon");
        }
        catch (TemplateException templateException) {
            // A print failure becomes a CouponException with a generic message and the flag false.
            throw new CouponException("Błąd wydruku na drukarce niefiskalnej", false);
        }
    }

    @Override
    public boolean supportsKitchenOrders() {
        return true;
    }

    @Override
    public boolean isSupported(String exemption, TaxGroup vat) {
        return true;
    }

    @Override
    public void handle(Document2 orders) {
    }

    @Override
    public void printOrder(CardPaymentReport withSlip, ReceiptType2 reportLevel) {
    }

    @Override
    public void handleEntry(TransactionContext addresses, String info, String header, boolean journey, boolean transfer) throws DeliveryPrintException {
        try {
            // Transport orders go through the TransportOrder format, built from the seller, the
            // given addresses and the texts and flags.
            printToTarget(new DeliveryNoteFields(seller, addresses, info, header, journey, transfer), "TransportOrder");
        }
        catch (TemplateException templateException) {
            throw new DeliveryPrintException("Błąd wydruku na drukarce niefiskalnej", templateException);
        }
    }

    /**
     * The card description is the data source for the Confirmation format.
     */
    @Override
    public void print(ReceiptData5 cardDescription) throws PaymentException5 {
        try {
            printToTarget(new ReceiptTemplate3(cardDescription, this.seller), "Confirmation");
        }
        catch (TemplateException templateException) {
            throw new PaymentException5("Błąd wydruku na drukarce niefiskalnej", templateException);
        }
    }

    @Override
    public void printBill(BillData bill) {
    }

    @Override
    public void handleRecord(int orderType, String paymentInfo, String xmlDocumentId) {
    }

    @Override
    public void printDocumentText(String[] lines, String xmlDocumentId) {
    }

    @Override
    public int getLineWidth() {
        // Fixed width of 38, which getPrinterStatus, getStatus and getProtocolVersion also return.
        return 38;
    }

    @Override
    public void sendCommand(String[] lines, String xmlDocumentId) {
    }

    @Override
    public void printLines(String[] lines, String xmlDocumentId) throws CardPrintException {
        throw new CardPrintException(unsupportedMessage("pokwitowań kart płatniczych"));
    }

    @Override
    public void printLines(FormatSpec formatSpec, Barcode[] lines) {
    }

    @Override
    public int getPrinterStatus() {
        // Answers with the line width, 38, rather than a status code of its own.
        return this.getLineWidth();
    }

    @Override
    public void printBarcodes(Barcode[] lines) throws CardPrintException {
        throw new CardPrintException(unsupportedMessage("pokwitowań kart płatniczych"));
    }

    @Override
    public int getStatus() {
        return this.getLineWidth();
    }

    @Override
    public int getProtocolVersion() {
        return this.getLineWidth();
    }

    @Override
    public void setPrinterClock(CalendarDate date) {
    }

    @Override
    public DeviceDescriptor getPrinterInfo() {
        // No device descriptor exists, so callers get null and must check for it.
        return null;
    }

    @Override
    public void setEventSink(OperationMonitor listener) {
    }

    @Override
    public void close() {
    }

    /*
     * Status queries and commands a fiscal device answers. The ordinary printer reports no state,
     * so these answer as the drivers' common base (AbstractPrinter) does for a device without it.
     */

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public boolean isPrinting() {
        return false;
    }

    @Override
    public boolean isBusy() {
        return false;
    }

    @Override
    public boolean isFiscalOnly() {
        // This printer is the non-fiscal one (isNonFiscalPrinter).
        return false;
    }

    @Override
    public boolean isCoverOpen() {
        return false;
    }

    @Override
    public boolean isError() {
        return false;
    }

    @Override
    public boolean isOffline() {
        // Offline is simply the negation of isConnected, so it is true only when the printer for
        // the active mode is null.
        return !isConnected();
    }

    @Override
    public boolean isLocked() {
        return false;
    }

    @Override
    public boolean isConnected() {
        // Checks the printer that matches the mode; each constructor supplies one, so this is
        // false only if that printer was passed as null.
        return textMode ? textPrinter != null : systemPrinter != null;
    }

    @Override
    public void disconnect() {
    }

    @Override
    public void stop() throws ReceiptHandledException {
        // Stopping a printout is refused.
        throw new ReceiptHandledException("Ta drukarka nie obsługuje zatrzymania wydruku");
    }

    @Override
    public void openDrawer() throws ReceiptException3, DataException {
        // isAvailable answers false: no drawer here.
        throw new ReceiptException3("Ta drukarka nie obsługuje otwierania szuflady");
    }

    @Override
    public void printSubTotal() throws ReceiptHandledException {
        // Subtotals, and cash totals in printTotalCash, are refused with the shared
        // unsupported-document message.
        throw new ReceiptHandledException(unsupportedMessage("podsumy"));
    }

    @Override
    public void printTotalCash() throws ReceiptHandledException {
        throw new ReceiptHandledException(unsupportedMessage("stanu gotówki"));
    }
}
