/*
 * Stores a setting with key, value and extra through the owner's database on a worker thread. It
 * leaves no result, and any caught failure is kept in error as a DetailedException for the caller
 * waiting on done.
 */
package unnamed;

class StoreTask implements Runnable {
	final ConfigParameterStore owner;
	DetailedException error;
	private String key;
	private String value;
	private String extra;
	private ProgressLogger done;
	
	StoreTask(ConfigParameterStore owner, ProgressLogger done, String key, String value, String extra) {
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
			owner.database.setSetting(key, value, extra);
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
