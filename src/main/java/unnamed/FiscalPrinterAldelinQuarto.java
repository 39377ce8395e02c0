/*
 * Drives a fiscal thermal printer over a serial port, turning receipts, invoices, reports,
 * card-terminal slips and kitchen orders into ESC P command strings that wrapWithChecksum frames
 * before they are written. A fiscal receipt runs openReceipt, which sends two header commands and
 * stores the cashier, operator code and a new currentTransaction. It then runs createReport, which
 * reads the inherited total, receiptBuffer and slipBuffer, sends the closing command and calls
 * reset. Every non-fiscal printout opens with sendSimpleCommand(200, 1, 8), emits one $w command
 * per line through printLineWith, and ends with finishDocument. printLineWith only writes through
 * writeLine, while sendWithRetry and printLineWithBreak also poll the printer with ENQ until its
 * status confirms the command.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;

import lombok.SneakyThrows;

import pl.com.galnolix.serialport.ESerialPortException;
import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Adds no state beyond the two fields below. Everything else it reads, such as total,
 * receiptBuffer, slipBuffer, currentTransaction, the print flags and serialPort, comes from the
 * superclass, so the order in which that shared state is changed matters to createReport.
 */
public class FiscalPrinterAldelinQuarto extends PosnetThermal102Printer2 implements Display2, Printer, FiscalPrinter3 {

    /**
     * Package-private, so only code in the same package creates it; it hands all four arguments
     * straight to the superclass and sets nothing itself.
     */
    FiscalPrinterAldelinQuarto(SectionParams config, SectionParams fmConfig, Logger2 logger, ISerialPort serialPort) {
        super(config, fmConfig, logger, serialPort);
    }

    /**
     * The width of the customer display in characters, returned by getColumns. The paper
     * width is given by getLineWidth.
     */
    private final int lineWidth2 = 20;

    /**
     * Extra lines printed after the receipt is closed; nothing sets them yet.
     */
    private ReceiptExtra[] extraLinesHolder = null;

    @Override
    public void initialize() {
        // The initialized flag makes repeated calls do nothing. It is set only at the end, so if
        // super.initialize() throws, the flag stays false and the next call runs the whole
        // sequence again.
        if (!initialized) {
            // clockSyncEnabled is cleared before super.initialize() runs, so the superclass
            // already sees it off during that call.
            clockSyncEnabled = false;
            super.initialize();
            // A failure of this single setting command is only logged as a warning, so
            // initialization still completes. The logged text ties the command to the line that
            // carries the receipt's system number; the value sent is 0.
            try {
                sendCommandWithRetry(wrapWithChecksum(String.format("\u001bP1^c8\r%d\r", 0)));
            } catch (Exception e) {
                logger.log(Level.WARNING, "Błąd ustawienie lini numeru systemowego paragonu", e);
            }
            // Waits 150 ms after the setting command before the driver is marked initialized.
            TextUtils2.sleep(150);
            initialized = true;
        }
    }

    /**
     * Sends two header commands and then creates the TransactionRecord4 that createReport later
     * checks for cancellation and reads systemNumber from. recipient must not be null on either
     * branch below, since its name or street is read in both; billTo may be null.
     */
    @Override
    public Receipt15 openReceipt(Cashier cashier, String operatorCode,
            String registerNumber, Company seller, String receiptRef,
            String comment, CalendarDate transactionDate, InvoiceParty recipient, InvoiceParty billTo, String reason)
            throws ReceiptHandledException {
        // When isPrinterReady() reports ready, the same "$e" command string that sendWithRetry
        // sends after a printer error goes out first, through sendCommandWithRetry.
        if (isPrinterReady()) {
            sendCommandWithRetry(wrapWithChecksum("\u001bP0$e"));
        }

        // These fields outlive the call: createReport reads cashier and operatorCode when it
        // builds the closing command, so a receipt has to be opened before it is closed.
        this.cashier = cashier;
        this.operatorCode = operatorCode;
        this.sellerAccount = seller.getBankAccount();
        this.comment2 = reason;

        String headerText = "";
        String nip;
        // A separate bill-to party is used only when it exists and its name differs from the
        // recipient's; with equal names the short street and city header is used and the tax id
        // comes from recipient.
        if (billTo != null && !recipient.getName().equals(billTo.getName())) {

            headerText = formatAddresses(recipient, billTo, 44);
            // Keeps digits only, so a tax id written as "AB 12-34 5" becomes "12345".
            nip = billTo.getTaxId().replaceAll("[^\\d]", "");

        } else {

            headerText = formatRecipient(recipient.getStreet(), recipient.getPostalCode() + " " + recipient.getCity(), 44);
            nip = recipient.getTaxId().replaceAll("[^\\d]", "");
        }
        // After the regex only digits remain, so trim changes nothing; an id without any digit is
        // sent as "BRAK".
        if (nip.trim().isEmpty()) {
            nip = "BRAK";
        }
        // formatRecipient and formatAddresses join lines with CR and drop the trailing one, so the
        // count is lines minus one: a three-line header gives 2, which is sent as the second
        // numeric field.
        int signLines = TextUtils2.countOccurrences(headerText, "\r");

        String date = transactionDate.format2("dd-MM-yyyy");

        // Apart from signLines and the vatInvoiceSignature switch (0 when the signature block is
        // on, 1 when off), the numeric fields are fixed. The nine CR-terminated text fields follow
        // in order: receiptRef, the header, the tax id cut to 13 characters, the date, the
        // comment, an empty field, the cashier name cut to 26, the register number and the
        // recipient name. Truncation runs before applyVariables, so a substitution can change a
        // field's length after it was cut.
        String invoiceData = wrapWithChecksum(
                String.format("\u001bP%d;%d;%d;%d;%d;;%d;;;%d;%d$h%s\r%s\r%s\r%s\r%s\r%s\r%s\r%s\r%s\r",
                        0,
                        signLines,
                        1,
                        2,
                        0,
                        0,
                        vatInvoiceSignature ? 0 : 1,
                        0,
                        receiptRef,
                        headerText,
                        TextUtils2.truncate(nip, 13),
                        date,
                        applyVariables(comment),
                        "",
                        applyVariables(TextUtils2.truncate(formatCashierName(cashier), 26)),
                        registerNumber,
                        applyVariables(recipient.getName())));

        // The invoice header goes through sendWithRetry, as in the other Thermal drivers. The @c
        // command below uses sendCommandWithRetry.
        sendWithRetry(invoiceData);

        // The second header command repeats the date and register number and adds the recipient
        // name, wrapped at 21 characters by printWrapped; the fields between them are sent empty
        // and all twelve numeric fields are constants.
        invoiceData = wrapWithChecksum(
                String.format("\u001bP%d;%d;%d;%d;%d;%d;%d;%d;%d;%d;%d;%d@c%s\r\r\r\r\r%s\r\r%s\r",
                        0, 1, 1, 0, 0, 0, 0, 0, 128, 0, 0, 0, date, registerNumber, printWrapped(recipient.getName(), 21)
                ));
        // Unlike the header above, this command goes through the superclass's
        // sendCommandWithRetry.
        sendCommandWithRetry(invoiceData);

        // The system number starts as 0 here; currentTransaction is also what createReport clears
        // after a successful close.
        currentTransaction = new TransactionRecord4(this, registerNumber, 0);
        return currentTransaction;
    }

    /**
     * Builds the short invoice header: the two parts joined by ",\n" and then wrapped to maxLen.
     * Any Throwable, including a NullPointerException from a null part, is caught and logged, and
     * whatever was built so far, possibly an empty string, still passes through applyVariables and
     * is returned.
     */
    protected String formatRecipient(String attendent, String company, int maxLen) {

        String formatted = new String();
        try {
            String toFormat = attendent;
            // The separator is added only when both parts are non-empty, so an empty street yields
            // just the postal code and city.
            if (attendent.length() > 0 && company.length() > 0) {
                toFormat += ",\n";
            }
            toFormat += company;

            // Each wrapped line ends in CR, the separator the invoice header uses between its
            // lines; openReceipt passes maxLen 44.
            String[] formattedLines = TextUtils2.wrapText(toFormat, maxLen);
            for (String formattedLine : formattedLines) {
                formatted += formattedLine + "\r";
            }
            // Dropping the final CR keeps the line count in openReceipt equal to the number of
            // separators.
            if (formatted.endsWith("\r")) {
                formatted = formatted.substring(0, formatted.length() - 1);
            }
        } catch (Throwable e) {

            logger.log(Level.SEVERE, MessageBundle13.getInstance().getString("TFiscalPrinterAldelinQuarto.Blad_podczas_formatowania_danych_odbiorcy_") + ", " + attendent + ", " + company + "\"", e);
        }

        return this.applyVariables(formatted);
    }

    /**
     * Works like formatRecipient, but each wrapped line is preceded by the escape-sequence prefix
     * below and lines are joined with LF instead of CR; with maxLen 21, a 30-character name
     * becomes two prefixed lines. Failures are logged and the partial text is returned.
     */
    protected String printWrapped(String text2Format, int maxLen) {

        String formatted = new String();
        try {

            String prefix = "\u001b+\u001b|";
            String[] formattedLines = TextUtils2.wrapText(text2Format, maxLen);
            for (String formattedLine : formattedLines) {
                formatted += prefix + formattedLine + "\n";
            }
            // With the last LF removed, the text ends on the last name line and openReceipt's
            // format string adds the CR after it.
            if (formatted.endsWith("\n")) {
                formatted = formatted.substring(0, formatted.length() - 1);
            }
        } catch (Throwable e) {

            logger.log(Level.SEVERE, MessageBundle13.getInstance().getString("TFiscalPrinterAldelinQuarto.Blad_podczas_formatowania_danych_odbiorcy_") + ", " + text2Format, e);
        }

        return this.applyVariables(formatted);
    }

    /**
     * Builds the longer header used when a different bill-to party exists: three lines for the
     * recipient (street, postal code and city, tax id), a " Odbiorca:" label, then the bill-to
     * name, street and postal code with city. Every line except wrapped name lines goes through
     * padToWidth with maxLen as both widths, and lines are joined with CR without a trailing one.
     */
    @Override
    protected String formatAddresses(InvoiceParty recipient, InvoiceParty billTo, int maxLen) throws ReceiptHandledException {

        String formatted = new String();
        List<String> lines = new ArrayList();

        // adres nabywcy
        lines.add(TextUtils2.padToWidth(recipient.getStreet() + ",", maxLen, maxLen, ' '));
        lines.add(TextUtils2.padToWidth(recipient.getPostalCode() + " " + recipient.getCity(), maxLen, maxLen, ' '));

        // Digits only, as in openReceipt, but an empty id is not replaced by "BRAK" here, so the
        // line then reads "NIP: ".
        String nip = recipient.getTaxId().replaceAll("[^\\d]", "");
        lines.add(TextUtils2.padToWidth("NIP: " + nip, maxLen, maxLen, ' '));

        lines.add(TextUtils2.padToWidth(" Odbiorca:", maxLen, maxLen, ' '));

        // adres odbiorcy
        if (billTo.getName().length() > maxLen) {

            lines.addAll(Arrays.asList(TextUtils2.wrapText(billTo.getName(), maxLen)));

            lines.add(TextUtils2.padToWidth(billTo.getStreet() + ",", maxLen, maxLen, ' '));
            lines.add(TextUtils2.padToWidth(billTo.getPostalCode() + " " + billTo.getCity(), maxLen, maxLen, ' '));

        } else {

            lines.add(TextUtils2.padToWidth(billTo.getName(), maxLen, maxLen, ' '));
            lines.add(TextUtils2.padToWidth(billTo.getStreet() + ",", maxLen, maxLen, ' '));
            lines.add(TextUtils2.padToWidth(billTo.getPostalCode() + " " + billTo.getCity(), maxLen, maxLen, ' '));
        }

        for (String formattedLine : lines) {
            formatted += formattedLine + "\r";
        }
        if (formatted.endsWith("\r")) {
            formatted = formatted.substring(0, formatted.length() - 1);
        }

        return this.applyVariables(formatted);
    }

