/*
 * Performs one text-setting operation on a worker thread, chosen by the flags. When remove is set
 * it clears the text for key and value; otherwise a null extra reads the text into result, and a
 * non-null extra saves it with flag.
 */
package unnamed;

class UpdateTask2 implements Runnable {
	final ConfigParameterStore owner;
	String result;
	DetailedException error;	
	private ProgressLogger done;
	private String key;
	private String value;
	private String extra;
	private boolean remove;
	private boolean flag;
	
	UpdateTask2(ConfigParameterStore owner, ProgressLogger done, String key, String value, String extra, boolean remove, boolean flag) {
		this.owner = owner;
		result = null;
		error = null;
		
		this.done = done;
		this.key = key;
		this.value = value;
		this.extra = extra;
		this.remove = remove;
		this.flag = flag;
	}
	
	@Override
	public void run() {
		try {
			if (this.remove) {
				owner.database.clearTextFor(this.key, this.value);
			} else {
				if (extra == null) {
					this.result = owner.database.getTextFor(this.key, this.value);
				} else {
					owner.database.saveTextFor(this.key, value, extra, this.flag);
				}
			}
		} catch (DetailedException ex) {
			error = ex;
		} finally {
			// Runs for every outcome, including exceptions that the catch above does not take.
			done.end();
		}
	}

}
