/*
 * Prints card payment slips from templates: each transaction event wraps the record in
 * CardReceiptFields with its own PaymentTransactionType and the duplicate flag, while text lines
 * and barcodes go through CardPaymentLinesFields. Each print takes one of two paths chosen by
 * useSpooler: the spooler with a PrintDocument, or the print engine with a PrintFormat3. Format
 * and print failures become FiscalException3. Plain text and order printing do nothing, and the
 * printer reports a fixed 40 columns, 40 lines and constant readiness.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

final class FormattedPrinter
implements FiscalPrinter2 {
    private final PrintEngine printEngine;
    private final PrintFormat3 receiptFormat;
    private final PrintFormat3 linesFormat;
    private final Printer printer;
    private final PrintDocument receiptDocument;
    private final PrintDocument linesDocument;
    private final boolean waitForPrint;
    private final boolean useSpooler;

    /**
     * Formats and documents come in pairs: the receipt pair serves the transaction events, and the
     * lines pair serves printLines and printBarcodes.
     */
    FormattedPrinter(PrintEngine printEngine, Printer printer, PrintFormat3 cardReceiptPrintFrormat, PrintFormat3 cardPaymentLinesPrintFormat, PrintDocument cardReceiptDocument, PrintDocument cardPaymentLinesDocument, boolean waitForPrint, boolean useSpooler) {
        this.printEngine = printEngine;
        this.receiptFormat = cardReceiptPrintFrormat;
        this.linesFormat = cardPaymentLinesPrintFormat;
        this.printer = printer;
        this.receiptDocument = cardReceiptDocument;
        this.linesDocument = cardPaymentLinesDocument;
        this.waitForPrint = waitForPrint;
        this.useSpooler = useSpooler;
    }

    @Override
    public void addTransaction(TransactionRecord3 transaction, boolean duplicate) throws FiscalException3 {
        // The six transaction methods differ only in the PaymentTransactionType given to
        // CardReceiptFields.
        this.printCardReceipt(new CardReceiptFields(transaction, PaymentTransactionType.pt_RTAP, duplicate));
    }

    @Override
    public void updateTransaction(TransactionRecord3 transaction, boolean duplicate) throws FiscalException3 {
        this.printCardReceipt(new CardReceiptFields(transaction, PaymentTransactionType.pt_RTAS, duplicate));
    }

    @Override
    public void printTransaction(TransactionRecord3 transaction, boolean duplicate) throws FiscalException3 {
        this.printCardReceipt(new CardReceiptFields(transaction, PaymentTransactionType.pt_RTAN, duplicate));
    }

    @Override
    public void reprintTransaction(TransactionRecord3 transaction, boolean duplicate) throws FiscalException3 {
        this.printCardReceipt(new CardReceiptFields(transaction, PaymentTransactionType.pt_RTC, duplicate));
    }

    @Override
    public void cancelTransaction(TransactionRecord3 transaction, boolean duplicate) throws FiscalException3 {
        this.printCardReceipt(new CardReceiptFields(transaction, PaymentTransactionType.pt_RTD, duplicate));
    }

    @Override
    public void closeTransaction(TransactionRecord3 transaction, boolean duplicate) throws FiscalException3 {
        this.printCardReceipt(new CardReceiptFields(transaction, PaymentTransactionType.pt_RTE, duplicate));
    }

    private void printCardReceipt(CardReceiptFields fields) throws FiscalException3 {
        try {
            // useSpooler picks the path; waitForPrint goes only to the engine path and is never
            // given to the spooler.
            if (this.useSpooler) {
                this.printer.print(this.receiptDocument, fields);
            } else {
                this.printEngine.print(this.receiptFormat, fields, 1, false, this.waitForPrint);
            }
        }
        catch (FormatException | PrintException ex) {
            // Format and print errors are rethrown as the fiscal exception with the same message, keeping
            // the cause.
            throw new FiscalException3(ex.getMessage(), ex);
        }
    }

    private void printCardLines(CardPaymentLinesFields fields) throws FiscalException3 {
        try {
            if (this.useSpooler) {
                this.printer.print(this.linesDocument, fields);
            } else {
                // Uses the same two paths as printCardReceipt, but with the lines document and the
                // lines format.
                this.printEngine.print(this.linesFormat, fields, 1, false, this.waitForPrint);
            }
        }
        catch (FormatException | PrintException ex) {
            throw new FiscalException3(ex.getMessage(), ex);
        }
    }

    @Override
    public void printText(boolean flag1, boolean flag2, String text) {
    }

    @Override
    public void printOrder(CardPaymentReport receiptData, ReceiptType2 receiptType) {
    }

    @Override
    public void printLines(String[] text, String barcode) throws FiscalException3 {
        // The width 40 is fixed here and matches getLineWidth; the barcode travels with the lines.
        this.printCardLines(new CardPaymentLinesFields(text, barcode, 40));
    }

    @Override
    public void printBarcodes(Barcode[] barcodes) throws FiscalException3 {
        // Only each barcode's code text is kept, and no separate barcode is passed; an empty array
        // still calls printCardLines, with zero texts.
        List<String> texts = new ArrayList<String>();
        for (Barcode barcode : barcodes) {
            texts.add(barcode.getCode());
        }
        this.printCardLines(new CardPaymentLinesFields(texts.toArray(new String[texts.size()]), null, this.getLineWidth()));
    }

    @Override
    public int getLineWidth() {
        return 40;
    }

    @Override
    public int getLineCount() {
        return 40;
    }

    @Override
    public boolean isReady() {
        // Always reports ready (never busy), even when waitForPrint is false and printing may
        // still be running.
        return true;
    }
}
