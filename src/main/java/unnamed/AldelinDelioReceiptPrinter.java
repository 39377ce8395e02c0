/*
 * Sends a whole receipt to the fiscal printer as one closing command, then prints the lines that
 * follow it. createReport first records whether any packaging was sold or returned.
 * printReceiptBody2 then gathers header lines, the discount kind, packaging amounts and payments
 * into parallel strings that fill the closing command. printTrailerLines writes packaging,
 * payment, change, customer-data and discount lines and a final command. printPayments splits the
 * gathered payment strings back into single lines. The packaging buffers, total, discountTotal and
 * the print flags are superclass state, read here but filled elsewhere.
 */
package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class AldelinDelioReceiptPrinter
        extends AldelinDelio300FiscalPrinter
        implements FiscalPrinter3 {

    /**
     * Set by each createReport call to true whenever either packaging buffer holds entries;
     * printTrailerLines reads it to decide whether cash gets its own payment line.
     */
    private boolean packagingMismatch = false;

    AldelinDelioReceiptPrinter(SectionParams config1, SectionParams config2, Logger2 logger1, ISerialPort serialPort1) {
        super(config1, config2, logger1, serialPort1);
    }

    /**
     * Records packaging presence before printing, because printTrailerLines chooses its payment
     * layout from it; the result is always empty, and problems surface as ReceiptHandledException.
     */
    @Override
    public PrintResult createReport(Receipt15 transaction1, INumber iNumber1, Discount3 discount1, Payment4[] payment1, ReceiptExtra[] extraLine1) throws ReceiptHandledException {
        if (receiptBuffer.isEmpty() && slipBuffer.isEmpty()) {
            packagingMismatch = false;
        } else {
            packagingMismatch = true;
        }

        printReceiptBody2(transaction1, iNumber1, discount1, payment1, extraLine1);
        return PrinterFactory3.createEmptyResult();
    }

    /**
     * Builds the closing command from strings grown in step: amounts end in "/", type codes end in
     * ";" and texts mostly end in "\r", so printPayments can later split them by index. At the end
     * it prints the trailer lines and clears currentTransaction.
     */
    protected void printReceiptBody2(Receipt15 transaction1, INumber iNumber1, Discount3 discount1, Payment4[] payment1, ReceiptExtra[] extraLine1) throws ReceiptHandledException {

        int headerLineCount = 0;
        String sCount = "";
        int paymentCount = 0;
        String sPaymentChange = "";
        String sPayTxt2 = "";
        String sPayTxt = "";
        String sProdQnt = "";
        String sPckQnt = "";
        String sProdGlu = "";
        String sPckGlu = "";
        String sProdTxt = "";
        String sPckGlu2 = "";
        int disrateType = 0;

        INumber amountPaid = TNumbersFactory.createNumber(0);
        INumber amountPaid2 = TNumbersFactory.createNumber(0);
        INumber paychange = TNumbersFactory.ZERO;

        // A cancelled transaction prints nothing and returns before currentTransaction is cleared;
        // the cast assumes the receipt is a TransactionRecord4.
        if (transaction1 != null && ((TransactionRecord4) transaction1).cancelled) {
            return;
        }

        checkTransactionOwner(transaction1);

        // The total sent with the receipt is logged beside the total field kept by this class, so
        // a difference between them can be traced in the log.
        logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterAldelinDelio300SP05.###_TOTAL_przyslany_z_paragonu_") + iNumber1, 0);
        logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterAldelinDelio300SP05.###_TOTAL_obliczony_przez_sterownik_") + total, 0);

        if (!slipBuffer.isEmpty()) {
            logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterAldelinDelio300SP05.###_OPAK_ZWR._obliczone_przez_sterownik_") + slipBuffer.getTotal(), 0);
        }

        if (!receiptBuffer.isEmpty()) {
            logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterAldelinDelio300SP05.###_OPAK_SPRZ._obliczone_przez_sterownik_") + receiptBuffer.getTotal(), 0);
        }

        // Up to three configured additional lines, each fitted to 40 columns and ended with "\r",
        // form the header block; empty ones are left out of both the text and headerLineCount.
        if (additionalLines[0].length() != 0) {
            headerLineCount++;
            sCount += TextUtils2.fitWidth(applyVariables(additionalLines[0]), 40) + "\r";
        }

        if (additionalLines[1].length() != 0) {
            headerLineCount++;
            sCount += TextUtils2.fitWidth(applyVariables(additionalLines[1]), 40) + "\r";
        }

        if (additionalLines[2].length() != 0) {
            headerLineCount++;
            sCount += TextUtils2.fitWidth(applyVariables(additionalLines[2]), 40) + "\r";
        }

        // Maps the discount to the printer code: 0 for none, 1 or 2 for a rate with a positive or
        // non-positive value, 3 or 4 likewise for an amount. For example, a VALUE of -5.00 gives 4
        // and a RATE of 0 gives 2. NONE with a nonzero value is refused with
        // OPERATION_NOT_POSSIBLE. Only the absolute value is sent later.
        switch (discount1.getType()) {
            case NONE:
                if (!discount1.getValue().isZero()) {
                    throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterAldelinDelio300SP05.Niezdefiniowany_rodzaj_rabatu"), createPrinterError(ErrorCode3.OPERATION_NOT_POSSIBLE, 0));
                }

                disrateType = 0;
                break;
            case RATE:
                disrateType = discount1.getValue().signum() > 0 ? 1 : 2;
                break;
            case VALUE:
                disrateType = discount1.getValue().signum() > 0 ? 3 : 4;
                break;
        }

        // Packaging lines: sold and returned
        for (int index = 0; index < receiptBuffer.size(); index++) {

            // Each sold packaging entry adds an empty quantity slot, an empty name slot, and its
            // value as quantity times price rounded to two places; for example, 3 × 0.45 adds
            // "1.35/".
            sProdQnt += "\r";
            sProdGlu += "\r";
            sProdTxt += receiptBuffer.getEntry(index).getQuantity().multiply(receiptBuffer.getEntry(index).getPrice()).round(2).toStringFormatted("0.00") + "/";
        }

        for (int index = 0; index < slipBuffer.size(); index++) {

            // Returned packaging uses the same layout in its own strings, so the printer receives
            // the two groups separately.
            sPckQnt += "\r";
            sPckGlu += "\r";
            sPckGlu2 += slipBuffer.getEntry(index).getQuantity().multiply(slipBuffer.getEntry(index).getPrice()).round(2).toStringFormatted("0.00") + "/";
        }

        // Payments of the first local currency entry
        for (Payment4 payment : payment1) {
            // Only the first local-currency payment is used, because the break below ends the loop
            // after it. Each of its nonzero parts adds one count, one type code and one text and
            // amount token.
            if (payment.isDefaultCurrency()) {
                // Change comes from this payment alone; printTrailerLines prints it only when it
                // is positive.
                paychange = payment.getChange();

                if (!payment.getCash().isZero()) {

                    // Cash is kept apart because printTrailerLines may print it as its own type-0
                    // line.
                    amountPaid = payment.getCash();

                    paymentCount++;
                    sPaymentChange += "0;";
                    sPayTxt += MessageBundle13.getInstance().getString("TFiscalPrinterAldelinDelio300SP05.gotowka");
                    sPayTxt2 += payment.getCash().toStringFormatted("0.00") + "/";
                }

                if (!payment.getCard().isZero()) {

                    for (CardEntry2 item : payment.getCardDescriptions()) {

                        paymentCount++;
                        sPaymentChange += "1;";

                        // Card names are lowercased and a leading "karta " is dropped before
                        // fitting to 16 columns; for example, "Karta Debit" becomes "debit". One
                        // token set is added per card description.
                        String sInfo = item.getName().toLowerCase();

                        if (sInfo.startsWith("karta ")) {
                            sInfo = sInfo.replaceFirst("karta ", "");
                        }

                        sPayTxt += String.format("%s\r", TextUtils2.fitWidth(applyVariables(sInfo), 16));

                        sPayTxt2 += item.getAmount().toStringFormatted("0.00") + "/";
                    }
                }

                if (!payment.getCheck().isZero()) {
                    paymentCount++;
                    sPaymentChange += "2;";
                    // A check is described by its check number, fitted to 16 columns.
                    sPayTxt += TextUtils2.fitWidth(applyVariables(payment.getCheckNumber()), 16) + "\r";
                    sPayTxt2 += payment.getCheck().toStringFormatted("0.00") + "/";
                }

                if (!payment.getCoupon().isZero()) {

                    for (CardEntry2 item : payment.getCouponDescriptions()) {

                        paymentCount++;
                        sPaymentChange += "3;";

                        // Coupons follow the card pattern, with a leading "bon " removed and one
                        // entry per coupon description.
                        String sInfo = item.getName().toLowerCase();

                        if (sInfo.startsWith("bon ")) {
                            sInfo = sInfo.replaceFirst("bon ", "");
                        }

                        sPayTxt += String.format("%s\r", TextUtils2.fitWidth(applyVariables(sInfo), 16));

                        sPayTxt2 += item.getAmount().toStringFormatted("0.00") + "/";
                    }
                }

                if (!payment.getMoneyTransfer().isZero()) {

                    paymentCount++;
                    sPaymentChange += "4;";
                    sPayTxt += MessageBundle13.getInstance().getString("TFiscalPrinterAldelinDelio300SP05.przelew") + "\r";

                    sPayTxt2 += payment.getMoneyTransfer().toStringFormatted("0.00") + "/";
                }

                // A residual amount reuses type code 4, with an empty text slot.
                if (!payment.getResidual().isZero()) {
                    paymentCount++;
                    sPaymentChange += "4;";
                    sPayTxt += "\r";

                    sPayTxt2 += payment.getResidual().toStringFormatted("0.00") + "/";
                }

                if (!payment.getCredit().isZero()) {

                    paymentCount++;
                    sPaymentChange += "5;";
                    // Credit is described by its credit card code, fitted to 16 columns, with type
                    // code 5.
                    sPayTxt += TextUtils2.fitWidth(applyVariables(payment.getCreditCardCode()), 16) + "\r";
                    sPayTxt2 += payment.getCredit().toStringFormatted("0.00") + "/";
                }
                break;
            }
        }

        // Foreign currency payments
        for (Payment4 payment : payment1) {
            // Every foreign-currency payment with a nonzero amount gets type code 4. Its text
            // shows amount, currency code and rate, e.g. "10EURx4.3" for 10 at rate 4.3, and its
            // amount token is the payment's local total.
            if (!payment.isDefaultCurrency() && !payment.getTotalInCurrency().isZero()) {
                paymentCount++;
                sPaymentChange += "4;";

                sPayTxt += TextUtils2.fitWidth(String.format("%s%sx%s", payment.getTotalInCurrency().toStringFormatted("#.##"), payment.getCurrencyCode(), payment.getCurrencyRate().toStringFormatted("#.####")), 16) + "\r";
                sPayTxt2 += payment.getTotal().toStringFormatted("0.00") + "/";
            }
        }

        INumber saleTotal = TNumbersFactory.createNumber(total);
        // Adds sold packaging to the sale total and subtracts returned packaging. The command
        // carries the absolute value and sets a flag to 1 when the result is negative. For
        // example, a total of 1.00 with 3.00 returned gives -2.00, sent as 2.00 with flag 1.
        INumber cashrebatenew = saleTotal.add(receiptBuffer.getTotal()).subtract(slipBuffer.getTotal());

        String sUserControl;
        // With printBarcodeSystemNo, the control field is "#" followed by the number built from
        // system number and operator code; otherwise it is the plain system number.
        if (printBarcodeSystemNo) {
            sUserControl = "#" + buildDocumentNumber(((TransactionRecord4) transaction1).systemNumber, operatorCode, (String) null, (String) null);
        } else {
            sUserControl = ((TransactionRecord4) transaction1).systemNumber;
        }

        String cashierField;
        if (printNipNumberOnCashierField) {
            // With printNipNumberOnCashierField set, the NIP line (cut to 17 columns) takes the place
            // of the cashier name.
            if (findNipLine(extraLine1, 17, true) != null) {
                cashierField = findNipLine(extraLine1, 17, true);
            } else {
                cashierField = TextUtils2.fitWidth(applyVariables(formatCashierName(cashier)), 17);
            }
        } else {
            cashierField = TextUtils2.fitWidth(applyVariables(formatCashierName(cashier)), 17);
        }

        // Receipt closing command: header lines, payments, packaging and totals
        printTransactionLine(String.format("\u001bP%d;%d;%d;%d;%d;%d;%d;%d;%d;%d;%d;%s0$y%s\r%s\r%s\r%s%s%s%s%s%s%s%s/%s/%s/%s/%s%s/%s%s",
                Integer.valueOf(headerLineCount),
                Integer.valueOf(3),
                Integer.valueOf(0),
                Integer.valueOf(cashrebatenew.signum() == -1 ? 1 : 0),
                Integer.valueOf(disrateType),
                Integer.valueOf(receiptBuffer.size()),
                Integer.valueOf(slipBuffer.size()),
                Integer.valueOf(1),
                Integer.valueOf(paymentCount),
                Integer.valueOf(0),
                Integer.valueOf(1),
                sPaymentChange,
                TextUtils2.fitWidth(operatorCode, 8),
                cashierField,
                sUserControl,
                sCount,
                sPayTxt,
                sProdQnt,
                sProdGlu,
                sPckQnt,
                sPckGlu,
                "",
                saleTotal.toStringFormatted("0.00"),
                cashrebatenew.abs().toStringFormatted("0.00"),
                discount1.getValue().abs().toStringFormatted("0.00"),
                amountPaid.toStringFormatted("0.00"),
                sPayTxt2,
                "0.00",
                sProdTxt,
                sPckGlu2));

        // Trailer lines follow the closing command and reuse the payment strings, cash amount and
        // change gathered above; their printer errors are logged, not thrown.
        printTrailerLines(extraLine1, sPaymentChange, sPayTxt, sPayTxt2, amountPaid, paychange);

        if (airTicket != null) {
            printAirTicket(airTicket);
        }

        reset();

        logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterAldelinDelio300SP05.###_Zakonczono_poprawnie"), 0);

        currentTransaction = null;
    }

    /**
     * Each group of trailer lines has its own try block, so a printer error in one group is logged
     * and later groups are still sent.
     */
    @Override
    protected void printTrailerLines(ReceiptExtra[] extraLine1, String sPaymentChange, String sPayTxt, String sPayTxt2, INumber amountPaid, INumber paychange) {
        try {

            // Both packaging loops share one try block, so the first failure also skips all
            // remaining packaging lines. Sold entries use command P4 and returned ones P8, each
            // carrying an empty name, unit price and total.
            for (int i = 0; i < receiptBuffer.size(); i++) {

                LedgerEntry packageSel = receiptBuffer.getEntry(i);

                writeLine(wrapWithChecksum(String.format("\u001bP4$z%s\r%s\r%s/", "", packageSel.getPrice().toStringFormatted("0.00"), packageSel.getTotal().toStringFormatted("0.00"))));
            }

            for (int i = 0; i < slipBuffer.size(); i++) {
                LedgerEntry packageChange = slipBuffer.getEntry(i);

                writeLine(wrapWithChecksum(String.format("\u001bP8$z%s\r%s\r%s/", "", packageChange.getPrice().toStringFormatted("0.00"), packageChange.getTotal().toStringFormatted("0.00"))));
            }
        } catch (PrinterException2 ex) {
            logger.log(Level.WARNING, MessageBundle13.getInstance().getString("TFiscalPrinterAldelinDelio300SP05.Blad_podczas_drukowania_linii_opakowan"), ex);
        }

        // With packaging present, payments are printed with cash as its own type-0 line. Without
        // packaging, payment lines are printed only when cash was paid, and passing zero
        // suppresses the separate cash line.
        if (packagingMismatch) {
            try {
                printPayments(sPaymentChange, sPayTxt, sPayTxt2, amountPaid);
            } catch (PrinterException2 ex) {
                logger.log(Level.WARNING, MessageBundle13.getInstance().getString("TFiscalPrinterAldelinDelio300SP05.Blad_podczas_drukowania_linii_platnosci"), ex);
            }
        } else if (!amountPaid.isZero()) {
            try {
                printPayments(sPaymentChange, sPayTxt, sPayTxt2, TNumbersFactory.ZERO);
            } catch (PrinterException2 ex) {
                logger.log(Level.WARNING, MessageBundle13.getInstance().getString("TFiscalPrinterAldelinDelio300SP05.Blad_podczas_drukowania_linii_platnosci"), ex);
            }
        }

        try {
            // Change is printed only when positive, and the same amount fills both slots of the
            // command.
            if (paychange.isPositive()) {
                // Change line
                writeLine(wrapWithChecksum(String.format("\u001bP1;8;;;1;0$b%1$s/\r10000\r%1$s/", paychange.toStringFormatted("0.00"))));
            }
        } catch (PrinterException2 ex) {
            logger.log(Level.WARNING, MessageBundle13.getInstance().getString("TFiscalPrinterAldelinDelio300SP05.Blad_podczas_drukowania_reszty"), ex);
        }

        // Each extra line is mapped to a customer-data id, and other field types are skipped by
        // continue. An id left at -1 prints nothing: that happens for NIP when it is shown on the
        // cashier field, and for BDO when printBdo is off.
        for (ReceiptExtra line : extraLine1) {
            int debtorDataId = -1;
            int bdo = 0;
            switch (line.getFieldType()) {
                case CUSTOMER_CARD:
                    debtorDataId = 6;
                    break;
                case LS_POINTS:
                    debtorDataId = 1;
                    break;
                case LS_POINTS_TOTAL:
                    debtorDataId = 2;
                    break;
                case NIP_NUMBER:
                    // NIP and BDO both use id 25. The bdo flag picks the prefix, and NIP is
                    // printed only when printNipNumberOnCashierField is off.
                    if (!printNipNumberOnCashierField) {
                        debtorDataId = 25;
                    }
                    break;
                case CAR_LICENSE_PLATE:
                    debtorDataId = 3;
                    break;
                case CAR_DRIVER_NAME:
                    debtorDataId = 4;
                    break;
                case CAR_MILEAGE:
                    debtorDataId = 12;
                    break;
                case BDO_NUMBER:
                    if (printBdo) {
                        bdo = 1;
                        debtorDataId = 25;
                    }
                    break;
                default:
                    continue;
            }
            try {
                if (debtorDataId >= 0) {
                    String command;
                    if (debtorDataId == 25 && bdo == 0) {
                        command = String.format("\u001bP20;%d$z%s\r", debtorDataId, TextUtils2.fitWidth("NIP " + line.getLabel(), 25));
                    } else if (debtorDataId == 25 && bdo == 1) {
                        // For BDO, every character except digits and dots is stripped from the
                        // label before the prefix is added; for example, "BDO: 000123" becomes
                        // "BDO 000123", fitted to 25 columns.
                        command = String.format("\u001bP20;%d$z%s\r", debtorDataId, TextUtils2.fitWidth("BDO " + line.getLabel().replaceAll("[^\\d.]", ""), 25));
                    } else {
                        command = String.format("\u001bP20;%d$z%s\r", debtorDataId, TextUtils2.fitWidth(line.getLabel(), 25));
                    }
                    writeLine(wrapWithChecksum(command));
                }
            } catch (PrinterException2 ex) {
                logger.log(Level.WARNING, MessageBundle13.getInstance().getString("TFiscalPrinterAldelinDelio300SP05.Blad_podczas_drukowania_dodatkowej_linii_info_pod_paragonem"), ex);
            }
        }

        // When a discount total was recorded, a label line with id 24 and the amount with id 17
        // are added.
        if (!discountTotal.isZero()) {
            try {
                String command = String.format("\u001bP20;%d$z%s\r", 24, TextUtils2.fitWidth(applyVariables(MessageBundle13.getInstance().getString("TFiscalPrinterAldelinDelio300SP05.UDZIELONO_RABATU")), 40));
                writeLine(wrapWithChecksum(command));
                command = String.format("\u001bP20;%d$z%s\r", 17, discountTotal.toStringFormatted("0.00"));
                writeLine(wrapWithChecksum(command));
            } catch (PrinterException2 ex) {
                logger.log(Level.WARNING, MessageBundle13.getInstance().getString("TFiscalPrinterAldelinDelio300SP05.Blad_podczas_drukowania_dodatkowej_linii_info_pod_paragonem"), ex);
            }
        }

        // The command with id 28 is always attempted last, after every other trailer line.
        String command = String.format("\u001bP28;0$z");

        try {
            writeLine(wrapWithChecksum(command));
        } catch (PrinterException2 ex) {
            logger.log(Level.WARNING, MessageBundle13.getInstance().getString("TFiscalPrinterAldelinDelio300SP05.Blad_podczas_drukowania_dodatkowej_linii_info_pod_paragonem"), ex);
        }
    }

    /**
     * Splits payTypes by ";" and takes the token at the same index from sPayTxt by "\r" and from
     * sPayTxt2 by "/", so the three strings must list payments in the same order.
     */
    @Override
    protected void printPayments(String payTypes, String sPayTxt, String sPayTxt2, INumber amountPaid) throws ReceiptHandledException {

        // A nonzero amountPaid is printed first as a type-0 line with empty text.
        if (!amountPaid.isZero()) {
            writeLine(wrapWithChecksum(String.format("\u001bP1;%s$b%s/%s\r", 0, amountPaid.toStringFormatted("0.00"), "")));
        }

        int count = TextUtils2.countTokens(payTypes, ";");

        for (int index = 0; index < count; index++) {
            String payType = TextUtils2.getToken(payTypes, index, ";");
            String str = TextUtils2.getToken(sPayTxt, index, "\r");
            String str2 = TextUtils2.getToken(sPayTxt2, index, "/");

            // A token with a zero amount prints nothing, but it still counts toward the index that
            // keeps the three strings aligned.
            if (!TNumbersFactory.createNumber(str2).isZero()) {
                writeLine(wrapWithChecksum(String.format("\u001bP1;%s$b%s/%s\r", payType, str2, str)));
            }
        }

    }

}
