package unnamed;

import java.util.logging.Level;

/**
 * Logger przekazujący wpisy do innego loggera, z prefiksem na początku każdego tekstu.
 */
class ChildLogger implements Logger2 {

	private final String prefix;
	private final Logger2 target;

	ChildLogger(String prefix, Logger2 target) {
		this.prefix = prefix;
		// Without a target (a device whose log is not configured) the entries go nowhere.
		this.target = target != null ? target : LoggerFactory.createNullLogger();
	}

	@Override
	public void log(Level level, String message) {
		target.log(level, prefix + " " + message);
	}

	@Override
	public void log(Level level, String message, boolean withTimestamp) {
		target.log(level, prefix + " " + message, withTimestamp);
	}

	@Override
	public void log(Level level, String message, Throwable cause) {
		target.log(level, prefix + " " + message, cause);
	}

	@Override
	public void log(Level level, String message, byte[] bytes) {
		target.log(level, prefix + " " + message, bytes);
	}

	@Override
	public void setErrorHandler(LogErrorHandler errorHandler) {
		target.setErrorHandler(errorHandler);
	}
}
