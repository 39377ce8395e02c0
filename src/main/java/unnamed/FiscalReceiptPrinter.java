/*
 * Prints card-payment receipts, operation-result slips, top-up and bill-payment confirmations and
 * cashier shift reports, all through the sendCommand and sendStandardPacket methods inherited from
 * UposFpt260Printer. The card flows (addTransaction, updateTransaction, printTransaction,
 * printOperationResult) send command 45 with field 1, then the shared header from
 * printCardCommonHeader, then amount fields, optional blocks from printAmountDetails,
 * printExtraFields and printCardDetails, and field 119. A finally block closes each printout even
 * when a send fails, and PrinterException2 is rethrown as the caller's exception type. The text
 * slips and the shift report are built as strings holding $c, $l, $n and $d markers. They are
 * handed to printWrappedText, which resolves the markers it knows, wraps to 26 columns and sends
 * the lines as command 35.
 */
package unnamed;

import java.util.Calendar;
import java.util.GregorianCalendar;

import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Receipt printer that builds each slip from numbered printer fields sent as sendCommand(45, n,
 * text) and plain text sent through sendCommand(35, ...). Every printout ends with the "N" command.
 */
class FiscalReceiptPrinter extends UposFpt260Printer {

    /**
     * Holds no fields of its own; the four arguments go unchanged to UposFpt260Printer, and all
     * output later goes through the inherited send methods.
     */
    FiscalReceiptPrinter(final SectionParams section,
            final SectionParams terminal, final Logger2 log, final ISerialPort port) {
        super(section, terminal, log, port);
    }

    /**
     * Sends the header fields for all card flows, in a fixed order from 2 to 34, with 41 placed
     * between 32 and 34. Callers send field 1 before it and close the printout afterwards, so it
     * must not be called on its own. Many fields carry empty text, so only their number reaches
     * the printer.
     */
    @Override
    protected void printCardCommonHeader(final TransactionRecord3 trx)
            throws ReceiptHandledException {
        sendCommand(45, 2, "");
        sendCommand(45, 3, "");
        sendCommand(45, 4, "");
        // The pattern gives a two-digit year, month and day, then 24-hour HH:MM, 14 characters in
        // all (2+1+2+1+2+1+5).
        sendCommand(45, 5, String.format("%1$ty-%1$tm-%1$td %1$tR", trx.getTransactionDate()));
        sendCommand(45, 6, "");
        // fixedWidth gets widths 16 and 4, so the terminal id and POS transaction number together
        // take 20 columns of field 8.
        sendCommand(45, 8,
                fixedWidth(String.valueOf(trx.getTerminalId()), 16)
                + fixedWidth(String.valueOf(trx.getPosTransactionNumber()), 4));
        // Widths 11 and 18 make 29 columns for terminal id and merchant id.
        sendCommand(45, 9, fixedWidth(trx.getTerminalId(), 11) + fixedWidth(trx.getMerchantId(), 18));
        // Widths 8 and 20 make 28 columns for batch and transaction number.
        sendCommand(45, 10,
                fixedWidth(String.valueOf(trx.getBatchNumber()), 8)
                + fixedWidth(String.valueOf(trx.getTransactionNumber()), 20));
        // The shop name is run through applyVariables first and only then cut to 31 characters, so
        // substituted text counts toward the limit.
        sendCommand(45, 12, StringUtils.truncate(applyVariables(trx.getShopInfo().getName()), 31));
        sendCommand(45, 13, "");
        // strNumber is reused: here it holds the 27-wide card name, and the card data input mode
        // is added in parentheses after it; below it is reassigned for the card number.
        String strNumber = fixedWidth(trx.getCardName(), 27);
        sendCommand(45, 14, applyVariables(String.format("%s (%s)", strNumber, trx.getCardDataInputMode())));
        // The card number takes 20 columns; the expiry is appended as yyyy/mm, 7 characters.
        strNumber = fixedWidth(trx.getCardNumber(), 20);
        // an expiry year ending in 00 is printed masked
        if (String.format("%02d", trx.getExpiryDate().get(Calendar.YEAR) % 100).equals("00")) {
            // The test takes the year modulo 100 and zero-pads it, so only years divisible by 100
            // reach this branch. The literal mask here has the same 7-character width as yyyy/mm.
            strNumber += String.format("**/**", trx.getExpiryDate());
        } else {
            strNumber += String.format("%1$tY/%1$tm", trx.getExpiryDate());
        }
        sendCommand(45, 15, strNumber);
        sendCommand(45, 31, "");

        // The %d conversion needs getStan() to return an integral type, or String.format throws
        // IllegalFormatConversionException. The joined text is then fitted to 23 columns.
        sendCommand(45, 32,
                fixedWidth(String.format("%s (%s)(%s) STAN: %d",
                        trx.getAuthCode(), trx.getResponseCode(),
                        trx.getEntryMode(), trx.getStan()), 23));
        // The reference line is sent only for a non-null, non-empty code, so receipts without one
        // simply lack field 41.
        if (trx.getReferenceCode() != null && trx.getReferenceCode().length() > 0) {
            sendCommand(45, 41, fixedWidth("Kod ref.:" + trx.getReferenceCode(), 29));
        }
        sendCommand(45, 34, "");
    }