    /**
     * Closes the fiscal receipt: maps the global discount to a code, collects the first
     * default-currency payment into three parallel strings, builds the closing $y command and then
     * runs the printing steps in a fixed order. A receipt already marked cancelled returns an
     * empty result at once, without printing or reset.
     */
    @Override
    public PrintResult createReport(Receipt15 transactionInstance, INumber requestedTotal,
            Discount3 globalDiscount, Payment4[] payments, ReceiptExtra[] additionalInfo)
            throws ReceiptHandledException {

        int promoBonusIndex = 0, discountRateCode = 0;
        String productInfo = "", pricingInfo = "", priceAdjustments = "", paymentNames = "";
        INumber cashAmount = TNumbersFactory.createNumber(0);
        INumber purchaseAdjustment = TNumbersFactory.createNumber(0);
        INumber saleAdjustment = TNumbersFactory.createNumber(0);
        INumber refundAmount = TNumbersFactory.createNumber(0);

        if (transactionInstance != null && ((TransactionRecord4) transactionInstance).cancelled) {
            return PrinterFactory3.createEmptyResult();
        }

        // Runs only for receipts not cancelled; transactionInstance is later cast to
        // TransactionRecord4 to read systemNumber for the receipt comment.
        checkTransactionOwner(transactionInstance);

        // Both the caller's total and the driver's own total are logged, together with the
        // container totals when those buffers are not empty, so a mismatch shows up in the log.
        logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterAldelinDelio403.###_TOTAL_przyslany_z_paragonu_") + requestedTotal, 0);
        logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterAldelinDelio403.###_TOTAL_obliczony_przez_sterownik_") + this.total, 0);
        if (!this.slipBuffer.isEmpty()) {
            logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterAldelinDelio403.###_OPAK_ZWR._obliczone_przez_sterownik_") + this.slipBuffer.getTotal(), 0);
        }
        if (!this.receiptBuffer.isEmpty()) {
            logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterAldelinDelio403.###_OPAK_SPRZ._obliczone_przez_sterownik_") + this.receiptBuffer.getTotal(), 0);
        }
        // A VALUE discount gives 3 when positive and 4 otherwise, a RATE discount 1 when positive
        // and 2 otherwise, so a VALUE of 0.00 still yields 4. NONE gives 0 but throws when its
        // value is non-zero; any other type leaves the code at 0.
        switch (globalDiscount.getType()) {
            case VALUE:
                if (globalDiscount.getValue().signum() > 0) {
                    discountRateCode = 3;
                } else {
                    discountRateCode = 4;
                }
                break;
            case RATE:
                if (globalDiscount.getValue().signum() > 0) {
                    discountRateCode = 1;
                } else {
                    discountRateCode = 2;
                }
                break;
            case NONE:
                if (!globalDiscount.getValue().isZero()) {
                    throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterAldelinDelio403.Niezdefiniowany_rodzaj_rabatu"), createPrinterError(ErrorCode3.OPERATION_NOT_POSSIBLE, 0));
                }
                discountRateCode = 0; //no discounts or markups

        }

        // Only the first default-currency payment counts because of the break at the end of its
        // block; foreign payments are skipped. Cash goes into cashAmount only, while every other
        // kind adds a code to paymentNames, a CR-ended name to pricingInfo and a "/"-ended amount
        // to productInfo, so the nth entry of each string belongs together.
        for (Payment4 pay : payments) {
            if (pay.isDefaultCurrency()) {
                if (!pay.getCash().isZero()) {
                    cashAmount = pay.getCash();
                }
                if (!pay.getCard().isZero()) {
                    for (CardEntry2 card : pay.getCardDescriptions()) {
                        promoBonusIndex++;
                        paymentNames += "1;";
                        // The name is lower-cased and a leading "karta " removed, so "Karta Debit"
                        // with 50.00 adds "1;", "debit\r" and "50.00/"; the name is cut to 16
                        // characters after variables are applied.
                        String cardName = card.getName().toLowerCase();
                        if (cardName.startsWith("karta ")) {
                            cardName = cardName.replaceFirst("karta ", "");
                        }
                        pricingInfo += String.format("%s\r", TextUtils2.truncate(this.applyVariables(cardName), 16));
                        productInfo += card.getAmount().toStringFormatted("0.00") + "/";
                    }
                }

                // A check uses its check number as the name, cut to 16 characters, under code 2.
                if (!pay.getCheck().isZero()) {
                    promoBonusIndex++;
                    paymentNames += "2;";
                    pricingInfo += TextUtils2.truncate(this.applyVariables(pay.getCheckNumber()), 16) + "\r";
                    productInfo += pay.getCheck().toStringFormatted("0.00") + "/";
                }

                // Each coupon entry is handled like a card entry, with code 3 and a leading "bon "
                // stripped, so "Bon Prezent" becomes "prezent".
                if (!pay.getCoupon().isZero()) {
                    for (CardEntry2 card : pay.getCouponDescriptions()) {
                        promoBonusIndex++;
                        paymentNames += "3;";
                        String cardName = card.getName().toLowerCase();
                        if (cardName.startsWith("bon ")) {
                            cardName = cardName.replaceFirst("bon ", "");
                        }
                        pricingInfo += String.format("%s\r", TextUtils2.truncate(this.applyVariables(cardName), 16));
                        productInfo += card.getAmount().toStringFormatted("0.00") + "/";
                    }
                }

                if (!pay.getMoneyTransfer().isZero()) {
                    promoBonusIndex++;
                    paymentNames += "4;";
                    // The transfer name comes from the message bundle and ends in CR like the other
                    // entries.
                    pricingInfo += MessageBundle13.getInstance().getString("TFiscalPrinterAldelinDelio403.przelew") + "\r";
                    productInfo += pay.getMoneyTransfer().toStringFormatted("0.00") + "/";
                }

                // The residual amount shares code 4 with transfers but has an empty name, so it
                // adds only "\r" to pricingInfo.
                if (!pay.getResidual().isZero()) {
                    promoBonusIndex++;
                    paymentNames += "4;";
                    pricingInfo += "\r";
                    productInfo += pay.getResidual().toStringFormatted("0.00") + "/";
                }

                // Credit uses the credit card code as the name under code 5. With a card of 50.00
                // and a transfer of 20.00 the three strings read "1;4;", "debit\r" plus the
                // transfer name, and "50.00/20.00/".
                if (!pay.getCredit().isZero()) {
                    promoBonusIndex++;
                    paymentNames += "5;";
                    pricingInfo += TextUtils2.truncate(this.applyVariables(pay.getCreditCardCode()), 16) + "\r";
                    productInfo += pay.getCredit().toStringFormatted("0.00") + "/";
                }

                break; //only checks default payment

            }

        }

        INumber actTotal = null;
        if (actTotal == null || actTotal.isZero()) {
            // With actTotal starting as null this branch runs, so the receipt total is this.total;
            // requestedTotal is only logged above.
            actTotal = TNumbersFactory.createNumber(this.total);
        } else {
            actTotal = TNumbersFactory.createNumber(actTotal);
        }

        // Adds the issued-container total and subtracts the returned-container total: 100.00 +
        // 5.00 - 12.00 gives 93.00. A negative result, such as 10.00 - 12.00, sets the sign flag
        // to 1 and is sent as its absolute value, 2.00.
        INumber netTotal = actTotal.add(this.receiptBuffer.getTotal()).subtract(this.slipBuffer.getTotal());

        String sRecptCmd = "";
        String comment = "";

        // printQr wins over printBarcodeSystemNo; with neither set, the comment is the raw system
        // number.
        if (printQr) {
            comment = formatPlaceholders(qrCode, ((TransactionRecord4) transactionInstance).systemNumber, operatorCode, receiptRef);
        } else {
            if (printBarcodeSystemNo) {

                comment = "#" + buildDocumentNumber(((TransactionRecord4) transactionInstance).systemNumber, operatorCode, null, null);
            } else {

                comment = ((TransactionRecord4) transactionInstance).systemNumber;
            }
        }

        // Seven numeric fields: a constant, the negative-net flag, the discount code, one flag per
        // non-empty container buffer, and two constants. Then come the operator code cut to 8, the
        // cashier name cut to 17, the comment, two CRs per non-empty buffer, and slash-ended
        // amounts: actTotal, the absolute net, the absolute discount, cash, "0.00", then each
        // non-empty buffer total. With both buffers in use this ends
        // "100.00/93.00/0.00/100.00/0.00/5.00/12.00/".
        String fmtRequest = "\u001bP%d;3;0;%d;%d;%d;%d;%d;0;0;1;%d$y%s\r%s\r%s\r%s%s%s%s%s/%s/%s/%s/%s/%s%s";
        sRecptCmd = String.format(fmtRequest,
                0,
                netTotal.signum() == -1 ? 1 : 0,
                discountRateCode,
                this.receiptBuffer.size() > 0 ? 1 : 0,
                this.slipBuffer.size() > 0 ? 1 : 0,
                1,
                0,
                TextUtils2.truncate(operatorCode, 8),
                TextUtils2.truncate(this.applyVariables(formatCashierName(cashier)), 17),
                comment,
                "",
                (this.receiptBuffer.size() > 0) ? "\r\r" : "",
                (this.slipBuffer.size() > 0) ? "\r\r" : "",
                "",
                //totals
                actTotal.toStringFormatted("0.00"),
                netTotal.abs().toStringFormatted("0.00"),
                globalDiscount.getValue().abs().toStringFormatted("0.00"),
                cashAmount.toStringFormatted("0.00"),
                "0.00",
                (this.receiptBuffer.size() > 0) ? this.receiptBuffer.getTotal().toStringFormatted("0.00") + "/" : "",
                (this.slipBuffer.size() > 0) ? this.slipBuffer.getTotal().toStringFormatted("0.00") + "/" : "");

        // These steps run in this fixed order and each may throw: printTransactionLine receives
        // the closing command built above only after the payment, discount and tax-id steps, and
        // extraLinesHolder is printed after additionalInfo when it is set.
        printPayments(paymentNames, pricingInfo, productInfo, cashAmount);

        printDiscountLines(payments);

        printTaxIdLine(additionalInfo);

        printTransactionLine(sRecptCmd);

        printExtraLines(additionalInfo);

        if (extraLinesHolder != null) {
            printExtraLines(extraLinesHolder);
        }
        
        // Reached only when every step succeeded; if one throws, reset is skipped and
        // currentTransaction stays set.
        this.reset();

        logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterAldelinDelio403.###_Zakonczono_poprawnie"), 0);

        this.currentTransaction = null;

        return PrinterFactory3.createEmptyResult();
    }

