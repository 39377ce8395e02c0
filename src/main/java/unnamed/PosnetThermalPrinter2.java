/*
 * Drives a receipt printer over a serial port. Receipts, reports, card slips and free-text
 * printouts become checksummed text commands, and the printer answers with one-byte status replies
 * and framed text responses. A receipt runs openDocument, then addItem, addLine, addDiscount or
 * addFee per line, optionally addPayments, and createReport to send payments and close it; cancel
 * abandons it. These calls share the running total, discountTotal, the two deposit buffers, the
 * line counters and currentTransaction, which reset clears or which survive a failed close.
 * Non-receipt printouts open a numbered section with printHeaderCommand, send lines with
 * printLines and close with finishDocument. Every send passes through writeLine, which opens the
 * port and waits for the printer first.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import lombok.SneakyThrows;
import pl.com.galnolix.serialport.ESerialPortException;
import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * serialPort, portName, receiptBuffer, slipBuffer, currentTransaction, listener, logger and the
 * configuration flags such as printLineDiscount, printCashierLogins and scoMode are assigned or
 * read here but declared in AbstractPrinter.
 */
class PosnetThermalPrinter2 extends AbstractPrinter implements FiscalPrinter3 {

    /**
     * Line number sent with each sale line from addItem. It starts at 1, grows by one for every
     * sale line including addLine ones, and reset puts it back to 1.
     */
    protected int printLineNo = 1;
    /**
     * Running number for deposit and fee lines in printCounterLine. It is post-incremented, so the
     * first such line of a receipt carries 1.
     */
    protected int itemCounter = 1;
    /**
     * Driver-side receipt total. addItem adds each discounted line amount, while addLine and
     * addPayments subtract. createReport prints it as the total and derives the amount due from
     * it.
     */
    protected INumber total;
    /**
     * Set by openDocument; createReport prints its formatted name, fitted to 17, in the cashier
     * field of the closing command.
     */
    protected Cashier cashier;
    protected String operatorCode;
    /**
     * operator and operatorId are set by beginDocument. The operator line of reports, clock and
     * cash commands is built only when both are non-null.
     */
    protected Cashier operator;
    protected String operatorId;
    /**
     * Cache of the last status line parsed by readStatus. getFontCode, cancel, openDocument and
     * getTotalizerReport read rate slots and the receipt number from it, so it is only as fresh as
     * the last readStatus call; getErrorCode2 also refreshes it.
     */
    protected TotalizerRegistry status = new TotalizerRegistry(this);
    /**
     * Time of the last initialize. openPort runs initialize again when a newly opened port finds
     * this more than 600000 ms old; the starting value 0 makes the first open always initialize.
     */
    protected long lastInitMillis = 0L;
    /**
     * Set after the first account header in beginDocument when cashier logins are not printed.
     * Nothing clears it, so that header is sent once per instance.
     */
    protected boolean headerSent = false;
    protected String receiptRef;
    /**
     * Sum of per-line discounts (gross minus charged amount) and of addPayments discounts. reset
     * sets it back to ZERO for every receipt.
     */
    protected INumber discountTotal = TNumbersFactory.ZERO;

    /**
     * Clears per-receipt state. openDocument calls it after deciding on the transaction;
     * createReport and cancel call it once the receipt is closed or dropped. It leaves
     * currentTransaction, cashier and the cached status alone.
     */
    public void reset() {
        printLineNo = 1;
        itemCounter = 1;
        receiptBuffer.clear();
        slipBuffer.clear();
        total = TNumbersFactory.ZERO;
        discountTotal = TNumbersFactory.ZERO;
    }

    /**
     * Passes configuration, logger and port to AbstractPrinter. The port is not opened here but on
     * the first call that needs it, through openPort. reset then sets total to ZERO, replacing the
     * value assigned just before.
     */
    public PosnetThermalPrinter2(SectionParams config, SectionParams params2, Logger2 log, ISerialPort device) {
        super(config, params2, log, device);
        total = TNumbersFactory.createNumber(0);
        reset();
    }

    @Override
    public int getLineCount() {
        return 250;
    }

    @SneakyThrows
    protected void openPort() {
        // This early return keeps the nested openPort calls made by isPrinterReady, waitForPrinter
        // and writeLine below from reopening the port or initializing again.
        if (serialPort.isOpen()) {
            return;
        }

        try {
            // A port name containing ':' is handed whole to openFromConfig. Any other name is
            // opened as a plain device at 9600 baud, 8 data bits, 1 stop bit, no parity.
            if (portName.contains(":")) {
                serialPort.openFromConfig(portName);
            } else {
                serialPort.open(portName, ISerialPort.ESpeed.BR__9600, ISerialPort.EDataBits.DATABITS_8,
                        ISerialPort.EStopBits.STOPBITS_1, ISerialPort.EParity.PARITY_NONE);
            }

            // RTS and DTR are raised and a 5000 ms read timeout is set on every open. Methods that
            // change the timeout later put back the value they found themselves.
            serialPort.setRts(true);
            serialPort.setDtr(true);
            serialPort.setTimeout(5000);
        } catch (ESerialPortException ex) {
            throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_otwarcia_portu_komunikacyjnego"), createPrinterError(ErrorCode3.OPERATION_NOT_POSSIBLE, 0));
        }

        // Runs only when isPrinterReady returns true (status bit 2) while currentTransaction is
        // null. It writes the same checksummed literal that openDocument and createReport's
        // failure path send.
        if (isPrinterReady() && currentTransaction == null) {
            writeLine(wrapWithChecksum(""));
        }

        // re-initialize the printer at most every 10 minutes
        long now = System.currentTimeMillis();
        // Example: with lastInitMillis 0, now - 600000 exceeds it for any real clock, so the first
        // open initializes. A reopen five minutes after the last initialize skips it. initialize
        // also stamps lastInitMillis itself.
        if (now - 600000L > lastInitMillis) {
            lastInitMillis = now;
            initialize();
        }
    }

    @Override
    public void closePort() {
        // Does nothing when serialPort is null or already closed, which lets finalize and
        // printText(boolean, boolean, String) call it unconditionally.
        if (serialPort != null && serialPort.isOpen()) {
            serialPort.close();
        }
    }

    /**
     * Starts a receipt. It first decides whether a TransactionRecord4 left in currentTransaction
     * still applies, comparing the system number and the printer's receipt counter before anything
     * new is printed.
     */
    @Override
    public Receipt15 openDocument(Cashier worker, String operator, String systemNumber, boolean isReturn, AirTicket ticket, String receiptRef) throws ReceiptHandledException {
        logMessage("", MessageBundle13.getInstance().getString("") + systemNumber + " #################", 1);
        // When the printer already reports an open transaction, a checksummed command is written
        // before the new receipt begins.
        if (isPrinterReady()) {
            writeLine(wrapWithChecksum(""));
        }

        cashier = worker;
        operatorCode = operator;
        this.receiptRef = receiptRef;
        // Refreshes status so that status.receiptNumber holds the printer's current counter. The
        // comparison below uses it, and so does the sequence number of a new TransactionRecord4.
        readStatus();
        logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.###_Numer_ostatniego_par._na_drukarce_") + status.receiptNumber, 1);
        // A leftover record exists, for example, when an earlier createReport threw. createReport
        // clears currentTransaction only after a successful close or for a cancelled record.
        if (currentTransaction != null) {
            logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.___###_Istnieje_niezniszczony_obiekt_IFPTransactionId_poprzedniego_paragonu"), 0);
            // A different system number means a different receipt: the old record is dropped and a
            // fresh one is created below.
            if (systemNumber.compareTo(((TransactionRecord4) currentTransaction).systemNumber) != 0) {
                logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.___#_-_numer_systemowy_sie_nie_zgadza"), 0);
                currentTransaction = null;
            } else {
                logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.___#_-_numer_systemowy_zgadza_sie_z_biezacym"), 0);
                // Same system number and an unchanged printer counter (record 41, printer 41)
                // means nothing was printed last time. The record is dropped and the receipt
                // printed again.
                if (status.receiptNumber == ((TransactionRecord4) currentTransaction).sequenceNumber) {
                    logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.___#_-_brak_zmiany_numeru_paragonu_na_drukarce._Czyli_poprzednim_razem_paragon_sie_nie_wydrukowal"), 0);
                    currentTransaction = null;
                } else {
                    // Same system number but a changed counter (record 41, printer 42) means the
                    // receipt was already printed, so the record is kept and marked cancelled.
                    // addItem, addLine, addDiscount, addFee and createReport then return without
                    // sending anything for this repeat.
                    logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.___#_-_zmiana_numeru_paragonu_na_drukarce_") + ((TransactionRecord4) currentTransaction).sequenceNumber + MessageBundle13.getInstance().getString("TFiscalPrinterThermal102._na_") + status.receiptNumber, 0);
                    logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.___#_-_praca_w_trybie_symulacji_drukowania._Tego_paragonu_nie_nalezy_drukowac"), 0);
                    ((TransactionRecord4) currentTransaction).cancelled = true;
                }
            }
        }

        // Only a new receipt sends its opening line: the system-number text, or the flight data
        // when an AirTicket is given.
        if (currentTransaction == null) {
            String str = buildDocumentNumber(systemNumber, operator, null, null);
            if (ticket == null) {
                sendTextLine(str);
            } else {
                printFlightData(ticket);
            }

            // The stored sequence number is the counter before this receipt prints. cancel and the
            // next openDocument compare against it.
            currentTransaction = new TransactionRecord4(this, systemNumber, status.receiptNumber);
        }

        // reset runs on both the new and the reused path, so counters and totals start from zero.
        // The returned record is the one later calls pass back as receipt.
        reset();
        return currentTransaction;
    }

    /**
     * Sends the system-number line when printBarcodeSystemNo is set, ending the text with '#' and
     * '\r' inside the checksum; otherwise it sends a fixed command without the number. Either way
     * sendWithRetry checks the printer status after the send.
     */
    protected void sendTextLine(String line) throws ReceiptHandledException {
        if (printBarcodeSystemNo) {
            sendWithRetry(wrapWithChecksum("" + line + "#\r"));
        } else {
            sendWithRetry(wrapWithChecksum(""));
        }
    }

    /**
     * Validates the ticket and packs the destination and up to two legs into one command whose
     * first number is a bit mask of the fields that follow. It then sends a second command with
     * the destination alone. Only legs 0 and 1 are ever read.
     */
    protected void printFlightData(AirTicket props) throws ReceiptHandledException {
        String transitPort = "";
        String transitBoardingPass = "";
        String transitFlightNumber = "";
        String transitTicketNumber = "";
        int fieldMask = 0;
        StringBuilder fields = new StringBuilder();
        // checkFlightLegs rejects null fields of the ticket and of legs 0 and 1 before any length
        // or emptiness test.
        checkFlightLegs(props);
        if (props.getLegs().length == 0) {
            throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Lista_elementow_podrozy_(getFlightLegs)_musi_zawierac_co_najmniej_jeden_element"));
        }
        // Requires a destination plus at least one of boarding pass, flight number or ticket
        // number on the first leg; otherwise the exception at the end of the method is thrown.
        if (!props.getDestinationPort().isEmpty() && (!props.getLegs()[0].getBoardingPass().isEmpty() || !props.getLegs()[0].getFlightNumber().isEmpty() || !props.getLegs()[0].getTicketNumber().isEmpty())) {
            // The destination is fitted to 3 characters with '.' as fill, the boarding pass to 20,
            // the flight number to 32 and the ticket number to 30. The transit leg uses the same
            // widths.
            String destinationPort = StringUtils.padFit(props.getDestinationPort(), 3, 3, '.');
            String boardingPass = StringUtils.fit(props.getLegs()[0].getBoardingPass(), 20);
            String flightNumber = StringUtils.fit(props.getLegs()[0].getFlightNumber(), 32);
            String ticketNumber = StringUtils.fit(props.getLegs()[0].getTicketNumber(), 30);
            // A second leg supplies the transit fields. With a single leg they stay empty and set
            // no bits.
            if (props.getLegs().length > 1) {
                transitPort = StringUtils.padFit(props.getLegs()[1].getTransitPort(), 3, 3, '.');
                transitBoardingPass = StringUtils.fit(props.getLegs()[1].getBoardingPass(), 20);
                transitFlightNumber = StringUtils.fit(props.getLegs()[1].getFlightNumber(), 32);
                transitTicketNumber = StringUtils.fit(props.getLegs()[1].getTicketNumber(), 30);
            }

            if (!destinationPort.isEmpty()) {
                // each present field sets its own bit in the mask
                ++fieldMask;
                // Example: destination, flight number and transit port present give a mask of 1 +
                // 4 + 16 = 21, and fields holds those three values in that order, each ending in
                // '\r'. The append order must follow the bit order.
                fields.append(destinationPort + "\r");
                if (!boardingPass.isEmpty()) {
                    fieldMask += 2;
                    fields.append(boardingPass + "\r");
                }

                if (!flightNumber.isEmpty()) {
                    fieldMask += 4;
                    fields.append(flightNumber + "\r");
                }

                if (!ticketNumber.isEmpty()) {
                    fieldMask += 8;
                    fields.append(ticketNumber + "\r");
                }

                if (!transitPort.isEmpty()) {
                    fieldMask += 16;
                    fields.append(transitPort + "\r");
                }

                if (!transitBoardingPass.isEmpty()) {
                    fieldMask += 32;
                    fields.append(transitBoardingPass + "\r");
                }

                if (!transitFlightNumber.isEmpty()) {
                    fieldMask += 64;
                    fields.append(transitFlightNumber + "\r");
                }

                if (!transitTicketNumber.isEmpty()) {
                    fieldMask += 128;
                    fields.append(transitTicketNumber + "\r");
                }

                // The mask and the joined fields go out in one status-checked command, followed by
                // a separate command carrying the destination. The return skips both exceptions
                // below.
                sendWithRetry(wrapWithChecksum(String.format("", fieldMask, fields)));
                sendWithRetry(wrapWithChecksum(String.format("", destinationPort)));
                return;
            }
            // Reached only when the fitted destination comes out empty.
            throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Dane_lotu_musza_zawierac_co_najmniej_port_docelowy"));
        }
        throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Obowiazkowe_pola_to_nazwa_portu_docelowego_oraz_jeden_z_trzech_nr_lotu,_nr_biletu,_nr_karty_pokladowej"));
    }

