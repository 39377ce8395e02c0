package unnamed;

/**
 * Receives the data exchange's log messages, errors with their cause, and its start, stop and
 * import warnings.
 */
public interface DocumentLogger extends MessageLogger2 {

	public abstract void stop(String reason);

	public abstract void start(String message);

	public abstract void report(MessageSeverity level, String text, Throwable tr);

	public abstract void warnImport(String text);

}