    /**
     * Prints a VAT invoice as a non-fiscal printout: header and dates, seller, buyer, optional
     * recipient, one block per row, VAT summary, totals, returnable containers, discount,
     * payments, amount due in words, comment and signature lines. finishDocument is inside the
     * try, so it is reached only when every line before it succeeds; a PrinterException2 becomes a
     * ReceiptHandledException.
     */
    @Override
    public PrintResult closeReceipt(InvoicePrintData invoice, Payment4[] dayRecords, boolean renewAuth)
            throws ReceiptHandledException {
        // The same fontCode value, 200, is passed to every line of each printout in this class.
        int fontCode = 200;
        String extra = "", trackingNum = "";
        String content = new String();
        try {

            // The opening call every non-fiscal printout here starts with, always with the same
            // three arguments.
            this.sendSimpleCommand(fontCode, 1, 8);

            // tytuł
            this.printLineWith(fontCode, 1, applyVariables("FAKTURA"), true, false, 0, true, 0);
            // numer i daty
            this.printLineWith(fontCode, 1, applyVariables("Numer dokumentu: ") + invoice.getNumber(), false, false, 0, false, 0);

            // Issue and sale dates are optional and printed as dd-MM-yyyy only when present.
            if (invoice.getIssueDate() != null) {
                this.printLineWith(fontCode, 1, applyVariables("Data wystawienia: ") + invoice.getIssueDate().format2("dd-MM-yyyy"), false, false, 0, false, 0);
            }

            if (invoice.getSaleDate() != null) {
                this.printLineWith(fontCode, 1, applyVariables("Data sprzedaży: ") + invoice.getSaleDate().format2("dd-MM-yyyy"), false, false, 0, false, 0);
            }

            this.printLineWith(fontCode, 1, applyVariables("Numer kasy: ") + invoice.getIssuePlace(), false, false, 0, false, 0);
            // The receipt reference line appears only for a non-null, non-empty value, which is
            // appended as given.
            if (invoice.getReceiptNumbers() != null && !invoice.getReceiptNumbers().isEmpty()) {
                this.printLineWith(fontCode, 1, applyVariables("Do paragonu nr: ") + invoice.getReceiptNumbers(), false, false, 0, false, 0);

            }
            // sprzedawca
            this.printLineWith(fontCode, 1, applyVariables("------------------------------------------"), false, false, 0, false, 0);
            // Headings are printed left-aligned and the party details centred: the seventh
            // argument of printLineWith becomes the align field, 1 for centre.
            this.printLineWith(fontCode, 1, applyVariables("Sprzedawca:"), false, false, 0, false, 0);
            // 42 equals getLineWidth(), so a long seller name breaks onto several centred lines
            // instead of being cut.
            String[] lines  = TextUtils2.wrapText(invoice.getSeller().getName(), 42);
            for(int i=0; i<lines.length; i++){
                this.printLineWith(fontCode, 1, applyVariables(lines[i]), false, false, 0, true, 0);
            }
            this.printLineWith(fontCode, 1, applyVariables(invoice.getSeller().getStreet()), false, false, 0, true, 0);
            this.printLineWith(fontCode, 1, applyVariables(invoice.getSeller().getPostalCode() + " " + invoice.getSeller().getCity()), false, false, 0, true, 0);
            this.printLineWith(fontCode, 1, applyVariables("NIP: " + invoice.getSeller().getTaxId()), false, false, 0, true, 0);

            // The bank account block, label and number, prints only for a non-empty account.
            if (invoice.getSeller().getAccountNumber() != null && invoice.getSeller().getAccountNumber().length() > 0) {

                this.printLineWith(fontCode, 1, applyVariables("Numer rachunku bankowego:"), false, false, 0, true, 0);        
                this.printLineWith(fontCode, 1, applyVariables(invoice.getSeller().getAccountNumber()), false, false, 0, true, 0);
            }

            // nabywca
            this.printLineWith(fontCode, 1, applyVariables("------------------------------------------"), false, false, 0, false, 0);
            this.printLineWith(fontCode, 1, applyVariables("Nabywca:"), false, false, 0, false, 0);
            // The buyer name wraps like the seller's, but the address and postal line are cut to
            // 42 characters instead.
            lines  = TextUtils2.wrapText(invoice.getBuyer().getName(), 42);
            for(int i=0; i<lines.length; i++){
                this.printLineWith(fontCode, 1, applyVariables(lines[i]), false, false, 0, true, 0);
            }
            this.printLineWith(fontCode, 1, applyVariables(TextUtils2.truncate(invoice.getBuyer().getAddress(), 42)), false, false, 0, true, 0);
            this.printLineWith(fontCode, 1, applyVariables(TextUtils2.truncate(invoice.getBuyer().getPostalCode() + " " + invoice.getBuyer().getCity(), 42)), false, false, 0, true, 0);

            // Each of these buyer lines prints only when its value is non-null and non-empty, and
            // unlike the address they are not cut to 42 characters.
            if (invoice.getBuyer().getDriver() != null && !invoice.getBuyer().getDriver().isEmpty()) {

                this.printLineWith(fontCode, 1, applyVariables("Kierowca: " + invoice.getBuyer().getDriver()), false, false, 0, true, 0);
            }
            if (invoice.getBuyer().getRegistrationNumber() != null && !invoice.getBuyer().getRegistrationNumber().isEmpty()) {

                this.printLineWith(fontCode, 1, applyVariables("Numer rejestracyjny: " + invoice.getBuyer().getRegistrationNumber()), false, false, 0, true, 0);
            }
            if (invoice.getBuyer().getMileage() != null && !invoice.getBuyer().getMileage().isEmpty()) {

                this.printLineWith(fontCode, 1, applyVariables("Stan licznika: " + invoice.getBuyer().getMileage()), false, false, 0, true, 0);
            }

            if (invoice.getBuyer().getVehicleType() != null && !invoice.getBuyer().getVehicleType().isEmpty()) {

                this.printLineWith(fontCode, 1, applyVariables("Typ samochodu: " + invoice.getBuyer().getVehicleType()), false, false, 0, true, 0);
            }

            if (invoice.getBuyer().getNotes() != null && !invoice.getBuyer().getNotes().isEmpty()) {

                this.printLineWith(fontCode, 1, applyVariables("Uwagi: " + invoice.getBuyer().getNotes()), false, false, 0, true, 0);
            }

            // The buyer tax id is printed as given, without the digit filter openReceipt applies.
            this.printLineWith(fontCode, 1, applyVariables("NIP: " + invoice.getBuyer().getTaxId()), false, false, 0, true, 0);

            //odbiorca
            if (invoice.getRecipient() != null) {
                this.printLineWith(fontCode, 1, applyVariables("------------------------------------------"), false, false, 0, false, 0);
                this.printLineWith(fontCode, 1, applyVariables("Odbiorca:"), false, false, 0, false, 0);
                lines  = TextUtils2.wrapText(invoice.getRecipient().getName(), 42);
                for(int i=0; i<lines.length; i++){
                    this.printLineWith(fontCode, 1, applyVariables(lines[i]), false, false, 0, true, 0);
                }
                this.printLineWith(fontCode, 1, applyVariables(TextUtils2.truncate(invoice.getRecipient().getAddress(), 42)), false, false, 0, true, 0);
                this.printLineWith(fontCode, 1, applyVariables(TextUtils2.truncate(invoice.getRecipient().getPostalCode() + " " + invoice.getRecipient().getCity(), 42)), false, false, 0, true, 0);
                this.printLineWith(fontCode, 1, applyVariables("NIP: " + invoice.getRecipient().getTaxId()), false, false, 0, true, 0);
            }

            // pozycje
            this.printLineWith(fontCode, 1, applyVariables("------------------------------------------"), false, false, 0, false, 0);
            // The two header lines mirror the two lines each row prints: name with quantity and
            // price, then net value, rate, tax and gross.
            this.printLineWith(fontCode, 1, applyVariables("Nazwa        Ilość*Cena  Jedn.   Brutto   "), false, false, 0, false, 0);
            this.printLineWith(fontCode, 1, applyVariables(" Wart.Netto  Stawka  Podatek  Wart.Brutto "), false, false, 0, false, 0);
            this.printLineWith(fontCode, 1, applyVariables("------------------------------------------"), false, false, 0, false, 0);

            for (InvoiceLine item : (List<InvoiceLine>) invoice.getRows()) {
                // printLineDescription is parsed on every row; Enum.valueOf throws
                // IllegalArgumentException for a value that is not a constant name, and with no
                // rows it is never parsed. extra and trackingNum are declared outside the loop and
                // only assigned by their matching case.
                ReceiptTextLineType lineTypeF = ReceiptTextLineType.valueOf(this.printLineDescription.toUpperCase());
                switch (lineTypeF) {
                    case DESC1:
                        extra = item.getDescription1();
                        break;
                    case DESC2:
                        extra = item.getDescription2();
                        break;
                    case DESC3:
                        extra = item.getDescription3();
                        break;
                    case DESC4:
                        extra = item.getDescription4();
                        break;
                    case DESC5:
                        extra = item.getDescription5();
                        break;
                    case TEXT:
                        trackingNum = item.getCode();
                        break;
                }

                // With a row discount and printLineDiscount on, the row shows quantity times the
                // gross unit price and then a separate discount line; otherwise it shows quantity
                // times the net unit price. For quantity 2 and price 10.00 the details "
                // 2.000*10.00" take 12 characters, so the name gets 30 to fill 42.
                if (!item.getDiscount().isZero() && this.printLineDiscount == true) {
                    String ndetails = " " + item.getQuantity().toStringFormatted("0.000") + "*" + item.getUnitPrice().toStringFormatted("0.00");

                    this.printLineWith(fontCode, 1, applyVariables((TextUtils2.padToWidth(item.getItemName(), 42 - ndetails.length(), 42 - ndetails.length(), ' ')) + ndetails), false, false, 0, false, 0);
                    // A positive discount is labelled "Rabat:" and any other non-zero one
                    // "Narzut:"; the value is negated, so a discount of 1.50 shows as -1.50 in a
                    // 12-character field after a 30-character label.
                    if (item.getDiscount().isPositive()) {
                        this.printLineWith(fontCode, 1, applyVariables(TextUtils2.padToWidth("Rabat:", 30, 30, ' ') + TextUtils2.padToWidth(item.getDiscount().negate().toStringFormatted("0.00"), 12, 12, ' ')), false, false, 0, false, 0);
                    } else {
                        this.printLineWith(fontCode, 1, applyVariables(TextUtils2.padToWidth("Narzut:", 30, 30, ' ') + TextUtils2.padToWidth(item.getDiscount().negate().toStringFormatted("0.00"), 12, 12, ' ')), false, false, 0, false, 0);
                    }

                } else {
                    String ndetails = " " + item.getQuantity().toStringFormatted("0.000") + "*" + item.getUnitPriceNet().toStringFormatted("0.00");
                    this.printLineWith(fontCode, 1, applyVariables((TextUtils2.padToWidth(item.getItemName(), 42 - ndetails.length(), 42 - ndetails.length(), ' ')) + ndetails), false, false, 0, false, 0);
                }
                if (extra.length() > 0) {

                    // Up to 36 characters fit after the six-character "Opis: " prefix on one
                    // 42-character line; a longer text gets the prefix on its own line and is
                    // wrapped at 42.
                    if (extra.length() > 36) {
                        this.printLineWith(fontCode, 1, applyVariables("Opis: "), false, false, 0, false, 0);
                        String[] lines2 = TextUtils2.wrapText(extra, 42);
                        for (int i = 0; i < lines2.length; i++) {
                            this.printLineWith(fontCode, 1, applyVariables(lines2[i]), false, false, 0, false, 0);

                        }
                    } else {
                        this.printLineWith(fontCode, 1, applyVariables("Opis: ") + extra, false, false, 0, false, 0);
                    }

                }

                if (trackingNum.length() > 0) {
                    this.printLineWith(fontCode, 1, applyVariables("Kod: ") + trackingNum, false, false, 0, false, 0);
                }
                // The value line is 41 characters: two spaces, net value in 10 left-aligned, then
                // rate name in 5, tax in 10 and gross in 14, right-aligned.
                content = "  ";

                content += TextUtils2.padToWidth(item.getNetValue().toStringFormatted("0.00"), 10, 10, ' ');

                content += TextUtils2.padLeft(item.getTaxRateName(), 5, ' ');

                content += TextUtils2.padLeft(item.getTax().toStringFormatted("0.00"), 10, ' ');

                content += TextUtils2.padLeft(item.getTotal().toStringFormatted("0.00"), 14, ' ');

                this.printLineWith(fontCode, 1, applyVariables(content), false, false, 0, false, 0);

                // A 40 ms pause follows every row, so a 50-row invoice spends two seconds here.
                TextUtils2.sleep(40);
            }
            this.printLineWith(fontCode, 1, applyVariables("------------------------------------------"), false, false, 0, false, 0);
            this.printLineWith(fontCode, 1, applyVariables("St.VAT  Wart.Netto  Wart.VAT  Wart.Brutto "), false, false, 0, false, 0);
            this.printLineWith(fontCode, 1, applyVariables("------------------------------------------"), false, false, 0, false, 0);
            // Summary columns add up to 42: rate symbol in 4, then net 13, VAT 12 and gross 13,
            // right-aligned; the totals line below starts with four spaces so its figures sit
            // under the same columns.
            for (int i = 0; i < invoice.getVatRates().length; i++) {
                VatRateAmounts sum = invoice.getVatRates()[i];
                content = TextUtils2.padToWidth(sum.getRate().getSymbol(), 4, 4, ' ');

                content += TextUtils2.padLeft(sum.getNet().toStringFormatted("0.00"), 13, ' ');
                content += TextUtils2.padLeft(sum.getVat().toStringFormatted("0.00"), 12, ' ');
                content += TextUtils2.padLeft(sum.getGross().toStringFormatted("0.00"), 13, ' ');
                this.printLineWith(fontCode, 1, applyVariables(content), false, false, 0, false, 0);

            }
            this.printLineWith(fontCode, 1, applyVariables("------------------------------------------"), false, false, 0, false, 0);
            content = "    " + TextUtils2.padLeft(invoice.getNetTotal().toStringFormatted("0.00"), 13, ' ');
            content += TextUtils2.padLeft(invoice.getVatTotal().toStringFormatted("0.00"), 12, ' ');
            content += TextUtils2.padLeft(invoice.getGrossTotal().toStringFormatted("0.00"), 13, ' ');
            this.printLineWith(fontCode, 1, applyVariables(content), false, false, 0, false, 0);
            this.printLineWith(fontCode, 1, applyVariables("------------------------------------------"), false, false, 0, false, 0);

            // The sum is formatted to width 21 and printed with emphasis, as is "Do zapłaty:"
            // further down; the other summary lines use 42.
            this.printLineWith(fontCode, 1, formatPaddedLine("Suma: ", invoice.getGrossTotal().toStringFormatted("0.00"), 21), true, false, 0, false, 0);

            //Zwroty opakowań zwrotnych
            if (!invoice.getReturnedContainersValue().isZero() || !invoice.getIssuedContainersValue().isZero()) {
                this.endSection(fontCode);

                this.printLineWith(fontCode, 1, applyVariables("          Opakowania zwrotne              "), false, false, 0, false, 0);
                this.printLineWith(fontCode, 1, applyVariables("------------------------------------------"), false, false, 0, false, 0);

                //wydruk sekcji zwroty
                if (!invoice.getReturnedContainersValue().isZero()) {
                    for (ContainerLine discs : (List<ContainerLine>) invoice.getReturnedContainers()) {
                        content = "Zwrot ";

                        content += TextUtils2.padToWidth(discs.getName(), 14, 14, ' ');

                        content += TextUtils2.padLeft(discs.getQuantity().negate().toStringFormatted("0"), 5, ' ') + "*";

                        content += TextUtils2.padToWidth(discs.getPrice().toStringFormatted("0.00"), 8, 8, ' ');

                        content += TextUtils2.padLeft(discs.getValue().negate().toStringFormatted("0.00"), 8, ' ');

                        this.printLineWith(fontCode, 1, applyVariables(content), false, false, 0, false, 0);

                    }

                }

                //wydruk sekcji sprzedaży - opakowania zwrotne
                if (!invoice.getIssuedContainersValue().isZero()) {
                    for (ContainerLine discs : (List<ContainerLine>) invoice.getIssuedContainers()) {
                        content = "Sprz. ";

                        content += TextUtils2.padToWidth(discs.getName(), 14, 14, ' ');
                        content += TextUtils2.padLeft(discs.getQuantity().toStringFormatted("0"), 5, ' ') + "*";

                        content += TextUtils2.padToWidth(discs.getPrice().toStringFormatted("0.00"), 8, 8, ' ');

                        content += TextUtils2.padLeft(discs.getValue().toStringFormatted("0.00"), 8, ' ');

                        this.printLineWith(fontCode, 1, applyVariables(content), false, false, 0, false, 0);

                    }

                }

                // The balance line uses width 42, and the closing rule below goes through the
                // three-argument printLineWith overload.
                this.printLineWith(fontCode, 1, formatPaddedLine("Suma: ", invoice.getContainersBalance().toStringFormatted("0.00"), 42), false, false, 0, false, 0);

                this.printLineWith(fontCode, 1, applyVariables("------------------------------------------"));

            }

            //rabaty
            if (!invoice.getDiscount().isZero()) {

                // The invoice discount is printed unnegated, unlike row discounts: positive as
                // "Rabat:", otherwise as "Narzut:".
                if (invoice.getDiscount().isPositive()) {
                    this.printLineWith(fontCode, 1, formatPaddedLine("Rabat: ", invoice.getDiscount().toStringFormatted("0.00"), 42), false, false, 0, false, 0);
                } else {
                    this.printLineWith(fontCode, 1, formatPaddedLine("Narzut: ", invoice.getDiscount().toStringFormatted("0.00"), 42), false, false, 0, false, 0);
                }

            }

            // platności
            this.printLineWith(fontCode, 1, formatPaddedLine("Formy płatności: ", invoice.getPaymentsDescription(), 42), false, false, 0, false, 0);
            // Only the first default-currency payment is itemised because of the break; its
            // change, when non-zero, is kept and printed after the foreign-currency lines.
            Payment4 change = null;

            for (Payment4 payment : dayRecords) {
                if (payment.isDefaultCurrency()) {

                    INumber chng = payment.getChange();
                    if (!chng.isZero()) {
                        change = payment;
                    }

                    if (!payment.getCash().isZero()) {
                        this.printLineWith(fontCode, 1, formatPaddedLine("Gotówka ", payment.getCash().toStringFormatted("0.00"), 42), false, false, 0, false, 0);
                    }

                    // Card and coupon names lose a leading "karta " or "bon " after lower-casing
                    // and get a capitalised label back, so "KARTA Debit" prints as "Karta debit".
                    if (!payment.getCard().isZero()) {
                        for (CardEntry2 tmp : payment.getCardDescriptions()) {
                            String sTMp = tmp.getName().toLowerCase();
                            if (sTMp.startsWith("karta ")) {
                                sTMp = sTMp.replaceFirst("karta ", "");
                            }
                            this.printLineWith(fontCode, 1, formatPaddedLine("Karta " + sTMp, tmp.getAmount().toStringFormatted("0.00"), 42), false, false, 0, false, 0);

                        }

                    }

                    if (!payment.getCheck().isZero()) {
                        this.printLineWith(fontCode, 1, formatPaddedLine("Czek " + this.applyVariables(payment.getCheckNumber()), payment.getCheck().toStringFormatted("0.00"), 42), false, false, 0, false, 0);

                    }

                    if (!payment.getCoupon().isZero()) {
                        for (CardEntry2 tmp : payment.getCouponDescriptions()) {
                            String sTMp = tmp.getName().toLowerCase();
                            if (sTMp.startsWith("bon ")) {
                                sTMp = sTMp.replaceFirst("bon ", "");
                            }
                            this.printLineWith(fontCode, 1, formatPaddedLine("Bon " + sTMp, tmp.getAmount().toStringFormatted("0.00"), 42), false, false, 0, false, 0);

                        }

                    }

                    if (!payment.getMoneyTransfer().isZero()) {
                        this.printLineWith(fontCode, 1, formatPaddedLine("Przelew ", payment.getMoneyTransfer().toStringFormatted("0.00"), 42), false, false, 0, false, 0);
                    }

                    if (!payment.getCredit().isZero()) {
                        this.printLineWith(fontCode, 1, formatPaddedLine("Karta k. " + this.applyVariables(payment.getCreditCardCode()), payment.getCredit().toStringFormatted("0.00"), 42), false, false, 0, false, 0);

                    }

                    if (!payment.getResidual().isZero()) {
                        this.printLineWith(fontCode, 1, formatPaddedLine("Inne ", payment.getResidual().toStringFormatted("0.00"), 42), false, false, 0, false, 0);
                    }

                    break;//only default currency

                }
            }

            // Each foreign-currency payment with a non-zero amount gets one line: the amount with
            // "#.##", the currency code, "x" and the rate with "#.####", so 10.00 EUR at 4.3000
            // prints "10EURx4.3", with the total in the default currency on the right.
            for (Payment4 payment : dayRecords) {
                if (!payment.isDefaultCurrency()) {

                    if (!payment.getTotalInCurrency().isZero()) {

                        this.printLineWith(fontCode, 1, applyVariables(formatPaddedLine(TextUtils2.truncate(String.format("%s%sx%s", payment.getTotalInCurrency().toStringFormatted("#.##"), payment.getCurrencyCode(), payment.getCurrencyRate().toStringFormatted("#.####")), 42), payment.getTotal().toStringFormatted("0.00"), 42)), false, false, 0, false, 0);
                    }

                }
            }

            if (change != null) {
                this.printLineWith(fontCode, 1, formatPaddedLine("Reszta ", change.getChange().toStringFormatted("0.00"), 42), false, false, 0, false, 0);
            }

            if (invoice.getPaymentDate() != null) {
                this.printLineWith(fontCode, 1, formatPaddedLine(applyVariables("Termin płatności: "), invoice.getPaymentDate().format2("dd-MM-yyyy"), 42), false, false, 0, false, 0);
            }

            this.printLineWith(fontCode, 1, formatPaddedLine("Do zapłaty:", invoice.getAmountDue().toStringFormatted("0.00"), 21), true, false, 0, false, 0);
            this.printLineWith(fontCode, 1, applyVariables("Słownie:"), false, false, 0, false, 0);          

            // The amount in words comes from TNumbersFactory.numberToText, has variables applied
            // and is wrapped at 42; each wrapped line is passed on as is.
            lines = TextUtils2.wrapText(this.applyVariables(TNumbersFactory.numberToText(invoice.getAmountDue())), 42);
            for (String text : lines) {
                this.printLineWith(fontCode, 1, text, false, false, 0, false, 0);
            }

            this.endSection(fontCode);
            // A comment block prints only for a non-empty comment and is followed by its own
            // endSection.
            if (invoice.getComment() != null && invoice.getComment().length() > 0) {
                this.printLineWith(fontCode, 1, applyVariables("Komentarz:"), false, false, 0, false, 0);
                lines = TextUtils2.wrapText(invoice.getComment(), 42);
                for (int i = 0; i < lines.length; i++) {
                    this.printLineWith(fontCode, 1, applyVariables(lines[i]), false, false, 0, false, 0);
                }
                this.endSection(fontCode);
            }
            // With vatInvoiceSignature on, the issuer name is printed centred and two dotted
            // signature lines follow, each after two endSection calls; the same flag switches a
            // field in openReceipt's invoice header.
            if (this.vatInvoiceSignature) {
                this.printLineWith(fontCode, 1, applyVariables(invoice.getIssuerName()), false, false, 0, true, 0);
                this.endSection(fontCode);
                this.endSection(fontCode);
                this.printLineWith(fontCode, 1, applyVariables("    ..................................    "), false, false, 0, false, 0);
                this.printLineWith(fontCode, 1, applyVariables("       imię, nazwisko, podpis osoby       "), false, false, 0, false, 0);
                this.printLineWith(fontCode, 1, applyVariables("   upoważnionej do wystaw. faktury VAT    "), false, false, 0, false, 0);
                this.endSection(fontCode);
                this.endSection(fontCode);
                this.printLineWith(fontCode, 1, applyVariables("    ..................................    "), false, false, 0, false, 0);
                this.printLineWith(fontCode, 1, applyVariables("       imię, nazwisko, podpis osoby       "), false, false, 0, false, 0);
                this.printLineWith(fontCode, 1, applyVariables("   upoważnionej do odbioru faktury VAT    "), false, false, 0, false, 0);

            }
            this.finishDocument(fontCode);

        } catch (PrinterException2 x) {
            throw new ReceiptHandledException("Błąd podczas wydruku faktury VAT", x);
        }
        return PrinterFactory3.createEmptyResult();
    }

    /**
     * Prints text records. Each Barcode item supplies its text and style: bold, centred, height,
     * spacing and wrap mode are passed through, and a wide item switches fontType from 1 to 254.
     * Text is split at 42 characters and each piece printed with the item's style.
     */
    @Override
    public void printLines(FormatSpec format, Barcode[] message) throws ReceiptHandledException {
        int fontCode = 200;

        // count runs across all items, not per item; pageNum numbers the printouts when a long job
        // is split.
        int pageNum = 1;
        int count = 0;
        
        this.sendSimpleCommand(fontCode, 1, 8);

        for (Barcode item : message) {

            // A cancelled format stops printing at the record where the cancellation is seen. The
            // printout is still closed by finishDocument at the end.
            if (format != null && format.isCancelled()) {
                this.printLineWith(fontCode, 1, applyVariables("WYDRUK ANULOWANY"), true, false, 0, true, 0);
                break;

            }
            int fontType = 1;
            boolean emphasFlag = item.isBold();

            boolean alignFlag = item.isCentered();
            // Only a height of exactly 1 sets the height flag; any other value prints at normal
            // height.
            int textHeight = item.getHeight() == 1 ? 0x01 : 0x00;
            int lineSpacing = item.getSpacing();
            int dotPrintFlag = item.getWrapMode();

            if (item.isWide()) {
                fontType = 254;
            }

            String[] lines = TextUtils2.splitLines(item.getText(), 42);

            for (String line : lines) {

                count++;
                // After 990 lines the printout is ended with "KONIEC n WYDRUKU" and a new one
                // opened with "KONTYNUACJA WYDRUKU". The 991st line resets count to 0 and is
                // printed in the new printout; since 0 % 350 is 0 it goes through
                // printLineWithBreak, and counting resumes at 1, so later segments hold 991 lines.
                if (count > 990) {
                    count = 0;
                    this.printLineWith(fontCode, 1, applyVariables("KONIEC " + pageNum + " WYDRUKU"), true, false, 0, true, 0);
                    this.finishDocument(fontCode);
                    this.sendSimpleCommand(fontCode, 1, 8);
                    this.printLineWith(fontCode, 1, applyVariables("KONTYNUACJA WYDRUKU"), true, false, 0, true, 0);
                    pageNum++;

                }

                // Every 350th line goes through printLineWithBreak, which writes with
                // sendWithRetry instead of writeLine.
                if (count % 350 == 0) {
                    this.printLineWithBreak(fontCode, fontType, applyVariables(line), emphasFlag, textHeight == 0x01, lineSpacing, alignFlag, dotPrintFlag);
                } else {

                    this.printLineWith(fontCode, fontType, applyVariables(line), emphasFlag, textHeight == 0x01, lineSpacing, alignFlag, dotPrintFlag);
                }

            }

        }

        // Closes whichever printout is open, the last continuation or the cancelled one.
        finishDocument(fontCode);
    }

