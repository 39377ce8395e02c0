/*
 * Callback with a single no-argument method, registered on a ProgressReporter through
 * setCompletionHandler.
 */
package unnamed;

public interface CompletionCallback2 {
	public void onComplete();
}
