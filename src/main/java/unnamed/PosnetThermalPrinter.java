/*
 * Drives a serial-attached receipt printer on top of InnovaProfit451Printer, covering fiscal
 * receipts, card and prepaid slips, cash slips, shift reports and kitchen orders. A receipt runs
 * through openReceipt, then addSaleLine, addLine or printLine for each item, then addPayments for
 * per-rate discounts, and ends in printTotalsSection or printExtendedTotal. Those steps keep the
 * running total, discountTotal and printLineNo in step, and every finishing path calls reset() and
 * clears currentTransaction. Commands go out through writeLine, sendWithRetry or
 * printTransactionLine. Below that, waitForPrinter polls the status byte and sendCommandAndWait
 * asks for each command's result. readStatus parses the printer's status line into the status
 * object, which getTotalizerReport and cancel then read.
 */
package unnamed;

import java.util.Calendar;
import java.util.HashMap;
import java.util.logging.Level;

import lombok.SneakyThrows;
import pl.com.galnolix.serialport.ESerialPortException;
import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.serialport.ISerialPort.EDataBits;
import pl.com.galnolix.serialport.ISerialPort.EParity;
import pl.com.galnolix.serialport.ISerialPort.ESpeed;
import pl.com.galnolix.serialport.ISerialPort.EStopBits;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Fields used here but not declared here, such as total, discountTotal, printLineNo,
 * currentTransaction, status, serialPort, additionalLines and the buffers, come from the
 * superclass chain, so these overrides share that state with the base driver.
 */
class PosnetThermalPrinter extends InnovaProfit451Printer {

    /**
     * Holds the customerName given to openReceipt, and printTotalsSection prints it only when it
     * is non-null and non-empty.
     */
    String detailLine;
    /**
     * Holds the invoice party description taken in openReceipt, and printTotalsSection prints it
     * padded with dots only when vatInvoiceSignature is set.
     */
    protected String header = "";

    public PosnetThermalPrinter(SectionParams configSection, SectionParams commonSection, Logger2 logger, ISerialPort port) {
        super(configSection, commonSection, logger, port);
    }

    /**
     * The choice made here decides how addSaleLine splits a discount and how calculateLineAmount
     * is asked to apply it, so changing it changes both the printed unit price and the accumulated
     * totals.
     */
    @Override
    public DiscountMode3 getDiscountType() {
        if (printLineDiscount) {
            return DiscountMode3.DISCOUNT_IN_VALUE_2;
        } else {
            return DiscountMode3.DISCOUNT_IN_PRICE;
        }
    }

    /**
     * Sends one sale line and updates total and discountTotal. The discount either goes into the
     * unit price or is printed as a separate discount field on the same command. The accounted
     * flag chooses the line number sent and whether amounts are added to or subtracted from the
     * totals.
     */
    @Override
    protected void addSaleLine(Receipt15 currentTransaction, String name, String pluString, TaxGroup taxGroup, INumber quantity, INumber quantityPrice,
            Discount3 discount, boolean accounted, boolean add) throws ReceiptHandledException {
        String formattedName = "";
        String formattedQuantity = "";
        // Runs before any formatting or printing, so a transaction owned by another driver is
        // rejected before anything reaches the printer.
        checkTransactionOwner(currentTransaction);

        // The name is formatted together with the tax group to a width of 40 with space fill, and
        // the result goes into the command's name field.
        formattedName = formatTextLine(name, taxGroup, 1, 40, ' ');

        // In this branch the quantity always has three decimals, followed by the text of pluString
        // from its fifth character on, passed through applyVariables and fitted to three
        // characters. substring(4) needs pluString to be at least four characters long.
        if (pluString.startsWith("")) {
            formattedQuantity = quantity.toStringFormatted("0.000") + StringUtils.fit(applyVariables(pluString.substring(4)), 3);
        } else {
            // In this path trailing zeros are dropped and at most three decimals are kept, so
            // 2.500 prints as 2.5.
            formattedQuantity = quantity.toStringFormattedNoTrailingZeros(3);
        }

        INumber unitPrice;
        INumber lineAmount;
        INumber discountAmount;
        // Since isZeroTotalizersAllowed() returns true in this class, this test reduces to
        // !printLineDiscount && !add. addLine passes add=true, so its lines always take the else
        // branch.
        if (!printLineDiscount && (!add || !isZeroTotalizersAllowed())) {
            // rabat wliczony w cene jednostkowa
            lineAmount = calculateLineAmount(quantity, quantityPrice, discount, getDiscountType());
            // A discount is worked into the unit price only when it has a type and a nonzero
            // value. Otherwise the list price stays, and discountAmount below comes out as zero.
            if (discount.getType() != DiscountType5.NONE && !discount.getValue().isZero()) {
                // The unit price is rounded to two places, so quantity times unitPrice can differ
                // from lineAmount. For example, quantity 3, price 4.00 and a lineAmount of 10.00
                // give a unitPrice of 3.33. The discount below is then 12.00 - 9.99 = 2.01.
                unitPrice = lineAmount.divideStd(quantity, 2);
            } else {
                unitPrice = quantityPrice;
            }
            // The discount is taken as the gross line minus the rounded discounted line, with both
            // products rounded to two places first. This keeps the printed price and the discount
            // consistent with each other.
            discountAmount = quantity.multiply(quantityPrice).round(2).subtract(quantity.multiply(unitPrice).round(2));
        } else {
            // In this branch the printer gets the undiscounted price and gross line amount, and
            // the discount is the gross amount minus what calculateLineAmount returns under the
            // current discount mode.
            unitPrice = quantityPrice;
            lineAmount = quantity.multiply(quantityPrice).round(2);
            discountAmount = quantity.multiply(quantityPrice).round(2).subtract(calculateLineAmount(quantity, quantityPrice, discount, getDiscountType()));
        }

        String itemDetailsText = "";
        // The discount variant of the command is used only when a discount is present and nonzero
        // and the computed discountAmount is nonzero. A rate that rounds to no money therefore
        // prints as a plain line.
        if ((printLineDiscount || add || isZeroTotalizersAllowed()) && (discount.getType() != DiscountType5.NONE) && (!discount.getValue().isZero()) && !discountAmount.isZero()) {
            // The discount kind code is 1 for a positive value discount, 3 for a negative value, 2
            // for a positive rate and 4 for a negative rate. NONE cannot reach this switch because
            // the enclosing test excludes it.
            int discountValue = 0;
            switch (discount.getType()) {
                case VALUE:
                    if (discount.getValue().signum() > 0) {
                        discountValue = 1;
                    } else {
                        discountValue = 3;
                    }
                    break;
                case RATE:
                    if (discount.getValue().signum() > 0) {
                        discountValue = 2;
                    } else {
                        discountValue = 4;
                    }
                    break;
            }

            // Arguments in order: line number (0 when accounted), discount kind code, name,
            // quantity text, font code of the tax group, unit price, line amount and discount
            // magnitude. Negative discounts are negated, so the sign is carried only by the kind
            // code.
            itemDetailsText = String.format("",
                        accounted ? 0 : printLineNo, discountValue,
                         formattedName, formattedQuantity, getFontCode(taxGroup),
                         unitPrice.toStringFormatted("0.00"),
                         lineAmount.toStringFormatted("0.00"),
                        discount.getValue().signum() < 0 ? discount.getValue().negate().toStringFormatted("0.00") : discount.getValue().toStringFormatted("0.00"));
        } else {
            // Same field order as the discounted variant, but without the discount kind code and
            // discount magnitude.
            itemDetailsText = String.format("",
                        accounted ? 0 : printLineNo,
                         formattedName, formattedQuantity, getFontCode(taxGroup),
                         unitPrice.toStringFormatted("0.00"),
                         lineAmount.toStringFormatted("0.00"));
        }

        // The counter advances for every line, accounted ones included, even though those send 0
        // as their number.
        printLineNo++;

        // The command gets a 4000 ms limit, and any exception from it leaves total and
        // discountTotal untouched because they are updated only afterwards.
        printUnderTimeout(wrapWithChecksum(itemDetailsText), 4000);
        // The totals use a fresh calculateLineAmount result rather than lineAmount. Accounted
        // lines are subtracted from total and discountTotal, and others are added. addLine always
        // passes accounted=true.
        if (accounted) {
            total = total.subtract(calculateLineAmount(quantity, quantityPrice, discount, getDiscountType()));
            discountTotal = discountTotal.subtract(discountAmount);
        } else {
            total = total.add(calculateLineAmount(quantity, quantityPrice, discount, getDiscountType()));
            discountTotal = discountTotal.add(discountAmount);
        }
    }
    
    @Override
    public void addLine(Receipt15 currentTransaction, String name, String pluString, TaxGroup taxGroup, INumber quantity, INumber price, 
            Discount3 discount) throws ReceiptHandledException {
        // A cancelled transaction makes addLine return silently, without printing or touching the
        // totals. The cast requires the receipt to be a TransactionRecord4.
        if (currentTransaction != null && ((TransactionRecord4) currentTransaction).cancelled) {
            return;
        }
        // Quantity is rounded to three places and price to two before the line is built, so the
        // printer and the totals see the same rounded values.
        addSaleLine(currentTransaction, name, pluString, taxGroup, quantity.round(3), price.round(2), discount, true, true);
    }

    /**
     * Starts a receipt by sending one header command with the buyer block and tax id. It records
     * cashier, header, operator code and detail line for the closing steps, and installs a new
     * TransactionRecord4 as currentTransaction.
     */
    @Override
    public Receipt15 openReceipt(Cashier cashier, String nipNumber, String name1, Company company2, String p4, String customerName,
                                               CalendarDate cal, InvoiceParty company3, InvoiceParty address, String p6)
                                               throws ReceiptHandledException {

        // A command is sent first only when isPrinterReady() is true, before the new receipt's
        // header.
        if (isPrinterReady()) {
            writeLine(wrapWithChecksum(""));
        }
        this.cashier = cashier;
        // These four assignments feed later steps: header and cashier go to printTotalsSection,
        // operatorCode goes to printExtendedTotal and buildRegisterNumber, and detailLine becomes
        // the optional detail text.
        this.header = company3.getDescription();
        this.operatorCode = nipNumber;
        this.detailLine = customerName;
        // formatRecipient gets the party name as its first argument, the street as its second, and
        // the postal code and city joined by a space as its third, wrapped at 47 characters.
        String plachetkaCzlowieka = formatRecipient(company3.getName(), company3.getStreet(), company3.getPostalCode() + " " + company3.getCity(), 47);

        // The header is sent with sendWithRetry. Seven numeric flags are followed by p4 fitted to
        // 15 characters, the recipient block and the tax id padded to exactly 13 characters with
        // spaces.
        sendWithRetry(wrapWithChecksum(String.format("",
                           0,
                         0,
                         1,
                          0,
                          0,
                          0,
                          0,
                          StringUtils.fit(p4, 15),
                                 plachetkaCzlowieka,
                               StringUtils.padFixed(company3.getTaxId(), 13, 13, ' '))));

        // A new transaction object replaces any previous currentTransaction, and its sequence
        // number is later compared with the printer's receipt number in cancel().
        currentTransaction = new TransactionRecord4(this, name1, 0);
        return currentTransaction;
    }

