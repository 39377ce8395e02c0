/*
 * Fetches lots for a lot and item pair through readLotsForItem on a worker thread. The accessor
 * goes to result, failures go to error, and the latch always ends afterwards.
 */
package unnamed;

class LotPairTask implements Runnable {

	final ThreadedLotService owner;
	
	FieldAccessor result = null;
	DetailedException error = null;
	private Value2 lot = null;
	private Value2 item = null;
	private ProgressLogger latch = null;

	LotPairTask(ThreadedLotService owner, Value2 lot, Value2 item, ProgressLogger latch) {
		this.owner = owner;
		this.lot = lot;
		this.item = item;
		this.latch = latch;
	}
	
	@Override
	public void run() {
		try {
			result = owner.service.readLotsForItem(lot, item);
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
