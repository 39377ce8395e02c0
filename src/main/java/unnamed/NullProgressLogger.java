/*
 * A ProgressLogger in which every method has an empty body, so code that needs a logger can be
 * given one that discards all messages, titles and progress updates.
 */
package unnamed;

public class NullProgressLogger implements ProgressLogger {

	@Override
	public void log(MessageSeverity severity, String message) {
	}

	@Override
	public void setDescription(String description) {
	}

	@Override
	public void setProgress(ProgressUnit units, int count) {
	}

	@Override
	public void setProgressMessage(ProgressUnit units, int count, String message) {
	}

	@Override
	public void setTitle2(String title) {
	}

	@Override
	public void endWithError(String message) {
	}

	@Override
	public void end() {
	}

}
