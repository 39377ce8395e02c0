/*
 * Opens a receipt for this printer model on top of the inherited thermal printer setup. It resets
 * the printer interface when the printer is ready, keeps the cashier and document data in
 * inherited fields, sends one checksummed header command, and then starts and returns a new
 * transaction record.
 */
package unnamed;

import pl.com.galnolix.serialport.ISerialPort;

class FasyShamal100Printer extends PosnetThermalPrinter {

    public FasyShamal100Printer( SectionParams printer, SectionParams defprinter, Logger2 logger, ISerialPort port ) {
        // Odziedzicz konstruktor po przodku
        super( printer, defprinter, logger, port );
    }

    @Override
    public Receipt15 openReceipt( Cashier cashier, String cashierOperatorCode, String transactionIdNum, Company company, String documentNumber, String buyerId, CalendarDate documentDate, InvoiceParty customerAddress, InvoiceParty deliveryAddress, String paymentType ) throws ReceiptHandledException {
        // Zapewnij zresetowanie interfejsu drukarki
        if (isPrinterReady()) {
            // Wykonaj polecenie resetu
            writeLine( wrapWithChecksum( "\u001bP0$e" ) );
        }
        // Zarejestruj obsługującego kasjera
        this.cashier = cashier;
        // Zapamiętaj dane
        this.header = customerAddress.getHeader();
        this.operatorCode = cashierOperatorCode;
        this.detailLine = buyerId;
        // The recipient text is built with a width argument of 47, and the postal code and city
        // are joined with one space into a single line.
        String adr = formatRecipient( customerAddress.getName(), customerAddress.getStreet(), customerAddress.getPostalCode() + " " + customerAddress.getCity(), 47 );
        // The reset is written once, but the header goes through sendWithRetry. The document
        // number is forced to width 15 before formatting.
        sendWithRetry( wrapWithChecksum( String.format( "\u001bP%d;%d;%d;%d;%d;%d;%d$h%s\r%s\r%s\r", 0, 0, 1, 0, 0, 0, 0,
                StringUtils.fixedWidth( documentNumber, 15 ),
                adr,
                StringUtils.padFixed( customerAddress.getTaxId(), 10, 13, '-' ) ) ) );
        // Utwórz transakcję drukowania
        currentTransaction = new TransactionRecord4( this, transactionIdNum, 0 );

        return currentTransaction;
    }

}