    /**
     * Prints a delivery or pickup confirmation: title, optional change notice, current time,
     * customer and driver names, phone, address, address note and kitchen order reference. A
     * PrinterException2 is rethrown as DeliveryPrintException, and finishDocument runs only when
     * all lines succeed.
     */
    @Override
    public void handleEntry(TransactionContext payload, String tableId, String empName, boolean voided, boolean requiresConfirmation) throws DeliveryPrintException {

        int fontCode = 200;

        try {
            this.sendSimpleCommand(fontCode, 1, 8);

            // voided selects the pickup title "ODBIÓR WŁASNY" instead of the transport order
            // title.
            if (voided == true) {
                this.printLineWith(fontCode, 1, applyVariables("ODBIÓR WŁASNY"), true, false, 0, true, 0);
            } else {
                this.printLineWith(fontCode, 1, applyVariables("ZLECENIE TRANSPORTU"), true, false, 0, true, 0);
            }

            if (requiresConfirmation) {
                this.printLineWith(fontCode, 1, applyVariables("NASTĄPIŁY ZMIANY"), true, false, 0, true, 0);

            }

            this.printLineWith(fontCode, 1, DateFactory.now().format2("dd.MM.yyyy HH:mm"), false, false, 0, true, 0);

            this.endSection(fontCode);

            //dane klienta
            if (payload.getCustomerName() != null) {
                // Customer and driver lines use formatPaddedLine across the full paper width; the
                // driver line needs a non-empty name.
                this.printLineWith(fontCode, 1, formatPaddedLine("Nazwa klienta:", payload.getCustomerName(), this.getLineWidth()), false, false, 0, false, 0);
            }

            if (empName != null && empName.length() > 0) {
                this.printLineWith(fontCode, 1, formatPaddedLine("Nazwa kierowcy:", empName, this.getLineWidth()), false, false, 0, false, 0);
            }

            Customer2 address = payload.getCustomer();
            if (address != null) {

                if (address.getPhone() != null) {
                    this.printLineWith(fontCode, 1, formatPaddedLine("Numer telefonu:", address.getPhone(), this.getLineWidth()), false, false, 0, false, 0);
                }

                // The two address lines are joined with LF, which counts toward the length test
                // below: 30 and 15 characters make 46, more than 42, so each part prints on its
                // own line; a shorter pair prints as one text containing the LF.
                String fullAddress1 = "";

                if (address.getAddressLine1() != null) {
                    fullAddress1 += address.getAddressLine1() + "\n";
                }

                if (address.getAddressLine2() != null) {
                    fullAddress1 += address.getAddressLine2();
                }

                this.printLineWith(fontCode, 1, applyVariables("Adres:"), false, false, 0, false, 0);

                if (fullAddress1.length() > this.getLineWidth()) {

                    // adres za długi na jedną linię: każda część osobno
                    this.printLineWith(fontCode, 1, applyVariables(address.getAddressLine1()), false, false, 0, false, 0);
                    this.printLineWith(fontCode, 1, address.getAddressLine2(), false, false, 0, false, 0);

                } else {
                    if (fullAddress1.length() > 0) {
                        this.printLineWith(fontCode, 1, applyVariables(fullAddress1), false, false, 0, false, 0);

                    }

                }

                //uwagi do adresu klienta 
                if (address.getNote() != null) {

                    // The address note is wrapped to the paper width and printed after the
                    // address.
                    String lines[] = TextUtils2.wrapText(address.getNote(), this.getLineWidth());
                    for (String line : lines) {
                        this.printLineWith(fontCode, 1, applyVariables(line), false, false, 0, false, 0);

                    }
                }

            }

            //zamówienie kuchenne:
            if (tableId != null && tableId.length() > 0) {
                // The kitchen order reference, when present, follows a section break.
                this.endSection(fontCode);
                this.printLineWith(fontCode, 1, formatPaddedLine("Zamówienie kuchenne:", tableId, this.getLineWidth()), false, false, 0, false, 0);
            }

            this.finishDocument(fontCode);

        } catch (PrinterException2 ex) {
            throw new DeliveryPrintException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_podczas_wydruku_potwierdzenia"), ex);
        }
    }

    /**
     * Prints a non-fiscal bill. Per item, brutVal is price times quantity rounded to 2 places and
     * discountVal comes from calculateLineAmount; netVal = brutVal - discountVal adds to sum, and
     * discountVal adds to taxedSum, the "Suma PLN" figure. Lines here are 40 characters wide: "
     * %9s x %9s  %9s" is 8 + 9 + 3 + 9 + 2 + 9.
     */
    @Override
    public void printBill(BillData bill) throws ReceiptHandledException {

        int fontCode = 200;
        INumber sum = TNumbersFactory.ZERO, taxedSum = TNumbersFactory.ZERO;

        this.sendSimpleCommand(fontCode, 1, 8);

        this.printLineWith(fontCode, 1, applyVariables("PARAGON"), true, false, 0, true, 0);

        this.endSection(fontCode);

        for (BillItem pos : (ArrayList<BillItem>) bill.getItems()) {

            this.printLineWith(fontCode, 1, TextUtils2.padToWidth(this.applyVariables(pos.getName()), this.getLineWidth(), this.getLineWidth(), ' '), false, false, 0, false, 0);

            INumber price = pos.getPrice(); //price
            INumber quantity = pos.getQuantity(); //quantity
            Discount3 discount = pos.getDiscount(); // discount or markup

            // For price 10.00 and quantity 3 brutVal is 30.00; if calculateLineAmount returns
            // 27.00, netVal is 3.00 and 27.00 is added to taxedSum.
            INumber brutVal = price.multiply(quantity).round(2);

            INumber discountVal = this.calculateLineAmount(quantity, price, discount,
                    getDiscountType());
            INumber netVal = brutVal.subtract(discountVal);
            sum = sum.add(netVal);

            // With a non-zero item discount and printLineDiscount on, the item shows its gross
            // line and then netVal negated after RABAT (positive discount) or NARZUT, so 3.00
            // prints as -3.00. With printLineDiscount off, one line shows discountVal divided by
            // quantity as the unit price, 27.00 / 3 = 9.00, and discountVal as the value.
            if (!pos.getDiscount().getValue().isZero()) {
                if (this.printLineDiscount) {
                    this.printLineWith(fontCode, 1, applyVariables(String.format("        %9s x %9s  %9s",
                            quantity.toStringFormatted("0.00"),
                            price.toStringFormatted("0.00"),
                            brutVal.toStringFormatted("0.00"))), false, false, 0, false, 0);

                    if (pos.getDiscount().getValue().isPositive()) {
                        this.printLineWith(fontCode, 1, applyVariables(String.format("RABAT%35s", netVal.negate().toStringFormatted("0.00"))), false, false, 0, false, 0);
                    } else {
                        this.printLineWith(fontCode, 1, applyVariables(String.format("NARZUT%34s", netVal.negate().toStringFormatted("0.00"))), false, false, 0, false, 0);
                    }

                } else {
                    INumber discountPrice = discountVal.divideStd(quantity, 2);

                    this.printLineWith(fontCode, 1, applyVariables(String.format("        %9s x %9s  %9s",
                            quantity.toStringFormatted("0.00"),
                            discountPrice.toStringFormatted("0.00"),
                            discountVal.toStringFormatted("0.00"))), false, false, 0, false, 0);

                }

            } else {
                this.printLineWith(fontCode, 1, applyVariables(String.format("        %9s x %9s  %9s",
                        quantity.toStringFormatted("0.00"),
                        price.toStringFormatted("0.00"),
                        brutVal.toStringFormatted("0.00"))), false, false, 0, false, 0);

            }
            taxedSum = taxedSum.add(discountVal);

        }
        INumber vatTotal = TNumbersFactory.ZERO;
        this.printLineWith(fontCode, 1, "________________________________________", false, false, 0, false, 0);

        // Each tax row prints rate, net and tax in a 40-character line; the tax amounts add up to
        // the "Suma PTU" line.
        for (BillTaxRow tax : (ArrayList<BillTaxRow>) bill.getDiscounts()) {
            this.printLineWith(fontCode, 1, applyVariables(
                    String.format("SP. OP.        %4s%% %10s %8s",
                            tax.getTaxGroup().getRate().toStringFormatted("0"),
                            tax.getNetAmount().toStringFormatted("0.00"),
                            tax.getTaxAmount().toStringFormatted("0.00"))), false, false, 0, false, 0);

            vatTotal = vatTotal.add(tax.getTaxAmount());

        }

        this.printLineWith(fontCode, 1, applyVariables(String.format("                  Suma PTU: %12s", vatTotal.toStringFormatted("0.00"))), false, false, 0, false, 0);
        this.printLineWith(fontCode, 1, "________________________________________", false, false, 0, false, 0);

        this.printLineWith(fontCode, 1, applyVariables(String.format("                  Suma PLN: %12s", taxedSum.toStringFormatted("0.00"))), false, false, 0, false, 0);

        // The summed netVal appears as one "Udzielono rabatów łącznie" line only when it is
        // non-zero and per-item discount lines were not printed.
        if (!sum.isZero() && !this.printLineDiscount) {
            this.endSection(fontCode);

            this.printLineWith(fontCode, 1, applyVariables(String.format("Udzielono rabatów łącznie%15s", sum.toStringFormatted("0.00"))), false, false, 0, false, 0);
        }

        this.finishDocument(fontCode);

    }

    /**
     * Prints an order-number ticket: title, time, cashier, optional table text, the number in big
     * digits from TextUtils2.toBigDigits, and the number again as text. A PrinterException2
     * becomes an OrderNumberPrintException.
     */
    @Override
    public void handleRecord(int orderNumber, String cashierId, String clientName) throws OrderNumberPrintException {

        int fontCode = 200;
        try {
            this.sendSimpleCommand(fontCode, 1, 8);

            this.printLineWith(fontCode, 1, applyVariables("NUMER ZLECENIA"), true, false, 0, true, 0);
            this.endSection(fontCode);

            this.printLineWith(fontCode, 1, "Data:                   " + DateFactory.now().format2("dd.MM.yyyy HH:mm"), false, false, 0, false, 0);

            this.printLineWith(fontCode, 1, "Kasjer: " + TextUtils2.padLeft(cashierId, 32, ' '), false, false, 0, false, 0);

            if (clientName != null && clientName.length() > 0) {
                // clientName is printed as the table number and goes through the three-argument
                // printLineWith overload.
                this.printLineWith(fontCode, 1, "Numer stolika:" + TextUtils2.padLeft(clientName, 26, ' '));
            }
            this.endSection(fontCode);

            // With orderNumberLimit set, the big digits show only the last two digits. The text line
            // below is cut the same way, so 1234 prints as "34".
            String[] pos = TextUtils2.toBigDigits(orderNumber, this.orderNumberLimit ? 2 : -1, 5);
            for (int i = 0; i < pos.length; i++) {
                this.printLineWith(fontCode, 1, pos[i], true, false, 0, true, 0);
            }

            this.endSection(fontCode);

            String posTxt = Integer.toString(orderNumber);
            if (this.orderNumberLimit) {
                // A number of one or two digits is kept whole: 7 stays "7".
                posTxt = posTxt.substring(posTxt.length() > 2 ? posTxt.length() - 2 : 0);
            }

            this.printLineWith(fontCode, 1, "Numer: " + TextUtils2.padLeft(posTxt, 33, ' '), false, false, 0, false, 0);

            this.finishDocument(fontCode);

        } catch (PrinterException2 ex) {
            throw new OrderNumberPrintException("Błąd podczas wydruku raportu", ex);
        }
    }

