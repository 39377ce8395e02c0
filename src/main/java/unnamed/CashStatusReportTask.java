/*
 * Runnable that logs an INFO entry, calls the owner's printCashStatus, and catches any exception,
 * logging it at SEVERE instead of letting it leave run.
 */
package unnamed;

import java.util.logging.Level;

class CashStatusReportTask implements Runnable {

    final CashierOperations owner;

    CashStatusReportTask(CashierOperations owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            owner.codes.logger.log(Level.INFO, "Zlecono operację kasjerską CashStatusReport");
            owner.printCashStatus();
        } catch(Exception e) {
            owner.codes.logger.log(Level.SEVERE, "Błąd operacji kasjerskiej CashStatusReport", e);
        }
    }
}
