/*
 * Runs readLastLot on the owner's service in a worker thread and keeps the found row in result or
 * the failure in error. Runtime exceptions are wrapped as DetailedException, and the latch ends in
 * every case so the waiting caller resumes.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class LastLotTask implements Runnable {

	final ThreadedLotService owner;
	
	FieldAccessor result = null;
	DetailedException error = null;
	private Value2 lot = null;
	private ProgressLogger latch = null;

	private String lotNr = "";
	private INumber number = null; 


	LastLotTask(ThreadedLotService owner, String lotNr, INumber number, Value2 lot, ProgressLogger latch) {
		this.owner = owner;
		this.lot = lot;
		this.lotNr = lotNr;
		this.latch = latch;
		this.number = number;
	}
	
	@Override
	public void run() {
		try {
			result = owner.service.readLastLot(lotNr, number, lot);
		}
		catch (DetailedException ex) {
			error = ex;
		}
		catch (RuntimeException ex) {
			error = new DetailedException(ex.getMessage(), ex);
		}
		finally {
			latch.end();
		}
	}
}
