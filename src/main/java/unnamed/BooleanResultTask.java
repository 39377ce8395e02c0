/*
 * Asks the store on a worker thread whether the given record is pending. The answer is kept
 * privately and read through getResult() after done.end() has fired.
 */
package unnamed;

class BooleanResultTask implements Runnable {
	final PaymentBridge owner;
	DetailedException error;
	private Value2 request;
	private ProgressLogger done;
	private boolean result;
	
	BooleanResultTask(PaymentBridge owner, Value2 request, ProgressLogger done) {
		this.owner = owner;
		error = null;
		this.done = null;
		
		this.request = request;
		this.done = done;
	}
	
	@Override
	public void run() {
		try {
			result = owner.store.isRecordPending(request);
		} catch (DetailedException ex) {
			error = ex;	
		} catch (RuntimeException ex) {
			error = new DetailedException(ex.getMessage(), ex);
		} catch (Exception ex) {
			error = new DetailedException(ex.getMessage(), ex);
		} finally {
			done.end();	
		}
	}

	public boolean getResult() throws ConfigException2, RequestException {
		return result;
	}
	
}
