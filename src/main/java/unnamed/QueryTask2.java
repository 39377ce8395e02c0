/*
 * Searches the owner's receipts by the given key and values on a worker thread. The view goes into
 * result and any failure into error, and done.end() fires afterwards either way.
 */
package unnamed;

class QueryTask2 implements Runnable {
	final ConfigParameterStore owner;
	RefreshableView result;
	DetailedException error;	
	private String key;
	private String[] values;
	private ProgressLogger done;
		
	QueryTask2(ConfigParameterStore owner, ProgressLogger done, String key, String[] values) {
		this.owner = owner;
		result = null;
		error = null;
		this.key = "";
		this.done = null;
		
		this.key = key;
		this.values = values;
		this.done = done;
	}
	
	@Override
	public void run() {
		try {
			result = owner.database.findReceipts(key, values);
		} catch (DetailedException ex) {
			error = ex;
		} catch (RuntimeException ex) {
			error = new DetailedException(ex.getMessage(), ex);
		} finally {
			done.end();
		}		
	}

}
