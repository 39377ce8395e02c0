/*
 * Static factory for the printing layer that builds printer and handler objects from engines,
 * spoolers, formats and flags, and hands out print formats through each format class's
 * getInstance. Three of the factory methods return the same FiscalPrinterOnNonFiscal type under
 * different interfaces. The stream variant builds that type from a spooler instead of a print
 * engine. The two loaders turn a bare name into an XML resource path under the formats folder and
 * turn load failures into unchecked exceptions.
 */
package unnamed;

import java.util.HashMap;

public class DefaultTemplates {

    /**
     * Passes all eleven arguments to SlipPrinter unchanged and in the same order; useSpooler and
     * waitForPrint are only forwarded here, so what they do is up to SlipPrinter.
     */
    public static PaymentCallback createSlipPrinter(final PrintEngine printDocument,
            final Printer spooler,
            final PrintFormat3 deliveryNoteFormat,
            final PrintFormat3 creditCardFormat,
            final PrintFormat3 topUpFormat,
            final PrintDocument creditCardDocument,
            final PrintDocument topUpDocument,
            final PrintDocument toutUpSlipDocument,
            final boolean printCharges,
            final boolean waitForPrint,
            final boolean useSpooler) {
        return new SlipPrinter(printDocument, spooler, deliveryNoteFormat, creditCardFormat, topUpFormat, creditCardDocument, topUpDocument, toutUpSlipDocument, printCharges, waitForPrint, useSpooler);
    }

    /**
     * FormattedPrinter prints through spooler with the PrintDocument arguments when useSpooler is
     * true, and otherwise through printDocument with the PrintFormat3 arguments.
     */
    public static FiscalPrinter2 createFormattedPrinter(final PrintEngine printDocument,
            final Printer spooler,
            final PrintFormat3 cardReceiptPrintFrormat,
            final PrintFormat3 cardPaymentLinesPrintFormat,
            final PrintDocument cardReceiptDocument,
            final PrintDocument cardPaymentLinesDocument,
            final boolean waitForPrint,
            final boolean useSpooler) {
        return new FormattedPrinter(printDocument, spooler, cardReceiptPrintFrormat, cardPaymentLinesPrintFormat, cardReceiptDocument, cardPaymentLinesDocument, waitForPrint, useSpooler);
    }

    /**
     * Built the same way as in createCouponProcessor and createFiscalPrinter; each call returns a
     * new FiscalPrinterOnNonFiscal typed as the interface the caller needs.
     */
    public static EntryHandler createEntryHandler(final PrintEngine printDocument,
            final HashMap attributes,
            final boolean startPrintImmediately,
            final SectionParams sectionParams,
            final Company company) {
        return new FiscalPrinterOnNonFiscal(printDocument, attributes, startPrintImmediately, sectionParams, company);
    }

    public static CouponProcessor createCouponProcessor(final PrintEngine printDocument,
            final HashMap attributes,
            final boolean startPrintImmediately,
            final SectionParams sectionParams,
            final Company company) {
        return new FiscalPrinterOnNonFiscal(printDocument, attributes, startPrintImmediately, sectionParams, company);
    }

    /**
     * Here the boolean is named printDeliveryNote but goes to the same constructor position as
     * startPrintImmediately in the two methods above.
     */
    public static FiscalPrinter3 createFiscalPrinter(final PrintEngine printDocument,
            final HashMap attributes,
            final boolean printDeliveryNote,
            final SectionParams sectionParams,
            final Company company) {
        return new FiscalPrinterOnNonFiscal(printDocument, attributes, printDeliveryNote, sectionParams, company);
    }

    /**
     * Uses the four-argument constructor, which takes the spooler and no print engine or boolean
     * flag.
     */
    public static FiscalPrinter3 createStreamFiscalPrinter(final Printer spooler,
            final HashMap attributes,
            final SectionParams sectionParams,
            final Company company) {
        return new FiscalPrinterOnNonFiscal(spooler, attributes, sectionParams, company);
    }

    /**
     * Each getter below delegates straight to its class's getInstance; this class neither creates
     * nor caches formats itself.
     */
    public static PrintFormat3 getPaymentReceiptTemplate() {
        return PaymentReceiptTemplate.getInstance();
    }

    public static PrintFormat3 getPaymentReceipt() {
        return PaymentReceipt.getInstance();
    }

    public static PrintFormat3 getEVoucherTemplate() {
        return EVoucherTemplate.getInstance();
    }

    public static PrintFormat3 getReceiptTemplate() {
        return ReceiptTemplate.getInstance();
    }