    /**
     * Prints an extended cashier shift report when cashierShiftReportType is "EXTENDED" and leaves
     * every other value to the superclass; equals is called on the field, so it must not be null.
     * The report lists shift times, counts, cash in and out by type, sales, discounts, invoice
     * totals and one block per payment.
     */
    @Override
    public void setConfig(ShiftReport dailyReport) throws ReceiptHandledException {
        if (!this.cashierShiftReportType.equals("EXTENDED")) {
            super.setConfig(dailyReport);
        } else {
            int fontCode = 200;

            this.sendSimpleCommand(fontCode, 1, 8);

            // The JVM default locale decides once for the whole report whether cash-in and
            // cash-out types get English or Polish names.
            String sLang = Locale.getDefault().getLanguage();
            this.printLineWith(fontCode, 1, applyVariables("RAPORT KASJERA"), true, false, 0, true, 0);
            if (dailyReport.getDescription() != null && dailyReport.getDescription().length() > 0) {

                this.printLineWith(fontCode, 1, applyVariables(dailyReport.getDescription()), false, false, 0, true, 0);
            }

            this.endSection(fontCode);

            this.printLineWith(fontCode, 1, formatPaddedLine("Kasjer:", this.applyVariables(dailyReport.getCashier().getTitle()), 40));

            this.printLineWith(fontCode, 1, formatPaddedLine("Data:", DateFactory.now().format2("dd.MM.yyyy HH:mm"), this.getLineWidth()));

            this.printLineWith(fontCode, 1, formatPaddedLine("Numer kasy:", dailyReport.getEcrNumber(), this.getLineWidth()));

            this.printLineWith(fontCode, 1, formatPaddedLine("Zmianę otwarto:", dailyReport.getStartTime().format2("yyyy-MM-dd HH:mm:ss"), this.getLineWidth()));
            this.printLineWith(fontCode, 1, formatPaddedLine("Zmianę zamknięto:", dailyReport.getEndTime().format2("yyyy-MM-dd HH:mm:ss"), this.getLineWidth()));
            this.endSection(fontCode);

            this.printLineWith(fontCode, 1, "----------------------------------------");

            // Duration and receipts per hour are computed by TimeUtils from the shift's start and
            // end time.
            this.printLineWith(fontCode, 1, formatPaddedLine("Czas trwania zmiany:", TimeUtils.formatDuration(dailyReport.getStartTime(), dailyReport.getEndTime()), this.getLineWidth()));
            this.printLineWith(fontCode, 1, formatPaddedLine("Paragonów/godz.:", TimeUtils.formatHourlyAmount(dailyReport.getReceiptCount(), dailyReport.getStartTime(), dailyReport.getEndTime()), this.getLineWidth()));
            this.printLineWith(fontCode, 1, formatPaddedLine("Ilość parg. wystawionych:", String.valueOf(dailyReport.getReceiptCount()), this.getLineWidth()));
            this.printLineWith(fontCode, 1, formatPaddedLine("Ilość parg. anulowanych:", String.valueOf(dailyReport.getTotalCanceledReceiptCount()), this.getLineWidth()));
            this.printLineWith(fontCode, 1, formatPaddedLine("Ilość pozycji wystornowanych:", String.valueOf(dailyReport.getTotalStornoCount()), this.getLineWidth()));
            this.printLineWith(fontCode, 1, formatPaddedLine("Ilość sprz. sztuk na parg.:", dailyReport.getSoldQuantity().toStringFormattedNoTrailingZeros(4), this.getLineWidth()));
            this.printLineWith(fontCode, 1, formatPaddedLine("Ilość faktur VAT wyst.:", String.valueOf(dailyReport.getVatInvoiceCount()), this.getLineWidth()));
            this.printLineWith(fontCode, 1, "----------------------------------------");

            // A cash-in block prints when the total is non-zero or there is at least one typed
            // entry; each entry shows "count / amount".
            if (!dailyReport.getTotalCashIn().isZero() || dailyReport.getCashInByExtType().length > 0) {

                this.printLineWith(fontCode, 1, formatPaddedLine("Wpłaty (ilość/wartość):", dailyReport.getTotalCashIn().toStringFormatted("0.00"), this.getLineWidth()));

                for (PaymentEntry3 payByType : dailyReport.getCashInByExtType()) {
                    String key;
                    if (sLang.equalsIgnoreCase("en")) {
                        key = " - " + TransactionTypeNames.englishTypeName(payByType.getType());
                    } else {
                        key = " - " + TransactionTypeNames.polishTypeName(payByType.getType());
                    }

                    this.printLineWith(fontCode, 1, formatPaddedLine(key, Integer.toString(payByType.getCount()) + " / " + payByType.getAmount().toStringFormatted("0.00"), this.getLineWidth()));
                }

            }

            if (!dailyReport.getTotalCashOut().isZero() || dailyReport.getCashOutByExtType().length > 0) {

                this.printLineWith(fontCode, 1, formatPaddedLine("Wypłaty (ilość/wartość):", dailyReport.getTotalCashOut().toStringFormatted("0.00"), this.getLineWidth()));

                for (PaymentEntry3 payByType : dailyReport.getCashOutByExtType()) {
                    String key;
                    if (sLang.equalsIgnoreCase("en")) {
                        key = " - " + TransactionTypeNames.englishTypeName(payByType.getType());
                    } else {
                        key = " - " + TransactionTypeNames.polishTypeName(payByType.getType());
                    }

                    this.printLineWith(fontCode, 1, formatPaddedLine(key, Integer.toString(payByType.getCount()) + " / " + payByType.getAmount().toStringFormatted("0.00"), this.getLineWidth()));
                }

            }

            this.printLineWith(fontCode, 1, formatPaddedLine("Gotówka ze sprzedaży det.:", dailyReport.getTotalCashSale().toStringFormatted("0.00"), this.getLineWidth()));

            this.printLineWith(fontCode, 1, formatPaddedLine("Wydane reszty: (sprzed. det.)", dailyReport.getTotalChange().toStringFormatted("0.00"), this.getLineWidth()));
            this.printLineWith(fontCode, 1, formatPaddedLine("Ilość sprz. doładowań:", String.valueOf(dailyReport.getTotalPrepaidCount()), this.getLineWidth()));
            this.printLineWith(fontCode, 1, formatPaddedLine("Wartość doładowań:", dailyReport.getTotalPrepaid().toStringFormatted("0.00"), this.getLineWidth()));
            this.printLineWith(fontCode, 1, formatPaddedLine("Ilość sprz. rachunków:", String.valueOf(dailyReport.getTotalBillCount()), this.getLineWidth()));
            this.printLineWith(fontCode, 1, formatPaddedLine("Wartość rachunków:", dailyReport.getTotalBill().toStringFormatted("0.00"), this.getLineWidth()));
            this.printLineWith(fontCode, 1, formatPaddedLine("Gotówka z rachunków:", dailyReport.getTotalCashInForBill().toStringFormatted("0.00"), this.getLineWidth()));

            this.printLineWith(fontCode, 1, formatPaddedLine("Opakowania sprzedane:", dailyReport.getTotalDeposit().toStringFormatted("0.00"), this.getLineWidth()));
            this.printLineWith(fontCode, 1, formatPaddedLine("Opakowania zwrócone:", dailyReport.getTotalDepositReturned().toStringFormatted("0.00"), this.getLineWidth()));

            this.printLineWith(fontCode, 1, formatPaddedLine("Sprzedaż cał. det.:", dailyReport.getTotalSale().toStringFormatted("0.00"), this.getLineWidth()));
            // Sales without containers take the total, subtract containers sold and add back
            // containers returned: 1000.00 - 50.00 + 20.00 gives 970.00. The next line subtracts
            // gross returns from the total sale instead.
            this.printLineWith(fontCode, 1, formatPaddedLine("Sprzedaż cał.(bez opk) det.:", dailyReport.getTotalSale().subtract(dailyReport.getTotalDeposit()).add(dailyReport.getTotalDepositReturned()).toStringFormatted("0.00"), this.getLineWidth()));
            this.printLineWith(fontCode, 1, formatPaddedLine("Utarg bez zwrotów:", dailyReport.getTotalSale().subtract(dailyReport.getReturnsGross()).toStringFormatted("0.00"), this.getLineWidth()));

            this.endSection(fontCode);

            this.printLineWith(fontCode, 1, formatPaddedLine("Rabaty łącznie:", dailyReport.getTotalDiscount().toStringFormatted("0.00"), this.getLineWidth()));
            this.printLineWith(fontCode, 1, formatPaddedLine("Rabaty łącznie (sprz. det.):", dailyReport.getTotalReceiptDiscount().toStringFormatted("0.00"), this.getLineWidth()));
            this.printLineWith(fontCode, 1, formatPaddedLine("Rabaty kwotowe (sprz. det.):", dailyReport.getTotalValueDiscount().toStringFormatted("0.00"), this.getLineWidth()));
            this.printLineWith(fontCode, 1, formatPaddedLine("Rabaty procentowe (sprz. det.):", dailyReport.getTotalPercentDiscount().toStringFormatted("0.00"), this.getLineWidth()));

            this.printLineWith(fontCode, 1, formatPaddedLine("Rabaty łącznie (faktury):", dailyReport.getTotalInvoiceDiscount().toStringFormatted("0.00"), this.getLineWidth()));
            this.printLineWith(fontCode, 1, formatPaddedLine("Ilość paragonów z rabatami:", String.valueOf(dailyReport.getReceiptWithDiscountCount()), this.getLineWidth()));
            this.printLineWith(fontCode, 1, formatPaddedLine("Ilość faktur z rabatami:", String.valueOf(dailyReport.getFakturyWithDiscountCount()), this.getLineWidth()));
            this.printLineWith(fontCode, 1, formatPaddedLine("Wartość faktur VAT:", dailyReport.getInvoiceTotal().toStringFormatted("0.00"), this.getLineWidth()));
            this.printLineWith(fontCode, 1, formatPaddedLine(" - zapłacone gotówką", dailyReport.getCashTotal().toStringFormatted("0.00"), this.getLineWidth()));
            this.printLineWith(fontCode, 1, formatPaddedLine(" - zapłacone kartą", dailyReport.getCardTotal().toStringFormatted("0.00"), this.getLineWidth()));
            this.printLineWith(fontCode, 1, formatPaddedLine(" - zapłacone przelewem", dailyReport.getMoneyTransferTotal().toStringFormatted("0.00"), this.getLineWidth()));

            this.printLineWith(fontCode, 1, "--------------------------------------");
            //sum payments
            for (Payment4 pay : dailyReport.getPayments()) {
                if (pay.isDefaultCurrency()) {
                    INumber card = pay.getCard(),
                     credit = pay.getCredit(),
                     check = pay.getCheck(),
                     bon = pay.getCoupon(),
                     transfer = pay.getMoneyTransfer(),
                     foreign = pay.getResidual(),
                     change = pay.getChange(),
                     total = pay.getCash();

                    this.printLineWith(fontCode, 1, TextUtils2.center(this.applyVariables("Waluta domyślna"), this.getLineWidth(), ' '));

                    this.printLineWith(fontCode, 1, formatPaddedLine("Karty płatnicze:", card.toStringFormatted("0.00"), this.getLineWidth()));
                    this.printLineWith(fontCode, 1, formatPaddedLine("Karty kredytowe:", credit.toStringFormatted("0.00"), this.getLineWidth()));
                    this.printLineWith(fontCode, 1, formatPaddedLine("Czeki:", check.toStringFormatted("0.00"), this.getLineWidth()));
                    this.printLineWith(fontCode, 1, formatPaddedLine("Bony:", bon.toStringFormatted("0.00"), this.getLineWidth()));

                    for (CardEntry2 tmp : pay.getCouponDescriptions()) {
                        this.printLineWith(fontCode, 1, formatPaddedLine(" - " + tmp.getName(), tmp.getAmount().toStringFormatted("0.00"), this.getLineWidth()));

                    }

                    this.printLineWith(fontCode, 1, formatPaddedLine("Przelewy (paragony):", pay.getMoneyTransfer().toStringFormatted("0.00"), this.getLineWidth()));
                    this.printLineWith(fontCode, 1, formatPaddedLine("Inne f. płat.:", foreign.toStringFormatted("0.00"), this.getLineWidth()));

                    this.printLineWith(fontCode, 1, formatPaddedLine("Wydane reszty gotówką:", change.toStringFormatted("0.00"), this.getLineWidth()));
                    this.printLineWith(fontCode, 1, formatPaddedLine("STAN KASY:", total.toStringFormatted("0.00"), this.getLineWidth()));

                }
            }

            //foreign currencies
            for (Payment4 pay : dailyReport.getPayments()) {

                // A non-default currency gets a block only when it has change or cash, with its
                // rate to four decimal places.
                if (!pay.isDefaultCurrency()) {
                    String tmpName = pay.getCurrencyCode();
                    INumber change = pay.getChange(), totalCash = pay.getCash();
                    if (!change.isZero() || !totalCash.isZero()) {
                        this.printLineWith(fontCode, 1, TextUtils2.center(this.applyVariables(tmpName), this.getLineWidth(), ' '));
                        this.printLineWith(fontCode, 1, formatPaddedLine("Aktualny kurs:", pay.getCurrencyRate().toStringFormatted("0.0000"), this.getLineWidth()));

                        this.printLineWith(fontCode, 1, formatPaddedLine("Wydane reszty tą walutą:", change.toStringFormatted("0.00"), this.getLineWidth()));

                        this.printLineWith(fontCode, 1, formatPaddedLine("STAN KASY:", totalCash.toStringFormatted("0.00"), this.getLineWidth()));

                    }
                }
            }

            this.finishDocument(fontCode);
        }
    }

    /**
     * Prints a card issue confirmation: title, card code, time, then header, content and footer,
     * each wrapped to the paper width and followed by a section break only when it yields at least
     * one line. A PrinterException2 becomes a PaymentException5.
     */
    @Override
    public void print(ReceiptData5 cardIssue) throws PaymentException5 {

        int fontCode = 200;

        try {
            this.sendSimpleCommand(fontCode, 1, 8);

            this.endSection(fontCode);
            this.printLineWith(fontCode, 1, applyVariables("POTWIERDZENIE WYDANIA KARTY"), true, false, 0, true, 0);

            this.printLineWith(fontCode, 1, applyVariables("NR: ") + cardIssue.getCardCode(), true, false, 0, true, 0);

            this.printLineWith(fontCode, 1, DateFactory.now().format2("dd.MM.yyyy HH:mm"), false, false, 0, true, 0);

            this.endSection(fontCode);

            String[] lines1 = TextUtils2.wrapText(cardIssue.getHeader(), this.getLineWidth());
            if (lines1.length > 0) {
                for (String line : lines1) {
                    this.printLineWith(fontCode, 1, applyVariables(line), false, false, 0, false, 0);

                }

                this.endSection(fontCode);
            }
            String[] lines2 = TextUtils2.wrapText(cardIssue.getContent(), this.getLineWidth());
            if (lines2.length > 0) {
                for (String line : lines2) {
                    this.printLineWith(fontCode, 1, applyVariables(line), false, false, 0, false, 0);

                }

                this.endSection(fontCode);
            }

            String[] lines3 = TextUtils2.wrapText(cardIssue.getFooter(), this.getLineWidth());
            if (lines3.length > 0) {
                for (String line : lines3) {
                    this.printLineWith(fontCode, 1, applyVariables(line), false, false, 0, false, 0);

                }

                this.endSection(fontCode);
            }

            this.finishDocument(fontCode);

        } catch (PrinterException2 ex) {
            throw new PaymentException5("Błąd podczas wydruku raportu", ex);
        }

    }

    /**
     * Each input line is split at the 42-character width and every piece passed through padToWidth
     * with 42 as both widths. A non-empty orderNum follows on its own, sent with font code 254 and
     * font type 0 through the three-argument overload.
     */
    @Override
    public void printDocumentText(String[] lines, String orderNum) throws ReceiptHandledException {
        int fontCode = 200;

        this.sendSimpleCommand(fontCode, 1, 8);
        List<String> wrappedLines = new ArrayList();
        for (String line : lines) {
            wrappedLines.addAll(Arrays.asList(TextUtils2.splitLines(line, this.getLineWidth())));
        }

        for (String line : wrappedLines) {
            this.printLineWith(fontCode, 1, TextUtils2.padToWidth(this.applyVariables(line), this.getLineWidth(), this.getLineWidth(), ' '), false, false, 0, false, 0);
        }

        if (orderNum != null && orderNum.length() > 0) {
            this.printLineWith(254, 0, orderNum);
        }

        this.finishDocument(fontCode);

    }

    /**
     * Prints a cash deposit or withdrawal slip: title chosen by income, cashier, register,
     * optional customer, one line per CashMovement with amount and description, and an optional
     * comment. A PrinterException2 becomes a ReceiptHandledException.
     */
    @Override
    protected void printCashSlip(boolean income, Cashier cashier, String registerNumber,
            String place, String comment, CashMovement[] amounts) throws ReceiptHandledException {
        int fontCode = 200;
        try {
            this.sendSimpleCommand(fontCode, 1, 8);
            if (income) {
                this.printLineWith(fontCode, 1, applyVariables("WPŁATA"), true, false, 0, true, 0);
            } else {
                this.printLineWith(fontCode, 1, applyVariables("WYPŁATA"), true, false, 0, true, 0);
            }

            this.printLineWith(fontCode, 1, formatPaddedLine("Kasjer:", cashier.getCashier(), this.getLineWidth()), false, false, 0, false, 0);

            this.printLineWith(fontCode, 1, formatPaddedLine("Kasa:", registerNumber, this.getLineWidth()), false, false, 0, false, 0);

            if (place != null && place.length() > 0) {
                this.printLineWith(fontCode, 1, formatPaddedLine("Klient:", place, this.getLineWidth()), false, false, 0, false, 0);
            }

            for (CashMovement amount : amounts) {
                this.printLineWith(fontCode, 1, formatPaddedLine(this.applyVariables(income ? "Wpłata środków:" : "Wypłata środków:"),
                        amount.getAmount().toStringFormatted("0.00")
                        + " " + amount.getDescription(), this.getLineWidth()), false, false, 0, false, 0);
            }

            if (comment != null && comment.length() > 0) {
                // A comment of up to 25 characters shares the line with its label; a longer one
                // gets the label alone and is wrapped at the paper width.
                if (comment.length() <= 25) {
                    this.printLineWith(fontCode, 1, formatPaddedLine("Komentarz:", comment, this.getLineWidth()), false, false, 0, false, 0);
                } else {
                    this.printLineWith(fontCode, 1, "Komentarz:", false, false, 0, false, 0);
                    String[] lines = TextUtils2.wrapText(comment, this.getLineWidth());
                    for (String line : lines) {
                        this.printLineWith(fontCode, 1, applyVariables(line), false, false, 0, false, 0);

                    }
                }

            }

            this.finishDocument(fontCode);

        } catch (PrinterException2 ex) {
            throw new ReceiptHandledException("Błąd podczas wydruku raportu", ex);
        }

    }

