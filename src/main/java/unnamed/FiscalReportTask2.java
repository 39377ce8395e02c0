/*
 * Runnable that logs an INFO entry, runs the owner's fiscal report, and catches any exception,
 * logging it at SEVERE rather than letting it leave run.
 */
package unnamed;

import java.util.logging.Level;

class FiscalReportTask2 implements Runnable {

    final CashierOperations owner;

    FiscalReportTask2(CashierOperations owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try{
            owner.codes.logger.log(Level.INFO, "Zlecono operację kasjerską FiscalReport");    
            owner.runFiscalReport();    
        } catch(Exception e) {
            owner.codes.logger.log(Level.SEVERE, "Błąd operacji kasjerskiej FiscalReport", e);
        }
    }
}
