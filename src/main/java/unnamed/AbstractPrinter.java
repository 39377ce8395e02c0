/*
 * Base behaviour shared by printer drivers. The constructor reads display and printing options
 * from one config section and the port name from another. Helper methods compute discounted line
 * amounts, lay out receipt text, expand template escapes and keep the printer clock near the PC
 * clock. Non-fiscal documents are built by expanding @TL/@TR/@TC field tags from a data source,
 * section by section and copy by copy, then sent through printLines to printDocumentText. Many
 * operations here only throw or return a fixed default, so a driver overrides what its device
 * supports, and the document build shares state across calls in pageFooter, copyName, pageNo and
 * boldMode.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.logging.Level;

import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * A driver must supply the clock getter and setter, the totalizer report, applyVariables and
 * getFontCode; synchronizeClock and the text helpers call them.
 */
public abstract class AbstractPrinter implements FiscalPrinter3 {

    /**
     * Never null after construction: a child logger tagged "PRN" when a parent logger is given,
     * otherwise a NullLogger.
     */
    protected Logger2 logger = null;
    protected Ledger receiptBuffer = new Ledger(this);
    protected Ledger slipBuffer = new Ledger(this);
    /**
     * checkTransactionOwner accepts a non-null transaction only when it is this same reference;
     * while this is null, every non-null transaction is rejected.
     */
    protected Receipt15 currentTransaction = null;
    /**
     * When false, synchronizeClock returns without reading the printer clock.
     */
    protected boolean clockSyncEnabled = true;
    protected final boolean longNameOnReceipt;
    protected final boolean vatLetterOnReceipt;
    /**
     * 0 means no own cap; a positive value replaces the name width in formatTextLine but never
     * widens it beyond the width the caller allows.
     */
    protected final int maxNameLength;
    protected boolean fiscalOnLineByPrinter;
    protected final boolean printBarcodeSystemNo;
    protected final boolean printNipNumberOnCashierField;
    protected final boolean vatInvoiceSignature;
    protected final String portName;
    protected final ContractorIdKind cashierNameMode;
    /**
     * Filled from AddLine1 to AddLine3, each empty when its key is absent.
     */
    protected final String[] additionalLines = new String[3];
    protected final boolean printLineDiscount;
    protected final String printLineDescription;
    protected final boolean printResetCustomReport;
    protected String printLineDiscountMode;
    protected final boolean showPackagesOnDisplay;
    protected final boolean emarClearPrinterTotalizers;
    protected final boolean printTransactionsOnSpReport;
    protected final boolean printCashierLogins;
    protected final boolean printMarkup;
    protected final boolean orderNumberLimit;
    protected final String cashierShiftReportType;
    protected CutterMode cutterMode;
    protected final boolean printBdo;
    protected final int invoiceNumber;
    protected final boolean scoMode;
    protected final ISerialPort serialPort;
    /**
     * Starts as a NullReceiptListener, so a listener object is present until setListener replaces
     * it.
     */
    protected PrinterMode listener = new NullReceiptListener(this);
    protected OperationMonitor eventSink;
    /**
     * Set while building a document: the last PageFooter section seen, appended at the end of each
     * copy.
     */
    protected PrintSection2 pageFooter = null;
    /**
     * Value printed for the PageNo variable; code in this class only reads it.
     */
    protected int pageNo = 1;
    /**
     * Name of the copy being built, printed for the CopyName variable and updated for each copy in
     * buildDocumentLines.
     */
    protected String copyName = "";
    protected boolean boldMode = false;
    /**
     * True while printInvoicePayments runs its fallback through printSimplePayment, so a
     * re-entrant call throws instead of recursing without end.
     */
    private boolean paymentFallbackActive = false;

    @Override
    public boolean isFiscalOnly() {
        return false;
    }

		
    /**
     * Each option is read with a default, so a missing key never stops construction; the port name
     * comes from portConfig and everything else from config.
     */
    protected AbstractPrinter(SectionParams config, SectionParams portConfig, Logger2 parentLogger, ISerialPort port) {
        this.logger = parentLogger != null ? LoggerFactory.createChildLogger("PRN", parentLogger) : new NullLogger(this);

        this.serialPort = port;

        this.longNameOnReceipt = config.getBooleanOr("LongNameOnReceipt", false);
        this.vatLetterOnReceipt = config.getBooleanOr("VatLetterOnReceipt", true);
        this.maxNameLength = config.getIntOr("MaxNameLength", 0);
        this.printBarcodeSystemNo = config.getBooleanOr("PrintBarcodeSystemNo", false);
        this.vatInvoiceSignature = config.getBooleanOr("VatInvoiceSignature", true);
        this.cashierNameMode = readCashierNameMode(config);
        this.printNipNumberOnCashierField = config.getBooleanOr("PrintNipNumberOnCashierField", false);
        this.additionalLines[0] = config.getStringOr("AddLine1", "");
        this.additionalLines[1] = config.getStringOr("AddLine2", "");
        this.additionalLines[2] = config.getStringOr("AddLine3", "");
        this.printLineDiscount = config.getBooleanOr("PrintLineDiscount", true);
        this.printTransactionsOnSpReport = config.getBooleanOr("PrintTransactionsOnSPReport", true);
        // Example: "SERIAL:COM1" splits into two parts and gives "COM1"; "COM1" alone has one part
        // and is kept; a value with two colons has three parts and is also kept whole.
        String portSetting = portConfig.getStringOr("Port", "COM1"); // SERIAL:COM1 -> COM1
        String[] parts = portSetting.split(":");
        if (parts.length == 2)
            this.portName = parts[1];
        else
            this.portName = portSetting;
        this.fiscalOnLineByPrinter = config.getBooleanOr("FiscalOnLineByPrinter", true);
        this.printLineDescription = config.getStringOr("PrintLineDescription", "NONE");
        this.printResetCustomReport = config.getBooleanOr("PrintResetCustomReport", false);
        this.showPackagesOnDisplay = config.getBooleanOr("ShowPackagesOnDisplay", true);
        this.emarClearPrinterTotalizers = config.getBooleanOr("EmarClearPrinterTotalizers", false);
        this.printLineDiscountMode = config.getStringOr("PrintLineDiscountMode", "SEPARATE");
        this.printCashierLogins = config.getBooleanOr("PrintCashierLogins", true);
        this.printMarkup = config.getBooleanOr("DrukujNarzut", true);
        this.orderNumberLimit = config.getBooleanOr("OrderNumberLimit", false);
        this.cashierShiftReportType = config.getStringOr("CashierShiftReportType", "BASIC");
        try {
            // The value is upper-cased before the enum lookup, so the default "Disabled" matches
            // DISABLED; any unknown name falls back to DISABLED.
            this.cutterMode = CutterMode.valueOf(config.getStringOr("CutterMode", "Disabled").toUpperCase());
        } catch (Exception ex) {
        	this.cutterMode = CutterMode.DISABLED;
        }
        this.scoMode = config.getBooleanOr("SCOMode", false);
        this.printBdo = config.getBooleanOr("PrintBDO", false);
        this.invoiceNumber = config.getIntOr("InvoiceNumber", 1);
    }

