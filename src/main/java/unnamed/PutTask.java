/*
 * Calls releaseLot on the owner's database with the request, key and value on a worker thread. It
 * produces no value, so a caller learns of a failure only through error, read after done.end() has
 * fired. Each caught exception type ends up as a DetailedException.
 */
package unnamed;

class PutTask implements Runnable {
	final ConfigParameterStore owner;
	DetailedException error;
	private Value2 request;
	private String key;
	private String value;
	private ProgressLogger done;
	
	PutTask(ConfigParameterStore owner, ProgressLogger done, Value2 request, String key, String value) {
		this.owner = owner;
		error = null;
		this.done = null;
		
		this.request = request;
		this.key = key;
		this.value = value;
		this.done = done;
	}
	
	@Override
	public void run() {
		try {
			if (false) {
				throw (CauseWrappedException) null;
			}
			owner.database.releaseLot(request, key, this.value);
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
