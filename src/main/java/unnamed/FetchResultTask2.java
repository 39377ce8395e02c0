/*
 * Fetches one frozen receipt editor from the store on a worker thread and passes force through
 * unchanged. The record is read through getResult() after done.end(); on failure it stays null and
 * error holds the cause.
 */
package unnamed;

class FetchResultTask2 implements Runnable {
	final PaymentBridge owner;
	DetailedException error;
	private FieldAccessor result;
	private ProgressLogger done;
	private Value2 request;
	private boolean force;
	
	FetchResultTask2(PaymentBridge owner, ProgressLogger done, Value2 request, boolean force) {
		this.owner = owner;
		error = null;
		result = null;
		this.done = null;
		this.request = null;
		this.force = false;
		
		this.done = done;
		this.request = request;
		this.force = force;
	}
	
	@Override
	public void run() {
		try {
			result = owner.store.getOneFrozenReceiptEditorFromDatabase(request, force);
		} catch (DetailedException ex) {
			error = ex;
		} catch (RuntimeException ex) {
			error = new DetailedException(ex.getMessage(), ex);
		} finally {
			done.end();
		} 
	}

	public FieldAccessor getResult() {
		return result;
	}
}