    /**
     * Accepts an exact ContractorIdKind constant name, case-sensitive. Any other value is mapped,
     * "N" in any case to cnIdentifier and everything else to cnFullName, and the mapped name is
     * written back to config so the next read parses directly; a failed write is only printed.
     */
    private ContractorIdKind readCashierNameMode(SectionParams config) {
        String key = "FullCashierName";
        String value = config.getStringOr(key, ContractorIdKind.cnFullName.toString());
        ContractorIdKind mode;
        try {
            mode = ContractorIdKind.valueOf(value);
        } catch (IllegalArgumentException e) {
            if (value.equalsIgnoreCase("N"))
                mode = ContractorIdKind.cnIdentifier;
            else
                mode = ContractorIdKind.cnFullName;
            try {
                config.setString(key, mode.toString());
            } catch (ConfigException2 e1) {
                e1.printStackTrace();
            }
        }
        return mode;
    }

    /**
     * Logs the method name and the operation text joined by one space, at FINE level.
     */
    protected void logMessage(String methodName, String operationInfo, int level) {
        logger.log(Level.FINE, "" + methodName + " " + operationInfo);
    }

    /**
     * Price n times quantity ilosc, reduced as the discount mode decides; any mode or discount
     * type not handled below gives zero. For a RATE discount the modes differ in where rounding
     * happens. Example: price 10.00, quantity 1, rate 33.33: DISCOUNT_IN_PRICE rounds the
     * remaining quantity 0.6667 to 0.67 and gives 6.70, while both value modes give 6.67.
     */
    protected INumber calculateLineAmount(INumber n, INumber ilosc, Discount3 znizka, DiscountMode3 znizkaMode) {
        INumber lineValue = TNumbersFactory.createNumber(0);
        INumber rate = TNumbersFactory.createNumber(0);
        INumber fraction = TNumbersFactory.createNumber(0);

        // wartość pozycji (cena x ilość) po rabacie; sposób zaokrąglania zależy od trybu rabatu
        switch (znizkaMode) {
            case DISCOUNT_IN_PRICE:
                switch ((znizka.getType())) {
                    case NONE:
                        return n.multiply(ilosc).round(2);
                    case RATE: {
                        fraction = znizka.getValue().divideStd(TNumbersFactory.createNumber(100), 4);
                        // The quantity is discounted and rounded to two places before it is
                        // multiplied by the price, so the rebate takes the form of a reduced
                        // quantity.
                        return n.multiply((ilosc.multiply(TNumbersFactory.createNumber(1).subtract(fraction)).round(2))).round(2);
                    }
                    case VALUE:
                        // A VALUE discount is subtracted after rounding, and the result is not
                        // rounded again; the same holds in the other two modes.
                        return (n.multiply(ilosc).round(2)).subtract(znizka.getValue());
                }
                break;
            case DISCOUNT_IN_VALUE_1:
                // wartość = round(cena x ilość) - rabat
                lineValue = n.multiply(ilosc).round(2).round(2);
                switch ((znizka.getType())) {
                    case NONE:
                        return lineValue;
                    case RATE: {
                        rate = znizka.getValue().divideStd(TNumbersFactory.createNumber(100), 4);
                        fraction = TNumbersFactory.createNumber(1).subtract(rate);
                        return lineValue.multiply(fraction).round(2);
                    }
                    case VALUE:
                        return lineValue.subtract(znizka.getValue());
                }
                break;
            case DISCOUNT_IN_VALUE_2:
                // wartość = (cena x ilość) - rabat
                lineValue = n.multiply(ilosc).round(2).round(2);
                switch ((znizka.getType())) {
                    case NONE:
                        return lineValue;
                    case RATE:
                        // Here the rebate amount, lineValue × rate / 100 taken to two places, is
                        // subtracted, instead of multiplying by the remaining fraction as
                        // DISCOUNT_IN_VALUE_1 does.
                        return lineValue.subtract(lineValue.multiply(znizka.getValue()).divideStd(TNumbersFactory.createNumber(100), 2));
                    case VALUE:
                        return lineValue.subtract(znizka.getValue());
                }
                break;
        }
        return TNumbersFactory.createNumber(0);
    }

    /**
     * Compares references, not equals: a transaction object other than currentTransaction fails
     * with OPERATION_NOT_POSSIBLE and sub-code 0, while null is let through unchecked.
     */
    protected void checkTransactionOwner(Receipt15 transaction) throws ReceiptHandledException {
        if (transaction == null)
            return;
        if (transaction != currentTransaction) {
            throw new ReceiptHandledException(MessageBundle3.getInstance().getString("AFiscalPrinter.Nieprawidlowa_transakcja"), createPrinterError(ErrorCode3.OPERATION_NOT_POSSIBLE, 0));
        }
    }

    /**
     * The message is the same generic text for every code; only the code and sub-code vary.
     */
    protected ErrorDetails createPrinterError(ErrorCode3 errorCode, int subCode) {
        return new ReceiptLineItem(errorCode, subCode, MessageBundle3.getInstance().getString("AFiscalPrinter.Abstract_printer_niezidentyfikowany_blad"));
    }