    @Override
    public void printLine(Receipt15 currentTransaction, String name, String pluString, TaxGroup taxGroup, INumber quantity, INumber price,
            Discount3 discount, String[] args, String text) throws ReceiptHandledException {

        // Always uses DISCOUNT_IN_PRICE, whatever getDiscountType() says, so the discount is
        // folded into a single unit price. For example, quantity 2, price 5.00 and a discount
        // bringing the line to 9.00 give a unit price of 4.50.
        INumber newTAmount = calculateLineAmount(quantity, price, discount, DiscountMode3.DISCOUNT_IN_PRICE);
        // The unit price is rounded to two places, so quantity times it may differ from newTAmount
        // by a cent.
        INumber unitPrice = newTAmount.divideStd(quantity, 2);

        ((TransactionRecord4) currentTransaction).total = ((TransactionRecord4) currentTransaction).total.add(newTAmount);

        // Because the discount is already in the unit price, addItem is given an explicit zero
        // discount so that it is not applied a second time.
        Discount3 noDiscount = new DiscountValue(
                    DiscountValue.toCode(DiscountType5.NONE),
                    TNumbersFactory.ZERO.asBigDecimal());
        
        // The pluString is passed on with a prefix added. Both trailing object arguments are null
        // and the last flag is false.
        addItem(currentTransaction, name, "" + pluString, taxGroup, quantity, unitPrice, noDiscount, null, null, false);
    }
    
    @Override
    public void printPayment(Receipt15 currentTransaction, INumber p1, Discount3 p2, Payment4[] payments, ReceiptExtra[] p3)
                                                                                  throws ReceiptHandledException {
         // Payment printing is handed over completely to printTotalsSection, which ends the
         // receipt.
         printTotalsSection(currentTransaction, p1, p2, payments, p3);
     }

     @Override
     public boolean isAvailable() {
          // Always reports the printer as available, without touching the port.
          return true;
     }

    /**
     * Ends a receipt with a single totals command. It carries up to three additional lines, an
     * optional detail line, an optional signature block and the driver's running total twice. The
     * transaction is then reset and cleared.
     */
    private void printTotalsSection(Receipt15 currentTransaction, INumber totalAmount, Discount3 discount, Payment4[] payments, ReceiptExtra[] reference) throws ReceiptHandledException {

        // idx counts the non-empty configured lines and ends up between 0 and 3. The fourth slot
        // of users is never filled.
        int idx = 0;
        String[] users = new String[4];
        users[0] = "";
        users[1] = "";
        users[2] = "";
        users[3] = "";

        // Ownership is checked before the cancelled test, so a foreign transaction is rejected
        // even if it is cancelled. A cancelled one only clears currentTransaction and prints
        // nothing.
        checkTransactionOwner(currentTransaction);
        if (currentTransaction != null && ((TransactionRecord4) currentTransaction).cancelled) {
            this.currentTransaction = null;
            return;
        }
        // The amount printed is a copy of the driver's accumulated total, not the totalAmount
        // argument.
        INumber total = TNumbersFactory.createNumber(this.total);

        if (additionalLines[0].length() != 0) {
            // Each configured line is fitted to 39 characters and ended with a carriage return,
            // and the lines are packed in order without gaps. If only the third line is set, it
            // lands in users[0].
            users[idx++] = StringUtils.fit(applyVariables(additionalLines[0]), 39) + "\r";
        }

        if (additionalLines[1].length() != 0) {
            users[idx++] = StringUtils.fit(applyVariables(additionalLines[1]), 39) + "\r";
        }

        if (additionalLines[2].length() != 0) {
            users[idx++] = StringUtils.fit(applyVariables(additionalLines[2]), 39) + "\r";
        }

        String name3 = users[0] + users[1] + users[2];
        String name5 = "";

        if (detailLine != null && detailLine.length() > 0) {
            // The carriage return is added before fitting to 29, so it counts toward the 29
            // characters.
            name5 = applyVariables(StringUtils.fit(detailLine + "\r", 29));
        }
        String name6;
        String name4;

        // The signature variant prints the stored header and the cashier's full name, each padded
        // with dots to at most 40 characters, and sets both signature flags to 1. Without it both
        // texts are empty and both flags are 2.
        if (vatInvoiceSignature) {
            name6 = applyVariables(StringUtils.padFixed(header, 1, 40, '.')) + "\r";
            name4 = applyVariables(StringUtils.padFixed(formatFullName(cashier), 1, 40, '.')) + "\r";
        } else {
            name6 = "";
            name4 = "";
        }

        // Arguments in order: five counters, among them idx, then a flag set to 1 when a detail
        // line exists, the two signature flags, the texts (additional lines, detail, header,
        // cashier) and the total twice.
        printTransactionLine(String.format("",
                               0,
                                idx,
                               0,
                               0,
                               0,
                               name5.length() > 0 ? 1 : 0,
                               vatInvoiceSignature ? 1 : 2,
                               vatInvoiceSignature ? 1 : 2,
                               "",
                               name3,
                               applyVariables(name5),
                               name6,
                               name4,
                               total.toStringFormatted("0.00"),
                               total.toStringFormatted("0.00")));

        // The reset and clearing happen only after printTransactionLine returns. If it throws,
        // currentTransaction stays set, so cancel() can still examine it.
        reset();
        logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterInnovaDF1.###_Zakonczono_poprawnie"), 0);
        this.currentTransaction = null;
    }

    /**
     * Builds a recipient block of at least three carriage-return separated lines. The full text
     * comes first, limited to two lines, followed by "lastName, firstName" limited to two lines.
     * When the second part needs two lines, the first is cut to one.
     */
    protected String formatRecipient(String full, String lastName, String firstName, int len) {
        // The "!" values remain only if an exception is thrown before they are reassigned, and
        // they then end up in the printed block.
        String name1 = "!";
        String name2 = "!";
        try {
            name1 = StringUtils.join(new String[]{
                lastName + ",",
                firstName
            });

            // When the joined text is just the comma, it becomes a single space, so the later wrap
            // still gives one line.
            if (name1.equals(",")) {
                name1 = " ";
            }

            // Only the first two wrapped lines are kept, so any text beyond two lines of len
            // characters is dropped.
            String[] parts1 = StringUtils.wrap(name1, len);
            switch (parts1.length) {
                case 0:
                    name1 = "";
                    break;
                case 1:
                    name1 = parts1[0];
                    break;
                default:
                    name1 = parts1[0] + "\r" + parts1[1];
            }

            // name2 holds the unwrapped full text before wrapping. If wrapping or indexing throws,
            // that raw text is what the catch leaves in place.
            name2 = full;
            String[] parts2 = StringUtils.wrap(name2, len);
            if (parts1.length > 1) {
                // name1 zajmuje dwie linie --> name2 skracane do jednej linii
                name2 = parts2[0];
            } else
            switch (parts2.length) {
                case 0:
                    name2 = "";
                    break;
                case 1:
                    name2 = parts2[0];
                    break;
                default:
                    name2 = parts2[0] + "\r" + parts2[1];
            }
        } catch (Throwable ex) {
            // Every Throwable from formatting is logged at SEVERE with all three inputs and then
            // swallowed, so opening a receipt continues with whatever name1 and name2 hold.
            logger.log(Level.SEVERE, MessageBundle13.getInstance().getString("TFiscalPrinterInnovaDF1.Blad_podczas_formatowania_danych_odbiorcy_")
                                                    + full + ", " + lastName + ", " + firstName + "\"", ex);
        }

        // The full text comes before the joined part. With a one-line name and a one-line address
        // the result has two lines, and the loop below adds a third.
        String result = applyVariables(name2 + "\r" + name1);

        // uzupelnij do co najmniej trzech linii
        while (StringUtils.split(result, "\r").length < 3) {
            result += "\r ";
        }

        return result;
    }

    /**
     * Runs two queries. The first response gives mode, flags, print width, tax rates, receipt
     * number, per-rate turnover, cash balance and header. The second gives the report count and
     * seven period totals. Only NumberFormatException is turned into ReceiptHandledException.
     */
    @Override
    protected void readStatus() throws ReceiptHandledException {
        // chSerial ends up as the index of the first per-rate turnover field, just after the
        // receipt number.
        int chSerial = 0;
        boolean hasZ = false;
        try {
            writeLine("");
            String status = readResponse();

            this.status.clear();

            // This count splits on "/" only, while the field reads below pass ";/" as the
            // delimiter argument.
            int lens = StringUtils.countFields(status, "/");

            // nieparzysta liczba pol: dodatkowa stawka zwolniona (100)
            int vatDefined;
            // Worked example: 13 fields is odd, giving (13-3)/2-1 = 4 defined rates plus the
            // exempt one. 12 fields gives (12-4)/2 = 4 rates and no exempt one.
            if ((lens % 2) == 1) {
                vatDefined = (lens - 3) / 2 - 1;
                hasZ = true;
            } else {
                vatDefined = (lens - 4) / 2;
                hasZ = false;
            }

            // Counts of 2 and 3 give -1 and are rejected here before any field is read.
            if (vatDefined == -1) {
                throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Przeslana_przez_drukarke_linia_statusu_ma_nieprawidlowa_ilosc_pol._Dopuszczalne,_to_parzyste_liczby_z_zakresu_12-24."));
            }

            // Fields 0 to 8 have fixed meanings. Field 5 is not read.
            this.status.statusCode = Integer.valueOf(StringUtils.fieldAt(status, 0, ";/").replace("", ""));
            this.status.printMode = Integer.valueOf(StringUtils.fieldAt(status, 1, ";/"));
            this.status.statusFlagC = Integer.valueOf(StringUtils.fieldAt(status, 2, ";/"));
            this.status.statusFlagD = Integer.valueOf(StringUtils.fieldAt(status, 3, ";/"));
            this.status.printWidth = Integer.valueOf(StringUtils.fieldAt(status, 4, ";/"));
            this.status.statusF = Integer.valueOf(StringUtils.fieldAt(status, 6, ";/"));
            this.status.statusG = Integer.valueOf(StringUtils.fieldAt(status, 7, ";/"));
            this.status.statusH = Integer.valueOf(StringUtils.fieldAt(status, 8, ";/"));
            // Rate fields start at index 9, one per defined rate, and fill totalizerValues from
            // slot 0.
            for (int k = 9; k < (9 + vatDefined); k++) {
                this.status.totalizerValues[k - 9] = TNumbersFactory.createNumber(StringUtils.fieldAt(status, k, ";/"));  // Stawki vat
            }
            // The exempt rate has no field of its own. It is recorded as the value 100 in the slot
            // after the last defined rate, and getTotalizerReport treats 100 as exempt.
            if (hasZ) {
                this.status.totalizerValues[vatDefined] = TNumbersFactory.createNumber(100);
            }
            // The receipt number follows the last rate field. With 4 rates it is field 13, and
            // cancel() compares it with the transaction's sequence number.
            this.status.receiptNumber = Integer.valueOf(StringUtils.fieldAt(status, 9 + vatDefined, ";/"));
            chSerial = 9 + vatDefined + 1;

            // Turnover fields number one per defined rate, plus one when the exempt rate exists.
            // With 4 rates and the exempt rate they are fields 14 to 18 and fill vatValues[0] to
            // vatValues[4].
            int vatEnd = chSerial + vatDefined;
            if (hasZ) {
                vatEnd++;
            }

            for (int k = chSerial; k < vatEnd; k++) {
                this.status.vatValues[k - chSerial] = TNumbersFactory.createNumber(StringUtils.fieldAt(status, k, ";/"));
            }

            // Recounting with the ";/" argument lets the cash balance and header be taken from the
            // end of the line whatever the number of rates.
            lens = StringUtils.countFields(status, ";/");
            this.status.cashBalance = TNumbersFactory.createNumber(StringUtils.fieldAt(status, lens - 2, ";/"));
            this.status.header = StringUtils.fieldAt(status, lens - 1, ";/");
            // The second query is a separate command. Its field 1 is the report count and fields 2
            // to 8 are period totals, matched by index with the rate slots in getTotalizerReport.
            writeLine("");
            status = readResponse();
            this.status.reportCount = Integer.valueOf(StringUtils.fieldAt(status, 1, ";/"));

            for (int k = 2; k <= 8; k++) {
                this.status.periodTotals[k - 2] = TNumbersFactory.createNumber(StringUtils.fieldAt(status, k, ";/"));
            }

        } catch (NumberFormatException ex) {
            // Only number parsing failures are converted. A response with too few fields can fail
            // in other ways that are not caught here.
            throw new ReceiptHandledException(ex.getMessage(), ex);
        }
    }

