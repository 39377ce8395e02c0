package unnamed;

/**
 * Saves a customer record and wraps every caught failure in a DbException. The caller reads result or error
 * after callback.end() has been called.
 */
class ServiceCallTask implements Runnable {
	
	FieldAccessor result = null;
	DbException error = null;
	
	private FieldAccessor request;
	private ProgressLogger callback = null;
	private PosDocumentService service = null;
	
	
	ServiceCallTask(
			PosDocumentService service,
			FieldAccessor request,
			ProgressLogger callback) {
		this.service = service;
		this.request = request;
		this.callback = callback;
	}

	@Override
	public void run() {
		try{

			result = service.updateRecordValues(request);

		} catch(RuntimeException e){
			error = new DbException(e.getMessage(), e);
		} catch(CauseWrappedException e){
			error = new DbException(e.getMessage(), e);
		} catch (DetailedException e) {
			error = new DbException(e.getMessage(), e);			
		} finally {
			// end() is called on success and on failure.
			callback.end();
		}
	}
}