    /**
     * Prints the card terminal's day-closing report: time, receipt range, TID and MID, count and
     * value per operation, cashback, and optionally the transaction list. A PrinterException2
     * becomes a CardPrintException.
     */
    @Override
    public void printOrder(CardPaymentReport cardPaymentReport, ReceiptType2 enabledLevel)
            throws CardPrintException {
        int fontCode = 200;
        try {

            this.sendSimpleCommand(fontCode, 1, 8);

            this.printLineWith(fontCode, 1, applyVariables("ZAMKNIĘCIE DNIA"), true, false, 0, true, 0);
            this.printLineWith(fontCode, 1, cardPaymentReport.getTime().format2("dd.MM.yyyy HH:mm"), true, false, 0, true, 0);

            this.endSection(fontCode);

            this.printLineWith(fontCode, 1, formatPaddedLine("od rach.:", cardPaymentReport.getReceiptNumberBegin(), this.getLineWidth()), false, false, 0, false, 0);
            this.printLineWith(fontCode, 1, formatPaddedLine("do rach.:", cardPaymentReport.getReceiptNumberEnd(), this.getLineWidth()), false, false, 0, false, 0);
            this.printLineWith(fontCode, 1, formatPaddedLine("TID:", cardPaymentReport.getTerminalID(), this.getLineWidth()), false, false, 0, false, 0);
            this.printLineWith(fontCode, 1, formatPaddedLine("MID:", cardPaymentReport.getStoreID(), this.getLineWidth()), false, false, 0, false, 0);

            this.endSection(fontCode);

            this.printLineWith(fontCode, 1, formatPaddedLine("", "ilość   kwota", this.getLineWidth()), false, false, 0, false, 0);
            // Each count is right-aligned in 3 and each value in 8, so 5 operations worth 123.45
            // become "  5   123.45", placed at the right edge by formatPaddedLine.
            this.printLineWith(fontCode, 1, formatPaddedLine("Sprzedaż:", TextUtils2.padLeft(Integer.toString(cardPaymentReport.getPaymentCount()), 3, ' ') + " " + TextUtils2.padLeft(cardPaymentReport.getPaymentValue().toStringFormatted("0.00"), 8, ' '), this.getLineWidth()), false, false, 0, false, 0);
            this.printLineWith(fontCode, 1, formatPaddedLine("Sprzedaż anul:", TextUtils2.padLeft(Integer.toString(cardPaymentReport.getPaymentCancelCount()), 3, ' ') + " " + TextUtils2.padLeft(cardPaymentReport.getPaymentCancelValue().toStringFormatted("0.00"), 8, ' '), this.getLineWidth()), false, false, 0, false, 0);
            this.printLineWith(fontCode, 1, formatPaddedLine("Zwrot:", TextUtils2.padLeft(Integer.toString(cardPaymentReport.getRefundCount()), 3, ' ') + " " + TextUtils2.padLeft(cardPaymentReport.getRefundValue().toStringFormatted("0.00"), 8, ' '), this.getLineWidth()), false, false, 0, false, 0);
            this.printLineWith(fontCode, 1, formatPaddedLine("Zwrot anul.:", TextUtils2.padLeft(Integer.toString(cardPaymentReport.getRefundCancelCount()), 3, ' ') + " " + TextUtils2.padLeft(cardPaymentReport.getRefundCancelValue().toStringFormatted("0.00"), 8, ' '), this.getLineWidth()), false, false, 0, false, 0);
            this.printLineWith(fontCode, 1, "-------------------------------------", false, false, 0, false, 0);
            this.printLineWith(fontCode, 1, formatPaddedLine("Razem:", TextUtils2.padLeft(Integer.toString(cardPaymentReport.getTransactionCount()), 3, ' ') + " " + TextUtils2.padLeft(cardPaymentReport.getTotalValue().toStringFormatted("0.00"), 8, ' '), this.getLineWidth()), false, false, 0, false, 0);

            this.endSection(fontCode);

            this.printLineWith(fontCode, 1, formatPaddedLine("Wypłata got.:", TextUtils2.padLeft(Integer.toString(cardPaymentReport.getCashBackCount()), 3, ' ') + " " + TextUtils2.padLeft(cardPaymentReport.getCashBackValue().toStringFormatted("0.00"), 8, ' '), this.getLineWidth()), false, false, 0, false, 0);

            this.endSection(fontCode);

            // The transaction list is printed unless the level is SIMPLIFIED and printTransactionsOnSpReport
            // is off. EXTENDED uses three lines per transaction and NORMAL uses one. SIMPLIFIED and
            // UNKNOWN print the three-line form only when printTransactionsOnSpReport is on.
            if (this.printTransactionsOnSpReport || enabledLevel != ReceiptType2.SIMPLIFIED) {
                this.printLineWith(fontCode, 1, "--------------TRANSAKCJE-------------", false, false, 0, false, 0);

                for (ReportTransactionEntry tran : (ArrayList<ReportTransactionEntry>) cardPaymentReport.getTransactions()) {

                    String type;
                    // Transaction types map to S, SC, R and RC; any other type prints as UN.
                    switch (tran.getType()) {
                        case SALE:
                            type = "S";
                            break;
                        case SALE_CANCEL:
                            type = "SC";
                            break;
                        case REFUND:
                            type = "R";
                            break;
                        case REFUND_CANCEL:
                            type = "RC";
                            break;
                        default:
                            type = "UN";

                    }

                    String content = "";
                    // The three-line form is 38 characters per line: type in 2, number in 10 and
                    // date in 24; card number cut to 16, method cut to 11 and amount in 9; then
                    // card name, approval code and read method (16, 4, 4) with cashback in 11.
                    // Each line is also cut to the paper width.
                    if (enabledLevel == ReceiptType2.EXTENDED || ((enabledLevel == ReceiptType2.SIMPLIFIED || enabledLevel == ReceiptType2.UNKNOWN) && this.printTransactionsOnSpReport)) {
                        content = String.format("%-2s %10s %24s", type, tran.getTransactionNumber(), tran.getDate().format2("HH:mm dd.MM.yy"));

                        this.printLineWith(fontCode, 1, TextUtils2.truncate(content, this.getLineWidth()), false, false, 0, false, 0);

                        content = String.format("%16s %11s %9s", TextUtils2.truncate(tran.getCardNumber(), 16),
                                TextUtils2.truncate(tran.getAuthorizationMethod(), 11),
                                tran.getAmount().toStringFormatted("0.00"));

                        this.printLineWith(fontCode, 1, TextUtils2.truncate(content, this.getLineWidth()), false, false, 0, false, 0);

                        String pan = tran.getCardName(), apCode = tran.getAuthorizationCode(),
                                tId = tran.getCardReadMethod();

                        // When PAN, approval code and transaction id are all empty, the third
                        // line shows only the cashback.
                        content = "";
                        if (pan.length() > 0 || apCode.length() > 0 || tId.length() > 0) {
                            content = String.format("%-16s %-4s %4s", TextUtils2.truncate(pan, 16), TextUtils2.truncate(apCode, 4), TextUtils2.truncate(tId, 4));
                        }

                        this.printLineWith(fontCode, 1, TextUtils2.truncate(String.format("%26s %11s", content, tran.getCashBack().toStringFormatted("0.00")), this.getLineWidth()), false, false, 0, false, 0);

                        this.endSection(fontCode);

                    } else if (enabledLevel == ReceiptType2.NORMAL) {

                        // The one-line form for NORMAL, also 38 characters: type, authorization
                        // method cut to 7, number in 8, cashback and amount in 9 each. An UNKNOWN
                        // level with printTransactionsOnSpReport off matches neither branch, so
                        // only the heading and closing rule print.
                        content = String.format("%-2s %7s%8s %9s %9s",
                                type,
                                TextUtils2.truncate(tran.getAuthorizationMethod(), 7),
                                tran.getTransactionNumber(),
                                tran.getCashBack().toStringFormatted("0.00"),
                                tran.getAmount().toStringFormatted("0.00"));
                        this.printLineWith(fontCode, 1, TextUtils2.truncate(content, this.getLineWidth()), false, false, 0, false, 0);
                    }
                }
                this.printLineWith(fontCode, 1, "-------------------------------------", false, false, 0, false, 0);
            }
            this.finishDocument(fontCode);

        } catch (PrinterException2 ex) {
            throw new CardPrintException("Błąd podczas wydruku raportu", ex);
        }

    }

    /**
     * A transaction with a non-zero DCC amount and a non-zero exchange rate goes to
     * printDccSignatureSlip; all others get a Polish slip with a signature line. finishDocument
     * sits in a finally block, so the printout is closed even when a line fails, and a
     * PrinterException2 is rethrown as CardPrintException with its own message.
     */
    @Override
    public void addTransaction(TransactionRecord3 approvalTransaction, boolean reprint) throws CardPrintException {
        if (approvalTransaction.getDccAmount() != null && !approvalTransaction.getDccAmount().isZero()
                && approvalTransaction.getExchangeRate() != null && !approvalTransaction.getExchangeRate().isZero()) {
            printDccSignatureSlip(approvalTransaction, reprint);
            return;
        }

        int fontCode = 200;
        try {

            this.sendSimpleCommand(fontCode, 1, 8);

            try {
                printSlipHeader(fontCode, approvalTransaction, false);
                this.endSection(fontCode);
                // Type "R" selects the credit wording; every other type gets the charge wording.
                if (approvalTransaction.getTransactionType().compareTo("R") == 0) {
                    this.printLineWith(fontCode, 1, applyVariables("Proszę uznać moje konto"), false, false, 0, true, 0);
                } else {
                    this.printLineWith(fontCode, 1, applyVariables("Proszę obciążyć moje konto"), false, false, 0, true, 0);
                }
                this.endSection(fontCode);
                this.endSection(fontCode);
                this.printLineWith(fontCode, 1, applyVariables("  ..................................  "), false, false, 0, true, 0);
                this.printLineWith(fontCode, 1, applyVariables("podpis"), false, false, 0, true, 0);

                printSlipFooter(fontCode, approvalTransaction, reprint);

            } finally {
                this.finishDocument(fontCode);
            }

        } catch (PrinterException2 ex) {
            throw new CardPrintException(ex.getMessage(), ex);
        }
    }

    /**
     * The English slip for a DCC transaction: card details, then either "Signature is correct" for
     * a reprint or an empty signature line with its caption, then the card footer. finishDocument
     * runs in finally, as in addTransaction.
     */
    @Override
    public void printDccSignatureSlip(TransactionRecord3 approvalTransaction, boolean reprint) throws CardPrintException {
        int fontCode = 200;
        try {

            this.sendSimpleCommand(fontCode, 1, 8);

            try {

                printCardDetails(fontCode, approvalTransaction, false);

                this.endSection(fontCode);
                if (reprint) {
                    this.printLineWith(fontCode, 1, applyVariables("Signature is correct"), false, false, 0, true, 0);
                    this.endSection(fontCode);
                } else {
                    this.endSection(fontCode);
                    this.endSection(fontCode);
                    this.printLineWith(fontCode, 1, applyVariables("  ..................................  "), false, false, 0, true, 0);
                    this.printLineWith(fontCode, 1, applyVariables("Cardholder signature"), false, false, 0, true, 0);
                    this.endSection(fontCode);
                }

                printCardFooter(fontCode, approvalTransaction, reprint);

            } finally {
                this.finishDocument(fontCode);
            }

        } catch (PrinterException2 ex) {
            throw new CardPrintException(ex.getMessage(), ex);
        }
    }

    /**
     * Same DCC test as addTransaction, sending DCC transactions to printDccPinSlip; the others get
     * a Polish slip stating the transaction and PIN were confirmed.
     */
    @Override
    public void updateTransaction(TransactionRecord3 approvalTransaction, boolean reprint) throws CardPrintException {
        if (approvalTransaction.getDccAmount() != null && !approvalTransaction.getDccAmount().isZero()
                && approvalTransaction.getExchangeRate() != null && !approvalTransaction.getExchangeRate().isZero()) {
            printDccPinSlip(approvalTransaction, reprint);
            return;
        }

        int fontCode = 200;

        try {

            this.sendSimpleCommand(fontCode, 1, 8);

            try {

                printSlipHeader(fontCode, approvalTransaction, false);

                this.endSection(fontCode);

                this.printLineWith(fontCode, 1, applyVariables("Transakcja potwierdzona"), false, false, 0, true, 0);
                this.printLineWith(fontCode, 1, applyVariables("Kod PIN zgodny"), false, false, 0, true, 0);

                printSlipFooter(fontCode, approvalTransaction, reprint);

            } finally {
                this.finishDocument(fontCode);
            }

        } catch (PrinterException2 ex1) {

            throw new CardPrintException(ex1.getMessage(), ex1);
        }
    }

    /**
     * English DCC counterpart of the PIN-confirmed slip, closed by finishDocument in finally.
     */
    @Override
    public void printDccPinSlip(TransactionRecord3 approvalTransaction, boolean reprint) throws CardPrintException {
        int fontCode = 200;

        try {           // Drukowanie na slip
            this.sendSimpleCommand(fontCode, 1, 8);

            try {

                printCardDetails(fontCode, approvalTransaction, false);

                this.endSection(fontCode);
                this.printLineWith(fontCode, 1, applyVariables("PIN Verified"), false, false, 0, true, 0);
                this.endSection(fontCode);

                printCardFooter(fontCode, approvalTransaction, reprint);

            } finally {
                
                this.finishDocument(fontCode);
            }

        } catch (PrinterException2 ex1) {
            throw new CardPrintException(ex1.getMessage(), ex1);
        }
    }

    /**
     * Same DCC test, sending DCC transactions to printDccContactlessSlip. Otherwise an optional
     * terminal message is wrapped to getLineLimit() and centred, the slip states the transaction
     * was confirmed, and a contactless entry mode adds one more line.
     */
    @Override
    public void printTransaction(TransactionRecord3 approvalTransaction, boolean reprint) throws CardPrintException {
        if (approvalTransaction.getDccAmount() != null && !approvalTransaction.getDccAmount().isZero()
                && approvalTransaction.getExchangeRate() != null && !approvalTransaction.getExchangeRate().isZero()) {
            printDccContactlessSlip(approvalTransaction, reprint);
            return;
        }

        int fontCode = 200;

        try {           // Drukowanie na slip
            this.sendSimpleCommand(fontCode, 1, 8);

            try {

                printSlipHeader(fontCode, approvalTransaction, false);

                if (approvalTransaction.getMessageReceipt() != null && approvalTransaction.getMessageReceipt().length() > 0) {
                    this.endSection(fontCode);
                    String[] texts = TextUtils2.wrapText(approvalTransaction.getMessageReceipt(), getLineLimit());
                    for (String text : texts) {
                        this.printLineWith(fontCode, 1, applyVariables(text), false, false, 0, true, 0);
                    }

                }
                this.endSection(fontCode);

                this.printLineWith(fontCode, 1, applyVariables("Transakcja potwierdzona"), false, false, 0, true, 0);

                if (approvalTransaction.getEntryMode() == CardVerificationMethod.CONTACTLESS) {//bezstykowa
                    this.printLineWith(fontCode, 1, applyVariables("Karta bezstykowa"), false, false, 0, true, 0);
                }

                printSlipFooter(fontCode, approvalTransaction, reprint);

            } finally {
                this.finishDocument(fontCode);
            }

        } catch (PrinterException2 ex1) {
            throw new CardPrintException(ex1.getMessage(), ex1);
        }
    }

    /**
     * English DCC slip without a signature line; it prints the same optional message and
     * contactless line as printTransaction.
     */
    @Override
    public void printDccContactlessSlip(TransactionRecord3 approvalTransaction, boolean reprint) throws CardPrintException {
        int fontCode = 200;

        try {           // Drukowanie na slip
            this.sendSimpleCommand(fontCode, 1, 8);

            try {

                printCardDetails(fontCode, approvalTransaction, false);

                if (approvalTransaction.getMessageReceipt() != null && approvalTransaction.getMessageReceipt().length() > 0) {

                    this.endSection(fontCode);
                    String[] texts = TextUtils2.wrapText(approvalTransaction.getMessageReceipt(), getLineLimit());
                    for (String text : texts) {
                        this.printLineWith(fontCode, 1, applyVariables(text), false, false, 0, true, 0);
                    }

                }

                this.endSection(fontCode);

                this.printLineWith(fontCode, 1, applyVariables("Signature not required"), false, false, 0, true, 0);

                if (approvalTransaction.getEntryMode() == CardVerificationMethod.CONTACTLESS) {//bezstykowa
                    this.printLineWith(fontCode, 1, applyVariables("Contactless"), false, false, 0, true, 0);
                }

                this.endSection(fontCode);

                printCardFooter(fontCode, approvalTransaction, reprint);

            } finally {
                this.finishDocument(fontCode);
            }

        } catch (PrinterException2 ex1) {
            throw new CardPrintException(ex1.getMessage(), ex1);
        }
    }

    /**
     * Prints a voided-transaction slip; passing true to printSlipHeader leaves out the amount,
     * cashback and authorization lines. There is no DCC test here, so DCC transactions also get
     * this Polish slip.
     */
    @Override
    public void reprintTransaction(TransactionRecord3 at, boolean copy)
            throws CardPrintException {
        int fontCode = 200;

        try {           // Drukowanie na slip
            this.sendSimpleCommand(fontCode, 1, 8);

            try {

                printSlipHeader(fontCode, at, true);

                this.endSection(fontCode);

                this.printLineWith(fontCode, 1, applyVariables("Transakcja unieważniona"), false, false, 0, true, 0);

                printSlipFooter(fontCode, at, copy);

            } finally {
                this.finishDocument(fontCode);
            }

        } catch (PrinterException2 ex1) {
            throw new CardPrintException(ex1.getMessage(), ex1);
        }
    }

    @Override
    public void cancelTransaction(TransactionRecord3 transaction, boolean copy) throws CardPrintException {
        // cancelTransaction and closeTransaction both delegate here, so all three produce the same
        // printout.
        reprintTransaction(transaction, copy);
    }

    @Override
    public void closeTransaction(TransactionRecord3 transaction, boolean copy) throws CardPrintException {
        reprintTransaction(transaction, copy);
    }

