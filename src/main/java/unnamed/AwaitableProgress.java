package unnamed;

/**
 * A progress logger whose work can be waited on until it ends.
 */
public interface AwaitableProgress extends ProgressLogger {

	void await() throws RequestException;

	/**
	 * Closes the progress display once the work is done.
	 */
	void finish();
}
