/*
 * Reads one lot record by id through getRecordByFlag on a worker thread, passing the available and
 * firstOnly flags through unchanged. Result or error is set before the latch ends in finally.
 */
package unnamed;

class LotFindTask implements Runnable {

	final ThreadedLotService owner;
	
	FieldAccessor result = null;
	DetailedException error = null;
	private Value2 lot = null;
	private ProgressLogger latch = null;

	private boolean firstOnly = false;
	/**
	 * Both flag defaults are overwritten by the constructor.
	 */
	private boolean available = true;

	LotFindTask(ThreadedLotService owner, Value2 lot, ProgressLogger latch, boolean available, boolean firstOnly) {
		this.owner = owner;
		this.lot = lot;
		this.latch = latch;
		this.available = available;
		this.firstOnly = firstOnly;
	}
	
	@Override
	public void run() {
		try {
			result = owner.service.getRecordByFlag(lot, available, firstOnly);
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