    /**
     * nameLen is first replaced by a positive maxNameLength, then capped at the nameLen passed in,
     * and the tax code suffix takes its share of that width. Example: nameLen 40, maxNameLength
     * 30, VAT letter on: the suffix is a space plus the code, 2 characters, so the name is laid
     * out against 28. With longNameOnReceipt both padTo widths are 28; otherwise the first one is
     * shortNameLen.
     */
    protected String formatTextLine(String line, TaxGroup taxGroup, int shortNameLen, int nameLen, char spacer) {
        String taxCode = "";
        int maxLen = nameLen;
        if (maxNameLength > 0)
            nameLen = maxNameLength;
        if (nameLen > maxLen)
            nameLen = maxLen;
        if (vatLetterOnReceipt) {
            try {
                // A failing font-code lookup still yields a two-character suffix, " ?", so the
                // widths stay the same.
                taxCode = String.format(" %c", getFontCode(taxGroup));
            } catch (ReceiptHandledException e) {
                taxCode = String.format(" ?");
            }
        }

        if (longNameOnReceipt)
            line = StringUtils.padTo(applyVariables(line), nameLen - taxCode.length(), nameLen - taxCode.length(), spacer);
        else
            line = StringUtils.padTo(applyVariables(line), shortNameLen, nameLen - taxCode.length(), spacer);
        return line + taxCode;
    }

    /**
     * Picks the cashier field by the configured mode; cnFullName builds the same text as
     * formatFullName, and any other mode gives an empty string.
     */
    protected String formatCashierName(Cashier cashier) {
        switch (cashierNameMode) {
            case cnIdentifier:
                return cashier.getTitle();
            case cnFullName:
                if (cashier.getSubtitle().length() != 0)
                    return cashier.getSubtitle() + " " + cashier.getFooter();
                else
                    return cashier.getFooter();
            case cnDbId:
                return cashier.getCashier();
            case cnDbExternalId:
                return cashier.getDate();
            default:
                return "";
        }
    }

    /**
     * Subtitle and footer joined by one space, or the footer alone when the subtitle is empty,
     * whatever the cashier name mode is.
     */
    protected String formatFullName(Cashier cashier) {
        if (cashier.getSubtitle().length() != 0)
            return cashier.getSubtitle() + " " + cashier.getFooter();
        else
            return cashier.getFooter();
    }

    /**
     * dobowe marks a call made right after the daily report; in that case the printer clock is
     * never moved back.
     */
    protected void synchronizeClock(boolean dobowe) throws ReceiptHandledException {
        if (!clockSyncEnabled)
            return;

        GregorianCalendar df = this.getPrinterClock().toCalendar();
        GregorianCalendar pc = new GregorianCalendar();
	    
		/*
		Pobieranie czasu drukarki odbywa się na samym początku. Jeżeli czas drukarki i komputera się nie różni o więcej
		niż 2 minuty, dalsze operacje są pomijane. Jeżeli czas jest 'za daleko' to pobierany jest jeszcze status
		drukarki. Jeżeli na rejestrach są wartości, dalsze operacje na czasie są przerywane, inaczej przechodzimy dalej
		i przestawiamy czas na drukarce.
	     */
        long diff = df.getTimeInMillis() - pc.getTimeInMillis();
        // dfPrzed ends up true when the printer clock is behind the PC, and diff becomes the
        // absolute gap in milliseconds.
        boolean dfPrzed = false;
        if (diff < 0) {
            dfPrzed = true;
            diff = diff * -1;
        }
        if (diff >= (2 * 60 * 1000)) {
            logger.log(Level.INFO, String.format("Wykryto różnicę czasu między PC, a drukarką. Zegar na drukarce zostanie skorygowany. PC: %1$tY-%1$tm-%1$td %1$tH:%1$tM, DF: %2$tY-%2$tm-%2$td %2$tH:%2$tM", pc, df));

            // A nonzero sum in either totalizer set, getTotalizers or getTotalizersFV, stops the
            // correction with a warning; a set whose enabled flag is off is not checked.
            PrinterStatusInfo status = getTotalizerReport(20);
            if (status.isTotalizersEnabled()) {
                INumber amount = TNumbersFactory.ZERO;
                Totalizer[] totalizers = status.getTotalizers();
                for (Totalizer totalizer : totalizers) {
                    amount = amount.add(totalizer.getAmount());

                }
                if (!amount.isZero()) {
                    logger.log(Level.WARNING, MessageBundle3.getInstance().getString("AFiscalPrinter.Niezerowe_totalizery._Nie_mozna_skorygowac_czasu"));
                    return;
                }
            }
            if (status.isTotalizersFVEnabled()) {
                INumber amount = TNumbersFactory.ZERO;
                Totalizer[] totalizers = status.getTotalizersFV();
                for (Totalizer totalizer : totalizers) {
                    amount = amount.add(totalizer.getAmount());

                }
                if (!amount.isZero()) {
                    logger.log(Level.WARNING, MessageBundle3.getInstance().getString("AFiscalPrinter.Niezerowe_totalizery._Nie_mozna_skorygowac_czasu"));
                    return;
                }
            }
            if (dobowe && df.after(pc)) {
                logger.log(Level.WARNING, MessageBundle3.getInstance().getString("AFiscalPrinter.Zaraz_po_raporcie_dobowym_nie_mozna_korygowac_czasu_na_wczesniejszy."));
                return;
            }

            // A gap under one hour is closed by setting the PC time; a larger gap moves the
            // printer clock one hour toward the PC per call. Example: printer 10:00, PC 12:30: the
            // gap is 2.5 h and the printer is behind, so it is set to 11:00, and later calls close
            // the rest.
            if (diff < 60 * 60 * 1000) { // 1 h
                this.setPrinterClock(DateFactory.fromCalendar(pc));
            } else {
                logger.log(Level.WARNING, MessageBundle3.getInstance().getString("AFiscalPrinter.Czas_na_drukarce_rozni_sie_o_wiecej,_niz_godzine_od_czasu_komputera._Koryguje_czas_na_drukarce_tylko_o_godzine."));
                df.add(Calendar.HOUR_OF_DAY, dfPrzed ? +1 : -1);
                this.setPrinterClock(DateFactory.fromCalendar(df));
            }
        }
    }

