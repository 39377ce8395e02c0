/*
 * Thread body for CashierOperations.printCashStatus. It logs the request at INFO, then catches any
 * exception and logs it at SEVERE so the thread ends quietly.
 */
package unnamed;

import java.util.logging.Level;

class CashStatusTask implements Runnable {
	final CashierOperations owner;

	CashStatusTask(CashierOperations owner) {
        this.owner = owner;
    }

	@Override
	public void run() {
		try {
			owner.codes.logger.log(Level.INFO,"Zlecono operację kasjerską CashStatusReport");
			owner.printCashStatus();
		}
		catch(Exception e) {
			owner.codes.logger.log(Level.SEVERE, "Błąd operacji kasjerskiej CashStatusReport", e);
		}
	}
}
