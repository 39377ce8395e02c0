/*
 * Reads lot data for an id and a quantity through readLot on a worker thread, forwarding the
 * firstOnly flag. The returned accessor goes to result and any failure to error. latch.end in
 * finally lets the caller continue either way.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class LotLoadTask implements Runnable {

	final ThreadedLotService owner;
	
	FieldAccessor result = null;
	DetailedException error = null;
	private Value2 lot = null;
	private ProgressLogger latch = null;

	private boolean firstOnly = false;
	private INumber number = null; 


	LotLoadTask(ThreadedLotService owner, Value2 lot, INumber number, boolean firstOnly, ProgressLogger latch) {
		this.owner = owner;
		this.lot = lot;
		this.latch = latch;
		this.firstOnly = firstOnly;
		this.number = number;
	}
	
	@Override
	public void run() {
		try {
			result = owner.service.readLot(lot, number, firstOnly);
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