    /**
     * Inner try/finally closes the printout with "N" even when the header or an amount field
     * fails. The outer catch turns PrinterException2, including one thrown by that closing send,
     * into FiscalException3. A failure in the closing send replaces any earlier exception, as Java
     * finally semantics require.
     */
    @Override
    public void addTransaction(final TransactionRecord3 trx, final boolean copy)
            throws FiscalException3 {
        try {
            try {
                // Field 1 must go out before the header; the other flows and printOperationResult
                // open the same way.
                sendCommand(45, 1, "");
                printCardCommonHeader(trx);

                // The amount in cents is divided by TNumbersFactory.HUNDRED with 2 passed as the
                // scale, and formatted with the pattern 0.00.
                final INumber saleAmount = TNumbersFactory.createNumber(
                        trx.getAmountInCents())
                        .divideStd(TNumbersFactory.HUNDRED, 2);
                // Type "R" puts the amount in field 39 and any other type in field 35. A null type
                // throws NullPointerException, because equals is called on the returned value.
                if (trx.getTransactionType().equals("R")) {
                    sendCommand(45, 39, saleAmount.toStringFormatted("0.00"));
                } else {
                    sendCommand(45, 35, saleAmount.toStringFormatted("0.00"));
                }
                // The cashback lines appear only for a positive value. Field 37 holds the cashback
                // and field 38 holds the sale amount plus cashback.
                if (trx.getCashback().isPositive()) {
                    final INumber tip = trx.getCashback();
                    final INumber grandtotal = saleAmount.add(tip);

                    sendCommand(45, 37, tip.toStringFormatted("0.00"));
                    sendCommand(45, 38, grandtotal.toStringFormatted("0.00"));
                }
                sendCommand(45, 44, "");

                // This test is repeated before printCardDetails below, so the amount-detail and
                // card-detail blocks are always printed together or not at all.
                if (trx.getDccAmount().isPositive()) {
                    printAmountDetails(trx);
                }

                // This run of empty fields is the only part that differs between addTransaction,
                // updateTransaction and printTransaction. A change to the shared steps has to be
                // copied into all three and into printOperationResult.
                sendCommand(45, 80, "");
                sendCommand(45, 81, "");
                sendCommand(45, 82, "");
                sendCommand(45, 83, "");
                sendCommand(45, 84, "");
                sendCommand(45, 85, "");
                sendCommand(45, 86, "");
                sendCommand(45, 87, "");
                sendCommand(45, 88, "");

                // Sent after the fixed block and before field 119, so the EMV-related values land
                // between them.
                printExtraFields(trx);

                sendCommand(45, 119, "");

                if (trx.getDccAmount().isPositive()) {
                    printCardDetails(trx);
                }

            } finally {
                // Sent from finally so the printer always receives the closing packet, even after
                // a failed field.
                sendStandardPacket(new String[]{"N"});
            }
        } catch (final PrinterException2 e) {
            throw new FiscalException3(e.getMessage(), e);
        }
    }

    /**
     * Same flow as addTransaction, but the fixed block leaves out fields 82 to 84.
     */
    @Override
    public void updateTransaction(final TransactionRecord3 trx, final boolean copy)
            throws FiscalException3 {
        try {
            try {
                // Opening, header, amount, cashback, field 44, detail blocks and closing match
                // addTransaction step for step.
                sendCommand(45, 1, "");
                printCardCommonHeader(trx);

                final INumber saleAmount = TNumbersFactory.createNumber(
                        trx.getAmountInCents())
                        .divideStd(TNumbersFactory.HUNDRED, 2);
                if (trx.getTransactionType().equals("R")) {
                    sendCommand(45, 39, saleAmount.toStringFormatted("0.00"));
                } else {
                    sendCommand(45, 35, saleAmount.toStringFormatted("0.00"));
                }
                if (trx.getCashback().isPositive()) {
                    final INumber tip = trx.getCashback();
                    final INumber grandtotal = saleAmount.add(tip);

                    sendCommand(45, 37, tip.toStringFormatted("0.00"));
                    sendCommand(45, 38, grandtotal.toStringFormatted("0.00"));
                }
                sendCommand(45, 44, "");

                if (trx.getDccAmount().isPositive()) {
                    printAmountDetails(trx);
                }

                // Only 80, 81 and 85 to 88 are sent here.
                sendCommand(45, 80, "");
                sendCommand(45, 81, "");
                sendCommand(45, 85, "");
                sendCommand(45, 86, "");
                sendCommand(45, 87, "");
                sendCommand(45, 88, "");

                printExtraFields(trx);

                sendCommand(45, 119, "");

                if (trx.getDccAmount().isPositive()) {
                    printCardDetails(trx);
                }

            } finally {
                sendStandardPacket(new String[]{"N"});
            }
        } catch (final PrinterException2 e) {
            throw new FiscalException3(e.getMessage(), e);
        }
    }

