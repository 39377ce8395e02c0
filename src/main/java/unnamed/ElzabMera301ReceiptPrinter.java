/*
 * Drives a fiscal receipt printer over the inherited serial command channel, reusing the invoice
 * printer's protocol helpers. createReport checks the transaction that openReceipt stored, then
 * sends discount, total, extra footer lines, an optional document id and payment lines, and closes
 * the receipt with command 36. After that it resets receipt state and prints marketing text.
 * finish leaves invoice mode and closes printing, and the closing flag keeps it from running
 * twice.
 */
package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.utilities.numbers.INumber;

public class ElzabMera301ReceiptPrinter extends ElzabMeraEFV201InvoicePrinter {

    /**
     * Set before finish does its work and cleared only when a PrinterException2 escapes, so after
     * a successful finish later calls return at once, while a failed one can be retried.
     */
    private boolean closing = false;

    /**
     * Tryb faktury ustawiony przez setInvoiceMode.
     */
    private boolean invoiceMode = false;

    ElzabMera301ReceiptPrinter(
            SectionParams up, SectionParams pp, Logger2 logger, ISerialPort serialPort) {
        super(up, pp, logger, serialPort);
    }

    /**
     * Both exits return PrinterFactory3.createEmptyResult(), so callers get no printer data back.
     * A rejected closing command is the only failure reported through ReceiptHandledException
     * here.
     */
    @Override
    public PrintResult createReport(Receipt15 openTransaction, INumber total,
            Discount3 discount, Payment4[] payments, ReceiptExtra[] extraLines)
            throws ReceiptHandledException {

        // Checks the stored currentTransaction, not the openTransaction argument, so the session from
        // openReceipt is what gets validated.
        checkTransactionOwner(currentTransaction);

        // The cast requires the passed transaction to be an InvoiceContext. A simulated
        // transaction only clears receipt state, and nothing is sent to the printer.
        if (openTransaction != null && ((InvoiceContext) openTransaction).simulated) {

            resetReceipt();

            return PrinterFactory3.createEmptyResult();

        }

        // Obsluga rabatu
        if (discount.getType() == DiscountType5.RATE && discount.getValue().isZero() == false) {
            // A rate discount travels as ESC followed by one character whose code is the integer
            // rate, so a rate of 10 is sent as ESC plus char 10. Zero values are skipped for both
            // discount types.
            sendCommand(25, String.format("\u001b%c", discount.getValue().asInteger()), false, false, false, false);
        }
        if (discount.getType() == DiscountType5.VALUE && discount.getValue().isZero() == false) {
            sendCommand(25, encodeValueDiscount(discount.getValue()), false, false, false, false);
        }

        // Podsumowanie transakcji
        sendCommand(7, encodeNumber(total, 2), false, false, false, false);
        // Linie dodatkowe na dole paragonu
        for (ReceiptExtra el : extraLines) {
            // Each label is cut to the field width and then right-aligned by %Ns, giving
            // fixed-width lines; a CUSTOMER_CARD label "12345" becomes ">" plus 26 spaces plus
            // "12345" and a newline. Field types without a case here, such as INVOICE_COMMENT,
            // print nothing.
            switch (el.getFieldType()) {
                case CUSTOMER_CARD:
                    sendCommand(9, String.format(">%31s\n", StringUtils.truncate(el.getLabel(), 31)), false, false, false, false);
                    break;
                case LS_POINTS:
                    // applyVariables runs on the already formatted text, so placeholders in both
                    // the bundle pattern and the label are substituted.
                    sendCommand(9, applyVariables(String.format(MessageBundle13.getInstance()
                                    .getString("TFiscalPrinterElzabMera301._pkt._biez_tran.%8s"),
                                    StringUtils.truncate(el.getLabel(), 8))), false, false, false, false);
                    break;
                case LS_POINTS_TOTAL:
                    sendCommand(9, applyVariables(String.format(MessageBundle13.getInstance()
                                    .getString("TFiscalPrinterElzabMera301._pkt._razem%13s"),
                                    StringUtils.truncate(el.getLabel(), 13))), false, false, false, false);
                    break;
                case TRANSACTION_NUMBER:
                    sendCommand(9, String.format(MessageBundle13.getInstance()
                                    .getString("TFiscalPrinterElzabMera301._systemowy%22s"),
                                    StringUtils.truncate(el.getLabel(), 22)), false, false, false, false);
                    break;
                case NIP_NUMBER:
                    // The tax id goes through command 75 rather than as a text line, padded to 42
                    // with NUL characters. The status byte read after it is the same read pattern
                    // openReceipt uses after its data commands.
                    sendCommand(75, StringUtils.pad(el.getLabel(), 42, 42, '\0'), false, false, false, false);
                    readStatusByte();
                    break;
                case CAR_LICENSE_PLATE:
                    sendCommand(9, String.format(MessageBundle13.getInstance()
                                    .getString("TFiscalPrinterElzabMera301._rejestr.%23s"),
                                    StringUtils.truncate(el.getLabel(), 23)), false, false, false, false);
                    break;
                case CAR_MILEAGE:
                    sendCommand(9, String.format("=%24s\n", StringUtils.truncate(el.getLabel(), 24)), false, false, false, false);
                    break;
                case BDO_NUMBER:
                    if (printBdo) {
                        // Every character other than digits and dots is removed before truncation,
                        // so "BDO-000.123" prints as "000.123", right-aligned in 28 columns.
                        sendCommand(9, String.format("< BDO%28s\n", StringUtils.truncate(el.getLabel().replaceAll("[^\\d.]", ""), 28)), false, false, false, false);
                    }
                    break;
            }
        }

        // Dodatkowy identyfikator dokumentu
        if (printBarcodeSystemNo) {
            // The id is built from the number and transactionNumber of currentTransaction and
            // right-aligned in 15 columns after "A".
            String invoiceId
                    = buildDocumentNumber(((InvoiceContext) currentTransaction).number,
                            ((InvoiceContext) currentTransaction).transactionNumber, null, null);
            sendCommand(9, String.format("A%15s\n", invoiceId), false, false, false, false);
        }
        // Platnosci w walucie podstawowej
        int line = 1;
        for (Payment4 p : payments) {
            if (p.isDefaultCurrency()) {
                printPaymentLine(line++, MessageBundle13.getInstance().getString("TFiscalPrinterElzabMera301.GOTOWKA_"), p.getCash(), false);
                if (!p.getCard().isZero()) {
                    printPaymentLine(line++, MessageBundle13.getInstance().getString(
                        "TFiscalPrinterElzabMera301.KARTA"), p.getCard(), false);
                }
                if (!p.getCheck().isZero()) {
                    printPaymentLine(line++, MessageBundle13.getInstance().getString(
                        "TFiscalPrinterElzabMera301.CZEKIEM"), p.getCheck(), false);
                }
                if (!p.getCoupon().isZero()) {
                    printPaymentLine(line++, MessageBundle13.getInstance().getString(
                        "TFiscalPrinterElzabMera301.BONEM"), p.getCoupon(), false);
                }
                if (!p.getCredit().isZero()) {
                    printPaymentLine(line++, MessageBundle13.getInstance().getString(
                        "TFiscalPrinterElzabMera301.KARTA_KRED."), p.getCredit(), false);
                }
                if (!p.getMoneyTransfer().isZero()) {
                    printPaymentLine(line++, MessageBundle13.getInstance().getString(
                        "TFiscalPrinterElzabMera301.PRZELEWEM"), p.getMoneyTransfer(), false);
                }
                if (!p.getResidual().isZero()) {
                    printPaymentLine(line++, MessageBundle13.getInstance().getString(
                        "TFiscalPrinterElzabMera301.INNA_FORMA"), p.getResidual(), false);
                }
                if (!p.getChange().isZero()) {
                    // Change is printed with number 1 and the last flag true, and it does not
                    // advance the counter.
                    printPaymentLine(1, MessageBundle13.getInstance().getString(
                        "TFiscalPrinterElzabMera301.GOTOWKA"), p.getChange(), true);
                }
            }
        }
        // Platnosci w walutach obcych
        for (Payment4 p : payments) {
            // The label shows the amount in the foreign currency with two decimals and its code,
            // for example "20.00 EUR", while the amount passed alongside it is p.getTotal() in the
            // base currency.
            if (p.isDefaultCurrency() == false && p.getTotalInCurrency().isZero() == false) {
                // Kwota
                String info = String.format("%s %s", p.getTotalInCurrency().toStringFormatted("0.00"), p.getCurrencyCode());
                printPaymentLine(line++, info, p.getTotal(), false);
                // Ewentualne odliczenie
                if (!p.getChangeInCurrency().isZero()) {
                    info = String.format("%s %s", p.getChangeInCurrency().toStringFormatted("0.00"), p.getCurrencyCode());
                    // Foreign change uses the true flag like base-currency change but, unlike it,
                    // consumes a line number.
                    printPaymentLine(line++, info, p.getChange(), true);
                }
            }
        }

        // 36 is 0x24, the closing command the parent invoice path sends. If it fails, the
        // exception leaves before logging and resetReceipt, so receipt state is kept.
        if (!sendCommand(36, "", true, true, false, false)) {
            throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterElzabMera301.Blad_podczas_wydruku_paragonu"));
        }

        logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterElzabMera301.###_Zakonczono_poprawnie"), 0);

        // Receipt state is cleared before the marketing text, so a failure there cannot leave the
        // sale open.
        resetReceipt();

        try {
            // Any exception from the marketing text is discarded, so a receipt that has already
            // closed is still reported as printed.
            printMarketingText(extraLines);
        } catch (Exception ee) {

        }

        return PrinterFactory3.createEmptyResult();

    }