    @Override
    public abstract CalendarDate getPrinterClock() throws ReceiptHandledException;

    @Override
    public abstract void setPrinterClock(CalendarDate date) throws ReceiptHandledException;

    @Override
    public void setListener(PrinterMode listener) {
        this.listener = listener;
    }

    @Override
    public abstract PrinterStatusInfo getTotalizerReport(int raportNumber) throws ReceiptHandledException;

    /**
     * Driver hook that formatTextLine, formatPaddedLine, buildLine and stripFormatTags apply to
     * their text.
     */
    abstract protected String applyVariables(String text);

    /**
     * Returns the code printed after the item name for a tax group; formatTextLine shows a failure
     * as '?'.
     */
    protected abstract char getFontCode(TaxGroup taxGroup) throws ReceiptHandledException;

    /**
     * Dollar escapes are handled in a fixed order: unsupported ones dropped, hex escapes decoded,
     * $e and $k turned into $c, then centering, then $l, then the empty-line check. Because $l is
     * checked after centering, a centered line holding $l still becomes dashes.
     */
    protected String expandTemplate(String template, int shortNameLen) {
        String line = new String(template);
        // na początek wytnijmy wszystkie nieobsługiwane sekwencje
        line = line.replace("$w", "");
        line = line.replace("$i", "");
        line = line.replace("$h", "");
        line = line.replace("$b", "");

        line = expandHexEscapes(line);

        // $e i $k traktujemy jak wyśrodkowanie ($c)
        line = line.replace("$e", "$c");
        line = line.replace("$k", "$c");

        if (line.contains("$c")) {
            line = line.replace("$c", "");
            StringBuilder crlf = new StringBuilder(line);
            // Spaces are added alternately, left first, until the width is reached; text already
            // that wide is left as is. Example: "AB" with width 7 becomes three spaces, AB, two
            // spaces.
            while (crlf.length() < shortNameLen) {
                crlf.insert(0, ' ');
                if (crlf.length() < shortNameLen)
                    crlf.append(' ');
            }
            line = crlf.toString();
        }
        if (line.contains("$l")) {
            // Any $l anywhere discards the rest of the text and yields a full-width dash line.
            line = StringUtils.padTo("", shortNameLen, shortNameLen, '-');
        }

        if (line.length() == 0)
            line = StringUtils.padTo("", shortNameLen, shortNameLen, ' ');
        return line;
    }

    /**
     * Replaces each $xHH with the single character from byte HH, converted through the platform
     * default charset; String.replace handles every copy of that escape at once. The search
     * restarts from the beginning on each pass, so the loop stops at the first invalid code and
     * leaves it and any later escapes untouched.
     */
    protected String expandHexEscapes(String line) {
        line = new String(line);
        int idx;
        while ((idx = line.indexOf("$x")) != -1) {
            try {
                // A $x with fewer than two characters after it is kept as is and ends the loop.
                if (idx + 4 > line.length()) {
                    break;
                }
                String code = line.substring(idx + 2, idx + 4);
                // Only the low 8 bits of the parsed value are kept, so it always fits one byte.
                byte val = (byte) (Integer.valueOf(code, 16) & 0xFF);
                line = line.replace("$x" + code, new String(new byte[] { val }));
            } catch (NumberFormatException e) { // nieprawidłowy kod szesnastkowy - resztę zostawiamy bez zmian
                break;
            }
        }
        return line;
    }

    /**
     * The four invoice operations, openReceipt, printLine, printPayment and closeReceipt, all
     * throw here, so a driver that prints VAT invoices overrides each of them.
     */
    @Override
    public Receipt15 openReceipt(Cashier cashier, String nrParagonu, String customerName, Company company, String odbiorcaNazwa, String nrFaktury, CalendarDate dataFaktury, InvoiceParty odbiorcaAdres, InvoiceParty nabywcaAdres, String customerTaxId) throws ReceiptHandledException {
        throw new ReceiptHandledException(MessageBundle3.getInstance().getString("AFiscalPrinter.Ta_drukarka_nie_obsluguje_wydruku_faktury_VAT"));
    }

    @Override
    public void printLine(Receipt15 transaction, String productIdentifier, String productName, TaxGroup vat, INumber quantity, INumber productValue, Discount3 productDiscount, String[] productAdditionalLines, String productUnit) throws ReceiptHandledException {
        throw new ReceiptHandledException(MessageBundle3.getInstance().getString("AFiscalPrinter.Ta_drukarka_nie_obsluguje_wydruku_faktury_VAT"));
    }

    @Override
    public void printPayment(Receipt15 transaction, INumber receiptFinalization, Discount3 promoCode, Payment4[] payments, ReceiptExtra[] receiptExtras) throws ReceiptHandledException {
        throw new ReceiptHandledException(MessageBundle3.getInstance().getString("AFiscalPrinter.Ta_drukarka_nie_obsluguje_wydruku_faktury_VAT"));
    }

    @Override
    public PrintResult closeReceipt(InvoicePrintData fvData, Payment4[] cashMovements, boolean isKFEnabled) throws ReceiptHandledException {
        throw new ReceiptHandledException(MessageBundle3.getInstance().getString("AFiscalPrinter.Ta_drukarka_nie_obsluguje_wydruku_faktury_VAT"));
    }

    /**
     * Reports unavailable by default; isConnected and isOffline look at the port instead.
     */
    @Override
    public boolean isAvailable() {
        return false;
    }

    /**
     * Like the invoice operations, item info, coupons, kitchen orders, transport orders, order
     * numbers and loyalty confirmations are refused, each with its own exception type.
     */
    @Override
    public void printItemInfo(Company company, TextLine[] infoItems) throws ReceiptHandledException {
        throw new ReceiptHandledException(MessageBundle3.getInstance().getString("AFiscalPrinter.Ta_drukarka_nie_obsluguje_wydruku_dodatkowych_informacji_o_towarach"));
    }