    /**
     * Prints the common Polish slip header: title by transaction type, date, register and cashier,
     * transaction numbers, TID and MID, receipt number, card and expiry, and, when cancel is
     * false, the amounts.
     */
    @Override
    protected void printSlipHeader(int fontCode, TransactionRecord3 at, boolean cancel) throws ReceiptHandledException {
        this.endSection(fontCode);

        this.printLineWith(fontCode, 1, applyVariables("POTWIERDZENIE"), true, false, 0, true, 0);
        if (at.getTransactionType().compareTo("R") == 0) {
            this.printLineWith(fontCode, 1, applyVariables("TRANSAKCJI UZNANIA"), true, false, 0, true, 0);
        } else {
            this.printLineWith(fontCode, 1, applyVariables("ZAPŁATY KARTĄ"), true, false, 0, true, 0);
        }
        this.endSection(fontCode);
        if (at.getTransactionDate() != null) {
            // "%1$tF %1$tT" formats the one date argument as an ISO date and 24-hour time
            // separated by a space.
            this.printLineWith(fontCode, 1, formatPaddedLine("Data transakcji:", String.format("%1$tF %1$tT", at.getTransactionDate()), this.getLineWidth()), false, false, 0, false, 0);
        }
        this.printLineWith(fontCode, 1, formatPaddedLine("Kasa: " + String.valueOf(at.getPosId()), "Kasjer: " + at.getCashierName(), this.getLineWidth()), false, false, 0, false, 0);
        this.printLineWith(fontCode, 1, formatPaddedLine("Nr transakcji:", String.valueOf(at.getTransactionNumber()), this.getLineWidth()), false, false, 0, false, 0);
        // TID and MID are first padded into 17- and 21-character halves, which are then spread
        // across the full line.
        this.printLineWith(fontCode, 1, formatPaddedLine(formatPaddedLine("TID:", at.getTerminalId(), 17), formatPaddedLine(" MID:", at.getMerchantId(), 21), this.getLineWidth()), false, false, 0, false, 0);
        this.printLineWith(fontCode, 1, formatPaddedLine("Nr rachunku:", String.valueOf(at.getPosTransactionNumber()), this.getLineWidth()), false, false, 0, false, 0);

        if (at.getCardNumber().length() > 0) {
            this.printLineWith(fontCode, 1, formatPaddedLine("Karta:", TextUtils2.truncate(at.getCardNumber(), 26), this.getLineWidth()), false, false, 0, false, 0);
        }

        if (at.getCardName().length() > 0) {
            String year = String.format("%02d", (at.getExpiryDate().get(Calendar.YEAR) % 100));
            String month = String.format("%02d", (at.getExpiryDate().get(Calendar.MONTH) + 1));

            if (year.equals("00")) {
                month = "**";
                year = "**";
            }
            this.printLineWith(fontCode, 1, formatPaddedLine(at.getCardName() + " (" + at.getCardDataInputMode() + ")", "Ważna do:" + String.format("%s/%s", month, year), this.getLineWidth()), false, false, 0, false, 0);
        }

        this.endSection(fontCode);

        if (!cancel) {

            // The amount arrives in cents and is divided by 100 to two places: 12345 cents print
            // as 123.45. A zero amount prints no amount line.
            INumber amt = TNumbersFactory.createNumber(at.getAmountInCents());
            amt = amt.divideStd(TNumbersFactory.createNumber(100), 2);
            if (!amt.isZero()) {
                if (!at.getTransactionType().equals("R")) {
                    this.printLineWith(fontCode, 1, formatPaddedLine("Sprzedaż:", amt.toStringFormatted("0.00"), 19), true, false, 0, false, 0);
                } else {
                    this.printLineWith(fontCode, 1, formatPaddedLine("Uznanie:", amt.toStringFormatted("0.00"), 19), true, false, 0, false, 0);
                }
            }

            if (!at.getCashback().isZero()) {

                this.printLineWith(fontCode, 1, formatPaddedLine("Cashback:", at.getCashback().toStringFormatted("0.00"), 19), true, false, 0, false, 0);
            }
            if (at.getAuthCode().length() > 0) {
                this.printLineWith(fontCode, 1, formatPaddedLine("Kod autoryzacji:", at.getAuthCode(), this.getLineWidth()), false, false, 0, false, 0);
            }
        }

    }

    /**
     * Prints KOPIA or ORYGINAL, then each EMV-named field only when it is non-empty, and the
     * optional footer text wrapped to getLineLimit().
     */
    @Override
    protected void printSlipFooter(int fontCode, TransactionRecord3 at, boolean copy)
            throws ReceiptHandledException {
        this.endSection(fontCode);

        if (copy) {
            this.printLineWith(fontCode, 1, applyVariables("KOPIA"), true, false, 0, true, 0);
        } else {
            this.printLineWith(fontCode, 1, applyVariables("ORYGINAL"), true, false, 0, true, 0);
        }

        this.endSection(fontCode);

        if (at.getAid().length() != 0) {
            this.printLineWith(fontCode, 1, formatPaddedLine("AID:", at.getAid(), this.getLineWidth()), false, false, 0, false, 0);
        }

        if (at.getEmvTc().length() != 0) {
            this.printLineWith(fontCode, 1, formatPaddedLine("TC:", at.getEmvTc(), this.getLineWidth()), false, false, 0, false, 0);
        }

        if (at.getEmvAtc().length() != 0) {
            this.printLineWith(fontCode, 1, formatPaddedLine("ATC:", at.getEmvAtc(), this.getLineWidth()), false, false, 0, false, 0);
        }

        if (at.getEmvAac().length() != 0) {
            this.printLineWith(fontCode, 1, formatPaddedLine("AAC:", at.getEmvAac(), this.getLineWidth()), false, false, 0, false, 0);
        }

        if (at.getEmvArqc().length() != 0) {
            this.printLineWith(fontCode, 1, formatPaddedLine("ARQC:", at.getEmvArqc(), this.getLineWidth()), false, false, 0, false, 0);
        }

        if (at.getFooterText() != null && at.getFooterText().length() > 0) {
            this.endSection(fontCode);
            String[] messages = TextUtils2.wrapText(at.getFooterText(), getLineLimit());
            for (String message : messages) {
                this.printLineWith(fontCode, 1, applyVariables(message), false, false, 0, false, 0);
            }
        }

    }

    /**
     * Prints the English DCC card block: identifiers, card and expiry, transaction kind, amount in
     * PLN from cents, exchange rate, optional commission and markup, transaction currency, the
     * foreign total and a disclaimer. With closeDay true it prints "TRANSACTION VOIDED" and drops
     * the final charge or credit request, but every call in this class passes false.
     */
    @Override
    protected void printCardDetails(int fontCode, TransactionRecord3 approvalTransaction, boolean closeDay) throws ReceiptHandledException {
        this.printLineWith(fontCode, 1, formatPaddedLine("POS ID:", String.valueOf(approvalTransaction.getPosId()), this.getLineWidth()), false, false, 0, false, 0);
        this.printLineWith(fontCode, 1, formatPaddedLine("Cashier:", this.applyVariables(approvalTransaction.getCashierName()), this.getLineWidth()), false, false, 0, false, 0);
        this.printLineWith(fontCode, 1, formatPaddedLine("Slip number:", String.valueOf(approvalTransaction.getPosTransactionNumber()), this.getLineWidth()), false, false, 0, false, 0);
        this.printLineWith(fontCode, 1, formatPaddedLine("Tran. number:", String.valueOf(approvalTransaction.getTransactionNumber()), this.getLineWidth()), false, false, 0, false, 0);
        this.printLineWith(fontCode, 1, formatPaddedLine("TID:", approvalTransaction.getTerminalId(), this.getLineWidth()), false, false, 0, false, 0);
        this.printLineWith(fontCode, 1, formatPaddedLine("MID:", approvalTransaction.getMerchantId(), this.getLineWidth()), false, false, 0, false, 0);
        this.printLineWith(fontCode, 1, formatPaddedLine("Card:", approvalTransaction.getCardNumber(), this.getLineWidth()), false, false, 0, false, 0);

        String year = String.format("%02d", (approvalTransaction.getExpiryDate().get(Calendar.YEAR) % 100));
        String month = String.format("%02d", (approvalTransaction.getExpiryDate().get(Calendar.MONTH) + 1));

        if (year.equals("00")) {
            month = "**";
            year = "**";
        }
        this.printLineWith(fontCode, 1, formatPaddedLine("Valid to:", String.format("%s/%s", month, year), this.getLineWidth()), false, false, 0, false, 0);
        this.printLineWith(fontCode, 1, formatPaddedLine(approvalTransaction.getCardName() + " (" + approvalTransaction.getCardDataInputMode() + ")", "", this.getLineWidth()), false, false, 0, false, 0);

        this.endSection(fontCode);

        if (closeDay) {
            this.printLineWith(fontCode, 1, formatPaddedLine("TRANSACTION VOIDED", "", this.getLineWidth()), false, false, 0, true, 0);
        } else if (approvalTransaction.getTransactionType().compareTo("R") == 0) {
            this.printLineWith(fontCode, 1, "REFUND", true, false, 0, true, 0);
        } else {
            this.printLineWith(fontCode, 1, "SALE", true, false, 0, true, 0);
        }
        INumber amt = TNumbersFactory.createNumber(approvalTransaction.getAmountInCents());
        amt = amt.divideStd(TNumbersFactory.createNumber(100), 2);
        // The base amount is labelled PLN and the rate line reads "1 PLN =" followed by the rate
        // and currency code; the foreign total comes separately from getDccAmount.
        this.printLineWith(fontCode, 1, formatPaddedLine("Transaction Amount:", amt.toStringFormatted("0.00") + " " + "PLN", this.getLineWidth()), false, false, 0, false, 0);

        if (!approvalTransaction.getCashback().isZero()) {
            this.printLineWith(fontCode, 1, formatPaddedLine("Cashback:", approvalTransaction.getCashback().toStringFormatted("0.00"), this.getLineWidth()), false, false, 0, false, 0);
        }
        this.printLineWith(fontCode, 1, formatPaddedLine("Exchange Rate:", "", this.getLineWidth()), false, false, 0, false, 0);
        this.printLineWith(fontCode, 1, formatPaddedLine(this.applyVariables("1 PLN ="), approvalTransaction.getExchangeRate().toStringFormatted("0.0000") + " " + approvalTransaction.getCurrencyCode(), this.getLineWidth()), false, false, 0, false, 0);

        if (!approvalTransaction.getCommission().isZero()) {
            this.printLineWith(fontCode, 1, formatPaddedLine("Commision:", approvalTransaction.getCommission().toStringFormatted("0.00"), this.getLineWidth()), false, false, 0, false, 0);
        }
        // A markup with a label prints as "label markup%": wrapped when longer than the paper
        // width, otherwise label and value spread across the line. Without a label the fixed
        // "Fee/Mark-Up:" label is used.
        if (approvalTransaction.getMarkup() != null && approvalTransaction.getMarkup().length() != 0) {
            if (approvalTransaction.getMarkupLabel() != null && approvalTransaction.getMarkupLabel().length() != 0) {
                String markup = approvalTransaction.getMarkupLabel() + " " + approvalTransaction.getMarkup() + "%";
                if (markup.length() > this.getLineWidth()) {
                    String[] lines = TextUtils2.wrapText(markup, this.getLineWidth());
                    for (String line : lines) {
                        this.printLineWith(fontCode, 1, applyVariables(line), false, false, 0, false, 0);
                    }
                } else {
                    this.printLineWith(fontCode, 1, formatPaddedLine(approvalTransaction.getMarkupLabel(), approvalTransaction.getMarkup() + "%", this.getLineWidth()), false, false, 0, false, 0);
                }
            } else {
                this.printLineWith(fontCode, 1, formatPaddedLine("Fee/Mark-Up:", approvalTransaction.getMarkup() + "%", this.getLineWidth()), false, false, 0, false, 0);
            }
        }

        this.printLineWith(fontCode, 1, formatPaddedLine(this.applyVariables("Transaction currency:"), approvalTransaction.getCurrencyCode(), this.getLineWidth()), false, false, 0, false, 0);

        this.endSection(fontCode);
        this.printLineWith(fontCode, 1, this.applyVariables("Total Transaction Amount"), false, false, 0, true, 0);
        this.printLineWith(fontCode, 1, this.applyVariables(approvalTransaction.getDccAmount().toStringFormatted("0.00") + " " + approvalTransaction.getCurrencyCode()), true, false, 0, true, 0);

        this.endSection(fontCode);
        String disclaimer = "";
        // In a supplied disclaimer each two-character sequence backslash-n becomes a real line
        // break before wrapping; otherwise a fixed English text naming getConversionProvider() is
        // used.
        if (approvalTransaction.getDisclaimer() != null && approvalTransaction.getDisclaimer().length() > 0) {
            disclaimer = approvalTransaction.getDisclaimer().replace("\\n", "\n");
        } else {
            disclaimer = "This currency conversion is provided by " + approvalTransaction.getConversionProvider() + "\n";
            disclaimer += "I have chosen not to use card issuer currency conversion method and I will have no recourse against card issuer concerning the currency conversion or its disclosure";
        }
        String[] lines = TextUtils2.wrapText(disclaimer, this.getLineWidth());
        for (String line : lines) {
            this.printLineWith(fontCode, 1, this.applyVariables(line), false, false, 0, true, 0);
        }

        if (closeDay == false) {
            this.endSection(fontCode);
            if (approvalTransaction.getTransactionType().compareTo("R") == 0) {
                this.printLineWith(fontCode, 1, "Please credit my account", false, false, 0, true, 0);
            } else {
                this.printLineWith(fontCode, 1, "Please charge my account", false, false, 0, true, 0);
            }

        }
    }

    /**
     * English DCC footer: non-empty EMV-named fields and authorization code, the date in the same
     * format as the Polish header, CARDHOLDER COPY or ORIGINAL, a retain notice and the optional
     * footer text. Unlike printSlipHeader, the date is printed without a null check.
     */
    @Override
    protected void printCardFooter(int fontCode, TransactionRecord3 at, boolean copy)
            throws ReceiptHandledException {

        if (at.getAid().length() != 0) {
            this.printLineWith(fontCode, 1, formatPaddedLine("AID:", at.getAid(), this.getLineWidth()), false, false, 0, false, 0);
        }

        if (at.getEmvTc().length() != 0) {
            this.printLineWith(fontCode, 1, formatPaddedLine("TC:", at.getEmvTc(), this.getLineWidth()), false, false, 0, false, 0);
        }

        if (at.getEmvAtc().length() != 0) {
            this.printLineWith(fontCode, 1, formatPaddedLine("ATC:", at.getEmvAtc(), this.getLineWidth()), false, false, 0, false, 0);
        }

        if (at.getEmvAac().length() != 0) {
            this.printLineWith(fontCode, 1, formatPaddedLine("AAC:", at.getEmvAac(), this.getLineWidth()), false, false, 0, false, 0);
        }

        if (at.getEmvArqc().length() != 0) {
            this.printLineWith(fontCode, 1, formatPaddedLine("ARQC:", at.getEmvArqc(), this.getLineWidth()), false, false, 0, false, 0);
        }

        if (at.getAuthCode().length() > 0) {
            this.printLineWith(fontCode, 1, formatPaddedLine("Auth. code:", at.getAuthCode(), this.getLineWidth()), false, false, 0, false, 0);
        }

        this.printLineWith(fontCode, 1, formatPaddedLine("Date:", String.format("%1$tF %1$tT", at.getTransactionDate()), this.getLineWidth()), false, false, 0, false, 0);
        if (copy) {
            this.printLineWith(fontCode, 1, "CARDHOLDER COPY", true, false, 0, true, 0);
        } else {
            this.printLineWith(fontCode, 1, "ORIGINAL", true, false, 0, true, 0);
        }
        this.endSection(fontCode);
        this.printLineWith(fontCode, 1, "Please retain receipt", false, false, 0, true, 0);

        if (at.getFooterText() != null && at.getFooterText().length() > 0) {
            this.endSection(fontCode);
            String[] messages = TextUtils2.wrapText(at.getFooterText(), getLineLimit());
            for (String message : messages) {
                this.printLineWith(fontCode, 1, applyVariables(message), false, false, 0, false, 0);
            }

        }

    }

