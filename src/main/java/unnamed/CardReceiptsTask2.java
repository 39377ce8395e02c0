/*
 * Runnable that logs an INFO entry, asks its CashierOperations owner to print card receipts, and
 * logs any exception at SEVERE so it never escapes run.
 */
package unnamed;

import java.util.logging.Level;

class CardReceiptsTask2 implements Runnable {

    final CashierOperations owner;

    CardReceiptsTask2(CashierOperations owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            owner.codes.logger.log(Level.INFO, "Zlecono operację kasjerską PrintCardReceipts");
            owner.printCardReceipts();
        } catch(Exception e) {
            owner.codes.logger.log(Level.SEVERE, "Błąd operacji kasjerskiej PrintCardReceipts", e);
        }
    }
}