    /**
     * A DCC slip is used only when both the DCC amount and the exchange rate are present and
     * nonzero. Otherwise a standard slip is built in section 46 with header kind 1, the card
     * header, a type line, two extra lines (24 and 25), the auth code, the EMV data and the copy
     * line.
     */
    @Override
    public void addTransaction(TransactionRecord3 source, boolean buyer) throws FiscalException3 {
        if (source.getDccAmount() == null || source.getDccAmount().isZero() || source.getExchangeRate() == null || source.getExchangeRate().isZero()) {
            int section = 46;
            try {
                printHeaderCommand(section, 1);

                printCardHeader(section, source);

                if (source.getTransactionType().equals("")) {
                    printLines(section, 18, new String[]{});
                } else {
                    printLines(section, 17, new String[]{});

                }

                endSection(section);
                printLines(section, 24, new String[]{});
                printLines(section, 25, new String[]{});
                endSection(section);

                // The auth code is fitted to 12 characters and printed only when non-empty. It is
                // read without a null check.
                if ((source.getAuthCode().length() > 0)) {
                    printLineWith(section, 29, StringUtils.fit(source.getAuthCode(), 12));
                }

                printAddressLines(source, section);

                if (buyer) {
                    printLines(section, 39, new String[]{});
                } else {
                    printLines(section, 38, new String[]{});
                }

                endSection(section);
            } catch (ReceiptHandledException ex) {
                // Any printer failure inside the slip is rethrown as FiscalException3 wrapping the
                // original, so callers see one exception type.
                throw new FiscalException3(MessageBundle13.getInstance().getString("TFiscalPrinterInnovaDF1.Blad_podczas_wydruku_potwierdzenia"), ex);
            }
        } else {
            printDccSignatureSlip(source, buyer);
        }
    }

    @Override
    public void updateTransaction(TransactionRecord3 source, boolean buyer) throws FiscalException3 {
        if (source.getDccAmount() == null || source.getDccAmount().isZero() || source.getExchangeRate() == null || source.getExchangeRate().isZero()) {
            int section = 46;
            try {
                printHeaderCommand(section, 1);

                printCardHeader(section, source);

                if (source.getTransactionType().equals("")) {
                    printLines(section, 18, new String[]{});
                } else {
                    printLines(section, 17, new String[]{});

                }

                endSection(section);
                printLines(section, 23, new String[]{});
                endSection(section);

                if ((source.getAuthCode().length() > 0)) {
                    printLineWith(section, 29, StringUtils.fit(source.getAuthCode(), 12));
                }
                printAddressLines(source, section);

                if (buyer) {
                    printLines(section, 39, new String[]{});
                } else {
                    printLines(section, 38, new String[]{});
                }

                endSection(section);
            } catch (ReceiptHandledException ex) {
                throw new FiscalException3(MessageBundle13.getInstance().getString("TFiscalPrinterInnovaDF1.Blad_podczas_wydruku_potwierdzenia"), ex);
            }
        } else {
            printDccPinSlip(source, buyer);
        }
    }

    /**
     * Differs from addTransaction by printing no middle block between the type line and the auth
     * code. The DCC case goes to printDccContactlessSlip.
     */
    @Override
    public void printTransaction(TransactionRecord3 source, boolean buyer) throws FiscalException3 {
        if (source.getDccAmount() == null || source.getDccAmount().isZero() || source.getExchangeRate() == null || source.getExchangeRate().isZero()) {
            int section = 46;
            try {
                printHeaderCommand(section, 1);

                printCardHeader(section, source);

                if (source.getTransactionType().equals("")) {
                    printLines(section, 18, new String[]{});
                } else {
                    printLines(section, 17, new String[]{});

                }

                endSection(section);

                if ((source.getAuthCode().length() > 0)) {
                    printLineWith(section, 29, StringUtils.fit(source.getAuthCode(), 12));
                }
                printAddressLines(source, section);

                if (buyer) {
                    printLines(section, 39, new String[]{});
                } else {
                    printLines(section, 38, new String[]{});
                }

                endSection(section);
            } catch (ReceiptHandledException ex) {
                throw new FiscalException3(MessageBundle13.getInstance().getString("TFiscalPrinterInnovaDF1.Blad_podczas_wydruku_potwierdzenia"), ex);
            }
        } else {
            printDccContactlessSlip(source, buyer);
        }
    }

    @Override
    public void reprintTransaction(TransactionRecord3 source, boolean buyer) throws FiscalException3 {
        if (source.getDccAmount() == null || source.getDccAmount().isZero() || source.getExchangeRate() == null || source.getExchangeRate().isZero()) {
            int section = 46;
            try {
                printHeaderCommand(section, 4);

                printCardHeader(section, source);
                printLines(section, 20, new String[]{});
                endSection(section);

                if (buyer) {
                    printLines(section, 39, new String[]{});
                } else {
                    printLines(section, 38, new String[]{});
                }

                endSection(section);
            } catch (ReceiptHandledException ex) {
                throw new FiscalException3(MessageBundle13.getInstance().getString("TFiscalPrinterInnovaDF1.Blad_podczas_wydruku_potwierdzenia"), ex);
            }
        } else {
            printDccVoidSlip(source, buyer);
        }
    }

    @Override
    public void cancelTransaction(TransactionRecord3 source, boolean buyer) throws FiscalException3 {
        if (source.getDccAmount() == null || source.getDccAmount().isZero() || source.getExchangeRate() == null || source.getExchangeRate().isZero()) {
            int section = 46;
            try {
                printHeaderCommand(section, 3);

                endSection(section);
                // The POS id and batch number are printed as plain decimal integers, with no
                // padding.
                String shortId = new Integer(source.getPosId()).toString();
                String terminalId = StringUtils.fit(applyVariables(source.getTerminalId()), 7);
                printLines(section, 1, new String[]{shortId, terminalId});

                printLineWith(section, 5, new Integer(source.getBatchNumber()).toString());
                endSection(section);

                printLines(section, 19, new String[]{});

                endSection(section);
                if (buyer) {
                    printLines(section, 39, new String[]{});
                } else {
                    printLines(section, 38, new String[]{});
                }

                endSection(section);
            } catch (ReceiptHandledException ex) {
                throw new FiscalException3(MessageBundle13.getInstance().getString("TFiscalPrinterInnovaDF1.Blad_podczas_wydruku_potwierdzenia"), ex);
            }
        } else {
            printDccVoidSlip(source, buyer);
        }
    }

