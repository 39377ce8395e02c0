/*
 * Runs CashierOperations.printCardReceipts on its own thread. It logs the request at INFO, and any
 * exception is logged at SEVERE instead of being rethrown.
 */
package unnamed;

import java.util.logging.Level;

class CardReceiptsTask implements Runnable {
	final CashierOperations owner;

	CardReceiptsTask(CashierOperations owner) {
        this.owner = owner;
    }

	@Override
	public void run() {
		try {
			owner.codes.logger.log(Level.INFO,"Zlecono operację kasjerską PrintCardReceipts");
			owner.printCardReceipts();
		}
		catch(Exception e) {
			owner.codes.logger.log(Level.SEVERE,"Błąd operacji kasjerskiej PrintCardReceipts", e);
		}
	}
}
