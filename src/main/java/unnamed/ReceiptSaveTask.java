/*
 * Runs DbService.copyRecord as a Runnable and keeps result or error for the caller to read after
 * callback.end().
 */
package unnamed;

class ReceiptSaveTask implements Runnable {
	
	FieldAccessor result = null;
	DbException error = null;
	
	private FieldAccessor request;
	private ProgressLogger callback = null;
	private DbService service = null;
	
	ReceiptSaveTask(
			DbService service,
			FieldAccessor request,
			ProgressLogger callback) {
		this.service = service;
		this.request = request;
		this.callback = callback;
	}

	@Override
	public void run() {
		// A RuntimeException becomes a DbException carrying its message and cause. end() runs in
		// finally, so it also runs on failure.
		try{

			result = service.copyRecord(request);

		} catch(DbException e){
			error = e;
		} catch(RuntimeException e){
			error = new DbException(e.getMessage(), e);
		} finally {
			callback.end();
		}
	}
}
