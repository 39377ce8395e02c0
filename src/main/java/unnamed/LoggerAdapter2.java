/*
 * Adapts a Logger2 to ProgressReporter by turning reports, titles and messages into log entries,
 * while ignoring progress values and completion handlers.
 */
package unnamed;

import java.util.logging.Level;

class LoggerAdapter2 implements ProgressReporter {

	private final Logger2 logger;
	/**
	 * Holds the bracketed title; before any setTitle3 call messages are logged as "[] message".
	 */
	private String prefix = "[]";

	LoggerAdapter2(Logger2 logger) {
		this.logger = logger;
	}

	@Override
	public void startReport() {
	}

	@Override
	public void stopReport() {
	}

	@Override
	public void report(MessageSeverity messageSeverity, String message) {
		// Only INFO, ERROR and WARNING are logged; any other severity falls through the switch and
		// is dropped.
		switch (messageSeverity) {
		case INFO:
			logger.log(Level.INFO, message);
			break;
		case ERROR:
			logger.log(Level.SEVERE, message);
			break;
		case WARNING:
			logger.log(Level.WARNING, message);
			break;
		}
	}

	@Override
	public void reportProgress(ProgressUnit progressUnit, int value, String message) {
	}

	@Override
	public void setTitle3(String title) {
		// For title "Sync", later setMessage("done") logs "[Sync] done"; the bare title is logged
		// once here.
		prefix = "[" + title + "]";
		logger.log(Level.INFO, title);
	}

	@Override
	public void setMessage(String message) {
		logger.log(Level.INFO, prefix + " " + message);
	}

	@Override
	public boolean isCancelled() {
		// Always false, so callers waiting on cancellation never see it requested.
		return false;
	}

	@Override
	public void setCompletionHandler(CompletionCallback2 aHandler) {
	}

}
