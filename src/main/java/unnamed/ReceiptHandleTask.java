/*
 * Wraps one DbService call as a Runnable so it can run on another thread, keeping failures in a
 * field instead of throwing them.
 */
package unnamed;

/**
 * Runs cloneRecord. The caller reads result or error after callback.end() has been called.
 */
class ReceiptHandleTask implements Runnable {

	FieldAccessor result = null;
	DbException error = null;

	private ProgressLogger callback = null;
	private DbService service = null;
	private FieldAccessor request = null;

	ReceiptHandleTask(
			DbService service,
			FieldAccessor request,
			ProgressLogger callback) {
		this.service = service;
		this.callback = callback;
		this.request = request;
	}

	@Override
	public void run() {
		// A DbException is kept as is, and any RuntimeException becomes a DbException with its
		// message and cause. end() sits in finally, so it runs on failure too, and result then
		// stays null.
		try{
			result = service.cloneRecord(request);
		} catch(DbException e){
			error = e;
		} catch(RuntimeException e){
			error = new DbException(e.getMessage(), e);
		} finally {
			callback.end();
		}
	}
}