    /**
     * Leaving invoice mode is best effort: its ReceiptHandledException is logged as a warning, and
     * closePrinting runs anyway.
     */
    public void finish() throws ReceiptHandledException {
        if (closing) {
            return;
        }

        closing = true;
        try {
            // Wyjscie z trybu faktury
            try {
                setInvoiceMode(false);
            } catch (ReceiptHandledException ex) {
                ErrorDetails r = ex.getHandler();
                // The handler's details are logged when the exception carries a handler, otherwise
                // its message.
                logger.log(Level.WARNING, r != null ? ex.getHandler().getDetails() : ex.getMessage(), ex);
            }

            // Zamkniecie wydruku fiskalnego
            closePrinting();

        } catch (PrinterException2 e) {
            // Clearing the flag lets a later finish call try the whole sequence again.
            closing = false;
            throw e;
        }
    }

    /**
     * Does nothing in this printer.
     */
    public void onPrinterReady() {
    }

    /**
     * Zapamiętuje tryb faktury; komenda wyjścia z trybu faktury nie jest znana w tym sterowniku,
     * więc nic nie jest wysyłane.
     */
    protected void setInvoiceMode(boolean invoiceMode) throws ReceiptHandledException {
        this.invoiceMode = invoiceMode;
    }

    /**
     * Zamknięcie wydruku fiskalnego, jak w ElzabMeraEFV201InvoicePrinter: czyści stan paragonu.
     */
    protected void closePrinting() throws ReceiptHandledException {
        resetReceipt();
    }

}
