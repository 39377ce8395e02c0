/*
 * Calls reserveLotWithdraw for a lot and a quantity on a worker thread. There is no result field.
 * The caller learns the outcome only from error, which stays null on success, once the latch ends
 * in finally.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class ReleaseLotTask implements Runnable {

	final ThreadedLotService owner;
	
	DetailedException error = null;
	private Value2 lot = null;
	private INumber number = null;
	private ProgressLogger latch = null;

	ReleaseLotTask(ThreadedLotService owner, Value2 lot, INumber number, ProgressLogger latch) throws DataException {
		this.owner = owner;
		this.lot = lot;
		this.number = number;
		this.latch = latch;
	}
	
	@Override
	public void run() {
		try {
			owner.service.reserveLotWithdraw(lot, number);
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
