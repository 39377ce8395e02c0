/*
 * Calls unlockLot on the owner's database with the request, key and extra on a worker thread.
 * There is no result: the waiting caller checks error after done.end(), which the finally block
 * runs whether the call succeeded or threw.
 */
package unnamed;

class RemoveTask2 implements Runnable {
	final ConfigParameterStore owner;
	DetailedException error;
	private Value2 request;
	private String key;
	private String extra;
	private ProgressLogger done;
	
	RemoveTask2(ConfigParameterStore owner, ProgressLogger done, Value2 request, String key, String extra) {
		this.owner = owner;
		error = null;
		this.done = null;
		
		this.request = request;
		this.key = key;
		this.extra = extra;
		this.done = done;
	}
	
	@Override
	public void run() {
		try {
			if (false) {
				throw (CauseWrappedException) null;
			}
			owner.database.unlockLot(request, key, this.extra);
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