    /**
     * Same flow as addTransaction, but the fixed block leaves out fields 81 to 84 and adds
     * fields 89 to 92.
     */
    @Override
    public void printTransaction(final TransactionRecord3 trx, final boolean copy)
            throws FiscalException3 {
        try {
            try {
                sendCommand(45, 1, "");
                printCardCommonHeader(trx);

                final INumber saleAmount = TNumbersFactory.createNumber(
                        trx.getAmountInCents())
                        .divideStd(TNumbersFactory.HUNDRED, 2);
                if (trx.getTransactionType().equals("R")) {
                    sendCommand(45, 39, saleAmount.toStringFormatted("0.00"));
                } else {
                    sendCommand(45, 35, saleAmount.toStringFormatted("0.00"));
                }
                if (trx.getCashback().isPositive()) {
                    final INumber tip = trx.getCashback();
                    final INumber grandtotal = saleAmount.add(tip);

                    sendCommand(45, 37, tip.toStringFormatted("0.00"));
                    sendCommand(45, 38, grandtotal.toStringFormatted("0.00"));
                }
                sendCommand(45, 44, "");

                if (trx.getDccAmount().isPositive()) {
                    printAmountDetails(trx);
                }

                // Here 80 and 85 to 92 are sent, in that order.
                sendCommand(45, 80, "");
                sendCommand(45, 85, "");
                sendCommand(45, 86, "");
                sendCommand(45, 87, "");
                sendCommand(45, 88, "");
                sendCommand(45, 89, "");
                sendCommand(45, 90, "");
                sendCommand(45, 91, "");
                sendCommand(45, 92, "");

                printExtraFields(trx);

                sendCommand(45, 119, "");

                if (trx.getDccAmount().isPositive()) {
                    printCardDetails(trx);
                }
            } finally {
                sendStandardPacket(new String[]{"N"});
            }
        } catch (final PrinterException2 e) {
            throw new FiscalException3(e.getMessage(), e);
        }
    }

    /**
     * Called only when the DCC amount is positive; fields 50 to 69 describe the conversion. The
     * sale amount is recomputed from cents the same way as in the caller.
     */
    protected void printAmountDetails(final TransactionRecord3 trx)
            throws ReceiptHandledException {
        sendCommand(45, 50, "");

        final INumber saleAmount = TNumbersFactory.createNumber(trx.getAmountInCents())
                .divideStd(TNumbersFactory.HUNDRED, 2);
        // Unlike the main flow, which uses 39 and 35, type "R" uses field 52 here and other types
        // use 53.
        if (trx.getTransactionType().equals("R")) {
            sendCommand(45, 52, saleAmount.toStringFormatted("0.00"));
        } else {
            sendCommand(45, 53, saleAmount.toStringFormatted("0.00"));
        }

        // The exchange rate is formatted through toStringFormattedNoTrailingZeros with 6 as the
        // argument.
        sendCommand(45, 54, trx.getExchangeRate().toStringFormattedNoTrailingZeros(6));

        // A zero commission leaves field 56 out entirely.
        if (!trx.getCommission().isZero()) {
            sendCommand(45, 56, trx.getCommission().toStringFormatted("0.00"));
        }
        // The markup text is sent as stored with "%" appended, so "3.5" prints as "3.5%". A null
        // or empty markup skips field 57.
        if (trx.getMarkup() != null && trx.getMarkup().length() != 0) {
            sendCommand(45, 57, trx.getMarkup() + "%");
        }
        sendCommand(45, 66, "");

        sendCommand(45, 68, "");
        // Field 69 carries the DCC amount itself, after the empty field 68.
        sendCommand(45, 69, trx.getDccAmount().toStringFormatted("0.00"));
    }

