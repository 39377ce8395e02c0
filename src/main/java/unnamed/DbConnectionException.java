package unnamed;

/**
 * Błąd połączenia.
 */
public class DbConnectionException extends ConnectionException {

	public DbConnectionException() {
	}

	/** For DatabaseException, which keeps its message and cause. */
	protected DbConnectionException(String message, Throwable cause) {
		super(message, cause);
	}

	protected DbConnectionException(String message) {
		super(message);
	}
}