    @Override
    public void process(PromotionEntry promocja, String customerTaxId) throws CouponException {
        throw new ConfigException3(MessageBundle3.getInstance().getString("AFiscalPrinter.Ta_drukarka_nie_obsluguje_wydruku_bonow"), false);
    }

    /**
     * Pairs with handle, which refuses kitchen orders.
     */
    @Override
    public boolean supportsKitchenOrders() {
        return false;
    }

    /**
     * Whether the printer takes long item names; drivers that do override it.
     */
    public boolean supportsLongText() {
        return false;
    }

    @Override
    public void handle(Document2 document) throws ValidationException {
        throw new KitchenOrderException("Ta drukarka nie obsługuje wydruku zamówień kuchennych");
    }

    @Override
    public void handleEntry(TransactionContext context, String paymentText, String customerTaxId, boolean invoiceMode, boolean fiscalOnly) throws ConnectionException {
        throw new ConnectionException("Ta drukarka nie obsługuje wydruku zleceń transportu");
    }

    @Override
    public void handleRecord(int orderNumber, String clubOptionText, String promoText) throws PrintException {
        throw new OrderNumberPrintException("Ta drukarka nie obsługuje wydruku numeru zamówienia");
    }

    @Override
    public void print(ReceiptData5 receiptData) throws PaymentException5 {
        throw new PaymentException5("Ta drukarka nie obsługuje wydruku potwierdzenia (rejestracja karty PC-Loyalty)");
    }

    /**
     * Default fallback: prints only the main payment's amount through printSimplePayment. With the
     * default printSimplePayment, that call comes straight back here, finds the flag set and
     * throws, so a driver overrides at least one of the two; the finally block clears the flag
     * even when printing fails.
     */
    @Override
    public void printInvoicePayments(Cashier operator, String date, String time, String orderNumber, CashMovement[] cashMovements) throws ReceiptHandledException {
        if (paymentFallbackActive)
            throw new ReceiptHandledException("Ta drukarka nie obsługuje wydruku płatności");
        paymentFallbackActive = true;
        try {
            CashMovement mainCashMovement = findMainPayment(cashMovements);
            printSimplePayment(operator, date, mainCashMovement.getAmount(), time, orderNumber);
        } finally {
            paymentFallbackActive = false;
        }
    }

    /**
     * With all defaults the chain is printSimpleChange, then printInvoicePayments, then
     * printSimplePayment, and back to printInvoicePayments, which throws because the flag is set.
     */
    @Override
    public void printReceiptPayments(Cashier operator, String date, String time, String orderNumber, CashMovement[] cashMovements) throws ReceiptHandledException {
        CashMovement mainCashMovement = findMainPayment(cashMovements);
        printSimpleChange(operator, date, mainCashMovement.getAmount(), time, orderNumber);
    }

    @Override
    public void printSimplePayment(Cashier operator, String date, INumber value, String time, String orderNumber) throws ReceiptHandledException {
        // Wraps the value as one cash movement in PLN and hands it to printInvoicePayments, which
        // may call back here; see the flag there.
        CashMovement cashMovement = PrinterFactory3.createTransactionRecord("", "zł", "PLN", true, value, TNumbersFactory.ONE, value);
        printInvoicePayments(operator, date, time, orderNumber, new CashMovement[] {cashMovement});
    }

    @Override
    public void printSimpleChange(Cashier operator, String date, INumber value, String time, String orderNumber) throws ReceiptHandledException {
        // Builds the same single PLN movement as printSimplePayment and also goes to
        // printInvoicePayments.
        CashMovement cashMovement = PrinterFactory3.createTransactionRecord("", "zł", "PLN", true, value, TNumbersFactory.ONE, value);
        printInvoicePayments(operator, date, time, orderNumber, new CashMovement[] {cashMovement});
    }

    /**
     * The first incoming movement wins; if none is incoming, the first element is used, and an
     * empty array is an error.
     */
    protected CashMovement findMainPayment(CashMovement[] cashMovements) throws ReceiptHandledException {
        if (cashMovements.length == 0)
            throw new ReceiptHandledException(MessageBundle3.getInstance().getString("AFiscalPrinter.Musi_byc_co_najmniej_jedna_platnosc"));
        CashMovement mainCashMovement = null;
        for (CashMovement cashMovement : cashMovements) {
            if (cashMovement.isIncoming()) {
                mainCashMovement = cashMovement;
                break;
            }
        }
        if (mainCashMovement == null)
            mainCashMovement = cashMovements[0];
        return mainCashMovement;
    }

    /**
     * Fixed layout of 4+2+2+7 digits with parking address index 1 and cashier 1; posId gives the
     * register and tillId the record number, and a value that fails to parse is logged and counted
     * as 0. Example: posId "3", tillId "125" gives "000103010000125". Widths are minimums, so a
     * number with more digits lengthens the string.
     */
    protected String buildDocumentNumber(String tillId, String posId, String x, String tillRecord) {
        int parkingAdrIdx = 1;
        int cashierId = 1;
        int regNo = 0;
        int recNo = 0;
        try { regNo = Integer.valueOf(posId); } catch (NumberFormatException e) { logger.log(Level.SEVERE, MessageBundle3.getInstance().getString("AFiscalPrinter.Blad_konwersji_numeru_kasy_na_int"), e); }
        try { recNo = Integer.valueOf(tillId); } catch (Exception e) { logger.log(Level.SEVERE, MessageBundle3.getInstance().getString("AFiscalPrinter.Blad_konwersji_numeru_systemowego_na_int"), e); }
        return String.format("%04d%02d%02d%07d", parkingAdrIdx, regNo, cashierId, recNo);
    }

