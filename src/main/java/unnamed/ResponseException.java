package unnamed;

/**
 * Checked exception for a command that was not carried out.
 */
public class ResponseException extends Exception {
	public ResponseException(String cause) {
		super(cause);
	}
	
	public ResponseException(String cause, Throwable err) {
		super(cause, err);
	}
}
