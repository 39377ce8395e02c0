/*
 * Fetches the store's record header for the given accessor on a worker thread. The header is read
 * through getResult() and any failure through error, both after done.end() has fired in finally.
 */
package unnamed;

class ConvertTask implements Runnable {
	final PaymentBridge owner;
	DetailedException error;
	private FieldAccessor input;
	private FieldAccessor result;
	private ProgressLogger done;
	
	ConvertTask(PaymentBridge owner, FieldAccessor input, ProgressLogger done) {
		this.owner = owner;
		error = null;
		this.done = null;
		
		this.input = input;
		this.done = done;
	}
	
	@Override
	public void run() {
		try {
			result = owner.store.getRecordHeader(input);
		} catch (DetailedException ex) {
			error = ex;
		} catch (RuntimeException ex) {
			error = new DetailedException(ex.getMessage(), ex);
		} finally {
			done.end();
		} 		
	}

	public FieldAccessor getResult() throws ConfigException2, RequestException {
		return result;
	}

}