    /**
     * Twelve digits, 5 for posId and 7 for tillId, passed to StringUtils.withEan13CheckDigit;
     * parse failures count as 0. Example: posId "3", tillId "125" gives "000030000125" before that
     * call.
     */
    protected String buildRegisterNumber(String tillId, String posId) {
        int regNo = 0;
        int recNo = 0;
        try { regNo = Integer.valueOf(posId); } catch (NumberFormatException e) { logger.log(Level.SEVERE, MessageBundle3.getInstance().getString("AFiscalPrinter.Blad_konwersji_numeru_kasy_na_int"), e); }
        try { recNo = Integer.valueOf(tillId); } catch (Exception e) { logger.log(Level.SEVERE, MessageBundle3.getInstance().getString("AFiscalPrinter.Blad_konwersji_numeru_systemowego_na_int"), e); }
        return StringUtils.withEan13CheckDigit(String.format("%05d%07d", regNo, recNo));
    }

    /**
     * Scans all extras; when several NIP_NUMBER entries exist, the last one wins, and null means
     * none was found. With the "NIP " prefix the value is fitted to four fewer characters so the
     * line still fits maxLineLength, e.g. 36 for a limit of 40.
     */
    protected String findNipLine(ReceiptExtra[] receiptExtras, int maxLineLength, boolean printNipNum) throws ReceiptHandledException {
        String nipLine = null;
        for (ReceiptExtra extra : receiptExtras) {
            switch (extra.getFieldType()) {
                case NIP_NUMBER:
                    if (printNipNum)
                        nipLine = "NIP " + StringUtils.fit(extra.getValue(), maxLineLength - 4);
                    else
                        nipLine = StringUtils.fit(extra.getValue(), maxLineLength);
                    break;
            }
        }
        return nipLine;
    }

    /**
     * Right-aligns extra at column col: extra is fitted to col, then the prefix is padded or cut
     * to the rest. Example: col 20 and a 5-character extra leave 15 characters for the prefix.
     */
    public String formatPaddedLine(String prefix, String extra, int col) {
        String number = StringUtils.fit(extra, col);
        return applyVariables(StringUtils.padFit(prefix, col - number.length(), col - number.length(), ' ') + number);
    }

    @Override
    public DeviceDescriptor getPrinterInfo() throws ReceiptHandledException {
        return new BasicDeviceDescriptor("", "");
    }

    /**
     * 0 means no known line limit; printMarketingText then prints nothing.
     */
    public int getLineLimit() {
        return 0;
    }

    @Override
    public void printDocumentText(String[] selectedRecords, String customerName) throws ReceiptHandledException {
        throw new ReceiptHandledException("Ta drukarka nie obsługuje wydruku dokumentu");
    }

    @Override
    public void printBill(BillData bill) throws ReceiptHandledException, DataException, ReceiptException3 {
        throw new ReceiptHandledException("Ta drukarka nie obsługuje wydruku rachunku");
    }

    @Override
    public void openDrawer() throws ReceiptException3, DataException {
        throw new ReceiptException3("Ta drukarka nie obsługuje otwierania szuflady");
    }

    @Override
    public int getPrinterStatus() {
        return 0;
    }

    /**
     * Collects every MARKETING_TEXT value, each preceded by a newline, wraps the joined text to
     * getLineLimit() and prints it as a document. With the defaults the limit is 0 and
     * printDocumentText throws, so this prints only on a driver that overrides both.
     */
    public void printMarketingText(ReceiptExtra[] receiptExtras) throws ReceiptHandledException {
        if (getLineLimit() == 0)
            return;

        String marketingString = new String();
        for (ReceiptExtra ext : receiptExtras) {
            if (ext.getFieldType().equals(ReceiptFieldType.MARKETING_TEXT))
                marketingString = marketingString + "\n" + ext.getValue();
        }
        if (marketingString.length() == 0)
            return;
        printDocumentText(StringUtils.wrap(marketingString, getLineLimit()), null);
    }

    /**
     * Only each line's text is passed on to printDocumentText.
     */
    @Override
    public void printLines(FormatSpec formatOptions, Barcode[] transportOrderLines) throws ReceiptHandledException {
        List linesList = new ArrayList();
        for (Barcode transportOrderLine : transportOrderLines) {
            linesList.add(transportOrderLine.getText());
        }
        printDocumentText((String[]) linesList.toArray(new String[linesList.size()]), null);
    }

    /**
     * Delegates to getPrinterStatus, as getStatus and getProtocolVersion do, so all three give 0
     * unless overridden; buildLine fits document lines to this width.
     */
    @Override
    public int getLineWidth() {
        return getPrinterStatus();
    }

    /**
     * Passes null options; a caught error is rethrown with its toString text.
     */
    @Override
    public void printBarcodes(Barcode[] transportOrderLines) throws FiscalException3 {
        try {
            printLines(null, transportOrderLines);
        } catch (ReceiptHandledException e) {
            throw new FiscalException3(e.toString());
        }
    }

    @Override
    public int getStatus() {
        return getPrinterStatus();
    }

    @Override
    public int getProtocolVersion() {
        return getPrinterStatus();
    }

    /**
     * Adapts the document print to ProcessException, keeping the cause.
     */
    @Override
    public void sendCommand(String[] selectedRecords, String customerName) throws ProcessException {
        try {
            printDocumentText(selectedRecords, customerName);
        } catch (ReceiptHandledException e) {
            throw new ProcessException(e.getMessage(), e);
        }
    }

    @Override
    public void printLines(String[] selectedRecords, String customerName) throws FiscalException3 {
        try {
            printDocumentText(selectedRecords, customerName);
        } catch (ReceiptHandledException e) {
            throw new FiscalException3(e.getMessage(), e);
        }
    }

    @Override
    public void setEventSink(OperationMonitor eventSink) {
        this.eventSink = eventSink;
    }

    /**
     * Any Throwable from building or printing the lines is wrapped in a FormatException with the
     * same message.
     */
    @Override
    public void print(PrintDocument document, DataSource6 dataSource) throws PrintException, FormatException {
        try {
            List lines = buildDocumentLines(document, dataSource);
            printLines(null, (Barcode[]) lines.toArray(new Barcode[0]));
        } catch (ReceiptHandledException e) {
            throw new FormatException("Błąd wydruku dokumentu niefiskalnego", e);
        } catch (Throwable th) {
            throw new FormatException("Błąd wydruku dokumentu niefiskalnego", th);
        }
    }