    /**
     * Closes the current receipt. It builds every payment, deposit and additional-line list,
     * prints the payment lines, sends the closing command held in dataToSend and prints extra
     * lines; only then does it clear currentTransaction. A cancelled (already printed) record
     * returns an empty result without touching the printer.
     */
    @Override
    public PrintResult createReport(Receipt15 receipt, INumber totalAmount, Discount3 finalDiscount,
                                     Payment4[] payments, ReceiptExtra[] extras) throws ReceiptHandledException {
        // Each accumulator below is a delimited string built in step with a count. Lists that
        // share an index must line up entry for entry, since the printer pairs them by position.
        int itemsCount = 0;
        String itemsString = "";
        int paymentsCount = 0;
        String paymentGroup = "";
        String payNames = "";
        String payThresholds = "";
        INumber totalReturn = TNumbersFactory.createNumber(0);
        String discountCodesString = "";
        String discountValuesParam = "";
        String discountImages = "";
        String discountValuesString = "";
        String discountImagesParam = "";
        String discountRateString = "";
        checkTransactionOwner(receipt);
        if (receipt != null && ((TransactionRecord4) receipt).cancelled) {
            currentTransaction = null;
            return PrinterFactory3.createEmptyResult();
        }
        logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.###_TOTAL_przyslany_z_paragonu_") + totalAmount, 0);
        logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.###_TOTAL_obliczony_przez_sterownik_") + total, 0);
        if (!slipBuffer.isEmpty()) {
            logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.###_OPAK_ZWR._obliczone_przez_sterownik_") + slipBuffer.getTotal(), 0);
        }

        if (!receiptBuffer.isEmpty()) {
            logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.###_OPAK_SPRZ._obliczone_przez_sterownik_") + receiptBuffer.getTotal(), 0);
        }

        if (additionalLines[0].length() != 0) {
            ++itemsCount;
            itemsString = itemsString + StringUtils.fit(applyVariables(additionalLines[0]), 40) + "\r";
        }

        if (additionalLines[1].length() != 0) {
            ++itemsCount;
            itemsString = itemsString + StringUtils.fit(applyVariables(additionalLines[1]), 40) + "\r";
        }

        if (additionalLines[2].length() != 0) {
            ++itemsCount;
            itemsString = itemsString + StringUtils.fit(applyVariables(additionalLines[2]), 40) + "\r";
        }
        int discType;
        // Receipt-level discount codes: NONE gives 0, and a non-zero amount with type NONE is
        // rejected. RATE gives 1 when positive and 2 otherwise; VALUE gives 3 when positive and 4
        // otherwise. A VALUE of -5.00 gives 4.
        switch (finalDiscount.getType()) {
            case NONE:
                if (!finalDiscount.getAmount().isZero()) {
                    throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Niezdefiniowany_rodzaj_rabatu"), createPrinterError(ErrorCode3.OPERATION_NOT_POSSIBLE, 0));
                }
                discType = 0;
                break;
            case RATE:
                discType = finalDiscount.getAmount().signum() > 0 ? 1 : 2;
                break;
            case VALUE:
                discType = finalDiscount.getAmount().signum() > 0 ? 3 : 4;
                break;
            default:
                discType = 0;
        }

        // Deposits sold (receiptBuffer) yield three parallel lists: 1-based numbers and quantities
        // separated by '\r', unit prices separated by '/'. Entries 2 × 0.50 and 1 × 1.00 give
        // "1\r2\r", "2.00\r1.00\r" and "0.50/1.00/".
        for (int i = 0; i < receiptBuffer.size(); ++i) {
            discountCodesString = discountCodesString + (i + 1) + "\r";
            discountImages = discountImages + receiptBuffer.getEntry(i).getQuantity().toStringFormatted("0.00") + "\r";
            discountImagesParam = discountImagesParam + receiptBuffer.getEntry(i).getPrice().toStringFormatted("0.00") + "/";
        }

        // The same three lists for deposits returned (slipBuffer), which addDiscount and addFee
        // fill when the quantity is zero or negative.
        for (int i = 0; i < slipBuffer.size(); ++i) {
            discountValuesParam = discountValuesParam + (i + 1) + "\r";
            discountValuesString = discountValuesString + slipBuffer.getEntry(i).getQuantity().toStringFormatted("0.00") + "\r";
            discountRateString = discountRateString + slipBuffer.getEntry(i).getPrice().toStringFormatted("0.00") + "/";
        }

        // only the first payment in the base currency is itemized here
        for (Payment4 payment : payments) {
            if (!payment.isDefaultCurrency()) {
                continue;
            }
            // The change of this payment becomes totalReturn. printPayments prints it as a
            // separate line, and it is also passed in the closing command.
            if (!payment.getChange().isZero()) {
                totalReturn = payment.getChange();
            }

            if (!payment.getCard().isZero()) {
                // Each card description is listed separately with its own amount. A leading "karta
                // " is removed from the lower-cased name before fitting to 16, so "Karta Debit"
                // becomes "debit".
                for (CardEntry2 entry : payment.getCardDescriptions()) {
                    ++paymentsCount;
                    paymentGroup = paymentGroup + "1;";
                    String cardName = entry.getName().toLowerCase();
                    if (cardName.startsWith("karta ")) {
                        cardName = cardName.replaceFirst("karta ", "");
                    }

                    payThresholds = payThresholds + String.format("", StringUtils.fit(applyVariables(cardName), 16));
                    payNames = payNames + entry.getAmount().toStringFormatted("0.00") + "/";
                }
            }

            if (!payment.getCheck().isZero()) {
                ++paymentsCount;
                paymentGroup = paymentGroup + "2;";
                payThresholds = payThresholds + StringUtils.fit(applyVariables(payment.getCheckNumber()), 16) + "\r";
                payNames = payNames + payment.getCheck().toStringFormatted("0.00") + "/";
            }

            if (!payment.getCoupon().isZero()) {
                for (CardEntry2 entry : payment.getCouponDescriptions()) {
                    ++paymentsCount;
                    paymentGroup = paymentGroup + "3;";
                    String voucherName = entry.getName().toLowerCase();
                    if (voucherName.startsWith("")) {
                        voucherName = voucherName.replaceFirst("", "");
                    }

                    payThresholds = payThresholds + String.format("", StringUtils.fit(applyVariables(voucherName), 16));
                    payNames = payNames + entry.getAmount().toStringFormatted("0.00") + "/";
                }
            }

            if (!payment.getMoneyTransfer().isZero()) {
                ++paymentsCount;
                paymentGroup = paymentGroup + "4;";
                payThresholds = payThresholds + MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.przelew");
                payNames = payNames + payment.getMoneyTransfer().toStringFormatted("0.00") + "/";
            }

            if (!payment.getResidual().isZero()) {
                ++paymentsCount;
                paymentGroup = paymentGroup + "4;";
                payThresholds = payThresholds + "\r";
                payNames = payNames + payment.getResidual().toStringFormatted("0.00") + "/";
            }

            if (!payment.getCredit().isZero()) {
                ++paymentsCount;
                paymentGroup = paymentGroup + "5;";
                payThresholds = payThresholds + StringUtils.fit(applyVariables(payment.getCreditCardCode()), 16) + "\r";
                payNames = payNames + payment.getCredit().toStringFormatted("0.00") + "/";
            }
            break;
        }

        // Every foreign-currency payment with a non-zero foreign amount is added under code 4. Its
        // label combines the foreign amount, currency code and rate fitted to 16, and its amount
        // is getTotal in the base currency.
        for (Payment4 payment : payments) {
            if (!payment.isDefaultCurrency() && !payment.getTotalInCurrency().isZero()) {
                ++paymentsCount;
                paymentGroup = paymentGroup + "4;";
                payThresholds = payThresholds + StringUtils.fit(String.format("", payment.getTotalInCurrency().toStringFormatted("#.##"), payment.getCurrencyCode(), payment.getCurrencyRate().toStringFormatted("#.####")), 16) + "\r";
                payNames = payNames + payment.getTotal().toStringFormatted("0.00") + "/";
            }
        }

        INumber grossOverride = null;
        INumber totalToPrint;
        if (grossOverride != null && !grossOverride.isZero()) {
            totalToPrint = TNumbersFactory.createNumber(grossOverride);
        } else {
            totalToPrint = TNumbersFactory.createNumber(total);
        }

        // Amount due is the driver total plus deposits sold minus deposits returned. Example:
        // total 20.00, receiptBuffer 1.00 and slipBuffer 0.50 give 20.50. A negative result sets
        // the sign flag in the command, and its absolute value is sent.
        INumber dueAmount = totalToPrint.add(receiptBuffer.getTotal()).subtract(slipBuffer.getTotal());
        String paymentSumString;
        // The cashier field normally carries the cashier name fitted to 17. With
        // printNipNumberOnCashierField set, a line that findNipLine finds in extras replaces it.
        if (printNipNumberOnCashierField) {
            if (findNipLine(extras, 17, true) != null) {
                paymentSumString = findNipLine(extras, 17, true);
            } else {
                paymentSumString = StringUtils.fit(applyVariables(formatCashierName(cashier)), 17);
            }
        } else {
            paymentSumString = StringUtils.fit(applyVariables(formatCashierName(cashier)), 17);
        }

        // dataToSend packs the counts, the sign and discount codes, the operator code fitted to 8,
        // the system number and all the lists above. Only printTransactionLine sends it, after the
        // payment lines.
        String dataToSend = String.format("", itemsCount, 3, 0, dueAmount.signum() == -1 ? 1 : 0, discType, receiptBuffer.size(), slipBuffer.size(), 1, paymentsCount, 0, 1, paymentGroup, StringUtils.fit(operatorCode, 8), paymentSumString, ((TransactionRecord4) receipt).systemNumber, itemsString, payThresholds, discountCodesString, discountImages, discountValuesParam, discountValuesString, "", totalToPrint.toStringFormatted("0.00"), dueAmount.abs().toStringFormatted("0.00"), finalDiscount.getAmount().abs().toStringFormatted("0.00"), totalReturn.toStringFormatted("0.00"), payNames, "0.00", discountImagesParam, discountRateString);

        // Order matters: payment lines first, then the closing command, then extra lines. reset
        // runs only if all three succeed.
        try {
            printPayments(paymentGroup, payThresholds, payNames, totalReturn);
            printTransactionLine(dataToSend);
            printExtraLines(extras);
            reset();
        } catch (ReceiptHandledException error) {
            // On failure a checksummed command is written and the exception rethrown with
            // currentTransaction still set. The next openDocument can then tell from the receipt
            // counter whether this receipt printed.
            writeLine(wrapWithChecksum(""));
            throw error;
        }

        logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.###_Zakonczono_poprawnie"), 0);
        // Cleared only after success, which is what gives the leftover check in openDocument and
        // the counter check in cancel something to compare.
        currentTransaction = null;

        try {
            // Marketing text is best effort: any exception, unchecked ones included, is swallowed,
            // so the method still returns its result after a printed receipt.
            printMarketingText(extras);
        } catch (Exception ignored) {
        }

        return PrinterFactory3.createEmptyResult();
    }

