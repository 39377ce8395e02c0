/*
 * Runnable with the same steps as CashStatusReportTask: it logs an INFO entry, asks the owner to
 * print the cash status, and logs any exception at SEVERE.
 */
package unnamed;

import java.util.logging.Level;

class CashStatusReportRetryTask implements Runnable {

    final CashierOperations owner;

    CashStatusReportRetryTask(CashierOperations owner) {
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
