/*
 * Forwards progress output to a logger. setTitle3 logs the title and keeps it as a bracketed
 * prefix for later setMessage lines, and report maps message severities to logging levels. The
 * lifecycle and step callbacks do nothing, and isCancelled always returns false.
 */
package unnamed;

import java.util.logging.Level;

public class LogAdapter2 implements ProgressReporter {
	private final Logger2 logger;
	private String prefix = "[]";

	LogAdapter2(Logger2 logger) {
		this.logger = logger;
	}

	@Override
	public void setCompletionHandler(CompletionCallback2 handler) {
	}

	@Override
	public void startReport() {
	}

	@Override
	public void stopReport() {
	}

	@Override
	public void reportProgress(ProgressUnit unit, int step, String message) {
	}

	@Override
	public void setTitle3(String title) {
		// For the title "Sync", a later message "done" is logged as "[Sync] done". Before any
		// title is set, the prefix is "[]".
		prefix = "[" + title + "]";
		logger.log(Level.INFO, title);
	}

	@Override
	public void setMessage(String message) {
		logger.log(Level.INFO, prefix + " " + message);
	}

	@Override
	public void report(MessageSeverity level, String message) {
		switch (level) {
			case INFO: logger.log(Level.INFO, message); break;
			case ERROR: logger.log(Level.SEVERE, message); break;
			case WARNING: logger.log(Level.WARNING, message); break;
		}
	}

	@Override
	public boolean isCancelled() {
		return false;
	}
}
