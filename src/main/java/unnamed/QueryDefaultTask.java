/*
 * Searches receipts with an empty key and the given values on a worker thread. The constructor
 * writes stationName into the shared owner straight away, before run(), so just creating the task
 * changes the owner's state.
 */
package unnamed;

class QueryDefaultTask implements Runnable {
	final ConfigParameterStore owner;
	RefreshableView result;
	DetailedException error;	
	private String[] values;
	private ProgressLogger done;
	
	QueryDefaultTask(ConfigParameterStore owner, ProgressLogger done, String stationName, String[] values) {
		this.owner = owner;
		result = null;
		error = null;
		this.done = null;
		
		owner.stationName = stationName;
		this.values = values;
		this.done = done;
	}

	@Override
	public void run() {
		try {
			result = owner.database.findReceipts("", values);
		} catch (DetailedException ex) {
			error = ex;
		} catch (RuntimeException ex) {
			error = new DetailedException(ex.getMessage(), ex);
		} finally {
			done.end();
		}		
	}

}
