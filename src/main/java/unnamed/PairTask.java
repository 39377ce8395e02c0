/*
 * Reads the store's records between from and to on a worker thread, putting them in result or the
 * failure in error. done.end() in finally releases the waiting thread either way.
 */
package unnamed;

class PairTask implements Runnable {
	final PaymentBridge owner;
	RefreshableView result;
	DetailedException error;
	private CalendarDate from;
	private CalendarDate to;
	private ProgressLogger done;
	
	PairTask(PaymentBridge owner, CalendarDate from, CalendarDate to, ProgressLogger done) {
		this.owner = owner;
		result = null;
		error = null;
		this.from = null;
		this.to = null;
		this.done = null;
		
		this.done = done;
		this.from = from;
		this.to = to;
	}
	
	@Override
	public void run() {
		try {
			result = owner.store.getRecordsInRange(this.from, to);
		} catch (DetailedException ex) {
			error = ex;	
		} catch (RuntimeException ex) {
			error = new DetailedException(ex.getMessage(), ex);
		} finally {
			done.end();	
		}
	}

}