    @Override
    public void closeTransaction(TransactionRecord3 source, boolean buyer) throws FiscalException3 {
        if (source.getDccAmount() == null || source.getDccAmount().isZero() || source.getExchangeRate() == null || source.getExchangeRate().isZero()) {
            int section = 46;
            try {
                printHeaderCommand(section, 3);

                printCardHeader(section, source);
                printLines(section, 19, new String[]{});
                endSection(section);

                if (buyer) {
                    printLines(section, 39, new String[]{});
                } else {
                    printLines(section, 38, new String[]{});
                }

                endSection(section);
            } catch (ReceiptHandledException ex) {
                throw new FiscalException3(MessageBundle13.getInstance().getString("TFiscalPrinterInnovaDF1.Blad_podczas_wydruku_potwierdzenia"), ex);
            }
        } else {
            printDccVoidSlip(source, buyer);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////
    // metody pomocnicze informacji o platnosci kartą
    ////////////////////////////////////////////////////////////////////////////////
    @Override
    protected void printCardHeader(int section, TransactionRecord3 source) throws ReceiptHandledException {
        // The card header is a self-contained block, opened and closed by endSection. It holds
        // identifiers, the card, the batch, the shop name, the masked expiry date and amounts, and
        // then the cashback, reference and auth code lines, each only when present.
        String value;

        // Closing the section first separates the header from whatever the caller printed just
        // before it, such as the header command.
        endSection(section);

        String shortId = new Integer(source.getPosId()).toString();
        String terminalId = StringUtils.fit(applyVariables(source.getTerminalId()), 7);
        printLines(section, 1, new String[]{shortId, terminalId});
        printLineWith(section, 2, new Integer(source.getTransactionNumber()).toString());
        // The card name is cut to 8 characters and the card number to 16, so longer values are cut
        // to fit.
        printLines(section, 4, new String[]{StringUtils.fit(source.getCardName(), 8), StringUtils.fit(source.getCardNumber(), 16)});
        printLineWith(section, 5, new Integer(source.getBatchNumber()).toString());
        printLines(section, 7, new String[]{StringUtils.fit(source.getShopInfo().getName(), 26), ""});

        value = String.format("", source.getExpiryDate().get(Calendar.YEAR) % 100);

        // Calendar months count from zero, so one is added to print January as month 1.
        String month = String.format("", source.getExpiryDate().get(Calendar.MONTH) + 1);
        // When the year text reads "00", both month and year are replaced by "**" so that no
        // expiry date is shown.
        if (value.equals("00")) {
            month = "**";
            value = "**";
        }
        // Combines the card name with the data input mode in parentheses, fitted to 23 characters.
        String terminalName = StringUtils.fit(source.getCardName() + "(" + source.getCardDataInputMode() + ")", 23);
        printLines(section, 8, new String[]{terminalName, month, value});
        endSection(section);

        // The amount arrives in cents and is divided by 100 to two places, so 12345 prints as
        // 123.45. Sales and the other type use different line numbers.
        INumber someValue = TNumbersFactory.createNumber(source.getAmountInCents()).divideStd(TNumbersFactory.createNumber(100), 2);
        printLineWith(section, (source.getTransactionType().equals("") ? 11 : 10), someValue.toStringFormatted("0.00") + "");

        // Cashback, reference code and auth code each print only when present. Only the reference
        // code is checked for null before its length is read.
        if (!source.getCashback().isZero()) {
            printLineWith(section, 12, source.getCashback().toStringFormatted("0.00") + "");
        }

        if (source.getReferenceCode() != null && source.getReferenceCode().length() > 0) {
            printLineWith(section, 14, "" + source.getReferenceCode());
        }
        if (source.getAuthCode().length() > 0) {
            printLineWith(section, 17, source.getAuthCode());
        }
        endSection(section);
    }


    private void printAddressLines(TransactionRecord3 source, int section) throws ReceiptHandledException {
        String[] lines = new String[3];
        lines[1] = "";

        if (!source.getAid().isEmpty()) {
            lines[0] = "";
            lines[2] = StringUtils.fit(source.getAid(), 28);
            printLines(section, 32, lines);
        }
        if (!source.getEmvTc().isEmpty()) {
            lines[0] = "";
            lines[2] = StringUtils.fit(source.getEmvTc(), 28);
            printLines(section, 32, lines);
        }
        if (!source.getEmvAtc().isEmpty()) {
            lines[0] = "";
            lines[2] = StringUtils.fit(source.getEmvAtc(), 28);
            printLines(section, 32, lines);
        }
        if (!source.getEmvAac().isEmpty()) {
            lines[0] = "";
            lines[2] = StringUtils.fit(source.getEmvAac(), 28);
            printLines(section, 32, lines);
        }
        if (!source.getEmvArqc().isEmpty()) {
            lines[0] = "";
            lines[2] = StringUtils.fit(source.getEmvArqc(), 28);
            printLines(section, 32, lines);
        }
    }

    @Override
    public void printInvoicePayments(Cashier cashier, String payment, String amount, String p3, CashMovement[] moves)
                                                              throws ReceiptHandledException {
        // Invoice payments are printed as incoming movements (in = true) on the shared cash slip.
        printCashSlip(true, cashier, payment, amount, p3, moves);
    }

    @Override
    public void printReceiptPayments(Cashier cashier, String payment, String amount, String p3, CashMovement[] moves)
                                                              throws ReceiptHandledException {
        // Receipt payments use the same cash slip with in = false, which picks the other operation
        // label.
        printCashSlip(false, cashier, payment, amount, p3, moves);
    }

    @Override
    protected void printCashSlip(boolean in, Cashier cashier, String payment, String amount, String p3, CashMovement[] moves)
                                                              throws ReceiptHandledException {
        int section = 5;

        printHeaderCommand(section, 0);

        int int2 = 1;
        for (CashMovement move : moves) {
            String value1 = String.format("", int2++);             // nr pozycji
            String value2 = StringUtils.fit(move.getDescription(), 3); // waluta
            String value3 = applyVariables(in ? MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.WPLATA")
                    : MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.WYPLATA")); // operacja
            String value5 = move.getAmount().toStringFormatted("0.00");  // kwota
            printLines(section, 1, new String[]{ value1, value2, value3, value5 });
        }

        endSection(section);
    }

    /**
     * Prints a section 43 voucher: title and subtitle, date, status, optional position and note,
     * fixed marker lines, the code, request id and amount, an optional session text, then the copy
     * and closing markers. A non-buyer copy with a code sends one extra command carrying it.
     */
    @Override
    public void handleTelekod(TelekodPrintout source, boolean buyer) throws ProcessException {
        try {
            printHeaderCommand(43, 0);

            printLineWith(43, 0, source.getTitle() + "\r" + source.getSubtitle());
            printLineWith(43, 1, String.format("", source.getIssueDate()));
            printLineWith(43, 2, StringUtils.fit(source.getStatusText(), 8) + "\r");

            if (!source.getPositionName().isEmpty()) {
                printLineWith(43, 7, source.getPositionName());
            }
            if (!source.getNote().isEmpty()) {
                printLineWith(43, 15, source.getNote());
            }
            printCommand(43, 19);
            printLineWith(43, 20, StringUtils.fit(source.getTelecode(), 24));
            printLineWith(43, 21, String.format("", source.getRequestId()));
            printLineWith(43, 22, source.getAmount().toStringFormatted("0.00"));
            printCommand(43, 29);

            if (!source.getSessionCode().isEmpty()) {
                String buyerName = applyVariables(source.getSessionCode());
                if (buyerName.length() <= 40) {
                    printLineWith(43, 30, buyerName);
                } else {
                    String[] lines = StringUtils.wrap(buyerName, 40);
                    if (!lines[0].isEmpty()) {
                        printLineWith(43, 30, StringUtils.truncate(lines[0], 40));
                    }
                    if (!lines[1].isEmpty()) {
                        printLineWith(43, 31, StringUtils.truncate(lines[1], 40));
                    }
                }
            }
            if (!buyer) {
                printCommand(43, 35);
            } else {
                printCommand(43, 36);
            }
            printCommand(43, 37);
            printCommand(43, 38);

            if ((!buyer) && (source.getTelecode().length() > 0)) {
                writeLine(wrapWithChecksum(String.format("", 43, source.getTelecode())));
            }
            endSection(43);
        } catch (ReceiptHandledException ex) {
            throw new ProcessException(MessageBundle13.getInstance().getString("TFiscalPrinterInnovaDF1.Blad_podczas_wydruku_potwierdzenia_prepaid"), ex);
        }
    }

    /**
     * Prints a bill-payment confirmation in section 44, but only for ACCEPT_BILL. Any other action
     * returns without printing.
     */
    @Override
    public void handlePrepaid(ExtendedTransactionInfo source, boolean buyer) throws ProcessException {
        if (source.getAction() != ErrorAction.ACCEPT_BILL) {
            return;
        }

        try {
            printHeaderCommand(44, 0);

            printLineWith(44, 0, source.getCardType() + "\r" + source.getDateText());
            printLineWith(44, 1, String.format("", source.getDate()));
            printLineWith(44, 2, StringUtils.fit(source.getTerminalId(), 8) + "\r");

            printLineWith(44, 4, Integer.toString(source.getNumber()));
            printLineWith(44, 9, source.getSerial());

            if (!source.getOperator().isEmpty()) {
                String buyerName = applyVariables(source.getOperator());
                if (buyerName.length() <= 31) {
                    printLineWith(44, 12, buyerName);
                } else {
                    String[] lines = StringUtils.wrap(buyerName, 40);
                    if (!lines[0].isEmpty()) {
                        printLineWith(44, 12, StringUtils.truncate(lines[0], 40));
                    }
                    if (lines.length > 1 && !lines[1].isEmpty()) {
                        printLineWith(44, 13, StringUtils.truncate(lines[1], 40));
                    }
                }
            }
            if (source.getTimestamp() != null) {
                printLineWith(44, 14, String.format("", source.getTimestamp()));
            }

            printLineWith(44, 15, source.getTotal().toStringFormatted("0.00"));
            printLineWith(44, 17, source.getPrepaidValue().toStringFormatted("0.00"));
            printLineWith(44, 18, source.getAmount().toStringFormatted("0.00"));
            printLineWith(44, 19, source.getPayment().toStringFormatted("0.00"));

            if (!buyer) {
                printCommand(44, 28);
            } else {
                printCommand(44, 29);
            }
            endSection(44);
        } catch (ReceiptHandledException ex) {
            throw new ProcessException(MessageBundle13.getInstance().getString("TFiscalPrinterInnovaDF1.Blad_podczas_wydruku_potwierdzenia_zaplaty_za_rachunek"), ex);
        }
    }

    /**
     * Hands the receipt to the superclass when both the sale and return buffers hold entries, or
     * when the result is zero and either buffer holds entries. Otherwise it prints the extended
     * total here. Example: sales buffer filled, returns empty and a result of 12.50 goes to
     * printExtendedTotal. The empty result is returned in every case.
     */
    @Override
    public PrintResult createReport(Receipt15 currentTransaction, INumber calculationResult, Discount3 discount, Payment4[] args, ReceiptExtra[] lines)
                                                                                           throws ReceiptHandledException {

        if (!receiptBuffer.isEmpty() && !slipBuffer.isEmpty()
                || (calculationResult.isZero()
                 && (!receiptBuffer.isEmpty() || !slipBuffer.isEmpty()))) {
            super.createReport(currentTransaction, calculationResult, discount, args, lines);
        } else {
            printExtendedTotal(currentTransaction, calculationResult, discount, args, lines);
        }
        return PrinterFactory3.createEmptyResult();
    }

    /**
     * Ends a receipt with one summary command. It carries the discount kind, the sale and return
     * buffer entries, local-currency payments from the first default-currency payment,
     * foreign-currency payments, change, cashier and system number. Extra lines follow, then a
     * reset.
     */
    public void printExtendedTotal(Receipt15 currentTransaction, INumber totalAmount, Discount3 discount, Payment4[] args, ReceiptExtra[] lines)
                                           throws ReceiptHandledException {

        int printAudit = 0;
        String re_id = "";
        String re_values = "";
        String re_name = "";
        INumber paymentMinimal = TNumbersFactory.createNumber(0);

        String sale_name = "";
        String return_name = "";
        String sale_quantity = "";
        String return_quantity = "";
        String sale_amount = "";
        String return_amount = "";

        INumber detectedCash = TNumbersFactory.createNumber(0);

        checkTransactionOwner(currentTransaction);
        // A cancelled transaction only clears currentTransaction and prints nothing, as in
        // printTotalsSection.
        if (currentTransaction != null && ((TransactionRecord4) currentTransaction).cancelled) {
            this.currentTransaction = null;
            return;
        }

        // Both the caller's total and the driver's total are logged, but only the driver's total
        // goes into the command. The logs are where a mismatch shows up.
        logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterInnovaDF1.###_TOTAL_przyslany_z_paragonu_") + totalAmount, 0);
        logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterInnovaDF1.###_TOTAL_obliczony_przez_sterownik_") + total, 0);

        if (!slipBuffer.isEmpty()) {
            logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterInnovaDF1.###_OPAK_ZWR._obliczone_przez_sterownik_") + slipBuffer.getTotal(), 0);
        }
        if (!receiptBuffer.isEmpty()) {
            logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterInnovaDF1.###_OPAK_SPRZ._obliczone_przez_sterownik_") + receiptBuffer.getTotal(), 0);
        }

        // These codes differ from the per-line ones in addSaleLine. Here a positive value is 3, a
        // negative value 4, a positive rate 1 and a negative rate 2. A NONE type with a nonzero
        // value is rejected as an undefined discount.
        int discountValue = 0;
        switch (discount.getType()) {
            case VALUE:
                if (discount.getValue().signum() > 0) {
                    discountValue = 3;
                } else {
                    discountValue = 4;
                }
                break;
            case RATE:
                if (discount.getValue().signum() > 0) {
                    discountValue = 1;
                } else {
                    discountValue = 2;
                }
                break;
            case NONE:
                if (!discount.getValue().isZero()) {
                    throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterInnovaDF1.Niezdefiniowany_rodzaj_rabatu"), createPrinterError(ErrorCode3.OPERATION_NOT_POSSIBLE, 0));
                }
                discountValue = 0;
                break;
        }

        // For each entry, the 1-based position and quantity are each ended by a carriage return,
        // while price times quantity is formatted to two places and ended by "/". Two entries give
        // names "1\r2\r".
        for (int k = 0; k < receiptBuffer.size(); k++) {
            sale_name = sale_name + (k + 1) + "\r";
            sale_quantity = sale_quantity + receiptBuffer.getEntry(k).getQuantity().toStringFormatted("0.00") + "\r";
            sale_amount = sale_amount + receiptBuffer.getEntry(k).getPrice().multiply(receiptBuffer.getEntry(k).getQuantity()).toStringFormatted("0.00") + "/";

        }
        for (int k = 0; k < slipBuffer.size(); k++) {
            return_name = return_name + (k + 1) + "\r";
            return_quantity = return_quantity + slipBuffer.getEntry(k).getQuantity().toStringFormatted("0.00") + "\r";
            return_amount = return_amount + slipBuffer.getEntry(k).getPrice().multiply(slipBuffer.getEntry(k).getQuantity()).toStringFormatted("0.00") + "/";
        }

        // tylko pierwsza platnosc w walucie lokalnej
        for (Payment4 payment : args) {
            // Only the first default-currency payment is used, because of the break below. Each
            // tender added raises printAudit and appends a type id to re_id: 1 card, 2 check, 3
            // coupon, 4 transfer or residual, 5 credit.
            if (payment.isDefaultCurrency()) {
                if (!payment.getCash().isZero()) {
                    // A nonzero cash amount is kept as the single cash value sent. A zero cash
                    // amount leaves it at 0.
                    paymentMinimal = payment.getCash();
                }
                if (!payment.getCard().isZero()) {
                    CardEntry2[] cards = payment.getCardDescriptions();
                    for (CardEntry2 card : cards) {
                        printAudit++;
                        re_id = re_id + "1;";
                        // Card names are lower-cased and a leading "karta " is removed once before
                        // fitting to 16 characters.
                        String cardName = card.getName().toLowerCase();
                        if (cardName.startsWith("karta ")) {
                            cardName = cardName.replaceFirst("karta ", "");
                        }
                        re_name += String.format("", StringUtils.fit(applyVariables(cardName), 16));
                        re_values = re_values + card.getAmount().toStringFormatted("0.00") + "/";
                    }
                }
                if (!payment.getCheck().isZero()) {
                    printAudit++;
                    re_id = re_id + "2;";
                    re_name = re_name + StringUtils.fit(applyVariables(payment.getCheckNumber()), 16) + "\r";
                    re_values = re_values + payment.getCheck().toStringFormatted("0.00") + "/";
                }
                if (!payment.getCoupon().isZero()) {
                    CardEntry2[] cards = payment.getCouponDescriptions();
                    for (CardEntry2 card : cards) {
                        printAudit++;
                        re_id = re_id + "3;";
                        String cardName = card.getName().toLowerCase();
                        if (cardName.startsWith("")) {
                            cardName = cardName.replaceFirst("", "");
                        }
                        re_name += String.format("", StringUtils.fit(applyVariables(cardName), 16));
                        re_values = re_values + card.getAmount().toStringFormatted("0.00") + "/";
                    }
                }
                if (!payment.getMoneyTransfer().isZero()) {
                    printAudit++;
                    re_id = re_id + "4;";
                    re_name = re_name + MessageBundle13.getInstance().getString("TFiscalPrinterInnovaDF1.przelew");
                    re_values = re_values + payment.getMoneyTransfer().toStringFormatted("0.00") + "/";
                }
                if (!payment.getResidual().isZero()) {
                    printAudit++;
                    re_id = re_id + "4;";
                    re_name = re_name + "\r";
                    re_values = re_values + payment.getResidual().toStringFormatted("0.00") + "/";
                }
                if (!payment.getCredit().isZero()) {
                    printAudit++;
                    re_id = re_id + "5;";
                    re_name = re_name + StringUtils.fit(applyVariables(payment.getCreditCardCode()), 16) + "\r";
                    re_values = re_values + payment.getCredit().toStringFormatted("0.00") + "/";
                }
                break;
            }
        }
        // platnosci w walutach obcych
        for (Payment4 payment : args) {
            // Every foreign-currency payment with a nonzero amount adds a type-4 entry whose label
            // combines the amount, currency code and rate. The value sent is the payment's total,
            // which the footer report treats the same way.
            if (!payment.isDefaultCurrency()) {
                if (!payment.getTotalInCurrency().isZero()) {
                    printAudit++;
                    re_id = re_id + "4;";
                    re_name = re_name + StringUtils.fit(String.format("", payment.getTotalInCurrency().toStringFormatted("#.##"), payment.getCurrencyCode(), payment.getCurrencyRate().toStringFormatted("#.####")), 16) + "\r";
                    re_values = re_values + payment.getTotal().toStringFormatted("0.00") + "/";
                }
            }
        }

        // When several payments carry change, the last nonzero one wins. The change flag sent is 1
        // only if some change was found.
        for (Payment4 payment : args) {
            if (!payment.getChange().isZero()) {
                detectedCash = payment.getChange();
            }
        }

        INumber fixedTotal = null;
        INumber amount1;
        if ((fixedTotal != null) && (!fixedTotal.isZero())) {
            amount1 = TNumbersFactory.createNumber(fixedTotal);
        } else {
            amount1 = TNumbersFactory.createNumber(total);
        }

        // The amount sent is the driver's total plus the sales buffer total minus the returns
        // buffer total. For example, 50.00 + 1.50 - 0.50 gives 51.00.
        amount1 = amount1.add(receiptBuffer.getTotal()).subtract(slipBuffer.getTotal());
        String symbol8;

        // With printBarcodeSystemNo set, the system number is combined with operatorCode through
        // buildRegisterNumber. Otherwise it is sent as stored on the transaction.
        if (printBarcodeSystemNo) {
            symbol8 = buildRegisterNumber(((TransactionRecord4) currentTransaction).systemNumber, operatorCode);
        } else {
            symbol8 = ((TransactionRecord4) currentTransaction).systemNumber;
        }

        String cardd = "";
        if (printNipNumberOnCashierField) {

        // Only when printNipNumberOnCashierField is set is a NIP line searched for among the
        // extras, and if one is found it takes the place of the cashier name. Otherwise the
        // cashier name is fitted to 17 characters.
        if (findNipLine(lines, 17, true) != null) {
           cardd = findNipLine(lines, 17, true);
        } else 
           cardd = StringUtils.fit(applyVariables(formatCashierName(cashier)), 17);

        } else            
           cardd = StringUtils.fit(applyVariables(formatCashierName(cashier)), 17);
            
        // Arguments in order: flags and counts (discount kind, sales and returns counts, tender
        // count, change flag), then re_id, operator code fitted to 8 characters, cashier field,
        // system number, labels, buffer names and quantities, the amount, the discount magnitude,
        // cash, tender values, change and buffer amounts.
        String resume = String.format("", 0,
                 3,
                 0,
                 0,
                 discountValue,
                 receiptBuffer.size(),
                 slipBuffer.size(),
                 1,
                 printAudit,
                 detectedCash.isZero() ? 0 : 1,
                 1,
                 re_id,
                 0,
                 StringUtils.fit(operatorCode, 8),
                  cardd,
                 symbol8,
                 "",
                 "",
                 re_name,
                 sale_name,
                 sale_quantity,
                 return_name,
                 return_quantity,
                amount1.toStringFormatted("0.00"),
                "0.00",
                 discount.getValue().abs().toStringFormatted("0.00"), // rabat
                 paymentMinimal.toStringFormatted("0.00"),
                 re_values, detectedCash.toStringFormatted("0.00"), sale_amount, return_amount);

        // The summary, the extra lines and the reset run as one unit. If the summary or reset
        // throws, one more command is sent and the exception is rethrown, leaving
        // currentTransaction set.
        try {
            printTransactionLine(resume);
            printExtraLines(lines);
            reset();
        } catch (ReceiptHandledException ex) {
            writeLine(wrapWithChecksum(""));
            throw ex;
        }

        logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterInnovaDF1.###_Zakonczono_poprawnie"), 0);
        this.currentTransaction = null;
    }

    @Override
    public void setConfig(ShiftReport raport) throws ReceiptHandledException {
        // The cashier summary is printed before the payment footer, and both steps must succeed
        // for the report to be complete.
        printCashierLine(raport);
        printTotalsFooter(raport);
    }

    public void printCashierLine(ShiftReport raport) throws ReceiptHandledException {
        String open = raport.getStartTime().format2("");
        String close = raport.getEndTime().format2("");
        // A negative expected cash amount is sent as zero.
        INumber amountExpected = raport.getExpectedCash().signum() == -1 ? TNumbersFactory.ZERO : raport.getExpectedCash();

        // Arguments in order: three flags, a label, the cashier name fitted to 32 characters,
        // fixed separators, the shift open and close times, cash and income totals, placeholder
        // amounts, cash in and out, sales, returns, expected cash and three counts. The command
        // goes out through sendWithRetry.
        String format = String.format("",
                        0, 0, 0,
                        MessageBundle13.getInstance().getString("TFiscalPrinterInnovaDF1.kasjera"),
                        StringUtils.fit(applyVariables(formatCashierName(raport.getCashier())), 32),
                        "\r\r\r\r\r\r\r",
                        "\r\r\r",
                        "\r\r\r",
                        open,
                        close,
                        raport.getOpeningCash().toStringFormatted("0.00"),
                        raport.getTotalIncome().toStringFormatted("0.00"),
                        "0.00", "", "0.00", "", "0.00", "0.00", "",
                        raport.getTotalCashIn().toStringFormatted("0.00"),
                        raport.getTotalCashOut().toStringFormatted("0.00"),
                        raport.getTotalSale().toStringFormatted("0.00"),
                        raport.getReturnsGross().toStringFormatted("0.00"),
                        amountExpected.toStringFormatted("0.00"),
                        raport.getReceiptCount(),
                        raport.getTotalCanceledReceiptCount(),
                        raport.getReturnsCount());

        sendWithRetry(wrapWithChecksum(format));
    }

    @Override
    protected void printTotalsFooter(ShiftReport report) throws ReceiptHandledException {
        int section = 4;
        printHeaderCommand(section, 0);

        String name = "";
        String amount = "";
        Payment4[] payments;
        payments = report.getPayments();
        for (Payment4 payment : payments) {
            // Within the first default-currency payment, each nonzero tender (cards, checks,
            // coupons, transfers, residual, credit) gets its own labelled line.
            if (payment.isDefaultCurrency()) {

                if (!payment.getCard().isZero()) {
                    name = MessageBundle13.getInstance().getString("TFiscalPrinterInnovaDF1.karty_platnicze");
                    amount = payment.getCard().toStringFormatted("0.00");
                    printLines(section, 30, new String[]{"", "", name, amount});
                }

                if (!payment.getCheck().isZero()) {
                    name = MessageBundle13.getInstance().getString("TFiscalPrinterInnovaDF1.czeki");
                    amount = payment.getCheck().toStringFormatted("0.00");
                    printLines(section, 30, new String[]{"", "", name, amount});
                }

                if (!payment.getCoupon().isZero()) {
                    name = MessageBundle13.getInstance().getString("TFiscalPrinterInnovaDF1.bony");
                    amount = payment.getCoupon().toStringFormatted("0.00");
                    printLines(section, 30, new String[]{"", "", name, amount});
                }

                if (!payment.getMoneyTransfer().isZero()) {
                    name = MessageBundle13.getInstance().getString("TFiscalPrinterInnovaDF1.przelewy");
                    amount = payment.getMoneyTransfer().toStringFormatted("0.00");
                    printLines(section, 30, new String[]{"", "", name, amount});
                }

                if (!payment.getResidual().isZero()) {
                    name = MessageBundle13.getInstance().getString("TFiscalPrinterInnovaDF1.inne");
                    amount = payment.getResidual().toStringFormatted("0.00");
                    printLines(section, 30, new String[]{"", "", name, amount});
                }
                if (!payment.getCredit().isZero()) {
                    name = MessageBundle13.getInstance().getString("TFiscalPrinterInnovaDF1.karty_kredytowe");
                    amount = payment.getCredit().toStringFormatted("0.00");
                    printLines(section, 30, new String[]{"", "", name, amount});
                }
                break;
            }
        }

        INumber summaryAmount = TNumbersFactory.createNumber(0);
        for (Payment4 payment : report.getPayments()) {
            if (!payment.isDefaultCurrency()) {
                name = StringUtils.fit(String.format("", payment.getTotalInCurrency().toStringFormatted("#.##"), payment.getCurrencyCode(), payment.getCurrencyRate().toStringFormatted("#.####")), 12);
                amount = payment.getTotal().toStringFormatted("0.00");

                // The foreign totals are summed so that the local line below can show only what
                // remains of the income.
                summaryAmount = summaryAmount.add(payment.getTotal());
                printLines(section, 30, new String[]{"", "", name, amount});
            }
        }

        for (Payment4 payment : report.getPayments()) {
            // This loop has no break, so every default-currency payment prints its code with the
            // same remainder. For example, income 1000.00 with 200.00 foreign prints 800.00.
            if (payment.isDefaultCurrency()) {
                name = payment.getCurrencyCode();
                amount = report.getTotalIncome().subtract(summaryAmount).toStringFormatted("0.00");
                printLines(section, 30, new String[]{"", "", name, amount});
            }
        } 

        endSection(section);
    }
    

    /**
     * Prints everything after the summary as separate commands: one initial command, the
     * configured lines, the extra fields, the discount total, and a final command sent with
     * printAndWait. Each is in its own try, so a failure is logged as a warning and the rest are
     * still attempted.
     */
    @Override
    protected void printExtraLines(ReceiptExtra[] lines) {

        try {
            writeLine(wrapWithChecksum(""));
        } catch (ReceiptHandledException ex) {
            logger.log(Level.WARNING, MessageBundle13.getInstance().getString("TFiscalPrinterInnovaDF1.Blad_podczas_drukowania_linii_platnosci"), ex);
        }

        try {
            int lines_count = 0;
            String lines_value = "";
            // The configured lines are fitted to 40 characters here, against 39 in
            // printTotalsSection, and are sent with their count.
            if (additionalLines[0].length() != 0) {
                lines_count = lines_count + 1;
                lines_value = lines_value + StringUtils.fit(applyVariables(additionalLines[0]), 40) + "\r";
            }
            if (additionalLines[1].length() != 0) {
                lines_count = lines_count + 1;
                lines_value = lines_value + StringUtils.fit(applyVariables(additionalLines[1]), 40) + "\r";
            }
            if (additionalLines[2].length() != 0) {
                lines_count = lines_count + 1;
                lines_value = lines_value + StringUtils.fit(applyVariables(additionalLines[2]), 40) + "\r";
            }
            String format = "";
            format = String.format("", lines_count, lines_value);

            writeLine(wrapWithChecksum(format));
        } catch (ReceiptHandledException ex) {
            logger.log(Level.WARNING, MessageBundle13.getInstance().getString("TFiscalPrinterInnovaDF1.Blad_podczas_drukowania_dodatkowych_linii_informacyjnych"), ex);
        }

        for (ReceiptExtra line : lines) {
            int code = -1;

            // Only four field types produce a line: 1 for points, 2 for points total, 0 for
            // transaction number and 6 for customer card. Any other type keeps the code -1 and is
            // skipped.
            switch (line.getFieldType()) {
                case LS_POINTS:
                    code = 1;
                    break;
                case LS_POINTS_TOTAL:
                    code = 2;
                    break;
                case TRANSACTION_NUMBER:
                    code = 0;
                    break;
                case CUSTOMER_CARD:
                    code = 6;
                    break;
            }

            try {
                if (code >= 0) {
                    writeLine(wrapWithChecksum(String.format("", code, StringUtils.fit(line.getLabel(), 25))));
                }
            } catch (ReceiptHandledException ex) {
                logger.log(Level.WARNING, MessageBundle13.getInstance().getString("TFiscalPrinterInnovaDF1.Blad_podczas_drukowania_dodatkowej_linii_info_pod_paragonem"), ex);
            }
        }

        // The discount total gathered by sale lines and addPayments is printed only when nonzero,
        // under code 17.
        if (!discountTotal.isZero()) {
            try {
                writeLine(wrapWithChecksum(String.format("", 17, discountTotal.toStringFormatted("0.00"))));
            } catch (ReceiptHandledException ex) {
                logger.log(Level.WARNING, MessageBundle13.getInstance().getString("TFiscalPrinterInnovaDF1.Blad_podczas_drukowania_dodatkowej_linii_info_pod_paragonem"), ex);
            }
        }
        String options = String.format("");

        try {
            printAndWait(wrapWithChecksum(options));
        } catch (ReceiptHandledException ex) {
            logger.log(Level.WARNING, MessageBundle13.getInstance().getString("TFiscalPrinterInnovaDF1.Blad_podczas_drukowania_dodatkowej_linii_info_pod_paragonem"), ex);
        }
    }

    /**
     * Sends a marker line that has no text of its own: the section and line numbers are the only
     * arguments.
     */
    protected void printCommand(int mode, int comm) throws ReceiptHandledException {
        writeLine(wrapWithChecksum(String.format("", mode, comm)));
    }

    /**
     * Opens the port if needed and then polls the status byte until the printer is online with
     * paper and no error flag. Bit 1 is the error flag, bit 2 paper end and bit 4 online, so a
     * reply of 4 ends the loop at once. The result tells whether the user was asked to act.
     */
    @Override
    protected boolean waitForPrinter() throws ReceiptHandledException {
        int errorCount = 0;
        boolean needInteraction = false;
        openPort();
        long initialTime = System.currentTimeMillis();

        try {
            boolean errorFlag, paperEnd, online;
            byte status;

            for (;;) {
                logMessage("", "", 1);
                // DLE - zapytanie o status, XON (17) pomijany
                serialPort.writeByte((byte) 16, true);

                while ((status = serialPort.readByte()) == 17) {
                }

                // A zero received count after the read is taken as no reply, and an I/O error is
                // thrown without a retry.
                if (serialPort.getBytesReceived() == 0) {
                    logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterInnovaDF1.(drukarka_nie_odpowiada)"), 0);
                    throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterInnovaDF1.Drukarka_nie_odpowiada"), createPrinterError(ErrorCode3.IO_ERROR, 0));
                } else {
                    errorFlag = (status & 1) != 0;
                    paperEnd = (status & 2) != 0;
                    online = (status & 4) != 0;
                }
                logMessage("", String.format("", Integer.toString(status, 2), online, paperEnd, errorFlag), 0);

                // The error flag is re-polled every 5 seconds. The eleventh consecutive error
                // throws, after about 55 seconds of waiting.
                if (errorFlag) {
                    logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterInnovaDF1.(ponowie_odczyt_DLE_z_powodu_ERRtrue)"), 0);
                    StringUtils.sleep(5000);
                    errorCount++;
                    if (errorCount > 10) {
                        logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterInnovaDF1.(wyjatek_z_powodu_ERRtrue)"), 0);
                        throw new ReceiptHandledException(MessageBundle13.getInstance().getString(""), createPrinterError(ErrorCode3.IO_ERROR, 0));
                    }
                } else if (paperEnd) {
                    logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterInnovaDF1.(okienko_SPRAWDZ_PAPIER)"), 0);
                    listener.showMessage(MessageBundle13.getInstance().getString("TFiscalPrinterInnovaDF1.SPRAWDZ_PAPIER"));
                    needInteraction = true;
                    if (scoMode) {
                        throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterInnovaDF1.SPRAWDZ_PAPIER"));
                    }
                } else if ((!online) && (System.currentTimeMillis() > initialTime + 3000)) {
                    logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterInnovaDF1.(okienko_ODBLOKUJ_DRUKARKE)"), 0);
                    listener.showMessage(MessageBundle13.getInstance().getString("TFiscalPrinterInnovaDF1.Odblokuj_drukarke"));
                    needInteraction = true;
                    if (scoMode) {
                        throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterInnovaDF1.Odblokuj_drukarke"));
                    }
                }
                if (online && !paperEnd && !errorFlag) {
                    break;
                }
            }
        } catch (ESerialPortException ex) {
            throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterInnovaDF1.Drukarka_nie_odpowiada"), createPrinterError(ErrorCode3.IO_ERROR, 0));
        }
        return needInteraction;
    }

    @Override
    @SneakyThrows
    protected void openPort() {
        if (serialPort.isOpen()) {
            return;
        }

        try {
            // A port name containing ":" is passed whole to openFromConfig. Any other name opens
            // at 9600 baud, 8 data bits, 1 stop bit and no parity.
            if (portName.contains(":")) {
                serialPort.openFromConfig(portName);
            } else {
                serialPort.open(portName, ESpeed.BR__9600, EDataBits.DATABITS_8, EStopBits.STOPBITS_1, EParity.PARITY_NONE);
            }
            serialPort.setRts(true);
            serialPort.setDtr(true);
            // A 20000 ms timeout is the default. sendCommandAndWait and cancel lower it for a
            // while and restore this value.
            serialPort.setTimeout(20000);
        } catch (ESerialPortException ex) {
            throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterInnovaDF1.Blad_otwarcia_portu_komunikacyjnego"), createPrinterError(ErrorCode3.OPERATION_NOT_POSSIBLE, 0));
        }
        // A freshly opened port gets one command, but only when the printer reports ready and no
        // receipt is in progress, so an open receipt is left alone.
        if (isPrinterReady() && (currentTransaction == null)) {
            writeLine(wrapWithChecksum(""));
        }

        long current = System.currentTimeMillis();
        // lastInitMillis is updated before initialize() runs, so a failing initialize is not
        // retried until the interval has passed again.
        if (current - 600000L > lastInitMillis) { // ponowna inicjalizacja co 10 minut
            lastInitMillis = current;
            initialize();
        }
    }

    @Override
    public boolean isZeroTotalizersAllowed() {
        // Always true in this driver, which makes the add flag alone decide the discount handling
        // in addSaleLine.
        return true;
    }

    /**
     * Applies discounts per VAT rate group against the printer's totalizers. In SEPARATE mode each
     * discount is sent by itself. Otherwise the amounts are summed per group and sent once per
     * group. Every discount must leave its group's totalizer positive, and each one lowers total
     * and raises discountTotal.
     */
    @Override
    public void addPayments(Receipt15 currentTransaction, LineDiscount[] discounts, boolean main, boolean additional)
                                                         throws ReceiptHandledException {
        int idx;
        int sum;
        TotalizerRegistry registry = readTotalizers();

        HashMap<Integer, ProductLineRecord> table = new HashMap<>();

        for (LineDiscount discount : discounts) {
            // Zero discounts are skipped before any check, so they neither print nor change the
            // totals.
            if (discount.getAmount().isZero()) {
                continue;
            }

            idx = registry.getIndex(discount.getCurrency());

            if (printLineDiscountMode.equals("SEPARATE")) {
                INumber current = registry.getTotal(discount.getCurrency());
                // The registry is updated after each accepted discount, so a later discount in the
                // same group is checked against the reduced value. For example, 20.00 less 5.00,
                // then less 15.00, fails on the second.
                if (!current.subtract(discount.getAmount()).isPositive()) {
                    throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterInnovaDF1.Wartosc_totalizera_drukarki_w_stawce_VAT_po_odjeciu_rabatu_musi_byc_dodatnia"));
                }

                registry.setTotal(discount.getCurrency(), current.subtract(discount.getAmount()));
                // Kind 4 is used for a negative amount and kind 3 otherwise, and the amount is
                // sent as its magnitude.
                sum = discount.getAmount().isNegative() ? 4 : 3;
                String value5 = wrapWithChecksum(String.format("", idx,
                        sum,
                        current.toStringFormatted("0.00"),
                        discount.getAmount().abs().toStringFormatted("0.00"),
                        applyVariables(StringUtils.fit(StringUtils.join(new String[]{discount.getMethod(), discount.getReference()}), 20))));
                sendChecked(value5);

            } else {
                // rabaty sumowane w obrebie stawki VAT
                ProductLineRecord strArr = table.get(idx);
                // Amounts for the same group accumulate in one record keyed by the group index.
                // Two discounts of 2.00 and 3.00 in one group become a single 5.00 entry.
                INumber amount = TNumbersFactory.ZERO;
                if (strArr != null) {
                    amount = strArr.getAmount().add(discount.getAmount());
                    strArr = new ProductLineRecord("", "", amount, discount.getCurrency());
                } else {
                    amount = discount.getAmount();
                    strArr = new ProductLineRecord("", "", amount, discount.getCurrency());
                }
                table.put(idx, strArr);
            }
            // In grouped mode the totals change before the positivity check of the loop below, so
            // a rejected group still leaves total and discountTotal adjusted.
            total = total.subtract(discount.getAmount());
            discountTotal = discountTotal.add(discount.getAmount());
        }
        if (!printLineDiscountMode.equals("SEPARATE")) {
            // HashMap iteration order is not defined, so groups are sent in no guaranteed order.
            // Each group is checked, deducted from the registry and sent like a separate discount.
            for (Integer key : table.keySet()) {

                INumber current = registry.getTotal(table.get(key).getCurrency());

                if (!current.subtract(table.get(key).getAmount()).isPositive()) {
                    throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterInnovaDF1.Wartosc_totalizera_drukarki_w_stawce_VAT_po_odjeciu_rabatu_musi_byc_dodatnia"));
                }

                registry.setTotal(table.get(key).getCurrency(), current.subtract(table.get(key).getAmount()));

                sum = table.get(key).getAmount().isNegative() ? 4 : 3;
                String sums = "";
                // The rate percentage appears as the label only when more than one group is being
                // sent. With a single group the label is empty.
                if (table.size() > 1) {
                    sums = sums + table.get(key).getCurrency().getRate().toStringFormatted("0") + "%";
                }

                String resume = String.format("",
                        key,
                        sum,
                        current.toStringFormatted("0.00"),
                        table.get(key).getAmount().abs().toStringFormatted("0.00"),
                        applyVariables(sums
                        ));
                sendChecked(wrapWithChecksum(resume));
            }
        }
    }

    @Override
    public void handle(Document2 document) throws KitchenOrderException {
        KitchenOrder order = (KitchenOrder) document;
        int section = 45;

        try {
            printHeaderCommand(section, 0);
            
            printLines(section, 3, new String[]{ "", "" });
            printLines(section, 3, new String[]{ applyVariables("     ZAMÓWIENIE KUCHENNE"), "" });
            printLines(section, 3, new String[]{ "", "" });
            
            // A count of -1 marks a takeout order, which blanks both the counter number and the
            // order-number row.
            boolean isTakeout = order.getCount() == -1;
            
            printLines(section, 3, new String[]{ "Kasa: " + (isTakeout == false ? "" + order.getCount() : ""), "" });
            printLines(section, 3, new String[]{ "" + order.getTitle(), "" });
            printLines(section, 3, new String[]{ "Czas: " + order.getDate().format2(""), "" });
            
            // A printer name of "customerpickup", in any case, prints the pickup line. Any other
            // non-empty name is printed after a driver label.
            if (order.getPrinterName() != null && order.getPrinterName().length() > 0) {
                if (order.getPrinterName().toLowerCase().equals("customerpickup")) {
                    printLines(section, 3, new String[]{ applyVariables("Odbiór własny"), "" });
                } else {
                    printLines(section, 3, new String[]{ applyVariables("Kierowca: " + order.getPrinterName()), "" });
                }
            }
            
            printLines(section, 3, new String[]{ "", "" });

            int currentSequence = 0;
            printLines(section, 3, isTakeout == false ? new String[]{applyVariables("Zlecenie nr"), order.getCashier()} : new String[]{applyVariables(""), ""});

            // A customer name of "-1" means no table and is not printed.
            if (order.getCustomerName() != null && order.getCustomerName().length() > 0 && !order.getCustomerName().equals("-1")) {
                printLines(section, 3, new String[]{ "Stolik nr", order.getCustomerName() });
            }
            
            if (order.getComment() != null && order.getComment().length() > 0) {
                printLines(section, 3, new String[]{ applyVariables(order.getComment()), "" });
            } else {
                printLines(section, 3, new String[]{ "", "" });
            }            
            
            // A closed order prints the cancellation row and sets currentSequence to -1, which
            // blanks every quantity below.
            if (order.isClosed()) {
                printLines(section, 3, new String[]{ "Anulowano", "" });
                currentSequence = -1;
            }
            
            // The update and change notes are printed only for orders that are not closed.
            if (order.isOpen() && !order.isClosed()) {
                printLines(section, 3, new String[]{ applyVariables("Zaktualizowano nr stolika"), "" });
            }
            
            if (order.isFinished() && !order.isClosed()) {
                printLines(section, 3, new String[]{ applyVariables("Nastąpiły zmiany"), "" });
            }
            
            if (order.isPaid()) {
                printLines(section, 3, new String[]{ applyVariables(""), "" });
            }

            printLines(section, 3, new String[]{ "", "" });
            printLines(section, 3, new String[]{ StringUtils.padFixed("", 24, 24, '-'), StringUtils.padFixed("", 11, 11, '-') });
            printLines(section, 3, new String[]{ applyVariables("LP | PRODUKT            "), "" });
            printLines(section, 3, new String[]{ StringUtils.padFixed("", 24, 24, '-'), StringUtils.padFixed("", 11, 11, '-') });
            
            order.refresh();
                for (int i = 0; i < order.getItemCount(); i++) {

                    // pozycja wyslana juz wczesniej
                    boolean isRepeated = false;
                    // An item counts as repeated when its uuid appears anywhere in getItems().
                    // Repeated items lose the gift marker and their quantity text.
                    for (int n = 0; n < order.getItems().length; n++) {
                        if (order.getItem(i).getUuid() != null && order.getItem(i).getUuid().equals(order.getItems()[n].getUuid())) {
                            isRepeated = true;
                        }
                    }
                    
                    String[] posit = order.getItem(i).getLines();
                    // Position 999 prints no number, leaving the first column blank.
                    String symbol = order.getItem(i).getPosition() == 999 ? "" : Integer.toString(order.getItem(i).getPosition());
                    String token = applyVariables(order.getItem(i).getCode());
                    
                    if (order.getItem(i).isGift() && !isRepeated) {
                        token = "## " + token;
                    }
                    
                    // Voided and discounted items both get a leading "-". A gift that is also
                    // voided reads "-## name".
                    if (order.getItem(i).isVoid()) {
                        token = "-" + token;
                    } else if (order.getItem(i).isDiscounted()) {
                        token = "-" + token;
                    }
                    
                    String quantity = "";
                    String sign = "";
                    if (order.getItem(i).getPrice() != null) {
                        
                        // The value shown comes from getPrice(). It is left blank for a discounted
                        // "Normal" SKU, any item of a closed order, repeated items and items whose
                        // quantity is -6. Otherwise it has three decimals.
                        if ((order.getItem(i).isDiscounted() && "Normal".equals(order.getItem(i).getSku())) || currentSequence == -1) {
                            quantity = "";
                        } else if (isRepeated) {
                            quantity = "";
                        } else if (order.getItem(i).getQuantity() == -6) {
                            quantity = "";
                            sign = "";
                        } else {                                            
                            INumber change = order.getItem(i).getPrice();
                            
                            // For a finished order a sign is printed separately and the value is
                            // made positive, so -2 prints as "-" followed by 2.000.
                            if (order.isFinished()) {
                                sign = change.isPositive() ? "+" : "-";
                                if (change.isNegative()) {
                                    change = change.negate();
                                }
                            }
                            
                            quantity = change.toStringFormatted("0.000");
                        }
                    }
                    
                    String item = token.trim();
                    // Names longer than 20 characters keep their first 17 plus "...", which gives
                    // 20. Shorter names are padded to 20, so the left column is always 24
                    // characters with the number and bar.
                    if (item.length() > 20) {
                        item = item.substring(0, 17).concat("...");
                    } else {
                        item = StringUtils.padFixed(item, 20, 20, ' ');
                    }
                    
                    String quantity2 = "" + "|";
                    quantity2 += sign;
                    // The quantity is padded to the room left in an 11-character column after the
                    // bar and sign.
                    quantity2 += StringUtils.padTo(quantity, 11 - quantity2.length(), ' ');
                    String record = StringUtils.padFixed(symbol, 3, 3, ' ') + "|" + item;
                    
                    printLines(section, 3, new String[]{ record, quantity2 });
                    
                    String note = order.getItem(i).getNote();
                    if (note != null && note.length() > 0) {
                        String[] lines;
                        // Notes wrap at 16 characters. The first wrapped line gets the "*" marker,
                        // and later lines use the indented prefix without it.
                        lines = StringUtils.wrap(note, 16);
                        note = "   |  * ";
                        for (int j = 0; j < lines.length; j++) {
                            String token2 = StringUtils.padFixed(note + applyVariables(lines[j].replaceAll("", "")), 24, 24, ' ');
                            printLines(section, 3, new String[]{ token2, "|          " });
                            note = "   |    ";
                        }
                    }
                    
                    boolean z = order.getItem(i).isDiscounted() ? false : true;

                    // Extra detail lines of an item are printed only when the item is not
                    // discounted.
                    if (z && posit != null) {
                        for (int j = 0; j < posit.length; j++) {
                            String token2 = StringUtils.padFixed("   |  * " + applyVariables(posit[j].replaceAll("", "")), 24, 24, ' ');
                            printLines(section, 3, new String[]{ token2, "|          " });
                        }
                    }
                }

            printLines(section, 3, new String[]{ StringUtils.padFixed("", 24, 24, '-'), StringUtils.padFixed("", 11, 11, '-') });
            
            // comments at the end of list
            if (order.getHeader() != null && order.getHeader().length() > 0) {
                // The trailing comment is marked with "## " on paid orders and wrapped at 24
                // characters.
                if (order.isPaid()) {
                    printLines(section, 3, new String[]{ "## Komentarz", "" });
                } else {
                    printLines(section, 3, new String[]{ "Komentarz", "" });
                }
                String[] token2 = StringUtils.wrap(applyVariables(order.getHeader()), 24);
                for (String singleToken : token2) {
                    printLines(section, 3, new String[]{ singleToken, "" });
                }
            }
            
            printLines(section, 3, new String[]{ "", "" });
            endSection(section);
        } catch (ReceiptHandledException ex) {
            // Any printer failure while printing the order becomes a KitchenOrderException with
            // the original as cause.
            throw new KitchenOrderException("Błąd podczas wydruku zamówienia kuchennego", ex);
        }
    }

    /**
     * Calls readStatus and then fills a ReceiptSettings2 according to the bits of toPrint. Bit 1
     * gives the receipt and report counters, 2 the cash balance, 4 the per-rate turnover, 16 the
     * per-rate period totals and 8 print width, header and mode. Rates equal to 101 are left out
     * of every count and list.
     */
    @Override
    public PrinterStatusInfo getTotalizerReport(int toPrint) throws ReceiptHandledException {
        ReceiptSettings2 params = null;

        int nullCount = 0;

        readStatus();

        // 101 - stawka niezdefiniowana
        INumber CANNOT_ACCEPT = (TNumbersFactory.createNumber(101));
        // nullCount ends up as the number of rate slots whose value is not 101, and is passed to
        // the settings constructor.
        for (INumber value : status.totalizerValues) {

            if (value.compareTo(CANNOT_ACCEPT) != 0) {
                nullCount++;
            }
        }

        params = new ReceiptSettings2(this, nullCount, "Posnet Thermal 1.02");

        if ((toPrint & 1) > 0) {

            params.fontSize = status.receiptNumber;
            params.doubleHeight = true;
            params.leftMargin = status.reportCount;
            params.bold = true;
        }

        if ((toPrint & 2) > 0) {
            params.amount = TNumbersFactory.createNumber(status.cashBalance);
            params.centered = true;
        }

        if ((toPrint & 4) > 0) {
            int j = 0;
            boolean nonFiscal;
            INumber divisor;
            INumber rate;

            for (int i = 0; i < status.totalizerValues.length; i++) {
                if (status.totalizerValues[i].compareTo(CANNOT_ACCEPT) != 0) {
                    // 100 - stawka zwolniona
                    if (status.totalizerValues[i].compareTo(TNumbersFactory.createNumber(100)) == 0) {
                        // A rate of 100 marks the exempt group, which is reported as a 0% rate and
                        // flagged nonFiscal, so its divisor is 1.
                        rate = TNumbersFactory.createNumber(0);
                        nonFiscal = true;
                    } else {
                        rate = TNumbersFactory.createNumber(status.totalizerValues[i]);
                        nonFiscal = false;
                    }
                    // Net is taken as gross divided by 1 + rate/100. With a rate of 23 and gross
                    // 123.00 the divisor is 1.2300 and the net is 100.00.
                    divisor = ((rate.divideStd(TNumbersFactory.HUNDRED, 4)).add(TNumbersFactory.createNumber(1)));

                    INumber nbResult = status.vatValues[i].divideStd(divisor, 2);
                    // Items are numbered by j without gaps, but the letter is 'A' plus the slot
                    // index i, so a skipped slot leaves a gap in the letters.
                    params.addItem(j++,
                                         rate,
                                         nonFiscal,
                                         (char) (65 + i),
                                         nbResult,
                                        (status.vatValues[i]));      // obrót brutto

                }
            }
            params.inverted = true;
        }

        if ((toPrint & 16) > 0) {

            int counter = 0;
            boolean nonFiscal;
            INumber divisor;
            INumber rate;

            for (int i = 0; i < status.totalizerValues.length; i++) {
                if (status.totalizerValues[i].compareTo(CANNOT_ACCEPT) != 0) {
                    if (status.totalizerValues[i].compareTo(TNumbersFactory.createNumber(100)) == 0) {
                        rate = TNumbersFactory.createNumber(0);
                        nonFiscal = true;
                    } else {

                        rate = TNumbersFactory.createNumber(status.totalizerValues[i]);
                        nonFiscal = false;

                    }
                    divisor = ((rate.divideStd(TNumbersFactory.HUNDRED, 4)).add(TNumbersFactory.createNumber(1)));

                    // Period totals use the same slot index as the rates, so periodTotals[i] is
                    // read as the gross amount of rate i.
                    INumber previous = status.periodTotals[i];
                    INumber nbResult2 = previous.divideStd(divisor, 2);

                    params.addSecondaryItem(counter++,
                            rate,
                            nonFiscal,
                            (char) (65 + i),
                            nbResult2,
                            status.periodTotals[i]);
                }
            }

            params.wide = true;
        }

        if ((toPrint & 8) > 0) {

            params.printWidth = status.printWidth;
            params.header = status.header;
            params.footer = "";
            // A print mode of 1 is reported as FISCAL, and any other value as TRAINING.
            if (status.printMode == 1) {
                params.mode = FiscalMode.FISCAL;
            } else {
                params.mode = FiscalMode.TRAINING;
            }
            params.cut = true;
            params.openDrawer = true;
            params.printLogo = true;

            params.reversed = true;
        }

        return params;
    }

    /**
     * Sends a closing command up to twice. Each attempt requires isPrinterReady() to be true
     * before sending, and the attempt counts as successful only when it is false afterwards. I/O
     * errors are retried, other errors are rethrown at once, and two failed attempts end in an I/O
     * error.
     */
    @Override
    protected void printTransactionLine(String body) throws ReceiptHandledException {
        boolean successful = false;
        for (int k = 0; k < 2; k++) {
            try {
                // Finding the printer not ready before sending is reported as a transaction error,
                // which the catch below does not retry.
                if (!isPrinterReady()) {
                    throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Paragon_zostal_samoczynnie_zaanulowany_przez_drukarke"), createPrinterError(ErrorCode3.TRANSACTION_ERROR, 0));
                }

                sendCommandAndWait(wrapWithChecksum(body));

                if (!isPrinterReady()) {
                    successful = true;
                    break;
                }
            } catch (ReceiptHandledException ex) {
                if (ex.getHandler().getType() != ErrorCode3.IO_ERROR) {
                    throw ex;
                }
            }
        }
        if (!successful) {
            throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_komunikacji_z_drukarka"), createPrinterError(ErrorCode3.IO_ERROR, 0));
        }
    }

    /**
     * Writes a command and asks for its result, up to two times, with a 2500 ms port timeout that
     * is restored in finally. Bit 4 of the reply means the command was accepted and returns at
     * once. An error code of 0, 2 or 4 allows a resend, and any other code fails at once.
     */
    protected void sendCommandAndWait(String command) throws ReceiptHandledException {
        boolean committed;
        int errorCode = 0;
        int attemptCount = 0;
        int timeout = serialPort.getTimeout();
        try {
            serialPort.setTimeout(2500);  

            for (int i = 0; i < 2; i++) {
                writeLine(command);
                // The printer must report ready before the result is asked for. waitForPrinter may
                // itself throw or wait for the user to act.
                waitForPrinter();

                byte status;
                try {
                    for (;;) {
                        logMessage("", "", 0);
                        // ENQ - zapytanie o wynik polecenia, XON (17) pomijany
                        serialPort.writeByte((byte) 5, true);
                        // attemptCount is not reset between the two sends, so the ENQ count runs
                        // across the whole call, and an unanswered fourth ENQ ends it with an I/O
                        // error.
                        attemptCount = attemptCount + 1;

                        while ((status = serialPort.readByte()) == 17) {
                        }

                        if (serialPort.getBytesReceived() != 0) {
                            break;
                        }

                        logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.(drukarka_nie_odpowiada)"), 0);
                        waitForPrinter();

                        if (attemptCount == 4) {
                            throw new ESerialPortException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.(drukarka_nie_odpowiada)"));
                        }
                    }
                } catch (ESerialPortException ex) {
                    throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Drukarka_nie_odpowiada"), createPrinterError(ErrorCode3.IO_ERROR, 0));
                }

                committed = ((status & 4) != 0);
                logMessage("", String.format("%s (CMD=%b)", Integer.toString(status, 2), committed), 0);

                if (committed) {
                    return;
                } else {
                    // Error codes other than 0, 2 and 4 trigger one more command, whose own
                    // failure is ignored, and then a transaction error carrying the printer's
                    // code.
                    errorCode = getErrorCode2();
                    if (errorCode != 2 && errorCode != 4 && errorCode != 0) {
                        
                        try {
                            writeLine(wrapWithChecksum(""));
                        } catch (ReceiptHandledException ex) {
                        }

                        throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_komunikacji_z_drukarka"),
                                createPrinterError(ErrorCode3.TRANSACTION_ERROR, errorCode));
                    }

                }
            }
        } finally {
            serialPort.setTimeout(timeout);
        }
        
        // After two unaccepted sends, a nonzero last error code is reported as a transaction error
        // with that code. A code of 0 becomes a plain I/O error.
        if (errorCode != 0) {
            throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_komunikacji_z_drukarka"),
                    createPrinterError(ErrorCode3.TRANSACTION_ERROR, errorCode));
        } else {
            throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_komunikacji_z_drukarka"), createPrinterError(ErrorCode3.IO_ERROR, 0));
        }
    }

    /**
     * With a receipt in progress, it reads the status under a 5000 ms timeout and refuses to
     * cancel if the printer has already stored that receipt. In every other case it resets and
     * sends a command under a 2000 ms limit.
     */
    @Override
    @SneakyThrows
    public void cancel() {
        if (currentTransaction != null) {
            int timeout = serialPort.getTimeout();
            serialPort.setTimeout(5000);
            try {
                readStatus();
                // paragon juz zapisany w drukarce
                if (((TransactionRecord4) currentTransaction).sequenceNumber == (status.receiptNumber - 1)) {
                    // Equality with receiptNumber - 1 is taken to mean the printer has already
                    // recorded this receipt. The exception then skips the reset and the command,
                    // leaving currentTransaction in place.
                    logMessage("", MessageBundle13.getInstance().getString(""), 0);
                    throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Tego_paragonu_nie_mozna_juz_anulowac._Zostal_juz_poprawnie_wydrukowany_na_drukarce._Ten_paragon_nalezy_ZAPISAC."), createPrinterError(ErrorCode3.TRANSACTION_ERROR, 0));
                }
            } finally {
                // The caller's timeout is restored even when readStatus or the check above throws.
                serialPort.setTimeout(timeout);
            }
        }
        // Reached straight away when there is no current transaction, so a cancel with nothing
        // open still resets and sends the command.
        reset();
        printUnderTimeout(wrapWithChecksum(""), 2000);
    }

}