    /**
     * Each copy repeats the full section list with copyName set to that copy's name. Basic and
     * TableHeader sections print once with no row index, TableLine once per data row with that
     * row's index, and TableFooter once with row 0; a section whose data has no rows adds nothing.
     * Example: two copies and a TableLine with 3 rows give 6 row blocks.
     */
    private List buildDocumentLines(PrintDocument document, DataSource6 dataSource) {
        List lines = new ArrayList();
        pageFooter = null;

        for (int i = 0; i < document.getCopies().length; i++) {
            copyName = document.getCopies()[i];

            for (PrintSection2 section : document.getSections()) {
                switch (section.getKind()) {
                    case Basic:
                        if (dataSource.getRowCount(section.getName()) != 0)
                            lines.addAll(buildSectionLines(section, -1, dataSource));
                        break;
                    // The page footer is not printed where it appears in the sections; it is saved
                    // and added after every section of each copy. It is cleared at the start of
                    // each document.
                    case PageFooter:
                        pageFooter = section;
                        break;
                    case TableHeader:
                        if (dataSource.getRowCount(section.getName()) != 0)
                            lines.addAll(buildSectionLines(section, -1, dataSource));
                        break;
                    case TableLine:
                        for (int lineIdx = 0; lineIdx < dataSource.getRowCount(section.getName()); lineIdx++) {
                            lines.addAll(buildSectionLines(section, lineIdx, dataSource));    // drugi parametr - który wiersz z sekcji
                        }
                        break;
                    case TableFooter:
                        if (dataSource.getRowCount(section.getName()) != 0)
                            lines.addAll(buildSectionLines(section, 0, dataSource));
                        break;
                }
            }

            if (pageFooter != null)
                lines.addAll(buildSectionLines(pageFooter, -1, dataSource));
        }

        return lines;
    }

    /**
     * One built line per template line of the section, all for the same row index.
     */
    private List buildSectionLines(PrintSection2 section, int idx, DataSource6 dataSource) {
        List lines = new ArrayList();
        String[] sectionLines = section.getLines();
        for (String line : sectionLines) {
            lines.add(buildLine(line, section.getName(), idx, dataSource));
        }
        return lines;
    }

    /**
     * Field tags are expanded before format tags are stripped, so bold set in this line applies to
     * its own Barcode. An empty result becomes one space so a blank template line still prints.
     */
    private Barcode buildLine(String line, String sectionName, int idx, DataSource6 dataSource) {
        line = expandAllTags(line, sectionName, idx, dataSource);
        String pureLine = stripFormatTags(line);    // pobiera flagę bold
        if(pureLine.length() == 0)
            pureLine = " ";
        return new Barcode(applyVariables(StringUtils.fit(pureLine, getLineWidth())), boldMode, false);
    }

    /**
     * Left, right and centred tags are expanded in that fixed order; each pass replaces every tag
     * of its kind.
     */
    protected String expandAllTags(String line, String sectionName, int idx, DataSource6 dataSource) {
        StringBuilder lineB = new StringBuilder(line);
        expandTagsOf(lineB, "@TL,", sectionName, idx, dataSource);
        expandTagsOf(lineB, "@TR,", sectionName, idx, dataSource);
        expandTagsOf(lineB, "@TC,", sectionName, idx, dataSource);
        return lineB.toString();
    }

    protected void expandTagsOf(StringBuilder lineB, String tag, String sectionName, int idx, DataSource6 dataSource) {
        while (lineB.toString().contains(tag)) {
            int tagStart = lineB.indexOf(tag);
            String fullTag = "";
            for(int i = tagStart + 1; i < lineB.length(); i++) {
                if(lineB.charAt(i) == '@') {
                    fullTag = lineB.substring(tagStart, i + 1);
                    break;
                }
            }
            if(fullTag.length() == 0)
                fullTag = tag;
            String newText = expandTag(fullTag, sectionName, idx, dataSource);
            lineB.delete(tagStart, tagStart + fullTag.length());
            lineB.insert(tagStart, newText);
        }
    }

    // znacznik postaci @TL,szerokość,wyrażenie@ (TL/TR/TC - wyrównanie do lewej/prawej/środka)
    protected String expandTag(String field, String sectionName, int idx, DataSource6 dataSource) {
        try {
            if(!field.startsWith("@") || !field.endsWith("@"))
                throw new Exception();
            String body = field.substring(1, field.length() - 1);
            body = body.replace("','", "@separator@");
            String[] params = StringUtils.split(body, ",");
            if(params.length != 3)
                throw new Exception();
            int length = Integer.valueOf(params[1].trim());
            String tagName = params[2].trim();
            tagName = tagName.replace("@separator@", "','");
            String[] parts = StringUtils.split(tagName, "[+]");
            String fieldValue = "";
            if (parts.length == 1) {
                String part0 = parts[0].trim();
                if (part0.startsWith("'") && part0.endsWith("'"))
                    fieldValue = part0.substring(1, part0.length() - 1);
                else
                    fieldValue = resolveVariable(dataSource, sectionName, part0, idx);
            } else {
                StringBuilder buffer = new StringBuilder();
                for (String part : parts) {
                    part = part.trim();
                    if (part.startsWith("'") && part.endsWith("'"))
                        buffer.append(part.substring(1, part.length() - 1));
                    else
                        buffer.append(resolveVariable(dataSource, sectionName, part, idx));
                }
                fieldValue = buffer.toString();
            }
            fieldValue = StringUtils.fit(fieldValue, length);
            if(field.startsWith("@TL")) {
                fieldValue = StringUtils.padFit(fieldValue, length, length, ' ');
            } else if(field.startsWith("@TR")) {
                // Right alignment pads on the left, e.g. width 6 and "12.50" give " 12.50".
                while(fieldValue.length() < length)
                    fieldValue = " " + fieldValue;
            } else if(field.startsWith("@TC")) {
                // Centering puts half the spare spaces, rounded down, on the right and the rest on
                // the left: width 8 and "ABC" give three spaces, ABC, two spaces.
                int spaces = length - fieldValue.length();
                if(spaces > 0) {
                    for(int i = 0; i < spaces / 2; i++)
                        fieldValue = fieldValue + " ";
                    while(fieldValue.length() < length)
                        fieldValue = " " + fieldValue;
                }
            }
            return fieldValue;
        } catch (Throwable th) {
            logger.log(Level.SEVERE, String.format("Błąd podstawienia zmiennej na wydruku.\nField: %s, Section: %s, LineNo: %d\n%s", field, sectionName, idx, th.getMessage()), th);
            return "Błąd!";
        }
    }