    public static PrintFormat3 getCardPaymentTemplate() {
        return CardPaymentTemplate.getInstance();
    }

    public static PrintFormat3 getProductInvoiceLayout() {
        return ProductInvoiceLayout.getInstance();
    }

    public static PrintFormat3 getRefundReceiptForm(){
        return RefundReceiptForm.getInstance();
    }

    public static PrintFormat3 getReceiptPrintFormat(){
        return ReceiptPrintFormat.getInstance();
    }

    public static PrintFormat3 getPrintFormatInvoice(){
        return PrintFormatInvoice.getInstance();
    }

    public static PrintFormat3 getInvoicePrintFormat3(){
        return InvoicePrintFormat3.getInstance();
    }

    public static PrintFormat3 getInvoiceLayout(){
        return InvoiceLayout.getInstance();
    }

    public static PrintFormat3 getInvoiceTemplate2(){
        return InvoiceTemplate2.getInstance();
    }

    public static PrintFormat3 getInvoicePrintFormat() {
        return InvoicePrintFormat.getInstance();
    }

    public static PrintFormat3 getInvoicePrintFormat2(){
        return InvoicePrintFormat2.getInstance();
    }

    public static PrintFormat3 getInvoiceFormat() {
        return InvoiceFormat.getInstance();
    }

    public static PrintFormat3 getInvoicePrintFormat4() {
        return InvoicePrintFormat4.getInstance();
    }

    public static PrintFormat3 getInvoiceFormat2(){
        return InvoiceFormat2.getInstance();
    }

    public static PrintFormat3 getReceiptTemplate2(){
        return ReceiptTemplate2.getInstance();
    }

    public static PrintFormat3 getSalesReceiptLayout(){
        return SalesReceiptLayout.getInstance();
    }

    public static PrintFormat3 getReceiptLayout2(){
        return ReceiptLayout2.getInstance();
    }

    public static PrintFormat3 getReceiptLayout3(){
        return ReceiptLayout3.getInstance();
    }

    /**
     * Copy and original come from the same InvoiceTemplate and differ only in the method called;
     * the description is passed through unchanged.
     */
    public static PrintFormat3 getInvoiceCopy(final String description) {
        return InvoiceTemplate.getCopy(description);
    }

    public static PrintFormat3 getInvoiceOriginal(final String description) {
        return InvoiceTemplate.getOriginal(description);
    }

    public static PrintFormat3 getDebitNoteLayout(){
        return DebitNoteLayout.getInstance();
    }

    public static PrintFormat3 getReceiptLayout() {
        return ReceiptLayout.getInstance();
    }

    public static PrintFormat3 getReceiptTaxPayerLayout() {
        return ReceiptTaxPayerLayout.getInstance();
    }

    public static PrintFormat3 getTransportOrderNarrow() {
        return TransportOrderNarrow.getInstance();
    }

    public static PrintFormat3 getTransportOrderWide() {
        return TransportOrderWide.getInstance();
    }

    public static PrintFormat3 getCouponTemplate() {
        return CouponTemplate.getInstance();
    }

    public static PrintFormat3 getCardReceiptNarrow() {
        return CardReceiptNarrow.getInstance();
    }

    public static PrintFormat3 getCardReceiptA4() {
        return CardReceiptA4.getInstance();
    }

    /**
     * The argument is a file name without extension, so "receipt" becomes receipt.xml in the
     * formats resource folder. It loads through PrintFormatLoader and returns a PrintFormat2,
     * unlike loadFormat.
     */
    public static PrintFormat2 loadPrintFormat(final String directory) {
        try {
            return PrintFormatLoader.load("/pl/com/galnolix/notfiscalsprinter/formats/" + directory + ".xml");
        }
        catch (FormatException | PrintException e) {
            // Both format and print failures surface as a RuntimeException whose message names the
            // file, so callers need no checked handling.
            throw new RuntimeException("Brak pliku " + directory + ".xml w repozytorium");
        }
    }

    /**
     * Uses the same path rule as loadPrintFormat, but loads through ElementFactory.loadTemplate
     * and returns a PrintFormat3.
     */
    public static PrintFormat3 loadFormat(final String file) {
        try {
            if (false) {
                throw (FormatException) null;
            }
            return ElementFactory.loadTemplate("/pl/com/galnolix/notfiscalsprinter/formats/" + file + ".xml");
        }
        catch (FormatException e) {
            // A FormatException is rethrown unchecked, with the same message naming the file as in
            // loadPrintFormat.
            throw new RuntimeException("Brak pliku " + file + ".xml w repozytorium");
        }
    }

}
