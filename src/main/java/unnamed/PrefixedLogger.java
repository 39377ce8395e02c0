/*
 * Forwards progress reports to a logger instead of a screen. setTitle3 logs the title and stores
 * it as the bracketed prefix that setMessage prepends. report maps severities to logging levels.
 * Progress, start/stop and completion calls are ignored, and cancellation is never reported.
 */
package unnamed;

import java.util.logging.Level;

public class PrefixedLogger implements ProgressReporter {
	
	private final Logger2 logger;
	private String prefix;
	
	PrefixedLogger( Logger2 logger) {
		
		this.logger = logger;
		// Until setTitle3 is called, messages are logged as, for example, "[] Loading".
		this.prefix = "[]";
	}

	@Override public void startReport() { }
	@Override public void stopReport() { }
	@Override public boolean isCancelled() { return false; }
	@Override public void reportProgress(ProgressUnit unit, int progress, String msg) { }
	@Override
	public void setCompletionHandler(CompletionCallback2 r) { }
	
	@Override
	public void setTitle3(String title) {
		
		this.prefix = "[" + title + "]";
		logger.log(Level.INFO, title);
	}

	@Override
	public void setMessage(String msg) {
		
		this.logger.log(Level.INFO, prefix + " " + msg);
	}

	@Override
	public void report( MessageSeverity severity, String msg) {
		
		// Any severity value other than these three logs nothing.
		switch( severity ) {
			case INFO:
				this.logger.log(Level.INFO, msg);
				break;
			case ERROR:
				this.logger.log(Level.SEVERE, msg);
				break;
			case WARNING:
				this.logger.log(Level.WARNING, msg);
				break;
		}
	}
}