    /**
     * Prints a kitchen order; the Document2 is cast to KitchenOrder without a check. The header
     * shows register or kitchen, document, time and pickup or driver; then state notices; then a
     * three-column table of items with notes and modifications; then the footer and the order
     * number in big digits.
     */
    @Override
    public void handle(Document2 document) throws KitchenOrderException {
        KitchenOrder order = (KitchenOrder) document;

        int fontCode = 200;
        try {

            this.sendSimpleCommand(fontCode, 1, 8);

            this.printLineWith(fontCode, 1, order.getCustomerName().length() > 0 ? "ZAMÓWIENIE KUCHENNE" : "ZAMÓWIENIE", true, false, 0, true, 0);

            this.endSection(fontCode);

            // A count of -1 marks an all-orders printout: the register field reads "Kuchnia" and
            // the title "Wszystkie zamówienia".
            boolean printTotal = order.getCount() == -1;

            this.printLineWith(fontCode, 1, "Kasa: " + TextUtils2.padLeft(!printTotal ? "" + order.getCount() : "Kuchnia", 32, ' '), false, false, 0, false, 0);

            if (order.getCustomerName().length() > 0) {
                this.printLineWith(fontCode, 1, "Dokument: " + TextUtils2.padLeft(order.getTitle(), 30, ' '), false, false, 0, false, 0);
            }
            this.printLineWith(fontCode, 1, "Czas: " + TextUtils2.padLeft(order.getDate().format2("HH:mm:ss"), 32, ' '), false, false, 0, false, 0);

            if (order.getPrinterName() != null && order.getPrinterName().length() > 0) {
                // The printer name "customerpickup", in any letter case, prints as self pickup;
                // any other non-empty name is shown as the driver.
                if (order.getPrinterName().toLowerCase().equals("customerpickup")) {
                    this.printLineWith(fontCode, 1, TextUtils2.padLeft(this.applyVariables("Odbiór własny"), getLineWidth(), ' '), false, false, 0, false, 0);
                } else {
                    String orderRef = order.getPrinterName();
                    this.printLineWith(fontCode, 1, applyVariables("Kierowca: " + TextUtils2.padLeft(orderRef, 28, ' ')), false, false, 0, false, 0);
                }
            }

            this.endSection(fontCode);

            boolean cancelled = false;
            this.printLineWith(fontCode, 1, applyVariables(printTotal ? "Wszystkie zamówienia" : "Zlecenie nr " + order.getCashier()), true, false, 0, true, 0);

            // The customer name serves as the table number and is left out when it is "-1".
            if (order.getCustomerName() != null && order.getCustomerName().length() > 0 && !order.getCustomerName().equals("-1")) {
                this.printLineWith(fontCode, 1, "Stolik nr " + order.getCustomerName(), false, false, 0, true, 0);
            }

            this.printLineWith(fontCode, 1, order.getFooter() != null && order.getFooter().length() > 0 ? order.getFooter() : "", false, false, 0, true, 0);
            // A closed order prints "Anulowano" and marks every priced item "anul." below; the
            // update and change notices print only for orders that are not closed.
            if (order.isClosed()) {
                this.printLineWith(fontCode, 1, "Anulowano", false, false, 1, true, 0);
                cancelled = true;
            }

            if (order.isOpen() && order.isClosed() == false) {
                this.printLineWith(fontCode, 1, "Zaktualizowano nr stolika", false, false, 1, true, 0);
            }

            if (order.isFinished() && order.isClosed() == false) {
                this.printLineWith(fontCode, 1, applyVariables("Nastąpiły zmiany"), false, false, 1, true, 0);
            }
            if (order.isModified()) {
                this.printLineWith(fontCode, 1, applyVariables("Przerwa w łączności"), false, false, 1, true, 0);
            }

            this.endSection(fontCode);

            this.printLineWith(fontCode, 1, TextUtils2.padToWidth("", this.getLineWidth(), this.getLineWidth(), '-'));
            this.printLineWith(fontCode, 1, "LP | PRODUKT                   | " + applyVariables("ILOŚĆ"));
            this.printLineWith(fontCode, 1, TextUtils2.padToWidth("", this.getLineWidth(), this.getLineWidth(), '-'));
            String posNumStr;
            String prodNameStr;
            String qtyDelta, qtyNumber;

            String[] modifications;
            order.refresh();
            for (int i = 0; i < order.getItemCount(); i++) {
                String comment;
                boolean removalFlag = false;

                // removalFlag is set when the item's UUID matches any UUID in getItems(); such
                // items print "wyk." and do not get the "## " gift prefix.
                for (int index = 0; index < order.getItems().length; index++) {
                    if (order.getItem(i).getUuid() != null && order.getItem(i).getUuid().equals(order.getItems()[index].getUuid())) {
                        removalFlag = true;
                    }
                }

                modifications = order.getItem(i).getLines();
                // Position 999 prints as an empty number column.
                posNumStr = (order.getItem(i).getPosition() == (999) ? "" : Integer.toString(order.getItem(i).getPosition()));
                prodNameStr = this.applyVariables(order.getItem(i).getCode());
                if (order.getItem(i).isGift() == true && removalFlag == false) {
                    prodNameStr = "## " + prodNameStr;
                }

                // Void and discounted items both get a "-" prefix.
                if (order.getItem(i).isVoid()) {
                    prodNameStr = "-" + prodNameStr;
                } else if (order.getItem(i).isDiscounted()) {
                    prodNameStr = "-" + prodNameStr;
                }

                qtyDelta = "";

                qtyNumber = "";

                // The value from getPrice() fills the quantity column, and only when it is
                // non-null. Precedence: cancelled order or discounted "Normal" item gives "anul.",
                // then removal gives "wyk.", a quantity of -6 leaves it blank, otherwise it prints
                // with three decimals. For a finished order the sign goes into qtyDelta and the
                // absolute value is printed, so -2 becomes "-" and "2.000".
                if (order.getItem(i).getPrice() != null) {
                    if ((order.getItem(i).isDiscounted() && "Normal".equals(order.getItem(i).getSku())) || cancelled == true) {
                        qtyNumber = "anul.";
                    } else if (removalFlag) {
                        qtyNumber = "wyk."; //wykasowane
                    } else if (order.getItem(i).getQuantity() == -6) {
                        qtyDelta = "";
                        qtyNumber = "";
                    } else {
                        INumber quantity = order.getItem(i).getPrice(); //quantity 

                        if (order.isFinished() == true) {

                            qtyDelta = (quantity.isPositive() ? "+" : "-");
                            if (quantity.isNegative()) {
                                quantity = quantity.negate();
                            }
                        }

                        qtyNumber = quantity.toStringFormatted("0.000");

                    }

                }

                prodNameStr = prodNameStr.trim();
                String[] lines = new String[0];
                // Names over 27 characters wrap at 27; shorter ones are padded to 27.
                if (prodNameStr.length() > 27) {
                    lines = TextUtils2.wrapText(prodNameStr, 27);
                } else {
                    lines = new String[]{TextUtils2.padToWidth(prodNameStr, 27, 27, ' ')};
                }

                // Each row is 3 for the position, "|", 27 for the name and "|", so 32 characters;
                // on the first line the sign and quantity fill the rest to 42, "2.000" being
                // right-aligned in 10 columns without a sign. Continuation lines leave position
                // and quantity blank.
                for (int i2 = 0; i2 < lines.length; i2++) {
                    StringBuilder sb = new StringBuilder("");
                    //ITEM NUMBER
                    if (i2 == 0) {
                        sb.append(TextUtils2.padToWidth(posNumStr, 3, 3, ' '));
                    } else {
                        sb.append(TextUtils2.padToWidth("", 3, 3, ' '));
                    }

                    sb.append("|");
                    //ITEM NAME
                    sb.append(TextUtils2.padToWidth(lines[i2], 27, 27, ' '));
                    sb.append("|");

                    //ITEM QUANTITY
                    if (i2 == 0) {
                        sb.append(qtyDelta);
                        sb.append(TextUtils2.padLeft(qtyNumber, this.getLineWidth() - sb.length(), ' '));
                    }

                    //ORDER ITEMS
                    if ("-".equals(qtyDelta) || "anul.".equals(qtyNumber)) {
                        // Rows with a "-" sign or "anul." go out with the height flag on, for
                        // every wrapped line of the item.
                        this.printLineWith(fontCode, 1, sb.toString(), false, true, 0, false, 0);
                    } else {
                        this.printLineWith(fontCode, 1, sb.toString());
                    }

                }

                comment = order.getItem(i).getNote();//COMMENTS
                if (comment != null && comment.length() > 0) {

                    // Notes are wrapped at 20 with CR and LF removed and printed under the name
                    // column, the first line after "  * " and later ones indented; each is padded
                    // to 28 and closed with "|" and eight spaces.
                    String[] text = TextUtils2.wrapText(comment, 20);
                    String pref = "   |  * ";

                    for (int i4 = 0; i4 < text.length; i4++) {
                        this.printLineWith(fontCode, 1, TextUtils2.padToWidth(pref + this.applyVariables(text[i4].replaceAll("(\\r|\\n)", "")),
                                28, 28, ' ')
                                + "|        ");
                        pref = "   |    ";
                    }

                }
                // Modifications are skipped for discounted items.
                boolean printModifs = !order.getItem(i).isDiscounted();
                if (printModifs && modifications != null) {//printing modifications
                    for (int i2 = 0; i2 < modifications.length; i2++) {
                        this.printLineWith(fontCode, 1, TextUtils2.padToWidth("   |  * " + this.applyVariables(modifications[i2].replaceAll("(\\r|\\n)", "")), 28, 28, ' ') + "|        ");
                    }
                }

            }

            this.printLineWith(fontCode, 1, TextUtils2.padToWidth("", this.getLineWidth(), this.getLineWidth(), '-'));
            String footer = order.getFooter();
            String tableNumber = order.getCashier();

            if (footer != null && footer.length() > 0) {
                // The footer, already printed as a centred line above, is printed again here
                // wrapped at 38 with font type 0.
                String[] lines = TextUtils2.wrapText(this.applyVariables(footer), 38);
                for (String line : lines) {
                    this.printLineWith(fontCode, 0, line);
                }
            }

            this.endSection(fontCode);
            // Big digits are printed only for an order number of 1 to 3 digits that is greater
            // than 0. With orderNumberLimit set, the last three digits are kept.
            if (tableNumber != null && tableNumber.length() <= 3 && TextUtils2.containsAny(tableNumber, TextUtils2.NON_DIGITS) == false) {
                // The order number from getCashier() is converted with 0 as the fallback, and only
                // a value above 0 gets big digits, printed with font type 0.
                int tblNum = TextUtils2.toInt(tableNumber, 0);
                if (tblNum > 0) {
                    String lines[] = TextUtils2.toBigDigits(tblNum, this.orderNumberLimit ? 3 : -1, 5);
                    for (int i = 0; i < lines.length; i++) {
                        this.printLineWith(fontCode, 0, lines[i], true, false, 0, true, 0);
                    }
                }

            }
            this.endSection(fontCode);

            this.finishDocument(fontCode);

        } catch (PrinterException2 x) {
            throw new KitchenOrderException("Błąd podczas wydruku zamówienia kuchennego", x);
        }
    }

    /**
     * Formats one $w line command and writes it without waiting for an acknowledgement. For font
     * 200, type 1, bold and centred, the payload is ESC then "P200;1;1;0;0;1;0$wTEXT" and CR
     * before wrapWithChecksum frames it.
     */
    @Override
    protected void printLineWith(int fontCode, int fontType, String text, boolean emphasFlag, boolean heightFlag, int extraSpacing, boolean alignFlag, int dotPrintFlag) throws ReceiptHandledException {

        // Variables are applied here for every line, so callers that already ran applyVariables
        // apply it a second time.
        text = this.applyVariables(text);

        String payload = String.format("\u001bP%d;%d;%d;%d;%d;%d;%d$w%s\r",
                fontCode,
                fontType,
                emphasFlag ? 1 : 0, //emphasis
                heightFlag ? 1 : 0, //height
                extraSpacing,
                alignFlag ? 1 : 0, //align, 1 center, 0 left
                dotPrintFlag,
                text);
        this.writeLine(wrapWithChecksum(payload));
    }

    /**
     * Sends the same $w command as printLineWith, but through sendWithRetry, which waits for the
     * printer to confirm it.
     */
    protected void printLineWithBreak(int fontCode, int fontType, String text, boolean emphasFlag, boolean heightFlag, int extraSpacing, boolean alignFlag, int dotPrintFlag) throws ReceiptHandledException {

        text = this.applyVariables(text);

        String payload = String.format("\u001bP%d;%d;%d;%d;%d;%d;%d$w%s\r",
                fontCode,
                fontType,
                emphasFlag ? 1 : 0, //emphasis
                heightFlag ? 1 : 0, //height
                extraSpacing,
                alignFlag ? 1 : 0, //align, 1 center, 0 left
                dotPrintFlag,
                text);
        // Only this write differs from printLineWith; printLines uses this path for every 350th
        // line.
        this.sendWithRetry(wrapWithChecksum(payload));
    }

    /**
     * Opens the port before every write and logs the payload with the "PC:" prefix; a serial-port
     * failure becomes a ReceiptHandledException with IO_ERROR and a message from the bundle.
     */
    protected void writeLine(String payload) throws ReceiptHandledException {

        this.openPort();

        logMessage("PC:", payload, 0);
        try {
            serialPort.writeString(payload, true);
        } catch (ESerialPortException ep) {
            throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_wyslania_znakow_na_port"), createPrinterError(ErrorCode3.IO_ERROR, 0));
        }
    }

    /**
     * Sends one command and waits until the printer confirms it. The payload is written at most
     * REPEAT_COUNT (2) times. After each write the printer is polled with ENQ up to CHECK_COUNT
     * (2) times. The method returns normally only when a status byte has bit 0x04 set. Every other
     * way out throws a ReceiptHandledException.
     */
    @Override
    @SneakyThrows
    protected void sendWithRetry(String payload) {

        // Lombok's @SneakyThrows lets the checked ReceiptHandledException leave a method declared
        // without throws. The outer loop writes the payload; the inner loop polls, and only polls
        // that get no answer count toward CHECK_COUNT.
        int REPEAT_COUNT = 2, CHECK_COUNT = 2;
        int errorCode = 0;
        for (int iListener = 0; iListener < REPEAT_COUNT; iListener++) {
            writeLine(payload);
            int match = 0;
            while (match < CHECK_COUNT) {
                byte head;
                try {
                    // wysyłamy <ENQ> (05h) do drukarki
                    logMessage("PC:", "<ENQ>", 0);
                    serialPort.writeByte((byte) 0x05, true);

                    // bajty 0x11 są pomijane
                    while ((head = serialPort.readByte()) == (byte) 0x11) {
                    }
                    // Bytes equal to 0x11 are read past before the status byte is taken. No
                    // received byte counts as no answer: if waitForPrinter() returns false the
                    // payload is written again, otherwise the printer is polled once more.
                    if (serialPort.getBytesReceived() == 0) {
                        logMessage("DF:", MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.(drukarka_nie_odpowiada)"), 0);

                        // jesli wait zwrocilo false, to ponawiamy wysłanie polecenia
                        if (!waitForPrinter()) {
                            break;
                        }
                        match++;
                        continue;
                    }
                } catch (ESerialPortException ep) {

                    throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Drukarka_nie_odpowiada"), createPrinterError(ErrorCode3.IO_ERROR, 0));

                }
                // Bit 0x04 of the status byte confirms the command: a status of 0b0110 returns at
                // once, 0b0010 does not.
                boolean checkFlag = (head & 0x04) != 0;
                logMessage("DF:", String.format("%s (CMD=%b)", Integer.toString(head, 2), checkFlag), 0);

                //echo flag = command received
                if (checkFlag) {
                    return;
                }

                // Without that bit the printer's error code decides: any code other than 0, 2 or 4
                // sends the "$e" command string, ignores its failure and throws a
                // TRANSACTION_ERROR carrying the code; 0, 2 or 4 break out to write the payload
                // again.
                errorCode = getErrorCode2();
                if (errorCode != 2 && errorCode != 4 && errorCode != 0) {
                    try {
                        sendCommandWithRetry(wrapWithChecksum("\u001bP0$e"));
                    } catch (PrinterException2 pe) {
                    }

                    throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_komunikacji_z_drukarka"),
                            createPrinterError(ErrorCode3.TRANSACTION_ERROR, errorCode));
                }
                break;
            }
        }

        // Reached after both writes end without confirmation: a last error code of 2 or 4 gives a
        // TRANSACTION_ERROR, while 0, from no answer or code 0, gives an IO_ERROR.
        if (errorCode != 0) {
            throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_komunikacji_z_drukarka"),
                    createPrinterError(ErrorCode3.TRANSACTION_ERROR, errorCode));
        }
        throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_komunikacji_z_drukarka"),
                createPrinterError(ErrorCode3.IO_ERROR, 0));
    }

    @Override
    public int getLineWidth() {

        // 42 matches the width hard-coded in most printouts in this class.
        return 42;
    }

    @Override
    public int getColumns() {
        // The customer display width, 20, is kept apart from the 42-character paper width.
        return this.lineWidth2;
    }

}