    /**
     * Writes a change line when realPaymentTotal is non-zero, then one line per group code built
     * from field i of groups (';'), names ('\r') and amounts ('/'). These writes carry no status
     * check. Example: groups "1;2;", names "debit\r123\r" and amounts "10.00/5.00/" give (1,
     * 10.00, debit) for field 0 and (2, 5.00, 123) for field 1.
     */
    protected void printPayments(String groups, String names, String amounts, INumber realPaymentTotal) throws ReceiptHandledException {
        if (!realPaymentTotal.isZero()) {
            writeLine(wrapWithChecksum(String.format("", 0, realPaymentTotal.toStringFormatted("0.00"), applyVariables(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.GOTOWKA")))));
        }

        // The line count comes from groups alone, so names and amounts need at least as many
        // fields.
        int codeCount = StringUtils.countFields(groups, ";");

        for (int i = 0; i < codeCount; ++i) {
            String group = StringUtils.fieldAt(groups, i, ";");
            String name = StringUtils.fieldAt(names, i, "\r");
            String amount = StringUtils.fieldAt(amounts, i, "/");
            writeLine(wrapWithChecksum(String.format("", group, amount, name)));
        }
    }

    /**
     * Prints the lines below the receipt. Every write is guarded on its own, so a failure is
     * logged as a warning and printing goes on instead of failing createReport after its closing
     * command.
     */
    protected void printExtraLines(ReceiptExtra[] extras) throws ReceiptHandledException {
        try {
            writeLine(wrapWithChecksum(""));
        } catch (ReceiptHandledException error) {
            logger.log(Level.WARNING, MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_podczas_drukowania_linii_platnosci"), error);
        }

        for (ReceiptExtra extra : extras) {
            int lineType;
            // Only four field types are printed, as printer line types CUSTOMER_CARD 6,
            // TRANSACTION_NUMBER 0, LS_POINTS 1 and LS_POINTS_TOTAL 2. Any other type is skipped
            // by continue, and values are fitted to 25 characters.
            switch (extra.getFieldType()) {
                case CUSTOMER_CARD:
                    lineType = 6;
                    break;
                case TRANSACTION_NUMBER:
                    lineType = 0;
                    break;
                case LS_POINTS:
                    lineType = 1;
                    break;
                case LS_POINTS_TOTAL:
                    lineType = 2;
                    break;
                default:
                    continue;
            }

            try {
                if (lineType >= 0) {
                    writeLine(wrapWithChecksum(String.format("", lineType, StringUtils.fit(extra.getValue(), 25))));
                }
            } catch (ReceiptHandledException error) {
                logger.log(Level.WARNING, MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_podczas_drukowania_dodatkowej_linii_info_pod_paragonem"), error);
            }
        }

        String closingLine = String.format("");

        try {
            writeLine(wrapWithChecksum(closingLine));
        } catch (ReceiptHandledException error) {
            logger.log(Level.WARNING, MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_podczas_drukowania_dodatkowej_linii_info_pod_paragonem"), error);
        }
    }

    /**
     * Common path of addItem (isSoleLine false) and addLine (isSoleLine true). It formats one sale
     * line: name and tax marker fitted to 40, quantity with 3 decimals, the tax letter from
     * getFontCode, and prices with 2. It sends the line with a 4000 ms timeout, then updates total
     * and discountTotal.
     */
    protected void addSaleLine(Receipt15 receipt, String itemName, String barcode,
                               TaxGroup vatRate, INumber quantity, INumber unitPriceGross, Discount3 itemDiscount,
                               boolean isSoleLine, boolean useUnitPrice) throws ReceiptHandledException {
        checkTransactionOwner(receipt);
        String itemWithTaxCode = formatTextLine(itemName, vatRate, 1, 40, ' ');
        INumber displayPrice;
        INumber lineTotal;
        INumber lineDiscount;
        // With printLineDiscount the printer gets the undiscounted unit price and line value plus
        // a separate discount. Example: 3 × 10.00 with a calculateLineAmount of 27.00 gives
        // lineTotal 30.00 and lineDiscount 3.00.
        if (printLineDiscount) {
            displayPrice = unitPriceGross;
            lineTotal = quantity.multiply(unitPriceGross).round(2);
            lineDiscount = quantity.multiply(unitPriceGross).round(2).subtract(calculateLineAmount(quantity, unitPriceGross, itemDiscount, getDiscountType()));
        } else {
            // Otherwise the discount is folded into the price: lineTotal is the discounted amount
            // and the shown unit price is lineTotal / quantity to 2 places. Example: 3 × 10.00 at
            // 27.00 shows 9.00 and lineDiscount 3.00. At 28.00 the price is 9.33 and lineDiscount
            // is 30.00 − 27.99 = 2.01.
            lineTotal = calculateLineAmount(quantity, unitPriceGross, itemDiscount, getDiscountType());
            if (itemDiscount.getType() != DiscountType5.NONE && !itemDiscount.getAmount().isZero()) {
                displayPrice = lineTotal.divideStd(quantity, 2);
            } else {
                displayPrice = unitPriceGross;
            }
            lineDiscount = quantity.multiply(unitPriceGross).round(2).subtract(quantity.multiply(displayPrice).round(2));
        }

        String lineTemplate;
        // The discount form of the line is used only when discounts are printed separately, the
        // discount has a type and a non-zero amount, and it actually changes the value. A zero
        // lineDiscount falls back to the plain line.
        if (printLineDiscount && itemDiscount.getType() != DiscountType5.NONE && !itemDiscount.getAmount().isZero() && !lineDiscount.isZero()) {
            int itemCode;
            // Item discount codes: RATE gives 2 when positive and 4 otherwise; VALUE gives 1 when
            // positive and 3 otherwise. These differ from the receipt-level codes in createReport.
            switch (itemDiscount.getType()) {
                case RATE:
                    itemCode = itemDiscount.getAmount().signum() > 0 ? 2 : 4;
                    break;
                case VALUE:
                    itemCode = itemDiscount.getAmount().signum() > 0 ? 1 : 3;
                    break;
                default:
                    itemCode = 0;
            }

            // The discount name is fitted to 20, and an empty name sends 0 instead of 16 in its
            // flag field. The amount goes out without its sign, the code carrying the direction. A
            // sole line sends line number 0.
            String itemStr = StringUtils.fit(itemDiscount.getName(), 20);
            lineTemplate = String.format("", isSoleLine ? 0 : printLineNo, itemCode, itemStr.isEmpty() ? 0 : 16, itemWithTaxCode, quantity.toStringFormatted("0.000"), getFontCode(vatRate), displayPrice.toStringFormatted("0.00"), lineTotal.toStringFormatted("0.00"), itemDiscount.getAmount().signum() < 0 ? itemDiscount.getAmount().negate().toStringFormatted("0.00") : itemDiscount.getAmount().toStringFormatted("0.00"), applyVariables(itemStr));
        } else {
            lineTemplate = String.format("", isSoleLine ? 0 : printLineNo, itemWithTaxCode, quantity.toStringFormatted("0.000"), getFontCode(vatRate), displayPrice.toStringFormatted("0.00"), lineTotal.toStringFormatted("0.00"));
        }

        // printLineNo grows for every line, including addLine ones, even though those send 0.
        ++printLineNo;
        printUnderTimeout(wrapWithChecksum(lineTemplate), 4000);
        if (isSoleLine) {
            // addLine amounts are subtracted from total and discountTotal, addItem amounts added.
            // total always takes calculateLineAmount's discounted value, whatever
            // printLineDiscount is.
            total = total.subtract(calculateLineAmount(quantity, unitPriceGross, itemDiscount, getDiscountType()));
            discountTotal = discountTotal.subtract(lineDiscount);
        } else {
            total = total.add(calculateLineAmount(quantity, unitPriceGross, itemDiscount, getDiscountType()));
            discountTotal = discountTotal.add(lineDiscount);
        }
    }

    /**
     * Does nothing for a receipt marked cancelled in openDocument. Quantity is rounded to 3
     * decimals and unit price to 2 before addSaleLine, so the printer and total both see the
     * rounded values.
     */
    @Override
    public void addItem(Receipt15 receipt, String itemName, String barcode,
                                    TaxGroup vatRate, INumber quantity, INumber unitPrice, Discount3 discount,
                                    String[] extraLines, String extraText, boolean useUnitPrice)
            throws ReceiptHandledException {
        if (receipt != null && ((TransactionRecord4) receipt).cancelled) {
            return;
        }

        logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.###_Wartosci_przeslane_przez_paragon_") + quantity + MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.szt._x_") + unitPrice + "" + quantity.multiply(unitPrice), 1);
        addSaleLine(receipt, itemName, barcode, vatRate, quantity.round(3), unitPrice.round(2), discount, false, useUnitPrice);
    }

    /**
     * Same cancelled check and rounding as addItem, without the log line. isSoleLine is true, so
     * the line is numbered 0 and its amount subtracted from total.
     */
    @Override
    public void addLine(Receipt15 receipt, String itemName, String barcode, TaxGroup vatRate,
                        INumber quantity, INumber unitPrice, Discount3 discount)
            throws ReceiptHandledException {
        if (receipt != null && ((TransactionRecord4) receipt).cancelled) {
            return;
        }

        addSaleLine(receipt, itemName, barcode, vatRate, quantity.round(3), unitPrice.round(2), discount, true, false);
    }

    /**
     * Sends a deposit or fee line: the lineType chosen by addDiscount or addFee, price and
     * quantity with 2 decimals, and the next itemCounter value, under a 4000 ms timeout.
     */
    protected void printCounterLine(int lineType, INumber quantity, INumber price) throws ReceiptHandledException {
        printUnderTimeout(wrapWithChecksum(String.format("", lineType, price.toStringFormatted("0.00"), itemCounter++, quantity.toStringFormatted("0.00"))), 4000);
    }

    /**
     * Registers a counter line. Positive quantities go to receiptBuffer with line type 6; zero or
     * negative ones go to slipBuffer with type 10. Both are stored and printed as the absolute
     * quantity with the price rounded to 2, and the buffers later feed the deposit lists and the
     * amount due in createReport.
     */
    @Override
    public void addDiscount(Receipt15 receipt, String name, INumber quantity, INumber price, Discount3 discount) throws ReceiptHandledException {
        if (receipt != null && ((TransactionRecord4) receipt).cancelled) {
            return;
        }

        logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.###_Opakowanie_") + name, 1);
        checkTransactionOwner(receipt);
        INumber roundedPrice = price.round(2);
        // isPackageFractionalQuantityAllowed returns true in this class, so this test cannot throw
        // unless that method is overridden.
        if (!isPackageFractionalQuantityAllowed() && quantity.getPrecission() < 0) {
            throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Ilosc_opakowan_nie_moze_byc_liczba_ulamkowa"), createPrinterError(ErrorCode3.OPERATION_NOT_POSSIBLE, 0));
        }
        int lineType;
        if (quantity.signum() > 0) {
            lineType = 6;
            receiptBuffer.add(name, quantity.abs(), roundedPrice);
        } else {
            lineType = 10;
            slipBuffer.add(name, quantity.abs(), roundedPrice);
        }

        printCounterLine(lineType, quantity.abs(), roundedPrice);
    }

    /**
     * Mirrors addDiscount with line types 7 for positive quantities and 11 for zero or negative
     * ones. Entries share receiptBuffer and slipBuffer with addDiscount lines and feed the same
     * sums.
     */
    @Override
    public void addFee(Receipt15 receipt, String name,
                                       INumber quantity, INumber price) throws ReceiptHandledException {
        if (receipt != null && ((TransactionRecord4) receipt).cancelled) {
            return;
        }

        checkTransactionOwner(receipt);
        INumber roundedPrice = price.round(2);
        if (!isPackageFractionalQuantityAllowed() && quantity.getPrecission() < 0) {
            throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Ilosc_opakowan_nie_moze_byc_liczba_ulamkowa"), createPrinterError(ErrorCode3.OPERATION_NOT_POSSIBLE, 0));
        }
        int lineType;
        if (quantity.signum() > 0) {
            lineType = 7;
            receiptBuffer.add(name, quantity.abs(), roundedPrice);
        } else {
            lineType = 11;
            slipBuffer.add(name, quantity.abs(), roundedPrice);
        }

        printCounterLine(lineType, quantity.abs(), roundedPrice);
    }

    /**
     * Refuses to cancel a receipt the printer has already closed. After readStatus, a printer
     * counter exactly one past the recorded sequence number (recorded 41, printer 42) raises
     * TRANSACTION_ERROR. Otherwise per-receipt state is reset and a checksummed command is sent
     * with a 2000 ms timeout; currentTransaction itself stays set.
     */
    @Override
    @SneakyThrows
    public void cancel() throws ReceiptHandledException {
        if (currentTransaction != null) {
            readStatus();
            if (((TransactionRecord4) currentTransaction).sequenceNumber == status.receiptNumber - 1) {
                logMessage("", MessageBundle13.getInstance().getString(""), 0);
                throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Tego_paragonu_nie_mozna_juz_anulowac._Zostal_juz_poprawnie_wydrukowany_na_drukarce._Ten_paragon_nalezy_ZAPISAC."), createPrinterError(ErrorCode3.TRANSACTION_ERROR, 0));
            }
        }

        reset();
        printUnderTimeout(wrapWithChecksum(""), 2000);
    }

    /**
     * Sends byte 5 and returns status bit 2 of the reply, the bit logged as the transaction flag.
     * A true result means a receipt is open on the printer, which is how openPort, openDocument
     * and printTransactionLine use it.
     */
    @Override
    @SneakyThrows
    public boolean isPrinterReady() {
        // The status byte is read only after waitForPrinter has seen a ready, error-free state.
        openPort();
        waitForPrinter();

        byte statusByte;
        try {
            logMessage("", "", 0);
            serialPort.writeByte((byte) 5, true);

            // skip XON bytes
            while ((statusByte = serialPort.readByte()) == 17) {
            }

            // A read that yields no byte (a timeout) is turned into IO_ERROR by the catch below,
            // which also converts any port exception.
            if (serialPort.getBytesReceived() == 0) {
                throw new Exception();
            }
        } catch (Exception error) {
            throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_komunikacji_z_drukarka"), createPrinterError(ErrorCode3.IO_ERROR, 0));
        }

        boolean inTransaction = (statusByte & 2) != 0;
        logMessage("", String.format("", Integer.toString(statusByte, 2), inTransaction), 0);
        return inTransaction;
    }

    /**
     * Sends a dated report command built from the printer's own clock, not the host's, under a
     * 30000 ms timeout that is restored on success and on failure. The operator line is attached
     * only when operator and operatorId are both set and printCashierLogins is off. A forced clock
     * correction follows; its failure is only logged.
     */
    @Override
    public void printPayments(Totalizer[] totalizers, Cashier worker, String account) throws ReceiptHandledException {
        openPort();
        int previousTimeout = serialPort.getTimeout();
        CalendarDate printerDate = getPrinterClock();

        try {
            serialPort.setTimeout(30000);
            String accountStr = "";
            if (operatorId != null && operator != null) {
                accountStr = String.format("", StringUtils.fit(operatorId, 8), StringUtils.fit(applyVariables(formatCashierName(operator)), 17));
            }

            // Years are sent as year % 2000, the offset from 2000.
            sendWithRetry(wrapWithChecksum(String.format("", printerDate.getYear() % 2000, printerDate.getMonth(), printerDate.getDayOfMonth(), printCashierLogins ? "" : accountStr)));
            serialPort.setTimeout(previousTimeout);
        } catch (ReceiptHandledException error) {
            serialPort.setTimeout(previousTimeout);
            throw error;
        }

        try {
            synchronizeClock(true);
        } catch (ReceiptHandledException error) {
            logger.log(Level.WARNING, MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Nie_powiodla_sie_korekta_czasu_na_drukarce._") + error.getMessage());
        }
    }

    /**
     * Maps the range to report codes FULL 0, SUMMARY 1, MONTHLY_FULL 6 and MONTHLY_SUMMARY 7;
     * anything else keeps 0. From and to dates go out as year % 2000, month and day, under a
     * 300000 ms timeout restored on both paths.
     */
    @Override
    public void exportReport(CalendarDate fromDate, CalendarDate toDate, PeriodicReportOptions range) throws ReceiptHandledException {
        openPort();
        int previousTimeout = serialPort.getTimeout();
        int reportType = 0;
        switch (range) {
            case FULL:
                reportType = 0;
                break;
            case SUMMARY:
                reportType = 1;
                break;
            case MONTHLY_FULL:
                reportType = 6;
                break;
            case MONTHLY_SUMMARY:
                reportType = 7;
                break;
            default:
                break;
        }

        try {
            serialPort.setTimeout(300000);
            String operatorLine = "";
            if (operatorId != null && operator != null) {
                operatorLine = String.format("", StringUtils.fit(operatorId, 8), StringUtils.fit(applyVariables(formatCashierName(operator)), 17));
            }

            sendWithRetry(wrapWithChecksum(String.format("", fromDate.getYear() % 2000, fromDate.getMonth(), fromDate.getDayOfMonth(), toDate.getYear() % 2000, toDate.getMonth(), toDate.getDayOfMonth(), reportType, printCashierLogins ? "" : operatorLine)));
            serialPort.setTimeout(previousTimeout);
        } catch (ReceiptHandledException error) {
            serialPort.setTimeout(previousTimeout);
            throw error;
        }
    }

    /**
     * Builds a ReceiptSettings2 from a fresh readStatus. flags is a bit set: 1 copies the receipt
     * number into settings.fontSize, 2 the cash balance into amount, 4 adds one row per used rate
     * slot, and 8 copies width, header and mode. Flags 5 fills the receipt number and the rate
     * rows only.
     */
    @Override
    public PrinterStatusInfo getTotalizerReport(int flags) throws ReceiptHandledException {
        int rateCount = 0;
        int itemIndex = 0;
        readStatus();
        // rateCount counts the slots not holding 101; slots holding 100 are counted.
        for (INumber rate : status.totalizerValues) {
            // 101 marks an unused rate slot
            if (rate.compareTo(TNumbersFactory.createNumber(101)) != 0) {
                ++rateCount;
            }
        }

        ReceiptSettings2 settings = new ReceiptSettings2(this, rateCount, "Posnet Thermal 1.02");
        if ((flags & 1) > 0) {
            settings.fontSize = status.receiptNumber;
            settings.doubleHeight = true;
        }

        if ((flags & 2) > 0) {
            settings.amount = TNumbersFactory.createNumber(status.cashBalance);
            settings.centered = true;
        }

        if ((flags & 4) > 0) {
            for (int slot = 0; slot < status.totalizerValues.length; ++slot) {
                if (status.totalizerValues[slot].compareTo(TNumbersFactory.createNumber(101)) != 0) {
                    INumber rate;
                    boolean exempt;
                    // Slot value 100 is reported as exempt with rate 0; other values are the rate
                    // in percent.
                    if (status.totalizerValues[slot].compareTo(TNumbersFactory.createNumber(100)) == 0) {
                        rate = TNumbersFactory.createNumber(0);
                        exempt = true;
                    } else {
                        rate = TNumbersFactory.createNumber(status.totalizerValues[slot]);
                        exempt = false;
                    }

                    // Net is derived from the slot's VAT value as gross / (1 + rate / 100), with
                    // the multiplier to 4 places and the result to 2. Example: rate 23 and 123.00
                    // give multiplier 1.2300 and net 100.00. Exempt slots divide by 1.
                    INumber multiplier = rate.divideStd(TNumbersFactory.HUNDRED, 4).add(TNumbersFactory.createNumber(1));
                    INumber net = status.vatValues[slot].divideStd(multiplier, 2);
                    // Rows are lettered 'A' + slot, so slot 2 is 'C'. itemIndex counts only used
                    // slots: with slot 1 unused, indexes stay consecutive while the letters skip
                    // 'B'.
                    settings.addItem(itemIndex++, rate, exempt, (char) (65 + slot), net, status.vatValues[slot]);
                }
            }

            settings.inverted = true;
        }

        if ((flags & 8) > 0) {
            settings.printWidth = status.printWidth;
            settings.header = status.header;
            settings.footer = "";
            // printMode 1 is reported as FISCAL, any other value as TRAINING.
            settings.mode = status.printMode == 1 ? FiscalMode.FISCAL : FiscalMode.TRAINING;
            settings.cut = true;
            settings.openDrawer = true;
            settings.printLogo = true;
            settings.reversed = true;
        }

        return settings;
    }

    /**
     * Prints the sales summary command and then the totals footer document, in that order; a
     * failure in the first prevents the second.
     */
    @Override
    public void setConfig(ShiftReport cashStatus) throws ReceiptHandledException {
        printSalesSummary(cashStatus, false);
        printTotalsFooter(cashStatus);
    }

    /**
     * Sends one status-checked summary command. Payment codes, each prefixed by ';', go into
     * subunitSymbol, labels into currencyAmounts and amounts ending in '/' into densityList, kept
     * in step. Amounts passed through checkNonNegative are printed as zero when negative, with a
     * message shown.
     */
    protected void printSalesSummary(ShiftReport status, boolean isPartialReport) throws ReceiptHandledException {
        String currencyAmounts = "";
        String densityList = "";
        String subunitSymbol = "";
        int paymentCount = 0;
        String fromDate = status.getStartTime().format("");
        String toDate = status.getEndTime().format("");
        // only the first payment in the base currency is itemized here
        for (Payment4 payment : status.getPayments()) {
            if (!payment.isDefaultCurrency()) {
                continue;
            }
            if (!payment.getCard().isZero()) {
                ++paymentCount;
                subunitSymbol = subunitSymbol + ";1";
                currencyAmounts = currencyAmounts + StringUtils.fit(applyVariables(payment.getCardCode()), 16) + "\r";
                densityList = densityList + checkNonNegative(payment.getCard(), "Stan kasy dla karta p\u0142atnicza").toStringFormatted("0.00") + "/";
            }

            if (!payment.getCheck().isZero()) {
                ++paymentCount;
                subunitSymbol = subunitSymbol + ";2";
                currencyAmounts = currencyAmounts + StringUtils.fit(applyVariables(payment.getCheckNumber()), 16) + "\r";
                densityList = densityList + checkNonNegative(payment.getCheck(), "").toStringFormatted("0.00") + "/";
            }

            if (!payment.getCoupon().isZero()) {
                ++paymentCount;
                subunitSymbol = subunitSymbol + ";3";
                currencyAmounts = currencyAmounts + "\r";
                densityList = densityList + checkNonNegative(payment.getCoupon(), "").toStringFormatted("0.00") + "/";
            }

            if (!payment.getMoneyTransfer().isZero()) {
                ++paymentCount;
                subunitSymbol = subunitSymbol + ";4";
                currencyAmounts = currencyAmounts + MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.przelew");
                densityList = densityList + checkNonNegative(payment.getMoneyTransfer(), "Stan kasy dla przelew").toStringFormatted("0.00") + "/";
            }

            if (!payment.getResidual().isZero()) {
                ++paymentCount;
                subunitSymbol = subunitSymbol + ";4";
                currencyAmounts = currencyAmounts + "\r";
                densityList = densityList + checkNonNegative(payment.getResidual(), "Stan kasy w pozosta\u0142ych formach p\u0142atno\u015bci").toStringFormatted("0.00") + "/";
            }

            if (!payment.getCredit().isZero()) {
                ++paymentCount;
                subunitSymbol = subunitSymbol + ";5";
                currencyAmounts = currencyAmounts + StringUtils.fit(applyVariables(payment.getCreditCardCode()), 16) + "\r";
                densityList = densityList + checkNonNegative(payment.getCredit(), "Stan kasy dla kart kredytowych").toStringFormatted("0.00") + "/";
            }
            break;
        }

        // Every foreign-currency payment adds a code 4 entry even when its foreign amount is zero,
        // unlike createReport, which skips zero ones.
        for (Payment4 payment : status.getPayments()) {
            if (!payment.isDefaultCurrency()) {
                ++paymentCount;
                subunitSymbol = subunitSymbol + ";4";
                currencyAmounts = currencyAmounts + StringUtils.fit(String.format("", payment.getTotalInCurrency().toStringFormatted("#.##"), payment.getCurrencyCode(), payment.getCurrencyRate().toStringFormatted("#.####")), 16) + "\r";
                densityList = densityList + checkNonNegative(payment.getTotal(), "Stan kasy w walucie " + payment.getCurrencyCode()).toStringFormatted("0.00") + "/";
            }
        }

        // Balance, cash sales, revenue and expense are replaced by zero when negative, each with a
        // message naming the value.
        INumber balance = checkNonNegative(status.getTotalCash(), "Stan kasy");
        INumber cashSales = checkNonNegative(status.getTotalCashSale(), "Got\u00f3wka - sprzeda\u017c got\u00f3wkowa");
        INumber revenue = checkNonNegative(status.getTotalIncome(), "Przych\u00f3d");
        INumber expense = checkNonNegative(status.getTotalOutcome(), "Rozch\u00f3d");
        sendWithRetry(wrapWithChecksum(String.format("", 1, 1, paymentCount, 1, subunitSymbol, StringUtils.fit(status.getEcrNumber(), 2), StringUtils.fit(applyVariables(formatCashierName(status.getCashier())), 32), fromDate, toDate, currencyAmounts, "\r", "\r", revenue.toStringFormatted("0.00"), cashSales.toStringFormatted("0.00"), status.getTotalCash().toStringFormatted("0.00"), expense.toStringFormatted("0.00"), status.getTotalSale().toStringFormatted("0.00"), densityList, status.getTotalSale().toStringFormatted("0.00"), status.getTotalSale().toStringFormatted("0.00"), status.getVatTotal().toStringFormatted("0.00"), status.getVatTotal().toStringFormatted("0.00"), balance.toStringFormatted("0.00"), status.getReceiptCount(), status.getTotalCanceledReceiptCount(), status.getTotalStornoCount())));
    }

    /**
     * Sends a shift totals command with three presence flags and amounts: card plus credit, cash,
     * and coupon plus residual. The loop has no break, so with several base-currency payments the
     * last one supplies all three sums. The balance is total cash clamped at zero, without
     * checkNonNegative's message.
     */
    protected void printShiftTotals(ShiftReport status) throws ReceiptHandledException {
        INumber cardTotal = TNumbersFactory.ZERO;
        INumber cashTotal = TNumbersFactory.ZERO;
        INumber otherTotal = TNumbersFactory.ZERO;
        Payment4[] payments = status.getPayments();
        String fromDate = status.getStartTime().format("");
        String toDate = status.getEndTime().format("");

        for (Payment4 payment : payments) {
            if (payment.isDefaultCurrency()) {
                cardTotal = payment.getCard().add(payment.getCredit());
                cashTotal = payment.getCash();
                otherTotal = payment.getCoupon().add(payment.getResidual());
            }
        }

        INumber balance = status.getTotalCash().signum() == -1 ? TNumbersFactory.ZERO : status.getTotalCash();
        String cashierName = StringUtils.fit(applyVariables(formatCashierName(status.getCashier())), 32);
        sendWithRetry(wrapWithChecksum(String.format("", cardTotal.isZero() ? 0 : 1, cashTotal.isZero() ? 0 : 1, otherTotal.isZero() ? 0 : 1, MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.kasjera"), cashierName, "\r\r\r\r\r\r\r", "\r\r\r", "\r\r\r", fromDate, toDate, status.getTotalIncome().toStringFormatted("0.00"), status.getTotalCashSale().toStringFormatted("0.00"), cardTotal.toStringFormatted("0.00"), "", cashTotal.toStringFormatted("0.00"), "", otherTotal.toStringFormatted("0.00"), "", status.getTotalCash().toStringFormatted("0.00"), status.getTotalSale().toStringFormatted("0.00"), status.getTotalSale().toStringFormatted("0.00"), status.getVatTotal().toStringFormatted("0.00"), balance.toStringFormatted("0.00"), status.getReceiptCount(), status.getTotalCanceledReceiptCount(), status.getTotalStornoCount())));
    }

    /**
     * Section 4 document: header, one line per payment with currency code and foreign amount, a
     * type 7 line, the total income on type 27, then a status-checked finishDocument.
     */
    protected void printTotalsFooter(ShiftReport cashStatus) throws ReceiptHandledException {
        int section = 4;
        printHeaderCommand(section, 0);
        for (Payment4 payment : cashStatus.getPayments()) {
            printLineWith(section, 3, payment.getCurrencyCode() + " " + payment.getTotalInCurrency().toStringFormatted("0.00"));
        }

        printLineWith(section, 7, "");
        printLineWith(section, 27, cashStatus.getTotalIncome().toStringFormatted("0.00"));
        finishDocument(section);
    }

    /**
     * Stores the operator for later report and cash-operation lines. With printCashierLogins,
     * every call sends a login with the name fitted to 32 and the account fitted to 8; otherwise
     * only the account is sent, and only once, because headerSent is never cleared.
     */
    @Override
    public void beginDocument(Cashier worker, String account) throws ReceiptHandledException {
        operator = worker;
        operatorId = account;
        if (printCashierLogins) {
            sendWithRetry(wrapWithChecksum(String.format("", StringUtils.fit(applyVariables(formatCashierName(worker)), 32), StringUtils.fit(account, 8))));
        } else if (!headerSent) {
            headerSent = true;
            sendWithRetry(wrapWithChecksum(String.format("", StringUtils.fit(account, 8))));
        }
    }

    /**
     * Sends the logout only when cashier logins are printed; operator and operatorId stay set.
     */
    @Override
    public void endDocument(Cashier worker, String account) throws ReceiptHandledException {
        if (printCashierLogins) {
            sendWithRetry(wrapWithChecksum(String.format("", StringUtils.fit(applyVariables(formatCashierName(worker)), 32), StringUtils.fit(account, 8))));
        }
    }

    /**
     * Queries the printer and parses year, month, day, hour and minute from fields 0 to 4 of the
     * framed reply. A year field y becomes y + 2000.
     */
    @Override
    public CalendarDate getPrinterClock() throws ReceiptHandledException {
        try {
            writeLine("");
            String response = readResponse();
            int year = Integer.valueOf(StringUtils.fieldAt(response, 0, ";/").replace("", ""));
            int month = Integer.valueOf(StringUtils.fieldAt(response, 1, ";/"));
            int day = Integer.valueOf(StringUtils.fieldAt(response, 2, ";/"));
            int hour = Integer.valueOf(StringUtils.fieldAt(response, 3, ";/"));
            int minute = Integer.valueOf(StringUtils.fieldAt(response, 4, ";/"));

            try {
                return DateFactory.of(year + 2000, month, day, hour, minute);
            } catch (DateException error) {
                throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_odczytu_czasu_z_drukarki"), createPrinterError(ErrorCode3.IO_ERROR, 0));
            }
        } catch (NumberFormatException error) {
            throw new ReceiptHandledException(error.getMessage(), error);
        }
    }

    /**
     * Sends a status-checked command carrying the operator line, or without it when
     * printCashierLogins is on. The line exists only when operator and operatorId are both set.
     */
    public void printDateLine() throws ReceiptHandledException {
        String str = "";
        if (operatorId != null && operator != null) {
            str = String.format("", StringUtils.fit(operatorId, 8), StringUtils.fit(applyVariables(formatCashierName(operator)), 17));
        }

        sendWithRetry(wrapWithChecksum(String.format("", printCashierLogins ? "" : str)));
    }

    /**
     * Writes a raw command without checksum; any failure, a port failure included, is only printed
     * to standard error.
     */
    public void resetPrinter() {
        try {
            writeLine("");
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Sends the number inside a checksummed command; the serial port timeout itself is not
     * changed.
     */
    @Override
    public void setTimeout(int command) throws ReceiptHandledException {
        writeLine(wrapWithChecksum("" + command + ""));
    }

    @Override
    public void setFlag(String flag, boolean value) {
    }

    /**
     * Sends the amount with 2 decimals, then '/' and, unless logins are printed, the operator
     * line, in one status-checked command.
     */
    @Override
    public void printSimplePayment(Cashier worker, String pos, INumber amount, String currency, String comment) throws ReceiptHandledException {
        String operatorLine = "";
        if (operatorId != null && operator != null) {
            operatorLine = String.format("", StringUtils.fit(operatorId, 8), StringUtils.fit(applyVariables(formatCashierName(operator)), 17));
        }
        sendWithRetry(wrapWithChecksum("" + amount.toStringFormatted("0.00") + "/" + (printCashierLogins ? "" : operatorLine)));
    }

    /**
     * Built the same way as printSimplePayment, from its own command literal.
     */
    @Override
    public void printSimpleChange(Cashier worker, String pos, INumber amount, String currency, String comment) throws ReceiptHandledException {
        String operatorLine = "";
        if (operatorId != null && operator != null) {
            operatorLine = String.format("", StringUtils.fit(operatorId, 8), StringUtils.fit(applyVariables(formatCashierName(operator)), 17));
        }
        sendWithRetry(wrapWithChecksum("" + amount.toStringFormatted("0.00") + "/" + (printCashierLogins ? "" : operatorLine)));
    }

    @Override
    public void printInvoicePayments(Cashier worker, String pos, String title, String comment, CashMovement[] operations) throws ReceiptHandledException {
        printCashSlip(true, worker, pos, title, comment, operations);
    }

    @Override
    public void printReceiptPayments(Cashier worker, String pos, String title, String comment, CashMovement[] operations) throws ReceiptHandledException {
        printCashSlip(false, worker, pos, title, comment, operations);
    }

    /**
     * Non-fiscal section 18 document: POS and cashier lines fitted to 26, then one numbered line
     * per CashMovement with the deposit or withdrawal label, the amount and a 3-character
     * currency. Next comes the comment wrapped at 26; finishDocument runs only if every line
     * succeeded.
     */
    protected void printCashSlip(boolean isDeposit, Cashier worker, String pos, String title, String comment, CashMovement[] operations) throws ReceiptHandledException {
        int section = 18;
        printHeaderCommand(section, 0);
        printLines(section, 0, new String[]{"", applyVariables(StringUtils.fit("Kasa: " + pos, 26))});
        printLines(section, 0, new String[]{"", applyVariables(StringUtils.fit("Kasjer: " + worker.getCashier(), 26))});
        int lineNo = 1;
        for (CashMovement operation : operations) {
            String number = String.format("", lineNo++);
            String currency = StringUtils.fit(operation.getCode(), 3);
            String text = (isDeposit ? MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.WPLATA")
                    : MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.WYPLATA")) + " " + operation.getAmount().toStringFormatted("0.00")
                    + " " + currency;
            printLines(section, 0, new String[]{number, applyVariables(text)});
        }
        String[] commentLines = StringUtils.wrapLines(comment, 26);
        // The heading is printed only when wrapping yields at least one line, so an empty comment
        // leaves no heading.
        if (commentLines.length > 0) {
            printLines(section, 0, new String[]{"", "Komentarz:"});
            for (String line : commentLines) {
                printLines(section, 0, new String[]{"", applyVariables(line)});
            }
        }
        finishDocument(section);
    }

    /**
     * Tells calculateLineAmount in addSaleLine and printBill how to treat item discounts:
     * DISCOUNT_IN_VALUE_1 when discounts are printed separately, DISCOUNT_IN_PRICE when they are
     * folded into the price.
     */
    @Override
    public DiscountMode3 getDiscountType() {
        if (printLineDiscount) {
            return DiscountMode3.DISCOUNT_IN_VALUE_1;
        }
        return DiscountMode3.DISCOUNT_IN_PRICE;
    }

    @Override
    public void flush() {
    }

    /**
     * Records the time, sends two raw commands, reads totalizers and synchronizes the clock
     * without forcing; errors from those two are only logged. Last comes readStatus, whose errors
     * propagate. lastInitMillis is set before writing because writeLine calls openPort, and a port
     * opened there then sees a fresh time and does not call initialize again.
     */
    @Override
    public void initialize() throws ReceiptHandledException {
        try {
            logger.log(Level.FINER, "--> initialize()");
            lastInitMillis = System.currentTimeMillis();
            writeLine("");
            writeLine(String.format("", 8));
            if (isZeroTotalizersAllowed()) {
                try {
                    readTotalizers();
                } catch (ReceiptHandledException error) {
                    logger.log(Level.WARNING, MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_wywolania_readStatusReceiptTotalizers()"), error);
                }
            }
            try {
                synchronizeClock(false);
            } catch (ReceiptHandledException error) {
                ErrorDetails details = error.getHandler();
                logger.log(Level.WARNING, details != null ? error.getHandler().getDetails() : error.getMessage(), error);
            }
            readStatus();
            logger.log(Level.FINER, "<-- initialize()");
        } catch (ReceiptHandledException error) {
            logger.log(Level.FINER, "<--! initialize()");
            throw error;
        }
    }

    @Override
    public boolean isCashCalculated() {
        return true;
    }

    @Override
    public boolean isDepositAsOnlyItemAllowed() {
        return true;
    }

    @Override
    public boolean isDepositReturnedInFirstLineAllowed() {
        return true;
    }

    @Override
    public boolean isDepositInFirstLineAllowed() {
        return true;
    }

    /**
     * Because this returns true, the fractional-quantity checks in addDiscount and addFee never
     * fire in this class.
     */
    @Override
    public boolean isPackageFractionalQuantityAllowed() {
        return true;
    }

    @Override
    public boolean isZeroTotalizersAllowed() {
        return true;
    }

    @Override
    public boolean supportsLongText() {
        return false;
    }

    /**
     * Prints a card payment confirmation in section 22 from printer line templates. A non-zero DCC
     * amount with a non-zero exchange rate sends the transaction to printDccSignatureSlip as free
     * text instead. Printer failures are rethrown as FiscalException3.
     */
    @Override
    public void addTransaction(TransactionRecord3 info, boolean isCopy) throws FiscalException3 {
        if (info.getDccAmount() != null && !info.getDccAmount().isZero() && info.getExchangeRate() != null && !info.getExchangeRate().isZero()) {
            printDccSignatureSlip(info, isCopy);
            return;
        }
        int section = 22;
        try {
            if (info.getTransactionType().compareTo("") == 0) {
                printHeaderCommand(section, 3);
            } else {
                printHeaderCommand(section, 0);
            }
            printCardHeader(section, info);
            if (info.getTransactionType().compareTo("") == 0) {
                printLines(section, 22, new String[0]);
            } else {
                printLines(section, 21, new String[0]);
            }
            endSection(section);
            endSection(section);
            printLines(section, 25, new String[0]);
            printLines(section, 26, new String[0]);
            endSection(section);
            if (isCopy) {
                printLines(section, 30, new String[0]);
            } else {
                printLines(section, 29, new String[0]);
            }
            finishDocument(section);
        } catch (ReceiptHandledException error) {
            throw new FiscalException3(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_podczas_wydruku_potwierdzenia"), error);
        }
    }

    /**
     * Free-text slip in section 3: full DCC details, then a signature-correct note on the copy or
     * a signature line on the original, then the EMV footer. finishDocument is in finally, so the
     * section is closed even when a line fails; the failure is rethrown as FiscalException3 with
     * the original message.
     */
    public void printDccSignatureSlip(TransactionRecord3 info, boolean isCopy) throws FiscalException3 {
        int section = 3;
        try {
            printHeaderCommand(section, 0);
            try {
                printCardDetails(section, info, false);
                printLines(section, 0, new String[]{"", ""});
                if (isCopy) {
                    printLines(section, 0, new String[]{"", applyVariables("   Signature is correct  ")});
                    printLines(section, 0, new String[]{"", ""});
                } else {
                    printLines(section, 0, new String[]{"", ""});
                    printLines(section, 0, new String[]{"", applyVariables(" ....................... ")});
                    printLines(section, 0, new String[]{"", applyVariables("   Cardholder signature  ")});
                    printLines(section, 0, new String[]{"", ""});
                }
                printCardFooter(section, info, isCopy);
            } finally {
                finishDocument(section);
            }
        } catch (ReceiptHandledException error) {
            throw new FiscalException3(error.getMessage(), error);
        }
    }

    @Override
    public void updateTransaction(TransactionRecord3 info, boolean isCopy) throws FiscalException3 {
        if (info.getDccAmount() != null && !info.getDccAmount().isZero() && info.getExchangeRate() != null && !info.getExchangeRate().isZero()) {
            printDccPinSlip(info, isCopy);
            return;
        }
        int section = 22;
        try {
            if (info.getTransactionType().compareTo("") == 0) {
                printHeaderCommand(section, 3);
            } else {
                printHeaderCommand(section, 0);
            }
            printCardHeader(section, info);
            if (info.getTransactionType().compareTo("") == 0) {
                printLines(section, 22, new String[0]);
            } else {
                printLines(section, 21, new String[0]);
            }
            endSection(section);
            printLines(section, 24, new String[0]);
            endSection(section);
            if (isCopy) {
                printLines(section, 30, new String[0]);
            } else {
                printLines(section, 29, new String[0]);
            }
            finishDocument(section);
        } catch (ReceiptHandledException error) {
            throw new FiscalException3(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_podczas_wydruku_potwierdzenia"), error);
        }
    }

    /**
     * DCC variant stating PIN verification, with an extra signature-not-required line for the one
     * tested transaction type and no signature area.
     */
    public void printDccPinSlip(TransactionRecord3 info, boolean isCopy) throws FiscalException3 {
        int section = 3;
        try {
            printHeaderCommand(section, 0);
            try {
                printCardDetails(section, info, false);
                printLines(section, 0, new String[]{"", ""});
                if (info.getTransactionType().compareTo("") == 0) {
                    printLines(section, 0, new String[]{"", applyVariables(" Signature not required  ")});
                }
                printLines(section, 0, new String[]{"", applyVariables("       PIN Verified      ")});
                printLines(section, 0, new String[]{"", ""});
                printCardFooter(section, info, isCopy);
            } finally {
                finishDocument(section);
            }
        } catch (ReceiptHandledException error) {
            throw new FiscalException3(error.getMessage(), error);
        }
    }

    /**
     * Shortest card slip: header, card data, type line and the copy or original marker. DCC
     * transactions go to printDccContactlessSlip.
     */
    @Override
    public void printTransaction(TransactionRecord3 info, boolean isCopy) throws FiscalException3 {
        if (info.getDccAmount() != null && !info.getDccAmount().isZero() && info.getExchangeRate() != null && !info.getExchangeRate().isZero()) {
            printDccContactlessSlip(info, isCopy);
            return;
        }
        int section = 22;
        try {
            if (info.getTransactionType().compareTo("") == 0) {
                printHeaderCommand(section, 3);
            } else {
                printHeaderCommand(section, 0);
            }
            printCardHeader(section, info);
            if (info.getTransactionType().compareTo("") == 0) {
                printLines(section, 22, new String[0]);
            } else {
                printLines(section, 21, new String[0]);
            }
            endSection(section);
            if (isCopy) {
                printLines(section, 30, new String[0]);
            } else {
                printLines(section, 29, new String[0]);
            }
            finishDocument(section);
        } catch (ReceiptHandledException error) {
            throw new FiscalException3(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_podczas_wydruku_potwierdzenia"), error);
        }
    }

    public void printDccContactlessSlip(TransactionRecord3 info, boolean isCopy) throws FiscalException3 {
        int section = 3;
        try {
            printHeaderCommand(section, 0);
            try {
                printCardDetails(section, info, false);
                // The terminal's receipt message is wrapped at 26 and framed by blank-field lines
                // only when present. A contactless line follows only for entry mode CONTACTLESS.
                if (info.getMessageReceipt() != null && info.getMessageReceipt().length() > 0) {
                    printLines(section, 0, new String[]{"", ""});
                    for (String line : StringUtils.wrapLines(info.getMessageReceipt(), 26)) {
                        printLines(section, 0, new String[]{"", applyVariables(line)});
                    }
                    printLines(section, 0, new String[]{"", ""});
                }
                if (info.getTransactionType().compareTo("") == 0) {
                    printLines(section, 0, new String[]{"", applyVariables(" Signature not required  ")});
                }
                if (info.getEntryMode() == CardVerificationMethod.CONTACTLESS) {
                    printLines(section, 0, new String[]{"", applyVariables("    Contactless          ")});
                    printLines(section, 0, new String[]{"", ""});
                }
                printCardFooter(section, info, isCopy);
            } finally {
                finishDocument(section);
            }
        } catch (ReceiptHandledException error) {
            throw new FiscalException3(error.getMessage(), error);
        }
    }

    @Override
    public void reprintTransaction(TransactionRecord3 info, boolean isCopy) throws FiscalException3 {
        if (info.getDccAmount() != null && !info.getDccAmount().isZero() && info.getExchangeRate() != null && !info.getExchangeRate().isZero()) {
            printDccVoidSlip(info, isCopy);
            return;
        }
        int section = 22;
        try {
            printHeaderCommand(section, 4);
            printCardHeader(section, info);
            printLines(section, 23, new String[0]);
            endSection(section);
            if (isCopy) {
                printLines(section, 30, new String[0]);
            } else {
                printLines(section, 29, new String[0]);
            }
            finishDocument(section);
        } catch (ReceiptHandledException error) {
            throw new FiscalException3(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_podczas_wydruku_potwierdzenia"), error);
        }
    }

    @Override
    public void cancelTransaction(TransactionRecord3 info, boolean isCopy) throws FiscalException3 {
        if (info.getDccAmount() != null && !info.getDccAmount().isZero() && info.getExchangeRate() != null && !info.getExchangeRate().isZero()) {
            printDccVoidSlip(info, isCopy);
            return;
        }
        int section = 22;
        try {
            printHeaderCommand(section, 4);
            String posId = new Integer(info.getPosId()).toString();
            String cashierName = StringUtils.fit(applyVariables(info.getCashierName()), 7);
            printLines(section, 0, new String[]{posId, cashierName});
            endSection(section);
            printLineWith(section, 5, new Integer(info.getTransactionNumber()).toString());
            printLines(section, 23, new String[0]);
            endSection(section);
            if (isCopy) {
                printLines(section, 30, new String[0]);
            } else {
                printLines(section, 29, new String[0]);
            }
            finishDocument(section);
        } catch (ReceiptHandledException error) {
            throw new FiscalException3(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_podczas_wydruku_potwierdzenia"), error);
        }
    }

    @Override
    public void closeTransaction(TransactionRecord3 info, boolean isCopy) throws FiscalException3 {
        reprintTransaction(info, isCopy);
    }

    /**
     * Calls printCardDetails with isVoided true, which prints the voided banner and omits the
     * closing charge or credit request. The terminal message lines here are sent without
     * applyVariables.
     */
    public void printDccVoidSlip(TransactionRecord3 info, boolean isCopy) throws FiscalException3 {
        int section = 3;
        try {
            printHeaderCommand(section, 0);
            try {
                printCardDetails(section, info, true);
                printLines(section, 0, new String[]{"", ""});
                if (info.getMessageReceipt() != null && info.getMessageReceipt().length() > 0) {
                    for (String line : StringUtils.wrapLines(info.getMessageReceipt(), 26)) {
                        printLines(section, 0, new String[]{"", line});
                    }
                    printLines(section, 0, new String[]{"", ""});
                }
                printCardFooter(section, info, isCopy);
            } finally {
                finishDocument(section);
            }
        } catch (ReceiptHandledException error) {
            throw new FiscalException3(error.getMessage(), error);
        }
    }

    /**
     * Builds the whole confirmation text with '\n' separators and prints it inside a section-3
     * document opened and finished here. The code is also split into 17-character chunks within
     * the text.
     */
    @Override
    public void handleTelekod(TelekodPrintout data, boolean isCopy) throws ProcessException {
        int section = 3;
        int mode = 0;
        try {
            printHeaderCommand(section, mode);
            StringBuilder builder = new StringBuilder();
            builder.append("\n");
            builder.append(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.$cPOTWIERDZENIE_DOLADOWANIA"));
            builder.append(String.format("",
                    isCopy ? MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.KOPIA")
                    : MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.ORYGINAL")));
            builder.append("" + StringUtils.fit(data.getDeviceId(), 26) + "\n");
            builder.append(" \n");
            // Bundle strings serve as format patterns here, so their placeholders must match the
            // arguments: an integer for the result code, strings for the session code, date values
            // for the issue and payment dates.
            builder.append(String.format(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Kasa__%19d"), data.getResultCode()));
            builder.append(String.format(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Kasjer%19s"), StringUtils.fit(applyVariables(data.getSessionCode()), 19)));
            builder.append(String.format(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Data_trans.___%1$tF_%1$tT"), data.getIssueDate()));
            if (data.getPaymentDate() != null) {
                builder.append(String.format(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Data_waznosci_%tF"), data.getPaymentDate()));
            }
            if (data.getStatusText().length() != 0) {
                builder.append(String.format("", StringUtils.fit(data.getStatusText(), 21)));
            }
            if (data.getNote().length() != 0) {
                builder.append(String.format("", StringUtils.fit(data.getNote(), 21)));
            }
            if (data.getTitle().length() != 0) {
                builder.append(String.format(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Tytulem_%17s"),
                        StringUtils.fit(applyVariables(data.getTitle()), 17)));
            }
            builder.append(String.format(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Wartosc_PLN_%13s"),
                    data.getAmount().toStringFormatted("0.00")));
            if (data.getTelecode().length() != 0) {
                String[] chunks = StringUtils.chunk(data.getTelecode(), 17);
                for (String chunk : chunks) {
                    builder.append(String.format("\nTELEKOD: %17s", chunk));
                }
            }
            builder.append("");
            builder.append(data.getFooter());
            // printText gets openDocument false because the section was opened above and is
            // finished below.
            printText(builder.toString(), 26, false);
            if (!isCopy && data.getTelecode().length() > 0) {
                // Only the original carries the full code in a separate command; a copy shows it
                // only in the text chunks.
                writeLine(wrapWithChecksum(String.format("", section, data.getTelecode())));
            }
            finishDocument(section);
        } catch (ReceiptHandledException error) {
            throw new ProcessException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_podczas_wydruku_potwierdzenia"), error);
        }
    }

    /**
     * Prints a voucher in section 25. The code goes out in its own command, followed by the title,
     * then the amount as a percentage for type procent or with the reference appended otherwise,
     * then a validity line. Missing dates print as '-'.
     */
    @Override
    public void process(PromotionEntry voucher, String title) throws CouponException {
        int section = 25;
        String validFrom = "-";
        String validTo = "-";
        try {
            printHeaderCommand(section, 0);
            endSection(section);
            writeLine(wrapWithChecksum(String.format("", section, voucher.getCode())));
            printLines(section, 0, new String[]{"", title, ""});
            if (voucher.getType() == RewardType.procent) {
                printLineWith(section, 4, voucher.getAmount().toStringFormatted("0.00") + " %");
            } else {
                printLineWith(section, 4, voucher.getAmount().toStringFormatted("0.00") + (voucher.getReference() != null && voucher.getReference().length() > 0 ? " " + voucher.getReference() : ""));
            }
            if (voucher.getStartDate() != null) {
                validFrom = voucher.getStartDate().format2("dd-MM-yyyy");
            }
            if (voucher.getEndDate() != null) {
                validTo = voucher.getEndDate().format2("dd-MM-yyyy");
            }
            printLineWith(section, 7, MessageBundle13.getInstance().getString("TFiscalPrinterThermal102._______od_") + validFrom
                    + MessageBundle13.getInstance().getString("TFiscalPrinterThermal102._do_") + validTo);
            finishDocument(section);
        } catch (ReceiptHandledException error) {
            throw new CouponException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_podczas_wydruku_bonu"), error, false);
        }
    }

    @Override
    public boolean isReady() {
        return true;
    }

    /**
     * Prints a bill payment confirmation only for ACCEPT_BILL; any other action returns without
     * printing. Fee and interest share line type 15 and appear only when non-zero.
     */
    @Override
    public void handlePrepaid(ExtendedTransactionInfo bill, boolean isCopy) throws ProcessException {
        if (bill.getAction() != ErrorAction.ACCEPT_BILL) {
            return;
        }
        try {
            int section = 22;
            printHeaderCommand(section, 1);
            String posNumber = String.valueOf(bill.getLineCount());
            String cashierName = StringUtils.fit(applyVariables(bill.getCashier()), 7);
            printLines(section, 0, new String[]{posNumber, cashierName});
            // A card type longer than 15 characters continues on a second line: a 20-character
            // type prints 15, then the remaining 5.
            printLineWith(section, 2, StringUtils.fit(bill.getCardType(), 15) + "\n");
            if (bill.getCardType().length() > 15) {
                printLineWith(section, 2, bill.getCardType().substring(15) + "\n");
            }
            if (bill.getTerminalId().length() != 0) {
                printLines(section, 3, new String[]{StringUtils.fit(bill.getTerminalId(), 8), StringUtils.fit(bill.getSerial(), 16)});
            }
            printLineWith(section, 5, StringUtils.fit(applyVariables(bill.getOperator()), 19));
            printLineWith(section, 6, StringUtils.fit(applyVariables(bill.getDateText()), 35));
            printLineWith(section, 10, String.format("", bill.getAmount().toStringFormatted("0.00")));
            if (!bill.getFee().isZero()) {
                printLineWith(section, 15, String.format("", bill.getFee().toStringFormatted("0.00")));
            }
            if (!bill.getInterest().isZero()) {
                printLineWith(section, 15, String.format("",
                        bill.getInterest().toStringFormatted(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.(odsetki)_0.00"))));
            }
            printLineWith(section, 16, String.format("", bill.getTotal().toStringFormatted("0.00")));
            // Here the copy or original marker comes before the due date and message lines,
            // whereas the card slips end with it.
            printLines(section, isCopy ? 30 : 29, new String[0]);
            if (bill.getTimestamp() != null) {
                printLineWith(section, 6, applyVariables(String.format(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Termin_platn_%-20tF"), bill.getTimestamp())));
            }
            printLineWith(section, 6, StringUtils.fit(bill.getMessage(), 34));
            finishDocument(section);
            // The authorization text is printed after the section is finished, as its own
            // section-3 document through printWrappedText.
            printWrappedText(bill.getAuthCode(), 26);
        } catch (ReceiptHandledException error) {
            throw new ProcessException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_podczas_wydruku_potwierdzenia"), error);
        }
    }

    private void printWrappedText(String text, int width) throws ReceiptHandledException {
        printText(text, width, true);
    }

    /**
     * Prints text in section 3. It applies the printer encoding, normalizes and splits lines on
     * '\n', filters them, wraps to width and fits each line to width. With openDocument false the
     * caller opens and finishes the section; nothing is sent when wrapping yields no lines.
     */
    protected void printText(String text, int width, boolean openDocument) throws ReceiptHandledException {
        int section = 3;
        int mode = 0;
        int lineMode = 0;
        String[] lines = StringUtils.split(applyVariables(text).replace("", "\n").replace("", ""), "\n");
        String filtered = "";
        for (String line : lines) {
            if (!line.contains("")) {
                filtered = filtered + line + "\n";
            }
        }
        String[] wrapped = StringUtils.wrapLines(filtered, width);
        if (wrapped.length == 0) {
            return;
        }
        if (openDocument) {
            printHeaderCommand(section, mode);
        }
        for (String line : wrapped) {
            printLines(section, lineMode, new String[]{"", StringUtils.fit(line, width)});
        }
        if (openDocument) {
            finishDocument(section);
        }
    }

    @Override
    public void printText(boolean closePort, boolean force, String reason) {
        if (closePort) {
            closePort();
        }
    }

    /**
     * Section 5 cash-state document: a cashier line, then two-line entries from printPaymentLine
     * for each non-zero cash, card, check, coupon and residual sum. The base currency comes first,
     * then every foreign currency, with numbering continuing across currencies. finishDocument is
     * in finally.
     */
    @Override
    public void removeConfig(ShiftReport cashStatus) throws ReceiptHandledException {
        int section = 5;

        try {
            printHeaderCommand(section, 0);
            printLineWith(section, 0, applyVariables(StringUtils.fit(formatCashierName(cashStatus.getCashier()), 8)));
            int lineNo = 1;
            // only the first payment in the base currency is listed here
            for (Payment4 payment : cashStatus.getPayments()) {
                if (!payment.isDefaultCurrency()) {
                    continue;
                }
                if (!payment.getCash().isZero()) {
                    printPaymentLine(lineNo++, payment.getCurrencyCode(), MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.GOTOWKA"), payment.getCash());
                }

                if (!payment.getCard().isZero()) {
                    printPaymentLine(lineNo++, payment.getCurrencyCode(), MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.KARTY"), payment.getCard());
                }

                if (!payment.getCheck().isZero()) {
                    printPaymentLine(lineNo++, payment.getCurrencyCode(), MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.CZEKI"), payment.getCheck());
                }

                if (!payment.getCoupon().isZero()) {
                    printPaymentLine(lineNo++, payment.getCurrencyCode(), MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.BONY"), payment.getCoupon());
                }

                if (!payment.getResidual().isZero()) {
                    printPaymentLine(lineNo++, payment.getCurrencyCode(), MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.INNE"), payment.getResidual());
                }
                break;
            }

            for (Payment4 payment : cashStatus.getPayments()) {
                if (!payment.isDefaultCurrency()) {
                    if (!payment.getCash().isZero()) {
                        printPaymentLine(lineNo++, payment.getCurrencyCode(), MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.GOTOWKA"), payment.getCash());
                    }

                    if (!payment.getCard().isZero()) {
                        printPaymentLine(lineNo++, payment.getCurrencyCode(), MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.KARTY"), payment.getCard());
                    }

                    if (!payment.getCheck().isZero()) {
                        printPaymentLine(lineNo++, payment.getCurrencyCode(), MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.CZEKI"), payment.getCheck());
                    }

                    if (!payment.getCoupon().isZero()) {
                        printPaymentLine(lineNo++, payment.getCurrencyCode(), MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.BONY"), payment.getCoupon());
                    }

                    if (!payment.getResidual().isZero()) {
                        printPaymentLine(lineNo++, payment.getCurrencyCode(), MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.INNE"), payment.getResidual());
                    }
                }
            }
        } finally {
            finishDocument(section);
        }
    }

    /**
     * Each entry is two commands: type 1 with the number, currency fitted to 3 and label fitted to
     * 12, then type 2 with the amount fitted to 15.
     */
    private void printPaymentLine(int lineNo, String currency, String label, INumber amount) throws ReceiptHandledException {
        String number = String.format("", lineNo);
        printLines(5, 1, new String[]{number, applyVariables(StringUtils.fit(currency, 3)), applyVariables(StringUtils.fit(label, 12)), ""});
        printLines(5, 2, new String[]{"", StringUtils.fit(amount.toStringFormatted("0.00"), 15)});
    }

    protected void printLineWith(int section, int lineType, String text) throws ReceiptHandledException {
        printLines(section, lineType, new String[]{text});
    }

    /**
     * Every template line goes through here. Section and line type head the command, then each
     * field is appended followed by '\r', so {"1", "ABC"} adds "1\rABC\r". The write is plain,
     * without the status check that finishDocument performs.
     */
    protected void printLines(int section, int lineType, String... fields) throws ReceiptHandledException {
        String command = String.format("", section, lineType);

        for (String field : fields) {
            command = command + field;
            command = command + "\r";
        }

        writeLine(wrapWithChecksum(command));
    }

    /**
     * Plain write like printLines; no status is read after it.
     */
    protected void endSection(int section) throws ReceiptHandledException {
        writeLine(wrapWithChecksum(String.format("", section)));
    }

    protected void printHeaderCommand(int section, int mode) throws ReceiptHandledException {
        writeLine(wrapWithChecksum(String.format("", section, mode)));
    }

    /**
     * Unlike the opening and line commands, the closing command goes through printAndWait. This is
     * therefore the step of a section that reads the status reply and raises TRANSACTION_ERROR for
     * an error code.
     */
    protected void finishDocument(int section) throws ReceiptHandledException {
        printAndWait(wrapWithChecksum(String.format("", section)));
    }

    /**
     * Card slip body from template lines, with endSection after each group: POS and cashier, slip
     * number, terminal and merchant, transaction number, card number, brand with input mode and
     * expiry, amount, optional cashback block and reference, authorization code.
     */
    protected void printCardHeader(int section, TransactionRecord3 info) throws ReceiptHandledException {
        String posId = new Integer(info.getPosId()).toString();
        String cashierName = StringUtils.fit(applyVariables(info.getCashierName()), 7);
        printLines(section, 0, new String[]{posId, cashierName});
        printLineWith(section, 2, new Integer(info.getPosTransactionNumber()).toString());
        printLines(section, 4, new String[]{info.getTerminalId(), info.getMerchantId()});
        endSection(section);
        printLineWith(section, 5, new Integer(info.getTransactionNumber()).toString());
        printLineWith(section, 8, info.getCardNumber());
        // The expiry year is reduced with % 100, and the month made 1-based from Calendar.MONTH. A
        // formatted year of "00" blanks the month and shows '**' as the year.
        String year = String.format("", info.getExpiryDate().get(Calendar.YEAR) % 100);
        String month = String.format("", info.getExpiryDate().get(Calendar.MONTH) + 1);
        if (year.equals("00")) {
            month = "";
            year = "**";
        }

        String cardBrand = info.getCardName() + "(" + info.getCardDataInputMode() + ")";
        printLines(section, 9, new String[]{cardBrand, month, year});
        endSection(section);
        // The amount arrives in cents, so 12345 becomes 123.45. The line type is 11 for the tested
        // transaction type and 10 otherwise.
        INumber amount = TNumbersFactory.createNumber(info.getAmountInCents()).divideStd(TNumbersFactory.createNumber(100), 2);
        printLineWith(section, info.getTransactionType().equals("") ? 11 : 10, amount.toStringFormatted("0.00") + "");
        if (!info.getCashback().isZero()) {
            printLineWith(section, 12, info.getCashback().toStringFormatted("0.00") + "");
            if (info.getReferenceCode() != null && info.getReferenceCode().length() > 0) {
                printLineWith(section, 14, "" + info.getReferenceCode());
            }

            printLineWith(section, 16, info.getCashback().add(amount).toStringFormatted("0.00") + "");
        } else if (info.getReferenceCode() != null && info.getReferenceCode().length() > 0) {
            printLineWith(section, 14, "" + info.getReferenceCode());
        }

        if (info.getAuthCode().length() > 0) {
            printLineWith(section, 17, info.getAuthCode());
        }

        endSection(section);
    }

    /**
     * Free-text DCC block with lines built mostly by formatLabelValue: ids, card number, expiry,
     * banner, local amount, exchange rate, commission, markup, card-currency total and the
     * conversion text. isVoided adds the voided banner and drops the closing charge or credit
     * request.
     */
    protected void printCardDetails(int section, TransactionRecord3 info, boolean isVoided)
            throws ReceiptHandledException {
        printLines(section, 0, new String[]{"", formatLabelValue("POS ID:", String.valueOf(info.getPosId()))});
        printLines(section, 0, new String[]{"", formatLabelValue("Cashier:", applyVariables(info.getCashierName()))});
        printLines(section, 0, new String[]{"", formatLabelValue("Slip number:", String.valueOf(info.getPosTransactionNumber()))});
        printLines(section, 0, new String[]{"", formatLabelValue("Tran. number:", String.valueOf(info.getTransactionNumber()))});
        printLines(section, 0, new String[]{"", formatLabelValue("", info.getTerminalId())});
        printLines(section, 0, new String[]{"", formatLabelValue("MID:", info.getMerchantId())});
        printLines(section, 0, new String[]{"", formatLabelValue("Card:", StringUtils.fit(info.getCardNumber(), 26))});
        String year = String.format("", info.getExpiryDate().get(Calendar.YEAR) % 100);
        String month = String.format("", info.getExpiryDate().get(Calendar.MONTH) + 1);
        // Here a "00" year puts '**' in the month position and blanks the year, the reverse of
        // printCardHeader.
        if (year.equals("00")) {
            month = "**";
            year = "";
        }

        printLines(section, 0, new String[]{"", formatLabelValue("Valid to:", String.format("", month, year))});
        printLines(section, 0, new String[]{"", formatLabelValue("", info.getCardName() + " (" + info.getCardDataInputMode() + ")")});
        printLines(section, 0, new String[]{"", ""});
        if (isVoided) {
            printLines(section, 0, new String[]{"", applyVariables("    TRANSACTION VOIDED    ")});
        } else if (info.getTransactionType().compareTo("") == 0) {
            printLines(section, 0, new String[]{"", applyVariables("          REFUND          ")});
        } else {
            printLines(section, 0, new String[]{"", applyVariables("           SALE           ")});
        }

        INumber amount = TNumbersFactory.createNumber(info.getAmountInCents()).divideStd(TNumbersFactory.createNumber(100), 2);
        printLines(section, 0, new String[]{"", formatLabelValue("Transaction Amount:", "")});
        printLines(section, 0, new String[]{"", formatLabelValue("", amount.toStringFormatted("0.00") + "")});
        if (!info.getCashback().isZero()) {
            printLines(section, 0, new String[]{"", formatLabelValue("Cashback:", info.getCashback().toStringFormatted("0.00"))});
        }

        printLines(section, 0, new String[]{"", formatLabelValue("Exchange Rate:", "")});
        // The exchange rate is printed with at most 6 decimals and no trailing zeros, followed by
        // the currency code.
        printLines(section, 0, new String[]{"", formatLabelValue("", info.getExchangeRate().toStringFormattedNoTrailingZeros(6) + " " + info.getCurrencyCode())});
        if (!info.getCommission().isZero()) {
            printLines(section, 0, new String[]{"", formatLabelValue("Commision:", info.getCommission().toStringFormatted("0.00"))});
        }

        // A markup line appears only when markup is set. A labelled line longer than 26 is
        // wrapped; otherwise formatLabelValue aligns label and value.
        if (info.getMarkup() != null && info.getMarkup().length() != 0) {
            if (info.getMarkupLabel() != null && info.getMarkupLabel().length() != 0) {
                String discountLine = info.getMarkupLabel() + " " + info.getMarkup() + "%";
                if (discountLine.length() > 26) {
                    for (String line : StringUtils.wrapLines(discountLine, 26)) {
                        printLines(section, 0, new String[]{"", line});
                    }
                } else {
                    printLines(section, 0, new String[]{"", formatLabelValue(info.getMarkupLabel(), info.getMarkup() + "%")});
                }
            } else {
                printLines(section, 0, new String[]{"", formatLabelValue("", info.getMarkup() + "%")});
            }
        }

        printLines(section, 0, new String[]{"", formatLabelValue("Transaction currency:", info.getCurrencyCode())});
        printLines(section, 0, new String[]{"", applyVariables(" Total Transaction Amount ")});
        printLines(section, 0, new String[]{"", applyVariables(StringUtils.padLeftTo(info.getDccAmount().toStringFormatted("0.00") + " " + info.getCurrencyCode(), 26, ' '))});
        printLines(section, 0, new String[]{"", ""});
        String dccText;
        // A supplied disclaimer takes precedence; otherwise a provider line plus the fixed English
        // consent text is printed, wrapped at 26.
        if (info.getDisclaimer() != null && info.getDisclaimer().length() > 0) {
            dccText = info.getDisclaimer().replace("", "\n");
        } else {
            String rateLine = "" + info.getConversionProvider() + "\n";
            dccText = rateLine + "I have chosen not to use card issuer currency conversion method and I will have no recourse against card issuer concerning the currency conversion or its disclosure";
        }

        for (String line : StringUtils.wrapLines(dccText, 26)) {
            printLines(section, 0, new String[]{"", line});
        }

        if (!isVoided) {
            printLines(section, 0, new String[]{"", ""});
            if (info.getTransactionType().compareTo("") == 0) {
                printLines(section, 0, new String[]{"", applyVariables(" Please credit my account ")});
            } else {
                printLines(section, 0, new String[]{"", applyVariables(" Please charge my account ")});
            }
        }
    }

    /**
     * EMV fields and the authorization code print only when non-empty. The date follows, then the
     * cardholder-copy or original banner and a closing request line.
     */
    protected void printCardFooter(int section, TransactionRecord3 info, boolean isCopy)
            throws ReceiptHandledException {
        if (info.getAid().length() != 0) {
            printLines(section, 0, new String[]{"", formatLabelValue("", info.getAid())});
        }

        if (info.getEmvTc().length() != 0) {
            printLines(section, 0, new String[]{"", formatLabelValue("", info.getEmvTc())});
        }

        if (info.getEmvAtc().length() != 0) {
            printLines(section, 0, new String[]{"", formatLabelValue("", info.getEmvAtc())});
        }

        if (info.getEmvAac().length() != 0) {
            printLines(section, 0, new String[]{"", formatLabelValue("", info.getEmvAac())});
        }

        if (info.getEmvArqc().length() != 0) {
            printLines(section, 0, new String[]{"", formatLabelValue("", info.getEmvArqc())});
        }

        if (info.getAuthCode().length() > 0) {
            printLines(section, 0, new String[]{"", formatLabelValue("Auth. code:", info.getAuthCode())});
        }

        printLines(section, 0, new String[]{"", formatLabelValue("Date:", String.format("", info.getTransactionDate()))});
        if (isCopy) {
            printLines(section, 0, new String[]{"", applyVariables("     CARDHOLDER COPY      ")});
        } else {
            printLines(section, 0, new String[]{"", applyVariables("         ORIGINAL         ")});
        }

        printLines(section, 0, new String[]{"", ""});
        printLines(section, 0, new String[]{"", applyVariables("   Please retain receipt  ")});
    }

    /**
     * Right-aligns the value in a 26-character line: the label is fitted to 26 minus the value
     * length and the value appended. Example: "MID:" with an 8-character value gives the label
     * fitted to 18 plus the value. A value over 26 characters is cut to 26 and the label dropped.
     */
    private String formatLabelValue(String label, String value) {
        String line;
        if (value.length() > 26) {
            line = StringUtils.fit(value, 26);
        } else {
            line = StringUtils.padFit(label, 26 - value.length(), 26 - value.length(), ' ') + value;
        }

        return applyVariables(line);
    }

    /**
     * Sends the date from date.toCalendar() in one status-checked command, with the operator line
     * appended unless logins are printed, and logs the correction at INFO.
     */
    @Override
    public void setPrinterClock(CalendarDate date) throws ReceiptHandledException {
        String operatorLine = "";
        if (operatorId != null && operator != null) {
            operatorLine = String.format("", StringUtils.fit(operatorId, 8), StringUtils.fit(applyVariables(formatCashierName(operator)), 17));
        }

        String command = String.format("", date.toCalendar());
        if (!printCashierLogins) {
            command = command + operatorLine;
        }

        sendWithRetry(wrapWithChecksum(command));
        logger.log(Level.INFO, MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Skorygowano_czas_na_drukarce_fiskalnej"));
    }

    /**
     * The checksum starts at -1, and masking with 0xff keeps its low byte. Example: a tail of the
     * single byte 0x41 gives 0xFF ^ 0x41 = 0xBE, while a string of two bytes or fewer gives 0xFF.
     * Negative bytes sign-extend, but their low byte is XORed unchanged.
     */
    protected String wrapWithChecksum(String str) throws ReceiptHandledException {
        // XOR of all bytes after the two-byte prefix
        int checksum = -1;
        byte[] bytes = StringUtils.toBytes(str);

        for (int i = 2; i < bytes.length; ++i) {
            checksum ^= bytes[i];
        }

        return String.format("", str, checksum & 0xff);
    }

    /**
     * Lowest send layer: opens the port if needed and waits until the printer reports ready before
     * writing. Every command, raw queries included, can therefore block in waitForPrinter. A port
     * write failure becomes IO_ERROR, and no status is read after the write.
     */
    protected void writeLine(String message) throws ReceiptHandledException {
        openPort();
        waitForPrinter();
        logMessage("", message, 0);

        try {
            serialPort.writeString(message, true);
        } catch (ESerialPortException error) {
            throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_wyslania_znakow_na_port"), createPrinterError(ErrorCode3.IO_ERROR, 0));
        }
    }

    /**
     * Sets a temporary port timeout; finally restores it whether sendWithRetry returns or throws.
     */
    protected void printUnderTimeout(String text, int timeoutMs) {
        openPort();
        int previousTimeout = serialPort.getTimeout();

        try {
            serialPort.setTimeout(timeoutMs);
            sendWithRetry(text);
        } finally {
            serialPort.setTimeout(previousTimeout);
        }
    }

    /**
     * Makes up to 2 writes, each followed by a 100 ms pause, waitForPrinter and at most 2 polls
     * with byte 5. Status bit 4 means success and returns. Otherwise readStatus's error code
     * decides: 0, 2 or 4 allow a rewrite, and any other code sends a checksummed command and
     * throws TRANSACTION_ERROR with that code.
     */
    @SneakyThrows
    protected void sendWithRetry(String text) {
        int errorCode = 0;

        for (int attempt = 0; attempt < 2; ++attempt) {
            writeLine(text);

            try {
                Thread.sleep(100L);
            } catch (InterruptedException ignored) {
            }

            waitForPrinter();

            // A poll with no reply is repeated only when waitForPrinter reports that it had to
            // show a message; a clean wait ends polling and moves on to the next write.
            for (int reportAttempt = 0; reportAttempt < 2; ++reportAttempt) {
                byte statusByte;
                try {
                    logMessage("", "", 0);
                    serialPort.writeByte((byte) 5, true);

                    while ((statusByte = serialPort.readByte()) == 17) {
                    }

                    if (serialPort.getBytesReceived() == 0) {
                        logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.(drukarka_nie_odpowiada)"), 0);
                        if (!waitForPrinter()) {
                            break;
                        }
                        continue;
                    }
                } catch (ESerialPortException error) {
                    throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Drukarka_nie_odpowiada"), createPrinterError(ErrorCode3.IO_ERROR, 0));
                }

                boolean ready = (statusByte & 4) != 0;
                logMessage("", String.format("%s (CMD=%b)", Integer.toString(statusByte, 2), ready), 0);
                if (ready) {
                    return;
                }

                // getErrorCode2 calls readStatus, so the cached status is replaced as a side
                // effect.
                errorCode = getErrorCode2();
                if (errorCode != 2 && errorCode != 4 && errorCode != 0) {
                    try {
                        writeLine(wrapWithChecksum(""));
                    } catch (ReceiptHandledException ignored) {
                    }

                    throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_komunikacji_z_drukarka"), createPrinterError(ErrorCode3.TRANSACTION_ERROR, errorCode));
                }
                break;
            }
        }

        // After two unconfirmed writes, a last error code of 2 or 4 is reported as
        // TRANSACTION_ERROR with that code. With no code, the error is IO_ERROR, meaning no usable
        // reply.
        if (errorCode != 0) {
            throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_komunikacji_z_drukarka"), createPrinterError(ErrorCode3.TRANSACTION_ERROR, errorCode));
        }
        throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_komunikacji_z_drukarka"), createPrinterError(ErrorCode3.IO_ERROR, 0));
    }

    protected void sendChecked(String text) throws ReceiptHandledException {
        int errorCode = 0;

        for (int attempt = 0; attempt < 2; ++attempt) {
            writeLine(text);
            waitForPrinter();

            for (int reportAttempt = 0; reportAttempt < 2; ++reportAttempt) {
                byte statusByte;
                try {
                    logMessage("", "", 0);
                    serialPort.writeByte((byte) 5, true);

                    while ((statusByte = serialPort.readByte()) == 17) {
                    }

                    if (serialPort.getBytesReceived() == 0) {
                        logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.(drukarka_nie_odpowiada)"), 0);
                        if (!waitForPrinter()) {
                            break;
                        }
                        continue;
                    }
                } catch (ESerialPortException error) {
                    throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Drukarka_nie_odpowiada"), createPrinterError(ErrorCode3.IO_ERROR, 0));
                }

                boolean ready = (statusByte & 4) != 0;
                logMessage("", String.format("%s (CMD=%b)", Integer.toString(statusByte, 2), ready), 0);
                if (ready) {
                    return;
                }

                errorCode = getErrorCode2();
                if (errorCode != 2 && errorCode != 4 && errorCode != 0) {
                    try {
                        writeLine(wrapWithChecksum(""));
                    } catch (ReceiptHandledException ignored) {
                    }

                    throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_komunikacji_z_drukarka"), createPrinterError(ErrorCode3.TRANSACTION_ERROR, errorCode));
                }
                break;
            }
        }

        if (errorCode != 0) {
            throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_komunikacji_z_drukarka"), createPrinterError(ErrorCode3.TRANSACTION_ERROR, errorCode));
        }
        throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_komunikacji_z_drukarka"), createPrinterError(ErrorCode3.IO_ERROR, 0));
    }

    /**
     * Runs printAndWait under a temporary timeout that finally restores.
     */
    protected void printWithTimeout(String data, int timeoutMs) throws ReceiptHandledException {
        openPort();
        int previousTimeout = serialPort.getTimeout();

        try {
            serialPort.setTimeout(timeoutMs);
            printAndWait(data);
        } finally {
            serialPort.setTimeout(previousTimeout);
        }
    }

    /**
     * Makes up to 2 writes. After each, status is polled until some byte arrives, with
     * waitForPrinter between unanswered polls; that method throws IO_ERROR if its own query goes
     * unanswered. Error codes 0, 2 and 4 lead to a rewrite; others send a checksummed command and
     * raise TRANSACTION_ERROR.
     */
    protected void printAndWait(String text) throws ReceiptHandledException {
        int errorCode = 0;

        for (int attempt = 0; attempt < 2; ++attempt) {
            writeLine(text);
            waitForPrinter();
            byte statusByte;
            try {
                // keep asking until the printer answers
                while (true) {
                    logMessage("", "", 0);
                    serialPort.writeByte((byte) 5, true);

                    while ((statusByte = serialPort.readByte()) == 17) {
                    }

                    if (serialPort.getBytesReceived() != 0) {
                        break;
                    }

                    logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.(drukarka_nie_odpowiada)"), 0);
                    waitForPrinter();
                }
            } catch (ESerialPortException error) {
                throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Drukarka_nie_odpowiada"), createPrinterError(ErrorCode3.IO_ERROR, 0));
            }

            boolean ready = (statusByte & 4) != 0;
            logMessage("", String.format("%s (CMD=%b)", Integer.toString(statusByte, 2), ready), 0);
            if (ready) {
                return;
            }

            errorCode = getErrorCode2();
            if (errorCode != 2 && errorCode != 4 && errorCode != 0) {
                try {
                    writeLine(wrapWithChecksum(""));
                } catch (ReceiptHandledException ignored) {
                }

                throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_komunikacji_z_drukarka"), createPrinterError(ErrorCode3.TRANSACTION_ERROR, errorCode));
            }
        }

        if (errorCode != 0) {
            throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_komunikacji_z_drukarka"), createPrinterError(ErrorCode3.TRANSACTION_ERROR, errorCode));
        }
        throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_komunikacji_z_drukarka"), createPrinterError(ErrorCode3.IO_ERROR, 0));
    }

    /**
     * Writes a query and returns the first framed response. Each failed read waits for the printer
     * and resends the same query with no retry limit, so it ends only on a response or an
     * exception from waitForPrinter or writeLine.
     */
    protected String sendAndRead(String commandString) throws ReceiptHandledException {
        writeLine(commandString);

        while (true) {
            try {
                return readResponse();
            } catch (ReceiptHandledException error) {
                waitForPrinter();
                writeLine(commandString);
            }
        }
    }

    /**
     * Runs waitForPrinter under a temporary timeout restored in finally, returning whether the
     * wait had to show a message.
     */
    protected boolean readWithTimeout(int timeoutMs) throws ReceiptHandledException {
        openPort();
        int previousTimeout = serialPort.getTimeout();

        try {
            serialPort.setTimeout(timeoutMs);
            return waitForPrinter();
        } finally {
            serialPort.setTimeout(previousTimeout);
        }
    }

    /**
     * Polls with byte 16 until the reply has bit 4 set and bits 2 and 1 clear, and returns true
     * when a message had to be shown along the way. A poll that gets no reply at all throws
     * IO_ERROR at once.
     */
    protected boolean waitForPrinter() throws ReceiptHandledException {
        int readAttempts = 0;
        boolean hasError = false;
        openPort();
        long startTime = System.currentTimeMillis();

        try {
            boolean errorFlag;
            boolean coverOpen;
            boolean commandReady;
            do {
                logMessage("", "", 1);
                serialPort.writeByte((byte) 16, true);

                byte statusByte;
                while ((statusByte = serialPort.readByte()) == 17) {
                }

                if (serialPort.getBytesReceived() == 0) {
                    logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.(drukarka_nie_odpowiada)"), 0);
                    throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Drukarka_nie_odpowiada"), createPrinterError(ErrorCode3.IO_ERROR, 0));
                }

                errorFlag = (statusByte & 1) != 0;
                coverOpen = (statusByte & 2) != 0;
                commandReady = (statusByte & 4) != 0;
                logMessage("", String.format("", Integer.toString(statusByte, 2), commandReady,
                        coverOpen, errorFlag), 0);
                // An error bit is retried after a 300 ms pause; it is checked before the other two
                // bits, so it takes precedence.
                if (errorFlag) {
                    logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.(ponowie_odczyt_DLE_z_powodu_ERRtrue)"), 0);
                    StringUtils.pause(300);
                    // readAttempts counts only error replies: 10 are tolerated and the 11th
                    // throws, roughly 3.3 s of pauses. Cover or not-ready polls do not raise it.
                    if (++readAttempts > 10) {
                        logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.(wyjatek_z_powodu_ERRtrue)"), 0);
                        throw new ReceiptHandledException(MessageBundle13.getInstance().getString(""), createPrinterError(ErrorCode3.IO_ERROR, 0));
                    }
                } else if (coverOpen) {
                    logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.(okienko_SPRAWDZ_PAPIER_LUB_BATERIE_AKUMULATOROW)"), 0);
                    listener.showMessage(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.SPRAWDZ_PAPIER_LUB_BATERIE_AKUMULATOROW"));
                    hasError = true;
                    // In scoMode the wait ends at once with an exception that carries no
                    // ErrorDetails; otherwise the message is shown again on every poll.
                    if (scoMode) {
                        throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.SPRAWDZ_PAPIER_LUB_BATERIE_AKUMULATOROW"));
                    }
                } else if (!commandReady && System.currentTimeMillis() > startTime + 3000L) {
                    logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.(okienko_ODBLOKUJ_DRUKARKE)"), 0);
                    listener.showMessage(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Odblokuj_drukarke"));
                    hasError = true;
                    if (scoMode) {
                        throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Odblokuj_drukarke"));
                    }
                }
            } while (!commandReady || coverOpen || errorFlag);

            return hasError;
        } catch (ESerialPortException error) {
            throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Drukarka_nie_odpowiada"), createPrinterError(ErrorCode3.IO_ERROR, 0));
        }
    }

    /**
     * Sends the receipt closing command at most twice. Before each send the printer must still
     * report an open transaction, otherwise the receipt counts as cancelled by the printer and
     * TRANSACTION_ERROR is thrown. Only IO_ERRORs are retried, and if the bit stays set after both
     * tries, IO_ERROR is thrown.
     */
    protected void printTransactionLine(String data) throws ReceiptHandledException {
        boolean printed = false;

        for (int attempt = 0; attempt < 2; ++attempt) {
            try {
                if (!isPrinterReady()) {
                    throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Paragon_zostal_samoczynnie_zaanulowany_przez_drukarke"), createPrinterError(ErrorCode3.TRANSACTION_ERROR, 0));
                }

                sendWithRetry(wrapWithChecksum(data));
                // the receipt is closed once the printer leaves transaction mode
                if (!isPrinterReady()) {
                    printed = true;
                    break;
                }
            } catch (ReceiptHandledException error) {
                if (error.getHandler().getType() != ErrorCode3.IO_ERROR) {
                    throw error;
                }
            }
        }

        if (!printed) {
            throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_komunikacji_z_drukarka"), createPrinterError(ErrorCode3.IO_ERROR, 0));
        }
    }

    /**
     * Parses the status line into status. The '/'-field count fixes the layout: header values in
     * fields 0 to 8 (field 5 skipped), rateCount rate slots from field 9, the receipt number, then
     * rateCount VAT values, one more when the extra slot is present.
     */
    protected void readStatus() throws ReceiptHandledException {
        try {
            writeLine("");
            String response = readResponse();
            status.clear();
            int fieldCount = StringUtils.countFields(response, "/");
            int rateCount;
            boolean hasExtraRate;
            // an odd field count carries one more rate slot, stored as 100
            if (fieldCount % 2 == 1) {
                // Example: 18 fields (even) give (18 − 4) / 2 = 7 slots. 17 fields (odd) give (17
                // − 3) / 2 − 1 = 6 read slots plus the extra one, so slot 6 holds 100.
                rateCount = (fieldCount - 3) / 2 - 1;
                hasExtraRate = true;
            } else {
                rateCount = (fieldCount - 4) / 2;
                hasExtraRate = false;
            }

            // A line of 2 or 3 fields yields -1 and is rejected here.
            if (rateCount == -1) {
                throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Przeslana_przez_drukarke_linia_statusu_ma_nieprawidlowa_ilosc_pol._Dopuszczalne,_to_parzyste_liczby_z_zakresu_12-24."));
            }

            status.statusCode = Integer.valueOf(StringUtils.fieldAt(response, 0, ";/").replace("", ""));
            status.printMode = Integer.valueOf(StringUtils.fieldAt(response, 1, ";/"));
            status.statusFlagC = Integer.valueOf(StringUtils.fieldAt(response, 2, ";/"));
            status.statusFlagD = Integer.valueOf(StringUtils.fieldAt(response, 3, ";/"));
            status.printWidth = Integer.valueOf(StringUtils.fieldAt(response, 4, ";/"));
            status.statusF = Integer.valueOf(StringUtils.fieldAt(response, 6, ";/"));
            status.statusG = Integer.valueOf(StringUtils.fieldAt(response, 7, ";/"));
            status.statusH = Integer.valueOf(StringUtils.fieldAt(response, 8, ";/"));

            // With 18 fields, rates come from fields 9 to 15, the receipt number from 16 and VAT
            // values from 17 to 23. With 17 fields, rates come from 9 to 14, the receipt number
            // from 15 and seven VAT values from 16 to 22.
            for (int field = 9; field < 9 + rateCount; ++field) {
                status.totalizerValues[field - 9] = TNumbersFactory.createNumber(StringUtils.fieldAt(response, field, ";/"));
            }

            if (hasExtraRate) {
                status.totalizerValues[rateCount] = TNumbersFactory.createNumber(100);
            }

            status.receiptNumber = Integer.valueOf(StringUtils.fieldAt(response, 9 + rateCount, ";/"));
            int firstVatField = 9 + rateCount + 1;
            int lastVatField = firstVatField + rateCount;
            if (hasExtraRate) {
                ++lastVatField;
            }

            for (int field = firstVatField; field < lastVatField; ++field) {
                status.vatValues[field - firstVatField] = TNumbersFactory.createNumber(StringUtils.fieldAt(response, field, ";/"));
            }

            // Cash balance and header text are located from the end using the ';/' field count, so
            // they do not depend on rateCount or on the '/'-only count used for the layout.
            int allFields = StringUtils.countFields(response, ";/");
            status.cashBalance = TNumbersFactory.createNumber(StringUtils.fieldAt(response, allFields - 2, ";/"));
            status.header = StringUtils.fieldAt(response, allFields - 1, ";/");
        } catch (NumberFormatException error) {
            throw new ReceiptHandledException(error.getMessage(), error);
        }
    }

    /**
     * Reads rates and VAT values into a new registry without touching status. A reply of 8 or 9
     * fields triggers a checksummed command and one re-query. The final reply must have exactly 26
     * fields, with rates in fields 9 to 15 and values in 17 to 23.
     */
    protected TotalizerRegistry readTotalizers() throws ReceiptHandledException {
        String command = "";
        writeLine(command);
        String response = readResponse();
        TotalizerRegistry registry = new TotalizerRegistry(this);
        int fieldCount = StringUtils.countFields(response, ";/");
        if (fieldCount == 8 || fieldCount == 9) {
            writeLine(wrapWithChecksum(""));
            writeLine(command);
            response = readResponse();
            fieldCount = StringUtils.countFields(response, ";/");
        }

        if (fieldCount != 26) {
            throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Przeslana_przez_drukarke_linia_statusu_ma_nieprawidlowa_ilosc_pol._Powinno_26_pol,_") + MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.a_jest_") + String.valueOf(fieldCount) + ".");
        }

        for (int field = 9; field < 16; ++field) {
            registry.totalizerValues[field - 9] = TNumbersFactory.createNumber(StringUtils.fieldAt(response, field, ";/"));
        }

        for (int field = 17; field < 24; ++field) {
            registry.vatValues[field - 17] = TNumbersFactory.createNumber(StringUtils.fieldAt(response, field, ";/"));
        }

        return registry;
    }

    protected int getErrorCode2() throws ReceiptHandledException {
        readStatus();
        return status.statusCode;
    }

    /**
     * Reads one framed response: bytes are skipped until byte 27, collected until the next 27, and
     * the byte after that must be '\\'. getBytesReceived() of 1 means a byte was read and 0 a
     * timeout, which becomes IO_ERROR. Example: incoming 'x', 27, 'a', 'b', 27, '\\' returns "ab".
     */
    protected String readResponse() throws ReceiptHandledException {
        String response = "";
        openPort();
        try {
            // Wait for start marker (ESC)
            byte prev;
            do {
                prev = serialPort.readByte();
            } while (serialPort.getBytesReceived() == 1 && prev != 27);

            if (serialPort.getBytesReceived() == 0) {
                throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Drukarka_nie_odpowiada"), createPrinterError(ErrorCode3.IO_ERROR, 0));
            }

            // Read response until end marker (ESC)
            byte ch;
            do {
                ch = serialPort.readByte();
                if (serialPort.getBytesReceived() == 1 && ch != 27) {
                    response += (char) ch;
                }
            } while (serialPort.getBytesReceived() == 1 && ch != 27);

            if (serialPort.getBytesReceived() == 0) {
                throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Drukarka_nie_odpowiada"), createPrinterError(ErrorCode3.IO_ERROR, 0));
            }

            byte terminator = serialPort.readByte();
            if (serialPort.getBytesReceived() == 0) {
                throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Drukarka_nie_odpowiada"), createPrinterError(ErrorCode3.IO_ERROR, 0));
            }

            if (terminator != '\\') {
                throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Nieprawidlowa_odpowiedz_drukarki"), createPrinterError(ErrorCode3.IO_ERROR, 0));
            }
        } catch (ESerialPortException error) {
            throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_odczytu_pakietu"), createPrinterError(ErrorCode3.IO_ERROR, 0));
        }

        logMessage("", response, 0);
        return response;
    }

    /**
     * Finds the tax letter for a group in the cached status, slot k giving 'A' + k. An exempt
     * group matches the slot holding 100, any other group the slot equal to its rate, so rate 8 in
     * slot 2 gives 'C'. Only slots 0 to 6 are searched and no match throws, so status must first
     * be loaded by readStatus, as openDocument and initialize do.
     */
    @Override
    protected char getFontCode(TaxGroup vatGroup) throws ReceiptHandledException {
        for (char code = 0; code < 7; ++code) {
            if (status.totalizerValues[code].compareTo(TNumbersFactory.createNumber(100)) == 0 && vatGroup.isExempt()) {
                return (char) (code + 65);
            }

            if (status.totalizerValues[code].compareTo(vatGroup.getRate()) == 0 && !vatGroup.isExempt()) {
                return (char) (code + 65);
            }
        }

        throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Stawka_VAT_tego_towaru_nie_jest_zdefiniowana_na_drukarce."));
    }

    /**
     * Converts text from UTF-8 to the MAZOVIA encoding, then replaces every match of the pattern
     * with '_'. Almost all printed text passes through here.
     */
    @Override
    protected String applyVariables(String text) {
        text = StringUtils.convert(text, Encoding.UTF8, Encoding.MAZOVIA);
        text = text.replaceAll("", "_");
        return text;
    }

    /**
     * Builds ErrorDetails for a printer error number. A recoverable entry from getErrorDetail
     * supplies its own description; otherwise the value indexes the message table, and values past
     * its end get the unknown-error text. Number and description are logged before returning.
     */
    @Override
    protected ErrorDetails createPrinterError(ErrorCode3 type, int value) {
        String[] messages = new String[]{MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.(brak_szczegolow)"), MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Nie_zainicjowany_zegar_RTC"), MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_CRC"), MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Zla_ilosc_parametrow"), MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_danych"), MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_zegara_RTC_(nie_mozna_po_raporcie_dobowym_zmienic_czasu_wiecej,_niz_raz)"), MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_odczytu_totalizerow"), MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_FSK_(nie_mozna_zmienic_czasu_na_wczesniejszy_niz_ostatni_raport_fiskalny)"), MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Niezerowe_totalizery"), MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_operacji_I/O"), MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_zmiany_czasu"), MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Niepoprawna_wartosc_podatku"), MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_naglowka_I_"), MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_fiskalizacji"), MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_naglowka_II"), MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_linii_naglowka"), MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Bledna_nazwa"), MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Bledna_ilosc"), MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Ten_towar_nie_moze_byc_sprzedany_w_tej_stawce_VAT._Zmien_nazwe,_stawke_VAT,_lub_usun_towar_z_paragonu"), MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Bledna_cena"), MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_wartosci_brutto"), MessageBundle13.getInstance().getString(""), MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_storno"), MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_ilosci_linii"), MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Pelny_bufor"), MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_terminala/kasjera"), MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_wplaty"), MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_total"), MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Przepelnienie_total"), MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_transakcji"), MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_wplaty"), MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_gotowki"), MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_odejmowania"), MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_napisu_zmiana"), MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_kwoty_i_napisu"), MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Zerowy_stan_totalizerow"), MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_daty_zapisu_(istnieje_juz_raport_fiskalny_w_tym_dniu,_a_totalizery_sa_zerowe)"), MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Przerwana_operacja"), MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_nazwy"), MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_oznaczenia_PTU"), MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_pamieci_RAM"), MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_pola_nr_kasy"), MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_pola_nr_kasjera"), MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_pola_nr_paragonu"), MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_pola_kontrahent"), MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_pola_terminal"), MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_pola_nazwa_karty"), MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_pola_numer_karty"), MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_pola_miesiac"), MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_pola_rok"), MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_pola_kod_autoryz"), MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_pola_kwota")};
        String unknownError = MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.nieznany_blad_przeslany_przez_drukarke");
        String description;
        if (getErrorDetail(value).isRecoverable()) {
            description = getErrorDetail(value).getDescription();
        } else if (value < messages.length) {
            description = messages[value];
        } else {
            description = unknownError;
        }

        logMessage("", "### errno: " + String.format("", value) + "(" + description + ")", 0);
        return new ReceiptLineItem(type, value, description);
    }

    /**
     * Returns a new ErrorDetailFallback for every code; createPrinterError calls it once, or twice
     * when the entry is recoverable.
     */
    protected ErrorCode4 getErrorDetail(int errorCode) {
        return new ErrorDetailFallback(this);
    }

    /**
     * Removes '\r' and matches of the other pattern from every message before passing it on, so
     * commands with several fields log on one line.
     */
    @Override
    protected void logMessage(String tag, String msg, int type) {
        super.logMessage(tag, new String(msg).replaceAll("", "").replaceAll("\r", ""), type);
    }

    /**
     * Closes the port when the garbage collector finalizes this object.
     */
    @Override
    protected void finalize() {
        closePort();
    }

    /**
     * Applies receipt-level discounts per VAT totalizer read from the printer.
     * printLineDiscountMode "SEPARATE" sends one command per discount; any other mode sums
     * discounts per totalizer index and sends one command each. Every non-zero discount lowers
     * total and raises discountTotal, and the register left after a discount must stay positive.
     */
    @Override
    public void addPayments(Receipt15 receipt, LineDiscount[] discounts, boolean flag1, boolean flag2)
            throws ReceiptHandledException {
        TotalizerRegistry totals = readTotalizers();
        HashMap adjustments = new HashMap<>();

        for (LineDiscount discount : discounts) {
            if (!discount.getAmount().isZero()) {
                int totalizerNumber = totals.getIndex(discount.getCurrency());
                if (printLineDiscountMode.equals("SEPARATE")) {
                    INumber registerValue = totals.getTotal(discount.getCurrency());
                    // The check uses the running register value, which setTotal lowers after each
                    // discount, so discounts in one group are tested cumulatively. Example:
                    // register 50.00 with discounts 30.00 and 25.00 leaves 20.00, then −5.00 and
                    // throws; exactly zero also throws.
                    if (!registerValue.subtract(discount.getAmount()).isPositive()) {
                        throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Wartosc_totalizera_drukarki_w_stawce_VAT_po_odjeciu_rabatu_musi_byc_dodatnia"));
                    }

                    totals.setTotal(discount.getCurrency(), registerValue.subtract(discount.getAmount()));
                    // A negative amount uses code 4, a positive one code 3. The command carries
                    // the register value before the discount, the unsigned amount, and method plus
                    // reference fitted to 20.
                    int adjustment = discount.getAmount().isNegative() ? 4 : 3;
                    sendChecked(wrapWithChecksum(String.format("", totalizerNumber, adjustment, registerValue.toStringFormatted("0.00"), discount.getAmount().abs().toStringFormatted("0.00"), applyVariables(StringUtils.fit(StringUtils.join(new String[]{discount.getMethod(), discount.getReference()}), 20)))));
                } else {
                    // Discounts for the same totalizer index are summed into one
                    // ProductLineRecord: 2.00 and 3.00 in one group become a single 5.00
                    // adjustment checked and sent below.
                    ProductLineRecord aggregate = (ProductLineRecord) adjustments.get(totalizerNumber);
                    ProductLineRecord record;
                    if (aggregate != null) {
                        INumber sum = aggregate.getAmount().add(discount.getAmount());
                        record = new ProductLineRecord("", "", sum, discount.getCurrency());
                    } else {
                        record = new ProductLineRecord("", "", discount.getAmount(), discount.getCurrency());
                    }

                    adjustments.put(totalizerNumber, record);
                }

                total = total.subtract(discount.getAmount());
                discountTotal = discountTotal.add(discount.getAmount());
            }
        }

        if (!printLineDiscountMode.equals("SEPARATE")) {
            for (Integer key : (Set<Integer>) adjustments.keySet()) {
                INumber registerValue = totals.getTotal(((ProductLineRecord) adjustments.get(key)).getCurrency());
                if (!registerValue.subtract(((ProductLineRecord) adjustments.get(key)).getAmount()).isPositive()) {
                    throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Wartosc_totalizera_drukarki_w_stawce_VAT_po_odjeciu_rabatu_musi_byc_dodatnia"));
                }

                totals.setTotal(((ProductLineRecord) adjustments.get(key)).getCurrency(), registerValue.subtract(((ProductLineRecord) adjustments.get(key)).getAmount()));
                int adjustment = ((ProductLineRecord) adjustments.get(key)).getAmount().isNegative() ? 4 : 3;
                String label = "";
                // A label with the group's rate, formatted without decimals and followed by '%',
                // is added only when discounts touch more than one totalizer.
                if (adjustments.size() > 1) {
                    label = "" + ((ProductLineRecord) adjustments.get(key)).getCurrency().getRate().toStringFormatted("0") + "%";
                }

                sendChecked(wrapWithChecksum(String.format("", key, adjustment, registerValue.toStringFormatted("0.00"), ((ProductLineRecord) adjustments.get(key)).getAmount().abs().toStringFormatted("0.00"), applyVariables(label))));
            }
        }
    }

    /**
     * Rejects null ticket fields before printFlightData reads them: the leg list, the destination,
     * and leg 0's boarding pass, flight and ticket numbers. When a second leg exists, its transit
     * port and the same three fields are checked too. Empty strings pass; only null is rejected.
     */
    protected void checkFlightLegs(AirTicket props) throws ReceiptHandledException {
        if (props.getLegs() == null) {
            throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Zerowy_obiekt_listy_elementow_podrozy_(getFlightLegs)."));
        }
        if (props.getDestinationPort() == null) {
            throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Zerowy_obiekt_nazwa_portu_docelowego"));
        }
        if (props.getLegs()[0].getBoardingPass() == null) {
            throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Zerowy_obiekt_nr_karty_pokladowej"));
        }
        if (props.getLegs()[0].getFlightNumber() == null) {
            throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Zerowy_obiekt_nr_lotu"));
        }
        if (props.getLegs()[0].getTicketNumber() == null) {
            throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Zerowy_obiekt_nr_biletu"));
        }
        if (props.getLegs().length > 1) {
            if (props.getLegs()[1].getTransitPort() == null) {
                throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Zerowy_obiekt_nazwa_portu_tranzytowego"));
            }

            if (props.getLegs()[1].getBoardingPass() == null) {
                throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Zerowy_obiekt_nr_karty_pokladowej_(lot_z_przesiadka)"));
            }

            if (props.getLegs()[1].getFlightNumber() == null) {
                throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Zerowy_obiekt_nr_lotu_(lot_z_przesiadka)"));
            }

            if (props.getLegs()[1].getTicketNumber() == null) {
                throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Zerowy_obiekt_nr_biletu_(lot_z_przesiadka)"));
            }
        }
    }

    @Override
    public boolean isSupported(String name, TaxGroup vatRate) {
        return true;
    }

    /**
     * Zero and positive values pass unchanged. A negative value is shown to the operator with its
     * label and replaced by ZERO for printing, so −12.50 prints 0.00.
     */
    private INumber checkNonNegative(INumber value, String label) {
        if (!value.isPositive() && !value.isZero()) {
            listener.showMessage("" + label + "" + value.toStringFormatted("0.00") + "). Drukarka nie pozwala na wydruk ujemnych wartości. Wartość zostanie wyzerowana na wydruku.");
            return TNumbersFactory.ZERO;
        }
        return value;
    }

    /**
     * Prints a card terminal summary in section 3: header data, counts and values for sales,
     * cancelled sales, refunds and cancelled refunds, the total and cashback. A DCC block follows
     * when any DCC sale or refund exists, then optionally the transaction list. Counts are padded
     * to 3 and values to 8.
     */
    @Override
    public void printOrder(CardPaymentReport summary, ReceiptType2 type) throws FiscalException3 {
        int lineNumber = 3;

        try {
            printHeaderCommand(lineNumber, 0);
            printLines(lineNumber, 0, new String[]{"", applyVariables("")});
            printLines(lineNumber, 0, new String[]{"", "    " + summary.getTime().format2("dd.MM.yyyy HH:mm")});
            printLines(lineNumber, 0, new String[]{"", ""});
            printLines(lineNumber, 0, new String[]{"", "od rach.: " + summary.getReceiptNumberBegin()});
            printLines(lineNumber, 0, new String[]{"", "do rach.: " + summary.getReceiptNumberEnd()});
            printLines(lineNumber, 0, new String[]{"", "" + summary.getTerminalID()});
            printLines(lineNumber, 0, new String[]{"", "MID: " + summary.getStoreID()});
            printLines(lineNumber, 0, new String[]{"", ""});
            printLines(lineNumber, 0, new String[]{"", applyVariables("")});
            printLines(lineNumber, 0, new String[]{"", applyVariables("Sprzeda\u017c     ") + StringUtils.padTo(Integer.toString(summary.getPaymentCount()), 3, ' ') + " " + StringUtils.padTo(summary.getPaymentValue().toStringFormatted("0.00"), 8, ' ')});
            printLines(lineNumber, 0, new String[]{"", applyVariables("Sprzeda\u017c anul") + StringUtils.padTo(Integer.toString(summary.getPaymentCancelCount()), 3, ' ') + " " + StringUtils.padTo(summary.getPaymentCancelValue().toStringFormatted("0.00"), 8, ' ')});
            printLines(lineNumber, 0, new String[]{"", "" + StringUtils.padTo(Integer.toString(summary.getRefundCount()), 3, ' ') + " " + StringUtils.padTo(summary.getRefundValue().toStringFormatted("0.00"), 8, ' ')});
            printLines(lineNumber, 0, new String[]{"", "" + StringUtils.padTo(Integer.toString(summary.getRefundCancelCount()), 3, ' ') + " " + StringUtils.padTo(summary.getRefundCancelValue().toStringFormatted("0.00"), 8, ' ')});
            printLines(lineNumber, 0, new String[]{"", "--------------------------"});
            printLines(lineNumber, 0, new String[]{"", "Razem        " + StringUtils.padTo(Integer.toString(summary.getTransactionCount()), 3, ' ') + " " + StringUtils.padTo(summary.getTotalValue().toStringFormatted("0.00"), 8, ' ')});
            printLines(lineNumber, 0, new String[]{"", ""});
            printLines(lineNumber, 0, new String[]{"", applyVariables("Wyp\u0142ata got. ") + StringUtils.padTo(Integer.toString(summary.getCashBackCount()), 3, ' ') + " " + StringUtils.padTo(summary.getCashBackValue().toStringFormatted("0.00"), 8, ' ')});
            printLines(lineNumber, 0, new String[]{"", ""});
            if (summary.getDccPaymentCount() != 0 || summary.getDccRefundCount() != 0) {
                printLines(lineNumber, 0, new String[]{"", applyVariables("")});
                printLines(lineNumber, 0, new String[]{"", applyVariables("Sprzeda\u017c:") + StringUtils.padTo(Integer.toString(summary.getDccPaymentCount()), 3, ' ') + " " + StringUtils.padTo(summary.getDccPaymentValue().toStringFormatted("0.00"), 8, ' ')});
                printLines(lineNumber, 0, new String[]{"", applyVariables("") + StringUtils.padTo(Integer.toString(summary.getDccRefundCount()), 3, ' ') + " " + StringUtils.padTo(summary.getDccRefundValue().toStringFormatted("0.00"), 8, ' ')});
                printLines(lineNumber, 0, new String[]{"", ""});
            }

            // The transaction list appears when printTransactionsOnSpReport is on or the type is
            // not SIMPLIFIED.
            if (printTransactionsOnSpReport || type != ReceiptType2.SIMPLIFIED) {
                printLines(lineNumber, 0, new String[]{"", "--------TRANSAKCJE--------"});
                for (ReportTransactionEntry transaction : (ArrayList<ReportTransactionEntry>) summary.getTransactions()) {
                    String typeText;
                    switch (transaction.getType()) {
                        case SALE:
                            typeText = "";
                            break;
                        case SALE_CANCEL:
                            typeText = "";
                            break;
                        case REFUND:
                            typeText = "";
                            break;
                        case REFUND_CANCEL:
                            typeText = "";
                            break;
                        default:
                            typeText = "";
                            break;
                    }

                    // Detailed lines are printed for EXTENDED, or for SIMPLIFIED and UNKNOWN when
                    // printTransactionsOnSpReport is on. Otherwise NORMAL prints one summary line
                    // and other types print nothing. Example: UNKNOWN with the flag off prints the
                    // list frame but no transactions.
                    if (type != ReceiptType2.EXTENDED && (type != ReceiptType2.SIMPLIFIED && type != ReceiptType2.UNKNOWN || !printTransactionsOnSpReport)) {
                        if (type == ReceiptType2.NORMAL) {
                            String line = String.format("", typeText, transaction.getTransactionNumber(), transaction.getCashBack().toStringFormatted("0.00"), transaction.getAmount().toStringFormatted("0.00"));
                            printLines(lineNumber, 0, new String[]{"", StringUtils.fit(line, 26)});
                        }
                        continue;
                    }
                    String line = String.format("", typeText, transaction.getTransactionNumber(), transaction.getDate().format2(""));
                    printLines(lineNumber, 0, new String[]{"", StringUtils.fit(line, 26)});
                    line = String.format("", StringUtils.fit(transaction.getCardNumber(), 16), transaction.getAmount().toStringFormatted("0.00"));
                    printLines(lineNumber, 0, new String[]{"", StringUtils.fit(line, 26)});
                    line = String.format("", transaction.getCardName(), transaction.getCashBack().toStringFormatted("0.00"));
                    printLines(lineNumber, 0, new String[]{"", StringUtils.fit(line, 26)});
                    if (transaction.getAuthorizationCode().length() > 0 || transaction.getAuthorizationMethod().length() > 0 || transaction.getCardReadMethod().length() > 0) {
                        line = String.format("", StringUtils.fit(transaction.getAuthorizationCode(), 16), StringUtils.fit(transaction.getAuthorizationMethod(), 4), StringUtils.fit(transaction.getCardReadMethod(), 4));
                        printLines(lineNumber, 0, new String[]{"", StringUtils.fit(line, 26)});
                    }

                    if (!transaction.getDccAmount().isZero()) {
                        line = String.format("", transaction.getCurrencyName(), transaction.getDccConversionRate().toStringFormatted("0.000"), transaction.getDccAmount().toStringFormatted("0.00"));
                        printLines(lineNumber, 0, new String[]{"", StringUtils.fit(line, 26)});
                    }

                    printLines(lineNumber, 0, new String[]{"", ""});
                }

                printLines(lineNumber, 0, new String[]{"", "--------------------------"});
            }

            finishDocument(lineNumber);
        } catch (ReceiptHandledException error) {
            throw new FiscalException3(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_podczas_wydruku_potwierdzenia"), error);
        }
    }

    /**
     * Prints a transport order in section 3: title chosen by isCopy, an extra line when isUpdate,
     * the current time, customer name, driver, phone, an address from street and city wrapped at
     * 26, and the kitchen order number. The driver and kitchen order lines are skipped when null
     * or empty.
     */
    @Override
    public void handleEntry(TransactionContext context, String kitchenOrder, String driverName, boolean isCopy, boolean isUpdate)
            throws ConnectionException {
        int section = 3;

        try {
            printHeaderCommand(section, 0);
            if (isCopy) {
                printLines(section, 0, new String[]{"", applyVariables("")});
            } else {
                printLines(section, 0, new String[]{"", applyVariables("   ZLECENIE TRANSPORTU    ")});
            }

            if (isUpdate) {
                printLines(section, 0, new String[]{"", applyVariables("")});
            }

            printLines(section, 0, new String[]{"", StringUtils.padLeftTo(DateFactory.now().format2("dd.MM.yyyy HH:mm"), 26, ' ')});
            printLines(section, 0, new String[]{"", ""});
            if (context.getCustomer() != null) {
                printLines(section, 0, new String[]{"", StringUtils.padFit("", 26, 26, ' ')});
                printLines(section, 0, new String[]{"", StringUtils.fit(applyVariables(context.getCustomer().getName()), 26)});
            }

            if (driverName != null && driverName.length() > 0) {
                printLines(section, 0, new String[]{"", StringUtils.padFit("Nazwa kierowcy:", 26, 26, ' ')});
                printLines(section, 0, new String[]{"", StringUtils.fit(applyVariables(driverName), 26)});
            }

            Customer2 customer = context.getCustomer();
            if (customer != null) {
                if (customer.getPhone() != null) {
                    printLines(section, 0, new String[]{"", StringUtils.padFit("Numer telefonu:", 26, 26, ' ')});
                    printLines(section, 0, new String[]{"", customer.getPhone()});
                }

                String address = "";
                if (customer.getStreet() != null) {
                    address = address + customer.getStreet() + "\n";
                }

                if (customer.getCity() != null) {
                    address = address + customer.getCity();
                }

                printLines(section, 0, new String[]{"", StringUtils.padFit("Adres:", 26, 26, ' ')});
                for (String line : StringUtils.wrapLines(address, 26)) {
                    printLines(section, 0, new String[]{"", applyVariables(line)});
                }
            }

            if (kitchenOrder != null && kitchenOrder.length() > 0) {
                printLines(section, 0, new String[]{"", ""});
                printLines(section, 0, new String[]{"", applyVariables(String.format("Zam\u00f3wienie kuchenne:%-6s", kitchenOrder))});
            }

            finishDocument(section);
        } catch (ReceiptHandledException error) {
            throw new ConnectionException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_podczas_wydruku_potwierdzenia"), error);
        }
    }

    /**
     * Non-fiscal bill in section 3. Each item's gross value is price × quantity to 2 places and
     * its charged value comes from calculateLineAmount; the difference accumulates in discountSum
     * and the charged value in billTotal. Errors propagate as ReceiptHandledException, unlike the
     * wrapped section-3 printouts.
     */
    @Override
    public void printBill(BillData bill) throws ReceiptHandledException {
        int section = 3;
        INumber discountSum = TNumbersFactory.ZERO;
        printHeaderCommand(section, 0);
        printLines(section, 0, new String[]{"", applyVariables("         RACHUNEK          ")});
        printLines(section, 0, new String[]{"", applyVariables("")});
        INumber billTotal = TNumbersFactory.ZERO;

        for (BillItem item : (ArrayList<BillItem>) bill.getItems()) {
            printLines(section, 0, new String[]{"", StringUtils.padFit(applyVariables(item.getName()), 26, 26, ' ')});
            INumber unitPrice = item.getPrice();
            INumber quantity = item.getQuantity();
            Discount3 discount = item.getDiscount();
            INumber grossValue = unitPrice.multiply(quantity).round(2);
            INumber lineValue = calculateLineAmount(quantity, unitPrice, discount, getDiscountType());
            INumber lineDiscount = grossValue.subtract(lineValue);
            discountSum = discountSum.add(lineDiscount);
            if (!item.getDiscount().getAmount().isZero()) {
                if (printLineDiscount) {
                    String line = String.format("", quantity.toStringFormatted("0.00"), unitPrice.toStringFormatted("0.00"), grossValue.toStringFormatted("0.00"));
                    printLines(section, 0, new String[]{"", line});
                    if (item.getDiscount().getAmount().isPositive()) {
                        line = String.format("RABAT%21s", lineDiscount.negate().toStringFormatted("0.00"));
                        printLines(section, 0, new String[]{"", line});
                    } else {
                        line = String.format("", lineDiscount.toStringFormatted("0.00"));
                        printLines(section, 0, new String[]{"", line});
                    }
                } else {
                    // Example: 3 × 10.00 with a charged value of 27.00 shows unit price 9.00 and
                    // line value 27.00.
                    INumber discountedPrice = lineValue.divideStd(quantity, 2);
                    String line = String.format("", quantity.toStringFormatted("0.00"), discountedPrice.toStringFormatted("0.00"), lineValue.toStringFormatted("0.00"));
                    printLines(section, 0, new String[]{"", line});
                }
            } else {
                String line = String.format("", quantity.toStringFormatted("0.00"), unitPrice.toStringFormatted("0.00"), grossValue.toStringFormatted("0.00"));
                printLines(section, 0, new String[]{"", line});
            }

            billTotal = billTotal.add(lineValue);
        }

        INumber taxTotal = TNumbersFactory.ZERO;
        printLines(section, 0, new String[]{"", "__________________________"});
        // Tax rows come from bill.getDiscounts(). Each prints its rate, net and tax amount, and
        // the tax amounts sum into taxTotal.
        for (BillTaxRow row : (ArrayList<BillTaxRow>) bill.getDiscounts()) {
            String line = String.format("", row.getTaxGroup().getRate().toStringFormatted("0"), row.getNetAmount().toStringFormatted("0.00"), row.getTaxAmount().toStringFormatted("0.00"));
            printLines(section, 0, new String[]{"", line});
            taxTotal = taxTotal.add(row.getTaxAmount());
        }

        printLines(section, 0, new String[]{"", String.format("", taxTotal.toStringFormatted("0.00"))});
        printLines(section, 0, new String[]{"", "__________________________"});
        printLines(section, 0, new String[]{"", String.format("", billTotal.toStringFormatted("0.00"))});
        // The discount summary appears only when discounts were folded into prices; with
        // printLineDiscount each item has already shown its own.
        if (!discountSum.isZero() && !printLineDiscount) {
            printLines(section, 0, new String[]{"", ""});
            printLines(section, 0, new String[]{"", applyVariables(String.format("Udzielono rabatów%9s", discountSum.toStringFormatted("0.00")))});
        }

        finishDocument(section);
    }

    /**
     * Prints a kitchen order in section 3: register (when getCount() is not -1), title, time,
     * pickup or driver, order and table numbers, comment and state lines, one row per item, and
     * finally the header text as a comment. The document must be a KitchenOrder, or the cast
     * fails.
     */
    @Override
    public void handle(Document2 document) throws KitchenOrderException {
        KitchenOrder order = (KitchenOrder) document;
        int section = 3;

        try {
            printHeaderCommand(section, 0);
            printLines(section, 0, new String[]{"", ""});
            printLines(section, 0, new String[]{"", applyVariables("   ZAMÓWIENIE KUCHENNE    ")});
            printLines(section, 0, new String[]{"", ""});
            boolean noRegister = order.getCount() == -1;
            printLines(section, 0, new String[]{"", "Kasa: " + (!noRegister ? "" + order.getCount() : "")});
            printLines(section, 0, new String[]{"", "" + order.getTitle()});
            printLines(section, 0, new String[]{"", "Czas: " + order.getDate().format("")});
            if (order.getPrinterName() != null && order.getPrinterName().length() > 0) {
                // "customerpickup" in any letter case prints a self-pickup line instead of a
                // driver name.
                if (order.getPrinterName().toLowerCase().equals("customerpickup")) {
                    printLines(section, 0, new String[]{"", applyVariables("Odbiór własny")});
                } else {
                    printLines(section, 0, new String[]{"", applyVariables("Kierowca: " + order.getPrinterName())});
                }
            }

            printLines(section, 0, new String[]{"", ""});
            boolean isCancelled = false;
            printLines(section, 0, !noRegister ? new String[]{"", applyVariables("Zlecenie nr ") + order.getCashier()}
                    : new String[]{"", applyVariables("")});

            // A customer name of "-1" counts as no table number and is not printed.
            if (order.getCustomerName() != null && order.getCustomerName().length() > 0 && !order.getCustomerName().equals("-1")) {
                printLines(section, 0, new String[]{"", "Stolik nr " + order.getCustomerName()});
            }

            printLines(section, 0, order.getComment() != null && order.getComment().length() > 0 ? new String[]{"", applyVariables(order.getComment())} : new String[]{"", ""});

            if (order.isClosed()) {
                printLines(section, 0, new String[]{"", "Anulowano"});
                isCancelled = true;
            }

            if (order.isOpen() && !order.isClosed()) {
                printLines(section, 0, new String[]{"", applyVariables("Zaktualizowano nr stolika")});
            }

            if (order.isFinished() && !order.isClosed()) {
                printLines(section, 0, new String[]{"", applyVariables("Nastąpiły zmiany")});
            }

            if (order.isPaid()) {
                printLines(section, 0, new String[]{"", applyVariables("")});
            }

            printLines(section, 0, new String[]{"", ""});
            printLines(section, 0, new String[]{"---", StringUtils.padFit("", 26, 26, '-')});
            printLines(section, 0, new String[]{"", applyVariables("")});
            printLines(section, 0, new String[]{"---", StringUtils.padFit("", 26, 26, '-')});
            order.refresh();

            for (int itemIndex = 0; itemIndex < order.getItemCount(); ++itemIndex) {
                // items already present in the earlier order list
                boolean isDiscounted = false;
                // An item whose non-null UUID appears in getItems() is flagged isDiscounted. Such
                // items get the fixed price text, and gifts among them lose the "# " prefix.
                for (int other = 0; other < order.getItems().length; ++other) {
                    if (order.getItem(itemIndex).getUuid() != null
                            && order.getItem(itemIndex).getUuid().equals(order.getItems()[other].getUuid())) {
                        isDiscounted = true;
                    }
                }

                String[] modifiers = order.getItem(itemIndex).getLines();
                String slot = order.getItem(itemIndex).getPosition() == 999 ? ""
                        : Integer.toString(order.getItem(itemIndex).getPosition());
                String name = applyVariables(order.getItem(itemIndex).getCode());
                if (order.getItem(itemIndex).isGift() && !isDiscounted) {
                    name = "# " + name;
                }

                // Void and discounted items both get a '-' prefix, applied after the gift prefix,
                // so a void gift from outside the earlier list shows "-# ".
                if (order.getItem(itemIndex).isVoid()) {
                    name = "-" + name;
                } else if (order.getItem(itemIndex).isDiscounted()) {
                    name = "-" + name;
                }

                String priceText = "";
                String sign = "";
                if (order.getItem(itemIndex).getPrice() != null) {
                    // Price rules, checked in order: a discounted "Normal" item or a cancelled
                    // order gets the fixed text, then an item from the earlier list, then quantity
                    // -6 also clears the sign. Otherwise the price is printed, with an explicit
                    // sign and absolute value when the order is finished.
                    if (order.getItem(itemIndex).isDiscounted() && "Normal".equals(order.getItem(itemIndex).getSku()) || isCancelled) {
                        priceText = "";
                    } else if (isDiscounted) {
                        priceText = "";
                    } else if (order.getItem(itemIndex).getQuantity() == -6) {
                        priceText = "";
                        sign = "";
                    } else {
                        INumber price = order.getItem(itemIndex).getPrice();
                        if (order.isFinished()) {
                            sign = price.isPositive() ? "+" : "-";
                            if (price.isNegative()) {
                                price = price.negate();
                            }
                        }

                        priceText = price.toStringFormatted("0.00");
                    }
                }

                // Rows are 26 wide: the name fitted to 18, then '|', an optional sign, and the
                // price padded to 8 minus that prefix. Example: sign '+' leaves 6 characters, so
                // "12.50" fills 18 + 2 + 6.
                String namePart = StringUtils.padFit(name.trim(), 18, 18, ' ');
                String separator = "" + "|";
                String signPart = separator + sign;
                String pricePart = signPart + StringUtils.padTo(priceText, 8 - signPart.length(), ' ');
                printLines(section, 0, new String[]{slot, applyVariables(namePart + pricePart)});
                String note = order.getItem(itemIndex).getNote();
                if (note != null && note.length() > 0) {
                    // Notes wrap at 14 so that "  * " plus the text fits the 18-character name
                    // column, with later note lines using a 4-space prefix. Modifier lines are
                    // skipped for discounted items.
                    String[] noteLines = StringUtils.wrapLines(note, 14);
                    String prefix = "  * ";
                    for (String noteLine : noteLines) {
                        String line = StringUtils.padFit(prefix + applyVariables(noteLine.replaceAll("", "")), 18, 18, ' ');
                        printLines(section, 0, new String[]{"", line + "|       "});
                        prefix = "    ";
                    }
                }

                if (!order.getItem(itemIndex).isDiscounted() && modifiers != null) {
                    for (String modifier : modifiers) {
                        String line = StringUtils.padFit("  * " + applyVariables(modifier.replaceAll("", "")), 18, 18, ' ');
                        printLines(section, 0, new String[]{"", line + "|       "});
                    }
                }
            }

            printLines(section, 0, new String[]{"---", StringUtils.padFit("", 26, 26, '-')});
            if (order.getHeader() != null && order.getHeader().length() > 0) {
                if (order.isPaid()) {
                    printLines(section, 0, new String[]{"", "# Komentarz"});
                } else {
                    printLines(section, 0, new String[]{"", "Komentarz"});
                }

                for (String line : StringUtils.wrapLines(applyVariables(order.getHeader()), 26)) {
                    printLines(section, 0, new String[]{"", line});
                }
            }

            printLines(section, 0, new String[]{"", ""});
            finishDocument(section);
        } catch (ReceiptHandledException error) {
            throw new KitchenOrderException("Błąd podczas wydruku zamówienia kuchennego", error);
        }
    }

    /**
     * Prints an order number slip with the number drawn in large digits by numberLines and
     * repeated as text at the bottom. With orderNumberLimit only the last two digits are used:
     * 1234 prints 34, while 7 prints 7.
     */
    @Override
    public void handleRecord(int orderNumber, String cashierName, String tableNumber) throws PrintException {
        int section = 3;

        try {
            printHeaderCommand(section, 0);
            printLines(section, 0, new String[]{"", applyVariables("      NUMER ZLECENIA      ")});
            printLines(section, 0, new String[]{"", ""});
            printLines(section, 0, new String[]{"", "Data:     " + DateFactory.now().format2("dd.MM.yyyy HH:mm")});
            printLines(section, 0, new String[]{"", "Kasjer: " + StringUtils.padTo(cashierName, 18, ' ')});
            if (tableNumber != null && tableNumber.length() > 0) {
                printLines(section, 0, new String[]{"", "Numer stolika:" + StringUtils.padTo(tableNumber, 12, ' ')});
            }

            printLines(section, 0, new String[]{"", ""});
            String[] bigDigits = StringUtils.numberLines(orderNumber, orderNumberLimit ? 2 : -1, 7);
            for (String line : bigDigits) {
                printLines(section, 0, new String[]{"", StringUtils.padLeftTo(line, 26, ' ')});
            }

            printLines(section, 0, new String[]{"", ""});
            String numberText = Integer.toString(orderNumber);
            if (orderNumberLimit) {
                numberText = numberText.substring(numberText.length() > 2 ? numberText.length() - 2 : 0);
            }

            printLines(section, 0, new String[]{"", "Numer:" + StringUtils.padTo(numberText, 20, ' ')});
            finishDocument(section);
        } catch (ReceiptHandledException error) {
            throw new PrintException(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_podczas_wydruku_potwierdzenia"), error);
        }
    }

    /**
     * Prints a card issue confirmation in section 3: title, card code, current time, then header,
     * content and footer, each wrapped at 26 and followed by a blank-field line only when
     * non-empty.
     */
    @Override
    public void print(ReceiptData5 data) throws PaymentException5 {
        int section = 3;

        try {
            printHeaderCommand(section, 0);
            printLines(section, 0, new String[]{"", ""});
            printLines(section, 0, new String[]{"", StringUtils.padLeftTo(applyVariables("POTWIERDZENIE WYDANIA"), 26, ' ')});
            printLines(section, 0, new String[]{"", StringUtils.padLeftTo(applyVariables("KARTY"), 26, ' ')});
            printLines(section, 0, new String[]{"", StringUtils.padLeftTo(applyVariables("") + data.getCardCode(), 26, ' ')});
            printLines(section, 0, new String[]{"", DateFactory.now().format2("dd.MM.yyyy HH:mm")});
            printLines(section, 0, new String[]{"", ""});
            String[] headerLines = StringUtils.wrapLines(data.getHeader(), 26);
            if (headerLines.length > 0) {
                for (String line : headerLines) {
                    printLines(section, 0, new String[]{"", applyVariables(line)});
                }
                printLines(section, 0, new String[]{"", ""});
            }

            String[] contentLines = StringUtils.wrapLines(data.getContent(), 26);
            if (contentLines.length > 0) {
                for (String line : contentLines) {
                    printLines(section, 0, new String[]{"", applyVariables(line)});
                }
                printLines(section, 0, new String[]{"", ""});
            }

            String[] footerLines = StringUtils.wrapLines(data.getFooter(), 26);
            if (footerLines.length > 0) {
                for (String line : footerLines) {
                    printLines(section, 0, new String[]{"", applyVariables(line)});
                }
                printLines(section, 0, new String[]{"", ""});
            }

            finishDocument(section);
        } catch (ReceiptHandledException error) {
            throw new PaymentException5(MessageBundle13.getInstance().getString("TFiscalPrinterThermal102.Blad_podczas_wydruku_potwierdzenia"), error);
        }
    }

    /**
     * Queries the printer and returns fields 0 and 1 of the framed reply as model name and
     * version.
     */
    @Override
    public DeviceDescriptor getPrinterInfo() throws ReceiptHandledException {
        writeLine("");
        String response = readResponse();
        String modelName = StringUtils.fieldAt(response, 0, ";/").replace("", "");
        String version = StringUtils.fieldAt(response, 1, ";/");
        return new BasicDeviceDescriptor(modelName, version);
    }

    @Override
    public int getLineLimit() {
        return 26;
    }

    /**
     * Prints arbitrary lines in section 3. A title command is sent when a title is given. Every
     * input line is then cut into chunks of getPrinterStatus() characters (26) and padded to that
     * width. finishDocument is in finally, so a failing chunk still closes the section.
     */
    @Override
    public void printDocumentText(String[] document, String title) throws ReceiptHandledException {
        int sectionId = 3;
        printHeaderCommand(sectionId, 0);
        if (title != null && title.length() > 0) {
            writeLine(wrapWithChecksum(String.format("", sectionId, title)));
        }

        try {
            List wrappedLines = new ArrayList<>();
            int lineWidth = getPrinterStatus();
            for (String line : document) {
                wrappedLines.addAll(Arrays.asList(StringUtils.chunk(line, lineWidth)));
            }

            for (String paddedLine : (List<String>) wrappedLines) {
                printLines(sectionId, 0, new String[]{"", StringUtils.padFit(applyVariables(paddedLine), lineWidth, lineWidth, ' ')});
            }
        } finally {
            finishDocument(sectionId);
        }
    }

    @Override
    public int getPrinterStatus() {
        return 26;
    }

    /**
     * Same printout as printDocumentText; failures are rethrown as ProcessException.
     */
    @Override
    public void sendCommand(String[] document, String title) throws ProcessException {
        try {
            printDocumentText(document, title);
        } catch (ReceiptHandledException error) {
            throw new ProcessException(error.getMessage(), error);
        }
    }

    /**
     * Same printout as printDocumentText; failures are rethrown as FiscalException3.
     */
    @Override
    public void printLines(String[] document, String title) throws FiscalException3 {
        try {
            printDocumentText(document, title);
        } catch (ReceiptHandledException error) {
            throw new FiscalException3(error.getMessage(), error);
        }
    }
}