    /**
     * PageNo and CopyName come from this printer's state; other names are read from the data
     * source, at section level when idx is negative and from row idx otherwise.
     */
    protected String resolveVariable(DataSource6 dataSource, String sectionName, String name, int idx) {
        String value = "";
        if(name.equals("PageNo")) {
            value = String.valueOf(pageNo);
        } else if(name.equals("CopyName")) {
            value = copyName;
        } else {
            if (idx < 0)
                value = dataSource.getValue(sectionName, name);
            else
                value = dataSource.getValue(sectionName, idx, 0, name);
        }
        return value;
    }

    protected String stripFormatTags(String line) {
        line = applyVariables(line);
        if(line.contains("@XN@")) {
            boldMode = false;
            line = line.replace("@XN@", "");
        }
        if(line.contains("@XC@")) {
            line = line.replace("@XC@", "");
        }
        if(line.contains("@XD@")) {
            line = line.replace("@XD@", "");
        }
        if(line.contains("@XB@")) {
            boldMode = true;
            line = line.replace("@XB@", "");
        }
        if(line.contains("@XR@")) {
            line = line.replace("@XR@", "");
        }
        if(line.contains("@XL@")) {
            line = line.replace("@XL@", "");
        }
        if(line.contains("@XP@")) {
            line = line.replace("@XP@", "");
        }
        if(line.contains("@XW@")) {
            line = line.replace("@XW@", "");
        }
        if(line.contains("@XS@")) {
            line = line.replace("@XS@", "");
        }
        if(line.contains("@H1B@") || line.contains("@H6D@") ) {
            line = line.replace("@H1B@", "").replace("@H6D@", "");
        }

        // Any remaining @HHH@ tag becomes one character coded by its two hex digits; the 5 removed
        // characters are '@', 'H', two digits and the closing '@'.
        // An '@H' without two hex digits after it is left as it is.
        int searchFrom = 0;
        int startOfTag;
        while ((startOfTag = line.indexOf("@H", searchFrom)) != -1) {
            if (startOfTag + 4 > line.length() || Character.digit(line.charAt(startOfTag + 2), 16) < 0 || Character.digit(line.charAt(startOfTag + 3), 16) < 0) {
                // Not a hex tag: the search goes on just after this '@H'.
                searchFrom = startOfTag + 2;
                continue;
            }
            // After a replacement the line has shifted, so the search starts over from the
            // beginning.
            searchFrom = 0;
            StringBuilder builder = new StringBuilder(line);
            // Example: "@H2D@" becomes '-'.
            int charCode = Integer.valueOf(line.substring(startOfTag + 2, startOfTag + 4), 16);
            char ch = (char)charCode;
            builder.delete(startOfTag, startOfTag + 5);
            builder.insert(startOfTag, ch);
            line = builder.toString();
        }
        return line;
    }

    /**
     * Closes the serial port when it is open; drivers with their own connection override it.
     */
    public void closePort() {
        if (serialPort != null && serialPort.isOpen()) {
            serialPort.close();
        }
    }

    /**
     * close and disconnect both only close the serial port through closePort.
     */
    @Override
    public void close() {
        closePort();
    }

    @Override
    public void disconnect() {
        closePort();
    }

    /**
     * Connected means a port exists and reports open; isOffline is its negation.
     */
    @Override
    public boolean isConnected() {
        return serialPort != null && serialPort.isOpen();
    }

    /**
     * Status defaults for drivers that read no live status from the device: the printer is idle
     * and ready while its port is open, and offline when it is not. Drivers that can ask the device
     * override these.
     */
    @Override
    public DiscountMode3 getDiscountType() {
        // DISCOUNT_IN_VALUE_1 takes the rounded undiscounted line value and applies the discount
        // to it, as in calculateLineAmount.
        return DiscountMode3.DISCOUNT_IN_VALUE_1;
    }

    @Override
    public void cancel() throws ReceiptHandledException {
        throw new ReceiptHandledException("Ta drukarka nie obsługuje anulowania wydruku");
    }

    @Override
    public void stop() throws ReceiptHandledException {
        throw new ReceiptHandledException("Ta drukarka nie obsługuje zatrzymania wydruku");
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
    public boolean isCoverOpen() {
        return false;
    }

    @Override
    public boolean isError() {
        return false;
    }

    @Override
    public boolean isOffline() {
        return !isConnected();
    }

    @Override
    public boolean isLocked() {
        return false;
    }

    /**
     * Capability defaults for drivers that do not declare them: nothing beyond plain sale lines is
     * allowed. Drivers that support these override them.
     */
    @Override
    public boolean isCashCalculated() {
        return false;
    }

    @Override
    public boolean isDepositAsOnlyItemAllowed() {
        return false;
    }

    @Override
    public boolean isDepositInFirstLineAllowed() {
        return false;
    }

    @Override
    public boolean isDepositReturnedInFirstLineAllowed() {
        return false;
    }

    @Override
    public boolean isPackageFractionalQuantityAllowed() {
        return false;
    }

    @Override
    public boolean isZeroTotalizersAllowed() {
        return false;
    }

    /**
     * Subtotal and cash status printouts are refused by default, like the other unsupported
     * operations.
     */
    @Override
    public void printSubTotal() throws ReceiptHandledException {
        throw new ReceiptHandledException("Ta drukarka nie obsługuje wydruku podsumy");
    }

    @Override
    public void printTotalCash() throws ReceiptHandledException {
        throw new ReceiptHandledException("Ta drukarka nie obsługuje wydruku stanu gotówki");
    }
}