    /**
     * Called only when the DCC amount is positive. The field set depends on pos_etl and on a
     * substring of the upper-cased card name. Names matching neither test get only the closing
     * fields 224 to 228.
     */
    protected void printCardDetails(final TransactionRecord3 trx)
            throws ReceiptHandledException {
        String pos_etl = "CARDPOINT";
        sendCommand(45, 128, "");

        // Upper-casing makes the substring match case-insensitive. The first test is checked
        // before the second, so a name containing both words takes the first branch. A null card
        // name throws NullPointerException.
        if (trx.getCardName().toUpperCase().contains("VISA")) {
            if (pos_etl.toUpperCase().equals("CARDPOINT")) {
                sendCommand(45, 129, "");
                sendCommand(45, 130, "");
                sendCommand(45, 131, "");
                sendCommand(45, 132, "");
                sendCommand(45, 133, "");
                sendCommand(45, 134, "");

                sendCommand(45, 135, "");
                sendCommand(45, 136, "");
                sendCommand(45, 137, "");
                sendCommand(45, 138, "");

                sendCommand(45, 139, "");
                sendCommand(45, 140, "");
                sendCommand(45, 160, "");
                sendCommand(45, 161, "");
                sendCommand(45, 162, "");
                sendCommand(45, 163, "");

                sendCommand(45, 164, "");
                sendCommand(45, 165, "");
                sendCommand(45, 166, "");
                sendCommand(45, 167, "");
            } else if (pos_etl.toUpperCase().equals("POLCARD")) {
                sendCommand(45, 192, "");
                sendCommand(45, 193, "");
                sendCommand(45, 194, "");
                sendCommand(45, 195, "");

                sendCommand(45, 196, "");
                sendCommand(45, 197, "");
                sendCommand(45, 198, "");
                sendCommand(45, 199, "");
                sendCommand(45, 200, "");
            }
        } else if (trx.getCardName().toUpperCase().contains("MASTERCARD")) {
            // This set reuses 129 to 140 and 160 from the first branch and adds 141 to 148, 168,
            // 169 and 176 to 184.
            if (pos_etl.toUpperCase().equals("CARDPOINT")) {
                sendCommand(45, 129, "");
                sendCommand(45, 130, "");
                sendCommand(45, 131, "");
                sendCommand(45, 132, "");
                sendCommand(45, 133, "");
                sendCommand(45, 134, "");

                sendCommand(45, 135, "");
                sendCommand(45, 136, "");
                sendCommand(45, 137, "");
                sendCommand(45, 138, "");

                sendCommand(45, 139, "");
                sendCommand(45, 140, "");

                sendCommand(45, 141, "");
                sendCommand(45, 142, "");
                sendCommand(45, 143, "");
                sendCommand(45, 144, "");
                sendCommand(45, 145, "");
                sendCommand(45, 146, "");

                sendCommand(45, 147, "");
                sendCommand(45, 148, "");
                sendCommand(45, 160, "");
                sendCommand(45, 168, "");
                sendCommand(45, 169, "");
                sendCommand(45, 176, "");
                sendCommand(45, 177, "");
                sendCommand(45, 178, "");
                sendCommand(45, 179, "");

                sendCommand(45, 180, "");
                sendCommand(45, 181, "");
                sendCommand(45, 182, "");
                sendCommand(45, 183, "");
                sendCommand(45, 184, "");
            } else if (pos_etl.toUpperCase().equals("POLCARD")) {
                sendCommand(45, 208, "");
                sendCommand(45, 209, "");
                sendCommand(45, 210, "");
                sendCommand(45, 211, "");
                sendCommand(45, 212, "");
            }
        }

        // These closing fields are sent for every card name, including ones matched by neither
        // branch.
        sendCommand(45, 224, "");
        sendCommand(45, 225, "");
        sendCommand(45, 226, "");
        sendCommand(45, 227, "");

        sendCommand(45, 228, "");
    }

    /**
     * Sends up to five fields, each only when its getter returns a non-empty string. Because
     * length() is called directly, each getter must return a non-null value or this throws
     * NullPointerException.
     */
    protected void printExtraFields(final TransactionRecord3 trx)
            throws ReceiptHandledException {
        if (trx.getAid().length() != 0) {
            sendCommand(45, 113, trx.getAid());
        }

        if (trx.getEmvTc().length() != 0) {
            sendCommand(45, 115, trx.getEmvTc());
        }
        if (trx.getEmvAtc().length() != 0) {
            sendCommand(45, 116, trx.getEmvAtc());
        }

        if (trx.getEmvAac().length() != 0) {
            sendCommand(45, 117, trx.getEmvAac());
        }
        if (trx.getEmvArqc().length() != 0) {
            sendCommand(45, 118, trx.getEmvArqc());
        }
    }

    /**
     * Prints a result slip with code 'C'; the copy flag is not passed on.
     */
    @Override
    public void reprintTransaction(TransactionRecord3 trx, boolean copy) throws FiscalException3 {
        printOperationResult(trx, 'C');
    }

    /**
     * Prints a result slip with code 'D', which also carries the receipt message.
     */
    @Override
    public void cancelTransaction(final TransactionRecord3 trx, final boolean copy)
            throws FiscalException3 {
        printOperationResult(trx, 'D');
    }

    /**
     * Prints a result slip with code 'E', which also carries the receipt message.
     */
    @Override
    public void closeTransaction(final TransactionRecord3 trx, final boolean copy)
            throws FiscalException3 {
        printOperationResult(trx, 'E');
    }

    /**
     * Opens and closes like addTransaction but sends no cashback, DCC or fixed field blocks. The
     * result code picks the message line instead. A code other than 'C', 'D' or 'E' matches no
     * case, since the switch has no default, and the slip then has no field 42 or 43.
     */
    protected void printOperationResult(final TransactionRecord3 trx,
            final char result) throws FiscalException3 {
        try {
            try {
                sendCommand(45, 1, "");
                printCardCommonHeader(trx);

                final INumber saleAmount = TNumbersFactory.createNumber(
                        trx.getAmountInCents())
                        .divideStd(TNumbersFactory.HUNDRED, 2);
                if (trx.getTransactionType().equals("R")) {
                    sendCommand(45, 39, saleAmount.toStringFormatted("0.00"));
                } else {
                    sendCommand(45, 35, saleAmount.toStringFormatted("0.00"));
                }
                switch (result) {
                    case 'C':
                        // The field 42 text comes from MessageBundle13 by key, so the printed
                        // wording depends on the loaded resource.
                        sendCommand(45, 42, MessageBundle13.getInstance().getString(
                                "TFiscalPrinterUposFPT260FV2.OPERACJA_PRZERWANA"));
                        break;
                    case 'D':
                        sendCommand(45, 42, MessageBundle13.getInstance().getString(
                                "TFiscalPrinterUposFPT260FV2.ODMOWA!"));
                        // The receipt message is substituted and then cut to 29 characters for
                        // field 43.
                        sendCommand(45, 43, StringUtils.truncate(applyVariables(trx.getMessageReceipt()), 29));
                        break;
                    case 'E':
                        sendCommand(45, 42, MessageBundle13.getInstance().getString(
                                "TFiscalPrinterUposFPT260FV2.OPERACJA_NIEWYKONALNA"));
                        sendCommand(45, 43, StringUtils.truncate(applyVariables(trx.getMessageReceipt()), 29));
                        break;
                }
                sendCommand(45, 44, "");

                printExtraFields(trx);

                sendCommand(45, 119, "");
            } finally {
                // Closes the slip even when a field fails, as in the other card flows.
                sendStandardPacket(new String[]{"N"});
            }
        } catch (final PrinterException2 e) {
            throw new FiscalException3(e.getMessage(), e);
        }
    }

