/*
 * Runnable that logs an INFO entry and runs the owner's periodic report with the flag true, unlike
 * PeriodicReportTask2; any exception is logged at SEVERE.
 */
package unnamed;

import java.util.logging.Level;

class PeriodicReportForcedTask implements Runnable {

    final CashierOperations owner;

    PeriodicReportForcedTask(CashierOperations owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try{
            owner.codes.logger.log(Level.INFO, "Zlecono operację kasjerską PeriodicReport");
            owner.runPeriodicReport(true);    
        } catch(Exception e) {
            owner.codes.logger.log(Level.SEVERE, "Błąd operacji kasjerskiej PeriodicReport", e);
        }
    }
}
