/*
 * Prints payment slips in one of two ways fixed at construction. With printAsText set, it uses the
 * text Printer with a PrintDocument format; otherwise it uses the system print engine with a
 * PrintFormat3 format. Each of the three handlers wraps its input in its own data source and picks
 * its own pair of formats: sendCommand uses receiptFormat or trailerFormat, handleTelekod uses
 * prepaidFormat or footerFormat, and handlePrepaid uses paymentFormat or headerFormat. Print and
 * format errors are rewrapped as FiscalPrintException.
 */
package unnamed;

final class SlipPrinter implements PaymentCallback {

    private final PrintEngine systemPrinter;
    private final PrintFormat3 headerFormat;
    private final PrintFormat3 footerFormat;
    private final PrintFormat3 trailerFormat;
    private final PrintDocument paymentFormat;
    private final PrintDocument prepaidFormat;
    private final PrintDocument receiptFormat;  
    /**
     * Read only by handlePrepaid, as the last flag of its system print call.
     */
    private final boolean printOnSlip;
    /**
     * Last flag of the system print call in sendCommand and handleTelekod.
     */
    private final boolean printCopy;
    /**
     * Chooses the text printer or the system engine for every handler; only the printer for the
     * chosen mode is ever called.
     */
    private final boolean printAsText;
    private final Printer textPrinter;

    SlipPrinter(
        PrintEngine systemPrinter,
        Printer textPrinter,
        PrintFormat3 headerFormat,
        PrintFormat3 footerFormat,
        PrintFormat3 trailerFormat,
        PrintDocument paymentFormat,
        PrintDocument prepaidFormat,
        PrintDocument receiptFormat,
        boolean printOnSlip,
        boolean printCopy,
        boolean printAsText        
        ) {
        
        this.systemPrinter = systemPrinter;
        this.textPrinter = textPrinter;
        this.headerFormat = headerFormat;
        this.footerFormat = footerFormat;
        this.trailerFormat = trailerFormat;
        this.paymentFormat = paymentFormat;
        this.prepaidFormat = prepaidFormat;
        this.receiptFormat = receiptFormat;
        this.printOnSlip = printOnSlip;
        this.printCopy = printCopy;
        this.printAsText = printAsText;
    
    }
    
    @Override
    public int getStatus() {
        // Fixed status of 32, which sendCommand also passes into the voucher data.
        return 32;
    }

    @Override
    public void sendCommand(String[] lines, String footer) throws FiscalPrintException {
        try {
            // The voucher lines, the footer and the fixed status 32 together make up the data
            // source.
            DataSource6 fields = new EVoucherFields(lines, footer, getStatus());
            if(printAsText) {
                textPrinter.print(receiptFormat, fields);
            } else {
                // The last flag is printCopy here and in handleTelekod, but printOnSlip
                // in handlePrepaid.
                systemPrinter.print(trailerFormat, fields, 1, false, printCopy);                      
            }
        } catch (PrintException | FormatException ex) {
            throw new FiscalPrintException(ex.getMessage(), ex);
        }
    }        

    @Override
    public void handleTelekod(TelekodPrintout invoiceDocument, boolean repeated) throws FiscalPrintException {
        try {
            // The repeated flag goes into the data source together with the document;
            // handlePrepaid does the same with its own data type.
            DataSource6 fields = new ReceiptFields(invoiceDocument, repeated);
            if(printAsText) {
                textPrinter.print(prepaidFormat, fields);
            } else {
                systemPrinter.print(footerFormat, fields, 1, false, printCopy);                      
            }
        } catch (PrintException | FormatException ex) {
            throw new FiscalPrintException(ex.getMessage(), ex);
        }

    }

    @Override
    public void handlePrepaid(ExtendedTransactionInfo invoiceDocument, boolean repeated) throws FiscalPrintException {
        try {
            DataSource6 fields = new InvoiceFieldProvider(invoiceDocument, repeated);            
            if(printAsText) {
                textPrinter.print(paymentFormat, fields);
            } else {
                systemPrinter.print(headerFormat, fields, 1, false, printOnSlip);                  
            }
        } catch (PrintException | FormatException ex) {
            throw new FiscalPrintException(ex.getMessage(), ex);
        }                                                
    }
}