    /**
     * Builds the top-up slip as marked-up text and prints it 26 columns wide. Printer errors leave
     * as FiscalPrintException.
     */
    @Override
    public void handleTelekod(TelekodPrintout slip, boolean copy) throws FiscalPrintException {
        try {
            // $c lines are kept as plain text; printWrappedText itself handles only $n, $l and $d.
            StringBuilder s = new StringBuilder();
            s.append(MessageBundle13.getInstance().getString(
                    "TFiscalPrinterUposFPT260FV2.POTWIERDZENIE_DOLADOWANIA_"));
            s.append("\n");
            // The copy flag picks the KOPIA or ORYGINAL key for the heading line.
            s.append(String.format("$c%s NR:\n",
                    copy ? MessageBundle13.getInstance().getString(
                    "TFiscalPrinterUposFPT260FV2.KOPIA") : MessageBundle13.getInstance().getString(
                    "TFiscalPrinterUposFPT260FV2.ORYGINAL")));
            if (slip.getDeviceId().length() != 0) {
                // The device id is split by splitToLines with 24, and each piece goes on its own
                // $c line.
                String[] arrH = StringUtils.splitToLines(slip.getDeviceId(), 24);
                for (int i = 0; i < arrH.length; i++) {
                    s.append(String.format("$c%s\n", arrH[i]));
                }
            }
            s.append("\n");
            // The looked-up resource text, not the key, is the format pattern. It must accept the
            // argument given, or String.format throws an unchecked IllegalFormatException that the
            // PrinterException2 catch does not handle.
            s.append(String.format(
                    MessageBundle13.getInstance().getString(
                    "TFiscalPrinterUposFPT260FV2.Kasa__%19d"),
                    slip.getResultCode()));
            s.append(String.format(
                    MessageBundle13.getInstance().getString(
                    "TFiscalPrinterUposFPT260FV2.Kasjer%19s"),
                    StringUtils.truncate(applyVariables(slip.getSessionCode()), 19)));
            // %tF gives the ISO date form yyyy-mm-dd, 10 characters.
            s.append(String.format(
                    MessageBundle13.getInstance().getString(
                    "TFiscalPrinterUposFPT260FV2.Data_trans.____%10s"),
                    String.format("%1$tF", slip.getIssueDate())));
            // The payment date line is optional; a null date leaves it out.
            if (slip.getPaymentDate() != null) {
                s.append(String.format(
                        MessageBundle13.getInstance().getString(
                        "TFiscalPrinterUposFPT260FV2.Data_waznosci__%tF"),
                        slip.getPaymentDate()));
            }

            if (slip.getStatusText().length() != 0) {
                // The label "TID: " takes 5 columns and the value 21, filling the 26-column width.
                // SN uses the same split.
                s.append(String.format("TID: %21s\n", StringUtils.truncate(slip.getStatusText(), 21)));
            }
            if (slip.getNote().length() != 0) {
                s.append(String.format("SN:  %21s\n", StringUtils.truncate(slip.getNote(), 21)));
            }

            if (slip.getTitle().length() != 0) {
                s.append(String.format(
                        MessageBundle13.getInstance().getString(
                        "TFiscalPrinterUposFPT260FV2.Tytulem_%17s"),
                        StringUtils.truncate(applyVariables(slip.getTitle()), 17)));
            }
            s.append(String.format(
                    MessageBundle13.getInstance().getString(
                    "TFiscalPrinterUposFPT260FV2.Wartosc_PLN_%13s"),
                    slip.getAmount().toStringFormatted("0.00")));
            // The telecode is split by splitToLines with 17, and each piece is formatted with the
            // same resource pattern on its own line.
            if (slip.getTelecode().length() != 0) {
                String arrS[] = StringUtils.splitToLines(slip.getTelecode(), 17);
                for (int i = 0; i < arrS.length; i++) {
                    s.append(String.format(
                            MessageBundle13.getInstance().getString(
                            "TFiscalPrinterUposFPT260FV2.TELEKOD_%17s"),
                           arrS[i]));
                }
            }

            // the terminal printout follows the $l marker
            s.append("$l");
            // The footer goes after $l, which printWrappedText places on a line of its own, so
            // footer text begins on a new line.
            s.append(slip.getFooter());

            // The session code and the full built text are also written to standard output before
            // printing.
            System.out.println(slip.getSessionCode());
            System.out.println(s.toString());

            // 26 is the wrap width used by all the text slips in this class.
            printWrappedText(s.toString(), 26);
        } catch (final PrinterException2 e) {
            throw new FiscalPrintException(e.getMessage(), e);
        }
    }

