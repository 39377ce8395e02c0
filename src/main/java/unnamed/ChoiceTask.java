/*
 * Loads a view from the owner's database on a worker thread: getRecordsCurrent() when useRate is
 * true, readViewDefault() otherwise. The outcome lands in result or error, and done.end() always
 * fires.
 */
package unnamed;

class ChoiceTask implements Runnable {
	final ConfigParameterStore owner;
	RefreshableView result;
	DetailedException error;	
	private ProgressLogger done;
	private boolean useRate;
	
	ChoiceTask(ConfigParameterStore owner, ProgressLogger done, boolean useRate) {
		this.owner = owner;
		result = null;
		error = null;
		this.done = null;
		
		this.done = done;
		this.useRate = useRate;
	}
	
	@Override
	public void run() {
		try {
			this.result = this.useRate ? owner.database.getRecordsCurrent() : owner.database.readViewDefault();
		} catch (DetailedException ex) {
			error = ex;
		} catch (RuntimeException ex) {
			error = new DetailedException(ex.getMessage(), ex);
		} finally {
			done.end();
		}
	}

}
