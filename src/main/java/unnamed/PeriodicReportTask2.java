/*
 * Runnable that logs an INFO entry and runs the owner's periodic report with the flag false; any
 * exception is caught and logged at SEVERE.
 */
package unnamed;

import java.util.logging.Level;

class PeriodicReportTask2 implements Runnable {

    final CashierOperations owner;

    PeriodicReportTask2(CashierOperations owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try{
            owner.codes.logger.log(Level.INFO, "Zlecono operację kasjerską PeriodicReport");
            owner.runPeriodicReport(false);
        } catch(Exception e) {
            owner.codes.logger.log(Level.SEVERE, "Błąd operacji kasjerskiej PeriodicReport", e);
        }
    }
}