    /**
     * Builds the bill-payment slip from ExtendedTransactionInfo in the same style as handleTelekod
     * and prints it 26 columns wide. PrinterException2 leaves as FiscalPrintException.
     */
    @Override
    public void handlePrepaid(ExtendedTransactionInfo slip, boolean copy) throws FiscalPrintException {
        try {
            StringBuilder s = new StringBuilder();
            // Both literal heading lines are exactly 26 characters, the wrap width.
            s.append("  POTWIERDZENIE ZAPŁATY   \n");
            s.append("         RACHUNKU         \n");
            s.append("\n");
            s.append(String.format("$c%s NR:\n",
                    copy ? MessageBundle13.getInstance().getString(
                    "TFiscalPrinterUposFPT260FV2.KOPIA")
                            : MessageBundle13.getInstance().getString(
                    "TFiscalPrinterUposFPT260FV2.ORYGINAL")));
            if (slip.getDateText().length() != 0) {
                String[] arrH = StringUtils.splitToLines(slip.getDateText(), 24);
                for (int i = 0; i < arrH.length; i++) {
                    s.append(String.format("$c%s\n", arrH[i]));
                }
            }

            s.append(String.format(
                    MessageBundle13.getInstance().getString(
                    "TFiscalPrinterUposFPT260FV2.Kasa__%19d"),
                    slip.getLineCount()));
            s.append(String.format(
                    MessageBundle13.getInstance().getString(
                    "TFiscalPrinterUposFPT260FV2.Kasjer%19s"),
                    StringUtils.truncate(slip.getCashier(), 19)));

            // "Nr trans.: " is 11 characters, and with %15d the line is 26 wide.
            s.append(String.format("Nr trans.: %15d\n", slip.getNumber()));

            s.append(String.format(
                    MessageBundle13.getInstance().getString(
                    "TFiscalPrinterUposFPT260FV2.Data_trans.____%10s"),
                    String.format("%1$tF", slip.getDate())));

            if (slip.getTimestamp() != null) {
                // The 13-character label plus %13s gives 26 columns; a null timestamp skips the
                // line.
                s.append(String.format("Termin płat.:%13s\n",
                        String.format("%1$tF", slip.getTimestamp())));
            }

            if (slip.getTerminalId().length() != 0) {
                // The 4-character label plus a value cut to 22 fills 26 columns. UID and "Dla:"
                // follow the same rule.
                s.append(String.format("TID:%22s\n", StringUtils.truncate(slip.getTerminalId(), 22)));
            }
            if (slip.getSerial().length() != 0) {
                s.append(String.format("UID:%22s\n", StringUtils.truncate(slip.getSerial(), 22)));
            }

            s.append("\n");

            if (slip.getCardType().length() != 0) {
                s.append(String.format(
                        MessageBundle13.getInstance().getString(
                        "TFiscalPrinterUposFPT260FV2.Tytulem_%17s"),
                        StringUtils.truncate(slip.getCardType(), 17)));
            }

            if (slip.getOperator().length() != 0) {
                s.append(String.format("Dla:%22s\n", StringUtils.truncate(slip.getOperator(), 22)));
            }

            // Amount, fee and interest lines appear only when non-zero, and the total line always
            // appears. Each label plus its %Ns width makes 26, but %Ns only pads and never cuts a
            // longer amount.
            if (!slip.getAmount().isZero()) {
                s.append(String.format("Sprzedaż:%17s\n",
                        slip.getAmount().toStringFormatted("0.00")));
            }
            if (!slip.getFee().isZero()) {
                s.append(String.format("Prowizja:%17s\n",
                        slip.getFee().toStringFormatted("0.00")));
            }
            if (!slip.getInterest().isZero()) {
                s.append(String.format("Odsetki:%18s\n",
                        slip.getInterest().toStringFormatted("0.00")));
            }
            s.append(String.format("Razem:%20s\n",
                    slip.getTotal().toStringFormatted("0.00")));

            s.append("\n");

            if (slip.getAuthCode().length() != 0) {
                // The code is split into pieces of 22 via splitToLines, each printed after "KOD "
                // for 26 columns.
                String[] arrS = StringUtils.splitToLines(slip.getAuthCode(), 22);
                for (int i = 0; i < arrS.length; i++) {
                    s.append(String.format("KOD %22s\n", arrS[i]));
                }
            }

            // the terminal printout follows the $l marker
            s.append("$l");
            // The slip message follows $l on a line of its own, as the footer does in
            // handleTelekod.
            s.append(slip.getMessage());

            printWrappedText(s.toString(), 26);
        } catch (final PrinterException2 e) {
            throw new FiscalPrintException(e.getMessage(), e);
        }
    }

