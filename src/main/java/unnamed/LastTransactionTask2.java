package unnamed;

import java.util.logging.Level;

/**
 * Prints the payment terminal's last transaction. Any error is logged so that the thread
 * running this task does not receive it.
 */
class LastTransactionTask2 implements Runnable {

    final CashierOperations owner;

    LastTransactionTask2(CashierOperations owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            owner.codes.logger.log(Level.INFO, "Zlecono operację kasjerską PrintCardLastTransaction");
            owner.printDocument(CpdOperation.CPD_LastTransaction);
        } catch(Exception e) {
            owner.codes.logger.log(Level.SEVERE, "Błąd operacji kasjerskiej PrintCardLastTransaction", e);
        }
    }
}
