/*
 * Writes a parameter value for key through the owner's database on a worker thread. Nothing is
 * returned, so a non-null error after done.end() is how the caller learns that the write failed.
 */
package unnamed;

class SaveTask2 implements Runnable {
	final ConfigParameterStore owner;
	DetailedException error;	
	private String key;
	private ParamKind value;
	private ProgressLogger done;
	
	SaveTask2(ConfigParameterStore owner, ProgressLogger done, String key, ParamKind value) {
		this.owner = owner;
		error = null;
		this.done = null;
		
		this.key = key;
		this.value = value;
		this.done = done;
	}
	
	@Override
	public void run() {
		try {
			owner.database.setParamValue(key, value);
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
