/*
 * Reads the store's record count into value on a worker thread. If the call fails, value stays 0
 * and error holds the failure as a DetailedException.
 */
package unnamed;

class CountTask implements Runnable {
	final PaymentBridge owner;
	int value;
	DetailedException error;
	private ProgressLogger done;
	
	CountTask(PaymentBridge owner, ProgressLogger done) {
		this.owner = owner;
		value = 0;
		error = null;
		this.done = null;
		
		this.done = done;
	}
	
	@Override
	public void run() {
		try {
			value = owner.store.getRecordCount();
		} catch (DetailedException ex) {
			error = ex;
		} catch (RuntimeException ex) {
			error = new DetailedException(ex.getMessage(), ex);
		} catch (CauseWrappedException ex) {
			error = new DetailedException(ex.getMessage(), ex);
		} finally {
			done.end();
		}
	}
	
}
