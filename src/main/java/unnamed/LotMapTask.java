/*
 * Runs readLots for an array of ids on a worker thread and keeps the returned HashMap in result or
 * the failure in error, then ends the latch.
 */
package unnamed;

import java.util.HashMap;

class LotMapTask implements Runnable {

	final ThreadedLotService owner;

	/**
	 * Has no initializer, so after a failure only error is set.
	 */
	HashMap result;
	DetailedException error = null;

	private Value2[] lots;
	private ProgressLogger latch = null;

	LotMapTask(ThreadedLotService owner, Value2[] list, ProgressLogger latch) throws DataException {
		this.owner = owner;
		this.lots = list;
		this.latch = latch;
	}

	@Override
	public void run() {
		try {
			this.result = owner.service.readLots(this.lots);
		} catch (DetailedException ex) {
			error = ex;
		} catch (RuntimeException ex) {
			error = new DetailedException(ex.getMessage(), ex);
		} finally {
			latch.end();
		}
	}
}
