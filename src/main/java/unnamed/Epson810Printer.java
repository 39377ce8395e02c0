/*
 * Closes a fiscal receipt on this printer model. It logs the totals, then turns the discount, the
 * payments, the two packaging buffers and the cashier data into escape-sequence commands and sends
 * them in a fixed order. createReport builds three parallel payment strings and a paid total, then
 * one closing command. printTextLines, printPayments, printTransactionLine and printExtraLines
 * send them. The state read and cleared here (total, receiptBuffer, slipBuffer,
 * currentTransaction, cashier, operatorCode) comes from FiscalPrinterEpson810.
 */
package unnamed;

import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Keeps the line-item handling and serial I/O of FiscalPrinterEpson810 and replaces the receipt
 * closing; PrinterFactory3 builds it for the configuration name "Epson801FV2".
 */
public class Epson810Printer extends FiscalPrinterEpson810 implements FiscalPrinter3 {

    /**
     * Passes every argument unchanged to the base class; no state of its own is added.
     */
    public Epson810Printer(SectionParams params, SectionParams serialParams,
                           Logger2 log, ISerialPort port) {
        super(params, serialParams, log, port);
    }

    /**
     * Reads total, receiptBuffer and slipBuffer as they stand when called, so it closes whatever
     * earlier calls accumulated. On success it resets the driver, clears currentTransaction and
     * returns an empty result. On a ReceiptHandledException from the printer it sends the ESC P0$e
     * frame and rethrows, leaving currentTransaction set.
     */
    @Override
    public PrintResult createReport(Receipt15 receipt, INumber receiptAmount,
                                     Discount3 discount, Payment4[] payments,
                                     ReceiptExtra[] extras) throws ReceiptHandledException {
        // The three strings grow in step: each payment entry adds one "code;" to paymentAlias, one
        // label ended by \r to paymentLabel and one "amount/" to paymentAmount, so the n-th item
        // of each describes the same payment.
        String paymentLabel = ""; // etykieta formy platnosci z paragonu
        String paymentAlias = ""; // kody rodzajow platnosci
        String paymentAmount = ""; // wartosc
        // Sum of every amount appended to paymentAmount; it is sent as the fourth amount of the
        // closing command.
        INumber paidTotal = TNumbersFactory.createNumber(0);
        INumber expectedTotal = TNumbersFactory.createNumber(0);
        INumber calculatedTotal = TNumbersFactory.createNumber(0);

        checkTransactionOwner(receipt);

        // Jesli paragon anulowany to nie ma co drukowac
        if (receipt != null && ((TransactionRecord4) receipt).cancelled) {
            // Matches the normal exit below, so a cancelled receipt also leaves no pending
            // transaction.
            currentTransaction = null;
            return PrinterFactory3.createEmptyResult();
        }

        // The receipt's amount and the driver's own total are only logged side by side; nothing
        // below compares them.
        logMessage(
                "",
                MessageBundle13.getInstance().getString("TFiscalPrinterEpson810.###_TOTAL_przyslany_z_paragonu_") + receiptAmount,
                0);
        logMessage(
                "",
                MessageBundle13.getInstance().getString("TFiscalPrinterEpson810.###_TOTAL_obliczony_przez_sterownik_") + total,
                0);
        // Packaging totals are logged only for buffers that hold entries.
        if (!slipBuffer.isEmpty()) {
            logMessage(
                    "",
                    MessageBundle13.getInstance().getString("TFiscalPrinterEpson810.###_OPAK_ZWR._obliczone_przez_sterownik_") + slipBuffer.getTotal(),
                    0);
        }
        if (!receiptBuffer.isEmpty()) {
            logMessage(
                    "",
                    MessageBundle13.getInstance().getString("TFiscalPrinterEpson810.###_OPAK_SPRZ._obliczone_przez_sterownik_") + receiptBuffer.getTotal(),
                    0);
        }

        // Sprawdz rodzaj rabatu
        int discountTypeId = 0;
        // The code found here goes into the fifth numeric field of the command, and only the
        // absolute value is sent, so the sign travels only in this code. RATE 10 gives 1 and RATE
        // -5 gives 2; VALUE 3.00 gives 3 and VALUE -3.00 gives 4. A zero RATE or VALUE falls to 2
        // or 4 because signum is 0. NONE with a non-zero value is rejected before anything is
        // sent.
        switch (discount.getType()) {
            case NONE: {
                if (discount.getValue().isZero()) {
                    discountTypeId = 0;
                } else {
                    throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterEpson810.Niezdefiniowany_rodzaj_rabatu"), createPrinterError(ErrorCode3.OPERATION_NOT_POSSIBLE, 0));
                }
                break;
            }
            case RATE: {
                discountTypeId = discount.getValue().signum() > 0 ? 1 : 2;
                break;
            }
            case VALUE: {
                discountTypeId = discount.getValue().signum() > 0 ? 3 : 4;
                break;
            }
        }

        // Przygotuj formy platnosci
        for (Payment4 p : payments) {
            if (!p.isDefaultCurrency()) {
                continue;
            }
            if (!p.getCash().isZero()) {
                paymentAlias += "0;";
                paymentLabel += String.format("%s\r", applyVariables("GOT"));
                paymentAmount += p.getCash().toStringFormatted("0.00") + "/";
                paidTotal = paidTotal.add(p.getCash());
            }
            if (!p.getCard().isZero()) {
                // One entry per card description, using the description's amount rather than
                // getCard(). The name is lowercased before the prefix is cut, so "Karta Visa"
                // becomes "visa"; the label is fitted to 16 characters.
                for (CardEntry2 card : p.getCardDescriptions()) {
                    paymentAlias += "1;";
                    String name = card.getName().toLowerCase();
                    if (name.startsWith("karta ")) {
                        name = name.replaceFirst("karta ", "");
                    }
                    paymentLabel += String.format("%s\r", StringUtils.fit(applyVariables(name), 16));
                    paymentAmount += card.getAmount().toStringFormatted("0.00") + "/";
                    paidTotal = paidTotal.add(card.getAmount());
                }
            }
            if (!p.getCheck().isZero()) {
                paymentAlias += "2;";
                paymentLabel += StringUtils.fit(applyVariables(p.getCheckNumber()), 16) + "\r";
                paymentAmount += p.getCheck().toStringFormatted("0.00") + "/";
                paidTotal = paidTotal.add(p.getCheck());
            }
            if (!p.getCoupon().isZero()) {
                // Coupons follow the card pattern, cutting a leading "bon " from the lowercased
                // name.
                for (CardEntry2 bon : p.getCouponDescriptions()) {
                    paymentAlias += "3;";
                    String name = bon.getName().toLowerCase();
                    if (name.startsWith("bon ")) {
                        name = name.replaceFirst("bon ", "");
                    }
                    paymentLabel += String.format("%s\r", StringUtils.fit(applyVariables(name), 16));
                    paymentAmount += bon.getAmount().toStringFormatted("0.00") + "/";
                    paidTotal = paidTotal.add(bon.getAmount());
                }
            }
            if (!p.getMoneyTransfer().isZero()) {
                paymentAlias += "4;";
                paymentLabel += MessageBundle13.getInstance().getString("TFiscalPrinterEpson810.przelew") + "\r";
                paymentAmount += p.getMoneyTransfer().toStringFormatted("0.00") + "/";
                paidTotal = paidTotal.add(p.getMoneyTransfer());
            }
            if (!p.getResidual().isZero()) {
                // Residual shares code 4 with transfer but sends an empty label, so the entry
                // still occupies its slot in all three strings.
                paymentAlias += "4;";
                paymentLabel += "\r";
                paymentAmount += p.getResidual().toStringFormatted("0.00") + "/";
                paidTotal = paidTotal.add(p.getResidual());
            }
            if (!p.getCredit().isZero()) {
                paymentAlias += "5;";
                paymentLabel += StringUtils.fit(applyVariables(p.getCreditCardCode()), 16) + "\r";
                paymentAmount += p.getCredit().toStringFormatted("0.00") + "/";
                paidTotal = paidTotal.add(p.getCredit());
            }
            break;
        }

        // Each foreign-currency payment with a non-zero amount in that currency becomes one code-4
        // entry. Its label shows the foreign amount, the currency code and the rate, e.g. 20.00
        // EUR at 4.3215 gives "20EURx4.3215", while the amount sent and added to paidTotal is
        // getTotal().
        for (Payment4 p : payments) {
            if (p.isDefaultCurrency() || p.getTotalInCurrency().isZero()) {
                continue;
            }
            paymentAlias += "4;";
            paymentLabel += StringUtils.fit(String.format("%s%sx%s",
                    p.getTotalInCurrency().toStringFormatted("#.##"),
                    p.getCurrencyCode(), p.getCurrencyRate().toStringFormatted("#.####")), 16) + "\r";
            paymentAmount += p.getTotal().toStringFormatted("0.00") + "/";
            paidTotal = paidTotal.add(p.getTotal());
        }

        // Total obliczony przez sterownik
        INumber nt = TNumbersFactory.createNumber(total);

        String cmd; // Komenda drukarki
        String transnr = "";
        // With printBarcodeSystemNo set, the document number built from systemNumber and
        // operatorCode is enclosed in '#' characters; otherwise the raw systemNumber is printed.
        if (printBarcodeSystemNo) {
            transnr = "#" + buildDocumentNumber(((TransactionRecord4) receipt).systemNumber, operatorCode, null, null) + "#";
        } else {
            transnr = ((TransactionRecord4) receipt).systemNumber;
        }
        String name = StringUtils.fit(applyVariables(formatCashierName(cashier)), 17);
        // Driver total plus the receiptBuffer total minus the slipBuffer total. With nt 100.00,
        // receiptBuffer 5.00 and slipBuffer 8.00 this is 97.00: the fourth flag is 0 and the
        // eleventh is 1. With slipBuffer 120.00 it is -15.00: the flags swap and 15.00 is sent. At
        // zero both flags are 0.
        INumber cha = nt.add(receiptBuffer.getTotal()).subtract(slipBuffer.getTotal());

        // ESC P, twelve numeric fields, "$y", then operator, cashier and transaction lines each
        // ended by \r, then two more \r per non-empty buffer. Next come slash-ended amounts: nt,
        // |cha|, |discount|, paidTotal, a fixed 0.00, and the buffer totals only for non-empty
        // buffers. Fields six and seven flag those buffers, so they must stay in step with the
        // optional \r and amounts.
        cmd = String.format("\u001BP%d;%d;%d;%d;%d;%d;%d;%d;%d;%d;%d;%d$y%s\r%s\r%s\r%s%s%s%s%s/%s/%s/%s/%s/%s%s",
                0,
                3,
                0,
                cha.signum() == -1 ? 1 : 0,
                discountTypeId,
                receiptBuffer.size() > 0 ? 1 : 0,
                slipBuffer.size() > 0 ? 1 : 0,
                1,
                0,
                0,
                cha.isPositive() ? 1 : 0,
                0,
                StringUtils.fit(operatorCode, 8),
                name,
                transnr,
                (receiptBuffer.size() > 0) ? "\r" : "",
                (receiptBuffer.size() > 0) ? "\r" : "",
                (slipBuffer.size() > 0) ? "\r" : "",
                (slipBuffer.size() > 0) ? "\r" : "",
                nt.toStringFormatted("0.00"),
                cha.abs().toStringFormatted("0.00"),
                discount.getValue().abs().toStringFormatted("0.00"),
                paidTotal.toStringFormatted("0.00"),
                "0.00",
                (receiptBuffer.size() > 0) ?
                        receiptBuffer.getTotal().toStringFormatted("0.00") + "/" : "",
                (slipBuffer.size() > 0) ?
                        slipBuffer.getTotal().toStringFormatted("0.00") + "/" : ""
        );

        // Order sent: the NIP text line, the payments, the closing command, the extra lines only
        // when the driver total is non-zero, then reset.
        try {
            printTextLines(extras);
            printPayments(paymentAlias, paymentLabel, paymentAmount, TNumbersFactory.ZERO);
            printTransactionLine(cmd);
            if (!nt.isZero()) printExtraLines(extras);
            reset();
        } catch (ReceiptHandledException rhe) {
            // Only ReceiptHandledException gets this frame; reset() and clearing
            // currentTransaction are skipped, and the original exception still reaches the caller.
            writeLine(wrapWithChecksum("\u001BP0$e"));
            throw rhe;
        }

        logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterEpson810.###_Zakonczono_poprawnie"), 0);
        currentTransaction = null;
        return PrinterFactory3.createEmptyResult();
    }

    /**
     * Looks up the extra line with findNipLine(extras, 13, false) and, if one is found, sends it
     * wrapped in an ESC P100;1$z frame ended by \r; the lookup runs twice, once for the test and
     * once for the text.
     */
    protected void printTextLines(ReceiptExtra[] extras) throws ReceiptHandledException {
        if (findNipLine(extras, 13, false) != null) {
            writeLine(wrapWithChecksum(String.format("\u001BP100;1$z%s\r", findNipLine(extras, 13, false))));
        }
    }
}
