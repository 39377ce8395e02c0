/*
 * Holds the state of one receipt for a thermal printer driver: its system and sequence numbers, a
 * cancelled flag that createReport checks before printing, and a running total that starts at
 * zero.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class TransactionRecord4 implements Receipt15 {

    // numer systemowy paragonu
    final String systemNumber;
    final int sequenceNumber;
    // czy anulowany
    boolean cancelled;
    INumber total;

    final PosnetThermalPrinter2 printer;

    TransactionRecord4(PosnetThermalPrinter2 fcrProcess, String systemNumber, int sequenceNumber) {
        super();
        this.printer = fcrProcess;
        this.cancelled = false;
        this.total = TNumbersFactory.ZERO;
        this.systemNumber = new String(systemNumber);
        this.sequenceNumber = sequenceNumber;
    }

}
