package unnamed;

import java.util.logging.Level;

/**
 * Prints the payment terminal's closing (day) report. Any error is logged so that the thread
 * running this task does not receive it.
 */
class CardReportTask2 implements Runnable {

    final CashierOperations owner;

    CardReportTask2(CashierOperations owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            owner.codes.logger.log(Level.INFO, "Zlecono operację kasjerską PrintCardReport");
            owner.printDocument(CpdOperation.CPD_DayReport);
        } catch(Exception e) {
            owner.codes.logger.log(Level.SEVERE, "Błąd operacji kasjerskiej PrintCardReport", e);
        }
    }
}
