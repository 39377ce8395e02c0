/*
 * Clears a setting on the owner's database using the given key, value and extra on a worker
 * thread. Every caught error type is stored in error as a DetailedException, and done.end() runs
 * last in every case.
 */
package unnamed;

class ReplaceTask implements Runnable {
	final ConfigParameterStore owner;
	DetailedException error;
	private String key;
	private String value;
	private String extra;
	private ProgressLogger done;
	
	ReplaceTask(ConfigParameterStore owner, ProgressLogger done, String key, String value, String extra) {
		this.owner = owner;
		error = null;
		this.done = null;
		
		this.key = key;
		this.value = value;
		this.extra = extra;
		this.done = done;
	}
	
	@Override
	public void run() {
		try {
			owner.database.clearSetting(key, value, extra);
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
