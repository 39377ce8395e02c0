/*
 * Adds progress reporting to the severity-based message log: counts or percentages with optional
 * text, a title and a description, and normal or error completion.
 */
package unnamed;

public interface ProgressLogger extends MessageLogger2 {

	public abstract void end();

	public abstract void endWithError(String message);

	public abstract void setProgress(ProgressUnit units, int count);

	public abstract void setProgressMessage(ProgressUnit units, int count, String message);

	public abstract void setTitle2(String title);

	public abstract void setDescription(String description);
}
