/*
 * Contract for a progress display that is started and stopped, shows values, a title and messages,
 * logs by severity, reports cancellation and takes a completion callback.
 */
package unnamed;

public interface ProgressReporter {

	public void setCompletionHandler(CompletionCallback2 callback);

	public void startReport();

	public void stopReport();

	public void reportProgress(ProgressUnit count, int value, String message);

	public void setTitle3(String text);

	public void setMessage(String text);

	public void report(MessageSeverity severity, String message);

	public boolean isCancelled();
}
