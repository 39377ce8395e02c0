package unnamed;

/**
 * Receipt state like TransactionRecord4 but with no running total; it is bound to any
 * UposFpt260Printer.
 */
public class SimpleTransactionRecord implements Receipt15 {

    // numer systemowy paragonu
    final String systemNumber;
    final int sequenceNumber;
    // czy anulowany
    boolean cancelled;

    final UposFpt260Printer printer;

    SimpleTransactionRecord(UposFpt260Printer fcrProcess, String systemNumber, int sequenceNumber) {
        super();
        this.printer = fcrProcess;
        this.cancelled = false;
        // Copies the number; a null value throws NullPointerException.
        this.systemNumber = new String(systemNumber);
        this.sequenceNumber = sequenceNumber;
    }

}