    /**
     * Resolves markers, drops $d lines, wraps to LineSize and sends each line as command 35 field
     * 3. The callers in this class always pass 26.
     */
    protected void printWrappedText(final String text, final int LineSize)
            throws ReceiptHandledException {
        String[] arrS;
        String s = text;
        // Substitution runs before the marker replacements, so markers inside substituted values
        // are also resolved.
        s = applyVariables(s);

        s = s.replace("$n", "\n");
        // $l is surrounded by line breaks, so "abc$lfooter" becomes the three lines "abc", "$l"
        // and "footer". The $l marker stays in the output as its own line.
        s = s.replace("$l", "\n$l\n");
        arrS = StringUtils.split(s, "\n");
        s = "";
        // lines containing $d are left out of the printout
        for (String arrS1 : arrS) {
            String item = arrS1;
            if (!item.contains("$d")) {
                // The newline is put back so the wrap step sees the same line breaks as before
                // filtering.
                s += item + "\n";
            }
        }

        arrS = StringUtils.wrap(s, LineSize);
        // An empty wrap result returns before anything is sent, so no opening command or closing
        // "N" reaches the printer.
        if (arrS.length == 0) {
            return;
        }
        try {
            sendCommand(35, 1, "");
            for (String arrS1 : arrS) {
                // padLine receives LineSize as both bounds, and three spaces are prefixed, so a
                // padded 26-wide line is sent as 29 characters.
                sendCommand(35, 3, "   " + StringUtils.padLine(arrS1, LineSize, LineSize, ' '));
            }
        } finally {
            // The closing packet follows even when a line fails partway through.
            sendStandardPacket(new String[]{"N"});
        }
    }

    @Override
    public void setConfig(final ShiftReport report) throws ReceiptHandledException {

        // applyVariables runs twice, so a variable whose value holds another variable is also
        // expanded before the cut to 20.
        final String cashierName = StringUtils.truncate(applyVariables(applyVariables(report.getCashier().getTitle())), 20);

        try {
            final StringBuilder s = new StringBuilder();
            s.append(MessageBundle13.getInstance().getString(
                    "TFiscalPrinterUposFPT260FV2.ROZLICZENIE_ZMIANY_KASJERA"));
            // The optional description line is added only when non-null and non-empty.
            if (report.getDescription() != null && report.getDescription().length() > 0) {
                s.append(report.getDescription() + "\n");
            }
            // The report date is the current time, taken when the report prints, not a time from
            // the report.
            s.append(String.format(MessageBundle13.getInstance().getString(
                    "TFiscalPrinterUposFPT260FV2.Data_%1$tF_%1$tR"),
                    new GregorianCalendar()));
            s.append("\n");
            s.append(String.format(MessageBundle13.getInstance().getString(
                    "TFiscalPrinterUposFPT260FV2.Nazwisko_%20s"), cashierName));
            s.append(String.format(MessageBundle13.getInstance().getString(
                    "TFiscalPrinterUposFPT260FV2.Poczatek_%1$tF_%1$tR"),
                    report.getStartTime().toCalendar()));
            s.append(String.format(MessageBundle13.getInstance().getString(
                    "TFiscalPrinterUposFPT260FV2.Koniec___%1$tF_%1$tR"),
                    report.getEndTime().toCalendar()));

            s.append("\n");
            s.append("--------------------------\n");
            s.append(MessageBundle13.getInstance().getString(
                    "TFiscalPrinterUposFPT260FV2.|________OPERACJE________|"));
            s.append("--------------------------\n");

            // Counts go through String.valueOf, so the resource pattern must use %s; the formatted
            // line is then passed through applyVariables.
            s.append(applyVariables(String.format(MessageBundle13.getInstance().getString(
                    "TFiscalPrinterUposFPT260FV2.ILOSC_PARAGONOW_%9s"),
                    String.valueOf(report.getReceiptCount()))));
            s.append(applyVariables(String.format(MessageBundle13.getInstance().getString(
                    "TFiscalPrinterUposFPT260FV2.ILOSC_PAR._ANUL._%8s"),
                    String.valueOf(report.getTotalCanceledReceiptCount()))));
            s.append(applyVariables(String.format(MessageBundle13.getInstance().getString(
                    "TFiscalPrinterUposFPT260FV2.ILOSC_STORNO_%12s"),
                    String.valueOf(report.getTotalStornoCount()))));

            s.append("--------------------------\n");
            s.append(MessageBundle13.getInstance().getString(
                    "TFiscalPrinterUposFPT260FV2.|_________OBROTY_________|"));
            s.append("--------------------------\n");
            // Every turnover amount is formatted by formatAmount before it fills the pattern's
            // width.
            s.append(applyVariables(String.format(MessageBundle13.getInstance().getString(
                    "TFiscalPrinterUposFPT260FV2.SPRZEDAZ_CAL._%11s"),
                    formatAmount(report.getTotalSale()))));
            s.append(applyVariables(String.format(MessageBundle13.getInstance().getString(
                    "TFiscalPrinterUposFPT260FV2.SPRZEDAZ_GOT._%11s"),
                    formatAmount(report.getTotalCashSale()))));
            s.append(applyVariables(String.format(MessageBundle13.getInstance().getString(
                    "TFiscalPrinterUposFPT260FV2.ZAP._ZA_RACHUNKI%9s"),
                    formatAmount(report.getTotalBill()))));
            s.append(applyVariables(String.format(MessageBundle13.getInstance().getString(
                    "TFiscalPrinterUposFPT260FV2.GOT._ZA_RACHUNKI%9s"),
                    formatAmount(report.getTotalCashInForBill()))));
            s.append(applyVariables(String.format(MessageBundle13.getInstance().getString(
                    "TFiscalPrinterUposFPT260FV2.ZAKUP_DOLADOWAN_%9s"),
                    formatAmount(report.getTotalPrepaid()))));
            s.append(applyVariables(String.format(MessageBundle13.getInstance().getString(
                    "TFiscalPrinterUposFPT260FV2.OPAK._SPRZEDANE_%9s"),
                    formatAmount(report.getTotalDeposit()))));
            s.append(applyVariables(String.format(MessageBundle13.getInstance().getString(
                    "TFiscalPrinterUposFPT260FV2.OPAK._ZWROCONE_%10s"),
                    formatAmount(report.getTotalDepositReturned()))));
            s.append(applyVariables(String.format(MessageBundle13.getInstance().getString(
                    "TFiscalPrinterUposFPT260FV2.WPLATY_%18s"),
                    formatAmount(report.getTotalCashIn()))));
            s.append(applyVariables(String.format(MessageBundle13.getInstance().getString(
                    "TFiscalPrinterUposFPT260FV2.WYPLATY_%17s"),
                    formatAmount(report.getTotalCashOut()))));

            s.append("--------------------------\n");
            s.append(MessageBundle13.getInstance().getString(
                    "TFiscalPrinterUposFPT260FV2.|_______STAN_KASY________|"));
            s.append("--------------------------\n");

            // Two passes over getPayments() print default-currency sections first and all others
            // after. Each pass keeps the list order.
            for (Payment4 paymentSummary : report.getPayments()) {
                if (paymentSummary.isDefaultCurrency()) {
                    s.append(buildCashDrawerSection(paymentSummary));
                }
            }

            for (Payment4 paymentSummary : report.getPayments()) {
                if (!paymentSummary.isDefaultCurrency()) {
                    s.append(buildCashDrawerSection(paymentSummary));
                }
            }
            s.append("\n");
            s.append("\n");
            s.append("\n");

            // After three blank lines, a dotted line and the signature label go out on $c lines.
            s.append(String.format("$c%s\n", "...................."));
            s.append(String.format("$c%s\n",
                    MessageBundle13.getInstance().getString(
                    "TFiscalPrinterUposFPT260FV2.Podpis")));

            printWrappedText(s.toString(), 26);
        } catch (final PrinterException2 e) {
            // Unlike the slips, a printer failure here leaves as ReceiptHandledException.
            throw new ReceiptHandledException(e.getMessage(), e);
        }
    }

