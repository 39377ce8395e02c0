package unnamed;

import java.util.logging.Level;

/**
 * Logger that drops every message, for code that must log but has nowhere to log to. The owner
 * given to the constructor is only for symmetry with the child loggers and is not used.
 */
public class NullLogger implements Logger2 {

	public NullLogger() {
	}

	public NullLogger(Object owner) {
	}

	@Override
	public void log(Level level, String message) {
	}

	@Override
	public void log(Level level, String message, boolean channel) {
	}

	@Override
	public void log(Level level, String message, Throwable cause) {
	}

	@Override
	public void log(Level level, String message, byte[] bytes) {
	}

	@Override
	public void setErrorHandler(LogErrorHandler errorHandler) {
	}
}
