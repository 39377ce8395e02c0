/*
 * Calls reserveLot with a lot, a quantity and a boolean flag on a worker thread. Success leaves
 * error null, since there is no result. Runtime exceptions are wrapped as DetailedException, and
 * latch.end in finally releases the waiting caller.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class ReserveLotTask implements Runnable {

	final ThreadedLotService owner;
	
	DetailedException error = null;
	private Value2 lot = null;
	private INumber number = null;
	private ProgressLogger latch = null;
	private boolean flag = false;

	ReserveLotTask(ThreadedLotService owner, Value2 lot, INumber number, boolean flag, ProgressLogger latch) throws DataException {
		this.owner = owner;
		this.lot = lot;
		this.number = number;
		this.latch = latch;
		this.flag = flag;
	}
	
	@Override
	public void run() {
		try {
			owner.service.reserveLot(lot, number, flag);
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