    /**
     * Builds one currency block for the shift report and returns it unprinted. The currency code
     * is padded to 3 between dashes, and %26s left-pads the heading to at least 26 columns.
     */
    private StringBuilder buildCashDrawerSection(Payment4 paymentSummary) {
        StringBuilder result = new StringBuilder();
        final String currency = String.format("----------- %s ----------",
                StringUtils.pad(applyVariables(paymentSummary.getCurrencyCode()), 3, 3, ' '));
        result.append(String.format("%26s\n", currency));

        result.append(applyVariables(String.format(MessageBundle13.getInstance().getString(
                "TFiscalPrinterUposFPT260FV2.GOTOWKA_%17s"),
                formatAmount(paymentSummary.getCash()))));
        // Only non-default currencies get the exchange rate line.
        if (!paymentSummary.isDefaultCurrency()) {
            result.append(applyVariables(String.format(MessageBundle13.getInstance().getString(
                    "TFiscalPrinterUposFPT260FV2.AKTUALNY_KURS_%11s"),
                    formatAmount(paymentSummary.getCurrencyRate()))));
        }

        // Only the default currency gets the card, credit, check, coupon, transfer and residual
        // lines.
        if (paymentSummary.isDefaultCurrency()) {
            result.append(applyVariables(String.format(MessageBundle13.getInstance().getString(
                    "TFiscalPrinterUposFPT260FV2.KARTY_PLATNICZE_%9s"),
                    formatAmount(paymentSummary.getCard()))));
            result.append(applyVariables(String.format(MessageBundle13.getInstance().getString(
                    "TFiscalPrinterUposFPT260FV2.KARTY_KREDYTOWE_%9s"),
                    formatAmount(paymentSummary.getCredit()))));
            result.append(applyVariables(String.format(MessageBundle13.getInstance().getString(
                    "TFiscalPrinterUposFPT260FV2.CZEKI_%19s"),
                    formatAmount(paymentSummary.getCheck()))));
            result.append(applyVariables(String.format(MessageBundle13.getInstance().getString(
                    "TFiscalPrinterUposFPT260FV2.BONY_%20s"),
                    formatAmount(paymentSummary.getCoupon()))));
            result.append(applyVariables(String.format(MessageBundle13.getInstance().getString(
                    "TFiscalPrinterUposFPT260FV2.PRZELEWY_%16s"),
                    formatAmount(paymentSummary.getMoneyTransfer()))));
            result.append(applyVariables(String.format(MessageBundle13.getInstance().getString(
                    "TFiscalPrinterUposFPT260FV2.INNE_%20s"),
                    formatAmount(paymentSummary.getResidual()))));
        }

        // Every block ends with the change line, whatever the currency.
        result.append(applyVariables(String.format(MessageBundle13.getInstance().getString(
                "TFiscalPrinterUposFPT260FV2.RESZTA_GOT._%13s"),
                formatAmount(paymentSummary.getChange()))));
        return result;
    }

}
