/*
 * Runs the store's record lookup for a date, options and flag on a worker thread, leaving either
 * result or error set. done.end() in finally releases any waiter, even when the lookup throws.
 */
package unnamed;

class ApplyTask2 implements Runnable {
	final PaymentBridge owner;
	FieldAccessor result;
	DetailedException error;
	private Value2 request;
	private ProgressLogger done;
	private CalendarDate options;
	private boolean flag;
	
	ApplyTask2(PaymentBridge owner, Value2 request, CalendarDate options, boolean flag, ProgressLogger done) {
		this.owner = owner;
		result = null;
		error = null;
		this.request = null;
		this.done = null;
		this.options = null;
		this.flag = false;
		
		this.done = done;
		this.request = request;
		this.options = options;
		this.flag = flag;		
	}
	
	@Override
	public void run() {
		try {
			result = owner.store.getRecordOfDate(request, options, flag);
		} catch (DetailedException ex) {
			error = ex;
		} catch (RuntimeException ex) {
			// Unchecked failures are wrapped, so callers only have to check one error type.
			error = new DetailedException(ex.getMessage(), ex);
		} finally {
			done.end();	
		}
	}

}
