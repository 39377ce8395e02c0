/*
 * Thread body that calls CashierOperations.runPeriodicReport(false), the full variant. It logs the
 * request at INFO and any exception at SEVERE.
 */
package unnamed;

import java.util.logging.Level;

class PeriodicReportTask implements Runnable {
	final CashierOperations owner;

	PeriodicReportTask(CashierOperations owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			owner.codes.logger.log(Level.INFO,"Zlecono operację kasjerską PeriodicReport");
			owner.runPeriodicReport(false);
		}
		catch(Exception e) {
			owner.codes.logger.log(Level.SEVERE,"Błąd operacji kasjerskiej PeriodicReport", e);
		}
	}
}
