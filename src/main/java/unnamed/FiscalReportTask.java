/*
 * Thread body for CashierOperations.runFiscalReport. It logs the request at INFO and logs any
 * exception at SEVERE rather than letting it escape run.
 */
package unnamed;

import java.util.logging.Level;

class FiscalReportTask implements Runnable {
	final CashierOperations owner;

	FiscalReportTask(CashierOperations owner) {
        this.owner = owner;
    }

	@Override
	public void run() {
		try {
			owner.codes.logger.log(Level.INFO,"Zlecono operację kasjerską FiscalReport");
			owner.runFiscalReport();
		}
		catch(Exception e) {
			owner.codes.logger.log(Level.SEVERE, "Błąd operacji kasjerskiej FiscalReport", e);
		}
		
	}
}
