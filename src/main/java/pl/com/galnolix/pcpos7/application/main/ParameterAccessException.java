package pl.com.galnolix.pcpos7.application.main;

/**
 * A parameter that can't be read or removed: the key is not known, or the store failed.
 */
public class ParameterAccessException extends DbController {
	private static final long serialVersionUID = 1L;

	public ParameterAccessException(String key) {
		super(key);
	}

	public ParameterAccessException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
